/*
 * A container for the publish editor. It always holds a cover form and a title form as its first
 * two children, followed by image, outer-video and text forms appended by the add methods. Added
 * forms are tracked in mFormList in display order, while cover and title are kept apart. initView
 * must run first: it hands the PublishWrapper to the cover and title forms and installs the
 * callback that child forms use to request delete, move up and move down. Edits funnel into
 * contentChange, which notifies the single outside listener. The count methods scan mFormList.
 */
package com.tencent.gamehelper.ui.moment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;
import com.tencent.gamehelper.ui.moment.publish.form.BaseForm;
import com.tencent.gamehelper.ui.moment.publish.form.CoverForm;
import com.tencent.gamehelper.ui.moment.publish.form.FormFunction;
import com.tencent.gamehelper.ui.moment.publish.form.ImageForm;
import com.tencent.gamehelper.ui.moment.publish.form.InputForm;
import com.tencent.gamehelper.ui.moment.publish.form.OuterVideoForm;
import com.tencent.gamehelper.ui.moment.publish.form.TitleForm;
import com.tencent.gamehelper.view.CustomDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑器中承载各种表单的容器。
 */
public class PublishLinearLayout extends LinearLayout {
    /**
     * Holds only added forms, not cover or title. When kept in step with the layout, a form at
     * list index i is child i + 2.
     */
    private final List<BaseForm> mFormList = new ArrayList<>();
    private CoverForm mCoverForm;
    private TitleForm mTitleForm;
    private Context mContext;
    private PublishWrapper mWrapper;

    /**
     * The single outside listener. onContentChange below is the internal one given to child forms;
     * it forwards here through contentChange.
     */
    private Callback2<Object> onContentChangeCallback;

    private Callback2<Object> onContentChange = new Callback2<Object>() {
        @Override
        public void onCallback(Object object) {
            contentChange();
        }
    };

