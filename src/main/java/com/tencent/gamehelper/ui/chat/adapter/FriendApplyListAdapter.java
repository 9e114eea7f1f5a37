/*
 * Shows pending friend applications in a RecyclerView and forwards each row's block, ignore and
 * accept taps to a listener that the host sets. The host fills the list with setDataList and drops
 * a handled entry with removeItem. onBindViewHolder fills a recycled ViewHolder in two steps:
 * bindData sets the avatar, charm, account-type icon, role, division, message, play-mode tags and
 * time/source text, and bindButtons wires the three buttons. Every optional section sets its
 * visibility in both branches, because a recycled holder still shows whatever the previous row
 * left on it.
 */
package com.tencent.gamehelper.ui.chat.adapter;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.chat.model.other.FriendApplyInfo;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyListAdapter extends RecyclerView.Adapter<FriendApplyListAdapter.ViewHolder> {

    /**
     * Each callback receives the FriendApplyInfo bound to the row whose control was tapped.
     */
    public interface IAdapterListener {
        void onAvatarClick(FriendApplyInfo info);
        void onBlock(FriendApplyInfo info);
        void onIgnore(FriendApplyInfo info);
        void onAccept(FriendApplyInfo info);
    }

    private final Context mContext;
    /**
     * The adapter owns this list; callers replace its contents through setDataList rather than
     * sharing their own list.
     */
    private final List<FriendApplyInfo> mDataList = new ArrayList<>();
    private IAdapterListener mListener;




    public FriendApplyListAdapter(Context context) {
        this.mContext = context;
    }

    public void setListener(IAdapterListener listener) {
        mListener = listener;
    }

    /**
     * A null list clears the adapter. The whole data set is reported changed, so every visible row
     * rebinds.
     */
    public void setDataList(List<FriendApplyInfo> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy. Changes made through it are not reported to the
     * RecyclerView until the next notify call.
     */
    public List<FriendApplyInfo> getDataList() {
        return mDataList;
    }

    /**
     * indexOf matches with equals and removes only the first match. An item not in the list does
     * nothing. notifyItemRemoved lets the RecyclerView animate that single row away instead of
     * rebinding all rows.
     */
    public void removeItem(FriendApplyInfo info) {
        int pos = mDataList.indexOf(info);
        if (pos >= 0) {
            mDataList.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friend_applylist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FriendApplyInfo info = mDataList.get(position);
        bindData(holder, info);
        bindButtons(holder, info);
    }

    private void bindData(ViewHolder holder, FriendApplyInfo info) {
        // 头像
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.userId = info.userId;
        headerItem.avatar = info.icon;
        headerItem.isValidStr = "对方未注册营地";
        headerItem.isAvatarClickable = true;

        holder.avatarView.updateView(mContext, headerItem);
        holder.avatarView.setCheckLogout(true);
        holder.avatarView.showHeaderView(info.icon);

        // 营地名
        holder.tvCampName.setText(info.name);

        // 魅力
        if (info.charmLevel > 0) {
            holder.ivCharmIcon.setVisibility(View.VISIBLE);
            holder.tvCharmLevel.setVisibility(View.VISIBLE);
            holder.tvCharmLevel.setText(String.valueOf(info.charmLevel));
            // 文字渐变
            holder.tvCharmLevel.post(() -> {
                int h = holder.tvCharmLevel.getHeight();
                if (h > 0) {
                    LinearGradient gradient = new LinearGradient(0, 0, 0, h,
                            0xFFFFFFFF, 0xFFFFBA00, Shader.TileMode.CLAMP);
                    holder.tvCharmLevel.getPaint().setShader(gradient);
                    holder.tvCharmLevel.invalidate();
                }
            });
            holder.tvCharmValue.setVisibility(View.VISIBLE);
            holder.tvCharmValue.setText(String.valueOf(info.charm));
        } else {
            holder.ivCharmIcon.setVisibility(View.GONE);
            holder.tvCharmLevel.setVisibility(View.GONE);
            holder.tvCharmValue.setVisibility(View.GONE);
        }

        // uinType 图标
        if (info.uinType == 1) {
            holder.ivUinType.setVisibility(View.VISIBLE);
            holder.ivUinType.setImageResource(R.drawable.cg_social_qq_12);
        } else if (info.uinType == 2) {
            holder.ivUinType.setVisibility(View.VISIBLE);
            holder.ivUinType.setImageResource(R.drawable.cg_social_wechat_12);
        } else {
            holder.ivUinType.setVisibility(View.GONE);
        }

        // 游戏角色名
        holder.tvGameName.setText(info.roleName);

        // 大区
        if (!TextUtils.isEmpty(info.roleDivDesc)) {
            holder.tvDivision.setVisibility(View.VISIBLE);
            holder.tvDivision.setText(info.roleDivDesc);
        } else {
            holder.tvDivision.setVisibility(View.GONE);
        }

        // 申请留言
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("申请留言：");
        ssb.setSpan(new ForegroundColorSpan(0x7300050A), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String msg = info.getDisplayMsg();
        int msgStart = ssb.length();
        ssb.append(msg);
        ssb.setSpan(new ForegroundColorSpan(0xD900050A), msgStart, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvApplyMsg.setText(ssb);

        // 玩法模式
        holder.llPlayModes.removeAllViews();
        if (info.playModeList != null && !info.playModeList.isEmpty()) {
            holder.llPlayModes.setVisibility(View.VISIBLE);
            for (String mode : info.playModeList) {
                holder.llPlayModes.addView(createModeTag(mode));
            }
        } else {
            holder.llPlayModes.setVisibility(View.GONE);
        }

        // 时间和来源
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(info.applyTimeDesc)) {
            sb.append(info.applyTimeDesc);
        }
        String source = info.getSourceDesc();
        if (!TextUtils.isEmpty(source)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(source);
        }
        holder.tvTimeSource.setText(sb.toString());
    }

    /**
     * The listeners are replaced on every bind and capture the current info, so a recycled holder
     * reports the right row. mListener is read at click time, so the listener can be set after
     * binding.
     */
    private void bindButtons(ViewHolder holder, FriendApplyInfo info) {
        holder.btnBlock.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBlock(info);
            }
        });
        holder.btnIgnore.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onIgnore(info);
            }
        });
        holder.btnAccept.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAccept(info);
            }
        });
    }

    /**
     * Builds a 20dp-tall tag with a rounded tinted background, 6dp horizontal and 1dp vertical
     * padding, and a 4dp end margin that spaces it from the next tag.
     */
    private TextView createModeTag(String mode) {
        TextView tv = new TextView(mContext);
        tv.setText(mode);
        tv.setTextSize(12f);
        tv.setTextColor(0x7300050A);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x0F00050A);
        bg.setCornerRadius(DeviceUtils.dp2px(mContext, 2));
        tv.setBackground(bg);
        int padH = DeviceUtils.dp2px(mContext, 6);
        int padV = DeviceUtils.dp2px(mContext, 1);
        tv.setPadding(padH, padV, padH, padV);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dp2px(mContext, 20));
        params.setMarginEnd(DeviceUtils.dp2px(mContext, 4));
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Looks up every child view once per inflated row, so binding never repeats findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ComAvatarViewGroup avatarView;
        TextView tvCampName;
        ImageView ivCharmIcon;
        TextView tvCharmLevel;
        TextView tvCharmValue;
        ImageView ivUinType;
        TextView tvGameName;
        TextView tvDivision;
        TextView tvApplyMsg;
        LinearLayout llPlayModes;
        TextView tvTimeSource;
        TextView btnBlock;
        TextView btnIgnore;
        TextView btnAccept;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_view);
            tvCampName = itemView.findViewById(R.id.tv_camp_name);
            ivCharmIcon = itemView.findViewById(R.id.iv_charm_icon);
            tvCharmLevel = itemView.findViewById(R.id.tv_charm_level);
            tvCharmValue = itemView.findViewById(R.id.tv_charm_value);
            ivUinType = itemView.findViewById(R.id.iv_uin_type);
            tvGameName = itemView.findViewById(R.id.tv_game_name);
            tvDivision = itemView.findViewById(R.id.tv_division);
            tvApplyMsg = itemView.findViewById(R.id.tv_apply_msg);
            llPlayModes = itemView.findViewById(R.id.ll_play_modes);
            tvTimeSource = itemView.findViewById(R.id.tv_time_source);
            btnBlock = itemView.findViewById(R.id.btn_block);
            btnIgnore = itemView.findViewById(R.id.btn_ignore);
            btnAccept = itemView.findViewById(R.id.btn_accept);
        }
    }
}
