/*
 * Shows a user's profile page: a head view, a title bar, a bottom action bar, a photo wall, a row
 * of function buttons and a tabbed pager of child fragments. onViewCreated registers for events,
 * builds the views and then reads the launching intent into a MinePageData that it shares with a
 * MinePagePresenter. The presenter's requests come back either as posted events, which eventProc
 * handles on the main thread, or through calls to showPhotoWall and showFunctionButtons. The
 * userId, roleId, roles and hidden fields of that shared state drive what each view shows, and
 * refreshes run only while the fragment is both resumed and visible.
 */
package com.tencent.game.minepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.g4p.component.SelectRoleActivity;
import com.tencent.g4p.component.UserBottomView;
import com.tencent.g4p.component.UserHeadView;
import com.tencent.g4p.component.UserTitleView;
import com.tencent.g4p.minepage.adapter.FragmentAdapter;
import com.tencent.g4p.minepage.adapter.PhotoAdapter;
import com.tencent.g4p.report.DataReporter;
import com.tencent.g4p.utils.GuideManager;
import com.tencent.g4p.utils.guideview.GuideBuilder;
import com.tencent.g4p.utils.guideview.GuideView;
import com.tencent.g4p.utils.guideview.HighLight;
import com.tencent.g4p.utils.guideview.ViewHighLight;
import com.tencent.g4p.utils.ImageLoadHelper;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.action.ActionJumper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.ButtonInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegistry;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewListener;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.NumberFormatUtil;
import com.tencent.gamehelper.utils.UrlUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.skin.SkinManager;
import com.tencent.skin.SkinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the EventListener for every id in registerEvents, so all page updates arrive
 * through eventProc rather than through direct callbacks.
 */
