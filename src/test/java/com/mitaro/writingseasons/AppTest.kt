/*
 * Robolectric tests of start-up and consent. They check that the application records itself, that
 * both channels answer unknown methods with notImplemented, and that the SDK is registered either
 * when Dart sends onStartInitSDK or at start once consent is stored.
 */
package com.mitaro.writingseasons

import android.content.Context
import com.aliyun.sys.AlivcSdkCore
import com.mitaro.writingseasons.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A getter, so each use reads the application Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun forgetEarlierTests() {
        // SPUtils keeps the preferences of the first application it saw, and the SDK its context.
        SPUtils::class.java.getDeclaredField("mSharedPreferences").apply { isAccessible = true }.set(null, null)
        AlivcSdkCore.registeredContext = null
    }

    @Test
    fun start() {
        val dart = DartSide()
        assertTrue(app is MyApp)
        assertSame(app, MyApp.application)
        // An unknown method replies notImplemented, which DartSide maps to the NOT_IMPLEMENTED
        // marker.
        assertEquals(NOT_IMPLEMENTED, dart.send(CONTROL, "unknown"))
        assertEquals(NOT_IMPLEMENTED, dart.send(SHORT_VIDEO, "unknown"))
    }

    @Test
    fun consentSetsUpTheSdkAndIsStored() {
        val dart = DartSide()
        assertEquals(true, dart.send(CONTROL, "onStartInitSDK"))
        assertSame(app, AlivcSdkCore.registeredContext)
        // Consent is stored as a boolean in the app's private preferences, where the next start
        // looks for it.
        val prefs = app.getSharedPreferences("SHU_XIE_SI_JI", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("SHU_XIE_SI_JI_USER_SERICE", false))
    }

    @Test
    fun startSetsUpTheSdkOnlyOnceConsentIsStored() {
        // onCreate is called by hand; with no consent stored yet, the SDK must stay unregistered.
        app.onCreate()
        assertNull(AlivcSdkCore.registeredContext)
        SPUtils.setUserAgreeService()
        // Once consent is stored, a second start registers the application context, which here is
        // the app itself.
        app.onCreate()
        assertSame(app, AlivcSdkCore.registeredContext)
    }
}
