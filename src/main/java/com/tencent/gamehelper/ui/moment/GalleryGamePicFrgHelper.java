/*
 * Shows a closable tips header at the top of a ListView and uses UserConfigManager to remember
 * whether the user closed it and which text was showing at the time. addHeader fills in the text
 * and sets up the close button before deciding whether to attach the header, so the click handler
 * stores the exact text that was displayed.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.util.DebouncedClickListener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.UserConfigManager;

public class GalleryGamePicFrgHelper {
    private static final String HAS_CLICKED = "has_deleted";
    private static final String HEAD_TIPS = "headTips";

    public void addHeader(Context mContext, String tips, ListView mListView) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View headView = inflater.inflate(AppResources.Layout2.fragment_gallery_game_pic_header, null);
        ImageView closeImageView = (ImageView) headView.findViewById(AppResources.ViewIds.desc_close_image);
        // A null or empty tips argument falls back to the built-in default text, so tips is never
        // null for the equals check below.
        if (TextUtils.isEmpty(tips)) {
            tips = "游戏截图仅保留最近300张，快点分享到动态吧";
        }
        TextView tipTextView = (TextView) headView.findViewById(AppResources.ViewIds.pic_tips_text);
        tipTextView.setText(tips);
        closeImageView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onClicked(View v) {
                // Closing removes the view and records the dismissal with the tips text shown.
                UserConfigManager.getInstance().putBoolean(HAS_CLICKED, true);
                UserConfigManager.getInstance().putString(HEAD_TIPS, tipTextView.getText().toString());
                mListView.removeHeaderView(headView);
            }
        });
        // Once the header has been closed, it comes back only when the tips text differs from the
        // stored one: if "A" was stored, new tips "B" shows the header again, while "A" keeps it
        // hidden.
        if (UserConfigManager.getInstance().getBoolean(HAS_CLICKED, false)) {
            if (!tips.equals(UserConfigManager.getInstance().getString(HEAD_TIPS))) {
                UserConfigManager.getInstance().putString(HEAD_TIPS, tips);
                mListView.addHeaderView(headView);
            }
        } else {
            // Until the first close, the header is added on every call.
            mListView.addHeaderView(headView);
        }
    }

}
