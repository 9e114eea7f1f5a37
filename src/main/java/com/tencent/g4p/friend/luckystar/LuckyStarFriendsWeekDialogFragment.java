/*
 * Shows a dialog listing up to three lucky-star friends of the current role, each row carrying an
 * action button whose label and behaviour depend on the friend's auth, game-friend and appointment
 * state. When the view is created it first renders the list already cached in LuckyStarManager,
 * then requests a fresh one and renders again if that succeeds. Each render also stores the
 * manager's version as seen. Row buttons either launch the game, toggle online reminders through
 * GameSetMessageScene, or send an appointment through FriendAppointScene; successful changes
 * redraw the row or list and post ON_LUCKY_STAR_FRIEND_MOD. Every network callback first checks
 * isShow(), so a dismissed dialog ignores late results.
 */
package com.tencent.g4p.friend.luckystar;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.remind.permission.check.RemindPermissionChecker;
import com.tencent.g4p.friend.AppointmentHandler;
import com.tencent.g4p.friend.FriendReporter;
import com.tencent.g4p.friend.scene.FriendAppointScene;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.LuckyStarFriend;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.GameSetMessageScene;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.List;

/**
 * Build it through newInstance so that pageId, showType and withAnim arrive as fragment arguments
 * and survive recreation.
 */
public class LuckyStarFriendsWeekDialogFragment extends DialogFragment {

    /**
     * Created in onCreateView, so loadData must not run before the view exists.
     */
    private FriendAdapter adapter;
    /**
     * Sent with every report this dialog makes.
     */
    private int pageId;
    /**
     * Only forwarded to FriendReporter.reportStatType in onResume.
     */
    private int showType;
    /**
     * Chooses whether the enter animation (onCreateView) and the exit animation (onStop) are
     * applied.
     */
    private boolean withAnim;
    /**
     * Visible only when the manager's list is null or empty; it holds the button that launches the
     * game.
     */
    private Group emptyGroup;

