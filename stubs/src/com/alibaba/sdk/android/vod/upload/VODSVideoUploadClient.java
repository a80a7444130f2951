// Stand-in for the VOD upload SDK's client interface; VODSVideoUploadClientImpl is its local replacement.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public interface VODSVideoUploadClient {
  void init();

  void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback);
}
