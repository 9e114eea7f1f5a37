/*
 * Shows rewards the user has received, with optional tips text and a single close button. Callers
 * pass the rewards and tips through setData before showing. initView lays the rewards out in a
 * three-column grid filled by RewardAdapter and centered by CenteredItemDecoration. Up to three
 * rows, the list wraps its content; beyond that it gets a fixed height with faded vertical edges
 * and scrolls.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.Reward;

import java.util.List;

public class RewardGotDialogFragment extends DialogFragment {

    private static final int SPAN_COUNT = 3;
    /**
     * Nine items, meaning three full rows; any more switches the list to a fixed height.
     */
    private static final int MAX_SHOW_SIZE = SPAN_COUNT * 3;

    /**
     * Set through setData before the view is created, because initView reads its size; a dialog
     * restored by the system (after a rotation) has none and dismisses itself.
     */
    private List<Reward> dataList;

    /**
     * Null or empty hides the tips line.
     */
    private String tips;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bag_reward_got_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // With no data, nothing is bound and the dialog closes.
        if (dataList == null) {
            dismiss();
            return;
        }
        RecyclerView recyclerView = view.findViewById(R.id.content_layout);
        recyclerView.setLayoutManager(new PGGridLayoutManager(getContext(), SPAN_COUNT));
        int space = getResources().getDimensionPixelSize(R.dimen.d3);
        recyclerView.addItemDecoration(new CenteredItemDecoration(SPAN_COUNT, space));
        RewardAdapter adapter = new RewardAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setNewData(dataList);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // With 10 rewards the list is capped at bag_reward_list_max_height and fades at its edges;
        // with 9 or fewer it grows to fit.
        if (dataList.size() > MAX_SHOW_SIZE) {
            params.height = getResources().getDimensionPixelSize(R.dimen.bag_reward_list_max_height);
            recyclerView.setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.bag_reward_list_fade_length));
            recyclerView.setVerticalFadingEdgeEnabled(true);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        TextView tipsTextView = view.findViewById(R.id.tips);
        if (TextUtils.isEmpty(tips)) {
            tipsTextView.setVisibility(View.GONE);
        } else {
            tipsTextView.setVisibility(View.VISIBLE);
            tipsTextView.setText(tips);
        }

        TextView leftButton = view.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(v -> dismiss());
        TextView rightButton = view.findViewById(R.id.right_btn);
        // Hiding the right button and divider leaves one button. The lines below give it the link
        // color and the single-button background.
        rightButton.setVisibility(View.GONE);
        View divider = view.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);

        leftButton.setTextColor(getResources().getColor(R.color.CgLink_600));
        leftButton.setBackgroundResource(R.drawable.default_dialog_single_btn_shape);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TranslucentNoTitleDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is fixed from a dimension on each resume; the height keeps its existing value.
        Window window = getDialogWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getResources().getDimensionPixelOffset(R.dimen.bag_dialog_window_width);
            window.setAttributes(params);
        }
    }

    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }

    public void setData(List<Reward> dataList) {
        // Same as passing null tips, so the tips line stays hidden.
        setData(dataList, null);
    }

    public void setData(List<Reward> dataList, String tips) {
        this.dataList = dataList;
        this.tips = tips;
    }
}
