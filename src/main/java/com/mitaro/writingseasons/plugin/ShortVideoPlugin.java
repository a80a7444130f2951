/*
 * Opens the short-video recorder when the Flutter side calls "record" on a method channel. The
 * handler replies at once, checks the camera, audio and storage permissions, and then either
 * requests them or starts recording. Starting runs in a fixed order: scan the filter folder, copy
 * the bundled assets on a pool thread, scan again on the main thread, build the recording
 * parameters, then launch the recorder. The upload details from the call arguments go to an
 * optional listener in the same call that starts this sequence.
 */
package com.mitaro.writingseasons.plugin;

import android.Manifest;
import android.os.AsyncTask;
import android.util.Log;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.common.utils.PermissionUtils;
import com.aliyun.svideo.snap.SnapCommon;
import com.aliyun.svideo.snap.record.AliyunVideoRecorder;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.mitaro.writingseasons.MainActivity;
import com.mitaro.writingseasons.util.AliUploadUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public class ShortVideoPlugin implements FlutterPlugin {

  private MethodChannel methodChannel;
  private String methodChannelName = "wanjia.short.video/method-plugin";
  private final MainActivity activity;
  /**
   * Stays null until set; the record handler then skips reading and forwarding the arguments.
   */
  private AliUploadUtil.AliUploadListener startVideoListener;

  public ShortVideoPlugin(MainActivity activity) {
    this.activity = activity;
  }

  public void setStartVideoListener(AliUploadUtil.AliUploadListener startVideoListener) {
    this.startVideoListener = startVideoListener;
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    methodChannel = new MethodChannel(binding.getBinaryMessenger(), methodChannelName);
    methodChannel.setMethodCallHandler((call, result) -> {

      // These are declared before the try block, so if an argument read throws, the listener still
      // gets the values read so far and null for the rest.
      String accessKeyId = null, accessKeySecret = null, securityToken = null, expriedTime = null;

      if (call.method.equals("record")) {
        // The reply is sent before the permission check, so the Flutter side gets true even when
        // recording does not start.
        result.success(true);
        // If any permission is missing, only the request is made; the recorder and listener are
        // not reached, so "record" must be called again once permission is granted.
        if (!PermissionUtils.checkPermissionsGroup(activity, permission)) {
          PermissionUtils.requestPermissions(activity, permission, 1993052801);
        } else {
          // This returns before the recorder opens, so the listener below is told before the copy
          // and launch finish.
          jumpVideoRecord();
          // Arguments carry upload credentials, so only the method name is logged
          Log.d("ShortVideoPlugin", "" + call.method);
          if (startVideoListener != null) {
            try {
              accessKeyId = call.argument("accessKeyId");
              accessKeySecret = call.argument("accessKeySecret");
              securityToken = call.argument("securityToken");
              expriedTime = call.argument("expriedTime");
            } catch (Exception e) {
              e.printStackTrace();
            }
            startVideoListener.onUploadInfo(accessKeyId, accessKeySecret, securityToken, expriedTime);
          }
        }
      } else {
        result.notImplemented();
      }
    });
  }

  public MethodChannel getMethodChannel() {
    return methodChannel;
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // The null check makes a second detach do nothing.
    if (methodChannel != null) {
      methodChannel.setMethodCallHandler(null);
      methodChannel = null;
    }
  }

  /**
   * This is filled by initAssetPath and stays null until the filter folder has entries; a scan
   * that finds nothing keeps the earlier value.
   */
  String[] effectDirs;
  String[] permission = new String[]{
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  public void jumpVideoRecord() {
    initAssetPath();
    copyAssets();
  }

  /**
   * For example, a filter folder with three entries gives four slots: null, then the three full
   * paths in the order that list() returns them.
   */
  private void initAssetPath() {
    String cacheDir = StorageUtils.getCacheDirectory(activity).getAbsolutePath()
        + File.separator + "AliyunDemo" + File.separator;
    File path = new File(cacheDir);
    File assetDir = new File(path, "filter");
    Log.i("当前返回视频地址", "" + assetDir.getPath());
    // list() returns null when the folder does not exist yet, for example before the first copy.
    String[] list = assetDir.list();
    if (list != null && list.length != 0) {
      // Slot 0 stays empty (no filter)
      effectDirs = new String[list.length + 1];
      effectDirs[0] = null;
      for (int i = 0; i < list.length; i++) {
        effectDirs[i + 1] = assetDir.getPath() + "/" + list[i];
      }
    }
  }

  private void copyAssets() {
    new AsyncTask() {
      @Override
      protected Object doInBackground(Object[] params) {
        // The copy runs off the main thread; onPostExecute runs only after it returns.
        SnapCommon.copyAll(activity);
        return null;
      }

      @Override
      protected void onPostExecute(Object o) {
        // This is scanned again so the filter list includes folders that the copy has just
        // written.
        initAssetPath();
        // If no filters were found, the filter list passed here is null.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
            //视频分辨率与比例模式
            .setResolutionMode(3)
            .setRatioMode(2)
            .setRecordMode(2)
            //滤镜路径
            .setFilterList(effectDirs)
            //美颜
            .setBeautyLevel(80)
            .setBeautyStatus(true)
            //摄像头
            .setCameraType(CameraType.FRONT)
            //闪光灯
            .setFlashType(FlashType.ON)
            .setNeedClip(true)
            //时长
            .setMaxDuration(300000)
            .setMinDuration(5000)
            .setVideoQuality(VideoQuality.HD)
            //关键帧
            .setGop(5)
            .setVideoCodec(VideoCodecs.H264_HARDWARE)
            //帧率
            .setFrameRate(25)
            .setCropMode(VideoDisplayMode.FILL)
            .setSortMode(0)
            .build();
        AliyunVideoRecorder.startRecordForResult(activity, 19930528, recordParam);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
