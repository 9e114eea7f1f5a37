/*
 * Settings screen. It shows the signed-in user's stored account records as a list, lets the user
 * switch to other stored accounts, and opens the various settings subpages. onPgCreate builds the
 * views, registers four events and observes BindingPhoneViewModel; each binding-info result runs
 * UpdateRoleView. That splits LocalRoleStorage records into mRoleList (rows shown by
 * AccountAdapter) and mExcludeList (other accounts offered in PhoneAccountDialog). Switching an
 * account runs verifyAccessToken, then doVerify, changeAccount and doQuickLogin, and ends in
 * LoginHelper.afterLogin; a failure at any step falls back to the no-login dialog or the login
 * screen. The event registrations made at creation are released in onDestroy.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.common.ui.overlaywindow.OverlaySettingActivity;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.battlerecordv2.BattleModeHelper;
import com.tencent.g4p.minepage.MsgSettingActivity;
import com.tencent.g4p.minepage.PrivacySettingActivity;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.account.AccountLogoutActivity;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.kingcard.KingcardServicesActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.LocalTempRole;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.UserBinding;
import com.tencent.gamehelper.netscene.GetFeedbackUrlScene;
import com.tencent.gamehelper.netscene.OpenFeedbackScene;
import com.tencent.gamehelper.netscene.SetRoleCardDefaultDisplayTypeScene;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.privacy.PrivacyProtocolDialog;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.gamehelper.ui.account.AccountSettingActivity;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.main.dialog.PhoneAccountDialog;
import com.tencent.gamehelper.ui.main.scene.VerifyAccessTokenScene;
import com.tencent.gamehelper.ui.setting.FeedbackRedPointViewModel;
import com.tencent.gamehelper.ui.teenager.TeenagerActivity;
import com.tencent.gamehelper.ui.teenager.TeenagerUtil;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideCacheUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.utils.interfaces.RetCallback;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.ExpandListView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.OriginalWebActivity;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IEventHandler so that eventProc receives the four events registered through
 * mEventRegProxy in onPgCreate.
 */
public class SetActivity extends BaseActivity implements IEventHandler {

    private static final String TAG = "SetActivity";

    /**
     * Supplies the user binding info and the binding-activity entry as LiveData. It is created in
     * onPgCreate after initView, so view callbacks that use it must not run before creation ends.
     */
    private BindingPhoneViewModel bindingViewmodel;

    /**
     * Holds this activity's event registrations so that onDestroy can drop all of them with one
     * unRegAll call.
     */
    private EventRegProxy mEventRegProxy;
    /**
     * Filled from a background size calculation in initView, and set to "0.0MB" as soon as the
     * user confirms clearing the cache.
     */
    private TextView cacheSize;
    private CheckBox mCbAutoLoadImg; //自动加载图片
    private ExpandListView mRoleListView;
    /**
     * Switches between the loading, result and network-error states. Its retry operation reloads
     * both the binding info and the binding-activity entry.
     */
    private ExceptionLayout<ScrollView> mExceptionLayout;
    private FeedbackRedPointViewModel mViewModel;
    private View mFeedbackRedPoint;
    /**
     * Shown only when the boolean config NEED_UPDATE is true at the time initView runs.
     */
    private View mUpdateMark;

    /**
     * Time in milliseconds of the last accepted tap on an other-account row. All rows share it, so
     * a tap on any row blocks taps on every row for 1000 ms.
     */
    private Long mLastClickTimeMiles = 0L;


    /**
     * Makes the binding-activity exposure report go out once per activity instance, even though
     * updateBindingEntry runs again on every onResume.
     */
    private boolean mHaveReportBindAct = false;

    /**
     * Rows shown by AccountAdapter, rebuilt by updateRoleInfos. It holds the records of the
     * current user ID, at most one other record with the same phone ID, and sometimes a
     * blank-user-ID placeholder that draws the bind-phone row.
     */
    private final List<LocalTempRole> mRoleList = new ArrayList<>();
    /**
     * Stored records that are neither the current user nor the phone match. add_account shows them
     * in PhoneAccountDialog, and when the list is empty it opens the login screen instead.
     */
    private final List<LocalTempRole> mExcludeList = new ArrayList<>();

    private BaseAdapter mAccountAdapter = new AccountAdapter();

