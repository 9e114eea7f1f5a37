/*
 * Shows a picker of recent contacts, game friends, app friends and groups, and forwards a share
 * bundle into a chat with whichever entry the user taps. It opens either through launch() with
 * intent extras, or from a deep link whose host is "welcome" and whose action is 20006. In the
 * deep-link case, handleSchemeData rewrites the KEY_SHARE_BUNDLE extra from the query parameters
 * before initData builds the pages. initData fills each FriendCategory from the contact managers
 * and hands the categories to ContactPagerAdapter, which keeps one RecyclerView per category; the
 * segment indicator and the ViewPager drive each other. A tap calls onViewItemClick, which opens
 * the chat, posts a share result and sends reports; local send and cancel broadcasts then close
 * the page.
 */
package com.tencent.gamehelper.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.appinint.AppInitManager;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFriendRankShare;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.share.model.FriendCategory;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.LoadingBigDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享到好友页面
 */
public class ShareToFriendsActivity extends BaseActivity implements IEventHandler {

    private ViewPager viewPager;
    private TextView titleView;
    private ContactPagerAdapter pagerAdapter;
    private ScrollableSegmentControllView pagerIndicator;
    /**
     * Chosen in initData: the role for SHARE_ROLEID when that id is above 0 and found, otherwise
     * the current role. Categories 3 and 4 and the group chat lookup read it, so it must be set
     * before updateCategoryContent runs.
     */
    private Role myRole;
    private long myUserId;
    private EventRegProxy eventRegProxy;
    /**
     * Created lazily and shown only on the deep-link path while friendship data is not yet
     * initialised; eventProc dismisses it after the friend update arrives.
     */
    private LoadingBigDialog loadingBigDialog;
    /**
     * Set only in onPgCreate when the deep link matches. It picks the layout path, makes
     * handleSchemeData do its work, and decides whether a cancel broadcast closes the page.
     */
    boolean isSchemeShare = false;

    public static void launch(Context context, String friendTitle, int source, Bundle bundle) {
        // Passes -1 as the share type, which getCategoryList treats like any unmatched value: all
        // four tabs are shown.
        launch(context, friendTitle, source, -1, bundle);
    }

    public static void launch(Context context, String friendTitle, int source, int fromShareType, Bundle bundle) {
        Intent intent = new Intent(context, ShareToFriendsActivity.class);
        // A null bundle is replaced by an empty one, so launches through this method always carry
        // KEY_SHARE_BUNDLE, and onViewItemClick finds a bundle to forward.
        Bundle data = bundle != null ? bundle : new Bundle();
        intent.putExtra("SHARE_FRIEND_TITLE", friendTitle);
        intent.putExtra("SHARE_SOURCE_ID", source);
        intent.putExtra("SHARE_TYPE", fromShareType);
        intent.putExtra("KEY_SHARE_BUNDLE", data);
        context.startActivity(intent);
    }

    /**
     * Pages are built eagerly: setData creates every page view up front, and viewList index i
     * always belongs to categoryList index i. getCount stays 0 until setData runs, so the
     * ViewPager asks for no pages before then.
     */
    class ContactPagerAdapter extends PagerAdapter {
        private final Context context;
        private final List<View> viewList = new ArrayList<>();
        private List<FriendCategory> categoryList;

        public ContactPagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Each page is a vertical list whose item clicks go back to the activity's onViewItemClick
         * with the tapped item, which is a Contact or an AppContact depending on the category.
         * When the contact list is empty, the adapter shows the category's empty tips instead.
         */
        private View generateFriendContentView(FriendCategory category) {
            RecyclerView recyclerView = new RecyclerView(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            ShareToFriendsAdapter shareToFriendsAdapter = new ShareToFriendsAdapter(context);
            shareToFriendsAdapter.setEmptyView(getEmptyView(category));
            shareToFriendsAdapter.setOnItemClickListener((adapter, view, position) -> onViewItemClick(shareToFriendsAdapter.getItem(position)));

            recyclerView.setAdapter(shareToFriendsAdapter);
            List<Object> contacts = category.getContacts();
            shareToFriendsAdapter.setNewData(contacts);
            return recyclerView;
        }

        private View getEmptyView(FriendCategory category) {
            CommonEmptyView commonEmptyView = new CommonEmptyView(context);
            commonEmptyView.setTransparentMode();
            commonEmptyView.setEmptyText(category.getEmptyTips());
            commonEmptyView.showNothing();
            return commonEmptyView;
        }

        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only detached; it stays in viewList, so instantiateItem can add the same
            // instance back when the page returns.
            container.removeView(viewList.get(position));
        }

