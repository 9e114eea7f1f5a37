/*
 * Builds a game-time news item from a server JSON object and turns it into an InformationBean for
 * the shared information list. The constructor reads every field in one pass. It works out the
 * release timestamp and the comment count from fallbacks. convert() then copies only the fields
 * that the bean needs.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.tlog.b;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class GameTimeInfo
{
    private static final String timeFormat="HH:mm:ss";
    
    public int infoId;
    public String title;
    public boolean isVideo;
    public String imageUrl;
    public String playCount;
    public String videoTime;
    public String targetId;
    public boolean isUrl;
    public String playUrl;
    public int commentNum;
    public int isNew;
    public long channelId;
    /**
     * Release time in seconds. It comes from releaseTime, or else from the parsed dtReleaseTime.
     */
    public long f_timeStamp;
    public String duration;
    public String f_imageSmallUrl;
    public int f_imageType;
    public String sVid;
    /**
     * Set only when the timestamp has to be derived from dtReleaseTime and that string parses;
     * otherwise it stays null.
     */
    public String f_imageTimeStr;
    public String f_imageId;

    public GameTimeInfo(JSONObject jsonObject)
    {
        this.isVideo = 1 == jsonObject.optInt("sIsVideo");
        this.infoId = jsonObject.optInt("iInfoId");
        this.title = jsonObject.optString("sTitle");
        this.imageUrl = jsonObject.optString("sImageAbbrAddrMiddle");
        this.playCount = jsonObject.optString("iTotalPlay");
        this.videoTime = jsonObject.optString("iTime");
        this.isUrl = "1".equals(jsonObject.optString("sIsUrl"));
        this.playUrl = jsonObject.optString("playUrl");
        this.isNew = jsonObject.optInt("isNew");
        this.sVid = jsonObject.optString("sVid");
        String dateStr=jsonObject.optString("dtReleaseTime");
        this.f_timeStamp = jsonObject.optLong("releaseTime");
        // A releaseTime that is missing or zero makes optLong return 0, so the date-string
        // fallback runs only in that case.
        if(this.f_timeStamp==0)
        {
            try
            {
                // The server writes "yyyy-MM-dd HH:mm:ss". A missing dtReleaseTime reads as "",
                // which fails to parse.
                DateFormat dataFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date=dataFormat.parse(dateStr);
                long timeMill=date.getTime();
                // Milliseconds are cut down to whole seconds by integer division, so 1500 ms is
                // stored as 1.
                this.f_timeStamp=timeMill/1000;
                this.f_imageTimeStr = TimeUtil.format(timeMill, timeFormat);
            }
            catch (ParseException e)
            {
                // On a parse failure the timestamp stays 0 and no image time string is set.
                b.m(e);
            }
        }
        this.f_imageId = ""+infoId;

        this.targetId = jsonObject.optString("iCmtAticleId");
        // The comment count is kept only for new items whose iCmtType is 1; every other case
        // stores -1.
        if(isNew == 1){
            int cmtAtricleType = jsonObject.optInt("iCmtType");
            if(cmtAtricleType == 1){
                this.commentNum = jsonObject.optInt("comments");
            }else{
                this.commentNum = -1;
            }
        }else{
            this.commentNum = -1;
        }
    }

    public InformationBean convert()
    {
        InformationBean informationBean = new InformationBean();
        informationBean.f_infoId = infoId;
        // Every converted item gets channel -2, whatever channelId holds. The timestamp, image URL
        // and video time are not carried over.
        informationBean.f_channelId = -2;
        informationBean.f_isVideo = isVideo?1:0;
        informationBean.f_sVid = sVid;
        informationBean.f_title = title;
        informationBean.f_playTimes = playCount;
        informationBean.f_isUrl = isUrl;
        informationBean.f_playUrl = playUrl;
        informationBean.f_isNew = isNew;
        informationBean.f_commentNum = commentNum;
        informationBean.f_targetId = targetId;
        return informationBean;
    }
}
