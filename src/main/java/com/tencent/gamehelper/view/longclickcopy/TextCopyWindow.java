/*
 * Shows a small popup with a copy button centered just above a given text view. Tapping the button
 * copies that view's current text to the clipboard as plain text, shows a toast and closes the
 * popup. The popup is built once in the constructor, and show may be called after that. Whatever
 * closes the popup, whether the button or a touch outside it, calls the ICopyListener's onDismiss
 * if one was set, so callers can undo any highlight.
 */
package com.tencent.gamehelper.view.longclickcopy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TGTToast;

public class TextCopyWindow {
    private Context mContext;
    private TextView mCopyedTextView;
    private PopupWindow mPopupWindow;
    private ICopyListener mCopyListener;


    public interface ICopyListener {
        void onDismiss();
    }

    public void setICopyListener(ICopyListener copyListener){
        this.mCopyListener = copyListener;
    }

    public TextCopyWindow(Context context, TextView copyedTextView) {
        mContext = context;
        mCopyedTextView = copyedTextView;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_textcopy, null);
        // The last argument makes the popup focusable. Its size follows its content.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        TextView copyTextView = (TextView) contentView.findViewById(R.id.btn_copy);
        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is read at click time, so the copy gets whatever the view shows at that
                // moment.
                ClipData mClipData = ClipData.newPlainText("Label", mCopyedTextView.getText());
                cm.setPrimaryClip(mClipData);
                TGTToast.showToast("复制成功！");
                // Dismissing also fires the dismiss listener registered below.
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(mCopyListener != null){
                    mCopyListener.onDismiss();
                }
            }
        });
    }

    public void show(TextView container) {
        if (mPopupWindow == null) {
            return;
        }
        View contentView = mPopupWindow.getContentView();
        // The content has not been laid out before the popup is shown, so it is measured here with
        // UNSPECIFIED specs to learn its natural size.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centers the popup horizontally. For example, a 300 px wide view and a 100 px popup give
        // xOff 100.
        int xOff = (container.getWidth() - contentView.getMeasuredWidth()) / 2;
        // showAsDropDown places the popup below the anchor, so subtracting the anchor height and
        // the popup height lifts it to just above the view. For example, a 40 px view and a 30 px
        // popup give yOff -70.
        int yOff = 0 - container.getHeight() - contentView.getMeasuredHeight();
        mPopupWindow.showAsDropDown(container, xOff, yOff);
    }
}
