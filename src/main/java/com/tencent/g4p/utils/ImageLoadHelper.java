/*
 * Loads a theme image for the current game. It parses the game's theme config as a JSON object,
 * looks up the given key and, if the key is there, displays the URL found under it in the view
 * with the theme image options. The second overload does the same and also passes a listener for
 * loading events. A missing key leaves the view untouched. Any failure, including a missing game
 * item or malformed JSON, is printed and swallowed.
 */
package com.tencent.g4p.utils;

import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.global.GameConstants;
import com.tencent.gamehelper.imagesave.ImageLoaderHelper;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.ImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLoadHelper {

    public static void loadThemeImage(String key, ImageView view) {
        // If no game item exists for the current id, reading its config field inside the try
        // throws, and the generic catch handles it.
        GameItem item = GameManager.getInstance().getGameItemById(GameConstants.currentGameId);

        try {
            JSONObject json = new JSONObject(item.f_bgThemeConfig);
            if (json.has(key)) {
                // optString returns the value as text even if the JSON holds it as another type.
                String url = json.optString(key);
                ImageLoaderHelper.getInstance().displayImage(url, view, ImageOptions.themeOptions);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadThemeImage(String key, ImageView view, ImageLoadingListener listener) {
        GameItem item = GameManager.getInstance().getGameItemById(GameConstants.currentGameId);

        try {
            JSONObject json = new JSONObject(item.f_bgThemeConfig);
            if (json.has(key)) {
                String url = json.optString(key);
                ImageLoaderHelper.getInstance().displayImage(url, view, ImageOptions.themeOptions, listener);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
