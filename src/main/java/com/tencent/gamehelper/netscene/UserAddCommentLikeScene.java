/*
 * Sends a like action on an information comment or sub-comment and, on success, broadcasts the
 * change through EventCenter. The constructor fills the request map once, getSceneCmd picks the
 * endpoint from isSubComment, and onNetEnd reads the same map back to build the
 * InfoCommentLikeEvent. The map is therefore both the request body and the record of what was
 * requested. On failure the server message is shown as a toast.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.InfoCommentLikeEvent;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserAddCommentLikeScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();
    private boolean isSubComment;
    public UserAddCommentLikeScene(long iInfoId, String commentId, int action, boolean isSubComment) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        param.put("gameId", 20004);
        // Falls back to 0 when the own contact is not loaded, so the request is still built.
        param.put("userId", appContact!=null?appContact.f_userId:0L);
        param.put("commentId", commentId);
        param.put("like", action);
        param.put("iInfoId", iInfoId);
        this.isSubComment = isSubComment;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        if (isSubComment){
            return "/user/addsubcommentlike";
        }
        return "/user/addcommentlike";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String message, JSONObject result) {
        if (errCode == 0 && errSubCode == 0) {
            // These casts depend on the boxed types stored by the constructor: the long iInfoId
            // becomes a Long and the int action an Integer. Changing the type of a put would make
            // these lines throw ClassCastException.
            long iInfoId = (Long) param.get("iInfoId");
            String commentId = (String) param.get("commentId");
            int action = (Integer) param.get("like");
            InfoCommentLikeEvent event = new InfoCommentLikeEvent(iInfoId, commentId, isSubComment, action);
            EventCenter.getInstance().postEvent(EventId.ON_INFO_COMMENT_LIKE_CHANGE, event);
        } else {
            TGTToast.showToast(message);
        }
        return 0;
    }

}
