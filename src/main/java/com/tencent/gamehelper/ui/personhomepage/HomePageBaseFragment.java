/*
 * Base fragment for a personal home page that turns host-activity intent extras and fragment
 * arguments into a HomePageInfo held by a HomePagePresenter. onCreate reads the game id;
 * onViewCreated then runs initData, which builds the presenter, fills in target user, role, tab,
 * the viewer's own id and moment scene, and finally classifies the page as self, friend,
 * blacklisted, stranger or vest role. Most other methods are no-op or neutral defaults that
 * subclasses override; the methods that forward to the presenter do nothing until initData has
 * created it.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.util.DeviceUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GlobalConstants;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.moment.model.EnterItem;
import com.tencent.gamehelper.ui.personhomepage.entity.BattleTypeOptions;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.entity.PageTab;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageBasePresenter;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePagePresenter;
import com.tencent.gamehelper.ui.personhomepage.util.HomePageAnimHelper;
import com.tencent.gamehelper.utils.LogUtil;
import com.tencent.gamehelper.view.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 个人主页基类Fragment
 */
public abstract class HomePageBaseFragment extends BaseContentFragment implements View.OnClickListener, HomePageActivity.OnBackPressedListener {

    /**
     * Keys for intent extras and arguments; here onCreate reads GAME_ID, initData reads VEST_ROLE,
     * PERSONAL_HOMEPAGE_USER_ID, ROLE_ID, PERSONAL_HOMEPAGE_TO_TAB and IS_COMMON_GUEST from the
     * activity intent, and IS_ENTER_FROM_BOTTOM from the fragment arguments.
     */
    public static final String ROLE_ICON = "ROLE_ICON";
    public static final String VEST_ROLE = "VEST_ROLE";
    public static final String IS_COMMON_GUEST = "isCommonGuest";
    public static final String IS_ENTER_FROM_BOTTOM = "is_enter_from_bottom";
    public static final String PERSONAL_HOMEPAGE_USER_ID = "TO_USER_ID";
    public static final String PERSONAL_HOMEPAGE_TO_TAB = "PERSONAL_HOMEPAGE_TO_TAB";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "ROLE_NAME";
    public static final String GAME_ID = "gameId";
    public static final String USER_ID = "userId";
    public static final String NEWORIGINALROLEID = "NEWORIGINALROLEID";

    /**
     * Taken from the activity intent in onCreate, 0 when the extra is absent.
     */
    protected int gameId;
    /**
     * May stay null; getBattleTypeKey then reports 0.
     */
    protected BattleTypeOptions mBattleTypeOptions;
    /**
     * Null until initData runs, which is why getHomePageInfo, setHomePageInfo, addBlacklist and
     * delFriend check it first.
     */
    protected HomePageBasePresenter mHomePagePresenter;
    /**
     * Obtained from the presenter in initData and filled in there; read by updateHomePageType,
     * initMomentSceneType and updateTitle.
     */
    protected HomePageInfo mHomePageInfo;
    //页面是否是第一次进入
    protected boolean mIsFirstEnter = true;
    /**
     * Starts false and is only read through isSubTab here.
     */
    private boolean mIsSubTab = false;

    /**
     * Chosen by updateHomePageType and stored in HomePageInfo.mHomePageType.
     */
    public enum HomePageType{
        MYSELF,  //自己
        APPFRIEND,  //别人 好友
        BLACKLIST, //别人 黑名单
        STRANGER,   //别人 普通人
        VESTROLE,  //马甲号
    }

    public interface GameSelectInterface{

        void performClickCurGameItem();
    }

    /**
     * 基本展示信息头部区域回调，包括人物头像区域，个人信息区域
     */
    public interface StillHeaderInterface{
        void updateAvatarView(boolean needUpdate);
        void updateHeaderTitle(RoleModel roleModel, boolean fromIcon);
        void setSubTitleVisibility(RoleModel roleModel, int visible);
        void setSubTitleString(String subTitle);
        void updateMenuBtn(HomePageInfo homePageInfo);  //更新菜单按钮状态
        void updateShareBtn(boolean show);  //分享按钮
        void updatePanelState(SlidingUpPanelLayout.PanelState panelState);
        void setHeaderDividerVisibility(int visibility);  //设置分割线状态
    }

