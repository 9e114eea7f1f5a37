/*
 * Banner view that inflates its own layout and forwards its two buttons to listeners set by the
 * caller: the action button goes to the open listener and the cancel button to the dismiss
 * listener. Both listeners share one single-method interface, and a tap does nothing while the
 * matching listener is unset. The text and image setters write into child views that are looked up
 * once, at construction.
 */
package com.tencent.gamehelper.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;

public class NoteGuideView extends FrameLayout {
    public static long timeFirst = -1;
    public static long timeFirst2 = -1;
    private IOnDismissListener dismissListener;
    private IOnDismissListener openNoteManagerListener;
    private Context context;
    private TextView guideTitle;
    private TextView widgetName;
    private ImageView widgetImg;

    public NoteGuideView(@NonNull Context context) {
        this(context, null);
    }

    public NoteGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so the layout is inflated and the children are looked
     * up on every construction path.
     */
    public NoteGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_note_guide, this);
        findViewById(R.id.action).setOnClickListener(view -> {
            if (null != openNoteManagerListener)
                openNoteManagerListener.onDismiss();
        });
        findViewById(R.id.cancel).setOnClickListener(view -> {
            if (null != dismissListener)
                dismissListener.onDismiss();
        });
        guideTitle = findViewById(R.id.guide_title);
        widgetName = findViewById(R.id.widget_name);
        widgetImg = findViewById(R.id.widget_img);
    }

    public void setDismissListener(IOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Despite the interface name, this listener receives action-button taps, not cancel taps.
     */
    public void setOpenListener(IOnDismissListener dismissListener) {
        this.openNoteManagerListener = dismissListener;
    }

    public void updateTitleAndDesc(String title, String desc) {
        guideTitle.setText(title);
        widgetName.setText(desc);
    }

    /**
     * Unlike updateTitleAndDesc, this leaves the title unchanged and sets the image from a
     * resource id.
     */
    public void updateView(String desc, int resId) {
        widgetName.setText(desc);
        widgetImg.setImageResource(resId);
    }


    public interface IOnDismissListener {
        void onDismiss();
    }
}
