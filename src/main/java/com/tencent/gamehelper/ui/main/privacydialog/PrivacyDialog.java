/*
 * A bottom dialog lists seven profile sections and shows whether each section's privacy value is
 * public, private or partial. On create it fetches the current values with GetPrivacyScene and
 * fills them into privacyList. Tapping a row opens PrivacyOptionDialog, which edits that row's
 * bitmask and writes it back when it closes. Confirm queues a SetPrivacyScene, but only once the
 * fetch has succeeded. It then always sends the personal-auth-tips request and closes without
 * waiting for either reply.
 */
package com.tencent.gamehelper.ui.main.privacydialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPrivacyScene;
import com.tencent.gamehelper.netscene.SetPrivacyScene;
import com.tencent.gamehelper.network.CoreHelperApi;
import com.tencent.gamehelper.ui.main.net.PersonalAuthTips;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivacyDialog extends BottomDialog {
    /**
     * Rows in display order; each entry is read by the adapter, filled by the fetch callback and
     * passed whole to SetPrivacyScene on confirm.
     */
    public List<SetPrivacyScene.PrivacyData> privacyList = new ArrayList<>();

    /**
     * Set only by a successful fetch. Until then confirm skips saving, so values that were never
     * loaded are not sent.
     */
    private boolean privacyLoaded = false;

    /**
     * Adapter over privacyList; notifyDataSetChanged is called after the fetch and after each
     * option edit so the labels refresh.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return privacyList.size();
        }

        @Override
        public SetPrivacyScene.PrivacyData getItem(int position) {
            return privacyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.privacy_dialog_item, parent, false);
            }
            SetPrivacyScene.PrivacyData item = getItem(position);
            TextView name = convertView.findViewById(R.id.name);
            name.setText(item.name);
            TextView privacyValue = convertView.findViewById(R.id.privacy_value);
            // The value is a bitmask over the four PrivacyConfig labels, so 15 (binary 1111) means
            // every audience is allowed, 0 means none, and any other mask, e.g. 5 (friends and
            // strangers), shows as partial.
            if (item.value == 15) {
                privacyValue.setText(R.string.privacy_dialog_desc_public);
            } else if (item.value == 0) {
                privacyValue.setText(R.string.privacy_dialog_desc_private);
            } else {
                privacyValue.setText(R.string.privacy_dialog_desc_patial);
            }
            return convertView;
        }
    };

    public PrivacyDialog(Context context) {
        super(context);
        // Each entry pairs the server field key used in the fetch response with its display name.
        privacyList.add(new SetPrivacyScene.PrivacyData("seasonRecordBrief", "赛季数据总结"));
        privacyList.add(new SetPrivacyScene.PrivacyData("currentBattleRecord", "最近战绩"));
        privacyList.add(new SetPrivacyScene.PrivacyData("weaponInfo", "枪械偏好"));
        privacyList.add(new SetPrivacyScene.PrivacyData("wonderfulMoment", "精彩时刻"));
        privacyList.add(new SetPrivacyScene.PrivacyData("myFollow", "我的关注"));
        privacyList.add(new SetPrivacyScene.PrivacyData("myFans", "我的粉丝"));
        privacyList.add(new SetPrivacyScene.PrivacyData("myVisitor", "我的访客"));
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.privacy_dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            // Saving does not wait for a result. The dialog closes right after the requests are
            // queued. Values are saved only once the current ones have loaded.
            if (privacyLoaded) {
                SetPrivacyScene scene = new SetPrivacyScene(privacyList);
                SceneCenter.getInstance().doScene(scene);
            }
            // Runs whether or not the save ran, so the auth-tips request goes out even when the
            // fetch has not finished.
            setPrivacyState();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside touches are blocked, so confirm is the only way out. It saves only
        // after the current values have loaded.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // This local ListView shadows the privacyList field, which is why the callback below
        // reaches the data through this.privacyList.
        ListView privacyList = findViewById(R.id.privacy_list);
        privacyList.setAdapter(adapter);
        findViewById(R.id.confirm).setOnClickListener(this);
        // Handles the fetch result, updating only entries whose key has a non-empty value in
        // "data". Other entries keep their current value. A failed call or a missing "data" object
        // leaves privacyLoaded false, so confirm will not save.
        INetSceneCallback callback = (errType, errCode, errMsg, json, extraData) -> {
            if (errType == 0 && errCode == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) return;
                for (SetPrivacyScene.PrivacyData privacyData : this.privacyList) {
                    if (!TextUtils.isEmpty(data.optString(privacyData.type, ""))) {
                        privacyData.value = data.optInt(privacyData.type);
                    }
                }
                privacyLoaded = true;
                adapter.notifyDataSetChanged();
            }
        };
        BaseNetScene getScene = new GetPrivacyScene();
        getScene.setCallback(callback);
        SceneCenter.getInstance().doScene(getScene);
        // Opens the option dialog with the row's current mask. When it is dismissed, the dialog's
        // mask is copied back into the same PrivacyData object that the save will send.
        privacyList.setOnItemClickListener((adapterView, view, i, l) -> {
            SetPrivacyScene.PrivacyData item = (SetPrivacyScene.PrivacyData) adapter.getItem(i);
            PrivacyOptionDialog dialog = new PrivacyOptionDialog(getContext(), item.value);
            dialog.showDialog();
            dialog.setOnDismissListener((dialogInterface) -> {
                item.value = dialog.value;
                adapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Sends op 1 to personalAuthTips; success and failure are both ignored, so nothing in the
     * dialog depends on the reply.
     */
    public void setPrivacyState() {
        DataApiService.INSTANCE.createApi(CoreHelperApi.class).personalAuthTips(new PersonalAuthTips.Request(1)).enqueue(new NetCallback<PersonalAuthTips.Response>() {
            @Override
            public void onSuccessful(Result<PersonalAuthTips.Response> result) {

            }

            @Override
            public void onFail(int errCode) {

            }
        });
    }
}
