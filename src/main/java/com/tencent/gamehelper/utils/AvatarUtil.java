/*
 * Binds a group avatar block from a list of icon URLs, given either as a JSON array string or as a
 * Contact's f_roleIcon field. Blank entries are dropped first. The count of remaining URLs then
 * picks which of five prebuilt containers in the parent view is shown and which image views
 * receive loads through GlideUtil. An int array resource, indexed by that layout, gives one side
 * length applied to every image in it. The Contact form also draws a round letter icon from
 * IconCache when the list is empty or cannot be parsed, and both methods are static and keep no
 * state between calls.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.TextDrawable;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Contact;

import org.json.JSONArray;

public class AvatarUtil {

    /**
     * The parent view must contain containers fl_1, fl_2, fl_3, fl_4 and fl_more plus the image
     * views each case looks up, because every findViewById result is dereferenced directly.
     * viewArrayResId must name an int array whose entry i sizes the layout with i+1 slots, so
     * index 4 covers the five-slot layout.
     */
    public static void displaySelfGroupAvatar(String iconList, View avatarParentView, int viewArrayResId) {
        // Nothing is changed on a null or empty list, so the parent keeps whatever an earlier bind
        // showed.
        if (TextUtils.isEmpty(iconList) || avatarParentView == null) {
            return;
        }

        // Resources are read through the application-wide context held by GameTools rather than
        // through the parent view's own context.
        Context context = GameTools.getInstance().getContext();
        int[] defaultSpacingArray = context.getResources().getIntArray(viewArrayResId);
        JSONArray roleIconJSONArray = null;
        // A malformed string is only logged, so roleIconJSONArray stays null and falls into the
        // single-slot branch below, just as an empty array "[]" does.
        try {
            roleIconJSONArray = new JSONArray(iconList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (roleIconJSONArray == null || roleIconJSONArray.length() == 0) {
            //没有头像信息时只显示单头像布局，不设置图片
            context.getResources().getDimension(R.dimen.session_item_image_size);
            // All five containers get an explicit visibility here and in every case below, so a
            // reused parent that last showed another layout ends with exactly one container
            // visible.
            avatarParentView.findViewById(R.id.fl_1).setVisibility(View.VISIBLE);
            avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
            avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
            avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
            avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
            ImageView ivAvatar = avatarParentView.findViewById(R.id.fl1_avatar1);
            // A shorter or empty array skips resizing and leaves the image at its layout size. The
            // same guard, with index count-1, appears in each case.
            if (defaultSpacingArray.length > 0) {
                int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[0]);
                ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                layoutParams.width = actualSpace;
                layoutParams.height = actualSpace;
                ivAvatar.setLayoutParams(layoutParams);
            }
            return;
        }
        // Only non-empty strings are kept, so each slot gets a real value. For ["a","","b"], count
        // is 2 and nonBlankArray is ["a","b"], which gives the two-slot layout with no gap.
        int count = 0;
        JSONArray nonBlankArray = new JSONArray();
        for (int i = 0; i < roleIconJSONArray.length(); i++) {
            String value = roleIconJSONArray.optString(i);
            if (!TextUtils.isEmpty(value)) {
                count++;
                nonBlankArray.put(value);
            }
        }
        // After the swap, indexes 0 to count-1 hold the kept URLs in their original order, which
        // the optString calls in each case rely on.
        roleIconJSONArray = nonBlankArray;
        // Case n shows container n, loads the first n URLs into its slots in order, then sizes all
        // of them from array entry n-1.
        switch (count) {
            case 1:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ImageView ivAvatar = avatarParentView.findViewById(R.id.fl1_avatar1);
                String avatarStr1 = roleIconJSONArray.optString(0);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                if (defaultSpacingArray.length > 0) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[0]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                }
                break;
            // Two-slot layout: fl2_avatar1 gets the first kept URL and fl2_avatar2 the second.
            case 2:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ivAvatar = avatarParentView.findViewById(R.id.fl2_avatar1);
                ImageView ivAvatar2 = avatarParentView.findViewById(R.id.fl2_avatar2);
                avatarStr1 = roleIconJSONArray.optString(0);
                String avatarStr2 = roleIconJSONArray.optString(1);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                // Both images share the single size read from index 1. For an entry of 40, both
                // sides of both views become dip2px(context, 40).
                if (defaultSpacingArray.length > 1) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[1]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                }
                break;
            // Three-slot layout: the three kept URLs go to fl3_avatar1, fl3_avatar2 and
            // fl3_avatar3 in list order.
            case 3:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ivAvatar = avatarParentView.findViewById(R.id.fl3_avatar1);
                ivAvatar2 = avatarParentView.findViewById(R.id.fl3_avatar2);
                ImageView ivAvatar3 = avatarParentView.findViewById(R.id.fl3_avatar3);
                avatarStr1 = roleIconJSONArray.optString(0);
                avatarStr2 = roleIconJSONArray.optString(1);
                String avatarStr3 = roleIconJSONArray.optString(2);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                GlideUtil.with(context).load(avatarStr3).into(ivAvatar3);
                // Three slots read index 2, so the array needs at least three entries for this
                // layout to be resized.
                if (defaultSpacingArray.length > 2) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[2]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar3.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar3.setLayoutParams(layoutParams);
                }
                break;
            // Four-slot layout: the kept URLs fill fl4_avatar1 to fl4_avatar4 in list order.
            case 4:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ivAvatar = avatarParentView.findViewById(R.id.fl4_avatar1);
                ivAvatar2 = avatarParentView.findViewById(R.id.fl4_avatar2);
                ivAvatar3 = avatarParentView.findViewById(R.id.fl4_avatar3);
                ImageView ivAvatar4 = avatarParentView.findViewById(R.id.fl4_avatar4);
                avatarStr1 = roleIconJSONArray.optString(0);
                avatarStr2 = roleIconJSONArray.optString(1);
                avatarStr3 = roleIconJSONArray.optString(2);
                String avatarStr4 = roleIconJSONArray.optString(3);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                GlideUtil.with(context).load(avatarStr3).into(ivAvatar3);
                GlideUtil.with(context).load(avatarStr4).into(ivAvatar4);
                // Index 3 sizes all four slots. With a three-entry array this block is skipped and
                // only the images change.
                if (defaultSpacingArray.length > 3) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[3]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar3.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar3.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar4.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar4.setLayoutParams(layoutParams);
                }
                break;
            // Reached for any count outside 1 to 4, and fills the fl_more container. With seven
            // URLs, only the first five are loaded and the last two are shown nowhere.
            default:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.VISIBLE);
                ivAvatar = avatarParentView.findViewById(R.id.fl5_avatar1);
                ivAvatar2 = avatarParentView.findViewById(R.id.fl5_avatar2);
                ivAvatar3 = avatarParentView.findViewById(R.id.fl5_avatar3);
                ivAvatar4 = avatarParentView.findViewById(R.id.fl5_avatar4);
                ImageView ivAvatar5 = avatarParentView.findViewById(R.id.fl5_avatar5);
                avatarStr1 = roleIconJSONArray.optString(0);
                avatarStr2 = roleIconJSONArray.optString(1);
                avatarStr3 = roleIconJSONArray.optString(2);
                avatarStr4 = roleIconJSONArray.optString(3);
                String avatarStr5 = roleIconJSONArray.optString(4);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                GlideUtil.with(context).load(avatarStr3).into(ivAvatar3);
                GlideUtil.with(context).load(avatarStr4).into(ivAvatar4);
                GlideUtil.with(context).load(avatarStr5).into(ivAvatar5);
                // Index 4 is the last entry any case reads, so array entries past the fifth are
                // never used.
                if (defaultSpacingArray.length > 4) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[4]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar3.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar3.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar4.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar4.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar5.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar5.setLayoutParams(layoutParams);
                }
                break;
        }

    }

    /**
     * Follows the same layout rules as the String overload, but the list comes from
     * contact.f_roleIcon. An empty or unparsable list draws a letter icon into the single slot
     * instead of leaving that slot's image as it was.
     */
    public static void displaySelfGroupAvatar(Contact contact, View avatarParentView, int viewArrayResId) {
        if (contact == null || avatarParentView == null) {
            return;
        }

        Context context = GameTools.getInstance().getContext();
        int[] defaultSpacingArray = context.getResources().getIntArray(viewArrayResId);
        JSONArray roleIconJSONArray = null;
        try {
            // There is no emptiness check on f_roleIcon before parsing. An empty value throws
            // inside the constructor, is caught, and reaches the letter fallback with a null
            // array.
            roleIconJSONArray = new JSONArray(contact.f_roleIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (roleIconJSONArray == null || roleIconJSONArray.length() == 0) {
            //如果没有头像信息，默认显示用户名首字母
            int defaultTextIconSize = (int) context.getResources().getDimension(R.dimen.session_item_image_size);
            // The role id only selects the icon color in IconCache, so the same id gets the same
            // color on every bind.
            long groupId = contact.f_roleId;
            String defaultGroupName = "助";
            // Only the first char of the name is used. A null or empty name keeps the fixed
            // one-character label set just above.
            if (!TextUtils.isEmpty(contact.f_roleName)) {
                defaultGroupName = contact.f_roleName.substring(0, 1);
            }
            TextDrawable textIcon = IconCache.getInstance().getTextIcon(defaultGroupName, defaultTextIconSize, defaultTextIconSize, groupId);
            avatarParentView.findViewById(R.id.fl_1).setVisibility(View.VISIBLE);
            avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
            avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
            avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
            avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
            ImageView ivAvatar = avatarParentView.findViewById(R.id.fl1_avatar1);
            // The view's GlideUtil request is cleared first, so an image load started on this
            // reused view by an earlier bind does not replace the letter drawable when it
            // completes.
            GlideUtil.with(context).clear(ivAvatar);
            ivAvatar.setImageDrawable(textIcon);
            // The view is then resized from array index 0, which can differ from the drawable's
            // own size taken from session_item_image_size.
            if (defaultSpacingArray.length > 0) {
                int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[0]);
                ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                layoutParams.width = actualSpace;
                layoutParams.height = actualSpace;
                ivAvatar.setLayoutParams(layoutParams);
            }
            return;
        }
        // Blank entries are dropped here, after the emptiness check. The letter fallback therefore
        // applies only when the parsed array itself has no elements, not when its elements are all
        // empty strings.
        int count = 0;
        JSONArray nonBlankArray = new JSONArray();
        for (int i = 0; i < roleIconJSONArray.length(); i++) {
            String value = roleIconJSONArray.optString(i);
            if (!TextUtils.isEmpty(value)) {
                count++;
                nonBlankArray.put(value);
            }
        }
        roleIconJSONArray = nonBlankArray;
        // From here on, each case matches the String overload case for case, so a change to one
        // switch must be mirrored in the other to keep both callers' layouts alike.
        switch (count) {
            case 1:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ImageView ivAvatar = avatarParentView.findViewById(R.id.fl1_avatar1);
                String avatarStr1 = roleIconJSONArray.optString(0);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                if (defaultSpacingArray.length > 0) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[0]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                }
                break;
            // Two kept URLs go to fl2_avatar1 and fl2_avatar2 in list order, with fl_2 the only
            // visible container.
            case 2:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ivAvatar = avatarParentView.findViewById(R.id.fl2_avatar1);
                ImageView ivAvatar2 = avatarParentView.findViewById(R.id.fl2_avatar2);
                avatarStr1 = roleIconJSONArray.optString(0);
                String avatarStr2 = roleIconJSONArray.optString(1);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                // Index 1 again gives one shared size for both slots, and the block is skipped
                // when the array has a single entry.
                if (defaultSpacingArray.length > 1) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[1]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                }
                break;
            // Three kept URLs fill fl3_avatar1 to fl3_avatar3, and index 2 sizes all three.
            case 3:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ivAvatar = avatarParentView.findViewById(R.id.fl3_avatar1);
                ivAvatar2 = avatarParentView.findViewById(R.id.fl3_avatar2);
                ImageView ivAvatar3 = avatarParentView.findViewById(R.id.fl3_avatar3);
                avatarStr1 = roleIconJSONArray.optString(0);
                avatarStr2 = roleIconJSONArray.optString(1);
                String avatarStr3 = roleIconJSONArray.optString(2);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                GlideUtil.with(context).load(avatarStr3).into(ivAvatar3);
                if (defaultSpacingArray.length > 2) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[2]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar3.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar3.setLayoutParams(layoutParams);
                }
                break;
            // Four kept URLs fill fl4_avatar1 to fl4_avatar4, and index 3 sizes all four when
            // present.
            case 4:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.VISIBLE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.GONE);
                ivAvatar = avatarParentView.findViewById(R.id.fl4_avatar1);
                ivAvatar2 = avatarParentView.findViewById(R.id.fl4_avatar2);
                ivAvatar3 = avatarParentView.findViewById(R.id.fl4_avatar3);
                ImageView ivAvatar4 = avatarParentView.findViewById(R.id.fl4_avatar4);
                avatarStr1 = roleIconJSONArray.optString(0);
                avatarStr2 = roleIconJSONArray.optString(1);
                avatarStr3 = roleIconJSONArray.optString(2);
                String avatarStr4 = roleIconJSONArray.optString(3);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                GlideUtil.with(context).load(avatarStr3).into(ivAvatar3);
                GlideUtil.with(context).load(avatarStr4).into(ivAvatar4);
                if (defaultSpacingArray.length > 3) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[3]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar3.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar3.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar4.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar4.setLayoutParams(layoutParams);
                }
                break;
            // Any count outside 1 to 4 lands here. Only the first five kept URLs are loaded into
            // fl5_avatar1 to fl5_avatar5.
            default:
                avatarParentView.findViewById(R.id.fl_1).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_2).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_3).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_4).setVisibility(View.GONE);
                avatarParentView.findViewById(R.id.fl_more).setVisibility(View.VISIBLE);
                ivAvatar = avatarParentView.findViewById(R.id.fl5_avatar1);
                ivAvatar2 = avatarParentView.findViewById(R.id.fl5_avatar2);
                ivAvatar3 = avatarParentView.findViewById(R.id.fl5_avatar3);
                ivAvatar4 = avatarParentView.findViewById(R.id.fl5_avatar4);
                ImageView ivAvatar5 = avatarParentView.findViewById(R.id.fl5_avatar5);
                avatarStr1 = roleIconJSONArray.optString(0);
                avatarStr2 = roleIconJSONArray.optString(1);
                avatarStr3 = roleIconJSONArray.optString(2);
                avatarStr4 = roleIconJSONArray.optString(3);
                String avatarStr5 = roleIconJSONArray.optString(4);
                GlideUtil.with(context).load(avatarStr1).into(ivAvatar);
                GlideUtil.with(context).load(avatarStr2).into(ivAvatar2);
                GlideUtil.with(context).load(avatarStr3).into(ivAvatar3);
                GlideUtil.with(context).load(avatarStr4).into(ivAvatar4);
                GlideUtil.with(context).load(avatarStr5).into(ivAvatar5);
                // All five slots take the size from index 4 and are resized only when the array
                // has at least five entries.
                if (defaultSpacingArray.length > 4) {
                    ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
                    int actualSpace = DensityUtil.dip2px(context, defaultSpacingArray[4]);
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar2.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar2.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar3.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar3.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar4.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar4.setLayoutParams(layoutParams);
                    layoutParams = ivAvatar5.getLayoutParams();
                    layoutParams.height = actualSpace;
                    layoutParams.width = actualSpace;
                    ivAvatar5.setLayoutParams(layoutParams);
                }
                break;
        }

    }
}
