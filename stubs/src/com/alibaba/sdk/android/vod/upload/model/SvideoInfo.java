// Stand-in for the VOD upload SDK's video description.
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
  public String title;
  public String desc;
  public int cateId;
}
