/*
 * Bar with move-up, move-down and delete buttons placed beneath a form. attach records the owning
 * form, and each click passes that form to the FormFunctionCallback, which does the actual
 * reordering or removal. The callback comes from the PublishWrapper in initView or from
 * setFormFunctionCallback, whichever runs last.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;

public class FormFunction extends LinearLayout {
    private Context mContext;
    private FormFunctionCallback mFormFunctionCallback;
    private BaseForm mBaseForm;

    public FormFunction(Context context) {
        this(context, null);
    }

    public FormFunction(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFunction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.form_function, this);
        findViewById(R.id.function_move_up).setOnClickListener(mOnClickListener);
        findViewById(R.id.function_move_down).setOnClickListener(mOnClickListener);
        findViewById(R.id.function_del).setOnClickListener(mOnClickListener);
        setBackgroundResource(R.drawable.top_radius_with_stroke_bg_up);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.function_move_down) {
                // Clicks are dropped until both the owning form and a callback are set; the same
                // holds for the other two buttons.
                if (mFormFunctionCallback != null && mBaseForm != null) {
                    mFormFunctionCallback.moveDown(mBaseForm);
                }
            } else if (id == R.id.function_move_up) {
                if (mFormFunctionCallback != null && mBaseForm != null) {
                    mFormFunctionCallback.moveUp(mBaseForm);
                }
            } else if (id == R.id.function_del) {
                if (mFormFunctionCallback != null && mBaseForm != null) {
                    mFormFunctionCallback.delete(mBaseForm);
                }
            }
        }
    };

    public void attach(BaseForm baseForm) {
        mBaseForm = baseForm;
    }

    public void initView(PublishWrapper publishWrapper) {
        // A null wrapper clears any callback set earlier, so the buttons stop responding.
        if (publishWrapper == null) {
            mFormFunctionCallback = null;
        } else {
            mFormFunctionCallback = publishWrapper.formFunctionCallback;
        }
    }

    /**
     * Overrides the wrapper's callback, and is itself overridden by a later initView call.
     */
    public void setFormFunctionCallback(FormFunctionCallback formFunctionCallback) {
        mFormFunctionCallback = formFunctionCallback;
    }

    /**
     * The label views are cast to TextView, so these ids in form_function must refer to TextView
     * or a subclass of it.
     */
    public void setMoveDownText(String moveDownText) {
        ((TextView) findViewById(R.id.function_move_down)).setText(moveDownText);
    }

    public void setMoveUpText(String moveUpText) {
        ((TextView) findViewById(R.id.function_move_up)).setText(moveUpText);
    }

    /**
     * Each method receives the form this bar was attached to, not the bar itself.
     */
    public interface FormFunctionCallback {
        /**
         * 向下移动当前表单项
         * @param baseForm 当前表单
         */
        void moveDown(BaseForm baseForm);

        /**
         * 向上移动当前表单项
         *
         * @param baseForm 当前表单
         */
        void moveUp(BaseForm baseForm);

        /**
         * 删除当前表单
         *
         * @param baseForm 当前表单
         */
        void delete(BaseForm baseForm);
    }
}
