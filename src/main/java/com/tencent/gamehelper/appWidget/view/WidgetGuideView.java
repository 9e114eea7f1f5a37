/*
 * Guide panel that invites the user to the widget page. The action button opens URL through
 * TGTUtils.openUrl and then calls the dismiss listener. The cancel button only calls the dismiss
 * listener. updateView changes the widget name and image shown in the panel.
 */
package com.tencent.gamehelper.appWidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.utils.TGTUtils;

public class WidgetGuideView extends FrameLayout {

    private static final String URL = "https://widgets.example/camp/tool/smallComponents";

    private IOnDismissListener dismissListener;
    private ImageView widgetImg;
    private TextView widgetName;
    private Context context;

    public WidgetGuideView(@NonNull Context context) {
        this(context, null);
    }

    public WidgetGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so the layout is inflated and the click handlers bound
     * once, whichever constructor is used.
     */
    public WidgetGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the click lambdas, which open the URL with this context.
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_appwidget_guide, this);
        View actionBtn = findViewById(R.id.action);
        // dismissListener is read when the click happens, not when the handler is bound, so it may
        // be set any time after construction; dismissal follows the openUrl call.
        actionBtn.setOnClickListener(v -> {
            TGTUtils.openUrl(context, "", null, URL, false, false);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        ImageView cancelBtn = findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(v -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        widgetName = findViewById(R.id.widget_name);
        widgetImg = findViewById(R.id.widget_img);
    }

    public void setDismissListener(IOnDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface IOnDismissListener {
        void onDismiss();
    }

    /**
     * Relies on the views found in initView, which the constructor has already run.
     */
    public void updateView(String name, int imgId) {
        widgetName.setText(name);
        widgetImg.setImageResource(imgId);
    }
}
