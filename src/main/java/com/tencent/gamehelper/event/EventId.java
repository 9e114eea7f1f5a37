/*
 * Lists every event id the EventCenter bus can carry. Each constant's ordinal is both the
 * SparseArray key for its handlers and the Message.what of a posted event. handleMessage turns the
 * number back into the constant with values(), so within one build the order only has to be
 * consistent between sender and receiver. Payloads are untyped: whatever Object or Object[] the
 * sender passes reaches the handlers.
 */
package com.tencent.gamehelper.event;

/**
 * Ordinals follow declaration order, so inserting a constant shifts every later ordinal by one.
 * That is harmless for EventCenter, which converts both ways within one build.
 */
public enum EventId {

    /**
     * Ordinal 0. From here to ON_STG_GROUPMEMBERSHIP_DEL the ids mostly come in ADD, MOD, DEL runs
     * sharing a prefix; this first run also has a CLEAR.
     */
    ON_STG_MSG_ADD,

    ON_STG_MSG_MOD,

    ON_STG_MSG_DEL,

    ON_STG_MSG_CLEAR,

    ON_STG_SESSION_ADD,

    ON_STG_SESSION_MOD,

    ON_STG_SESSION_DEL,

    ON_STG_CONTACT_ADD,

    ON_STG_CONTACT_MOD,

    ON_STG_CONTACT_DEL,

    ON_STG_APPCONTACT_ADD,

    ON_STG_APPCONTACT_MOD,

    ON_STG_APPCONTACT_DEL,

    ON_STG_APPFRIENDSHIP_ADD,

    ON_STG_APPFRIENDSHIP_MOD,

    ON_STG_APPFRIENDSHIP_DEL,

    /**
     * Only the MOD id for roles is here. ON_STG_ROLE_ADD and ON_STG_ROLE_DEL sit in the
     * alphabetical block at the end, so the three do not have neighbouring ordinals.
     */
    ON_STG_ROLE_MOD,

    ON_STG_ROLEFRIENDSHIP_ADD,

    ON_STG_ROLEFRIENDSHIP_MOD,

    ON_STG_ROLEFRIENDSHIP_DEL,

    ON_STG_GAMEROLEFRIENDSHIP_ADD,

    ON_STG_GAMEROLEFRIENDSHIP_MOD,

    ON_STG_GAMEROLEFRIENDSHIP_DEL,

    ON_STG_SNSFRIENDSHIP_ADD,

    ON_STG_SNSFRIENDSHIP_MOD,

    ON_STG_SNSFRIENDSHIP_DEL,

    ON_STG_GROUPMEMBERSHIP_ADD,

    ON_STG_GROUPMEMBERSHIP_MOD,

    ON_STG_GROUPMEMBERSHIP_DEL,

    /**
     * Ordinal 29, counting the ADD, MOD, DEL runs above.
     */
    ON_STG_UNREAD_SESSION_LOAD,

    /**
     * Ordinal 30: a handler registered for it receives values()[30] in eventProc, which is this
     * constant again.
     */
    ON_PLATFORM_ACCOUNT_LOGOUT,

    /**
     * Ordinal 31, a separate id from ON_PLATFORM_ACCOUNT_LOGOUT; registering for one does not
     * deliver the other.
     */
    ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY,

    // 游戏与角色更新
    ON_UPDATE_GAME_AND_ROLE,

    // 初始化游戏角色成功
    ON_INIT_GAME_AND_ROLE_SUCCESS,

    // 初始化游戏角色失败
    ON_INIT_GAME_AND_ROLE_FAILS,

    // Camp注销
    ON_CAMP_LOGOUT,

    // 游戏当前角色切换
    ON_CURRENT_ROLE_SWITCH,

    // tab切换
    ON_SWITCH_TABBAR,

    // tab切换
    ON_SWITCH_TABBAR_BY_INDEX,

    // 资讯tab选择
    SELECT_INFO_FRAGMENT_TAB,

    // 资讯指标选择
    SELECT_INFO_TAG_TAB,

    // 资讯筛选编辑选项变化
    UPDATE_INFO_FRAGMENT_TAB,

    // 资讯筛选编辑选项更新
    UPDATE_INFO_UPDATE_TAB,

    // 接收到信鸽消息
    ON_XGPUSH_MSG,

    // 拉取角色数据失败
    ON_GET_INIT_DATA_FROM_NET_ERROR,

    // 游戏角色信息更新
    ON_GAMEINFO_UPDATE,

    // 全部好友都已更新完毕
    ON_All_FRIEND_UPDATE,

    // 聊天界面用户账号被点击
    CHAT_USER_ACCOUNT_CLICK,

    // 皮肤更新
    ON_SKIN_UPDATE,

    // 消息界面底部添加未读红点
    ADD_TIP_ON_MSG_BOTTOM_BAR,

