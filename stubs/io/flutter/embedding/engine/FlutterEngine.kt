// Stand-in for Flutter's engine (not served here).
package io.flutter.embedding.engine

import android.app.Activity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine(private val activity: Activity) {
    val dartExecutor = this
    val plugins = this
    val binaryMessenger = BinaryMessenger()
    private val binding = FlutterPlugin.FlutterPluginBinding(activity.applicationContext, binaryMessenger)
    private val added = ArrayList<FlutterPlugin>()

    fun add(plugin: FlutterPlugin) {
        added.add(plugin)
        plugin.onAttachedToEngine(binding)
        (plugin as? ActivityAware)?.onAttachedToActivity(ActivityPluginBinding(activity))
    }

    fun destroy() {
        for (plugin in added) plugin.onDetachedFromEngine(binding)
    }
}
