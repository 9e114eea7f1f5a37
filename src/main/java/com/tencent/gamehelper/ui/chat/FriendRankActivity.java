/*
 * Shows a friend ranking screen whose launch source, rank type and date key come from the intent,
 * either as separate extras or as one JSON string. onPgCreate builds the views, then the view
 * model, then reads the intent, and hands type and date to FriendRankViewModel.initData.
 * FriendRankFragment is placed in the container, and the activity observes the view model's
 * current-rank LiveData to set the title, report a page view once, or close on error. The title
 * opens a menu that switches the rank type. The share button sends the current type to
 * ShareToFriendsActivity.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.FriendRank;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFriendRankShare;
import com.tencent.gamehelper.ui.chat.viewmodel.FriendRankViewModel;
import com.tencent.gamehelper.ui.share.ShareToFriendsActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRankActivity extends BaseActivity {
    /**
     * The static launch method writes extras under these names, and initData reads them back under
     * the same names written as literals, so the two must stay in step.
     */
    private static final String DATE_KEY = "dateKey";
    private static final String LAUNCH_SOURCE = "source";
    /**
     * Source codes are sent as the "source" entry of every report map built by getReportMap.
     */
    public static final int LAUNCH_SOURCE_ENTRY = 2;
    public static final int LAUNCH_SOURCE_FRIEND_SHARE = 4;
    public static final int LAUNCH_SOURCE_GROUP_SHARE = 1;
    public static final int LAUNCH_SOURCE_LIKE = 3;
    public static final int LAUNCH_SOURCE_NOTIFY = 5;
    private static final String RANK_TYPE = "rankType";
    private String dateKey;
    /**
     * Set on the first successful load so reportPV logs the page view only once for this activity
     * instance.
     */
    private boolean hasReportPV;
    private int launchRankType;
    private TextView rankTitleView;
    private FriendRankViewModel viewModel;
    /**
     * Stays 2 if the intent carries no source, or if the JSON parse in initData fails before it is
     * read.
     */
    private int sourceId = LAUNCH_SOURCE_ENTRY;

    /**
     * Always holds "source". When rankInfo is non-null it adds "type" and "ext2", where ext2 is
     * "1" only for enabled == 1; enabled 0 or any other value gives "2".
     */
    private Map<String, String> getReportMap(FriendRank.RankInfo rankInfo) {
        HashMap hashMap = new HashMap();
        hashMap.put("source", String.valueOf(sourceId));
        if (rankInfo != null) {
            hashMap.put("type", String.valueOf(rankInfo.type));
            hashMap.put("ext2", (rankInfo.enabled == 1) ? "1" : "2");
        }
        return hashMap;
    }

    /**
     * Builds the share payload as JSON holding the rank type the view model currently shows and a
     * fixed title text.
     */
    private String getShareInfo() {
        IMMsgBodyFriendRankShare iMMsgBodyFriendRankShare = new IMMsgBodyFriendRankShare();
        iMMsgBodyFriendRankShare.rankType = viewModel.getCurRankType();
        iMMsgBodyFriendRankShare.title = "营地好友排行，实力无需隐藏！快来看看你在好友中排第几名！";
        return JsonUtils.toJson(iMMsgBodyFriendRankShare);
    }

    private void gotoShare() {
        // Does nothing until the view model reports that data exists, so no share goes out for a
        // rank that has not loaded.
        if (viewModel.hasData()) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_SHARE_DATA_TYPE", 8);
            bundle.putString("KEY_SHARE_EXTRA", getShareInfo());
            bundle.putInt("KEY_SHARE_PAGEID", 106061);
            ShareToFriendsActivity.launch(this, null, 0, bundle);
        }
    }

    /**
     * A null intent returns before viewModel.initData, so the view model then gets no rank type or
     * date key at all.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String stringExtra = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
        // A non-empty home-page parameter takes precedence over the plain extras. In that case all
        // three values are read from its JSON instead.
        if (TextUtils.isEmpty(stringExtra)) {
            sourceId = intent.getIntExtra("source", LAUNCH_SOURCE_ENTRY);
            launchRankType = intent.getIntExtra("rankType", 0);
            dateKey = intent.getStringExtra("dateKey");
        } else {
            try {
                JSONObject jSONObject = new JSONObject(stringExtra);
                sourceId = jSONObject.optInt("source", LAUNCH_SOURCE_ENTRY);
                launchRankType = jSONObject.optInt("rankType");
                // optString yields an empty string when the key is missing, while the extras path
                // yields null.
                dateKey = jSONObject.optString("dateKey");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        viewModel.initData(launchRankType, dateKey);
    }

    private void initView() {
        StatusBarUtil.setStatusBarMode(this, false);
        StatusBarUtil.adjustTopBar(findViewById(R.id.title_bar), LinearLayout.LayoutParams.class);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        // rankTitleView must exist before initViewModel registers the observer, because updateData
        // writes to it.
        rankTitleView = (TextView) findViewById(R.id.rank_title);
        rankTitleView.setOnClickListener(view -> {
            showMenu(rankTitleView);
        });
        findViewById(R.id.rank_back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.rank_setting).setOnClickListener(view -> {
            FriendRankSettingActivity.launch(this);
            DataReportManager.reportModuleLogData(106061, 200464, 2, 6, 33, null);
        });
        findViewById(R.id.rank_share).setOnClickListener(view -> {
            gotoShare();
        });
        FriendRankFragment friendRankFragment = new FriendRankFragment();
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.rank_container, friendRankFragment).commitAllowingStateLoss();
    }

    private void initViewModel() {
        // Must run before initData, which calls viewModel.initData.
        viewModel = new ViewModelProvider(this).get(FriendRankViewModel.class);
        viewModel.curRankDataLiveData.observe(this, resource -> {
            updateData(resource);
        });
    }

    public static void launch(Context context, int i, int i2) {
        launch(context, i, i2, null);
    }

    /**
     * A positive j gives source 1 (group share); zero or a negative j gives source 4 (friend
     * share).
     */
    public static void launchFromShare(Context context, long j, int i) {
        launch(context, j > 0 ? LAUNCH_SOURCE_GROUP_SHARE : LAUNCH_SOURCE_FRIEND_SHARE, i);
    }

    private void reportPV(FriendRank.RankInfo rankInfo) {
        if (!hasReportPV) {
            hasReportPV = true;
            DataReportManager.reportModuleLogData(106061, 500001, 5, 6, 27, getReportMap(rankInfo));
        }
    }

    private void showMenu(TextView textView) {
        List<FriendRank.RankInfo> rankInfoList = viewModel.getRankInfoList();
        // A null or empty rank list opens no menu. The list is captured when the menu opens, so
        // clicks index into that snapshot.
        if (rankInfoList != null) {
            if (rankInfoList.isEmpty()) {
                return;
            }
            FlashOutMenu flashOutMenu = new FlashOutMenu();
            flashOutMenu.setShowDivider(false);
            flashOutMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.Bg_Primary));
            flashOutMenu.setDefaultMargins(false);
            flashOutMenu.setElevation(10);
            flashOutMenu.setAdapter(new FlashOutMenu.MenuAdapter() {

                @Override // com.tencent.common.ui.FlashOutMenu.FlashOutMenu.MenuAdapter
                public int getCount() {
                    return rankInfoList.size();
                }

                @Override // com.tencent.common.ui.FlashOutMenu.FlashOutMenu.MenuAdapter
                public View getView(int i) {
                    View inflate = LayoutInflater.from(FriendRankActivity.this).inflate(R.layout.group_rank_menu_item, null);
                    ((TextView) inflate.findViewById(R.id.menu_item)).setText(rankInfoList.get(i).title);
                    int i2 = 0;
                    // The selection mark is shown only for the row whose type equals the view
                    // model's current rank type, and it is hidden for every other row.
                    if (rankInfoList.get(i).type == FriendRankActivity.this.viewModel.getCurRankType()) {
                        i2 = 1;
                    }
                    inflate.findViewById(R.id.select_mark).setVisibility(i2 == 0 ? 8 : 0);
                    return inflate;
                }
            });
            flashOutMenu.show(textView, FlashOutMenu.ShowDirection.TOP_BOTTOM);
            flashOutMenu.setItemClickListener((view, i) -> {
                FriendRank.RankInfo rankInfo = rankInfoList.get(i);
                // Switching the type goes through the view model. The title is updated later, when
                // updateData receives the next resource.
                viewModel.setRankType(rankInfo.type);
                DataReportManager.reportModuleLogData(106061, 200332, 2, 6, 33, getReportMap(rankInfo));
            });
        }
    }

    private void updateData(DataResource<FriendRank.ListResp> dataResource) {
        int i = dataResource.status;
        // Status 30000 is treated as loaded data, and 40000 as an error. Any other status is
        // ignored.
        if (i != 30000) {
            if (i == 40000) {
                // Error code -39531 only shows a toast and closes the screen. Every other error
                // shows a dialog whose one button closes it.
                if (dataResource.errorCode == -39531) {
                    TGTToast.showToast(dataResource.message);
                    finish();
                    return;
                }
                CommonCenterDialog.CenterDialogBuilder centerDialogBuilder = new CommonCenterDialog.CenterDialogBuilder(this);
                centerDialogBuilder.setTitle(dataResource.message);
                centerDialogBuilder.setBtnConfig(new SingleButtonConfig("确认", view -> {
                    finish();
                }));
                // The dialog is non-cancelable, so the user can leave only through the button that
                // calls finish.
                centerDialogBuilder.setCancelable2(false);
                centerDialogBuilder.build().show();
            }
        } else if (dataResource.data != null && dataResource.data.rankInfo != null) {
            rankTitleView.setText(dataResource.data.rankInfo.title);
            reportPV(dataResource.data.rankInfo);
        }
    }

    @Override // com.tencent.gamehelper.BaseActivity, androidx.fragment.app.FragmentActivity
    protected void onDestroy() {
        super.onDestroy();
        FriendRankViewModel friendRankViewModel = viewModel;
        // viewModel is assigned in onPgCreate, so it may still be null here. The check avoids
        // calling onDestroy on nothing.
        if (friendRankViewModel != null) {
            friendRankViewModel.onDestroy();
        }
    }

    @Override // com.tencent.gamehelper.BaseActivity
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.friend_rank_layout);
        initView();
        initViewModel();
        initData();
    }

    /**
     * str travels as the date key. Both launch overloads end here, after launchFromShare turns its
     * j value into a source code.
     */
    public static void launch(Context context, int i, int i2, String str) {
        Intent intent = new Intent(context, FriendRankActivity.class);
        intent.putExtra("source", i);
        intent.putExtra("rankType", i2);
        intent.putExtra(DATE_KEY, str);
        // An Activity context starts the screen with no flags. Any other context gets a launch
        // flag set on the intent first.
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
    }
}