    // 消息界面tab添加未读红点
    ADD_TIP_ON_SESSION_TAB,

    // 头像角标
    ADD_TIP_ON_HEAD_ICON,

    // 消息界面tab隐藏红点
    HIDE_TIP_ON_SESSION_TAB,

    // 消息界面底部隐藏未读红点
    HIDE_TIP_ON_MSG_BOTTOM_BAR,

    // 头像角标
    HIDE_TIP_ON_HEAD_ICON,

    // 更新好友申请列表个数照片墙页面
    UPDATE_FRIEND_APPLY_RED_POINT,

    // 侧滑关闭
    ON_SLIDE_CLOSED,

    // 视频首次分辨变更
    ON_VIDEO_QUALITY_LOADED,

    // 视频分辨变更
    ON_VIDEO_QUALITY_CHANGED,

    // 自己在群中角色（管理员，普通成员）修改
    ON_SELF_GROUP_MEMBER_MODIFY,

    // 自己所在的群被解散
    ON_SELF_GROUP_DISSOLVE,

    // 收到拉入黑名单或被移出黑名单的消息（0移出or被踢出群，1拉入黑名单，2申请加群通过，3邀请加群）
    ON_SELF_GROUP_IN_OUT_CHANGE,

    // 管理员变更
    ON_SELF_GROUP_ADMIN_MOD,

    // 新加入联赛
    ON_STG_LEAGUE_ADD,

    // 联赛管理员变化
    ON_STG_LEAGUE_MOD,

    // 退出联赛或解散联赛
    ON_STG_LEAGUE_DEL,

    // 更新联赛页面
    ON_LEAGUE_PAGE_CHANGE,

    // 直播间公聊上拉
    ON_LIVETEXT_CHAT_MOVE,

    // 左侧滑动界面变化
    ON_LEFT_SLIDE_MENU_CHANGE,

    // 打开黑市通知
    ON_OPENBLACK_WINDOW_CHANGE,

    // 打开黑市奖励提示
    ON_OPENBLACK_PUSH_MSG,

    // 如果当前页面监听，则关注或者加入联赛之后，刷新关注状态即可。
    ON_STG_OFFICIAL_ADD,

    // 如果当前页面监听，并且PLAT_ID_ATT_LEAGUE一样，则消除(关注or加入)状态,否则对方加入联赛，展示N个联赛在其中。
    ON_STG_OFFICIAL_MOD,

    // 如果当前页面监听，则消除(关注or加入)状态即可。
    ON_STG_OFFICIAL_DEL,

    // mainactivity的当前界面被移除,隐藏引导
    ON_MAINACTIVITY_HIDE_GUIDE,

    // 圈子成员被踢出
    ON_GROUP_KICK_OUT_USER,

    // 视频开始播放，暂停等状态的改变
    ON_LIVE_PLAY_INFO_CHANGE,

    // 未读会话文件夹变化信息
    ON_SESSION_FOLDER_DATA_CHANGE,

    // 会话缓存区更新
    ON_SESSION_CACHE_CHANGE,

    // 赛事页是否在当前界面显示状态改变的通知
    ON_MATCH_VISIBLE_CHANGE,

    // 点击资讯类型list，xid=4
    ON_STG_INFO_CLICKED,

    // 加权指标数据添加推送
    ON_STG_FEED_RIGHT_ADD,

    // 加权指标数据修改推送
    ON_STG_FEED_RIGHT_MOD,

    // 加权指标数据删除推送
    ON_STG_FEED_RIGHT_DEL,

    // 热点动态数据添加推送
    ON_STG_HOT_FEED_ADD,

    // 热点动态数据修改推送
    ON_STG_HOT_FEED_MOD,

    // 热点动态数据删除推送
    ON_STG_HOT_FEED_DEL,

    //切换动态列表状态
    ON_MOMENT_LIST_STATE,

    //评论列表状态改变
    ON_MOMENT_COMMENT_STATE_CHANGE,

    // 热点动态数据添加推送
    ON_STG_CIRCLE_HOT_FEED_ADD,

    // 热点动态数据修改推送
    ON_STG_CIRCLE_HOT_FEED_MOD,

    // 热点动态数据删除推送
    ON_STG_CIRCLE_HOT_FEED_DEL,

    // 圈子动态添加推送
    ON_STG_FEED_ITEM_ADD,

    // 圈子动态修改推送
    ON_STG_FEED_ITEM_MOD,

    // 圈子动态删除推送
    ON_STG_FEED_ITEM_DEL,

    // 动态隐私状态更新 如：收藏或取消收藏
    ON_STG_FEED_ITEM_PRIVACY_UPDATE,

    // 圈子动态赞修改推送
    ON_STG_FEED_LIKE_MOD,

    // 评论点赞数改变
    ON_STG_COMMENT_LIKE_MOD,

    //评论修改推送
    ON_STG_COMMENT_MOD,

