/*
 * A centre-dialog variant with its own layout that loads the cg_facechigua drawable into
 * chigua_gif through GlideUtil. The base constructor calls the overridden hooks, so this layout, a
 * transparent background, a 0.65 dim and a negative vertical margin are all applied before the
 * image is loaded. ChiguaDialogBuilder collects the title, description and button config into a
 * DialogConfig, then either builds the dialog or shows it.
 */
package com.tencent.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.GlideUtil;

public class BuildChiguaDialog extends CommonCenterDialog {

    public BuildChiguaDialog(DialogConfig config) {
        super(config);
        // super(config) has already inflated getLayoutRes(), so the view can be found here; the
        // null check covers a layout without it.
        ImageView imageView = getWindow().findViewById(R.id.chigua_gif);
        if(imageView != null) {
            GlideUtil.with(getContext()).load(R.drawable.cg_facechigua).into(imageView);
        }
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_chigua_guide;
    }

    @Override
    protected float getVerticalMargin() {

        // verticalMargin is a fraction of the screen, so -30dp in pixels is divided by the screen
        // height: at 3px per dp on a 1920px screen this is -90/1920, about -0.047.
        return (float) DeviceUtils.dp2px(getContext(), -30f)/DeviceUtils.getScreenHeight(getContext());
    }

    @Override
    protected float getDimAmount() {
        // The value is not 0.8, so init writes it to the window.
        return 0.65f;
    }


    public static class ChiguaDialogBuilder{
        private final DialogConfig params;

        /**
         * Each builder owns one DialogConfig. build() may be called more than once, and every
         * dialog it returns shares that config.
         */
        public ChiguaDialogBuilder(Context context){
            params = new DialogConfig(context);
        }

        public ChiguaDialogBuilder setDesc(String desc){
            params.desc = desc;
            return this;
        }
        public ChiguaDialogBuilder setTitle(String title){
            params.title = title;
            return this;
        }

        public ChiguaDialogBuilder setBtnConfig(DialogButtonConfig config){
            params.btnConfig = config;
            return this;
        }

        public BuildChiguaDialog build(){
            return new BuildChiguaDialog(params);
        }

        public BuildChiguaDialog show(){
            // The Activity is checked before the dialog is shown. Callers get null, and nothing is
            // shown, when the Activity is finishing or destroyed.
            BuildChiguaDialog chiguaDialog = build();
            Context context = params.context;
            if(context instanceof Activity) {
                Activity activity = (Activity) context;
                if(activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return null;
                }
            }
            chiguaDialog.show();
            return chiguaDialog;
        }

    }
}
