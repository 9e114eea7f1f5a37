/*
 * Shows one information-list item whose hero title, description and icon come from a JSON string
 * in the item's bean, and opens a hero page when its entry view is tapped. bindData parses that
 * JSON to fill the views. onClick parses it again, packs the url, heroId and an optional param
 * into a Bundle, and hands it with the current game to openEntry, which chooses between an action
 * jump and a web view. The views are bound in onAttached, so that must run before bindData touches
 * them.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.action.ActionJumper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItemFactory;
import com.tencent.gamehelper.ui.information.InformationListConfig;
import com.tencent.gamehelper.utils.UrlUtil;
import com.tencent.gamehelper.webview.WebViewParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoHeroEntryItemView extends InfoItemView {

    @BindView(AppResources.IdRes.iv_icon)
    ImageView mIvIcon;

    @BindView(AppResources.Id.title)
    TextView mTvTitle;

    @BindView(AppResources.IdRes.tv_desc)
    TextView mTvDesc;

    @BindView(AppResources.IdRes.tv_entry)
    TextView mTvEntry;

    public InfoHeroEntryItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.hero_detail_entry;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    public void onAttached(InformationListConfig config) {
        super.onAttached(config);
        // Binding after super.onAttached fills the four view fields that bindData and onClick rely
        // on.
        ButterKnife.bind(this);
    }

    @Override
    public void bindData(InfoItemFactory e) {
        super.bindData(e);
        InformationBean bean = e.infoBean;
        try {
            // optString returns an empty string for a missing key, so absent fields show blank
            // text. Only malformed JSON reaches the catch, which leaves the views unchanged.
            JSONObject object = new JSONObject(bean.f_param);
            mTvTitle.setText(object.optString("heroTitle"));
            mTvDesc.setText(object.optString("heroView"));
            // Taps on the entry view go to the shared listener; onClick below acts only on views
            // with the tv_entry id.
            mTvEntry.setOnClickListener(mClickListener);
            ImageLoader.getInstance().displayImage(object.optString("heroIcon"), mIvIcon);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    protected void onClick(View view) {
        if (view.getId() == AppResources.IdRes.tv_entry) {
            InformationBean bean = mInfoItem.infoBean;
            try {
                // The JSON is read from the bean held in mInfoItem, not cached from bindData.
                JSONObject object = new JSONObject(bean.f_param);
                Bundle bundle = new Bundle();
                bundle.putString("url", object.optString("heroUrl"));
                // A missing heroId becomes 0 through optInt.
                bundle.putInt("heroId", object.optInt("heroId"));
                // The button entry is set only for a present, non-empty param, so otherwise
                // openEntry reads null for it.
                if (object.has("param")) {
                    String params = object.optString("param");
                    if (!TextUtils.isEmpty(params)) {
                        bundle.putString("button", params);
                    }
                }
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                openEntry(mContext, gameItem, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // Runs the button action when only an action is given, otherwise opens the url in a web view.
    public static void openEntry(Context context, GameItem gameItem, Bundle extras) {
        // Any null argument makes the call do nothing.
        if (context == null || extras == null || gameItem == null) {
            return;
        }
        String actionName = extras.getString("button");
        String url = extras.getString("url");
        // Example: a button value with an empty url jumps through ActionJumper. The same button
        // with a non-empty url opens the url instead, since a set url always wins. With neither
        // set, nothing happens.
        if (!TextUtils.isEmpty(actionName) && TextUtils.isEmpty(url)) {
            ButtonInfo buttonInfo = new ButtonInfo(actionName);
            ActionJumper.jump(context, gameItem, buttonInfo);
        } else if (!TextUtils.isEmpty(url)) {
            WebViewParams params = new WebViewParams();
            params.context = context;
            params.url = extras.getString("url");
            params.gameId = gameItem.f_gameId;
            params.openFlag = true;
            params.jumpFlag = true;
            UrlUtil.openUrl(params);
        }
    }
}
