/*
 * Holds the in-game bag logic: constants for item types, validity types, badge and usage types,
 * plus static helpers that build requests, format remaining time and open dialogs. Each server
 * call fills a request object, serializes it with JsonUtils and sends it through a PGSimpleAccess
 * created with its own numeric id. Its onRecvMsg override parses the reply and forwards it to the
 * caller's callback, which may be null. Overloads without a userId read the current user from
 * AccountMgr. A list of item IDs whose "new" icon is hidden is persisted as a JSON array in
 * ConfigManager and shared by the two icon helpers.
 */
package com.tencent.gamehelper.ui.campbag.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.model.C2SItem;
import com.tencent.gamehelper.ui.campbag.model.JumpConfig;
import com.tencent.gamehelper.ui.campbag.model.Reward;
import com.tencent.gamehelper.ui.campbag.model.ValidDate;
import com.tencent.gamehelper.ui.campbag.net.EquipDecorationItemReq;
import com.tencent.gamehelper.ui.campbag.net.GetBagItemListReq;
import com.tencent.gamehelper.ui.campbag.net.GetBagItemListRsp;
import com.tencent.gamehelper.ui.campbag.net.GetUserDecorationsInstanceReq;
import com.tencent.gamehelper.ui.campbag.net.GetUserDecorationsInstanceRsp;
import com.tencent.gamehelper.ui.campbag.net.OpenBagReportReq;
import com.tencent.gamehelper.ui.campbag.net.OpenBagReportRsp;
import com.tencent.gamehelper.ui.campbag.net.UseItemReq;
import com.tencent.gamehelper.ui.campbag.net.UseItemRsp;
import com.tencent.gamehelper.ui.campbag.widget.BagChestSelectDialogFragment;
import com.tencent.gamehelper.ui.campbag.widget.BagItemUseDialogFragment;
import com.tencent.gamehelper.ui.campbag.widget.RewardGotDialogFragment;
import com.tencent.gamehelper.utils.interfaces.ICallback;
import com.tencent.gamehelper.utils.interfaces.RetCallback;
import com.tencent.gamehelper.view.TGTToast;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Stateless helper class; every member is static, and the only persistent state is the
 * ConfigManager entry read and written by the icon helpers.
 */
public class BagUtil {

    //几种数据type
    public static final int ItemTypeAll = 0; //所有
    public static final int ItemTypeDecor = 1; //装饰品
    public static final int ItemTypeFunctional = 2; //功能道具
    public static final int ItemTypeChest = 3; //宝箱

    public static final int ValidDateTypePermanent = 0;//道具是否过期
    public static final int ValidDateTypeRelative = 1;//0:永久,1:相对时长,2:绝对时长
    public static final int ValidDateTypeFixed = 2;

    public static final int BadgeTypeNone = 0; //没有图标
    public static final int BadgeTypeNew = 1; //首次获得新道具
    public static final int BadgeTypeExpireSoon = 2; //道具即将过期

    /**
     * Durations in seconds; they are the thresholds and divisors used by getTimeDownDesc and
     * getTimeUpDesc.
     */
    public static final int ONE_MINUTE = 60;
    public static final int ONE_HOUR = 3600;
    public static final int ONE_DAY = 86400;

    /**
     * Tags passed to DialogFragment.show by the three dialog helpers below.
     */
    public static final String FRAGMENT_TAG_GOT_REWARD = "got_reward";
    public static final String FRAGMENT_TAG_USE_ITEM = "use_item";
    public static final String FRAGMENT_TAG_CHEST_SELECT = "chest_select";

    //0, 非可使用道具
    //1, 使用后获得直接奖励
    //2, 使用后页面跳转
    public static final int UsageTypeNone = 0;
    public static final int UsageTypeDirect = 1;
    public static final int UsageTypeJump = 2;

