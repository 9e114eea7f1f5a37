/*
 * Shows a list of checkbox rows for one privacy setting, chosen by the "type" extra, and returns
 * the ticked rows as a bit mask. onPgCreate reads the type, the incoming "checkValue" mask, the
 * "protect" flag and a stored sync preference. loadItems then splits the mask into one row per bit
 * and hands that list to SettingAdapter. The adapter's click listener writes each toggle straight
 * into the SettingItem objects, so onBackPressed can rebuild the mask from the same list with
 * calculateCheckValue and set it as the result along with the type. For sendMsg, like, comment and
 * at under protection, rows are forced and edits are refused.
 */
package com.tencent.g4p.minepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.common.ui.NoAutoTriggerCheckBox;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.main.privacydialog.PrivacyConfig;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细隐私设置页
 */
public class PrivacyDetailSettingActivity extends BaseActivity
{
    /**
     * Single adapter instance, attached to the RecyclerView in onPgCreate before loadItems fills
     * it.
     */
    private SettingAdapter settingAdapter = new SettingAdapter();
    /**
     * The same list object is handed to the adapter, so value changes made by taps are read back
     * by calculateCheckValue without any copying.
     */
    private List<SettingItem> settingItems = new ArrayList<>();
    private String pageType;
    /**
     * From the "protect" extra; when true on sendMsg, like, comment or at, rows are forced and the
     * incoming mask is returned unchanged.
     */
    private boolean isProtected = false;
    /**
     * Incoming mask from the "checkValue" extra, default 15 (binary 1111, all four rows ticked);
     * kept so it can be returned as-is under protection.
     */
    private int checkValue = 0;
    /**
     * Read from the stored "KEY_SYNC_GAME_PRIVACY" preference, default true; decides whether a
     * change on currentBattleRecord asks for confirmation first.
     */
    private boolean syncGamePrivacy = true;

    private static class SettingViewHolder extends RecyclerView.ViewHolder {
        private NoAutoTriggerCheckBox checkBox;
        private TextView contentText;

        public SettingViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            contentText = view.findViewById(R.id.content);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView footerText;

        public FooterViewHolder(@NonNull View view) {
            super(view);
            footerText = (TextView) view.findViewById(R.id.footer_content);
        }
    }

    /**
     * One list row: text is the label, value is 0 or 1 for checkbox rows, and viewType is 0 for a
     * checkbox row or 1 for a text-only footer.
     */
    private static class SettingItem {
        String text = "";
        int value;
        int viewType = 0;
    }

    /**
     * Renders SettingItem rows and applies taps to them in place; its pageType, protect and
     * syncEnabled copies are set only through updateItems.
     */
    private static class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SettingItem> items = new ArrayList<>();
        private String pageType = "";
        private boolean protect = false;
        private boolean syncEnabled = true;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The item's viewType, 0 or 1, is what onCreateViewHolder switches on.
            return items.get(position).viewType;
        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row.
         */
        void updateItems(List<SettingItem> items, String pageType, boolean syncEnabled, boolean protect) {
            this.syncEnabled = syncEnabled;
            this.pageType = pageType;
            this.items = items;
            this.protect = protect;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SettingItem item = items.get(position);
            if (holder instanceof SettingViewHolder) {
                SettingViewHolder viewHolder = (SettingViewHolder) holder;
                viewHolder.contentText.setText(item.text);
                //0代表未选中，1代表选中
                if (item.value == 0) {
                    viewHolder.checkBox.setChecked(false);
                } else if (item.value == 1) {
                    viewHolder.checkBox.setChecked(true);
                } 

                // Values other than 0 or 1 skip both branches above and leave the box as it was.
                // The position is stored as the tag so one shared listener can find which item was
                // tapped.
                viewHolder.checkBox.setTag(position);
                viewHolder.checkBox.setOnClickListener(clickListener);
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.footerText.setText(item.text);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType 1 gets the footer layout; any other value falls through to a checkbox row.
            if (viewType == 1) {
                return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_privacy_detail_footer, parent, false));
            }

