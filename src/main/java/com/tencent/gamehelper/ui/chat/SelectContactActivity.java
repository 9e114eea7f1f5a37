/*
 * Hosts a contact picker for choosing users to @-mention, with at most five picks. The activity
 * builds a custom action bar with cancel and confirm buttons and adds a SelectContactFragment, or
 * reuses one that was restored. Each selection change re-reads the fragment's full select list to
 * relabel and enable the confirm button. Confirming posts the chosen contacts as an
 * ON_SELECT_CONTACT event, returns them as the "data" result extra and finishes. UIDs passed under
 * AT_UIDS become the fragment's excluded users.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择@用户
 */
public class SelectContactActivity extends BaseActivity {
    /**
     * Extra holding user ids as strings; SelectContactFragment parses each into a Long for its
     * excluded-user set.
     */
    public static final String AT_UIDS = "at_uids";

    private SelectContactFragment selectContactFragment;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Inflates the custom title bar. Confirm starts disabled because nothing is selected yet;
     * onSelectListChange enables it later.
     */
    private void initActionBar() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.action_bar_chat_add_member, null);

        cancelView = titleView.findViewById(R.id.action_cancel);
        cancelView.setOnClickListener(v -> finish());

        confirmView = titleView.findViewById(R.id.action_confirm);
        confirmView.setOnClickListener(v -> onClickConfirm());
        confirmView.setEnabled(false);
        confirmView.setText("发起");

        TextView titleTv = titleView.findViewById(R.id.title);
        titleTv.setText("选择@用户");

        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 21);
        // Without a support action bar the custom title is never shown, but cancelView and
        // confirmView still exist, so later updates to them do not fail.
        if (actionBar != null) {
            actionBar.setCustomView(titleView, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }

    }

    /**
     * After a recreation the container may already hold the restored fragment, so it is reused and
     * not added a second time. The listener is attached on both paths, so either way selection
     * changes reach this activity instance.
     */
    private void initFragment() {
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        boolean restored = existing instanceof SelectContactFragment;
        selectContactFragment = restored ? (SelectContactFragment) existing : new SelectContactFragment();
        // The listener ignores its arguments and re-reads the whole select list, so the count
        // always matches the fragment's current state.
        selectContactFragment.setSelectListener((contactWrap, select, refresh) -> onSelectListChange(selectContactFragment.getSelectList()));
        if (restored) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, selectContactFragment)
                .commitAllowingStateLoss();
    }

    private void initView() {
        initActionBar();
        initFragment();
    }

    public static void launchForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, SelectContactActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses startActivity, so the caller gets no activity result; the selection reaches it only
     * through the ON_SELECT_CONTACT event.
     */
    public static void launchForResult(Context context) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        context.startActivity(intent);
    }

    public static void launchForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SelectContactActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Users in uids are put under AT_UIDS and appear as excluded entries in the picker.
     */
    public static void launchForResult(Context context, ArrayList<String> uids) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putStringArrayListExtra(AT_UIDS, uids);
        context.startActivity(intent);
    }

    /**
     * The button is disabled while nothing is selected, but this check still shows a hint toast
     * rather than finishing with an empty result.
     */
    private void onClickConfirm() {
        List<ContactWrap> selectList = selectContactFragment.getSelectList();
        if (selectList.size() == 0) {
            showToast(getString(R.string.select_contact_tips));
            return;
        }
        onSelectFinished(selectList);
    }

    // <editor-fold defaultstate="collapsed" desc="override">
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);

        initView();
    }
    // </editor-fold>

    protected void onSelectFinished(List<ContactWrap> data) {
        ArrayList<ContactWrap> list = new ArrayList<>(data);
        EventCenter.getInstance().postEvent(EventId.ON_SELECT_CONTACT, list);

        Intent intent = new Intent();
        intent.putExtra("data", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void onSelectListChange(List<ContactWrap> selectList) {
        // The label shows the count when there is a selection: three picks give "发起(3)". With no
        // picks the button is greyed out and disabled.
        String text = "发起";
        if (selectList.size() > 0) {
            text += "(" + selectList.size() + ")";
            confirmView.setEnabled(true);
            confirmView.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            confirmView.setTextColor(getResources().getColor(R.color.Black_A85));
        } else {
            confirmView.setEnabled(false);
            confirmView.setBackgroundResource(R.drawable.radius2_black_a4_bg);
            confirmView.setTextColor(getResources().getColor(R.color.Black_A25));
        }
        confirmView.setText(text);
    }

    /**
     * Fragment used by this activity. It supplies an empty limit-count toast, excluded users taken
     * from the launching intent, and a cap of 5 selections.
     */
    public static class SelectContactFragment extends GroupChatAddMemberFragment {

        @Override
        protected String getLimitCountToast() {
            return "";
        }

        /**
         * Falls back to the parent's exclude set when there is no activity, no intent or no ids.
         * Otherwise it uses only the parsed ids, without merging them with the parent's set. If
         * any id fails to parse, for example ["12", "x"], everything parsed so far is dropped and
         * the parent's set is returned.
         */
        @Override
        public Set<Long> getExcludeUserIds() {
            if (getActivity() == null || getActivity().getIntent() == null) {
                return super.getExcludeUserIds();
            }
            ArrayList<String> atUids = getActivity().getIntent().getStringArrayListExtra(AT_UIDS);
            if (atUids == null || atUids.size() == 0) {
                return super.getExcludeUserIds();
            }
            Set<Long> excludeUserIds = new HashSet<>();
            try {
                for (String sAtUid : atUids) {
                    excludeUserIds.add(Long.valueOf(sAtUid));
                }
                return excludeUserIds;
            } catch (Exception e) {
                Logger.error("FragmentLife_PGBaseFragment_", e.getMessage());
                return super.getExcludeUserIds();
            }
        }

        @Override
        protected int getMaxSelectCount() {
            return 5;
        }
    }
}
