// Replacement for Walle's channel reader (not served here).
package com.meituan.android.walle

import android.content.Context
import org.json.JSONObject
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WalleChannelReader {
    fun getChannel(context: Context, defaultChannel: String): String {
        try {
            RandomAccessFile(context.applicationInfo.sourceDir, "r").use { apk ->
                fun read(offset: Long, length: Int) = ByteArray(length).let {
                    apk.seek(offset)
                    apk.readFully(it)
                    ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN)
                }
                val centralDir = read(apk.length() - 6, 4).int.toLong()
                val footer = read(centralDir - 24, 24)
                if (String(footer.array(), 8, 16) != "APK Sig Block 42") return defaultChannel
                val size = footer.getLong(0)
                val pairs = read(centralDir - size, size.toInt() - 24)
                while (pairs.hasRemaining()) {
                    val end = pairs.long.toInt() + pairs.position()
                    if (pairs.int == 0x71777777) {
                        return JSONObject(String(pairs.array(), pairs.position(), end - pairs.position())).optString("channel", defaultChannel)
                    }
                    pairs.position(end)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultChannel
    }
}