    /**
     * Uses two view types: type 0 is the placeholder with an empty f_userID, drawn as a bind-phone
     * row, and type 1 is a real account row. Rows are drawn differently for the current user and
     * for other accounts.
     */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return mRoleList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRoleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // TextUtils.isEmpty treats null and "" the same way, so a record with a null user ID
            // also gets the bind-phone layout.
            if (!TextUtils.isEmpty(mRoleList.get(position).f_userID)) {
                return 1;
            }
            return 0;
        }

        /**
         * Puts the name-style row back to the "not used" state. Both time views end up hidden, so
         * the "unlimited" text written here shows only if a later call makes the view visible
         * again.
         */
        private void defaultNameColor(TextView mColorName, TextView mColorTime, TextView mColorTime2) {
            mColorTime.setVisibility(View.GONE);
            mColorName.setText("昵称样式：未使用");
            mColorTime.setTextColor(getResources().getColor(R.color.Black_A45));
            mColorTime.setText("不限时");
            mColorTime2.setVisibility(View.GONE);
        }

        /**
         * Hides both time views before the async request starts, so a recycled row does not show a
         * stale expiry while the request is pending. The callback maps the decoration ID to a bag
         * item: validDate.type 0 shows grey "unlimited", 1 computes from expireTime and 2 from
         * endTime, both in orange. If the item exists but has no validDate, the item name set
         * first is then overwritten by defaultNameColor.
         */
        private void nameColorStyleUpdate(TextView mColorName, TextView mColorTime, TextView mColorTime2 ) {
            mColorTime.setVisibility(View.GONE);
            mColorTime2.setVisibility(View.GONE);
            PGProtocol.getCampBagProtocol().getUserDecorationsInstance(2, new RetCallback<String>() {
                @Override
                public void onCallback(int ret, String msg, String decorationId) {
                    // A non-zero ret or an empty decoration ID leaves the row in the default "not
                    // used" state.
                    if (ret == 0) {
                        if (!TextUtils.isEmpty(decorationId)) {
                            mColorTime.setVisibility(View.VISIBLE);
                            BagItemBean bagItem = PGProtocol.getCampBagProtocol().getBagItem(decorationId);
                            if (bagItem != null) {
                                mColorName.setText("昵称样式：" + bagItem.name);
                            }
                            if (bagItem != null && bagItem.validDate != null) {
                                if (bagItem.validDate.type == 0) {
                                    mColorTime.setVisibility(View.VISIBLE);
                                    mColorTime.setTextColor(getResources().getColor(R.color.Black_A45));
                                    mColorTime.setText("不限时");
                                } else if (bagItem.validDate.type == 1) {
                                    mColorTime.setVisibility(View.VISIBLE);
                                    String timeCost = NameColorUtil.calculateExpirationTime(bagItem.validDate.expireTime);
                                    mColorTime.setText(timeCost);
                                    mColorTime.setTextColor(getResources().getColor(R.color.CgOrange_600));
                                } else if (bagItem.validDate.type == 2) {
                                    mColorTime.setVisibility(View.VISIBLE);
                                    String timeCost = NameColorUtil.calculateExpirationTime(bagItem.validDate.endTime);
                                    mColorTime.setText(timeCost);
                                    mColorTime.setTextColor(getResources().getColor(R.color.CgOrange_600));
                                }
                            } else {
                                defaultNameColor(mColorName, mColorTime,mColorTime2);
                            }
                        } else {
                            defaultNameColor(mColorName, mColorTime,mColorTime2);
                        }
                    } else {
                           defaultNameColor(mColorName, mColorTime,mColorTime2);
                    }
                }
            });

        }

        /**
         * Maps the chosen mode to two report parameters: "recent" gives ("1",""), "classics"
         * ("2","1"), "vsteam" ("2","2"), "escape" ("2","3") and "losttomb" ("2","4"). Any other
         * mode sends both as empty strings.
         */
        private void reportChangeGameCardMode(String mode) {
            String params1 = "";
            String params2 = "";

            if (TextUtils.equals(mode, "recent")) {
                params1 = "1";
                params2 = "";
            } else if (TextUtils.equals(mode, "classics")) {
                params1 = "2";
                params2 = "1";
            } else if (TextUtils.equals(mode, "vsteam")) {
                params1 = "2";
                params2 = "2";
            } else if (TextUtils.equals(mode, "escape")) {
                params1 = "2";
                params2 = "3";
            } else if (TextUtils.equals(mode, "losttomb")) {
                params1 = "2";
                params2 = "4";
            }

            DataReportManager.reportModuleLogData(105013, 200032, 2, 5, 33,
                    DataReportManager.getCommonParam(params1, params2, null, null, null),
                    DataReportManager.getExtParam(null, null, null, null, null, null, null, null, "1"));
        }

        /**
         * Appends one TextView for each non-empty entry of descList. A two-space divider follows
         * each entry except the last one, and the last one also gets a divider when
         * bHideLastDivisor is true. Empty entries are skipped together with their divider:
         * ["A","","B"] with false gives A, divider, B. Entries use the dip unit, while the divider
         * uses setTextSize's default scaled-pixel unit.
         */
        private void showRoleDescView(Activity activity, JSONArray descList, LinearLayout parentView, int textSize, boolean bHideLastDivisor, int textColor, int dividerColor) {
            if (activity == null) {
                return;
            }
            if (descList != null && descList.length() > 0) {
                for (int i = 0; i < descList.length(); i++) {
                    TextView descView = new TextView(activity);
                    descView.setTextColor(textColor);
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    String text = descList.optString(i);
                    if (!TextUtils.isEmpty(text)) {
                        descView.setText(text);
                        parentView.addView(descView);
                        if (i != descList.length() - 1 || bHideLastDivisor) {
                            TextView divisorView = new TextView(activity);
                            divisorView.setText("  ");
                            divisorView.setTextSize(textSize);
                            divisorView.setTextColor(dividerColor);
                            parentView.addView(divisorView);
                        }
                    }
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // mainRole is read again on every getView call, and the click listeners below capture
            // this snapshot.
            final LocalTempRole account = mRoleList.get(position);
            final Role mainRole = AccountMgr.getInstance().getCurrentRole();
            // Because getViewTypeCount returns 2, the ListView only passes back a convertView of
            // the same type, so each branch can reuse its own inflated layout.
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SetActivity.this).inflate(R.layout.set_account_bind_item_view, null);
                }
                View phoneView = ViewHolder.findAndPutViewById(convertView, R.id.addoption_container);
                // The bind-phone row reports with type "2" and ext1 "1", then opens
                // BindingPhoneActivity.
                phoneView.setOnClickListener(v -> {
                    Map<String, String> mData = new HashMap<>();
                    mData.put("type", "2");
                    mData.put("ext1", "1");
                    DataReportManager.reportModuleLogData(105012, 200617, 2, 5, 33, mData);
                    BindingPhoneActivity.Companion.launch(SetActivity.this);
                });

            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SetActivity.this).inflate(R.layout.set_account_item_view, null);
                }
                View container = convertView.findViewById(R.id.account_container);
                View colorView = convertView.findViewById(R.id.colorView);
                // The colour-style entry reports the tap and opens the shop with fixed arguments.
                // It is shown only on the current user's row.
                colorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataReportManager.reportModuleLogData(105012,  200492, 2, 5,  33, new HashMap<>());
                        PGProtocol.getShopProtocol().launchShopActivity(SetActivity.this, "1", "1002", null);
                    }
                });
                TextView mColorName = convertView.findViewById(R.id.colorName);
                TextView mColorTime = convertView.findViewById(R.id.colotTime1);
                TextView mColorTime2 = convertView.findViewById(R.id.colotTime2);
                TextView accountId = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.account_id);
                accountId.setText("营地ID:" + account.f_userID);


                View accountIdLayout = ViewHolder.findAndPutViewById(convertView, R.id.account_id_layout);
                // Tapping the ID area copies the raw f_userID to the clipboard and confirms with a
                // toast.
                accountIdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("Label", String.valueOf(account.f_userID)));
                        TGTToast.showToast(SetActivity.this, "已复制营地ID", Toast.LENGTH_SHORT);
                    }
                });

                ImageView sexView = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.sex_state);

                // hideSex 1 hides the icon; otherwise sex 1 and 2 pick the two icons and any other
                // value hides it. On the current user's row, AppContact data may replace this
                // choice below.
                int sex = account.f_sex;
                int hideSex = account.f_hideSex;
                if (hideSex == 1) {
                    sexView.setVisibility(View.GONE);
                } else {
                    if (sex == 1) {
                        sexView.setBackgroundResource(R.drawable.cg_icon_sex_male);
                        sexView.setVisibility(View.VISIBLE);
                    } else if (sex == 2) {
                        sexView.setBackgroundResource(R.drawable.cg_icon_sex_female);
                        sexView.setVisibility(View.VISIBLE);
                    } else {
                        sexView.setVisibility(View.GONE);
                    }
                }

                TextView roleType = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.role_type);

                // Only account types 1 and 2 set a label; any other value leaves the view's text
                // unchanged.
                switch (account.f_accountType) {
                    case 1:
                        roleType.setText("(QQ账号)");
                        break;
                    case 2:
                        roleType.setText("(微信账号)");
                        break;
                }

                TextView selectRecentModeView = (TextView) convertView.findViewById(R.id.select_role_mode_recent);
                TextView selectPickModeView = (TextView) convertView.findViewById(R.id.select_role_mode_pick);

                // Does nothing when there is no current role. Otherwise it marks "recent", sends
                // the type for every role, and changes only the in-memory field of the captured
                // mainRole.
                selectRecentModeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainRole == null) {
                            return;
                        }
                        selectRecentModeView.setSelected(true);
                        selectPickModeView.setSelected(false);
                        requestSetDefaultRoleCardType("recent");
                        mainRole.f_roleCardDefaultDisplayType = "recent";

                        reportChangeGameCardMode("recent");
                    }
                });
                // The pick mode comes from the view's tag and falls back to "classics". If pick is
                // already selected, a tap opens the mode picker and applies the chosen mode. If
                // not, the tap only switches the selection back to the tagged mode.
                selectPickModeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mainRole == null) {
                            return;
                        }
                        Object displayType = selectPickModeView.getTag(R.id.data_tag);
                        String mode = null;
                        if (displayType instanceof  String) {
                            mode = (String) displayType;
                        }
                        if (TextUtils.isEmpty(mode)) {
                            mode = "classics";
                        }
                        if (selectPickModeView.isSelected()) {
                            BattleModeHelper.showModePicker(SetActivity.this, mode, selectedMode -> {
                                selectPickModeView.setTag(R.id.data_tag, selectedMode);
                                selectPickModeView.setText(BattleModeHelper.createModeTitleSpan(SetActivity.this, selectedMode));
                                requestSetDefaultRoleCardType(selectedMode);
                                mainRole.f_roleCardDefaultDisplayType = selectedMode;

                                reportChangeGameCardMode(selectedMode);
                            });
                        } else {
                            selectRecentModeView.setSelected(false);
                            selectPickModeView.setSelected(true);
                            requestSetDefaultRoleCardType(mode);
                            mainRole.f_roleCardDefaultDisplayType = mode;

                            reportChangeGameCardMode(mode);
                        }
                    }
                });

                ImageView mainIcon = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.set_main);

                String userId = AccountMgr.getUserId();

                View split = ViewHolder.findAndPutViewById(convertView, R.id.split_line);

                // Current-user row. The bottom padding is 8 dp when it is the only row and 4 dp
                // otherwise, and the split line is hidden.
                if (!TextUtils.isEmpty(userId) && TextUtils.equals(account.f_userID, userId)) {
                    int dp4 = DeviceUtils.dp2px(SetActivity.this, 4);
                    int bottomPad = mRoleList.size() == 1 ? DeviceUtils.dp2px(SetActivity.this, 8) : dp4;
                    container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), bottomPad);
                    split.setVisibility(View.GONE);
                    // When an AppContact exists for the numeric user ID, its avatar, nickname and
                    // sex override the stored record. They are also written back to
                    // LocalRoleStorage, so later list rebuilds start from the fresh values.
                    AppContact app = AppContactManager.getInstance().getAppContact(DataUtil.optLong(account.f_userID));
                    if (app != null) {
                        ImageView userIcon = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.role_icon);
                        GlideUtil.with(SetActivity.this).load(app.f_avatar).apply(OptionsUtil.sEmptyOptions).into(userIcon);
                        TextView name = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.account_name);
                        name.setText(app.f_nickname);
                        NameColorUtil.setUserNameColor("" + app.f_userId, name);
                        if (app.f_hideSex == 1) {
                            sexView.setVisibility(View.GONE);
                        } else {
                            if (app.f_sex == 1) {
                                sexView.setBackgroundResource(R.drawable.cg_icon_sex_male);
                                sexView.setVisibility(View.VISIBLE);
                            } else if (app.f_sex == 2) {
                                sexView.setBackgroundResource(R.drawable.cg_icon_sex_female);
                                sexView.setVisibility(View.VISIBLE);
                            } else {
                                sexView.setVisibility(View.GONE);
                            }
                        }

                        // 用AppContact的数据更新本地保存的当前用户信息
                        LocalTempRole local = LocalRoleStorage.getInstance().getCurrentUserRoleData();
                        if (local != null) {
                            local.f_roleIcon = app.f_avatar;
                            local.f_nickName = app.f_nickname;
                            local.f_sex = app.f_sex;
                            local.f_hideSex = app.f_hideSex;
                            LocalRoleStorage.getInstance().addOrUpdate(local);
                        }

                    }
                    // Name-colour styling and the shop entry appear only on the current user's
                    // row.
                    nameColorStyleUpdate(mColorName, mColorTime, mColorTime2);
                    colorView.setVisibility(View.VISIBLE);
                    // The checked radio icon appears only when there are at least two rows and the
                    // first row has a user ID; a lone current-user row shows no radio.
                    boolean ret = mRoleList.size() >= 2 && !TextUtils.isEmpty(mRoleList.get(0).f_userID);
                    if (ret) {
                        mainIcon.setVisibility(View.VISIBLE);
                        mainIcon.setImageResource(R.drawable.cg_radiobox_on);
                    } else {
                        mainIcon.setVisibility(View.GONE);
                    }
                    // Clears the listeners, because a recycled other-account row would otherwise
                    // keep its quick-login click on the current user's row.
                    convertView.setOnClickListener(null);
                    convertView.setOnLongClickListener(null);
                    if (mainRole != null) {
                        ViewHolder.findAndPutViewById(convertView, R.id.role_view).setVisibility(View.VISIBLE);

                        final TextView tvRoleName = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.tv_role_name);
                        tvRoleName.setText(mainRole.f_roleName);
                        LinearLayout descLayout = convertView.findViewById(R.id.slider_role_desc);
                        // The description layout is cleared first, because a recycled row already
                        // holds the views added for an earlier role.
                        descLayout.removeAllViews();
                        // f_roleText must be a JSON array of strings. A parse failure prints the
                        // stack trace and leaves the description empty.
                        try {
                            if (!TextUtils.isEmpty(mainRole.f_roleText)) {
                                JSONArray roleDescList = new JSONArray(mainRole.f_roleText);
                                showRoleDescView(SetActivity.this, roleDescList, descLayout, 12, false,
                                        getResources().getColor(R.color.Black_A45), getResources().getColor(R.color.Black_A45));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // "recent" selects the recent option and resets the pick option's tag and
                        // title to "classics". Any other value selects pick: a null or empty type
                        // becomes "classics", and a type such as "escape" is used as it is.
                        String roleCardDisplayType = mainRole.f_roleCardDefaultDisplayType;
                        if (TextUtils.equals(roleCardDisplayType, "recent")) {
                            selectRecentModeView.setSelected(true);
                            selectPickModeView.setSelected(false);
                            roleCardDisplayType = "classics";
                            selectPickModeView.setTag(R.id.data_tag, roleCardDisplayType);
                            selectPickModeView.setText(BattleModeHelper.createModeTitleSpan(SetActivity.this, roleCardDisplayType));
                        } else {
                            roleCardDisplayType = TextUtils.isEmpty(roleCardDisplayType) ? "classics" : roleCardDisplayType;
                            selectRecentModeView.setSelected(false);
                            selectPickModeView.setSelected(true);
                            selectPickModeView.setTag(R.id.data_tag, roleCardDisplayType);
                            selectPickModeView.setText(BattleModeHelper.createModeTitleSpan(SetActivity.this, roleCardDisplayType));
                        }


                        ImageView tvRoleType = convertView.findViewById(R.id.tv_role_type);
                        // The main-role badge takes priority over the f_vest == 1 badge. Otherwise
                        // INVISIBLE keeps the badge's space in the layout.
                        if (mainRole.f_isMainRole) {
                            tvRoleType.setVisibility(View.VISIBLE);
                            tvRoleType.setImageResource(R.drawable.cg_badge_mainrole);
                        } else if (mainRole.f_vest == 1) {
                            tvRoleType.setVisibility(View.VISIBLE);
                            tvRoleType.setImageResource(R.drawable.slider_menu_type_vest);
                        } else {
                            //占位
                            tvRoleType.setVisibility(View.INVISIBLE);
                        }

                        convertView.findViewById(R.id.change_role).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(SetActivity.this, AccountSettingActivity.class));
                            }
                        });
                    } else {
                        ViewHolder.findAndPutViewById(convertView, R.id.role_view).setVisibility(View.GONE);
                    }

                } else {
                    // Other-account row: fixed 8 dp bottom padding, visible split line, icon and
                    // name taken from the stored record, and an unchecked radio icon.
                    container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), DeviceUtils.dp2px(SetActivity.this, 8));
                    split.setVisibility(View.VISIBLE);
                    ImageView roleIcon = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.role_icon);
                    GlideUtil.with(SetActivity.this).load(account.f_roleIcon).apply(OptionsUtil.sEmptyOptions).into(roleIcon);
                    TextView name = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.account_name);
                    name.setText(account.f_nickName);
                    NameColorUtil.setUserNameColor("" + account.f_userID, name);
                    mainIcon.setVisibility(View.VISIBLE);
                    mainIcon.setImageResource(R.drawable.cg_radiobox);
                    colorView.setVisibility(View.GONE);

                    // 账号列表点击 - 快速登录
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long ts = System.currentTimeMillis();
                            if (ts - mLastClickTimeMiles < 1000) {
                                b.a(TAG, "click too fast");
                                return;
                            }
                            mLastClickTimeMiles = ts;

                            // 切换账号前验证Token是否有效.
                            verifyAccessToken(account, () -> {});
                        }
                    });

                    ViewHolder.findAndPutViewById(convertView, R.id.role_view).setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Reports the adapter as non-empty even when getCount is 0.
         */
        @Override
        public boolean isEmpty() {
            return false;
        }
    }

    /**
     * One listener for every settings entry, dispatching on the view ID. initView and tennagerMode
     * attach it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Asks for confirmation first. The right button dismisses the dialog before
                // LogoutHelper runs.
                case R.id.tgt_btn_logout:

                    final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                    dialogFragment.setTitle("确定退出登录吗？");
                    dialogFragment.setContent("使用账号切换功能，能更快速的使用其他游戏账号进行操作。");
                    dialogFragment.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogFragment.dismiss();
                            LogoutHelper.INSTANCE.logout(SetActivity.this);
                        }
                    });

                    dialogFragment.show(getSupportFragmentManager(), "tgt_logout_dialog");

                    break;
                case R.id.tgt_setting_about: {
                    Intent intent = new Intent(SetActivity.this, AboutActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.thirdpart_share_list:
                    OriginalWebActivity.launch(SetActivity.this,
                            TGTUtils.getRealUrl(PrivacyProtocolDialog.getThirdPartSDK()));
                    break;
                case R.id.tgt_kingcard_free_services: {
                    Intent intent = new Intent(SetActivity.this, KingcardServicesActivity.class);
                    startActivity(intent);
                }
                break;
                // feedback(false) asks the server for the feedback home page URL and reports the
                // tap at the same time, without waiting for the reply.
                case R.id.feed_back_item:
                    feedback(false);
                    DataReportManager.reportModuleLogData(105012,  200535, 2, 5, 33, null);
                    break;
                case R.id.layout_item_privacyinfo:
                    TGTUtils.openUrl(ContextHolder.getApplicationContext(), "", null,  "https://ctest.portal.example/camp/personal/list",false);
                    break;
                case R.id.layout_item_privacyinfo_collect:
                    TGTUtils.openUrl(ContextHolder.getApplicationContext(), "", null, "https://ctest.portal.example/camp/personal/collected",false);
                    break;
                // After confirmation the label shows "0.0MB" at once, while Glide's image cache is
                // cleared on a non-UI thread, so the label can change before the clearing ends.
                case R.id.clean_cache:
                    CustomDialogFragment mCustomDialogFragment = new CustomDialogFragment();
                    mCustomDialogFragment.setTitleVisibility(View.GONE);
                    mCustomDialogFragment.setContent("确定清除缓存？");
                    mCustomDialogFragment.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cacheSize.setText("0.0MB");
                            mCustomDialogFragment.dismiss();
                            ThreadPool.runOnNonUIThread(() -> GlideCacheUtil.getInstance().clearImageAllCache(getApplicationContext()));
                        }
                    });
                    mCustomDialogFragment.show(getSupportFragmentManager(), "clean_cache");
                    break;
                // The checkbox has already toggled when the click arrives, so its new state is
                // what gets saved.
                case R.id.cb_auto_load_img:
                    ChatUtil.setAutoLoadImg(mCbAutoLoadImg.isChecked());
                    break;
                case R.id.layout_item_privacy:{
                    Intent intent = new Intent(SetActivity.this,PrivacySettingActivity.class);
                    startActivity(intent);
                }
                    break;
                case R.id.layout_item_dark_mode: {
                    Intent intent = new Intent(SetActivity.this,DarkModeSettingActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.teenager_item:{
                    Intent intent = new Intent(SetActivity.this,TeenagerActivity.class);
                    startActivity(intent);
                }
                    break;
                case R.id.account_logout:{
                    Intent intent2 = new Intent(SetActivity.this, AccountLogoutActivity.class);
                    startActivity(intent2);
                }
                    break;
                case R.id.layout_item_msg:{
                    Intent intent = new Intent(SetActivity.this,MsgSettingActivity.class);
                    startActivity(intent);
                }
                    break;
                case R.id.layout_item_player:{
                    Intent intent = new Intent(SetActivity.this,OverlaySettingActivity.class);
                    startActivity(intent);
                }
                    break;
                case R.id.tgt_law:
                    openCommunityContract(SetActivity.this);
                    break;
                // Without a first row that has a phone ID, this opens the H5 binding page.
                // Otherwise ext1 is "1" when the list is exactly one account plus the placeholder,
                // and the row count otherwise: two real accounts give "2".
                case R.id.bind_phone_num_container: {
                    if (mRoleList.isEmpty() || TextUtils.isEmpty(mRoleList.get(0).f_phoneId)) {
                        DataReportManager.reportModuleLogData(105012, 200616, 2, 5, 33, null);
                        BindingAccountHelper.INSTANCE.goToBindingPhoneH5(SetActivity.this);
                    } else {
                        Map<String, String> mData = new HashMap<>();
                        mData.put("type", "1");

                        if (mRoleList.size() == 2 && TextUtils.isEmpty(mRoleList.get(1).f_userID)) {
                            mData.put("ext1", "1");
                        } else {
                            mData.put("ext1", String.valueOf(mRoleList.size()));
                        }
                        DataReportManager.reportModuleLogData(105012, 200617, 2, 5, 33, mData);
                        BindingPhoneActivity.Companion.launch(SetActivity.this);
                    }
                }
                    break;
                // With no other stored accounts this goes straight to the login screen; otherwise
                // the user picks from the dialog.
                case R.id.add_account:{
                    boolean ret = mExcludeList.isEmpty();
                    if (ret) {
                        openLoginActivity();
                    } else {
                        showAccountDialog();
                    }
                }
                    break;
            }
        }
    };

    /**
     * Both variants open the same contract page. The WithoutRole variant passes two extra false
     * flags to TGTUtils.openUrl.
     */
    public static void openCommunityContract(Context context){
        TGTUtils.openUrl(context, "社区公约", getContractUrl());
    }

    public static void openCommunityContractWithoutRole(Context context){
        TGTUtils.openUrl(context,"社区公约",null,getContractUrl(),false, false);
    }

    /**
     * Builds the contract address from a fixed path passed through ServerConfig.getH5RealUrl.
     */
    private static String getContractUrl(){
        String realUrl = "https://cdev.portal.example/camp/tool/communityConvention";//公约
        String url = ServerConfig.getH5RealUrl(realUrl);
        return url;
    }

    //请求默认的角色卡模式的回调
    private final INetSceneCallback mSetDefaultDisplayTypeCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object resend) {
            if (flag != 0 || errCode != 0) {
                b.d(TAG, "设置默认角色卡模式失败，" + errMsg);
            }
        }
    };

    //请求默认的角色卡模式
    private void requestSetDefaultRoleCardType(String displayType) {
        List<Role> roleList = RoleManager.getInstance().getAllRoleList();
        for (int i = 0; i < roleList.size(); i ++) {
            Role role = roleList.get(i);

            if (role == null) {
                continue;
            }

            SetRoleCardDefaultDisplayTypeScene scene = new SetRoleCardDefaultDisplayTypeScene(role.f_roleId, displayType);
            scene.setCallback(mSetDefaultDisplayTypeCallback);
            SceneCenter.getInstance().doScene(scene);

            // 本地更新
            RoleManager.getInstance().updateRoleInfo(role.f_roleId, role.f_roleIcon, role.f_hisMaxSegmentLevel,
                    role.canViewSeasonRecordBrief, role.canViewEscapeSeasonRecordBrief, role.canViewDadSeasonRecordBrief,role.canViewVSTeamSeasonRecordBrief,displayType);
        }


        Bundle data = new Bundle();
        data.putString("displayType",displayType);
        EventCenter.getInstance().postEvent(EventId.ON_BATTLE_RECORD_ROLECARD_MODE_CHANGE, data);
    }

    /**
     * Reads the SERVER_SWITCH JSON config. The privacy entry shows only when privacy.disable is 0,
     * as in {"privacy":{"disable":0}}. Any exception, such as a missing config, a missing key or
     * malformed JSON, hides it.
     */
    private void setPrivacySetting(){
        String config = ConfigManager.getInstance().getStringConfig("SERVER_SWITCH");
        try {
            JSONObject privacyConfig = new JSONObject(config).getJSONObject("privacy");
            boolean showPrivacy = privacyConfig.getInt("disable") == 0;
            if (showPrivacy){
                showOrHidePrivacy(View.VISIBLE);
            } else {
                showOrHidePrivacy(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
            showOrHidePrivacy(View.GONE);
        }

    }

    private void showOrHidePrivacy(int show){
        findViewById(R.id.layout_item_privacy).setVisibility(show);
    }

    /**
     * Binding-activity entry image and its red point, driven by updateBindingEntry.
     */
    private ImageView binding_activity_img;
    private ImageView binding_activity_redpoint;

    /**
     * Shows the masked phone number of the current user, or the bind prompt; set by
     * updatePhoneContainer.
     */
    private TextView bind_phone_num;


    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // initView must run after setContentView because it looks up views. Its retry lambda uses
        // bindingViewmodel, which is safe only because the lambda runs after this method has
        // assigned it.
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.main_set);
        initView();

        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        mEventRegProxy.reg(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, this);
        mEventRegProxy.reg(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, this);
        mEventRegProxy.reg(EventId.UPDATE_LOCAL_ROLE_DB, this);

        mViewModel = new ViewModelProvider(this).get(FeedbackRedPointViewModel.class);
        bindingViewmodel = new ViewModelProvider(this).get(BindingPhoneViewModel.class);

        // Observers are attached before the first load, so the result of getBindingInfo reaches
        // updateUserBindingInfo.
        bindingViewmodel.getUserBinding().observe(this, this::updateUserBindingInfo);

        bindingViewmodel.getBindingActEntryData().observe(this,entry->{
            updateBindingEntry(entry);
        });

        // The loading state stays on until the binding-info result arrives with a status that
        // updateUserBindingInfo handles.
        mExceptionLayout.showLoading();
        bindingViewmodel.getBindingInfo();

        DataReportManager.reportModuleLogData(105012,  500001, 5, 5, 27, null);
    }

    //更新一些页面的数据
    private void reUpdate() {
        if (!isDestroyed_()){
            bindingViewmodel.getBindingInfo();//获取用户绑定信息
            bindingViewmodel.getBindingActEntry();
        }else{
            hideProgress();
        }
    }

    /**
     * Always clears the progress dialog. Status 50000 or 30000 shows the content and rebuilds the
     * account list, and 40000 shows the network error. Any other status leaves the layout in its
     * current state.
     */
    private void updateUserBindingInfo(DataResource<UserBinding.BindingInfo> entry) {
        hideProgress();
        switch (entry.status) {
            case 50000:
            case 30000:
                mExceptionLayout.showResult();
                UpdateRoleView();
                break;
            case 40000:
                mExceptionLayout.showNetError();
                break;
        }
    }

    /**
     * The entry image appears only for status 30000 with non-null data, showEntry true, and a
     * state of NONE or NOT_FINISH. NOT_FINISH also shows the red point and reports type "1"; NONE
     * reports type "2". In every other case both views are hidden.
     */
    private void updateBindingEntry(DataResource<UserBinding.BindingActEntryResponse> entry) {
        if (entry.status == 30000) {
            UserBinding.BindingActEntryResponse data = entry.data;
            if (data != null && data.getShowEntry() && (data.getStatus() == UserBinding.BindingActEntryStatus.NONE.getId()
                    || data.getStatus() == UserBinding.BindingActEntryStatus.NOT_FINISH.getId())) {
                HashMap<String, String> params = new HashMap<>();
                if (data.getStatus() == UserBinding.BindingActEntryStatus.NOT_FINISH.getId()) {
                    binding_activity_redpoint.setVisibility(View.VISIBLE);
                    params.put("type", "1");
                } else {
                    binding_activity_redpoint.setVisibility(View.GONE);
                    params.put("type", "2");
                }
                binding_activity_img.setVisibility(View.VISIBLE);
                GlideUtil.with(this).load(data.getIcon()).into(binding_activity_img);
                // isFastClick throttles taps on the entry image. The params map captured here is
                // the one built for this result.
                binding_activity_img.setOnClickListener((v) -> {
                    if (ThrottledClickListener.Companion.isFastClick()){
                        return;
                    }
                    TGTUtils.openUrl(SetActivity.this, "", "", data.getUrl());
                    DataReportManager.reportModuleLogData(105001, 200625, 2, 5, 33, params);
                });
                if (!mHaveReportBindAct) {
                    mHaveReportBindAct = true;
                    DataReportManager.reportModuleLogData(105001, 300095, 3, 5, 37, params);
                }
            } else {
                binding_activity_img.setVisibility(View.GONE);
                binding_activity_redpoint.setVisibility(View.GONE);
            }
        } else {
            binding_activity_img.setVisibility(View.GONE);
            binding_activity_redpoint.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        // The adapter is refreshed on every resume, because getView reads the current role again
        // and subpages may have changed it.
        super.onResume();
        updateRedPoint();
        bindingViewmodel.getBindingActEntry();
        tennagerMode();
        if(mAccountAdapter!=null){
            mAccountAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The teenager entry is hidden when TeenagerUtil reports the user as not adult. Its status
     * text follows isTeenagerMode on every call.
     */
    private void tennagerMode(){
        findViewById(R.id.teenager_item).setOnClickListener(mOnClickListener);
        if (!TeenagerUtil.INSTANCE.isAdult()) {
            findViewById(R.id.teenager_item).setVisibility(View.GONE);
        } else {
            findViewById(R.id.teenager_item).setVisibility(View.VISIBLE);
        }
        if(TeenagerUtil.INSTANCE.isTeenagerMode()){
            ((TextView)findViewById(R.id.teenager_item_info)).setText("已开启青少年模式");
        } else {
            ((TextView)findViewById(R.id.teenager_item_info)).setText("未开启青少年模式");
        }
    }

    @Override
    public void eventProc(EventId id, Object event) {

        // A role switch or a successful game-and-role init reloads the binding data. An init
        // network error clears the stored last login account type and opens the welcome screen.
        switch (id) {
            case ON_CURRENT_ROLE_SWITCH:
                reUpdate();
                break;
            case ON_INIT_GAME_AND_ROLE_SUCCESS:
                b.a(TAG, "ON_INIT_GAME_AND_ROLE_SUCCESS");
                reUpdate();
                break;
            case ON_GET_INIT_DATA_FROM_NET_ERROR:
                b.a(TAG, "ON_GET_INIT_DATA_FROM_NET_ERROR");
                hideProgress();
                runOnUiThread(() -> {
                    ConfigManager.getInstance().removeConfig("g_last_login_account_type");

                    PGProtocol.getRouterProtocol().launchWelcomeActivity(SetActivity.this, null);
                });
                break;
            case UPDATE_LOCAL_ROLE_DB:
                // The list rebuild runs on the UI thread because it changes mRoleList, which the
                // adapter reads. The adapter is notified only when the event is an UpdateRoleDb
                // with needNotify set.
                runOnUiThread(() -> {
                    updateRoleInfos();
                    tennagerMode();
                    if (event != null && event instanceof UserBinding.UpdateRoleDb) {
                        UserBinding.UpdateRoleDb mData = (UserBinding.UpdateRoleDb) event;
                        if (mData.getNeedNotify()) {
                            mAccountAdapter.notifyDataSetChanged();
                        }
                    }

                });
                break;
        }
    }

    /**
     * Splits the stored records by the current user ID, then moves over the first excluded record
     * whose phone ID equals the first row's non-empty phone ID. The break ends the for-each right
     * after the removal, which keeps it from failing on the changed list. With A (current, phone
     * P), B (phone P) and C (phone Q), the result is rows [A, B] and excluded [C]. Without B, the
     * rows are [A, placeholder]. With no current user, every record is excluded.
     */
    private void updateRoleInfos() {
        mRoleList.clear();
        mExcludeList.clear();
        final List<LocalTempRole> all = LocalRoleStorage.getInstance().getAllItem();
        String userId = AccountMgr.getUserId();
        for (LocalTempRole role : all) {
            if (TextUtils.equals(userId, role.f_userID)) {
                mRoleList.add(role);
            } else {
                mExcludeList.add(role);
            }
        }

        //匹配手机号
        for (LocalTempRole role : mExcludeList) {
            if (!mRoleList.isEmpty() && !TextUtils.isEmpty(mRoleList.get(0).f_phoneId) && TextUtils.equals(role.f_phoneId, mRoleList.get(0).f_phoneId)) {
                LocalTempRole local = mExcludeList.remove(mExcludeList.indexOf(role));
                mRoleList.add(local);
                break;
            }
        }

        //展示新增用户绑定手机号
        if (mRoleList.size() == 1 && !TextUtils.isEmpty(mRoleList.get(0).f_phoneId)) {
            LocalTempRole local = new LocalTempRole();
            local.f_userID = "";
            mRoleList.add(local);
        }

        updatePhoneContainer();
    }

    /**
     * Takes the last row whose user ID matches the current user. Its f_phoneMask is shown when it
     * is non-empty; otherwise the bind prompt text is shown.
     */
    private void updatePhoneContainer(){
        LocalTempRole localTempRole = null;
        String userId = AccountMgr.getUserId();
        for (LocalTempRole localTempRole1 : mRoleList) {
            if (TextUtils.equals(userId, localTempRole1.f_userID)) {
                localTempRole = localTempRole1;
            }
        }
        if (localTempRole != null && !TextUtils.isEmpty(localTempRole.f_phoneMask)){
            bind_phone_num.setText(String.valueOf(localTempRole.f_phoneMask));
        }else {
            bind_phone_num.setText("绑定手机号");
        }
    }

    /**
     * 弹框显示其他账号
     */
    private void showAccountDialog() {
        // The dialog receives mExcludeList itself. A quick login passes dismiss as the next step,
        // so the dialog closes after a successful verification or after the no-login dialog is
        // confirmed.
        PhoneAccountDialog phoneAccountDialog = new PhoneAccountDialog(this);
        phoneAccountDialog.setData(mExcludeList);
        phoneAccountDialog.setLoginRunnable(new PhoneAccountDialog.AccountDialogListener() {
            @Override
            public void openLogin() {
                openLoginActivity();
                phoneAccountDialog.dismiss();
            }

            @Override
            public void runQuickLogin(@NonNull LocalTempRole localTempRole) {
                verifyAccessToken(localTempRole, phoneAccountDialog::dismiss);
            }
        });


        phoneAccountDialog.showDialog(true);
    }

    /**
     * The result comes back to onActivityResult under REQUEST_SELECT_LOGIN_ACTIVITY.
     */
    private void openLoginActivity(){
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.putExtra("HAS_BACK",1);
        intent.putExtra("REQUEST_TYPE", 3);
        startActivityForResult(intent, AccountMgr.REQUEST_SELECT_LOGIN_ACTIVITY);
    }

    /**
     * Opens the login screen and then clears any progress dialog left by the switch.
     */
    private void failQuickLogin(LocalTempRole localTempRole) {
        b.a(TAG, "failQuickLogin");
        openLoginActivity();
        hideProgress();
    }

    /**
     * When the user acts on the no-login dialog, it opens the login screen first and then runs the
     * caller's next step.
     */
    private void showNoLogin(LocalTempRole localTempRole, Runnable runnable){
        BindingAccountHelper.INSTANCE.showNoLoginStateDialog(this, () -> {
            failQuickLogin(localTempRole);
            runnable.run();
            return null;
        });
    }

    private void doQuickLogin (LocalTempRole account) {
        // On success, closes the long connection and posts afterLogin 500 ms later on the main
        // looper. Any non-zero flag or errCode goes to failQuickLogin.
        LoginHelper.INSTANCE.quickLogin(account, (flag, errCode, errMsg, data, customParam) -> {

            if (flag == 0 && errCode == 0) {
                PGLongConnectionHelper.getInstance().close();
                MainLooper.getInstance().postDelayed(LoginHelper.INSTANCE::afterLogin, 500);
            } else {
                //快速登录失败
                failQuickLogin(account);
            }
        });
    }

    /**
     * Asks the server whether the stored credentials are still valid. The "data" string of the
     * reply is parsed as VerifyAccessTokenResponse. On success, nextStep runs right after
     * changeAccount starts, before the quick login finishes. On a failed request or a false
     * success value, progress is cleared and the no-login dialog is shown.
     */
    private void doVerify(LocalTempRole localTempRole, Runnable nextStep, final String type, final String wxAccessToken) {
        VerifyAccessTokenScene scene = new VerifyAccessTokenScene(localTempRole.f_userID, localTempRole.f_token, type, wxAccessToken, localTempRole.f_openId);
        SceneCenter.getInstance().doScene(scene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object resend) {
                if (flag == 0 && errCode == 0) {
                    String dataJson = data.optString("data");
                    UserBinding.VerifyAccessTokenResponse response = JsonUtils.fromJson(dataJson, UserBinding.VerifyAccessTokenResponse.class);
                    if (response.getSuccess()) {
                        changeAccount(localTempRole);
                        nextStep.run();
                    } else {
                        hideProgress();
                        showNoLogin(localTempRole, nextStep);
                    }
                } else {
                    hideProgress();
                    showNoLogin(localTempRole, nextStep);
                }
            }
        });
    }

    /**
     * For loginType 2, refreshes the WX token again and quick-logs in only when the callback gets
     * no arguments. Other types need both f_token and f_accessToken; missing either shows a toast
     * and opens the login screen.
     */
    private void changeAccount(LocalTempRole targetAccount) {
        b.b(TAG, "switch login, old userId = %s, roleId = %s, new userId = %s",
                AccountMgr.getInstance().getMyselfUserId(),
                AccountMgr.getInstance().getCurrentRoleId(),
                targetAccount.f_userID);
        if (targetAccount.f_loginType == 2) {
            //微信登录先刷新accessToken
            LoginHelper.INSTANCE.refreshTargetWXToken(targetAccount.f_uin, objs -> {
                if (objs.length == 0) {
                    doQuickLogin(targetAccount);
                } else {
                    failQuickLogin(targetAccount);
                }
            });
        } else if (!TextUtils.isEmpty(targetAccount.f_token) && !TextUtils.isEmpty(targetAccount.f_accessToken)) {
            doQuickLogin(targetAccount);
        } else {
            TGTToast.showToast("登录态失效，请重新登录");
            failQuickLogin(targetAccount);
        }
    }

    /**
     * 验证AccessToken是否有效
     */
    private void verifyAccessToken(LocalTempRole localTempRole, Runnable nextStep){
        String accessToken;
        final String type;
        //微信登录
        if (localTempRole.f_loginType == 2) {
            type = "wx";
            //根据uin获取accessToken
            accessToken = ConfigManager.getInstance().getWXAccountAccessToken(localTempRole.f_uin);
            if (TextUtils.isEmpty(localTempRole.f_wxAuthCode) || TextUtils.isEmpty(localTempRole.f_userID)) {
                //显示未登录弹框
                showNoLogin(localTempRole, nextStep);
                return;
            }
        } else {
            //qq登录
            type = "qqconnect";
            accessToken = localTempRole.f_accessToken;
            if (TextUtils.isEmpty(localTempRole.f_token) || TextUtils.isEmpty(localTempRole.f_accessToken) || TextUtils.isEmpty(localTempRole.f_userID)) {
                //显示未登录弹框
                showNoLogin(localTempRole, nextStep);
                return;
            }
        }
        showProgress("切换账号中...");
        //微信登录的情况下先刷新accessToken
        if (type.equals("wx")) {
            LoginHelper.INSTANCE.refreshTargetWXToken(localTempRole.f_uin,
                    new Callback() {
                        @Override
                        public void callback(Object... objs) {
                            // An empty argument list from refreshTargetWXToken means the refresh
                            // worked; any argument means the user must log in again.
                            if (objs.length == 0) {  //刷新成功
                                String accessToken = ConfigManager.getInstance().getWXAccountAccessToken(localTempRole.f_uin);
                                //微信登录的情况取最新accessToken
                                doVerify(localTempRole, nextStep, type, accessToken);
                            } else {  //刷新失败 -> 需要重新登陆
                                hideProgress();
                                showNoLogin(localTempRole, nextStep);
                            }
                        }
                    });
        } else {
            doVerify(localTempRole, nextStep, type, accessToken);
        }
    }


    private void initView() {
        setTitle("设置");
        mRoleListView = (ExpandListView) findViewById(R.id.role_list);
        mRoleListView.setAdapter(mAccountAdapter);
        mExceptionLayout = findViewById(R.id.exception_layout);
        // Retry reloads both the binding info and the binding-activity entry.
        mExceptionLayout.setOperation(() -> {
            bindingViewmodel.getBindingInfo();
            bindingViewmodel.getBindingActEntry();
        });
        findViewById(R.id.tgt_btn_logout).setOnClickListener(mOnClickListener);
        mUpdateMark = findViewById(R.id.need_update_mark);
        int viewVisibility = ConfigManager.getInstance().getBooleanConfig("NEED_UPDATE") ? (View.VISIBLE) : (View.GONE);
        mUpdateMark.setVisibility(viewVisibility);

        findViewById(R.id.feed_back_item).setOnClickListener(mOnClickListener);
        mFeedbackRedPoint = findViewById(R.id.feed_red_point);
        findViewById(R.id.layout_item_privacyinfo).setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_item_privacyinfo_collect).setOnClickListener(mOnClickListener);

        findViewById(R.id.clean_cache).setOnClickListener(mOnClickListener);
        cacheSize = (TextView) findViewById(R.id.cache_size);
        // Glide's cache size is computed off the UI thread, and the text is set through GameTools'
        // handler.
        ThreadPool.runOnNonUIThread(() -> {
            String cacheSizeStr = GlideCacheUtil.getInstance().getCacheSize(ContextHolder.getApplicationContext());
            GameTools.getInstance().getHandler().post(() -> cacheSize.setText(cacheSizeStr));
        });// 在子线程中计算缓存大小，再回到主线程显示

        findViewById(R.id.tgt_setting_about).setOnClickListener(mOnClickListener);
        findViewById(R.id.thirdpart_share_list).setOnClickListener(mOnClickListener);
        // The king-card entry is hidden when the SDK reports it as closed, but it keeps its click
        // listener.
        if (!KingCardCordSdk.getInstance().isOpenKingCard()) {
            findViewById(R.id.tgt_kingcard_free_services).setVisibility(View.GONE);
        }
        findViewById(R.id.tgt_kingcard_free_services).setOnClickListener(mOnClickListener);

        findViewById(R.id.tgt_law).setOnClickListener(mOnClickListener);

        mCbAutoLoadImg = (CheckBox) findViewById(R.id.cb_auto_load_img);
        mCbAutoLoadImg.setOnClickListener(mOnClickListener);
        boolean isAutoLoadImg = ChatUtil.isAutoLoadImg();
        mCbAutoLoadImg.setChecked(isAutoLoadImg);

        findViewById(R.id.add_account).setOnClickListener(mOnClickListener);

        findViewById(R.id.layout_item_msg).setOnClickListener(mOnClickListener);

        findViewById(R.id.layout_item_player).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_item_player).setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_item_privacy).setOnClickListener(mOnClickListener);

        findViewById(R.id.account_logout).setOnClickListener(mOnClickListener);

        findViewById(R.id.bind_phone_num_container).setOnClickListener(mOnClickListener);

        bind_phone_num = findViewById(R.id.bind_phone_num);

        binding_activity_img = findViewById(R.id.binding_activity_img);
        binding_activity_redpoint = findViewById(R.id.binding_activity_redpoint);

        View view = findViewById(R.id.layout_item_dark_mode);
        view.setOnClickListener(mOnClickListener);
        // The dark-mode entry shows only when the int config KEY_DARK_MODE_SWITCH is exactly 1.
        view.setVisibility(ConfigManager.getInstance().getIntConfig("KEY_DARK_MODE_SWITCH") == 1 ? View.VISIBLE : View.GONE);

        setPrivacySetting();

        adjustAccountBg();
    }

    /**
     * Sets the background height to the screen width minus 16 dp on each side, times 1.6666666. On
     * a 1080 px wide screen where 16 dp is 48 px, the width is 984 and the height is about 1640.
     * It writes the layout params directly, before the first layout pass.
     */
    private void adjustAccountBg() {
        ImageView accountBg = (ImageView) findViewById(R.id.account_bg);
        int width = DeviceUtils.getScreenWidth(this) - 2 * DeviceUtils.dp2px(this, 16);
        int height = (int) (width * 1.6666666F);
        accountBg.getLayoutParams().height = height;
    }

    /**
     * onNewFeedbackStart
     *
     * @param isCommitted 是否是提交后进入的反馈页
     * @param feedbackId  单个反馈id，跳转到单个反馈详情页，为空时跳转到反馈列表页
     */
    public static void onNewFeedbackStart(boolean isCommitted, String feedbackId) {
        // A committed feedback uses "submit". Otherwise a non-empty feedbackId uses "feedback" for
        // that item, and an empty one uses "home" for the list.
        String type;
        if (isCommitted) {
            type = "submit";
        } else {
            if (!TextUtils.isEmpty(feedbackId)) {
                type = "feedback";
            } else {
                type = "home";
            }
        }
        GetFeedbackUrlScene scene = new GetFeedbackUrlScene(type, feedbackId);
        SceneCenter.getInstance().doScene(scene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject data, Object resend) {
                // A successful reply with an empty URL does nothing; a failed request shows errMsg
                // as a toast.
                if (flag == 0 && errCode == 0) {
                    final String url = data.optString("data");
                    if (!TextUtils.isEmpty(url)) {
                        startNewFeedback(url, feedbackId);
                    }
                } else {
                    TGTToast.showToast(errMsg);
                }
            }
        });
    }

    private static void startNewFeedback(String url, String feedbackId) {
        // Opens the page through the application context, then sends OpenFeedbackScene with the
        // user ID, URL and feedbackId.
        TGTUtils.openUrl(ContextHolder.getApplicationContext(), "",  null,   url,true,false);

        OpenFeedbackScene scene = new OpenFeedbackScene(AccountMgr.getInstance().getMyselfUserId(), url, feedbackId);
        SceneCenter.getInstance().doScene(scene);
    }


    public static void feedback(boolean isSubmit) {
        // Passes an empty ID, so an uncommitted call always opens the feedback home page.
        onNewFeedbackStart(isSubmit, "");
    }

    private void updateRedPoint() {
        // Each call, one per onResume, observes a new LiveData. Status 30000 sets the red point
        // from data, and any other status shows the resource message as a toast.
        mViewModel.hasFeedbackRedPoint(AccountMgr.getInstance().getMyselfUserId()).observe(this, new Observer<DataResource<Boolean>>() {
            @Override
            public void onChanged(@Nullable DataResource<Boolean> resource) {
                if (resource.status == 30000) {
                    mFeedbackRedPoint.setVisibility(resource.data ? View.VISIBLE : View.GONE);
                } else {
                    TGTToast.showToast(resource.message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the four event registrations made in onPgCreate, so no event reaches a destroyed
        // activity.
        mEventRegProxy.unRegAll();
    }

    /**
     * The list must be rebuilt before notifying the adapter, because getView reads mRoleList by
     * position.
     */
    private void UpdateRoleView() {
        updateRoleInfos();
        mAccountAdapter.notifyDataSetChanged();  //角色更新完成
        tennagerMode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent is ignored even when the result is OK. Only an OK result for the
        // login request runs afterLogin.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == AccountMgr.REQUEST_SELECT_LOGIN_ACTIVITY) {
            LoginHelper.INSTANCE.afterLogin();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out-right animation on every finish, including finishes triggered by
        // other screens.
        overridePendingTransition(R.anim.empty, R.anim.anim_right_out);
    }
}
