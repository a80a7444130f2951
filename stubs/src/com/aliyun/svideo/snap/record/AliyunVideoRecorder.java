// Stand-in for the short-video SDK's recorder screen. The camera is a device, so this screen
// records nothing; it is started for result with the recording parameters in its intent, and a
// recording hands its file's path back under OUTPUT_PATH.
package com.aliyun.svideo.snap.record;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;

public class AliyunVideoRecorder extends Activity {
  public static final String OUTPUT_PATH = "output_path";

  public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
    Intent intent = new Intent(activity, AliyunVideoRecorder.class).putExtras(param.extras);
    activity.startActivityForResult(intent, requestCode);
  }
}
