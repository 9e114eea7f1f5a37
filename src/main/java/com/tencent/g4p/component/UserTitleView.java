/*
 * Builds the title bar shown above a user's home page, with an avatar, a nickname and either
 * settings and edit buttons for the viewer's own page or back and more-menu buttons for another
 * user's page. The host sets the target user, role, guest and entry flags, then calls
 * updateViewState, which sets which buttons show and starts observing the settings red point. As
 * the page scrolls, setPanelAlpha fades the bar in and out and switches touch handling. Once the
 * bar is faded in past 0.2, dispatchTouchEvent lets through only touches that hit a visible,
 * clickable part of the bar. The more menu gathers per-user actions (copy ID, remark, special
 * attention, fans, blacklist, report) into a bottom dialog.
 */
package com.tencent.g4p.component;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.g4p.friend.scene.AddSpecialAttentionScene;
import com.tencent.g4p.friend.scene.DelSpecialAttentionScene;
import com.tencent.g4p.minepage.BgDisplayActivity;
import com.tencent.g4p.minepage.MinePageFragment;
import com.tencent.g4p.minepage.PhotoSettingActivity;
import com.tencent.g4p.minepage.blackstate.ResultCallback;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.ui.setting.FeedbackRedPointViewModel;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.utils.ViewTrapdoor;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;

public class UserTitleView extends FrameLayout implements View.OnClickListener, ResultCallback {
    private TextView nicknameView;
    private long targetUserId;
    private ComAvatarViewGroup avatarView;
    /**
     * True only when the page was opened from the bottom tab and shows the viewer's own ID; set in
     * updateViewState.
     */
    private boolean isSelf = false;
    private boolean isGuest = false;
    /**
     * Filled by onResult; when true, the first four more-menu entries are replaced by null.
     */
    private boolean hideOptions = false;
    /**
     * When true, dispatchTouchEvent passes a touch on only if it hits a visible, clickable part of
     * the bar; setPanelAlpha sets it for alpha above 0.2.
     */
    protected boolean interceptTouch = false;
    private View alphaPanel;
    private ImageView backButton;
    private ImageView moreMenuButton;
    private View settingView;
    private ImageView settingButton;
    private ImageView editButton;
    private View settingRedPoint;
    private boolean fromBottom;
    private MinePageFragment minePageFragment;
    private Context context;
    private View operateView;
    /**
     * Read once in the constructor and compared with targetUserId to tell the viewer's own page
     * apart.
     */
    private long myUserId;
    private String roleName;
    private long roleId;
    private View middleNameLayout;
    /**
     * True only while the panel alpha is exactly 0; it decides whether the middle name area and
     * the avatar react to clicks.
     */
    private boolean isTransparent = false;
    private OnClickListener avatarClickListener;

    public UserTitleView(@NonNull Context context, MinePageFragment minePageFragment) {
        super(context);
        this.minePageFragment = minePageFragment;
        this.context = context;
        // The layout is inflated without a parent and added here, so initViews can only find its
        // children after this addView.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.addView(rootView);
        setupCopyTrapdoor();
        initViews();
        // The cast means the context must be a FragmentActivity; the view model is shared at
        // activity scope.
        feedbackViewModel = new ViewModelProvider((FragmentActivity) context).get(FeedbackRedPointViewModel.class);
        myUserId = AccountMgr.getInstance().getMyselfUserId();
    }

