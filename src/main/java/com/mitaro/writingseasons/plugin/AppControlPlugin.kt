/*
 * Exposes a Flutter method channel whose only handled call, onStartInitSDK, runs the app's SDK
 * initialization and then calls SPUtils.setUserAgreeService; any other method name is answered as
 * not implemented.
 */
package com.mitaro.writingseasons.plugin

import android.util.Log
import com.mitaro.writingseasons.MainActivity
import com.mitaro.writingseasons.MyApp
import com.mitaro.writingseasons.util.SPUtils
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * APP端通用方法接口类
 */
class AppControlPlugin(private val activity: MainActivity) : FlutterPlugin {
    /**
     * The Dart side must open a channel with exactly this name, or its calls never reach this
     * handler.
     */
    private val methodChannelName = "wanjia.app.control/method-plugin"
    /**
     * Null until the engine attaches and again after it detaches.
     */
    private var methodChannel: MethodChannel? = null


    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel = MethodChannel(binding.binaryMessenger, methodChannelName)
        methodChannel?.setMethodCallHandler { call, result ->
            when (call.method) {

                "onStartInitSDK" -> {
                    Log.e("用户初始化", "用户调用：onStartInitSDK")
                    // Skipped when MyApp.application is null, but the call still returns true.
                    MyApp.application?.initSDK()
                    SPUtils.setUserAgreeService()
                    result.success(true)
                }

                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        if (methodChannel != null) {
            // Clearing the handler first stops calls from reaching this plugin after detach.
            methodChannel?.setMethodCallHandler(null)
            methodChannel = null
        }
    }

}
