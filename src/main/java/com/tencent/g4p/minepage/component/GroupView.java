/*
 * Shows a user's group-chat and shop-item counts and picks one of three layouts from them:
 * combined, shop only or group only. The view hides itself when both counts are absent. bind()
 * records the user and registers numberObserver on the view model's LiveData, with the hosting
 * activity as lifecycle owner. The hidden flag from onResult and the guest flag both hide the view
 * and remove the observer instead. Click handlers open the group list or the shop goods page for
 * the current userId and send a report, so the hosting context must be a FragmentActivity.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.g4p.minepage.GroupListActivity;
import com.tencent.g4p.minepage.blackstate.ResultCallback;
import com.tencent.g4p.minepage.viewmodel.GroupViewModel;
import com.tencent.g4p.minepage.model.GroupAndShopNum;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.TGTUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupView extends FrameLayout implements ResultCallback {
    private View shopGroupLayout , shopItemLayout , groupItemLayout , groupLayout , shopLayout;
    private TextView groupTitle , shopTitle , groupNum , shopNum;
    private GroupViewModel viewModel;
    private Context context;

    private long userId;

    /**
     * Both flags are checked in bind(); either one set keeps the view gone.
     */
    private boolean isGuest = false;
    private boolean hidden = false;

    public GroupView(Context context) {
        this(context , null);
    }

    public GroupView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Chooses the layout from the two counts, with zero or less counting as absent. Group 0 and
     * shop 3 gives the shop-only layout. Group 2 and shop 0 gives the group-only layout. Both zero
     * gives GONE, and both positive gives the combined layout with count texts. Each visible case
     * sends exposure reports, where ext9 is "1" when viewing one's own profile and "2" otherwise.
     */
    private Observer<DataResource<GroupAndShopNum>> numberObserver = new Observer<DataResource<GroupAndShopNum>>() {
        @Override
        public void onChanged(DataResource<GroupAndShopNum> groupAndShopNumDataResource) {
            int mGroupNum = groupAndShopNumDataResource.data.getGroupNum();
            int mShopNum = groupAndShopNumDataResource.data.getShopNum();
            if (mGroupNum <= 0 || mShopNum <= 0) {
                if (mGroupNum <= 0 && mShopNum > 0) {
                    // The whole view is made visible before the child null check, so a missing
                    // child layout still leaves the view shown.
                    setVisibility(View.VISIBLE);
                    if (shopGroupLayout == null || shopLayout == null || groupLayout == null) {
                        return;
                    }
                    shopGroupLayout.setVisibility(View.GONE);
                    shopLayout.setVisibility(View.VISIBLE);
                    groupLayout.setVisibility(View.GONE);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("ext9", AccountMgr.getInstance().getMyselfUserId() != userId ? "2" : "1");
                    DataReportManager.reportModuleLogData(105001, 300087, 3, 5, 37, map1);
                } else if (mGroupNum > 0 && mShopNum <= 0) {
                    setVisibility(View.VISIBLE);
                    if (shopGroupLayout == null || shopLayout == null || groupLayout == null) {
                        return;
                    }
                    shopGroupLayout.setVisibility(View.GONE);
                    shopLayout.setVisibility(View.GONE);
                    groupLayout.setVisibility(View.VISIBLE);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("ext9", AccountMgr.getInstance().getMyselfUserId() != userId ? "2" : "1");
                    DataReportManager.reportModuleLogData(105001, 300053, 3, 6, 37, map1);
                } else {
                    setVisibility(View.GONE);
                }

            } else {
                setVisibility(View.VISIBLE);
                if (shopGroupLayout == null || shopLayout == null || groupLayout == null) {
                    return;
                }
                shopGroupLayout.setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.GONE);
                groupLayout.setVisibility(View.GONE);
                // Count texts are filled only here; the single-entry layouts do not display
                // numbers.
                groupNum.setText(String.valueOf(mGroupNum) + "个群聊");
                shopNum.setText(String.valueOf(mShopNum) + "个商品");
                Map<String, String> map = new HashMap<>();
                map.put("ext9", AccountMgr.getInstance().getMyselfUserId() == userId ? "1" : "2");
                // The combined layout sends both the shop and the group exposure reports that the
                // single layouts send one at a time.
                DataReportManager.reportModuleLogData(105001, 300087, 3, 5, 37, map);
                Map<String, String> map1 = new HashMap<>();
                map1.put("ext9", AccountMgr.getInstance().getMyselfUserId() != userId ? "2" : "1");
                DataReportManager.reportModuleLogData(105001, 300053, 3, 6, 37, map1);
            }
        }
    };
    /**
     * Click listeners read userId when clicked, so they act on whatever user the latest bind()
     * stored.
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.mine_middle_group , this , true);
        groupLayout = findViewById(R.id.group_layout);
        shopLayout = findViewById(R.id.shop_layout);
        shopGroupLayout = findViewById(R.id.shop_group_layout);
        shopItemLayout = findViewById(R.id.shop_item_layout);
        groupItemLayout = findViewById(R.id.group_item_layout);

        groupTitle = (TextView) findViewById(R.id.group_title);
        shopTitle = (TextView) findViewById(R.id.shop_title);

        groupNum = (TextView) findViewById(R.id.group_num);
        shopNum = (TextView) findViewById(R.id.shop_num);

        groupItemLayout.setOnClickListener(v -> {
            //点击群聊
            GroupListActivity.Launcher.launch((FragmentActivity) getContext(), userId);
            Map<String, String> map = new HashMap<>();
            map.put("ext9", AccountMgr.getInstance().getMyselfUserId() == userId ? "1" : "2");
            DataReportManager.reportModuleLogData(105001, 200519, 2, 6, 33, map);
        });

        groupLayout.setOnClickListener(v -> {
            GroupListActivity.Launcher.launch((FragmentActivity) getContext() ,userId);
            Map<String, String> map = new HashMap<>();
            map.put("ext9", AccountMgr.getInstance().getMyselfUserId() == userId ? "1" : "2");
            DataReportManager.reportModuleLogData(105001, 200519, 2, 6, 33, map);
        });

        //点击商店
        shopLayout.setOnClickListener(v -> {
            TGTUtils.openUrl(context, "", "https://shop.example/camp/mall/goodsList?authorUserId=" + userId);
            Map<String, String> map = new HashMap<>();
            map.put("ext9", AccountMgr.getInstance().getMyselfUserId() == userId ? "1" : "2");
            DataReportManager.reportModuleLogData(105001, 200607, 3, 5, 33, map);
        });

        // Sends the same report as the shop layout, only ordered before opening the page rather
        // than after.
        shopItemLayout.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("ext9", AccountMgr.getInstance().getMyselfUserId() == userId ? "1" : "2");
            DataReportManager.reportModuleLogData(105001, 200607, 3, 5, 33, map);
            TGTUtils.openUrl(context, "", "https://shop.example/camp/mall/goodsList?authorUserId=" + userId);
        });

    }

    @Override
    public void onResult(boolean hidden) {
        // A repeated value returns early, so the observer is not re-added. Because hidden starts
        // false, a first onResult(false) does nothing.
        if (this.hidden == hidden) {
            return;
        }
        this.hidden = hidden;
        if (viewModel == null) {
            // Scopes the view model to the hosting activity, so other users of the same provider
            // share this instance.
            viewModel = new ViewModelProvider((FragmentActivity) getContext()).get(GroupViewModel.class);
        }
        bind(userId , viewModel);
    }

    /**
     * The view model is stored even when hidden or guest, so a later onResult can rebind with it.
     * In that branch userId is left as it was from the previous call.
     */
    public void bind(long userId , GroupViewModel viewModel) {
        this.viewModel = viewModel;
        if (hidden || isGuest) {
            setVisibility(View.GONE);
            if (this.viewModel != null)
                viewModel.getGroupAndShopNumLiveData().removeObserver(numberObserver);
            return;
        }
        this.userId = userId;
        if (userId == AccountMgr.getInstance().getMyselfUserId()) {
            groupTitle.setText("群聊");
            shopTitle.setText("商品");
        } else {
            groupTitle.setText("群聊");
            shopTitle.setText("商品");
        }
        // Observing again with the same observer and the same activity owner does not create a
        // second registration.
        if (this.viewModel != null)
            viewModel.getGroupAndShopNumLiveData()
                 .observe((FragmentActivity) context, numberObserver);
    }

    /**
     * Clearing the flag does not show the view again; bind() must be called again for that.
     */
    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
        if (isGuest) {
            setVisibility(View.GONE);
            if (viewModel != null)
                viewModel.getGroupAndShopNumLiveData().removeObserver(numberObserver);
        }
    }
}
