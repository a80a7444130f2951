// Stand-in for the VOD upload SDK's upload session: the files to upload and the STS credentials.
package com.alibaba.sdk.android.vod.upload.session;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;

public class VodSessionCreateInfo {
  public String videoPath;
  public String imagePath;
  public String accessKeyId;
  public String accessKeySecret;
  public String securityToken;
  public String expriedTime;
  public boolean isTranscode;
  public SvideoInfo svideoInfo;
  public VodHttpClientConfig vodHttpClientConfig;

  public static class Builder {
    private final VodSessionCreateInfo info = new VodSessionCreateInfo();

    public Builder setVideoPath(String videoPath) { info.videoPath = videoPath; return this; }
    public Builder setImagePath(String imagePath) { info.imagePath = imagePath; return this; }
    public Builder setAccessKeyId(String accessKeyId) { info.accessKeyId = accessKeyId; return this; }
    public Builder setAccessKeySecret(String accessKeySecret) { info.accessKeySecret = accessKeySecret; return this; }
    public Builder setSecurityToken(String securityToken) { info.securityToken = securityToken; return this; }
    public Builder setExpriedTime(String expriedTime) { info.expriedTime = expriedTime; return this; }
    public Builder setIsTranscode(boolean isTranscode) { info.isTranscode = isTranscode; return this; }
    public Builder setSvideoInfo(SvideoInfo svideoInfo) { info.svideoInfo = svideoInfo; return this; }
    public Builder setVodHttpClientConfig(VodHttpClientConfig config) { info.vodHttpClientConfig = config; return this; }

    public VodSessionCreateInfo build() {
      return info;
    }
  }
}
