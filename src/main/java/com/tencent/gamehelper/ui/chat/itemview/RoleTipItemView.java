/*
 * Shows a system tip about a role, with the role name as an underlined, tappable label in front of
 * the message text. updateViewData reads userId, roleId, roleName, vest and jumpType from the
 * message's JSON data. It stores a CommonHeaderItem built from them as the name view's tag and
 * attaches mRoleClickListener. A tap then reads that tag back and passes it with the host Activity
 * to ComAvatarViewGroup.clickAvatar.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import org.json.JSONObject;

public class RoleTipItemView extends ChatItemView {

    private TextView mMsg;
    private TextView mRoleName;

    public RoleTipItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.roletip_msg;
    }

    @Override
    protected void initView() {
        mMsg = (TextView) findViewById(R.id.message);
        mRoleName = (TextView) findViewById(R.id.rolenametip);
    }

    @Override
    protected void updateViewData() {
        if (null == mChatItem) {
            return;
        }

        MsgInfo msg = mChatItem.mMsg;
        if (null == msg) {
            return;
        }

        // The name is cleared first so a recycled view shows no stale name when f_data fails to
        // parse; in that case hasUser stays false.
        boolean hasUser = false;
        mRoleName.setText("");
        try {
            JSONObject jsonObject = new JSONObject(msg.f_data);
            JSONObject roleId = jsonObject;
            long userId = DataUtil.accurateOptLong(roleId, "userId");
            // A missing roleId falls back to -1 and roleName to empty; optInt gives 0 for a
            // missing vest or jumpType.
            long objId = DataUtil.accurateOptLong(roleId, "roleId", -1L);
            String objName = roleId.optString("roleName", "");
            int vest = roleId.optInt("vest");
            int jumpType = roleId.optInt("jumpType");
            CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(userId, objId, vest, jumpType);
            mRoleName.setText(objName + "");
            // The underline flag is ORed into the paint's existing flags instead of replacing
            // them.
            mRoleName.getPaint().setFlags(mRoleName.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mRoleName.setTag(R.id.role_id, commonHeaderItem);
            mRoleName.setOnClickListener(mRoleClickListener);
            hasUser = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        int emojiHeight = DeviceUtils.dp2px(getContext(), 15);
        // Two spaces are prefixed only when the role name came from parsed data; emoji are drawn
        // 15 dp high.
        CharSequence content = EmojiUtil.generateChatEmojiCharSequence(
                (hasUser ? "  " : "") + msg.f_content + "",
                msg.f_emojiLinks,
                emojiHeight,
                emojiHeight);

        mMsg.setText(content);
    }

    public View.OnClickListener mRoleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be a CommonHeaderItem and the view must resolve to an Activity;
            // otherwise the tap does nothing.
            if (null != v.getTag(R.id.role_id)) {
                if (v.getTag(R.id.role_id) instanceof CommonHeaderItem) {
                    CommonHeaderItem item = (CommonHeaderItem) v.getTag(R.id.role_id);
                    Activity activity = Util.getActivityFromView(v);
                    if (null != activity) {
                        ComAvatarViewGroup.clickAvatar(activity, item);
                    }
                }
            }
        }
    };
}
