/*
 * A vertical row for one match record that shows a background image and a title and opens the
 * record when tapped. setIndex builds the title from a format string using the index plus one, and
 * setInfoBean stores the bean and loads its f_icon into the background. On click the bean's
 * f_isVideo flag decides between the video list screen and the general info screen, and both
 * receive the page id text for 102008.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;

public class ContestMatchRecordView extends LinearLayout {

    private RoundedImageView mBkgImageView = null;
    private TextView mRecordName = null;

    private InformationBean mInfoBean = null;
    private int mIndex = 0;

    /**
     * mInfoBean is dereferenced without a check, so setInfoBean must have supplied a non-null bean
     * before any click.
     */
    private void handleClick()
    {
        if (mInfoBean.f_isVideo == 1) {
            PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(getContext(), mInfoBean, false, DataReportManager.getPageIdText(102008L));
        } else {
            PGProtocol.getInfoFeedsProtocol().launch(getContext(), this.mInfoBean, null, DataReportManager.getPageIdText(102008L));
        }
    }


    private void init()
    {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_match_record, this, true);

        mBkgImageView = findViewById(R.id.record_bkg);
        mRecordName = findViewById(R.id.record_name);


        setOrientation(LinearLayout.VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();

            }
        });
    }

    public ContestMatchRecordView(Context context) {
        super(context);
        init();
    }

    public ContestMatchRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestMatchRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setImage(String imageUrl) {
        // An empty URL, or views that were not found, leave whatever image is already shown.
        if (TextUtils.isEmpty(imageUrl)) { return; }
        if (mBkgImageView == null) { return; }

        GlideUtil.with(getContext()).load(imageUrl).into(mBkgImageView);
    }

    public void setIndex(int index) {
        this.mIndex = index;

        // Titles are one-based: index 0 is formatted with 1 and index 2 with 3.
        String lDisplay = String.format(getContext().getResources().getString(R.string.contest_subtitle_format), mIndex + 1);
        setName(lDisplay);
    }

    public void setInfoBean(InformationBean infoBean) {
        mInfoBean = infoBean;

        // A null bean is stored but leaves the current image in place.
        if (mInfoBean != null)
        {
            setImage(mInfoBean.f_icon);
        }
    }

    public void setName(String name) {
        if (mRecordName == null) { return; }

        mRecordName.setText(name);
    }
}
