/*
 * A thank-the-like button built from an inflated icon and a label. updateData stores the feed,
 * author and liker ids and the thanked state, then redraws the button. setReportData supplies the
 * page id, module id and optional FeedItem used for reporting. A tap sends a MomentThankLikeScene
 * request and a report only if it is not a fast repeat, the like is not already thanked, the role
 * check passes and the feed author is not blacklisted. The tap itself does not switch the view to
 * thanked; only a later updateData call does.
 */
package com.tencent.gamehelper.ui.moment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.MomentThankLikeScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 感谢点赞的按钮
 */
public class MomentLikeThankView extends LinearLayout {
    private long feedId;
    private long feedUserId;
    private long likerId;
    private boolean hasThanked = false;
    private ImageView thankIconView;
    private TextView thankTextView;
    private int pageId;
    private int moduleId;
    private FeedItem feedItem;

    public MomentLikeThankView(Context context) {
        this(context, null);
    }

    public MomentLikeThankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentLikeThankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intView(context);
    }

    /**
     * Inflating with this as the root attaches the icon and text directly to this layout before
     * findViewById looks them up.
     */
    private void intView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.moment_like_thank_layout,this);
        setOrientation(HORIZONTAL);
        thankIconView = findViewById(R.id.thank_icon);
        thankTextView = findViewById(R.id.thank_text);
        setOnClickListener(view -> handleClick());
    }

    protected void handleClick(){
        // The conditions short-circuit in order: throttling first, then the thanked flag, and only
        // then the role check.
        if (!ThrottledClickListener.Companion.isFastClick() && !hasThanked && !GameAuthChecker.checkAuthAndRole(true)){
            // A blacklisted feed author gets a toast instead of a request, and no report is sent.
            if(FriendRelationUtil.isAppBlacklisted(feedUserId)){
                TGTToast.showToast(getResources().getString(R.string.blacklist_interact_limit_tip));
                return;
            }
            MomentThankLikeScene scene = new MomentThankLikeScene(feedId,likerId);
            SceneCenter.getInstance().doScene(scene);
            Map<String,String> map = new HashMap<>();
            if(feedItem != null){
                // When a FeedItem was given, its report extras replace the fallback map, and ext10
                // is then written into the returned map.
                map = feedItem.getReportExt("");
            }else {
                // Without a FeedItem the report carries ext2 "2", the feed id in ext5 and the
                // author id in ext6.
                map.put("ext2", String.valueOf(2));
                map.put("ext5", String.valueOf(feedId));
                map.put("ext6", String.valueOf(feedUserId));
            }
            map.put("ext10",String.valueOf(likerId));
            // pageId and moduleId stay 0 if setReportData was never called.
            DataReportManager.reportModuleLogData(pageId, 200600, 2, moduleId, 22, map);
        }
    }

    public void setReportData(int pageId,int moduleId,FeedItem feedItem){
        this.pageId = pageId;
        this.moduleId = moduleId;
        this.feedItem = feedItem;
    }

    public void updateData(long feedId, long userId, long likerId, boolean hasThanked) {
        this.feedId = feedId;
        this.feedUserId = userId;
        this.likerId = likerId;
        this.hasThanked = hasThanked;
        updateView(hasThanked);
    }

    /**
     * This only changes the icon, text and color. The hasThanked field that blocks taps is set in
     * updateData.
     */
    protected void updateView(boolean hasThanked) {
        if (hasThanked) {
            thankIconView.setImageResource(R.drawable.cg_icon_praise_fill_light);
            thankTextView.setText("已感谢");
            thankTextView.setTextColor(getResources().getColor(R.color.Black_A25));
        } else {
            thankIconView.setImageResource(R.drawable.cg_icon_praise);
            thankTextView.setText("感谢赞");
            thankTextView.setTextColor(getResources().getColor(R.color.Black_A65));
        }
    }
}