    // 评论新增推送
    ON_STG_FEED_COMMENT_ADD,

    // 评论修改推送
    ON_STG_FEED_COMMENT_MOD,

    // 评论删除推送
    ON_STG_FEED_COMMENT_DEL,

    // 动态评论投票
    ON_STG_FEED_VOTE_MOD,

    // 首页评论投票
    ON_STG_FEED_COMMENT_VOTE_MOD,

    // 动态评论弹窗投票
    ON_STG_FEED_COMMENT_DO_VOTE,

    // 资讯评论投票
    ON_STG_INFO_COMMENT_VOTE_MOD,

    // 资讯评论弹窗投票
    ON_STG_INFO_COMMENT_DO_VOTE,

    // 动态转发数改变
    ON_STG_FEED_FORWARD_MOD,

    // oasis 帖子评论
    ON_STG_OASIS_COMMENT_ADD,

    // Oasis 二级评论
    ON_STG_OASIS_SECOND_COMMENT_ADD,

    // oasis 帖子评论
    ON_STG_OASIS_COMMENT_DEL,

    // Oasis 二级评论
    ON_STG_OASIS_SECOND_COMMENT_DEL,

    // oasis 帖子评论点赞
    ON_STG_OASIS_LIKE_MOD,

    // ***** ->最新
    ON_STG_OASIS_MOMENT_TAG_NEW,

    // ***** ->最热
    ON_STG_OASIS_MOMENT_TAG_HOT,

    // 话题内列表置于最热排序
    ON_STG_OASIS_TAG_SORT_HOT,

    // 话题内列表置于最新排序
    ON_STG_OASIS_TAG_SORT_NEW,

    // 话题内该排序下列表为空
    ON_STG_OASIS_TAG_EMPTY,

    // 话题内该排序下列表有加载更多数据
    ON_STG_OASIS_TAG_HAS_DATA,

    // 网络请求失败或网络无连接
    ON_STG_OASIS_NOTICE_DATA,

    // oasis直播时触发自动退出界面
    ON_STG_OASIS_EXIT_SCREEN,

    // 完成聊天直播推送
    ON_LIVEROOM_PUSH_MSG,

    // 动态添加推送
    ON_STG_MOMENT_PERSONAL_ADD,

    // 动态修改推送
    ON_STG_MOMENT_PERSONAL_MOD,

    // 动态删除推送
    ON_STG_MOMENT_PERSONAL_DEL,

    // 动态消息提醒状态更新
    ON_STG_MOMENT_NEW_MSG_TIP,

    // 圈子头像气泡点击
    ON_STG_MOMENT_NEW_MSG_READ,

    // 聊天列表VIP进入
    ON_CHAT_VIP_ENTER,

    // 聊天列表VIP退出
    ON_CHAT_VIP_EXIT,

    // 消息Tab可视状态改变
    ON_MESSAGE_TAB_VISIBLE,

    // WEB页面关闭,进入聊天
    ON_WEB_PAGE_CLOSE,

    // 短信红包已领取
    ON_REMIND_MSG_VISITED,

    // 收到短信红包
    ON_REMIND_MSG_RECEIVE,

    // 动态纯数字消息小红点
    ON_MOMENT_UNREAD_NUM,

    // 下拉刷新圈子动态数据
    ON_STG_MOMENT_NEW_MSG_REFRESH,

    // 网络状态改变
    ON_NETWORK_STATE_CHANGE,

    // 刷新feed页列表
    ON_FEED_PAGE_REFRESH,

    // 提交页返回
    ON_SUBMIT_PAGE_BACK,

    // 推 牌手与备注数据新增变化
    ON_STG_USER_REMARK_ADD,

    // 推 牌手与备注数据修改变化
    ON_STG_USER_REMARK_MOD,

    // 推 牌手与备注数据删除变化
    ON_STG_USER_REMARK_DEL,

    // 推 角色好友分组备注新增变化
    ON_STG_ROLE_REMARK_ADD,

    // 推 角色好友分组备注修改变化
    ON_STG_ROLE_REMARK_MOD,

    // 推 角色好友分组备注删除变化
    ON_STG_ROLE_REMARK_DEL,

    // 推 电话黑名单新增
    ON_STG_REJECT_PHONE_ADD,

    // 推 电话黑名单删除
    ON_STG_REJECT_PHONE_DEL,

    // 推 短信黑名单新增
    ON_STG_REJECT_MSG_ADD,

    // 推 短信黑名单删除
    ON_STG_REJECT_MSG_DEL,

    // 更新DNF数据
    ON_STG_HONOR_PIC_AVAIL,

    // 添加DNF数据
    ON_STG_HONOR_PIC_ADD,

    // 删除DNF数据
    ON_STG_HONOR_PIC_DEL,

    // DNF数据修改
    ON_STG_HONOR_PIC_MOD,

    // 修改选择角色
    ON_STG_ROLE_CHANGED,