    public static final int ItemSubTypeAvatar = 1001; //头像
    public static final int ItemSubTypeNameColor = 1002; //名字颜色
    public static final int ItemSubTypeEmoji = 1003; //表情
    public static final int ItemSubTypeRenameCard = 2001; //重命名卡
    public static final int ItemSubTypeActiveChest = 3001; //活动宝箱
    public static final int ItemSubTypeRandomChest = 3002; //随机宝箱（奖励确定）
    /**
     * ConfigManager key whose value is a JSON array of item ID strings, read by checkNewIconShow
     * and extended by addIconShow.
     */
    public static final String AVATAR_NO_NEW_ICON = "AVATAR_NO_NEW_ICON_LIST";//不显示new图标的头像列表
    /**
     * Records that an item's "new" icon should no longer show, by adding its ID to the stored JSON
     * list; a duplicate ID is not added twice.
     */
    public static void addIconShow(String itemID) {
        String noNewIconListStr = ConfigManager.getInstance().getStringConfig(AVATAR_NO_NEW_ICON);
        Gson g = new Gson();
        Type type = new TypeToken<List<String>>(){}.getType();
        ArrayList<String> listStrNoNewIcon = null;
        // Gson returns null for a null or empty string, so a missing config value starts an empty
        // list instead of failing.
        try {
            listStrNoNewIcon = g.fromJson(noNewIconListStr, type);
            if (listStrNoNewIcon == null) {
                listStrNoNewIcon = new ArrayList<>();
            }
            if (!listStrNoNewIcon.contains(itemID)) {
                listStrNoNewIcon.add(itemID);
            }
            noNewIconListStr = g.toJson(listStrNoNewIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception; the string then still holds the value that was read, so
        // the stored entry is left as it was.
        ConfigManager.getInstance().putStringConfig(AVATAR_NO_NEW_ICON, noNewIconListStr);
    }

    /**
     * Returns true when the item ID is absent from the stored list, meaning the "new" icon should
     * still be shown.
     */
    public static boolean checkNewIconShow(String itemID) {
        String noNewIconListStr = ConfigManager.getInstance().getStringConfig(AVATAR_NO_NEW_ICON);
        ArrayList<String> listStrNoNewIcon = new ArrayList<>();
        Gson g = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            listStrNoNewIcon = g.fromJson(noNewIconListStr, type);
            if (listStrNoNewIcon == null) {
                listStrNoNewIcon = new ArrayList<>();
            }
        } catch (Exception e) {
            // If parsing throws, the list keeps its initial empty value, so the method returns
            // true for every ID.
            e.printStackTrace();
        }
        if (!listStrNoNewIcon.contains(itemID)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Same as the overload below, for the logged-in user's own ID.
     */
    public static void equipDecorationItem(String itemID, String instanceID, boolean isEquip, RetCallback<Object> callback) {
        equipDecorationItem(AccountMgr.getInstance().getMyselfUserId(), itemID, instanceID, isEquip, callback);
    }

    /**
     *
     * @param itemID  装饰品ID
     * @param instanceID 装饰实例ID
     * @param isEquip true 装配  false 卸下
     */
    public static void equipDecorationItem(long userId, String itemID, String instanceID, boolean isEquip, RetCallback<Object> callback) {
        // The reply is forwarded with its return code and raw JSON only; the third callback
        // argument is always null.
        PGSimpleAccess access = new PGSimpleAccess(5002) {
            @Override
            public void onRecvMsg(int retCode, String responseJson, JSONObject response) {
                if (callback != null) {
                    callback.onCallback(retCode, responseJson, null);
                }
            }
        };
        EquipDecorationItemReq req = new EquipDecorationItemReq();
        req.userId = userId;
        req.itemID = itemID;
        req.instanceID = instanceID;
        // The request carries the flag as an int: 1 to equip, 0 to unequip.
        req.isEquip = isEquip ? 1 : 0;
        access.sendMessage(JsonUtils.toJson(req));
    }

    /**
     * Fetches the logged-in user's bag contents.
     */
    public static void getBagItemList(ICallback<GetBagItemListRsp> callback) {
        getBagItemList(AccountMgr.getInstance().getMyselfUserId(), callback);
    }

    public static void getBagItemList(long userId, ICallback<GetBagItemListRsp> callback) {
        PGSimpleAccess access = new PGSimpleAccess(5001) {
            @Override
            public void onRecvMsg(int retCode, String responseJson, JSONObject response) {
                if (callback != null) {
                    // The whole response object is re-parsed into GetBagItemListRsp and handed to
                    // the callback.
                    GetBagItemListRsp rsp = JsonUtils.fromJson(response.toString(), GetBagItemListRsp.class);
                    callback.onCallback(rsp);
                }
            }
        };
        GetBagItemListReq req = new GetBagItemListReq();
        req.userId = userId;
        access.sendMessage(JsonUtils.toJson(req));
    }

    /**
     * Null-safe check; a null bean is not a chest.
     */
    public static boolean isChest(BagItemBean bean) {
        return bean != null && bean.typeID == ItemTypeChest;
    }

    //相对时间长度转时间字符串
    public static String getRelativeTimeDesc(long lastTime) {
        // Identical to getTimeUpDesc: rounded-up units, no prefix.
        return getTimeUpDesc(lastTime);
    }

    //相对时间长度转时间字符串
    public static String getRemainTimeDesc(long lastTime) {
        // Prepends a fixed literal to the rounded-up text; for 0 or less the result is that
        // literal followed by the expired string.
        return "剩余" + getTimeUpDesc(lastTime);
    }


    //剩余多少天，多少小时，多少分、多少秒后过期或刷新
    public static String getTimeDownDesc(long lastTime) {
        // Truncating variant: picks the largest unit whose threshold the value exceeds and divides
        // down. Example: 3601 s is above ONE_HOUR, so 3601 / 3600 = 1 hour, while 90 s gives 90 /
        // 60 = 1 minute.
        Context context = GameTools.getInstance().getContext();
        if (lastTime <= 0) {
            return context.getString(R.string.bag_expired);
        }
        // Thresholds use <=, so exactly 60 s is reported as 60 seconds and exactly 3600 s as 60
        // minutes.
        if (lastTime <= ONE_MINUTE) {
            return String.format(context.getString(R.string.bag_second), lastTime);
        }
        if (lastTime <= ONE_HOUR) {
            long value = lastTime / ONE_MINUTE;
            return String.format(context.getString(R.string.bag_minute), value);
        }
        if (lastTime <= ONE_DAY) {
            long value = lastTime / ONE_HOUR;
            return String.format(context.getString(R.string.bag_hour), value);
        }
        long value = lastTime / ONE_DAY;
        return String.format(context.getString(R.string.bag_day), value);
    }

    //剩余多少天，多少小时，多少分、多少秒后过期或刷新（向上取整）
    public static String getTimeUpDesc(long lastTime) {
        // Rounding-up variant of getTimeDownDesc with the same thresholds.
        Context context = GameTools.getInstance().getContext();
        if (lastTime <= 0) {
            return context.getString(R.string.bag_expired);
        }
        if (lastTime <= ONE_MINUTE) {
            return String.format(context.getString(R.string.bag_second), lastTime);
        }
        if (lastTime <= ONE_HOUR) {
            // Adding divisor-1 before dividing rounds up: 90 s gives (90 + 59) / 60 = 2 minutes,
            // and 3601 s gives (3601 + 3599) / 3600 = 2 hours.
            long value = (lastTime + ONE_MINUTE - 1) / ONE_MINUTE;//向上取整
            return String.format(context.getString(R.string.bag_minute), value);
        }
        if (lastTime <= ONE_DAY) {
            long value = (lastTime + ONE_HOUR - 1) / ONE_HOUR;//向上取整
            return String.format(context.getString(R.string.bag_hour), value);
        }
        long value = (lastTime + ONE_DAY - 1) / ONE_DAY;//向上取整
        return String.format(context.getString(R.string.bag_day), value);
    }


    /**
     * Builds the validity text for an item from its ValidDate type; a null context, bean or
     * validDate, or an unknown type, yields an empty string.
     */
    public static String getTimeDesc(Context context, BagItemBean bean) {
        if (context == null || bean == null || bean.validDate == null) {
            return "";
        }
        ValidDate validDate = bean.validDate;
        if (validDate.type == ValidDateTypePermanent) {//永久
            return context.getString(R.string.bag_no_time_limit);
        } else if (validDate.type == ValidDateTypeRelative) {//相对时长
            long lastTime = bean.remainTime;
            // A remainTime of -1 marks an expired item; any other value counts as seconds
            // remaining and is formatted with rounding up.
            if (lastTime == -1) {
                return context.getString(R.string.bag_expired);
            } else {
                return getRemainTimeDesc(lastTime);
            }
        } else if (validDate.type == ValidDateTypeFixed) {//绝对时长
            if (bean.remainTime == -1) {
                return context.getString(R.string.bag_expired);
            }
            // startTime and endTime are in seconds, so they are multiplied by 1000L to get the
            // milliseconds Date expects, then shown as a date range in the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            String start = sdf.format(new Date(validDate.startTime * 1000L));
            String end = sdf.format(new Date(validDate.endTime * 1000L));
            return String.format("%s至%s", start, end);
        }
        return "";
    }


    /**
     * Entry point when the user taps "use": checks in order that the item is usable, that the
     * client version is new enough and that it has not expired, showing a toast for the first
     * failed check. Otherwise it either routes to a jump target or opens a dialog.
     */
    public static void useBagItem(FragmentActivity activity, BagItemBean bean) {
        if (activity == null || bean == null) {
            return;
        }
        if (bean.canUse == 0 || bean.usageType == UsageTypeNone) {//0不可使用
            TGTToast.showToast(R.string.bag_use_disable);
        } else if (bean.minAndroidVersion > TGTServer.getInstance().getVersionCode()) {//客户端版本低
            TGTToast.showToast(R.string.bag_use_version_low_tips);
        } else if (isExpired(bean)) {
            TGTToast.showToast(R.string.bag_expired);
        } else {
            if (bean.usageType == UsageTypeJump) { //跳转
                HomePageFunction func = new HomePageFunction();
                // Jump items are turned into a HomePageFunction so that the shared router can
                // handle them like any other page button.
                func.uri = bean.jumpConfig.uri;
                func.type = bean.jumpConfig.type;
                try {
                    // The param string is parsed as a JSON object; an empty string gives an empty
                    // object, so the decoration fields below can still be added.
                    if (!TextUtils.isEmpty(bean.jumpConfig.param)) {
                        func.param = new JSONObject(bean.jumpConfig.param);
                    } else {
                        func.param = new JSONObject();
                    }
                    // Decorations also pass their subtype and instance ID to the target page.
                    if (bean.typeID == BagUtil.ItemTypeDecor) {
                        func.param.put("subTypeID", bean.subTypeID);
                        func.param.put("instanceID", bean.instanceID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if building the param threw; that exception is only printed.
                PGProtocol.getRouterProtocol().handleButtonClick(activity, func);
            } else if (bean.usageType == UsageTypeDirect) { //直接使用
                // Chests other than ItemSubTypeRandomChest open the selection dialog. Random
                // chests and non-chest items go to the plain use dialog.
                if (bean.typeID == BagUtil.ItemTypeChest && bean.subTypeID != ItemSubTypeRandomChest) {//宝箱
                    showChestSelectDialog(activity.getSupportFragmentManager(), bean);
                } else {//道具
                    showUseItemDialog(activity.getSupportFragmentManager(), bean);
                }
            }
        }
    }

    /**
     * Uses the logged-in user and current role.
     */
    public static void useBagItem(String itemID, String instanceID, int count, List<String> selectIds, ICallback<UseItemRsp> callback) {
        useBagItem(AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getCurrentRoleId(), itemID, instanceID, count, selectIds, callback);
    }

    /**
     * Sends a use request for count units of one item instance; selectIds carries the rewards
     * chosen in the chest selection dialog.
     */
    public static void useBagItem(long userId, long roleId, String itemID, String instanceID, int count, List<String> selectIds, ICallback<UseItemRsp> callback) {
        PGSimpleAccess access = new PGSimpleAccess(5005) {
            @Override
            public void onRecvMsg(int retCode, String responseJson, JSONObject response) {
                if (callback != null) {
                    UseItemRsp rsp = JsonUtils.fromJson(response.toString(), UseItemRsp.class);
                    callback.onCallback(rsp);
                }
            }
        };
        UseItemReq req = new UseItemReq();
        req.userId = userId;
        req.roleId = roleId;
        req.itemID = itemID;
        req.instanceID = instanceID;
        req.useCount = count;
        req.selectRewardIDs = selectIds;
        access.sendMessage(JsonUtils.toJson(req));
    }

    /**
     * Shows the reward dialog with no title.
     */
    public static void showGotRewardDialog(FragmentManager fragmentManager, List<Reward> rewardList) {
        showGotRewardDialog(fragmentManager, rewardList, null);
    }

    public static void showGotRewardDialog(FragmentManager fragmentManager, List<Reward> rewardList, String title) {
        RewardGotDialogFragment dialog = new RewardGotDialogFragment();
        dialog.setData(rewardList, title);
        dialog.show(fragmentManager, FRAGMENT_TAG_GOT_REWARD);
    }

    /**
     * Converts server items to beans one by one, keeping their order; a null or empty input gives
     * an empty list, never null.
     */
    public static List<BagItemBean> toBagItemList(List<C2SItem> c2SItemList) {
        List<BagItemBean> beanList = new ArrayList<>();
        if (c2SItemList != null && !c2SItemList.isEmpty()) {
            for (C2SItem item : c2SItemList) {
                BagItemBean bean = C2SItem.createItem(item);
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * True for relative or fixed validity; false for permanent items or a null ValidDate.
     */
    public static boolean isNoPermanent(ValidDate validDate) {
        return validDate != null && validDate.type != ValidDateTypePermanent;
    }

    private static boolean isExpired(BagItemBean bean) {
        if (bean == null || bean.validDate == null) {
            return false;
        }
        // Only timed items can expire, and then only when remainTime is -1; permanent items and a
        // null validDate are never treated as expired.
        if (bean.validDate.type == ValidDateTypeRelative || bean.validDate.type == ValidDateTypeFixed) {
            return bean.remainTime == -1 ? true : false;
        }
        return false;
    }

    /**
     * Looks up, for the logged-in user, the instance ID for the given decoration type.
     */
    public static void getUserDecorationsInstance(int decorType, RetCallback<String> callback) {
        getUserDecorationsInstance(AccountMgr.getInstance().getMyselfUserId(), decorType, callback);
    }


    public static void getUserDecorationsInstance(long userId, int decorType, RetCallback<String> callback) {
        PGSimpleAccess access = new PGSimpleAccess(5008) {
            @Override
            public void onRecvMsg(int retCode, String responseJson, JSONObject response) {
                if (callback != null) {
                    GetUserDecorationsInstanceRsp rsp = JsonUtils.fromJson(response.toString(), GetUserDecorationsInstanceRsp.class);
                    // Only the parsed instanceID reaches the callback, alongside the return code
                    // and raw JSON.
                    callback.onCallback(retCode, responseJson, rsp.instanceID);
                }
            }
        };
        GetUserDecorationsInstanceReq req = new GetUserDecorationsInstanceReq();
        req.userId = userId;
        req.decorType = decorType;
        access.sendMessage(JsonUtils.toJson(req));
    }

    /**
     * Opens the use dialog for the bean under FRAGMENT_TAG_USE_ITEM.
     */
    public static void showUseItemDialog(FragmentManager fragmentManager, BagItemBean bean) {
        BagItemUseDialogFragment dialog = new BagItemUseDialogFragment();
        dialog.setData(bean);
        dialog.show(fragmentManager, FRAGMENT_TAG_USE_ITEM);
    }

    /**
     * Opens the chest reward selection dialog for the bean under FRAGMENT_TAG_CHEST_SELECT.
     */
    public static void showChestSelectDialog(FragmentManager fragmentManager, BagItemBean bean) {
        BagChestSelectDialogFragment dialog = new BagChestSelectDialogFragment();
        dialog.setData(bean);
        dialog.show(fragmentManager, FRAGMENT_TAG_CHEST_SELECT);
    }

    /**
     * Sends the bag open or close state for a user and hands back the parsed response.
     */
    public static void openBagReport(long userId, boolean isOpen, ICallback<OpenBagReportRsp> callback) {
        PGSimpleAccess access = new PGSimpleAccess(5007) {
            @Override
            public void onRecvMsg(int retCode, String responseJson, JSONObject response) {
                if (callback != null) {
                    callback.onCallback(JsonUtils.fromJson(response.toString(), OpenBagReportRsp.class));
                }
            }
        };
        OpenBagReportReq req = new OpenBagReportReq();
        req.userId = userId;
        // The flag is sent as an int: 1 when open, 0 when closed.
        req.isOpen = isOpen ? 1 : 0;
        access.sendMessage(JsonUtils.toJson(req));
    }
}
