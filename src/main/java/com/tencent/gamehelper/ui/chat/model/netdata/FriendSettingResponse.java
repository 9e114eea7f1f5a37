package com.tencent.gamehelper.ui.chat.model.netdata;

import java.util.ArrayList;

public class FriendSettingResponse {
    /**
     * {
     * "friendInfo":{
     * "userId": 123123455,
     * //用户ID
     * "nickname": "这是昵称",
     * //昵称
     * "avatar": "http://xxxx",
     * //头像（URI）
     * "sex": 1,
     * //性别 1 为男 2 为女
     * "hideSex": 1,
     * //隐藏性别，仅给自己看
     * "platform": 0,
     * //IOS:0 Android:1
     * "isValid": -1,
     * // 6：非有效好友关系（只有返回了roleName才表示显示角色备注） -1：无关系，0:已提交请求，1:有效关系 (如果is_valid为 6,1, 则对好友备注进行显示)
     * "roleName": "我是大帅比",
     * //角色备注
     * "roleDesc": "女朋友"
     * //角色 备注
     * },
     * "intimacyInfo":{
     * "intimacyRelation": 2,
     * //亲密关系 2:已成为好友,3:好友值30,4:好友值50,5:好友值70,6:好友值90,7:好友值110
     * "becomeFriendTime":"XXXX-XX-XX", //成为好友的时间
     * "textColor":"#fede00", //文字颜色
     * "icon":"https://xxx",//图片
     * "relationDesc":"好友"
     * }
     * }
     */

    public FriendInfo friendInfo;

    /**
     * A non-static inner class, so every instance needs an enclosing FriendSettingResponse.
     */
    public class FriendInfo {
        public long userId;
        public String nickname;
        public String avatar;
        /**
         * 性别 1 为男 2 为女
         */
        public int sex;
        /**
         * 角色隐藏性别时，等于0，其余时候为传入的值（sex）
         */
        public int hideSex;
        /**
         * Ios:0 Android: 1
         */
        public int platform;
        /**
         * 是否有效 6：非有效好友关系 -1：无关系，0:已提交请求，1:有效关系
         */
        public int isValid;
        public String roleDesc;
        public String roleName;
        // 认证小图标显示哪个游戏,说明文案
        public int certStyle;// 认证类型，1:英雄 2:专业认证
        public String certDesc;// 英雄 说明文案（也即角色的名称！）
    }

    public IntimacyInfo intimacyInfo;

    /**
     * A non-static inner class, like FriendInfo. relationDesc holds text, while intimacy is a
     * separate int.
     */
    public class IntimacyInfo {
        public int intimacyRelation;
        public String becomeFriendTime;
        public String textColor;
        /**
         * 好友关系等级图标
         */
        public String icon;
        /**
         * 好友值
         */
        public String relationDesc;
        public int intimacy;

    }

    public ArrayList<RoleInfo> roleInfos;

    /**
     * A non-static inner class. The add, notify and receive codes are only settable under some
     * roleFriendType values, as the note above describes.
     */
    public class RoleInfo {
        /**
         * 角色添加类型，0：互为好友关系（屏蔽列表、申请添加中、双方为好友）--权限分类1；1：主动申请--权限分类2；2：被动接收--权限分类3；3：无关系--权限分类4
         */
        public int roleFriendType;//权限分类1：无法收消息，无法修改「个人资料卡」为「个人信息」；修改消息通知和空间访问权限（增加了一个「本条通知只显示消息内容」分组）
        //权限分类2：消息缩略展示，无法收消息，默认个人资料；修改消息通知和空间访问权限（增加了一个「本条通知只显示消息内容」分组）
        //权限分类3：（消息收益、空间访问是子选项）同意添加邀请，默认个人信息；不能设置vest、add、notify，默认为0；
        //权限分类4（消息收益、空间访问是子选项）：添加好友（空间访问子选项），默认个人信息；默认本条通知只显示消息内容
        public String roleName;
        public String roleDesc;
        public long roleId;
        public String uin;
        public String icon;
        public boolean isMainUin;

        /**
         * 账号类型
         */
        public String uinType;
        /**
         * 大区域
         */
        public String areaName;
        /**
         * 大区域Id
         */
        public int areaId;
        /**
         * 小区域
         */
        public String serverName;
        /**
         * 小区域Id
         */
        public int serverId;
        public int gameId;
        public int isPcOnline;
        /**
         * 好友类型(0：非游戏好友，1：游戏好友)
         */
        public int isGameFriend;
        /**
         * 接收 添加好友 1：不允许 0：允许
         */
        public int add;
        /**
         * 接收 消息通知 1：仅yoyo通知消息本身，2：不通知，0：默认通知消息
         */
        public int notify;
        /**
         * 接收 空间探测 3:对方可探测我的yoyo空间,1:对方不可探测我的yoyo空间,0:对方默认允许探测我的yoyo空间
         */
        public int receive;
        /**
         * Per the roleFriendType note, vest, add and notify stay 0 for type 2.
         */
        public int vest;
        public int level;
        public int online;
        /**
         * 角色状态
         * 1.在线、2.离开 、3.闲着、4.游戏中、 5.对战中、6.房间中、7.战队中、8.观战中、9. 教学中、10.断开连接
         */
        public String gameStatus;
    }

    public int shield;

    public TeamInfo teamInfo;

    /**
     * A non-static inner class. EscapeTeamInfo below is static and can be built without a
     * response.
     */
    public class TeamInfo {
        /**
         * 最大连胜
         */
        public int winTimes;
        /**
         * 组队次数
         */
        public int teamUpTimes;
        /**
         * 游戏时长
         */
        public int gamePlayTime;
        /**
         * 获得评分
         */
        public int getRating;
    }

    // 默认为对战
    public int recentModeType = 0;
    // 最近
    public EscapeTeamInfo escapeTeamInfo;

    /**
     * Static, with every counter starting at 0, so an absent block reads as all zero.
     */
    public static class EscapeTeamInfo {
        /**
         * 组队次数, 默认为0
         */
        public int teamUpTimes = 0;
        /**
         * 最大连胜，默认为0
         */
        public int winTimes = 0;
        /**
         * 历史累计收入，默认为0
         */
        public long incomeSum = 0;
        /**
         * 游戏时长，默认为0
         */
        public int gamePlayTime = 0;
    }
}