    /**
     * 底部按钮区域回调
     */
    public interface BottomInterface{

        void updateRelationBtn(HomePageInfo homePageInfo);
        void updateRelationBtn(HomePageInfo homePageInfo, boolean isVisible);
    }

    public interface NickNameViewInterface{

        void updateNickNameView(boolean refresh);
        void updateRemark(String remark);
    }

    public interface MomentViewInterface{

        void updateLastMoment(EnterItem momentList);
        void setMomentViewVisible(final int visibility);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment is attached; getActivity() is dereferenced directly.
        gameId = getActivity().getIntent().getIntExtra(GAME_ID, 0);
    }

    public boolean isSubTab() {
        return mIsSubTab;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so a recreated view gets a new presenter in place of the
        // old one.
        initData();
    }

    public void initData() {
        mHomePagePresenter = new HomePagePresenter(this);
        mHomePageInfo = mHomePagePresenter.getHomePageData();
        LogUtil.log("HomePageBaseFragment", "HomePageInfo:" + mHomePageInfo);

        Bundle bundle = this.getArguments();
        if(bundle != null) {
            // Without arguments mIsFromBottom keeps whatever value the presenter's data already
            // had.
            mHomePageInfo.mIsFromBottom = bundle.getBoolean(HomePageBaseFragment.IS_ENTER_FROM_BOTTOM, false);
        }

        Intent intent = getActivity().getIntent();
        boolean isVestRole = intent.getBooleanExtra(HomePageBaseFragment.VEST_ROLE, false);
        // A missing target user id or role id defaults to 0, which the self-page step below treats
        // as no target user.
        long toUserId = intent.getLongExtra(HomePageBaseFragment.PERSONAL_HOMEPAGE_USER_ID, 0);
        long roleId = intent.getLongExtra(HomePageBaseFragment.ROLE_ID, 0);
        String toTabName = intent.getStringExtra(HomePageBaseFragment.PERSONAL_HOMEPAGE_TO_TAB);

        mHomePageInfo.mUserId = toUserId;
        mHomePageInfo.mEnterRoleId = roleId;
        // Entry role and current role both start as the requested role.
        mHomePageInfo.mCurRoleId = roleId;
        mHomePageInfo.mToTab = PageTab.TabType.get(toTabName);
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if(role != null){
            // The previous account type is saved before overwriting; a role id unknown to
            // RoleManager, including 0, sets the current type to -1.
            mHomePageInfo.lastRoleAccountType = mHomePageInfo.curSelectRoleAccountType;
            mHomePageInfo.curSelectRoleAccountType = role.f_accountType;
        }else{
            mHomePageInfo.lastRoleAccountType = mHomePageInfo.curSelectRoleAccountType;
            mHomePageInfo.curSelectRoleAccountType = -1;
        }

        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Stays empty when there is no platform account, in which case mMyUserId keeps its prior
        // value.
        String myAccountId = "";
        if (platformAccountInfo != null) {
            myAccountId = platformAccountInfo.userId;
        }

        //账号id转为长整型
        if (!TextUtils.isEmpty(myAccountId)) {
            mHomePageInfo.mMyUserId = DeviceUtil.toLong(myAccountId);
        }

        //未指定目标用户时展示自己的主页
        if (toUserId == 0 && !isVestRole) {
            mHomePageInfo.mUserId = mHomePageInfo.mMyUserId;
            // For the own page the logged-in current role overrides the type set above, so
            // lastRoleAccountType ends up holding that earlier value; e.g. role lookup gave 2 and
            // the current role has 1, giving last=2, cur=1.
            Role curRole = AccountMgr.getInstance().getCurrentRole();
            if(curRole != null){
                mHomePageInfo.lastRoleAccountType = mHomePageInfo.curSelectRoleAccountType;
                mHomePageInfo.curSelectRoleAccountType = curRole.f_accountType;
            }
        }
        // Must come after mUserId and mMyUserId are final, because updateHomePageType compares
        // them.
        initMomentSceneType();
        updateHomePageType(isVestRole);
        mHomePageInfo.isCommonGameCommonGuest = intent.getBooleanExtra(IS_COMMON_GUEST, false);
    }

