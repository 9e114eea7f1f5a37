/*
 * Shows a sort dialog from dlg_feed_sort with a RecyclerView and confirm and cancel buttons.
 * Confirm calls the overridable doSortAction hook and then dismisses; cancel only dismisses.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.gamehelper.R;

public class FeedSortDlg extends Dialog{
    protected FeedSortDlg(@NonNull Context context) {
        super(context);
        initView();
    }

    protected FeedSortDlg(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected FeedSortDlg(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private RecyclerView mSortRecyclerView;

    private void initView()
    {
        // The layout must be set before findViewById, or the lookups return null and
        // setOnClickListener throws.
        setContentView(R.layout.dlg_feed_sort);

        mSortRecyclerView = (RecyclerView)findViewById(R.id.sort_recycler);
        View sureBtn = findViewById(R.id.sure_sort);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort hook runs before dismiss, while the dialog and its views are still
                // attached.
                doSortAction();
                dismiss();
            }
        });

        View cancelBtn = findViewById(R.id.cancle_sort);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Public, non-final hook called on confirm; subclasses put the sorting work here.
     */
    public void doSortAction()
    {

    }
}
