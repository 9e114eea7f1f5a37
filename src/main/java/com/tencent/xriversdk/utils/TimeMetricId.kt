package com.tencent.xriversdk.utils

/**
 * Each constant names one timing metric, and the comment above it says which interval is measured.
 * Add new IDs at the end, so that the ordinals of the existing constants do not change.
 */
enum class TimeMetricId {
    //发现Tab数据展示时间
    ID_DISCOVER_FIRST_SHOW_TIME,

    //发现Tab从进入到获取信息的时间
    ID_DISCOVER_GET_INFO_TIME,

    //发现Tab数据从进入到appList展示的时间
    ID_DISCOVER_LIST_SHOW_TIME,

    //发现Tab从进入到全部游戏展示的时间
    ID_DISCOVER_ALL_GAME_SHOW_TIME,

    //搜索Tab从拉取gameList 数据准备的耗时
    ID_SEARCH_SHOW_TIME,

    //搜索Tab从主线程加载到lru数据准备完毕的时间
    ID_SEARCH_DATA_READY_TIME,

    //搜索Tab从主线程转拼音到本地展示第一个lru数据准备完毕的时间
    ID_SEARCH_PINYIN_READY_TIME,

    //搜索Tab从主线程转拼音到本地展示还有拼音数据准备完毕的时间
    ID_SEARCH_ALL_DATA_READY_TIME,

    //搜索Tab从主线程转拼音到查询出结果的时间耗时
    ID_SEARCH_FIND_TIME,

    //主activity进入到展示的时间生成
    ID_MAIN_ACC_SHOW_TIME,

    //进入卡片曝光上报游戏列表的时间
    ID_GET_GAME_LIST_TIME,

    //卡片渲染完成时间
    ID_GET_GAME_LIST_CACHE_TIME,

    //安装游戏后在子线程检测是否安装的耗时
    ID_CHECK_GAME_INSTALL_TIME,

    //搜索到结果点击对应item异步耗时
    ID_SEARCH_ASYNC_TIME,

    //SplashActivity 无广告状态冷启动需要显示时长
    ID_SPLASH_SHOW_NOT_AD_TIME,

    //SplashActivity 有广告状态冷启动需要显示时长
    ID_SPLASH_SHOW_HAVE_AD_TIME,

    //NS端搜索用户分布在内置游戏列表的位置
    ID_NS_SEARCH_FIND_TIME,

    //主进程登录中上传bugly日志的界面点击上传bugly日志开始响应时间
    ID_UPLOAD_BUGLY_LOG_TIME,

    //游戏列表中数据耗时 （监控除读缓存+刷新）
    ID_GAME_LIST_UPDATE_TIME,

    //游戏列表中UI变更耗时（包含图标缓存写完）
    ID_GAME_LIST_UI_CHANGE,

    //游戏列表中初始化从数据库获取数据
    ID_GET_GAME_LOAD_DB
}
