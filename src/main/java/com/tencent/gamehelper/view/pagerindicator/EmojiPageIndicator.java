/*
 * Shows a horizontally scrolling strip of 40dp emoji buttons, one per page of a bound ViewPager,
 * highlights the selected page, and passes page-change events on to an optional listener.
 * setViewPager must come first: it registers this view as the pager's listener and builds the
 * buttons from the adapter, which must implement IEmojiPagerAdapter. Every page selection rebuilds
 * all buttons, records the position, then repaints the highlight. Tapping a button moves the pager
 * to that page.
 */
package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPage;
import com.tencent.gamehelper.ui.information.IndicatorInterface;
import com.tencent.gamehelper.utils.GlideUtil;

public class EmojiPageIndicator extends HorizontalScrollView implements PageIndicator {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Only child of the scroll view; it holds one button per page in page order, so a child's
     * index equals its page index.
     */
    private final LinearLayout mIconsLayout;

	private Context context;

    /**
     * Updated only in onPageSelected; setCurrentItem changes it only through the pager's callback.
     */
    private int mCurrentPos = 0;
    public int getCurrentPos(){
        return mCurrentPos;
    }

    public EmojiPageIndicator(Context context) {
        this(context, null);
    }

    public EmojiPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context=context;
        setHorizontalScrollBarEnabled(false);
        mIconsLayout = new LinearLayout(context);
        mIconsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mIconsLayout,  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * Assumes every child is a LinearLayout, which holds because notifyDataSetChanged inflates
     * each button as one.
     */
    private void changeIcon(int mSelectedTabIndex){
        for (int i = 0; i < mIconsLayout.getChildCount(); i++) {
            if(mSelectedTabIndex == i){
                ((LinearLayout)mIconsLayout.getChildAt(i)).setBackgroundResource(R.drawable.radius2_black_a4_bg);
            }else{
                ((LinearLayout)mIconsLayout.getChildAt(i)).setBackgroundResource(R.drawable.radius2_black_bg_bg);
            }
        }
    }

    /**
     * IndicatorInterface adapters report getRealCount instead of getCount, so the strip can show
     * fewer buttons than the pager has pages.
     */
    private int getViewPagerCount(){
        if(mViewPager.getAdapter() == null){
            return 0;
        }
        if(mViewPager.getAdapter() instanceof IndicatorInterface) {
            return ((IndicatorInterface) mViewPager.getAdapter()).getRealCount();
        } else {
            return mViewPager.getAdapter().getCount();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Buttons are cleared before the adapter check, so a missing adapter leaves the strip
        // empty.
        mIconsLayout.removeAllViews();
        // Throws ClassCastException if the adapter does not implement IEmojiPagerAdapter.
        IEmojiPagerAdapter adapter = (IEmojiPagerAdapter) mViewPager.getAdapter();
		if(adapter==null){
			return;
		}
        int count = getViewPagerCount();
        for (int i = 0; i < count; i++) {
            // Final copy so each click listener keeps its own page index.
            final int index = i;
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.emoji_icon_botton,null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Only the first button is highlighted here; onPageSelected then repaints for the real
            // position.
            if(i == 0){
                view.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            }
            ImageView icon = (ImageView) view.findViewById(R.id.emoji_icon);

			// Custom emoji pages load their icon from a URL through Glide, and the others use a
			// drawable resource id.
			if(adapter.getEmojiPage(i).emojiPageType ==EmojiPage.COUSTOM_EMOJI){
				GlideUtil.with(getContext()).load(adapter.getEmojiPage(i).url).into(icon);
			}else {
				icon.setImageDrawable(getContext().getResources().getDrawable(adapter.getEmojiPage(i).res));
			}
            // Each button is 40 by 40 dp, with an 8 dp gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(),40), DeviceUtils.dp2px(getContext(),40));
            params.leftMargin = DeviceUtils.dp2px(getContext(),8);
            params.gravity = Gravity.CENTER_VERTICAL;
            mIconsLayout.addView(view, params);
        }
        requestLayout();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The rebuild must come before changeIcon, because it resets the highlight to button 0.
        // The listener runs before mCurrentPos changes, so getCurrentPos there still returns the
        // previous page.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
        mCurrentPos = position;
        changeIcon(position);
    }


    @Override
    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing; a different pager stops sending events to this
        // view first.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // Throws if the new pager has no adapter.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The highlight follows through the pager's onPageSelected callback, not directly.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Throws when called before any pager is bound.
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
    }
}
