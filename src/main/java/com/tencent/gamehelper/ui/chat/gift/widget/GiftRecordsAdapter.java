/*
 * Shows a list of gift records in a RecyclerView, with an optional "no more" footer row after the
 * last record. Callers pass in the list with setData and switch the footer with setFooterVisible;
 * both refresh the whole list. getItemCount and getItemViewType decide which positions are records
 * and which is the footer. onCreateViewHolder and onBindViewHolder then inflate and fill the
 * matching holder. Row taps and status-tag taps are passed to listeners that can be set at any
 * time, because they are read only when a click happens.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送礼物记录列表 Adapter（RecyclerView）。
 * 支持 footer 项。
 */
public class GiftRecordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_RECORD = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * Holds the list reference given to setData, not a copy, so getData returns that same list and
     * callers' changes to it show here.
     */
    private List<GiftRecordItem> mData = new ArrayList<>();
    private boolean mFooterVisible;

    private OnRowClickListener mOnRowClickListener;
    private OnActionClickListener mOnActionClickListener;

    public interface OnRowClickListener {
        void onRowClick(int position, GiftRecordItem item);
    }

    public interface OnActionClickListener {
        void onActionClick(int position, GiftRecordItem item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nomore_empty_foot, parent, false);
            return new FooterViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gift_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind, so they return before the record cast, which would
        // otherwise throw for a FooterViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }

        RecordViewHolder rvh = (RecordViewHolder) holder;
        // Position is below mData.size() here, because the only position past the data is the
        // footer, which returned above.
        GiftRecordItem item = mData.get(position);
        final Context context = rvh.itemView.getContext();

        // 头像（ComAvatarViewGroup）
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.userId = item.otherUserId;
        headerItem.avatar = item.otherAvatar;
        headerItem.sex = item.otherSex;
        headerItem.isAvatarClickable = true;
        rvh.avatarViewGroup.updateView(context, headerItem);

        // 对方昵称
        rvh.tvNickname.setText(item.otherNickname != null ? item.otherNickname : "");

        // 描述文案
        rvh.tvDesc.setText(buildDescText(context, item));

        // 时间
        rvh.tvTime.setText(item.formattedTime != null ? item.formattedTime : "");

        // 礼物图标
        if (item.giftIconUrl != null && !item.giftIconUrl.isEmpty()) {
            ((RequestBuilder) GlideUtil.with(context).load(item.giftIconUrl)
                    .skipMemoryCache(true))
                    .into(rvh.ivGiftIcon);
        } else {
            // Holders are recycled, so the old icon and any pending load must be cleared;
            // otherwise a row without an icon could show the previous row's image.
            GlideUtil.with(context).clear(rvh.ivGiftIcon);
            rvh.ivGiftIcon.setImageDrawable(null);
        }

        // 状态标签 / 操作按钮
        if (item.recordType == 2) {
            // Only recordType 2 shows the tag; status 1 picks the done image and any other status
            // picks the view image.
            rvh.ivStatusTag.setVisibility(View.VISIBLE);
            if (item.status == 1) {
                // 已完成
                rvh.ivStatusTag.setImageResource(R.drawable.cg_gift_tag_done);
            } else {
                // 显示"查看"
                rvh.ivStatusTag.setImageResource(R.drawable.cg_gift_tag_view);
            }
            rvh.ivStatusTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnActionClickListener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // it still points to the right item after the list changes; NO_POSITION
                        // means the holder is no longer tied to a data position.
                        int pos = rvh.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mOnActionClickListener.onActionClick(pos, mData.get(pos));
                        }
                    }
                }
            });
        } else {
            rvh.ivStatusTag.setVisibility(View.GONE);
            // The listener is removed on recycled holders so a hidden tag keeps no handler from an
            // earlier type-2 row.
            rvh.ivStatusTag.setOnClickListener(null);
        }

        // 整行点击
        rvh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRowClickListener != null) {
                    int pos = rvh.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        mOnRowClickListener.onRowClick(pos, mData.get(pos));
                    }
                }
            }
        });
    }

    private CharSequence buildDescText(Context context, GiftRecordItem item) {
        String giftName = item.giftName != null ? item.giftName : "";
        String prefix;

        // Builds the prefix from recordType and quantity; an unknown type gives an empty
        // description with no gift name.
        switch (item.recordType) {
            case 0: // 送出
                prefix = "您大手一挥，送了 ta " + item.quantity + "个 ";
                break;
            case 1: // 接收
                prefix = "送了您 " + item.quantity + "个 ";
                break;
            case 2: // 索要
                prefix = "向您索要 " + item.quantity + "个 ";
                break;
            default:
                return "";
        }

        // Example: with type 1, quantity 3 and gift name "玫瑰", the text is "送了您 3个 玫瑰". The span
        // then runs from prefix.length() to the end, so only the gift name is coloured.
        SpannableString ss = new SpannableString(prefix + giftName);
        // With an empty name, the span would cover no characters, so it is skipped.
        if (!giftName.isEmpty()) {
            ss.setSpan(new ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.Black_A85)),
                    prefix.length(), ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Override
    public int getItemCount() {
        // Example: 5 records with the footer on gives a count of 6, and position 5 is the footer.
        return mData.size() + (mFooterVisible ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer exists only when it is visible, and it always sits at index mData.size(), one
        // past the last record.
        if (mFooterVisible && position == mData.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_RECORD;
    }

    // ==================== 数据操作 ====================

    public void setData(List<GiftRecordItem> data) {
        // A null list becomes a new empty list, so getItemCount and getData never meet null.
        mData = (data != null) ? data : new ArrayList<GiftRecordItem>();
        notifyDataSetChanged();
    }

    public void setFooterVisible(boolean visible) {
        // An unchanged value returns early, which avoids a needless full refresh.
        if (mFooterVisible == visible) return;
        mFooterVisible = visible;
        // The item count changes by one, so the full refresh is needed to add or remove the footer
        // row.
        notifyDataSetChanged();
    }

    public List<GiftRecordItem> getData() {
        return mData;
    }

    // ==================== 点击回调注入 ====================

    public void setOnRowClickListener(OnRowClickListener listener) {
        mOnRowClickListener = listener;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        mOnActionClickListener = listener;
    }

    // ==================== ViewHolder ====================

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        ComAvatarViewGroup avatarViewGroup;
        TextView tvNickname;
        TextView tvDesc;
        TextView tvTime;
        ImageView ivGiftIcon;
        ImageView ivStatusTag;

        /**
         * Looks up every child view once per holder, so binding only sets values and never
         * searches the layout again.
         */
        RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarViewGroup = itemView.findViewById(R.id.avatar_view_group);
            avatarViewGroup.setFragmeVisibility(View.GONE);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivGiftIcon = itemView.findViewById(R.id.iv_gift_icon);
            ivStatusTag = itemView.findViewById(R.id.iv_status_tag);
        }
    }

    /**
     * Holds the footer layout only; it has no fields because onBindViewHolder never fills it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
