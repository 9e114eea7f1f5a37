/*
 * Shows a community QR code image, using a locally cached PNG when one exists and otherwise asking
 * a network scene for the image URL and loading it with Glide. initData runs after initViews
 * because it reads the image view's background, which it writes out as a default PNG so that
 * mTwoDimensionCodeImgUri points to a shareable file before any download. When Glide delivers a
 * downloaded bitmap, mRequestListener saves it to mStorePath, records the URL under a
 * channel-specific config key and repoints the URI. The share button passes that URI's path to
 * ShareDialog, and onActivityResult forwards results to the Tencent SDK share listener.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.common.util.BitmapUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.QRCodeNetScene;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoDimensionCodeActivity extends BaseActivity {

    private ImageView mTwoDimensionCode; // 二维码图标
    private TextView mShareBtn; // 点击分享按钮
    private String mCChannelId; // channelId
    private String mImgUrl; // 二维码url
    private String mDefaultPath; // 默认二维码路径
    private String mStorePath; // 存储图片路径
    private Tencent mTencent;
    /**
     * File offered for sharing: first the default PNG from initData, then the per-channel stored
     * PNG once it is loaded from disk or saved after a download.
     */
    private Uri mTwoDimensionCodeImgUri;

    /**
     * Placeholder, fallback and error all use the same default drawable, so a pending, null or
     * failed load shows that image.
     */
    private RequestOptions mTwoDimensionCodeOptions = new RequestOptions()
            .placeholder(R.drawable.default_two_dimension_code)
            .fallback(R.drawable.default_two_dimension_code)
            .error(R.drawable.default_two_dimension_code);

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimensioncode);

        // Must run after initViews, because initData reads mTwoDimensionCode's background and may
        // set its bitmap.
        initViews();
        initData();
    }

    /**
     * 从网络上获取二维码
     */
    INetSceneCallback mCallBack = new INetSceneCallback() {

        @Override
        public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject data,
                             Object extra) {
            // The image view can only be updated on the main thread, so the result is handled
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both values must be zero; on any failure nothing is loaded and the view
                    // keeps what it already shows.
                    if (flag == 0 && errCode == 0) {
                        try {
                            // The response's "data" field carries the image URL; if the key is
                            // absent, a JSONException is thrown and caught below, and nothing
                            // loads.
                            mImgUrl = data.getString("data");
                            if (!TextUtils.isEmpty(mImgUrl)) {
                                GlideUtil.with(TwoDimensionCodeActivity.this)
                                        .asBitmap()
                                        .load(mImgUrl)
                                        .apply(mTwoDimensionCodeOptions)
                                        .listener(mRequestListener)
                                        .into(mTwoDimensionCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    };

    private void getTwoDimensionCodeFromWeb() {
        BaseNetScene scene = new QRCodeNetScene();
        scene.setCallback(mCallBack);
        SceneCenter.getInstance().doScene(scene);
    }

    RequestListener mRequestListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // Returning false lets Glide show the error drawable from mTwoDimensionCodeOptions.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // Saves the PNG before recording the URL; initData later treats a non-empty value
            // under this key as a hint that the file exists, but still checks the file itself.
            if (resource != null) {
                FileUtil.saveBitmapToSDFile(resource, mStorePath, Bitmap.CompressFormat.PNG);
                // Must match the key built in initData, or the cache would never be found on the
                // next launch.
                String key = "two_dimension_code_img_20004_" + mCChannelId;
                ConfigManager.getInstance().putStringConfig(key, mImgUrl);
                mTwoDimensionCodeImgUri = FileUtil.getUriFromFile(TwoDimensionCodeActivity.this, new File(mStorePath));
            }
            // Returning false lets Glide go on to set the bitmap into the image view.
            return false;
        }
    };

    @SuppressLint("NewApi")
    private void initData() {
        setTitle("社区二维码");
        mCChannelId = GameTools.getInstance().getOriginalChannel();
        String cachePath;
        // Uses external cache when storage is mounted or non-removable; getExternalCacheDir can
        // return null, and the resulting exception is caught to fall back to the internal cache.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                || (Build.VERSION.SDK_INT > 8 && !Environment
                .isExternalStorageRemovable())) {
            try {
                cachePath = getExternalCacheDir().getPath();
            } catch (Exception e) {
                cachePath = getCacheDir().getPath();
                e.printStackTrace();
            }
        } else {
            cachePath = getCacheDir().getPath();
        }

        mDefaultPath = cachePath + File.separator + "twodimensioncode_default.png";
        // One stored file per channel, e.g. channel "abc" gives
        // cachePath/twodimensioncode_20004_abc.png, so switching channels never reuses another
        // channel's image.
        mStorePath = cachePath + File.separator + "twodimensioncode_20004_" + mCChannelId + ".png";

        mTencent = ShareUtil.getInstance().getTencent();

        // The background drawable is drawn at its intrinsic size and written to mDefaultPath,
        // giving the share button an image even if the download never finishes.
        Drawable d = mTwoDimensionCode.getBackground();
        final Bitmap resource = BitmapUtil.drawableToBitmap(d, d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        if (resource != null) {
            FileUtil.saveBitmapToSDFile(resource, mDefaultPath, Bitmap.CompressFormat.PNG);
            mTwoDimensionCodeImgUri = FileUtil.getUriFromFile(TwoDimensionCodeActivity.this, new File(mDefaultPath));
        }
        String key = "two_dimension_code_img_20004_" + mCChannelId;
        String value = ConfigManager.getInstance().getStringConfig(key);
        // A recorded URL plus a readable stored file shows the image with no network call; a
        // missing URL or unreadable file triggers a fetch.
        if (!TextUtils.isEmpty(value)) {
            Bitmap b = FileUtil.getSDBitmap(mStorePath);
            if (b == null) {
                getTwoDimensionCodeFromWeb();
            } else {
                mTwoDimensionCode.setImageBitmap(b);
                mTwoDimensionCodeImgUri = FileUtil.getUriFromFile(TwoDimensionCodeActivity.this, new File(mStorePath));
            }
        } else {
            getTwoDimensionCodeFromWeb();
        }
    }


    private void initViews() {
        mTwoDimensionCode = (ImageView) findViewById(R.id.two_dimensioncode_img);
        mShareBtn = (TextView) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(mOnClickListener);

        TextView textview = (TextView) findViewById(R.id.text);
        textview.setText(""
                + String.format(getResources()
                        .getString(R.string.information_tip), getResources().getString(R.string.app_name)));
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.share_btn) {
                int[] shareType = { 1, 2, 3, 4 };
                String title = getString(R.string.app_name);
                String content = getString(R.string.share_summery, title);
                // The share link uses getChannel, while the cache key and file name use
                // getOriginalChannel.
                String cChannelId = GameTools.getInstance().getChannel();
                String webUrl = getString(R.string.share_link_url, 20004, cChannelId);

                ArrayList<String> list = new ArrayList<String>();
                // With no URI the image list is empty and the dialog receives only the title, text
                // and link.
                if (mTwoDimensionCodeImgUri != null) {
                    list.add(mTwoDimensionCodeImgUri.getPath());
                }

                ShareDialog dialog = new ShareDialog(TwoDimensionCodeActivity.this, -1L);
                Bundle data = new Bundle();
                // Marks this share as a QR code share in the extra bundle handed to the dialog.
                data.putBoolean("isQRCodeShare", true);
                dialog.setWebShareParams(shareType, title, content, webUrl, list, data);
                dialog.show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the SDK only when a Tencent instance was obtained in initData.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    ShareUtil.getInstance().new DefaultShareListener());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
