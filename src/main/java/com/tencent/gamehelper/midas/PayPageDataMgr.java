/*
 * Collects what the recharge page needs from two asynchronous sources and tells registered
 * callbacks once both have arrived. fetchPayData sends a server config request for the product
 * list and unit, and posts a Midas fetch of the present_level bonus table. Each response sets its
 * ready flag and calls notifyPayDataReady. That method fires onPayDataReady only when both flags
 * are set, after copying bonus amounts onto matching products. Only a failed config request
 * reaches onError, and the getters expose the parsed list, unit and present flag.
 */
package com.tencent.gamehelper.midas;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.midas.api.IAPMidasNetCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类作用: 充值中心页面的数据管理
 */
public class PayPageDataMgr {

    private ArrayList<PayItemData> mPayDataList = new ArrayList<>();
    private ArrayList<JSONObject> mBannerDataList = new ArrayList<>();
    private ArrayList<IDataReadyCallback> mCallbackList = new ArrayList<>();
    /**
     * Maps a save value to its bonus amount. It is built from Midas present_level pairs and read
     * by mergePresentData; nothing here clears it, so entries from earlier fetches stay.
     */
    private HashMap<Integer, Integer> mMapCoin2ExtraCoinGiven = new HashMap<>();//充值营销数据表
    /**
     * Both ready flags start false and are never reset. After the first round, a later fetch
     * reports ready on each response without waiting for the other.
     */
    private boolean isPayDataReady = false;
    private boolean isExtraCoinMapReady = false;
    private boolean hasPresentActivity = false;//当前是否有赠送活动
    private String mUnit = "";
    private String mUnitIcon = "";
    private String mChannelType = "text";
    private long mChannel = 0;
    private int mEventId = 0;
    /**
     * 充值项数据
     */
    public class PayItemData {
        public int cost = 0;
        public int saveValue = 0;
        public int presentValue = 0;//赠送金额

        /**
         * Label made of the amount, a space and the unit, e.g. 60 with unit "coin" gives "60
         * coin". It reads the manager's current mUnit.
         */
        public String getCoinTip() {
            return (saveValue + " " + mUnit);
        }

        /**
         * Empty when no bonus applies; a bonus of 6 shows as "+6".
         */
        public String getPresentTip() {
            if (presentValue <= 0) {
                return "";
            }

            return (("+" + presentValue));
        }
    }

    /**
     * 充值页面数据就绪的回调
     */
    public interface IDataReadyCallback {
        public void onPayDataReady();//入口数据等
        public void onBannerDataReady();//Banner数据
        public void onBalanceCount(int count);//余额数据
        public void onError(int err, String errMsg);
    }

    /**
     * 获取充值配置项，回调为{@link IDataReadyCallback#onPayDataReady()}
     */
    public void fetchPayRangeConfig() {
        // The reply's config field holds a JSON string, which is parsed again before the products
        // are formatted.
        new PGSimpleAccess(3101) {
            @Override
            public void onRecvMsg(int ret, String msg, JSONObject json) {
                if (ret != 0) {
                    notifyError(ret, msg);
                    return;
                }

                // A null reply stops here without setting isPayDataReady or notifying anyone.
                if (json == null) {
                    return;
                }
                String config = json.optString("config");
                // If the config string does not parse, formatPayItemData is skipped and the list
                // keeps its previous contents, but the data is still marked ready below.
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    formatPayItemData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                isPayDataReady = true;
                notifyPayDataReady();
            }
        }.sendMsg();
    }