public class MinePageFragment extends BaseContentFragment implements EventListener, HomePageActivity.BackPressHandler {
    /**
     * Created in initData with the same mineState instance, so the presenter and this fragment
     * read and write one shared state object.
     */
    private MinePagePresenter presenter;
    private MinePageData mineState;
    /**
     * Null means nothing is registered: registerEvents uses this as its guard, and onDestroyView
     * nulls it so a recreated view registers again.
     */
    private EventRegistry eventRegistry;
    private UserHeadView headView;
    private UserTitleView titleView;
    private UserBottomView bottomView;
    private View roleManageContainer;
    private PhotoAdapter photoAdapter;
    private FragmentAdapter fragmentAdapter;
    private ViewGroup functionBtnList;
    private View photoWallContainer;
    private View photoNone;
    private View photoList;
    private View photoWallGap;
    private View indicatorDivider;
    private CenterTabPageIndicator tabIndicator;
    private SwipeRefreshLayout refreshLayout;
    private LayoutInflater inflater;
    /**
     * Both flags must be true before refreshIfVisible reloads data; resumed also chooses which
     * group of events eventProc handles.
     */
    private boolean resumed = false;
    private boolean visibleToUser = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that showFunctionButtons can inflate button views long after onCreateView has
        // returned.
        this.inflater = inflater;
        super.onCreateView(inflater,container,savedInstanceState);
        // The skin is applied to the host activity before the page layout is inflated.
        applySkin();
        return inflater.inflate(AppResources.LayoutRes.layout_mine, container,false);
    }

    private void applySkin(){
        // Uses the same game id constant that the GameStorage and RoleCardManager lookups use
        // further down.
        int skinId = SkinUtil.getSkinId(20004);
        SkinManager.getInstance().applySkin(getActivity(), skinId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData calls setVestMode, setUserId and initRole, which use headView,
        // bottomView, titleView and fragmentAdapter, and initViews is what creates those.
        registerEvents();
        initViews();
        initData();
    }

    @Override
    protected void onPageInvisible() {
        // Clearing this stops refreshIfVisible until the page is shown again.
        visibleToUser = false;
        super.onPageInvisible();
    }

    @Override
    protected void onPageVisible() {
        visibleToUser = true;
        super.onPageVisible();
        // Refreshes only if the fragment is also resumed; otherwise onResume will do it later.
        refreshIfVisible();
    }

    @Override
    public void onPause(){
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume(){
        resumed = true;
        super.onResume();
        refreshIfVisible();
    }

    /**
     * Called from both onResume and onPageVisible, so the load happens on whichever of the two
     * comes second, for example when the page becomes visible while the activity is already
     * resumed.
     */
    public void refreshIfVisible(){
        if(resumed && visibleToUser){
            refreshData();
        }
    }

    private void registerEvents(){
        // Returns early if a registry already exists, so a second call never registers the
        // listener twice.
        if(eventRegistry == null){
            eventRegistry = new EventRegistry();
        }else{
            return;
        }
        eventRegistry.register(EventId.ON_MINEPAGE_USERINFOCHANGE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_ADDBLACKLIST, this);
        eventRegistry.register(EventId.ON_MINEPAGE_DELFRIEND, this);
        eventRegistry.register(EventId.ON_MINEPAGE_ROLECARDCHANGE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_ROLELISTCHANGE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_CLOSEROLEMANAGE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_MOMENTCHANGE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_CLOSEHOMEPAGE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_FRIENDSHIPCHANGE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_ADDFRIEND, this);
        eventRegistry.register(EventId.ON_MINEPAGE_SENDMSG, this);
        eventRegistry.register(EventId.ON_MINEPAGE_ADDGAMEFRIEND, this);
        eventRegistry.register(EventId.ON_MINEPAGE_DELBLACKLIST, this);
        eventRegistry.register(EventId.ON_MINEPAGE_NOMOMENT, this);
        eventRegistry.register(EventId.ON_MINEPAGE_GETQRCODE, this);
        eventRegistry.register(EventId.ON_MINEPAGE_QRCODEGOT, this);
        // The remark, account-switch and main-role events below are acted on in eventProc only
        // while the fragment is not resumed; the other ids are acted on only while it is resumed.
        eventRegistry.register(EventId.ON_STG_USER_REMARK_ADD, this);
        eventRegistry.register(EventId.ON_STG_USER_REMARK_MOD, this);
        eventRegistry.register(EventId.ON_STG_USER_REMARK_DEL, this);
        eventRegistry.register(EventId.ON_MINEPAGE_HIDEPROGRESS, this);
        eventRegistry.register(EventId.ON_ACCOUNT_SWITCH, this);
        eventRegistry.register(EventId.ON_MAIN_ROLE_CHANGE, this);
        eventRegistry.register(EventId.ON_ADD_FRIEND, this);
        eventRegistry.register(EventId.ON_DEL_FRIEND, this);
    }

    private void initViews(){
        ImageView bgView = (ImageView)findViewById(AppResources.IdRes.top_layout_bg_view);
        // Loads the page background into the top image view through ImageLoadHelper.
        ImageLoadHelper.loadPageBackground("wode", bgView);
        ((BaseActivity)getActivity()).getSupportActionBar().hide();
        ViewGroup nickNameLayout = (ViewGroup)findViewById(AppResources.IdRes.nick_name_layout);
        headView = new UserHeadView(this.getActivity(), nickNameLayout);
        // Whatever the layout held is replaced by the single UserHeadView.
        nickNameLayout.removeAllViews();
        nickNameLayout.addView(headView);
        nickNameLayout.setVisibility(View.VISIBLE);

        refreshLayout = (SwipeRefreshLayout)findViewById(AppResources.IdRes.refresh_layout);
        refreshLayout.setOnRefreshListener(refreshListener);

        photoWallContainer = findViewById(AppResources.IdRes.photo_wall_container);
        // The photo wall starts hidden, and showPhotoWall decides later whether it appears.
        photoWallContainer.setVisibility(View.GONE);
        photoWallGap = findViewById(AppResources.IdRes.photo_wall_gap);
        photoNone = findViewById(AppResources.IdRes.photo_none);
        photoNone.setVisibility(View.GONE);
        View photoNoneImg = findViewById(AppResources.IdRes.photo_none_image);
        photoNoneImg.setOnClickListener(photoClickListener);

        RecyclerView photoRecycler = (RecyclerView)findViewById(AppResources.IdRes.photo_list);
        // Stored as a plain View because it is only toggled between visible and gone elsewhere.
        photoList = photoRecycler;
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        photoRecycler.setLayoutManager(manager);
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), manager.getOrientation());
        decor.setDrawable(getResources().getDrawable(AppResources.DrawableRes2.mine_photo_divider));
        photoRecycler.addItemDecoration(decor);
        photoAdapter = new PhotoAdapter(getContext());
        // The empty-wall placeholder is given the adapter's item size, so an empty wall and a
        // filled one take the same space.
        photoNoneImg.getLayoutParams().height = photoAdapter.getItemSize();
        photoNoneImg.getLayoutParams().width = photoAdapter.getItemSize();
        // The same listener serves photo items, the empty placeholder and both "more" controls, so
        // each of them opens PhotoWallActivity under the same checks.
        photoAdapter.setOnItemClickListener(photoClickListener);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();

        View morePhoto = findViewById(AppResources.IdRes.more_photo);
        morePhoto.setOnClickListener(photoClickListener);

        View morePhotoText = findViewById(AppResources.IdRes.more_photo_text);
        morePhotoText.setOnClickListener(photoClickListener);

        ViewGroup headerLayout = (ViewGroup)findViewById(AppResources.IdRes.home_header_layout);
        titleView = new UserTitleView(this.getActivity(),this);
        headerLayout.removeAllViews();
        headerLayout.addView(titleView);

        bottomView = (UserBottomView)findViewById(AppResources.IdRes.bottom_layout);
        roleManageContainer = findViewById(AppResources.IdRes.role_manage_container);

        headView.setNicknameClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the config value "level" is 1, the click only shows a toast with that
                // config's string and opens nothing.
                if(GlobalConfig.getInstance().getConfigInt("level")==1){
                    TGTToast.showToast(GlobalConfig.getInstance().getConfigString("level"));
                    return;
                }
                long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
                // The growth-record web page opens only when the page shows the signed-in user's
                // own profile.
                if(mineState.userId == myselfUserId){
                    UrlUtil.openWebPage(getContext(), "成长体系","记录","https://minigame.example/campapp/html/camp/level/index");

                }
            }
        });

        functionBtnList = (ViewGroup)findViewById(AppResources.IdRes.function_btn_list);
        // Hidden until setUserId finds that the page belongs to the signed-in user.
        functionBtnList.setVisibility(View.GONE);

        tabIndicator = (CenterTabPageIndicator)findViewById(AppResources.IdRes.tgt_moment_indicator);
        indicatorDivider = findViewById(AppResources.IdRes.indicator_divider);
        tabIndicator.setTabStyle(AppResources.attr.vpiLeagueTabPageIndicatorStyle);
        ViewPager viewPager = (ViewPager)findViewById(AppResources.IdRes.tgt_moment_viewpager);
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),getContext());
        // Role clicks inside the pager's season overview open the role selector through
        // photoListener.
        fragmentAdapter.setSeasonOverviewListener(photoListener);
        viewPager.setAdapter(fragmentAdapter);
        tabIndicator.setViewPager(viewPager);
        // The tabs stay hidden until a user-info change shows that the adapter has more than one
        // page.
        tabIndicator.setVisibility(View.GONE);
        indicatorDivider.setVisibility(View.GONE);

        AppBarLayout appbarLayout = (AppBarLayout)findViewById(AppResources.IdRes.appbar);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows more negative
                // as it collapses; pull-to-refresh is allowed only when it is fully expanded, and
                // disabling also stops any running spinner.
                if(verticalOffset>=0){
                    refreshLayout.setEnabled(true);
                }else{
                    refreshLayout.setEnabled(false);
                    refreshLayout.setRefreshing(false);
                }
                // the title panel fades in over the first 350px of collapse
                float alpha = verticalOffset/-350.0f;
                // For example, an offset of -175 gives 0.5, while -700 gives 2 and is clamped to
                // 1; 0 gives a fully transparent panel.
                if(alpha<0){
                    alpha = 0;
                }
                if(alpha>1){
                    alpha = 1;
                }
                titleView.setPanelAlpha(alpha);
            }
        });
    }

    /**
     * Posts its work to the UI thread, so any thread may call it. An empty json string or a
     * missing game item leaves the current buttons untouched, and each element of the JSON array
     * becomes one inflated button.
     */
    public void showFunctionButtons(final String json){
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(json)) {
                        final GameItem gameItem = GameStorage.getInstance().getItemByGameId(20004);
                        if (gameItem != null) {
                            try {
                                // Clears the old buttons so that a repeated call replaces them
                                // instead of appending to them.
                                functionBtnList.removeAllViews();
                                JSONArray buttons = new JSONArray(json);
                                for (int index = 0; index < buttons.length(); index++) {
                                    final JSONObject btnObj = buttons.getJSONObject(index);
                                    View btn = inflater.inflate(AppResources.LayoutRes.layout_g4p_function_btn, functionBtnList, false);
                                    functionBtnList.addView(btn);
                                    final ButtonInfo btnInfo = new ButtonInfo(btnObj);
                                    ImageView icon = (ImageView)btn.findViewById(AppResources.IdRes.icon);
                                    ImageLoader.getInstance().displayImage(btnInfo.iconUrl, icon);
                                    ImageView corner = (ImageView)btn.findViewById(AppResources.IdRes.corner);
                                    // The corner badge is hidden by default and shown only when
                                    // the button's extra object has a "corner" image.
                                    corner.setVisibility(View.GONE);
                                    if(btnInfo.extra!=null&&btnInfo.extra.has("corner")){
                                        corner.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(btnInfo.extra.getString("corner"), corner);
                                    }
                                    TextView text = (TextView)btn.findViewById(AppResources.IdRes.text);
                                    // Read with getString, so a button without "name" throws; the
                                    // catch below then ends the loop, and the buttons added before
                                    // it stay on screen.
                                    String name = btnObj.getString("name");
                                    text.setText(name);
                                    btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each click first jumps to the button's action, then
                                            // sends a report only when extra carries a "report"
                                            // object; missing report fields default to 0 or empty
                                            // through the opt getters.
                                            ActionJumper.jump(getContext(), gameItem, btnInfo);
                                            if(btnInfo.extra!=null&&btnInfo.extra.has("report")){
                                                JSONObject report = btnInfo.extra.optJSONObject("report");
                                                int iModule = report.optInt("moduleId");
                                                int iSubModule = report.optInt("subModuleId");
                                                int iOperation = report.optInt("eventId");
                                                String sContent = report.optString("ext");
                                                DataReporter.getInstance().report(iModule, iSubModule, iOperation, sContent);
                                            }
                                        }
                                    });
                                    // The game-tool guide is shown at most once: it is marked as
                                    // shown before it is built, and only while the page is visible
                                    // and resumed.
                                    if(name.equals("游戏工具")&&GuideManager.getInstance().shouldShowGuide("game_tool_guide")){
                                        if(getContext()!=null&&visibleToUser&&resumed) {
                                            GuideManager.getInstance().markGuideShown("game_tool_guide");
                                            final GuideBuilder builder = new GuideBuilder((Activity) getContext());
                                            builder.setCancelable(true);
                                            ViewHighLight viewHighLight = new ViewHighLight(btn, HighLight.Shape.CIRCLE);
                                            // Offset and radius are converted from dp, so the
                                            // circular highlight keeps the same size relative to
                                            // the button on every screen density.
                                            viewHighLight.offset = ScreenUtil.dp2px(getContext(), 30.0F);
                                            viewHighLight.setRadius(ScreenUtil.dp2px(getContext(), 45.0F));
                                            viewHighLight.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Tapping the highlighted area performs the same
                                                    // jump as tapping the button itself.
                                                    ActionJumper.jump(getContext(), gameItem, btnInfo);
                                                }
                                            });
                                            builder.addHighLight(viewHighLight);
                                            builder.setOnDismissListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    GuideManager.getInstance().onGuideDismissed("game_tool_guide");
                                                }
                                            });
                                            builder.addGuideLayout(AppResources.LayoutRes.layout_g4p_game_tool_guide, viewHighLight, GuideView.Gravity.BOTTOM_RIGHT);
                                            // The guide is updated on each layout change of the
                                            // button, so the highlight follows the button as the
                                            // row is measured and placed.
                                            btn.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                                    @Override
                                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                                        builder.update();
                                                }
                                            });
                                        }
                                    }
                                }
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    private void initData(){
        // A fresh state and presenter are created each time the view is created, so nothing
        // carries over from an earlier view.
        mineState = new MinePageData();
        presenter = new MinePagePresenter(this,mineState);
        Intent intent = getActivity().getIntent();
        // Both extras default to 0, which the code below reads as "own profile" and "no explicit
        // role".
        long toUserId = intent.getLongExtra("TO_USER_ID", 0);
        long toRoleId = intent.getLongExtra("roleId", 0);
        boolean isVest = intent.getBooleanExtra("VEST_ROLE", false);
        setVestMode(isVest);
        // In vest mode the page is given user id 0, which refreshData treats as "do not request
        // user info".
        if(isVest){
            setUserId(0);
        }else{
            // For example, with no TO_USER_ID extra the page shows the signed-in user's own
            // profile.
            setUserId(toUserId == 0 ? AccountMgr.getInstance().getMyselfUserId() : toUserId);
        }
        initRole(toRoleId);
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            // Taken from the fragment arguments and used to show both the back button and the
            // settings entry; it stays unchanged when there are no arguments.
            mineState.isLoaded = bundle.getBoolean("is_enter_from_bottom",false);
        }
        this.titleView.setBackVisible(mineState.isLoaded);
        this.titleView.setSettingEnabled(mineState.isLoaded);
    }

    /**
     * Returns early when the fragment is destroyed or no data is given. A JSON error partway
     * through keeps the items parsed so far, and urlLenth counts only real photos, never the add
     * tile. For example, two photos with flag true give three list items and a urlLenth of 2.
     */
    public void showPhotoWall(JSONObject data){
        if(isDestroyed_() || data == null){
            return;
        }

        ArrayList<PhotoAdapter.PhotoItem> lst = new ArrayList<>();
        JSONArray urlList;
        int urlLenth = 0;
        try {
            urlList = data.getJSONArray("urlList");
            boolean flag = data.getBoolean("flag");
            for (int i = 0; i< urlList.length(); i++) {
                JSONObject urlItem = urlList.getJSONObject(i);
                String url  = urlItem.getString("original");
                int picId = urlItem.getInt("pictureId");
                int type = urlItem.getInt("type");
                boolean like = urlItem.getBoolean("like");
                int likeTotal = urlItem.getInt("likeTotal");
                PhotoAdapter.PhotoItem item = new PhotoAdapter.PhotoItem(url, type, picId,like,likeTotal);
                lst.add(item);
                urlLenth++;
            }
            if(flag){
                // When flag is set, an add-photo tile is appended after the photos.
                lst.add(new PhotoAdapter.PhotoItem(AppResources.DrawableRes2.g4p_mine_photo_add));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(urlLenth == 0){
            // With no photos, the signed-in user's own page shows the placeholder inviting an
            // upload, while another user's page hides the whole wall.
            if(mineState.userId==AccountMgr.getInstance().getMyselfUserId()) {
                photoWallContainer.setVisibility(View.VISIBLE);
                photoNone.setVisibility(View.VISIBLE);
                photoList.setVisibility(View.GONE);
            }else{
                photoWallContainer.setVisibility(View.GONE);
            }
        }else{
            photoWallContainer.setVisibility(View.VISIBLE);
            photoList.setVisibility(View.VISIBLE);
            photoNone.setVisibility(View.GONE);
            if(photoAdapter!=null){
                photoAdapter.setPhotos(lst,mineState.userId);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An explicit role id from the intent wins. Otherwise the signed-in user's own page takes the
     * first role from RoleManager, and any other page gets 0, which setRoleId ignores. The role
     * list is refreshed in every case.
     */
    private void initRole(long roleId){
        if(roleId==0){
            if(AccountMgr.getInstance().getMyselfUserId()==mineState.userId){
                List<Role> roles = RoleManager.getInstance().getRoleListByGameId();
                if(roles.size()>0){
                    setRoleId(roles.get(0).f_roleId, false);
                }else{
                    setRoleId(0, false);
                }
            }else {
                setRoleId(0,false);
            }
        }else{
            setRoleId(roleId,false);
        }
        refreshRoles();
    }

    /**
     * On the user's own page the list comes straight from RoleManager, and ROLELISTCHANGE is
     * posted so that eventProc can pick a main role and update the title. For other users the
     * presenter fetches the list unless the page is in vest mode.
     */
    private void refreshRoles(){
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        if(mineState.userId == myselfUserId){
            mineState.roles = RoleManager.getInstance().getRoleListByGameId();
            EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_ROLELISTCHANGE, (Object)null);
        }else if(mineState.hidden==false){//只有非马甲模式普通用户才会下发角色列表
            presenter.requestRoleList(mineState.userId);
        }
    }

    public void switchRole(long roleId){
        setRoleId(roleId,true);
    }

    /**
     * Does nothing when the id is unchanged or is 0. A role card is requested here only for the
     * first role, while roleId is still 0. For example, going from 0 to 123 sends a request, but a
     * later switch from 123 to 456 only updates the adapter and the bottom view.
     */
    public void setRoleId(long roleId, boolean needSwitch){
        if(mineState.roleId == roleId||roleId==0){
            return;
        }
        TLog.d("MinePage","setRoleId userid:%d roleid:%d",mineState.userId,mineState.roleId);
        if(mineState.roleId==0){
            long friendRoleId = AccountMgr.getInstance().getCurrentRoleId();
            presenter.requestRoleCard(roleId,friendRoleId,MinePageFragment.PERMISSION__GET_ALL);
        }
        mineState.roleId = roleId;
        fragmentAdapter.setRoleId(mineState.roleId);
        bottomView.setRoleId(mineState.roleId);
    }

    /**
     * A repeated id is ignored. The bottom view and the adapter are updated on the calling thread,
     * while visibility changes are posted to the UI thread; function buttons are made visible only
     * for the signed-in user and are never hidden here.
     */
    public void setUserId(final long userId){
        if(userId!=mineState.userId){
            mineState.userId = userId;
            bottomView.setUserId(mineState.userId);
            fragmentAdapter.setUserId(mineState.userId);
            if(getActivity()!=null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity()!=null) {
                            if (userId == AccountMgr.getInstance().getMyselfUserId()) {
                                functionBtnList.setVisibility(View.VISIBLE);
                                photoWallGap.setVisibility(View.VISIBLE);
                            } else {
                                photoWallGap.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Vest mode is passed to the bottom view, head view and pager adapter, and it also stops
     * refreshRoles from asking for another user's role list.
     */
    private void setVestMode(boolean hidden){
        mineState.hidden = hidden;
        bottomView.setVestMode(mineState.hidden);
        headView.setVestMode(hidden);
        fragmentAdapter.setVestMode(hidden);
    }

    /**
     * Waits 300 ms on ThreadPool, then reloads the pager pages and calls refreshData, which ends
     * the spinner.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            ThreadPool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(fragmentAdapter!=null){
                        fragmentAdapter.refreshPages();
                    }
                    refreshData();
                }
            },300);
        }
    };

    @Override
    public void refreshFromTop() {
        super.refreshFromTop();
        resetAppBarOffset();
        refreshLayout.setRefreshing(true);
        if(fragmentAdapter!=null){
            fragmentAdapter.resetPages();
        }
        ThreadPool.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(fragmentAdapter!=null){
                    fragmentAdapter.refreshPages();
                }
                refreshData();
            }
        },1000);
    }

    /**
     * Moves the app bar back to fully expanded by setting its behavior's offset to 0.
     * View.stopNestedScroll exists only from API 21, hence the version check, and it halts any
     * nested scroll still in progress.
     */
    private void resetAppBarOffset(){
        AppBarLayout appbarLayout = (AppBarLayout)findViewById(AppResources.IdRes.appbar);
        if(appbarLayout!=null){
            CoordinatorLayout.LayoutParams cLayoutParams = (CoordinatorLayout.LayoutParams)appbarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = cLayoutParams.getBehavior();
            if(behavior!=null&&behavior instanceof AppBarLayout.Behavior){
                AppBarLayout.Behavior appbarLayoutBehavior = (AppBarLayout.Behavior)behavior;
                if(appbarLayoutBehavior.getTopAndBottomOffset()!=0) {
                    appbarLayoutBehavior.setTopAndBottomOffset(0);
                    if (Build.VERSION.SDK_INT >= 21) {
                        appbarLayout.stopNestedScroll();
                    }
                }
            }
        }
    }

    @Override
    public void refreshData() {
        if(mineState != null){
            if(mineState.userId != 0L){
                presenter.requestUserInfo();
            }

            if(mineState.roleId!=0){
                long friendRoleId = AccountMgr.getInstance().getCurrentRoleId();
                presenter.requestRoleCard(mineState.roleId,friendRoleId,MinePageFragment.PERMISSION__GET_ALL);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters every event and nulls the registry, so that the next onViewCreated registers
        // again through registerEvents.
        eventRegistry.unregisterAll();
        eventRegistry = null;
        super.onDestroyView();
    }

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs a positive user id; without a bound role, a toast asks the user to bind one
            // instead of opening the wall.
            if(mineState!=null&&mineState.userId>0){
                if(mineState.roleId<=0){
                    TGTToast.showToast(AppResources.StringRes2.bind_game_role_notice);
                    return;
                }
                Intent intent = new Intent(getActivity(), PhotoWallActivity.class);
                intent.putExtra("userId",mineState.userId);
                startActivity(intent);
            }
        }
    };

    private SeasonOverviewListener photoListener = new SeasonOverviewListener() {

        @Override
        public void onRoleClick(View view, long userId, long roleId) {
            openRoleSelector();
        }

        // Item clicks from the season overview are ignored.
        @Override
        public void onItemClick(View view, String unionId) {

        }
    };

    /**
     * A linear search over mineState.roles that returns null when the list is null or no role has
     * the id.
     */
    private Role findRole(long roleId){
        if(mineState.roles!=null) {
            for (Role r : mineState.roles) {
                if (r.f_roleId == roleId) {
                    return r;
                }
            }
        }
        return null;
    }

    @Override
    public void eventProc(final EventId id, final Object param) {
        AppContext.getInstance().getMainHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                if(mineState==null){
                    return;
                }
                long mUserId = JsonUtil.toLong(NumberFormatUtil.getUserIdText());
                // While resumed, user actions and profile updates are handled; otherwise only
                // remark and role-change events are acted on.
                if(resumed) {
                    switch (id) {
                        case ON_MINEPAGE_SENDMSG:
                            long friendRoleId = AccountMgr.getInstance().getCurrentRoleId();
                            ChatActivity.startChat(getActivity(), mineState.userId,mineState.roleId, mUserId, friendRoleId, true, null);
                            break;
                        case ON_MINEPAGE_FRIENDSHIPCHANGE:
                            hideProgress();
                            bottomView.refreshVisibility();
                            break;
                        case ON_MINEPAGE_CLOSEHOMEPAGE:
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            break;
                        case ON_MINEPAGE_ADDFRIEND:
                            showProgress("正在添加好友");
                            presenter.addFriend();
                            break;
                        case ON_MINEPAGE_ADDGAMEFRIEND:
                            showProgress("正在添加游戏好友");
                            presenter.addGameFriend();
                            break;
                        case ON_MINEPAGE_GETQRCODE:
                            presenter.requestQrCode();
                            break;
                        case ON_MINEPAGE_QRCODEGOT:
                            // The param is an Object[] with the QR code string at index 0.
                            Object[] np = (Object[]) param;
                            bottomView.loadQrCode((String) np[0]);
                            break;
                        case ON_MINEPAGE_ADDBLACKLIST: {
                            // The param arrives boxed as a Long and is unboxed by this cast.
                            long anotherUserId = (long) param;
                            showProgress("加入黑名单");
                            presenter.addToBlacklist(anotherUserId);
                            break;
                        }
                        case ON_MINEPAGE_DELBLACKLIST: {
                            long anotherUserId = (long) param;
                            showProgress("取消黑名单");
                            presenter.removeFromBlacklist(anotherUserId, null);
                            break;
                        }
                        case ON_MINEPAGE_DELFRIEND: {
                            long anotherUserId = (long) param;
                            presenter.deleteFriend(anotherUserId);
                            break;
                        }
                        case ON_ADD_FRIEND:
                        case ON_DEL_FRIEND:
                            bottomView.refreshVisibility();
                            break;
                        case ON_MINEPAGE_USERINFOCHANGE: {
                            // The param is {userId, nickName}. Updates for any user other than the
                            // one on this page are ignored, and the tabs appear only when the
                            // adapter reports more than one page.
                            Object[] data = (Object[]) param;
                            long anotherUserId = (long) data[0];
                            String nickName = (String) data[1];
                            if (anotherUserId == mineState.userId) {
                                headView.setUserId(mineState.userId);
                                headView.refreshInfo();
                                titleView.setUserInfo(mineState.userId,nickName);
                                titleView.refreshVisibility();
                                bottomView.refreshVisibility();
                                fragmentAdapter.onUserInfoChanged(anotherUserId);
                                if(tabIndicator!=null&&fragmentAdapter.getCount()>1){
                                    tabIndicator.setVisibility(View.VISIBLE);
                                    indicatorDivider.setVisibility(View.VISIBLE);
                                    tabIndicator.notifyDataSetChanged();
                                }else{
                                    tabIndicator.setVisibility(View.GONE);
                                    indicatorDivider.setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                        case ON_MINEPAGE_ROLELISTCHANGE: {
                            // When no role is chosen yet, the first role marked as main is
                            // switched to. The catch covers a roles list that is still null.
                            if (mineState.roleId == 0) {
                                try {
                                    for (int index = 0; index < mineState.roles.size(); index++) {
                                        Role r = mineState.roles.get(index);
                                        if (r != null && r.f_isMainRole) {
                                            switchRole(r.f_roleId);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The title shows a role name only when the current role is in the
                            // loaded list.
                            Role currentRole = findRole(mineState.roleId);
                            if(currentRole!=null){
                                titleView.setRoleInfo(mineState.roleId,currentRole.f_roleName);
                            }
                            break;
                        }
                        case ON_MINEPAGE_ROLECARDCHANGE: {
                            // The param is {userId, roleId}; a null user id drops the event, and a
                            // null role id becomes 0. roleId is written directly rather than
                            // through setRoleId, so no further role-card request is sent from
                            // here.
                            Object[] data = (Object[]) param;
                            long anotherUserId = 0;
                            if(data[0]!=null){
                                anotherUserId = (long)data[0];
                            }
                            if(data[0]!=null&&(mineState.userId==anotherUserId)){
                                long roleId = 0;
                                if(data[1]!=null){
                                    roleId = (long)data[1];
                                }
                                mineState.roleId = roleId;
                                fragmentAdapter.setRoleId(mineState.roleId);
                                bottomView.setRoleId(mineState.roleId);
                                if (mineState.hidden) {
                                    // In vest mode the role name comes from the cached role card's
                                    // JSON, under data.roleName.
                                    RoleCard roleCard = RoleCardManager.getInstance().getRoleCardByRoleId(mineState.roleId, 20004);
                                    if (roleCard != null) {
                                        try {
                                            JSONObject json = new JSONObject(roleCard.f_jsonData);
                                            JSONObject data1 = json.optJSONObject("data");
                                            if (data1 != null) {
                                                String name = data1.optString("roleName");
                                                titleView.setRoleInfo(mineState.roleId, name);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                bottomView.refreshVisibility();
                            }
                            break;
                        }
                        case ON_MINEPAGE_CLOSEROLEMANAGE:
                            // Hides the role management area when the close event arrives.
                            roleManageContainer.setVisibility(View.GONE);
                            break;
                        case ON_MINEPAGE_HIDEPROGRESS:
                            hideProgress();
                        default:
                            break;
                    }
                }else{
                    switch (id) {
                        case ON_STG_USER_REMARK_ADD:
                        case ON_STG_USER_REMARK_DEL:
                        case ON_STG_USER_REMARK_MOD:
                            // The param is expected to be a list of UserRemarkItem, and only its
                            // first item is checked against the page's user.
                            if (param instanceof ArrayList) {
                                ArrayList commentItemArray = (ArrayList) param;
                                if (commentItemArray.size() > 0) {
                                    Object object = commentItemArray.get(0);
                                    if (object instanceof UserRemarkItem) {
                                        UserRemarkItem remarkItem = (UserRemarkItem) object;
                                        if (remarkItem.f_userId == mineState.userId) {
                                            headView.refreshInfo();
                                            titleView.refreshVisibility();
                                        }
                                    }
                                }
                            }
                            break;
                        case ON_ACCOUNT_SWITCH:
                        case ON_MAIN_ROLE_CHANGE:
                            // Acted on only for the signed-in user's own page and only when the
                            // param is a Role, which then becomes the shown role.
                            if(mineState.userId == AccountMgr.getInstance().getMyselfUserId()){
                                if(param instanceof Role){
                                    Role role = (Role)param;
                                    switchRole(role.f_roleId);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Passed as the permission argument on every role-card request from this class.
     */
    private final static int PERMISSION__GET_ALL = 4;

    /**
     * Request code that handleRoleResult matches to recognise the role selector's result.
     */
    private final static int REQUEST_ROLE_LIST = 1001;

    /**
     * Needs a positive user id and a loaded role list. The selector is started from the activity,
     * so its result goes to the activity's onActivityResult, and handleRoleResult accepts the same
     * request code.
     */
    private void openRoleSelector(){
        if(mineState!=null&&mineState.userId>0&&mineState.roles!=null){
            Intent i = new Intent(getActivity(), SelectRoleActivity.class);
            i.putExtra("roleList", mineState.roles.toArray());
            long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
            i.putExtra("isSelf",mineState.userId==myselfUserId);
            i.putExtra("selectRoleId",mineState.roleId);
            Activity activity = getActivity();
            if(activity!=null){
                activity.startActivityForResult(i, REQUEST_ROLE_LIST);
            }
        }
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    /**
     * Ignores other request codes and results without a roleId extra; a matching result switches
     * to the chosen role through setRoleId, which ignores 0 or an unchanged id.
     */
    public void handleRoleResult(Bundle bundle, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ROLE_LIST && data != null && data.hasExtra("roleId"))
        {
            long id = data.getLongExtra("roleId", -1);
            this.switchRole(id);
        }
    }
}
