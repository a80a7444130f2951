/*
 * Uploads a local video with a cover frame to Alibaba Cloud VOD and reports each stage to Flutter
 * over a MethodChannel. The shared instance must get init before upFile, because init stores the
 * channel, the temporary credentials and a started upload client. upFile then runs a chain:
 * saveImg grabs a frame and saves it through ImageUtil, and the saved path goes to
 * startUpLoadVideo. That method builds the session with initVideoConfig and forwards each SDK
 * callback to Flutter as a named method with a map. Setup failures are sent as onUploadFailed with
 * code -100, -101 or -102.
 */
package com.mitaro.writingseasons.util

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.util.Log
import android.widget.Toast
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * Flutter阿里云上传视频工具类
 */
class AliUploadUtil {

    internal val TAG: String = "AliUploadUtil"

    //阿里云视频上传客户端
    private var vodsVideoUploadClient: VODSVideoUploadClient? = null

    //阿里云配置信息
    private var accessKeyId: String? = null
    private var accessKeySecret: String? = null
    private var securityToken: String? = null
    private var expriedTime: String? = null

    //flutter端实例化后与Native通信
    internal var methodChannel: MethodChannel? = null

    //UI界面
    private var activity: Activity? = null

    companion object {
        /**
         * One lazily created instance is shared by all callers, so a second init replaces the
         * channel, the credentials and the client for every later upload.
         */
        val instance: AliUploadUtil by lazy { AliUploadUtil() }
    }

    /**
     * 初始化阿里云
     */
    fun init(
        activity: Activity,
        methodChannel: MethodChannel?,
        accessKeyId: String?,
        accessKeySecret: String?,
        securityToken: String?,
        expriedTime: String?
    ) {
        //初始化阿里云数据
        this.methodChannel = methodChannel
        this.accessKeyId = accessKeyId
        this.accessKeySecret = accessKeySecret
        this.securityToken = securityToken
        this.expriedTime = expriedTime
        //初始化阿里云视频上传客户端
        this.vodsVideoUploadClient = VODSVideoUploadClientImpl(activity.applicationContext)
        this.vodsVideoUploadClient?.init()
        // The activity is kept for saveImg, which passes it to ImageUtil.saveLocal, and for toast.
        this.activity = activity
    }

    /**
     * 发送上传文件命令
     */
    fun upFile(path: String?) {
        // Sent before the cover is extracted, so Flutter sees a start event even when a later step
        // reports onUploadFailed.
        methodChannel?.invokeMethod("onUploadStart", null)
        //保存视频封面图片
        saveImg(path, object : ImageUtil.Callback {
            override fun onSuccess(imgPath: String?) {
                //开始调用阿里上传工具，上传视频
                startUpLoadVideo(path, imgPath)
            }

            override fun onFailed() {
                //保存封面图片失败
                val map = HashMap<String, Any>()
                // Code -101 means the cover frame could not be saved, so no upload was attempted.
                map["code"] = "-101"
                map["message"] = "封面图片保存失败"
                methodChannel?.invokeMethod("onUploadFailed", map)
            }
        })
    }


