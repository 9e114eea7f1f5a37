/*
 * Base for the vertical form views on the moment publish screen. Each subclass supplies a layout
 * id, a form type and a JSON serializer, and keeps its data item in mData. The constructor
 * inflates the layout and, unless disabled, appends a FormFunction bar below it. That bar's move
 * and delete buttons report this form back through a callback. initView must run after
 * construction: it stores the PublishWrapper, passes it on to the bar, and is where subclasses
 * look up their child views. Subclasses call contentChange on edits to notify the single
 * registered listener.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;

import org.json.JSONObject;

public abstract class BaseForm<T> extends LinearLayout {
    protected Context mContext;
    protected T mData;
    protected FormFunction mFormFunction;

    protected PublishWrapper mWrapper;

    private Callback2<Object> onContentChangeCallback; // 表单内容发生变化回调

    public BaseForm(@NonNull Context context) {
        this(context, null);
    }

    public BaseForm(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseForm(@NonNull Context context, @Nullable AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mContext = context;
        // init and isFormFunctionEnable run inside this constructor, before any subclass field
        // initializers, so their overrides must not read subclass fields.
        init();

        if (isFormFunctionEnable()) {
            addFormFunction();

            // Only these subclasses get relabelled move buttons; any other subclass that keeps the
            // bar shows the labels from the bar's own layout.
            if (this instanceof InputForm) {
                mFormFunction.setMoveUpText("上移文本");
                mFormFunction.setMoveDownText("下移文本");
            } else if (this instanceof ImageForm) {
                mFormFunction.setMoveUpText("上移图片");
                mFormFunction.setMoveDownText("下移图片");
            } else if (this instanceof LocalVideoForm || this instanceof OuterVideoForm) {
                mFormFunction.setMoveUpText("上移视频");
                mFormFunction.setMoveDownText("下移视频");
            }
        }
    }

    private void addFormFunction() {
        mFormFunction = new FormFunction(mContext);
        mFormFunction.attach(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mFormFunction.setLayoutParams(layoutParams);
        // Added after inflation, so the bar sits below the form's content in this vertical layout.
        addView(mFormFunction);
    }

    private void init() {
        int layoutId = getLayoutId();
        // A zero id skips inflation, leaving the form with nothing but the bar, if enabled.
        if (layoutId != 0) {
            inflate(mContext, layoutId, this);
        }
    }

    protected abstract int getLayoutId();

    protected boolean isFormFunctionEnable() {
        return true;
    }

    public T getData() {
        return mData;
    }

    /**
     * 更新表单数据到界面
     * @param t FormData
     */
    public void update(T t) {
        mData = t;
    }

    protected void contentChange() {
        if (onContentChangeCallback != null) {
            // Passes null, so listeners learn only that something changed, not what.
            onContentChangeCallback.onCallback(null);
        }
    }

    public void initView(PublishWrapper publishWrapper) {
        mWrapper = publishWrapper;
        // mFormFunction stays null when isFormFunctionEnable returned false, which makes this and
        // setFormFunctionCallback no-ops.
        if (mFormFunction != null) {
            mFormFunction.initView(publishWrapper);
        }
    }

    public void setFormFunctionCallback(FormFunction.FormFunctionCallback formFunctionCallback) {
        if (mFormFunction != null) {
            mFormFunction.setFormFunctionCallback(formFunctionCallback);
        }
    }

    /**
     * 表单的form type
     * @return Form
     */
    public abstract int getFormType();

    /**
     * Form内容变化监听回调
     * @param onContentChangeCallback 监听回调
     */
    public void setOnContentChangeCallback(Callback2<Object> onContentChangeCallback) {
        this.onContentChangeCallback = onContentChangeCallback;
    }

    /**
     * 获取表单JSON数据
     * @return JSONObject
     */
    public abstract JSONObject getFormData();
}
