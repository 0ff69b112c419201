package io.flutter.plugins

import com.example.flutter_larksso.FlutterLarkssoPlugin
import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(FlutterLarkssoPlugin())
    }
}