    // 添加库数据
    ON_STG_COLUMNINFO_ADD,

    // 修改库数据
    ON_STG_COLUMNINFO_MOD,

    // 删除库数据
    ON_STG_COLUMNINFO_DEL,

    // 库数据变化
    ON_COLUMNINFO_CHANGE,

    // 订阅/推荐 模式下关闭
    ON_JOB_PATTERN_CLOSE,

    // 取消订阅库页面刷新数据
    ON_UNRSS_COLUMN_SUCCESS,

    // 订阅成功页面刷新数据
    ON_RSS_COLUMN_SUCCESS,

    // 库详情页面关闭监听
    ON_CLOSE_COLUMN_INFO_DETAIL,

    // 资讯详情页面关闭监听
    ON_CLOSE_INFORMATION_DETAIL,

    // 资讯标签文章详情页关闭
    ON_CLOSE_INFORMATION_TAGS,

    // 应援变化
    ON_CHEER_CHANGE,

    // 资料卡修改背景墙图片完成
    ON_ATTAINMENT_PIC_COMPLETE,

    // 主游戏角色变化
    ON_MAIN_ROLE_CHANGE,

    // 聊天消息提醒推送
    ON_STG_ALARM_ADD,

    /**
     * Belongs with ON_STG_ALARM_ADD above and shares its comment. Registration is per constant, so
     * a listener wanting all three alarm ids registers three times.
     */
    ON_STG_ALARM_MOD,

    /**
     * Closes the alarm run; its ordinal is one above ON_STG_ALARM_MOD.
     */
    ON_STG_ALARM_DEL,

    // 大厅圈未读点
    ON_STG_MOMENT_LOBBY_UNREAD,

    // 圈子详情页面刷新
    ON_STG_MOMENT_CIRCLE_VIEW_CREATED,

    // 分享成功
    ON_SHARE_RESULT,

    //聊天列表推荐群聊
    ON_RECOMMEND_CHAT_ROOM_UPDATE,

    //圈子订阅状态改变
    ON_JOB_SUBSCRIBE_STATE_CHANGE,

    // 切换角色成功且没有头像
    ON_ROLE_CHANGE_NOVEST,

    // 聊天窗口切换
    ON_C2C_CHANGE,

    //游戏启动时间
    GAME_START_TIME,

    // 文章详情页面关闭视频监听
    ON_ARTICLE_VIDEO_PAUSE,

    // 资讯频道改变
    ON_INFO_CHANNEL_CHANGED,

    // 播放资讯列表 视屏
    ON_INFO_LIST_VIDEO_PLAY,

    // 资讯列表视屏播放完成
    ON_INFO_LIST_VIDEO_COMPLETE,

    // 资讯点赞改变
    ON_INFO_LIKE_CHANGE,

    // 资讯收藏改变
    ON_INFO_COLLECT_CHANGE,

    // 资讯评论的点赞数改点
    ON_INFO_COMMENT_LIKE_CHANGE,

    // 关注界面关键词变化通知
    ON_KEY_SENSITIVITY_LIKE_CHANGE,

    // 关注界面关键词开启/关闭变化
    ON_KEY_SENSITIVITY_WATCH_CHANGE,

    //网络情况更改
    NET_STAT,

    //接收到别人的战区组队邀请
    ON_REGION_RECEIVE_INVITATION,

    //同意别人的战区组队邀请
    ON_REGION_AGREED_INVITATION,

    //自动匹配队友
    ON_BATTLE_AUTO_MATCH,

    /**
     * Has no comment of its own; it follows ON_BATTLE_AUTO_MATCH as a separate id.
     */
    ON_BATTLE_RECOMMEND_INVITE,

    //赛事界面一直在最顶层情况下状态变化
    ON_CONTEST_MAIN_IDLE,

    // app启动完毕
    APP_START,

    // 删除图片
    ON_MARK_PIC_DEL,

    // 添加图片
    ON_MARK_PIC_ADD,

    // 资讯tab状态改变
    ON_INFO_TAB_VISIBLE_CHANGE,

    // 建议新增
    ON_STG_SUGGEST_ADD,

    // 建议修改
    ON_STG_SUGGEST_MOD,

    // 建议删除
    ON_STG_SUGGEST_DEL,

    // 圈子添加推送
    ON_STG_CIRCLE_ADD,

    // 圈子修改推送
    ON_STG_CIRCLE_MOD,

    // 圈子删除推送
    ON_STG_CIRCLE_DEL,

    // 圈子成员添加推送
    ON_STG_CIRCLESHIP_ADD,

    // 圈子成员修改推送
    ON_STG_CIRCLESHIP_MOD,

    // 圈子成员删除推送
    ON_STG_CIRCLESHIP_DEL,

    // 圈子推荐动态添加推送
    ON_STG_RECOMMAND_FEED_ADD,

