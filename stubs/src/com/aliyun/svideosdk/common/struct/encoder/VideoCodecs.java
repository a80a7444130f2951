// Stand-in for the short-video SDK's video codec, with the one value the app uses.
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
  H264_HARDWARE
}
