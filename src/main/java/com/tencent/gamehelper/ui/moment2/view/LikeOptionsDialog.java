package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.Map;

/**
 * Popup shown on a long press of the like button of a feed: four reactions in a row (chigua,
 * thumbs up, hug, like). A tap on one tells the listener, reports the click and closes the popup.
 * The listener is told isCancel = true when the tapped reaction is the one the user already gave.
 */
public class LikeOptionsDialog {
    /** Item positions, in the order LikeOptionItemView.updateView knows them. */
    private static final int POS_CHIGUA = 0;
    private static final int POS_THUMBS_UP = 1;
    private static final int POS_HUG = 2;
    private static final int POS_LIKE = 3;
    private static final int OPTION_COUNT = 4;

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final LinearLayout mContainer;
    private final LikeOptionItemView[] mItems = new LikeOptionItemView[OPTION_COUNT];

    private ILikeOptionListener mListener;
    private FeedItem mFeedItem;
    private int mPageId;
    private int mSourcePageId;
    private int mSubTagId;
    private int mItemPosition;

    public LikeOptionsDialog(Context context) {
        mContext = context;
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DeviceUtils.dp2px(context, 8);
        mContainer.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DeviceUtils.dp2px(context, 30));
        mContainer.setBackground(bg);

        for (int i = 0; i < OPTION_COUNT; i++) {
            final int pos = i;
            LikeOptionItemView item = new LikeOptionItemView(context);
            item.setPos(pos);
            item.setOnClickListener(v -> onOptionClick(pos));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = padding / 2;
            lp.rightMargin = padding / 2;
            mContainer.addView(item, lp);
            mItems[i] = item;
        }

        mPopupWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new GradientDrawable());
    }

    public void setIDialogListener(ILikeOptionListener listener) {
        mListener = listener;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public void setSourcePageId(int sourcePageId) {
        mSourcePageId = sourcePageId;
    }

    public void setSubTagId(int subTagId) {
        mSubTagId = subTagId;
    }

    public void setmItemPosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    /**
     * Shows the popup above the anchor, left-aligned with it.
     */
    public void show(View anchor, FeedItem item) {
        if (!bind(anchor, item)) {
            return;
        }
        mContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int yOff = -(anchor.getHeight() + mContainer.getMeasuredHeight());
        mPopupWindow.showAsDropDown(anchor, 0, yOff);
    }

    /**
     * Shows the popup above the anchor, centred on it horizontally and raised by offsetY pixels.
     */
    public void showCenter(View anchor, FeedItem item, int offsetY) {
        if (!bind(anchor, item)) {
            return;
        }
        mContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - mContainer.getMeasuredWidth()) / 2;
        int yOff = -(anchor.getHeight() + mContainer.getMeasuredHeight() + offsetY);
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private boolean bind(View anchor, FeedItem item) {
        if (anchor == null || item == null || anchor.getWindowToken() == null) {
            return false;
        }
        mFeedItem = item;
        for (LikeOptionItemView view : mItems) {
            view.updateView(item);
        }
        return true;
    }

    private void onOptionClick(int pos) {
        FeedItem item = mFeedItem;
        if (item != null) {
            report(item, pos);
            if (mListener != null) {
                switch (pos) {
                    case POS_CHIGUA:
                        mListener.onChiguaClick(item.isChiguaed());
                        break;
                    case POS_THUMBS_UP:
                        mListener.onThumbsUpClick(item.isThumbsUped());
                        break;
                    case POS_HUG:
                        mListener.onHugClick(item.isHuged());
                        break;
                    case POS_LIKE:
                        mListener.onLikeClick(item.isLiked());
                        break;
                    default:
                        break;
                }
            }
        }
        dismiss();
    }

    /**
     * Report codes are the like kinds: 1 like, 2 chigua, 3 thumbs up, 4 hug. The event id tells
     * a new reaction (200055) from a withdrawn one (200056).
     */
    private void report(FeedItem item, int pos) {
        if (mPageId == 0) {
            return;
        }
        int kind;
        switch (pos) {
            case POS_CHIGUA:
                kind = 2;
                break;
            case POS_THUMBS_UP:
                kind = 3;
                break;
            case POS_HUG:
                kind = 4;
                break;
            default:
                kind = 1;
                break;
        }
        Map<String, String> ext = item.getDetailExtReport(mSourcePageId, mSubTagId);
        ext.put("ext4", String.valueOf(kind));
        ext.put("position", String.valueOf(mItemPosition));
        int eventId = item.getLikeType(kind) == 1 ? 200055 : 200056;
        DataReportManager.reportModuleLogData(mPageId, eventId, 2, 3, 22, item.getReportExt(), ext);
    }

    /**
     * isCancel is true when the tapped reaction is the one currently given, so the tap takes it
     * back.
     */
    public interface ILikeOptionListener {
        void onLikeClick(boolean isCancel);

        void onChiguaClick(boolean isCancel);

        void onHugClick(boolean isCancel);

        void onThumbsUpClick(boolean isCancel);
    }
}
