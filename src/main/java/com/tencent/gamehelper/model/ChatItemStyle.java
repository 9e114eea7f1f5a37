/*
 * Holds one process-wide set of chat-item display styles, read lazily from a JSON string kept in
 * ConfigManager under KEY and replaced whenever save or parse receives new JSON. parse turns the
 * "map" object into a pair of name lookups and turns each array under "infos" into a SparseArray
 * keyed by array position. Every style getter first calls ensureLoad, looks up the first int
 * argument, falls back to the second only when the first has no entry, and then applies a fixed
 * default. With "infos": {"fontColor": ["#111", "#222"]}, getFontColor(5, 1) finds nothing at 5
 * and returns "#222".
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *聊天信息的效果。
 */
public class ChatItemStyle {

    private static final String KEY = "ALL_GAME_ChatItemStyle";

    public static final String NAME_DEFAULT = "undifine" ;
    public static final String N_INFO_CLICK="infoClick";
    public static final String N_INFO_UNCLICK="infoUnclick";
    public static final String N_SYSTEM_TIP="systemTip";
    public static final String N_ONLY_AVATAR="onlyAvatar";

    /**
     * Maps a simple name to its full name, filled from the "map" object; mSimpleNameMap holds the
     * same pairs reversed.
     */
    private HashMap<String,String> mFullNameMap=new HashMap();
    private HashMap<String,String> mSimpleNameMap=new HashMap();
    private SparseArray<String> mUserInfo=new SparseArray();
    /**
     * Each entry always holds two strings, left-side background first and right-side second,
     * because parse always builds a two-element array.
     */
    private SparseArray<String[]> mBackGround=new SparseArray();
    private SparseArray<String> mBackgroundColor=new SparseArray();
    private SparseArray<String> mFontColor=new SparseArray();
    private SparseArray<String> mFontSize=new SparseArray();
    private SparseArray<HomePageFunction> mAction=new SparseArray();
    private SparseArray<ImageObject> mImg=new SparseArray();
    private SparseArray<String> mAlgin=new SparseArray();
    private SparseArray<String> mPadding=new SparseArray();

    /**
     * Set only at the end of a successful parse. While it is false, every getter makes ensureLoad
     * read and parse the stored config again.
     */
    private boolean hasParse=false;
    
    private static final ChatItemStyle gInstance=new ChatItemStyle();


    private ChatItemStyle() {
    }

    /**
     * If nothing is stored, or the JSON is malformed, the flag stays false, so the next getter
     * call tries again and the getters meanwhile return their defaults.
     */
    private void ensureLoad(){
        if(!hasParse){
            String dt= ConfigManager.getInstance().getStringConfig(KEY);
            if(!TextUtils.isEmpty(dt)){
                try {
                    JSONObject msg=new JSONObject(dt);
                    parse(msg);
                }catch (JSONException e){
                    b.o(KEY,"load error");
                }
            }
        }
    }

    public static final ChatItemStyle get(){
        return  gInstance;
    }

    public String getFullName(String simpleName){
        ensureLoad();
        String fullName= mFullNameMap.get(simpleName);
        if(TextUtils.isEmpty(fullName)){
            fullName=NAME_DEFAULT;
        }
        return fullName;
    }

    public String getSimpleName(String fullName){
        ensureLoad();
        String simpleName=mSimpleNameMap.get(fullName);
        if(TextUtils.isEmpty(simpleName)){
            simpleName=NAME_DEFAULT;
        }
        return simpleName;
    }

    /**
     * The fallback to g_sex happens only when u_Sex has no entry at all. An empty string stored at
     * u_Sex's index blocks the fallback and yields N_SYSTEM_TIP.
     */
    public String getInfoType(int u_Sex,int g_sex){
        ensureLoad();
        String userInfo=mUserInfo.get(u_Sex);
        if(userInfo==null){
            userInfo=mUserInfo.get(g_sex);
        }
        if(TextUtils.isEmpty(userInfo)){
            userInfo=N_SYSTEM_TIP;
        }
        return userInfo;
    }

    /**
     * For a config entry that was a single plain string, the right-hand slot is "", so a
     * right-side item gets "" rather than the left image.
     */
    public String getBackground(int u_sex,int g_sex, boolean right){
        ensureLoad();
        String[] backGround=mBackGround.get(u_sex);
        if(backGround==null){
            backGround=mBackGround.get(g_sex);
        }
        if(backGround==null||backGround.length==0){
            return "" ;
        }
        if(backGround.length==1){
            return backGround[0];
        }else{
            return right ? backGround[1] :backGround[0] ;
        }
    }