    /**
     * 将数据转化为钻石和上浮量之间的映射,回调为{@link IDataReadyCallback#onPayDataReady()}
     * @param activity 对应的Activity,用于MidasPayAPI获取数据库(充值活动数据配置项)
     */
    private void getExtraGivenCoinMap(final Activity activity) {
        // For a null or closing activity these early returns send no callback, so
        // isExtraCoinMapReady stays false and onPayDataReady does not fire.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MidasPayHelper.getInstance().fetchItemAndActivityList(activity, new IAPMidasNetCallBack() {
            // An error marks the map ready with no bonuses. Stops do not set isExtraCoinMapReady, so
            // onPayDataReady does not fire for this fetch.
            @Override
            public void MidasNetError(String errType, int errCode, String msg) {
                isExtraCoinMapReady = true;
                notifyPayDataReady();
            }

            @Override
            public void MidasNetFinish(String type, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    isExtraCoinMapReady = true;
                    notifyPayDataReady();
                    return;
                }
                try {

                    JSONObject object = new JSONObject(msg);
                    String presentInfo = object.optString("present_level");
                    // present_level is read as a flat array of pairs, so [60, 6, 300, 30] yields
                    // 60 to 6 and 300 to 30. Each even entry first maps to 0, then the next odd
                    // entry overwrites it, so an unpaired last amount maps to 0. A missing
                    // present_level gives an empty string, the JSONArray constructor throws, and
                    // the map stays as it was.
                    JSONArray jsonArray = new JSONArray(presentInfo);
                    if (jsonArray.length() != 0) {
                        //偶数位为充值数量，奇数位为对应的赠送数量
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i % 2 == 0) {
                                //i是偶数
                                mMapCoin2ExtraCoinGiven.put(jsonArray.optInt(i), 0);
                            } else if(i % 2 == 1) {
                                mMapCoin2ExtraCoinGiven.put(jsonArray.optInt(i - 1), jsonArray.optInt(i));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isExtraCoinMapReady = true;
                notifyPayDataReady();
            }

            @Override
            public void MidasNetStop(String arg0) {

            }
        });
    }

    /**
     * Rebuilds mPayDataList from products, turning each entry's price and saveValue strings into
     * ints. If either fails to parse, both are set to 0, e.g. price "6" with saveValue "abc" gives
     * cost 0 and saveValue 0. A missing products array leaves the list empty after the clear,
     * though unit and icon are still updated.
     */
    private void formatPayItemData(JSONObject config) {
        if (config == null) {
            return;
        }

        if (mPayDataList != null) {
            mPayDataList.clear();
        }
        mUnit = config.optString("unit");
        mUnitIcon = config.optString("unitIcon");

        JSONArray array = config.optJSONArray("products");
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            PayItemData data = new PayItemData();
            String cost = obj.optString("price");
            String saveValue = obj.optString("saveValue");
            try {
                data.cost = Integer.valueOf(cost);
                data.saveValue = Integer.valueOf(saveValue);
            } catch (Exception e) {
                data.cost = 0;//解析失败时置为0
                data.saveValue = 0;
            }
            mPayDataList.add(data);
        }
    }

    /**
     * 设置对应的导航的返回的频道编号
     * @param channelType 频道的类型
     * @param channel 频道编号
     * @param eventId
     */
    public void setBannerHomePageFunc(String channelType, long channel, int eventId) {
        // Stores the banner navigation target; mChannelType stays "text" until this is called.
        mChannelType = channelType;
        mChannel = channel;
        mEventId = eventId;
    }

    /**
     * Matches each product's saveValue against the bonus map. hasPresentActivity becomes true when
     * any product matches, even if its bonus is 0, and products with no match keep their previous
     * presentValue.
     */
    private void mergePresentData() {
        //将营销数据插入到显示数据中
        if (mMapCoin2ExtraCoinGiven == null || mPayDataList == null) {
            return;
        }

        hasPresentActivity = false;
        for (int i = 0; i < mPayDataList.size(); i++) {
            PayItemData data = mPayDataList.get(i);
            Integer extraNum = mMapCoin2ExtraCoinGiven.get(data.saveValue);
            if (extraNum != null) {
                data.presentValue = extraNum;
                hasPresentActivity = true;
            }

        }
    }

    /**
     * 通知游戏段当前的钱多少
     */
    private void notifyBalance(int count) {
        if (mCallbackList == null) {
            return;
        }

        for (int i = 0; i < mCallbackList.size(); i++) {
            IDataReadyCallback callback = mCallbackList.get(i);
            if (callback != null) {
                callback.onBalanceCount(count);
            }
        }
    }

    private void notifyError(int err, String errMsg) {
        if (mCallbackList == null) {
            return;
        }

        for (int i = 0; i < mCallbackList.size(); i++) {
            IDataReadyCallback callback = mCallbackList.get(i);
            if (callback != null) {
                callback.onError(err, errMsg);
            }
        }
    }

    /**
     * 通知游戏逻辑层数据准备完毕，内部调用，暂时不对外部提供接口
     */
    private void notifyPayDataReady() {
        // Both sources must have reported, so the second one to arrive performs the merge and
        // calls the callbacks.
        if (!isPayDataReady) {
            return;
        }

        if (!isExtraCoinMapReady) {
            return;
        }

        if (mCallbackList == null) {
            return;
        }

        mergePresentData();
        for (int i = 0; i < mCallbackList.size(); i++) {
            IDataReadyCallback callback = mCallbackList.get(i);
            if (callback != null) {
                callback.onPayDataReady();
            }
        }
    }

    /**
     * 开始获取充值页面的数据，包括：配置项、营销数据
     * @param activity 必须传，处理请求充值平台的问题
     */
    public void fetchPayData(final Activity activity) {

        // The bonus fetch is posted to MainLooper and then waits inside fetchItemAndActivityList
        // for MidasPayHelper's init. The config request is sent at once, so either response may
        // arrive first.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getExtraGivenCoinMap(activity);
            }
        });

        fetchPayRangeConfig();
    }

    public ArrayList<JSONObject> getBannerDataList() {
        return mBannerDataList;
    }

    /**
     * Returns the live list, which formatPayItemData clears and refills on the next config reply.
     */
    public ArrayList<PayItemData> getPayItemList() {
        return mPayDataList;
    }
    public String getUnit() {
        return mUnit;
    }

    public String getUnitIconUrl() {
        return mUnitIcon;
    }

    public boolean hasPresentActivity() {
        return hasPresentActivity;
    }

    /**
     * 注册一个数据等待的调用方
     * @param callback {@link IDataReadyCallback}
     */
    public void registerDataCallback(IDataReadyCallback callback) {
        // Null callbacks are ignored. A callback registered twice is notified twice, and
        // unRegisterDataCallback removes one occurrence.
        if (callback == null) {
            return;
        }
        mCallbackList.add(callback);
    }

    /**
     * 移除一个数据调用方
     * @param callback {@link IDataReadyCallback}
     */
    public void unRegisterDataCallback(IDataReadyCallback callback) {
        if (callback == null) {
            return;
        }
        mCallbackList.remove(callback);
    }

}
