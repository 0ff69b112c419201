/*
 * Connects a Flutter method channel named "flutter_larksso" to the LarkSSO SDK on Android.
 * onAttachedToEngine registers this object as the handler and keeps the application context. The
 * activity lifecycle callbacks keep the current Activity, which "oauth" passes to the SDK as its
 * context. "init" must run before "oauth", because "init" stores the app id that "oauth" reads.
 * The "oauth" result reaches Dart later, from the SDK callback, not when the call returns.
 */
package com.example.flutter_larksso

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.annotation.NonNull
import com.ss.android.larksso.CallBackData
import com.ss.android.larksso.IGetDataCallback
import com.ss.android.larksso.LarkSSO
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterLarkssoPlugin :
    FlutterPlugin,
    MethodCallHandler,
    ActivityAware {
    private lateinit var mContext: Context
    private lateinit var channel: MethodChannel
    /**
     * Set only by a successful "init", and read by "oauth" on every call.
     */
    private var larkssoAppID: String? = null
    /**
     * Set on attach and reattach, and cleared on final detach, so it is null whenever no Activity
     * is attached.
     */
    private var mActivity: Activity? = null


    override fun onAttachedToEngine(
        @NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
    ) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_larksso")
        channel.setMethodCallHandler(this)
        mContext = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(
        @NonNull call: MethodCall,
        @NonNull result: Result,
    ) {
        when (call.method) {
            "getPlatformVersion" -> {
                result.success("Android ${Build.VERSION.RELEASE}")
            }
            "init" -> {
                val appid = call.argument<String>("appid")
                // A missing appid and an empty one both answer false and leave any earlier stored
                // id as it was.
                if (appid.isNullOrEmpty()) {
                    LogUtil.i(CLASS_NAME, "请传入appid")
                    result.success(false)
                } else {
                    larkssoAppID = appid
                    result.success(true)
                }
            }
            "oauth" -> {
                // The scopes, server and language are fixed here, so Dart callers cannot change
                // them.
                val scopeList =
                    arrayListOf(
                        "contact:user.employee_id:readonly",
                        "contact:user.id:readonly",
                    )
                val builder =
                    LarkSSO.Builder().setAppId(larkssoAppID).setServer("Feishu").setLanguage("zh")
                        .setScopeList(scopeList)
                // Nothing answers the result in this branch. It is completed later, by whichever
                // callback the SDK calls.
                LarkSSO.inst().startSSOVerify(
                    builder.setContext(mActivity),
                    object : IGetDataCallback {
                        override fun onSuccess(callBackData: CallBackData) {
                            LogUtil.i(
                                CLASS_NAME,
                                "Auth success",
                            )
                            // A LinkedHashMap keeps "code" ahead of "codeVerifier", and Dart
                            // receives a map with these two keys.
                            val map: MutableMap<String, String> = LinkedHashMap()
                            map["code"] = callBackData.code
                            map["codeVerifier"] = callBackData.codeVerifier
                            result.success(map)
                        }

                        override fun onError(callBackData: CallBackData) {
                            LogUtil.i(
                                CLASS_NAME,
                                "Auth Failed, errorCode is${callBackData.code}",
                            )
                            // The callback's code becomes the channel error code, its codeVerifier
                            // field becomes the message, and the details are an empty string.
                            result.error(callBackData.code, callBackData.codeVerifier, "")
                        }
                    },
                )
            }
            "checkInstalledLark" -> { // 检测lark是否安装

                // getPackageInfo throws when the package is not installed. Because every exception
                // is caught, any failure here answers false instead of an error.
                try {
                    // 尝试获取飞书的包信息
                    mContext.packageManager.getPackageInfo("com.ss.android.lark", 0)
                    result.success(true)
                } catch (e: Exception) {
                    result.success(false)
                }
            }
            "log" -> {
                // Answers with a fixed string and does nothing else.
                result.success("Android不必调用")
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onDetachedFromEngine(
        @NonNull binding: FlutterPlugin.FlutterPluginBinding,
    ) {
        // Only the handler is detached. The stored context, app id and Activity stay in their
        // fields.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    /**
     * The old Activity reference stays in place during a configuration change until reattach
     * replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) { mActivity = binding.activity }

    override fun onDetachedFromActivity() { mActivity = null }
    companion object {
        const val CLASS_NAME: String = "FlutterLarkssoPlugin"
    }
}
