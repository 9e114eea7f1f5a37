package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;

/**
 * Circle image that draws an unread badge at its top-right corner. The badge is an off-screen tip
 * layout rendered into a bitmap and updated by ON_STG_MOMENT_LOBBY_UNREAD events.
 */
public class MomentCircleImageView extends CircleImageView implements IEventHandler {

    private View mMomentTipView;
    private TextView mMomentTipTextView;
    private ImageView mNewMomentTipView;
    private Bitmap mMomentTipBitmap;
    private Paint mPaint;
    private EventRegProxy mEventRegProxy;

    private Context mContext;

    public MomentCircleImageView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MomentCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MomentCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * The update is posted to the GameTools handler rather than run on the thread that delivered
     * the event.
     */
    private void handleMomentTip(final int unReadNum) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A positive count shows the number, shown as "99+" above 99. Zero shows the
                // new-moment icon. A negative count hides both. The tip view is captured again
                // every time; if the capture returns null, the previous bitmap stays and no redraw
                // is requested.
                if (unReadNum > 0) {
                    mMomentTipTextView.setVisibility(VISIBLE);
                    mNewMomentTipView.setVisibility(GONE);
                    if (unReadNum > 99) {
                        mMomentTipTextView.setText("99+");
                    } else {
                        mMomentTipTextView.setText(unReadNum + "");
                    }
                    mMomentTipTextView.setBackgroundResource(R.drawable.slide_menu_unread_point);
                    mMomentTipBitmap = BitmapUtils.captureView(mMomentTipView);
                    if (mMomentTipBitmap == null) {
                        return;
                    }
                    invalidate();
                } else if (unReadNum == 0) {
                    mMomentTipTextView.setVisibility(GONE);
                    mNewMomentTipView.setVisibility(VISIBLE);
                    mMomentTipBitmap = BitmapUtils.captureView(mMomentTipView);
                    if (mMomentTipBitmap == null) {
                        return;
                    }
                    invalidate();
                } else {
                    mMomentTipTextView.setVisibility(GONE);
                    mNewMomentTipView.setVisibility(GONE);
                    mMomentTipBitmap = BitmapUtils.captureView(mMomentTipView);
                    if (mMomentTipBitmap == null) {
                        return;
                    }
                    invalidate();
                }
            }
        });
    }

    private void initView() {
        mPaint = new Paint();
        // Inflated without a parent and never attached; it is only ever rendered through
        // captureView.
        mMomentTipView = LayoutInflater.from(mContext).inflate(R.layout.moment_tip_view, null);
        mMomentTipTextView = (TextView) mMomentTipView.findViewById(R.id.moment_tip);
        mNewMomentTipView = (ImageView) mMomentTipView.findViewById(R.id.new_moment_tip);
    }

    @Override
    public void eventProc(EventId id, Object object) {
        switch (id) {
            case ON_STG_MOMENT_LOBBY_UNREAD:
                // Only Integer payloads are handled; null and other types are ignored.
                if (object != null && object instanceof Integer) {
                    handleMomentTip((int) object);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached view gets no updates. The
        // created event is posted after registering, so an unread event sent in reply can already
        // reach this view.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_MOMENT_LOBBY_UNREAD, this);
        EventCenter.getInstance().postEvent(EventId.ON_STG_MOMENT_CIRCLE_VIEW_CREATED, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMomentTipBitmap != null) {
            // Right edge aligned with the view's right edge, top at 0. For example, a view 120
            // wide and a bitmap 30 wide put it at x = 90.
            canvas.drawBitmap(mMomentTipBitmap, getWidth() - mMomentTipBitmap.getWidth(), 0, mPaint);
        }
    }
}
