/*
 * Saves a bitmap as a JPEG file under the app's private files directory and can then ask the media
 * system to index it. saveLocal checks for an activity, builds a time-based name and hands off to
 * saveImageToGallery. Any exception thrown along the way is reported through Callback.onFailed
 * instead of being rethrown. When isSaveToStorage is true and a file path was chosen, a media scan
 * or broadcast follows the write.
 */
package com.mitaro.writingseasons.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.io.File
import java.io.FileOutputStream

object ImageUtil {

    val mHandler = Handler(Looper.getMainLooper())

    fun saveLocal(
        activity: Activity?,
        bitmap: Bitmap,
        callback: Callback? = null,
        isSaveToStorage: Boolean = true
    ) {
        // With no activity there is no context to write with, so failure is reported at once.
        if (activity != null) {
            try {
                // The name becomes "mitaro-" plus the current milliseconds, for example
                // "mitaro-123", and ".jpg" is appended later to give "mitaro-123.jpg".
                saveImageToGallery(
                    activity,
                    bitmap,
                    "mitaro-" + System.currentTimeMillis(),
                    callback,
                    isSaveToStorage
                )
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onFailed()
            }
        } else {
            callback?.onFailed()
        }
    }

    /**
     * 保存图片到应用目录，文件名为传入名字，无则为当前时间戳
     */
    private fun saveImageToGallery(
        context: Context,
        bitmap: Bitmap,
        name: String?,
        callback: Callback?,
        isSaveToStorage: Boolean = true
    ) {
        var imageFile: File? = null
        //生成图片名字
        val fileName = (name ?: System.currentTimeMillis().toString()) + ".jpg"
        Log.i(
            "ImageUtil",
            "保存图片：图片名字=" + fileName + "------传入图片地址=" + name
        )
        try {
            var appDir = File(
                context.filesDir,
                context.packageName
            )
            // The target directory is filesDir/<packageName>/Pictures; mkdirs returns false when
            // the directory already exists, so isDirectory also counts as success.
            appDir = File(
                appDir,
                Environment.DIRECTORY_PICTURES
            )
            //把图片文件添加到应用文件夹下
            if (appDir.mkdirs() || appDir.isDirectory) {
                //目录创建成功或已存在
                imageFile = File(appDir, fileName)
                //如果本地存在同名就删除
                if (imageFile.exists()) {
                    // A file with the same name is removed so the new image replaces it.
                    imageFile.delete()
                }
            }
            // If the directory could not be made, imageFile is still null; the stream constructor
            // then throws, and the catch reports failure.
            val out = FileOutputStream(
                imageFile
            )
            // The quality value runs from 0 to 100, so 60 trades some detail for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out) //100数值越大图片越高清
            callback?.onSuccess(imageFile?.path)

            out.flush()
            out.close()
        } catch (e: Exception) {
            callback?.onFailed()
        }
        Log.i("ImageUtil","保存图片：absloute"+"${imageFile?.absolutePath}")
        Log.i("ImageUtil","保存图片：path"+"${imageFile?.path}")


        if (isSaveToStorage && imageFile!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and newer, the file is scanned, and the URI returned by the scan is
                // then broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(imageFile.absolutePath),
                    null
                ) { path, uri ->
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    mediaScanIntent.data = uri
                    context.sendBroadcast(mediaScanIntent)
                }
            } else {
                // On older versions, a media-mounted broadcast is sent for the parent directory
                // instead.
                val parentPath = imageFile.parent
                val parentDir = File(parentPath)
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(parentDir.absoluteFile)
                    )
                )
            }
        }



    }

    /**
     * 保存图片事件回调
     */
    interface Callback {
        /**
         * saveImageToGallery passes the written file's path here.
         */
        fun onSuccess(picPath: String ?= null)
        fun onFailed()
    }
}
