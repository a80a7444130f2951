// Small working replacement for the VOD upload SDK's client, in place of the cloud service: the
// store is a folder under the app's files dir. An upload copies the video there in chunks on a
// worker thread, names it by the SHA-1 of its content, and stores the cover beside it.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.DigestInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
  private static final int CHUNK_SIZE = 64 * 1024;
  private final Context context;
  private File store;

  public VODSVideoUploadClientImpl(Context context) {
    this.context = context;
  }

  @Override
  public void init() {
    store = new File(context.getFilesDir(), "vod");
    store.mkdirs();
  }

  /** Throws at once when the expiry time is not ISO-8601; everything else is reported. */
  @Override
  public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
    Instant expiry = Instant.parse(info.expriedTime);
    new Thread(() -> {
      if (expiry.isBefore(Instant.now())) {
        callback.onSTSTokenExpried();
        return;
      }
      try {
        upload(info, callback);
      } catch (IOException | GeneralSecurityException e) {
        callback.onUploadFailed("UploadFailed", e.toString());
      }
    }).start();
  }

  private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback)
      throws IOException, GeneralSecurityException {
    MessageDigest digest = MessageDigest.getInstance("SHA-1");
    try (InputStream in = new DigestInputStream(new FileInputStream(info.videoPath), digest)) {
      File part = File.createTempFile("upload", null, store);
      long totalSize = new File(info.videoPath).length();
      long uploadedSize = 0;
      byte[] chunk = new byte[CHUNK_SIZE];
      try (OutputStream out = new FileOutputStream(part)) {
        for (int read; (read = in.read(chunk)) != -1; ) {
          out.write(chunk, 0, read);
          uploadedSize += read;
          callback.onUploadProgress(uploadedSize, totalSize);
        }
      }
      String videoId = String.format("%040x", new BigInteger(1, digest.digest()));
      File cover = new File(store, videoId + ".jpg");
      Files.move(part.toPath(), new File(store, videoId).toPath(), StandardCopyOption.REPLACE_EXISTING);
      Files.copy(Paths.get(info.imagePath), cover.toPath(), StandardCopyOption.REPLACE_EXISTING);
      callback.onUploadSucceed(videoId, Uri.fromFile(cover).toString());
    }
  }
}
