/*
 * A compound LinearLayout that inflates an icon and a text view into itself, then shows or hides
 * the AI-content notice for a content type code. All three constructors chain into the last one,
 * so init runs exactly once per instance. setStyle and updateDeclaration both use the child views
 * that init looks up.
 */
package com.tencent.gamehelper.ui.aigcdeclaration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.core.R;

public class AIGCTipView extends LinearLayout {
    private TextView tipTextView;
    private ImageView tipIconView;

    public AIGCTipView(@NonNull Context context) {
        this(context, null);
    }

    public AIGCTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIGCTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the inflated children become direct children of this view; both
        // ids must exist in view_aigc_tip.
        LayoutInflater.from(getContext()).inflate(R.layout.view_aigc_tip, this, true);
        tipIconView = findViewById(R.id.tip_icon);
        tipTextView = findViewById(R.id.tip_text);
    }

    /**
     * When isDarkBackground is true, the dark icon variant is paired with White_A45 text;
     * otherwise the light variant is paired with Black_A45. Visibility is left unchanged.
     */
    public void setStyle(boolean isDarkBackground) {
        if (isDarkBackground) {
            tipIconView.setImageResource(R.drawable.cg_icon_info_a45_dark);
            tipTextView.setTextColor(getResources().getColor(R.color.White_A45));
        } else {
            tipIconView.setImageResource(R.drawable.cg_icon_info_a45_light);
            tipTextView.setTextColor(getResources().getColor(R.color.Black_A45));
        }
    }

    public void updateDeclaration(int content_type) {
        // Any positive type shows the view, but only 1 to 3 give text; for example, 4 shows the
        // icon with empty text. Zero or negative sets GONE, so the view takes no layout space.
        if (content_type > 0) {
            setVisibility(View.VISIBLE);
            tipTextView.setText(AIGCDeclarationUtil.getAIGCText(content_type));
        } else {
            setVisibility(GONE);
        }
    }
}
