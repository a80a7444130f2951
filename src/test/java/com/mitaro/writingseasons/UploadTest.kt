/*
 * End-to-end tests of uploading after a recording. A record call supplies the credentials, the
 * recorder's result hands back a video path, and the events the uploader sends to Dart are
 * checked. The checks cover the stored video, its cover image and each failure code. upload() runs
 * this whole path and waits until some event other than start or progress arrives.
 */
package com.mitaro.writingseasons

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.aliyun.svideo.snap.record.AliyunVideoRecorder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the path follows the running test's cache directory.
     */
    private val video get() = File(app.cacheDir, "clip.mp4")

    /** Records with [credentials], then hands [path] back as the recording, until the upload ends. */
    private fun upload(credentials: Map<String, String>, path: String = video.path): DartSide {
        grantRecordPermissions()
        val dart = DartSide()
        dart.send(SHORT_VIDEO, "record", credentials)
        val recorder = dart.awaitRecorder()
        // Registers a 4x4 frame for this path, so extracting a frame from it yields a bitmap for
        // the cover.
        ShadowMediaMetadataRetriever.addFrame(path, 1L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        val result = Intent().putExtra(AliyunVideoRecorder.OUTPUT_PATH, path)
        // Delivers RESULT_OK with the recorder's intent to onActivityResult, which starts the
        // upload.
        shadowOf(dart.activity).receiveResult(recorder.intent, Activity.RESULT_OK, result)
        // Start and progress come before the outcome, so any other method, such as success,
        // failure or expiry, ends the wait.
        dart.await { dart.events.any { it.method != "onUploadStart" && it.method != "onUploadProgress" } }
        return dart
    }

    private fun failureCode(dart: DartSide): String? =
        dart.events.single { it.method == "onUploadFailed" }.argument("code")

    @Test
    fun recordedVideoIsUploaded() {
        // 100,000 bytes in 64 KiB chunks are read as 65,536 then 34,464 bytes, which gives two
        // progress events.
        video.writeBytes(ByteArray(100_000) { it.toByte() })
        val events = upload(CREDENTIALS).events
        assertEquals("onUploadStart", events.first().method)
        val progress = events.filter { it.method == "onUploadProgress" }
        assertEquals(2, progress.size)
        assertEquals(100_000L, progress.last().argument<Long>("uploadedSize"))
        assertEquals(100_000L, progress.last().argument<Long>("totalSize"))
        val succeed = events.last()
        assertEquals("onUploadSucceed", succeed.method)
        // The store names the video by its id, and the stored bytes must equal the recording.
        val stored = File(app.filesDir, "vod/" + succeed.argument<String>("videoId"))
        assertArrayEquals(video.readBytes(), stored.readBytes())
        // Exactly one cover is written into the Pictures folder under files.
        val cover = File(app.filesDir, "com.mitaro.writingseasons/Pictures").listFiles()!!.single()
        assertTrue(cover.name.matches(Regex("mitaro-\\d+\\.jpg")))
        // imageUrl is a file URI, so its path locates the stored copy of the cover.
        val storedCover = File(Uri.parse(succeed.argument("imageUrl")).path!!)
        assertArrayEquals(cover.readBytes(), storedCover.readBytes())
    }

    @Test
    fun failuresReachTheDartSide() {
        video.writeText("video")
        val pictures = File(app.filesDir, "com.mitaro.writingseasons/Pictures")
        pictures.parentFile!!.mkdirs()
        // A plain file where the Pictures folder belongs stops the cover from being written, which
        // gives -101.
        pictures.writeText("a file where the cover's folder goes")
        assertEquals("-101", failureCode(upload(CREDENTIALS)))
        // Removed so that later uploads can create the Pictures folder.
        pictures.delete()
        // Without securityToken the failure code is -100.
        assertEquals("-100", failureCode(upload(CREDENTIALS - "securityToken")))
        // An expiry that Instant.parse rejects ends in -102.
        assertEquals("-102", failureCode(upload(CREDENTIALS + ("expriedTime" to "tomorrow"))))
        // A past expiry makes the client report onSTSTokenExpried and not a failure.
        val expired = upload(CREDENTIALS + ("expriedTime" to "2000-01-01T00:00:00Z"))
        assertEquals("onSTSTokenExpried", expired.events.last().method)
        // A missing video fails during the client's copy, with code UploadFailed.
        assertEquals("UploadFailed", failureCode(upload(CREDENTIALS, File(app.cacheDir, "missing.mp4").path)))
    }
}
