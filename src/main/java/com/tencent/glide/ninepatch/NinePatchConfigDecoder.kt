/*
 * Glide decoder that parses a JSON stream into NinePatchConfig, fills in null insets and wraps the
 * result; any read or parse failure returns null.
 */
package com.tencent.glide.ninepatch

import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.google.gson.Gson
import java.io.InputStream

/**
 * jsonDecoder：解析 json 文件为 NinePatchConfig 对象。
 */
class NinePatchConfigDecoder : ResourceDecoder<InputStream, NinePatchConfig> {

    private val gson = Gson()

    /**
     * Accepts every stream, so unparsable input shows up only as a null from decode.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<NinePatchConfig>? {
        val config = runCatching {
            // use closes the reader and, with it, the source stream.
            source.bufferedReader().use { reader ->
                gson.fromJson(reader, NinePatchConfig::class.java)
            }
        }.getOrNull() ?: return null
        // Gson 反射绕过 Kotlin 默认值 → 深层可空字段手动补默认值
        val fixed = NinePatchConfig.fixGsonDefaults(config)
        return SimpleResource(fixed)
    }
}
