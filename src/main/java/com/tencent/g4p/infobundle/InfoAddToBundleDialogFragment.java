/*
 * Shows a bottom sheet that lists the current user's bundles, so one piece of information can be
 * added to one of them or to a new bundle. newInstance stores the info as a serializable argument
 * and onCreate reads it back. onViewCreated builds the adapter, then the view model, then starts
 * loading, because the observer and setMinItemCount both need the adapter. Selecting a row only
 * toggles the confirm button. Confirming or tapping add then leads to a direct add, a move that
 * first removes the info from its old bundle after a second confirmation, or the edit page for a
 * new bundle.
 */
package com.tencent.g4p.infobundle;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.g4p.infobundle.ui.AddToBundleAdapter;
import com.tencent.g4p.infobundle.util.InfoBundleNetUtil;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.g4p.infobundle.viewmodel.UserInfoBundleViewModel;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

/**
 * 加入用户合集弹框
 */
public class InfoAddToBundleDialogFragment extends DialogFragment {

    /**
     * Scoped to this fragment by ViewModelProvider(this); it is created in initViewModel and lasts
     * as long as the fragment.
     */
    private UserInfoBundleViewModel viewModel;
    private AddToBundleAdapter adapter;
    /**
     * Read from the arguments in onCreate; a bundleId above 0 means it already belongs to a
     * bundle, which decides whether a move confirmation is needed.
     */
    private InformationBean info;

    private TextView confirmButton;

    /**
     * A null bundle means a new bundle: no request is sent and the edit page opens with the info
     * instead. Observing on the activity rather than this fragment keeps the callback alive after
     * the caller dismisses the dialog right after this call. On status 30000 the toast shows
     * resource.data; on any other status it shows resource.message.
     */
    private void addInfoToBundle(FragmentActivity activity, InfoBundle bundle, InformationBean info) {
        if (bundle != null) {
            LiveData<DataResource<String>> liveData = InfoBundleNetUtil.addInfoToBundle2(bundle, info);
            liveData.observe(activity, resource -> {
                if (resource.status == 30000) {
                    TGTToast.showToast(resource.data);
                } else {
                    TGTToast.showToast(resource.message);
                }
            });
        } else {
            InfoBundleEditActivity.launchWithInfo(activity, info);
        }
    }

