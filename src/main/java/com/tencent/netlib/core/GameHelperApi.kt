/*
 * Declares a Retrofit service interface in which every method describes one POST endpoint on the
 * backend and returns a Call whose payload is wrapped in the shared Result type. Nothing is sent
 * when a method is invoked; the Call only goes out on execute() or enqueue(), and each Call object
 * can be run once, so a retry needs clone() or a fresh method call. Most methods take a single
 * typed object through @Body, and the converter configured on the Retrofit instance serializes it.
 * A few take a raw HashMap instead, and one takes a runtime URL with form fields. The methods
 * share no state and need no particular call order among themselves.
 */
package com.tencent.netlib.core

import com.tencent.g4p.gamesetting.net.GameSettingList
import com.tencent.g4p.infobundle.model.AddInfoToBundle
import com.tencent.g4p.infobundle.model.CreateInfoBundle
import com.tencent.g4p.infobundle.model.DelInfoFromBundle
import com.tencent.g4p.infobundle.model.DisbandInfoBundle
import com.tencent.g4p.infobundle.model.GetInfoBundleDetail
import com.tencent.g4p.infobundle.model.GetListInfoOfBundle
import com.tencent.g4p.infobundle.model.GetSubInfoBundles
import com.tencent.g4p.infobundle.model.GetUserInfoBundles
import com.tencent.g4p.infobundle.model.InfoBundleDetail
import com.tencent.g4p.infobundle.model.SubInfoBundle
import com.tencent.g4p.infobundle.model.UpdateInfoBundle
import com.tencent.g4p.minepage.protocol.GetConfig
import com.tencent.g4p.minepage.protocol.SetSyncGameChatConfig
import com.tencent.g4p.square.net.GroupScreenRequest
import com.tencent.g4p.square.net.GroupScreenResponse
import com.tencent.g4p.square.net.GroupSquareResponse
import com.tencent.g4p.square.net.GroupSquraRequest
import com.tencent.gamehelper.model.AppealData
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.ServerTaskProtocol
import com.tencent.gamehelper.model.SparkItem
import com.tencent.gamehelper.model.UserBinding
import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels
import com.tencent.gamehelper.ui.chat.model.FriendRank
import com.tencent.gamehelper.ui.chat.model.im.IMGroupRank
import com.tencent.gamehelper.ui.chat.model.netdata.FriendSettingRequest
import com.tencent.gamehelper.ui.chat.model.netdata.FriendSettingResponse
import com.tencent.gamehelper.ui.handbook.home.net.point.GetPointsRequest
import com.tencent.gamehelper.ui.handbook.home.net.point.PointsResponse
import com.tencent.gamehelper.ui.handbook.home.net.season.HandBookRequest
import com.tencent.gamehelper.ui.handbook.home.net.season.SeasonPassDataResponse
import com.tencent.gamehelper.ui.handbook.home.net.weekly.SeasonTaskDataResponse
import com.tencent.gamehelper.ui.handbook.home.net.weekly.SeasonTaskNotiResponse
import com.tencent.gamehelper.ui.handbook.home.net.weekly.WeeklyTaskNotiRequest
import com.tencent.gamehelper.ui.handbook.home.net.weekly.WeeklyTaskRequest
import com.tencent.gamehelper.ui.information.protocol.SetTopInfoComment
import com.tencent.gamehelper.ui.login.net.GetPersonalAuthRequest
import com.tencent.gamehelper.ui.login.net.GetPersonalAuthResponse
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistRequest
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse
import com.tencent.gamehelper.ui.moment2.InfoVoteDelegate
import com.tencent.gamehelper.ui.moment2.protocol.SetTopComment
import com.tencent.gamehelper.ui.peak.net.PeakCityRequest
import com.tencent.gamehelper.ui.peak.net.PeakCityResponse
import com.tencent.gamehelper.ui.peak.net.PeakListRequest
import com.tencent.gamehelper.ui.peak.net.PeakListResponse
import com.tencent.gamehelper.ui.personhomepage.net.ClearVisit
import com.tencent.gamehelper.ui.product.net.GMallBuyReq
import com.tencent.gamehelper.ui.product.net.GMallBuyRsp
import com.tencent.gamehelper.ui.product.net.GMallConfigInfoRequest
import com.tencent.gamehelper.ui.product.net.GMallConfigInfoResponse
import com.tencent.gamehelper.ui.product.net.GMallDetailInfoRequest
import com.tencent.gamehelper.ui.product.net.GMallDetailInfoResponse
import com.tencent.gamehelper.ui.product.net.GMallQueryBalanceReq
import com.tencent.gamehelper.ui.product.net.GMallQueryBalanceResponse
import com.tencent.gamehelper.ui.protocol.RecoOasisTopicMoment
import com.tencent.gamehelper.ui.protocol.RecoOasisWorkMoment
import com.tencent.gamehelper.ui.protocol.RecoTopicMoment
import com.tencent.gamehelper.ui.screen.model.ScreenGetCombinedTab
import com.tencent.gamehelper.ui.screen.model.ScreenGetLiveTab
import com.tencent.gamehelper.ui.screen.model.ScreenGetLobbyTab
import com.tencent.gamehelper.ui.screen.model.ScreenGetMainPage
import com.tencent.gamehelper.ui.screen.model.ScreenGetPeakReplayTab
import com.tencent.gamehelper.ui.strategy.net.StrategyHomePageRequest
import com.tencent.gamehelper.ui.strategy.net.StrategyHomePageResponse
import com.tencent.gamehelper.ui.strategy.net.StrategyList
import com.tencent.gamehelper.ui.strategy.net.StrategyStationPageRequest
import com.tencent.gamehelper.ui.teenager.net.ChangePasswordRequest
import com.tencent.gamehelper.ui.teenager.net.CheckFaceResultRequest
import com.tencent.gamehelper.ui.teenager.net.CheckFaceResultResponse
import com.tencent.gamehelper.ui.teenager.net.CloseTeenagerRequest
import com.tencent.gamehelper.ui.teenager.net.CloseTeenagerResponse
import com.tencent.gamehelper.ui.teenager.net.GetFaceUrlRequest
import com.tencent.gamehelper.ui.teenager.net.GetFaceUrlResponse
import com.tencent.gamehelper.ui.teenager.net.TeenagerNoticeRequest
import com.tencent.gamehelper.ui.teenager.net.TeenagerNoticeResponse
import com.tencent.gamehelper.ui.teenager.net.TeenagerPasswordRequest
import com.tencent.gamehelper.ui.teenager.net.TeenagerReportRequest
import com.tencent.gamehelper.ui.teenager.net.VerifyPasswordRequest
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.netlib.common.Result
import com.tencent.netlib.demo.bean.CalendarRequest
import com.tencent.netlib.demo.bean.CalendarResponse
import com.tencent.netlib.model.CreateVote
import com.tencent.netlib.model.DelVote
import com.tencent.netlib.model.GetAnnouncementList
import com.tencent.netlib.model.GetAuthorArticles
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetAuthorSummaryData
import com.tencent.netlib.model.GetBoostticketHome
import com.tencent.netlib.model.GetBoostticketList
import com.tencent.netlib.model.GetInfoBoostDetail
import com.tencent.netlib.model.GetInfoBoostTips
import com.tencent.netlib.model.GetInfoGoodsData
import com.tencent.netlib.model.GetInfoGoodsList
import com.tencent.netlib.model.GetInfoboostRecords
import com.tencent.netlib.model.GetInfosSummaryData
import com.tencent.netlib.model.GetUsableBoostInfos
import com.tencent.netlib.model.GetUserAutoReply
import com.tencent.netlib.model.SetUserAutoReply
import com.tencent.netlib.model.TopUserMoment

