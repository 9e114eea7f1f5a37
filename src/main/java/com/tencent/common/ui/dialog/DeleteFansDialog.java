package com.tencent.common.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CircleImageView;

/**
 * "Remove this fan?" center dialog: title, message and the two buttons of CommonCenterDialog,
 * with the fan's avatar and nickname above the message. setAvatar fills them in and shows it.
 */
public class DeleteFansDialog extends CommonCenterDialog {

    private final CircleImageView mAvatarView;
    private final TextView mNameView;

    private DeleteFansDialog(DialogConfig config, CircleImageView avatarView, TextView nameView) {
        super(config);
        mAvatarView = avatarView;
        mNameView = nameView;
    }

    /** Shows contact's avatar and nickname, then the dialog. */
    public void setAvatar(AppContact contact) {
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.f_avatar)) {
                GlideUtil.with(getContext()).load(contact.f_avatar).into(mAvatarView);
            }
            mNameView.setText(contact.f_nickname);
            mNameView.setVisibility(TextUtils.isEmpty(contact.f_nickname) ? View.GONE : View.VISIBLE);
        }
        showDialog();
    }

    public static class DeleteFansDialogBuilder {
        private final DialogConfig mConfig;

        public DeleteFansDialogBuilder(Context context) {
            mConfig = new DialogConfig(context);
        }

        public DeleteFansDialogBuilder setTitle(CharSequence title) {
            mConfig.title = title;
            return this;
        }

        public DeleteFansDialogBuilder setContent(CharSequence content) {
            if (content instanceof SpannableString) {
                mConfig.descSpan = (SpannableString) content;
            } else {
                mConfig.desc = content == null ? null : content.toString();
            }
            return this;
        }

        public DeleteFansDialogBuilder setButtonConfig(DialogButtonConfig config) {
            mConfig.btnConfig = config;
            return this;
        }

        public DeleteFansDialogBuilder setCancelable(boolean cancelable) {
            mConfig.cancelable = cancelable;
            return this;
        }

        public DeleteFansDialog create() {
            Context context = mConfig.context;
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
            LinearLayout header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            header.setGravity(Gravity.CENTER_HORIZONTAL);
            CircleImageView avatar = new CircleImageView(context);
            header.addView(avatar, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setTextColor(0xD9000000);
            name.setGravity(Gravity.CENTER);
            name.setVisibility(View.GONE);
            header.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mConfig.extraView = header;
            return new DeleteFansDialog(mConfig, avatar, name);
        }
    }
}