    private void showMoreMenu() {

        // No menu is built for the viewer's own ID.
        if (myUserId == this.targetUserId) {
            return;
        }

        final ArrayList<BottomOptionDialog.OptionItem> items = new ArrayList<>();

        BottomOptionDialog.OptionItem heroId = new BottomOptionDialog.OptionItem();
        heroId.type = 0;
        // Informational row that shows the target ID; it gets no listener, so it acts as a header.
        heroId.title = "营地ID:" + String.valueOf(this.targetUserId);
        heroId.titleColor = R.color.Black_A45;
        // When hideOptions is true a null takes this slot, and the same holds for the next three
        // entries.
        items.add(hideOptions ? null : heroId);

        BottomOptionDialog.OptionItem copy = new BottomOptionDialog.OptionItem();
        copy.title = "复制营地ID";
        copy.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", String.valueOf(targetUserId)));
                TGTToast.showToastCenter(context, "复制成功！", Toast.LENGTH_SHORT);
                DataReportManager.reportModuleLogData(105001, 200076, 2, 5, 33, null, FriendReportHelper.buildReportParams(isGuest, targetUserId));
            }
        };
        items.add(hideOptions ? null : copy);

        BottomOptionDialog.OptionItem remark = new BottomOptionDialog.OptionItem();
        remark.title = "昵称备注";
        remark.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemarkActivity.startRemarkActivity(context, targetUserId);
            }
        };
        items.add(hideOptions ? null : remark);

        // The special-attention state is read when the menu is built, so the entry offers the
        // opposite of the current state, and it does not change while the dialog is open.
        boolean interesting = AppFriendShipManager.getInstance().isAppSpecialAttention(targetUserId, myUserId);
        BottomOptionDialog.OptionItem interest = new BottomOptionDialog.OptionItem();
        if (interesting) {
            interest.title = "取消特别关心";
            interest.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DelSpecialAttentionScene specialAttentionScene = new DelSpecialAttentionScene(targetUserId);
                    SceneCenter.getInstance().doScene(specialAttentionScene);
                    AppContact appContact = AppContactManager.getInstance().getAppContact(targetUserId);
                    // The report is logged only when the contact is in the local cache; the
                    // network request is sent in either case.
                    if (appContact != null) {
                        ReportUtil.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 105001, 200377, 2, 5, 24);
                    }
                }
            };
        } else {
            interest.title = "设为特别关心";
            interest.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddSpecialAttentionScene specialAttentionScene = new AddSpecialAttentionScene(targetUserId);
                    SceneCenter.getInstance().doScene(specialAttentionScene);
                    AppContact appContact = AppContactManager.getInstance().getAppContact(targetUserId);
                    if (appContact != null) {
                        ReportUtil.reportWithFriendType(appContact.f_mainRoleId, appContact.f_userId, 105001, 200376, 2, 5, 24);
                    }
                }
            };
        }
        items.add(hideOptions ? null : interest);

        AppContact appContact = AppContactManager.getInstance().getAppContact(targetUserId);
        // The remove-fans entry appears only for a cached contact whose f_isFans flag is set.
        if (appContact != null && appContact.f_isFans) {
            BottomOptionDialog.OptionItem removeFans = new BottomOptionDialog.OptionItem();
            removeFans.title = "移除粉丝";
            removeFans.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_DELFANS, targetUserId);
                    DataReportManager.reportModuleLogData(105001, 200415, 2, 5, 33, null, FriendReportHelper.buildReportParams(isGuest, targetUserId));
                }
            };
            items.add(removeFans);
        }

        AppFriendShip appFriendShip = AppFriendShipManager.getInstance().getShip(targetUserId, myUserId);
        // A friendship of f_type 2 offers unblocking; any other type, or no friendship record,
        // offers blocking, which first asks for confirmation.
        if (appFriendShip != null && appFriendShip.f_type == 2) {
            BottomOptionDialog.OptionItem removeBlacklist = new BottomOptionDialog.OptionItem();
            removeBlacklist.title = "取消拉黑";
            removeBlacklist.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_DELBLACKLIST, targetUserId);
                    DataReportManager.reportModuleLogData(105001, 200415, 2, 5, 33, null, FriendReportHelper.buildReportParams(isGuest, targetUserId));
                }
            };
            items.add(removeBlacklist);
        } else {
            BottomOptionDialog.OptionItem addBlacklist = new BottomOptionDialog.OptionItem();
            addBlacklist.title = "拉黑";
            addBlacklist.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddBlacklistReminder(v.getContext());
                }
            };
            items.add(addBlacklist);
        }

        BottomOptionDialog.OptionItem report = new BottomOptionDialog.OptionItem();
        report.title = "举报";
        report.titleColor = R.color.CgRed_600;
        report.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContact appContact = AppContactManager.getInstance().getAppContact(targetUserId);
                // The report screen opens only when the contact is cached, because it needs the
                // nickname; the click is logged either way.
                if (appContact != null) {
                    ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                    reportInfo.userId = "" + targetUserId;
                    reportInfo.type = 2;
                    reportInfo.category = 9;
                    reportInfo.originKey = appContact.f_nickname;
                    ReportActivity.startActivity(context, reportInfo, 105001);
                }
                DataReportManager.reportModuleLogData(105001, 200078, 2, 5, 33, null, FriendReportHelper.buildReportParams(isGuest, targetUserId));
            }
        };
        items.add(report);

        BottomOptionDialog res = new BottomOptionDialog(context);
        res.showBottomOptionDialog(items);
    }

    private int getLayoutId() {
        return R.layout.layout_mine_title;
    }

    private void setupCopyTrapdoor() {
        ViewTrapdoor trapdoor = new ViewTrapdoor();
        // The callback only acts for a viewer whose own contact has f_isAdmin equal to 1.
        trapdoor.registerView(this, 10, 5000L, new Callback() {
            @Override
            public void callback(Object... objects) {
                AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
                if (mySelfContact == null || mySelfContact.f_isAdmin != 1)
                    return;
                AppContact appContact = AppContactManager.getInstance().getAppContact(targetUserId);
                // Nickname is empty when the target is not cached, and roleName appears as "null"
                // if setRoleInfo was never called, because Java string concatenation prints a null
                // reference that way.
                String roleIdText = "userName: " + (appContact != null ? appContact.f_nickname : "") + "\nroleName: " + roleName + "\nuserId: " + targetUserId + "\nroleId: " + roleId;
                // The text is Base64-encoded before it goes to the clipboard, so what the user
                // pastes is the encoded form.
                Util.copyTextToClipboard(Base64.encodeToString(roleIdText.getBytes(), Base64.DEFAULT));
            }
        });
    }

    /**
     * Gives the view's bounds in screen coordinates, so they can be compared with MotionEvent raw
     * coordinates, which are also screen-based.
     */
    private static RectF getViewRect(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        return new RectF(xy[0], xy[1], xy[0] + viewWidth, xy[1] + viewHeight);
    }

    /**
     * Walks the view tree depth-first and reports a hit when the touch lies inside a visible group
     * that has a background, has a click listener, or has a child that is hit.
     */
    private boolean hitTestGroup(final ViewGroup rootView, final MotionEvent event) {
        if (rootView.getVisibility() != View.VISIBLE)
            return false;
        if (!isTouchInside(rootView, event))
            return false;
        if (rootView.getBackground() != null)
            return true;
        View.OnClickListener l = Util.getOnClickListener(rootView);
        if (l != null) {
            // A listener of type ViewTrapdoor.ViewTrapdoorListener does not count as clickable, so
            // the group goes on to check its children.
            if (!(l instanceof ViewTrapdoor.ViewTrapdoorListener)) {
                return true;
            }
        }
        int childCount = rootView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = rootView.getChildAt(index);
            if (childView instanceof ViewGroup) {
                if (hitTestGroup((ViewGroup) childView, event))
                    return true;
            } else if (hitTestView(childView, event))
                return true;
        }
        return false;
    }

    /**
     * A leaf view counts as hit only if it is visible, contains the touch and is clickable.
     */
    private boolean hitTestView(final View rootView, final MotionEvent event) {
        if (rootView.getVisibility() != View.VISIBLE)
            return false;
        if (!isTouchInside(rootView, event))
            return false;
        if (rootView.isClickable())
            return true;
        else
            return false;
    }

    private View rootView;
    private MutableLiveData<DataResource<Boolean>> feedbackRedPointData = null;
    private Observer<DataResource<Boolean>> feedbackRedPointObserver = null;

    /**
     * @param alpha 0.0f~1.0f
     */
    private String alphaToColorHex(float alpha) {
        // Converts a 0..1 alpha to a two-digit hex byte, e.g. 0.5 gives 127, which is "7f", and
        // 0.02 gives 5, which is padded to "05".
        int alphaValue = (int) (alpha * 255);
        String alphaTempStr = Integer.toHexString(alphaValue);
        if (alphaTempStr.length() == 1) {
            alphaTempStr = "0" + alphaTempStr;
        }
        // Keeps only the RGB of Black_Bg as six upper-case hex digits and puts the alpha byte in
        // front, giving the #AARRGGBB form that Color.parseColor accepts.
        String rectColorHex = alphaTempStr + String.format("%06X", (0xFFFFFF & getContext().getResources().getColor(R.color.Black_Bg)));
        return "#" + rectColorHex;
    }

    private boolean hasFeedbackReply() {
        return ConfigManager.getInstance().getBooleanConfig("SEETING_HAS_FEEDBACK_REPLY", false);
    }

    /**
     * Static, so opening settings from any instance hides the update hint for every instance; the
     * shown code never sets it back to false.
     */
    private static boolean settingOpened = false;
    /**
     * Set by updateRedPoint; it keeps the red point shown until it is cleared by another call.
     */
    private boolean redPointForced = false;

    /**
     * 是否需要更新
     */
    private boolean needUpdate() {
        // The update hint counts only until the user has opened settings once.
        return ConfigManager.getInstance().getBooleanConfig("NEED_UPDATE") && !settingOpened;
    }

    /**
     * 判断本次点击事件是否在指定View范围内
     *
     * @param view  View
     * @param event ev
     * @return 事件是否发生在view的区域
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        return getViewRect(view).contains(rawX, rawY);
    }

    private boolean shouldShowRedPoint() {
        // The red point shows if any of three sources asks for it: a pending update, a feedback
        // reply flag in the config, or the forced flag.
        return needUpdate() || hasFeedbackReply() || redPointForced;
    }

    private void showAddBlacklistReminder(Context context) {
        // The listener runs after the user confirms the block; it posts the block event and then
        // logs the relation to the target.
        DialogUtil.showAddBlackListReminder(context, targetUserId, v -> {
            EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_ADDBLACKLIST, targetUserId);
            HashMap<String, String> extra = new HashMap<>();
            extra.put("ext6", String.valueOf(targetUserId));
            boolean interesting = AppFriendShipManager.getInstance().isAppSpecialAttention(targetUserId, myUserId);
            int relation = FollowManager.getInstance().getRelation(targetUserId);
            // ext7 records both the follow relation and special attention: relation 1 or 2 gives
            // "2", or "4" with special attention; any other relation gives "1", or "3" with
            // special attention.
            extra.put("ext7", relation == 1 || relation == 2 ? (interesting ? "4" : "2") : (interesting ? "3" : "1"));
            // Here relations 1 and 3 count as following, which differs from the relations 1 and 2
            // grouped for ext7.
            boolean isFollow = relation == 1 || relation == 3;
            DataReportManager.reportModuleLogData(105001, 200077, 2, 5, 33, extra, FriendReportHelper.buildReportParamsWithFollow(isGuest, targetUserId, isFollow));
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the bar is mostly transparent, touches are handled as usual.
        if (!interceptTouch) {
            return super.dispatchTouchEvent(ev);
        }
        if (hitTestGroup(this, ev))
            return super.dispatchTouchEvent(ev);
        // Returning false leaves the touch unconsumed, so it goes to the views below the bar
        // instead.
        return false;
    }

    public void updateRedPoint(boolean showRedPoint) {
        redPointForced = showRedPoint;
        // Re-evaluates all sources, so passing false hides the point only if the other sources are
        // also off.
        settingRedPoint.setVisibility(shouldShowRedPoint() ? VISIBLE : GONE);
    }

    private FeedbackRedPointViewModel feedbackViewModel;

    public void observeFeedbackRedPoint() {
        // Any previous observer is removed first, so repeated calls, such as one from each
        // updateViewState, do not stack observers on the LiveData.
        if (feedbackRedPointObserver != null) {
            if (feedbackRedPointObserver != null) {
                feedbackRedPointData.removeObserver(feedbackRedPointObserver);
            }
        }
        feedbackRedPointData = feedbackViewModel.hasFeedbackRedPoint(AccountMgr.getInstance().getMyselfUserId());
        feedbackRedPointObserver = new Observer<DataResource<Boolean>>() {
            @Override
            public void onChanged(@Nullable DataResource<Boolean> booleanDataResource) {
                // Only a status of 30000 is treated as data; any other status shows the resource
                // message as a toast and leaves the red point as it was.
                if (booleanDataResource.status == 30000) {
                    boolean hasRedPoint = booleanDataResource.data;
                    // A reply from the view model forces the point visible; otherwise the config
                    // and forced sources decide.
                    if (hasRedPoint) {
                        settingRedPoint.setVisibility(VISIBLE);
                    } else {
                        settingRedPoint.setVisibility(shouldShowRedPoint() ? VISIBLE : GONE);
                    }
                } else {
                    TGTToast.showToast(booleanDataResource.message);
                }
            }
        };
        // Observation is bound to the hosting activity's lifecycle, so getContext() must be a
        // FragmentActivity.
        feedbackRedPointData.observe((FragmentActivity) getContext(), feedbackRedPointObserver);
    }

    public void updateViewState() {
        // isSelf needs both flags, so setFromBottom must be called before this method for it to
        // take effect.
        isSelf = fromBottom && targetUserId == myUserId;
        settingView.setVisibility(isSelf ? VISIBLE : GONE);
        operateView.setVisibility(isSelf ? VISIBLE : GONE);
        // Because isSelf implies the viewer's own ID, this reduces to showing the menu for any
        // other user, and it overrides the hiding done earlier by setIsGuest.
        moreMenuButton.setVisibility(!isSelf && targetUserId != myUserId ? VISIBLE : GONE);
        settingRedPoint.setVisibility(shouldShowRedPoint() ? VISIBLE : GONE);
        AppContact appContact = AppContactManager.getInstance().getAppContact(targetUserId);
        // Avatar details come only from the local contact cache; with no cached contact the avatar
        // keeps its previous state.
        if (appContact != null) {
            avatarView.setDefaultAvatarUrl(appContact.f_avatar);
            avatarView.setDefaultSex(appContact.f_sex);
            avatarView.updateView("" + appContact.f_userId);
        }
        observeFeedbackRedPoint();
    }

    @Override
    public void onResult(boolean result) {
        // Only stored; it takes effect the next time showMoreMenu builds the list.
        this.hideOptions = result;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_page_more_menu) {
            showMoreMenu();
            DataReportManager.reportModuleLogData(105001, 200075, 2, 5, 33, null, FriendReportHelper.buildReportParams(isGuest, targetUserId));
        } else if (id == R.id.back) {
            EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_CLOSEHOMEPAGE, null);
        } else if (id == R.id.setting) {
            // Opening settings clears the update part of the red point for all instances through
            // the static flag.
            settingOpened = true;

            Intent intent = new Intent(minePageFragment.getActivity(), SetActivity.class);
            intent.putExtra("game_ID", 20004);
            minePageFragment.getActivity().startActivity(intent);
            DataReportManager.reportModuleLogData(105001, 10501002, 2, 5, 1, null, FriendReportHelper.buildReportParams(isGuest, targetUserId));

        } else if (id == R.id.fl_edit) {
            Intent intent = new Intent(context, PrivateInfoActivity.class);
            context.startActivity(intent);
            DataReportManager.reportModuleLogData(105001, 10501001, 2, 5, 1, null, FriendReportHelper.buildReportParams(isGuest, targetUserId));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops the observer and both references, so a later observeFeedbackRedPoint
        // starts from a clean state.
        if (feedbackRedPointData != null) {
            feedbackRedPointData.removeObserver(feedbackRedPointObserver);
        }
        feedbackRedPointObserver = null;
        feedbackRedPointData = null;
        super.onDetachedFromWindow();
    }

    public void initViews() {
        avatarView = findViewById(R.id.avatar2);
        avatarView.setSexViewVisibility(View.GONE);
        avatarView.setFragmeVisibility(View.GONE);
        // The avatar is drawn 32dp square, converted to pixels for the current screen density.
        avatarView.setHeaderViewSize(DeviceUtils.dp2px(getContext(), 32.0f), DeviceUtils.dp2px(getContext(), 32.0f));

        middleNameLayout = findViewById(R.id.middleNameLayout);
        nicknameView = findViewById(R.id.title_nickname);
        operateView = findViewById(R.id.mine_opreate_view);
        alphaPanel = findViewById(R.id.alpha_panel);
        backButton = findViewById(R.id.back);
        moreMenuButton = findViewById(R.id.home_page_more_menu);
        settingRedPoint = findViewById(R.id.setting_red_point);
        settingView = findViewById(R.id.setting);
        settingView.setOnClickListener(this);
        settingButton = findViewById(R.id.setting_btn);
        editButton = findViewById(R.id.edit);

        backButton.setOnClickListener(this);
        moreMenuButton.setOnClickListener(this);

        findViewById(R.id.fl_edit).setOnClickListener(this);
        nicknameView.setText("");
        middleNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name area opens the background screen only while the bar is fully
                // transparent: the editor for one's own page, the viewer for anyone else's.
                if (isTransparent) {
                    if (isSelf) {
                        PhotoSettingActivity.startBgSetting(getContext());

                    } else {
                        BgDisplayActivity.start(getContext(), targetUserId);

                    }

                    DataReportManager.reportModuleLogData(105001, 10504002, 2, 5, 4, null,
                            FriendReportHelper.buildReportParams(isGuest, targetUserId));
                }


            }
        });

        avatarClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the bar is fully transparent the avatar does nothing, and the same happens
                // when checkAuthAndRole(true) returns true.
                if (isTransparent) {
                    return;
                }

                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return;
                }

                if (isSelf) {
                    PhotoSettingActivity.startHeadSetting(context);

                } else {
                    HeadPagerActivity.launchHead(context, String.valueOf(targetUserId), 0);

                }
            }
        };
        avatarView.setCustomClickListener(avatarClickListener);


    }

    public void setFromBottom(boolean fromBottom) {
        this.fromBottom = fromBottom;
        // Pages opened from the bottom tab have no back button.
        backButton.setVisibility(fromBottom ? GONE : VISIBLE);
    }

    public void setIsGuest(boolean guest) {
        this.isGuest = guest;
        // Guest mode only hides buttons; passing false does not show them again.
        if (guest) {
            moreMenuButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
    }

    public void setPanelAlpha(float alpha) {
        // Clamps alpha to the 0..1 range before it is used for views and the color string.
        if (alpha <= 0) {
            alpha = 0f;
        }
        if (alpha >= 1.0f) {
            alpha = 1.0f;
        }

        middleNameLayout.setAlpha(alpha);
        alphaPanel.setAlpha(alpha);
        alphaPanel.setBackgroundColor(Color.parseColor(alphaToColorHex(alpha)));
        // Past 0.2 the bar starts filtering touches, so the faded-in bar only takes touches on its
        // own controls.
        interceptTouch = alpha > 0.2;
        isTransparent = (alpha == 0f);
        // Dark status-bar mode is requested only when fully opaque and the app is not in dark
        // mode; passing false as the second argument means the early return in applyStatusBarMode
        // never happens on this path.
        applyStatusBarMode(alpha == 1.0f && !DarkModeUtils.isAppDarkMode(getContext()), false);

    }

    public void applyStatusBarMode(boolean dark, boolean isCompleteOpaque) {
        // Returns without changes only when the caller claims full opacity but asks for the
        // non-dark mode.
        if (isCompleteOpaque && !dark) {
            return;
        }

        StatusBarUtil.setStatusBarMode(minePageFragment.getActivity(), dark);

        // The dark case gives a solid Black_Bg background with the light icon set; the other case
        // uses the top mask drawable with the dark icon set.
        if (dark) {
            rootView.setBackgroundColor(getResources().getColor(R.color.Black_Bg));
            // Only the icons for the current mode are swapped: edit and settings for one's own
            // page, back and more for others.
            if (isSelf) {
                editButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_edit_light));
                settingButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_setting_light));
            } else {
                backButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_back_light));
                moreMenuButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_more_light));
            }


        } else {
            rootView.setBackgroundResource(R.drawable.g_mask_top);
            if (isSelf) {
                editButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_edit_dark));
                settingButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_setting_dark));

            } else {
                backButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_back_dark));
                moreMenuButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cg_icon_more_dark));
            }

            // The avatar click listener is set again only in the non-dark branch.
            avatarView.setCustomClickListener(avatarClickListener);


        }
    }

    /**
     * Role data is used only in the admin copy text built in setupCopyTrapdoor.
     */
    public void setRoleInfo(long id, String name) {
        this.roleId = id;
        this.roleName = name;
    }

    public void setUserInfo(long id, String name) {
        targetUserId = id;
        if (name != null) {
            // Names longer than 15 characters are cut to 12 plus "...", e.g. a 20-character name
            // shows as 15 characters; a name of exactly 15 is shown whole.
            if (name.length() > 15) {
                nicknameView.setText(name.substring(0, 12) + "...");
            } else {
                nicknameView.setText(name);
            }
            // A null name leaves both the text and its color unchanged, though the target ID is
            // still updated.
            NameColorUtil.setUserNameColor("" + targetUserId, nicknameView);
        }

    }


}