    // 圈子推荐动态修改推送
    ON_STG_RECOMMAND_FEED_MOD,

    // 圈子推荐动态删除推送
    ON_STG_RECOMMAND_FEED_DEL,

    // 圈子分享成功推送
    ON_STG_SHARE_SUCCESS,

    // 圈子第三方分享成功推送
    ON_STG_SOCIAL_SHARE_SUCCESS,

    // 圈子数据变化推送
    ON_STG_CIRCLE_DATA_CHANGE,

    // 刷新动态页面的数据，底部的导航栏在允许的时候，可以跳过来再次刷新
    ON_HOMEPAGE_TAB_DATA_CHANGE,

    // 资讯列表正在滚动中，滚动停止
    ON_INFORMATION_SCROLL_IDLE,

    // 资讯列表正在滚动中
    ON_INFORMATION_TOUCH_SCROLL,

    // 发现页面，tab切换
    ON_GALLERY_TAB_CHANGE,

    // 发现页面，切换分区
    ON_ROLE_AREA_CHANGED,

    // 侧滑导航，切换角色
    ON_ROLE_LIST_CHANGE_ROLE,

    // 资讯用户昵称
    ON_INFO_FOLLOW_USER_CHANGE,

    // 用户关系变化
    ON_USER_RELATION_CHANGE,

    // 关注页，用户搜索结果点击切换分组
    ON_SEARCH_GROUP_CHANGE,

    // 聊天界面漫评变化
    ON_USER_SPARK_CHANGE,

    // 新增侧滑item
    ON_SLIDE_MENU_ITEM_ADD,

    // 修改侧滑item
    ON_SLIDE_MENU_ITEM_MOD,

    /**
     * Sits between the slide-menu MOD and DEL ids, so those ids are not consecutive. EventCenter
     * never relies on adjacency, only on each exact ordinal.
     */
    ON_DYNAMIC_SHOW_RED_POINT,

    // 删除侧滑item
    ON_SLIDE_MENU_ITEM_DEL,

    // H5通知APP事件
    ON_JS_POST_EVENT,

    // 好友聊天通知APP 需要切换好友关系
    ON_FRIEND_SWITCH_ROLE,

    // 聊天界面获取主游戏角色信息
    ON_GET_MAIN_ROLE_INFO,

    // 漫评区设置标签
    ON_SET_MOMENT_CLASSIFY,

    // 个人中心头像/背景墙分区
    ON_SET_CLASSIFY,

    /**
     * Uncommented id placed before the special-attention, blacklist and remark change ids.
     */
    ON_DEL_FOLLOWER,

    // 特别关注状态改变
    ON_SPECIAL_ATTENTION_CHANGE,

    // 黑名单状态改变
    ON_BLACKLIST_CHANGE,

    // 分组状态改变
    ON_REMARK_CHANGE,

    // 群资料更新成功
    ON_CHAT_GROUP_CHANGE,

    // 群解散
    ON_CHAT_GROUP_DISMISS,

    // 主动退群或者被踢出群
    ON_CHAT_GROUP_LEAVE,

    // 主动加群或者被邀请、拉入群
    ON_CHAT_GROUP_JOIN,

    // 有人申请加群
    ON_CHAT_GROUP_APPLY_JOIN,

    // 隐藏个人中心进度圈
    ON_MINEPAGE_HIDEPROGRESS,

    // 隐藏个人中心亲密度
    ON_MINEPAGE_INTIMACY,

    // 个人中心用户信息更新
    ON_MINEPAGE_USERINFOCHANGE,

    // 个人中心加入黑名单
    ON_MINEPAGE_ADDBLACKLIST,

    // 个人中心移除黑名单
    ON_MINEPAGE_DELBLACKLIST,

    // 个人中心黑名单变化
    ON_MINEPAGE_BLACKLISTCHANGE,

    // 个人中心添加好友
    ON_MINEPAGE_ADDFRIEND,

    // 个人中心添加游戏好友
    ON_MINEPAGE_ADDGAMEFRIEND,

    // 个人中心删除好友
    ON_MINEPAGE_DELFRIEND,

    // 个人中心取消关注（粉丝界面）
    ON_MINEPAGE_DELFANS,

    // 个人中心好友关系变化
    ON_MINEPAGE_FRIENDSHIPCHANGE,

    // 个人中心关闭页面
    ON_MINEPAGE_CLOSEHOMEPAGE,

    // 个人中心资料卡显隐
    ON_MINEPAGE_ROLECARDCHANGE,

    // 个人中心切换角色
    ON_MINEPAGE_ROLECHANGE,

    // 个人中心优化角色列表
    ON_MINEPAGE_ROLELISTCHANGE,

    // 个人中心漫评变化
    ON_MINEPAGE_MOMENTCHANGE,

    // 个人中心游戏信息更新
    ON_MINEPAGE_UPDATEUSERINFO,

