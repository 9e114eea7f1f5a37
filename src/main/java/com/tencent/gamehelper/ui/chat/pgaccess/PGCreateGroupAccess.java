/*
 * Creates a new group chat with the caller, chosen contacts and group settings, then stores the
 * new session locally. The constructor keeps the settings and converts the home-page choice to its
 * flag at once. doSend builds the member list with the caller first, maps each boolean option to a
 * numeric flag and sends the serialized request. onRecvMsg parses the reply into IMCreateGroupRsp.
 * On result code 0 with a session present, it updates local group data and starts a chatter-info
 * fetch for the new session, then passes the parsed reply to the callback.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.model.im.IMChatter;
import com.tencent.gamehelper.ui.chat.model.im.IMCreateGroupReq;
import com.tencent.gamehelper.ui.chat.model.im.IMCreateGroupRsp;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGCreateGroupAccess extends PGSimpleAccess {
    private long selfUserId;
    private String name;
    private String desc;
    private String photoUrl;
    private String thumbPhotoUrl;
    private boolean schoolLimit;
    private boolean canBeReco;
    private boolean canWithoutReview;
    private boolean disableCrossServer;
    /**
     * Already holds the request flag: 40002 when the group is public to the home page, 40001
     * otherwise.
     */
    private int publicToHomePage;
    private List<Object> friends;
    private long bindMomentId;
    private String gameMode;
    private String theme;
    private PGCommonCallback<IMCreateGroupRsp> callback;

    public PGCreateGroupAccess(long selfUserId, List<Object> friends, String name,
                               String desc, String photoUrl, String thumbPhotoUrl,
                               boolean schoolLimit, boolean canBeReco, boolean canWithoutReview,
                               boolean disableCrossServer, boolean publicToHomePage,
                               long bindMomentId, String gameMode, String theme) {
        super(4021);
        this.selfUserId = selfUserId;
        this.name = name;
        this.desc = desc;
        this.photoUrl = photoUrl;
        this.thumbPhotoUrl = thumbPhotoUrl;
        this.schoolLimit = schoolLimit;
        this.canBeReco = canBeReco;
        this.canWithoutReview = canWithoutReview;
        this.disableCrossServer = disableCrossServer;
        this.friends = friends;
        this.publicToHomePage = publicToHomePage ? 40002
                : 40001;
        this.bindMomentId = bindMomentId;
        this.gameMode = gameMode;
        this.theme = theme;
    }

    private IMChatter generateIMChatter(long userId, long appRoleId) {
        IMChatter chatter = new IMChatter();
        chatter.chatterType = 3;
        chatter.userId = String.valueOf(userId);
        chatter.appRoleId = String.valueOf(appRoleId);
        return chatter;
    }

    /**
     * The caller always comes first with the current role id from AccountMgr, so a null or empty
     * friends list still yields one member. Only AppContact and Contact entries are added;
     * ContactWrap and other types are dropped here, unlike in PGAddGroupMemberAccess.
     */
    private ArrayList<IMChatter> getMembers() {
        ArrayList<IMChatter> members = new ArrayList<>();
        members.add(generateIMChatter(selfUserId, AccountMgr.getInstance().getCurrentRoleId()));
        if (friends == null) return members;
        for (Object o : friends) {
            IMChatter imChatter = null;
            if (o instanceof AppContact) {
                AppContact contact = (AppContact) o;
                imChatter = generateIMChatter(contact.f_userId, contact.f_mainRoleId);
            }
            else if (o instanceof Contact) {
                Contact contact = (Contact) o;
                imChatter = generateIMChatter(contact.f_userId, contact.f_roleId);
            }
            if (imChatter != null) {
                members.add(imChatter);
            }
        }
        return members;
    }

    public void doSend(PGCommonCallback<IMCreateGroupRsp> callback)
    {
        this.callback = callback;
        IMCreateGroupReq req = new IMCreateGroupReq();
        req.groupType = 20001;
        req.creatorUserId = String.valueOf(selfUserId);
        req.groupName = name;
        req.members = getMembers();
        req.groupDesc = desc;
        req.groupPhotoUrl = photoUrl;
        req.thumbGroupPhotoUrl = thumbPhotoUrl;
        // Each boolean becomes a numeric flag: schoolLimit gives 30003 or 0, canBeReco 10002 or
        // 10001, canWithoutReview 20001 or 20002, and disableCrossServer 30002 or 0.
        req.schoolLimit = schoolLimit ? 30003 : 0;
        req.recoFlag = canBeReco ? 10002 :
                10001;
        req.reviewFlag = canWithoutReview ? 20001
                : 20002;
        req.disableCrossServerJoin = disableCrossServer ? 30002 : 0;
        req.publicToHomePageFlag = publicToHomePage;
        req.bindMomentId = bindMomentId;
        req.gameMode = gameMode;
        req.theme = theme;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp)
    {
        // The body is re-parsed from its JSON text; a null body leaves rsp null, and the callback
        // still gets the result code and that null.
        IMCreateGroupRsp rsp = baseRsp == null ? null
                : JsonUtils.fromJson(baseRsp.toString(), IMCreateGroupRsp.class);
        if (resultCode == 0)
        {
            if (rsp != null && rsp.session != null) {
                SessionHelper.updateGroupData(rsp.session, true);
                // Uses the session id from the reply, since this request was built without one.
                new PGGetChatterInfoAccess(rsp.sessionId).doSend(null);
            }
        }
        if (callback != null) callback.onRecvMsg(resultCode, resultMsg, rsp);
    }
}
