/*
 * Implements PGProtocol.MomentProtocol, the moment protocol that ModuleImpl installs at startup.
 * The four form and image getters pass the feed item straight to ContentFactory. The remaining
 * methods open moment screens: the video player is reached through an EventBus event plus an
 * Intent, and sharing goes through SubmitMomentActivity. init adds MomentMainFragment to
 * FragmentFactory's map under a fixed id.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.manager.ChiguaManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.moment.MomentMainFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.momentvideo.MomTimeResp;
import com.tencent.gamehelper.ui.momentvideo.MomentTimeEvent;
import com.tencent.gamehelper.ui.momentvideo.MomentVideoPlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Stateless, so one instance can serve every caller.
 */
public class MomentProtocolImpl implements PGProtocol.MomentProtocol
{
    @Override
    public Object getContentForm(FeedItem feedItem) {
        return ContentFactory.getContentForm(feedItem);
    }

    @Override
    public String getFeedImage(FeedItem feedItem) {
        return ContentFactory.getFeedImage(feedItem);
    }

    @Override
    public Object getLabelForm(FeedItem feedItem) {
        return ContentFactory.getLabelForm(feedItem);
    }

    @Override
    public ScoreForm getScoreForm(FeedItem feedItem) {
        return ContentFactory.getScoreForm(feedItem);
    }

    /**
     * Parses the JSON moment times with MomTimeResp and posts them as a MomentTimeEvent before the
     * player activity starts. The Intent itself carries only a userId extra fixed at 0L.
     */
    @Override
    public void gotoMomentVideo(Context context, long leadings, JSONArray momentTimes) {
        Intent intent = new Intent();
        intent.putExtra("userId", 0L);
        intent.setClass(context, MomentVideoPlayerActivity.class);
        MomentTimeEvent momentTimeEvent = new MomentTimeEvent(true, MomTimeResp.Companion.parseData(momentTimes));
        EventBus.getDefault().post(momentTimeEvent);
        context.startActivity(intent);
    }

    /**
     * Registers the moment fragment class in FragmentFactory's map under the id 10027.
     */
    @Override
    public void init() {
        FragmentFactory.getInstance().addFragmentMap(10027, MomentMainFragment.class);
    }

    @Override
    public void shareForwardMoment(Context context, FeedItem feedItem) {
        // Acts only when the context is an Activity and the feed item is non-null. An application
        // context or a null item makes the call a silent no-op.
        if(context instanceof Activity && feedItem != null) {
                SubmitMomentActivity.launchFromForward((Activity) context, SubmitMomentActivity.LaunchInfo.getLaunchInfo(feedItem, 0));
        }

    }

    /**
     * Hands the share arguments to SubmitMomentActivity as Intent extras. FROM_SHARE is always set
     * to true, and publishData and groupInfo are passed through exactly as received.
     */
    @Override
    public void shareToMoment(Context context, boolean needCompress, int publishMode, String publishData, String groupInfo) {
        Intent intent = new Intent(context, SubmitMomentActivity.class);
        intent.putExtra("FROM_SHARE", true);
        intent.putExtra("NEED_COMPRESS", needCompress);
        intent.putExtra("PUBLISH_MODE", publishMode);
        intent.putExtra("publishData", publishData);
        intent.putExtra("groupInfo", groupInfo);
        context.startActivity(intent);
    }

    /**
     * Delegates directly to the ChiguaManager singleton with all four arguments unchanged.
     */
    @Override
    public void showBuildChiguaDialog(Context context, int type, FeedItem feedItem, boolean flag) {
        ChiguaManager.getInstance().showBuildChiguaDialog(context, type, feedItem, flag);
    }
}
