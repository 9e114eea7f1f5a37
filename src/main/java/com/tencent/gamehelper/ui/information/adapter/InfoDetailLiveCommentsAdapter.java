/*
 * Adapts a list of live comments for a ListView whose rows fade out near the top. Each row uses
 * the right-hand layout when the comment's mode is 1 and the left-hand layout otherwise. Rows are
 * never selectable. getView fills the text and avatar, hides the content of placeholder entries,
 * and starts alpha animations on positions 0 to 2 so those rows fade; every later row is shown
 * fully opaque.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.LiveComment;
import com.tencent.gamehelper.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InfoDetailLiveCommentsAdapter extends BaseAdapter {

	/**
	 * An internal copy: later changes to the caller's list do not affect the rows until setData is
	 * called again.
	 */
	private List<LiveComment> liveComments = new ArrayList<LiveComment>();
	private Context mContext;

	public InfoDetailLiveCommentsAdapter(Context mContext){
		this.mContext = mContext;
	}

	public void setData(List<LiveComment> liveComments){
		// A null argument is ignored, and the current rows stay as they are.
		if(liveComments != null){
			this.liveComments.clear();
			this.liveComments.addAll(liveComments);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return liveComments.size();
	}

	@Override
	public Object getItem(int position) {
		return liveComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Any mode other than 0 or 1 is treated as type 0. This keeps every returned type below
		// getViewTypeCount's value of 2, which recycling requires.
		LiveComment liveComment = liveComments.get(position);
		if (liveComment.mode == 0){
			return 0;

		}else if(liveComment.mode == 1){

			return 1;
		}
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every row is disabled, so taps on it have no effect.
	 */
	@Override
	public boolean isEnabled(int i){
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		int curType = getItemViewType(position);

		if(convertView == null){
			viewHolder = new ViewHolder();
			int layoutID  = AppResources.Layout.live_comment_right_layout;
			if(curType != 1){
				layoutID = AppResources.Layout.live_comment_left_layout;
			}
			// Recycled views are reused only for the same view type, so a row created here keeps
			// its left or right layout.
			convertView = LayoutInflater.from(mContext).inflate(layoutID,null);
			viewHolder.content = convertView.findViewById(AppResources.Id.content);
			viewHolder.headAvatar = (CircleImageView)convertView.findViewById(AppResources.Id.head_avatar);
			viewHolder.comment = (TextView)convertView.findViewById(AppResources.Id.comment_textview);
			convertView.setTag(viewHolder);
		}else{

			viewHolder = (ViewHolder) convertView.getTag();

		}

		//占位
		if(liveComments.get(position).commendId == -1){
			viewHolder.content.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.content.setVisibility(View.VISIBLE);
			// The avatar reuses the drawable already loaded into the comment's own image view.
			Drawable drawable = liveComments.get(position).imageView.getDrawable();
			viewHolder.headAvatar.setImageDrawable(drawable);
		}
		viewHolder.comment.setText(liveComments.get(position).content);
		// Cancels the animation left over from the row this view showed before, so it does not
		// keep changing alpha on new content.
		if(viewHolder.animator != null){
			viewHolder.animator.cancel();
			viewHolder.animator = null;
		}
		if(position == 0){

			// Position 0 fades from 0.25 to 0 over 1.5 s.
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content,"alpha",0.25f,0f);
			objectAnimator.setDuration(1500);
			objectAnimator.start();
			viewHolder.animator = objectAnimator;
		}else if(position == 1){
			// With three or fewer comments, position 1 fades 0.75 to 0 over 4.5 s and position 2
			// fades 1 to 0 over 6 s. Both keep the same pace of 0.25 alpha per 1.5 s.
			if(liveComments.size()<=3){
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content,"alpha",0.75f,0.5f,0.25f,0f);
				objectAnimator.setDuration(1500 * 3);
				objectAnimator.start();
				viewHolder.animator = objectAnimator;
			}else{

				// With more than three comments, position 1 only steps from 0.75 to 0.5.
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content,"alpha",0.75f,0.5f);
				objectAnimator.setDuration(1500);
				objectAnimator.start();
				viewHolder.animator = objectAnimator;
			}

		}else if(position == 2){
			if(liveComments.size()<=3){
				ObjectAnimator objectAnimato2r = ObjectAnimator.ofFloat(viewHolder.content,"alpha",1f,0.75f,0.5f,0.25f,0f);
				objectAnimato2r.setDuration(1500 * 4);
				objectAnimato2r.start();
				viewHolder.animator = objectAnimato2r;
			}else{

				// Animating from 1 to 1 holds position 2 fully opaque while still replacing any
				// earlier animator.
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewHolder.content,"alpha",1f,1f);
				objectAnimator.setDuration(1500);
				objectAnimator.start();
				viewHolder.animator = objectAnimator;
			}

		}else{
			// Later rows get alpha 1 directly, which resets a recycled view that was previously
			// faded.
			ViewHelper.setAlpha(viewHolder.content, 1f);
		}
		return convertView;
	}
	/**
	 * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		View content;
		CircleImageView headAvatar;
		TextView comment;
		ObjectAnimator animator;
	}
}
