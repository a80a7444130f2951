/*
 * Connects native code to the Flutter engine by adding an app-control plugin and a short-video
 * plugin. The short-video plugin's credential callback sets up the shared AliUploadUtil instance
 * with those STS values and the plugin's method channel. When the recorder returns, the path it
 * hands back goes to that same instance. An upload therefore works from the state that an earlier
 * record call left in the singleton.
 */
package com.mitaro.writingseasons

import android.content.Intent
import com.aliyun.svideo.snap.record.AliyunVideoRecorder
import com.mitaro.writingseasons.plugin.AppControlPlugin
import com.mitaro.writingseasons.plugin.ShortVideoPlugin
import com.mitaro.writingseasons.util.AliUploadUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val shortVideoPlugin = ShortVideoPlugin(this)
        // The STS credentials of each record call go to the uploader, whose events reach Dart on
        // the short-video channel.
        shortVideoPlugin.setStartVideoListener(object : AliUploadUtil.AliUploadListener {
            // Gets the four STS values as the plugin passes them, and any of them may be null.
            override fun onUploadInfo(
                accessKeyId: String?,
                accessKeySecret: String?,
                securityToken: String?,
                expriedTime: String?
            ) {
                // The singleton gets the credentials and channel again on every callback, so no
                // per-call uploader is kept.
                AliUploadUtil.instance.init(
                    this@MainActivity,
                    shortVideoPlugin.methodChannel,
                    accessKeyId,
                    accessKeySecret,
                    securityToken,
                    expriedTime
                )
            }
        })
        // Adding a plugin attaches it to the engine's messenger, so Dart calls on its channel
        // reach it from then on.
        flutterEngine.plugins.add(AppControlPlugin(this))
        flutterEngine.plugins.add(shortVideoPlugin)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The recorder that ShortVideoPlugin started hands back the recorded file.
        if (requestCode == 19930528 && resultCode == RESULT_OK) {
            // With no result intent, data?. yields null and upFile receives a null path.
            AliUploadUtil.instance.upFile(data?.getStringExtra(AliyunVideoRecorder.OUTPUT_PATH))
        }
    }
}