            return new SettingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_privacy_detail_setting, parent, false));
        }


        /**
         * Shared by every checkbox row; it reads the current checked state and sets the new one
         * itself, so item.value and the box are updated together.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof NoAutoTriggerCheckBox)) {
                    return;
                }

                // Under protection these four pages are read-only: the toast is shown and neither
                // the item nor the box changes.
                if ((pageType.equals("sendMsg") || pageType.equals("like") || pageType.equals("comment") || pageType.equals("at")) && protect) {
                    TGTToast.showToast("已开启一键防护，状态不可修改");
                    return;
                }
                NoAutoTriggerCheckBox checkBox = (NoAutoTriggerCheckBox) v;
                Object tag = v.getTag();
                // true的时候变成不选中，false的时候变成选中
                int value = !checkBox.isChecked() ? 1 : 0;
                if (tag instanceof Integer) {
                    int index = (int) tag;
                    SettingItem item = items.get(index);
                    // On currentBattleRecord with sync still on, the change waits for the dialog;
                    // on any other page, or once sync is off, it applies at once.
                    if (TextUtils.equals(pageType, "currentBattleRecord") && syncEnabled) {
                        showSyncConfirmDialog(checkBox, item, value);
                    } else {
                        if (value != 0) {
                            item.value = 1;
                        } else {
                            item.value = 0;
                        }
                        checkBox.setChecked(value != 0);
                    }
                }
            }
        };

        /**
         * The first button, labelled cancel, has no listener, so choosing it keeps both the item
         * and the box unchanged.
         */
        private void showSyncConfirmDialog(NoAutoTriggerCheckBox checkBox, SettingItem item, int value) {
            if (checkBox == null) {
                return;
            }
            DoubleButtonConfig config = new DoubleButtonConfig("取消", "确定",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the adapter's flag makes later taps on this page skip the
                        // dialog; only the adapter's copy changes here, not the stored preference.
                        syncEnabled = false;
                        item.value = value;
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });

            CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(checkBox.getContext());
            builder.setDesc("该操作将取消同步游戏隐私状态，\n请确定是否修改。");
            builder.setBtnConfig(config);
            builder.show2();
        }
    }

    /**
     * 将选中的各项按位累加，第i项对应2的i次方
     * @return 累加后的值
     */
    private int calculateCheckValue() {
        // A local total, separate from the checkValue field that holds the incoming mask.
        int checkValue = 0;
        for (int i = 0; i < settingItems.size(); i++) {
            SettingItem settingItem = settingItems.get(i);
            // Footer rows and unticked rows add nothing; a footer still takes an index, but it
            // sits after the four bit rows, so their weights are unaffected.
            if (settingItem.viewType == 1 || settingItem.value == 0) {
                continue;
            }
            if (i == 0) {
                checkValue += 1;
                continue;
            }

            // Builds 2 to the power i by doubling i times; for example, rows 0 and 2 ticked give 1
            // + 4 = 5, and all four rows ticked give 15.
            int sum = 1;
            for (int j = i; j > 0; j--) {
                sum *= 2;
            }
            checkValue += sum;
        }

        return checkValue;
    }

    /**
     * Turns an incoming mask into rows, appending to settingItems rather than clearing it, and
     * passes the result to the adapter.
     */
    private void loadItems(int value) {
        // onlineStatus and onlineRemind get one row holding the whole incoming number, so
        // calculateCheckValue later returns 1 for any nonzero row value and 0 otherwise.
        if (TextUtils.equals(pageType, "onlineStatus")) {
            SettingItem item = new SettingItem();
            item.value = value;
            item.text = "隐身模式开关";
            settingItems.add(item);
            settingAdapter.updateItems(settingItems, pageType, syncGamePrivacy, false);
            return;
        }

        if (TextUtils.equals(pageType, "onlineRemind")) {
            SettingItem item = new SettingItem();
            item.value = value;
            item.text = "游戏好友";
            settingItems.add(item);
            settingAdapter.updateItems(settingItems, pageType, syncGamePrivacy, false);
            return;
        }

        // The at page shows only two rows, built from the two lowest bits; under protection both
        // are forced to 1.
        if (TextUtils.equals(pageType, "at")) {
            String bin = PrivacyDetailSettingActivity.this.toBinaryPadded(value, 4);
            if (bin.length() >= 4) {
                SettingItem item = new SettingItem();
                if (isProtected) {
                    item.value = 1;
                } else {
                    // The last character is the lowest bit and the one before it the next one.
                    // Only these two bits are read, so the value
                    // returned for this page holds bits 0 and 1 only.
                    item.value = Integer.valueOf(bin.substring(bin.length() - 1, bin.length()));
                }
                item.text = "游戏好友";
                settingItems.add(item);

                item = new SettingItem();
                if (isProtected) {
                    item.value = 1;
                } else {
                    item.value = Integer.valueOf(bin.substring(bin.length() - 2, bin.length() - 1));
                }
                item.text = "我的关注";
                settingItems.add(item);

                settingAdapter.updateItems(settingItems, pageType, syncGamePrivacy, isProtected);
                return;
            }
        }

        // Default path: four rows, with bit k of the mask becoming row k.
        String bin = PrivacyDetailSettingActivity.this.toBinaryPadded(value, 4);

        int size = bin.length();
        // Walks the string from its last character back four places, so row k reads bit k; for
        // example, value 5 pads to "0101", giving rows 1, 0, 1, 0 labelled with
        // PrivacyConfig.Contents entries 0 to 3.
        for (int i = size -1; i >= size -4; i--) {
            SettingItem settingItem = new SettingItem();
            settingItem.value = Integer.valueOf(bin.substring(i,i+1));
            settingItem.text = PrivacyConfig.Contents.get(size - i - 1);
            settingItems.add(settingItem);
        }

        // Under protection these three pages force rows 0 and 1 on and rows 2 and 3 off, whatever
        // the incoming bits; this affects the display only, since onBackPressed then returns the
        // original mask.
        if ((TextUtils.equals(pageType, "like")
                || TextUtils.equals(pageType, "comment")
                || TextUtils.equals(pageType, "sendMsg")) && isProtected) {
            for (int i =0; i<settingItems.size(); i++) {
                if (i == 0) {
                    settingItems.get(0).value = 1;
                }
                if (i == 1) {
                    settingItems.get(1).value = 1;
                }
                if (i == 2) {
                    settingItems.get(2).value = 0;
                }
                if (i == 3) {
                    settingItems.get(3).value = 0;
                }
            }
        }

        // The achievement page adds a footer of viewType 1 after the four bit rows;
        // calculateCheckValue skips it.
        if (TextUtils.equals(pageType, "achievement")) {
            SettingItem item = new SettingItem();
            item.text = "当无游戏角色时不会向他人展示我的成就";
            item.viewType = 1;
            settingItems.add(item);
        }

        settingAdapter.updateItems(settingItems, pageType, syncGamePrivacy, isProtected);
    }




    /**
     * Left-pads Integer.toBinaryString with zeros up to padNum characters; longer strings are
     * returned unchanged, e.g. 5 becomes "0101" and 18 stays "10010".
     */
    private String toBinaryPadded(int num, int padNum) {
        String bin = Integer.toBinaryString(num);
        while (bin.length() < padNum) {
            bin = "0" + bin;
        }
        return bin;
    }

    /**
     * Makes the description container visible and fills its text.
     */
    private void showDescription(String desc) {
        findViewById(R.id.title_desc_container).setVisibility(View.VISIBLE);
        TextView descText = findViewById(R.id.desc);
        descText.setText(desc);
    }

    @Override
    public void onBackPressed() {
        // The result holds the mask under "checkValue" and the page type under "type".
        Intent intent = new Intent();
        //评论、点赞、私聊、@ 开启一键防护时返回原值
        if (pageType.equals("comment") || pageType.equals("like")
            || pageType.equals("sendMsg") || pageType.equals("at")) {
            // Under protection the forced rows are not saved; the mask received at start is
            // returned instead.
            if (isProtected) {
                intent.putExtra("checkValue", this.checkValue);
            } else {
                intent.putExtra("checkValue", this.calculateCheckValue());
            }

        }else {
            intent.putExtra("checkValue", this.calculateCheckValue());
        }
        intent.putExtra("type", this.pageType);
        // setResult is called before super.onBackPressed so the result is in place when the
        // activity closes.
        this.setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail_setting);

        Intent intent = this.getIntent();
        // pageType drives every later branch, so it and isProtected must be read before loadItems
        // runs.
        pageType = intent.getStringExtra("type");
        isProtected = intent.getBooleanExtra("protect", false);
        String title = intent.getStringExtra("title");
        // A missing or empty title extra sets an empty title.
        if (TextUtils.isEmpty(title)) {
            this.setTitle("");
        } else {
            this.setTitle(title);
        }
        syncGamePrivacy = PreferenceUtil.getSharedPreferences(this).getBoolean("KEY_SYNC_GAME_PRIVACY", true);

        // Some types also replace the title; types not listed in this chain show no description.
        if (TextUtils.equals(pageType, "classicSeasonRecordBrief")) {
            setTitle("经典赛季数据总结");
            showDescription("设置哪些联系人可以查看经典赛季数据总结");
        } else if (TextUtils.equals(pageType, "weaponInfo")) {
            showDescription("设置哪些联系人可以查看枪械偏好");
        } else if (TextUtils.equals(pageType, "escapeSeasonRecordBrief")) {
            setTitle("地铁赛季数据总结");
            showDescription("设置哪些联系人可以查看地铁赛季数据总结");
        } else if (TextUtils.equals(pageType, "escapeLoot")) {
            showDescription("设置哪些联系人可以查看战利品展示");
        } else if (TextUtils.equals(pageType, "escapeMapPerformance")) {
            showDescription("设置哪些联系人可以查看地图表现");
        } else if (TextUtils.equals(pageType, "dadSeasonRecordBrief")) {
            setTitle("古墓赛季数据总结");
            showDescription("设置哪些联系人可以查看古墓赛季数据总结");
        } else if (TextUtils.equals(pageType, "dadProf")) {
            showDescription("设置哪些联系人可以查看角色信息展示");
        } else if (TextUtils.equals(pageType, "vsTeamRecordBrief")) {
            showDescription("设置哪些联系人可以查看团竞数据");
        } else if (TextUtils.equals(pageType, "currentBattleRecord")) {
            showDescription("设置哪些联系人可以查看最近战绩");
        } else if (TextUtils.equals(pageType, "findMeInPlayDetail")) {
            showDescription("设置哪些联系人可以查看从单局战绩中找到我");
        } else if (TextUtils.equals(pageType, "onlineStatus")) {
            showDescription("设置哪些联系人可以查看我的在线状态, 关闭后仅看到离线");
        } else if (TextUtils.equals(pageType, "onlineRemind")) {
            showDescription("设置好友是否有权限设置对我的上线提醒");
        } else if (TextUtils.equals(pageType, "myFollow")) {
            showDescription("设置哪些联系人可以查看我的关注列表");
        } else if (TextUtils.equals(pageType, "myFans")) {
            showDescription("设置哪些联系人可以查看我的粉丝列表");
        } else if (TextUtils.equals(pageType, "myVisitor")) {
            showDescription("设置哪些联系人可以查看我的访客列表");
        } else if (TextUtils.equals(pageType, "wonderfulMoment")) {
            showDescription("设置哪些联系人可以查看我的精彩时刻");
        } else if (TextUtils.equals(pageType, "gamedepot")) {
            showDescription("设置哪些联系人可以查看我的橱窗");
        } else if (TextUtils.equals(pageType, "achievement")) {
            showDescription("设置哪些联系人可以查看我的成就");
        } else if (TextUtils.equals(pageType, "sendMsg")) {
            showDescription("设置哪些联系人可以私聊发消息给我");
        } else if (TextUtils.equals(pageType, "like")) {
            showDescription("设置哪些联系人可以点赞我发表的资讯/动态");
        } else if (TextUtils.equals(pageType, "comment")) {
            showDescription("设置哪些联系人可以评论我发表的资讯/动态");
        } else if (TextUtils.equals(pageType, "at")) {
            showDescription("设置哪些联系人可以在动态/评论中@我");
        }

        RecyclerView recyclerView = findViewById(R.id.detail_recycler_view);
        recyclerView.setAdapter(settingAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The mask is loaded last, after the adapter is attached, so updateItems redraws a list
        // that is already on screen; a missing extra gives 15.
        checkValue = intent.getIntExtra("checkValue", 15);
        loadItems(checkValue);
    }
}
