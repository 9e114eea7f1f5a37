/*
 * Builds one emoji page as a GridView and handles taps and long-press previews on it.
 * initEmojiView inflates the page, picks the column count, adapter and popup offsets from the
 * emoji type, and installs click and touch listeners. Holding a cell for 500ms runs
 * mLongPressRunnable, which locks the ViewPager and shows a popup above that cell. While the press
 * lasts, sliding to other cells moves the preview. Releasing the finger dismisses it and unlocks
 * paging. initEmojiView must run first, because it sets the grid, list and ViewPager that the
 * preview code reads.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.List;

/**
 * 表情视图
 */
public class EmojPageView {
	private GridView gridView;
	//表情响应事件
	private int mPressedPosition = -1;
	private boolean mIsLongPressed = false;
	/**
	 * Position whose content the popup currently shows, so re-showing the same cell skips
	 * rebinding its image and name.
	 */
	private int mCurrentPosition = -1;
	private int[] mLocation = new int[2];
	private Handler mHandler = new Handler();
	private PopupWindow popupWindow;
	private ImageView imageView;
	private TextView name;
	private List<Emoji> list;
	private ViewPager viewPager = null;
	/**
	 * Offsets in dp subtracted from the anchor cell's screen position to place the popup above it;
	 * initEmojiView replaces them per emoji type.
	 */
	private int pingX = 20;
	private int pingY = 220;

	//tap
	private int mDownX;
	private int mDownY;


