/*
 * Lets the user pick how many of one bag item to use, then submits that count. setData must supply
 * the item before the view is built. initView wires the count controls and buttons, and updateView
 * fills them and resets the count to 1. Every edit to the count field passes through
 * numTextWatcher, which clamps it to 1..quantity, and onInputNumChanged then refreshes the minus,
 * plus and confirm states. Confirm hands the count to the activity-scoped BagItemViewModel. The
 * activity, not this dialog, observes the reward result, so the reward dialog can still appear
 * after this one closes.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.util.BagReportUtil;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;
import com.tencent.gamehelper.ui.campbag.viewmodel.BagItemViewModel;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

/**
 * 使用背包道具
 *
 */
public class BagItemUseDialogFragment extends DialogFragment {

    /**
     * Item being used, read by every handler; it must be set through setData before onCreateView,
     * or updateView closes the dialog at once.
     */
    private BagItemBean bean;
    private ImageView imgView;
    private TextView nameView;
    private TextView countView;
    private TextView descView;
    private TextView remainView;
    private EditText numEditView;
    private ImageView minusView;
    private ImageView plusView;
    private TextView rightButton;

    private BagItemViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bag_item_use_layout, container, false);
        // initView runs before initViewModel; this works because viewModel is read only when
        // confirm is tapped.
        initView(view);
        initViewModel();
        return view;
    }

    private void initView(View view) {
        imgView = view.findViewById(R.id.img);
        nameView = view.findViewById(R.id.name);
        countView = view.findViewById(R.id.count);
        descView = view.findViewById(R.id.desc);
        remainView = view.findViewById(R.id.remain);
        numEditView = view.findViewById(R.id.num_edit);
        // The watcher is attached before updateView sets the text to 1, so that first setText also
        // runs through it.
        numEditView.addTextChangedListener(numTextWatcher);
        minusView = view.findViewById(R.id.minus_img);
        // Both steppers go through changeEditNum, which refuses any result outside 1..quantity.
        minusView.setOnClickListener(v -> changeEditNum(-1));
        plusView = view.findViewById(R.id.plus_img);
        plusView.setOnClickListener(v -> changeEditNum(1));
        TextView leftButton = view.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(v -> {
            BagReportUtil.reportUseCancelClick(bean);
            dismiss();
        });
        rightButton = view.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(v -> {
            // The count here is within 1..quantity, because onInputNumChanged disables this button
            // for any other value.
            viewModel.useBagItem(bean, getInputNum());
            BagReportUtil.reportUseConfirmClick(bean);
            dismiss();
        });

        updateView(bean);
    }

    private void initViewModel() {
        FragmentActivity activity = requireActivity();
        // Scoped to the activity, so every fragment of that activity gets this same instance.
        viewModel = new ViewModelProvider(activity).get(BagItemViewModel.class);
        // The observer is bound to the activity's lifecycle and outlives each dialog. Without this
        // check, each opening would add another observer, and one reward result would open several
        // reward dialogs.
        if (!viewModel.rewardGotLiveData.hasObservers()) {
            FragmentManager manager = activity.getSupportFragmentManager();
            viewModel.rewardGotLiveData.observe(activity, bean -> BagUtil.showGotRewardDialog(manager, bean.rewardList, bean.tips));
        }
    }

    private void updateView(BagItemBean bean) {
        // A dialog shown or restored without setData has no item and dismisses itself.
        if (bean == null) {
            dismiss();
            return;
        }
        GlideUtil.with(getContext()).load(bean.icon).into(imgView);
        nameView.setText(bean.name);
        countView.setText(String.valueOf(bean.quantity));
        descView.setText(bean.usageDesc);
        String content = String.format(getString(R.string.bag_item_remain), bean.quantity);
        remainView.setText(content);
        // Setting the text re-enters numTextWatcher; the direct call below refreshes the controls
        // for count 1 as well.
        numEditView.setText(String.valueOf(1));
        onInputNumChanged(1);
        // Items with canUseInBulk 0 hide the count controls, which leaves the count at the reset
        // value of 1.
        if (bean.canUseInBulk == 0) {
            numEditView.setVisibility(View.GONE);
            minusView.setVisibility(View.GONE);
            plusView.setVisibility(View.GONE);
            remainView.setVisibility(View.GONE);
        } else {
            numEditView.setVisibility(View.VISIBLE);
            minusView.setVisibility(View.VISIBLE);
            plusView.setVisibility(View.VISIBLE);
            remainView.setVisibility(View.VISIBLE);
        }
    }

    public void setData(BagItemBean bean) {
        this.bean = bean;
    }

    /**
     * Adds offset to the current count; a result outside 1..quantity only shows a toast and leaves
     * the text as it was. With quantity 5 and count 5, plus gives 6 and is refused; an empty field
     * counts as 0, so plus gives 1.
     */
    private void changeEditNum(int offset) {
        int inputNum = getInputNum();
        int num = inputNum + offset;
        if (num < 1) {
            TGTToast.showToast(getString(R.string.bag_item_use_minus_tips));
            return;
        }
        if (num > bean.quantity) {
            TGTToast.showToast(getString(R.string.bag_item_use_plus_tips));
            return;
        }
        numEditView.setText(String.valueOf(num));
    }

    private final TextWatcher numTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, as while deleting digits, disables confirm until a number is entered.
            int length = s.length();
            if (length > 0) {
                String str = s.toString();
                int val = Integer.parseInt(str);
                // An out-of-range value is replaced by the nearest bound and the cursor is moved
                // to the end. That setText re-enters this method with an in-range value, so it
                // stops after one extra pass. With quantity 3, typing 7 becomes 3 and 0 becomes 1.
                if (val > bean.quantity) {
                    numEditView.setText(String.valueOf(bean.quantity));
                    numEditView.setSelection(numEditView.getText().length());
                    String message = String.format(getString(R.string.bag_item_use_max_tips), bean.quantity);
                    TGTToast.showToast(message);
                }
                else if (val < 1) {
                    numEditView.setText(String.valueOf(1));
                    numEditView.setSelection(numEditView.getText().length());
                    String message = String.format(getString(R.string.bag_item_use_min_tips), bean.quantity);
                    TGTToast.showToast(message);
                }
                // Reads the field again instead of using val, so the buttons reflect the clamped
                // value.
                onInputNumChanged(getInputNum());
            } else {
                onInputNumChanged(0);
            }
        }
    };

    /**
     * Minus is greyed at 1 or less, plus at quantity or more, and confirm is enabled only for
     * 1..quantity. With quantity 1 both steppers are greyed; an empty field passes 0 and disables
     * confirm.
     */
    private void onInputNumChanged(int num) {
        if (num <= 1) {
            minusView.setImageResource(R.drawable.cg_sliders_minus_disabled);
        } else {
            minusView.setImageResource(R.drawable.cg_sliders_minus);
        }
        if (num >= bean.quantity) {
            plusView.setImageResource(R.drawable.cg_sliders_plus_disabled);
        } else {
            plusView.setImageResource(R.drawable.cg_sliders_plus);
        }
        if (num > 0 && num <= bean.quantity) {
            rightButton.setEnabled(true);
            rightButton.setTextColor(getResources().getColor(R.color.CgLink_600));
        } else {
            rightButton.setEnabled(false);
            rightButton.setTextColor(getResources().getColor(R.color.Black_A25));
        }
    }

    private int getInputNum() {
        String text = numEditView.getText().toString();
        // Empty text counts as 0, which callers treat as below the minimum.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press and outside touch reach onCancel. The left button calls dismiss directly,
        // which does not run onCancel, so cancel is never reported twice for one closing.
        BagReportUtil.reportUseCancelClick(bean);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Exposure is reported each time the dialog is shown through this overload.
        BagReportUtil.reportUseDialogExpose(bean);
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
        // Returns null before the dialog exists or after it is gone.
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }
}
