/*
 * Shows two rows for the personal-page showcase: its privacy level and how many items are listed.
 * The rows are filled from ShowWindowViewModel, and a changed privacy value is saved when the user
 * leaves. onPgCreate runs initView, initViewModel and initData in that order, so the adapter and
 * observers exist before the rows are built and the depot privacy is requested. Rows are reached
 * by index 0 and 1, which follow the insertion order of windowTitles. The first privacy value
 * received becomes a baseline, and onBackPressed sends setPrivacy only when the current value
 * differs from it or no baseline was ever set.
 */
package com.tencent.g4p.minepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.minepage.model.WindowInfo;
import com.tencent.g4p.minepage.viewmodel.ShowWindowViewModel;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.netscene.SetPrivacyScene;
import com.tencent.gamehelper.ui.asset.GameAssetActivity;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DisplayWindowManagerActivity extends BaseActivity {
    private ShowWindowViewModel viewModel;
    private LoadingDialog loadingDialog;
    private DisplayAdapter adapter;
    /**
     * Row models shared with the adapter: index 0 holds the "gamedepot" privacy code and index 1
     * holds the "myDetail" listed-item count.
     */
    private final ArrayList<DisplayItem> items = new ArrayList<>();
    /**
     * Request body for setPrivacy; its type is fixed to "gamedepot" in initData, and its value
     * follows both the loaded value and the result from the settings screen.
     */
    private final SetPrivacyScene.PrivacyData privacyData = new SetPrivacyScene.PrivacyData();
    /**
     * Listed showcase items from the last successful load, handed to GameAssetActivity when the
     * second row is tapped.
     */
    private final ArrayList<WindowItemBean> windowItems = new ArrayList<>();
    private long roleId = AccountMgr.getInstance().getCurrentRoleId();
    /**
     * -1 means no privacy value has arrived yet; otherwise it is the first value loaded, against
     * which changes are measured.
     */
    private int checkedValue = -1;

    /**
     * LinkedHashMap keeps insertion order, so "gamedepot" becomes row 0 and "myDetail" row 1,
     * matching the fixed indexes used throughout.
     */
    public static LinkedHashMap<String, String> windowTitles = new LinkedHashMap<>();

    static {
        windowTitles.put("gamedepot", "我的橱窗权限");
        windowTitles.put("myDetail", "橱窗上架");
    }

    /**
     * Receives each gameDepot value. Only the first call sets the baseline, so a later delivery
     * cannot hide a user change. For example, a first value of 15 sets checkedValue to 15, and a
     * later 7 changes only the row and the request.
     */
    private void updateCheckedValue(int value) {
        privacyData.value = value;
        items.get(0).value = privacyData.value;
        if (checkedValue == -1) {
            checkedValue = value;
        }
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }
    
    /**
     * Status 30000 counts as success and replaces windowItems with the loaded list. Any other
     * status shows 0 but keeps the previous windowItems. Three loaded items render as "已上架 3/5".
     */
    private void onWindowInfoLoaded(DataResource<WindowInfo> resource) {
        if (resource.status == 30000) {
            windowItems.clear();
            if (resource.data != null) {
                windowItems.addAll(resource.data.itemList);
                items.get(1).value = resource.data.itemList.size();
            }else{
                items.get(1).value = 0;
            }
        }else {
            items.get(1).value = 0;
        }
        if (adapter != null) {
            adapter.notifyItemChanged(1);
        }
    }


    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the field lets showLoading build a fresh dialog next time.
        loadingDialog = null;
    }

    private void initData() {
        roleId = AccountMgr.getInstance().getCurrentRoleId();
        privacyData.type = "gamedepot";
        Set<Map.Entry<String, String>> entries = windowTitles.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            DisplayItem item = new DisplayItem();
            item.key = entry.getKey();
            item.title = entry.getValue();
            items.add(item);
        }
        // The adapter keeps this same list reference, so later edits to items only need
        // notifyItemChanged.
        adapter.setData(items);
        // The result comes back through the gameDepot observer into updateCheckedValue.
        viewModel.loadGameDepot();
    }

    private void initView() {
        setTitle("我的橱窗管理");
        ((TextView)findViewById(R.id.desc)).setText("设置个人主页我的橱窗展示");
        adapter = new DisplayAdapter();
        // The privacy row opens its settings screen with request code 2222, which onActivityResult
        // handles. The other row receives a null intent and opens the asset screen with the
        // current windowItems.
        adapter.setListener((key, intent) -> {
            if (key.equals("gamedepot")){
                startActivityForResult(intent, 2222);
            }else{
                GameAssetActivity.launch(this, roleId, 0, windowItems);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ShowWindowViewModel.class);
        viewModel.windowInfo.observe(this, this::onWindowInfoLoaded);
        viewModel.gameDepot.observe(this, this::updateCheckedValue);
    }

    private void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (isDestroyed_()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2222:
                if (data == null) {
                    return;
                }
                // Falls back to 15 when the extra is missing.
                int value = data.getIntExtra("checkValue", 15);
                privacyData.value = value;
                // The value is already stored in privacyData, so it is still saved on back even if
                // the rows cannot be redrawn.
                if (adapter == null || items.isEmpty()) {
                    return;
                }
                items.get(0).value = value;
                adapter.notifyItemChanged(0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A request is sent when no baseline was loaded or the value changed: a baseline of 15
        // with a current 7 sends; 15 and 15 finishes at once. The screen finishes inside the
        // callback whatever the status, and status 40000 only adds a toast with the server
        // message.
        if (checkedValue == -1 || privacyData.value != checkedValue) {
            showLoading();
            viewModel.setPrivacy(privacyData).observe(this, dataResource -> {
                if (dataResource.status == 40000) {
                    TGTToast.showToast(dataResource.message);
                }
                hideLoading();
                finish();
            });
        }else{
            finish();
        }
    }

    @Override
    protected void onPgCreate(@Nullable Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_display_window_manager);
        initView();
        initViewModel();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the asset screen refreshes the listed count
        // in row 1.
        viewModel.loadShowWindow(roleId);
    }

    /**
     * The meaning of value depends on key: a privacy code for "gamedepot", an item count
     * otherwise.
     */
    private static class DisplayItem{
        private String key;
        private String title;
        private int value;

    }

    private interface ItemClickListener{
        void onItemClick(String key, Intent intent);
    }

    private static class DisplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<DisplayItem> items = new ArrayList<>();
        private ItemClickListener listener;

        @SuppressLint("DefaultLocale")
        private void bindItem(DisplayViewHolder holder, int position){
            DisplayItem item = items.get(position);
            if (item == null) {
                return;
            }
            String title = "";
            if (!TextUtils.isEmpty(item.title)) {
                title = item.title;
            }
            holder.title.setText(title);
            // key must be non-null here; initData sets it from the map keys.
            if (item.key.equals("gamedepot")) {
                String privacy = AssetBaseUtil.getPrivacyDesc(holder.desc.getContext(), item.value);
                holder.desc.setText(privacy);
            }else {
                if (item.value == 0) {
                    holder.desc.setText("未上架");
                } else {
                    holder.desc.setText(String.format("已上架 %d/5", item.value));
                }
            }
            // The lambda captures the item bound at this moment; notifyItemChanged rebinds it, so
            // the intent carries the current value.
            holder.container.setOnClickListener(v -> {
                if (listener == null) {
                    return;
                }
                Intent intent = null;
                if (item.key.equals("gamedepot")){
                    intent = new Intent();
                    // Passes the current privacy value as checkValue so the settings screen can
                    // start from it.
                    intent.setClassName(v.getContext(), "com.tencent.g4p.minepage.PrivacyDetailSettingActivity");
                    intent.putExtra("type", item.key);
                    intent.putExtra("title", "我的橱窗权限");
                    intent.putExtra("checkValue", item.value);
                }
                listener.onItemClick(item.key, intent);
            });
        }

        private void setListener(ItemClickListener listener){
            this.listener = listener;
        }

        private void setData(List<DisplayItem> items){
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof  DisplayViewHolder) {
                bindItem((DisplayViewHolder)holder, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View itemView = layoutInflater.inflate(R.layout.item_display_window_manager, parent, false);
            return new DisplayViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }
    }

    private static class DisplayViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout container;
        TextView title;
        TextView desc;
        public DisplayViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            title = itemView.findViewById(R.id.content);
            desc = itemView.findViewById(R.id.desc);
        }
    }

}
