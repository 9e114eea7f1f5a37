/*
 * Shows a user's profile background image, parsed from a JSON object with a urlList of thumb and
 * original URLs. setBgData stores and preloads the JSON. setUserId decides whether the profile is
 * the viewer's own, then either applies the data at once or polls on the GameTools main handler
 * until data arrives, falling back to a default drawable. setBg shows the thumbnail first and
 * swaps in the original a second later on the first load, but goes straight to the original
 * afterwards. Clicks open background settings for one's own profile or a display page for others,
 * and scaleBg and resetHeight resize the header.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.minepage.BgDisplayActivity;
import com.tencent.g4p.minepage.PhotoSettingActivity;
import com.tencent.g4p.minepage.blackstate.ResultCallback;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.tlog.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineBgView extends FrameLayout implements ResultCallback {
    private ImageView bgImage, bgMask;
    private Context context;
    private String thumbUrl, originalUrl;
    private JSONObject bgData;
    private long userId = 0;
    private boolean isGuest = false;
    private boolean self = false;
    /**
     * Holds a mutable copy of the currently shown bitmap, used as the placeholder while the
     * original image loads.
     */
    private Bitmap bitmap = null;
    private boolean firstLoad = true;

    public MineBgView(Context context) {
        this(context, null);
    }

    public MineBgView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MineBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_mine_bg, this, true);
        bgImage = findViewById(R.id.bg_image);
        bgMask = findViewById(R.id.bg_mask);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get no navigation and no report.
                if (isGuest)
                    return;
                if (self) {
                    PhotoSettingActivity.startBgSetting(getContext());
                } else {
                    BgDisplayActivity.start(getContext(), userId);
                }
                DataReportManager.reportModuleLogData(105001, 10504002, 2, 5, 4, null, FriendReportHelper.getReportExtra(isGuest, userId));
            }
        });
    }

    /**
     * Walks urlList, overwriting both values from each entry until one has a non-empty original.
     * For [{thumb a, original ""}, {thumb b, original c}] the result is (b, c). If no entry has an
     * original, the last entry's pair is returned. A missing key throws JSONException, which
     * leaves the values read so far, initially empty strings.
     */
    private Pair<String, String> praseUrls(JSONObject data) {
        String thumb = "";
        String ori = "";
        try {
            JSONArray urlList = data.getJSONArray("urlList");
            for (int i = 0; i < urlList.length(); i++) {
                JSONObject item = urlList.getJSONObject(i);
                thumb = item.getString("thumb");
                ori = item.getString("original");
                if (!TextUtils.isEmpty(ori))
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<String, String>(thumb, ori);
    }

    private int retryCount = 0;
    /**
     * Each run counts one attempt. When bgData exists it is applied and the counter reset.
     * Otherwise the runnable reposts itself after 30 ms while the count is below 50: runs 1 to 49
     * repost, for about 1.47 s, and run 50 loads the default background. removeCallbacks before
     * each post keeps at most one pending copy. The counter is reset only after a successful
     * apply.
     */
    private Runnable loadBgRunnable = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            if (bgData != null) {
                GameTools.getInstance().getHandler().removeCallbacks(loadBgRunnable);
                setBg(bgData);
                retryCount = 0;
            } else {
                if (retryCount < 50) {
                    GameTools.getInstance().getHandler().removeCallbacks(loadBgRunnable);
                    GameTools.getInstance().getHandler().postDelayed(loadBgRunnable, 30);
                } else {
                    GlideUtil.with(getContext())
                            .load(R.drawable.cg_bg_home)
                            .into(bgImage);
                }
            }
        }
    };

    private void loadOriginalBitmap() {
        b.d("bgdev", "loadOriBitmap mOriUrl = " + originalUrl);
        Drawable phDrawable = bgImage.getDrawable();
        BitmapDrawable currentDrawable = null;
        // Only a BitmapDrawable can be copied; any other drawable, or none, leaves the load
        // without a placeholder.
        if (phDrawable instanceof BitmapDrawable && (bitmap = ((BitmapDrawable) phDrawable)
                .getBitmap().copy(Bitmap.Config.ARGB_8888, true)) != null) {
            // The copy keeps the thumbnail visible until the original replaces it.
            currentDrawable = new BitmapDrawable(bitmap);
        }
        RequestOptions requestOptions = new RequestOptions();
        if (currentDrawable != null)
            requestOptions = requestOptions.placeholder(currentDrawable);
        requestOptions.skipMemoryCache(true);

        GlideUtil.with(getContext())
                .load(originalUrl)
                .apply(requestOptions)
                .into(bgImage);
    }

    private void loadThumbBitmap() {
        b.d("bgdev", "loadThumbBitmap");
        // An empty thumbnail URL falls back to the default background drawable.
        if (!TextUtils.isEmpty(thumbUrl)) {
            GlideUtil.with(getContext())
                    .load(thumbUrl)
                    .into(bgImage);
        } else {
            GlideUtil.with(getContext())
                    .load(R.drawable.cg_bg_home)
                    .into(bgImage);
        }
    }

    private void setBg(JSONObject data) {
        if (data == null) {
            return;
        }
        b.d("bgdev", "setBg");
        Pair<String, String> urls = praseUrls(data);
        // Returns when both URLs match the ones already shown, so repeated calls with the same
        // data do not reload.
        if (TextUtils.equals(thumbUrl, urls.first) && TextUtils.equals(originalUrl, urls.second))
            return;
        thumbUrl = urls.first;
        originalUrl = urls.second;

        b.d("bgdev", "setBg mOriUrl = " + originalUrl);
        TimeCountUtil.markPoint("MineBg load start");

        // The first load shows the thumbnail at once and loads the original 1000 ms later on the
        // main handler. Later loads use the original when present and the thumbnail otherwise.
        if (firstLoad) {
            firstLoad = false;
            loadThumbBitmap();
            GameTools.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadOriginalBitmap();
                }
            }, 1000);
        } else {
            if (!TextUtils.isEmpty(originalUrl)) {
                loadOriginalBitmap();
            } else {
                loadThumbBitmap();
            }
        }
    }

    /**
     * Unlike praseUrls, this loop stops at the first non-empty thumb, so the preloaded pair can
     * differ from the pair later shown.
     */
    private void preloadData(JSONObject data) {
        if (data == null) {
            return;
        }
        b.d("bgdev", "praseDataAndPreloadPic");
        try {
            JSONArray urlList = data.getJSONArray("urlList");
            String thumb = "";
            String ori = "";
            for (int i = 0; i < urlList.length(); i++) {
                JSONObject item = urlList.getJSONObject(i);
                thumb = item.getString("thumb");
                ori = item.getString("original");
                if (!TextUtils.isEmpty(thumb))
                    break;
            }
            GlideUtil.preloadPic(thumb);
            GlideUtil.preloadPic(ori);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scale is 1 + posY / 250, clamped to the range 1 to 2. posY 125 gives 1.5, 300 gives 2 (from
     * 2.2), and any negative posY gives 1. The change is posted to the main handler.
     */
    public void scaleBg(final int posY) {
        if (zoomEnabled)
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final float scale = Math.min(Math.max(1, 1 + posY / 250.0f), 2);
                    ViewCompat.setScaleX(MineBgView.this, scale);
                    ViewCompat.setScaleY(MineBgView.this, scale);
                }
            });
    }

    @Override
    public void onResult(boolean hidden) {

    }

    public void resetHeight(float height) {
        // Only heights strictly between 320 and 400 dp are applied; 350 is converted to pixels,
        // while 320 or 400 are ignored. The image, the mask and this view all get the same pixel
        // height.
        if (height > 320 && height < 400) {
            FrameLayout.LayoutParams bgImageLayoutParams = (LayoutParams) bgImage.getLayoutParams();
            b.d("bgdev", "userinfo height " + (bgImageLayoutParams.height) + " new height " + (DeviceUtils.dp2px(getContext(), height)));
            bgImageLayoutParams.height = DeviceUtils.dp2px(getContext(), height);
            bgImage.setLayoutParams(bgImageLayoutParams);
            LayoutParams bgMaskLayoutParams = (LayoutParams) bgMask.getLayoutParams();
            bgMaskLayoutParams.height = DeviceUtils.dp2px(getContext(), height);
            bgMask.setLayoutParams(bgMaskLayoutParams);

            ViewGroup.LayoutParams selfLayoutParams = getLayoutParams();
            // Requires this view to already have layout params from its parent; otherwise this
            // dereference fails.
            selfLayoutParams.height = DeviceUtils.dp2px(getContext(), height);
            setLayoutParams(selfLayoutParams);
        }
    }

    /**
     * Null input keeps the previous data. The stored data is shown later, either by a pending
     * loadBgRunnable or by the next setUserId.
     */
    public void setBgData(JSONObject bgData) {
        if (bgData == null)
            return;
        this.bgData = bgData;
        preloadData(this.bgData);
    }

    /**
     * Passing false does not reload the user's background; the default image stays until setBg
     * runs with new URLs.
     */
    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
        if (isGuest) {
            GlideUtil.with(getContext())
                    .load(R.drawable.cg_bg_home)
                    .into(bgImage);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
        this.self = AccountMgr.getInstance().getMyselfUserId() == userId;

        // With data already present the background is applied immediately; otherwise the polling
        // runnable waits for setBgData.
        if (this.bgData != null)
            setBg(bgData);
        else
            GameTools.getInstance().getHandler().post(loadBgRunnable);
    }

    public void setPageVisible(boolean isVisible) {

    }

    private boolean zoomEnabled = true;

}
