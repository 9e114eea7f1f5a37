/*
 * Bottom dialog that lets the user pick one reason from the notice's feedbackReasons, shown in a
 * three-column grid, and submit it. The commit button is enabled only while the GroupTagAdapter
 * has a selection. Every selection change refreshes the button through the adapter's listener.
 * Submitting reports the notice type, group id and chosen reason text, shows a thank-you toast and
 * closes.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.model.im.IMRecommendGroupNotifyMsg;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.TGTToast;

public class GroupRecFeedbackReasonDialog extends BottomDialog {
    /**
     * Column count passed to the spacing decoration, so the gaps fit a three-wide grid.
     */
    private static final int SPAN_COUNT = 3;
    private TextView commitButton;

    private IMRecommendGroupNotifyMsg notifyMsg;
    private GroupTagAdapter reasonAdapter;
    public GroupRecFeedbackReasonDialog(Context context) {
        this(context, 0);
    }

    public GroupRecFeedbackReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_group_rec_feedback_reason;
    }

    @Override
    public void initView() {
        ((ImageView)findViewById(R.id.close_btn)).setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(this);

        int spaceAverage = context.getResources().getDimensionPixelSize(R.dimen.info_item_decoration);
        // The same spacing is used horizontally and vertically.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(SPAN_COUNT, spaceAverage, spaceAverage);
        RecyclerView reasonList = findViewById(R.id.reason_list);
        reasonList.addItemDecoration(decoration);
        // true selects the full-width item layout.
        reasonAdapter = new GroupTagAdapter(true);
        reasonAdapter.setOnSelectedListener((item) -> updateCommitBtn());
        reasonList.setAdapter(reasonAdapter);
        // This first call leaves the button disabled, since no reason is selected yet.
        updateCommitBtn();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dissmissDialog(true);
        } else if (v.getId() == R.id.commit_btn) {
            // true marks feedback that carries a reason. The commit button stays disabled while
            // nothing is selected, so a selected reason string is passed here.
            ReportUtil.reportRecGroupFeedbackCommit(notifyMsg.notifyType, notifyMsg.getGroupId(), true, reasonAdapter.getSelectedItem());
            TGTToast.showToast("谢谢你的反馈");
            dissmissDialog(true);
        }
    }

    private void updateCommitBtn() {
        // TextUtils.isEmpty treats both no selection (null) and an empty reason string as nothing
        // chosen.
        if (TextUtils.isEmpty(reasonAdapter.getSelectedItem())) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(context.getResources().getColor(R.color.Black_A25));
            commitButton.setBackgroundResource(R.drawable.radius2_black_a4_bg);
        } else {
            commitButton.setEnabled(true);
            commitButton.setTextColor(context.getResources().getColor(R.color.Black_A85));
            commitButton.setBackgroundResource(R.drawable.radius2_g_bran_bg);
        }
    }

    public void showDialog(IMRecommendGroupNotifyMsg msg) {
        notifyMsg = msg;
        // Calls the base one-argument setNewData, not the two-argument override, so the selected
        // index is left unchanged. getSelectedItem checks that index against the new list's
        // bounds.
        reasonAdapter.setNewData(msg.feedbackReasons);
        showDialog();
    }
}