	//长按后显示预览
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			mIsLongPressed = true;
			showPreviewPopupWindow();
		}
	};

	/**
	 * Paging is unlocked only when a popup was actually showing.
	 */
	private void dismissPreviewPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			//解除对viewPager的屏蔽
			((EmojiViewPager) viewPager).setNoScroll(false);
			popupWindow.dismiss();
		}
	}

	/**
	 * The cast requires the ViewPager passed to initEmojiView to be an EmojiViewPager. Paging is
	 * locked first so horizontal drags move the preview instead of the page.
	 */
	private void showPreviewPopupWindow() {
		//屏蔽ViewPager滑动事件
		((EmojiViewPager) viewPager).setNoScroll(true);
		if (mCurrentPosition != mPressedPosition) {
			mCurrentPosition = mPressedPosition;
			Emoji emoji = list.get(mPressedPosition);
			if (emoji == null)
				return;

			// The window and its views are built once, with the layout chosen by the type of the
			// first previewed emoji, and are then reused. A type that is neither default nor
			// custom returns before a window exists.
			if (popupWindow == null) {
				View contentView = null;
				if (emoji.emojiType == EmojiPage.DEFAULT_EMOJI) {
					contentView = LayoutInflater.from(gridView.getContext()).inflate(R.layout.fragment_emoji_preview, null);
				} else if (emoji.emojiType == EmojiPage.COUSTOM_EMOJI) {
					contentView = LayoutInflater.from(gridView.getContext()).inflate(R.layout.fragment_emoji_preview_big, null);
				} else {
					return;
				}

				imageView = (ImageView) contentView.findViewById(R.id.emoji_preview);
				name = (TextView) contentView.findViewById(R.id.emoji_preview_text);
				popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				if(imageView == null || name == null || popupWindow == null)
					return;

				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popupWindow.setOutsideTouchable(true);
			}

			// Custom emoji load their image from the URL through Glide. The other types use a
			// bundled resource id. Square brackets are stripped from the displayed name.
			if (emoji.emojiType == EmojiPage.COUSTOM_EMOJI) {
				GlideUtil.with(gridView.getContext()).load(emoji.url).into(imageView);
				if (emoji.emoteName != null) {
					String newStr = emoji.emoteName.replace("[", "").replace("]", "");
					name.setText(newStr);
				}
			} else if (emoji.emojiType == EmojiPage.SIEVE_EMOJI) {
				imageView.setImageResource(emoji.f_resId);
				name.setText(emoji.f_showName);
			} else {
				if (emoji.f_showName != null) {
					String newStr = emoji.f_showName.replace("[", "").replace("]", "");
					name.setText(newStr);
				}
				imageView.setImageResource(emoji.f_resId);
			}
		}

		//滚动时 行数发生了改变，index要-
		View anchorView = gridView.getChildAt(mCurrentPosition - gridView.getFirstVisiblePosition());
		if (anchorView != null) {
			anchorView.getLocationOnScreen(mLocation);

			int x = mLocation[0];
			int y = mLocation[1];

			if (popupWindow != null) {
				//悬浮
				if (!popupWindow.isShowing()) {
					// The first show places the window; later calls just move it, with -1 keeping
					// its current size.
					popupWindow.showAtLocation(gridView, Gravity.NO_GRAVITY,
							x - DeviceUtils.dp2px(gridView.getContext(), pingX),
							y - DeviceUtils.dp2px(gridView.getContext(), pingY));
				} else {
					popupWindow.update(x - DeviceUtils.dp2px(gridView.getContext(), pingX),
							y - DeviceUtils.dp2px(gridView.getContext(), pingY),
							-1,
							-1
					);
				}
			}
		}
	}

	/**
	 * Stores the list and ViewPager for the preview code and returns the inflated page for the
	 * caller to add to its pager.
	 */
	public View initEmojiView(final List<Emoji> list, final OnEmojiSelectListener listener, final ViewPager viewPager, int emojiType, boolean isRed, Context context) {
		this.list = list;
		this.viewPager = viewPager;

		View view = LayoutInflater.from(context).inflate(R.layout.fragment_emoji, null);

		gridView = (GridView) view.findViewById(R.id.tgt_chat_gridview_emoji);

		// When isRed is false, 16dp of bottom padding is added to the grid.
		if (!isRed) {
			gridView.setPadding(
					gridView.getPaddingLeft(),
					gridView.getPaddingTop(),
					gridView.getPaddingRight(),
					DeviceUtils.dp2px(view.getContext(), 16));
		}

		// Any non-default type gets 5 columns and the custom adapter; default emoji get 8 columns.
		if (emojiType != EmojiPage.DEFAULT_EMOJI) {
			gridView.setNumColumns(5); // 每行显示的数量
			EmojiCustomAdapter emojiAdapter = new EmojiCustomAdapter(list);
			gridView.setAdapter(emojiAdapter);
			pingX = 44;
			pingY = 215;
		} else {
			gridView.setNumColumns(8); // 每行显示的数量
			EmojiAdapter emojiAdapter = new EmojiAdapter(list);
			gridView.setAdapter(emojiAdapter);
			pingX = 20;
			pingY = 142;
		}

		gridView.setVerticalScrollBarEnabled(false);

		// Taps report the emoji at the tapped position; a null listener ignores taps.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.OnEmojiSelect(list.get(position));
				}
			}
		});


		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						mDownX = (int) event.getX();
						mDownY = (int) event.getY();

						mIsLongPressed = false;
						mPressedPosition = gridView.pointToPosition(mDownX, mDownY);
						// No long press is scheduled for a press outside any cell.
						if (mPressedPosition == -1) {
							break;
						}
						mHandler.postDelayed(mLongPressRunnable, 500);
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						// During a preview, moves are consumed so the grid does not scroll, and
						// the preview follows the finger to each new cell.
						if (mIsLongPressed) {
							int x = (int) event.getX();
							int y = (int) event.getY();
							int position = gridView.pointToPosition(x, y);
							if (position != -1 && position != mPressedPosition) {
								mPressedPosition = position;
								showPreviewPopupWindow();
							}
							return true;
						}
						// Moving past the system touch slop before 500ms cancels the long press,
						// so scrolling never opens a preview.
						int slop = ViewConfiguration.get(gridView.getContext()).getScaledTouchSlop();
						if (Math.abs((int) event.getX() - mDownX) > slop || Math.abs((int) event.getY() - mDownY) > slop) {
							mHandler.removeCallbacks(mLongPressRunnable);
						}
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: {
						// Consuming the release after a preview keeps the grid from also treating
						// it as a click.
						if (mIsLongPressed) {
							dismissPreviewPopupWindow();
							return true;
						} else {
							mHandler.removeCallbacks(mLongPressRunnable);
						}
						break;
					}
				}
				// Returning false in all other cases lets the GridView handle its normal scrolling
				// and clicks.
				return false;
			}
		});

		return view;
	}
}