    public String getBackgroundColor(int u_sex,int g_sex){
        ensureLoad();
        String backColor=mBackgroundColor.get(u_sex);
        if(backColor==null){
            backColor=mBackgroundColor.get(g_sex);
        }
        if(TextUtils.isEmpty(backColor)){
            backColor="#ffffff";
        }
        return backColor;
    }

    public String getFontColor(int u_sex,int g_sex){
        ensureLoad();
        String fontColor=mFontColor.get(u_sex);
        if(fontColor==null){
            fontColor=mFontColor.get(g_sex);
        }
        if(TextUtils.isEmpty(fontColor)){
            fontColor="#494949";
        }
        return fontColor;
    }
    
    /**
     * If neither index has an entry, parseInt receives null and throws, so the result is 13, as it
     * is for any non-numeric value.
     */
    public int getFontSize(int u_sex,int g_sex){
        ensureLoad();
        String fontSize=mFontSize.get(u_sex);
        if(fontSize==null){
            fontSize=mFontSize.get(g_sex);
        }
        int fSize ;
        try{
            fSize=Integer.parseInt(fontSize);
        }catch (Exception e){
            fSize=13;
        }
        return fSize;
    }

    public HomePageFunction getAction(int u_sex,int g_sex){
        ensureLoad();
        HomePageFunction action= mAction.get(u_sex);
        if(action==null){
            action=mAction.get(g_sex);
        }
        if(action!=null){
            // Returns a new HomePageFunction built from the cached one's JSON rather than the
            // cached instance itself.
            action=new HomePageFunction(action.getJson());
        }
        return action;
    }

    public  ImageObject getImg(int u_sex,int g_sex){
        ensureLoad();
        ImageObject obj= mImg.get(u_sex);
        if(obj==null){
            obj=mImg.get(g_sex);
        }
        // Unlike getAction, this returns the cached ImageObject itself, shared by every caller.
        return obj ;
    }

    public static class ImageObject{
        public String url;
        public int mWidth;
        public int mHeight;

        /**
         * "dp" is read as width*height in dp and converted to pixels; "30*20" gives width 30 dp
         * and height 20 dp. Without a "*", or with nothing before it (as in "*20"), both sizes
         * stay 0. A non-numeric part makes parseInt throw out of this method.
         */
        public static ImageObject parase(JSONObject json){
            ImageObject obj=new ImageObject();
            obj.url=json.optString("url");
            String dp=json.optString("dp");
            if(!TextUtils.isEmpty(dp)){
                int index= dp.indexOf("*");
                if(index>0){
                    obj.mWidth= Integer.parseInt(dp.substring(0,index));
                    obj.mHeight=Integer.parseInt(dp.substring(index+1));
                    obj.mWidth=DeviceUtils.dp2px(GameTools.getInstance().getContext(), obj.mWidth);
                    obj.mHeight=DeviceUtils.dp2px(GameTools.getInstance().getContext(), obj.mHeight);
                }
            }
            return obj;
        }
    }
    
    public String getAlign(int u_sex,int g_sex,boolean right){
        ensureLoad();
        String align= mAlgin.get(u_sex);
        if(align==null){
            align=mAlgin.get(g_sex);
        }
        if(TextUtils.isEmpty(align)){
            align="left";
        }
        // Only "left" is mirrored for right-side items; a configured "center" stays "center".
        if(right &&"left".equals(align)){
            align="right";
        }
        return align ;
    }

    public boolean isUnderLine(int underLine){
        return underLine!=0;
    }


    /**
     * A configured value is returned as parsed, with no dp-to-pixel step. Only the fallback of 8
     * dp is converted to pixels.
     */
    public int getPadding(int u_sex,int g_sex){
        ensureLoad();
        String padding= mPadding.get(u_sex);
        if(padding==null){
            padding = mPadding.get(g_sex);
        }
        int s;
        try {
            s= Integer.parseInt(padding);
        }catch (Exception e){
            s=DeviceUtils.dp2px(ContextHolder.getApplicationContext(),8.0F);
        }
        return s;
    }




    /**
     * 更新此数据
     */
    public void save(JSONObject data){
        // The JSON is stored before parsing, so a later process run loads the same styles through
        // ensureLoad.
        ConfigManager.getInstance().putStringConfig(KEY,data.toString());
        parse(data);
    }

