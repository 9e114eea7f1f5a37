/*
 * Renders the lower attachment strip of a feed item: the time text, a relation or source label, a
 * tag indicator and a row of score key/value pairs. updateView is the entry point. It stores the
 * item in mFeedItem, then calls updateSourceOrRelation and updateScoreView. onClick later reads
 * that stored item when the source label or the rule text is tapped. initView must run before
 * unRegMsg, because the message proxy is created there.
 */
package com.tencent.gamehelper.ui.moment2.section;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgRegProxy;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachSimpleView extends SectionView<FeedItem> implements IMsgHandler, View.OnClickListener {

    /**
     * Created in regMsg, and unRegMsg dereferences it, so it is only usable after initView has
     * run.
     */
    private MsgRegProxy mMsgRegProxy;
    private Context mContext;
    private ContextWrapper mWrapper;

    TextView mTvTime;
    TextView mTvRelation;
    LinearLayout mSignContainer;
    TextView mTvRule;
    TextView mTvTags;

    /**
     * Holds the last item passed to updateView; onClick relies on it, so clicks are only
     * meaningful after the first updateView.
     */
    private FeedItem mFeedItem;

    public AttachSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.feed_attach_simple_view2, this,
                true);
        mTvTime = findViewById(R.id.feed_attach_time);
        mTvRelation = findViewById(R.id.feed_attach_relation);
        mSignContainer = findViewById(R.id.feed_attach_sign_container);
        mTvRule = findViewById(R.id.feed_attach_sign_rule);
        mTvTags = findViewById(R.id.feed_attach_tags);
        // The rule text always routes to onClick, while the relation label gets or loses its
        // listener per item in updateSourceOrRelation.
        mTvRule.setOnClickListener(this);
    }

    private void updateScoreView(FeedItem feedItem) {
        // Cleared first so that rebinding the view for another item does not stack rows from the
        // previous one.
        mSignContainer.removeAllViews();
        ScoreForm scoreForm = feedItem.scoreForm;
        // scoreForm.list is a flat key, value, key, value sequence. An empty or odd-length list
        // cannot be paired, so it hides both the container and the rule link.
        if (scoreForm == null || scoreForm.list.size() <= 0 || scoreForm.list.size() % 2 != 0) {
            mSignContainer.setVisibility(GONE);
            mTvRule.setVisibility(GONE);
            return;
        }
        mSignContainer.setVisibility(View.VISIBLE);
        if (scoreForm.function != null) {
            mTvRule.setVisibility(VISIBLE);
        } else {
            mTvRule.setVisibility(GONE);
        }
        // Steps by two. For a list of four entries, i = 0 pairs entries 0 and 1 and i = 2 pairs
        // entries 2 and 3, giving two sign views.
        for (int i = 0; i < scoreForm.list.size(); i += 2) {
            String keyStr = scoreForm.list.get(i);
            String valueStr = scoreForm.list.get(i + 1);
            // Inflated without a parent; each sign layout is expected to hold the key text as
            // child 0 and the value text as child 1.
            ViewGroup v = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.feed_sign_view, null);
            TextView tv1 = (TextView) v.getChildAt(0);
            TextView tv2 = (TextView) v.getChildAt(1);
            tv1.setText(keyStr);
            tv2.setText(valueStr);
            mSignContainer.addView(v);
            // Only rows after the first get the left spacing. The margin is set after addView
            // because a view inflated with a null parent has no layout params until
            // LinearLayout.addView assigns its default LinearLayout.LayoutParams.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.feed_sign_space);
                v.setLayoutParams(layoutParams);
            }
        }
    }

    private void updateSourceOrRelation(FeedItem feedItem) {
        String relationStr = "";
        int color = getResources().getColor(R.color.c4);
        OnClickListener listener = null;
        // With no source JSON the label shows f_relDesc in the c4 color and has no click listener.
        if (TextUtils.isEmpty(feedItem.f_source)) {  //该栏显示与我的关系
            relationStr = feedItem.f_relDesc;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(feedItem.f_source);
                relationStr = jsonObject.optString("name");
                // A non-empty button value switches the label to the c11 color and makes it
                // clickable; onClick then re-parses f_source to read the button object. On a parse
                // error the label keeps empty text and the default color.
                if (!TextUtils.isEmpty(jsonObject.optString("button"))) {
                    color = getResources().getColor(R.color.c11);
                    listener = this;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mTvRelation.setTextColor(color);
        mTvRelation.setText(relationStr);
        mTvRelation.setOnClickListener(listener);
    }

    @Override
    public void initView(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper) {
        // The proxy created by this registration is what unRegMsg later releases.
        regMsg(msgCenter);
        mActivity = activity;
        mWrapper = wrapper;
    }

    @Override
    public void msgProc(MsgId id, Object object) {
        // MSG_TEST is the only id registered, and it is handled with no action.
        switch (id) {
            case MSG_TEST:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_attach_relation:
                try {
                    // Re-parses the stored source JSON; any failure, including a missing button
                    // object, is caught and only printed.
                    JSONObject jsonObject = new JSONObject(mFeedItem.f_source);
                    JSONObject button = jsonObject.optJSONObject("button");
                    ButtonHandler.handleButtonClick(mContext, new HomePageFunction(button));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case R.id.feed_attach_sign_rule:
                if (mFeedItem.scoreForm != null) {
                    HomePageFunction function = mFeedItem.scoreForm.function;
                    if (function != null) {
                        ButtonHandler.handleButtonClick(mContext, function);
                    }
                }
                break;
        }
    }

    @Override
    protected void regMsg(MsgCenter msgCenter) {
        mMsgCenter = msgCenter;
        mMsgRegProxy = new MsgRegProxy(mMsgCenter);
        mMsgRegProxy.reg(MsgId.MSG_TEST, this);
    }

    @Override
    protected void unRegMsg() {
        mMsgRegProxy.unRegAll();
    }

    @Override
    public void updateView(FeedItem feedItem) {
        // Delegates first to the two-argument overload with 1 before binding the fields handled in
        // this class.
        updateView(feedItem, 1);
        mFeedItem = feedItem;
        mTvTime.setText(feedItem.f_timeDesc);
        // Only the tag view's visibility is set here. It shows when feedLabels parses to at least
        // one label id.
        if (TextUtils.isEmpty(feedItem.feedLabels)) {
            mTvTags.setVisibility(View.GONE);
        } else {
            ArrayList<Integer> tags = feedItem.parseLables();
            if (tags != null && tags.size() > 0) {
                mTvTags.setVisibility(VISIBLE);
            } else {
                mTvTags.setVisibility(View.GONE);
            }
        }
        updateSourceOrRelation(feedItem);
        updateScoreView(feedItem);
    }
}
