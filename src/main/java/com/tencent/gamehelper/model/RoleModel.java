/*
 * Extends the stored Role with profile-card data such as ranks, achievements, weapon, job and
 * honors. parse fills either a model the caller passes in or a new one from a role JSON object.
 * getRoleModelFromContact builds a smaller model from a contact JSON object. The two parsers read
 * some values under different keys: for example, the job id comes from job in one and roleJobId in
 * the other.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.ui.personhomepage.entity.HonorModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleModel extends Role {
    //角色战斗力
    public int rankingStar;
    //角色历史战斗力
    public int allStar;
    //英雄出装url
    public List<String> equipIcons;

    public String achCnt;
    public String achTotal;

    public int gameOnline;

    public boolean mCanAddGameFriend;

    public int moment;

    public boolean haveJobId;

    public boolean haveGameOnline;

    //玩家游戏中的称号
    public String title;

    public String gradeUrl;

    //经验等级?
    public int level;

    public String jx;

    //万年等级?
    public String gameAge;

    public String weaponName;
    public String weaponUrl;
    public String weaponClickUrl;
    //阵营
    public String campName;
    public String campContribute;
    public String campJob;

    //当前皮肤数量
    public String toolCount;

    //三句话描述
    public String[] roleTextArray;
    public String roleJobUrl;
    public String roleJobClickUrl;
    public String roleBigIcon;
    //服务器大区
    public String areaServer;
    //月度MVP总数
    public String totalMvpNum;
    //月度超神数
    public String totalSuperGodNum;
    //皇爵段位
    public int totalGrade;

    public List<HonorModel> mHonorModelList;
    //贵族等级
    public int nobilityLevel;
    public String roleSummary = "";
    /**
     * -1 until parsed; parse sets it from job with optInt, so an absent key gives 0, and haveJobId
     * is what tells a real 0 apart from a missing key.
     */
    public int jobId = -1;

    public JSONArray roleDescArray;
    public String roleCardJSon = "";
    //冒险团
    public String partnerName;
    //灵魂币
    public int partnerHot;

    public JSONArray fiveStar;

    /**
     * With a null roleObject, the passed model, or a fresh default one, comes back unchanged. Most
     * keys are read unconditionally and reset their field to "", 0, false or null when absent;
     * only roleId, uinType and moment can keep earlier values.
     */
    public static RoleModel parse(RoleModel roleModels, JSONObject roleObject) {
        RoleModel roleModel;
        if (roleModels != null) {
            roleModel = roleModels;
        } else {
            roleModel = new RoleModel();
        }
        if (roleObject != null) {
            // An id already set on the passed model is kept; the JSON id is used only when the
            // current one is 0 or negative.
            if (roleModel.f_roleId <= 0) {
                roleModel.f_roleId = DataUtil.accurateOptLong(roleObject, "roleId");
            }
            if (roleObject.has("originalRoleId")) {
                roleModel.f_newOriginalRoleId = roleObject.optString("originalRoleId");
            }
            if(roleObject.has("uinType")) {
                roleModel.f_accountType = roleObject.optInt("uinType");
            }
            roleModel.totalMvpNum = roleObject.optString("mvpNum");
            roleModel.totalSuperGodNum = roleObject.optString("godNum");
            roleModel.f_roleName = roleObject.optString("roleName");
            roleModel.f_roleIcon = roleObject.optString("roleIcon");
            roleModel.roleBigIcon = roleObject.optString("roleBigIcon");
            roleModel.f_serverId = roleObject.optInt("serverId");
            roleModel.f_areaName = roleObject.optString("areaName");
            roleModel.f_roleCardDefaultDisplayType = roleObject.optString("displayType");
            roleModel.f_recentPlayType = roleObject.optString("recentPlayType");
            roleModel.f_serverName = roleObject.optString("serverName");
            roleModel.areaServer = roleObject.optString("areaServerText");
            roleModel.jobId = roleObject.optInt("job");
            roleModel.f_newOriginalRoleId = roleObject.optString("originalRoleId");
            roleModel.roleSummary = roleObject.optString("roleSummary");
            roleModel.f_roleJob = roleObject.optString("jobName");
            roleModel.roleJobUrl = roleObject.optString("jobIcon");
            roleModel.weaponName = roleObject.optString("weaponName");
            roleModel.weaponUrl = roleObject.optString("weaponIcon");
            roleModel.weaponClickUrl = roleObject.optString("weaponUrl");
            roleModel.roleJobClickUrl = roleObject.optString("jobUrl");
            // optJSONArray gives null when roleDesc is absent or not an array; the same holds for
            // fiveStar below.
            roleModel.roleDescArray = roleObject.optJSONArray("roleDesc");
            // optInt returns 0 both for a missing key and for a real 0, so presence is recorded
            // separately.
            roleModel.haveGameOnline = roleObject.has("gameOnline");
            roleModel.gameOnline = roleObject.optInt("gameOnline");
            // Unlike Role.parseRole, f_online is always reset here: gameOnline 1 gives 3 and
            // anything else 0, then an explicit online value overrides, so {gameOnline:1,
            // online:2} yields 2.
            if (roleModel.gameOnline == 1) {
                roleModel.f_online = 3;
            } else {
                roleModel.f_online = 0;
            }
            if (roleObject.has("online")) {
                roleModel.f_online = roleObject.optInt("online");
            }
            roleModel.toolCount = roleObject.optString("toolCount");
            roleModel.achCnt = roleObject.optString("achCnt");
            roleModel.achTotal = roleObject.optString("achTotal");
            roleModel.jx = roleObject.optString("jx");
            roleModel.gameAge = roleObject.optString("gameAge");
            roleModel.rankingStar = roleObject.optInt("rankingStar");
            roleModel.allStar = roleObject.optInt("allStar");
            roleModel.haveJobId = roleObject.has("job");

            roleModel.nobilityLevel = roleObject.optInt("nobilityLevel");
            roleModel.totalGrade = roleObject.optInt("totalGrade");
            roleModel.gradeUrl = roleObject.optString("gradeUrl");
            roleModel.mCanAddGameFriend = roleObject.optBoolean("canAddGf");
            roleModel.fiveStar = roleObject.optJSONArray("fiveStar");
            if (roleObject.has("moment")) {
                roleModel.moment = roleObject.optInt("moment");
            }
        }
        return roleModel;
    }

    /**
     * Returns null for a null object; otherwise returns a new model with only identity and display
     * fields. roleId is read as a string and converted through DataUtil.optLong, and the job id
     * comes from roleJobId.
     */
    public static RoleModel getRoleModelFromContact(final JSONObject contactObject) {
        if (contactObject == null) {
            return null;
        }
        RoleModel model = new RoleModel();
        model.f_accountType = contactObject.optInt("uinType");
        model.f_newOriginalRoleId = contactObject.optString("originalRoleId");
        model.f_roleId = DataUtil.optLong(contactObject.optString("roleId"));
        model.f_roleName = contactObject.optString("roleName");
        model.f_roleIcon = contactObject.optString("roleIcon");
        model.f_areaName = contactObject.optString("areaName");
        model.f_serverName = contactObject.optString("serverName");
        model.jobId = contactObject.optInt("roleJobId");
        model.f_stringLevel = contactObject.optString("level");
        model.f_roleText = contactObject.optString("roleText");
        model.f_roleDesc = contactObject.optString("roleDesc");
        return model;
    }


}
