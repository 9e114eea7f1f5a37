package com.tencent.glide.ninepatch

import android.content.Context
import com.bumptech.glide.load.Option
import com.google.gson.Gson

/**
 * 从 json 反序列化的九宫格配置。
 *
 * @param type   0=PNG 1=APNG
 * @param slice  九宫格拉伸区域（left/right/top/bottom）
 * @param padding 内容区域 padding（left/right/top/bottom）
 * @param text   文本相关配置，可选
 */
data class NinePatchConfig(
    val type: Int = TYPE_PNG,
    val slice: Insets = Insets(),
    val padding: Insets = Insets(),
    val text: TextConfig? = null,
    val minWidth: Int = 0,
    val minHeight: Int = 0,
) {
    /**
     * Values are multiplied by BITMAP_SCALE before use. Slice right and bottom are measured from
     * the right and bottom edges.
     */
    data class Insets(
        val left: Int = 0,
        val right: Int = 0,
        val top: Int = 0,
        val bottom: Int = 0
    )

    data class TextConfig(
        val color: String? = null
    )

    companion object {
        const val TYPE_PNG = 0
        const val TYPE_APNG = 1
        
        /**
         * Gson 反序列化后对可空字段补默认值（确保使用方零 NPE）。
         * Java 反射绕过 Kotlin 默认值，深层字段可能为 null。
         */
        fun fixGsonDefaults(raw: NinePatchConfig): NinePatchConfig =
            raw.copy(
                slice = raw.slice ?: Insets(),
                padding = raw.padding ?: Insets()
            )

        /**
         * 从 assets 读取九宫格配置。
         *
         * @param context Android Context
         * @param fileName assets 中的文件路径
         */
        @JvmStatic
        fun fromAsset(context: Context, fileName: String): NinePatchConfig? {
            // A missing asset or malformed JSON gives null. Gson also returns null for an empty
            // file, so that case returns null as well.
            val raw = runCatching {
                context.assets.open(fileName).bufferedReader().use {
                    Gson().fromJson(it, NinePatchConfig::class.java)
                }
            }.getOrNull()
            // Gson 反射初始化绕过 Kotlin 默认值 → 深层字段可能为 null，需手动补默认值
            return if (raw != null) fixGsonDefaults(raw) else null
        }
    }
}

/**
 * 选项键，传递 NinePatchConfig 给解码器。
 */
val NINE_PATCH_CONFIG_OPTION =
    Option.memory<NinePatchConfig>("NinePatch.Config")
