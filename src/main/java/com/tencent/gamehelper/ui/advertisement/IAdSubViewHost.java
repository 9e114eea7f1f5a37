/*
 * Callbacks an ad body uses on its host: request dismissal, forward a clicked ad's JSON data, and
 * load an ad image with a Glide listener.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

import org.json.JSONObject;

public interface IAdSubViewHost {

    void notifyDismiss();

    void handleSubViewClick(JSONObject object);

    void loadAdImage(View loadHost,
                     JSONObject gameZoneQrShardAdvertisementInfo,
                     ImageView imageView,
                     RequestListener<Drawable> listener);

}
