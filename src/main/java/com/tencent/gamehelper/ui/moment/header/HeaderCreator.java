/*
 * Turns a suggestion JSON string into a SuggestItem, merges it into any local item with the same
 * game and suggestion ids, stores the result, and shows a toast. Both create overloads return null
 * rather than a view.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.view.View;

import com.tencent.gamehelper.manager.SuggestManager;
import com.tencent.gamehelper.model.SuggestItem;
import com.tencent.gamehelper.storage.SuggestStorage;
import com.tencent.tga.liveplugin.base.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//负责头部view的创建
public class HeaderCreator {

    private Activity mActivity;
    private SuggestItem mSuggest;
    public HeaderCreator(Activity activity){
        mActivity = activity;
    }

    /**
     * Returns null in every case. The toast appears only when parsing yields an item, so null or
     * malformed JSON shows nothing.
     */
    public View create(String suggestJson, Object view) {

        mSuggest = parse(suggestJson);
        if (mSuggest != null) {
            ToastUtil.show(mActivity,"推荐功能失效");
        }
        return null;
    }

    /**
     * Ignores both arguments. It only shows a toast and returns null.
     */
    public View create(int nearbyShow, Object view) {
        ToastUtil.show(mActivity,"附近的人，推荐功能失效");
        return null;
    }
    private SuggestItem parse(String jsonStr) {
        SuggestItem item = null;
        if (jsonStr != null) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException e) {
                // A parse failure is only printed. jsonObj stays null, so parse returns null.
                e.printStackTrace();
            }
            if (jsonObj != null) {
                final SuggestItem tmp = SuggestItem.initFromJson(jsonObj);
                // 优先使用本地已有的推荐项，并用解析结果更新其参数
                mSuggest = SuggestManager.getInstance().getSuggest(tmp.f_gameId, tmp.f_suggestId);
                if (mSuggest != null) {
                    mSuggest.updateParams(tmp);
                } else {
                    mSuggest = tmp;
                }
                // Saves whichever item was chosen, existing or freshly parsed. parse sets mSuggest
                // here before create assigns it the same value.
                SuggestStorage.getInstance().addOrUpdate(mSuggest);
                item = mSuggest;
            }
        }

        return item;
    }
}
