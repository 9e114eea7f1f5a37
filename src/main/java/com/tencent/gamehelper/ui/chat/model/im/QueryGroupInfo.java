/*
 * Group details returned by a query: ids, the size limit and member count, name and photos, the
 * creator and members, description and bulletin, team-up tags, and the forbidden, recommendation
 * and review flags.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class QueryGroupInfo {
    public String sessionId;
    public long groupId;
    public int groupSizeLimit;
    public int groupMemberCnt;
    public String groupPhotoUrl;
    public String thumbGroupPhotoUrl;
    public String groupName;
    /**
     * Session codes taken from IMSessionType and IMSessionSubType.
     */
    public int sessionType;
    public int sessionSubType;
    public IMChatter creator;
    public String groupDesc;
    public String groupBulletin;
    public List<IMChatter> members;
    public String theme;
    public String gameMode;
    public String certifiedSchool;
    public int schoolLimit;
    public int forbiddenFlag;
    public int recoFlag;
    public int reviewFlag;
}
