// Stand-in for the short-video SDK's recording parameters: each value is kept under its name, for
// the recorder's intent.
package com.aliyun.svideosdk.common.struct.common;

import android.os.Bundle;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;

import java.io.Serializable;

public class AliyunSnapVideoParam {
  public final Bundle extras = new Bundle();

  public static class Builder {
    private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

    private Builder put(String key, Serializable value) {
      param.extras.putSerializable(key, value);
      return this;
    }

    public Builder setResolutionMode(int resolutionMode) { return put("resolutionMode", resolutionMode); }
    public Builder setRatioMode(int ratioMode) { return put("ratioMode", ratioMode); }
    public Builder setRecordMode(int recordMode) { return put("recordMode", recordMode); }
    public Builder setFilterList(String[] filterList) { return put("filterList", filterList); }
    public Builder setBeautyLevel(int beautyLevel) { return put("beautyLevel", beautyLevel); }
    public Builder setBeautyStatus(boolean beautyStatus) { return put("beautyStatus", beautyStatus); }
    public Builder setCameraType(CameraType cameraType) { return put("cameraType", cameraType); }
    public Builder setFlashType(FlashType flashType) { return put("flashType", flashType); }
    public Builder setNeedClip(boolean needClip) { return put("needClip", needClip); }
    public Builder setMaxDuration(int maxDuration) { return put("maxDuration", maxDuration); }
    public Builder setMinDuration(int minDuration) { return put("minDuration", minDuration); }
    public Builder setVideoQuality(VideoQuality videoQuality) { return put("videoQuality", videoQuality); }
    public Builder setGop(int gop) { return put("gop", gop); }
    public Builder setVideoCodec(VideoCodecs videoCodec) { return put("videoCodec", videoCodec); }
    public Builder setFrameRate(int frameRate) { return put("frameRate", frameRate); }
    public Builder setCropMode(VideoDisplayMode cropMode) { return put("cropMode", cropMode); }
    public Builder setSortMode(int sortMode) { return put("sortMode", sortMode); }

    public AliyunSnapVideoParam build() {
      return param;
    }
  }
}
