/*
 * A centred dialog whose content comes from a DialogConfig. The constructor calls init, which
 * applies window size, gravity, margin, dim and background, sets the cancel rules, and then builds
 * the title, description, extra view and buttons in that order. Each step looks up ids in the
 * layout from getLayoutRes(). Subclasses change the look by overriding the layout, background,
 * margin and dim hooks, which run inside the super constructor before the subclass's own fields
 * are set. Two nested builders fill a DialogConfig; CenterDialogBuilder.show2 can return null,
 * while Builder.show always returns the dialog.
 */
package com.tencent.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.core.R;

public class CommonCenterDialog extends Dialog {

    /**
     * These view references are cached by the build methods during construction, and
     * setDescTextGravity and updateBtnConfig rely on them.
     */
    private TextView descText;
    private TextView singleBtn;
    private TextView leftBtnText, rightBtnText;
    private TextView titleText;
    private View twoBtnLayout;
    private ScrollView descScrollView;
    private TextView descScrollText;
    private RelativeLayout extranContainer;

    public CommonCenterDialog(DialogConfig params) {
        super(params.context, R.style.common_center_dialog);
        init(params);
    }

    protected void init(DialogConfig params) {
        // setContentView must come first, since every later getWindow().findViewById searches this
        // content.
        setContentView(getLayoutRes());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero means no margin, so the window attribute is only overwritten for a nonzero hook
        // value.
        if(getVerticalMargin()!= 0){
            lp.verticalMargin = getVerticalMargin();
        }
        // A hook value of exactly 0.8 leaves the window's existing dimAmount untouched. Any other
        // value, including the 0.65 default, is written.
        if(getDimAmount()!= 0.8f){
            lp.dimAmount = getDimAmount();
        }
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(getBackgroundDrawable());
        // Outside-touch cancelling and back-key cancelling are set separately, so a dialog can
        // ignore outside touches yet still honour the cancelable flag.
        setCanceledOnTouchOutside(params.isOutDismiss);
        setCancelable(params.cancelable);
        // With cancelable false, the platform's own back handling is off. This listener instead
        // closes the dialog with dismiss() on back and consumes the key, so no cancel callback
        // runs; other keys pass on.
        if (!params.cancelable) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface paramDialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }

