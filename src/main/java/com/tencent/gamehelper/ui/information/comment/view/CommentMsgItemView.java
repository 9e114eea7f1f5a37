/*
 * Row view for one comment message. initView looks up the title and content child views and makes
 * the row its own click listener. initActivity passes a context on to the title view, and
 * updateView stores the message and pushes it into both children. A click opens
 * InformationCommentActivity for the message's article, with the message's title, author, release
 * time and info id packed into a JSON extra. The calls must come in that order, because the
 * children are null until initView has run.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.InformationCommentActivity;
import com.tencent.gamehelper.ui.information.comment.CommentMsg;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMsgItemView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private CommentWrapperV2 mCommentWrapperV2;

    private CommentMsgTitleView mCommentMsgTitleView;
    private CommentMsgContentView mCommentMsgContentView;

    private CommentMsg mCommentMsg;

    public CommentMsgItemView(Context context){
        super(context);
        mContext = context;
    }

    public CommentMsgItemView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        mContext = context;
    }

    /**
     * Does nothing if initView has not yet found the title view.
     */
    public void initActivity(Context context){
        if (mCommentMsgTitleView != null){
            mCommentMsgTitleView.initActivity(context);
        }
    }

    /**
     * Call after the row's layout is inflated. Both children are found by id, and each receives
     * the wrapper, which may be null.
     */
    public void initView(CommentWrapperV2 wrapper, int type){
        mCommentWrapperV2 = wrapper;
        mCommentMsgContentView = (CommentMsgContentView) findViewById(R.id.comment_msg_content_view);
        mCommentMsgTitleView = (CommentMsgTitleView) findViewById(R.id.comment_msg_title_view);
        mCommentMsgContentView.initView(wrapper);
        mCommentMsgTitleView.initView(wrapper);

        setOnClickListener(this);
    }

    @Override public void onClick(View v){
        // No message is stored until updateView runs, so an early click is ignored.
        if(mCommentMsg == null){
            return;
        }
        try{
            JSONObject json = new JSONObject();
            json.put("title", mCommentMsg.f_title);
            json.put("author", mCommentMsg.f_author);
            json.put("releaseTime", mCommentMsg.f_releaseTime);
            json.put("iInfoId", mCommentMsg.f_iInfoId);

            Intent intent = new Intent(mContext, InformationCommentActivity.class);
            intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", json.toString());
            intent.putExtra("KEY_INFORMATION_INFO_ID", mCommentMsg.f_iInfoId);
            intent.putExtra("KEY_COMMENT_NEW",1);
            // Needed because mContext may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("gameId", 20004);
            intent.putExtra("fromNewCommentList", true);//特意标记下，从评论-我的消息列表入口进入资讯评论页面
            mContext.startActivity(intent);

        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * With both child views still null because initView was skipped, the child updateView calls
     * throw NullPointerException. The stored message is what onClick later reads.
     */
    public void updateView(CommentMsg msg){
        mCommentMsg = msg;
        mCommentMsg = msg;
        mCommentMsgTitleView.updateView(msg);
        mCommentMsgContentView.updateView(msg);
    }

}
