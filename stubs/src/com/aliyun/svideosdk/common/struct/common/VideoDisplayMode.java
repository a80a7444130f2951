// Stand-in for the short-video SDK's crop mode, with the one value the app uses.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoDisplayMode {
  FILL
}
