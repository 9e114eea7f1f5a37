/*
 * Builds one user's profile tab: a header holding a role card with a season overview and a
 * key-layout/sensitivity sharing panel, above a paged feed of that user's moments. onCreateView
 * inflates the tab layout and, separately, the header layout; onActivityCreated then runs
 * initData, which reads friendUserId and roleId from the arguments and builds the ContextWrapper,
 * before initViews, which needs both. Feed and submit-page events arrive through the
 * EventDispatcher and update or reload the list. loadSensitivity fills the sharing panel from a
 * network reply, and loadRoleCard fills the overview from locally stored card JSON. The
 * dispatcher's registrations are dropped in onDestroyView.
 */
package com.tencent.g4p.minepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.util.DisplayUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.thread.MainThreadHandler;
import com.tencent.g4p.report.ActionReporter;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.minepage.adapter.MomentAdapter;
import com.tencent.g4p.sentivity.person.PersonSensitiveActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.SensitivityNetScene;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewInfo;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewView;
import com.tencent.gamehelper.personcenter.battle.pg.seasonoverview.SeasonOverviewHeadView;
import com.tencent.gamehelper.personcenter.battle.pg.seasonoverview.SeasonOverviewPagerAdapter;
import com.tencent.gamehelper.storage.RoleCardStorage;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerlistview.PageLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends BaseFragment implements View.OnClickListener, EventListener {
    /**
     * Header layout inflated on its own and handed to momentAdapter as the list header, so every
     * header child is looked up through this view rather than the fragment root.
     */
    private View roleCardView;
    private FlatRecyclerView recyclerView;
    private MomentAdapter momentAdapter;
    private ContextWrapper contextWrapper;

    protected EventDispatcher eventManager;

    private View battleRecordContainer;
    private View sensitivityView;

    /**
     * Whose profile is shown; 0 when the argument is absent, in which case the moment links open
     * nothing.
     */
    private long friendUserId = 0;
    /**
     * Role whose card is shown; 0 hides the battle record block.
     */
    private long roleId = 0;

    private SeasonOverviewHeadView seasonOverviewHead;
    private ParentViewPager viewPager;
    private SeasonOverviewPagerAdapter pagerAdapter;
    /**
     * Cleared by the first bindOverview, so only that bind moves the pager to the highest-mmr
     * mode; later binds keep the user's current page.
     */
    private boolean isFirstLoad = true;
    /**
     * Applied to the head view on every bindOverview, so it has to be set before the bind it
     * should affect.
     */
    private SeasonOverviewView overviewCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(AppResources.LayoutRes.layout_g4p_mine_user_tab, container, false);
        // With a null root the attach flag has no effect; the inflated header root is returned
        // unattached until the adapter adds it.
        roleCardView = inflater.inflate(AppResources.LayoutRes.layout_g4p_mine_rolecard_view, null, true);
        battleRecordContainer = roleCardView.findViewById(AppResources.IdRes.battle_record_container);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // eventManager is created in initData, so this relies on onActivityCreated having run
        // first.
        eventManager.unregisterAll();
    }

    private void initData() {
        eventManager = new EventDispatcher();
        eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);
        eventManager.register(EventId.ON_MOMENT_LIST_STATE,this);

        eventManager.register(EventId.ON_SUBMIT_PAGE_BACK,this);

        Bundle bundle = getArguments();
        // getArguments must return a bundle; keys that are missing fall back to 0.
        friendUserId = bundle.getLong("friendUserId", 0);
        roleId = bundle.getLong("roleId", 0);
        ContextWrapper context = new ContextWrapper();
        context.friendUserId = friendUserId;
        context.sceneGameId = 20004;
        context.gameId = 20004;
        context.sourceType = 1;
        // The signed-in user's id, compared with friendUserId elsewhere to tell the user's own
        // profile from someone else's.
        context.userId = AccountMgr.getInstance().getMyselfUserId();
        this.contextWrapper = context;
    }
    @Override
    public void eventProc(EventId id, Object param) {
        // Only the like, delete and submit-back events are handled; the other registered ids fall
        // through to default.
        switch(id) {
            case ON_STG_FEED_LIKE_MOD: {
                // Ignores events that arrive while the fragment is not attached to an activity.
                if (getActivity() != null) {
                    if (momentAdapter != null) {
                        momentAdapter.updateFeed((FeedItem) param, 2);
                    }
                }
                break;
            }
            case ON_STG_FEED_ITEM_DEL: {
                if (getActivity() != null) {
                    if (momentAdapter != null) {
                        // The payload must be a Long feed id; any other type throws a
                        // ClassCastException here.
                        momentAdapter.deleteFeed(((Long)param).longValue());
                    }
                }
                break;
            }
            case ON_SUBMIT_PAGE_BACK:{
                if (getActivity() == null) {
                    break;
                }
                // runOnUiThread makes the reload run on the UI thread whatever thread delivered
                // the event.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView!=null){
                            recyclerView.reload();
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private void initViews() {
        // Makes the header at least as wide as the screen.
        roleCardView.setMinimumWidth(ScreenUtil.getScreenWidth(getActivity()));

        recyclerView = (FlatRecyclerView) findViewById(AppResources.IdRes.moment_recyclerview);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDivider(ContextCompat.getDrawable(getContext(), AppResources.DrawableRes.mine_moment_divider));
        recyclerView.addItemDecoration(divider);

        final View noMomentView = roleCardView.findViewById(AppResources.IdRes.no_moment);
        // The empty-state placeholder fills the screen minus 190 dp; for example a 2000 px screen
        // at density 3 gives 2000 - 570 = 1430 px.
        noMomentView.getLayoutParams().height = ScreenUtil.getScreenHeight(getActivity()) - ScreenUtil.dpToPx(getActivity(), 190.0F);

        // The list reports when it becomes empty or non-empty, and the placeholder is shown only
        // while it is empty.
        recyclerView.setPageLoadCallback(new PageLoadCallback() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                if (isEmpty) {
                    noMomentView.setVisibility(View.VISIBLE);
                } else {
                    noMomentView.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.attachActivity(getActivity());
        momentAdapter = new MomentAdapter(getActivity(), recyclerView, contextWrapper);
        recyclerView.setFlatAdapter(momentAdapter);

        TextView moment_num = (TextView) roleCardView.findViewById(AppResources.IdRes.moment_num);
        // The adapter writes the moment count into this header text view.
        momentAdapter.setMomentCountView(moment_num);

        roleCardView.findViewById(AppResources.IdRes.more_record_text).setOnClickListener(this);
        roleCardView.findViewById(AppResources.IdRes.more_record).setOnClickListener(this);
        roleCardView.findViewById(AppResources.IdRes.more_moment).setOnClickListener(this);
        roleCardView.findViewById(AppResources.IdRes.more_moment_text).setOnClickListener(this);

        seasonOverviewHead = (SeasonOverviewHeadView) roleCardView.findViewById(AppResources.IdRes.season_overview_head);
        seasonOverviewHead.init();
        viewPager = (ParentViewPager) roleCardView.findViewById(AppResources.IdRes.hori_recycler_view);
        pagerAdapter = new SeasonOverviewPagerAdapter(getContext(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The pager starts at item 3000; bindOverview later moves it to 3000 plus the index of the
        // chosen mode.
        viewPager.setCurrentItem(3000);
        // A negative margin makes neighbouring pages overlap by 6 dp.
        viewPager.setPageMargin(DisplayUtil.dp2px(getContext(), -6.0F));

        momentAdapter.setHeaderView(roleCardView);

        //查看隐私设置
        AppContact mAppContact = AppContactManager.getInstance().getAppContact(friendUserId);
        // With no contact record the battle block is shown; with a record it is shown only when
        // f_battleShow is exactly 1, so 0 hides it.
        boolean battleShow = mAppContact != null ? mAppContact.f_battleShow == 1 : true;

        // Both a role id and permission are needed; loadRoleCard repeats the privacy check and
        // also hides the block when no card is stored for the role.
        if (roleId != 0&&battleShow) {
            battleRecordContainer.setVisibility(View.VISIBLE);
            loadRoleCard(roleId);
        }else{
            battleRecordContainer.setVisibility(View.GONE);
        }

        // The request is sent before sensitivityView is assigned, but its reply is posted to the
        // main thread and so runs after initViews has returned, by which time the field is set.
        loadSensitivity();
        sensitivityView = roleCardView.findViewById(AppResources.IdRes.sensitivity);
        // Placeholder listener without a userId extra; a successful reply replaces it with one
        // that passes friendUserId.
        sensitivityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonSensitiveActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }


    public void loadSensitivity(){
        SensitivityNetScene request = new SensitivityNetScene(friendUserId);
        request.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int errCode, final int retCode, final String errMsg, final JSONObject responseData, Object userData) {
                // The callback is posted to the main thread because it changes views.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // On any error code the panel keeps its inflated state and no fields are
                        // read.
                        if (errCode == 0 && retCode == 0) {
                            try {
                                // getJSONObject throws when "data" is missing, which is caught
                                // below; the opt reads default to false, 0 or an empty string.
                                JSONObject data = responseData.getJSONObject("data");
                                boolean finger = data.optBoolean("keyPosShared");
                                boolean feature = data.optBoolean("senstiveShared");

                                final int finger_time = data.optInt("keyPosShareTime");
                                final int finger_code_time = data.optInt("keyPosSharecodeTime");

                                final long userId = AccountMgr.getInstance().getMyselfUserId();

                                final int totalView = data.optInt("totalView");

                                boolean needUpdate = true;
                                // On the user's own profile the update mark shows only when the
                                // share-code time is newer than both the key-layout time and the
                                // stored time; for example times 100 and 200 with 150 stored give
                                // true, but 200 stored gives false.
                                if (userId == friendUserId) {
                                    int finger_code_share_time = GlobalConfig.getInstance().getInt("KEY_SHARE_CODE_TIME ");
                                    if (finger_time < finger_code_time && finger_code_time > finger_code_share_time) {
                                        needUpdate = true;
                                    } else {
                                        needUpdate = false;
                                    }
                                } else {
                                    // Someone else's profile with nothing shared hides the whole
                                    // panel and skips the rest.
                                    if (!finger && !feature) {
                                        sensitivityView.setVisibility(View.GONE);
                                        return;
                                    }
                                    needUpdate = false;
                                }
                                sensitivityView.setVisibility(View.VISIBLE);
                                sensitivityView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, PersonSensitiveActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("userId",friendUserId);
                                        mContext.startActivity(intent);
                                        // Storing the share-code time on click clears the update
                                        // mark on the next load, because the code time is then no
                                        // longer newer than the stored one.
                                        if (userId == friendUserId) {
                                            GlobalConfig.getInstance().putInt("KEY_SHARE_CODE_TIME ", finger_code_time);
                                        }
                                    }
                                });

                                TextView tips = (TextView) sensitivityView.findViewById(AppResources.IdRes.sensitivity_tips);
                                tips.setVisibility(View.VISIBLE);
                                // Tips appear only on the user's own profile: hidden when both are
                                // shared, a prompt for the missing one when exactly one is shared,
                                // and a prompt for both when neither is.
                                if (friendUserId == userId) {
                                    if (finger || feature) {
                                        if (finger && feature) {
                                            tips.setVisibility(View.GONE);
                                        } else if (!finger) {
                                            tips.setText("快来分享你的键位吧！");
                                        } else if (!feature) {
                                            tips.setText("快来分享你的灵敏度吧！");
                                        }
                                    } else {
                                        tips.setText("快来分享你的键位和灵敏度吧！");
                                    }
                                } else {
                                    tips.setVisibility(View.GONE);
                                }

                                View updateMark = sensitivityView.findViewById(AppResources.IdRes.sensitivity_update_mark);

                                View views = sensitivityView.findViewById(AppResources.IdRes.sensitivity_views);
                                TextView views_value = (TextView) sensitivityView.findViewById(AppResources.IdRes.sensitivity_views_count);
                                views_value.setText(String.valueOf(totalView));

                                // The view count is hidden while the update mark shows or nothing
                                // is shared, so the mark and the count are never visible together.
                                boolean isViewGone = needUpdate || (!finger && !feature);

                                updateMark.setVisibility(needUpdate ? View.VISIBLE : View.GONE);
                                views.setVisibility(isViewGone ? View.GONE : View.VISIBLE);
                                views_value.setVisibility(isViewGone ? View.GONE : View.VISIBLE);

                                LinearLayout tags = (LinearLayout) sensitivityView.findViewById(AppResources.IdRes.sensitivity_tag);
                                // Tags and tips are exclusive: tags appear exactly when tips are
                                // hidden.
                                if (tips.getVisibility() == View.GONE) {
                                    tags.setVisibility(View.VISIBLE);
                                } else {
                                    tags.setVisibility(View.GONE);
                                }
                                List<String> tagList = new ArrayList<>();
                                String deviceString = data.optString("device");
                                String fingerString = data.optString("finger");
                                // Order matters: the finger text goes to the first tag child and
                                // the device text to the second.
                                tagList.add(fingerString);
                                tagList.add(deviceString);

                                // Every child of the tag layout must be a Button; children past
                                // the list, or whose text is empty, are hidden.
                                for (int i = 0; i < tags.getChildCount(); i++) {
                                    Button button = (Button) tags.getChildAt(i);
                                    if (i < tagList.size() && !TextUtils.isEmpty(tagList.get(i))) {
                                        button.setVisibility(View.VISIBLE);
                                        button.setText(tagList.get(i));
                                    } else {
                                        button.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().submit(request);
    }


    /**
     * Does nothing until initViews has created the list.
     */
    public void refreshMoments() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    public void scrollToTop() {
        // Unlike refreshMoments this has no null check, so it needs initViews to have run.
        recyclerView.scrollToPosition(0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the link and its text open the battle record for this user and role, then report
        // the action.
        if (id == AppResources.IdRes.more_record || id == AppResources.IdRes.more_record_text) {
            Intent intent = new Intent(mContext, BattleRecordActivity.class);
            intent.putExtra("enter_from_minepage", true);
            BattleRecordActivity.openBattleRecordWithIntent(mContext, intent, friendUserId, roleId, "record");
            ActionReporter.getInstance().reportAction(5, 5, 10505001, "");
        } else if (id == AppResources.IdRes.more_moment || id == AppResources.IdRes.more_moment_text) {
            // Moments open only for a known user; with friendUserId 0 the tap does nothing.
            if (friendUserId != 0) {
                Intent intent = new Intent(mContext, MomentActivity.class);
                intent.putExtra("TO_USER_ID", friendUserId);
                mContext.startActivity(intent);
            }
        }
    }
    /**
     * Reads the card cached for the role and binds its season overview; the battle block is hidden
     * when no card is stored or privacy forbids it.
     */
    public void loadRoleCard(long roleId) {
        JSONObject dataObject = null;
        String levelValue = "";

        RoleCard roleCard = RoleCardStorage.getInstance().getRoleCardByRoleId(roleId);
        //查看隐私设置
        AppContact mAppContact = AppContactManager.getInstance().getAppContact(friendUserId);
        boolean battleShow = mAppContact != null ? mAppContact.f_battleShow == 1 : true;

        if (roleCard == null || !battleShow) {
            if(battleRecordContainer!=null) {
                battleRecordContainer.setVisibility(View.GONE);
            }
            return;
        }
        if (battleRecordContainer != null) {
            battleRecordContainer.setVisibility(View.VISIBLE);
        }
        JSONObject data;
        JSONObject mainRecordObj;
        try {
            data = new JSONObject(roleCard.f_jsonData);
            dataObject = data.optJSONObject("data");
            // Returning here or below leaves the block visible without binding, so setDataLoaded
            // is never called for it.
            if (dataObject == null) {
                return;
            }
            JSONArray mainRecordArray = dataObject.optJSONArray("mainRecord");
            if (mainRecordArray == null) {
                return;
            }

            // Builds the header level text; for example level 35 gives "Lv.35", and a missing
            // level gives just "Lv.".
            levelValue = "Lv." + dataObject.optString("level");

            // Only the first main-record entry is used; an empty array yields null.
            mainRecordObj = mainRecordArray.optJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
            mainRecordObj = null;
        }
        // Unparsable card data still goes through with empty objects
        SeasonOverviewInfo seasonOverviewInfo = SeasonOverviewInfo.parse(dataObject, mainRecordObj, null);
        seasonOverviewInfo.level = levelValue;
        bindOverview(seasonOverviewInfo);
    }

    private void bindOverview(SeasonOverviewInfo info) {
        // A null info leaves the head and pager as they are.
        if (info != null) {
            seasonOverviewHead.bindData(info.headTitle, info.seasonData, info.headSubtitle, info.headIcon, !info.hidden, info.level);
            pagerAdapter.setData(info);
            if (isFirstLoad) {
                isFirstLoad = false;
                // Finds the first mode with the strictly highest mmr, so ties keep the earlier
                // index; for example mmr values 1200, 1500, 1500 give index 1 and pager item 3001,
                // and an empty list stays at index 0.
                int maxMmrIndex = 0;
                for (int i = 0; i < info.seasonData.modeList.size(); i++) {
                    if (info.seasonData.modeList.get(i).mmr > info.seasonData.modeList.get(maxMmrIndex).mmr) {
                        maxMmrIndex = i;
                    }
                }
                viewPager.setCurrentItem(3000 + maxMmrIndex);
            }
            if (overviewCallback != null) {
                seasonOverviewHead.setOverviewView(overviewCallback);
            }
            // Marked loaded only after the data and any callback are set.
            seasonOverviewHead.setDataLoaded(true);
        }
    }


    public void setOverviewCallback(SeasonOverviewView overviewCallback) {
        this.overviewCallback = overviewCallback;
    }

    /**
     * Reserves space below each item (vertical) or to its right (horizontal) and draws the
     * drawable into that space; only the vertical case is drawn.
     */
    static class DividerItemDecoration extends RecyclerView.ItemDecoration {
        public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
        public static final int VERTICAL = LinearLayout.VERTICAL;

        private static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };
        private Drawable divider;
        private int orientation;
        private final Rect bounds = new Rect();

        /**
         * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
         * {@link LinearLayoutManager}.
         *
         * @param context     Current context, it will be used to access resources.
         * @param orientation Divider orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
         */
        public DividerItemDecoration(Context context, int orientation) {
            // Defaults to the theme's listDivider drawable; initViews replaces it through
            // setDivider.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
            setOrientation(orientation);
        }

        /**
         * Sets the orientation for this divider. This should be called if
         * {@link RecyclerView.LayoutManager} changes orientation.
         *
         * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
         */
        public void setOrientation(int orientation) {
            if (orientation != HORIZONTAL && orientation != VERTICAL) {
                throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
            }
            this.orientation = orientation;
        }

        /**
         * Sets the {@link Drawable} for this divider.
         *
         * @param drawable Drawable that should be used as a divider.
         */
        public void setDivider(@NonNull Drawable drawable) {
            if (drawable == null) {
                throw new IllegalArgumentException("Drawable cannot be null.");
            }
            divider = drawable;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Draws nothing without a layout manager or a drawable.
            if (parent.getLayoutManager() == null || divider == null) {
                return;
            }
            if (orientation == VERTICAL) {
                drawVertical(c, parent);
            }
        }

        private void drawVertical(Canvas canvas, RecyclerView parent) {
            canvas.save();
            final int left;
            final int right;
            // With clipToPadding the dividers span and are clipped to the padded area; otherwise
            // they run the full width.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // No divider is drawn under the item at adapter position 0, though getItemOffsets
                // still reserves its space.
                if(position == 0) continue;
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // Adding translationY keeps the divider with the item while it is animated.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                // The divider sits inside the bottom of the decorated bounds; for example a bottom
                // of 400 and an intrinsic height of 2 draw it from 398 to 400.
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // Undoes the clip applied above.
            canvas.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Without a drawable no space is reserved.
            if (divider == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            if (orientation == VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }
}
