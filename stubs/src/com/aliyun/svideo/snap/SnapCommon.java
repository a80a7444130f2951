// Stand-in for the short-video SDK's asset copy: the asset folder AliyunDemo (the recorder's
// filters) goes to AliyunDemo in the cache directory.
package com.aliyun.svideo.snap;

import android.content.Context;
import android.content.res.AssetManager;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SnapCommon {
  private static final String ASSET_DIR = "AliyunDemo";

  public static void copyAll(Context context) {
    try {
      copy(context.getAssets(), ASSET_DIR, new File(StorageUtils.getCacheDirectory(context), ASSET_DIR));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** A device lists a folder's names, Robolectric every file path below it: each entry that can't
   *  be opened is a folder, and is listed again. */
  private static void copy(AssetManager assets, String path, File target) throws IOException {
    InputStream in;
    try {
      in = assets.open(path);
    } catch (IOException folder) {
      for (String name : assets.list(path)) {
        copy(assets, path + "/" + name, new File(target, name));
      }
      return;
    }
    target.getParentFile().mkdirs();
    try (in) {
      Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
