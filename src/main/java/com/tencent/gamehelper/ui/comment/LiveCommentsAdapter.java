/*
 * Shows live comments as a short fading list, where the row's position sets how it fades. The data
 * comes through updateData, which always swaps the list on the main thread. getView then builds or
 * reuses a left or right row, chosen by the item's mode. It fills in the avatar and text and
 * starts an alpha animator that depends on the row's index and the list size. Each row keeps its
 * own animator in its holder, so a recycled row can stop the old fade before a new one starts.
 */
package com.tencent.gamehelper.ui.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.LiveComment;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentsAdapter extends BaseAdapter {

    /**
     * Only updateData changes this list; it is cleared and refilled with the caller's elements,
     * not kept as the caller's list.
     */
    private List<LiveComment>mData = new ArrayList<>();

    /**
     * Caches the row's child views so a reused row needs no new lookups; animator is the fade
     * currently running on that row, or null.
     */
    static class ViewHolder{
        CircleImageView headAvatar;
        TextView comment;
        View content;
        ObjectAnimator animator;
    }
    private Context mContext;

    LiveCommentsAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Together with isEnabled returning false, this makes no row clickable or selectable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Mode 1 maps to type 1, which uses the right-hand layout; any other mode uses the left
        // one. getViewTypeCount returns 2, so a recycled view always comes from the same layout.
        if (mData.get(position).mode == 1) {
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            if(getItemViewType(position) == 1){
                view = LayoutInflater.from(mContext).inflate(R.layout.live_comment_right_layout, null);
            }else{
                view = LayoutInflater.from(mContext).inflate(R.layout.live_comment_left_layout, null);
            }
            viewHolder.content = view.findViewById(R.id.content);
            viewHolder.headAvatar = (CircleImageView)view.findViewById(R.id.head_avatar);
            viewHolder.comment = (TextView) view.findViewById(R.id.comment_textview);
            convertView = view;
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        // A commendId of -1 hides the bubble with INVISIBLE, not GONE, so the row still takes its
        // space; otherwise the avatar reuses the drawable that is already on the item's own image
        // view.
        if (mData.get(position).commendId == -1){
            viewHolder.content.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.content.setVisibility(View.VISIBLE);
            Drawable drawable = mData.get(position).imageView.getDrawable();
            viewHolder.headAvatar.setImageDrawable(drawable);
        }
        viewHolder.comment.setText(mData.get(position).content);
        // A recycled row may still be running a fade from its old position, so that animator is
        // cancelled and alpha is reset to 1 before any new fade starts.
        if (viewHolder.animator != null) {
            viewHolder.animator.cancel();
            viewHolder.animator = null;
        }
        ViewHelper.setAlpha(viewHolder.content, 1.0f);
        // Keyframes are evenly spaced, so each step takes 1500 ms. With three or fewer items, row
        // 1 goes 0.75 to 0 in 4500 ms and row 2 goes 1.0 to 0 in 6000 ms. With more items, rows 1
        // and 2 move only one step or stay at 1.0, and rows from 3 on keep alpha 1.
        if (position == 0){
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content, "alpha", 0.25f, 0);
            objectAnimator.setDuration(1500);
            objectAnimator.start();
            viewHolder.animator = objectAnimator;
        }else if (position == 1){
            if(mData.size() <= 3){
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content, "alpha", 0.75f, 0.5f, 0.25f, 0);
                objectAnimator.setDuration(4500);
                objectAnimator.start();
                viewHolder.animator = objectAnimator;
            }else{
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content, "alpha", 0.75f, 0.5f);
                objectAnimator.setDuration(1500);
                objectAnimator.start();
                viewHolder.animator = objectAnimator;
            }
        }else if(position == 2){
            if(mData.size() <= 3){
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content, "alpha", 1.0f, 0.75f, 0.5f, 0.25f, 0);
                objectAnimator.setDuration(6000);
                objectAnimator.start();
                viewHolder.animator = objectAnimator;
            }else{
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content, "alpha", 1.0f, 1.0f);
                objectAnimator.setDuration(1500);
                objectAnimator.start();
                viewHolder.animator = objectAnimator;
            }
        }

        return view;
    }

    /**
     * A null list is ignored and the old data stays. Off the main thread, the swap is posted to
     * the GameTools handler and does not run at once.
     */
    public void updateData(final List<LiveComment> data) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    mData.clear();
                    mData.addAll(data);
                    notifyDataSetChanged();
                }
            }
        };
        if (Thread.currentThread() ==  Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            GameTools.getInstance().getHandler().post(runnable);
        }
    }
}
