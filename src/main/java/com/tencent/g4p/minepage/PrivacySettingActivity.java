/*
 * Shows and edits the user's privacy settings in a RecyclerView. A fetch request fills a list of
 * PrivacyItem key/value pairs from the response's data object. The adapter renders the entries
 * whose keys are in LABELS, plus one footer of extra switches and links, and every edit changes
 * those same item objects in place. After each fetch, a deep copy of the list is kept; on back
 * press it is compared with the live list, and any difference is posted to the save request, which
 * closes the page when it answers. The protect switch saves itself half a second after toggling,
 * then refetches. Detail pages return single values through onActivityResult.
 */
package com.tencent.g4p.minepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.common.ui.NoAutoTriggerCheckBox;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.AuthorityManagementActivity;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements INetSceneCallback so the fetch scene reports back through onNetEnd; the save scene
 * handles its own response in SavePrivacyScene.onNetEnd instead.
 */
public class PrivacySettingActivity extends BaseActivity implements INetSceneCallback{
    private PrivacyAdapter adapter;
    /**
     * Live list from the last fetch. The adapter holds the same item objects, so edits made
     * through rows, the footer or onActivityResult land here. The back-press save sends from this
     * list, and onNetEnd replaces it as a whole.
     */
    private List<PrivacyItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Maps every key that can get a row to its label. Membership decides which items count as rows
     * in countLabeledItems. Insertion order sets the order in which onNetEnd appends the profile
     * rows after the second title.
     */
    public static LinkedHashMap<String, String> LABELS = new LinkedHashMap<>();
    /**
     * Shared by the detail page and the game data authorization page, so results from both arrive
     * in onActivityResult.
     */
    public static int REQUEST_CODE = 1111;
    /**
     * Built together with the activity, so the userId and token in its parameters are read once
     * and reused by every fetchSettings call.
     */
    private FetchPrivacyScene fetchScene = new FetchPrivacyScene();
    private boolean syncGamePrivacy = true;
    /**
     * Snapshot taken after each successful fetch; hasUnsavedChanges compares the live list against
     * it by key.
     */
    private List<PrivacyItem> savedItems = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Kept so the 5 second guide auto-clear can be cancelled by clearGuide and onDestroy.
     */
    private Runnable guideRunnable;
    private LoadingDialog loadingDialog;

