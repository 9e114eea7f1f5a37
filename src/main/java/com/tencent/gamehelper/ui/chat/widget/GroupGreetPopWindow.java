/*
 * Shows a bottom popup offering four animated greeting stickers and passes on the one the user
 * taps. The constructor inflates and wires everything at once through initView, so the host
 * activity window is dimmed as soon as the object is built. The dismiss listener undoes that
 * dimming however the popup closes. A sticker tap goes through handleGreetClick, which notifies
 * the listener and then dismisses. The cancel button and taps on the backdrop go through
 * handleCancel, which logs a report before dismissing.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;

public class GroupGreetPopWindow extends PopupWindow {
    /**
     * Receives the sticker's key in sEmotion, its image address and the format string, which is
     * "gif" for all four stickers here.
     */
    public interface OnGreetClickListener {
        void onGreetClick(int id, String url, String format);
    }

    private Activity mContext;
    private View mRootView;
    private OnGreetClickListener mGreetClickListener;

    /**
     * Static table shared by all instances and keyed 1 to 4. Each key is both the id passed to the
     * listener and the slot, emotion1 to emotion4, that the sticker fills.
     */
    private static HashMap<Integer, String> sEmotion = new HashMap<>();
    static {
        sEmotion.put(1, "https://imgcdn.gp.qq.com/images/friend/chong.gif");
        sEmotion.put(2, "https://imgcdn.gp.qq.com/images/friend/guancha.gif");
        sEmotion.put(3, "https://imgcdn.gp.qq.com/images/friend/sipai.gif");
        sEmotion.put(4, "https://imgcdn.gp.qq.com/images/friend/zidan.gif");
    }

    public GroupGreetPopWindow(Activity mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    /**
     * The listener runs before dismiss, so it is called while the popup is still showing. With no
     * listener set, a tap only closes the popup.
     */
    private void handleGreetClick(int id, String url, String format) {
        if (mGreetClickListener != null) {
            mGreetClickListener.onGreetClick(id, url, format);
        }
        dismiss();
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.chat_group_greet_layout, null);
        this.setContentView(mRootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); //设置弹出窗口的高
        this.setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置弹出窗口的背景
        this.setAnimationStyle(R.style.BottomDialogAnimation);//设置动画
        // Dims the activity to 70% opacity at construction time, not at show time. The dismiss
        // listener on the next line restores full opacity.
        setBackgroundAlpha(.7f);
        this.setOnDismissListener(() -> setBackgroundAlpha(1.0f));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        int strokeWidth = mContext.getResources().getDimensionPixelSize(R.dimen.D2);
        int cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.d5);
        int strokeColor = mContext.getResources().getColor(R.color.Black_A8);
        // One RequestOptions with the rounded-corner border transform is shared by all four
        // sticker loads.
        RequestOptions options = new RequestOptions().transform(new BorderRoundTransform(cornerRadius, strokeColor,strokeWidth));
        // The full-width root acts as a backdrop, so tapping around the content cancels.
        mRootView.setOnClickListener(view -> handleCancel());
        // Setting even a null listener makes the content view clickable, so taps inside it are
        // consumed and never reach the root's cancel handler.
        mRootView.findViewById(R.id.content_view).setOnClickListener(null);
        ImageView imageView = mRootView.findViewById(R.id.cancel);
        imageView.setOnClickListener(view -> handleCancel());
        imageView = mRootView.findViewById(R.id.emotion1);
        GlideUtil.with(mContext).asGif().load(sEmotion.get(1)).apply(options).into(imageView);
        imageView.setOnClickListener(view -> handleGreetClick(1, sEmotion.get(1), "gif"));
        imageView = mRootView.findViewById(R.id.emotion2);
        GlideUtil.with(mContext).asGif().load(sEmotion.get(2)).apply(options).into(imageView);
        imageView.setOnClickListener(view -> handleGreetClick(2, sEmotion.get(2), "gif"));
        imageView = mRootView.findViewById(R.id.emotion3);
        GlideUtil.with(mContext).asGif().load(sEmotion.get(3)).apply(options).into(imageView);
        imageView.setOnClickListener(view -> handleGreetClick(3, sEmotion.get(3), "gif"));
        imageView = mRootView.findViewById(R.id.emotion4);
        GlideUtil.with(mContext).asGif().load(sEmotion.get(4)).apply(options).into(imageView);
        imageView.setOnClickListener(view -> handleGreetClick(4, sEmotion.get(4), "gif"));
    }

    /**
     * Only this path is reported. Closing by the back key or a touch outside the window calls
     * dismiss directly and skips the report.
     */
    private void handleCancel() {
        DataReportManager.reportModuleLogData(106013, 200165, 2, 6, 33, null);
        dismiss();
    }

    /**
     * Changes the host activity's window alpha, not the popup's, by reapplying the window
     * attributes. 1.0f is fully opaque.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams attributes = mContext.getWindow().getAttributes();
        attributes.alpha = alpha;
        mContext.getWindow().setAttributes(attributes);
    }

    /**
     * Replaces any earlier listener. Null is accepted, and then sticker taps only dismiss.
     */
    public void setOnGreetClickListener(OnGreetClickListener listener) {
        this.mGreetClickListener = listener;
    }
}
