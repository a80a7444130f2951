// Stand-in for the short-video SDK's flash mode, with the one value the app uses.
package com.aliyun.svideosdk.common.struct.recorder;

public enum FlashType {
  ON
}
