/*
 * Clickable span for a mentioned user name. Tapping opens that user's home page through the
 * router, passing the user id as JSON, and then logs a click report. init picks the text color and
 * must run before drawing, because updateDrawState reads mContext. The report page id comes from
 * the ContextWrapper if one is set, else from the CommentWrapper.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.column.ColumnController;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import org.json.JSONException;
import org.json.JSONObject;

public class NameAtSpan extends TouchSpan
{

    private FeedItem mFeedItem;
    private boolean mIsPressed;
    private int mColor = 0;
    private long mUserId;
    private Context mContext;
    protected CommentWrapper mCommentWrapper;
    private ContextWrapper mContextWrapper;

    public NameAtSpan(FeedItem feedItem, long userId)
    {
        mFeedItem = feedItem;
        mUserId = userId;
    }

    /**
     * Returns 0 when neither wrapper is set, which reportClick treats as "do not report".
     */
    private int getReportPageId()
    {
        if (mContextWrapper != null)
        {
            return mContextWrapper.reportPageId;
        }
        else if (mCommentWrapper != null)
        {
            return mCommentWrapper.reportPageId;
        }
        return 0;
    }

    public void changeColor(int color)
    {
        this.mColor = color;
    }

    /**
     * A null context falls back to the global context. The default link color resource is used
     * when a ContextWrapper is given or the column link color is empty; otherwise that column
     * color string is parsed.
     */
    public void init(Context context, CommentWrapper wrapper, ContextWrapper contextWrapper)
    {
        mContext = context == null ? GameTools.getInstance().getContext():context;
        mCommentWrapper = wrapper;
        mContextWrapper = contextWrapper;
        if (mContextWrapper != null || ColumnController.INSTANCE.getLinkColor().isEmpty()) {
            mColor = ContextCompat.getColor(mContext, R.color.CgLink_600);
        } else {
            mColor = Color.parseColor(ColumnController.INSTANCE.getLinkColor());
        }
    }

    @Override
    public void onClick(View widget)
    {
        // Negative ids return at once. Next, if checkAuthAndRole returns true, the click stops
        // there. Only after that does id 0 show a toast saying the account is closed.
        if (mUserId < 0) return;
        if (GameAuthChecker.checkAuthAndRole(true)) return;
        if (mUserId == 0)
        {
            TGTToast.showToast("该用户已注销");
            return;
        }
        HomePageFunction function = new HomePageFunction();
        function.type = 10005;
        function.uri = "com.tencent.gamehelper.ui.personhomepage.HomePageActivity";
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("userId", mUserId);
        } catch (JSONException e)
        {
            b.m(e);
            return;
        }
        function.param = obj;
        Activity activity = Util.getActivityFromView(widget);
        // Without an activity for the widget, nothing opens and no report is sent.
        if (activity == null) return;
        PGProtocol.getRouterProtocol().handleButtonClick(activity, function);
        reportClick();
    }

    private void reportClick()
    {
        if (mFeedItem == null)
        {
            return;
        }
        int pageId = getReportPageId();
        if (pageId <= 0)
        {
            return;
        }
        // Page 103015 sends the feed's column report extension; any other positive page id sends
        // its regular report extension.
        DataReportManager.reportModuleLogData(pageId,
                200257,
                2,
                3,
                33,
                pageId == 103015 ? mFeedItem.getColumnReport():mFeedItem.getReportExt());
    }

    @Override
    public void setPressed(boolean pressed)
    {
        mIsPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // A column ContextWrapper overrides mColor with its own linkColor string at every draw.
        if (mContextWrapper != null && mContextWrapper.isColumn)
        {
            ds.setColor(Color.parseColor(mContextWrapper.linkColor));
        }
        else
        {
            ds.setColor(mColor);
        }
        ds.setUnderlineText(false);
        if (mIsPressed)
        {
            // The pressed state only changes the background; the text color stays as set above.
            ds.bgColor = ContextCompat.getColor(mContext, R.color.info_item_pressed);
        } else
        {
            ds.bgColor = ContextCompat.getColor(mContext, R.color.Transparent);
        }
    }

    /**
     * Re-runs init with the same context and comment wrapper, so the color is chosen again for the
     * new wrapper.
     */
    public void updateWrapper(ContextWrapper wrapper)
    {
        init(mContext, mCommentWrapper, wrapper);
    }
}
