/*
 * Tests the record call. With permissions granted, the filter assets are copied, the recorder is
 * started for result with the filter folders in its intent, and the STS credentials reach
 * AliUploadUtil. Without permissions, only the permission request is started.
 */
package com.mitaro.writingseasons

import android.os.Looper
import com.aliyun.svideo.snap.record.AliyunVideoRecorder
import com.mitaro.writingseasons.util.AliUploadUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecordTest {

    @Test
    fun recordStartsTheRecorderAndHandsTheCredentialsOn() {
        grantRecordPermissions()
        val dart = DartSide()
        assertEquals(true, dart.send(SHORT_VIDEO, "record", CREDENTIALS))
        // The recorder starts only after the background asset copy, so the test waits for it.
        val recorder = dart.awaitRecorder()
        assertEquals(19930528, recorder.requestCode)
        assertEquals(AliyunVideoRecorder::class.java.name, recorder.intent.component!!.className)
        val filterDir = File(dart.activity.cacheDir, "AliyunDemo/filter")
        val filters = recorder.intent.getStringArrayExtra("filterList")!!
        // The first filter entry is null. The folders follow in no checked order, so they are
        // compared as a set.
        assertNull(filters[0])
        assertEquals(setOf("$filterDir/A", "$filterDir/B"), filters.drop(1).toSet())
        // The icon has bytes, so files were copied and not just folders.
        assertTrue(File(filterDir, "B/icon.png").length() > 0)
        // Reads the uploader's private fields by reflection; their names must equal the credential
        // keys.
        val received = CREDENTIALS.keys.associateWith { name ->
            AliUploadUtil::class.java.getDeclaredField(name).apply { isAccessible = true }.get(AliUploadUtil.instance)
        }
        assertEquals(CREDENTIALS, received)
    }

    @Test
    fun recordWithoutPermissionsOnlyRequestsThem() {
        val dart = DartSide()
        // The asset copy, which would start the recorder, runs inline here.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        assertEquals(true, dart.send(SHORT_VIDEO, "record", CREDENTIALS))
        // Idling runs the permission check; with nothing granted, it only requests permissions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1993052801, shadowOf(dart.activity).nextStartedActivityForResult.requestCode)
        // A second poll returns null, so the recorder was never started.
        assertNull(shadowOf(dart.activity).nextStartedActivityForResult)
    }
}
