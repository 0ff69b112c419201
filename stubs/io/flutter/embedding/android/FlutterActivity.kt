// Stand-in for Flutter's FlutterActivity (not served here).
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
    val context get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine(this).also(GeneratedPluginRegistrant::registerWith)
    }

    override fun onDestroy() {
        super.onDestroy()
        flutterEngine?.destroy()
    }
}
