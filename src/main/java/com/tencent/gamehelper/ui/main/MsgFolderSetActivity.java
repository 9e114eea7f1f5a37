/*
 * Settings screen with one switch row per message folder, each switch mirroring a per-user boolean
 * in ConfigManager. initData builds the folder list from getFolderList, binds FolderSettingAdapter
 * and fetches the stranger message box, rebinding the rows when the fetch ends. Each row stores
 * its config key prefix as the checkbox tag. The shared change listener reads that tag back,
 * appends the user id, writes the new value and posts ON_SESSION_FOLDER_DATA_CHANGE. The stranger
 * folder also pushes its setting to the server, and a failed push shows a toast and rebinds the
 * list.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.GetStrangerMessageBox;
import com.tencent.gamehelper.netscene.SetStrangerMessageBox;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgFolderSetActivity extends BaseActivity {

    ListView mListView;
    private List<Integer> mFolders = new ArrayList<>();
    private Role mCurRole;
    private BaseAdapter mAdapter = new FolderSettingAdapter();

    /**
     * The adapter handles folder ids 4 to 7, but only 4 is returned here, so the screen shows one
     * row.
     */
    public static List<Integer> getFolderList() {
        List<Integer> folders = new ArrayList<>();
        folders.add(4); // 陌生人消息
        return folders;
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_folder_set);
        initView();
        initData();
    }

    private void initView() {
        mListView = findViewById(R.id.listview);
    }

    private void initData() {
        mCurRole = AccountMgr.getInstance().getCurrentRole();
        mFolders.addAll(getFolderList());
        // With a single folder, the screen is titled after that folder.
        if (mFolders.size() == 1) {
            setTitle(getString(R.string.setting_stranger_folder));
        }
        mListView.setAdapter(mAdapter);
        GetStrangerMessageBox scene = new GetStrangerMessageBox();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject reqJson, Object responseObj) {
                // Skips the refresh when the response arrives after the activity is gone.
                if (isDestroyed_()) {
                    return;
                }
                // The adapter is notified on the UI thread, and the rows then reread their config
                // values in getView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private class FolderSettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFolders.size();
        }

        @Override
        public Object getItem(int position) {
            return mFolders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each field set below is set on every call for whichever folder
            // the row now shows.
            if (null == convertView) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_set, null);
            }

            TextView title = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.textview);
            CheckBox checkBox = (CheckBox) ViewHolder.findAndPutViewById(convertView, R.id.checkbox);
            AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
            // Without the user's own contact the id stays 0, so keys become e.g.
            // KEY_STRANGER_FOLDER0; with id 12345 the stranger key is KEY_STRANGER_FOLDER12345.
            long userId = 0;
            if (mySelfContact != null) {
                userId = mySelfContact.f_userId;
            }
            boolean checked;
            switch ((Integer) getItem(position)) {
                case 4:
                    title.setText(getString(R.string.setting_stranger_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_STRANGER_FOLDER" + userId);
                    // The tag keeps only the prefix; the listener appends the current user id when
                    // it writes.
                    checkBox.setTag("KEY_STRANGER_FOLDER");
                    break;
                case 5:
                    title.setText(getString(R.string.setting_battle_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_BATTLE_FOLDER" + userId);
                    checkBox.setTag("KEY_BATTLE_FOLDER");
                    break;
                case 6:
                    title.setText(getString(R.string.setting_live_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_LIVE_FOLDER" + userId);
                    checkBox.setTag("KEY_LIVE_FOLDER");
                    break;
                case 7:
                    title.setText(getString(R.string.setting_self_group_folder));
                    checked = ConfigManager.getInstance().getBooleanConfig("KEY_SELF_GROUP_FOLDER" + userId);
                    checkBox.setTag("KEY_SELF_GROUP_FOLDER");
                    break;
                // Ids outside 4 to 7 show unchecked, with the title text and tag left as the row
                // last had them.
                default:
                    checked = false;
            }
            // Detaching the listener first keeps setChecked during binding from firing
            // onCheckedChanged, which would write config and call the server.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
            return convertView;
        }

        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Object obj = buttonView.getTag();
                // Views without a String tag are ignored.
                if (null == obj || !(obj instanceof String)) {
                    return;
                }
                String key = (String) obj;
                AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
                long userId = 0;
                if (mySelfContact != null) {
                    userId = mySelfContact.f_userId;
                }
                // The local value is stored and the change event posted before the server call,
                // whatever that call's result.
                ConfigManager.getInstance().putBooleanConfig(key + userId, isChecked);
                EventCenter.getInstance().postEvent(EventId.ON_SESSION_FOLDER_DATA_CHANGE, null);
                if ("KEY_STRANGER_FOLDER".equals(key)) {
                    // Checked sends 1, unchecked sends 0.
                    SetStrangerMessageBox setStrangerMessageBox = new SetStrangerMessageBox(isChecked ? 1 : 0);
                    setStrangerMessageBox.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject reqJson, Object responseObj) {
                            if (isDestroyed_()) {
                                return;
                            }
                            // Any nonzero error type or code counts as failure; success needs no
                            // action because the value is already stored.
                            if (errType != 0 || errCode != 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TGTToast.showToast("设置失败！");
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                    SceneCenter.getInstance().doScene(setStrangerMessageBox);
                }
            }
        };
    }

}
