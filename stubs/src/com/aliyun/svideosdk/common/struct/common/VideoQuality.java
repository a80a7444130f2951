// Stand-in for the short-video SDK's video quality, with the one value the app uses.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
  HD
}
