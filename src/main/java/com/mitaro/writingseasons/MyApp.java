package com.mitaro.writingseasons;

import android.app.Application;

import com.aliyun.sys.AlivcSdkCore;
import com.mitaro.writingseasons.util.SPUtils;

public class MyApp extends Application {

  /**
   * Null until onCreate runs.
   */
  public static MyApp application;

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
    // SPUtils is initialised before the consent check below reads it.
    SPUtils.INSTANCE.initSP(this);
    // The short-video SDK is set up only after the user agreed; the first time, Dart asks for it
    // with onStartInitSDK.
    if (SPUtils.INSTANCE.isUserAgreeService()) {
      initSDK();
    }
  }

  public void initSDK() {
    AlivcSdkCore.register(getApplicationContext());
  }
}
