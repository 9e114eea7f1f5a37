/*
 * Holds the argument keys the gallery fragments share and builds the empty-state view from an
 * optional JSON config. initEmptyView fills the ExceptionLayout's tip text and retry button, and
 * TabParam reads one tab entry from JSON.
 */
package com.tencent.gamehelper.ui.moment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.widget.ExceptionLayout;

import org.json.JSONObject;

public class GalleryMainFragment {
    public static final String PARAM_TIPS = "param_tips";
    public static final String PARAM_EMPTY = "PARAM_EMPTY";
    public static final String PARAM_EMPTY_TIP = "PARAM_EMPTY_TIP";
    public static final String PARAM_EMPTY_URL = "PARAM_EMPTY_URL";

    public static void initEmptyView(String defaultTip, String buttonJson, ExceptionLayout mExceptionLayout) {
        if (mExceptionLayout == null) {
            return;
        }
        JSONObject buttonObj = null;
        // A null, empty or unparsable string leaves buttonObj null, so only defaultTip is shown
        // and the button's visibility stays as it was.
        if (!TextUtils.isEmpty(buttonJson)) {
            try {
                buttonObj = new JSONObject(buttonJson);
            } catch (Exception e) {
                // 解析失败时使用默认提示
            }
        }
        final TextView tipView = mExceptionLayout.findViewById(R.id.tv_empty_tip);
        final Button button = mExceptionLayout.findViewById(R.id.retry_button);
        if (buttonObj == null) {
            tipView.setText("" + defaultTip);
        } else {
            // The config's "t" field replaces the default tip, and optString gives an empty string
            // if it is missing.
            tipView.setText("" + buttonObj.optString("t"));
            JSONObject buttonInfo = buttonObj.optJSONObject("button");
            if (buttonInfo != null) {
                // A "button" object becomes a HomePageFunction whose name labels the button; a
                // click passes it to ButtonHandler with the context from GameTools.
                final HomePageFunction pageFunction = new HomePageFunction(buttonInfo);
                button.setVisibility(View.VISIBLE);
                button.setText("" + pageFunction.name);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ButtonHandler.handleButtonClick(GameTools.getInstance().getContext(), pageFunction);
                    }
                });
            } else {
                // A config without "button" hides the button.
                button.setVisibility(View.GONE);
            }
        }
    }
    /**
     * One gallery tab read from its JSON config: "key" is the tab type, "name" the title, and the
     * "param" object carries the "tips" text and the "empty" view config.
     */
    public static class TabParam {
        public String type;
        public String name;
        public String param;
        public JSONObject emtpy;

        public TabParam(JSONObject json) {
            // A null json leaves every field null, and a missing "param" object leaves param and
            // emtpy null.
            if (json == null) {
                return;
            }
            type = json.optString("key");
            name = json.optString("name");
            JSONObject paramObj = json.optJSONObject("param");
            if (paramObj != null) {
                param = paramObj.optString("tips");
                emtpy = paramObj.optJSONObject("empty");
            }
        }
    }
}
