/*
 * Shows nearby contacts as a paged list inside an ExceptionLayout that switches between loading,
 * result, network-error, empty and custom states. It observes the activity-scoped
 * NearbyContactViewModel for list pages, the nearby-open flag, a progress flag and
 * location-setting events. When nearby is reported closed, it shows a NearbyCheckView. That view's
 * button adds the location if fine-location permission is held, and otherwise explains the
 * permission and requests it. Scrolling to the end calls loadNextPage, and tapping a row opens a
 * private chat with that contact.
 */
package com.tencent.gamehelper.ui.contact;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

import permissions.check.PermissionUtil;

public class NearbyContactFragment extends PGBaseFragment {
    /**
     * This view is created on the first closed report and reused afterwards.
     */
    private NearbyCheckView nearbyCheckView;
    private NearbyContactViewModel viewModel;
    private NearbyContactAdapter adapter;
    private ExceptionLayout<View> exceptionLayout;

    private void initNearbyCheckView(Context context) {
        // The guard means setCustomView is called at most once.
        if (nearbyCheckView != null) {
            return;
        }
        nearbyCheckView = new NearbyCheckView(context);
        nearbyCheckView.setCheckListener(view -> {
            if (PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                viewModel.addLocation(getContext(), true);
            } else {
                showLocationPermissionReminder();
            }
        });
        // exceptionLayout is set in initView, which onViewCreated runs before initViewModel, whose
        // observer leads here.
        exceptionLayout.setCustomView(nearbyCheckView);
    }

