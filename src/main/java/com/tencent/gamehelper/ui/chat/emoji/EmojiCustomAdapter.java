/*
 * Supplies grid cells for a list of Emoji copied at construction. A sieve-type emoji shows its
 * bundled drawable and display name, and any other type shows a remotely loaded image with its
 * name stripped of brackets. Each cell keeps a ViewHolder stored as the view's tag.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class EmojiCustomAdapter extends BaseAdapter {

    /**
     * Private copy of the constructor's list, so adding to or removing from the caller's list
     * later does not change the count here. A null argument leaves it empty.
     */
    private List<Emoji> mEmojis = new ArrayList<>();

    public EmojiCustomAdapter(List<Emoji> emojis) {
        mEmojis.clear();
        if (emojis != null) {
            mEmojis.addAll(emojis);
        }
    }

    @Override
    public int getCount() {
        return mEmojis.size();
    }

    @Override
    public Object getItem(int position) {
        return mEmojis.get(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Emoji emoji = mEmojis.get(position);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_emoji, null);
            holder = new ViewHolder();
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The child views are looked up again on every call, including for recycled views, and the
        // holder is stored as the tag afterwards.
        holder.ivEmoji = view.findViewById(R.id.iv_emoji);
        holder.emojiName = view.findViewById(R.id.iv_emoji_name);
        view.setTag(holder);
        // Sieve-type emoji use a local resource id. Every other type loads the image through Glide
        // from the url.
        if (emoji.emojiType == EmojiPage.SIEVE_EMOJI) {
            holder.ivEmoji.setImageResource(emoji.f_resId);
            holder.emojiName.setText(emoji.f_showName);
        } else {
            GlideUtil.with(viewGroup.getContext()).asBitmap().load(emoji.url).into(holder.ivEmoji);
            if (emoji.emoteName != null) {
                // The square brackets are removed for display, so "[smile]" shows as "smile". A
                // null name leaves the label untouched.
                String name = emoji.emoteName.replace("[", "").replace("]", "");
                holder.emojiName.setText(name);
            }
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    static class ViewHolder {
        ImageView ivEmoji;
        TextView emojiName;
    }
}
