/*
 * Holds one comment as a database row and as parsed server JSON: the table schema is built from
 * this class's fields, and parseComment fills an instance from a JSON object. Replies are not kept
 * as objects but as the JSON array text in f_subCommentInfos. getSubCommentList and
 * getAllSubCommentList parse that text on demand, while addOrRemoveSubLike, joinSubComment and
 * removeSubComment rewrite it in place and adjust the counters. createItem copies the author and
 * role fields into a CommonHeaderItem.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.UserAuthManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends DBItem implements Serializable {
   private static final long serialVersionUID = -1834377115069491270L;
   public static DBInfo dbInfo;
   /**
    * Building the create SQL also assigns dbInfo as a side effect, so dbInfo is set once the class
    * is initialised and getDBInfo can return it.
    */
   public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo = DBItem.initAutoDBInfo(Comment.class));
   /**
    * getRowId always returns 0 and setRowId ignores its argument, so this key is never synced with
    * a row id through those methods.
    */
   @DBFieldAnnotation(
      defValue = "",
      primaryKey = 1
   )
   public long f_id;
   public String f_commentId;
   public long f_reviewedId;
   public String f_reviewedContent;
   public String f_content;
   public int f_type;
   public long f_commentTime;
   public String f_commentTimeDesc;
   public int f_goodAmount;
   public boolean f_isGood;
   public boolean f_isHotComment;
   public int f_isNew;
   public long f_iInfoId;
   public String f_targetId;
   public String f_userId;
   public String f_areaName;
   public String f_serverName;
   public String f_roleJob;
   public String f_userName;
   public String f_userIcon;
   public int f_sex;
   public String f_roleName;
   public String f_roleDesc;
   public String f_roleIcon;
   public String f_roleLevel;
   public long f_roleId;
   public long f_replyRoleId;
   public String f_replyNickName;
   public long f_replyUserId;
   public String f_reviewedName;
   public int f_moreReply;
   public int f_jumpType;
   public int f_online;
   public int f_isPcOnline;
   public int f_replyJumpType;
   public String f_replyRoleName;
   public int f_replyVest;
   /**
    * Starts from "numofSubComments" and is then changed by one per joinSubComment or
    * removeSubComment call, so it can differ from the number of entries in f_subCommentInfos.
    */
   public int f_totalReplyNum;
   /**
    * JSON array text of reply objects using the same keys parseComment reads; an empty value means
    * no replies.
    */
   public String f_subCommentInfos;
   public String f_subReplyCommentId;
   public String f_parentCommentId;
   public String f_support;
   public int f_supportColor;
   public String f_vipTips;
   public String f_color;
   public String f_border;
   public int f_vest;
   public String f_userLevel;
   public int f_hideSex;
   public int f_sourceType;
   public int f_recommend;
   public boolean f_showAdd;
   public String f_certDesc;
   public int f_certStyle;
   /**
    * Not read from JSON; the caller of parseComment supplies it, and each reply parsed from
    * f_subCommentInfos inherits the parent's value.
    */
   public int whiteStatus;
   public boolean isHotComment = false;
   /**
    * The default true only lasts until parseComment runs, since optBoolean gives false when the
    * key is absent.
    */
   public boolean isOneClassComment = true;
   public List<Comment> subCommentList;
   public Object extra;
   public boolean bling = false;
   public boolean isAuthorSetTop = false;
   public boolean isAuthorLike = false;
   public boolean isAuthor;
   public boolean picWallIcon;
   public ArrayList<String> medalInfos;
   public static CommonHeaderItem createItem(Comment comment)
   {
      CommonHeaderItem item = new CommonHeaderItem();
      item.roleId = comment.f_roleId;
      item.roleDesc = comment.f_roleDesc;
      item.sex = comment.f_sex;
      item.hideSex = comment.f_hideSex;
      item.vipTip = comment.f_vipTips;
      item.color = comment.f_color;
      item.border = comment.f_border;
      item.vest = comment.f_vest;
      // f_userId is stored as a string, so it is converted here before setUserValid receives both
      // ids.
      long userId = DataUtil.optLong(comment.f_userId);
      item.userId = userId;
      // Called only after userId and roleId are both set on the item, because it is passed both
      // values.
      CommonHeaderItem.setUserValid(userId, item.roleId, item);
      item.userLevel = comment.f_userLevel;
      item.nickName = comment.f_userName;
      item.avatar = comment.f_userIcon;
      item.online = comment.f_online;
      item.isPcOnline = comment.f_isPcOnline;
      item.roleName = comment.f_roleName;
      item.certDesc = comment.f_certDesc;
      item.certStyle = comment.f_certStyle;
      return item;
   }
   /**
    * Returns at most count replies, in array order. For example, count 3 with 5 entries gives 3,
    * and count 10 with 2 entries gives 2. A count of zero or less gives an empty list. An entry
    * that is not an object adds null, because parseComment returns null for it.
    */
   public static List<Comment> getSubCommentList(Comment comment, int count)
   {
      if (TextUtils.isEmpty(comment.f_subCommentInfos))
      {
         return new ArrayList<>();
      }
      List<Comment> comments = new ArrayList<>();
      try
	  {
            JSONArray array = new JSONArray(comment.f_subCommentInfos);
            int limit = count;
            if(count > array.length())
			{
                limit = array.length();
            }
            int i = 0;
            while(true){
               if(i >= limit){
                  return comments;
               }
               JSONObject jsonComment = array.optJSONObject(i);
               comments.add(parseComment(jsonComment, comment.whiteStatus));
               ++i;
            }
      }
	  catch (Exception e) 
	  {
         // Returns the replies parsed before the failure instead of dropping them.
         return comments;
      }
   }
   public static Comment parseComment(JSONObject jsonObject, int whiteStatus) 
   {
      // Null input gives null output, so callers that parse arrays can end up with null elements.
      if(jsonObject == null)
      {
         return null;
      }
      Comment comment = new Comment();
      // Only set when the key exists, so a missing key leaves null here, while the optString
      // fields below become "".
      if(jsonObject.has("targetid"))
      {
         comment.f_targetId = jsonObject.optString("targetid");
      }

      comment.f_commentId = jsonObject.optString("commentId");
      comment.f_content = jsonObject.optString("message");
      comment.f_commentTime = DataUtil.accurateOptLong(jsonObject, "time");
      comment.f_commentTimeDesc = jsonObject.optString("timeDesc");
      comment.f_userName = jsonObject.optString("nickname");
      comment.f_userIcon = jsonObject.optString("avatar");
      comment.f_subCommentInfos = jsonObject.optString("subCommentInfos");
      comment.f_totalReplyNum = jsonObject.optInt("numofSubComments");
      comment.f_userId = jsonObject.optString("userId");
      comment.f_goodAmount = jsonObject.optInt("likes");
      // Only the value 1 means liked. The -1 that joinSubComment and addOrRemoveSubLike write for
      // "not liked" reads back as false.
      comment.f_isGood = jsonObject.optInt("like") == 1;
      comment.f_roleId = DataUtil.accurateOptLong(jsonObject, "roleId");
      comment.f_roleName = jsonObject.optString("roleName");
      comment.f_roleLevel = jsonObject.optString("level");
      comment.f_areaName = jsonObject.optString("areaName");
      comment.f_serverName = jsonObject.optString("serverName");
      comment.f_roleJob = jsonObject.optString("roleJob");
      comment.f_replyNickName = jsonObject.optString("friendNickname");
      comment.f_certStyle = jsonObject.optInt("certStyle");
      comment.f_certDesc = jsonObject.optString("certDesc");
      comment.f_replyRoleId = DataUtil.accurateOptLong(jsonObject, "friendRoleId");
      // A nested friendInfo object wins over the flat "friendUserId" key and is the only source of
      // the reply vest and jump type. joinSubComment writes the flat key, so replies it adds are
      // read through the else branch.
      JSONObject friendInfo = jsonObject.optJSONObject("friendInfo");
      if(friendInfo != null) 
      {
         comment.f_replyUserId = DataUtil.accurateOptLong(friendInfo, "userId");
         comment.f_replyVest = friendInfo.optInt("vest");
         comment.f_replyJumpType = friendInfo.optInt("jumpType");
      } 
      else 
      {
         comment.f_replyUserId = DataUtil.accurateOptLong(jsonObject, "friendUserId");
      }
      comment.f_parentCommentId = jsonObject.optString("parentId");
      comment.f_moreReply = jsonObject.optInt("more");
      comment.f_iInfoId = DataUtil.accurateOptLong(jsonObject, "iInfoId");
      comment.f_subReplyCommentId = jsonObject.optString("replyCommentId");
      comment.f_sex = jsonObject.optInt("sex");
      comment.f_hideSex = jsonObject.optInt("hideSex");
      // Every parsed comment is marked new, whatever the JSON says.
      comment.f_isNew = 1;
      comment.f_support = jsonObject.optString("support");
      comment.f_supportColor = jsonObject.optInt("supportColor");
      comment.f_vipTips = jsonObject.optString("v");
      comment.f_color = jsonObject.optString("color");
      comment.f_border = jsonObject.optString("border");
      comment.f_vest = jsonObject.optInt("vest");
      comment.f_userLevel = jsonObject.optString("userLevel");
      comment.f_roleDesc = jsonObject.optString("roleDesc");
      comment.f_online = jsonObject.optInt("online");
      comment.f_isPcOnline = jsonObject.optInt("isPcOnline");
      comment.f_jumpType = jsonObject.optInt("jumpType");
      comment.f_showAdd = jsonObject.optBoolean("showAdd");
      comment.f_recommend = jsonObject.optInt("recommend");
      comment.picWallIcon = jsonObject.optBoolean("picWallIcon");
      comment.isAuthor = jsonObject.optBoolean("isAuthor");
      comment.isOneClassComment = jsonObject.optBoolean("isOneClassComment");
      comment.f_sourceType = jsonObject.optInt("sourceType");
      comment.whiteStatus = whiteStatus;
      comment.isAuthorSetTop = jsonObject.optInt("isTop") == 1;
      comment.isAuthorLike = jsonObject.optInt("authorLike") == 1;
      comment.isHotComment = jsonObject.optInt("hotComment") == 1;
      comment.links = jsonObject.optString("links");
      comment.extLink = jsonObject.optString("extLink");
      comment.locationName = jsonObject.optString("locationName");
      // Runs for every parsed object, including each reply parsed by the sub-list methods, so auth
      // info is parsed again each time a reply list is built.
      UserAuthManager.getInstance().parseAuthInfo(jsonObject);
      return comment;
   }
   
   @Override
   public DBInfo getDBInfo()
   {
      return dbInfo;
   }
   @Override
   public long getRowId()
   {
      return 0L;
   }
   @Override
   public String[] getWhereArgs()
   {
		// Returns the column name itself as the single element, not this comment's id value.
		return new String[]{"f_commentId"};
   }
   
   @Override
   public void setRowId(long rowId)
   {
   }
   
   /**
    * Returns false and changes nothing when the state already matches. Otherwise it flips the flag
    * and moves the count by one, floored at zero. For example, a liked comment with count 0 that
    * is unliked goes to -1, which is then clamped to 0.
    */
   public boolean addOrRemoveLike(boolean isGood)
   {
		if(this.f_isGood == isGood)
		{
			return false;
		}
		this.f_isGood = isGood;
		this.f_goodAmount += isGood ? 1 : -1;
		if(this.f_goodAmount < 0)
		{
			this.f_goodAmount = 0;
		}
		return true;
   }
   
   /**
    * Parses each entry to compare ids and updates only the first match. The array is re-serialised
    * even when nothing matches. Any exception is printed and leaves f_subCommentInfos as it was,
    * because the assignment is the last step.
    */
   public void addOrRemoveSubLike(String subCommentId, boolean isGood) {
      try {
         JSONArray array = new JSONArray(this.f_subCommentInfos);

         for(int i = 0; i < array.length(); ++i) {
            JSONObject jsonComment = array.optJSONObject(i);
            Comment subComment = parseComment(jsonComment, this.whiteStatus);
            if(TextUtils.equals(subComment.f_commentId, subCommentId)) {
               subComment.addOrRemoveLike(isGood);
               // Unliked is written as -1, not 0. parseComment treats anything other than 1 as not
               // liked.
               jsonComment.put("like", subComment.f_isGood?1:-1);
               jsonComment.put("likes", subComment.f_goodAmount);
               array.put(i, jsonComment);
               break;
            }
         }

         this.f_subCommentInfos = array.toString();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Same as getSubCommentList but without a limit. It also returns the replies parsed so far if
    * parsing throws.
    */
   public List<Comment> getAllSubCommentList() {
      List<Comment> comments = new ArrayList<>();

      try {
         if(TextUtils.isEmpty(this.f_subCommentInfos)) {
            return comments;
         } else {
            JSONArray array = new JSONArray(this.f_subCommentInfos);

            for(int i = 0; i < array.length(); ++i) {
               JSONObject jsonComment = array.optJSONObject(i);
               Comment subComment = parseComment(jsonComment, this.whiteStatus);
               comments.add(subComment);
            }

            return comments;
         }
      } catch (Exception e) {
         return comments;
      }
   }

   /**
    * Serialises the reply under the keys parseComment reads and appends it after the existing
    * entries. Keys it does not write, such as vest, color, jumpType, hotComment and locationName,
    * come back as defaults when this entry is parsed later. If any put throws, neither the string
    * nor f_totalReplyNum changes, since both are updated only at the end.
    */
   public void joinSubComment(Comment subComment) {
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.put("roleId", subComment.f_roleId);
         jsonObject.put("userId", subComment.f_userId);
         jsonObject.put("message", subComment.f_content);
         jsonObject.put("isAuthor", subComment.isAuthor);
         jsonObject.put("isOneClassComment", subComment.isOneClassComment);
         jsonObject.put("friendUserId", subComment.f_replyUserId);
         jsonObject.put("parentId", subComment.f_parentCommentId);
         jsonObject.put("commentId", subComment.f_commentId);
         jsonObject.put("avatar", subComment.f_userIcon);
         jsonObject.put("sex", subComment.f_sex);
         jsonObject.put("nickname", subComment.f_userName);
         jsonObject.put("areaName", subComment.f_areaName);
         jsonObject.put("serverName", subComment.f_serverName);
         jsonObject.put("roleJob", subComment.f_roleJob);
         jsonObject.put("roleName", subComment.f_roleName);
         jsonObject.put("roleDesc", subComment.f_roleDesc);
         jsonObject.put("online", subComment.f_online);
         jsonObject.put("isPcOnline", subComment.f_isPcOnline);
         jsonObject.put("friendRoleId", subComment.f_replyRoleId);
         jsonObject.put("friendNickname", subComment.f_replyNickName);
         jsonObject.put("replyCommentId", subComment.f_subReplyCommentId);
         jsonObject.put("timeDesc", subComment.f_commentTimeDesc);
         jsonObject.put("time", subComment.f_commentTime);
         jsonObject.put("iInfoId", subComment.f_iInfoId);
         jsonObject.put("likes", subComment.f_goodAmount);
         jsonObject.put("like", subComment.f_isGood?1:-1);
         jsonObject.put("certStyle", subComment.f_certStyle);
         jsonObject.put("certDesc", subComment.f_certDesc);
         jsonObject.put("links", subComment.links);
         jsonObject.put("extLink", subComment.extLink);
         JSONArray jsonArray = null;
         // An empty reply string is treated as an empty array, so the first reply creates the
         // array.
         if(TextUtils.isEmpty(this.f_subCommentInfos)) {
            jsonArray = new JSONArray();
         } else {
            jsonArray = new JSONArray(this.f_subCommentInfos);
         }

         JSONArray array = new JSONArray();

         for(int i = 0; i < jsonArray.length(); ++i) {
            array.put(jsonArray.optJSONObject(i));
         }

         array.put(jsonObject);

         this.f_subCommentInfos = array.toString();

         this.f_totalReplyNum += 1;
      } catch (JSONException e) {
      }

   }

   /**
    * An empty id does nothing. Otherwise it keeps every entry whose commentId differs and lowers
    * the count by exactly one, whether zero, one or several entries matched. The count is floored
    * at zero: with total 0 and no match, -1 becomes 0.
    */
   public void removeSubComment(String commentId) {
      if(!TextUtils.isEmpty(commentId)) {
         try {
            JSONArray jsonArray = null;
            if(TextUtils.isEmpty(this.f_subCommentInfos)) {
               jsonArray = new JSONArray();
            } else {
               jsonArray = new JSONArray(this.f_subCommentInfos);
            }

            JSONArray array = new JSONArray();

            for(int i = 0; i < jsonArray.length(); ++i) {
               JSONObject jsonObject = jsonArray.optJSONObject(i);
               if(!commentId.equals(jsonObject.optString("commentId"))) {
                  array.put(jsonObject);
               }
            }

            this.f_subCommentInfos = array.toString();

            this.f_totalReplyNum -= 1;
            if(this.f_totalReplyNum < 0) {
               this.f_totalReplyNum = 0;
            }
         } catch (JSONException e) {

         }
      }

   }

   @Override
   public String toString() {
      // Gson serialises every non-transient field, including subCommentList, extra and medalInfos.
      return "" + new Gson().toJson(this);
   }
   /**
    * Filled by parseComment. joinSubComment writes links and extLink for appended replies but not
    * locationName.
    */
   public String links;
   public String extLink;
   public String locationName = "";
}
