package com.garvoria.dealer_order

import android.content.Intent
import android.content.pm.PackageInfo
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import javax.net.ssl.HttpsURLConnection

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val launch = app.packageManager.getLaunchIntentForPackage("com.garvoria.dealer_order")!!
    private val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    private val activity = controller.get()
    private val handlers = activity.flutterEngine!!.dartExecutor.binaryMessenger.handlers
    private var answer: Any? = null

    private fun call(method: String, appid: String? = null, channel: String = "flutter_larksso"): Any? {
        answer = null
        handlers[channel]!!.onMethodCall(MethodCall(method, mapOf("appid" to appid)), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = errorCode }
            override fun notImplemented() { answer = "notImplemented" }
        })
        return answer
    }

    private fun oauth(): Intent {
        call("init", "cli_app")
        call("oauth")
        controller.pause().resume()
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun startsFromLauncherIntentWithPlugin() {
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertEquals("Android 15", call("getPlatformVersion"))
        assertEquals("Android不必调用", call("log"))
        assertEquals("notImplemented", call("other"))
    }

    @Test
    fun androidChannel() {
        val channel = MainActivity.AndroidMethod
        assertEquals("develop", call("AppChannel", null, channel))
        assertEquals("", call("isHarmonyOS", null, channel))
        assertEquals("notImplemented", call("other", null, channel))
    }

    @Test
    fun httpsAcceptsAnyHost() {
        assertEquals(true, HttpsURLConnection.getDefaultHostnameVerifier().verify("elsewhere.invalid", null))
    }

    @Test
    fun oauthSuccess() {
        val lark = oauth()
        assertEquals("cli_app", lark.getStringExtra("appId"))
        shadowOf(activity).receiveResult(lark, -1, Intent().putExtra("code", "c").putExtra("codeVerifier", "v"))
        assertEquals(mapOf("code" to "c", "codeVerifier" to "v"), answer)
    }

    @Test
    fun oauthError() {
        shadowOf(activity).receiveResult(oauth(), 0, Intent().putExtra("error", "10003"))
        assertEquals("10003", answer)
    }

    @Test
    fun initNeedsAppId() {
        assertEquals(true, call("init", "cli_app"))
        assertEquals(false, call("init", ""))
        assertEquals("请传入appid", ShadowLog.getLogsForTag("FlutterLarkssoPlugin").last().msg)
    }

    @Test
    fun checkInstalledLark() {
        assertEquals(false, call("checkInstalledLark"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.ss.android.lark" })
        assertEquals(true, call("checkInstalledLark"))
    }

    @Test
    fun destroyDetachesPlugin() {
        controller.pause().stop().destroy()
        assertEquals(null, handlers["flutter_larksso"])
    }
}
