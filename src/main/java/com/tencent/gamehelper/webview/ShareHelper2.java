/*
 * Builds signed, role-annotated URLs for in-app web pages and starts web-link shares. buildAuthUrl
 * signs a URL with the stored login credentials through UrlSigner, then hands it to
 * buildUrlWithParams, which appends game and role query parameters and may encrypt the whole URL.
 * createArguments stores a URL in a fragment's arguments under a key chosen by link type.
 * shareByChannel parses a channel list on the UI thread and then does one of three things: shares
 * straight to one channel, shows a ShareDialog for several, or falls back to shareWeb with a fixed
 * channel set. Every share path configures the one static shareListener before the share starts.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.base.ui.ResultCallback;
import com.tencent.game.utils.UrlSigner;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.UrlParamCipher;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.ShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.common.util.JsonUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;

import org.json.JSONObject;

public class ShareHelper2 {
  /**
   * Looks up the locally stored ticket of type 4096 for the openId and returns its signature bytes
   * as a String in the platform default charset. It returns an empty string when openId is empty,
   * no ticket is stored, or the ticket has no signature.
   */
  public static String getTicketSig(String openId) {
    if (TextUtils.isEmpty(openId)) {
      return "";
    }
    Ticket ticket = AppPrefsCache.getInstance().getLocalTicket(openId, 4096);
    return ticket != null && ticket._sig != null ? new String(ticket._sig) : "";
  }

  /**
   * Scans only the top level of the app's assets for an exact, case-sensitive name match. It
   * returns false for a null activity, and also when listing fails, after logging the IOException.
   */
  public static boolean hasAsset(Activity activity, String fileName) {
    if (activity == null) {
      return false;
    }
    try {
      for (String s : activity.getAssets().list("")) {
        if (s.equals(fileName)) {
          return true;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * The nickname is added only when fromOpenId resolves to a stored role. The credentials used for
   * signing are picked the same way as in buildSignedUrl. The params map built here is then
   * extended with gameId and role fields by buildUrlWithParams.
   */
  public static String buildAuthUrl(String url, String fromOpenId, String fromMainRoleOpenId,
      String toRoleOpenId, Role role, boolean encode, boolean omitRole) {
    Map<String, Object> params = new HashMap<>();
    params.put("toGameOpenid", toRoleOpenId);
    params.put("gameOpenid", fromMainRoleOpenId);
    params.put("paltid", 1);
    params.put("serverIndex", ServerConfig.getCurrentServerIndex());
    Role fromRole = RoleManager.getInstance().getAccountByUIN(fromOpenId);
    if (fromRole != null) {
      params.put("nickname", fromRole.f_roleName);
    }
    AccountMgr.PlatformAccountInfo platInfo = AccountMgr.getInstance().getPlatformAccountInfo();
    String accessToken = AppPrefsCache.getInstance().getString2("access_token");
    String openId = AppPrefsCache.getInstance().getString2("openid");
    // Login type 2 replaces the generic stored access_token and openid with the WeChat-specific
    // values kept per uin.
    if (platInfo.loginType == 2) {
      accessToken = AppPrefsCache.getInstance().getWxAccessToken(platInfo.uin);
      openId = AppPrefsCache.getInstance().getWxOpenId(platInfo.uin);
    }
    String u = UrlSigner.signUrl(url, platInfo.loginType, openId, accessToken, platInfo.userId,
        platInfo.token);
    return buildUrlWithParams(u, role, params, encode, omitRole);
  }

  /**
   * This mutates the caller's params map, adding gameId and, when a role is available, its fields.
   * When role is null and omitRole is true, the current account role fills in; when role is null
   * and omitRole is false, no role fields are added. If the URL is malformed, the input url is
   * returned unchanged, though params has already been modified.
   */
  public static String buildUrlWithParams(String url, Role role, Map<String, Object> params,
      boolean encode, boolean omitRole) {
    try {
      params.put("gameId", 20004);
      if (role == null && omitRole) {
        role = AccountMgr.getInstance().getCurrentRole();
      }
      if (role != null) {
        params.put("roleId", role.f_newOriginalRoleId);
        params.put("roleName", role.f_roleName);
        params.put("roleLevel", role.f_stringLevel);
        params.put("areaId", role.f_areaId);
        params.put("areaName", role.f_areaName);
        params.put("serverId", role.f_serverId);
        params.put("serverName", role.f_serverName);
        params.put("isMainRole", role.f_isMainRole ? 1 : 0);
        params.put("uniqueRoleId", role.f_roleId);
        params.put("roleJob", role.f_roleJob);
      }
      URL url1 = new URL(url);
      String protocol = url1.getProtocol();
      String authority = url1.getAuthority();
      String path = url1.getPath();
      if (TextUtils.isEmpty(path)) {
        path = "/";
      }
      String ref = url1.getRef();
      String query = url1.getQuery();
      // Any existing query is kept and joined to the new parameters with "&".
      if (!TextUtils.isEmpty(query)) {
        query += "&";
      } else {
        query = "";
      }
      // A query parameter _isEncrypt=1 in the URL forces encryption even when the caller passed
      // encode=false. If parsing fails, the caller's flag stands.
      try {
        Uri uri = Uri.parse(url);
        encode = (encode || "1".equals(uri.getQueryParameter("_isEncrypt")));
      } catch (Exception e) {
        // keep the caller's encode flag when the query cannot be read
      }
      // In the encrypted branch the query is built with the false flag rather than the true one
      // used in the plain branch. The fully assembled URL, fragment included, is then passed to
      // UrlParamCipher.encryptUrl.
      if (encode) {
        url =
            protocol + "://" + authority + path + "?" + query + JsonUtil.buildQuery(params, false) + (
                (!TextUtils.isEmpty(ref)) ? ("#" + ref) : "");
        url = UrlParamCipher.encryptUrl(url);
      } else {
        url = query + JsonUtil.buildQuery(params, true);
        if (!TextUtils.isEmpty(ref) && ref.contains("?")) {
          url = protocol + "://" + authority + path + "#" + ref + "&" + url;
        } else {
          url = protocol + "://" + authority + path + "?" + url + (
              (!TextUtils.isEmpty(ref)) ? ("#" + ref) : "");
        }
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return url;
  }

  /**
   * Applies the same credential selection as buildAuthUrl but only signs the URL, adding no game
   * or role parameters.
   */
  public static String buildSignedUrl(String url) {
    AccountMgr.PlatformAccountInfo platInfo = AccountMgr.getInstance().getPlatformAccountInfo();
    String accessToken = AppPrefsCache.getInstance().getString2("access_token");
    String openId = AppPrefsCache.getInstance().getString2("openid");
    if (platInfo.loginType == 2) {
      accessToken = AppPrefsCache.getInstance().getWxAccessToken(platInfo.uin);
      openId = AppPrefsCache.getInstance().getWxOpenId(platInfo.uin);
    }
    return UrlSigner.signUrl(url, platInfo.loginType, openId, accessToken, platInfo.userId,
        platInfo.token);
  }

  /**
   * A single listener shared by every share call. Its action, id and callbacks are set again
   * before each share, so concurrent shares would see each other's settings.
   */
  private static ShareUIListener shareListener = new ShareUIListener();

  public static Bundle createArguments(int gameId, String title, int linkType, String url,
      BaseContentFragment fragment) {
    // Passes null for needToAddParam, so for link type 1 no needToAddParamForNormal flag is
    // stored.
    return createArguments(gameId, title, linkType, url, fragment, null);
  }

  /**
   * Returns null and stores nothing when fragment is null. Link types 2, 3, 5 and 6 always set
   * needToAddParamForNormal to true. Type 1 sets it only when a flag is given. Any other type,
   * such as 4, stores just open_url.
   */
  public static Bundle createArguments(int gameId, String title, int linkType, String url,
      BaseContentFragment fragment, Boolean needToAddParam) {
    if (fragment == null) return null;
    Bundle bundle = new Bundle();
    bundle.putInt("game_ID", gameId);
    bundle.putString("title", title);
    switch (linkType) {
      case 1:
        bundle.putString("open_url", url);
        if (needToAddParam != null) {
          bundle.putBoolean("needToAddParamForNormal", needToAddParam.booleanValue());
        }
        break;
      case 2:
      case 3:
        bundle.putString("key_open_url_with_role", url);
        bundle.putBoolean("needToAddParamForNormal", true);
        break;
      case 5:
        bundle.putString("KEY_OPEN_URL_WITH_TITLE_ROLE", url);
        bundle.putBoolean("needToAddParamForNormal", true);
        break;
      case 6:
        bundle.putString("KEY_OPEN_URL_WITH_ACCOUNT_ONLY", url);
        bundle.putBoolean("needToAddParamForNormal", true);
        break;
      default:
        bundle.putString("open_url", url);
        break;
    }
    fragment.setArguments(bundle);
    return bundle;
  }

  /**
   * Returns at once when activity is null or shareUrl is empty. All remaining work runs on the UI
   * thread. shareChannels is a comma-separated list of channel ids. When it is empty the share
   * goes through shareWeb, which also requires a non-empty title and desc, and sender is not
   * registered on that path.
   */
  public static void shareByChannel(Activity activity,
      final long channelId, final String title,
      final String desc, final String logo,
      final String shareUrl, final String shareChannels,
      final int shareType, final int showDiy,
      final ResultCallback<Object> sender) {
    if (activity == null || TextUtils.isEmpty(shareUrl)) return;
    activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        try {
          Bundle bundle = new Bundle();
          bundle.putBoolean("isRedirect", true);
          // roleSwitch and the momentButton type follow shareType == 1. shareType 2 additionally
          // sets noFunction.
          bundle.putBoolean("roleSwitch", shareType == 1);
          bundle.putInt("showDIY", showDiy);
          JSONObject object = new JSONObject();
          object.put("uri", shareUrl);
          object.put("type", shareType == 1 ? 10009 : 10003);
          bundle.putString("momentButton", object.toString());
          if (shareType == 2) {
            bundle.putBoolean("noFunction", true);
          }
          if (TextUtils.isEmpty(shareChannels)) {
            ShareHelper2.shareWeb(activity, channelId, shareUrl, title, desc, logo, bundle);
          } else {
            // The listener is configured before dispatch so its callbacks carry this URL and the
            // sender. Report info and report type are set only when the share starts from an
            // InformationDetailActivity.
            ShareHelper2.shareListener.setShareAction(ShareUtil.ShareAction.SHARE_ACTION_WEB);
            ShareHelper2.shareListener.setShareId(shareUrl);
            ShareHelper2.shareListener.setSuccessCallback(shareUrl, sender);
            if (activity instanceof InformationDetailActivity) {
              shareListener.setReportInfoId(""+((InformationDetailActivity)activity).getInfoId());
              shareListener.setReportType(1);
            }
            // Spaces are stripped before splitting: "1, 3" becomes ["1","3"] and opens the dialog.
            // "1," splits to ["1"], a single channel, because trailing empties are dropped. ",1"
            // yields an empty id, which makes Integer.valueOf throw and leads to the error toast
            // below.
            final String channelSet = shareChannels.replaceAll(" ","");
            final String[] channelArray = channelSet.split(",");
            final int lenArray = channelArray.length;
            if (lenArray == 1) {
              int channel = Integer.valueOf(channelArray[0]);
              // The share source is recorded from the channel id before the channel-specific call
              // is made.
              ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.valueOf(channel));
              switch (channel) {
                case 1:
                  ShareUtil.getInstance().shareToWeiXinFriends(title, desc, shareUrl,
                      logo, ShareHelper2.shareListener);
                  break;
                case 2:
                  ShareUtil.getInstance().shareToWeiXinQuan(title, desc, shareUrl,
                      logo, showDiy, ShareHelper2.shareListener);
                  break;
                case 3:
                  ShareUtil.getInstance().shareLinkToQQ(activity, title, desc, shareUrl,
                      logo, ShareHelper2.shareListener);
                  break;
                case 4:
                  // The QZone call takes a list of images, so the logo is wrapped in a list only
                  // when it is non-empty.
                  ArrayList<String> imgArray = new ArrayList<>();
                  if (!TextUtils.isEmpty(logo)) {
                    imgArray.add(logo);
                  }
                  ShareUtil.getInstance().shareLinkToQZone(activity, title, desc, shareUrl,
                      imgArray, ShareHelper2.shareListener);
                  break;
                case 5:
                  ShareUtil.getInstance().shareToContacts(activity, title, desc, shareUrl, logo, bundle,
                      channelId, ShareHelper2.shareListener);
                  break;
                case 6:
                  ShareUtil.getInstance().shareToFriends(activity, title, desc, shareUrl, logo, bundle,
                      channelId, ShareHelper2.shareListener);
                  break;
                case 7:
                  ShareUtil.getInstance().shareToGroup(activity, title, desc, shareUrl, logo, bundle, channelId,
                      ShareHelper2.shareListener);
                  break;
                // Moment sharing prefers the title and bundle supplied by an
                // InformationDetailActivity. It falls back to the given title and the bundle built
                // here when the activity is of another type or returns null props.
                case 8:
                  boolean handled = false;
                  if (activity != null && activity instanceof InformationDetailActivity) {
                    ShareProps props = ((InformationDetailActivity)activity).getNativeShareShareProps(title, logo);
                    if (props != null) {
                      ShareUtil.getInstance().shareToMoment(activity, props.title, logo, props.bundle,
                          ShareHelper2.shareListener);
                      handled = true;
                    }
                  }
                  if (!handled) {
                    ShareUtil.getInstance().shareToMoment(activity, title, logo, bundle,
                        ShareHelper2.shareListener);
                  }
                  break;
                default:
                  // Ids outside 1 to 8 only show an unsupported-type toast and share nothing.
                  TGTToast.showToast(activity.getString(AppResources.StringIds.share_type_unsuppported));
                  break;
              }
            } else  if(lenArray > 1){
              // This local int array hides the String parameter only inside this block; the catch
              // below still reports the raw channel string.
              int[] shareChannels = new int[lenArray];
              for(int i = 0; i < lenArray; i++) {
                shareChannels[i] = Integer.valueOf(channelArray[i]);
              }
              ArrayList<String> imgArray = new ArrayList<>();
              if(!TextUtils.isEmpty(logo)) {
                imgArray.add(logo);
              }
              ShareDialog shareDialog = new ShareDialog(activity, channelId);
              shareDialog.setWebShareParams(shareChannels, title, desc, shareUrl, imgArray, bundle);
              shareDialog.setMyShareUIListener(ShareHelper2.shareListener);
              shareDialog.show();
            }
          }
        } catch (Exception e) {
          // Any failure, including a non-numeric channel id or a JSON error, is logged and shown
          // as a toast with the raw channel string.
          e.printStackTrace();
          TGTToast.showToast("分享渠道参数错误：" + shareChannels);
        }
      }
    });
  }

  /**
   * Returns silently when activity is null or when shareUrl, title or desc is empty. Unlike the
   * multi-channel path of shareByChannel, no success callback or report info is set here.
   */
  public static void shareWeb(Activity activity, long channelId, String shareUrl, String title, String desc, String logo, Bundle extra) {
    if (activity == null || TextUtils.isEmpty(shareUrl)
        || TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) return;
    ShareHelper2.shareListener.setShareAction(ShareUtil.ShareAction.SHARE_ACTION_WEB);
    ShareHelper2.shareListener.setShareId(shareUrl);
    ShareDialog shareDialog = new ShareDialog(activity, channelId);
    // The fixed channels passed to the dialog, in this array order.
    int[] shareChannels = { 1, 2, 3, 4, 8, 5 };
    ArrayList<String> imgArray = new ArrayList<>();
    if(!TextUtils.isEmpty(logo)) {
      imgArray.add(logo);
    }
    shareDialog.setWebShareParams(shareChannels, title, desc, shareUrl, imgArray, extra);
    shareDialog.setMyShareUIListener(ShareHelper2.shareListener);
    shareDialog.show();
  }

}