    /**
     * 开始上传
     */
    private fun startUpLoadVideo(path: String?, imgPath: String?) {
        val vodSessionCreateInfo = initVideoConfig(path, imgPath)
        // Any null or empty credential counts as a config error, as does a missing path; for
        // example, securityToken "" yields code -100 and no upload.
        if (vodSessionCreateInfo == null || accessKeyId.isNullOrEmpty() || accessKeySecret.isNullOrEmpty() || securityToken.isNullOrEmpty() || expriedTime.isNullOrEmpty()) {
            //阿里云配置信息有问题
            val map = HashMap<String, Any>()
            map["code"] = "-100"
            map["message"] = "视频上传配置异常"
            methodChannel?.invokeMethod("onUploadFailed", map)
            return
        }
        try {
            // This Handler is bound to the thread that called startUpLoadVideo, and each SDK
            // callback below posts its channel call back onto that thread, whichever thread the
            // client reports on.
            val handler = Handler()
            // Uploads the video and the saved cover image together in one session.
            this.vodsVideoUploadClient?.uploadWithVideoAndImg(
                vodSessionCreateInfo,
                object : VODSVideoUploadCallback {
                    //上传成功后进行回调
                    override fun onUploadSucceed(videoId: String, imageUrl: String) {
                        Log.d(TAG, "onUploadSucceedvideoId:$videoId" + "imageUrl" + imageUrl)

                        val map = HashMap<String, Any>()
                        map["videoId"] = videoId
                        map["imageUrl"] = imageUrl

                        handler.post {
                            methodChannel?.invokeMethod("onUploadSucceed", map)
                        }
                    }

                    //上传失败后进行回调
                    override fun onUploadFailed(code: String, message: String) {
                        val map = HashMap<String, Any>()
                        map["code"] = code
                        map["message"] = message
                        handler.post {
                            methodChannel?.invokeMethod("onUploadFailed", map)
                        }
                        Log.d(TAG, "onUploadFailed-code=$code" + "message=$message")
                    }

                    //上传进度回调
                    override fun onUploadProgress(uploadedSize: Long, totalSize: Long) {
                        // The log shows an integer percent, for example 250 of 1000 bytes gives
                        // 100*250/1000 = 25, while Flutter receives the raw byte counts.
                        Log.d(TAG, "onUploadProgress" + 100 * uploadedSize / totalSize)
                        val map = HashMap<String, Any>()
                        map["uploadedSize"] = uploadedSize
                        map["totalSize"] = totalSize
                        handler.post {
                            methodChannel?.invokeMethod("onUploadProgress", map)
                        }
                    }


                    override fun onSTSTokenExpried() {
                        handler.post {
                            // An empty string is sent as the argument, because this event carries
                            // no data.
                            methodChannel?.invokeMethod("onSTSTokenExpried", "")
                        }
                        Log.d(TAG, "onSTSTokenExpried")
                    }

                    override fun onUploadRetry(
                        code: String,
                        message: String
                    ) {
                        val map = HashMap<String, Any>()
                        map["code"] = code
                        map["message"] = message
                        handler.post {
                            // Flutter is told about a retry attempt, and onUploadRetryResume below
                            // follows when the upload continues.
                            methodChannel?.invokeMethod("onUploadRetry", map)
                        }
                        Log.d(TAG, "onUploadRetrycode" + code + "message" + message)
                    }

                    override fun onUploadRetryResume() {
                        handler.post {
                            methodChannel?.invokeMethod("onUploadRetryResume", "")
                        }
                        Log.d(TAG, "onUploadRetryResume")
                    }
                })

        } catch (ex: Exception) {
            ex.printStackTrace()
            val map = HashMap<String, Any>()
            // Only exceptions thrown while starting the upload land here as -102; failures
            // reported later come through onUploadFailed with the SDK's own code and message.
            map["code"] = "-102"
            map["message"] = "调用ali上传视频接口失败"
            methodChannel?.invokeMethod("onUploadFailed", map)
        }
    }

    //保存封面图片
    private fun saveImg(path: String?, listener: ImageUtil.Callback): Boolean {
        // An empty path has no cover; the upload then reports it as code -100.
        if (path.isNullOrEmpty()) {
            listener.onSuccess(null)
            return false
        }
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(path)
        // Takes a frame near the start of the video as the cover.
        val bitmap = retriever.frameAtTime
        // The retriever is released as soon as the frame is taken, before the bitmap is saved.
        retriever.release()
        // The save result reaches upFile's listener, which either starts the upload or reports
        // -101.
        ImageUtil.saveLocal(activity, bitmap, listener)
        return true
    }

    private fun toast(content: String?) {
        activity?.let {
            if (!content.isNullOrEmpty()) {
                Toast.makeText(it, content, Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun initVideoConfig(
        videoPath: String?,
        imagePath: String?
    ): VodSessionCreateInfo? {
        // A null return from either path check makes startUpLoadVideo report -100.
        if (videoPath.isNullOrEmpty()) {
            return null
        }
        if (imagePath.isNullOrEmpty()) {
            return null
        }
        //超时配置
        val vodHttpClientConfig: VodHttpClientConfig = VodHttpClientConfig.Builder()
            .setMaxRetryCount(2) //设置超时重试次数
            .setConnectionTimeout(15 * 1000) //设置连接超时时间
            .setSocketTimeout(15 * 1000) //配置网络超时时间
            .build()
        val svideoInfo = SvideoInfo()
        try {
            // The title is the file name alone, for example "/sdcard/a/clip.mp4" gives "clip.mp4";
            // if an exception is thrown, the title is left unset.
            svideoInfo.title = File(videoPath).name ?: ""
        } catch (e: Exception) {
        }
        svideoInfo.desc = ""
        svideoInfo.cateId = 1
        // The credentials stored by init are copied into the session here, so init must run before
        // the upload is started.
        return VodSessionCreateInfo.Builder()
            .setVideoPath(videoPath) //上传视频的本地路径
            .setImagePath(imagePath) //上传视频的封面地址
            .setAccessKeyId(accessKeyId) //临时AccessKeyId
            .setAccessKeySecret(accessKeySecret) //临时AccessKeySecret
            .setSecurityToken(securityToken) //临时token
            .setExpriedTime(expriedTime) //临时时间
            .setIsTranscode(true) //是否转码
            .setSvideoInfo(svideoInfo)
            .setVodHttpClientConfig(vodHttpClientConfig)
            .build()
    }

    //阿里云配置信息监听
    interface AliUploadListener {
        fun onUploadInfo(
            accessKeyId: String?,
            accessKeySecret: String?,
            securityToken: String?,
            expriedTime: String?
        )
    }
}
