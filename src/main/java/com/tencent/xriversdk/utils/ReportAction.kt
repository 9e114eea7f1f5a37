package com.tencent.xriversdk.utils

/**
 * Each constant tags one report event, and the comment above it says what is reported. The
 * trailing comma after the last constant is legal Kotlin. New actions belong at the end, so that
 * the ordinals of the existing actions stay as they are.
 */
enum class ReportAction {
    //登录异常的信息
    ACTION_LOGIN_ERROR,

    //本次加速环境自检结果上报 true 代表有异常
    ACTION_SELF_CHECK,

    //检测的 Game 的是否有权限等信息
    ACTION_GAME_CHECK,

    //获取是否在无网一键加速哪个分区的信息
    ACTION_PROTOCOL_OTHER,

    //加速开始的时候因为 config 没下载完成而失败
    ACTION_ACC_PREPARE,

    //加速开始的时候连接电竞本地服务响应超时
    ACTION_ACC_LOCAL_CONNECT_OR_READY,

    //加速未选择指定游戏的时候
    ACTION_ACC_GAME_EMPTY_RESULT,

    //拉取的 common.json 中的配置内容
    ACTION_CONFIG_INFO_REPORT,

    //用户选择某个游戏一次
    ACTION_GET_GAME_DETAIL,

    //拉取自己的 size 信息的信息
    ACTION_GET_SELF_SIZE,

    //服务端返回错误信息
    ACTION_PROTOCOL_ERROR_MSG,

    //会员的信息
    ACTION_MEMBER_INFO,

    //当前游戏的会员信息
    ACTION_MEMBER_TYPE,

    //进入本地游戏界面上报游戏数量
    ACTION_LOCAL_GAME_SHOW_LIST,

    //游戏导入 标识成功后自动导入 逻辑--本地有 本地卡片是安装游戏
    ACTION_LOCAL_GAME_IMPORT_INSTALL,

    //游戏导入 标识成功后自动导入 逻辑--本地有 本地卡片是在线游戏
    ACTION_LOCAL_GAME_IMPORT_ONLINE,

    //游戏导入 手动导入
    ACTION_LOCAL_GAME_AUTO_IMPORT,

    //链接失败提示重试，已经导入过的游戏
    ACTION_LOCAL_GAME_HAVE_IMPORT,

    //拉取Common.json 失败重试的时候 替换本地卡片是安装游戏对应发在线游戏
    ACTION_LOCAL_GAME_LOCAL_REPLACE,

    //拉取Common.json 失败重试的时候 替换本地卡片是安装游戏对应发在线游戏
    ACTION_LOCAL_GAME_ONLINE_REPLACE,

    //游戏添加到本地游戏列表
    ACTION_LOCAL_GAME_ADD,

    //加速结果
    ACTION_START_ACC_RESULT,

    //本地缓存获取 common 内容的结果
    ACTION_ACC_CONFIG_SIGN_RESULT,

    //优选后的游戏 pkg
    ACTION_ACC_FINAL_ACC_PKG,

    //模拟器
    ACTION_NO_ALLOW_EMULATOR,
}