    // 聊天界面刷新底部是否显示发消息按钮
    ON_MINEPAGE_SENDMSG,

    // 聊天界面刷新底部是否显示发消息按钮，切换为无漫评
    ON_MINEPAGE_NOMOMENT,

    // 获取主播IP地理位置，机型
    ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS,

    // 获取主播昵称，头像，签名
    ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS,

    // 漫评点赞
    ON_NORMAL_LIVEROOM_DYNAMICINFO_LIKE_MOD,

    // 漫评评论
    ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_ADD,

    // 漫评修改
    ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_MOD,

    // 漫评删除
    ON_NORMAL_LIVEROOM_DYNAMICINFO_ITEM_DEL,

    /**
     * Uncommented. The comment below belongs to ON_NORMAL_LIVEROOM_DYNAMICINFO_COMMENT_DEL, not to
     * this constant.
     */
    ON_NORMAL_LIVEROOM_DYNAMICINFO_COMMENT_ADD,

    // 漫评删除
    ON_NORMAL_LIVEROOM_DYNAMICINFO_COMMENT_DEL,

    /**
     * Uncommented; it closes the ON_NORMAL_LIVEROOM_DYNAMICINFO group.
     */
    ON_NORMAL_LIVEROOM_DYNAMICINFO_LIST_STATE,

    // 删除单张照片
    ON_PHOTO_DELETE,

    // 刷新头像红点
    ON_RED_POINT_REFRESH,

    // 泳道单视频刷新
    ON_INFO_SINGLEVIDEO_REPLACE,

    // 监听bid、gtid字段变化
    ON_INFO_FOLLOW_CHANGE_RECOM_AUTHOR,

    // 减少对推荐作者的关注
    ON_RECOMM_INFO_HAS_DISLIKED,

    // 强制刷新关注用户
    ON_INFO_REFRESHA,

    // 游戏组队实时匹配开关修改
    ON_GANGUP_TEAM_OPTION_CHANGE,

    // 游戏组队游戏队伍清空
    ON_GANGUP_GAME_TEAM_CLEAR,

    // app切换前后台
    APP_TURN_INTO_FOREGROUND,

    /**
     * Shares the foreground/background comment above APP_TURN_INTO_FOREGROUND. The two are
     * distinct ids, so a listener for both transitions registers twice.
     */
    APP_TURN_INTO_BACKGROUND,

    // 需要显示将要加入的频道
    ON_ENTER_CHANNEL_CHATLIST,

    // 对战记录英雄身份卡简化模式切换
    ON_BATTLE_RECORD_ROLECARD_MODE_CHANGE,

    // 对战记录点击展开详情
    ON_BATTLE_RECORD_DETAIL_EXPEND,

    // 聊天界面解散邀请弹窗
    ON_DISMISS_INVITE_NOTIFY_DIALOG,

    // 关注用户最近观看事件推送
    ON_INFO_LASTSEEN_CLICK,

    // 个性推荐开关变更
    ON_PERSONAL_RECOMMEND_SWITCH,

    // 全局搜索切换tab
    ON_GLOBALSEARCH_CHANGE_TAB,

    // 首页Feed流添加数据
    ON_STG_TAB_FEED_ADD,

    // 首页Feed流修改数据
    ON_STG_TAB_FEED_MOD,

    // 首页Feed流删除数据
    ON_STG_TAB_FEED_DEL,

    /**
     * Follows the ON_STG_TAB_FEED run but is its own id; handlers registered for those ADD, MOD or
     * DEL ids do not receive it.
     */
    ON_STG_FEED_NOINTRESTING,

    //显示删除资讯收藏弹窗
    ON_SHOW_DEL_COLLECT_POPUP,

    //隐藏删除资讯收藏弹窗
    ON_DISMISS_DEL_COLLECT_POPUP,

    //fragment是否可见状态
    ON_FRAGMENT_SHOW,

    //非游戏界面首次查询，用于提醒对应游戏界面去刷新(游戏信息或随机一句话)
    ON_GETROLE_SUCC,

    //游戏加速结果成功通知
    ON_GAME_ACC_SUCCESS,
    //游戏加速结果不成功（超时或其他异常）
    ON_GAME_ACC_FAILED,
    //通知关闭游戏加速UI
    ON_GAME_ACC_FINISH,
    //通知需要更新游戏加速UI的信息
    ON_GAME_ACC_DATA_UPDATE,

    /**
     * Uncommented ids follow from here to ON_CHANGE_AVATAR_SUCCESSS; each is delivered only to
     * handlers registered for that exact constant.
     */
    ON_GAME_START_BTN_LONG_PRESS_CANCEL,

    ON_CALL_H5_SHARE_IMG_JS,

    ON_CHANGE_CHAT_ROLE,

    ON_LOAD_MSG_LIST_FINISH,