import java.util.HashMap
import java.util.Map

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface GameHelperApi {

    /**
     * 获取榜单信息接口
     */
    @POST("/game/getfriendranklist")
    fun getFriendRankList(@Body req: FriendRank.ListReq): Call<Result<FriendRank.ListResp>>

    /**
     * 获取榜单详细信息接口
     */
    @POST("/game/getfriendrankinfo")
    fun getFriendRankInfo(@Body req: FriendRank.InfoReq): Call<Result<FriendRank.InfoResp>>


    /**
     * 切换榜单接口
     */
    @POST("/game/friendrankswitch")
    fun friendRankSwitch(@Body req: FriendRank.SwitchReq): Call<Result<FriendRank.SwitchResp>>

    /**
     * 好友榜点赞接口
     */
    @POST("/game/friendranklike")
    fun friendRankLike(@Body req: FriendRank.LikeReq): Call<Result<FriendRank.LikeResp>>

    /**
     * 群成员排名点赞
     */
    @POST("/game/group/ranklike.php")
    fun getGroupRankLike(@Body req: IMGroupRank.LikeReq): Call<Result<IMGroupRank.LikeResp>>

    /**
     * 群成员排名列表
     */
    @POST("/game/group/rank.php")
    fun getGroupRank(@Body req: IMGroupRank.Req): Call<Result<IMGroupRank.Resp>>

    /**
     * 获取服务器任务接口
     */
    @POST("/trpc/pushsvr/getclienttask")
    fun getClientTask(@Body req: ServerTaskProtocol.GetClientTaskRequest): Call<Result<ServerTaskProtocol.GetClientTaskResponse>>

    /**
     * 设置服务器任务完成状态接口
     */
    @POST("/trpc/pushsvr/setclienttaskstatus")
    fun setClientTaskStatus(@Body req: ServerTaskProtocol.SetClientTaskStatusRequest): Call<Result<ServerTaskProtocol.SetClientTaskStatusResponse>>

    /**
     * 赞赏礼物 tab 列表获取
     */
    @POST("/trpc/giftsvr/getgifttabs")
    fun getGiftTabs(@Body req: GiftNetModels.EmptyRequest): Call<Result<GiftNetModels.GetGiftTabsResponse>>

    /**
     * 赞赏礼物列表分页获取
     */
    @POST("/trpc/giftsvr/getgiftlistbytab")
    fun getGiftListByTab(@Body req: GiftNetModels.GetGiftListByTabRequest): Call<Result<GiftNetModels.GetGiftListByTabResponse>>

    /**
     * 赞赏礼物消息列表分页获取
     */
    @POST("/trpc/giftsvr/getgiftmessages")
    fun getGiftMessages(@Body req: GiftNetModels.GetGiftMessagesRequest): Call<Result<GiftNetModels.GetGiftMessagesResponse>>

    /**
     * 赞赏礼物赠送
     */
    @POST("/trpc/giftsvr/sendgift")
    fun sendGift(@Body req: GiftNetModels.SendGiftRequest): Call<Result<GiftNetModels.SendGiftResponse>>

    /**
     * 赞赏礼物发送列表分页获取
     */
    @POST("/trpc/giftsvr/getsendrecords")
    fun getSendRecords(@Body req: GiftNetModels.RecordPageRequest): Call<Result<GiftNetModels.GetSendRecordsResponse>>

    /**
     * 赞赏礼物接受列表分页获取
     */
    @POST("/trpc/giftsvr/getreceivedrecords")
    fun getReceivedRecords(@Body req: GiftNetModels.RecordPageRequest): Call<Result<GiftNetModels.GetReceivedRecordsResponse>>

    /**
     * 赞赏礼物请求列表分页获取
     */
    @POST("/trpc/giftsvr/getrequestrecords")
    fun getRequestRecords(@Body req: GiftNetModels.RecordPageRequest): Call<Result<GiftNetModels.GetRequestRecordsResponse>>

    /**
     * 赞赏礼物发送详情
     */
    @POST("/trpc/giftsvr/getsendrecord")
    fun getSendRecord(@Body req: GiftNetModels.GetSendRecordRequest): Call<Result<GiftNetModels.GetSendRecordResponse>>

    /**
     * 赞赏礼物请求详情
     */
    @POST("/trpc/giftsvr/getrequestrecord")
    fun getRequestRecord(@Body req: GiftNetModels.GetRequestRecordRequest): Call<Result<GiftNetModels.GetRequestRecordResponse>>

    /**
     * 赞赏礼物请求礼物
     */
    @POST("/trpc/giftsvr/requestgift")
    fun requestGift(@Body req: GiftNetModels.RequestGiftRequest): Call<Result<GiftNetModels.RequestGiftResponse>>

    /**
     * 获取开关配置.
     */
    @POST("/user/getconfig")
    fun getConfig(@Body req: GetConfig.Request): Call<Result<GetConfig.Response>>

    /**
     * 设置同步游戏聊天开关接口.
     */
    @POST("/user/setconfig")
    fun setSyncGameChatConfig(@Body req: SetSyncGameChatConfig.Request): Call<Result<SetSyncGameChatConfig.Response>>


    /**
     * 设置信息评论置顶.
     */
    @POST("/game/settopinfocomment")
    fun setTopInfoComment(@Body req: SetTopInfoComment.Request): Call<Result<SetTopInfoComment.Response>>

    /**
     * 获取消息归集数据
     */
    @POST("/game/getuserinfobundles")
    fun getUserInfoBundles(@Body req: GetUserInfoBundles.Request): Call<Result<GetUserInfoBundles.Response>>

    /**
     * 获取消息归集子项
     */
    @POST("/game/getsubinfobundles")
    fun getSubInfoBundles(@Body req: GetSubInfoBundles.Request): Call<Result<GetSubInfoBundles.Response>>

    /**
     * 新建消息归集
     */
    @POST("/game/createinfobundle")
    fun createInfoBundle(@Body req: CreateInfoBundle.Request): Call<Result<CreateInfoBundle.Response>>

    /**
     * 消息归集详情
     */
    @POST("/game/getinfobundledetail")
    fun getInfoBundleDetail(@Body req: GetInfoBundleDetail.Request): Call<Result<InfoBundleDetail>>

    /**
     * 修改消息归集(增加消息)
     */
    @POST("/game/addinfotobundle")
    fun addInfoToBundle(@Body req: AddInfoToBundle.Request): Call<Result<AddInfoToBundle.Response>>

    /**
     * 修改消息归集(移除消息)
     */
    @POST("/game/delinfofrombundle")
    fun delInfoFromBundle(@Body req: DelInfoFromBundle.Request): Call<Result<DelInfoFromBundle.Response>>

    /**
     * 更新消息归集
     */
    @POST("/game/updateinfobundle")
    fun updateInfoBundle(@Body req: UpdateInfoBundle.Request): Call<Result<UpdateInfoBundle.Response>>

    /**
     * 解散消息归集
     */
    @POST("/game/disbandinfobundle")
    fun disbandInfoBundle(@Body req: DisbandInfoBundle.Request): Call<Result<DisbandInfoBundle.Response>>

    /**
     * 获取消息归集子项
     */
    @POST("/game/listinfoofbundle")
    fun getListInfoOfBundle(@Body req: GetListInfoOfBundle.Request): Call<Result<GetListInfoOfBundle.Response>>

    /**
     * 订阅消息归集
     */
    @POST("/game/subinfobundle")
    fun subInfoBundle(@Body req: SubInfoBundle.Request): Call<Result<Boolean>>

    /**
     * 话题候补模块置顶接口
     */
    @POST("moment/implicitrecotopicmoment")
    fun recoImplicitTopicMoment(@Body req: RecoTopicMoment.Request): Call<Result<RecoTopicMoment.Response>>

    /**
     * 全部动态置顶
     */
    @POST("/moment/topusermoment")
    fun topUserMoment(@Body req: TopUserMoment.Request): Call<Result<TopUserMoment.Response>>

    /**
     * 话题模块置顶接口
     */
    @POST("moment/recotopicmoment")
    fun recoTopicMoment(@Body req: RecoTopicMoment.Request): Call<Result<RecoTopicMoment.Response>>

    /**
     * 获取小包信息接口
     */
    @POST("/game/getusableboostinfos")
    fun getUsableBoostInfos(@Body req: GetUsableBoostInfos.Request): Call<Result<GetUsableBoostInfos.Response>>

    /**
     * 获取小包助力记录接口
     */
    @POST("/game/getinfoboostrecords")
    fun getInfoBoostRecords(@Body req: GetInfoboostRecords.Request): Call<Result<GetInfoboostRecords.Response>>

    /**
     * 获取小包帮助接口
     */
    @POST("/game/getinfoboosttips")
    fun getInfoBoostTips(@Body req: GetInfoBoostTips.Request): Call<Result<GetInfoBoostTips.Response>>

    /**
     * 获取小包详情接口
     */
    @POST("/game/getinfoboostdetail")
    fun getInfoBoostDetail(@Body req: GetInfoBoostDetail.Request): Call<Result<GetInfoBoostDetail.Response>>

    /**
     * 设置管家自动回复
     */
    @POST("/user/setuserautoreply")
    fun setUserAutoReply(@Body req: SetUserAutoReply.Request): Call<Result<SetUserAutoReply.Response>>

    /**
     * 获取管家自动回复
     */
    @POST("/user/getuserautoreply")
    fun getUserAutoReply(@Body req: GetUserAutoReply.Request): Call<Result<GetUserAutoReply.Response>>

    /**
     * 信息创建投票
     */
    @POST("moment/createvote")
    fun createVote(@Body req: CreateVote.Request): Call<Result<CreateVote.Response>>

    /**
     * 评论创建投票
     */
    @POST("moment/createdyvote")
    fun createCommentVote(@Body req: CreateVote.CommentRequest): Call<Result<CreateVote.Response>>

    /**
     * 信息创建评论创建投票
     */
    @POST("game/createdyvote")
    fun infoCreateCommentVote(@Body req: CreateVote.InfoCommentRequest): Call<Result<CreateVote.Response>>

    /**
     * 信息删除投票
     */
    @POST("moment/delvote")
    fun delVote(@Body req: DelVote.Request): Call<Result<DelVote.Response>>

    /**
     * 信息删除评论投票
     */
    @POST("/moment/deldyvote")
    fun delCommentVote(@Body req: DelVote.Request): Call<Result<DelVote.Response>>

    /**
     * 信息删除评论投票
     */
    @POST("game/deldyvote")
    fun infoDelCommentVote(@Body req: DelVote.Request): Call<Result<DelVote.Response>>

    /**
     * 信息用户投票
     */
    @POST("game/uservote")
    fun infoUserVote(@Body req: InfoVoteDelegate.UserVoteRequest): Call<Result<InfoVoteDelegate.Response>>

    /**
     * 信息用户取消投票
     */
    @POST("game/usercancelvote")
    fun infoUserCancelVote(@Body req: InfoVoteDelegate.UserCancelVoteRequest): Call<Result<InfoVoteDelegate.Response>>

    /**
     * 清空历史浏览记录
     */
    @POST("user/clearvisit")
    fun clearVisit(@Body req: ClearVisit.Request): Call<Result<ClearVisit.Response>>

    /**
     * 设置评论置顶.
     */
    @POST("/moment/settopcomment")
    fun setTopComment(@Body req: SetTopComment.Request): Call<Result<SetTopComment.Response>>

    /**
     * 获取公告列表接口
     */
    @POST("/game/getannouncementlist")
    fun getAnnouncementList(@Body req: GetAnnouncementList.Request): Call<Result<GetAnnouncementList.Response>>

    /**
     * 获取作者专属推荐接口
     */
    @POST("/game/gettglarticles")
    fun getAuthorArticles(@Body req: GetAuthorArticles.Request): Call<Result<GetAuthorArticles.Response>>

    /**
     * 获取作者个人首页接口
     */
    @POST("/user/getauthorcenthome")
    fun getAuthorCenterHome(@Body req: GetAuthorCenterHome.Request): Call<Result<GetAuthorCenterHome.Response>>

    /**
     * 获取作者数据总览接口
     */
    @POST("/user/getauthorsummarydata")
    fun getAuthorSummaryData(@Body req: GetAuthorSummaryData.Request): Call<Result<GetAuthorSummaryData.Response>>

    /**
     * 获取信息商品数据接口
     */
    @POST("/user/getinfogoodsdata")
    fun getInfoGoodsData(@Body req: GetInfoGoodsData.Request): Call<Result<GetInfoGoodsData.Response>>

    /**
     * 获取信息商品数据列表接口
     */
    @POST("/mall/getauthorgoodslist")
    fun getInfoGoodsList(@Body req: GetInfoGoodsList.Request): Call<Result<GetInfoGoodsList.Response>>

    /**
     * 获取信息数据总览接口
     */
    @POST("/user/getinfosummarydata")
    fun getInfosSummaryData(@Body req: GetInfosSummaryData.Request): Call<Result<GetInfosSummaryData.Response>>

    /**
     * 获取助力票首页数据接口
     */
    @POST("/game/getboosttickethome")
    fun getBoostticketHome(@Body req: GetBoostticketHome.Request): Call<Result<GetBoostticketHome.Response>>

    /**
     * 获取助力票列表接口
     */
    @POST("/game/getboostticketlist")
    fun getBoostticketList(@Body req: GetBoostticketList.Request): Call<Result<GetBoostticketList.Response>>

    /**
     * 关联账号
     */
    @POST("/user/associateaccount")
    fun associateAccount(@Body request: UserBinding.AssociateAccountRequest): Call<Result<UserBinding.AssociateAccountRsp>>

    /**
     * 关联账号获取账号信息
     */
    @POST("/user/getbindinginfo")
    fun getBindingInfo(@Body request: UserBinding.BindingInfoRequest): Call<Result<UserBinding.BindingInfo>>

    /**
     * 请求发送关联账号验证码
     */
    @POST("/user/sendassociatecode")
    fun sendAssociateCode(@Body request: UserBinding.SendAssociateCodeRequest): Call<Result<UserBinding.SendCodeResponse>>

    /**
     * 请求发送解绑账号验证码
     */
    @POST("/user/sendunbindcode")
    fun sendUnbindCode(@Body request: UserBinding.SendUnbindCodeRequest): Call<Result<UserBinding.SendCodeResponse>>

    /**
     * 处理绑定提醒业务
     */
    @POST("/user/handlebindremind")
    fun handleBindRemind(@Body request: UserBinding.HandleBindRemindRequest): Call<Result<UserBinding.HandleBindRemindResponse>>

    /**
     * 获取绑定活动入口
     */
    @POST("/user/getbindingactentry")
    fun getBindingActEntry(@Body request: UserBinding.BindingActEntryRequest): Call<Result<UserBinding.BindingActEntryResponse>>

    /**
     * This starts a run of /user/ endpoints whose paths share the adomode segment. This call
     * returns a typed TeenagerNoticeResponse, while the password calls below return only a Boolean
     * payload.
     */
    @POST("/user/getadomodeannouncement")
    fun getTeenagerNotice(@Body request: TeenagerNoticeRequest): Call<Result<TeenagerNoticeResponse>>

    /**
     * The method name and the path differ here: teenagerPassword posts to /user/setadomode. The
     * outcome comes back only as the Boolean inside Result, so callers get no data beyond that
     * flag and whatever Result itself holds.
     */
    @POST("/user/setadomode")
    fun teenagerPassword(@Body request: TeenagerPasswordRequest): Call<Result<Boolean>>

    /**
     * Checks a password against the server and gets only a Boolean payload back, in the same shape
     * as the set and modify calls beside it.
     */
    @POST("/user/adomodepwdverify")
    fun verifyPassword(@Body request: VerifyPasswordRequest): Call<Result<Boolean>>

    /**
     * Posts to adomodepwdmodify with the request carrying whatever old and new values
     * ChangePasswordRequest defines, and yields only a Boolean payload.
     */
    @POST("/user/adomodepwdmodify")
    fun changePassword(@Body request: ChangePasswordRequest): Call<Result<Boolean>>

    /**
     * Unlike the password calls, this returns a typed CloseTeenagerResponse, so callers can read
     * fields beyond a success flag. The path is disableadomodeonfaceauth.
     */
    @POST("/user/disableadomodeonfaceauth")
    fun closeTeenager(@Body request: CloseTeenagerRequest): Call<Result<CloseTeenagerResponse>>

    /**
     * The method name copies its path. This path sits under /report/ rather than /user/, like the
     * appeal endpoints further down, and it answers with a Boolean payload.
     */
    @POST("/report/adomodeinstrexec")
    fun adomodeinstrexec(@Body request: TeenagerReportRequest): Call<Result<Boolean>>
    /**
     * 日历接口
     */
    @POST("game/calendar")
    fun getCalendar(@Body request: CalendarRequest): Call<Result<CalendarResponse>>

    @POST("/yoyogo/user/creatematchusercard")
    fun createMatchUserCard(@Body request: HashMap<String, @JvmSuppressWildcards Any>): Call<Result<PartnerData.CreateMatchUserCardRsp>>

    /**
     * Unlike the card create, delete and update calls around it, this one takes a typed request
     * object, so its fields are fixed by PartnerData.GenerateMatchDeclarationReq.
     */
    @POST("/yoyogo/user/generatematchdeclaration")
    fun generateMatchDeclaration(@Body request: PartnerData.GenerateMatchDeclarationReq): Call<Result<PartnerData.GenerateMatchDeclarationRsp>>

    /**
     * Sends one request that covers several cards at once; the list of cards and the shape of the
     * reply are both defined inside PartnerData.
     */
    @POST("/yoyogo/user/batchgetmatchcardonlinestatus")
    fun batchGetMatchCardOnlineStatus(@Body request: PartnerData.BatchGetMatchCardOnlineStatusReq): Call<Result<PartnerData.BatchGetMatchCardOnlineStatusRsp>>

    /**
     * Like createMatchUserCard, this sends a free-form map. A misspelled key or a wrong value type
     * only shows up in the server's reply, not at compile time.
     */
    @POST("/yoyogo/user/delmatchuserhistory")
    fun delMatchUserHistory(@Body request: HashMap<String, @JvmSuppressWildcards Any>): Call<Result<PartnerData.DelMatchUserHistoryRsp>>

    /**
     * Posts to /yoyogo/user/updatematchusercard even though the method name starts with get. The
     * body is again an untyped map, so the caller chooses the field names.
     */
    @POST("/yoyogo/user/updatematchusercard")
    fun getUpdateMatchUserCardConfig(@Body request: HashMap<String, @JvmSuppressWildcards Any>): Call<Result<PartnerData.UpdateMatchUserCardRsp>>

    @POST("mall/gquerybalance")
    fun getGquerybalance(@Body request: GMallQueryBalanceReq): Call<Result<GMallQueryBalanceResponse>>

    /**
     * This is a purchase call, so each execution of the Call is a separate request to the server.
     * Re-running a cloned Call after a timeout sends the purchase again.
     */
    @POST("/mall/gbuy")
    fun buyProduct(@Body request: GMallBuyReq): Call<Result<GMallBuyRsp>>

    /**
     * Fetches mall configuration through the absolute /mall/gconfig path, with request and
     * response types paired under the product net package.
     */
    @POST("/mall/gconfig")
    fun getProductConfig(@Body request: GMallConfigInfoRequest): Call<Result<GMallConfigInfoResponse>>

    /**
     * Fetches one product's detail; which product is chosen comes from the fields of
     * GMallDetailInfoRequest.
     */
    @POST("/mall/gdetail")
    fun getProductDetail(@Body request: GMallDetailInfoRequest): Call<Result<GMallDetailInfoResponse>>

    /**
     * 好友备注,好友信息
     */
    @POST("user/friendsettinginfo")
    fun getFriendSettingInfo(@Body request: FriendSettingRequest): Call<Result<FriendSettingResponse>>

    /**
     * The path is relative, like user/friendsettinginfo just above, so it is appended to the base
     * URL's path rather than starting at the host root.
     */
    @POST("user/getpersonalauth")
    fun getPersonalAuth(@Body request: GetPersonalAuthRequest): Call<Result<GetPersonalAuthResponse>>

    /**
     * The method name says reco, but the path is ugc/setmodmomenttop. Both the request and the
     * response use RecoOasisTopicMoment.
     */
    @POST("ugc/setmodmomenttop")
    fun recoOasisTopicMoment(@Body request: RecoOasisTopicMoment.Request): Call<Result<RecoOasisTopicMoment.Response>>

    /**
     * This takes RecoOasisWorkMoment.Request yet declares RecoOasisTopicMoment.Response, so a
     * single response type serves all three ugc top-setting endpoints.
     */
    @POST("ugc/setzonemomenttop")
    fun recoOasisDiscussionMoment(@Body request: RecoOasisWorkMoment.Request): Call<Result<RecoOasisTopicMoment.Response>>

    /**
     * This uses the same request and response types as recoOasisDiscussionMoment. Only the path,
     * setugcmmomenttop versus setzonemomenttop, decides which kind of moment is pinned.
     */
    @POST("ugc/setugcmmomenttop")
    fun recoOasisWorkMoment(@Body request: RecoOasisWorkMoment.Request): Call<Result<RecoOasisTopicMoment.Response>>

    /**
     * The request and response types are nested in a view class rather than a net or model
     * package, so changing that view's nested classes changes this request's wire format.
     */
    @POST("user/getavatarcomponent")
    fun getUserAvatarInfo(@Body request: ComAvatarViewGroup.AvatarInfoRequest): Call<Result<ComAvatarViewGroup.AvatarInfoResponse>>

    @POST
    @FormUrlEncoded
    fun sceneApi(@Url url: String, @FieldMap params: Map<String, String>): Call<Result<Any>>

    /**
     * Unlike the other ugc/ calls above, this path starts with a slash, so it resolves from the
     * host root.
     */
    @POST("/ugc/zonetablist")
    fun zonetablist(@Body request: WOasisZonetablistRequest): Call<Result<WOasisZonetablistResponse>>

    /**
     * The method name says strategy, but the path is /game/getstationhome. The detail call below
     * uses the same station naming.
     */
    @POST("/game/getstationhome")
    fun getStrategyHomePage(@Body request: StrategyHomePageRequest): Call<Result<StrategyHomePageResponse>>

    /**
     * The payload here is StrategyList itself rather than a Response wrapper class, so Result
     * carries the list object directly.
     */
    @POST("/game/getstationdetail")
    fun getstationdetail(@Body request: StrategyStationPageRequest): Call<Result<StrategyList>>

    /**
     * Takes a HandBookRequest, matching the handbook season package the response type comes from.
     */
    @POST("/game/getseasonpassdata")
    fun getSeasonPassData(@Body request: HandBookRequest): Call<Result<SeasonPassDataResponse>>

    /**
     * This is a claim, so running it twice sends two claim requests. The PointsResponse payload is
     * what tells the caller the outcome.
     */
    @POST("/game/claimseasonpasspoints")
    fun claimseasonpasspoints(@Body request: GetPointsRequest): Call<Result<PointsResponse>>

    /**
     * Fetches season pass tasks through a request type named WeeklyTaskRequest, from the weekly
     * package.
     */
    @POST("/game/getseasonpasstask")
    fun getseasonpasstask(@Body request: WeeklyTaskRequest): Call<Result<SeasonTaskDataResponse>>

    /**
     * Sets the reminder state for a season pass task; the response type pairs with
     * WeeklyTaskNotiRequest from the same weekly package.
     */
    @POST("/game/setseasonpasstaskremind")
    fun setseasonpasstaskremind(@Body request: WeeklyTaskNotiRequest): Call<Result<SeasonTaskNotiResponse>>

    /**
     * 提交 V36 模式确认
     */
    @POST("/yoyogo/user/v36/submitmodeconfirm")
    fun submitV36ModeConfirm(@Body request: HashMap<String, @JvmSuppressWildcards Any>): Call<Result<Any>>

    /**
     * 查询认证结果
     */
    @POST("/yoyogo/user/queryfaceauthresult")
    fun checkFaceResult(@Body request: CheckFaceResultRequest): Call<Result<CheckFaceResultResponse>>

    /**
     * 获取人脸识别URL
     */
    @POST("/yoyogo/user/getfaceauthtemporaryurl")
    fun getFaceUrl(@Body request: GetFaceUrlRequest): Call<Result<GetFaceUrlResponse>>

    /**
     * Starts the /play/ peak ranking calls. This one fetches the city data, and its request and
     * response types come from the peak net package.
     */
    @POST("/play/getpeakrankcity")
    fun getpeakrankcity(@Body request: PeakCityRequest): Call<Result<PeakCityResponse>>

    /**
     * Fetches the peak ranking list, with PeakListRequest carrying whatever filters or paging that
     * type defines.
     */
    @POST("/play/getpeakranklist")
    fun getpeakranklist(@Body request: PeakListRequest): Call<Result<PeakListResponse>>

    /**
     * As with getstationdetail, the payload is the SparkDetail model itself, returned inside
     * Result without a separate response class.
     */
    @POST("/user/getsparkdetail")
    fun getSparkDetail(@Body request: SparkItem.SparkDetailRequest): Call<Result<SparkItem.SparkDetail>>

    /**
     * Request and response are both nested in GameSettingList, and the call posts to
     * /play/gamesettinglist.
     */
    @POST("/play/gamesettinglist")
    fun getGameSettingList(@Body request: GameSettingList.Request): Call<Result<GameSettingList.Response>>
    /**
    *  封号申诉
    */
    @POST("/report/banappealsubmit")
    fun submitAppeal(@Body request: AppealData.SubmitAppealReq): Call<Result<AppealData.LastAppealInfo>>

    /**
     * Sits under /report/ like submitAppeal above, but returns its own ValidIdentityRsp instead of
     * the LastAppealInfo returned by the submit call.
     */
    @POST("/report/banappealvalidateidentity")
    fun validIdentity(@Body request: AppealData.ValidIdentityReq): Call<Result<AppealData.ValidIdentityRsp>>

    /**
     * Paths ending in .php are sent exactly as written, since Retrofit does not treat the
     * extension specially. The group rank calls near the top of the interface use the same form.
     */
    @POST("/game/group/querysquaregroupfilter.php")
    fun querysquaregroupfilter(@Body request: GroupScreenRequest):Call<Result<GroupScreenResponse>>

    /**
     * The method name says Square while the request type is spelled GroupSquraRequest. Both refer
     * to the recommendsquaregroups.php endpoint.
     */
    @POST("/game/group/recommendsquaregroups.php")
    fun getGroupSquare(@Body request: GroupSquraRequest):Call<Result<GroupSquareResponse>>

    /**
     * Starts the /trpc/screensvr/ calls. Each one uses a Request and Response pair nested in its
     * own model object, so no request type is shared among them.
     */
    @POST("/trpc/screensvr/getmainpage")
    fun screenGetMainPage(@Body request: ScreenGetMainPage.Request): Call<Result<ScreenGetMainPage.Response>>

    /**
     * Fetches the lobby tab through its own ScreenGetLobbyTab types.
     */
    @POST("/trpc/screensvr/getlobbytab")
    fun screenGetLobbyTab(@Body request: ScreenGetLobbyTab.Request): Call<Result<ScreenGetLobbyTab.Response>>
    /**
     * Fetches the live tab; it is separate from the combined tab call below.
     */
    @POST("/trpc/screensvr/getlivetab")
    fun screenGetLiveTab(@Body request: ScreenGetLiveTab.Request): Call<Result<ScreenGetLiveTab.Response>>
    /**
     * The combined tab has its own request and response types rather than reusing the lobby or
     * live ones.
     */
    @POST("/trpc/screensvr/getcombinedtab")
    fun screenGetCombinedTab(@Body request: ScreenGetCombinedTab.Request): Call<Result<ScreenGetCombinedTab.Response>>
    /**
     * Fetches the peak replay tab, the last of the screen endpoints, under the same
     * /trpc/screensvr/ prefix.
     */
    @POST("/trpc/screensvr/getpeakreplaytab")
    fun screenGetPeakReplayTab(@Body request: ScreenGetPeakReplayTab.Request): Call<Result<ScreenGetPeakReplayTab.Response>>
}
