/*
 * Static helpers for contact-list settings. Pinned id sets are stored in ConfigManager as
 * comma-joined strings under separate keys; getIdSetConfig and saveIdSetConfig convert between
 * that string and a HashSet. The role's contact-category order is parsed from its JSON, with a
 * built-in three-entry default if that fails. Other helpers check the current role's account type,
 * show a one-column bottom wheel picker and return its choice through ResultCallback, and reorder
 * a contact list so pinned entries come first.
 */
package com.tencent.friend.contactmenu;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendConfigUtil {

    public interface ResultCallback {
        void onResult(String result);
    }

    public static HashSet<String> getPutTopUserIds() {
        return getIdSetConfig("APP_FRIEND_PUT_TOP_USER_ID_LIST");
    }

    public static List<ContactCategory> parseContactCategories(Role role) {
        List<ContactCategory> categories = new ArrayList();
        JSONArray orderArray = getContactOrderArray(role);
        for (int i = 0; i < orderArray.length(); i++) {
            try {
                // A category that fails to parse is skipped, and the rest keep their order.
                ContactCategory category = ContactCategory.parseCategory(orderArray.getJSONObject(i));
                categories.add(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    public static JSONArray getContactOrderArray(Role myRole) {
        JSONArray orderArray;
        try {
            // A null role or an f_contactOrder that is not valid JSON both fall back to the
            // default order.
            if (myRole != null) {
                orderArray = new JSONArray(myRole.f_contactOrder);
            } else {
                orderArray = defaultContactOrder();
            }
        } catch (Exception e) {
            orderArray = defaultContactOrder();
        }
        return orderArray;
    }

    public static JSONArray defaultContactOrder() {
        JSONArray orderArray = new JSONArray();
        // Each entry has its own try block, so a failure on one entry does not drop the others.
        try {
            JSONObject item = new JSONObject();
            item.put("name", "游戏好友");
            item.put("id", "friends");
            orderArray.put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject item = new JSONObject();
            item.put("name", "营地关注");
            item.put("id", "appFriends");
            orderArray.put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject item = new JSONObject();
            item.put("name", "群聊");
            item.put("id", "groups");
            orderArray.put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderArray;
    }

    public static HashSet<String> getPutTopRoleIds() {
        return getIdSetConfig("GAME_FRIEND_PUT_TOP_ROLE_ID_LIST");
    }

    public static HashSet<String> getIdSetConfig(String key) {
        HashSet<String> idSet = new HashSet<String>();
        String topRoleIds = ConfigManager.getInstance().getStringConfig(key);
        if (!TextUtils.isEmpty(topRoleIds)) {
            // Splitting "12,34" gives {"12","34"}, and duplicates collapse. A trailing comma adds
            // no entry, but "12,,34" adds an empty string. An empty or missing config gives an
            // empty set.
            idSet.addAll(Arrays.asList(topRoleIds.split(",")));
        }
        return idSet;
    }

    public static HashSet<String> getSnsPutTopRoleIds() {
        return getIdSetConfig("SNS_FRIEND_PUT_TOP_ROLE_ID_LIST");
    }

    public static boolean isAccountTypeOne() {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // False both when there is no current role and when the type differs; isAccountTypeTwo
        // works the same way for type 2.
        return (currentRole != null && currentRole.f_accountType == 1);
    }

    public static boolean isAccountTypeTwo() {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        return (currentRole != null && currentRole.f_accountType == 2);
    }

    private static WheelDataPickerView createMinSegmentPicker(Context context, ArrayList<String> components, int selectIdx) {
        WheelDataPickerView pickerView = new WheelDataPickerView(context);
        // A single column, so both the column data and the default position ignore their index
        // arguments and always return the list and selectIdx given here.
        pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int index) {
                return components;
            }

            @Override
            public int getDefaultPos(int columnIndex, String parentValue) {
                return selectIdx;
            }
        });
        pickerView.setCenterTitle("最低段位");
        pickerView.setLeftTopText("取消");
        pickerView.setRightTopText("确定");
        return pickerView;
    }

    public static void saveIdSetConfig(String key, HashSet<String> idSet) {
        StringBuilder builder = new StringBuilder();
        // The order follows HashSet iteration, not insertion, so {"12","34"} may be stored as
        // "34,12". An empty set stores an empty string, which getIdSetConfig reads back as an
        // empty set.
        for (String idStr : idSet) {
            builder.append(idStr).append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        ConfigManager.getInstance().putStringConfig(key, builder.toString());
    }

    public static void showMinSegmentPicker(Context context, ArrayList<String> components, int selectIdx, final ResultCallback callback) {
        final WheelDataPickerView pickerView = createMinSegmentPicker(context, components, selectIdx);
        final BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, pickerView);
        // Cancel only closes the dialog, and the callback is not called.
        pickerView.setLeftTopBtnOnClickListener(v -> dialog.dissmissDialog(true));
        pickerView.setRightTopBtnOnClickListener(v -> {
            dialog.dissmissDialog(true);
            String[] values = pickerView.getResultArray();
            // The first column's value is passed on only when the picker returns a value and a
            // callback was given.
            if (values != null && values.length > 0 && callback != null) {
                callback.onResult(values[0]);
            }
        });
    }

    // Keeps pinned contacts in front and moves all others to the end, preserving their order
    public static void moveNonTopToEnd(List<Object> roleInfos, final HashSet<String> putTopIds) {
        // Without a list or without pinned ids there is nothing to reorder, so the list is left as
        // it is.
        if (roleInfos == null || roleInfos.isEmpty() || putTopIds == null || putTopIds.isEmpty()) {
            return;
        }
        final List<Object> nonTopIds = new ArrayList<Object>();
        Iterator<Object> iterator = roleInfos.iterator();
        while (iterator.hasNext()) {
            Object roleInfo = iterator.next();
            long roleId = 0;
            // Contact is matched on its role id and AppContact on its user id. Any other type gets
            // id 0, so it moves to the end unless "0" is pinned.
            if (roleInfo instanceof Contact) {
                roleId = ((Contact) roleInfo).f_roleId;
            } else if (roleInfo instanceof AppContact) {
                roleId = ((AppContact) roleInfo).f_userId;
            }
            String idStr = roleId + "";
            if (!putTopIds.contains(idStr)) {
                nonTopIds.add(roleInfo);
                // Removing through the iterator is what allows changing the list during the loop,
                // and the list must support remove.
                iterator.remove();
            }
        }
        // For example, [A(1), B(2), C(3)] with pinned {"2"} becomes [B, A, C].
        roleInfos.addAll(nonTopIds);
    }
}
