/*
 * Shows the list of permissions the user should set up, plus a button that starts automatic
 * setting. onCreate reads the request code from the hosting activity's intent. onCreateView fills
 * a ListView with the rows from getPermissionInfo and wires the auto setting button to hand that
 * request code to AccessibilityHelper. PermissionListAdapter draws each row into a
 * PermissionViewHolder and picks the row's icon from its type.
 */
package com.tencent.gamehelper.ui.auxiliary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.game.pluginmanager.accessibility.v2.AccessibilityHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.List;

/**
 * Lists the permissions to set up and offers automatic setting.
 */
public class PermissionSettingGuidActivityFragment extends BaseContentFragment {

    private View mContainerView;
    private ListView mListView;
    private int mReqCode;

    private PermissionListAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Defaults to 0 when the activity was started without this extra, for example not through
        // PermissionSettingGuidActivity.launch.
        mReqCode = intent.getIntExtra(PermissionSettingGuidActivity.REQ_CODE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment machinery adds the returned view to the
        // container itself.
        mContainerView = inflater.inflate(AppResources.layout.fragment_permission_setting_guid, container, false);
        mListView = (ListView) mContainerView.findViewById(AppResources.id.permission_list);

        mAdapter = new PermissionListAdapter(getActivity());
        // The list is set once, when the view is built; updateView does not refresh it.
        mAdapter.setList(getPermissionInfo());
        mListView.setAdapter(mAdapter);

        mContainerView.findViewById(AppResources.id.auto_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the request code read in onCreate, so onCreate must have run before any
                // click.
                AccessibilityHelper.startAutoSetting(getActivity(), mReqCode);
            }
        });
        return mContainerView;
    }

    @Override
    public void updateView() {

    }

    /**
     * Protected so a subclass can supply a different list; this one returns whatever a new
     * PermissionAdapter builds on each call.
     */
    protected List<PermissionInfo> getPermissionInfo() {
        PermissionAdapter adapter = new PermissionAdapter();
        return adapter.getPermissions();
    }

    public static class PermissionListAdapter extends BaseListAdapter<PermissionViewHolder, PermissionInfo> {

        public PermissionListAdapter(Context context) {
            super(context);
        }

        @Override
        public void refreshItemViewWithData(PermissionViewHolder holder, PermissionInfo data, int position) {
            holder.perm_icon.setImageResource(getResId(data));
            holder.perm_title.setText(data.title);

            CharSequence desc = data.desc;
            // Parsing happens when either AccessibilityHelper flag is on; otherwise any tags in
            // desc would show as literal text.
            if (AccessibilityHelper.isHtmlDescEnabled() || AccessibilityHelper.isRomCompat()) {
                desc = Html.fromHtml(data.desc);
            }
            holder.perm_desc.setText(desc);

            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            };
            holder.app_layout.setOnClickListener(l);
        }

        /**
         * Maps the row type to an icon and falls back to ic_against: TYPE_NOTIFICATION (5) and any
         * type outside 1 to 4, such as 0, keep that default.
         */
        private int getResId(PermissionInfo data) {

            int resId = AppResources.drawable.ic_against;
            switch (data.type) {
                case PermissionInfo.TYPE_BIND_START:
                    resId = AppResources.drawable.ic_bind_start;
                    break;
                case PermissionInfo.TYPE_AUTO_START:
                    resId = AppResources.drawable.ic_auto_start;
                    break;
                case PermissionInfo.TYPE_FLOATING_WINDOW:
                    resId = AppResources.drawable.ic_float_window;
                    break;
                case PermissionInfo.TYPE_PHONE:
                    resId = AppResources.drawable.ic_shield_call;
                    break;
                case PermissionInfo.TYPE_NOTIFICATION:
                    break;
            }

            return resId;
        }
    }

    /**
     * The generated _ViewBinding class fills these public fields with the row views, looked up by
     * the same ids.
     */
    public static class PermissionViewHolder extends BaseViewHolder {

        @BindView(AppResources.id.app_layout)
        public ViewGroup app_layout;
        @BindView(AppResources.id.perm_icon)
        public CircleImageView perm_icon;
        @BindView(AppResources.id.perm_title)
        public TextView perm_title;
        @BindView(AppResources.id.perm_desc)
        public TextView perm_desc;

        @Override
        public int getLayoutId() {
            return AppResources.layout.list_item_permission_info;
        }
    }

    /**
     * One row of the permission list; getResId chooses its icon from type, using one of the TYPE_
     * constants below.
     */
    public static class PermissionInfo {

        public String title;
        public String desc;
        public int resId;

        public int type;

        /**
         * 悬浮窗权限
         */
        public static final int TYPE_FLOATING_WINDOW = 0x03;
        /**
         * 自启动
         */
        public static final int TYPE_AUTO_START = 0x02;
        /**
         * 绑定启动设置
         */
        public static final int TYPE_BIND_START = 0X01;
        /**
         * 屏蔽来电
         */
        public static final int TYPE_PHONE = 0X04;

        public static final int TYPE_NOTIFICATION = 0X05;
    }

    /**
     * String keys for function kinds, kept apart from the int row types in PermissionInfo.
     */
    public static class FuncType {

        public static final String TYPE_CAP = "cap";

        public static final String TYPE_AGAINST = "against";

        public static final String TYPE_PHONE = "phone";

        public static final String TYPE_SMS = "sms";

        public static final String TYPE_PLAYER_INFO = "player_info";

        public static final String TYPE_NOTIFICATION = "notification";
    }


}