    /**
     * Installed into the wrapper by initView, so child forms can ask this container to delete or
     * reorder them.
     */
    private FormFunction.FormFunctionCallback mFormFunctionCallback = new FormFunction.FormFunctionCallback() {
        @Override
        public void delete(final BaseForm form) {
            // Without a wrapper activity there is no fragment manager to show the confirm dialog,
            // so the delete request is dropped.
            if (mWrapper == null || mWrapper.activity == null) {
                return;
            }

            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleVisibility(View.GONE);
            dialog.setContent(mContext.getString(R.string.delete_confirm));
            dialog.setRightButtonText("删除");
            dialog.setRightOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The form leaves both the layout and the list only after the user confirms,
                    // which keeps child indices and list indices in step.
                    removeView(form);
                    mFormList.remove(form);
                    contentChange();
                }
            });
            dialog.show(mWrapper.activity.getSupportFragmentManager(), "del_form");
        }

        @Override
        public void moveDown(BaseForm form) {
            changeViewPosition(form, false);
        }

        @Override
        public void moveUp(BaseForm form) {
            changeViewPosition(form, true);
        }
    };

    public PublishLinearLayout(Context context) {
        this(context, null);
    }

    public PublishLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The cover is added first and the title second, fixing them as children 0 and 1 ahead of
     * every added form.
     */
    private void init() {
        mCoverForm = new CoverForm(mContext);
        mCoverForm.setId(R.id.form_cover);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mCoverForm, params);
        mCoverForm.setOnContentChangeCallback(onContentChange);

        mTitleForm = new TitleForm(mContext);
        mTitleForm.setId(R.id.form_title);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTitleForm, params);
        mTitleForm.setOnContentChangeCallback(onContentChange);
    }

    public void addImage(FormData data) {
        // Image data without an icon is ignored entirely, and no form is added.
        if (data == null || TextUtils.isEmpty(data.icon)) {
            return;
        }

        data.type = FormData.Form.IMAGE;

        ImageForm form = new ImageForm(mContext);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtils.dp2px(mContext, 16.0F);

        // 修正图片宽高，保证图片的宽度不大于标题的宽度，并按比例缩放高度
        int width = mTitleForm.getWidth();
        if (data.height <= 0 || data.width <= 0) {
            // 宽高未知时按自适应处理。
            data.width = LayoutParams.WRAP_CONTENT;
            data.height = LayoutParams.WRAP_CONTENT;
        } else {
            width = Math.min(width, data.width);

            // Multiplying by 1.0 makes the division floating point, so the ratio is not truncated
            // early; only the final cast drops the fraction.
            data.height = (int) (width * 1.0 * data.height / data.width);
            data.width = width;
        }

        // The form gets the wrapper before update, so it has it when it renders the data.
        form.initView(mWrapper);
        form.update(data);

        addView(form, params);

        mFormList.add(form);

        // New forms always go to the bottom, so the editor is asked to scroll there.
        if (mWrapper != null && mWrapper.actionTrigger != null) {
            mWrapper.actionTrigger.requestScrollToEnd();
        }

        contentChange();
    }

    public void addOuterVideo(FormData data) {
        if (data == null) {
            return;
        }

        data.type = FormData.Form.OUTER_VIDEO;

        OuterVideoForm form = new OuterVideoForm(mContext);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtils.dp2px(mContext, 16.0F);

        // The params are set on the form before adding, which has the same effect as passing them
        // to addView.
        form.setLayoutParams(params);
        form.initView(mWrapper);
        form.update(data);

        addView(form);
        mFormList.add(form);

        if (mWrapper != null && mWrapper.actionTrigger != null) {
            mWrapper.actionTrigger.requestScrollToEnd();
        }

        contentChange();
    }

    /**
     * 新增文本。
     */
    public void addRichText() {
        InputForm form = new InputForm(mContext);
        form.initView(mWrapper);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtils.dp2px(mContext, 16.0F);

        addView(form, params);
        mFormList.add(form);

        // The text form reports its edits through the shared internal callback, so typing reaches
        // the outside listener.
        form.setOnContentChangeCallback(onContentChange);

        if (mWrapper != null && mWrapper.actionTrigger != null) {
            mWrapper.actionTrigger.requestScrollToEnd();
        }

        contentChange();
    }

    public FormData getCoverFormData() {
        return mCoverForm.getData();
    }

    /**
     * Returns the internal list itself, so changes made by a caller affect the counts and
     * reordering here.
     */
    public List<BaseForm> getFormList() {
        return mFormList;
    }

    /**
     * Counts by form type value, so each image form counts once whatever its content.
     */
    public int getImageCount() {
        int count = 0;
        
        for (BaseForm form : mFormList) {
            if (form.getFormType() == FormData.Form.IMAGE.value) {
                count++;
            }
        }
        
        return count;
    }


    public int getOuterVideoAmount() { 
        int count = 0;
        for (BaseForm form : mFormList) {
            if (form.getFormType() == FormData.Form.OUTER_VIDEO.value) {
                count++;
            }
        }
        return count;
    }
    
    public int getLocalVideoAmount() {
        int count = 0;
        for (BaseForm form : mFormList) {
            if (form.getFormType() == FormData.Form.LOCAL_VIDEO.value) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums characters, not forms. For example, text forms holding "ab" and "cde" give 5. Title
     * text and empty text forms add nothing.
     */
    public int getTextCount() {
        int count = 0;

        for (BaseForm form : mFormList) {
            if (form instanceof InputForm) {
                FormData data = ((InputForm) form).getData();
                if (data != null && !TextUtils.isEmpty(data.text)) {
                    count += data.text.length();
                }
            }
        }

        return count;
    }

    public FormData getTitleFormData() {
        return mTitleForm.getData();
    }

    /**
     * 是否有编辑过内容
     */
    public boolean hasEditedContent() {
        FormData coverData = mCoverForm.getData();
        FormData titleData = mTitleForm.getData();
        return ((coverData != null && !TextUtils.isEmpty(coverData.resourceUrl)) ||
                (titleData != null && !TextUtils.isEmpty(titleData.text)) ||
                (mFormList.size() > 0));
    }

    /**
     * The wrapper is dereferenced immediately, so it must not be null. Forms added before this
     * call were initialized with a null wrapper.
     */
    public void initView(PublishWrapper wrapper) {
        mWrapper = wrapper;

        mWrapper.formFunctionCallback = mFormFunctionCallback;

        mTitleForm.initView(wrapper);
        mCoverForm.initView(wrapper);
    }

    public void setOnContentChangeCallback(Callback2<Object> callback) {
        onContentChangeCallback = callback;
    }

    public void updateCover(FormData data) {
        if (data != null && mCoverForm != null) {
            mCoverForm.update(data);
        }
    }

    /**
     * Moves a form one step within both the list and the layout. For example, list [A,B,C] with B
     * moved up becomes [B,A,C], and children [cover,title,A,B,C] go from B at index 3 to index 2.
     * The list bounds check stops the first form from rising above the title.
     */
    private void changeViewPosition(final BaseForm form, boolean moveUp) {
        int directionFactor = moveUp ? -1 : 1;
        synchronized (mFormList) {
            int index = -1;
            for (int idx = 0; idx < mFormList.size(); idx++) {
                if (form == mFormList.get(idx)) {
                    index = idx;
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            // Moving the first form up or the last form down changes nothing.
            if ((moveUp && index == 0) || (!moveUp && index == mFormList.size() - 1)) {
                return;
            }
            mFormList.remove(index);
            mFormList.add(index + directionFactor, form);

            int indexInLayout = -1;
            int childCount = getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                if (getChildAt(idx) == form) {
                    indexInLayout = idx;
                    break;
                }
            }
            // When the form is not a child, or is already the last child, the layout is left
            // unchanged even though the list was already reordered.
            if (indexInLayout < 0 || (!moveUp && indexInLayout == childCount - 1)) {
                return;
            }
            removeView(form);
            addView(form, indexInLayout + directionFactor);
        }
    }

    /**
     * The listener always receives null; it only signals that something changed.
     */
    private void contentChange() {
        if (onContentChangeCallback != null) {
            onContentChangeCallback.onCallback(null);
        }
    }
}