    private void initView(View view) {
        exceptionLayout = view.findViewById(R.id.exception_layout);
        // This empty-state text and image appear when the 50000 status calls showNothing.
        exceptionLayout.setNothingTip(R.string.nearby_normal_contact_empty_text);
        exceptionLayout.setNothingImgRes(R.drawable.home_page_empty_logo);

        RecyclerView recyclerView = view.findViewById(R.id.content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NearbyContactAdapter(getContext());
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The listener is bound to this RecyclerView. Each load-more round is closed by
        // loadMoreComplete, loadMoreEnd or loadMoreFail in updateNearbyList.
        adapter.setOnLoadMoreListener(() -> viewModel.loadNextPage(), recyclerView);
        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            AppContact contact = adapter.getItem(position);
            // Clicks are ignored when no contact is found at the position.
            if (contact != null) {
                ChatActivity.startPrivateChat(getActivity(), contact);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initViewModel() {
        // Observing with getViewLifecycleOwner() ties the observers to the fragment's view, so
        // they are removed when the view is destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(NearbyContactViewModel.class);
        viewModel.nearbyListLiveData.observe(getViewLifecycleOwner(), this::updateNearbyList);
        viewModel.nearbyOpenLiveData.observe(getViewLifecycleOwner(), this::onNearbyOpenChanged);
        viewModel.progressLiveData.observe(getViewLifecycleOwner(), this::updateProgress);
        // The emitted value is ignored, and every emission opens the location-service dialog.
        viewModel.locationSettingLiveData.observe(getViewLifecycleOwner(), isSetting -> {
            showLocationServiceDialog();
        });
    }

    private void onNearbyOpenChanged(boolean isOpen) {
        // Only false acts here. true leaves the current display as it is, for updateNearbyList to
        // change.
        if (!isOpen) {
            initNearbyCheckView(getContext());
            exceptionLayout.showCustomView();
        }
    }

    private void showLocationPermissionReminder() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("提示");
        dialog.setContent(getString(R.string.near_by_permission_tip));
        dialog.setRightOnClickListener(v -> {
            // The dialog is dismissed before the permission request starts.
            dialog.dismiss();
            requestLocationPermission();
        });
        dialog.show(getFragmentManager(), "nearby_permission_dialog");
    }

    private void showLocationServiceDialog() {
        // Only the second button has a handler. It opens the system location-source settings, and
        // FLAG_ACTIVITY_NEW_TASK lets the start work whatever context the button's view carries.
        DoubleButtonConfig config = new DoubleButtonConfig("取消", "去设置", null, v -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
        });
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(getContext());
        builder.setDesc(mContext.getString(R.string.location_service_dialog_desc));
        builder.setBtnConfig(config);
        // Tapping outside the dialog or pressing back closes it.
        builder.setOutDismiss(true);
        builder.setCancelable2(true);
        Dialog dialog = builder.build();
        dialog.setOwnerActivity(getActivity());
        dialog.show();
    }

    private void updateNearbyList(DataResource<List<AppContact>> resource) {
        // Status codes not handled here are ignored and leave the display unchanged. For 30000 and
        // 20000, isHasMore true calls loadMoreComplete so the next scroll to the end asks for
        // another page. false calls loadMoreEnd(true) to stop further load-more.
        switch (resource.status) {
            // 加载中
            case 10000:
                exceptionLayout.showLoading();
                break;
            // 首屏结果
            case 30000:
                exceptionLayout.showResult();
                // setNewData replaces the whole list, so a first-screen result discards any pages
                // loaded before.
                adapter.setNewData(resource.data);
                if (resource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
                break;
            // 加载更多结果
            case 20000:
                // A null page is skipped but still closes the load-more round below.
                if (resource.data != null) {
                    adapter.addData(resource.data);
                }
                if (resource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(true);
                }
                break;
            // 网络错误
            case 40000:
                exceptionLayout.showNetError();
                break;
            // 无数据
            case 50000:
                exceptionLayout.showNothing();
                break;
            // 加载更多失败
            case 110000:
                // This closes the current load-more round as failed, without touching the rows
                // already shown.
                adapter.loadMoreFail();
                break;
        }
    }

    private void updateProgress(boolean isShowProgress) {
        if (isShowProgress) {
            showProgress("正在获取...");
        } else {
            hideProgress();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nearby_contact_list_layout, container, false);
    }

    @Override
    public void onLocationPermissionGot() {
        viewModel.addLocation(getContext(), true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are set up before the observers are registered, because LiveData can deliver a
        // current value on registration and the handlers use adapter and exceptionLayout.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
    }

    /**
     * Binds each AppContact into four shared header widgets plus a distance text.
     */
    private static class NearbyContactAdapter extends BaseQuickAdapter<AppContact, BaseViewHolder> {
        private final int nickNameMaxSize;
        private final Context context;

        public NearbyContactAdapter(Context context) {
            super(R.layout.nearby_contact_item);
            this.context = context;
            // 150dp is converted to pixels once and used as the maximum width for both the
            // nickname and the role name.
            this.nickNameMaxSize = DeviceUtils.dp2px(context, 150.0F);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppContact item) {
            // One CommonHeaderItem is built per bind and feeds all four header views.
            CommonHeaderItem commonHeaderItem = AppContact.createItem(item);

            ComAvatarViewGroup mAvatarViewGroup = helper.getView(R.id.common_avatar);
            mAvatarViewGroup.setSexViewVisibility(View.VISIBLE);
            mAvatarViewGroup.setBorderVisible(View.VISIBLE);
            mAvatarViewGroup.updateView(context, commonHeaderItem);

            ComContactListNickNameGroup mNickNameGroup = helper.getView(R.id.common_nickname);
            mNickNameGroup.setUserLevelViewVisibility(View.VISIBLE);
            mNickNameGroup.setLevelViewVisibility(false);
            mNickNameGroup.setNickNameMaxWidth(nickNameMaxSize);
            mNickNameGroup.updateView(context, commonHeaderItem);

            ComRoleDescGroup mRoleDescGroup = helper.getView(R.id.common_role_desc);
            mRoleDescGroup.setRoleNameMaxWidth(nickNameMaxSize);
            mRoleDescGroup.updateView(context, commonHeaderItem);

            ComOnlineView mOnlineView = helper.getView(R.id.online_layout);
            mOnlineView.showOfflineTimeVisibility(View.GONE);
            mOnlineView.setHideGameStatus(true);
            mOnlineView.updateView(context, commonHeaderItem);

            // f_dist is shown as given.
            helper.setText(R.id.contact_target_distance, item.f_dist);
        }
    }
}
