/*
 * A dialog anchored to the bottom of the screen that shows a grid of share targets and,
 * optionally, a second grid of function items. Callers configure it before showing, through
 * setWebShareParams or setImageShareParams. Each setter stores the content, loads the type numbers
 * into mShareAdapter and picks which click handler the share grid uses, so the setter called last
 * decides whether taps are handled as link shares or image shares. A tap reads the type at that
 * grid position from mShareTypes and passes the stored title, summary, URL, image path and Bundle
 * to the matching ShareUtil method. It may then log through DataReportManager, and it closes the
 * dialog. The function grid hands the tapped item to OnFunctionClickListener.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.share.ContactShareProps;
import com.tencent.gamehelper.ui.share.ShareConst;
import com.tencent.gamehelper.ui.share.ShareFuns;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.TLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享列表
 */
@SuppressLint("InflateParams")
public class ShareDialog extends Dialog
{
    /**
     * Always an Activity, because the constructor rejects any other Context; the share branches
     * cast it to Activity.
     */
    protected Context mContext;
    /**
     * When set, a contact share (type 5) with no mContactShareProps sends this group as JSON
     * extra. In the moment branch of type 8 it is also written into mBundle.
     */
    private GroupShareInfo mGroupShareInfo;
    /**
     * Takes priority over every other source for a type 5 link share. ShareAdapter also reads its
     * momentId to label item type 20.
     */
    private ContactShareProps mContactShareProps;
    /**
     * Carries flags and extras ("toFlag", "isQRCodeShare", "showDIY", "vid", "feedItem", the
     * mini-program keys) that the click handlers read. setWebShareParams merges into it, while the
     * image setters replace it.
     */
    protected Bundle mBundle;
    /**
     * Passed to the contact, friend and group share calls; it is -1 when the one-argument
     * constructor is used.
     */
    protected long mRoleId;

    private WXMiniAppShareInfo mWxMiniAppShareInfo = null; //微信小程序的相关分享参数
    /**
     * Filled only by formatWebShareJsonParams from the "jumpbutton" object.
     */
    private HomePageFunction mHomePageFunction = null;
    /**
     * Per-type URL overrides read by getShareTargetUrl and by the type 8 branch. setWebShareParams
     * replaces this map, even with null, which makes every type fall back to mShareTargetUrl.
     */
    private HashMap<Integer, String> mShareType2Url = new HashMap<>();

    /** 分享目标url */
    protected String mShareTargetUrl;
    /** 分享图片地址 */
    protected ArrayList<String> mShareImgs;
    /** 分享标题 */
    protected String mShareTitle;

    /**
     * The share-target grid; its item click listener is switched between the link handler and the
     * image handler by the share setters.
     */
    private GridView mGridView;
    /**功能表格*/
    private GridView mFuncGridView;
    /** 分享内容 */
    protected String mShareSummary;
    /**
     * Passed to every ShareUtil call, and its onClick is called after a link share finishes
     * dispatching.
     */
    protected MyShareUIListener mUiListener;
    /**
     * Notified only by the link handler, with the type number, before any ShareUtil call.
     */
    protected OnShareItemClickListener mOnShareItemClickListener;
    /**
     * Backs mGridView; its data array is the same one stored in mShareTypes.
     */
    protected ShareAdapter mShareAdapter;
    /**
     * Backs mFuncGridView and can hold both int function types and web items.
     */
    protected ShareAdapter mFunctionAdapter;
    /**
     * Receives whatever ShareAdapter.getItem returns for the tapped function cell.
     */
    private OnFunctionClickListener mFunctionListener;

    /**
     * Each of these values has a branch in both click handlers and in ShareAdapter.getView.
     */
    public  static final int[] SHARE_TYPES = { 1, 2, 3, 4, 8, 5 };
    /**
     * Click handlers index this array by grid position, so it has to stay the same array the share
     * adapter displays; both are set from one filterTypes result.
     */
    protected int[] mShareTypes;

    // 上报数据

    // 是否需要上报，默认不上报
    protected boolean mNeedReport = false;
    /**
     * These ids are set only by setReprtData. mReportPageId is also copied into mBundle for a
     * group contact share.
     */
    protected int mReportPageId;
    protected int mReportEventId;
    protected int mReportActionType;
    protected int mReportModuleId;
    protected int mReportSubModuleId;

    /**
     * The link handler changes this map in place, writing the share type under "ext1", so a
     * caller's map keeps the last value across taps.
     */
    protected Map<String,String> mRportExt;
    /**
     * Sent only on share-grid reports; the function-grid report uses the overload without it.
     */
    protected Map<String,String> mRportCommonExt;

