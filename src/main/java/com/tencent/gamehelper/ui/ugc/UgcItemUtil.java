/*
 * Turns server JSON arrays into UgcItemBean lists, renders a bean's tags as views or as one styled
 * string, and builds the parameter maps sent with click and exposure reports. Parsed beans carry a
 * caller-chosen view type, and fillUserId can stamp an owner id onto them afterwards. The report
 * helpers then read gameId, userId and oasisBean from those beans, so the type and user id should
 * be set before reporting. Only scenes 1 and 9 produce any report.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.OasisBean;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UgcItemUtil {
    private static final String TAG = "UgcItemUtil";

    /**
     * Appends one inflated tag TextView per tag, each with a 4dp right margin. Existing children
     * are kept, so the tags go after whatever the container already holds. Visibility is changed
     * only in the empty case, where INVISIBLE still keeps the container's space in the layout.
     */
    public static void buildTagView(LinearLayout targetContainer, List<UgcItemBean.Tag> tags){
        Context context = targetContainer.getContext();
        if(context == null){
            return;
        }

        if(tags == null || tags.size() == 0){
            targetContainer.setVisibility(View.INVISIBLE);
        }else{
            for(UgcItemBean.Tag tag : tags){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.rightMargin = DeviceUtils.dp2px(context, 4);
                // The view is inflated with no parent, so the root layout attributes from the XML
                // are not applied. The params built above, given to addView, set its size instead.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_ugc_tag, null);
                textView.setText(tag.name);
                targetContainer.addView(textView, params);
            }
        }
    }

    /**
     * Overwrites userId on every bean in place and returns the same list. A null list comes back
     * as null.
     */
    public static List<UgcItemBean> fillUserId(List<UgcItemBean> ugcItemBeans, long userId) {
        if (ugcItemBeans != null && !ugcItemBeans.isEmpty()) {
            for (UgcItemBean it : ugcItemBeans) {
                it.userId = userId;
            }
        }
        return ugcItemBeans;
    }

    /**
     * Never returns null: a null or empty array gives an empty list. Each entry becomes one bean,
     * and the type is the adapter view type (for example UgcWorkListAdapter.TYPE_GRAPHIC = 1).
     * optJSONObject yields null for a non-object entry, and that null is passed to the constructor
     * as is.
     */
    public static ArrayList<UgcItemBean> getDataFromJsonArray(JSONArray dataArray, int type) {
        ArrayList<UgcItemBean> data = new ArrayList<>();
        if (dataArray != null && dataArray.length() > 0) {
            int length = dataArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                UgcItemBean info = new UgcItemBean(jsonObject);
                info.type = type;
                data.add(info);
            }
        }
        return data;
    }

    /**
     * Wraps each entry in an otherwise empty UgcItemBean whose oasisBean is set.
     * getMineItemReportMap relies on that non-null field to report type 1. The publish time is
     * copied into the wrapper's time field.
     */
    public static ArrayList<UgcItemBean> getOasisDataFromJsonArray(JSONArray dataArray, int type) {
        ArrayList<UgcItemBean> data = new ArrayList<>();
        if (dataArray != null && dataArray.length() > 0) {
            int length = dataArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                OasisBean oasisBean = new OasisBean(jsonObject);
                UgcItemBean ugcBean = new UgcItemBean();
                ugcBean.oasisBean = oasisBean;
                ugcBean.type = type;
                ugcBean.time = oasisBean.publishTime;
                data.add(ugcBean);
            }
        }
        return data;
    }

    /**
     * Tags keep the array's order. A null or empty array gives an empty list, and the code logs in
     * that case.
     */
    public static ArrayList<UgcItemBean.Tag> getSortTagsFromJsonArray(JSONArray tagArray) {
        ArrayList<UgcItemBean.Tag> tags = new ArrayList<>();
        if (tagArray != null && tagArray.length() > 0) {
            int length = tagArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = tagArray.optJSONObject(i);
                tags.add(UgcItemBean.parseTag(jsonObject));
            }
        } else {
            b.a(TAG, "getSortTagsFromJsonArray, tagArray == null");
        }
        return tags;
    }

    /**
     * Requires at least one tag, because tags.get(0) is read unconditionally; getTagStr guarantees
     * two or more. For ["A","B","C"] the result is "A / B / C". Each separator is styled T12R_C25
     * right after it is appended, so length()-3 to length() covers exactly the three characters of
     * " / " and never a tag name.
     */
    private static SpannableStringBuilder getTagSpannableString(Context context, List<UgcItemBean.Tag> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(tags.get(0).name);
        for (int i = 1; i < tags.size(); i++) {
            builder.append(" / ");
            builder.setSpan(
                    new TextAppearanceSpan(context, R.style.T12R_C25),
                    builder.length() - 3,
                    builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            builder.append(tags.get(i).name);
        }
        return builder;
    }

    /**
     * Null or empty gives "". A single tag returns its plain name with no span. Two or more tags
     * get the styled separator string.
     */
    public static CharSequence getTagStr(Context context, List<UgcItemBean.Tag> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        if (tags.size() == 1) {
            return tags.get(0).name;
        }
        return getTagSpannableString(context, tags);
    }

    /**
     * Scene 1 sends the base map with ext1 = "2". Scene 9 sends the personal-page map, which
     * includes the list position. Any other scene reports nothing.
     */
    public static void reportItemClick(UgcItemBean ugcItemBean, int scene, int pos) {
        if (scene == 1) {
            Map<String, String> map = getItemReportMap(ugcItemBean);
            map.put("ext1", "2");
            DataReportManager.reportModuleLogData(
                    105003,
                    200054,
                    2,
                    5,
                    26,
                    map
            );
        } else if (scene == 9) {
            DataReportManager.reportModuleLogData(
                    105001,
                    200054,
                    2,
                    15,
                    35,
                    UgcItemUtil.getMineItemReportMap(ugcItemBean, pos)
            );
        }
    }

    /**
     * Same scene split as reportItemClick, but with the exposure event codes. Scene 1 again adds
     * ext1 = "2".
     */
    public static void reportItemExposure(UgcItemBean ugcItemBean, int scene, int pos) {
        if (scene == 1) {
            Map<String, String> map = getItemReportMap(ugcItemBean);
            map.put("ext1", "2");
            DataReportManager.reportModuleLogData(
                    105003,
                    300003,
                    3,
                    5,
                    25,
                    map
            );
        } else if (scene == 9) {
            DataReportManager.reportModuleLogData(
                    105001,
                    300003,
                    3,
                    15,
                    35,
                    UgcItemUtil.getMineItemReportMap(ugcItemBean, pos)
            );
        }
    }

    /**
     * Returns a new HashMap on every call, so callers can add keys without affecting each other.
     * ext6 is whatever userId the bean holds, for example the value set by fillUserId.
     */
    public static Map<String, String> getItemReportMap(UgcItemBean ugcItemBean) {
        Map<String, String> map = new HashMap<>();
        map.put("ext2", String.valueOf(10));
        map.put("ext5", ugcItemBean.gameId);
        map.put("ext6", String.valueOf(ugcItemBean.userId));
        return map;
    }

    /**
     * ext9 is "1" when the bean's userId equals the signed-in account's id and "2" otherwise. type
     * is 1 with the mod id in ext10 when the bean wraps an oasis item, and 2 otherwise.
     */
    public static Map<String, String> getMineItemReportMap(UgcItemBean ugcItemBean, int pos) {
        Map<String, String> map = getItemReportMap(ugcItemBean);
        map.put("ext9", ugcItemBean.userId  == AccountMgr.getInstance().getMyselfUserId() ? "1" : "2");  // 1-个人，2-他人
        map.put("location", String.valueOf(pos));  // 位置
        if (ugcItemBean.oasisBean != null) {  // 作品类型
            map.put("type", String.valueOf(1));
            map.put("ext10", ugcItemBean.oasisBean.modId);
        } else {
            map.put("type", String.valueOf(2));
        }
        map.put("ext2", String.valueOf(10));
        map.put("ext6", String.valueOf(ugcItemBean.userId));
        return map;
    }
}
