/*
 * A tab view on the "mine" page for one user. Clicks on its "more" controls open that user's
 * battle records or moments. It forwards moment actions to MomentActionHelper, and its comment
 * callbacks do nothing.
 */
package com.tencent.g4p.minepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.MomentActionHelper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentCallback;
import com.tencent.gamehelper.ui.moment2.comment.CommentHelper;

/**
 *<p>
 *  我的 页，战绩 战遇分享 tab
 *</p>
 */
public class MineTabView extends FrameLayout implements View.OnClickListener,CommentCallback{

    private Context context;
    private long userId;
    private long areaId;
    private Activity activity;
    private ContextWrapper momentContext;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each target has two ids, so both the control and its text label open the same screen.
        // The record screen is opened through BattleRecordActivity's helper with the user, the
        // area and the "record" key, and the intent is flagged as coming from the mine page.
        if (id == AppResources.IdRes.more_record || id == AppResources.IdRes.more_record_text) {
            Intent intent = new Intent(context, BattleRecordActivity.class);
            intent.putExtra("enter_from_minepage", true);
            BattleRecordActivity.openBattleRecordWithIntent(context, intent, userId, areaId, "record");
        }else if (id == AppResources.IdRes.more_moment || id == AppResources.IdRes.more_moment_text) {
            // The moment screen receives the user whose moments to show under the TO_USER_ID
            // extra.
            Intent intent = new Intent(context, MomentActivity.class);
            intent.putExtra("TO_USER_ID", userId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCommentCountChanged(int i, long l) {

    }

    @Override
    public void onMomentAction(long l, int i) {
        // Passes the stored activity and moment context along with the callback's two values to
        // MomentActionHelper.
        MomentActionHelper.handleMomentAction(activity, momentContext, l, i);
    }

    @Override
    public void onCommentStart(long l) {

    }

    @Override
    public void onCommentCancel(long l) {

    }

    @Override
    public void onCommentAdded(long l, CommentItem commentItem) {

    }

    @Override
    public void onCommentDeleted(long l, CommentItem commentItem) {

    }

    @Override
    public void onCommentReplied(long l, CommentItem commentItem) {

    }

    @Override
    public void onCommentClicked(CommentItem commentItem) {

    }

    @Override
    public void onCommentLongClicked(CommentHelper commentHelper, CommentItem commentItem) {

    }

    /**
     * Stores the context used to start the activities in onClick and the user id passed with both
     * intents.
     */
    protected MineTabView(Context context, long userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }
}
