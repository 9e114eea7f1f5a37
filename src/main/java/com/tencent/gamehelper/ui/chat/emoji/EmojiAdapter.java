/*
 * A GridView adapter that shows each Emoji's bundled image, given by f_resId. It copies the given
 * emojis into its own list and reuses convert views through their tag.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.gamehelper.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情gridView适配器
 */
public class EmojiAdapter extends BaseAdapter {

    private List<Emoji> mEmojis = new ArrayList<>();

    /**
     * A null argument gives an empty adapter. Later changes to the caller's list do not reach this
     * adapter.
     */
    public EmojiAdapter(List<Emoji> emojis) {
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

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since the list is fixed after construction.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Emoji mEmoji = mEmojis.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, null);
            holder = new ViewHolder();
        } else {
            // A recycled view carries its holder as its tag, set on first use below.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ivEmoji = (ImageView) convertView.findViewById(R.id.iv_emoji);
        convertView.setTag(holder);
        holder.ivEmoji.setImageResource(mEmoji.f_resId);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivEmoji;
    }
}
