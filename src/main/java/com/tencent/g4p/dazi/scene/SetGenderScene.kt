package com.tencent.g4p.dazi.scene

import com.tencent.g4p.dazi.match.MatchBaseScene

/**
 * 搭子性别确认：提交用户在性别确认弹框中选择的性别文案（如"男生"、"女生"）
 */
class SetGenderScene(private val gender: String) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/setgender"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("gender", gender)
    }
}
