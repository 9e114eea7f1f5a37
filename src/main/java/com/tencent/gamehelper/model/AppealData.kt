/*
 * Data models for the account appeal flow, all but ValidIdentityRsp Serializable. BaseAppealReq
 * carries the four credential fields shared by every appeal request. SubmitAppealReq and
 * ValidIdentityReq extend it, and their companion factories build a new request from an existing
 * base request by copying those fields. LastAppealInfo is the display payload, nesting the latest
 * AppealBrief and an optional BanInfo. The two enums give the integer ids stored in the plain Int
 * fields appealStatus and identityType.
 */
package com.tencent.gamehelper.model

import java.io.Serializable

/**
 * 处理申诉接口请求
 */
class AppealData {

    /**
     * 申诉相关请求的公共字段
     */
    open class BaseAppealReq : Serializable {
        /*
         * 渠道access_token
         */
        var accessToken : String = ""

        /*
         * 平台：wechat，qq，tgp( 对应legacy登录)，guest(游客)
         */
        var loginType : String = ""

        /*
         *平台uid（非渠道uid）
         */
        var appOpenid : String = ""

        /*
         * 用户openid代码
         */
        var code : String = ""
    }

    /**
     * 最近一次的申诉信息,服务于展示页（提交前，提交中，提交后）界面。。。
     */
    class LastAppealInfo : Serializable {
        /*
         * 申诉最新信息
         */
        var appealBrief : AppealBrief? = null

        /*
         * 封禁信息，没有的时候为null
         */
        var banInfo : BanInfo? = null

        /*
         * 实名认证结果 0：未实名；1：实名成功；2：实名失败
         */
        var isIdentified : Int = 0

        /*
         * 昵称
         */
        var nickname : String = ""

        /*
         * 封禁时，渠道关联的qq uid
         */
        var uin : String = ""

        /*
         * 当前userId的服务器时间戳
         */
        var serverTime : Long = 0

        /*
         * 用户对应的唯一userId
         */
        var userId : Long = 0
    }

    /**
     * 最近一次的申诉简要信息，包括申诉原因，申诉状态，申诉时间等
     */
    class AppealBrief : Serializable {
        /*
         * 申诉时：手机 拥有的qq uin
         */
        var uin : String = ""

        /*
         * 申诉时，设备上渠道的openid
         */
        var appOpenid : String = ""

        /*
         * 申诉理由描述
         */
        var appealDesc : String = ""

        /*
         * 申诉时间
         */
        var appealTime : Long = 0

        /*
         * 申诉时，用户上传的申诉图片链接地址列表，url数组字符串，使用","拼接
         */
        var appealImgUrls : String = ""

        /*
         * 申诉处理时间，如果为0，那么表明申诉还未被处理
         */
        var judgeTime : Long = 0

        /*
         * 申诉时对应的userId
         */
        var userId : Long = 0

        /*
         * 申诉状态
         */
        var appealStatus : Int = APPEAL_STATUS.APPEAL_STATUS_INIT.id
    }

    /**
     * 封禁信息
     */
    class BanInfo : Serializable {
        /*
         * 封禁的的理由，不一定有
         */
        var banReason : String = ""

        /*
         * 封禁的时长，0：表示永久封禁
         */
        var banDuration : Long = 0

        /*
         * 封禁的时间
         */
        var banTime : Long = 0
    }

    /*
     * 申诉进度
     */
    enum class APPEAL_STATUS(val id: Int) {
        /**
         * AppealBrief.appealStatus holds these ids as plain Ints, not the enum, so a status is
         * found by comparing ids; the default there is 0, INIT.
         */
        APPEAL_STATUS_INIT(0), //初始态
        APPEAL_STATUS_SUBMITTED(1), //已提交，待受理
        APPEAL_STATUS_ALLOWED(2), //待实名，实名的游戏有
        APPEAL_STATUS_PASSED(3), //申诉通过，返回登录地址
        APPEAL_STATUS_DENIED(4) //申诉拒绝
    }

    /**
     * 提交申诉需要请求的包
     */
    class SubmitAppealReq : BaseAppealReq() {
        /*
         * 申诉理由描述
         */
        var appealDesc : String = ""

        /*
         * 申诉时，用户上传的申诉图片链接地址列表，url数组字符串，使用","拼接
         */
        var appealImgUrls : String = ""

        companion object {
            /**
             * Copies only loginType, accessToken, appOpenid and code. appealDesc and appealImgUrls
             * stay empty for the caller to fill, and a field added to BaseAppealReq must also be
             * copied here.
             */
            fun getSubmitReq(req: BaseAppealReq): SubmitAppealReq {
                var accountReq = SubmitAppealReq()
                accountReq.loginType = req.loginType
                accountReq.accessToken = req.accessToken
                accountReq.appOpenid = req.appOpenid
                accountReq.code = req.code
                return accountReq
            }
        }
    }

    /**
     * 实名认证需要的信息
     */
    class ValidIdentityReq : BaseAppealReq() {

        /*
         * 个人信息；姓名
         */
        var name : String = ""

        /*
         * 个人信息：各个证件的号码
         */
        var identityId : String = ""

        /*
         * 对应的证件类型
         */
        var identityType : Int = CERT_TYPE.CERT_TYPE_CS_CHINA_ID.id

        companion object {
            /**
             * Same copy of the four base fields. name and identityId start empty, and identityType
             * starts at CERT_TYPE_CS_CHINA_ID's id, 0, until the caller sets them.
             */
            fun getValidIdentityReq(req: BaseAppealReq): ValidIdentityReq {
                var accountReq = ValidIdentityReq()
                accountReq.loginType = req.loginType
                accountReq.accessToken = req.accessToken
                accountReq.appOpenid = req.appOpenid
                accountReq.code = req.code
                return accountReq
            }
        }
    }

    /**
     * 实名时的响应包
     */
    class ValidIdentityRsp {
        /**
         * 当前userId的服务器时间戳
         */
        var serverTime : Long = 0
        /**
         * 用户对应的唯一userId
         */
        var userId : Long = 0
    }

    /**
     * ValidIdentityReq.identityType stores one of these ids, not the enum constant itself.
     */
    enum class CERT_TYPE(val id : Int){
        CERT_TYPE_CS_CHINA_ID(0) ,                //中国大陆居民-身份证
        CERT_TYPE_CS_CHINA_PASSPORT(1) ,
        CERT_TYPE_CS_MAINLAND_TRAVEL_PERMIT(2) ,  //中国大陆居民-台湾通行证
        CERT_TYPE_CS_FOREIGNER_PERMANENT_RESIDENT(3),//外国人&港澳台居民-外国人永久居留身份证/港澳台居民居住证
    }
}
