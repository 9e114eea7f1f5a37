/*
 * Fills a list item's avatar area for a contact. contact.f_roleIcon is parsed as a JSON array of
 * image URLs. With no usable URLs, a generated letter avatar goes in the single-icon layout.
 * Otherwise one of four prebuilt layouts is chosen by URL count, the others are hidden, and
 * ImageLoader loads the images. Icon sizes can be overridden from an integer array resource, where
 * the entry at count minus one gives the width.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.AvatarDrawable;
import com.tencent.common.util.DisplayUtil;
import com.tencent.gamehelper.AppResources.Dimen;
import com.tencent.gamehelper.AppResources.ViewIds;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.model.Contact;

import org.json.JSONArray;

public class RoleIconBinder {

    /**
     * 给角色混搭合照列表视图绑定角色头像
     * @param contact
     * @param viewWrapper
     * @param ret_id 各人数下头像宽度设置的数组资源ID
     */
    public static void bindRoleIcons(Contact contact, View viewWrapper, int ret_id) {
        // Missing input leaves the views exactly as they were.
        if(contact == null || viewWrapper == null) {
            return;
        }
        // Resources come from PushRegistrar's context rather than from viewWrapper's.
        Context ctx = PushRegistrar.getInstance().getContext();
        // Dp sizes by layout: index 0 for one icon, 1 for two, 2 for three and 3 for four or more.
        // A shorter array leaves the missing layouts at their own sizes.
        int[] ret_width_ary = ctx.getResources().getIntArray(ret_id);
        JSONArray jsonArray = null;
        // Text that fails to parse is logged and leaves jsonArray null, which sends the contact
        // down the letter-avatar path below.
        try {
            jsonArray = new JSONArray(contact.f_roleIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty array uses the same fl_1 container as the single-URL case, but with a
        // drawn avatar instead of a loaded image.
        if(jsonArray == null || jsonArray.length() == 0) { //没有混搭头像
            // The dimension is truncated to int pixels for both width and height of the drawable.
            float iconSize = ctx.getResources().getDimension(Dimen.session_item_image_size);
            long roleId = contact.f_roleId;
            String avatarName;
            // An empty role name falls back to a fixed character. Otherwise the first character of
            // the name is used, e.g. "Abc" gives "A".
            if(TextUtils.isEmpty(contact.f_roleName)) {
                avatarName = "助";
            }
            else {
                avatarName = contact.f_roleName.substring(0, 1);
            }
            AvatarDrawable avatarDrawable = AvatarDrawableFactory.getInstance().createDrawable(avatarName, (int) iconSize, (int) iconSize, roleId);
            // Every branch sets all five containers explicitly, because a reused list row keeps
            // whatever visibility an earlier bind left.
            viewWrapper.findViewById(ViewIds.fl_1).setVisibility(View.VISIBLE);
            viewWrapper.findViewById(ViewIds.fl_2).setVisibility(View.GONE);
            viewWrapper.findViewById(ViewIds.fl_3).setVisibility(View.GONE);
            viewWrapper.findViewById(ViewIds.fl_4).setVisibility(View.GONE);
            viewWrapper.findViewById(ViewIds.fl_more).setVisibility(View.GONE);
            ImageView avatar1 = (ImageView) viewWrapper.findViewById(ViewIds.fl1_avatar1);
            // Cancels any load still pending on this view from an earlier bind, so it cannot
            // finish later and replace the drawable set next.
            ImageLoader.getInstance().cancelDisplayTask(avatar1);
            avatar1.setImageDrawable(avatarDrawable);
            // The dp value is converted to pixels, and the icon is made square at that size.
            if(ret_width_ary.length > 0) {
                int ret_width = DisplayUtil.dipToPixels(ctx, ret_width_ary[0]);
                ViewGroup.LayoutParams lp = avatar1.getLayoutParams();
                lp.width = ret_width;
                lp.height = ret_width;
                avatar1.setLayoutParams(lp);
            }

            // Returning here keeps the URL layouts below from running on an empty or missing
            // array.
            return;
        }
        // The count picks the layout: 1, 2 and 3 use their own containers. Four or more all use
        // fl_4, and fl_more is hidden in every case.
        switch (jsonArray.length()) {
            case 1:
                viewWrapper.findViewById(ViewIds.fl_1).setVisibility(View.VISIBLE);
                viewWrapper.findViewById(ViewIds.fl_2).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_3).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_4).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_more).setVisibility(View.GONE);
                ImageView avatar1 = (ImageView) viewWrapper.findViewById(ViewIds.fl1_avatar1);
                // Images load asynchronously into the view; optString cannot miss here because the
                // length matched.
                ImageLoader.getInstance().displayImage(jsonArray.optString(0), avatar1);
                if(ret_width_ary.length > 0) {
                    int ret_width = DisplayUtil.dipToPixels(ctx, ret_width_ary[0]);
                    ViewGroup.LayoutParams lp = avatar1.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar1.setLayoutParams(lp);
                }
                break;
            case 2:
                viewWrapper.findViewById(ViewIds.fl_1).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_2).setVisibility(View.VISIBLE);
                viewWrapper.findViewById(ViewIds.fl_3).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_4).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_more).setVisibility(View.GONE);
                ImageView avatar2_1 = (ImageView) viewWrapper.findViewById(ViewIds.fl2_avatar1);
                ImageView avatar2_2 = (ImageView) viewWrapper.findViewById(ViewIds.fl2_avatar2);
                ImageLoader.getInstance().displayImage(jsonArray.optString(0), avatar2_1);
                ImageLoader.getInstance().displayImage(jsonArray.optString(1), avatar2_2);
                // Sizing needs a second entry in the array; both icons share that one square size.
                if(ret_width_ary.length > 1) {
                    int ret_width = DisplayUtil.dipToPixels(ctx, ret_width_ary[1]);
                    ViewGroup.LayoutParams lp = avatar2_1.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar2_1.setLayoutParams(lp);
                    lp = avatar2_2.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar2_2.setLayoutParams(lp);
                }
                break;
            case 3:
                viewWrapper.findViewById(ViewIds.fl_1).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_2).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_3).setVisibility(View.VISIBLE);
                viewWrapper.findViewById(ViewIds.fl_4).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_more).setVisibility(View.GONE);
                ImageView avatar3_1 = (ImageView) viewWrapper.findViewById(ViewIds.fl3_avatar1);
                ImageView avatar3_2 = (ImageView) viewWrapper.findViewById(ViewIds.fl3_avatar2);
                ImageView avatar3_3 = (ImageView) viewWrapper.findViewById(ViewIds.fl3_avatar3);
                ImageLoader.getInstance().displayImage(jsonArray.optString(0), avatar3_1);
                ImageLoader.getInstance().displayImage(jsonArray.optString(1), avatar3_2);
                ImageLoader.getInstance().displayImage(jsonArray.optString(2), avatar3_3);
                if(ret_width_ary.length > 2) { //如果有三人合成时候的宽度设置
                    int ret_width = DisplayUtil.dipToPixels(ctx, ret_width_ary[2]);
                    ViewGroup.LayoutParams lp = avatar3_1.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar3_1.setLayoutParams(lp);
                    lp = avatar3_2.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar3_2.setLayoutParams(lp);
                    lp = avatar3_3.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar3_3.setLayoutParams(lp);
                }
                break;
            // Counts above four show only the first four URLs, e.g. six URLs display entries 0 to
            // 3 and drop the rest.
            default:
                viewWrapper.findViewById(ViewIds.fl_1).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_2).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_3).setVisibility(View.GONE);
                viewWrapper.findViewById(ViewIds.fl_4).setVisibility(View.VISIBLE);
                viewWrapper.findViewById(ViewIds.fl_more).setVisibility(View.GONE);
                ImageView avatar4_1 = (ImageView) viewWrapper.findViewById(ViewIds.fl4_avatar1);
                ImageView avatar4_2 = (ImageView) viewWrapper.findViewById(ViewIds.fl4_avatar2);
                ImageView avatar4_3 = (ImageView) viewWrapper.findViewById(ViewIds.fl4_avatar3);
                ImageView avatar4_4 = (ImageView) viewWrapper.findViewById(ViewIds.fl4_avatar4);
                ImageLoader.getInstance().displayImage(jsonArray.optString(0), avatar4_1);
                ImageLoader.getInstance().displayImage(jsonArray.optString(1), avatar4_2);
                ImageLoader.getInstance().displayImage(jsonArray.optString(2), avatar4_3);
                ImageLoader.getInstance().displayImage(jsonArray.optString(3), avatar4_4);
                if(ret_width_ary.length > 3) { //如果有四人合成时候的宽度设置
                    int ret_width = DisplayUtil.dipToPixels(ctx, ret_width_ary[3]);
                    ViewGroup.LayoutParams lp = avatar4_1.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar4_1.setLayoutParams(lp);
                    lp = avatar4_2.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar4_2.setLayoutParams(lp);
                    lp = avatar4_3.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar4_3.setLayoutParams(lp);
                    lp = avatar4_4.getLayoutParams();
                    lp.width = ret_width;
                    lp.height = ret_width;
                    avatar4_4.setLayoutParams(lp);
                }
                break;
        }
    }
}
