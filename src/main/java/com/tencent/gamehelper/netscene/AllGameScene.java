/*
 * Requests the game settings for the signed-in account and stores the reply as local
 * configuration. getRequestParams sends the account credentials and the last login time. When the
 * constructor flag is set, it also sends the md5 saved from an earlier reply, and onNetEnd writes
 * the new md5 back under the same key, so both must build that key the same way. Every successful
 * reply stores a set of common switches. Most other values, the fixed game's menu and side config
 * and the md5 are stored only when "keep" is 0, while keep 1 just preloads icons from the stored
 * game item. Both keep branches end by calling updateGameSettingConfig.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.utils2.ClipBroadOpenManager;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.ChatItemStyle;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.contest.data.ContestAutoEnterConfigManager;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllGameScene extends BaseNetScene
{
	/**
	 * When true, the request carries the md5 stored by the last reply that had keep 0; otherwise
	 * no md5 parameter is sent.
	 */
	private boolean mUploadMd5 = false;
	public AllGameScene(boolean uploadMd5)
	{
		mUploadMd5 = uploadMd5;
	}

	@Override
	protected Map<String, Object> getRequestParams()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// The userId from this account info is also part of the md5 config key.
		AccountMgr.PlatformAccountInfo uinfo = AccountMgr.getInstance().getPlatformAccountInfo();

		params.put("userId", uinfo.userId);
		params.put("token", uinfo.token);
		if (mUploadMd5)
		{
			// The key is userId + "SCENE_MD5_" + getSceneCmd(), the same key onNetEnd writes, so
			// the key shape and the command string must change together.
			params.put("md5", ConfigManager.getInstance().getStringConfig(uinfo.userId + "SCENE_MD5_" + getSceneCmd()));
		}
		params.put("lastLoginTime", ConfigManager.getInstance().getLongConfig("KEY_OLD_LAST_LOGIN_TIME"));
		params.put("apiVersion", 5);
		return params;
	}

	@Override
	public int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonResult)
	{
		// A failed call skips all parsing and stores nothing; the error type is passed back
		// unchanged at the end.
		if (errType == 0 && errCode == 0)
		{
			// A success with no body or no "data" object returns 0 and leaves every stored value
			// untouched.
			if (jsonResult == null)
			{
				return 0;
			}

			JSONObject responseJson = jsonResult.optJSONObject("data");
			if (responseJson == null)
			{
				return 0;
			}

			// optInt yields 0 when "keep" is absent, so a reply without it takes the full-update
			// branch.
			int keep = responseJson.optInt("keep");
			//固定当前选中的游戏ID
			UserConfigManager.getInstance().putInt("key_current_selected_game_id", 20004);
			// These values are written before the keep check, so every successful reply refreshes
			// them, and a missing key stores its default; for example, an absent needUpdate stores
			// true.
			ConfigManager.getInstance().putBooleanConfig("KEY_NEEDCATEGORY6", responseJson.optBoolean("needCategory6", true));
			ConfigManager.getInstance().putBooleanConfig("KEY_NEEDUPDATE", responseJson.optBoolean("needUpdate", true));
			ConfigManager.getInstance().putLongConfig("KEY_WELCOME_AD_CONFIG_UPDATETIME", responseJson.optLong("categoryWelcomeUpdateTime", 0));

			//是否需要初始化crashsight
			ConfigManager.getInstance().putBooleanConfig("KEY_NEED_INIT_CRASHSIGHT", responseJson.optInt("isCrashsightOpen", 0) == 1);
			ConfigManager.getInstance().putBooleanConfig("KEY_POP_UP_ADS_V2", responseJson.optBoolean("popUpAdsV2", true));

			ConfigManager.getInstance().putBooleanConfig("MOBILE_SERVICE_SHOW", responseJson.optBoolean("mobileService", false));

			//找搭档自动描述开关
			ConfigManager.getInstance().putIntConfig("FIND_PARTNER_AUTO_DESC_SWITCH", responseJson.optInt("findPartnerAutoDescSwitch", 0));

			//是否使用SNGAPM
			int isOpen = responseJson.optInt("useSNGAPM", 0);
			ConfigManager.getInstance().putIntConfig("USE_SNGAPM", isOpen);

			// The whole data object is passed on, so the contest manager reads its own keys from
			// the same reply.
			ContestAutoEnterConfigManager.getInstance().updateFromAllGameResponse(responseJson);

			if (keep == 0)
			{
				// Keys guarded by has() keep their previously stored value when the reply omits
				// them, unlike the unguarded keys further down.
				if(responseJson.has("xp"))
				{
					ConfigManager.getInstance().putStringConfig("WEBVIE_PROXY_ADDRESS",responseJson.optString("xp"));
				}
				if(responseJson.has("openAppBlack"))
				{
					ConfigManager.getInstance().putIntConfig("OPEN_APP_BLACK",responseJson.optInt("openAppBlack"));
				}
				if (responseJson.has("infoPreLoadCoverNum")) {
					ConfigManager.getInstance().putIntConfig("INFO_PRE_LOAD_COVER_NUM",responseJson.optInt("infoPreLoadCoverNum"));
				}


				if (responseJson.has("gameAccDescUrl")) {
					ConfigManager.getInstance().putStringConfig("GAME_ACC_DETAIL_URL",responseJson.optString("gameAccDescUrl"));
				}
				if (responseJson.has("gameAccCanUse"))
				{
					ConfigManager.getInstance().putStringConfig("GAME_ACC_VALID",responseJson.optString("gameAccCanUse"));
				}
				else
				{
					// gameAccCanUse is the exception to the has() rule: an absent key clears the
					// stored value to an empty string instead of keeping the old one.
					ConfigManager.getInstance().putStringConfig("GAME_ACC_VALID","");
				}
				if (responseJson.has("accGameId"))
				{
					ConfigManager.getInstance().putStringConfig("GAME_ACC_GAMEID",responseJson.optString("accGameId"));
				}
				if (responseJson.has("gameAccToolId"))
				{
					ConfigManager.getInstance().putStringConfig("GAME_ACC_TOOL_ID",responseJson.optString("gameAccToolId"));
				}

				if (responseJson.has("disableBarrage"))
				{
					ConfigManager.getInstance().putBooleanConfig("BARRAGE_DISABLE_FLAG",responseJson.optBoolean("disableBarrage", false));
				}

				if (responseJson.has("momentTopicMinimumLength"))
				{
					ConfigManager.getInstance().putIntConfig("RELATED_TOPIC_TEXT_LENGTH",responseJson.optInt("momentTopicMinimumLength"));
				}

				if (responseJson.has("kingCardSwitch"))
				{
					ConfigManager.getInstance().putBooleanConfig("kingCardSwitch",responseJson.optBoolean("kingCardSwitch", true));
				}

				// The md5 is replaced even when the reply omits it; an empty string is then stored
				// and sent on the next request that has the flag set.
				String md5 = responseJson.optString("md5");
				AccountMgr.PlatformAccountInfo uinfo = AccountMgr.getInstance().getPlatformAccountInfo();
				ConfigManager.getInstance().putStringConfig(uinfo.userId + "SCENE_MD5_" + getSceneCmd(), md5);
				// optString gives "" when the key is missing, so the previous white list is
				// overwritten.
				ConfigManager.getInstance().putStringConfig("WEB_REFERER_WHITE_LIST",responseJson.optString("webHostWhiteList"));
				JSONObject  chatStyle= responseJson.optJSONObject("chatStyle");
				// The chat style and the sensitive-word settings are replaced only when the reply
				// carries an object for them.
				if (chatStyle != null) {
					ChatItemStyle.get().save(chatStyle);
                }

				JSONObject  sensitiveWordsJson= responseJson.optJSONObject("sensitive");
				if(sensitiveWordsJson!=null)
				{
					ConfigManager.getInstance().putStringConfig("sentivityConfigJson", sensitiveWordsJson.toString());
				}

				// A positive count is stored plus one: the default 5 stores 6, and a server value
				// of 10 stores 11; zero or a negative count leaves the old setting.
				int maxGroupSmallUinMember = responseJson.optInt("maxUinCount", 5);
				if (maxGroupSmallUinMember > 0) {
					ConfigManager.getInstance().putIntConfig("max_small_uin_num", maxGroupSmallUinMember + 1);
				}


				// This limit and the two moment limits below store only positive values, falling
				// back to 4, 3 and 3 when the key is missing; 0 or less keeps the old setting.
				int maxChatRoleNum = responseJson.optInt("maxChatRoleCount", 4);
				if (maxChatRoleNum > 0) {
					ConfigManager.getInstance().putIntConfig("MAX_CHAT_ROLE_NUM", maxChatRoleNum);
				}

				//设置游戏圈at上限
				int atSize = responseJson.optInt("momentAtMax", 3);
				if(atSize>0){
					ConfigManager.getInstance().putIntConfig("MOMENT_AT_MAX_SIZE", atSize);
				}

				int topicSize = responseJson.optInt("momentTopicMax", 3);
				if (topicSize>0){
					ConfigManager.getInstance().putIntConfig("MOMENT_TOPIC_MAX_SIZE", topicSize);
				}

				//wifi下自动更新配置
				int isWifi = responseJson.optInt("wifiAutoUpdate");
				ConfigManager.getInstance().putIntConfig("WIFI_AUTO_UPDATE", isWifi);

				// From here on most values are stored without a check, so a missing key overwrites
				// the old setting with the default, 0 or an empty string.
				int inviteGroupMembers = responseJson.optInt("maxGroupMember");
				ConfigManager.getInstance().putIntConfig("INVOKE_GROUP_MAX_MEMBERS", inviteGroupMembers);

				//设置默认好友上限
				int maxAppFriendNum = responseJson.optInt("maxAppFriend", 100);
				ConfigManager.getInstance().putIntConfig("MAX_APPFRIEND_NUM", maxAppFriendNum);

				//游戏圈发帖文字限制
				JSONArray wordLimitJsonArry = responseJson.optJSONArray("momentWordLimit");
				// Only an array of two or more entries is read: index 0 is the minimum and index 1
				// the maximum, so [5, 2000] stores 5 and 2000. Extra entries are ignored, and a
				// shorter array leaves both settings unchanged.
				if (wordLimitJsonArry != null && wordLimitJsonArry.length() > 1) {
					int wordMinLimitSize = wordLimitJsonArry.optInt(0);
					int wordMaxLimitSize = wordLimitJsonArry.optInt(1);
					ConfigManager.getInstance().putIntConfig("MIN_MOMENT_WORD_NUM", wordMinLimitSize);
					ConfigManager.getInstance().putIntConfig("MAX_MOMENT_WORD_NUM", wordMaxLimitSize);
				}

				//游戏圈评论字符限制
				JSONArray wordCommentLimitJsonArray = responseJson.optJSONArray("commentWordLimit");
				// Same pair rule as the post word limit: a missing or one-element array keeps the
				// previous comment limits.
				if(wordCommentLimitJsonArray != null && wordCommentLimitJsonArray.length() > 1){
					int wordMinLimitCommentLength = wordCommentLimitJsonArray.optInt(0);
					int wordMaxLimitCommnetLength = wordCommentLimitJsonArray.optInt(1);
					ConfigManager.getInstance().putIntConfig("MOMENT_COMMENT_MIN_LIMIT_LENGTH", wordMinLimitCommentLength);
					ConfigManager.getInstance().putIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH", wordMaxLimitCommnetLength);
				}

				//游戏圈视频时长限制
				JSONArray vidDurLimitJsonArray = responseJson.optJSONArray("vidDurLimit");
				// The guard needs only two entries, so for a two-element array optInt(2) yields 0
				// and the stored size becomes 0; [3, 60, 100] stores 3, 60 and 100.
				if(vidDurLimitJsonArray != null && vidDurLimitJsonArray.length() > 1){
					int moment_video_short_limit_time = vidDurLimitJsonArray.optInt(0);
					int moment_video_max_limit_time = vidDurLimitJsonArray.optInt(1);
					int moment_video_max_limit_size = vidDurLimitJsonArray.optInt(2);
					ConfigManager.getInstance().putIntConfig("MOMENT_VIDEO_SHORT_DURATION", moment_video_short_limit_time);
					ConfigManager.getInstance().putIntConfig("MOMENT_VIDEO_LIMIT_DURATION", moment_video_max_limit_time);
					ConfigManager.getInstance().putIntConfig("MOMENT_VIDEO_LIMIT_SIZE", moment_video_max_limit_size);
					b.a("AAA","shortTime="+vidDurLimitJsonArray.optInt(0)+" limitTime="+vidDurLimitJsonArray.optInt(1));
				}

				//游戏圈视频画质
				int vidQua = responseJson.optInt("vidQua", 2);
				ConfigManager.getInstance().putIntConfig("MOMENT_VIDEO_QUALITY", vidQua);

				String momentArticle = responseJson.optString("momentArticle");
				ConfigManager.getInstance().putStringConfig("MOMENT_ARTICLE_CONFIG", momentArticle);

				//用户在线状态配置
				String onlineStatusConfig = responseJson.optString("onlineStatus");
				ConfigManager.getInstance().putStringConfig("ONLINE_STATUS_CONFIG", onlineStatusConfig);

				//消息撤回配置
				int recallMsgConfig = responseJson.optInt("openRecallMsg");
				ConfigManager.getInstance().putIntConfig("RECALL_MSG_CONFIG", recallMsgConfig);

				String clipBroadOpenConfig = responseJson.optString("shareCipher");
				ConfigManager.getInstance().putStringConfig("SHARE_CIPHER_CONFIG", clipBroadOpenConfig);
				// The same share-cipher string is both stored and applied to ClipBroadOpenManager
				// at once.
				ClipBroadOpenManager.INSTANCE.setSwitch(clipBroadOpenConfig);


				//是否显示在房阵营好友
				int showCampFriendsSwitch = responseJson.optInt("showCampFriendsInGameSwitch");
				// Only the value 1 turns the switch on; any other number, including 0 from a
				// missing key, stores false.
				ConfigManager.getInstance().putBooleanConfig("SHOW_CAMP_FRIENDS_IN_GAME_SWITCH", showCampFriendsSwitch==1);

				//跨服组队邀请配置
				int csTeamInvite = responseJson.optInt("crossServerTeamInvite");
				ConfigManager.getInstance().putIntConfig("CROSS_SERVER_TEAM_INVITE", csTeamInvite);

				//开关：拼团翻牌流程
				int chatTeamInviteSwitch = responseJson.optInt("chatTeamSwitchV2");
				ConfigManager.getInstance().putIntConfig("CHAT_TEAM_SWITCH_V2", chatTeamInviteSwitch);

				//组队群聊头图链接
				String chatTeamLinkConfig = responseJson.optString("chatTeamHeaderImageUrl");
				ConfigManager.getInstance().putStringConfig("CHAT_TEAM_HEADER_IMAGE_URL", chatTeamLinkConfig);


				//隐藏未认证玩家信息
				int hideUnauthInfo = responseJson.optInt("hideUnauthInfo");
				ConfigManager.getInstance().putIntConfig("HIDE_UNAUTH_INFO", hideUnauthInfo);


                //拼团个人匹配扩展可用次数
                int partnerMatchAvailCnt = responseJson.optInt("userMatchExtAvailCnt", 5);
                ConfigManager.getInstance().putIntConfig("PARTNER_MATCH_EXT_AVAIL_CNT", partnerMatchAvailCnt);

                //拼团玩法说明
                String matchPreferDestTitle = responseJson.optString("userMatchPreferDescTitle", "");
                ConfigManager.getInstance().putStringConfig("USER_MATCH_PREFER_DEST_TITLE", matchPreferDestTitle);

                String matchPreferDestContent = responseJson.optString("userMatchPreferDescContent", "");
                ConfigManager.getInstance().putStringConfig("USER_MATCH_PREFER_DEST_CONTENT", matchPreferDestContent);


                //拼团卡牌说明
                String matchCardDestTitle = responseJson.optString("userMatchCardDescTitle", "");
                ConfigManager.getInstance().putStringConfig("USER_MATCH_CARD_DEST_TITLE", matchCardDestTitle);

                String matchCardPreferDestContent = responseJson.optString("userMatchCardDescContent", "");
                ConfigManager.getInstance().putStringConfig("USER_MATCH_CARD_DEST_CONTENT", matchCardPreferDestContent);

				//投票选项数上限
				int whiteVoteOptionLimit = responseJson.optInt("whiteVoteOptionLimit", 20);
				ConfigManager.getInstance().putIntConfig("PUB_VOTE_OPTION_CNT", whiteVoteOptionLimit);

				//作者认证url
				String authorCertUrl = responseJson.optString("authorCertUrl", "author.portal.example");
				ConfigManager.getInstance().putStringConfig("AUTHOR_CERT_URL", authorCertUrl);

				//用户自建
				int bundleMaxCount = responseJson.optInt("bundleMaxCount", 20);
				ConfigManager.getInstance().putIntConfig("BUNDLE_MAX_COUNT", bundleMaxCount);
                int bundleMaxInfoCount = responseJson.optInt("bundleMaxInfoCount", 100);
                ConfigManager.getInstance().putIntConfig("BUNDLE_MAX_INFO_COUNT", bundleMaxInfoCount);

                //个人匹配卡牌图片
				String matchPartnerCardPics = responseJson.optString("userMatchCardUicDefaultPicUrls");
				ConfigManager.getInstance().putStringConfig("PARTNER_MATCH_CARD_UIC_DEFAULT_PIC", matchPartnerCardPics);

				// 评论语音开关
				int fileTransVoiceSwitch = responseJson.optInt("commentVoiceSwitch", 0);
				ConfigManager.getInstance().putIntConfig("COMMENT_VOICE_SWITCH", fileTransVoiceSwitch);

				int showVsTeamRankSwitch = responseJson.optInt("showVSTeamRankSwitch", 0);
				ConfigManager.getInstance().putIntConfig("SHOW_VSTEAM_RANK_SWITCH", showVsTeamRankSwitch);

				// 礼物赠送开关
				int giftSwitch = responseJson.optInt("giftSwitch");
				ConfigManager.getInstance().putIntConfig("GIFT_SWITCH", giftSwitch);
				String giftTips = responseJson.optString("giftTips");
				ConfigManager.getInstance().putStringConfig("GIFT_TIPS", giftTips);

				// 暗黑模式开关
				int darkModeSwitch = responseJson.optInt("darkModeSwitch");
				ConfigManager.getInstance().putIntConfig("KEY_DARK_MODE_SWITCH", darkModeSwitch);
				// 防止开关关闭了设置深色模式
				DarkModeUtils.ensureLightModeIfSwitchOff(darkModeSwitch == 1);

				// Only entries whose id is 20004 become the stored game item, and the rest of the
				// array is skipped. If several entries match, each one calls setGameItem, so the
				// last one that parses wins.
				JSONArray gameItems = responseJson.optJSONArray("games");
				if (gameItems != null && gameItems.length() > 0)
				{
					for (int i = 0; i < gameItems.length(); i++)
					{
						// This try covers one entry, so a malformed entry is logged and the loop
						// moves on to the next.
						try
						{
							JSONObject jsonItem = gameItems.getJSONObject(i);
							if (jsonItem.optInt("id") == 20004)
							{
								GameItem gameItem = new GameItem();
								// A missing menuInfo becomes "[]", an empty menu.
								String menuConfig = jsonItem.optString("menuInfo", "[]");

								JSONArray menuItems = null;
								try
								{
									menuItems = new JSONArray(menuConfig);
									// The four icon URLs of each menu entry are preloaded through
									// Glide, with "" passed when a key is missing.
									for (int j = 0; j < menuItems.length(); j++)
									{
										JSONObject jsonMenuItem = menuItems.getJSONObject(j);

										//预下载菜单图标
										{
											String icon = jsonMenuItem.optString("icon","");
											String icon2 = jsonMenuItem.optString("icon2","");
											String icon3 = jsonMenuItem.optString("icon3","");
											String icon4 = jsonMenuItem.optString("icon4","");

											GlideUtil.with(GameTools.getInstance().getContext()).load(icon).preload();
											GlideUtil.with(GameTools.getInstance().getContext()).load(icon2).preload();
											GlideUtil.with(GameTools.getInstance().getContext()).load(icon3).preload();
											GlideUtil.with(GameTools.getInstance().getContext()).load(icon4).preload();
										}

										// 该类型菜单的buttonId改为0
										if (jsonMenuItem.optInt("type", 0) == 10010)
										{
											// Entries of type 10010 get buttonId 0 in the parsed
											// array, and menuConfig is then re-serialized so the
											// stored menu carries the change; key "0" is also kept
											// by the pruning below.
											jsonMenuItem.put("buttonId", 0);
										}
									}
									menuConfig = menuItems.toString();
								}
								catch (Exception e)
								{
									// If menuInfo is not a JSON array of objects, the menu is
									// stored as "[]", and the null menuItems turns off the pruning
									// below.
									menuItems = null;
									menuConfig = "[]";
								}

								// The stored item's button config (from GameButtonsScene) is kept, pruned below.
								GameItem oldGameItem = GameItemManager.getGameItem();
								// f_gameConfig is copied from the stored game item, or is null if
								// there is none. It is parsed only for pruning, and a value that
								// cannot be parsed is kept as the raw string.
								gameItem.f_gameConfig = oldGameItem != null ? oldGameItem.f_gameConfig : null;
								String gameConfig = gameItem.f_gameConfig;
								JSONObject jsonGameConfig = null;
								if (gameConfig != null)
								{
									try
									{
										jsonGameConfig = new JSONObject(gameConfig);
									}
									catch (Exception e)
									{
										jsonGameConfig = null;
										e.printStackTrace();
									}
								}

								/*
								gameConfig中不在菜单里的操作需要删除
								 */
								boolean menu = jsonItem.optBoolean("menu");
								// Pruning runs only when all of these hold: the menu flag is true,
								// the config parsed, and the menu has at least one entry.
								if (menu && jsonGameConfig != null && menuItems != null && menuItems.length() > 0)
								{
									List<String> menuIds = new ArrayList<String>();
									for (int j = 0; j < menuItems.length(); j++)
									{
										try
										{
											JSONObject item = menuItems.getJSONObject(j);
											// getString throws when buttonId is missing; that
											// entry is logged and contributes no id.
											String buttonID = item.getString("buttonId");
											menuIds.add(buttonID);
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}

									boolean needModifyGameConfig = false;
									// The keys are copied into a list first, so entries are not
									// removed from jsonGameConfig while its key iterator is still
									// in use.
									List<String> gameConfigKeys = new ArrayList<String>();
									Iterator<String> iterator = jsonGameConfig.keys();
									while (iterator.hasNext())
									{
										gameConfigKeys.add(iterator.next());
									}
									for (String key : gameConfigKeys)
									{
										// Example: config keys "0", "3" and "7" with menu
										// buttonIds "3" and "9" leave keys "0" and "3". The config
										// string is rewritten only if a key was removed.
										if (!menuIds.contains(key))
										{
											// key为0时保留
											if ("0".equals(key))
											{
												continue;
											}

											jsonGameConfig.remove(key);
											needModifyGameConfig = true;
										}
									}
									if (needModifyGameConfig)
									{
										gameItem.f_gameConfig = jsonGameConfig.toString();
									}
								}

								gameItem.f_gameId = jsonItem.optInt("id");
								gameItem.f_menu = menu;
								gameItem.f_menuConfig = menuConfig;
								gameItem.f_slideConfig = jsonItem.optString("sideInfo", "");


								// An empty sideInfo is read as an empty array. An unparsable one
								// throws here; the outer catch then skips this item, so
								// setGameItem is not reached.
								JSONArray slideJsonArray = new JSONArray(TextUtils.isEmpty(gameItem.f_slideConfig) ? "[]" : gameItem.f_slideConfig);
								// Builds a JSON object string that maps each side entry's param
								// "pos" to its "icon". Entries with params {"pos":"left"} and
								// {"pos":"right"} and icons "a" and "b" give
								// {"left":"a","right":"b"}, and the comma is added only once the
								// string holds more than "{". Entries without a param or a pos are
								// skipped. A param that is not JSON, or a pos entry with no icon,
								// throws and skips the whole game entry.
								String bgThemeConfig = "{";
								String spliter = "";
								for (int j = 0; j < slideJsonArray.length(); j++){
									JSONObject item = slideJsonArray.getJSONObject(j);
									String param = item.optString("param");
									if(!TextUtils.isEmpty(param)){
										JSONObject paramJson = new JSONObject(param);
										if (paramJson.has("pos")){
											if (bgThemeConfig.length() > 1) {
												spliter = ",";
											}
											bgThemeConfig += spliter+"\""+paramJson.optString("pos")+"\":\""+item.getString("icon")+"\"";
										}

									}
								}
								bgThemeConfig += "}";
								gameItem.f_bgThemeConfig = bgThemeConfig;
								gameItem.f_friendMenuConfig = jsonItem.optString("friendMenu","");
								gameItem.f_param = jsonItem.optString("param", "");
								gameItem.f_chatText = jsonItem.optString("chatText", "");
								gameItem.f_parentContactOrder = jsonItem.optString("chatMenu","");
								// setGameItem runs only after every field is filled, so a failure
								// above leaves the previously stored item in place.
								GameItemManager.setGameItem(gameItem);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				// Called after the game loop whether or not a matching entry was found.
				PGProtocol.getLoginProtocol().updateGameSettingConfig();
			}
			else if(keep == 1)
			{
				try
				{
					// keep 1 leaves the stored item unchanged and only preloads the first two
					// icons of each menu entry. Any exception, such as no stored item or a menu
					// that cannot be parsed, is ignored, and the settings update below still runs.
					GameItem gameItem = GameItemManager.getGameItem();
					JSONArray menuItems = new JSONArray(gameItem.f_menuConfig);
					for (int j = 0; j < menuItems.length(); j++)
					{
						JSONObject item = menuItems.getJSONObject(j);
						String icon = item.optString("icon","");
						String icon2 = item.optString("icon2","");

						GlideUtil.with(GameTools.getInstance().getContext()).load(icon).preload();
						GlideUtil.with(GameTools.getInstance().getContext()).load(icon2).preload();
					}
				}
				catch (Exception e)
				{
				}

				PGProtocol.getLoginProtocol().updateGameSettingConfig();
			}
		}
		// Returns 0 after a success and the caller's error type after a failure. A keep other than
		// 0 or 1 stores only the values written before the keep check and calls nothing more.
		return errType;
	}

	@Override
	public String getSceneCmd()
	{
		// This command string is also part of the md5 config key built in both methods.
		return "/game/setting";
	}


}