    /**
     * Returns null until the dialog exists, so callers must null-check before touching the window.
     */
    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }

    /**
     * Needs a cached Contact for the friend's role id; without one it only logs and nothing is
     * sent. On success the result goes to AppointmentHandler, the list is re-requested so the
     * row's appointment state refreshes, and other screens are notified; on failure the server
     * message is toasted.
     */
    private void appointFriend(LuckyStarFriend info) {
        Contact contact = ContactManager.getInstance().getContact(info.f_roleId);
        if (contact == null) {
            TLog.log("luckyStar", "appointGame error, contact = null, " + info);
            return;
        }
        FriendAppointScene scene = new FriendAppointScene(contact);
        scene.setCallback((requestId, errorCode, errorMsg, sceneData, extraData) -> {
            // The reply can arrive after the dialog closed, and the steps below need a live
            // fragment.
            if (!isShow()) {
                return;
            }
            if (requestId == 0 && errorCode == 0) {
                AppointmentHandler handler = new AppointmentHandler(getContext(), getFragmentManager(), pageId, true);
                handler.onAppointResult(sceneData, extraData);
                updateData();
                EventCenter.getInstance().postEvent(EventId.ON_LUCKY_STAR_FRIEND_MOD, null);
            } else {
                TGTToast.showToast(errorMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Reads the manager's shared list rather than a copy; when there are more than three entries,
     * subList gives a view of the first three, e.g. five friends show only indices 0 to 2.
     */
    private void loadData() {
        List<LuckyStarFriend> list = LuckyStarManager.getInstance().getFriends();
        if (list == null || list.isEmpty()) {
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            if (list.size() > 3) {
                list = list.subList(0, 3);
            }
            emptyGroup.setVisibility(View.GONE);
        }
        // Runs for the empty case too, so stale rows from a previous render are replaced.
        adapter.setNewData(list);

        // Marks the current version as seen whenever the list is rendered, which stops
        // checkShowWeekFriends from popping the dialog again for that version; a version of 0 is
        // ignored by saveVersion.
        int version = LuckyStarManager.getInstance().getVersion();
        LuckyStarManager.getInstance().saveVersion(version);
    }

    /**
     * The type tells the report where the jump came from: "1" for a row's action button, "2" for
     * the empty-state button.
     */
    private void gotoGame(String type) {
        ButtonHandler.launchGame(getContext());
        dismiss();
        FriendReporter.reportType(pageId, String.valueOf(type));
    }

    /**
     * The bundle keys here must match the ones read in onCreate.
     */
    public static LuckyStarFriendsWeekDialogFragment newInstance(int pageId, int showType, boolean withAnim) {
        LuckyStarFriendsWeekDialogFragment fragment = new LuckyStarFriendsWeekDialogFragment();
        Bundle b = new Bundle();
        b.putInt("page_id", pageId);
        b.putInt("show_type", showType);
        b.putBoolean("with_anim", withAnim);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * isRemind is the friend's state before the click. The click is reported before any check, so
     * it is counted even when aborted. Turning reminders on needs the reminder permission; turning
     * them off does not. The request carries the flipped value as 1 or 0, and on success that
     * value is written to the item, the cached Contact and the adapter row.
     */
    private void remindOnline(LuckyStarFriend info, final int position) {
        final boolean isRemind = info.f_notifyOnline == 1;
        FriendReporter.reportBoolWithExtra(pageId, isRemind, "2", null);

        Role role = RoleManager.getInstance().getRoleByRoleId(info.f_roleId);
        // Only a cached Role that has turned reminders off blocks the request; with no cached Role
        // the request goes ahead.
        if (role != null && !role.f_canGameOnlineRemind) {
            TGTToast.showToast(getContext(), "对方已关闭上线提醒功能", Toast.LENGTH_SHORT);
            return;
        }

        if (!isRemind) {
            // If the checker returns false nothing is sent, so the item keeps its old state.
            if (!RemindPermissionChecker.checkPermission(getContext(), getFragmentManager())) {
                return;
            }
        }

        boolean remind = !isRemind;

        long roleId = AccountMgr.getInstance().getCurrentRoleId();
        GameSetMessageScene scene = new GameSetMessageScene(roleId, info.f_roleId, -1, remind ? 1 : 0, -1, "friend");
        scene.setCallback((requestId, errorCode, errorMsg, sceneData, extraData) -> {
            if (!isShow()) {
                return;
            }
            if (requestId == 0 && errorCode == 0) {
                // Flips the local state, e.g. 1 before the click makes isRemind true, so 0 is
                // stored.
                info.f_notifyOnline = !isRemind ? 1 : 0;

                Contact contact = ContactManager.getInstance().getContact(info.f_roleId);
                if (contact != null) {
                    // Keeps the contact store in line with the row so other screens read the same
                    // reminder state.
                    contact.f_noitfyOnlie = info.f_notifyOnline;
                    ContactModel.Companion.get().addOrUpdate(contact);
                } else {
                    TLog.log("luckyStar", "remindOnline updateContact error, contact = null, " + info);
                }

                // Rebinds just this row using the position captured when the button was clicked.
                adapter.setData(position, info);

                EventCenter.getInstance().postEvent(EventId.ON_LUCKY_STAR_FRIEND_MOD, null);

                // The message follows the state before the change: cancelling shows the cancel
                // text, enabling shows the set text.
                TGTToast.showToast(getString(isRemind ? R.string.friend_cancel_remind_succ : R.string.friend_set_remind_succ));
            } else {
                TGTToast.showToast(errorMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Colours the text from character index 18 to the end in orange, so the localized string must
     * be at least 18 characters long for setSpan to accept the range.
     */
    private void setDescText(TextView textView) {
        String str = getResources().getString(R.string.lucky_star_friend_week_desc);
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        int color = getResources().getColor(R.color.CgOrange_600);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, 18, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * A failed request is ignored and the list already shown stays; on success loadData reads the
     * manager's list again and redraws.
     */
    private void updateData() {
        LuckyStarManager.getInstance().requestFriends((requestId, errorCode, errorMsg, sceneData, extraData) -> {
            if (!isShow()) {
                return;
            }
            if (requestId == 0 && errorCode == 0) {
                loadData();
            }
        });
    }

    /**
     * False both before the dialog is created and after it is dismissed or hidden.
     */
    public boolean isShow() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * With no arguments the fields keep 0 and false, meaning no animation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageId = bundle.getInt("page_id");
            showType = bundle.getInt("show_type");
            withAnim = bundle.getBoolean("with_anim");
        }
    }

    /**
     * Window features must be requested before the dialog's content is set, so the window is set
     * up here, before inflation. The background is made transparent so only the inflated layout's
     * own background shows.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialogWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            Drawable drawable = new ColorDrawable(0);
            window.setBackgroundDrawable(drawable);
            if (withAnim) {
                window.setWindowAnimations(R.style.LuckyStarDialogAnimation);
            }
        }
        View view = inflater.inflate(R.layout.dialog_lucky_star_friends_week, container, false);
        ImageView closeIcon = view.findViewById(R.id.close);
        closeIcon.setOnClickListener(v -> dismiss());

        TextView descView = view.findViewById(R.id.desc);
        setDescText(descView);

        ImageView introIcon = view.findViewById(R.id.intro_icon);
        introIcon.setOnClickListener(v -> {
            LuckyStarManager.getInstance().showIntroDialog(getFragmentManager());
        });

        RecyclerView recyclerView = view.findViewById(R.id.friend_list);
        // Horizontal so the at most three friends sit side by side.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new FriendAdapter();
        recyclerView.setAdapter(adapter);

        emptyGroup = view.findViewById(R.id.empty_layout);
        TextView gotoBtn = view.findViewById(R.id.empty_btn);
        gotoBtn.setOnClickListener(v -> {
            gotoGame("2");
        });
        return view;
    }

    /**
     * The layout is applied here, after the dialog window exists, to stretch it to full width; the
     * exposure report fires on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialogWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        FriendReporter.reportStatType(pageId, showType);
    }

    /**
     * Switching to the exit style here makes the closing transition use it instead of the enter
     * style.
     */
    @Override
    public void onStop() {
        super.onStop();
        Window window = getDialogWindow();
        if (window != null) {
            if (withAnim) {
                window.setWindowAnimations(R.style.LuckyStarDialogExitAnimation);
            }
        }
    }

    /**
     * Cached data is shown at once, then replaced if the network refresh succeeds.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        updateData();
    }

    /**
     * Binds one friend card. Click listeners are set or cleared on every bind because recycled
     * views would otherwise keep an earlier item's listener.
     */
    private class FriendAdapter extends BaseQuickAdapter<LuckyStarFriend, BaseViewHolder> {
        public FriendAdapter() {
            super(R.layout.dialog_lucky_star_friends_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, LuckyStarFriend item) {
            ImageView avatarIcon = helper.getView(R.id.avatar);
            // A friend with f_userId 0 opens the role attribute page from role data; otherwise the
            // user's home page opens. Either way the click is reported and the dialog closes.
            GlideUtil.with(LuckyStarFriendsWeekDialogFragment.this.getContext()).load(item.f_avatar).apply(OptionsUtil.sAvatarDefaultOptions).into(avatarIcon);
            avatarIcon.setOnClickListener(v -> {
                if (item.f_userId == 0) {
                    HomePageActivity.startRoleAttrActivity(LuckyStarFriendsWeekDialogFragment.this.getContext(), item.f_roleId, item.f_roleName, item.f_avatar, null);
                } else {
                    HomePageActivity.startHomePageActivity(LuckyStarFriendsWeekDialogFragment.this.getContext(), item.f_userId);
                }
                FriendReporter.reportSimple(pageId);
                dismiss();
            });

            // In this adapter's library the boolean passed to setGone shows the view when true and
            // hides it when false; dual friends get the flag and the second tag image.
            boolean isDual = item.f_isDualLuckyStar;
            if (isDual) {
                helper.setGone(R.id.dual_fuxing_flag, true);
                helper.setImageResource(R.id.fuxing_tag, R.drawable.cg_fuxing2_avatar_tag);
            } else {
                helper.setGone(R.id.dual_fuxing_flag, false);
                helper.setImageResource(R.id.fuxing_tag, R.drawable.cg_fuxing_avatar_tag);
            }

            // 在线状态
            boolean isOnline = item.f_online > 0;
            if (isOnline) {
                helper.setBackgroundRes(R.id.avatar_dot, R.drawable.cg_online_dot);
            } else {
                helper.setBackgroundRes(R.id.avatar_dot, R.drawable.cg_offline_dot);
            }

            // Any value other than 1 is shown as not triggered.
            TextView triggerFlag = helper.getView(R.id.trigger_flag);
            if (item.f_trigFlag == 1) {
                triggerFlag.setText(getString(R.string.friend_trigger));
                triggerFlag.setBackgroundResource(R.drawable.lucky_star_trigger_bg);
            } else {
                triggerFlag.setText(getString(R.string.friend_no_trigger));
                triggerFlag.setBackgroundResource(R.drawable.lucky_star_no_trigger_bg);
            }

            // 性别
            if (item.f_sex == 1) {
                helper.setGone(R.id.sex_state, true);
                helper.setImageResource(R.id.sex_state, R.drawable.cg_icon_sex_male);
            } else if (item.f_sex == 2) {
                helper.setGone(R.id.sex_state, true);
                helper.setImageResource(R.id.sex_state, R.drawable.cg_icon_sex_female);
            } else {
                helper.setGone(R.id.sex_state, false);
            }

            ImageView roleDivIcon = helper.getView(R.id.role_div_icon);
            TextView actionBtn = helper.getView(R.id.action_btn);

            // Without auth, placeholder name and rank texts are shown, the rank icon is hidden and
            // the button only launches the game.
            if (!item.f_isAuth) {
                helper.setText(R.id.role_name, getString(R.string.friend_no_auth_camp));
                helper.setText(R.id.role_div_name, getString(R.string.friend_no_role_rank));
                roleDivIcon.setVisibility(View.GONE);

                actionBtn.setText(R.string.goto_game);
                actionBtn.setTextColor(getResources().getColor(R.color.Black_A85));
                actionBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                actionBtn.setOnClickListener(v -> {
                    gotoGame("1");
                });
            } else {
                helper.setText(R.id.role_name, item.f_roleName);
                helper.setText(R.id.role_div_name, item.f_divName);
                roleDivIcon.setVisibility(View.VISIBLE);
                GlideUtil.with(LuckyStarFriendsWeekDialogFragment.this.getContext()).load(item.f_divUrl).into(roleDivIcon);

                // An authed friend who is not a game friend also gets the go-to-game button.
                if (!item.f_isGameFriend) {
                    actionBtn.setText(R.string.goto_game);
                    actionBtn.setTextColor(getResources().getColor(R.color.Black_A85));
                    actionBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                    actionBtn.setOnClickListener(v -> {
                        gotoGame("1");
                    });
                } else {
                    // 0:上线提醒；1:可预约；2:预约中；3:已预约；其他:未知
                    int flag = item.f_appointFlag;
                    // For flag 0 an active reminder shows the cancel style. Otherwise the
                    // set-reminder text is dimmed unless f_gameOnlineRemind is 1, yet it stays
                    // clickable, and remindOnline does its own Role check.
                    if (flag == 0) {
                        if (item.f_notifyOnline == 1) {
                            actionBtn.setText(R.string.friend_cancel_remind_online);
                            actionBtn.setTextColor(getResources().getColor(R.color.Black_A45));
                            actionBtn.setBackgroundResource(R.drawable.radius2_corner_brand_a10);
                        } else {
                            actionBtn.setText(R.string.friend_set_remind_online);
                            if (item.f_gameOnlineRemind == 1) {
                                actionBtn.setTextColor(getResources().getColor(R.color.Black_A85));
                                actionBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                            } else {
                                actionBtn.setTextColor(getResources().getColor(R.color.Black_A25));
                                actionBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                            }
                        }
                        actionBtn.setOnClickListener(v -> {
                            // The position is read at click time, so it is correct even if rows
                            // moved after binding.
                            remindOnline(item, helper.getLayoutPosition());
                        });
                    } else if (flag == 1) {
                        actionBtn.setText(R.string.friend_appoint);
                        actionBtn.setTextColor(getResources().getColor(R.color.Black_A85));
                        actionBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                        actionBtn.setOnClickListener(v -> appointFriend(item));
                    } else if (flag == 2) {
                        actionBtn.setText(R.string.friend_appointing);
                        actionBtn.setTextColor(getResources().getColor(R.color.Black_A85));
                        actionBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                        // States 2, 3 and unknown remove the listener so the button does nothing.
                        actionBtn.setOnClickListener(null);
                    } else if (flag == 3) {
                        actionBtn.setText(R.string.friend_appointed);
                        actionBtn.setTextColor(getResources().getColor(R.color.Black_A25));
                        actionBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                        actionBtn.setOnClickListener(null);
                    } else {
                        actionBtn.setText(R.string.friend_unknown);
                        actionBtn.setTextColor(getResources().getColor(R.color.Black_A25));
                        actionBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                        actionBtn.setOnClickListener(null);
                    }
                }
            }
        }
    }

}
