/*
 * Shows a list of chat halls, a nearby-players entry with up to three avatar thumbnails, and the
 * main role's nickname, and lets the user enter a hall. updateView rebuilds the header and a new
 * HallAdapter from the manager's cached halls. refreshHalls then requests a fresh list and swaps
 * it into that adapter, so every caller runs updateView before refreshHalls. Tapping a hall goes
 * through onHallSelected, which may ask to confirm a switch before enterHall asks the chat
 * presenter to join. The result comes back as an ON_ENTER_CHANNEL event, which closes the loading
 * dialog and opens team settings on success.
 */
package com.tencent.g4p.gangup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.g4p.chat.model.EnterChannelModel;
import com.tencent.g4p.chat.presenter.ChatPresenter2;
import com.tencent.g4p.gangup.model.HallInfo;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.base.foundationutil.task.TaskExecutor;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.HallListScene;
import com.tencent.gamehelper.skin.widgets.GHSkinSwipeRefreshLayout;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.contact.NearbyContactActivity;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import permission.check.PermissionChecker;

public class GangUpHallListFragment extends BaseContentFragment implements EventListener {
    private View mainView;
    private View emptyView;
    private View hallListView;
    private RecyclerView recyclerView;
    private TextView nicknameText;
    private GHSkinSwipeRefreshLayout refreshLayout;
    private EventRegProxy eventRegProxy;
    private View rootView;
    /**
     * Hall chosen in onHallSelected; the ON_ENTER_CHANNEL handler reads it later to know which
     * hall's team settings to open.
     */
    private HallInfo selectedHall;
    /**
     * Shown by enterHall while the join is in flight, and dismissed by onHallSelected or by the
     * ON_ENTER_CHANNEL handler.
     */
    private LoadingDialog loadingDialog;
    private ConstraintLayout nearbyContainer;
    /**
     * Replaced on every updateView call; refreshHalls pushes new data into whichever instance is
     * current when its callback fires.
     */
    private HallAdapter hallAdapter;
    private View nearbyEntryImg;
    /**
     * Avatar views that showAvatars added to nearbyContainer, kept so the next call can remove
     * them before adding new ones.
     */
    private List<View> avatarViews;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.layout.layout_g4p_gangup_hall_list,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The proxy is created here, before onStart runs, because onStart registers through it.
        eventRegProxy = new EventRegProxy();
        eventRegProxy.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventRegProxy.register(EventId.ON_STG_ROLE_MOD, this);
        mainView = rootView.findViewById(ResourceIds.id.view);
        emptyView = rootView.findViewById(ResourceIds.id.empty_view);
        hallListView = rootView.findViewById(ResourceIds.id.hall_list_view);
        recyclerView = rootView.findViewById(ResourceIds.id.rv_hall_list);
        nicknameText = rootView.findViewById(ResourceIds.id.tv_nickname);
        refreshLayout = (GHSkinSwipeRefreshLayout) findViewById(ResourceIds.id.hall_refresh_layout);
        // Pull-to-refresh rebuilds the header and adapter first, then fetches halls, whose
        // callback stops the spinner, and reloads nearby avatars.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateView();
                refreshHalls();
                loadNearbyAvatars();
            }
        });
        nearbyContainer = (ConstraintLayout) findViewById(ResourceIds.id.openblack_nearby_container);
        nearbyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NearbyContactActivity.class);
                mContext.startActivity(intent);
                StatisticsReporter.report(106011,200129,2,6,33,null);
            }
        });
        nearbyEntryImg = findViewById(ResourceIds.id.nearby_entry_img);
        updateView();
        loadNearbyAvatars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(eventRegProxy != null){
            eventRegProxy.unregisterAll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The channel-entry listener is registered only while started. onStop removes it through
        // EventCenter directly, while onDestroy clears the rest through the proxy.
        eventRegProxy.register(EventId.ON_ENTER_CHANNEL, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(EventId.ON_ENTER_CHANNEL, this);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            StatisticsReporter.report(106011,11100001,5,6,0,null);
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        updateView();
        refreshHalls();
        ActionReporter.getInstance().reportPageStart(11, 0, 11100001,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
        refreshHalls();
        ActionReporter.getInstance().reportPageStart(11, 0, 11100001,null);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionReporter.getInstance().reportPageEnd();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        ActionReporter.getInstance().reportPageEnd();
    }

    private void loadNearbyAvatars() {
        // Without fine location permission no request is sent, so the container keeps whatever
        // avatars it already shows.
        if (PermissionChecker.hasPermissions((Context) this.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            HallListScene scene = new HallListScene(1,0);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int i, int errCode, String s, JSONObject jsonObject, Object o) {
                    // Only a zero result and zero error code are parsed; any other response is
                    // ignored silently.
                    if(i == 0 && errCode == 0){
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            JSONArray jsonArray = dataJson.optJSONArray("list");
                            if(jsonArray != null){
                                List<String> avatars = new ArrayList<>();
                                // Collects non-empty avatar URLs in list order and stops once
                                // three are gathered. For example, entries "", a, b, c, d yield
                                // [a, b, c].
                                for(int i2 = 0;i2 < jsonArray.length();i2++){
                                    String avatar = jsonArray.optJSONObject(i2).optString("avatar");
                                    if(!TextUtils.isEmpty(avatar)){
                                        avatars.add(avatar);
                                    }
                                    if(avatars.size() > 2){
                                        break;
                                    }
                                }
                                // The network callback may run off the UI thread, so view changes
                                // are posted to the main thread.
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showAvatars(avatars);
                                    }
                                });
                            }
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Replaces the thumbnails in the nearby container with one 24dp circular image per URL. Each
     * image is pinned to the left of the entry image, and later URLs sit closer to it.
     */
    public void showAvatars(List<String> avatars){
        if(avatarViews == null){
            avatarViews = new ArrayList<>();
        }
        // Earlier thumbnails are removed first so that repeated loads do not stack duplicate
        // views.
        for(int i = 0;i < avatarViews.size();i++){
            nearbyContainer.removeView(avatarViews.get(i));
        }
        avatarViews.clear();
        for(int j = 0;j < avatars.size();j++){
            //显示头像
            CircleImageView circleImageView = new CircleImageView(mContext);
            circleImageView.setBorderWidth(DensityUtil.dip2px(mContext,1));
            circleImageView.setBorderColor(Color.WHITE);
            // ConstraintSet addresses views by id, so every created view needs a unique one.
            circleImageView.setId(View.generateViewId());
            ImageLoader.getInstance().displayImage(avatars.get(j), circleImageView, ImageOptions.DEFAULT_OPTIONS);
            nearbyContainer.addView(circleImageView);
            avatarViews.add(circleImageView);
            //设置约束
            ConstraintSet set = new ConstraintSet();
            set.constrainHeight(circleImageView.getId(), DisplayUtil.dpToPx(mContext, 24));
            set.constrainWidth(circleImageView.getId(), DisplayUtil.dpToPx(mContext, 24));
            set.connect(circleImageView.getId(), ConstraintSet.BOTTOM,ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
            set.connect(circleImageView.getId(), ConstraintSet.TOP,ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            // The right margin is 4 + 20 × (count − 1 − j) dp. With three avatars, j = 0, 1, 2 get
            // 44, 24 and 4 dp, so the 24dp images step by 20dp and overlap by 4dp.
            set.connect(circleImageView.getId(),ConstraintSet.RIGHT,nearbyEntryImg.getId(),ConstraintSet.LEFT,DisplayUtil.dpToPx(mContext,4+20*((avatars.size()-1)-j)));
            set.applyTo(nearbyContainer);
        }
    }

    /**
     * Asks the manager for halls and stops the refresh spinner either in the result callback or
     * right away when the manager reports that no request was started.
     */
    public void refreshHalls(){
        boolean ret = GangUpManager.getInstance().requestHallList(new GangUpManager.HallCallback() {
            @Override
            public void onResult(boolean isSuccess, List<HallInfo> data) {
                refreshLayout.setRefreshing(false);
                hallAdapter.setHalls(data);
                hallAdapter.notifyDataSetChanged();
            }
        });
        if(!ret){
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void updateView() {
        if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()){
            return;
        }
        Role role = RoleManager.getInstance().getMainRoleByGameId(20004);
        if(role != null){
            nicknameText.setText(role.f_roleName);
            hallListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            hallListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Tapping the main view is reported twice, once through each reporter, and then opens
        // account management.
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionReporter.getInstance().reportAction(11,0,11100002,null);
                StatisticsReporter.report(106011,11100002,2,6,0,null);
                openAccountManage();
            }
        });

        hallAdapter = new HallAdapter(GangUpManager.getInstance().getHallList());
        recyclerView.setAdapter(hallAdapter);
    }

    /**
     * Binds HallInfo items to rows. setHalls only swaps the list reference, so callers must call
     * notifyDataSetChanged afterwards, as refreshHalls does.
     */
    public class HallAdapter extends RecyclerView.Adapter<HallAdapter.HallViewHolder> {

        private List<HallInfo> halls;

        public HallAdapter(List<HallInfo> halls) {
            this.halls = halls;
        }

        public void setHalls(List<HallInfo> halls){
            this.halls = halls;
        }

        @Override
        public HallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(ResourceIds.layout.layout_g4p_gangup_hall_item,parent,false);
            return new HallViewHolder(itemView);
        }

        /**
         * Fills the name, online count and right-aligned member avatars. Any exception during
         * binding is caught and printed, which leaves the row partly bound instead of crashing the
         * list.
         */
        @Override
        public void onBindViewHolder(HallViewHolder holder, final int position) {
            try {
                final HallInfo hallInfo = halls.get(position);
                holder.nameText.setText(hallInfo.getHallName());
                holder.numText.setText(hallInfo.getOnlineNum() + " 人在聊");
                List<String> userIconUrls = hallInfo.getUserIconUrl();
                // There are eight avatar slots, and the URLs fill the last ones. With 3 URLs,
                // slots 0–4 are hidden and slots 5, 6, 7 show URLs 0, 1, 2 (i − 8 + 3). With 10
                // URLs, every slot shows, and slot 0 shows URL 2, so the last eight URLs appear.
                for(int i = 0;i < 8;i++){
                    if(i >= holder.avatarViews.size()){
                        return;
                    }
                    ImageView imageView = holder.avatarViews.get(i);
                    if(imageView != null){
                        if(i >= 8 - userIconUrls.size()){
                            ImageLoader.getInstance().displayImage(userIconUrls.get(i - 8 + userIconUrls.size()), imageView, ImageOptions.DEFAULT_OPTIONS);
                            imageView.setVisibility(View.VISIBLE);
                        }else{
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHallSelected(hallInfo);
                    }
                });
                ImageLoader.getInstance().displayImage(hallInfo.getCardUrl(), holder.leftTag);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return halls.size();
        }

        /**
         * Caches the row's views. The eight avatar ImageViews are looked up by resource ids named
         * avatar_0 to avatar_7, read by reflection.
         */
        class HallViewHolder extends RecyclerView.ViewHolder{
            private TextView nameText;
            private TextView numText;
            private ImageView leftTag;
            private List<ImageView> avatarViews;

            public HallViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(ResourceIds.id.tv_hallname);
                numText = itemView.findViewById(ResourceIds.id.tv_usernum);
                leftTag = itemView.findViewById(ResourceIds.id.iv_lefttag);
                avatarViews = new ArrayList<>();
                for(int i = 0;i < 8;i++){
                    try {
                        // A missing id field is caught and skipped, so the list can hold fewer
                        // than eight entries. A missing view adds null, which is why
                        // onBindViewHolder checks both cases.
                        Field field = ResourceIds.id.class.getField("avatar_" + i);
                        int id = field.getInt(null);
                        avatarViews.add((ImageView)itemView.findViewById(id));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Dismisses any leftover loading dialog and records the hall. It then picks one of four paths:
     * enter right away, open team settings for the hall already joined, or ask before leaving the
     * current hall.
     */
    private void onHallSelected(final HallInfo hallInfo) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        selectedHall = hallInfo;
        // With no current channel, or no current hall id or hall, nothing needs to be left, so the
        // hall is entered at once.
        if(!(ChatPresenter2.getInstance().getCurrentChannel() != null
                && GangUpManager.getInstance().getCurrentHallId() != -1
                && GangUpManager.getInstance().getCurrentHall() != null)
                ) {
            enterHall(hallInfo);
        } else if (ChatPresenter2.getInstance().canEnterDirectly()){
            enterHall(hallInfo);
        }
        else if (GangUpManager.getInstance().getCurrentHallId() == hallInfo.getId()) {
            GangUpTeamSettingActivity.launch(getActivity(), hallInfo.getId(), hallInfo.getHallName());
        } else {
            // already in another hall: ask before switching
            final String hallName = GangUpManager.getInstance().getCurrentHall().getHallName();
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleVisibility(8);
            dialog.setContent("你当前在" + hallName + "聊天室, 若要进入" + selectedHall.getHallName()
                    + "聊天室, 将自动退出" + hallName + ", 是否进入");
            dialog.setRightButtonText("进入");
            dialog.setLeftButtonText("取消");
            // Only the confirm button enters the hall; the cancel button gets no listener here.
            dialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterHall(hallInfo);
                    dialog.dismiss();
                }
            });
            dialog.show(getChildFragmentManager(), "enter_channel");
        }
    }

    /**
     * The join result is not returned here. It arrives later as an ON_ENTER_CHANNEL event, which
     * dismisses this loading dialog.
     */
    private void enterHall(HallInfo hallInfo) {
        StatisticsReporter.report(106011,200130,2,6,33,null);
        loadingDialog = new LoadingDialog(getActivity(), "");
        loadingDialog.show();
        ChatPresenter2.getInstance().enterChannel(hallInfo.getId());
    }

    private void openAccountManage() {
        AccountManageActivity2.launch(getContext());
    }

    @Override
    public void eventProc(EventId msgId, final Object data) {
        switch (msgId) {
            case ON_ACCOUNT_SWITCH:
            case ON_STG_ROLE_MOD: {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateView();
                        }
                    });
                }
                break;
            }
            case ON_ENTER_CHANNEL: {
                // Clears the loading dialog in every case. It stops if no hall was selected or the
                // activity is gone, shows any server message, and opens team settings only when
                // retCode is 0.
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        loadingDialog = null;
                        if (selectedHall == null ||
                                getActivity() == null || getActivity().isDestroyed()) {
                            return;
                        }
                        if (data instanceof EnterChannelModel) {
                            EnterChannelModel enterChannelModel = (EnterChannelModel)data;
                            if (!TextUtils.isEmpty(enterChannelModel.retMsg)) {
                                TGTToast.showToast(enterChannelModel.retMsg);
                            }
                            if (enterChannelModel.retCode == 0) {
                                GangUpTeamSettingActivity.launch(getContext(), selectedHall.getId(), selectedHall.getHallName());
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onRemindedUpdateView() {
        if(getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()){
            return;
        }
        if (refreshLayout != null) {
            updateView();
            refreshLayout.setRefreshing(true);
            refreshHalls();
        }
    }
}
