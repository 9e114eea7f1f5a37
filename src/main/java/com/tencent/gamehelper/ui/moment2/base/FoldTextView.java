/*
 * Text view that collapses long text to a line limit and ends it with a clickable ellipsis label;
 * clicking the label toggles between collapsed and expanded. setFoldText stores the text and posts
 * doSetFoldText, so the trimming runs once the view has a width. calculateSize cuts the last
 * allowed line so the ellipsis fits. The collapse flag, the stored text and the ellipsis builder
 * are shared by these methods and by toggleCollapse. An optional long-press copy popup is enabled
 * from an XML attribute.
 */
package com.tencent.gamehelper.ui.moment2.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.common.FoldTextSpan;
import com.tencent.gamehelper.view.longclickcopy.ILongClickCopyTextListener;
import com.tencent.gamehelper.view.longclickcopy.TextCopyWindow;

public class FoldTextView extends TextView implements ILongClickCopyTextListener {
    private static final int MAX_LINES = 7;

    private SpannableStringBuilder m_targetText;
    /**
     * Callers set this through setMaxLineLimit, which turns 0 into 1000, so the field itself is
     * never 0 that way.
     */
    private int m_maxLine = MAX_LINES;                      // 最大行数限制，0代表不限制
    protected SpannableStringBuilder mEllipsis = new SpannableStringBuilder();

    private boolean isCollapse = true;
    /**
     * Stays false until setCanCollapse(true), and while it is false toggleCollapse does nothing.
     */
    private boolean canCollapse = false;

    private IFoldStateChangeListener stateListener;
    private ITextListener mTextLinstener;
    private boolean longClickCopy = false;

    private FoldTextSpan span;

    public FoldTextView(Context context) {
        super(context);
        init();
    }

