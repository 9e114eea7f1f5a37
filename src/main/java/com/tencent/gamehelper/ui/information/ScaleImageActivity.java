/*
 * Screen that shows one zoomable image. The image address comes from the launching intent under
 * IMAGE_URL.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.ScaleImageView;

public class ScaleImageActivity  extends BaseActivity {
    /**
     * Intent extra key that callers must use when they start this screen.
     */
    public static String IMAGE_URL = "image_url";

    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_scale_image);
        initView();
    }

    private void initView() {
        ScaleImageView scaleImageView = (ScaleImageView) findViewById(R.id.scaleImageView);
        // The launching intent must carry extras. Without them getExtras returns null and this
        // line throws.
        String path = getIntent().getExtras().getString(IMAGE_URL);
        GlideUtil.with(this).load(path).into(scaleImageView);
        setTitle(getString(R.string.information_fight_trick));
    }
}
