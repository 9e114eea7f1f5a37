/*
 * A TextView that, when its text reaches the maximum line count and more is hidden, replaces the
 * text at draw time with the visible part ending in "..." and can also offer a long-press copy
 * popup. onDraw reads the current layout, builds the shortened text in a reused
 * SpannableStringBuilder and calls setText before drawing; once the text is no longer than the
 * visible end, it is left alone. The long-press path is wired only when the elongclickcopy
 * attribute is true in the three-argument constructor: it opens a TextCopyWindow, tints the
 * background while the window is open and sets a transparent background when it is dismissed.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.longclickcopy.ILongClickCopyTextListener;
import com.tencent.gamehelper.view.longclickcopy.TextCopyWindow;

public class EllipsizeTextView extends AppCompatTextView implements ILongClickCopyTextListener {

    /**
     * Appended after truncation; its length, 3, is how many visible characters are dropped to make
     * room for it.
     */
    private static final String THREE_DOTS = "...";
    private static final int THREE_DOTS_LENGTH = THREE_DOTS.length();
    //是否启用省略号处理
    private volatile boolean enableEllipsizeWorkaround = true;
    /**
     * Created on the first truncation, then cleared and refilled on later ones instead of being
     * reallocated on each draw.
     */
    private SpannableStringBuilder spannableStringBuilder;

    /**
     * Read from the elongclickcopy attribute before initView runs; the one-argument constructor
     * leaves it false, so views built that way get no long-press handler.
     */
    private boolean longClickCopy = false;
    private ITextListener mTextLinstener;
    public EllipsizeTextView(Context context) {
        super(context);
        initView();
    }

    /**
     * Installs the long-press handler only when longClickCopy is true, so it must run after that
     * field is set.
     */
    private void initView(){
        if (longClickCopy){
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onViewLongClick(EllipsizeTextView.this);
                    setBackgroundResource(R.color.CgBrand_A20);
                    if (mTextLinstener != null){
                        mTextLinstener.onExtralLongClick();
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The workaround runs on each draw while enabled, and only on API 16 and above, where
        // getMaxLines is available.
        if(enableEllipsizeWorkaround && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            android.text.Layout layout = getLayout();
            if (layout != null) {
                // Only a layout that reaches the max line count can be hiding text.
                if (layout.getLineCount() >= getMaxLines()) {
                    CharSequence sequence = getText();
                    // Index just past the last visible character of the last allowed line.
                    int visibleEndIndex = layout.getLineVisibleEnd(getMaxLines() - 1);
                    // Needs at least three visible characters to replace and some text past the
                    // visible end. Example: 80 characters with a visible end of 50 become
                    // characters 0 to 46 plus "...", 50 in total.
                    if (visibleEndIndex >= THREE_DOTS_LENGTH  && sequence.length() > visibleEndIndex){
                        if (spannableStringBuilder == null){
                            spannableStringBuilder = new SpannableStringBuilder();
                        }else{
                            spannableStringBuilder.clear();
                        }
                        // If the visible part already contains a line break it is kept without
                        // dots; otherwise its last three characters are swapped for THREE_DOTS.
                        // Both branches do the same and differ only in how the String form is
                        // obtained.
                        if (sequence instanceof String){
                            if (((String) sequence).substring(0, visibleEndIndex).contains("\n")){
                                spannableStringBuilder.append(sequence.subSequence(0, visibleEndIndex));
                            }else {
                                spannableStringBuilder.append(sequence.subSequence(0, visibleEndIndex - THREE_DOTS_LENGTH)).append(THREE_DOTS);
                            }
                        }else {
                            if (sequence.toString().substring(0, visibleEndIndex).contains("\n")){
                                spannableStringBuilder.append(sequence.subSequence(0, visibleEndIndex));
                            }else {
                                spannableStringBuilder.append(sequence.subSequence(0, visibleEndIndex - THREE_DOTS_LENGTH)).append(THREE_DOTS);
                            }
                        }
                        // The cut-off characters are removed from the text itself, not just
                        // hidden, so getText returns the shortened text afterwards.
                        setText(spannableStringBuilder);
                    }
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onViewLongClick(View view) {
        // Opens a copy popup for this view and clears the background tint from the long-click
        // handler when the popup is dismissed.
        TextCopyWindow window = new TextCopyWindow(getContext(),EllipsizeTextView.this);
        window.setICopyListener(new TextCopyWindow.ICopyListener() {
            @Override
            public void onDismiss() {
                setBackgroundResource(R.color.Transparent);
            }
        });
        window.show(EllipsizeTextView.this);
    }

    /**
     * 设置是否可用
     * @param enable
     */
    public void setEnableEllipsizeWorkaround(boolean enable) {
        // Volatile so a change from another thread is seen by the next onDraw; text that was
        // already shortened is not restored.
        enableEllipsizeWorkaround = enable;
    }

    public void setTextListner(ITextListener textListner) {
        mTextLinstener = textListner;
    }

    /**
     * Called after a long press opens the copy popup, which happens only when long-press copy is
     * enabled.
     */
    public interface ITextListener{
        void onExtralLongClick();
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads elongclickcopy (default false) before initView so the long-press handler follows
        // the XML attribute; the TypedArray is recycled right after.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.EllipsizeTextView,defStyleAttr,0);
        longClickCopy = a.getBoolean(R.styleable.EllipsizeTextView_elongclickcopy, false);
        a.recycle();
        initView();
    }
}