    /**
     * Three outcomes: info in no bundle is added directly; info in a different bundle asks to be
     * moved; info already in the selected bundle sends nothing. In every case the dialog closes
     * and report 105001 is sent.
     */
    private void confirmSelection() {
        InfoBundle bundle = adapter.getSelectedBundle();
        if (info.bundleId <= 0) {
            addInfoToBundle(requireActivity(), bundle, info);
        } else if (info.bundleId != bundle.bundleId) {
            // 说明资讯属于老的合集，需要先移出老的合集
            showMoveConfirmDialog(requireActivity(), bundle, info);
        }
        dismiss();
        InfoBundleReportUtil.reportInfoAddToBundle(105001, info);
    }

    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.getWindow() : null;
    }

    /**
     * Same split as confirmSelection but always with a null target bundle, so after a direct add
     * or a confirmed removal the edit page for a new bundle opens.
     */
    private void addToNewBundle() {
        if (info.bundleId <= 0) {
            addInfoToBundle(requireActivity(), null, info);
        } else {
            showMoveConfirmDialog(requireActivity(), null, info);
        }
        dismiss();
        InfoBundleReportUtil.reportInfoAddToBundle(105001, info);
    }

    /**
     * The list shows the signed-in user's own bundles, so the view model's user id is set to the
     * current account before loading.
     */
    private void initData() {
        long userId = AccountMgr.getInstance().getMyselfUserId();
        viewModel.setFriendUserId(userId);
        viewModel.loadData();
    }

    private void initView(View view) {
        // 关闭按钮
        ImageView closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(v -> dismiss());
        // 确认按钮
        confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(v -> confirmSelection());
        // 内容区域
        RecyclerView recyclerView = view.findViewById(R.id.content);
        adapter = new AddToBundleAdapter(getContext());
        adapter.setInfo(info);
        // Selection changes only drive the confirm button state; the add entry skips confirmation
        // and goes straight to addToNewBundle.
        adapter.setSelectListener(new AddToBundleAdapter.SelectListener() {
            @Override
            public void onBundleSelected(InfoBundle bundle) {
                updateConfirmButton(bundle);
            }

            @Override
            public void onAddClicked() {
                addToNewBundle();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(UserInfoBundleViewModel.class);
        // Tied to the view lifecycle, so the observer is dropped when the view is destroyed; each
        // emission replaces the adapter's list with resource.data.
        viewModel.bundleListData.observe(this.getViewLifecycleOwner(), new Observer<DataResource<List<InfoBundle>>>() {
            @Override
            public void onChanged(DataResource<List<InfoBundle>> resource) {
                adapter.setData(resource.data);
            }
        });
        // Needs both the adapter and the view model, so it runs after each is created.
        adapter.setMinItemCount(viewModel.getPageSize());
    }

    /**
     * A null bundle means nothing is selected, which disables and greys the button; any selection
     * enables it with the highlighted background and darker text.
     */
    private void updateConfirmButton(InfoBundle bundle) {
        if (bundle != null) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            confirmButton.setTextColor(requireContext().getResources().getColor(R.color.Black_A85));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            confirmButton.setTextColor(requireContext().getResources().getColor(R.color.Black_A25));
        }
    }

    /**
     * The key "addToBundleInfo" must match the one read in onCreate.
     */
    public static InfoAddToBundleDialogFragment newInstance(InformationBean info) {
        InfoAddToBundleDialogFragment fragment = new InfoAddToBundleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addToBundleInfo", info);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 移除之前的合集
     */
    private void removeFromOldBundle(FragmentActivity activity, InfoBundle bundle, InformationBean info) {
        LiveData<DataResource<String>> liveData = InfoBundleNetUtil.removeInfoFromBundle(info);
        liveData.observe(activity, resource -> {
            if (resource.status == 30000) {
                addInfoToBundle(activity, bundle, info);
            } else {
                TGTToast.showToast(resource.message);
            }
        });
    }

    /**
     * @param bundle 新合集；为null时，移出原合集后进入新建合集页面
     */
    private void showMoveConfirmDialog(FragmentActivity activity, InfoBundle bundle, InformationBean info) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitle("提示");
        // info.bundleName names the bundle the info would leave.
        dialog.setContent(String.format("该资讯已经在【%s合集】中，是否移出该合集并加入新合集？", info.bundleName));
        dialog.setRightButtonText("移出并添加");
        dialog.setRightOnClickListener(v -> {
            dialog.dismiss();
            // The confirmation closes before the request so it does not stay open while it runs.
            removeFromOldBundle(activity, bundle, info);
        });
        dialog.show(getFragmentManager(), "delAndAdd");
    }

    /**
     * Places the dialog at the bottom, full width and 298 dp tall, with a transparent window
     * background so the layout's own background shows. getDialog can be null, and then nothing
     * changes.
     */
    private void setupWindow() {
        Window dialogWindow = getDialogWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = DeviceUtils.dp2px(getContext(), 298.0F);
            dialogWindow.setAttributes(params);
            dialogWindow.setWindowAnimations(R.style.BottomAlphaAnimation);
            dialogWindow.setBackgroundDrawableResource(R.drawable.decoration_transparent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomDialogFragment);
        Bundle arguments = getArguments();
        if (arguments != null) {
            info = (InformationBean) arguments.getSerializable("addToBundleInfo");
        }
        // Without the info there is nothing to add, so the dialog closes at once.
        if (info == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_info_add_to_bundle, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because the dialog window exists by onStart.
        setupWindow();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initViewModel();
        initData();
    }

}
