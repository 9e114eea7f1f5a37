/*
 * Shows a paged, two-column grid of shared sensitivity settings that can be filtered by one finger
 * tag and one device tag. The tag choices come from a JSON config string. Picking a tag, or the
 * choose-all view, restyles the selection and calls resetAndLoad. resetAndLoad bumps
 * loadGeneration and requests the first page through SquareCustomSetting. The response callback
 * parses each entry into a SentivityShareInfo, keeps the cursor for the next page and hands the
 * list to SquareAdapter, which adds a footer row. Scrolling to the footer requests later pages,
 * and users with the off-shelve right can remove a card after confirming a dialog.
 */
package com.tencent.g4p.sentivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.sentivity.data.SentivityShareInfo;
import com.tencent.g4p.sentivity.person.SubscribeSensitiveActivity;
import com.tencent.g4p.sentivity.scene.SquareCustomSetting;
import com.tencent.g4p.sentivity.widget.GridSpacingDecoration;
import com.tencent.g4p.sentivity.widget.OperationDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.TakeDownCustomsetting;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensitivitySquareActivityV2 extends BaseActivity implements View.OnClickListener {
    private SquareAdapter adapter;
    private RecyclerView recyclerView;
    private CommonEmptyView emptyView;
    private GridLayoutManager layoutManager;
    /**
     * Written in onScrolled and read in onScrollStateChanged to tell whether the footer row has
     * come into view.
     */
    private int lastVisiblePosition = 0;
    private View mySensitivityView;

    private LinearLayout deviceTagsLayout, fingerTagsLayout;
    /**
     * Each tag view created by renderTags is appended here, in the same order as in its layout.
     */
    private List<TextView> fingerViews;
    private List<TextView> deviceViews;

    /**
     * Sent with every request as the number of entries to ask for.
     */
    private int pageSize = 10;
    /**
     * -1 means the next request is for the first page. Otherwise it holds the index read from the
     * last entry of the previous page.
     */
    private int nextIndex = -1;
    /**
     * Set by the scroll listener when it starts a page request, so a second scroll cannot start
     * another one. resetAndLoad and a successful response clear it.
     */
    private boolean loading = false;
    /**
     * Bumped on every first-page load so responses to older requests are ignored.
     */
    private int loadGeneration = 0;

    /**
     * The selected tag of each group, or null for no filter in that group. loadSquare sends null
     * as an empty string.
     */
    public TextView selectedDeviceView, selectedFingerView;
    private TextView chooseAllView;

    /**
     * Returns early when the tapped view is already selected, so tapping it again does not reload.
     * Otherwise it restyles the previous view back to the plain style, highlights the new one and
     * stores it in the field for its group. It then drops the choose-all highlight, reloads from
     * the first page because the filter changed, and reports the tag text.
     */
    private void selectTag(TextView view, TextView lastSelectedView, boolean isFinger) {
        if (view == lastSelectedView) {
            return;
        }

        if (lastSelectedView != null) {
            lastSelectedView.setBackground(null);
            lastSelectedView.setTextAppearance(this, R.style.T14R);
            lastSelectedView.setTextColor(getResources().getColor(R.color.Black_A65));
        }

        view.setBackgroundResource(R.drawable.radius2_corner_brand_600);
        view.setTextAppearance(this, R.style.T14M);
        view.setTextColor(getResources().getColor(R.color.Black_A85));

        if (isFinger) {
            selectedFingerView = view;
        } else {
            selectedDeviceView = view;
        }
        chooseAllView.setBackgroundResource(R.drawable.radius2_corner_black_a4);
        chooseAllView.setTextColor(getResources().getColor(R.color.Black_A65));
        resetAndLoad();
        DataReportManager.reportModuleLogData(104025, 200148,
                2, 14, 33, DataReportManager.getExtParam(null, null, null, null, null, null, null, null, null, view.getText().toString()));
    }

    /**
     * Clears both tag rows and rebuilds them from the "fingerList" and "deviceList" arrays of the
     * "sentivityConfigJson" config. A tag whose text equals the finger or device argument is
     * preselected through selectTag, which also starts a load.
     */
    private void renderTags(String finger, String device) {
        fingerTagsLayout.removeAllViews();
        deviceTagsLayout.removeAllViews();
        List<String> fingerList = new ArrayList<>();
        List<String> deviceList = new ArrayList<>();
        String json = ConfigManager.getInstance().getStringConfig("sentivityConfigJson");
        // If the config string is not valid JSON, the exception is logged and the lists keep
        // whatever was read so far, possibly nothing, so fewer or no tags are shown.
        try {
            JSONObject data = new JSONObject(json);
            JSONArray fingers = data.optJSONArray("fingerList");
            if (fingers != null) {
                for (int i = 0; i < fingers.length(); i++) {
                    fingerList.add(fingers.optString(i));
                }
            }

            JSONArray devices = data.optJSONArray("deviceList");
            if (devices != null) {
                for (int i = 0; i < devices.length(); i++) {
                    deviceList.add(devices.optString(i));
                }
            }
        } catch (Exception e) {
            Log.i("SquareActivityV2", e.toString());
        }
        // One LayoutParams, 44dp wide and 30dp tall, is shared by every tag view in both rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dp2px(this, 44f), DeviceUtils.dp2px(this, 30f));
        params.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < fingerList.size(); i++) {
            TextView textView = new TextView(this);
            params.gravity = Gravity.CENTER_VERTICAL;
            textView.setText(fingerList.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(this, R.style.T14R);
            textView.setTextColor(getResources().getColor(R.color.Black_A65));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        selectTag((TextView) v, selectedFingerView, true);
                    }
                }
            });
            fingerTagsLayout.addView(textView, params);
            fingerViews.add(textView);
            String fingerStr = fingerList.get(i);
            // When both a finger and a device are preselected, each selectTag call runs
            // resetAndLoad, so two requests start. Only the one matching the latest loadGeneration
            // is applied.
            if (finger != null && finger.equals(fingerStr)) {
                selectTag(textView, selectedFingerView, true);
            }
        }

        for (int i = 0; i < deviceList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(deviceList.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(this, R.style.T14R);
            textView.setTextColor(getResources().getColor(R.color.Black_A65));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        selectTag((TextView) v, selectedDeviceView, false);
                    }
                }
            });
            deviceTagsLayout.addView(textView, params);
            deviceViews.add(textView);
            String deviceStr = deviceList.get(i);
            if (device != null && device.equals(deviceStr)) {
                selectTag(textView, selectedDeviceView, false);
            }
        }

        // Choose-all is highlighted only when both arguments are null. An argument that matches no
        // tag leaves every tag and choose-all unhighlighted.
        if (finger == null && device == null) {
            chooseAllView.setBackgroundResource(R.drawable.radius2_corner_brand_600);
            chooseAllView.setTextColor(getResources().getColor(R.color.Black_A85));
        }
    }

    /**
     * Looks up the feed rights of the signed-in user and reports false when no rights bean is
     * available.
     */
    private boolean hasOffshelveRight() {
        FeedRightBean feedRightBean = FeedRightManager.getInstance().getFeedRightBean(AccountMgr.getInstance().getMyselfUserId());
        if (feedRightBean != null) {
            return feedRightBean.hasSensitiveOffShelveRight();
        }
        return false;
    }

    /**
     * The order matters. nextIndex is reset so the request asks for the first page, and the
     * generation is bumped so any response still in flight is ignored. loading is cleared so
     * scrolling can fetch again, and clear=true makes the response replace the list instead of
     * appending to it.
     */
    private void resetAndLoad() {
        nextIndex = -1;
        loadGeneration++;
        loading = false;
        loadSquare(true);
    }

    /**
     * Builds a request from the current cursor, the selected tag texts and pageSize. clear=true
     * replaces the adapter's list, and false appends to it.
     */
    private void loadSquare(boolean clear) {
        String finger = selectedFingerView != null ? selectedFingerView.getText().toString() : "";
        String device = selectedDeviceView != null ? selectedDeviceView.getText().toString() : "";

        BaseNetScene scene = new SquareCustomSetting(nextIndex, finger, device, pageSize);
        // Captured per request and compared in the callback against the field, which later reloads
        // may have bumped.
        final int generation = loadGeneration;
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (generation != loadGeneration) {
                    return;
                }
                // On failure the callback shows the network-error view with a refresh action that
                // restarts from the first page. It returns before touching the list.
                if (errType != 0 || errCode != 0) {
                    emptyView.showNetError();
                    emptyView.showNothingRefreshBtn();
                    emptyView.setOperation(new ExceptionLayout.IOperation() {
                        @Override
                        public void refresh() {
                            resetAndLoad();
                        }
                    });

                    return;
                }
                loading = false;
                showEmptyState(false);

                List<SentivityShareInfo> list = new ArrayList<>();
                JSONArray array = data.optJSONArray("data");
                // A response without a "data" array leaves the list unchanged.
                if (array == null) {
                    return;
                }
                // An empty page turns paging off, because hasMore becomes false and the footer
                // then shows the no-more text. If it is the first page, nextIndex is still -1 and
                // the empty state is shown. With clear=true the old list is also emptied.
                if (array.length() == 0) {

                    if (nextIndex == -1) {
                        showEmptyState(true);
                    }

                    adapter.setUsers(null, false, clear);
                    return;
                }
                for (int i = 0; i < array.length(); i++) {

                    JSONObject json = array.optJSONObject(i);
                    if (json == null) {
                        continue;
                    }
                    SentivityShareInfo user = new SentivityShareInfo();
                    // The fields are filled crosswise by the code. userId goes to friendUserId,
                    // "icon" to finger, "nickname" to shareCode, "sex" to settingType and
                    // "hideSex" to shareMode. onBindViewHolder reads them back the same way to
                    // draw the avatar and nickname.
                    JSONObject userInfo = json.optJSONObject("userInfo");
                    if (userInfo != null) {
                        user.friendUserId = userInfo.optLong("userId");

                        user.finger = userInfo.optString("icon");
                        user.shareCode = userInfo.optString("nickname");

                        user.settingType = userInfo.optInt("sex");
                        user.shareMode = userInfo.optInt("hideSex");
                        UserInfoUIManager.INSTANCE.userInfoParser(userInfo);
                    }
                    // "totalUseNum" goes to updateTime, "finger" to device and "device" to detail.
                    // These feed the usage count and the two tag texts on each card.
                    JSONObject settings = json.optJSONObject("settings");
                    if (settings != null) {
                        user.updateTime = settings.optLong("totalUseNum");

                        user.device = settings.optString("finger");

                        user.detail = settings.optString("device");

                        // The last entry carries the index used to request the next page.
                        if (i == array.length() - 1) {
                            nextIndex = settings.optInt("index");
                        }
                    }
                    list.add(user);
                }
                // Any non-empty page sets hasMore to true, so paging stops only when a request
                // returns an empty page.
                adapter.setUsers(list, true, clear);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.showNothing();
            emptyView.hideNothingRefreshBtn();
        } else {
            emptyView.showResult();
        }

    }

    /**
     * Holds the cards and adds one footer row at the end, so the footer is always the last
     * position. Its text follows hasMore.
     */
    public class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        Context context;
        private List<SentivityShareInfo> users;
        private int TYPE_ITEM = 0;
        private int TYPE_FOOTER = 1;
        public boolean hasMore = true;
        /**
         * The most recently created footer holder. setFooterText writes to it directly, without a
         * rebind.
         */
        private FooterHolder headerHolder;

        public SquareAdapter(Context context) {
            this.context = context;
            users = new ArrayList<>();
        }

        /**
         * Removes the entry that equals the given object and redraws the whole list.
         */
        public void removeUser(SentivityShareInfo shareInfo) {
            users.remove(shareInfo);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The +1 is the footer. With no users the count is 1, so the footer still shows.
            return users.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, with 4 users the count is 5 and position 4 is the footer.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        /**
         * Does nothing until a footer has been created. The next bind overwrites the text
         * according to hasMore.
         */
        public void setFooterText(String msg) {
            if (headerHolder != null) {
                headerHolder.tipsText.setText(msg);
            }
        }

        public void setUsers(List<SentivityShareInfo> list, boolean hasMore, boolean clear) {

            if (clear) {
                users.clear();
            }
            if (list != null) {
                users.addAll(list);
            }
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;

                // Every position below the footer index maps directly to an index in users.
                SentivityShareInfo shareInfo = users.get(position);
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PGProtocol.getRouterProtocol().openPersonSensitive(SensitivitySquareActivityV2.this, shareInfo.friendUserId);
                    }
                });

                if (shareInfo == null) {
                    return;
                }
                if (shareInfo.shareCode != null) {
                    itemHolder.nicknameView.setText(shareInfo.shareCode);
                    NameColorUtil.setUserNameColor(shareInfo.friendUserId + "", itemHolder.nicknameView);
                }
                if (shareInfo.device != null) {

                    itemHolder.fingerView.setText(shareInfo.device);
                }
                if (shareInfo.detail != null) {

                    itemHolder.deviceView.setText(shareInfo.detail);
                }

                // Counts of 10000 or more are shown in units of 万 with one decimal. For example,
                // 12345 becomes 1.2345, which formats as "1.2", giving "1.2万人已使用". 9999 shows as
                // "9999人已使用".
                if (shareInfo.updateTime >= 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat(".0");
                    String num = decimalFormat.format(shareInfo.updateTime / 10000f);
                    itemHolder.userCountView.setText(num + "万人已使用");
                } else {
                    itemHolder.userCountView.setText(shareInfo.updateTime + "人已使用");
                }
                // The avatar is built only when an icon string is present. The vid badge URL is
                // looked up from that icon, and when there is none the image is cleared so a
                // reused holder does not keep an older card's badge.
                if (shareInfo.finger != null) {
                    CommonHeaderItem headerItem = new CommonHeaderItem();
                    headerItem.userId = shareInfo.friendUserId;

                    headerItem.avatar = shareInfo.finger;
                    headerItem.sex = shareInfo.settingType;
                    headerItem.hideSex = shareInfo.shareMode;
                    itemHolder.avatarView.updateView(SensitivitySquareActivityV2.this, headerItem);
                    String vidUrl = ComNickNameGroup.getIcon(context, "vid", shareInfo.finger);
                    if (!TextUtils.isEmpty(vidUrl)) {
                        try {
                            GlideUtil.with(context).load(vidUrl).into(itemHolder.vidView);
                        } catch (Exception e) {
                            b.o("SquareActivityV2", e.toString());
                        }
                    } else {
                        itemHolder.vidView.setImageDrawable(null);
                    }
                }
                // Checked on every bind, so the more button appears only for users who hold the
                // off-shelve right.
                itemHolder.moreButton.setVisibility(hasOffshelveRight() ? View.VISIBLE : View.GONE);
                itemHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu has a single off-shelve item. Choosing it opens the confirm
                        // dialog for this card's entry.
                        ArrayList<OperationDialog.OperationItem> operations = new ArrayList<>();
                        OperationDialog.OperationItem op = new OperationDialog.OperationItem(OperationDialog.TYPE.OFFSHELVE);
                        op.label = "下架";
                        op.iconRes = R.drawable.cg_social_offshelve;
                        operations.add(op);
                        new OperationDialog(context).showOperationDialog(operations, new OperationDialog.OperationListener() {
                            @Override
                            public void onOperate(OperationDialog.OperationItem item) {
                                if (item != null && item.type == OperationDialog.TYPE.OFFSHELVE) {
                                    showOffshelveDialog(shareInfo);
                                }
                            }
                        });
                    }
                });
            } else if (holder instanceof FooterHolder) {
                FooterHolder footerHolder = (FooterHolder) holder;
                if (!hasMore) {
                    footerHolder.tipsText.setText("没有更多的数据了...");
                } else {
                    footerHolder.tipsText.setText("上拉加载更多");
                }
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType returns only TYPE_ITEM and TYPE_FOOTER, and the footer uses its own
            // layout.
            if (viewType == TYPE_ITEM) {
                return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.sensitivity_square_item_v2, parent, false));
            } else if (viewType == TYPE_FOOTER) {
                headerHolder = new FooterHolder(LayoutInflater.from(context).inflate(R.layout.sensitivity_square_tips_item, parent, false));
                return headerHolder;
            } else {
                b.o("SquareActivityV2", "SensitivitySquareV2Adapter::onCreateViewHolder has gone to incorrect branch");
                return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.search_friend_item, parent, false));
            }
        }

        class FooterHolder extends RecyclerView.ViewHolder {

            TextView tipsText;

            public FooterHolder(@NonNull View itemView) {
                super(itemView);
                tipsText = itemView.findViewById(R.id.tipsText);
            }
        }

        /**
         * The avatar is fixed at 48dp and its own click is turned off, so a tap on it falls to the
         * whole card, which opens that user's sensitivity page.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            private TextView nicknameView;
            private TextView fingerView;
            private TextView userCountView;
            private TextView deviceView;
            private ComAvatarViewGroup avatarView;
            private ImageView vidView;
            private View itemView;
            private ImageView moreButton;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.sensitivity_square_item_avatar);
                avatarView.setHeaderViewSize(DeviceUtils.dp2px(context, 48), DeviceUtils.dp2px(context, 48));
                avatarView.setHeadClickable(false);
                nicknameView = itemView.findViewById(R.id.sensitivity_square_item_nickname);
                vidView = itemView.findViewById(R.id.sensitivity_square_item_vid);
                deviceView = itemView.findViewById(R.id.sensitivity_square_item_device);
                fingerView = itemView.findViewById(R.id.sensitivity_square_item_finger);
                userCountView = itemView.findViewById(R.id.sensitivity_square_item_user_count_text);
                moreButton = itemView.findViewById(R.id.btn_more);
                this.itemView = itemView;
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or going back. Cancel has no listener, and
     * confirm calls offshelveUser for the given entry.
     */
    final void showOffshelveDialog(final SentivityShareInfo shareInfo) {
        DoubleButtonConfig buttonConfig = new DoubleButtonConfig("取消", "确认", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offshelveUser(shareInfo);
            }
        });
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(this);
        builder.setCancelable2(false);
        builder.setDesc("广场页将不再显示该用户卡片");
        builder.setBtnConfig(buttonConfig);
        builder.show2();
    }

    /**
     * Sends a take-down request for the entry's user id, narrowed to int, with 1 as the second
     * argument. On success only the local card is removed, with no reload.
     */
    private void offshelveUser(final SentivityShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        TakeDownCustomsetting scene = new TakeDownCustomsetting((int) shareInfo.friendUserId, 1);
        SceneCenter.getInstance().doScene(scene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extra) {
                if (errType == 0 && errCode == 0) {
                    adapter.removeUser(shareInfo);
                }
            }
        });
    }

    private void initData() {
        resetAndLoad();
    }

    /**
     * Creates the tag view lists and the adapter before anything reads them. It wires the
     * title-bar function view, "my sensitivity" and choose-all to onClick, then sets up the grid
     * and its paging scroll listener.
     */
    private void initView() {
        fingerViews = new ArrayList<>();
        deviceViews = new ArrayList<>();
        setTitle("键位灵敏度");

        getFunctionView().setText("我的订阅");
        getFunctionView().setVisibility(View.VISIBLE);
        getFunctionView().setOnClickListener(this);

        adapter = new SquareAdapter(this);


        recyclerView = findViewById(R.id.content_recycler);
        emptyView = findViewById(R.id.empty_view);
        mySensitivityView = findViewById(R.id.my_sensitivity);
        mySensitivityView.setOnClickListener(this);
        deviceTagsLayout = findViewById(R.id.sensitivity_square_device_tags);
        fingerTagsLayout = findViewById(R.id.sensitivity_square_finger_tags);
        chooseAllView = findViewById(R.id.sensitivity_choose_all);
        chooseAllView.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The footer is the last position, so lastVisiblePosition + 1 equal to the item
                // count means it is visible. For example, with 10 users the count is 11 and the
                // footer sits at position 10. Paging also needs hasMore and no request in flight.
                if (adapter.hasMore && !loading && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    loading = true;
                    adapter.setFooterText("正在加载中...");
                    loadSquare(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // layoutManager is assigned after this listener is registered, but before any
                // scroll can fire.
                SensitivitySquareActivityV2.this.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        recyclerView.setAdapter(adapter);

        // Two columns. The span lookup below makes the footer take the full row.
        layoutManager = new PGGridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer spans both columns.
                if (position == adapter.getItemCount() - 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        // Adding the spacing decoration is posted to run after the current message, rather than
        // during setup.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.addItemDecoration(new GridSpacingDecoration(DeviceUtils.dp2px(SensitivitySquareActivityV2.this, 8f)));
            }
        });
    }

    /**
     * Unstyles both selected tags and nulls them, so both filters are sent empty. It then
     * highlights choose-all and reloads from the first page.
     */
    public void clearSelection() {
        if (selectedFingerView != null) {
            selectedFingerView.setBackground(null);
            selectedFingerView.setTextAppearance(this, R.style.T14R);
            selectedFingerView.setTextColor(getResources().getColor(R.color.Black_A65));
            selectedFingerView = null;
        }

        if (selectedDeviceView != null) {
            selectedDeviceView.setBackground(null);
            selectedDeviceView.setTextAppearance(this, R.style.T14R);
            selectedDeviceView.setTextColor(getResources().getColor(R.color.Black_A65));
            selectedDeviceView = null;
        }

        chooseAllView.setBackgroundResource(R.drawable.radius2_corner_brand_600);
        chooseAllView.setTextColor(getResources().getColor(R.color.Black_A85));

        resetAndLoad();
    }

    /**
     * Both the subscription entry and "my sensitivity" do nothing when the current user id is
     * empty. Otherwise the id is parsed as a long and passed on.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.funcation) {
            if (AccountMgr.getUserId().isEmpty()) {
                return;
            }
            Intent intent = new Intent(this, SubscribeSensitiveActivity.class);
            intent.putExtra("userId", Long.parseLong(AccountMgr.getUserId()));
            startActivity(intent);
            DataReportManager.reportModuleLogData(104025, 200397,
                    2, 14, 33, null);
        } else if (id == R.id.sensitivity_choose_all) {
            clearSelection();
        } else if (id == R.id.my_sensitivity) {
            if (AccountMgr.getUserId().isEmpty()) {
                return;
            }
            PGProtocol.getRouterProtocol().openPersonSensitive(SensitivitySquareActivityV2.this, Long.parseLong(AccountMgr.getUserId()));
        }
    }

    /**
     * The selection fields are nulled before renderTags because removeAllViews detaches the old
     * tag views. selectTag then has no previous view to restyle. The new intent's finger and
     * device extras drive the preselection before the reload.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        selectedFingerView = null;
        selectedDeviceView = null;
        String finger = intent.getStringExtra("finger");
        String device = intent.getStringExtra("device");
        renderTags(finger, device);
        initData();
        DataReportManager.reportModuleLogData(104025, 500093,
                5, 14, 27, null);
    }

    /**
     * setContentView must come before initView, whose findViewById calls need the layout. initView
     * must run before renderTags, which uses chooseAllView and the tag view lists.
     */
    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_sensitivity_square_v2);

        Intent intent = getIntent();
        String finger = intent.getStringExtra("finger");
        String device = intent.getStringExtra("device");
        initView();
        renderTags(finger, device);
        initData();
        DataReportManager.reportModuleLogData(104025, 500093,
                5, 14, 27, null);
    }
}