        buildView(params);
    }

    protected Drawable getBackgroundDrawable(){
        return new ColorDrawable(Color.TRANSPARENT);
    }

    protected float getVerticalMargin(){
        return 0;
    }

    protected float getDimAmount(){
        return 0.65f;
    }

    protected int getLayoutRes(){
        return R.layout.dialog_common_center;
    }
    protected void buildView(DialogConfig params) {
        buildTitle(params);
        buildDesc(params);
        buildExtraView(params);
        buildBtnView(params);
    }

    protected void buildTitle(DialogConfig params){
        titleText = (TextView) getWindow().findViewById(R.id.title);
        if (!TextUtils.isEmpty(params.title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(params.title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        // Only a positive margin is applied. The cast requires the title's parent in the layout to
        // be a LinearLayout.
        if(params.titleMarginTop > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.topMargin = params.titleMarginTop;
            titleText.setLayoutParams(layoutParams);
        }
    }

    protected void buildDesc(DialogConfig params){

        descText = (TextView) getWindow().findViewById(R.id.desc);
        descScrollView = (ScrollView)getWindow().findViewById(R.id.desc_scroll);
        descScrollText = (TextView)getWindow().findViewById(R.id.desc_scroll_text);

        // With neither text nor span, both description views are hidden and the gravity is left
        // unchanged.
        if (TextUtils.isEmpty(params.desc) && params.descSpan == null) {
            if(descScrollView != null){
                descScrollView.setVisibility(View.GONE);
            }
            descText.setVisibility(View.GONE);
            return;
        }

        TextView target = descText;
        // Scroll mode needs desc_scroll in the layout. Without it, the plain desc view is used
        // even when scrollDesc is set.
        if (params.scrollDesc && descScrollView != null) {
            descText.setVisibility(View.GONE);
            descScrollView.setVisibility(View.VISIBLE);
            target = descScrollText;
        } else {
            descText.setVisibility(View.VISIBLE);
        }

        // Plain text wins when both are set; the span is used only when desc is empty.
        if (!TextUtils.isEmpty(params.desc)) {
            target.setVisibility(View.VISIBLE);
            target.setText(params.desc);
        } else if (params.descSpan != null) {
            target.setVisibility(View.VISIBLE);
            target.setText(params.descSpan);
            // LinkMovementMethod makes clickable spans respond to taps.
            target.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Applied to descText even when the text went into the scroll view.
        descText.setGravity(params.descGravity);
    }

    protected void buildExtraView(DialogConfig params){
        // Delegates to the public overload, which can also be called after construction.
        buildExtraView(params.extraView);
    }

    protected void buildBtnView(DialogConfig params){
        twoBtnLayout = getWindow().findViewById(R.id.layout_two_btn);
        singleBtn = (TextView) getWindow().findViewById(R.id.singlebtn);
        leftBtnText = (TextView) getWindow().findViewById(R.id.leftbtn);
        rightBtnText = (TextView) getWindow().findViewById(R.id.rightbtn);
        updateBtnConfig(params.btnConfig);
    }

    public void setDescTextGravity(int gravity){
        descText.setGravity(gravity);
    }

    /**
     * show() runs unless getContext() is an Activity that is finishing or destroyed, in which case
     * nothing happens.
     */
    public void showDialog() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if ( activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        show();
    }

    public void updateBtnConfig(final DialogButtonConfig btnConfig){
        // A SingleButtonConfig shows one button and hides the pair, and a DoubleButtonConfig does
        // the reverse. Null or any other type changes nothing. Calling this again replaces the
        // texts and click listeners.
        if (btnConfig instanceof SingleButtonConfig) {
            twoBtnLayout.setVisibility(View.GONE);
            singleBtn.setVisibility(View.VISIBLE);
            final SingleButtonConfig btnConfig1 = (SingleButtonConfig) btnConfig;
            singleBtn.setText(btnConfig1.text);
            singleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single button always dismisses first, then runs its listener.
                    dismiss();
                    if (btnConfig1.listener != null) {
                        btnConfig1.listener.onClick(v);
                    }
                }
            });
        } else if (btnConfig instanceof DoubleButtonConfig) {
            twoBtnLayout.setVisibility(View.VISIBLE);
            singleBtn.setVisibility(View.GONE);
            final DoubleButtonConfig btnConfig1 = (DoubleButtonConfig) btnConfig;
            // The left button shows the config's title and the right button shows its message.
            leftBtnText.setText(btnConfig1.title);
            leftBtnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button of the pair dismisses only when the config's cancelable is true;
                    // with false the dialog stays open after a tap.
                    if (btnConfig1.cancelable) {
                        dismiss();
                    }
                    if (btnConfig1.leftListener != null) {
                        btnConfig1.leftListener.onClick(v);
                    }
                }
            });
            rightBtnText.setText(btnConfig1.message);
            rightBtnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnConfig1.cancelable) {
                        dismiss();
                    }
                    if (btnConfig1.rightListener != null) {
                        btnConfig1.rightListener.onClick(v);
                    }
                }
            });
        }
    }

    public void buildExtraView(View extraView){
        extranContainer = (RelativeLayout) getWindow().findViewById(R.id.extra_container);
        if(extraView != null) {
            extranContainer.setVisibility(View.VISIBLE);
            // Existing RelativeLayout params on the view are kept. Any other or missing params
            // become full width with wrap-content height.
            ViewGroup.LayoutParams layoutParams = extraView.getLayoutParams();
            if(!(layoutParams instanceof RelativeLayout.LayoutParams)) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Each call adds another child without clearing the container. A view that already has
            // a parent makes addView throw IllegalStateException.
            extranContainer.addView(extraView, layoutParams);
        }else{
            extranContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The setters fill one shared DialogConfig, and each build() creates a new dialog from it.
     * Reusing a builder that has an extra view would therefore add that view to a second parent.
     */
    public static class CenterDialogBuilder {
        private final DialogConfig params;

        public CenterDialogBuilder(Context context) {
            params = new DialogConfig(context);
        }

        public CenterDialogBuilder setExtraView(View extraView){
            params.extraView = extraView;
            return this;
        }

        public CenterDialogBuilder setTitleMarginTop(int marginTop){
            params.titleMarginTop = marginTop;
            return this;
        }

        public CenterDialogBuilder setOutDismiss(boolean outDismiss) {
            params.isOutDismiss = outDismiss;
            return this;
        }

        public CenterDialogBuilder setScrollDesc(boolean scroll) {
            params.scrollDesc = scroll;
            return this;
        }

        public CenterDialogBuilder setDesc(String desc) {
            params.desc = desc;
            return this;
        }

        public CenterDialogBuilder setDescSpan(SpannableString descSpan) {
            params.descSpan = descSpan;
            return this;
        }

        public CenterDialogBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public CenterDialogBuilder setBtnConfig(DialogButtonConfig config) {
            params.btnConfig = config;
            return this;
        }

        public CenterDialogBuilder setCancelable2(boolean cancelable) {
            params.cancelable= cancelable;
            return this;
        }

        public CenterDialogBuilder setCancelable(boolean cancelable) {
            // Behaves the same as setCancelable2.
            return setCancelable2(cancelable);
        }

        /** Builds and shows the dialog (see show2). */
        public CommonCenterDialog buildAndShow() {
            return show2();
        }

        public CenterDialogBuilder setDescGravity(int subTitleGravity){
            params.descGravity = subTitleGravity;
            return this;
        }

        public CommonCenterDialog build() {
            return new CommonCenterDialog(params);
        }

        public CommonCenterDialog show2() {
            // Builds first. It then skips showing and returns null when the config context is a
            // finishing or destroyed Activity; any other context is shown at once.
            CommonCenterDialog dialog = build();
            Context context = params.context;
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    dialog = null;
                    return dialog;
                }
            }
            dialog.show();
            return dialog;
        }
    }

    /**
     * Builder taking content as text and buttons either as a DialogButtonConfig or as a
     * DialogButton (SingleButton, TwoButtons and their subclasses); show() builds and shows.
     */
    public static class Builder {
        private final DialogConfig params;

        public Builder(Context context) {
            params = new DialogConfig(context);
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            // A SpannableString goes to descSpan and clears desc, because buildDesc prefers a
            // non-empty desc. Any other CharSequence is stored as a plain String, dropping its
            // spans.
            if (content instanceof SpannableString) {
                params.descSpan = (SpannableString) content;
                params.desc = null;
            } else {
                // An earlier descSpan stays set here, so setContent(span) followed by
                // setContent(null) still shows the span.
                params.desc = content == null ? null : content.toString();
            }
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setContent(message);
        }

        public Builder message(CharSequence message) {
            return setContent(message);
        }

        public Builder setButtonConfig(DialogButtonConfig config) {
            params.btnConfig = config;
            return this;
        }

        public Builder setDoubleButtonConfig(DoubleButtonConfig config) {
            return setButtonConfig(config);
        }

        public Builder setButtons(DialogButtonConfig config) {
            return setButtonConfig(config);
        }

        public Builder addButton(DialogButton button) {
            // Converts the button to the matching config. A later call replaces the earlier one,
            // and null or another DialogButton type leaves the config unchanged.
            if (button instanceof SingleButton) {
                SingleButton single = (SingleButton) button;
                params.btnConfig = new SingleButtonConfig(single.text, single.listener);
            } else if (button instanceof TwoButtons) {
                TwoButtons two = (TwoButtons) button;
                // The arguments go in this order: left text, right text, then the left and right
                // listeners.
                params.btnConfig = new DoubleButtonConfig(two.leftText, two.rightText, two.leftListener, two.rightListener);
            }
            return this;
        }

        public Builder buttons(DialogButton button) {
            return addButton(button);
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setCanceledOnTouchOutside(boolean outDismiss) {
            params.isOutDismiss = outDismiss;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean outDismiss) {
            return setCanceledOnTouchOutside(outDismiss);
        }

        public Builder setExtraView(View extraView) {
            params.extraView = extraView;
            return this;
        }

        public CommonCenterDialog build() {
            return new CommonCenterDialog(params);
        }

        public CommonCenterDialog create() {
            return build();
        }

        /** Builds and shows the dialog, unless its Activity is finishing. */
        public CommonCenterDialog show() {
            CommonCenterDialog dialog = build();
            // Unlike show2, the dialog is returned even when showDialog did not show it.
            dialog.showDialog();
            return dialog;
        }
    }
}