    public FoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldTextView,
                defStyleAttr, 0);
        // This is read before init() runs, because init() only adds the long-press listener when
        // the flag is already true. The one-argument constructor never reads it, so that path gets
        // no copy popup.
        longClickCopy = typedArray.getBoolean(R.styleable.FoldTextView_flongclickcopy, false);
        typedArray.recycle();
        init();
    }

    private void init() {
        setClickable(true);
        mEllipsis.append(getContext().getString(R.string.feed_ellipsis));
        start = mEllipsis.length();
        span = new FoldTextSpan();
        setMovementMethod(new LinkMovementMethod());
        span.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCollapse();
            }
        });
        mEllipsis.append(getContext().getString(R.string.feed_ellipsis_text));
        end = mEllipsis.length();
        if(start < 0)start = 0;
        if(end < 0)end = 0;
        // The span runs from start to the end of the builder, which is the same index as end here.
        // Only the label text is clickable, not the ellipsis prefix.
        mEllipsis.setSpan(span, start, mEllipsis.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (longClickCopy) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onViewLongClick(FoldTextView.this);
                    // Highlights the view while the copy popup is open. The onDismiss callback in
                    // onViewLongClick resets the background to transparent.
                    setBackgroundResource(R.color.CgBrand_A20);
                    if (mTextLinstener != null) {
                        mTextLinstener.onExtralLongClick();
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();

        // With no selection, the cursor is placed at the end of the text before the event is
        // handled.
        if (selectionStart < 0 || selectionEnd < 0) {
            Selection.setSelection((Spannable) getText(), getText().length());
            return super.dispatchTouchEvent(event);
        }

        // When a range is selected, a new touch-down sets the same text again, which clears the
        // old selection.
        if (selectionStart != selectionEnd && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            CharSequence text = getText();
            setText(null);
            setText(text);
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (getSelectionStart() == -1 || getSelectionEnd() == -1) {
            Selection.setSelection((Spannable) getText(), getText().length());
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public void setCanCollapse(boolean canCollapse) {
        this.canCollapse = canCollapse;
    }

    public void setEllipsisTextColor(String color) {
        if (span != null) {
            int textColor = Color.parseColor(color);
            span.setColor(textColor);
            mEllipsis.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setFoldText(SpannableStringBuilder text) {

        String oldText = m_targetText == null ? "" : m_targetText.toString();

        // setText is skipped only when the stored text has the same string content, so the view is
        // not laid out again for unchanged text.
        if (oldText.isEmpty()) {
            setText(text);
        } else if (!oldText.equals(text.toString())) {
            setText(text);
        }

        m_targetText = text;
        // The work is posted rather than run now, because getWidth() is 0 before layout and a
        // zero-width StaticLayout would count the wrong number of lines.
        post(new Runnable() {
            @Override
            public void run() {
                doSetFoldText(m_targetText, isCollapse);
            }
        });
    }

    private void doSetFoldText(SpannableStringBuilder text, boolean collapse) {
        if (text == null) {
            return;
        }

        SpannableStringBuilder target = new SpannableStringBuilder(text);
        if (collapse) {
            int width = getWidth();

            StaticLayout staticLayout = new StaticLayout(target, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            int lineCount = staticLayout.getLineCount();
            if (lineCount > m_maxLine) {
                calculateSize(staticLayout, target);
            }
            setText(target);
        } else {
            // The expanded state uses 1000 as a line cap large enough to act as no limit.
            setMaxLines(1000);
            setText(target);
        }
    }

    /**
     * 更新text
     * @param layout
     */
    private void calculateSize(StaticLayout layout, SpannableStringBuilder target) {
        int lineStart = layout.getLineStart(m_maxLine - 1);
        int lineEnd = layout.getLineEnd(m_maxLine - 1);

        // This is the number of characters on the last visible line (index m_maxLine - 1).
        int maxEndIndex = lineEnd - lineStart;
        int ellipsisCount = mEllipsis.length();

        // An ellipsis of 5 to 7 characters starts the search at 4 characters removed. For example,
        // a 6-character ellipsis starts at 4 and grows from there.
        if (ellipsisCount > 4 && ellipsisCount < 8) {
            ellipsisCount = 4;
        }

        TextPaint paint = getPaint();
        float oneLineWidth = layout.getLineWidth(m_maxLine - 1);
        float ellipsisWidth = paint.measureText(mEllipsis, 0, mEllipsis.length());

        if (maxEndIndex > ellipsisCount && !(oneLineWidth < ellipsisWidth)) {
            // The loop removes one more trailing character of that line at a time until the
            // removed characters are wider than the ellipsis, or until the start index reaches 0.
            // If the condition above fails, lineStart keeps the start of the line, so the whole
            // last line is replaced by the ellipsis.
            do {
                lineStart = lineEnd - ellipsisCount;
                if (lineStart > 0 && (paint.measureText(target, lineStart, lineEnd) <= ellipsisWidth)) {
                    ellipsisCount++;
                } else {
                    break;
                }
            } while (true);
        }
        target.delete(lineStart, target.length());
        target.append(mEllipsis);
    }
    /**
     * 设置单行可折叠最大行数限制
     * @param count
     */
    public void setMaxLineLimit(int count) {
        // A limit of 0 means no folding, and it is stored as 1000 lines.
        if (count == 0) {
            m_maxLine = 1000;
        } else {
            m_maxLine = count;
        }
    }

    public interface IFoldStateChangeListener {
        void stateChange(boolean isCollapse);
    }

    public void setStateChangeListener(IFoldStateChangeListener listener) {
        stateListener = listener;
    }

    public void toggleCollapse() {
        if (!canCollapse) {
            return;
        }
        // The text is redrawn right away, not posted, because the view already has a width by the
        // time the user can click.
        isCollapse = !isCollapse;

        doSetFoldText(m_targetText, isCollapse);

        if (stateListener != null) {
            stateListener.stateChange(isCollapse);
        }
    }

    @Override
    public void onViewLongClick(View view) {
        TextCopyWindow textCopyWindow = new TextCopyWindow(getContext(), this);
        textCopyWindow.setICopyListener(new TextCopyWindow.ICopyListener() {
            @Override
            public void onDismiss() {
                setBackgroundResource(R.color.Transparent);
            }
        });
        textCopyWindow.show(this);
    }

    public interface ITextListener {
        
        void onExtralLongClick();
    }

    public void setTextListner(ITextListener listener) {
        mTextLinstener = listener;
    }
   /**
    * These are set in init() to bound the clickable label, and setEllipsisTextColor applies the
    * recolored span again over exactly this range.
    */
   int start = 0;
   int end = 0;
}
