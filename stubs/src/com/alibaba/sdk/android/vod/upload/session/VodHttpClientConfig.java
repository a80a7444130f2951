// Stand-in for the VOD upload SDK's network settings; the local store has no network to set.
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {
  public int maxRetryCount;
  public int connectionTimeout;
  public int socketTimeout;

  public static class Builder {
    private final VodHttpClientConfig config = new VodHttpClientConfig();

    public Builder setMaxRetryCount(int maxRetryCount) { config.maxRetryCount = maxRetryCount; return this; }
    public Builder setConnectionTimeout(int connectionTimeout) { config.connectionTimeout = connectionTimeout; return this; }
    public Builder setSocketTimeout(int socketTimeout) { config.socketTimeout = socketTimeout; return this; }

    public VodHttpClientConfig build() {
      return config;
    }
  }
}