    /**
     * Precedence is vest role, then own page, then friend, then blacklist, then stranger; a user
     * who is both friend and blacklisted gets APPFRIEND. If neither id was set, both are 0 and the
     * page counts as MYSELF.
     */
    public void updateHomePageType(boolean isVestRole){
        boolean isAppFriend = AppFriendShipManager.getInstance().isAppFriend(mHomePageInfo.mUserId, mHomePageInfo.mMyUserId);
        boolean isInBlackList = AppFriendShipManager.getInstance().isAppBlacklist(mHomePageInfo.mUserId, mHomePageInfo.mMyUserId);

        if(isVestRole){
            mHomePageInfo.mHomePageType = HomePageType.VESTROLE;
        }else{
            if(mHomePageInfo.mUserId == mHomePageInfo.mMyUserId){
                mHomePageInfo.mHomePageType = HomePageType.MYSELF;
            }else if(isAppFriend){
                mHomePageInfo.mHomePageType = HomePageType.APPFRIEND;
            }else if(isInBlackList){
                mHomePageInfo.mHomePageType = HomePageType.BLACKLIST;
            }else {
                mHomePageInfo.mHomePageType = HomePageType.STRANGER;
            }
        }
    }

    public void initMomentSceneType(){
        // Reads the "scene" extra, default 0; only scene 1 is remapped, to 0, when
        // GlobalConstants.momentSceneFlag is positive. E.g. scene=1 with flag 1 gives 0, scene=2
        // stays 2.
        int scene = getActivity().getIntent().getIntExtra("scene", 0);
        if(scene == 1 && GlobalConstants.momentSceneFlag > 0){
            scene = 0;
        }
        mHomePageInfo.mMomentScene = scene;
    }

    public boolean isInMainActivity(){
        // Delegates to the inherited isMainActivity check on the host activity.
        return isMainActivity(getActivity());
    }

    public boolean isFirstEnter() {
        return mIsFirstEnter;
    }

    public void updateTitle(){
        // For these eight game ids the title is the visited user's contact nickname, or "游客" for a
        // vest role; a missing contact leaves the old title. Every other game takes the name of
        // the bar function registered for mFragmentId, again keeping the old title when none
        // exists.
        if(mHomePageInfo.mChooseGameId == 20001 || mHomePageInfo.mChooseGameId == 10034
                || mHomePageInfo.mChooseGameId == 20004 || mHomePageInfo.mChooseGameId == 20005
                || mHomePageInfo.mChooseGameId == 10035 || mHomePageInfo.mChooseGameId == 20006
                || mHomePageInfo.mChooseGameId == 10014 || mHomePageInfo.mChooseGameId == 10036){
            if(mHomePageInfo.mHomePageType == HomePageType.VESTROLE){
                mHomePageInfo.mTitle = "游客";
            }else{
                AppContact contact = AppContactManager.getInstance().getAppContact(mHomePageInfo.mUserId);
                if (contact != null) {
                    mHomePageInfo.mTitle = contact.f_nickname;
                }
            }
        }else{
            HomePageFunction bannerInfo = FragmentFactory.getInstance().getBarFunction(mFragmentId);
            if(bannerInfo != null){
                mHomePageInfo.mTitle = bannerInfo.name;
            }
        }
    }

    /**
     * Default hook with no behaviour; subclasses override the hooks below that their layout needs.
     */
    public void initNickNameView(){

    }

    public void updateMomentView(boolean addMomentTag, boolean loadNewData){

    }

    public void setLastMomentTag(EnterItem tagTextView){

    }

    /**
     * Default says there is no game scroll view.
     */
    public boolean haveGameScrollView(){

        return false;
    }

    /**
     * The only abstract member: every concrete subclass must supply the header callback object.
     */
    public abstract StillHeaderInterface getStillHeaderInterface();

    public void initTitleBar(){

    }

    /**
     * Returns a new empty list instead of null so callers can iterate without a check.
     */
    public List<Role> getRoleModelListV2(){

        return new ArrayList<>();
    }

    /**
     * Default null; callers must handle the absence of a current role model.
     */
    public RoleModel getCurRoleModel(){

        return null;
    }

