// Stand-in for the Lark SSO SDK (a sign-in service, not served here).
package com.ss.android.larksso

import android.app.Activity
import android.content.Intent

class CallBackData(val code: String, val codeVerifier: String)

interface IGetDataCallback {
    fun onSuccess(callBackData: CallBackData)
    fun onError(callBackData: CallBackData)
}

object LarkSSO {
    private var callback: IGetDataCallback? = null

    fun inst() = this

    class Builder {
        val intent = Intent().setPackage("com.ss.android.lark")
        var context: Activity? = null

        fun setAppId(appId: String?) = apply { intent.putExtra("appId", appId) }
        fun setServer(server: String) = this
        fun setLanguage(language: String) = this
        fun setScopeList(scopeList: List<String>) = this
        fun setContext(context: Activity?) = apply { this.context = context }
    }

    fun startSSOVerify(builder: Builder, callback: IGetDataCallback) {
        this.callback = callback
        builder.context!!.startActivityForResult(builder.intent, 1)
    }

    fun parseIntent(activity: Activity, intent: Intent?) {
        val code = intent?.getStringExtra("code")
        val error = intent?.getStringExtra("error")
        if (code != null) callback?.onSuccess(CallBackData(code, intent.getStringExtra("codeVerifier")!!))
        else if (error != null) callback?.onError(CallBackData(error, ""))
        else return
        callback = null
    }
}
