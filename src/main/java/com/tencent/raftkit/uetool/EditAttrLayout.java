package com.tencent.raftkit.uetool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.raftkit.installer.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 控件检查：点击目标界面中的控件，框出其范围并列出其属性（类名、id、位置与尺寸、内边距、背景，
 * 文本控件的文字、字号与颜色，图片控件的缩放方式）。
 * <p>
 * A view passed to TransparentActivity.showTool, e.g. from the view tree, is selected at start.
 */
@SuppressLint("ViewConstructor")
public class EditAttrLayout extends CollectViewsLayout {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private Element selected;

    public EditAttrLayout(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(UeToolUtils.dpToPx(1.5f));
        borderPaint.setColor(Color.RED);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{UeToolUtils.dpToPx(4), UeToolUtils.dpToPx(2)}, 0));
        fillPaint.setColor(0x33FF0000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1);
        outlinePaint.setColor(0x40FFFFFF);
    }

    @Override
    protected void onElementsReady() {
        View targetView = getToolActivity().getTargetView();
        if (targetView != null) {
            selected = findElement(targetView);
            invalidate();
        }
    }

    @Override
    protected void onElementTapped(Element element) {
        selected = element;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Element element : elements) {
            canvas.drawRect(element.rect, outlinePaint);
        }
        if (selected == null) {
            return;
        }
        canvas.drawRect(selected.rect, fillPaint);
        canvas.drawRect(selected.rect, borderPaint);
        List<String> lines = describe(selected);
        // The box goes below the element when there is room, else above it.
        float y = selected.rect.bottom + textPadding;
        if (y > getHeight() * 2 / 3f) {
            y = selected.rect.top - textPadding - lines.size() * (textPaint.getFontSpacing()) - textPadding * 2;
        }
        drawTextBox(canvas, lines, selected.rect.left, y);
    }

    static List<String> describe(Element element) {
        View view = element.view;
        List<String> lines = new ArrayList<>();
        lines.add(view.getClass().getName());
        lines.add("id: " + ViewUtils.getViewId(view));
        lines.add("x, y: " + UeToolUtils.pxToDpText(element.rect.left) + ", " + UeToolUtils.pxToDpText(element.rect.top));
        lines.add("size: " + UeToolUtils.pxToDpText(view.getWidth()) + " x " + UeToolUtils.pxToDpText(view.getHeight()));
        if (view.getPaddingLeft() != 0 || view.getPaddingTop() != 0 || view.getPaddingRight() != 0 || view.getPaddingBottom() != 0) {
            lines.add("padding: " + UeToolUtils.pxToDpText(view.getPaddingLeft()) + " " + UeToolUtils.pxToDpText(view.getPaddingTop())
                    + " " + UeToolUtils.pxToDpText(view.getPaddingRight()) + " " + UeToolUtils.pxToDpText(view.getPaddingBottom()));
        }
        if (view.getAlpha() != 1f) {
            lines.add("alpha: " + view.getAlpha());
        }
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            lines.add("background: " + colorText(((ColorDrawable) background).getColor()));
        } else if (background != null) {
            lines.add("background: " + background.getClass().getSimpleName());
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                String s = text.toString().replace('\n', ' ');
                lines.add("text: " + (s.length() > 40 ? s.substring(0, 40) + "…" : s));
            }
            lines.add(String.format(Locale.ENGLISH, "textSize: %.1fsp", textView.getTextSize() / textView.getResources().getDisplayMetrics().scaledDensity));
            lines.add("textColor: " + colorText(textView.getCurrentTextColor()));
        } else if (view instanceof ImageView) {
            ImageView.ScaleType scaleType = ((ImageView) view).getScaleType();
            if (scaleType != null) {
                lines.add("scaleType: " + scaleType.name());
            }
        }
        return lines;
    }

    static String colorText(int color) {
        return String.format("#%08X", color);
    }
}
