/*
 * Shows a grouped list of privacy options and lets the user change each one on a detail screen,
 * saving the changes in one request when leaving with back. The static categoryOptions map
 * supplies the groups and options. At creation, initData copies them into the adapter's categories
 * and seeds privacyDataMap (current values) and savedValues (last known saved values). Server
 * values from the view model overwrite both maps. Detail-screen results change only privacyDataMap
 * and the row. onBackPressed sends every entry whose value differs from savedValues. Option values
 * read as 0 private, 15 public, and anything else partial.
 */
package com.tencent.g4p.minepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.minepage.viewmodel.PrivacyViewModel;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.SetPrivacyScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordSettingActivity extends BaseActivity {

    /**
     * Receives the key of the option row that was tapped.
     */
    private interface OnOptionClickListener {
        void onClick(String type);
    }

    /**
     * One option row: key is the type sent to the server and used for lookups, desc is the row
     * label, and value is the current privacy value.
     */
    private static class PrivacyOption {
        private String key;
        private String desc;
        private int value;
    }

    /**
     * Flattens categories into one list in which each category is a header row followed by its
     * option rows. Positions therefore run across headers and options alike.
     */
    private static class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        static class Category {
            String title;
            List<PrivacyOption> items;
        }

        private List<Category> categories = new ArrayList<>();
        private OnOptionClickListener clickListener;

        /**
         * Maps a flat position to its option by skipping one header row per category. With sizes
         * 2,3,2,3, position 5 passes classic (offset becomes 3), counts the escape header (offset
         * 4), and 5 < 7 returns escape item 1. A header position or out-of-range position returns
         * null.
         */
        private PrivacyOption getOption(int position) {
            int offset = 0;
            for (Category category : categories) {
                offset++;
                if (position < offset + category.items.size()) {
                    return category.items.get(position - offset);
                }
                offset += category.items.size();
            }
            return null;
        }

        /**
         * Returns a category only when the position is exactly its header, stepping by items plus
         * one header; with sizes 2,3,2,3 the headers are at 0, 3, 7 and 10.
         */
        private Category getCategory(int position) {
            int offset = 0;
            for (Category category : categories) {
                if (position == offset) {
                    return category;
                }
                offset += category.items.size() + 1;
            }
            return null;
        }

        private void setClickListener(OnOptionClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * The list is kept by reference, not copied, so later edits to category items show after
         * the next notify.
         */
        private void setData(List<Category> data) {
            this.categories = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            int size = 0;
            for (Category category : categories) {
                size++;
                size += category.items.size();
            }
            return size;
        }

        @Override
        public int getItemViewType(int position) {
            int offset = 0;
            for (Category category : categories) {
                if (position == offset) {
                    return 0;
                }
                offset++;
                if (position < offset + category.items.size()) {
                    return 1;
                }
                offset += category.items.size();
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CategoryHolder) {
                bindCategory((CategoryHolder) holder, position);
            } else if (holder instanceof OptionHolder) {
                bindOption((OptionHolder) holder, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                return new CategoryHolder(inflater.inflate(R.layout.item_record_setting_category, parent, false));
            } else {
                return new OptionHolder(inflater.inflate(R.layout.item_record_setting, parent, false));
            }
        }

        private void bindCategory(CategoryHolder viewHolder, int position) {
            Category category = getCategory(position);
            if (category != null) {
                viewHolder.categoryText.setText(category.title);
            }
        }

        @SuppressLint("DefaultLocale")
        private void bindOption(OptionHolder viewHolder, int position) {
            // Null means the position is not an option row, and the row is left as it was.
            PrivacyOption option = getOption(position);
            if (option == null) {
                return;
            }

            viewHolder.content.setText(option.desc);
            // The right-hand text comes from the numeric value, so changing value and notifying is
            // enough to refresh it.
            String desc = getPrivacyDesc(viewHolder.desc.getContext(), option.value);
            viewHolder.desc.setText(desc);

            viewHolder.container.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(option.key);
                }
            });
        }

        private static class OptionHolder extends RecyclerView.ViewHolder {
            ConstraintLayout container;
            TextView content;
            TextView desc;

            private OptionHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                content = itemView.findViewById(R.id.content);
                desc = itemView.findViewById(R.id.desc);
            }
        }

        private static class CategoryHolder extends RecyclerView.ViewHolder {
            TextView categoryText;

            private CategoryHolder(@NonNull View itemView) {
                super(itemView);
                categoryText = itemView.findViewById(R.id.category_text);
            }
        }
    }

    /**
     * Shared by all instances and filled once by the static block. Insertion order sets the order
     * of categories on screen.
     */
    public static LinkedHashMap<String, List<PrivacyOption>> categoryOptions = new LinkedHashMap<>();
    private PrivacyAdapter adapter;
    private PrivacyViewModel viewModel;
    private LoadingDialog loadingDialog;
    /**
     * Categories in display order. Their item lists are copies, but the PrivacyOption objects in
     * them are the same ones held by categoryOptions.
     */
    private final ArrayList<PrivacyAdapter.Category> categories = new ArrayList<>();
    /**
     * Current value per type, including unsaved edits.
     */
    private final Map<String, SetPrivacyScene.PrivacyData> privacyDataMap = new LinkedHashMap<>();
    /**
     * Baseline per type. onBackPressed reports only types whose current value differs from this.
     */
    private final Map<String, Integer> savedValues = new LinkedHashMap<>();

    /**
     * Every option starts at 15, which getPrivacyDesc shows as public, until server values arrive.
     */
    private static PrivacyOption createOption(String type, String desc) {
        PrivacyOption option = new PrivacyOption();
        option.key = type;
        option.desc = desc;
        option.value = 15;
        return option;
    }

    /**
     * Returns an empty string when no option has the type. The result is used as the detail screen
     * title.
     */
    private String findDesc(String type) {
        for (PrivacyAdapter.Category category : categories) {
            for (PrivacyOption option : category.items) {
                if (option.key.equals(type)) {
                    return option.desc;
                }
            }
        }
        return "";
    }

    public static String getPrivacyDesc(Context context, int value) {
        switch (value) {
            case 0:
                return context.getResources().getString(R.string.privacy_dialog_desc_private);
            case 15:
                return context.getResources().getString(R.string.privacy_dialog_desc_public);
            default:
                return context.getResources().getString(R.string.privacy_dialog_desc_patial);
        }
    }

    /**
     * Types missing from privacyDataMap open nothing. Request code 3333 is the one
     * onActivityResult accepts.
     */
    private void openDetailSetting(String type) {
        SetPrivacyScene.PrivacyData data = privacyDataMap.get(type);
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, "com.tencent.g4p.minepage.PrivacyDetailSettingActivity");
        intent.putExtra("type", type);
        intent.putExtra("title", findDesc(type));
        intent.putExtra("checkValue", data.value);
        startActivityForResult(intent, 3333);
    }

    /**
     * An empty list closes the screen without a request. Otherwise the activity finishes after the
     * response whatever its status, and the loading dialog shown by onBackPressed is hidden first.
     */
    private void savePrivacy(List<SetPrivacyScene.PrivacyData> changedList) {
        if (changedList.isEmpty()) {
            finish();
            return;
        }
        viewModel.setPrivacy(changedList).observe(this, dataResource -> {
            hideLoading();
            // Status 40000 shows the message and leaves savedValues unchanged. Any other status
            // records the sent values as saved.
            if (dataResource.status == 40000) {
                TGTToast.showToast(dataResource.message);
            } else {
                for (SetPrivacyScene.PrivacyData data : changedList) {
                    savedValues.put(data.type, data.value);
                }
            }
            finish();
        });
    }

    /**
     * Updates only the first option with a matching key and stops there. Calling it before the
     * adapter exists still changes the stored value.
     */
    private void updateItemValue(String type, int value) {
        for (int i = 0; i < categories.size(); i++) {
            PrivacyAdapter.Category category = categories.get(i);
            for (int j = 0; j < category.items.size(); j++) {
                if (category.items.get(j).key.equals(type)) {
                    category.items.get(j).value = value;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Server values become both the current and the saved value, so they do not count as changes
     * on back. Types the server returns that are not in privacyDataMap are ignored.
     */
    private void applyServerValues(Map<String, Integer> values) {
        if (values == null || values.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            String type = entry.getKey();
            Integer serverValue = entry.getValue();
            SetPrivacyScene.PrivacyData data = privacyDataMap.get(type);
            if (data != null) {
                data.value = serverValue;
                updateItemValue(type, serverValue);
                savedValues.put(type, serverValue);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the reference so a later showLoading always creates a fresh dialog.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Requires initView and initViewModel to have run first, because it uses both adapter and
     * viewModel. Server values load only after the defaults are in place, so applyServerValues can
     * find each type.
     */
    private void initData() {
        for (Map.Entry<String, List<PrivacyOption>> entry : categoryOptions.entrySet()) {
            PrivacyAdapter.Category category = new PrivacyAdapter.Category();
            category.title = entry.getKey();
            category.items = new ArrayList<>(entry.getValue());
            categories.add(category);
            for (PrivacyOption option : entry.getValue()) {
                SetPrivacyScene.PrivacyData data = new SetPrivacyScene.PrivacyData();
                data.type = option.key;
                data.value = option.value;
                privacyDataMap.put(option.key, data);
                savedValues.put(option.key, option.value);
            }
        }
        adapter.setData(categories);
        viewModel.loadPrivacy();
    }

    private void initView() {
        setTitle("战绩隐私");
        adapter = new PrivacyAdapter();
        adapter.setClickListener(this::openDetailSetting);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(PrivacyViewModel.class);
        viewModel.privacyValues.observe(this, this::applyServerValues);
    }

    /**
     * Any dialog still showing is dismissed first. When isDestroyed_ reports true, no new dialog
     * is created.
     */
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
        // Ignores other request codes and results without data, such as a cancelled detail screen.
        if (requestCode != 3333 || data == null) {
            return;
        }
        String type = data.getStringExtra("type");
        // A missing checkValue extra defaults to 15. savedValues is left alone, so the new value
        // counts as a change on back.
        int checkValue = data.getIntExtra("checkValue", 15);
        SetPrivacyScene.PrivacyData privacyData = privacyDataMap.get(type);
        if (privacyData != null) {
            privacyData.value = checkValue;
            updateItemValue(type, checkValue);
        }
    }

    @Override
    public void onBackPressed() {
        // isChanged is true exactly when changedList is non-empty. Types without a saved value are
        // never sent.
        List<SetPrivacyScene.PrivacyData> changedList = new ArrayList<>();
        boolean isChanged = false;
        for (Map.Entry<String, SetPrivacyScene.PrivacyData> entry : privacyDataMap.entrySet()) {
            String type = entry.getKey();
            SetPrivacyScene.PrivacyData privacyData = entry.getValue();
            Integer savedValue = savedValues.get(type);
            if (savedValue != null && savedValue != privacyData.value) {
                isChanged = true;
                changedList.add(privacyData);
            }
        }
        if (!isChanged) {
            finish();
            return;
        }
        showLoading();
        savePrivacy(changedList);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_record_setting);
        // Both report calls use module id 105072, which onStop resets.
        DataReportManager.reportModuleLogData(
                105072, 500001,
                5, 4, 27,
                null
        );
        DataReportManager.startReportModuleLogData(
                105072, 100001,
                6, 4, 27,
                null
        );
        // Order matters: the adapter must exist before data is set, and the view model before
        // loadPrivacy is called.
        initView();
        initViewModel();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataReportManager.resetReport(105072);
    }

    static {
        // Builds four categories of 2, 3, 2 and 3 options, with keys used as server types and
        // labels shown in the rows.
        List<PrivacyOption> classic = new ArrayList<>();
        classic.add(createOption("classicSeasonRecordBrief", "赛季数据总结"));
        classic.add(createOption("weaponInfo", "枪械偏好"));
        categoryOptions.put("经典", classic);

        List<PrivacyOption> escape = new ArrayList<>();
        escape.add(createOption("escapeSeasonRecordBrief", "赛季数据总结"));
        escape.add(createOption("escapeLoot", "战利品展示"));
        escape.add(createOption("escapeMapPerformance", "地图表现"));
        categoryOptions.put("地铁", escape);

        List<PrivacyOption> dad = new ArrayList<>();
        dad.add(createOption("dadSeasonRecordBrief", "赛季数据总结"));
        dad.add(createOption("dadProf", "角色信息展示"));
        categoryOptions.put("古墓", dad);

        List<PrivacyOption> other = new ArrayList<>();
        other.add(createOption("vsTeamRecordBrief", "团竞数据"));
        other.add(createOption("currentBattleRecord", "最近战绩"));
        other.add(createOption("findMeInPlayDetail", "从单局战绩中找到我"));
        categoryOptions.put("其他", other);
    }
}