    /**
     * Success and failure are separate ids. Both are queued on the single event thread, so a
     * listener registered for both sees them in the order they were posted.
     */
    ON_LONG_CONNECTION_SUCCESS,
    /**
     * Its ordinal is one above ON_LONG_CONNECTION_SUCCESS.
     */
    ON_LONG_CONNECTION_FAIL,

    ON_CHANGE_AVATAR_SUCCESSS,

    //屏幕点亮
    ON_SCREEN_ON,
    //黑屏
    ON_SCREEN_OFF,
    //解锁
    ON_SCREEN_PRESENT,
    //关闭闯关
    ON_CEE_EXIT,
    //通过闯关
    ON_CEE_PASS,

    /**
     * Uncommented pair of ids, each with its own handler set.
     */
    ON_LUCKY_STAR_FRIEND_MOD,
    ON_RECOMMEND_FRIEND_SWITCH_CHANGE,

    /**
     * Uncommented pair placed before the session and contact ids.
     */
    ON_APPLY_JOIN_GROUP_NOTIFY_MOD,
    ON_REVIEW_APPLY_JOIN_GROUP,

    /**
     * Uncommented pair; each id keeps its own handler set like every other constant.
     */
    ON_SESSION_NEW_MSG_ADD,
    ON_SELECT_CONTACT,


    /**
     * The ids up to ON_COMMENT_PICK_IMG_PATH carry no comments and no typed payload; senders and
     * handlers must agree on what obj holds.
     */
    ON_QQShare_ACTIVITYRESULT,
    ON_COMMENT_LOTTERY_DISMISS,
    ON_INFORMATION_COMMENT_ADD,
    ON_MAIN_AD_REMOVE,
    ON_COMMENT_PICK_IMG_PATH,

    /**
     * Changed and closed are separate ids; each needs its own registration.
     */
    ON_CAMP_BAG_CHANGED,
    ON_CAMP_BAG_CLOSED,

    /**
     * Uncommented red-point and achievement ids; as with every constant, their payload type is
     * whatever the sender passes.
     */
    ON_MINE_RED_POINT_CHANGE,
    ON_ACHIEVEMENT_REWARD_MSG,
    ON_ACHIEVEMENT_RED_POINT_UPDATE,

    /**
     * Uncommented id placed before the storage-permission id.
     */
    ON_ACTIVITY_RESUMED,

    //申请文件读写权限
    ON_ACCESS_STORAGE_PERMISSION,

    /**
     * The ON_..._PARTNER_... ids from here to ON_REFRESH_PARTNER_EVERY_DAY_REMIND, with
     * ON_HOME_MOMENT_SETTOP after them, have no comments; each is a distinct ordinal and handler
     * set.
     */
    ON_PARTNER_REQUEST_HANDLE,
    ON_REFRESH_PARTNER_RECOMMEND,
    ON_UPDATE_PARTNER_COMPLETION,
    ON_DEL_MINE_PARTNER_REQUEST,
    ON_UPDATE_MINE_PARTNER_REQUEST_POKE_STATUS,
    ON_REFRESH_PARTNER_DETAIL,
    ON_REFRESH_PARTNER_RED_POINT,
    ON_REFRESH_PARTNER_EVERY_DAY_REMIND,
    ON_HOME_MOMENT_SETTOP,

    /**
     * The ON_CHAT_TEAM_ ids that follow are separate constants, so a listener for several of them
     * registers once per id.
     */
    ON_CHAT_TEAM_KICK_OUT,

    ON_CHAT_TEAM_DISBAND,

    ON_CHAT_TEAM_CHANGE,

    ON_CHAT_TEAM_BUTTON_CHANGE,

    ON_CHAT_TEAM_GAME_MEMBER_CHANGE,

    ON_CHAT_TEAM_MSG_ADD,

    ON_CHAT_TEAM_MSG_MOD,

    ON_CHAT_TEAM_MSG_DEL,

    /**
     * Uncommented id placed before the two ids with trailing comments.
     */
    ON_CHAT_SEND_EMOJI,

    ON_TGL_BOOST_PUSH_SUCC, // 推送招募啟示成功
    ON_SHOW_REC_GROUP_FEEDBACK,// 展示加群埋點反饋

    //群排位对战双人及排名显示变化
    GROUP_RANK_BATTLE_AUTH_UPDATE,
    //战力排名变化
    GROUP_RANK_LIKE_UPDATE,
    // 扩列排名开关变化
    FRIEND_RANK_SWITCH_UPDATE,

    ON_INFO_BUNDLE_SUBSCRIBE_CHANGE, //资讯库订阅状态变化
    /**
     * Add, delete and update are separate ids from the subscribe-change id above.
     */
    ON_INFO_BUNDLE_ADD,
    ON_INFO_BUNDLE_DEL,
    ON_INFO_BUNDLE_UPDATE,

