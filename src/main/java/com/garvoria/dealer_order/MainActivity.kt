/*
 * Hosts the Flutter UI and serves a second method channel that tells Dart the build channel and
 * whether the device reports HarmonyOS. It also passes new intents, activity results and the
 * current intent on every resume to LarkSSO, so a login flow started through the plugin can finish
 * here. In onCreate, the channel name is read before the handler is registered, and the handler
 * reads that field when each call arrives.
 */
package com.garvoria.dealer_order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.meituan.android.walle.WalleChannelReader
import com.ss.android.larksso.LarkSSO
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    lateinit var channel: String

    companion object {
        const val SERVICE_ERR_REQUEST_CODE = 1001
        const val AndroidMethod = "com.garvoria.common.android"
        const val HARMONY_OS = "harmony"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SSLHandShakeUtils.handleSSLHandshake()
        // Reads the channel written into the installed package, and uses "develop" when none is
        // found.
        channel = WalleChannelReader.getChannel(context, "develop").toString()

        // flutterEngine 可能为 null，需要做空安全判断
        flutterEngine?.let { engine ->
            MethodChannel(engine.dartExecutor.binaryMessenger, AndroidMethod)
                .setMethodCallHandler { call, result ->
                    when (call.method) {
                        "isHarmonyOS" -> result.success(isHarmonyOS())
                        "AppChannel" -> result.success(channel)
                        else -> result.notImplemented()
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the same launch intent is parsed again each time the activity
        // returns to the foreground.
        LarkSSO.inst().parseIntent(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LarkSSO.inst().parseIntent(this, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // data may be null when the started activity returns no intent, and it is passed on
        // unchanged.
        LarkSSO.inst().parseIntent(this, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("PrivateApi", "SoonBlockedPrivateApi")
    fun isHarmonyOS(): String {
        try {
            // Loaded by reflection, because the class exists only on some devices. When it is
            // missing, the exception is caught and the method returns "".
            val clz = Class.forName("com.huawei.system.BuildEx")
            val method = clz.getMethod("getOsBrand")
            // The brand is compared with HARMONY_OS, and on a match the version is appended. For
            // example, a version property of "3.0.0" gives "Harmony 3.0.0", and an empty property
            // gives "Harmony " with a trailing space.
            return if (HARMONY_OS == method.invoke(clz)) "Harmony ${harmonyOsv()}" else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun harmonyOsv() : String = getProp("hw_sc.build.platform.version", "")

    /**
     * Calls SystemProperties.get(String) by reflection. An empty value and any Throwable both give
     * defaultValue.
     */
    private fun getProp(property: String, defaultValue: String): String {
        return try {
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getDeclaredMethod("get", String::class.java)
            // 空值时转换抛出异常，返回默认值
            val value = method.invoke(spClz, property) as String
            if (TextUtils.isEmpty(value)) defaultValue else value
        } catch (e: Throwable) {
            e.printStackTrace()
            defaultValue
        }
    }
}
