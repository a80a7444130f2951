// Stand-in for the short-video SDK's registration call. It keeps the context it is given; it
// checks no licence.
package com.aliyun.sys;

import android.content.Context;

public class AlivcSdkCore {
  public static Context registeredContext;

  public static void register(Context context) {
    registeredContext = context;
  }
}
