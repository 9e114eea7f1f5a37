/*
 * A centred popup over a dark background, shown as soon as it is constructed, whose message tells
 * the user the app version is too old. Cancel dismisses the popup. Update reads a download URL
 * from ConfigHelper, opens it with an ACTION_VIEW intent through LiveConfig.mLiveContext, and then
 * finishes that activity.
 */
package com.tencent.tga.liveplugin.live.common.views;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.view.BasePopWindow;
import com.tencent.tga.liveplugin.live.LiveConfig;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;

public class UpdateDialog extends BasePopWindow {

    public UpdateDialog(View anchor){
        super(anchor, false, null);
        setLayoutWithDarkBg(R.layout.tga_update_dialog);

        initView();
    }

    private void initView(){
        ((TextView)root.findViewById(R.id.dialog_content)).setText("您的营地版本过低，该功能暂时无法使用。\n请尽快升级您的营地版本哦！");
        root.findViewById(R.id.mBtnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        root.findViewById(R.id.mBtnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the URL is empty or the context is null, the tap does nothing and the popup
                // stays open.
                String url = ConfigHelper.getInstance().getStringConfig("smh_download_url_android");
                if(TextUtils.isEmpty(url)) {
                    return;
                }

                if(LiveConfig.mLiveContext == null) {
                    return;
                }

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Checking resolveActivity first keeps startActivity from throwing
                // ActivityNotFoundException when no app can handle the URL.
                if (goToMarket.resolveActivity(LiveConfig.mLiveContext.getPackageManager()) != null) {
                    LiveConfig.mLiveContext.startActivity(goToMarket);
                    LiveConfig.mLiveContext.finish();
                }
            }
        });
        // Because this call is made from initView, which the constructor calls, creating an
        // UpdateDialog also displays it.
        showCenter();
    }
}
