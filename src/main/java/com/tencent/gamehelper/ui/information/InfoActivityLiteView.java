/*
 * A compact card that shows an image, a title and a subtitle, opens a stored HomePageFunction
 * through ButtonHandler when tapped, and then logs a click event. Callers fill it through its
 * setters: content setters for the text and image, setJumpFunction for the tap target, and
 * setReportParam for the ids that both report methods send. The click and both report methods do
 * nothing while the jump function is null, so it must be set before taps or impressions count.
 * reportPV is public and is not called inside the view, so the caller decides when an impression
 * is logged.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.Map;

public class InfoActivityLiteView extends FrameLayout {

    private ImageView mInfoImgView = null;
    private TextView mInfoTitleView = null;
    private TextView mInfoSubTitleView = null;
    /**
     * Tap target; while it is null, the click listener, reportClick and reportPV all return early.
     */
    private HomePageFunction mJumpFunction = null;
    /**
     * These defaults (-1, 0, empty strings) are sent unchanged if setReportParam is never called.
     */
    private int mPageSourceId = -1;
    private long mInfoId = 0;
    private String mDocId = "";
    private String mInfoType = "";
    private String mUserId = "";

    public InfoActivityLiteView(@NonNull Context context) {
        super(context);
        init();
    }

    public InfoActivityLiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InfoActivityLiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing true attaches the inflated children to this FrameLayout, so the findViewById
        // calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_info_activity_lite, this, true);
        mInfoImgView = findViewById(R.id.info_img);
        mInfoTitleView = findViewById(R.id.info_title);
        mInfoSubTitleView = findViewById(R.id.info_sub_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mJumpFunction == null) {
                    return;
                }
                // Navigation runs before the click is logged; the report reads whatever report
                // fields are stored at tap time.
                ButtonHandler.handleButtonClick(getContext(), mJumpFunction);
                InfoActivityLiteView.this.reportClick();
            }
        });
    }

    private void reportClick() {
        if (mJumpFunction == null) {
            return;
        }
        // Only the button id goes into the common parameters; the four leading nulls are passed
        // through as they are.
        Map<String, String> commonParam = DataReportManager.getCommonParam(null, null, null, null, Integer.toString(mJumpFunction.buttonId));
        Map<String, String> extParam = DataReportManager.getExtParam(null, null, mInfoType, Long.toString(mInfoId), mDocId, mUserId);
        // Builds the same parameters as reportPV; only the constants handed to reportModuleLogData
        // differ (200542 and 2 here, 300060 and 3 there).
        DataReportManager.reportModuleLogData(mPageSourceId, 200542, 2, 1, 33, commonParam, extParam);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void reportPV() {
        if (mJumpFunction == null) {
            return;
        }
        Map<String, String> commonParam = DataReportManager.getCommonParam(null, null, null, null, Integer.toString(mJumpFunction.buttonId));
        Map<String, String> extParam = DataReportManager.getExtParam(null, null, mInfoType, Long.toString(mInfoId), mDocId, mUserId);
        DataReportManager.reportModuleLogData(mPageSourceId, 300060, 3, 1, 33, commonParam, extParam);
    }

    public void setImg(String imgUrl) {
        if (mInfoImgView == null) {
            return;
        }
        // The image is loaded asynchronously into the same view that scopes the request.
        GlideUtil.with(mInfoImgView).load(imgUrl).into(mInfoImgView);
    }

    public void setJumpFunction(HomePageFunction homePageFunction) {
        mJumpFunction = homePageFunction;
    }

    /**
     * Only stores the values; nothing is sent here. Each later report reads the fields at the
     * moment it runs, so calling this again changes what the next report sends.
     */
    public void setReportParam(int pageSourceId, long infoId, String docId, String infoType, String userId) {
        mPageSourceId = pageSourceId;
        mInfoId = infoId;
        mDocId = docId;
        mInfoType = infoType;
        mUserId = userId;
    }

    public void setSubTitle(String title) {
        if (mInfoSubTitleView == null) {
            return;
        }
        mInfoSubTitleView.setText(title);
    }

    public void setTitle(String title) {
        if (mInfoTitleView == null) {
            return;
        }
        mInfoTitleView.setText(title);
    }
}
