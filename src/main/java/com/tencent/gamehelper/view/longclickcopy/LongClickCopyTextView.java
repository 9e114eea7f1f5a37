/*
 * A text view that, when long-pressed, opens a TextCopyWindow popup above itself and tints its own
 * background until that popup is dismissed. The long-press handler is installed once, at
 * construction, and only if the longclickcopy attribute (default true) is on, so changing
 * longClickCopy later has no effect. An optional ITextListener is called after the popup has been
 * shown.
 */
package com.tencent.gamehelper.view.longclickcopy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.gamehelper.R;

public class LongClickCopyTextView extends AppCompatTextView implements ILongClickCopyTextListener {

    /**
     * Optional extra callback; it may stay null, and the long-click handler checks for that.
     */
    private ITextListener mTextLinstener;

    boolean longClickCopy = true;
    public interface ITextListener{

        void onExtralLongClick();
    }

    public LongClickCopyTextView(Context context) {
        super(context);
        initLongClickCopy();
    }

    public LongClickCopyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongClickCopyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LongClickCopyTextView, defStyleAttr, 0);
        // Read before initLongClickCopy runs, because that method decides from this flag whether
        // to install the listener.
        longClickCopy = ta.getBoolean(R.styleable.LongClickCopyTextView_longclickcopy, true);
        ta.recycle();
        initLongClickCopy();
    }

    private void initLongClickCopy(){
        if (longClickCopy) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onViewLongClick(LongClickCopyTextView.this);
                    // The tint is set here, and the window's dismiss callback in onViewLongClick
                    // resets it to transparent.
                    setBackgroundResource(R.color.CgBrand_A20);
                    if (null != mTextLinstener){
                        mTextLinstener.onExtralLongClick();
                    }
                    // Returning true consumes the long press, so no further long-click handling
                    // runs for this event.
                    return true;
                }
            });
        }

    }

    @Override
    public void onViewLongClick(View v) {
        // A new popup is built on each long press, bound to this view's text.
        TextCopyWindow textCopyWindow = new TextCopyWindow(getContext(), LongClickCopyTextView.this);
        textCopyWindow.setICopyListener(new TextCopyWindow.ICopyListener() {
            @Override
            public void onDismiss() {
                setBackgroundResource(R.color.Transparent);
            }
        });
        textCopyWindow.show(LongClickCopyTextView.this);
    }

    public void setTextListner(ITextListener textLinstener){
        this.mTextLinstener=textLinstener;
    }

}
