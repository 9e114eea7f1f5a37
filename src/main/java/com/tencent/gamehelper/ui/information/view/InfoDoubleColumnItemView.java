/*
 * An information feed row that shows two entries side by side, taken from the first two elements
 * of the item's nested list, each with a thumbnail, title, elapsed release time, play count, a
 * time-and-comment sub-view and a video badge. initView binds both columns' views, removes the
 * row's own click handling, adds a bottom divider and hides the video duration labels; updateView
 * then fills the columns for each item. Each column gets its own click listener and a tag built by
 * putItemTag with an index of position*2 or position*2+1. An empty list hides the row; a single
 * entry leaves the right column invisible and not clickable.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

public class InfoDoubleColumnItemView extends InfoItemView {

	ImageView ivLeft, ivRight;
	TextView tvLeftTitle, tvLeftTime, tvRightTitle, tvRightTime;
	View   llLeft, llRight;
	ViewGroup leftDescView, rightDescView;
	TextView    tvLeftVideoTime, tvRightVideoTime;
	TextView    tvLeftPlayTimes, tvRightPlayTimes;
	ImageView   ivLeftVideoLogo, ivRightVideoLogo;

	public InfoDoubleColumnItemView(Context context, String attr) {
		super(context, attr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_info_video;
	}

	@Override
	public void initView(InfoWrapper wrapper) {
		super.initView(wrapper);
		ivLeft = findViewById(R.id.iv_left);
		tvLeftTitle = findViewById(R.id.tv_left_title);
		tvLeftVideoTime = findViewById(R.id.tv_left_video_time);
		tvLeftTime = findViewById(R.id.tv_left_time);
		tvLeftPlayTimes = findViewById(R.id.tv_left_play_times);
		llLeft = findViewById(R.id.rl_left);
		leftDescView = findViewById(R.id.left_desc_view);
		ivLeftVideoLogo = findViewById(R.id.iv_left_vlogo);

		ivRight = findViewById(R.id.iv_right);
		tvRightTitle = findViewById(R.id.tv_right_title);
		tvRightVideoTime = findViewById(R.id.tv_right_video_time);
		tvRightTime = findViewById(R.id.tv_right_time);
		tvRightPlayTimes = findViewById(R.id.tv_right_play_times);
		llRight = findViewById(R.id.rl_right);
		rightDescView = findViewById(R.id.right_desc_view);
		ivRightVideoLogo = findViewById(R.id.iv_right_vlogo);

		// Row-level click and long-click are removed; taps are handled only by each column's own
		// listener.
		setOnClickListener(null);
		setOnLongClickListener(null);
		addDividerView();

		//直接隐藏掉吧
		tvLeftVideoTime.setVisibility(View.GONE);
		tvRightVideoTime.setVisibility(View.GONE);

		// Resource 0 clears any background on the row.
		setBackgroundResource(0);
	}

	@Override
	public void updateView(InfoItem item) {
		// Without a wrapper or data source the view keeps whatever it showed before.
		if (null == mWrapper) return;
		if (null == mWrapper.dataSource) return;
		final int position = item.position;
		final InformationBean info = item.info;
		if (null == info.list || info.list.size() <= 0) {
			setVisibility(GONE);
			return;
		}
		// Visibility is restored here because an earlier bind with an empty list may have hidden
		// this row.
		setVisibility(VISIBLE);

		// Only the first two entries are used; any further list elements are ignored.
		InformationBean left = info.list.get(0);
		InformationBean right = null;
		if (info.list.size() >= 2) {
			right = info.list.get(1);
		}

		//左边显示至少要有一个
		GlideUtil.with(mContext).load(left.f_icon).apply(m43RequestOptions).into(ivLeft);
		tvLeftTitle.setText(left.f_title);
		String time = InfoUtil.getPassTime(left.f_releaseTime);
		tvLeftTime.setText(time);

		//自定义属性便于查找
		putItemTag(llLeft, left, position * 2);
		// The tag index doubles the row position, so row 3 tags its left entry 6 and its right
		// entry 7.
		llLeft.setOnClickListener(mItemClickListener);
		// Each entry shown is marked with f_showed = 1 on every bind.
		left.f_showed = 1;

		InfoItem itemLeft = new InfoItem();
		itemLeft.type = left.f_type;
		itemLeft.info = left;
		itemLeft.position = position;

		// The old sub-view is removed and a fresh TimeAndCommentView is built, so rebinding
		// replaces it rather than adding another.
		leftDescView.removeAllViews();
		TimeAndCommentView leftDesc = new TimeAndCommentView(mContext);
		leftDesc.initView(mWrapper);
		leftDesc.updateView(left);
		ViewGroup.LayoutParams leftDescParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		leftDescView.addView(leftDesc, leftDescParams);

		// On a live channel both badges are hidden whatever f_isVideo says; otherwise a badge
		// shows only when f_isVideo is 1.
		boolean isLive = Channel.isLive(mWrapper.channel.type);

		if (isLive) {
			ivLeftVideoLogo.setVisibility(View.GONE);
		} else {
			if (left.f_isVideo == 1) {
				ivLeftVideoLogo.setVisibility(View.VISIBLE);
			} else {
				ivLeftVideoLogo.setVisibility(View.GONE);
			}
		}

		// Appending to an empty string passes text; setText with an int would be read as a
		// resource id.
		tvLeftPlayTimes.setText(left.f_playTimes + "");
		if (null != right) {
			// Made visible again because an earlier single-entry bind may have left it invisible.
			llRight.setVisibility(View.VISIBLE);
			GlideUtil.with(mContext).load(right.f_icon).apply(m43RequestOptions).into(ivRight);
			tvRightTitle.setText(right.f_title);
			time = InfoUtil.getPassTime(right.f_releaseTime);
			tvRightTime.setText(time);

			//自定义属性便于查找
			putItemTag(llRight, right, position * 2 + 1);
			llRight.setOnClickListener(mItemClickListener);

			InfoItem itemRight = new InfoItem();
			itemRight.type = right.f_type;
			itemRight.info = right;
			itemRight.position = position;

			// If the layout has no right description container, the sub-view for the right entry
			// is skipped.
			if (rightDescView != null) {
				rightDescView.removeAllViews();
				TimeAndCommentView descView = new TimeAndCommentView(mContext);
				descView.initView(mWrapper);
				descView.updateView(right);
				ViewGroup.LayoutParams lparamForAuthorInfo = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rightDescView.addView(descView, lparamForAuthorInfo);
			}

			if (isLive) {
				ivRightVideoLogo.setVisibility(View.GONE);
			} else if (right.f_isVideo == 1) {
				ivRightVideoLogo.setVisibility(View.VISIBLE);
			} else {
				ivRightVideoLogo.setVisibility(View.GONE);
			}

			tvRightPlayTimes.setText(right.f_playTimes + "");

			right.f_showed = 1;
		} else {
			//右边如果没有内容显示则隐藏
			llRight.setVisibility(View.INVISIBLE);
			// INVISIBLE rather than GONE keeps the right column's space, and removing the listener
			// stops the hidden column from reacting with the previous entry's tag.
			llRight.setOnClickListener(null);
		}
	}

	@Override
	protected void updateAuthorView() {

	}

	private void addDividerView() {
		// The divider is a 1px line spanning the width minus 16dp on each side, pinned to the
		// bottom with a 12dp top margin, and it is added after the inflated content so it is drawn
		// on top.
		View tempView = new View(mContext);
		int lrPadding = DeviceUtils.dp2px(mContext, 16);
		FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
		lParams.topMargin = DeviceUtils.dp2px(mContext, 12);
		lParams.leftMargin = lrPadding;
		lParams.rightMargin = lrPadding;
		lParams.gravity = Gravity.BOTTOM;
		tempView.setLayoutParams(lParams);
		tempView.setBackgroundResource(R.color.c7);
		addView(tempView);
	}

	@Override
	protected int getTitleViewId() {
		return 0;
	}

}
