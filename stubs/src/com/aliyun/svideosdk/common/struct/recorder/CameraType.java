// Stand-in for the short-video SDK's camera choice, with the one value the app uses.
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
  FRONT
}