    public void onSTGRoleChange(Object o){

    }

    public void setIsMatchHidden(boolean show, boolean needUpdate, long matchId){

    }

    public void onSTGRoleChangeV2(int lastRoleId){

    }

    public HomePageAnimHelper getAnimHelper(){

        return null;
    }

    public void setOnTouchListener(View.OnTouchListener listener){
        // Does nothing once the fragment is destroyed.
        if (isDestroyed_()) {
            return;
        }

        FragmentActivity activity = getActivity();
        // Only a BaseActivity host receives the listener; other hosts ignore it.
        if(activity instanceof BaseActivity){
            ((BaseActivity)activity).setOnTouchListener(listener);
        }
    }

    /**
     * Before initData a fresh HomePageInfo is returned that no one else holds, so changes made to
     * it are not kept.
     */
    public HomePageInfo getHomePageInfo(){
        if(mHomePagePresenter == null){
            return new HomePageInfo();
        }
        return mHomePagePresenter.getHomePageData();
    }

    public void setHomePageInfo(HomePageInfo homePageInfo){
        // Silently ignored until the presenter exists.
        if(mHomePagePresenter != null){
            mHomePagePresenter.setHomePageData(homePageInfo);
        }
    }

    public void addBlacklist(long toUserId, String title){
        // Forwards to the presenter; a no-op before initData.
        if(mHomePagePresenter != null){
            mHomePagePresenter.addBlacklist(toUserId, title);
        }
    }

    public void delFriend(long toUserId, String title){
        // Same forwarding rule as addBlacklist.
        if(mHomePagePresenter != null){
            mHomePagePresenter.delFriend(toUserId, title);
        }
    }

    public ViewGroup getRootView(){

        return null;
    }

    public void clearAdapterList(){

    }

    public int getTransParentHeight(){

        return 0;
    }

    public int getMyNoRoleHeight(){

        return 0;
    }

    public int getFriendNoRoleHeight(){

        return 0;
    }

    public int getTopLayoutHeight(){

        return 0;
    }

    public void updateListView(boolean notify){

    }

    public void clickCurRoleIcon(){

    }

    public void openSlideMenu(){

    }

    public void toggleRoleManageView(){

    }

    public int getBattleTypeKey() {
        // 0 when no battle type options are set.
        return mBattleTypeOptions == null ? 0 : mBattleTypeOptions.key;
    }

    public void notifyDataSetChanged(){

    }

    public void addLoadingItem(){

    }

    public void removeLoadingItem(){

    }

    public void addLoadAllItem(boolean isAddMoment){

    }

    /**
     * Together with getItem returning null and getCount returning 0, the defaults describe an
     * empty list.
     */
    public int getItemViewType(int position){

        return -1;
    }

    public Object getItem(int position){

        return null;
    }

    public int getCount(){

        return 0;
    }

    public boolean isOnRefresh() {

        return false;
    }

    public void stopRefresh() {
    }

    public void moveListToTop(){

    }

    public void setRefreshEnabled(boolean enable) {
    }

    public void uploadTwoDimension(String filePath){

        return ;
    }

    public boolean getEventAwakeState() {
        // Reports the inherited eventAwake flag.
        return eventAwake;
    }

    public void hideProgressDialog(){

        // Thin wrapper over the inherited progress dialog.
        hideProgress();
    }

    public void showProgressDialog(String s){

        // Shows the inherited progress dialog with the given message.
        showProgress(s);
    }

    public void showLoadingProgress(){

    }

    public void hideLoadingProgress(){

    }

    @Override
    public Bundle saveState(){

        return new Bundle();
    }

    @Override
    public void restoreState(Bundle bundle){

    }

    public void handleActivityResult(Bundle bundle,int requestCode,int resultCode,Intent data){

    }

    public FragmentManager getHomePageFragmentManager(){

        // Returns the manager this fragment belongs to, not its child manager.
        return getFragmentManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){

    }

    public void finish(){
        // Guards against calls made after the fragment has detached.
        if(getActivity() != null){
            getActivity().finish();
        }
    }

    public void share(String shareUrl){

    }

    public void clearTransparentView(){

    }

    public void resetTransparentView(){

    }
}
