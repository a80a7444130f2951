// Stand-in for the short-video SDK's permission helper: it asks the activity itself.
package com.aliyun.svideo.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {
  /** True when every permission of the group is granted to the activity. */
  public static boolean checkPermissionsGroup(Activity activity, String[] permissions) {
    for (String permission : permissions) {
      if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    activity.requestPermissions(permissions, requestCode);
  }
}