    static {
        // The keys are server field names and also the keys of PrivacyItem. The five interaction
        // keys come first but are placed by onNetEnd itself; the rest are appended in this order.
        LABELS.put("protect", "一键防护");
        LABELS.put("sendMsg", "谁可以发消息给我");
        LABELS.put("like", "谁可以点赞我");
        LABELS.put("comment", "谁可以评论我");
        LABELS.put("at", "谁可以@我");
        LABELS.put("myFollow", "我的关注");
        LABELS.put("myFans", "我的粉丝");
        LABELS.put("myVisitor", "我的访客");
        LABELS.put("wonderfulMoment", "精彩时刻");
        LABELS.put("achievement", "我的成就");
        LABELS.put("displayWindow", "我的橱窗管理");
    }
    
    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_privacy_setting);
        setTitle("隐私设置");
        TextView description = this.findViewById(R.id.desc);
        description.setText("设置哪些联系人可以查看我的");
        recyclerView = this.findViewById(R.id.privacy_recycler_view_);
        adapter = new PrivacyAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Detail pages are started for a result so the value chosen there comes back to
        // onActivityResult.
        adapter.setItemClickListener(new IntentLauncher() {
            @Override
            public void onLaunch(Intent intent) {
                PrivacySettingActivity.this.startActivityForResult(intent, REQUEST_CODE);
            }
        });
        // The callback is set before the first doScene so the first response reaches onNetEnd.
        fetchScene.setCallback(this);
        fetchSettings();
    }

    /**
     * Reuses the single fetchScene. Called on create and again after each save that does not close
     * the page, so both the list and the snapshot follow the server.
     */
    public void fetchSettings() {
        SceneCenter.getInstance().doScene(fetchScene);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, and results with no data (for example when a page was
        // left without setting one), are ignored.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (data == null) {
            return;
        }

        // 15 is the fallback when no value came back. It has all four flag bits 1, 2, 4 and 8 set,
        // which the next log line splits out, and bindItem shows it as the everyone text.
        int value = data.getIntExtra("checkValue", 15);
        String type = data.getStringExtra("type");
        TLog.d("PrivacySettingDebug", "value = " + value + " type = " + type);
        TLog.d("PrivacySettingDebug", "1 = " + (value & 1) + " 2 = " + (value & 2) + " 3 = " + (value & 4) + " 4 = " + (value & 8));
        // If no item has the returned type, position stays 0, the list is unchanged and only row 0
        // is refreshed.
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).key.equals(type)) {
                // The value is written into the shared item object, so the rebind shows it and
                // hasUnsavedChanges will count it on back press. Nothing is sent to the server
                // here.
                items.get(i).value = value;
                position = i;
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * One setting. key is the server field name and value its integer. text holds the heading for
     * title entries and the formatted end date for the protect entry.
     */
    private static class PrivacyItem {
        public String key;
        public int value;
        public String text;
        /**
         * Set from whether the protect timestamp was positive. While true, interaction rows show a
         * fixed description whatever their value.
         */
        private boolean protectEnabled = false;
    }

    private interface IntentLauncher {
        void onLaunch(Intent i);
    }

    /**
     * Row positions index straight into the item list. This works only while the labeled items and
     * the two title entries sit at the front of the list, in the way onNetEnd builds it. Unlabeled
     * entries follow them and are never shown as rows.
     */
    private class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the same item objects as the activity list, filled by setData.
         */
        private List<PrivacyItem> items = new ArrayList<>();
        private int footerCount = 1;
        private IntentLauncher itemClickListener;
        private FooterViewHolder footerHolder;
        /**
         * Fallback for the footer's online switch when no showCampOnlineStatusInGame item is
         * found.
         */
        private int onlineStatus;

        private void bindItem(final ItemViewHolder h, int i) {
            final PrivacyItem item = items.get(i);
            String t = LABELS.get(item.key);
            // Entries whose key has no label get no text, no description and no click listener
            // from this method.
            if (!LABELS.containsKey(item.key)) return; // 在需要隐藏的设置选项中，不处理item展示的内容
            if (!TextUtils.isEmpty(t)) h.content.setText(t);
            else h.content.setText("");
            String desc = "";
            if (item.key.equals("sendMsg") ||
                    item.key.equals("like") ||
                    item.key.equals("comment") ||
                    item.key.equals("at")) {
                // While protection is on, the value is not consulted: at shows the both-groups
                // text, and the other three show the partial text.
                if (item.protectEnabled) {
                    desc = "部分联系人可互动";
                    if (item.key.equals("at")) {
                        desc = "游戏好友、我的关注";
                    }
                } else {
                    // Values 1, 2 and 3 get separate texts only for at, meaning bit 1, bit 2 or
                    // both. For the other three keys they all show the partial text. Example: like
                    // = 15 shows the all text, like = 0 the none text, like = 4 the default
                    // partial text.
                    switch (item.value) {
                        case 0:
                            desc = "全部联系人不可互动";
                            break;
                        case 1:
                            if (item.key.equals("at")) {
                                desc = "游戏好友";
                            } else {
                                desc = "部分联系人可互动";
                            }
                            break;
                        case 2:
                            if (item.key.equals("at")) {
                                desc = "我的关注";
                            } else {
                                desc = "部分联系人可互动";
                            }
                            break;
                        case 3:
                            if (item.key.equals("at")) {
                                desc = "游戏好友、我的关注";
                            } else {
                                desc = "部分联系人可互动";
                            }
                            break;
                        case 15:
                            if (item.key.equals("at")) {
                                desc = "游戏好友、我的关注";
                            } else {
                                desc = "全部联系人可互动";
                            }
                            break;
                        default:
                            desc = "部分联系人可互动";
                            break;
                    }
                }
            } else if (item.key.equals("displayWindow")) { //我的橱窗管理
                desc = "";
            } else {
                // Profile rows: 0 shows the none text, 15 the all text, and any other value the
                // partial text.
                switch (item.value) {
                    case 0:
                        desc = "全部联系人不可查看";
                        break;
                    case 1:
                        if (TextUtils.equals(item.key, "onlineStatus") ||
                          TextUtils.equals(item.key, "onlineRemind")) {
                            desc = "全部联系人可查看";
                        } else {
                            desc = "部分联系人可查看";
                        }
                        break;
                    case 15:
                        desc = "全部联系人可查看";
                        break;
                    default:
                        desc = "部分联系人可查看";
                        break;
                }
            }

            h.desc.setText(desc);
            h.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a launcher no row reacts, including displayWindow, whose branch does
                    // not use the launcher.
                    if (itemClickListener == null) {
                        return;
                    }
                    if (item.key.equals("displayWindow")) { //我的橱窗管理
                        Intent intent = new Intent();
                        // Started by class name with NEW_TASK and not for a result, so no value
                        // comes back from this page.
                        intent.setClassName(v.getContext(), "com.tencent.g4p.minepage.DisplayWindowManagerActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                        return;
                    }
                    // The detail page receives the key, the protect flag, the label and the
                    // current value; onActivityResult reads back type and checkValue.
                    Intent intent = new Intent(v.getContext(), PrivacyDetailSettingActivity.class);
                    intent.putExtra("type", item.key);
                    intent.putExtra("protect", item.protectEnabled);
                    intent.putExtra("title", t);
                    intent.putExtra("checkValue", item.value);
                    itemClickListener.onLaunch(intent);
                }
            });
        }

        /**
         * Counts items whose key has a label, then adds 2 for the two title entries. Example:
         * protect, sendMsg, like, comment, at, myFollow and myFans, plus the always-added
         * displayWindow, give 8; plus 2 is 10 rows at positions 0 to 9.
         */
        private int countLabeledItems() {
            int count = 0;
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (LABELS.containsKey(items.get(i).key)) {
                        count++;
                    }
                }
                // An empty or unlabeled list counts 0, leaving only the footer.
                if (count > 0) {
                    count += 2;
                }
            }
            return count;
        }

        @Override
        public int getItemCount() {
            // The footer always takes position countLabeledItems. In the example above, that is 10
            // + 1 = 11 rows, with the footer at position 10.
            return countLabeledItems() + footerCount;
        }

        @Override
        public int getItemViewType(int i) {
            int labeledCount = countLabeledItems();
            // Footer check comes first, so positions past the labeled range never index into
            // items.
            if (footerCount != 0 && i >= labeledCount) {
                return 2;
            }
            if (items.get(i).key.equals("title")) return 3;
            if (items.get(i).key.equals("protect")) return 4;
            if (items.get(i).key.equals("sendMsg")
                    ||items.get(i).key.equals("like")
                    ||items.get(i).key.equals("comment")
                    ||items.get(i).key.equals("at"))
                return 5;
            return 1;
        }

        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            if (i == 1) {
                return new ItemViewHolder(inflater.inflate(
                        R.layout.item_privacy_setting, viewGroup, false));
            }
            if (i == 2) {
                return new FooterViewHolder(inflater.inflate(
                        R.layout.activity_privacy_setting_foot, viewGroup, false));
            }
            if (i == 3) {
                return new TitleViewHolder(inflater.inflate(R.layout.item_privacy_title_setting,
                        viewGroup, false));
            }
            if (i == 4) {
                return new ProtectViewHolder(inflater.inflate(R.layout.item_privacy_protect_setting,
                        viewGroup, false));
            }
            if (i == 5) {
                return new ItemViewHolder(inflater.inflate(R.layout.item_privacy_setting, viewGroup, false));
            }
            // Only types 1 to 5 are produced by getItemViewType.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof ItemViewHolder) {
                bindItem((ItemViewHolder) viewHolder, i);
            } else if (viewHolder instanceof TitleViewHolder) {
                ((TitleViewHolder)viewHolder).title.setText(PrivacySettingActivity.this.items.get(i).text);
            } else if(viewHolder instanceof ProtectViewHolder){
                // Protect row: reads the item, the label from LABELS and the end date text.
                final ProtectViewHolder holder = (ProtectViewHolder)viewHolder;
                final PrivacyItem item = items.get(i);
                String t = LABELS.get(item.key);
                holder.content.setText(t);
                // A positive value means protection is on, and the description embeds the
                // formatted end date from item.text.
                if(item.value > 0){
                    holder.checkBox.setChecked(true);
                    holder.desc.setText("已开启，"+item.text+"前，不能接收非好友（我关注的人及游戏好友）的消息/点赞/评论/@，不能被添加关注/搜索到");
                }else{
                    holder.checkBox.setChecked(false);
                    holder.desc.setText("开启后，7天内将不接收非好友（我关注的人及游戏好友）的消息/点赞/评论/@，不能被添加关注/搜索到");
                }

                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                            // The click is handled in a post to the main looper. The box state
                            // read there is taken before this handler sets the opposite state, and
                            // that earlier state picks the branch.
                            MainLooper.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (view instanceof NoAutoTriggerCheckBox) {
                                        NoAutoTriggerCheckBox checkBox = (NoAutoTriggerCheckBox) view;
                                        boolean isChecked = checkBox.isChecked();
                                        checkBox.setChecked(!isChecked);
                                        if (!isChecked) {
                                            // Turning on sets protect to 1 in the shared item. The
                                            // list below then carries it together with the current
                                            // interaction values.
                                            item.value = 1;
                                            // Turning protection on sends every item except
                                            // personalAuth, the title rows and displayWindow, so
                                            // the current interaction values go with it.
                                            final List<PrivacyItem> newItems = new ArrayList<>();
                                            // The list holds references, so any edit to these
                                            // items before the delayed request fires is still
                                            // sent.
                                            for(PrivacyItem item : PrivacySettingActivity.this.items){
                                                if(!item.key.equals("personalAuth") && !item.key.equals("title") && !item.key.equals("displayWindow")) {
                                                    newItems.add(item);
                                                }
                                            }
                                            // 延迟提交设置
                                            MainLooper.getInstance().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // false means the response triggers a refetch
                                                    // instead of closing the page, which replaces items
                                                    // and the snapshot.
                                                    saveSettings(newItems, false);
                                                }
                                            }, 500);
                                        } else {
                                            // Turning off sends protect = 0 together with the
                                            // profile and footer values, but without the four
                                            // interaction values.
                                            item.value = 0;
                                            final List<PrivacyItem> newItems = new ArrayList<>();
                                            for (PrivacyItem item : PrivacySettingActivity.this.items) {
                                                if (!item.key.equals("personalAuth")
                                                        && !item.key.equals("title")
                                                        && !item.key.equals("like")
                                                        && !item.key.equals("comment")
                                                        && !item.key.equals("at")
                                                        && !item.key.equals("sendMsg")
                                                        && !item.key.equals("displayWindow")) {
                                                    newItems.add(item);
                                                }
                                            }
                                            // 延迟提交设置
                                            MainLooper.getInstance().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveSettings(newItems, false);
                                                }
                                            }, 500);
                                        }
                                    }
                                }
                            });
                    }
                });
            } else if (viewHolder instanceof FooterViewHolder) {
                FooterViewHolder footer = (FooterViewHolder) viewHolder;
                // Kept so showFooterGuide and clearFooterGuide can reach the guide view. It stays
                // null until the footer has been bound once.
                footerHolder = footer;
                PrivacyItem onlineItem = findLiveItem("showCampOnlineStatusInGame");
                // Uses the live item when the fetch produced one, else the onlineStatus copy given
                // through setOnlineStatus.
                footer.onlineStatusCheckBox.setChecked(onlineItem != null ? onlineItem.value == 1 : onlineStatus == 1);
                footer.onlineStatusCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrivacyItem item = findLiveItem("showCampOnlineStatusInGame");
                        if (item != null) {
                            // Only the item is updated; the value reaches the server through the
                            // back-press save. The report's extra parameter is 2 when turned on
                            // and 1 when turned off.
                            item.value = footer.onlineStatusCheckBox.isChecked() ? 1 : 0;
                            if (footer.onlineStatusCheckBox.isChecked()) {
                                DataReportManager.reportModuleLogData(105014, 200375, 2,
                                        5, 33, DataReportManager.getExtParam("2"));
                            } else {
                                DataReportManager.reportModuleLogData(105014, 200375, 2,
                                        5, 33, DataReportManager.getExtParam("1"));
                            }
                        }
                    }
                });

                // onNetEnd stores CUR_AUTH as 2 when personalAuth is 1 and as 1 otherwise. A
                // stored 1 shows the first text, any other value the second.
                int auth = ConfigManager.getInstance().getIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"));
                footer.authDesc.setText(auth == 1 ? "未授权" : "已授权");
                footer.authContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PrivacySettingActivity.this, GameDataAuthSettingActivity.class);
                        // Started for a result under the shared code; when the page resumes, its
                        // rebind re-reads CUR_AUTH.
                        PrivacySettingActivity.this.startActivityForResult(intent, REQUEST_CODE);
                    }
                });

                footer.mobileServiceContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PrivacySettingActivity.this, MobileServiceSettingActivity.class);
                        PrivacySettingActivity.this.startActivity(intent);
                    }
                });
                // 营地好友显示开关
                boolean showCampFriendsInGameSwitch = ConfigManager.getInstance().getBooleanConfig("SHOW_CAMP_FRIENDS_IN_GAME_SWITCH");
                // The camp friends switch is shown only when this config flag is set; otherwise
                // its container is hidden.
                if (showCampFriendsInGameSwitch) {
                    footer.campFriendsContainer.setVisibility(View.VISIBLE);
                    PrivacyItem item = findLiveItem("showCampFriendsInGame");
                    boolean isVisible = (item != null && item.value == 1) ? true : false;
                    footer.campFriendsCheckBox.setChecked(isVisible);
                    footer.campFriendsCheckBox.setOnClickListener(view -> {
                        // item is captured at bind time. When no such item existed, clicking
                        // appends a new one to the activity list, which changes the list size, so
                        // hasUnsavedChanges reports a change on back.
                        PrivacyItem item2 = item;
                        if (item2 == null) {
                            item2 = new PrivacyItem();
                            item2.key = "showCampFriendsInGame";
                            PrivacySettingActivity.this.items.add(item2);
                        }
                        item2.value = footer.campFriendsCheckBox.isChecked() ? 1 : 0;
                    });
                } else {
                    footer.campFriendsContainer.setVisibility(View.GONE);
                }
                // 玩家在营地内推荐好友开关
                PrivacyItem item = findLiveItem("recommendFriend");
                // The recommend friend switch appears only when the fetch response contained
                // recommendFriend.
                if (item != null) {
                    footer.recommendFriendLayout.setVisibility(View.VISIBLE);
                    boolean isVisible = item.value == 1 ? true : false;
                    footer.recommendFriendCheckBox.setChecked(isVisible);
                    footer.recommendFriendCheckBox.setOnClickListener(view -> {
                        PrivacyItem item2 = item;
                        // As with the other footer switches, only the item is changed; the
                        // back-press save sends it.
                        item2.value = footer.recommendFriendCheckBox.isChecked() ? 1 : 0;
                    });
                } else {
                    footer.recommendFriendLayout.setVisibility(View.GONE);
                }
            }
        }

        private void setOnlineStatus(int status) {
            // Only stores the fallback; the caller must notify the adapter for it to show.
            onlineStatus = status;
        }

        private void setItemClickListener(IntentLauncher launcher) {
            itemClickListener = launcher;
        }

        private void setData(List<PrivacyItem> data) {
            // Copies references, so edits through either list reach the same objects; the caller
            // notifies the adapter.
            items.clear();
            items.addAll(data);
        }

        public void showFooterGuide() {
            // Does nothing until the footer has been bound.
            if (footerHolder == null) {
                return;
            }
            if (footerHolder.guideView != null) {
                footerHolder.guideView.setVisibility(View.VISIBLE);
                footerHolder.guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap both hides the guide and runs clearGuide, which cancels the timer
                        // and marks the guide as shown.
                        clearFooterGuide();
                        clearGuide();
                    }
                });
            }
        }

        public void clearFooterGuide() {
            if (footerHolder == null) {
                return;
            }
            if (footerHolder.guideView != null) {
                footerHolder.guideView.setVisibility(View.GONE);
                footerHolder.guideView.setOnClickListener(null);
            }
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView content;
        TextView desc;

        private ItemViewHolder(View item) {
            super(item);
            container = item.findViewById(R.id.container);
            content = item.findViewById(R.id.content);
            desc = item.findViewById(R.id.desc);
        }
    }
    /**
     * Holder for the protect switch row; its NoAutoTriggerCheckBox state is set in the click
     * handler's posted runnable.
     */
    private static class ProtectViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView desc;
        NoAutoTriggerCheckBox checkBox;
        private ProtectViewHolder(View item) {
            super(item);
            content = item.findViewById(R.id.content);
            desc = item.findViewById(R.id.decs);
            checkBox = item.findViewById(R.id.checkbox);
        }
    }
    /**
     * Title rows reuse the desc view id for their heading text.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        private TitleViewHolder(View item) {
            super(item);
            title = item.findViewById(R.id.desc);
        }
    }

    /**
     * The constructor wires the fixed entry points (battle record, black list, authority
     * management) once. The switches and the auth text are bound on every bind in
     * onBindViewHolder.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public View mobileServiceContainer;
        public TextView mobileServiceDesc;
        public ImageView guideView;
        public TextView authDesc;
        public View authContainer;
        public CheckBox onlineStatusCheckBox;
        public View recommendFriendLayout;
        public CheckBox recommendFriendCheckBox;
        /** 营地好友显示开关 */
        public View campFriendsContainer;
        public CheckBox campFriendsCheckBox;

        public FooterViewHolder(View item) {
            super(item);
            guideView = item.findViewById(R.id.battle_record_guide);
            View battleRecord = item.findViewById(R.id.battle_record_privacy_container);
            battleRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent battleRecord = new Intent(view.getContext(), RecordSettingActivity.class);
                    battleRecord.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(battleRecord);
                }
            });
            // 屏蔽黑名单
            item.findViewById(R.id.black_content_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BlackListManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            });

            View authorityContainer = item.findViewById(R.id.authority_container);
            authorityContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuthorityManagementActivity.openPage(view.getContext());
                }
            });
            //添加移动业务线授权 setting入口
            boolean mobileServiceShow = ConfigManager.getInstance().getBooleanConfig("MOBILE_SERVICE_SHOW");
            mobileServiceContainer  = item.findViewById(R.id.game_data_mobile_service);
            mobileServiceDesc = (TextView) item.findViewById(R.id.mobile_service_content_desc);
            // The config is read once per holder, so a change to it shows only after the holder is
            // created again.
            if (mobileServiceShow) {
                mobileServiceContainer.setVisibility(View.VISIBLE);
            } else {
                mobileServiceContainer.setVisibility(View.GONE);
            }
            item.findViewById(R.id.authority_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuthorityManagementActivity.openPage(view.getContext());
                }
            });
 
            onlineStatusCheckBox = item.findViewById(R.id.game_show_checkbox);
            authContainer = item.findViewById(R.id.game_data_authority_container);
            authDesc = item.findViewById(R.id.game_data_authority_desc);
            //营地好友显示开关
            campFriendsContainer = item.findViewById(R.id.game_show_camp_friends_container);
            campFriendsCheckBox = item.findViewById(R.id.game_show_camp_friends_cb);
            //玩家在营地内推荐好友开关
            recommendFriendLayout = item.findViewById(R.id.recommend_friend_layout);
            recommendFriendCheckBox = item.findViewById(R.id.recommend_friend_checkbox);
        }
    }

    private static class FetchPrivacyScene extends BaseNetScene {
        /**
         * Parameters are fixed in the constructor and returned unchanged for every request.
         */
        private Map<String, Object> map = new HashMap<>();
        @Override
        protected Map<String, Object> getRequestParams() {
            return map;
        }

        FetchPrivacyScene() {
            map.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
            map.put("token", ConfigManager.getInstance().getStringConfig("token"));
        }

        @Override
        public String getSceneCmd() {
            return "/user/getprivacy";
        }
    }
    @Override
    public void onNetEnd(final int type, final int code, final String msg, final JSONObject jsonObject, Object o) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure only a toast is shown; the list, adapter and snapshot keep their
                // previous state.
                if (type != 0 || code != 0) {
                    TGTToast.showToast(msg);
                    return;
                }
                // A parse exception after items was replaced puts the old list back. The adapter's
                // copy is only updated near the end, so it keeps the old objects either way.
                final List<PrivacyItem> previousItems = items;
                try {
                    JSONObject json = jsonObject.optJSONObject("data");
                    // Returns before items is replaced, so the old list stays in place.
                    if (json == null) {
                        TLog.d("PrivacySettingActivity", "get battle list rsp data is error");
                        return;
                    }
                    items = new ArrayList<>();
                    // The first title entry is added only when at least one interaction key is
                    // present.
                    if(json.has("protect") || json.has("sendMsg") || json.has("like") || json.has("comment") || json.has("at")){//互动管理 如果protect、sendMsg、like、comment或at 其中一条为真
                        PrivacyItem privacyItem1 = new PrivacyItem();
                        privacyItem1.key="title";
                        privacyItem1.value=0;
                        privacyItem1.text="互动管理";
                        items.add(privacyItem1);
                    }

                    boolean protectProtected = false;
                    if(json.has("protect")){
                        PrivacyItem privacyItem1 = new PrivacyItem();
                        privacyItem1.key = "protect";
                        // protect is an end time in seconds, multiplied into milliseconds. Any
                        // positive value counts as protected, and its date in the yyyy-MM-dd
                        // pattern of the default locale becomes the text. A zero or non-numeric
                        // value gives value 0.
                        long timestamp = json.optLong("protect") * 1000;
                        if (timestamp > 0) {
                            protectProtected = true;
                            Date date = new Date(timestamp);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            String formattedDate = sdf.format(date);
                            privacyItem1.value = 1;
                            privacyItem1.text = formattedDate;
                        } else {
                            privacyItem1.value = 0;
                        }
                        items.add(privacyItem1);
                    }

                    if (json.has("sendMsg")) {
                        PrivacyItem item = new PrivacyItem();
                        item.key = "sendMsg";
                        // Each interaction item copies the protect state, so bindItem can pick the
                        // fixed protected text.
                        item.protectEnabled = protectProtected;
                        item.value = json.optInt(item.key);
                        items.add(item);
                    }
                    if (json.has("like")) {
                        PrivacyItem item = new PrivacyItem();
                        item.key = "like";
                        item.protectEnabled = protectProtected;
                        item.value = json.optInt(item.key);
                        items.add(item);
                    }
                    if (json.has("comment")) {
                        PrivacyItem item = new PrivacyItem();
                        item.key = "comment";
                        item.protectEnabled= protectProtected;
                        item.value = json.optInt(item.key);
                        items.add(item);
                    }
                    if (json.has("at")) {
                        PrivacyItem item = new PrivacyItem();
                        item.key = "at";
                        item.protectEnabled = protectProtected;
                        item.value = json.optInt(item.key);
                        items.add(item);
                    }

                    if(json.has("protect") || json.has("sendMsg") || json.has("like") || json.has("comment") || json.has("at")){//互动管理 如果protect、sendMsg、like、comment或at 其中一条为真
                        PrivacyItem privacyItem1 = new PrivacyItem();
                        privacyItem1.key="title";
                        privacyItem1.value=0;
                        privacyItem1.text="设置谁可以查看我的资料";
                        items.add(privacyItem1);
                    }

                    // Profile rows, in LABELS order, skip the five interaction keys added above.
                    for (Map.Entry<String, String> entry : LABELS.entrySet()) {
                        if (entry.getKey().equals("protect")
                                || entry.getKey().equals("sendMsg")
                                || entry.getKey().equals("like")
                                || entry.getKey().equals("comment")
                                || entry.getKey().equals("at")) {
                            continue;
                        }
                        //我的橱窗管理
                        if (entry.getKey().equals("displayWindow")) {
                            PrivacyItem item = new PrivacyItem();
                            item.key = entry.getKey();
                            item.value = 1;
                            items.add(item);
                            continue;
                        }

                        // A missing key or an empty string skips the entry. getInt throws on a
                        // non-numeric value, which goes to the catch and restores the old list.
                        String t = json.optString(entry.getKey(), "");
                        if (TextUtils.isEmpty(t)) continue;
                        PrivacyItem item = new PrivacyItem();
                        item.key = entry.getKey();
                        item.value = json.getInt(item.key);
                        items.add(item);
                    }

                    // The entries from here on have no label, so they are never rows. They back
                    // the footer switches or go out with the save request.
                    PrivacyItem item = new PrivacyItem();
                    item.key = "showCampOnlineStatusInGame";
                    item.value = json.optInt("showCampOnlineStatusInGame");
                    items.add(item);

                    PrivacyItem privateAuth = new PrivacyItem();
                    privateAuth.key = "personalAuth";
                    // personalAuth 1 becomes 2 and any other value becomes 1, the same mapping
                    // stored as CUR_AUTH below. The back-press list leaves personalAuth out.
                    privateAuth.value = (json.optInt("personalAuth") == 1 ? 2 : 1);
                    items.add(privateAuth);

                    PrivacyItem gameOnlineItem = new PrivacyItem();
                    gameOnlineItem.key = "gameOnlineRemind";
                    gameOnlineItem.value = json.optInt("gameOnlineRemind");
                    items.add(gameOnlineItem);
                    // 游戏提醒开关
                    SharedPrefsUtil.getPreferences(PrivacySettingActivity.this).edit().putBoolean("KEY_GAME_ONLINE_NOTICE", gameOnlineItem.value == 1).commit();

                    // 是否同步关闭其他平台的权限
                    int privacyGamePrivacy = json.optInt("syncGamePrivacy");
                    syncGamePrivacy = privacyGamePrivacy == 1;
                    SharedPrefsUtil.getPreferences(PrivacySettingActivity.this).edit()
                            .putBoolean("KEY_SYNC_GAME_PRIVACY", syncGamePrivacy).commit();

                    // 营地好友是否在游戏内显示
                    PrivacyItem showCampFriendsInGame = new PrivacyItem();
                    showCampFriendsInGame.key = "showCampFriendsInGame";
                    showCampFriendsInGame.value = json.optInt("showCampFriendsInGame");
                    items.add(showCampFriendsInGame);

                    //玩家在营地内推荐好友
                    if (json.has("recommendFriend")) {
                        PrivacyItem recommendFriendItem = new PrivacyItem();
                        recommendFriendItem.key = "recommendFriend";
                        recommendFriendItem.value = json.optInt("recommendFriend");
                        items.add(recommendFriendItem);
                    }

                    // 保存移动业务线服务设置
                    int mobileService = json.optInt("mobileService");
                    // Stored per user through the user id key.
                    ConfigManager.getInstance().putIntConfig(AccountMgr.getInstance().getUserIdKey("MOBILE_SERVICE"),mobileService);

                    int onlineStatus =  json.optInt("showCampOnlineStatusInGame");
                    int auth = json.optInt("personalAuth");
                    int status = auth == 1 ? 2 : 1;
                    // If the page is closing, the new list stays in items, but the adapter and the
                    // snapshot keep their previous content.
                    if (isDestroyed_() || isFinishing()) {
                        return;
                    }
                    if (adapter == null) {
                        return;
                    }
                    adapter.setOnlineStatus(onlineStatus);
                    ConfigManager.getInstance().putIntConfig(AccountMgr.getInstance().getUserIdKey("CUR_AUTH"),status);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();

                    // A deep copy, because adapter callbacks change the live objects' values in
                    // place; copying references would make every comparison equal.
                    savedItems.clear();
                    for (PrivacyItem pi: items) {
                        PrivacyItem newItem = new PrivacyItem();
                        newItem.key = pi.key;
                        newItem.value = pi.value;
                        newItem.text = pi.text;
                        newItem.protectEnabled = pi.protectEnabled;
                        savedItems.add(newItem);
                    }
                    // Reached only after a full successful parse and adapter update.
                    showGuideIfNeeded();
                } catch (Exception e) {
                    items = previousItems;
                    e.printStackTrace();
                }
            }
        });
    }
    private static class SavePrivacyScene extends BaseNetScene {
        private Map<String, Object> map = new HashMap<>();
        private PrivacySettingActivity activity;
        private boolean finishOnSuccess = false;

        /**
         * Parameters are built once here, one entry per item key; for duplicate keys the last
         * value wins. syncGamePrivacy is always sent as 0.
         */
        public SavePrivacyScene(List<PrivacyItem> data, PrivacySettingActivity activity, boolean finishOnSuccess) {
            this.activity = activity;
            this.finishOnSuccess = finishOnSuccess;
            map.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
            map.put("token", ConfigManager.getInstance().getStringConfig("token"));
            map.put("syncGamePrivacy", 0);
            for (PrivacyItem item: data) {
                map.put(item.key, item.value);
            }
        }
        @Override
        protected Map<String, Object> getRequestParams() {
            return map;
        }

        @Override
        protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject) {
            if (errType != 0 || errCode != 0) {
                TGTToast.showToast(errMsg);
            }
            // Save without closing: a refetch refreshes items and the snapshot from the server.
            if (activity != null && !activity.isDestroyed_() && !finishOnSuccess) {
                activity.fetchSettings();
            }
            // Save from back press: the dialog opened by showLoading is dismissed and the page is
            // finished.
            if (activity != null && !activity.isDestroyed_() && finishOnSuccess) {
                activity.hideLoading();
                activity.finish();
                if (jsonObject != null) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null && data.has("recommendFriend")) {
                        // Broadcasts the returned recommendFriend value through EventCenter.
                        EventCenter.getInstance().postEvent(EventId.ON_RECOMMEND_FRIEND_SWITCH_CHANGE, data.optInt("recommendFriend"));
                    }
                }
            }
            // Cleared so the scene holds no activity reference after the response.
            activity = null;
            return 0;
        }

        @Override
        public String getSceneCmd() {
            return "/user/setprivacy";
        }
    }

    /**
     * Searches the snapshot and returns the first match. Both live title entries therefore match
     * the first saved title, but titles are skipped in the comparison.
     */
    private PrivacyItem findItemByKey(String key) {
        for (PrivacyItem item : savedItems) {
            if (TextUtils.equals(item.key, key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Searches the live list and returns the first match, or null before any fetch has added the
     * key.
     */
    private PrivacyItem findLiveItem(String key) {
        for (PrivacyItem item : items) {
            if (TextUtils.equals(item.key, key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Example: moving the online status switch from 0 to 1 keeps the size, the saved item is found
     * by key, and its value differs, so the result is true.
     */
    private boolean hasUnsavedChanges() {
        // A size change, such as a camp friends item appended by the footer, counts as a change by
        // itself.
        if (savedItems.size() != items.size()) {
            return true;
        }

        for (int i = 0; i < items.size(); ++i) {
            PrivacyItem now = items.get(i);
            PrivacyItem saved = findItemByKey(now.key);
            if (saved == null) {
                return true;
            }

            // Title entries never change, and protect is saved by its own switch, so their values
            // are not compared.
            if (now.key.equals("title") || now.key.equals("protect")) {
                continue;
            }
            if (now.value == saved.value) {
                continue;
            }
            return true;
        }

        return false;
    }

    private void clearGuide() {
        if (adapter != null) {
            adapter.clearFooterGuide();
        }
        if (handler != null && guideRunnable != null) {
            handler.removeCallbacks(guideRunnable);
        }
        // Marks the guide as shown, so showGuideIfNeeded schedules nothing from now on.
        SharedPrefsUtil.getPreferences(PrivacySettingActivity.this).edit().putBoolean("privacy_setting_guide_shown", true).commit();
    }

    private void saveSettings(List<PrivacyItem> newItems, boolean finishOnSuccess) {
        // The scene copies the item values into its parameters at construction.
        SavePrivacyScene scene = new SavePrivacyScene(newItems, PrivacySettingActivity.this, finishOnSuccess);
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onBackPressed() {
        // When something changed, closing waits for the save response, which hides the loading
        // dialog and finishes. Otherwise the page closes at once.
        if (hasUnsavedChanges()) {
            showLoading();
            List<PrivacyItem> newItems = new ArrayList<>();
            for(PrivacyItem item : items){
                // protect is left out because its switch saves it separately; personalAuth, the
                // title entries and displayWindow are not sent.
                if(!item.key.equals("personalAuth") && !item.key.equals("title") && !item.key.equals("protect") && !item.key.equals("displayWindow")) {
                    newItems.add(item);
                }
            }
            saveSettings(newItems, true);
        } else {
            finish();
        }
    }

    private void showGuideIfNeeded() {
        // Checked after each successful fetch until the shown flag is set. The 100 ms post lets
        // the footer bind from notifyDataSetChanged run first.
        if (!SharedPrefsUtil.getPreferences(PrivacySettingActivity.this).getBoolean("privacy_setting_guide_shown", false)) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideDelayed();
                }
            }, 100);
        }
    }

    private void showGuideDelayed() {
        // Skipped when the page is going away.
        if (isDestroyed_() || isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.showFooterGuide();
        }
        // The auto-clear is scheduled even when no footer was bound to show the guide, so the
        // shown flag is set either way. Each call replaces guideRunnable, and only the latest one
        // can be cancelled.
        guideRunnable = new Runnable() {
            @Override
            public void run() {
                clearGuide();
            }
        };
        handler.postDelayed(guideRunnable, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinding makes the footer re-read CUR_AUTH and the live switch values after
            // returning from another page.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending auto-clear so it does not run against a destroyed page.
        if (handler != null && guideRunnable != null) {
            handler.removeCallbacks(guideRunnable);
        }
    }

    private void showLoading() {
        // Any dialog still showing is dismissed first, so only one exists at a time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!isDestroyed_()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Reset to null so showLoading starts from a fresh dialog.
        loadingDialog = null;
    }
}
