/*
 * Shows one on/off row for each push setting cached for the account id passed in the "accountId"
 * extra, and sends each toggle to the server. onPgCreate calls init, which builds the root
 * container and then calls refreshUI. refreshUI reads OfficialPushSettingDataMgr's cache; when the
 * cache is empty it triggers a fetch, and the fetch callback posts refreshUI again on the main
 * looper. Each row is a SettingItemView that keeps the PushSettingData it shows. A tap writes the
 * new state into that object, logs a report and sends a SetOfficialSwitchScene. The
 * mSettingFetched flag limits the fetch to one per activity instance, so an empty reply leaves the
 * screen blank instead of looping.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.SetOfficialSwitchScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.itemview.official.OfficialPushSettingDataMgr;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 官方帐号详细设置
 */
public class OfficialPushSettingActivity extends BaseActivity {

    // 当前被设置官方帐号的ID
    private int mOfficialAccountId = 0;

    // 根容器
    private LinearLayout mRootContainer = null;

    // 是否已请求过设置列表
    private boolean mSettingFetched = false;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        init();
    }

    private void init() {
        // A missing extra gives -1, and any negative id returns before a content view is set, so
        // mRootContainer stays null and refreshUI is never reached.
        mOfficialAccountId = getIntent().getIntExtra("accountId", -1);
        if (mOfficialAccountId < 0) {
            return;
        }
        mRootContainer = new LinearLayout(OfficialPushSettingActivity.this);
        mRootContainer.setBackgroundColor(ContextCompat.getColor(OfficialPushSettingActivity.this, R.color.Black_Bg));
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        setTitle(R.string.msg_push_setting);
        // The bare LinearLayout is the whole content view, and refreshUI adds rows to it, so it
        // must exist before refreshUI is first called.
        setContentView(mRootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        refreshUI();
    }

    /**
     * Builds one row per cached setting for this account. When the cache is null or empty, it
     * requests the settings once and runs again once the request ends, reading the cache afresh.
     */
    private void refreshUI() {
        ArrayList<OfficialPushSettingDataMgr.PushSettingData> listData = OfficialPushSettingDataMgr.getSettingList(mOfficialAccountId);
        if (listData == null || listData.isEmpty()) {
            // After the single fetch, a second empty read ends here. Without this check, each
            // callback would start another fetch for as long as the server returns nothing.
            if (mSettingFetched) {
                return;
            }
            mSettingFetched = true;
            OfficialPushSettingDataMgr.fetchSetting(mOfficialAccountId, new INetSceneCallback() {
                @Override
                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject mJson, final Object mObj) {
                    // The callback reruns refreshUI whatever the flag, errCode or reply. It posts
                    // the call to the main looper because refreshUI changes views, and the rerun
                    // reads the cache again.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUI();
                        }
                    });
                }
            });
            return;
        }
        // Existing rows are cleared first, so each rebuild replaces the rows instead of adding a
        // second copy, and null entries in the list are skipped.
        mRootContainer.removeAllViews();
        for (int i = 0; i < listData.size(); i++) {
            OfficialPushSettingDataMgr.PushSettingData data = listData.get(i);
            if (data == null) {
                continue;
            }
            SettingItemView settingItemView = new SettingItemView(OfficialPushSettingActivity.this);
            settingItemView.setData(data);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 1dp bottom margin leaves a thin strip between rows where the container's
            // Black_Bg background shows through.
            params.bottomMargin = DeviceUtils.dp2px(OfficialPushSettingActivity.this, 1);
            mRootContainer.addView(settingItemView, params);
        }
    }

    /**
     * One horizontal row: a single-line, ellipsized label with weight 1, followed by a fixed
     * 40x20dp switch. The row keeps a reference to its PushSettingData so that a click can update
     * it.
     */
    private class SettingItemView extends LinearLayout {

        private TextView mSettingWordView = null;
        private CheckBox mCheckBox = null;

        private OfficialPushSettingDataMgr.PushSettingData mData = null;

        public SettingItemView(Context context) {
            super(context);
            init();
        }

        public SettingItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            setOrientation(LinearLayout.HORIZONTAL);
            removeAllViews();

            // 文字描述
            mSettingWordView = new TextView(getContext());
            mSettingWordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mSettingWordView.setTextColor(ContextCompat.getColor(getContext(), R.color.Black_A85));
            mSettingWordView.setMaxLines(1);
            mSettingWordView.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams leftParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Because the label is the only weighted child, it takes whatever width the switch and
            // all margins leave, and long names are cut with an ellipsis at the end.
            leftParams.weight = 1;
            leftParams.topMargin = DeviceUtils.dp2px(getContext(), 22);
            leftParams.bottomMargin = DeviceUtils.dp2px(getContext(), 22);
            leftParams.leftMargin = DeviceUtils.dp2px(getContext(), 18);
            leftParams.rightMargin = DeviceUtils.dp2px(getContext(), 20);
            addView(mSettingWordView, leftParams);

            // 按钮
            mCheckBox = new CheckBox(getContext());
            mCheckBox.setBackgroundResource(R.drawable.common_switch);
            // With the button drawable removed, only the common_switch background draws the
            // switch.
            mCheckBox.setButtonDrawable(null);
            LayoutParams rightParams = new LayoutParams(DeviceUtils.dp2px(getContext(), 40), DeviceUtils.dp2px(getContext(), 20));
            rightParams.topMargin = DeviceUtils.dp2px(getContext(), 22);
            rightParams.bottomMargin = DeviceUtils.dp2px(getContext(), 22);
            rightParams.leftMargin = DeviceUtils.dp2px(getContext(), 18);
            rightParams.rightMargin = DeviceUtils.dp2px(getContext(), 20);
            addView(mCheckBox, rightParams);

            initEvent();
        }

        private void initEvent() {
            if (mCheckBox == null) {
                return;
            }
            // This is a click listener, not a checked-change listener, so it fires only on a user
            // tap. The setChecked call in setData therefore sends no request while a row is being
            // bound.
            mCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled when onClick runs, so isChecked gives the
                    // state the user just chose.
                    boolean isNotify = mCheckBox.isChecked();
                    int notify = isNotify ? 1: 0;

                    if (mData != null) {
                        // The report extras carry the account id as a string and the setting id.
                        // For example, turning on setting "5" of account 12 logs operationType 33
                        // with type "1"; setting "19" uses operationType 24 instead.
                        Map<String, String> extMap = DataReportManager.getExtParam(mOfficialAccountId + "", mData.id,null,null,null,null,null,null,null,null);
                        int operationType = 33;
                        if (TextUtils.equals(mData.id, "19")) {
                            operationType = 24;
                        }
                        // The two branches differ only in the "type" extra: "1" when switching on,
                        // "2" when switching off.
                        if (notify != 0) {
                            extMap.put("type", "1");
                            DataReportManager.reportModuleLogData(106006, 200140, 2, 6, operationType, extMap);
                        } else {
                            extMap.put("type", "2");
                            DataReportManager.reportModuleLogData(106006, 200140, 2, 6, operationType, extMap);
                        }
                    }

                    String userId = Long.toString(AccountMgr.getInstance().getMyselfUserId());
                    // The new state is written into mData, the object setData received from the
                    // cached list. The scene is sent with no callback, so nothing here reacts to
                    // the result of the request.
                    mData.isNotify = isNotify;
                    SetOfficialSwitchScene scene = new SetOfficialSwitchScene(userId, mOfficialAccountId, mData.id, notify);
                    SceneCenter.getInstance().doScene(scene);
                }
            });
        }

        public void setCheck(boolean checked) {
            if (mCheckBox != null) {
                mCheckBox.setChecked(checked);
            }
        }

        /**
         * Null data is ignored and the row keeps its previous binding.
         */
        public void setData(OfficialPushSettingDataMgr.PushSettingData data) {
            if (data == null) {
                return;
            }
            mData = data;
            if (mSettingWordView != null) {
                mSettingWordView.setText(data.name);
            }
            if (mCheckBox != null) {
                mCheckBox.setChecked(data.isNotify);
            }
        }

        /**
         * A null listener is ignored, so this method cannot clear a listener that is already set.
         */
        public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            if (onCheckedChangeListener == null) {
                return;
            }
            if (mCheckBox != null) {
                mCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }
    }

}
