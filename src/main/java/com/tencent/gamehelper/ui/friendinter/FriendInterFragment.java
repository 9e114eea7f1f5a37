/*
 * Shows the interaction record between the signed-in user and one friend: their relationship, both
 * avatars, and per-season statistics for two game modes (modeType 0 is classic, 1 is escape).
 * onViewCreated first reads the friend ids and an optional modeType from the host activity's
 * intent and binds every view, then asks FriendInteractiveDataViewModel for data. The observed
 * result goes to refreshView, which keeps it in mInteractiveData and fills the header. The mode
 * tabs and the season picker both lead through updateModeView or onSeasonChange into one of two
 * updateSeasonView overloads, which rewrite the same shared stat views for the chosen mode. A
 * season chosen in one mode is remembered, so switching tabs back restores it.
 */
package com.tencent.gamehelper.ui.friendinter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.common.ui.component.MixedFontTextViewGroup;
import com.tencent.g4p.component.ScrollViewEx;
import com.tencent.g4p.minepage.component.MineAvatarView;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.friendinter.bean.GetFriendInteractiveDataResponse;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TagTextUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友详情页面页卡
 */
public class FriendInterFragment extends PGBaseFragment {
    private ScrollViewEx mScrollView;
    private ImageView mShareBtn;
    private LinearLayout layoutSave;

    private ImageView mBackBtn;
    private TextView mTitle;
    private TextView modeNormal;
    private TextView modeSubway;
    private TextView dataDesc;

    private View mContentView;
    private LinearLayout typeLayout;
    private View mRootView;
    private View mSeasonLayout;
    private View mRelationshipNumLayout;
    private TextView mSeasonName;
    private TextView mSeasonTip;
    private TextView textCount;
    private TextView teamWin;
    private TextView teamWinGoat;
    private TextView modeDesc;
    private ConstraintLayout layoutWin;

    private TextView mBeginFriendTime;
    private ImageView mHeartLineImage;
    private ImageView mRelationshipTypeIcon;
    private TextView mRelationshipName;
    private TextView mRelationshipNum;

    private MineAvatarView mLeftAvatar;
    private RelativeLayout mLeftIconLayout;
    private View mLeftNickLayout;
    private TextView mLeftNickName;
    private TextView mLeftGameNickName;

    private MineAvatarView mRightAvatar;
    private RelativeLayout mRightIconLayout;
    private TextView mRightNickName;
    private TextView mRightGameNickName;
    private TextView mRelationshipTitle;
    private TextView mRelationshipDesc;

    private TextView mTeamTimes;
    private TextView mWinTimes;

    private TextView mLevelUpTimes;

    private MixedFontTextViewGroup mPlayTime;

    private View mLastestTeamLayout;
    private TextView mLastestTeamTime;
    private View mLastestWinLayout;
    private TextView mLastestWinTime;
    private View mLastestDesView;

    private ImageView mMapBg;
    private TextView mGameModeName;

    private TextView mHelpedTimes;
    private TextView mHelpTimes;
    private TextView mFiredTimes;
    private TextView mFireTimes;
    private TextView mSavedTimes;
    private TextView mSaveTimes;
    private TextView mTeamKillTimes;

    private View mTempFriendContainer;
    private View mAddGameFriendView;

    /**
     * Friend ids come from the intent extras userId and roleId and are -1 when absent; myRoleId is
     * the current role, captured once in initView and used for the friendship lookup and the
     * add-friend call.
     */
    private long mFriendUserId;
    private long mFriendRoleId;
    private long myRoleId;

    /**
     * Last payload handed to refreshView; null until then, and the season methods return early or
     * get a null list while it is null.
     */
    private GetFriendInteractiveDataResponse mInteractiveData;
    /**
     * Season name of the entry most recently drawn by either updateSeasonView overload; the picker
     * falls back to it as its default when no season was chosen for the current mode.
     */
    private String mCurrentSeasonName;
    /**
     * Set from the intent first, replaced by the response's recentModeType when the intent had no
     * modeType extra, and forced to 0 for temporary friends.
     */
    private int modeType = 0; //0经典模式，1逃生模式
    /**
     * Both selections stay null until the user confirms a season in that mode; updateModeView
     * replays the one for the active mode through onSeasonChange.
     */
    private String mSelectedClassicSeasonName; //切换的经典模式赛季
    private String mSelectedSubwaySeasonName; //切换的逃生模式赛季

    /**
     * Colour the floating title bar takes once the page is scrolled; it stays white until
     * refreshView reads a non-empty intimacyInfo.bgColor.
     */
    private int mBgColor = 0xffffffff;

    private ExceptionLayout mExceptionLayout;
    /**
     * Loaded from a font asset in initView and passed to the number segments of the play-time
     * group.
     */
    private Typeface mNumberTypeface = null;
    private View mTitleView;
    private View linearLayoutBar;
    /**
     * Obtained with the activity as ViewModelProvider owner, so the instance is scoped to the host
     * activity rather than to this fragment.
     */
    FriendInteractiveDataViewModel mViewModel;

