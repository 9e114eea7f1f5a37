/*
 * A RecyclerView that keeps its registered ParentViewPager list from taking over its drags. On
 * every move event it tells each pager not to intercept and turns the pager's scrolling off. On
 * down, up or cancel it undoes both, so each gesture starts and ends with the pagers enabled. The
 * pagers are supplied through setParentViewPager; until then the list is empty and dispatch only
 * passes events on.
 */
package com.tencent.gamehelper.ui.league.leagueview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

public class CompeteRecyclerView extends RecyclerView {
    List<ParentViewPager> mPagerList = new ArrayList<>();

    public CompeteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void allowIntercept()
    {
        // Null entries are skipped rather than failing the loop.
        for (ParentViewPager pager : mPagerList) {
            if (pager == null)
                continue;
            pager.requestDisallowInterceptTouchEvent(false);
            pager.enableScroll(true);
        }

    }

    private void disallowIntercept()
    {
        for (ParentViewPager pager : mPagerList) {
            if (pager == null)
                continue;
            pager.requestDisallowInterceptTouchEvent(true);
            pager.enableScroll(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action =  MotionEventCompat.getActionMasked(e);

        // This runs before super.dispatchTouchEvent, so the pagers are told on the same event that
        // reaches the list.
        if (action == MotionEvent.ACTION_MOVE) {
            disallowIntercept();
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            allowIntercept();
        }

        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);

        float x = e.getX();
        float y = e.getY();


        return super.onInterceptTouchEvent(e);
    }

    /**
     * Stores the list it is given, not a copy, and the loops iterate it without a null check, so
     * pass a list, possibly empty.
     */
    public void setParentViewPager(List<ParentViewPager> pagerList)
    {
        mPagerList = pagerList;
    }
}
