/*
 * Shows a dimmed full-screen popup that lists the user's roles and marks the current one. The
 * constructor builds the whole window, but it returns early when the role list is empty and leaves
 * the window null, in which case show and hide do nothing. Choosing a row first passes the click
 * to the caller's listener and then dismisses the popup. Tapping the backdrop or the close button
 * also dismisses it, and the caller's dismiss listener runs each time.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.CollectionUtils;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Contact;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RoleChangePopuView {
    private static final String TAG = "roletag|" + RoleChangePopuView.class.getSimpleName();
    private Context mContext;
    private PopupWindow mPromptWindow;
    private ListView mListView;
    private View mParentView;
    private RoleListAdapter mSectionListAdapter;
    private AdapterView.OnItemClickListener mItemClickListener;
    private PopupWindow.OnDismissListener onDismissListener;
    /**
     * -1 means no current role, and no row gets the check mark.
     */
    private long mCurrentRoleId = -1;

    public RoleChangePopuView(Context context, View parentView, long currentRoleId, List<Contact> roles, AdapterView.OnItemClickListener itemClickListener, PopupWindow.OnDismissListener listDimiss) {
        // 防止数据源为空时弹出弹窗
        if (CollectionUtils.isEmpty(roles)) {
            a.d(TAG, "roles is empty");
            return;
        }
        a.a(TAG, "role popu window, role size=" + roles.size());
        mContext = context;
        mParentView = parentView;
        mCurrentRoleId = currentRoleId;
        mItemClickListener = itemClickListener;
        // Must be assigned before addContentView, which reads it when installing the dismiss
        // listener on the window.
        onDismissListener = listDimiss;

        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_role_change_pop, null);
        addContentView(context, rootView);

        initViews(rootView, roles);
    }

    /**
     * 初始化按钮背景图窗口
     */
    private void addContentView(Context context, View rootView) {
        // Wraps the role list in a full-screen container with a semi-transparent black background,
        // and pins the list to the bottom with a 60 dp margin. Any tap on the container outside
        // the list dismisses the popup.
        RelativeLayout sectionBgView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.popup_dnf_equip, null);
        sectionBgView.setBackgroundColor(0x4d000000);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtil.dip2px(GameTools.getInstance().getContext(), 60);
        sectionBgView.addView(rootView, layoutParams);
        sectionBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        mPromptWindow = new PopupWindow(sectionBgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPromptWindow.setOutsideTouchable(true);
        mPromptWindow.setTouchable(true);
        // Gives the window a background drawable, which PopupWindow needs on older platform
        // versions to react to outside touches.
        mPromptWindow.setBackgroundDrawable(new BitmapDrawable());
        mPromptWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * 初始化控件
     */
    private void initViews(View rootView, List<Contact> roles) {
        mListView = (ListView) rootView.findViewById(R.id.role_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The caller's listener is optional; the popup closes after a row tap either way.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(adapterView, view, i, l);
                }
                hide();
            }
        });

        // The adapter copies the role list, so later changes to the caller's list do not appear in
        // the popup.
        mSectionListAdapter = new RoleListAdapter(roles);
        mListView.setAdapter(mSectionListAdapter);

        ImageView button = (ImageView) rootView.findViewById(R.id.iv_change_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    public void hide() {
        if (mPromptWindow != null) {
            mPromptWindow.dismiss();
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (mPromptWindow != null) {
            // The window is as large as the screen and is placed centred over the parent view's
            // window; the parent view serves only to find that window.
            mPromptWindow.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Binds each Contact to a row showing its name, online status, role tags and a current-role
     * marker. Row ids are simply positions.
     */
    class RoleListAdapter extends BaseAdapter {
        private List<Contact> list = new ArrayList<>();

        public RoleListAdapter(List<Contact> roles) {
            list.clear();
            if (roles != null) {
                list.addAll(roles);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflated rows are reused, so every view in the row is reset below instead of relying
            // on its inflated defaults.
            if (view == null)
                view = LayoutInflater.from(mContext).inflate(R.layout.chat_role_change_listview_role_item, null);

            Contact contact = list.get(i);

            TextView textView = (TextView) view.findViewById(R.id.tv_role_name);
            textView.setText(contact.f_roleName);

            TextView statusView = (TextView) view.findViewById(R.id.status);
            int status = contact.f_onlineStatus;
            // Only status 0 uses colour c4, and every other status uses c10. Statuses 1, 3 and 4
            // have their own labels, and any other value, including 2, falls back to the last
            // label.
            if (status == 0) { // 离线
                statusView.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c4));
                statusView.setText("\u79bb\u7ebf");
            } else if (status == 1) { //社区在线
                statusView.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
                statusView.setText("\u793e\u533a\u5728\u7ebf");
            } else if (status == 3) { //游戏在线 支持游戏内对话
                statusView.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
                statusView.setText("\u6e38\u620f\u5728\u7ebf \u652f\u6301\u6e38\u620f\u5185\u5bf9\u8bdd");
            } else if (status == 4) { //游戏中
                statusView.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
                statusView.setText("\u6e38\u620f\u4e2d");
            } else { //其他状态都为在线
                statusView.setTextColor(GameTools.getInstance().getContext().getResources().getColor(R.color.c10));
                statusView.setText("\u5728\u7ebf");
            }

            LinearLayout roletextLayout = (LinearLayout) view.findViewById(R.id.roletext);
            // Cleared first so a recycled row does not keep tag views from the previous contact.
            roletextLayout.removeAllViews();
            try {
                // f_roleText is expected to be a JSON array of strings, with one tag view per
                // element. If it is null or not valid JSON, the exception is swallowed and the row
                // shows no tags.
                JSONArray array = new JSONArray(contact.f_roleText);
                for (int j = 0; j < array.length(); j++) {
                    String s = array.optString(j, "");
                    View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.roletext_item, null);
                    TextView textView1 = (TextView) itemView.findViewById(R.id.tv_role_area);
                    ImageView gapView = (ImageView) itemView.findViewById(R.id.gap);
                    textView1.setText(s);

                    // Shows a divider after every tag but the last: with three tags, dividers
                    // follow the first two and the third has none.
                    if (j < (array.length() - 1)) {
                        gapView.setVisibility(View.VISIBLE);
                    } else {
                        gapView.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    roletextLayout.addView(itemView, layoutParams);
                }
            } catch (Exception e) {
            }

            ImageView rightView = (ImageView) view.findViewById(R.id.iv_role_right);
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or
            // not they are the current role.
            if (contact.f_roleId == mCurrentRoleId && mCurrentRoleId != -1) {
                rightView.setVisibility(View.VISIBLE);
            } else {
                rightView.setVisibility(View.INVISIBLE);
            }

            // Stores the contact on the row under R.id.contact, so click handlers can read it from
            // the clicked view.
            view.setTag(R.id.contact, contact);

            return view;
        }
    }
}
