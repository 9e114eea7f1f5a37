/*
 * Dialog announcing a level-up. Its title is a prefix string, then "Lv" plus the level in the
 * brand colour, then a suffix string. setData parses a JSON string for the body text and an
 * optional "param" object, which becomes the action behind the confirm button. Without that
 * object, the confirm button and its divider are hidden and cancel takes the brand colour. Confirm
 * runs the action through ButtonHandler, dismisses the dialog, and toggles MainActivity when that
 * is the dialog's context; cancel only dismisses.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.json.JSONObject;

public class LevelUpDialog extends Dialog {
    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvSure;
    /**
     * Stays null unless setData finds a "param" object; in that case the confirm button is hidden,
     * so a click cannot use it.
     */
    private HomePageFunction mHomePageFunction;

    public LevelUpDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_level_up);

        mTvTitle = (TextView) findViewById(R.id.title);
        mTvContent = (TextView) findViewById(R.id.content);
        mTvCancel = (TextView) findViewById(R.id.cancel);
        mTvSure = (TextView) findViewById(R.id.sure);
        mTvCancel.setOnClickListener(mOnClickListener);
        mTvSure.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel) {
                dismiss();
            } else if (id == R.id.sure) {
                ButtonHandler.handleButtonClick(mContext, mHomePageFunction);
                dismiss();
                // The toggle is called only when the dialog was created with a MainActivity
                // context.
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).toggle();
                }
            }
        }
    };

    public void setData(String level, String param) {
        // A null or empty string changes nothing, so the title and body keep their layout text.
        if (!TextUtils.isEmpty(param)) {
            try {
                // setText followed by two append calls builds the title in one view: level "5"
                // gives the prefix, a coloured "Lv5", then the suffix.
                mTvTitle.setText(mContext.getString(R.string.level_up_prefix));

                SpannableString spannableString = new SpannableString("Lv" + level);
                spannableString.setSpan(
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.CgBrand_600)),
                        0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvTitle.append(spannableString);
                mTvTitle.append(mContext.getString(R.string.level_up_suffix));

                // Malformed JSON throws here, after the title is already filled in. The catch then
                // leaves the body text and buttons untouched.
                JSONObject obj = new JSONObject(param);
                mTvContent.setText(obj.optString("content"));
                JSONObject param1 = obj.optJSONObject("param");
                if (param1 != null) {
                    mHomePageFunction = new HomePageFunction(param1);
                } else {
                    mTvSure.setVisibility(View.GONE);
                    mTvCancel.setTextColor(mContext.getResources().getColor(R.color.CgBrand_600));
                    findViewById(R.id.function_divider).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