    /**
     * The ids from here to ON_FEED_COMMENT_AUTHOR_SET_TOP are ordinary constants; only
     * ON_MESSAGE_LIKE_THANKED carries a comment.
     */
    ON_MOMENT_LIKE_THANKED,
    ON_MESSAGE_LIKE_THANKED, // 收到感谢信息
    ON_FEED_REFRESH_VISIBLE_PAGE,
    ON_FEED_FORWARD_DELETE,
    ON_FEED_COMMENT_SET_TOP,
    ON_FEED_COMMENT_AUTHOR_SET_TOP,

    // 本周跳转评论到漫评tab时，选中本周
    WEEKLY_JUMP_MOMENT_CHANGE_TAG,

    GAME_TOOLS_SWITCH_CHANGE,//游戏相关页面切换

    /**
     * Uncommented id placed between two ids that have trailing comments.
     */
    UPDATE_LOCAL_ROLE_DB,

    ON_PAUSE_VIDEO_PLAY,//停止播放视屏

    /**
     * Start and stop are posted as separate messages on the one event thread, so handlers see them
     * in send order.
     */
    ON_VOICE_RECORD_START, // 录音开始
    ON_VOICE_RECORD_STOP, // 录音结束
    ON_UPDATE_MSG_LOCAL_PATH, // 更新消息本地路径

    /**
     * Like every constant, its payload reaches handlers exactly as the sender passed it.
     */
    GIFT_REQUEST_SENT_SUCCESS, // 打赏/充值订单已支付

    // 提醒其他页面隐藏赛事tab收合列表状态
    NOTIFY_CONTEST_TEAM_PAGE_COLLAPSE,

    // Events sent by the account, team-up, channel, friend, game and moment code
    ADVERTISEMENT_ACTIVITY_FINISH,
    /**
     * The constants from ADVERTISEMENT_ACTIVITY_FINISH to the end are in alphabetical order.
     * Placing a new one alphabetically shifts the ordinals after it, which EventCenter tolerates
     * within one build.
     */
    HALL_SLIDE_STATUS,
    NOTIFY_ROOM_SEND_IMG,
    NOTIFY_ROOM_SEND_RECRUIT_MSG,
    NOTIFY_ROOM_SEND_TEAM_QUICK,
    /**
     * Uncommented, like the rest of this alphabetical block.
     */
    ON_ACCOUNT_SWITCH,
    ON_ACC_BONUS_CLOSE_CLICK,
    ON_ADD_FRIEND,
    ON_CHANNEL_CHAT_NOTIFY,
    ON_CLEAR_CHANNEL_MSG,
    ON_CLEAR_TEAM_MSG,
    ON_COMMON_ROLE_ICON_UPDATE,
    ON_DEL_FRIEND,
    ON_ENTER_CHANNEL,
    ON_GAMEFRIEND_UPDATE,
    ON_GAME_SELECT_CHANGED,
    /**
     * The ON_GANGUP_ ids here are separate from ON_GANGUP_TEAM_OPTION_CHANGE and
     * ON_GANGUP_GAME_TEAM_CLEAR declared earlier.
     */
    ON_GANGUP_GAME_TEAM_CREATE,
    ON_GANGUP_TEAM_CHANGE,
    ON_GANGUP_TEAM_CREATE,
    ON_GANGUP_TEAM_DISMISS,
    ON_GANGUP_TEAM_INIT,
    ON_GANGUP_TEAM_KICK,
    ON_GANGUP_TEAM_MODE_CFG_CHANGE,
    ON_GANGUP_TEAM_NOTIFY_START_GAME,
    ON_MINEPAGE_CLOSEROLEMANAGE,
    ON_NEW_MOMENT_TIP,
    ON_NORMAL_LIVEROOM_ANCHOR_SET_INSTEREST,
    ON_NORMAL_LIVEROOM_ANCHOR_SET_UNINSTEREST,
    ON_REFRESH_USER_INFO_ALL_DONE,
    ON_SEND_MESSAGE_DELAY_CHANGE,
    ON_SEND_PHOTO_DELAY_CHANGE,
    ON_STG_FRIEND_MOMENT_LAST_MOMENTID,
    ON_STG_GAME_ADD,
    ON_STG_GAME_DEL,
    ON_STG_GAME_MOD,
    ON_STG_MOMENT_HOMEPAGE_ENTER,
    ON_STG_MOMENT_SLIDER_ENTER,
    /**
     * The _V2 ids are distinct from ON_STG_MSG_ADD and ON_STG_MSG_MOD at the top; handlers for one
     * are not called for the other.
     */
    ON_STG_MSG_ADD_V2,
    ON_STG_MSG_MOD_V2,
    ON_STG_ROLE_ADD,
    ON_STG_ROLE_DEL,
    ON_TOOLBOX_CHANGE_SIZE,
    /**
     * Last constant and so the highest ordinal. No semicolon is needed because the enum has no
     * body after its constants.
     */
    SHOW_ADVERTISEMENT
}
