/*
 * Gathers the coin unit, product list and bonus tiers for a purchase page and reports readiness
 * and balance to listeners. load starts two fetches: the product config over PGSimpleAccess 3101,
 * and bonus tiers through MidasPayManager.getInfo, posted to the main thread. Each response sets
 * its own flag and calls tryNotifyReady, which goes on only when both flags are set, then copies
 * bonus amounts onto matching products and calls onConfigReady on every listener. requestBalance
 * is separate: it sends the account's openId over PGSimpleAccess 3100 and passes the returned
 * balance to onBalanceChanged. Listeners must be added before the responses arrive to hear
 * onConfigReady, since neither flag is ever reset.
 */
package com.tencent.gamehelper.midas;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.common.util.MainThreadHandler;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.midas.api.IAPMidasNetCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidasProductConfig {

    private ArrayList<ProductItem> products = new ArrayList<>();
    private ArrayList<JSONObject> rawProducts = new ArrayList<>();
    private ArrayList<BalanceListener> listeners = new ArrayList<>();
    /**
     * Maps a product's save amount to the bonus given with it, filled from the Midas
     * "present_level" data.
     */
    private HashMap<Integer,Integer> presentLevels = new HashMap<>();
    /**
     * Both flags must be true before products get bonus values and listeners hear onConfigReady.
     */
    private boolean configLoaded = false;
    private boolean netLoaded = false;
    /**
     * True once any product's saveValue matched a tier, even when that tier's bonus is 0.
     */
    private boolean hasDiscount = false;
    private String unit = "";
    private String unitIcon = "";
    private String textStyle = "text";
    private long lastSyncTime = 0;
    private int balanceValue = 0;

    public void load(final Activity activity){
        // The tier fetch is posted to the main thread while the config request starts at once, so
        // either may finish first.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                fetchPresentLevels(activity);
            }
        });

        loadConfig();
    }

    private void fetchPresentLevels(Activity activity){
        // Returns without setting netLoaded, so onConfigReady never fires for this load.
        if(activity==null||activity.isFinishing()||activity.isDestroyed()){
            return;
        }

        IAPMidasNetCallBack netCallBack = new IAPMidasNetCallBack() {
            @Override
            public void MidasNetFinish(String s, String data) {
                // An empty response still counts as loaded, just with no tiers.
                if(TextUtils.isEmpty(data)){
                    netLoaded = true;
                    tryNotifyReady();
                    return;
                }
                try {
                    JSONObject o1 = new JSONObject(data);
                    String str = o1.optString("present_level");
                    // "present_level" holds an array as a string and is parsed a second time; if
                    // the key is missing, optString gives "" and this throws JSONException, which
                    // is caught, and netLoaded is still set below.
                    JSONArray levels = new JSONArray(str);
                    if(levels!=null&&levels.length()!=0){

                        // 数组按 [额度, 赠送额度, ...] 成对排列
                        for(int i = 0;i<levels.length();i++){
                            // An even index records the amount with bonus 0 and the next odd index
                            // overwrites it with its bonus. Example: [60,6,300,30] gives {60:6,
                            // 300:30}; a trailing unpaired 300 would stay mapped to 0.
                            if(i%2==0){
                                presentLevels.put(levels.optInt(i),0);
                            }else if(i%2==1){
                                presentLevels.put(levels.optInt(i-1),levels.optInt(i));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                netLoaded = true;
                tryNotifyReady();
            }

            // Errors and stops are ignored, so netLoaded stays false and onConfigReady does not
            // fire.
            @Override
            public void MidasNetError(String s, int i, String s1) {

            }

            @Override
            public void MidasNetStop(String s) {

            }
        };

        MidasPayManager.getInstance().getInfo(activity,netCallBack);
    }

    public void requestBalance(){
        // The balance is only reported when cmd is 0 and data is present; a missing "balance" key
        // reports 0 through optInt.
        PGSimpleAccess sa = new PGSimpleAccess(3100) {
            @Override
            public void onRecvMsg(int cmd, String msg, JSONObject data) {
                if(cmd==0&&data!=null){
                    int num = data.optInt("balance");
                    notifyBalance(num);
                }
            }
        };

        try {
            JSONObject obj = new JSONObject();
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            String openid = "";

            // Same open id choice as MidasPayManager.fillOpenId: type 1 reads the "openid"
            // preference, type 2 the WeChat open id, anything else sends "".
            if(platformAccountInfo.loginType==1){
                openid = AppPrefsCache.getInstance().getString2("openid");
            }else if(platformAccountInfo.loginType==2){
                openid = AppPrefsCache.getInstance().getWxOpenId(platformAccountInfo.uin);
            }

            obj.put("openId",openid);

            sa.sendMsg(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to products without clearing it, so each successful config response adds its items
     * again.
     */
    private void parseConfig(JSONObject obj){
        if(obj==null){
            return;
        }
        unit = obj.optString("unit");
        unitIcon = obj.optString("unitIcon");

        JSONArray list = obj.optJSONArray("products");
        if(list!=null){
            for(int i = 0 ; i < list.length() ; i++){
                JSONObject o = list.optJSONObject(i);
                if(o!=null){

                    ProductItem p = new ProductItem();
                    String price = o.optString("price");
                    String saveValue = o.optString("saveValue");
                    // Both fields are parsed from strings, and a failure on either sets both to 0.
                    // Example: price "6" and saveValue "60" give 6 and 60, while saveValue "abc"
                    // leaves the item at 0 and 0.
                    try{
                        p.price = Integer.valueOf(price);
                        p.saveValue = Integer.valueOf(saveValue);
                    }catch (Exception e){
                        p.price = 0;
                        p.saveValue = 0;
                    }
                    products.add(p);
                }
            }
        }
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitIcon() {
        return unitIcon;
    }

    public boolean isDiscounted(){
        return hasDiscount;
    }

    /**
     * 拉游戏币的单位和商品列表
     */
    public void loadConfig(){
        new PGSimpleAccess(3101){
            @Override
            public void onRecvMsg(int cmd, String msg, JSONObject data) {
                // Only a response with cmd 0 and data marks the config as loaded; an unparsable
                // "config" string still sets the flag, with no products added.
                if(cmd==0&&data!=null){
                    String config = data.optString("config");
                    try {
                        JSONObject o = new JSONObject(config);
                        parseConfig(o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    configLoaded = true;

                    tryNotifyReady();
                }
            }
        }.sendMsg();
    }

    public ArrayList<ProductItem> getProducts() {
        return products;
    }

    private void notifyBalance(int num){
        if(listeners==null){
            return;
        }

        for(int i = 0;i<listeners.size();i++){
            BalanceListener l = listeners.get(i);
            if(l!=null){
                l.onBalanceChanged(num);
            }
        }
    }

    /**
     * Called by both fetch callbacks; only the one that finishes second passes this check.
     */
    private void tryNotifyReady(){
        if(!configLoaded||!netLoaded){
            return;
        }
        if(listeners==null){
            return;
        }

        // Runs on every ready pass, so bonuses are recomputed from the current tiers before
        // listeners are told.
        applyPresentLevels();

        for(int i = 0;i<listeners.size();i++){
            BalanceListener l = listeners.get(i);
            if(l!=null){
                l.onConfigReady();
            }
        }
    }

    private void applyPresentLevels(){
        if(presentLevels==null||products==null){
            return;
        }

        // Reset first so the flag reflects only this pass over the products.
        hasDiscount = false;

        for(int i = 0 ; i < products.size() ; i++){
            ProductItem p = products.get(i);
            // Looks up by the product's save amount. Example: saveValue 60 with tiers {60:6} sets
            // presentValue 6; an amount with no tier keeps its earlier presentValue.
            Integer level = presentLevels.get(p.saveValue);
            if(level!=null){
                p.presentValue = level;
                hasDiscount = true;
            }
        }
    }

    /**
     * Null listeners are ignored; the same listener added twice is called twice.
     */
    public void addListener(BalanceListener l){
        if(l!=null){
            listeners.add(l);
        }
    }

    public interface BalanceListener{
        void onBalanceChanged(int num);

        void onConfigReady();
    }

    /**
     * A non-static inner class, so each item reads the config's current unit when its display text
     * is built.
     */
    public class ProductItem{
        /**
         * 上架课买的数量
         */
        public int saveValue = 0;
        /**
         * 上架售价
         */
        public int price = 0;
        /**
         * 额外的赠送数量
         */
        public int presentValue = 0;

        public String getDisplayText(){
            // Example: saveValue 60 with unit "coins" gives "60 coins".
            return saveValue+" "+MidasProductConfig.this.unit;
        }

        public String getDiscountText(){
            // Example: presentValue 6 gives "+6"; zero or negative gives an empty string.
            if(presentValue<=0){
                return "";
            }else{
                return "+"+presentValue;
            }
        }
    }
}