    /**
     * Only inflates the layout without attaching it; views are looked up later, in onViewCreated
     * through initView.
     */
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_friend_inter, container, false);
    }

    /**
     * initView must run before initData: it reads the friend ids that the request needs and binds
     * mShareBtn and mExceptionLayout, which the data observer touches. The page-view report goes
     * last so getExtMap sees myRoleId and modeType already set.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();

        DataReportManager.reportModuleLogData(
            106025,
            500001,
            5,
            6,
            27,
            getExtMap(true)
        );
    }

    /**
     * Kept empty; this fragment redraws through its data observer and the mode and season handlers
     * instead.
     */
    @Override public void updateView() {

    }

    /**
     * Requests the interaction data for the signed-in user and current role against the friend's
     * ids, and observes it for the view lifecycle. The error layout's refresh action calls this
     * again.
     */
    private void initData() {
        mViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(FriendInteractiveDataViewModel.class);
        mViewModel.getFriendInteractiveData(
            AccountMgr.getInstance().getMyselfUserId(),
            AccountMgr.getInstance().getCurrentRoleId(),
            mFriendUserId,
            mFriendRoleId
        ).observe(getViewLifecycleOwner(), new Observer<DataResource<GetFriendInteractiveDataResponse>>() {
            @Override public void onChanged(@Nullable DataResource<GetFriendInteractiveDataResponse> getFriendInteractiveDataResponseDataResource) {
                // Status 30000 is handled as success: sharing is enabled, the result layout is
                // shown and refreshView receives the payload. Any other status hides the share
                // button and shows the returned message as a network error.
                if (getFriendInteractiveDataResponseDataResource.status == 30000) {
                    mShareBtn.setVisibility(View.VISIBLE);
                    mExceptionLayout.showResult();
                    refreshView(getFriendInteractiveDataResponseDataResource.data);
                } else {
                    mShareBtn.setVisibility(View.GONE);
                    mExceptionLayout.setCustomNetErr(getFriendInteractiveDataResponseDataResource.message, "");
                    mExceptionLayout.showNetError();
                }
            }
        });
    }

    /**
     * Returns the season list of the current mode, or null before any data arrived. The wildcard
     * type lets callers test only for null or size; typed access to entries goes through
     * mInteractiveData directly.
     */
    private ArrayList<?> getCurrentInteractiveData() {
        if (modeType == 0) {
            return mInteractiveData != null ? mInteractiveData.interactiveData : null;
        } else {
            return mInteractiveData != null ? mInteractiveData.interactiveEscapeData : null;
        }
    }

    /**
     * Reads the launch parameters, binds every view once and wires the listeners; it ends by
     * styling the mode tabs for the starting modeType.
     */
    private void initView() {
        mFriendUserId = getActivity().getIntent().getLongExtra("userId", -1);
        mFriendRoleId = getActivity().getIntent().getLongExtra("roleId", -1);
        // A missing extra gives 0 here, but refreshView checks hasExtra separately to decide
        // whether the server's recentModeType should win.
        modeType = getActivity().getIntent().getIntExtra("modeType", 0);
        myRoleId = AccountMgr.getInstance().getCurrentRoleId();

        modeNormal = findViewById(R.id.mode_normal);
        modeSubway = findViewById(R.id.mode_subway);
        teamWin = findViewById(R.id.team_win);
        teamWinGoat = findViewById(R.id.team_win_goat);
        modeDesc = findViewById(R.id.mode_desc);
        mRootView = findViewById(R.id.root);
        mScrollView = findViewById(R.id.root_scrollview);
        textCount = findViewById(R.id.text_count);
        layoutWin = findViewById(R.id.layout_win);
        // Scroll offsets below 20 keep the floating title bar transparent; past that it takes
        // mBgColor so it matches the page background while content scrolls under it.
        mScrollView.setOnScrollChanged(new ScrollViewEx.OnScrollListener() {
            @Override public void onScroll(int l, int t, int oldl, int oldt) {
                TLog.d("voken", "t = " + t + " oldt  =" + oldt);
                if (t < 20) {
                    mTitleView.setBackgroundResource(R.color.Transparent);
                } else {
                    mTitleView.setBackgroundColor(mBgColor);
                }
            }
        });

        linearLayoutBar = findViewById(R.id.linearLayout_bar);
        mContentView = findViewById(R.id.layout_content);
        layoutSave = findViewById(R.id.layout_save);
        typeLayout = findViewById(R.id.type_layout);
        mSeasonLayout = findViewById(R.id.season_chosen_layout);
        mSeasonName = findViewById(R.id.season_name);
        mSeasonTip = findViewById(R.id.season_tip);
        // Opens the season picker and reports the click; refreshView may later replace this
        // listener with one that only opens the picker.
        mSeasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showSeasonPickerView();
                DataReportManager.reportModuleLogData(
                    106025,
                    200148,
                    2,
                    6,
                    33,
                    null
                );
            }
        });

        mBeginFriendTime = findViewById(R.id.begin_time);
        mHeartLineImage = findViewById(R.id.heart_line);
        mRelationshipTypeIcon = findViewById(R.id.type_icon);
        mRelationshipName = findViewById(R.id.type_name);
        mRelationshipNumLayout = findViewById(R.id.layout_num);
        mRelationshipNum = findViewById(R.id.relationship_num);

        mLeftIconLayout = findViewById(R.id.left_layout_icon);
        mLeftAvatar = findViewById(R.id.left_layout_avatar);
        mLeftNickLayout = findViewById(R.id.left_layout_nick);
        mLeftNickName = findViewById(R.id.left_nickname);
        mLeftGameNickName = findViewById(R.id.left_game_nickname);

        mRightIconLayout = findViewById(R.id.right_layout_icon);
        mRightAvatar = findViewById(R.id.right_layout_avatar);
        // Only the right avatar gets an explicit 48 dp header size here.
        mRightAvatar.setHeaderViewSize(DeviceUtils.dp2px(mContext, 48), DeviceUtils.dp2px(mContext, 48));
        mRightNickName = findViewById(R.id.right_nickname);
        mRightGameNickName = findViewById(R.id.right_game_nickname);
        mRelationshipTitle = findViewById(R.id.relationship_title);
        mRelationshipDesc = findViewById(R.id.relationship_desc);

        mTeamTimes = findViewById(R.id.team_times);
        mWinTimes = findViewById(R.id.win_times);
        mLevelUpTimes = findViewById(R.id.level_times);
        mPlayTime = findViewById(R.id.play_time);

        mLastestTeamLayout = findViewById(R.id.lastest_team);
        mLastestTeamTime = findViewById(R.id.lastest_team_time);
        mLastestWinLayout = findViewById(R.id.lastest_win);
        mLastestWinTime = findViewById(R.id.lastest_win_time);
        mLastestDesView = findViewById(R.id.lastest_desc);

        mMapBg = findViewById(R.id.map_bg);
        mGameModeName = findViewById(R.id.mode_name);

        mHelpedTimes = findViewById(R.id.helped_times);
        mHelpTimes = findViewById(R.id.help_times);
        mFiredTimes = findViewById(R.id.fired_times);
        mFireTimes = findViewById(R.id.fire_times);
        mSavedTimes = findViewById(R.id.saved_times);
        mSaveTimes = findViewById(R.id.save_times);
        mTeamKillTimes = findViewById(R.id.teamkill_times);

        mTempFriendContainer = findViewById(R.id.temp_friend_container);
        mAddGameFriendView = findViewById(R.id.add_friend_btn);

        // The placeholder view is given the floating bar's declared height so the two take the
        // same vertical space.
        mTitleView = findViewById(R.id.bar_container_float);
        View barHolderView = findViewById(R.id.bar_place_holder);
        ViewGroup.LayoutParams lp = barHolderView.getLayoutParams();
        lp.height = mTitleView.getLayoutParams().height;
        barHolderView.setLayoutParams(lp);

        // The bar row is pushed down by the status bar height through its top margin, and the
        // content view is asked to lay out again.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        ViewGroup.MarginLayoutParams linearLP = (ViewGroup.MarginLayoutParams) linearLayoutBar.getLayoutParams();
        linearLP.topMargin = statusBarHeight;
        linearLayoutBar.setLayoutParams(linearLP);
        mContentView.requestLayout();
        dataDesc = findViewById(R.id.data_desc);

        mBackBtn = findViewById(R.id.back_btn);
        mTitle = findViewById(R.id.fragment_title);
        mShareBtn = findViewById(R.id.share_btn);
        // Does nothing when the host is MainActivity; any other activity host is finished.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Context activity = getContext();
                if (activity instanceof Activity) {
                    Activity a = (Activity) activity;
                    if (a instanceof MainActivity) {
                        return;
                    }
                    a.finish();
                }
            }
        });
        // The back and share buttons are hidden before the capture, which runs in a later UI task
        // (delay argument 50) after the visibility change, so the buttons stay out of the bitmap.
        // mContentView is merged with mTitleView into one Bitmap for the image share dialog, and
        // the buttons reappear once the dialog call returns. The final callback asks for storage
        // permission of the share-image type.
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mBackBtn.setVisibility(View.GONE);
                mShareBtn.setVisibility(View.GONE);
                ThreadPool.runUITask(new Runnable() {
                    @Override public void run() {
                        ArrayList<View> views = new ArrayList<>();
                        views.add(mContentView);
                        Bitmap bitmap = BitmapUtils.mergeViewsToBitmap(getActivity(), null, views, mTitleView, true);
                        ShareConfig config = new ShareConfig();
                        config.reportType = 8;
                        config.reportArg = "互动档案详情";
                        ImageShareDialog2.showDialog(getActivity(),
                            bitmap,
                            config,
                            ShareUtil.ShareAction.SHARE_ACTION_FRIEND_INTER,
                            "互动档案详情",
                            () -> requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));
                        mBackBtn.setVisibility(View.VISIBLE);
                        mShareBtn.setVisibility(View.VISIBLE);
                    }
                }, 50L);

            }
        });

        mExceptionLayout = findViewById(R.id.empty_view);
        // Retry from the error layout simply reissues the request.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override public void refresh() {
                initData();
            }
        });
        // The loading state stays until the observer shows either results or an error.
        mExceptionLayout.showLoading();
        mNumberTypeface = Typeface.createFromAsset(getContext().getAssets(), "AgencyFB-Bold_pg.ttf");

        // Acts only when the tab actually changes mode, so tapping the active tab neither redraws
        // nor reports.
        modeNormal.setOnClickListener(view -> {
            if (modeType != 0) {
                modeType = 0;
                updateModeView();
                DataReportManager.reportModuleLogData(
                    106025,
                    200149,
                    2,
                    6,
                    33,
                    null
                );
            }

        });
        modeSubway.setOnClickListener(view -> {
            if (modeType != 1) {
                modeType = 1;
                updateModeView();
                DataReportManager.reportModuleLogData(
                    106025,
                    200150,
                    2,
                    6,
                    33,
                    null
                );
            }

        });
        // On this first call mInteractiveData is still null and no season is remembered, so it
        // only styles the tabs; drawing waits for refreshView.
        updateModeView();
    }

    /**
     * Builds report extras. ext6 always holds the friend user id. With the flag set, ext1 comes
     * from the stored friendship for myRoleId and the friend role: f_type 18 gives "2", f_type 0
     * gives "1", and any other type or no record leaves ext1 out; ext2 is "1" for classic and "2"
     * for escape. Example: classic mode with f_type 0 yields ext6, ext1 "1" and ext2 "1".
     */
    private Map<String, String> getExtMap(boolean isReportExta) {
        Map<String, String> extMap = new HashMap<>();
        extMap.put("ext6", String.valueOf(mFriendUserId));
        if (isReportExta) {
            RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(myRoleId, mFriendRoleId);
            if (roleFriendShip != null) {
                if (roleFriendShip.f_type == 18) {
                    extMap.put("ext1", "2");
                } else if (roleFriendShip.f_type == 0) {
                    extMap.put("ext1", "1");
                }
            }

            if (modeType == 0) {
                extMap.put("ext2", "1");//经典
            } else {
                extMap.put("ext2", "2");//逃生
            }

        }
        return extMap;
    }

    /**
     * Returns null when there is no data or the current mode has no seasons, so
     * showSeasonPickerView can bail out. The adapter reads modeType and mInteractiveData each time
     * it is queried, not when it is built.
     */
    private WheelDataPickerView makeSeasonPickerView() {
        ArrayList<?> currentInteractiveData = getCurrentInteractiveData();
        if (mInteractiveData == null || currentInteractiveData == null || currentInteractiveData.size() == 0) {
            return null;
        }

        WheelDataPickerView wheelPickerView = new WheelDataPickerView(getContext());
        wheelPickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            // The default row is the season remembered for this mode, else mCurrentSeasonName,
            // found by a linear name search; an empty name or no match gives row 0. Example: list
            // S3, S2, S1 with S2 remembered returns 1.
            @Override
            public int getDefaultPos(int columnId, String columnName) {
                String seasonName;
                if (modeType == 0) {
                    seasonName = mSelectedClassicSeasonName != null ? mSelectedClassicSeasonName : mCurrentSeasonName;
                } else {
                    seasonName = mSelectedSubwaySeasonName != null ? mSelectedSubwaySeasonName : mCurrentSeasonName;
                }
                if (TextUtils.isEmpty(seasonName)) {
                    return 0;
                }
                int pos = 0;
                if (modeType == 0) {
                    for (int i = 0; i < mInteractiveData.interactiveData.size(); ++i) {
                        if (seasonName.equals(mInteractiveData.interactiveData.get(i).seasonName)) {
                            pos = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < mInteractiveData.interactiveEscapeData.size(); ++i) {
                        if (seasonName.equals(mInteractiveData.interactiveEscapeData.get(i).seasonName)) {
                            pos = i;
                            break;
                        }
                    }
                }
                if (pos < 0) {
                    pos = 0;
                }
                return pos;
            }

            // Rows are season names in response order, the same order getDefaultPos searches, so
            // its index points at the matching row.
            @Override
            public ArrayList<String> getFirstColumnData(int level) {
                ArrayList<String> seasonList = new ArrayList<>();

                if (modeType == 0) {
                    for (GetFriendInteractiveDataResponse.InteractiveData interactiveData : mInteractiveData.interactiveData) {
                        seasonList.add(interactiveData.seasonName);
                    }
                } else {
                    for (GetFriendInteractiveDataResponse.InteractiveEscapeData interactiveData : mInteractiveData.interactiveEscapeData) {
                        seasonList.add(interactiveData.seasonName);
                    }
                }

                return seasonList;
            }
        });

        wheelPickerView.setCenterTitle("赛季");
        wheelPickerView.setLeftTopText(getContext().getString(R.string.cancel));
        wheelPickerView.setRightTopText(getContext().getString(R.string.ok));

        return wheelPickerView;
    }

    /**
     * Sets the season selector's start margin to the given dp value; refreshView passes 16 for
     * temporary friends and 9 otherwise. Does nothing once the fragment has no context.
     */
    private void setSeasonLayoutMargin(int vertical) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mSeasonLayout.getLayoutParams();
        lp.setMarginStart(DeviceUtils.dp2px(context, vertical));
        mSeasonLayout.setLayoutParams(lp);
    }

    /**
     * Shows the picker in a bottom dialog. Cancel only dismisses; confirm applies the first
     * column's result, which is the chosen season name, before dismissing.
     */
    private void showSeasonPickerView() {
        if (mInteractiveData == null) {
            return;
        }
        WheelDataPickerView wheelPickerView = makeSeasonPickerView();
        if (wheelPickerView == null) {
            return;
        }
        BottomDialog dialog = DialogUtil.showBottomPopupWindow(getContext(), wheelPickerView);
        wheelPickerView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dissmissDialog(true);
            }
        });
        wheelPickerView.setRightTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] results = wheelPickerView.getResultArray();
                onSeasonChange(results[0]);
                dialog.dissmissDialog(true);
            }
        });
    }

    /**
     * The choice is stored for the current mode before any data check, so it is remembered even
     * when no list is present. Classic entries match by season name; escape entries match either
     * the seasonId written as a string or the name, so an escape entry with seasonId 12 is found
     * by "12". If nothing matches, the views keep what they show.
     */
    public void onSeasonChange(String seasonName) {
        if (modeType == 0) {
            mSelectedClassicSeasonName = seasonName;
        } else {
            mSelectedSubwaySeasonName = seasonName;
        }
        ArrayList<?> currentInteractiveData = getCurrentInteractiveData();
        if (currentInteractiveData == null || currentInteractiveData.size() == 0) {
            return;
        }

        Object clickedSeason = null;
        if (modeType == 0) {
            for (GetFriendInteractiveDataResponse.InteractiveData interactiveData : mInteractiveData.interactiveData) {
                if (interactiveData.seasonName.equals(seasonName)) {
                    clickedSeason = interactiveData;
                    break;
                }
            }
        } else {
            for (GetFriendInteractiveDataResponse.InteractiveEscapeData interactiveData : mInteractiveData.interactiveEscapeData) {
                if (String.valueOf(interactiveData.seasonId).equals(seasonName) || interactiveData.seasonName.equals(seasonName)) {
                    clickedSeason = interactiveData;
                    break;
                }
            }
        }

        if (clickedSeason == null) {
            return;
        }

        // The matched entry is cast back to its concrete type to reach the right updateSeasonView
        // overload.
        if (modeType == 0) {
            updateSeasonView((GetFriendInteractiveDataResponse.InteractiveData) clickedSeason);
        } else {
            updateSeasonView((GetFriendInteractiveDataResponse.InteractiveEscapeData) clickedSeason);
        }
    }

    /**
     * A null payload shows the network error and leaves earlier data untouched; otherwise the
     * payload becomes mInteractiveData before anything reads it.
     */
    private void refreshView(GetFriendInteractiveDataResponse data) {
        if (data == null) {
            mExceptionLayout.showNetError();
            return;
        }
        mInteractiveData = data;
        // Only when the intent carried no modeType does the server's recent mode take over;
        // updateModeView here runs with mInteractiveData already set, so it can draw immediately.
        if (!getActivity().getIntent().hasExtra("modeType")) {
            modeType = data.recentModeType;
            updateModeView();
        }
        mBeginFriendTime.setText(data.becomeFriendTime);
        // A non-empty classic list reveals the season selector with its first name and installs a
        // listener without the report call.
        if (data.interactiveData != null && data.interactiveData.size() > 0) {
            mSeasonLayout.setVisibility(View.VISIBLE);
            mSeasonName.setText(data.interactiveData.get(0).seasonName);
            mSeasonLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    showSeasonPickerView();
                }
            });
        }

        // friendUserInfo fills the left column and userInfo the right. Without an avatar frame the
        // avatar border takes the relationship text colour from getBorderColor; with a frame the
        // border is transparent and the frame view is sized to 72 dp.
        if (data.friendUserInfo != null) {
            mLeftNickName.setText(data.friendUserInfo.nickname);
            mLeftGameNickName.setText(data.friendUserInfo.roleName + " " + data.friendUserInfo.roleDesc);
            mLeftAvatar.updateView(getContext(), createCommonHeaderItem(data.friendUserInfo));
            if (TextUtils.isEmpty(data.friendUserInfo.avatarFrame)) {
                mLeftAvatar.setBorderColor(getBorderColor());
            } else {
                mLeftAvatar.setBorderColor("#00000000");
                mLeftAvatar.setHeadFrameViewSize(DeviceUtils.dp2px(getContext(), 72), DeviceUtils.dp2px(getContext(), 72));
            }
            updateHeadIconPos(true);
        }

        if (data.userInfo != null) {
            mRightNickName.setText(data.userInfo.nickname);
            mRightGameNickName.setText(data.userInfo.roleName + " " + data.userInfo.roleDesc);
            mRightAvatar.updateView(getContext(), createCommonHeaderItem(data.userInfo));
            if (TextUtils.isEmpty(data.userInfo.avatarFrame)) {
                mRightAvatar.setBorderColor(getBorderColor());
            } else {
                mRightAvatar.setBorderColor("#00000000");
                mRightAvatar.setHeadFrameViewSize(DeviceUtils.dp2px(getContext(), 72), DeviceUtils.dp2px(getContext(), 72));
            }
            updateHeadIconPos(false);
        }

        // bgColor must be a string Color.parseColor accepts, such as "#RRGGBB". It colours the
        // content, the root and the watermark overlay tint, and becomes the title bar colour used
        // after scrolling; an empty value resets that colour to white.
        if (data.intimacyInfo != null) {
            if (!TextUtils.isEmpty(data.intimacyInfo.bgColor)) {
                mBgColor = Color.parseColor(data.intimacyInfo.bgColor);

                mContentView.setBackgroundColor(Color.parseColor(data.intimacyInfo.bgColor));
                mRootView.setBackgroundColor(Color.parseColor(data.intimacyInfo.bgColor));
                ((ImageView) findViewById(R.id.waterprint)).getBackground().setColorFilter(mBgColor, PorterDuff.Mode.OVERLAY);
            } else {
                mBgColor = Color.WHITE;
            }

            // Hardware bitmaps are turned off so the loaded image can still be drawn when the
            // views are rendered into a Bitmap for sharing.
            if (!TextUtils.isEmpty(data.intimacyInfo.heartlineIcon)) {
                GlideUtil.with(getContext()).load(data.intimacyInfo.heartlineIcon).apply(new RequestOptions().disallowHardwareConfig()).into(mHeartLineImage);
            }

            if (!TextUtils.isEmpty(data.intimacyInfo.icon)) {
                GlideUtil.with(getContext()).load(data.intimacyInfo.icon).apply(new RequestOptions().disallowHardwareConfig()).into(mRelationshipTypeIcon);
            }

            //如果关系名字不为空，显示关系名字和数值
            if (!TextUtils.isEmpty(data.intimacyInfo.relationDesc)) {
                mRelationshipName.setText(data.intimacyInfo.relationDesc);
                if (!TextUtils.isEmpty(data.intimacyInfo.textColor)) {
                    mRelationshipName.setTextColor(Color.parseColor(data.intimacyInfo.textColor));
                }
                mRelationshipNumLayout.setVisibility(View.VISIBLE);
                mRelationshipNum.setText(String.valueOf(data.intimacyInfo.intimacy));
            }
            // 否则只显示数值
            else {
                // Without a relation name the intimacy number takes the name slot in a fixed red
                // and the number layout is hidden.
                mRelationshipName.setText(String.valueOf(data.intimacyInfo.intimacy));
                mRelationshipName.setTextColor(Color.parseColor("#E55353"));
                mRelationshipNumLayout.setVisibility(View.GONE);
            }
        }

        // Draws the first season of the current mode. When that mode has no seasons the selector
        // is hidden, overriding the visibility set above for the classic list.
        ArrayList<?> currentInteractiveData = getCurrentInteractiveData();
        if (currentInteractiveData != null && currentInteractiveData.size() > 0) {
            if (modeType == 0 && data.interactiveData != null && data.interactiveData.size() > 0) {
                mSeasonLayout.setVisibility(View.VISIBLE);
                mSeasonName.setText(data.interactiveData.get(0).seasonName);
                updateSeasonView(data.interactiveData.get(0));
            } else if (modeType == 1 && data.interactiveEscapeData != null && data.interactiveEscapeData.size() > 0) {
                mSeasonLayout.setVisibility(View.VISIBLE);
                mSeasonName.setText(data.interactiveEscapeData.get(0).seasonName);
                updateSeasonView(data.interactiveEscapeData.get(0));
            }
        } else {
            mSeasonLayout.setVisibility(View.GONE);
        }

        // A temporary friend is limited to classic mode: the mode tabs are hidden and the
        // add-friend container is shown. The add button passes userInfo's role name, or an empty
        // string without userInfo, to ChatUtil.addGameFriend and reports without the ext1 and ext2
        // extras. updateModeView then redraws classic, replaying any remembered classic season.
        if (data.isTempFriend == 1) {
            //只有经典模式
            modeType = 0;
            typeLayout.setVisibility(View.GONE);
            setSeasonLayoutMargin(16);
            mTempFriendContainer.setVisibility(View.VISIBLE);
            mAddGameFriendView.setOnClickListener(v -> {
                String friendName = mInteractiveData.userInfo != null ? mInteractiveData.userInfo.roleName : "";
                ChatUtil.addGameFriend(null, myRoleId, mFriendUserId, mFriendRoleId, friendName);
                //上报
                DataReportManager.reportModuleLogData(
                    106025,
                    200541,
                    2,
                    6,
                    23,
                    getExtMap(false)
                );
            });
            updateModeView();
        } else {
            // For regular friends the add button's listener is cleared as the container is hidden.
            mTempFriendContainer.setVisibility(View.GONE);
            mAddGameFriendView.setOnClickListener(null);
            setSeasonLayoutMargin(9);
        }
    }

    /**
     * Copies the display fields of a response user into a header item for MineAvatarView; isValid
     * is set to 1 for every item built here.
     */
    private CommonHeaderItem createCommonHeaderItem(GetFriendInteractiveDataResponse.UserInfo userInfo) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = userInfo.userId;
        item.avatar = userInfo.avatar;
        item.avatarFrame = userInfo.avatarFrame;
        item.certDesc = userInfo.certDesc;
        item.certStyle = userInfo.certStyle;
        item.sex = userInfo.sex;
        item.hideSex = userInfo.hideSex;
        item.nickName = userInfo.nickname;
        item.roleName = userInfo.roleName;
        item.roleDesc = userInfo.roleDesc;
        item.isValid = 1;
        return item;
    }

    /**
     * Both sides use the same margin, half the screen width minus 126 dp, on the left or right
     * edge. Example: a 1080 px wide screen at density 3 gives 540 - 378 = 162 px.
     */
    private void updateHeadIconPos(boolean left) {
        if (left) {
            int marginLeft = DeviceUtils.getScreenWidth(getContext()) / 2 - DeviceUtils.dp2px(getContext(), 126);
            ((ConstraintLayout.LayoutParams) mLeftIconLayout.getLayoutParams()).leftMargin = marginLeft;
        } else {
            int marginRight = DeviceUtils.getScreenWidth(getContext()) / 2 - DeviceUtils.dp2px(getContext(), 126);
            ((ConstraintLayout.LayoutParams) mRightIconLayout.getLayoutParams()).rightMargin = marginRight;
        }
    }

    /**
     * Styles the active tab and redraws its data: a remembered season for the mode goes through
     * onSeasonChange, otherwise the first season is shown. Example: pick S2 in classic, switch to
     * escape, switch back, and S2 is drawn again.
     */
    private void updateModeView() {
        if (modeType == 0) {
            TagTextUtil.setTagTextStyle(modeNormal, true);
            TagTextUtil.setTagTextStyle(modeSubway, false);
            if (mSelectedClassicSeasonName != null && !TextUtils.isEmpty(mSelectedClassicSeasonName)) {
                onSeasonChange(mSelectedClassicSeasonName);
            } else {
                updateDisplayData();
            }
        } else {
            TagTextUtil.setTagTextStyle(modeNormal, false);
            TagTextUtil.setTagTextStyle(modeSubway, true);
            if (mSelectedSubwaySeasonName != null && !TextUtils.isEmpty(mSelectedSubwaySeasonName)) {
                onSeasonChange(mSelectedSubwaySeasonName);
            } else {
                updateDisplayData();
            }
        }
    }

    /**
     * Draws the first entry of the current mode's list; does nothing before data arrives or when
     * that list is empty.
     */
    private void updateDisplayData() {
        if (mInteractiveData == null) {
            return;
        }
        ArrayList<?> currentInteractiveData = getCurrentInteractiveData();
        if (currentInteractiveData != null && currentInteractiveData.size() > 0) {
            if (modeType == 0 && mInteractiveData.interactiveData != null && mInteractiveData.interactiveData.size() > 0) {
                updateSeasonView(mInteractiveData.interactiveData.get(0));
            } else if (modeType == 1 && mInteractiveData.interactiveEscapeData != null && mInteractiveData.interactiveEscapeData.size() > 0) {
                updateSeasonView(mInteractiveData.interactiveEscapeData.get(0));
            }
        }
    }

    /**
     * Both overloads write to the same TextViews, so this one first restores the classic labels
     * and units that the escape overload replaces. It also re-shows layoutWin and layoutSave.
     */
    private void updateSeasonView(GetFriendInteractiveDataResponse.InteractiveData interactiveData) {
        if (interactiveData == null) {
            mExceptionLayout.showNetError();
            return;
        }
        dataDesc.setText(R.string.interactive_data_desc);
        textCount.setText("分");
        teamWin.setText("组队获胜");
        teamWinGoat.setText("组队上分");
        modeDesc.setText("最近一起组队的模式");
        mCurrentSeasonName = interactiveData.seasonName;
        // Names starting with "SS" go into mSeasonName with a fixed suffix in the tip; any other
        // name is shown whole in the tip and mSeasonName is hidden.
        if (mCurrentSeasonName.startsWith("SS")) {
            mSeasonTip.setVisibility(View.VISIBLE);
            mSeasonName.setVisibility(View.VISIBLE);
            mSeasonName.setText(mCurrentSeasonName);
            mSeasonTip.setText("赛季");
        } else {
            mSeasonTip.setVisibility(View.VISIBLE);
            mSeasonTip.setText(mCurrentSeasonName);
            mSeasonName.setVisibility(View.GONE);
        }
        // Title and slogan are replaced only when non-empty, so an empty value keeps the text from
        // the previous season.
        if (!TextUtils.isEmpty(interactiveData.title)) {
            mRelationshipTitle.setText(interactiveData.title);
        }
        if (!TextUtils.isEmpty(interactiveData.slogan)) {
            mRelationshipDesc.setText(interactiveData.slogan);
        }

        mTeamTimes.setText(getTimes(interactiveData.teamUpTimes));
        layoutWin.setVisibility(View.VISIBLE);
        mWinTimes.setText(getTimes(interactiveData.winTimes));
        mLevelUpTimes.setText(getTimes(interactiveData.getRating));

        // The play-time group has four segments: number, unit, number, unit; the number segments
        // use the bold number typeface.
        List<MixedFontTextViewGroup.StyleData> dataList = new ArrayList<>();
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.A20, mNumberTypeface, R.color.Black_A85, 0, 0x50));
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.T12M, R.color.Black_A85, 0, 0x50));
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.A20, mNumberTypeface, R.color.Black_A85, 0, 0x50));
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.T12M, R.color.Black_A85, 0, 0x50));
        mPlayTime.setStyleData(dataList);
        // Minutes are split into hours and minutes. Example: 135 gives "2" 时 "15" 分; 45 gives "45"
        // 分; 600000 minutes or more (10000 hours) gives "9999+" 时. The last two branches write
        // only the first two segments.
        int totalMins = interactiveData.gamePlayTime;
        int hours = totalMins / 60;
        int mins = totalMins % 60;
        if (hours > 0) {
            if (hours >= 10000) {
                mPlayTime.setTextAt(0, "9999+");
                mPlayTime.setTextAt(1, "时");
            } else {
                mPlayTime.setTextAt(0, String.valueOf(hours));
                mPlayTime.setTextAt(1, "时");
                mPlayTime.setTextAt(2, String.valueOf(mins));
                mPlayTime.setTextAt(3, "分");
            }
        } else {
            mPlayTime.setTextAt(0, String.valueOf(totalMins));
            mPlayTime.setTextAt(1, "分");
        }

        // With neither recent-activity text the rows are hidden and a description shows in their
        // place; otherwise each row is visible only when its own text is non-empty.
        if (TextUtils.isEmpty(interactiveData.extendText1) && TextUtils.isEmpty(interactiveData.extendText2)) {
            mLastestTeamLayout.setVisibility(View.GONE);
            mLastestWinLayout.setVisibility(View.GONE);
            mLastestDesView.setVisibility(View.VISIBLE);
        } else {
            mLastestTeamTime.setText(interactiveData.extendText1);
            mLastestWinTime.setText(interactiveData.extendText2);
            mLastestTeamLayout.setVisibility(TextUtils.isEmpty(interactiveData.extendText1) ? View.GONE : View.VISIBLE);
            mLastestWinLayout.setVisibility(TextUtils.isEmpty(interactiveData.extendText2) ? View.GONE : View.VISIBLE);
            mLastestDesView.setVisibility(View.GONE);
        }

        // The mode background is centre-cropped with 2 dp rounded corners and, as elsewhere,
        // without hardware bitmaps.
        if (!TextUtils.isEmpty(interactiveData.modeBg)) {
            int roundPx = DeviceUtils.dp2px(getContext(), 2);
            GlideUtil.with(getContext()).load(interactiveData.modeBg).apply(new RequestOptions().disallowHardwareConfig().
                    transform(new CenterCrop(), new RoundedCorners(roundPx)))
                    .into(mMapBg);
        }
        // Values 1 to 4 map to fixed mode names; any other value leaves the previous name on
        // screen.
        if (interactiveData.mostGameMode == 1) {
            mGameModeName.setText("经典模式");
        } else if (interactiveData.mostGameMode == 2) {
            mGameModeName.setText("创意工坊");
        } else if (interactiveData.mostGameMode == 3) {
            mGameModeName.setText("娱乐模式");
        } else if (interactiveData.mostGameMode == 4) {
            mGameModeName.setText("团竞模式");
        }
        layoutSave.setVisibility(View.VISIBLE);

        // Each counter passes through getTimes, so values are capped at 9999+ or -9999+.
        mHelpedTimes.setText(getTimes(interactiveData.rescueMeTimes));
        mHelpTimes.setText(getTimes(interactiveData.rescueTimes));
        mFiredTimes.setText(getTimes(interactiveData.revengeMeTimes));
        mFireTimes.setText(getTimes(interactiveData.revengeHeTimes));
        mSavedTimes.setText(getTimes(interactiveData.revivalMeTimes));
        mSaveTimes.setText(getTimes(interactiveData.revivalHeTimes));
        mTeamKillTimes.setText(getTimes(interactiveData.collDestroy));
    }

    /**
     * Escape-mode version of the season view: it relabels the shared views for escape wording and
     * hides layoutSave, so the revival counts are not shown. textCount is set by formatScore,
     * which formats the income sum.
     */
    private void updateSeasonView(GetFriendInteractiveDataResponse.InteractiveEscapeData interactiveData) {
        if (interactiveData == null) {
            mExceptionLayout.showNetError();
            return;
        }
        dataDesc.setText(R.string.interactive_escape_data_desc);
        teamWin.setText("成功撤离");
        teamWinGoat.setText("组队收益");
        modeDesc.setText("最近一起组队的地图");

        mWinTimes.setText(getTimes(interactiveData.winTimes));

        mCurrentSeasonName = interactiveData.seasonName;
        // Names starting with "CH" go into mSeasonName with an empty tip; any other name is shown
        // whole in the tip.
        if (mCurrentSeasonName.startsWith("CH")) {
            mSeasonTip.setVisibility(View.VISIBLE);
            mSeasonName.setVisibility(View.VISIBLE);
            mSeasonName.setText(mCurrentSeasonName);
            mSeasonTip.setText("");
        } else {
            mSeasonTip.setVisibility(View.VISIBLE);
            mSeasonTip.setText(mCurrentSeasonName);
            mSeasonName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(interactiveData.title)) {
            mRelationshipTitle.setText(interactiveData.title);
        }
        if (!TextUtils.isEmpty(interactiveData.slogan)) {
            mRelationshipDesc.setText(interactiveData.slogan);
        }

        mTeamTimes.setText(getTimes(interactiveData.teamUpTimes));
        mLevelUpTimes.setText(formatScore(interactiveData.incomeSum));

        List<MixedFontTextViewGroup.StyleData> dataList = new ArrayList<>();
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.A20, mNumberTypeface, R.color.Black_A85, 0, 0x50));
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.T12M, R.color.Black_A85, 0, 0x50));
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.A20, mNumberTypeface, R.color.Black_A85, 0, 0x50));
        dataList.add(new MixedFontTextViewGroup.StyleData(R.style.T12M, R.color.Black_A85, 0, 0x50));
        mPlayTime.setStyleData(dataList);
        int totalMins = interactiveData.gamePlayTime;
        int hours = totalMins / 60;
        int mins = totalMins % 60;
        if (hours > 0) {
            if (hours >= 10000) {
                mPlayTime.setTextAt(0, "9999+");
                mPlayTime.setTextAt(1, "时");
            } else {
                mPlayTime.setTextAt(0, String.valueOf(hours));
                mPlayTime.setTextAt(1, "时");
                mPlayTime.setTextAt(2, String.valueOf(mins));
                mPlayTime.setTextAt(3, "分");
            }
        } else {
            mPlayTime.setTextAt(0, String.valueOf(totalMins));
            mPlayTime.setTextAt(1, "分");
        }

        if (TextUtils.isEmpty(interactiveData.extendText1) && TextUtils.isEmpty(interactiveData.extendText2)) {
            mLastestTeamLayout.setVisibility(View.GONE);
            mLastestWinLayout.setVisibility(View.GONE);
            mLastestDesView.setVisibility(View.VISIBLE);
        } else {
            mLastestTeamTime.setText(interactiveData.extendText1);
            mLastestWinTime.setText(interactiveData.extendText2);
            // A win count of zero replaces the second row's text with an encouragement line;
            // unlike the classic version both rows are shown once either text exists.
            if (interactiveData.winTimes == 0) {
                mLastestWinTime.setText("暂无获胜记录，一起努力吧");
            }
            mLastestTeamLayout.setVisibility(View.VISIBLE);
            mLastestWinLayout.setVisibility(View.VISIBLE);
            mLastestDesView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(interactiveData.lastGameMapUrl)) {
            int roundPx = DeviceUtils.dp2px(getContext(), 2);
            GlideUtil.with(getContext()).load(interactiveData.lastGameMapUrl).apply(new RequestOptions().disallowHardwareConfig().
                    transform(new CenterCrop(), new RoundedCorners(roundPx)))
                    .into(mMapBg);
        }

        // The map name takes the slot the classic view uses for the most played mode.
        mGameModeName.setText(interactiveData.lastGameMapName);

        mHelpedTimes.setText(getTimes(interactiveData.rescueMeTimes));
        mHelpTimes.setText(getTimes(interactiveData.rescueTimes));
        mFiredTimes.setText(getTimes(interactiveData.revengeMeTimes));
        mFireTimes.setText(getTimes(interactiveData.revengeHeTimes));
        layoutSave.setVisibility(View.GONE);
        mTeamKillTimes.setText(getTimes(interactiveData.collDestroy));
    }

    /**
     * Avatar border colour: the intimacy text colour when the response has intimacy info, else the
     * fixed red "#E55353".
     */
    private String getBorderColor() {
        if (mInteractiveData != null && mInteractiveData.intimacyInfo != null) {
            return mInteractiveData.intimacyInfo.textColor;
        }
        return "#E55353";
    }

    /**
     * Caps counters for display. Example: 12000 gives "9999+", -10000 gives "-9999+", 42 gives
     * "42".
     */
    private String getTimes(int times) {
        if (times > 9999) {
            return "9999+";
        } else if (times < -9999) {
            return "-9999+";
        }
        return String.valueOf(times);
    }

    /**
     * Formats a signed score by magnitude and, as a side effect, sets the unit in textCount. Below
     * 1,000,000 the raw number is shown with no unit; below 100,000,000 it is divided by 10,000
     * with two decimals and unit 万; below 100,000,000,000 it is divided by 100,000,000 with unit
     * 亿; larger values become "9999+" 亿. Example: 2,345,678 gives "234.57" 万 and -150,000,000
     * gives "-1.50" 亿.
     */
    private String formatScore(long score) {
        boolean minus = false;
        if (score < 0) {
            minus = true;
        }
        score = Math.abs(score);
        String result;
        if (score < 1000 * 1000) {
            result = String.valueOf(score);
            textCount.setText("");
        } else if (score < 1000 * 1000 * 100) {
            //万
            result = String.format("%.2f", score / (double) (1000 * 10));
            textCount.setText("万");
        } else if (score < (long) 1000 * (long) 1000 * (long) 1000 * 100) {
            //亿
            result = String.format("%.2f", score / (double) (1000 * 100 * 1000));

            textCount.setText("亿");
        } else {
            //超过10000亿
            textCount.setText("亿");
            result = "9999+";
        }

        if (minus) {
            result = "-" + result;
        }
        return result;
    }

    /**
     * Leaving the page sets the status bar mode flag to true and resets this page's report state.
     */
    @Override public void onPause() {
        super.onPause();
        StatusBarUtil.setStatusBarMode(getActivity(), true);
        DataReportManager.resetReport(106025);
    }

    /**
     * Returning to the page sets the status bar mode flag back to false and starts this page's
     * report again.
     */
    @Override public void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarMode(getActivity(), false);
        DataReportManager.startReportModuleLogData(
            106025,
            100001,
            1,
            6,
            27,
            null
        );
    }
}
