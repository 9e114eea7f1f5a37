/*
 * Bottom dialog asking whether a recommended-group notice was useful. showDialog(msg) stores the
 * notice, shows the dialog and reports an exposure. The dialog itself is the click listener for
 * its three buttons. A positive answer is reported at once, while a negative answer hands the same
 * notice to GroupRecFeedbackReasonDialog to collect a reason.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.IMRecommendGroupNotifyMsg;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.TGTToast;

public class GroupRecFeedbackDialog extends BottomDialog {
    /**
     * Set only by showDialog(msg). The positive and negative buttons both read it, so the
     * inherited no-argument showDialog() must not be used on its own.
     */
    private IMRecommendGroupNotifyMsg notifyMsg;

    public GroupRecFeedbackDialog(Context context) {
        this(context, 0);
    }

    public GroupRecFeedbackDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_group_rec_feedback;
    }

    @Override
    public void initView() {
        ((ImageView)findViewById(R.id.close_btn)).setOnClickListener(this);
        ((TextView)findViewById(R.id.positive_btn)).setOnClickListener(this);
        ((TextView)findViewById(R.id.negative_btn)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dissmissDialog(true);
        } else if (v.getId() == R.id.positive_btn) {
            dissmissDialog(true);
            // false and null mark feedback given without a reason.
            ReportUtil.reportRecGroupFeedbackCommit(notifyMsg.notifyType, notifyMsg.getGroupId(), false, null);
            TGTToast.showToast("谢谢你的反馈");
        } else if (v.getId() == R.id.negative_btn) {
            // The reason dialog is shown before this one is dismissed.
            GroupRecFeedbackReasonDialog reasonDialog = new GroupRecFeedbackReasonDialog(getContext());
            reasonDialog.showDialog(notifyMsg);
            dissmissDialog(true);
        }
    }

    public void showDialog(final IMRecommendGroupNotifyMsg msg) {
        notifyMsg = msg;
        // notifyMsg is assigned before showing, so it is already set when any button is clicked.
        showDialog();
        ReportUtil.reportRecGroupFeedbackExpose(msg.notifyType, msg.getGroupId());
    }
}
