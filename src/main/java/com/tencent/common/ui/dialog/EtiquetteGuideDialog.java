/*
 * A centre-dialog variant that swaps in the etiquette guide layout with a transparent background,
 * keeping the base dim and margin. EtiquetteDialogBuilder sets the title, description and buttons
 * on a DialogConfig and then builds or shows the dialog.
 */
package com.tencent.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.gamehelper.R;

public class EtiquetteGuideDialog extends CommonCenterDialog {

    public EtiquetteGuideDialog(DialogConfig config) {
        super(config);
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected int getLayoutRes() {
        // The layout must provide the ids that the base build methods use without null checks,
        // such as title, desc, extra_container and the button views.
        return R.layout.dialog_etiquette_guide;
    }


    public static class EtiquetteDialogBuilder{
        private final DialogConfig params;

        public EtiquetteDialogBuilder(Context context){
            params = new DialogConfig(context);
        }

        public EtiquetteDialogBuilder setDesc(String desc){
            params.desc = desc;
            return this;
        }
        public EtiquetteDialogBuilder setTitle(String title){
            params.title = title;
            return this;
        }

        public EtiquetteDialogBuilder setBtnConfig(DialogButtonConfig config){
            params.btnConfig = config;
            return this;
        }

        public EtiquetteGuideDialog build(){
            return new EtiquetteGuideDialog(params);
        }

        public EtiquetteGuideDialog show(){
            // Shows straight away with no Activity state check, unlike the BuildChiguaDialog
            // builder.
            EtiquetteGuideDialog etiquetteGuideDialog = build();
            etiquetteGuideDialog.show();
            return etiquetteGuideDialog;
        }

    }
}
