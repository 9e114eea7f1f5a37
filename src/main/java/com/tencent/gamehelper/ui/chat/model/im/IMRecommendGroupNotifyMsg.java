/*
 * Notification recommending a group to a user, with feedback options and reasons, the group's
 * display data and the notify text.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import java.util.List;

public class IMRecommendGroupNotifyMsg {
    public long fromUserId;
    public long userId;
    public List<String> feedbackOptions;
    public List<String> feedbackReasons;
    public long groupId;
    public String groupPhotoUrl;
    public String thumbGroupPhotoUrl;
    public String groupName;
    public String sessionId;
    public int notifyType;
    public int isFirstTime;
    public String notifyMsg;
    /**
     * When groupId is zero, derives it from sessionId through SessionHelper and stores it in the
     * field for later calls; if the derived id is also zero, every call repeats the lookup.
     */
    public long getGroupId(){
        if ( groupId == 0 ){
            groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
        }
        return groupId;
    }
}
