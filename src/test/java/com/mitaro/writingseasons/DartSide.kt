/*
 * Test helpers that drive the app the way its Dart side would. They provide channel names, a
 * marker for unimplemented replies, sample STS credentials and permission granting. DartSide
 * starts MainActivity under Robolectric, sends method calls into its plugins and records what they
 * invoke on the short-video channel. Replies and events are captured synchronously, so tests read
 * them right after send. await lets background work finish by running the main looper.
 */
package com.mitaro.writingseasons

import android.Manifest
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

const val CONTROL = "wanjia.app.control/method-plugin"
const val SHORT_VIDEO = "wanjia.short.video/method-plugin"
/**
 * A fresh object that is compared by identity, so no real reply can equal it.
 */
val NOT_IMPLEMENTED = Any()
/**
 * The keys are also the field names in AliUploadUtil that RecordTest reads back. The expiry lies
 * far ahead, so uploads are not refused as expired.
 */
val CREDENTIALS = mapOf(
    "accessKeyId" to "id", "accessKeySecret" to "secret",
    "securityToken" to "token", "expriedTime" to "2999-01-01T00:00:00Z"
)

/**
 * With these four permissions granted, a record call starts the recorder instead of asking for
 * permissions.
 */
fun grantRecordPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/** Launches MainActivity and plays the Dart side through the stand-in engine. */
class DartSide {
    // setup() creates, starts and resumes the activity, and creation builds the engine and adds
    // the plugins.
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val messenger = activity.flutterEngine.dartExecutor
    val events = mutableListOf<MethodCall>()

    init {
        // Native invocations get a null Result here, so they are only recorded.
        messenger.setDartHandler(SHORT_VIDEO) { call, _ -> events += call }
    }

    fun send(channel: String, method: String, arguments: Any? = null): Any? {
        var reply: Any? = null
        // The handlers reply synchronously, so reply is set before send returns; a reply that came
        // later would leave null.
        messenger.send(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun notImplemented() { reply = NOT_IMPLEMENTED }
        })
        return reply
    }

    /** Runs the main looper until [done], while worker threads go on. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Fails after ten seconds and names the events seen so far.
            check(System.currentTimeMillis() < end) { "timed out; events: ${events.map { it.method }}" }
            Thread.sleep(10)
            // Idling runs what other threads posted to the main looper before done is checked
            // again.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun awaitRecorder(): ShadowActivity.IntentForResult {
        await { shadowOf(activity).peekNextStartedActivityForResult() != null }
        // The peek above leaves the intent queued; this call takes it off, so a later look sees
        // the next one.
        return shadowOf(activity).nextStartedActivityForResult
    }
}
