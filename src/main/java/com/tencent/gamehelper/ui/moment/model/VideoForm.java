/*
 * Turns a feed item into video display data. Its text and links become an emoji sequence, and the
 * first object of the JSON array in the item's content supplies size, orientation, cover, play
 * info, duration and play count. getThumbnail repeats the same content parsing to read only the
 * cover.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.video.PlayInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoForm implements Serializable {

    public int width;//视频的宽

    public int height;//视频的高

    public int orientation;//视频方向

    public CharSequence text;//文本

    public String thumbnail;//视频封面

    public PlayInfo playInfo=new PlayInfo();//播放信息

    public String playNum;//视频播放量

    public long duration;//视频时长,毫秒

    public static Object getForm(FeedItem item,int emoSize) {
        VideoForm videoForm = new VideoForm();
        // With empty text and empty or "[]" links, text stays null here, unlike TextForm, where it
        // stays "".
        if (!(TextUtils.isEmpty(item.f_text)&&(TextUtils.isEmpty(item.f_links)||item.f_links.equals("[]")))) {
            videoForm.text = EmojiUtil.generateEmojiCharSequence(item.f_text, item.f_links, emoSize, emoSize, item);
        }
        JSONArray jsonArray=null;
        if(!TextUtils.isEmpty(item.f_content)){
            try {
                jsonArray=new JSONArray(item.f_content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject videoObj=null;
        if(jsonArray!=null){
            // Only the first array element is read; an empty array or a non-object first element
            // leaves the video fields unset.
            if(jsonArray.length()>0){
                videoObj= jsonArray.optJSONObject(0);
            }
        }
        if(videoObj!=null){
            videoForm.orientation=videoObj.optInt("orientation");
            videoForm.width=videoObj.optInt("width");
            videoForm.height=videoObj.optInt("height");
            videoForm.thumbnail=videoObj.optString("thumb");
            videoForm.playInfo.vId=videoObj.optString("vid");
            videoForm.playInfo.rotation=getRotation(videoForm.orientation);
            videoForm.playInfo.updateUrl=videoObj.optInt("sIsUpdate")==1;
            // Both flags count only when the value is exactly 1; any other value, including a
            // missing key, gives false and source 0.
            videoForm.playInfo.source=videoObj.optInt("sIsUrl")==1?1:0;
            videoForm.playInfo.playUrl=videoObj.optString("playUrl");
            // Duration arrives in seconds and is stored in milliseconds; for example, 15 becomes
            // 15000.
            videoForm.duration=DataUtil.accurateOptLong(videoObj,"duration")*1000L;
            videoForm.playNum=videoObj.optString("playNum");
        }
        return  videoForm;
    }

    public static Object getForm(FeedItem item) {
        // Uses the same 23 dp emoji size as the text forms.
        int emoSize = DeviceUtils.dp2px(GameTools.getInstance().getContext(),23);
        return  getForm(item,emoSize);

    }

    /**
     * Returns the first content element's "thumb", or "" when the content is empty or unparsable,
     * the array is empty, or its first element is not an object.
     */
    public static String getThumbnail(FeedItem item) {
        if(!TextUtils.isEmpty(item.f_content)){
            JSONArray jsonArray=null;
            if(!TextUtils.isEmpty(item.f_content)){
                try {
                    jsonArray=new JSONArray(item.f_content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject videoObj=null;
            if(jsonArray!=null){
                if(jsonArray.length()>0){
                    videoObj= jsonArray.optJSONObject(0);
                }
            }
            if(videoObj!=null){
                return videoObj.optString("thumb");
            }
        }
        return "";
    }

    /**
     * Maps each orientation step to 90 degrees: 1 gives 90 and 3 gives 270.
     */
    public static int getRotation(int orientation){
        return  orientation*90;
    }

    @Override
    public String toString() {
        return "VideoForm{" +
                "width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                ", text=" + text +
                ", thumbnail='" + thumbnail + '\'' +
                ", playInfo=" + playInfo +
                ", playNum='" + playNum + '\'' +
                ", duration=" + duration +
                '}';
    }
}
