package com.tencent.peakmatchup.model

/**
 * 战报视频清晰度Url实体bean
 */
class VideoUrlBean (
    var securityUrl: String,
    var resolution: Int,
    var sd: String
)