    public ShareDialog(Context context)
    {
        // -1 stands for no role id and is passed through to the contact, friend and group share
        // calls.
        this(context, -1);
    }

    /**
     * setContentView runs before initView because initView looks up views from that layout. The
     * Activity check runs only after the Dialog is built, so a wrong Context fails after the
     * superclass has been constructed.
     */
    public ShareDialog(Context context,long roleId)
    {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_share);
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context should be an instance of activity");
        }
        mContext = context;
        mRoleId = roleId;
        initView();
        // 设置dialog为底部对齐
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to the full display width in pixels and pins it to the bottom, with
        // a bottom slide animation style.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        window.setAttributes(lp);
    }

     /**
      * Called by the link handler before dispatch. It is called even when the type later fails the
      * auth check and the dialog is dismissed.
      */
     public static interface OnShareItemClickListener {
        void onShareItemClick(int shareType);
    }

    /**
     * obj is an Integer for an int function type, or the id string (uName) of a web item.
     */
    public static interface OnFunctionClickListener{
        void onFunctionClick(Object obj);
    }

    /**
     * @param pageId
     * @param reportEventId 业务统一需要上报信息内容， 一级事件标识
     * @param actionType 业务统一需要上报信息内容， 操作类型
     * @param moduleId 业务统一需要上报信息内容，二级模块id
     * @param subModuleId 业务统一需要上报信息内容，三级模块id
     */
    public void setReprtData(int pageId,int reportEventId,int actionType,int moduleId,int subModuleId){
        // Delegates with no common map and no ext map.
        setReprtData(pageId, reportEventId, actionType, moduleId, subModuleId, null, null);
    }
    public void setReprtData(int pageId,int reportEventId,int actionType,int moduleId,int subModuleId,Map<String,String> extMap){
        // Delegates with only the ext map; the common map stays null.
        setReprtData(pageId, reportEventId, actionType, moduleId, subModuleId, null, extMap);
    }

    public void setReprtData(int pageId,int reportEventId,int actionType,int moduleId,int subModuleId,Map<String,String> commonMap,Map<String,String> extMap)
    {
        // Turns reporting on for both grids. The maps are kept by reference rather than copied.
        mNeedReport = true;
        mReportPageId = pageId;
        mReportEventId = reportEventId;
        mReportActionType = actionType;
        mReportModuleId = moduleId;
        mReportSubModuleId = subModuleId;
        mRportExt = extMap;
        mRportCommonExt = commonMap;
    }
    
    /**
     * Returns a new array with the same values in the same order, for example {1,3} becomes a
     * fresh {1,3}. An empty array is returned as is. A null input throws at .length, and the catch
     * returns that null, which leaves the adapter with zero items.
     */
    private int[] filterTypes(int[] shareConst){
        try{
            if(shareConst.length == 0)
                return shareConst;
            List<Integer> list = new ArrayList<Integer>();
            for(int i : shareConst)
            {
                list.add(i);
            }
            int[] shareType = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                shareType[i] = list.get(i);
            }
            return shareType;
        }catch (Exception e){
            return shareConst;
        }
    }

    /**
     * Same as the full overload with no per-type URL map, so mShareType2Url becomes null and every
     * type uses shareTargetUrl.
     */
    public void setWebShareParams(int[] shareConst, String shareTitle, String shareSummary,
			String shareTargetUrl, ArrayList<String> shareImgs, Bundle bundle) {
    	setWebShareParams(shareConst, shareTitle, shareSummary, shareTargetUrl, shareImgs, bundle, null);
	}

    /**
     * The images are copied into a new list, so later changes to the caller's list have no effect.
     * A null list throws from addAll. The Bundle replaces mBundle outright, dropping anything
     * formatWebShareJsonParams stored earlier.
     */
    public void setImageShareParams(int[] shareConst,ArrayList<String> shareImgs,Bundle bundle){
        mBundle = bundle;
        mShareImgs = new ArrayList<String>();
        mShareImgs.addAll(shareImgs);
        mShareTypes = filterTypes(shareConst);
        // From here on, taps go to onImgShareItemClick until another setter swaps the listener.
        mGridView.setOnItemClickListener(mOnImgShareItemClickListener);
        if (mShareAdapter != null) mShareAdapter.setData(mShareTypes);
    }

    /**
     * 图片分享
     * @param shareConst
     * @param shareImg
     * @param bundle
     */
    public void setImageShareParams(int[] shareConst,String shareImg,Bundle bundle){
        // Wraps the single path in a one-element list, so singleImage holds in the image handler;
        // no images are copied.
        mBundle = bundle;
        mShareImgs = new ArrayList<String>();
        mShareImgs.add(shareImg);
        mShareTypes = filterTypes(shareConst);
        mGridView.setOnItemClickListener(mOnImgShareItemClickListener);
        if (mShareAdapter != null) mShareAdapter.setData(mShareTypes);
    }

    public void setGroupShareParams(GroupShareInfo groupShareInfo) {
        mGroupShareInfo = groupShareInfo;
    }

    public void setContactShareParams(ContactShareProps props){
        mContactShareProps = props;
    }

    /**
     * Reads mini-program and jump-button settings from a JSON string. It writes into mBundle,
     * creating one if needed. Since setWebShareParams merges into an existing mBundle, the
     * "wxMiniappInfo" entry survives in either call order, but a later image setter discards it.
     */
    public void formatWebShareJsonParams(String data, String shareTitle, String shareSummary, String shareImgPath, String webPageUrl) {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        try {
            // If data is not a JSON object, the constructor throws, the catch logs it, and nothing
            // is stored.
            JSONObject jsonArr = new JSONObject(data);
            JSONObject mWXMinProgramConfig = jsonArr.optJSONObject("key_wx_mini_config");
            JSONObject jumpButtonJSONObj = jsonArr.optJSONObject("jumpbutton");
            // The info is stored only when ShareFuns returns one for the config's key. Its path
            // later decides whether the type 1 link share goes to shareWXMiniProgram.
            if(null != mWXMinProgramConfig) {
                String key = mWXMinProgramConfig.optString("key");
                WXMiniAppShareInfo wxMiniAppShareInfo = ShareFuns.getWxMiniappShareInfo(key);
                if(wxMiniAppShareInfo != null) {
                    mWxMiniAppShareInfo = wxMiniAppShareInfo;
                    mWxMiniAppShareInfo.path = mWXMinProgramConfig.optString("path");
                    mWxMiniAppShareInfo.ext = mWXMinProgramConfig.optString("ext");
                    mWxMiniAppShareInfo.title = shareTitle;
                    mWxMiniAppShareInfo.summray = shareSummary;
                    mWxMiniAppShareInfo.shareImgPath = shareImgPath;
                    mWxMiniAppShareInfo.webPageUrl = webPageUrl;
                    mBundle.putParcelable("wxMiniappInfo", mWxMiniAppShareInfo);
                }
            }
            if (null != jumpButtonJSONObj) {
                mHomePageFunction = new HomePageFunction();
                mHomePageFunction.type = jumpButtonJSONObj.optInt("type");
                mHomePageFunction.uri = jumpButtonJSONObj.optString("uri");
                // A missing "param" gives optString an empty string, and parsing that throws. The
                // catch then leaves mHomePageFunction with type and uri already set and no param.
                JSONObject jsonParam = new JSONObject(jumpButtonJSONObj.optString("param"));
                mHomePageFunction.param = jsonParam;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFunctionList(int[] functionList){
        // Reveals the function grid and its divider; the listener is the same one initView already
        // attached.
        mFuncGridView.setVisibility(View.VISIBLE);
        findViewById(R.id.function_divider).setVisibility(View.VISIBLE);
        mFuncGridView.setOnItemClickListener(mOnFunctionItemClickListener);
        if(mFunctionAdapter != null)
            mFunctionAdapter.setData(functionList);
    }

    public void setFunctionListener(OnFunctionClickListener listener){
        mFunctionListener = listener;
    }

    /**
     * h5页面中function
     * @param array
     */
    public void setWebList(JSONArray array){
        // Each element is read as an inner JSONArray with title at index 1, icon URL at 2 and id
        // at 3; index 0 is not read. The items are placed after any int function types in the same
        // adapter.
        mFuncGridView.setVisibility(View.VISIBLE);
        findViewById(R.id.function_divider).setVisibility(View.VISIBLE);
        mFuncGridView.setOnItemClickListener(mOnFunctionItemClickListener);
        List<WebData> webDataList = new ArrayList<WebData>();
        for(int i = 0;i<array.length();i++){
            JSONArray item = array.optJSONArray(i);
            String title = item.optString(1);
            String icon = item.optString(2);
            String id = item.optString(3);
            // The WebData constructor takes (name, url, uName), so the title becomes name, the
            // icon becomes url and the id becomes uName, which getItem returns.
            webDataList.add(new WebData(title, icon, id));
        }
        if(mFunctionAdapter != null){
            mFunctionAdapter.setWebData(webDataList);
        }
    }

    public void setMyShareUIListener(MyShareUIListener uiListener){
    	mUiListener = uiListener;
    }
    
    public void setOnShareItemClickListener(OnShareItemClickListener listener){
    	mOnShareItemClickListener = listener;
    }

    /**
     * web分享
     * @param shareTitle
     * @param shareSummary
     * @param shareTargetUrl
     * @param shareImgs
     * @param bundle
     * @param urlListForType
     */
    public void setWebShareParams(int[] shareConst,String shareTitle, String shareSummary,
                                              String shareTargetUrl,ArrayList<String> shareImgs, Bundle bundle, HashMap<Integer, String> urlListForType){
        // Unlike the image setters, the image list is kept by reference.
        mShareTypes = filterTypes(shareConst);
        mShareImgs = shareImgs;
        mShareTitle = shareTitle;
        mShareSummary = shareSummary;
        mShareTargetUrl = shareTargetUrl;
        // A null mBundle is replaced by the caller's Bundle itself. Otherwise the caller's entries
        // are copied over the existing ones, so earlier keys such as "wxMiniappInfo" remain unless
        // overwritten.
        if(mBundle == null) {
            mBundle = bundle;
        } else if (bundle != null) {
            mBundle.putAll(bundle);
        }
        mShareType2Url = urlListForType;
        // Switches share taps to the link handler.
        mGridView.setOnItemClickListener(mOnWebShareItemClickListener);
        if (mShareAdapter != null) mShareAdapter.setData(mShareTypes);
    }



    //获取分享类型对应的url
    private String getShareTargetUrl(int shareType){
        // Example: with {8 -> "u8"}, type 8 resolves "u8" and type 1 falls back to
        // mShareTargetUrl; an empty string value also falls back. Every result passes through
        // ServerConfig.getH5RealUrl.
        if(mShareType2Url == null){
            return ServerConfig.getH5RealUrl(mShareTargetUrl);
        }else{
            String real = mShareType2Url.get(shareType);
            if(TextUtils.isEmpty(real)){
                return ServerConfig.getH5RealUrl(mShareTargetUrl);
            }else{
                return ServerConfig.getH5RealUrl(real);
            }
        }
    }

    /**
     * Both grids use ShareAdapter instances. The function grid's listener is attached here once,
     * while the share grid gets its listener only from a share setter, so share taps do nothing
     * until one is called.
     */
    private void initView()
    {
        findViewById(R.id.share_btn_cancel).setOnClickListener(mOnClickListener);
        mGridView = (GridView) findViewById(R.id.gridview_share);
        mFuncGridView = (GridView) findViewById(R.id.gridview_function);
        mShareAdapter = new ShareAdapter();
        mFunctionAdapter = new ShareAdapter();
        mGridView.setAdapter(mShareAdapter);
        mFuncGridView.setAdapter(mFunctionAdapter);
        mFuncGridView.setOnItemClickListener(mOnFunctionItemClickListener);
    }

    /**
     * Shown by the image handler whenever the list does not hold exactly one image, including when
     * it is empty.
     */
    private void showShareImageError(){
        TGTToast.showToast("不支持多张图片分享!");
    }

    // 链接分享
    private AdapterView.OnItemClickListener mOnWebShareItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onWebShareItemClick(parent, view, position, id);
        }
    };

    /**
     * path is the first image or null. toFlag defaults to false when the Bundle or key is missing.
     */
    protected void onWebShareItemClick(AdapterView<?> parent, View view, int position, long id){
        String path = (mShareImgs != null && mShareImgs.size() != 0) ? mShareImgs.get(0) : null;
        boolean toFlag = (mBundle != null && mBundle.getBoolean("toFlag", false));
        //微信小程序相关参数
        WXMiniAppShareInfo shareInfo = mBundle == null ? null : (WXMiniAppShareInfo)mBundle.getParcelable("wxMiniappInfo");
        // position must fall within mShareTypes, which holds when the adapter shows this same
        // array with no web items after it.
        int shareType = mShareTypes[position];
        TLogger.log("ShareDialog", "shareType = " + shareType);
        if(null != mOnShareItemClickListener) {
            mOnShareItemClickListener.onShareItemClick(shareType);
        }
        // The URL is resolved once per tap. Where toFlag is set, a suffix is appended as raw text,
        // for example "page?a=b" becomes "page?a=b&to=1" for types 1 to 4 and "page?a=b&to=0" for
        // types 5 to 7.
        String url = getShareTargetUrl(shareType);
        switch (shareType) {
            case 1:
                if(toFlag){
                    url += "&to=1";
                }
                // The mini-program route is taken only when formatWebShareJsonParams stored info
                // with a non-empty path; it calls report(16) instead of report(1).
                boolean wxMiniAppShare = (shareInfo != null && !TextUtils.isEmpty(shareInfo.path));
                if(wxMiniAppShare) {
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP);
                    ShareUtil.getInstance().shareWXMiniProgram((Activity)mContext, url, "YOUR_WX_MINI_PROGRAM_ID", shareInfo.path, mShareTitle, mShareSummary, path, ShareConst.getMiniAppProgramType(), mUiListener);
                    report(16);
                } else {
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX);
                    ShareUtil.getInstance().shareToWeiXinFriends(mShareTitle, mShareSummary, url, path, mUiListener);
                    report(1);
                }
                break;
            case 2:
                if(toFlag){
                    url += "&to=1";
                }

                // Overwrites the mShareTitle field itself, so any later tap on this dialog uses
                // the replaced title too.
                if(null != mBundle && mBundle.getBoolean("isQRCodeShare")) {
                    String appName  = mContext.getString(R.string.app_name);
                    mShareTitle = mContext.getString(R.string.share_summery, appName);
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_PYQ);
                // "showDIY" is forwarded when present; otherwise 0 is passed.
                if(null != mBundle && mBundle.containsKey("showDIY")) {
                    ShareUtil.getInstance().shareToWeiXinQuan(mShareTitle, mShareSummary, url, path, mBundle.getInt("showDIY"), mUiListener);
                } else {
                    ShareUtil.getInstance().shareToWeiXinQuan(mShareTitle, mShareSummary, url, path, 0, mUiListener);
                }
                report(2);
                break;
            case 3:
                if(toFlag){
                    url += "&to=1";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QQ);
                ShareUtil.getInstance().shareLinkToQQ((Activity)mContext, mShareTitle,
                        mShareSummary, url, path, mUiListener);
                report(3);
                break;

            case 4:
                if (toFlag) {
                    url += "&to=1";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QZONE);
                // This branch passes the whole image list rather than the single first path.
                ShareUtil.getInstance().shareLinkToQZone((Activity) mContext, mShareTitle,
                        mShareSummary, url, mShareImgs, mUiListener);
                report(4);
                break;
            case 5:
                // When checkAuthAndRole returns true, the handler dismisses and returns early.
                // That skips reporting and mUiListener.onClick; types 6, 7, 8 and 15 do the same.
                if (GameAuthChecker.checkAuthAndRole(true))
                {
                    dismiss();
                    return;
                }
                if (toFlag) {
                    url += "&to=0";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_CONTACT);
                // Source priority is contact props, then group info, then the dialog's own title,
                // summary and first image. The first two write their JSON extra and data type into
                // mBundle before calling shareToContacts.
                if (mContactShareProps != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("from", "moment");
                        object.put("isMomentVideo", mContactShareProps.isVideo);
                        object.put("momentId", mContactShareProps.momentId);
                        mBundle.putString("KEY_SHARE_EXTRA",object.toString());
                        mBundle.putInt("KEY_SHARE_DATA_TYPE",4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ShareUtil.getInstance().shareToContacts((Activity) mContext, mContactShareProps.title, mContactShareProps.summary,
                            url, mContactShareProps.imgUrl,
                            mBundle, mRoleId, mUiListener);
                } else if(mGroupShareInfo != null){
                    try {
                        JSONObject object = new JSONObject();
                        object.put("groupInfo", GroupShareInfo.getJsonString(mGroupShareInfo));
                        mBundle.putString("KEY_SHARE_EXTRA",object.toString());
                        mBundle.putInt("KEY_SHARE_DATA_TYPE",5);
                        mBundle.putInt("KEY_SHARE_PAGEID", mReportPageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A group share sends empty title, summary and image, so the receiving side
                    // works from the group JSON and page id in the Bundle.
                    ShareUtil.getInstance().shareToContacts((Activity) mContext, "", "",
                            url, "",
                            mBundle, mRoleId, mUiListener);
                } else {
                    ShareUtil.getInstance().shareToContacts((Activity) mContext, mShareTitle, mShareSummary,
                            url, path,
                            mBundle, mRoleId, mUiListener);
                }
                report(5);
                break;
            case 6:
                if (GameAuthChecker.checkAuthAndRole(true))
                {
                    dismiss();
                    return;
                }
                if (toFlag) {
                    url += "&to=0";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_FRIENDS);
                ShareUtil.getInstance().shareToFriends((Activity) mContext,
                        mShareTitle, mShareSummary, url, path,
                        mBundle, mRoleId, mUiListener);
                report(6);
                break;
            case 7:
                if (GameAuthChecker.checkAuthAndRole(true))
                {
                    dismiss();
                    return;
                }
                if (toFlag) {
                    url += "&to=0";
                }
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_GROUP);
                ShareUtil.getInstance().shareToGroup((Activity) mContext,
                        mShareTitle, mShareSummary, url, path,
                        mBundle, mRoleId, mUiListener);
                report(7);
                break;
            case 8:
                if (GameAuthChecker.checkAuthAndRole(true))
                {
                    dismiss();
                    return;
                }
                // A per-type URL for 8 selects the video-URL share, with "vid" and "duration" from
                // the Bundle defaulting to 0. Otherwise the title and first image go to
                // shareToMoment.
                if (mShareType2Url != null && mShareType2Url.containsKey(8)) {
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_MOMENT);
                    int vid = 0, duration = 0;
                    if (mBundle != null) {
                        vid = mBundle.getInt("vid",0);
                        duration = mBundle.getInt("duration",0);
                    }
                    ShareUtil.getInstance().shareVideoUrlToMoment(this.mContext, url, path, vid, duration, mUiListener);
                }
                else {
                    if(mGroupShareInfo != null){
                        mBundle.putString("groupInfo", GroupShareInfo.getJsonString(mGroupShareInfo));
                    }
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_MOMENT);
                    ShareUtil.getInstance().shareToMoment((Activity) mContext,
                            mShareTitle, path,
                            mBundle, mUiListener);
                }
                report(8);
                break;
            case 15:
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    dismiss();
                    return;
                }
                // Forwards the FeedItem stored under "feedItem"; anything else under that key is
                // ignored. This case calls no report().
                Object obj = mBundle.getSerializable("feedItem");
                if (obj instanceof FeedItem) {
                    FeedItem data = (FeedItem) obj;
                    ShareUtil.getInstance().shareForwardMoment(mContext, data);
                }
                break;
            case 16:
                // The mini-program settings come straight from the Bundle. A missing int reads 0
                // and a missing string reads null. Types 16 and 17 call no report().
                int programType = mBundle.getInt("programType");
                String wxPath = mBundle.getString("wxPath");
                String wxAppId = mBundle.getString("wxAppId");
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX_MINI_APP);
                ShareUtil.getInstance().shareWXMiniProgram((Activity)mContext, url, wxAppId, wxPath, mShareTitle, mShareSummary, path, programType, mUiListener);
                break;
            case 17:
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QQ_MINI_APP);
                int qqProgramType = mBundle.getInt("programType");
                String qqPath = mBundle.getString("qqPath");
                String qqAppId = mBundle.getString("qqAppId");
                ShareUtil.getInstance().shareQQMiniApp((Activity) mContext, mShareTitle, mShareSummary, url, path, qqAppId, qqPath, qqProgramType, mUiListener);
                break;
            default:
                break;
        }
        // Example: for type 3 with no ext map, a fresh map from getExtParam("3") is stored. With
        // an existing map, its "ext1" is overwritten with "3".
        if(mNeedReport){
            if(mRportExt == null){
                mRportExt = DataReportManager.getExtParam(shareType + "");
            }else{
                mRportExt.put("ext1",shareType + "");
            }
            DataReportManager.reportModuleLogData(mReportPageId,mReportEventId,mReportActionType,mReportModuleId,mReportSubModuleId,mRportCommonExt,mRportExt);
        }
        // The dialog is dismissed before onClick, so the callback runs after the dialog has
        // closed. Any type that reaches this point triggers it, even with no matching case.
        dismiss();
        if(mUiListener != null)
            mUiListener.onClick();
    }

    /**
     * This handler has no item listener call, auth check or reporting. Every type except 8 needs
     * exactly one image and shows the error toast otherwise; type 8 hands over the whole list. The
     * dialog closes either way.
     */
    protected void onImgShareItemClick(AdapterView<?> parent, View view, int position, long id){
        Activity activity = (Activity) mContext;
        String path = "";
        if(mShareImgs != null && mShareImgs.size() > 0){
            path = mShareImgs.get(0);
        }
        boolean singleImage = (mShareImgs != null && mShareImgs.size() == 1);
        // Indexes mShareTypes by position, so it relies on the same alignment as the link handler.
        switch (mShareTypes[position]) {
            case 1:
                // 分享给微信好友
                if(singleImage){
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_WX);
                    ShareUtil.getInstance().shareImageToWxFriend(path, mUiListener);
                }else{
                    showShareImageError();
                }
                break;
            case 2:
                // 分享给微信朋友圈
                if(singleImage){
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_PYQ);
                    ShareUtil.getInstance().shareImageToWxQuan(path, mUiListener);
                }else{
                    showShareImageError();
                }
                break;
            case 3:
                if(singleImage){
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QQ);
                    ShareUtil.getInstance().shareImageToQQFriends(activity, path, mUiListener);
                }else{
                    showShareImageError();
                }
                break;
            case 4:
                // 分享到qq空间
                if(singleImage){
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_QZONE);
                    ShareUtil.getInstance().shareImageToQZone(activity, path, mUiListener);
                }else{
                    showShareImageError();
                }
                break;
            case 5:
                if(singleImage){
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_CONTACT);
                    ShareUtil.getInstance().shareImageToContacts(activity, path, mBundle, mRoleId, mUiListener);
                }else{
                    showShareImageError();
                }
                break;
            case 6:
                if(singleImage){
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_FRIENDS);
                    ShareUtil.getInstance().shareImageToFriends(activity, path, mBundle, mRoleId, mUiListener);
                }else{
                    showShareImageError();
                }
                break;
            case 7:
                if(singleImage){
                    ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_GROUP);
                    ShareUtil.getInstance().shareImageToGroup(activity, path, mBundle, mRoleId, mUiListener);
                }else{
                    showShareImageError();
                }
                break;
            case 8:
                ShareUtil.getInstance().setShareSource(ShareUtil.ShareSource.SHARE_SOURCE_MOMENT);
                ShareUtil.getInstance().shareImageToMoment(activity, mShareImgs, mBundle, mUiListener);
                break;
            default:
                break;
        }
        dismiss();
    }

    private AdapterView.OnItemClickListener mOnImgShareItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onImgShareItemClick(parent, view, position, id);
        }
    };

    private AdapterView.OnItemClickListener mOnFunctionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the grid's own adapter, so it is an Integer for int function
            // types or a web item's id string.
            ShareAdapter adapter = (ShareAdapter)parent.getAdapter();
            Object data = adapter.getItem(position);
            if(mFunctionListener != null){
                mFunctionListener.onFunctionClick(data);
            }
            if(mNeedReport){
                // Uses the overload without the common map. mRportExt may still hold an "ext1"
                // written by an earlier share-grid tap.
                DataReportManager.reportModuleLogData(mReportPageId,mReportEventId,mReportActionType,mReportModuleId,mReportSubModuleId,mRportExt);
            }
            dismiss();
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The cancel button is the only view registered with this listener.
            if (v.getId() == R.id.share_btn_cancel) {
                dismiss();
            }
        }
    };

    /**
     * Lists the int type items first, then the web items. For example, with 3 types and 2 web
     * items, getCount is 5 and position 4 maps to web item 4 - 3 = 1.
     */
    class ShareAdapter extends BaseAdapter
    {

        private int[] mData;
        private List<WebData> mWebData;

        public ShareAdapter()
        {
            super();
        }

        @Override
        public int getCount()
        {
            // Either list may be null and counts as zero.
            int typeLen = mData == null ? 0 : mData.length;
            int webLen = mWebData == null ? 0 : mWebData.size();
            return typeLen + webLen;
        }

        @Override
        public Object getItem(int position)
        {
            // Positions inside mData return the boxed type number.
            if(mData != null && mData.length > position){
                return mData != null ? mData[position] : 0;
            }
            int typeLen = mData == null ? 0 : mData.length;
            // Past mData, the position is shifted by its length and the web item's uName is
            // returned.
            return mWebData == null ? 0 : mWebData.get(position - typeLen).uName;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new cell is inflated only when there is none to recycle. Its two views are cached
            // in a ViewHolder tag so recycled cells skip findViewById.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share, null);
                ViewHolder holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.tgt_share_iv_icon);
                holder.tvName = (TextView) convertView.findViewById(R.id.tgt_share_tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Any position past the int types is a web item: its icon is loaded from the URL
            // through Glide and its name is shown.
            if(mData == null || position >= mData.length){
                int typeLen = mData == null ? 0 : mData.length;
                WebData item = mWebData.get(position - typeLen);
                GlideUtil.with(mContext).load(item.url).into(holder.ivIcon);
                holder.tvName.setText(item.name);
                return convertView;
            }
            switch (mData[position])
            {
                case 1:
                    // 分享给微信好友
                    holder.ivIcon.setImageResource(R.drawable.icon_share_wx);
                    holder.tvName.setText(R.string.share_wx);
                    break;
                case 2:
                    // 分享给微信朋友圈
                    holder.ivIcon.setImageResource(R.drawable.icon_share_wxquan);
                    holder.tvName.setText(R.string.share_wxquan);
                    break;
                case 3:
                    holder.ivIcon.setImageResource(R.drawable.icon_share_qq);
                    holder.tvName.setText(R.string.share_qq);
                    break;
                case 4:
                    // 分享到qq空间
                    holder.ivIcon.setImageResource(R.drawable.icon_share_qzone);
                    holder.tvName.setText(R.string.share_qzone);
                    break;
                // Types 16 and 17 reuse the icons of types 1 and 3 with mini-app labels.
                case 16:
                    holder.ivIcon.setImageResource(R.drawable.icon_share_wx);
                    holder.tvName.setText(R.string.share_wx_mini_app);
                    break;
                case 17:
                    holder.ivIcon.setImageResource(R.drawable.icon_share_qq);
                    holder.tvName.setText(R.string.share_qq_mini_app);
                    break;
                case 5:
                    // 分享到通讯录
                    holder.ivIcon.setImageResource(R.drawable.icon_social_contacts);
                    holder.tvName.setText(R.string.share_contacts);
                    break;
                case 6:
                    holder.ivIcon.setImageResource(R.drawable.icon_social_contacts);
                    holder.tvName.setText(R.string.share_friends);
                    break;
                case 7:
                    holder.ivIcon.setImageResource(R.drawable.share_group);
                    holder.tvName.setText(R.string.share_group);
                    break;
                case 8:
                    holder.ivIcon.setImageResource(R.drawable.icon_social_trends);
                    holder.tvName.setText(R.string.share_moment);
                    break;
                case 9:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_delete);
                    holder.tvName.setText(R.string.delete);
                    break;
                case 18:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_edit);
                    holder.tvName.setText(R.string.edit);
                    break;
                case 10:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_jubyao);
                    holder.tvName.setText(R.string.report);
                    break;
                // Types 11 and 12 fall through to the same icon and label.
                case 11:
                case 12:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_tuijian);
                    holder.tvName.setText(R.string.set_recommend_state);
                    break;
                case 13:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_jing);
                    holder.tvName.setText(R.string.add_feed_lib);
                    break;
                case 14:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_jing);
                    holder.tvName.setText(R.string.delete_feed_lib);
                    break;
                case 19:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_view);
                    holder.tvName.setText(R.string.visible_range);
                    break;
                // Type 15 looks the same as type 8, but it is handled differently on click.
                case 15:
                    holder.ivIcon.setImageResource(R.drawable.icon_social_trends);
                    holder.tvName.setText(R.string.share_moment);
                    break;
                case 20:
                    holder.ivIcon.setImageResource(R.drawable.cg_social_totop);

                    // The label depends on the moment id from mContactShareProps, as given by
                    // FeedHomeTopManager.
                    long momentId = mContactShareProps.momentId;
                    String operDesc = FeedHomeTopManager.INSTANCE.getFeedOperDesc(momentId);
                    holder.tvName.setText(operDesc);
                    break;
            }
            return convertView;
        }

        /**
         * Stores the array by reference; for the share grid this is the same array as mShareTypes.
         */
        public void setData(int[] data)
        {
            this.mData = data;
            notifyDataSetChanged();
        }

        /**
         * Replaces the web list and redraws the grid; the int data is left as it was.
         */
        public void setWebData(List<WebData> webData){
            this.mWebData = webData;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Static so that it holds no reference to the dialog.
     */
    private static class ViewHolder
    {
        ImageView ivIcon;
        TextView tvName;
    }

    /**
     * uName is what the function listener receives; name is the shown label and url is the icon
     * source.
     */
    class WebData{
        String url;
        String name;
        String uName;
        WebData(String name, String url, String uName){
            this.url = url;
            this.name = name;
            this.uName = uName;
        }
    }

    /**
     * Called by the link handler with the type number after most dispatches. Being public and
     * non-final, it can be overridden.
     */
    public void report(int num){}
}
