/*
 * Pager adapter that builds one page View for each EmojiPage up front through EmojPageView. Page
 * models and views are kept at the same indices, so getEmojiPage matches the pager position.
 * updateEmoji rebuilds all views and notifies the pager, and getItemPosition then makes the pager
 * drop the views it no longer holds.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.view.pagerindicator.IEmojiPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter implements IEmojiPagerAdapter {
    private Context mContext;
    private List<View> mViews = new ArrayList<View>();
    private List<EmojiPage> emojis = new ArrayList<>();
    private ViewPager viewPager;
    private OnEmojiSelectListener mOnEmojiSelectListener;
    /**
     * Passed to EmojPageView. The four-argument constructor always passes true, the five-argument
     * one sets this field, and updateEmoji uses its current value.
     */
    private boolean isSecret = true;


    public EmojiPagerAdapter(List<EmojiPage> emoji, OnEmojiSelectListener mOnEmojiSelectListener, Context context, ViewPager viewPager) {
        this.mContext = context;
        this.mOnEmojiSelectListener = mOnEmojiSelectListener;
        // The list is stored as given rather than copied. A null list gives zero pages.
        this.emojis = emoji;
        this.viewPager = viewPager;
        if (emoji != null) {
            for (EmojiPage item : emoji) {
                EmojPageView emojiView = new EmojPageView();
                View view = emojiView.initEmojiView(item.emojiList, mOnEmojiSelectListener, viewPager, item.emojiPageType, true, mContext);
                mViews.add(view);
            }
        }
    }

    /**
     * 判断页面View与instantiateItem返回的对象是否相同
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views still held keep their index; views no longer held return POSITION_NONE, so
        // after notifyDataSetChanged the pager removes them.
        int index = mViews.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * 页面超出缓存范围时调用，将页面移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 将当前的view从ViewPager中删除
        container.removeView((View) object);
    }

    /**
     * 返回要滑动的VIEW的个数
     */
    @Override
    public int getCount() {
        return mViews.size();
    }

    /**
     * 这个方法用来实例化页卡
     * 这个方法是获取某个位置的View容器
     */

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The views are already built, so instantiating a page only attaches it. The same View
        // object is returned as the key that isViewFromObject compares.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public EmojiPage getEmojiPage(int positon) {
        return emojis.get(positon);
    }

    /**
     * Replaces both the models and the views. The old views are then unknown to getItemPosition,
     * which returns POSITION_NONE for them, so the pager removes them on notify.
     */
    public void updateEmoji(List<EmojiPage> emojis) {
        this.emojis = emojis;
        mViews.clear();
        if (emojis != null) {
            for (EmojiPage item : emojis) {
                EmojPageView emojiView = new EmojPageView();
                View view = emojiView.initEmojiView(item.emojiList, mOnEmojiSelectListener, viewPager, item.emojiPageType, isSecret, mContext);
                mViews.add(view);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same as the four-argument constructor, except that the caller chooses isSecret.
     */
    public EmojiPagerAdapter(List<EmojiPage> res, OnEmojiSelectListener mOnEmojiSelectListener, Context context, ViewPager viewPager, boolean isSecret) {
        mContext = context;
        this.mOnEmojiSelectListener = mOnEmojiSelectListener;
        emojis = res;
        this.viewPager = viewPager;
        this.isSecret = isSecret;
        if (res != null) {
            for (EmojiPage item : res) {
                EmojPageView emojiView = new EmojPageView();
                View view = emojiView.initEmojiView(item.emojiList, mOnEmojiSelectListener, viewPager, item.emojiPageType, isSecret, mContext);
                mViews.add(view);
            }
        }
    }
}
