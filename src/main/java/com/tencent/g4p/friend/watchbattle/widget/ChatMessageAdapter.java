/*
 * Renders chat messages as single text rows. Each row is either a system tip prefixed by a rounded
 * tag, or a sender line made of the name, a full-width colon and the message text. convert picks
 * the row kind from f_type, first rewriting some self-sent invite messages to type 56 so they take
 * the system path. System content is built by buildContent, and sender names come from
 * getSenderName with its contact and role fallbacks. The tag, the name color span and the spacing
 * are created once per adapter and shared by all rows.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.moment.common.RoundedBackgroundSpan;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class ChatMessageAdapter extends BaseQuickAdapter<MsgInfo, BaseViewHolder> {

    private final Context context;
    /**
     * Link color handed to MsgHelper for system tip content; it is resolved once here rather than
     * on every bind.
     */
    private final int brandColor;
    /**
     * One span instance reused on every sender row to dim the name and colon; it is set on each
     * row's newly built text.
     */
    private final ForegroundColorSpan nameSpan;
    private final int nameSpacing;

    /**
     * Built by getSystemTag on the first system row and reused for every later one; null until
     * then.
     */
    private SpannableStringBuilder cachedTag;
    /**
     * Zero means the layout's own background is kept; any positive resource id replaces it on
     * every bind.
     */
    private int contentBackgroundRes;

    public ChatMessageAdapter(Context context) {
        super(R.layout.item_teamate_chat_text_layout);
        this.context = context;

        this.brandColor = context.getResources().getColor(R.color.CgBrand_600);
        this.nameSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.White_A65));
        this.nameSpacing = context.getResources().getDimensionPixelOffset(R.dimen.D1);
    }

    private SpannableStringBuilder buildSystemTag() {
        RoundedBackgroundSpan.Options options = new RoundedBackgroundSpan.Options()
                .setBackgroundColor(ContextCompat.getColor(context, R.color.White_A20))
                .setTextColor(ContextCompat.getColor(context, R.color.White))
                .setBorderColor(ContextCompat.getColor(context, R.color.White_A20))
                .setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.D4))
                .setBtPadding(context.getResources().getDimensionPixelOffset(R.dimen.D4))
                .setLrPadding(context.getResources().getDimensionPixelOffset(R.dimen.D3))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.t7));
        RoundedBackgroundSpan span = new RoundedBackgroundSpan(options);
        SpannableStringBuilder tag = new SpannableStringBuilder();
        tag.append(context.getString(R.string.chat_system_tag));
        tag.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tag;
    }

    /**
     * Tries the message's own role name, then the contact list, then the role list, both keyed by
     * f_fromRoleId. A hit is written back into the item, so later binds of the same message skip
     * the lookups. With no match it returns an empty string, and the row then starts with the bare
     * colon.
     */
    private String getSenderName(MsgInfo item) {
        if (!TextUtils.isEmpty(item.f_fromRoleName)) {
            return item.f_fromRoleName;
        }

        Contact contact = ContactManager.getInstance().getContact(item.f_fromRoleId);
        if (contact != null && !TextUtils.isEmpty(contact.f_roleName)) {
            item.f_fromRoleName = contact.f_roleName;
            return item.f_fromRoleName;
        }

        Role role = RoleManager.getInstance().getRoleByRoleId(item.f_fromRoleId);
        if (role != null && !TextUtils.isEmpty(role.f_roleName)) {
            item.f_fromRoleName = role.f_roleName;
            return item.f_fromRoleName;
        }

        return "";
    }

    /**
     * The type check wins over the notification flag; both special cases color links with
     * brandColor, and any other message falls back to its raw f_content.
     */
    private CharSequence buildContent(MsgInfo item) {
        if (item.f_type == 56) {
            return MsgHelper.parseCommonSystemTipLink(item, mContext, brandColor);
        } else if ("checkNotification".equals(item.f_emojiLinks)) {
            return MsgHelper.getNotificationTips(item.f_content, mContext, brandColor);
        }
        return item.f_content;
    }

    private SpannableStringBuilder getSystemTag() {
        if (cachedTag == null) {
            cachedTag = buildSystemTag();
        }
        return cachedTag;
    }

    /**
     * Requires the adapter's context to be a FragmentActivity, because the dialog is shown through
     * its support fragment manager; the tap dismisses the dialog before calling the resend.
     */
    private void showResendDialog(MsgInfo item) {
        CustomDialogFragment sendFail = new CustomDialogFragment();
        sendFail.setTitleVisibility(View.GONE);
        sendFail.setRightButtonText(context.getString(R.string.chat_resend));
        sendFail.setRightButtonTextColorId(R.color.CgLink_600);
        sendFail.setContent(context.getString(R.string.chat_inquire_resend));
        sendFail.setRightOnClickListener(v -> {
            sendFail.dismiss();
            ChatModel.reSendTextMsg(item);
        });
        sendFail.show(((FragmentActivity) context).getSupportFragmentManager(), "send_text_again");
    }

    private boolean isSystemMessage(MsgInfo item) {
        return item.f_type == 6 || item.f_type == 56;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgInfo item) {
        // Rows are recycled, so the error icon and the row click are reset first; otherwise a
        // failed message's icon and resend tap would carry over to the next message bound into the
        // same view.
        helper.setGone(R.id.error, false);
        helper.setOnClickListener(R.id.item_layout, null);

        TextView content = helper.getView(R.id.content);
        // Needed for clickable spans in parsed system tips to react to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        if (contentBackgroundRes > 0) {
            helper.setBackgroundRes(R.id.content, contentBackgroundRes);
        }

        // These rewrites change the MsgInfo itself, so the message stays a system row on every
        // later bind and wherever else the same object is read.
        if (ChatUtil.isSelfTeamInviteMsg(item)) {
            item.f_type = 56;
            item.f_content = context.getString(R.string.chat_game_team_invite_right);
        } else if (ChatUtil.isSelfFollowBackInviteMsg(item)) {
            item.f_type = 56;
        }

        if (isSystemMessage(item)) {
            helper.setTextColor(R.id.content, context.getResources().getColor(R.color.White_A65));
            SpannableStringBuilder tag = getSystemTag();

            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(tag).append(" ").append(buildContent(item));
            helper.setText(R.id.content, sb);
        } else {
            helper.setTextColor(R.id.content, context.getResources().getColor(R.color.White));

            String name = getSenderName(item);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(name).append("：");
            // The span covers only the name and colon, e.g. "Ann：" spans 0 to 4; exclusive ends
            // keep the message text appended next in the row's default color.
            sb.setSpan(nameSpan, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(ChatUtil.getMsgText(item, nameSpacing, nameSpacing));
            helper.setText(R.id.content, sb);

            // status 2: sending failed, tap to resend
            if (item.f_status == 2) {
                helper.setGone(R.id.error, true);
                helper.setOnClickListener(R.id.item_layout, view -> showResendDialog(item));
            }
        }
    }

    /**
     * Affects only rows bound afterwards, since nothing here triggers a rebind; passing 0 stops
     * further overrides but does not undo backgrounds already applied.
     */
    public void setContentBackground(int backgroundRes) {
        this.contentBackgroundRes = backgroundRes;
    }
}
