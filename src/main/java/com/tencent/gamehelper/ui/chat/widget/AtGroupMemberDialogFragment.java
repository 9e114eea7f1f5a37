/*
 * Bottom-sheet dialog fragment that embeds a GroupChatMemberFragment for one group, so the user
 * can pick members to mention. The group id is put into the fragment arguments by newInstance and
 * read back in onCreate. Each selection change in the child refreshes the confirm button and
 * caches the list. Confirm hands that list to the OnConfirmListener with allMember false, while
 * the child's remind-all action hands it over with allMember true. While the dialog is shown, the
 * host activity's soft-input mode is switched to pan, and it is set back to resize on dismiss.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.chat.GroupChatMemberFragment;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;

import java.util.List;

public class AtGroupMemberDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String GROUP_ID = "groupId";
    /**
     * Stays 0 when the fragment has no arguments, because onCreate returns early in that case.
     */
    private long groupId;
    private TextView cancelView;
    private TextView confirmView;
    private OnConfirmListener confirmListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Last list reported by the child fragment; it is null until the first selection change.
     */
    private List<ContactWrap> selectList;
    private GroupChatMemberFragment memberFragment;

    public static AtGroupMemberDialogFragment newInstance(long groupId) {
        AtGroupMemberDialogFragment fragment = new AtGroupMemberDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the arguments check, so the bottom style applies even when the arguments are
        // missing.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogFragment);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        groupId = bundle.getLong(GROUP_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_at_group_member, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the size, animation and soft-input mode are reapplied each time
        // the dialog becomes visible.
        setupWindow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Window window = getActivityWindow();
        if (window != null) {
            // Undoes the pan mode set in setupWindow, so the activity resizes for the keyboard
            // again once the dialog is gone.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            // Turned off so that repeated taps while the dialog closes do not call dismiss again.
            cancelView.setClickable(false);
            dismiss();
        } else if (v.getId() == R.id.confirm) {
            onClickConfirm();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm(List<ContactWrap> selectList, boolean allMember);
    }

    private void initView(View root) {
        cancelView = root.findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        confirmView = root.findViewById(R.id.confirm);
        confirmView.setOnClickListener(this);
        initFragment();
    }

    private void initFragment() {
        // After the fragment is recreated, the child fragment manager may already hold the member
        // fragment. In that case it is reused rather than a second one being added. The listeners
        // below are set on it either way.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.fragment_container);
        memberFragment = restored instanceof GroupChatMemberFragment
                ? (GroupChatMemberFragment) restored : GroupChatMemberFragment.newInstance(groupId, 1);
        // Ignores the callback arguments and reads the full current list from the child each time.
        memberFragment.setSelectListener((wrap, isPick, singleClick) -> {
            onSelectListChange(memberFragment.getSelectList());
        });
        memberFragment.setReminderAllClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm(selectList, true);
            }
            dismiss();
        });
        // Only a newly created fragment is added. commitAllowingStateLoss lets the commit go
        // through even if the state has already been saved.
        if (memberFragment != restored) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, memberFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The dialog height is the smaller of the designed height and the screen height minus a
     * minimum top margin. Example: with a 1600 px screen, a 1200 px designed height and a 500 px
     * margin, the height becomes min(1200, 1100) = 1100 px. That leaves at least 500 px of screen
     * above the sheet.
     */
    private void setupWindow() {
        Window window = getDialogWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int screenH = DeviceUtils.getScreenHeight(getContext());
            int correctedH = getContext().getResources().getDimensionPixelSize(R.dimen.at_group_member_dialog_height);
            int minMarginT = getContext().getResources().getDimensionPixelSize(R.dimen.at_group_member_dialog_min_mt);
            lp.height = Math.min(correctedH, screenH - minMarginT);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.BottomAlphaAnimation);
            window.setBackgroundDrawableResource(R.drawable.decoration_transparent);
        }

        Window w = getActivityWindow();
        if (w != null) {
            // Pan mode while the dialog is shown; onDismiss restores resize mode.
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Nullable
    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }

    @Nullable
    private Window getActivityWindow() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getWindow();
        }
        return null;
    }

    private void onClickConfirm() {
        if (confirmListener != null) {
            confirmListener.onConfirm(selectList, false);
        }
        dismiss();
    }

    /**
     * Example: three picks give the label "完成(3)", an enabled button and the active style. An
     * empty list disables the button and switches to the dimmed style. The list is stored last, so
     * onClickConfirm later sends the same list the label counted.
     */
    private void onSelectListChange(List<ContactWrap> selectList) {
        String txt;
        if (selectList.size() > 0) {
            txt = "完成(" + selectList.size() + ")";
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            confirmView.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
        } else {
            txt = "完成";
            confirmView.setEnabled(false);
            confirmView.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            confirmView.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        }
        confirmView.setText(txt);
        this.selectList = selectList;
    }
}
