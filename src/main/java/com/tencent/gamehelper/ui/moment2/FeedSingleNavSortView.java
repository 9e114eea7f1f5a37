/*
 * Header control that toggles comment sorting between time and hot and reports the new mode to a
 * FeedSingleNavSortListener. The constructor only keeps the context, so initView must be called
 * after the layout's children exist to find the label and attach the click handler. SORT_BY_TIME
 * is 1 and SORT_BY_HOT is 2.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class FeedSingleNavSortView extends LinearLayout {

    private Context mContext;
    private TextView mTextView;
    private boolean mSortByTime = false;
    private FeedSingleNavSortListener mListener;
    public static int SORT_BY_HOT = 2;
    public static int SORT_BY_TIME = 1;


    public FeedSingleNavSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Any sort value other than SORT_BY_TIME starts in hot mode. Each click flips the mode,
     * updates the label and passes the new value, for example 1 becoming 2, to the listener if one
     * was given.
     */
    public void initView(final FeedSingleNavSortListener listener, int sort) {
        mSortByTime = sort == SORT_BY_TIME ? true : false;
        mTextView = findViewById(R.id.comment_sort);
        mListener  =listener;
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortByTime = !mSortByTime;
                mTextView.setText(mSortByTime ? mContext.getString(R.string.info_comment_sort_time) :
                        mContext.getString(R.string.info_comment_sort_hot));
                changeSortType(mSortByTime ? SORT_BY_TIME : SORT_BY_HOT);
            }
        });
    }

    private void changeSortType(int sortType) {
        if (mListener == null) {
            return;
        }
        mListener.onChangeSortType(sortType);
    }
}
