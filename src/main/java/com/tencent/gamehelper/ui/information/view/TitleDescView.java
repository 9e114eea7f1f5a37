/*
 * Shows an item's title and, optionally, a function button whose text and click action come from a
 * JSON string in the item's f_param. After construction, initView must be called to find the two
 * text views and register this view as the button's click listener. updateView parses f_param into
 * the button text and a "button" JSON object. onClick wraps that object in a HomePageFunction and
 * hands it to ButtonHandler.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;

import org.json.JSONObject;

/**
 * 标题与描述View
 */
public class TitleDescView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    TextView mTvTitle;
    TextView mTvFunction;

    private InfoWrapper mWrapper;
    private JSONObject mButtonJson;
    private String mFunctionText;

    private InfoItem mInfoItem;

    public TitleDescView(Context context) {
        super(context);
        init(context);
    }

    public TitleDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_title_desc, this, true);
    }

    public void initView(InfoWrapper wrapper) {
        mWrapper = wrapper;
        mTvTitle = findViewById(R.id.title);
        mTvFunction = findViewById(R.id.function);
        mTvFunction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if the last parsed f_param had no "button" object or failed to parse.
        if (v.getId() == R.id.function && mButtonJson != null) {
            HomePageFunction function = new HomePageFunction(mButtonJson);
            ButtonHandler.handleButtonClick(mContext, function);
        }
    }

    /**
     * A null item or a null bean returns early, leaving the title and button from the previous
     * item on screen.
     */
    public void updateView(InfoItem info) {
        if (info == null || info.info == null) {
            return;
        }
        mInfoItem = info;
        InformationBean item = info.info;
        mTvTitle.setText(item.f_title);
        // The button is hidden when f_param is empty or the bean asks for the title only.
        if (TextUtils.isEmpty(info.info.f_param) || info.info.isShowTitleOnly) {
            //无按钮显示
            mTvFunction.setVisibility(GONE);
        } else {
            mTvFunction.setVisibility(VISIBLE);
            // f_param is parsed for every item; values from an earlier item are cleared first.
            mFunctionText = null;
            mButtonJson = null;
            if (TextUtils.isEmpty(mFunctionText) || mButtonJson == null) {
                try {
                    // For example, {"text":"Go","button":{...}} gives the label "Go". A missing
                    // "text" yields an empty string and a missing "button" yields null. Malformed
                    // JSON is caught and printed, which leaves the label empty and makes clicks do
                    // nothing.
                    JSONObject object = new JSONObject(info.info.f_param);
                    //有按钮显示，按钮文字
                    mFunctionText = object.optString("text");
                    mButtonJson = object.optJSONObject("button");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            mTvFunction.setText(mFunctionText);
        }
    }
}