    /**
     * Builds every table afresh, so any key missing from msg leaves its table empty instead of
     * keeping old values. The new tables are published only after all parsing ends.
     */
    public void parse(JSONObject msg){
        HashMap<String,String> mFullNameMap=new HashMap<>();
        HashMap<String,String> mSimpleName=new HashMap<>();
        SparseArray<String> mUserInfo=new SparseArray();
        SparseArray<String[]> mBackGround=new SparseArray();
        SparseArray<String> mBackgroundColor=new SparseArray();
        SparseArray<String> mFontColor=new SparseArray();
        SparseArray<String> mFontSize=new SparseArray();
        SparseArray<HomePageFunction> mAction=new SparseArray();
        SparseArray<ImageObject> mImg=new SparseArray();
        SparseArray<String> mAlgin=new SparseArray();
        SparseArray<String> mPadding=new SparseArray();

        JSONObject mapJson=msg.optJSONObject("map");
        if(mapJson!=null){
            Iterator<String> it= mapJson.keys();
            while (it.hasNext()){
                String key=it.next();
                String name= mapJson.optString(key,"");
                mFullNameMap.put(key,name);
                // If two keys map to the same name, the reverse map keeps whichever key the
                // iterator reaches last.
                mSimpleName.put(name,key);
            }
        }
        JSONObject infoJson=msg.optJSONObject("infos");
        if(infoJson!=null){
            JSONArray tmpArray=infoJson.optJSONArray("infoType");
            if(tmpArray!=null){
                for (int index=0;index<tmpArray.length();index++){
                    mUserInfo.put(index,tmpArray.optString(index));
                }
            }

            tmpArray=infoJson.optJSONArray("background");
            if(tmpArray!=null){
                for(int index=0;index<tmpArray.length();index++){
                    JSONArray array=tmpArray.optJSONArray(index);
                    String[] backs=new String[]{"",""};
                    // An empty nested array leaves both sides "". A non-array element is read as a
                    // plain string and used for the left side only.
                    if(array!=null&&array.length()>0){
                        backs[0]=array.optString(0,"");
                        if(array.length()>1){
                            backs[1]=array.optString(1,"");
                        }
                    }else if(array==null){
                        backs[0]=tmpArray.optString(index);
                    }
                    mBackGround.put(index,backs);
                }
            }

            tmpArray=infoJson.optJSONArray("backgroundColor");
            if(tmpArray!=null){
                for (int index=0;index<tmpArray.length();index++){
                    mBackgroundColor.put(index,tmpArray.optString(index));
                }
            }

            tmpArray=infoJson.optJSONArray("fontColor");
            if(tmpArray!=null){
                for(int index=0;index<tmpArray.length();index++){
                    mFontColor.put(index,tmpArray.optString(index));
                }
            }

            tmpArray=infoJson.optJSONArray("fontSize");
            if(tmpArray!=null){
                for (int index=0;index<tmpArray.length();index++){
                    mFontSize.put(index,tmpArray.optString(index));
                }
            }

            tmpArray=infoJson.optJSONArray("action");
            if(tmpArray!=null){
                for (int index=0;index<tmpArray.length();index++){
                    HomePageFunction info=new HomePageFunction(tmpArray.optJSONObject(index));
                    mAction.put(index,info);
                }
            }

            tmpArray=infoJson.optJSONArray("align");
            if(tmpArray!=null){
                for(int index=0;index<tmpArray.length();index++){
                    mAlgin.put(index,tmpArray.optString(index));
                }
            }
            tmpArray=infoJson.optJSONArray("img");
            if(tmpArray!=null){
                for(int index=0;index<tmpArray.length();index++){
                    JSONObject imgJson=tmpArray.optJSONObject(index);
                    if(imgJson==null){
                        // Non-object entries get no index, so getImg falls back to the g_sex entry
                        // for that position.
                        continue;
                    }
                    ImageObject obj=ImageObject.parase(imgJson);
                    mImg.put(index,obj);
                }
            }

            tmpArray=infoJson.optJSONArray("padding");
            if(tmpArray!=null){
                for(int index=0;index<tmpArray.length();index++){
                    mPadding.put(index,tmpArray.optString(index));
                }
            }
        }

        // get() returns the singleton, and the private constructor makes it the only instance, so
        // these writes and the this-writes below hit the same object.
        ChatItemStyle instance=ChatItemStyle.get();
        instance.mUserInfo=mUserInfo;
        instance.mBackGround=mBackGround;
        instance.mBackgroundColor=mBackgroundColor;
        instance.mFontColor=mFontColor;
        instance.mFontSize=mFontSize;
        instance.mAction=mAction;
        instance.mImg=mImg;
        instance.mAlgin=mAlgin;
        instance.mPadding=mPadding;
        this.mSimpleNameMap=mSimpleName;
        this.mFullNameMap=mFullNameMap;
        this.hasParse=true;
    }
}