        @Override public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            // Assumes setData already ran; the indicator only asks for positions below getCount.
            return categoryList.get(position).getTitle();
        }

        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        public void setData(List<FriendCategory> categoryList) {
            // Expects a non-null list. Each call throws away the old page views and builds new
            // ones, so calling it again, as eventProc does through initData, rebuilds every list.
            this.categoryList = categoryList;
            viewList.clear();
            for (FriendCategory category : this.categoryList) {
                View view = generateFriendContentView(category);
                viewList.add(view);
            }
            notifyDataSetChanged();
        }
    }

    @Override protected void onPgCreate(Bundle savedInstanceState) {
        // Scheme 分享入口
        Uri uri = getIntent().getData();
        if (uri != null && "welcome".equals(uri.getHost())) {
            TLog.d("ShareScheme", "uri: " + uri);
            String actionString = uri.getQueryParameter("action");
            // Example: action=20006 turns on deep-link mode; action=abc or a missing action leaves
            // it off, and the page opens as a bottom sheet. The digits check keeps non-numeric
            // text away from Integer.valueOf.
            if (!TextUtils.isEmpty(actionString) && TextUtils.isDigitsOnly(actionString) && Integer.valueOf(actionString).intValue() == 20006) {
                ChatUtil.setChatStateOnDialogShow();
                isSchemeShare = true;
            }
        }

        // The theme and the animation direction are set before super.onPgCreate in both branches,
        // so they apply when the window is created. Both branches call regEvent before the data is
        // loaded.
        if (isSchemeShare) {
            setTheme(R.style.AppTheme);
            super.onPgCreate(savedInstanceState);
            hideInternalActionBar();
            StatusBarUtil.setStatusBarMode(this, true);
            regEvent();
            setContentView(R.layout.activity_share_to_friends);
            initView();
            handleSchemeData();
            // When friendship data is not ready, initData is deferred: the dialog stays up until
            // eventProc sees ON_All_FRIEND_UPDATE and calls initData. Registering the event
            // earlier is what lets that update reach this page.
            if (!AppInitManager.sIsFriendshipInit) {
                if (loadingBigDialog == null) {
                    loadingBigDialog = new LoadingBigDialog(this, "加载中...");
                }
                loadingBigDialog.show();
            } else {
                initData();
            }
        } else {
            // Bottom-sheet mode: slide-in animation, portrait lock, transparent background and
            // bottom window gravity. handleSchemeData returns at once here because isSchemeShare
            // is false.
            changePageAnimDirection(PageAnimType.Bottom_In_Out);
            super.onPgCreate(savedInstanceState);
            setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            hideInternalActionBar();
            setBkgContainerColor(Color.TRANSPARENT);
            initWindow();
            regEvent();
            setContentView(R.layout.activity_share_to_friends);
            initView();
            handleSchemeData();
            initData();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }

        // Runs on both paths, although only the deep-link path called setChatStateOnDialogShow in
        // onPgCreate.
        ChatUtil.setChatStateOnDialogDismiss();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onShareSuccessReceiver);
    }

    /**
     * Maps a category type to its source: 1 recent contacts, 2 app friends of myUserId, 3 game
     * friends of myRole, 4 groups of myRole's role id. Any other type yields an empty list. The
     * results are copied into a new list, so the category does not hold the manager's list object.
     */
    private List<Object> getCategoryContact(int type) {
        List<Object> data = new ArrayList<>();
        switch (type) {
            case 1:
                data.addAll(LastestContactMgr.getInstance().getLastestContacts());
                break;
            case 2:
                List<AppContact> shareContacts = AppContactManager.getInstance().getAppFriendsByUserId(myUserId);
                data.addAll(shareContacts);
                break;
            case 3:
                List<Contact> contacts = ContactManager.getInstance().getFriendsByRole(myRole);
                data.addAll(contacts);
                break;
            case 4:
                List<Contact> groupArr = ContactManager.getInstance().getSelfGroupByRole(myRole.f_roleId, true);
                data.addAll(groupArr);
                break;
        }
        return data;
    }

    private void handleSchemeData() {
        Uri uri = getIntent().getData();
        if (isSchemeShare) {
            // Runs after setContentView and initView, because it needs outer_container and
            // viewPager to exist.
            adjustViewPagerHeight();
            StringBuilder debugInfo = new StringBuilder();
            debugInfo.append("Scheme参数:\n");
            
            // Any exception thrown while parsing ends up here and shows its message in a toast.
            // Parameters read before the failure have already changed nothing outside this method.
            try {
                // 获取版本参数
                String v = uri.getQueryParameter("v");
                if (!TextUtils.isEmpty(v)) {
                    debugInfo.append("v: ").append(v).append("\n");
                }
                
                // 获取类型参数
                String type = uri.getQueryParameter("type");
                if (!TextUtils.isEmpty(type)) {
                    debugInfo.append("type: ").append(type).append("\n");
                }
                
                // 获取标题
                String title = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(title)) {
                    // The values come encoded twice; one decoded once only (a bare % as in 100%) stays as given.
                    try {
                        title = URLDecoder.decode(title, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    debugInfo.append("title: ").append(title).append("\n");
                }
                
                // 获取描述
                String desc = uri.getQueryParameter("desc");
                if (!TextUtils.isEmpty(desc)) {
                    try {
                        desc = URLDecoder.decode(desc, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    debugInfo.append("desc: ").append(desc).append("\n");
                }
                
                // 获取图标URL
                String icon = uri.getQueryParameter("icon");
                if (!TextUtils.isEmpty(icon)) {
                    try {
                        icon = URLDecoder.decode(icon, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    debugInfo.append("icon: ").append(icon).append("\n");
                }
                
                // 获取URL
                String url = uri.getQueryParameter("url");
                // getQueryParameter already decodes once, and URLDecoder decodes again. Example:
                // "a%2520b" arrives as "a%20b" and ends as "a b". URLDecoder also turns '+' into a
                // space.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    debugInfo.append("url: ").append(url).append("\n");
                }
                
                // 获取时间戳
                String time = uri.getQueryParameter("time");
                // v, type, time and signature are used exactly as getQueryParameter returns them,
                // with no second decode.
                if (!TextUtils.isEmpty(time)) {
                    debugInfo.append("time: ").append(time).append("\n");
                }
                
                // 获取额外参数
                String extra = uri.getQueryParameter("extra");
                if (!TextUtils.isEmpty(extra)) {
                    try {
                        extra = URLDecoder.decode(extra, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    
                    debugInfo.append("extra: ").append(extra).append("\n");
                }
                
                // 获取签名
                String signature = uri.getQueryParameter("signature");
                if (!TextUtils.isEmpty(signature)) {
                    debugInfo.append("signature: ").append(signature).append("\n");
                }
                
                // 创建JSON对象用于统一处理数据
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put("title", title);
                    dataObj.put("v", v);
                    dataObj.put("desc", desc);
                    dataObj.put("icon", icon);
                    dataObj.put("url", url);
                    dataObj.put("time", time);
                    dataObj.put("extra", extra);
                    dataObj.put("signature", signature);
                    dataObj.put("type", type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 检查v参数 协议版本号    int
                int version = 0;
                try {
                    version = Integer.parseInt(v);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A version above 1 only shows a warning; parsing goes on and the type dispatch
                // below still runs. Example: v=2&type=img shows the toast and still fills the
                // image bundle. A type other than img, h5 or vid leaves the share bundle as it was
                // launched.
                if (version > 1) {
                    TGTToast.showToast("分享协议版本不匹配，请升级客户端");
                }

                // 根据type参数处理不同类型的数据
                if ("img".equals(type)) {
                    // 处理图片分享
                    handleImageShare(dataObj);
                } else if ("h5".equals(type)) {
                    // 处理H5分享
                    handleH5Share(dataObj);
                } else if ("vid".equals(type)) {
                    // 处理视频分享
                    handleVideoShare(dataObj);
                }
                
                // The debug text lists only the non-empty parameters. It is logged after the
                // handlers, including when a handler has already called finish.
                TLog.v("jdoe scheme", debugInfo.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "解析Scheme参数失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 处理图片分享类型
     */
    private void handleImageShare(JSONObject dataObj) {
        String imageUrl = dataObj.optString("url");
        String signature = dataObj.optString("signature");
        
        // optString gives "" for a missing url, so this check catches both an absent and an empty
        // parameter.
        if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(this, "图片URL为空，无法分享", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // 更新Bundle中的图片URL和签名信息
        Bundle bundle = getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
        if (bundle == null) {
            bundle = new Bundle();
        }
        
        // 保存图片URL
        bundle.putString("KEY_SHARE_IMG_URL", imageUrl);

        bundle.putString("KEY_SHARE_OUT_SIGN", signature);
        // Stores the whole parameter set as JSON text, for example {"type":"img","url":"..."},
        // next to the separate signature.
        bundle.putString("KEY_SHARE_OUT_TYPE", dataObj.toString()); // 原始JSON

        bundle.putInt("KEY_SHARE_DATA_TYPE", 9); // 类型为图片
        
        // Writing the bundle back onto the intent is what lets onViewItemClick read it later and
        // forward it to the chat; without this step a newly created bundle would be lost.
        getIntent().putExtra("KEY_SHARE_BUNDLE", bundle);
        TLog.i("jdoe scheme", "处理图片分享，图片URL: " + imageUrl);
    }
    
    /**
     * 处理H5分享类型
     */
    private void handleH5Share(JSONObject dataObj) {
        String title = dataObj.optString("title");
        String desc = dataObj.optString("desc");
        String icon = dataObj.optString("icon");
        String url = dataObj.optString("url");
        String signature = dataObj.optString("signature");
        
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "H5链接为空，无法分享", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // 更新Bundle中的H5链接
        Bundle bundle = getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
        if (bundle == null) {
            bundle = new Bundle();
        }
        
        // 设置分享标题、描述、图标和链接
        bundle.putString("KEY_SHARE_TITLE", TextUtils.isEmpty(title) ? "分享链接" : title);
        bundle.putString("KEY_SHARE_SUMMARY", TextUtils.isEmpty(desc) ? "" : desc);
        bundle.putString("KEY_SHARE_IMG_URL", TextUtils.isEmpty(icon) ? "" : icon);
        bundle.putString("KEY_SHARE_LINK", url);
        bundle.putString("KEY_SHARE_OUT_SIGN", signature);
        bundle.putString("KEY_SHARE_OUT_TYPE", dataObj.toString()); // 原始JSON

        // Of the three handlers, only the H5 path sets isRedirect.
        bundle.putBoolean("isRedirect", true);
        
        // 设置分享类型为H5链接分享
        bundle.putInt("KEY_SHARE_DATA_TYPE", 10);
        
        getIntent().putExtra("KEY_SHARE_BUNDLE", bundle);
        TLog.i("jdoe scheme", "处理H5分享，标题: " + title + ", URL: " + url);
    }

    /**
     * 处理视频分享类型
     */
    private void handleVideoShare(JSONObject dataObj) {
        String url = dataObj.optString("url");
        String signature = dataObj.optString("signature");
        
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "视频链接为空，无法分享", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // 更新Bundle中的视频链接
        Bundle bundle = getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
        if (bundle == null) {
            bundle = new Bundle();
        }
        
        // 视频URL
        bundle.putString("KEY_SHARE_IMG_URL", !TextUtils.isEmpty(url) ? url : "");
        
        bundle.putString("KEY_SHARE_OUT_TYPE", dataObj.toString()); // 原始JSON
        bundle.putString("KEY_SHARE_OUT_SIGN", signature);
        
        // 设置分享类型为视频链接分享
        bundle.putInt("KEY_SHARE_DATA_TYPE", 11);
        
        getIntent().putExtra("KEY_SHARE_BUNDLE", bundle);
        TLog.i("jdoe scheme", "处理视频分享，标题: , URL: " + url);
    }

    /**
     * 调整ViewPager高度，使其能够填充整个屏幕
     */
    private void adjustViewPagerHeight() {
        // 获取根布局
        View outerContainer = findViewById(R.id.outer_container);
        
        // 设置根布局背景色为白色
        outerContainer.setBackgroundResource(R.color.White);
        
        // 添加顶部内边距
        int topPadding = DeviceUtils.dp2px(this, 40);
        // Example: 40dp is 120px on a density-3 screen. The bottom padding stays 0.
        int bottomPadding = 0;
        outerContainer.setPadding(0, topPadding, 0, bottomPadding);
        
        // 获取ViewPager的布局参数
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        
        // 设置高度为填充父容器剩余空间
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The cast assumes the ViewPager sits in a LinearLayout. Because this runs after initView,
        // MATCH_PARENT replaces any fixed height that adjustViewForAndroidO set there.
        viewPager.setLayoutParams(params);
    }

    /**
     * Share type 6 gives only the game-friends tab and 7 gives only the groups tab. Every other
     * value, including -1, gives four tabs in this order: recent, game friends, app friends,
     * groups.
     */
    private List<FriendCategory> getCategoryList(int fromShareType) {
        List<FriendCategory> categories = new ArrayList<>();
        if (fromShareType == 6) {
            categories.add(new FriendCategory(3));
        } else if (fromShareType == 7) {
            categories.add(new FriendCategory(4));
        } else {
            categories.add(new FriendCategory(1));
            categories.add(new FriendCategory(3));
            categories.add(new FriendCategory(2));
            categories.add(new FriendCategory(4));
        }
        return categories;
    }

    private void initData() {
        // When the check returns true, the page closes before any account or contact data is read.
        if (GameAuthChecker.checkDataAuthorized(true)) {
            finish();
            return;
        }
        myUserId = AccountMgr.getInstance().getMyselfUserId();
        Intent intent = getIntent();
        // Example: an absent extra (-1) or 0 skips the lookup. A positive id that RoleManager
        // cannot find also falls through to the current role below.
        long defaultRoleId = intent.getLongExtra("SHARE_ROLEID", -1);
        if (defaultRoleId > 0) {
            myRole = RoleManager.getInstance().getRoleByRoleId(defaultRoleId);
        }
        if (myRole == null) {
            myRole = AccountMgr.getInstance().getCurrentRole();
        }
        // Without a role, categories 3 and 4 have nothing to query, so the page closes with a
        // toast.
        if (myRole == null) {
            showToast(getString(R.string.share_no_role));
            finish();
            return;
        }
        String friendTitle = intent.getStringExtra("SHARE_FRIEND_TITLE");
        if (!TextUtils.isEmpty(friendTitle)) {
            titleView.setText(friendTitle);
        }

        int fromShareType = intent.getIntExtra("SHARE_TYPE", -1);
        List<FriendCategory> categories = getCategoryList(fromShareType);

        // Contacts must be filled in before setData, because the adapter builds each list from
        // category.getContacts() at that moment.
        updateCategoryContent(categories);
        pagerAdapter.setData(categories);
        // Refreshed after setData so the indicator's adapter sees the new page count. With one tab
        // or none, the indicator is hidden.
        pagerIndicator.refreshView();
        if (categories.size() <= 1) {
            pagerIndicator.setVisibility(View.GONE);
        }

        // 注册分享成功广播
        IntentFilter shareSuccessFilter = new IntentFilter("com.tencent.gamehelper.ACTION_SHARE_SEND");
        LocalBroadcastManager.getInstance(ShareToFriendsActivity.this).registerReceiver(onShareSuccessReceiver, shareSuccessFilter);

        // 注册分享取消广播
        IntentFilter shareCancelFilter = new IntentFilter("com.tencent.gamehelper.ACTION_SHARE_CANCEL");
        // Both actions go to the same receiver, which tells them apart by the intent action.
        LocalBroadcastManager.getInstance(ShareToFriendsActivity.this).registerReceiver(onShareSuccessReceiver, shareCancelFilter);

    }

    /**
     * Loads each category synchronously from the managers on the calling thread.
     */
    private void updateCategoryContent(List<FriendCategory> categories) {
        for (FriendCategory category : categories) {
            List<Object> recentContacts = getCategoryContact(category.getType());
            category.setContacts(recentContacts);
        }
    }

    private void initPagerIndicator() {
        pagerIndicator.setDivideEqually(false);

        pagerIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        pagerIndicator.setNormalTextStyleId(R.style.T16R);
        pagerIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        pagerIndicator.setHighlightTextStyleId(R.style.T16B);
        pagerIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        int indicatorPadding = getResources().getDimensionPixelSize(R.dimen.D2);
        pagerIndicator.setWordingPadding(0, indicatorPadding, 0, indicatorPadding);
        int indicatorMargin = getResources().getDimensionPixelSize(R.dimen.D2);
        pagerIndicator.setItemMargin(indicatorMargin, 0, indicatorMargin, 0);
        pagerIndicator.setSegmentedHorizontalPadding(indicatorMargin);

        // A tap on a segment moves the pager with animation; initView's page listener moves the
        // indicator the other way, so the two stay in step.
        pagerIndicator.setOnSwitchListener((oldIndex, newIndex) -> viewPager.setCurrentItem(newIndex, true));

        pagerIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override public int getCount() {
                // Checks pagerAdapter for null because initView calls initPagerIndicator before
                // pagerAdapter is created.
                return pagerAdapter == null ? 0 : pagerAdapter.getCount();
            }

            @Override public CharSequence getTitle(int position) {
                return pagerAdapter == null ? "" : pagerAdapter.getPageTitle(position);
            }
        });
    }

    private void initView() {
        // The order matters: the indicator is configured before the pager adapter exists, and
        // adjustViewForAndroidO runs last, once viewPager is assigned.
        findViewById(R.id.close).setOnClickListener(v -> finish());
        titleView = findViewById(R.id.title_view);
        pagerIndicator = findViewById(R.id.pager_indicator);
        initPagerIndicator();
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new ContactPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                pagerIndicator.switchSegmentAnimated(position, true);
                pagerIndicator.scrollToPos(position);
            }
        });
        adjustViewForAndroidO();
    }

    /**
     * Android O 上按屏幕方向固定 ViewPager 的高度
     */
    private void adjustViewForAndroidO() {
        // Applies only on API 26 exactly. It gives 436dp in portrait and 180dp in landscape, based
        // on the orientation at the time the views are set up.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = DeviceUtils.dp2px(ShareToFriendsActivity.this, 436);
        } else {
            params.height = DeviceUtils.dp2px(ShareToFriendsActivity.this, 180);
        }
        viewPager.setLayoutParams(params);
    }

    private void initWindow() {
        Window window = getWindow();
        // In bottom-sheet mode, this anchors the window to the bottom of the screen.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * A Contact with f_groupType above 0 opens a group chat through the role friendship lookup,
     * any other Contact opens a private chat, and an AppContact opens a private chat by user and
     * role ids. The share result and the final report are sent for any non-null object, whichever
     * chat was opened.
     */
    public void onViewItemClick(Object obj) {
        if (obj == null) {
            return;
        }
        Bundle bundle = getIntent().getBundleExtra("KEY_SHARE_BUNDLE");
        long userId = 0;
        boolean isGroup = false;
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            if (contact.f_groupType > 0) {
                isGroup = true;
                ChatActivity.startGameChat(this,
                        RoleFriendShipManager.getInstance().getShipByRoleContact(myRole.f_roleId, contact.f_roleId),
                        bundle);
            } else {
                // The picked content goes as the share bundle (the second one), which the chat
                // sends after its confirm dialog; the first bundle is for pending actions.
                ChatActivity.startPrivateChat(this, contact, null, bundle);
            }
        } else if (obj instanceof AppContact) {
            AppContact contact = (AppContact) obj;
            userId = contact.f_userId;
            ChatActivity
                .startPrivateChat(this, userId, contact.f_mainRoleId, myUserId, AccountMgr.getInstance().getCurrentRoleId(), false, null, bundle, -1);
        }
        ShareResult result = new ShareResult();
        result.isSuccesss = true;
        result.mShareType = 5;
        EventCenter.getInstance().postEvent(EventId.ON_SHARE_RESULT, result);

        // getInt returns 0 for a missing key, so only bundles whose data type is explicitly 3 send
        // this report.
        if (bundle != null && bundle.getInt("KEY_SHARE_DATA_TYPE") == 3) {
            DataReportManager.reportModuleLogData(109004, 200181, 2, 9, 22, null);
        }

        if (obj instanceof Contact && ((Contact) obj).f_groupType > 0) {
            isGroup = true;
        }
        // Without a bundle, pageId is 0 and neither page-specific report below runs.
        int pageId = bundle != null ? bundle.getInt("KEY_SHARE_PAGEID") : 0;
        if (pageId == 106014) {
            Map<String, String> ext = new HashMap<>();
            if (isGroup) {
                ext.put("type", "2");
                ext.put("ext1", ((Contact) obj).f_roleId + "");
                ext.put("ext9", ((Contact) obj).f_owner == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2");
            } else {
                ext.put("type", "1");
            }
            ext.put("ext2", "12");
            DataReportManager.reportModuleLogData(106014, 200068, 2, 6, 33, ext);
        }
        // 排行榜分享
        if (pageId == 106058 || pageId == 106061) {
            // A bundle is known to exist here, because a non-zero pageId can only come from one.
            // If JsonUtil returns null, the report leaves out "type".
            Map<String, String> ext = new HashMap<>();
            String str = bundle.getString("KEY_SHARE_EXTRA");
            if (pageId == 106058) {
                IMMsgBodyGroupRankShare body = JsonUtil.fromJson(str, IMMsgBodyGroupRankShare.class);
                if (body != null) {
                    ext.put("type", String.valueOf(body.rankType));
                }
            } else {
                IMMsgBodyFriendRankShare body = JsonUtil.fromJson(str, IMMsgBodyFriendRankShare.class);
                if (body != null) {
                    ext.put("type", String.valueOf(body.rankType));
                }
            }
            // userId is set only for AppContact taps, so a private chat with a Contact reports "0"
            // in ext2.
            if (isGroup) {
                ext.put("ext1", "2");
                ext.put("ext2", String.valueOf(((Contact) obj).f_roleId));
            } else {
                ext.put("ext1", "1");
                ext.put("ext2", String.valueOf(userId));
            }
            DataReportManager.reportModuleLogData(pageId, 200068, 2, 6, 22, ext);
        }

        // Sent on every tap, after the page-specific reports.
        DataReportManager.reportModuleLogData(106033, 200487, 2, 3,
                22, getExtMap(obj, isGroup, bundle));
    }

    private Map<String, String> getExtMap(Object obj, boolean isGroup, Bundle bundle) {
        Map<String, String> ext = new HashMap<>();
        // Each value falls back to "0" when there is no bundle or the key is missing.
        ext.put("source_id", String.valueOf(bundle != null ? bundle.getInt("SHARE_SOURCE_ID") : 0));
        ext.put("ext2", String.valueOf(bundle != null ? bundle.getInt("SHARE_CONTENT_TYPE") : 0));
        ext.put("ext6", getContactId(obj, isGroup));
        return ext;
    }

    /**
     * Returns the user id for an AppContact, the role id for a group Contact, and the open id for
     * a private Contact. Any other object gives "".
     */
    private String getContactId(Object obj, boolean isGroup) {
        String id = "";
        if (obj instanceof AppContact) {
            id = ((AppContact) obj).f_userId + "";
        } else if (obj instanceof Contact) {
            id = isGroup ? (((Contact) obj).f_roleId + "") : ((Contact) obj).f_openId;
        }
        return id;
    }

    @Override public void eventProc(EventId id, Object event) {
        switch (id) {
            case ON_All_FRIEND_UPDATE:
                // Waits 100ms on the main looper, then reloads. Each friend update rebuilds all
                // pages through initData, on both entry paths, and dismisses the loading dialog if
                // one was created.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override public void run() {
                        initData();
                        
                        if (loadingBigDialog != null) {
                            loadingBigDialog.dismiss();
                        }
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    private void regEvent() {
        eventRegProxy = new EventRegProxy();
        // Paired with unRegAll in onDestroy.
        eventRegProxy.reg(EventId.ON_All_FRIEND_UPDATE, this);
    }


    public BroadcastReceiver onShareSuccessReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // A send notifies the ShareUtil listener and clears it, notifies the SocialHelper
            // listener without clearing it, and closes the page.
            if ("com.tencent.gamehelper.ACTION_SHARE_SEND".equals(intent.getAction())) {
                if (ShareUtil.getInstance().getShareUIListener() != null) {
                    ShareUtil.getInstance().getShareUIListener().onComplete(null);
                    ShareUtil.getInstance().resetShareUIListener();
                }
                if (SocialHelper.getInstance().getContactResultListener() != null) {
                    SocialHelper.getInstance().getContactResultListener().onComplete(null);
                }
                finish();
            } else if (!isSchemeShare) {
                finish();
            }
        }
    };
}
