/*
 * Shows the details of one finished match in a tabbed pager: a record tab, a data tab and, when an
 * analysis URL is supplied, a third web tab. launch packs the match identifiers and an optionally
 * rewritten analysis URL into the Intent, and onPgCreate reads them back, builds the tabs and
 * sends one BattleDetailScene request. On the UI thread the response is parsed into team totals,
 * per-player records and an ordered BattleData list, which is handed to the first tab's fragment.
 * The same keys carry the identifiers through saved instance state, and a share button on the
 * owner's view renders or shares whichever tab is current.
 */
package com.tencent.gamehelper.ui.smoba;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.tencent.base.ui.Callback2;
import com.tencent.common.log.TLog;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.DeviceUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.BattleDetailScene;
import com.tencent.gamehelper.ui.share.ImageShareActivity;
import com.tencent.gamehelper.ui.smoba.data.BattleData;
import com.tencent.gamehelper.ui.smoba.data.BattleGlobalData;
import com.tencent.gamehelper.ui.smoba.data.EquipInfoData;
import com.tencent.gamehelper.ui.smoba.data.GamerData;
import com.tencent.gamehelper.ui.smoba.data.SmobaBattleFragmentData;
import com.tencent.gamehelper.ui.smoba.data.TeamEffectData;
import com.tencent.gamehelper.ui.smoba.data.TeamEffectItem;
import com.tencent.gamehelper.ui.smoba.data.TeamInfoData;
import com.tencent.gamehelper.utils.BattleUrlUtils;
import com.tencent.gamehelper.view.ShareDialog;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TabIndicator;
import com.tencent.gamehelper.webview.WebViewDialogFragment;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.UrlInfo;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleDetailActivity extends BaseActivity
{
    /**
     * Keys shared by the Intent extras written in launch, the reads in onPgCreate and the nested
     * state bundle, so renaming one breaks all three paths at once.
     */
    public static final String GAMEID_DATA = "GAMEID_DATA";
    public static final String ROLEID_DATA = "ROLEID_DATA";
    public static final String GAMESVRID_DATA = "GAMESVRID_DATA";
    public static final String RELAYSVRID_DATA = "RELAYSVRID_DATA";
    public static final String GAMESEQ_DATA = "GAMESEQ_DATA";
    public static final String PVPTPYE_DATA = "PVPTPYE_DATA";
    public static final String IS_OWNER_DATA = "IS_OWNER_DATA";
    public static final String ANALYSIS_URL_DATA = "ANALYSIS_URL_DATA";

    private static final String TAG = "BattleDetailActivity";

    /**
     * Title of the optional third tab, which initTabList adds only when mAnalysisUrl is non-empty.
     */
    private static final  String ANALYSIS_URL = "分析";

    /**
     * Reused holder for saved state, stored under the class's simple name inside the framework's
     * outState.
     */
    private Bundle mState = new Bundle();

    private int gameId;
    public long mRoleId;
    public int mGameSvrId, mRelaySvrId, mGameSeq, mPvpType;
    private boolean mIsOwneer = false;
    private String mAnalysisUrl;

    private String mHeroUrl;
    private String mEquipUrl;

    private String mEquiDetailUrl;

    /**
     * Match-wide values filled from the response and passed by reference to the first tab's
     * fragment.
     */
    private BattleGlobalData mGloabalData = new BattleGlobalData();

    /**
     * Replaced on each response by getTeamInfo; the blue side is always stored here and the red
     * side in mLostTeam.
     */
    private TeamInfoData mWinTeam = new TeamInfoData();
    private TeamInfoData mLostTeam = new TeamInfoData();

    /**
     * Size of the viewer's own camp, set by handleData and 0 until a response with a known camp
     * arrives.
     */
    private int mSelfTeamSize = 0;
    /**
     * Ordered so that the viewer's own entry, when found, comes first, followed by the rest of
     * their camp and then the opposing camp.
     */
    private List<BattleData> mBattleDataList = new ArrayList<>();
    private TabIndicator<String> mPageIndicator;
    private ViewPager mViewPager;
    private List<String> mTabList;
    private TabFragmentAdapter mTabAdapter;

    /**
     * The int roleId widens to long, and the null url and data skip the URL rewrite, so this path
     * never gets the analysis tab.
     */
    public static void launch(Context context, int gameId, int roleId, int gameSvrId, int relaySvrId, int gameSeq, int pvpType, boolean isOwner)
    {
        launch(context, gameId, roleId, gameSvrId, relaySvrId, gameSeq, pvpType, isOwner, null, null);
    }

    /**
     * The URL is rewritten only when both url and data are present, and the result is stored as
     * the analysis URL that decides whether the third tab exists.
     */
    public static void launch(final Context context, int gameId, long roleId, int gameSvrId, int relaySvrId, int gameSeq, int pvpType, boolean isOwner, String url, JSONObject data)
    {
        Intent intent = new Intent(context, BattleDetailActivity.class);
        // The self or other variant is chosen by comparing the logged-in role with roleId; with no
        // current role, or a null UrlInfo, the URL passes through unchanged.
        if (!TextUtils.isEmpty(url) && data != null) {
            UrlInfo urlInfo = null;
            Role role = AccountMgr.getInstance().getCurrentRole();
            if(role != null){
                if (role.f_roleId == roleId) {
                    urlInfo = BattleUrlUtils.getSelfUrlInfo(gameId, data, url);
                } else {
                    urlInfo = BattleUrlUtils.getOtherUrlInfo(data, data.optString("roleId"), data.optString("jobName"), url);
                }
            }
            if (urlInfo != null) {
                url = urlInfo.url;
            }
        }
        intent.putExtra(GAMEID_DATA, gameId);
        intent.putExtra(ROLEID_DATA, roleId);
        intent.putExtra(GAMESVRID_DATA, gameSvrId);
        intent.putExtra(RELAYSVRID_DATA, relaySvrId);
        intent.putExtra(GAMESEQ_DATA, gameSeq);
        intent.putExtra(PVPTPYE_DATA, pvpType);
        intent.putExtra(IS_OWNER_DATA, isOwner);
        intent.putExtra(ANALYSIS_URL_DATA, url);
        // TO_USER_ID stays 0 unless roleId belongs to a role known to RoleManager and a platform
        // account is available.
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        long userId = 0;
        if(role != null){
            AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if(accountInfo != null){
                userId = DeviceUtil.toLong(accountInfo.userId);
            }
        }
        intent.putExtra("TO_USER_ID", userId);
        intent.putExtra("roleId", roleId);
        Log.i("jdoe", String.format("gameId:%d, roleId:%d, gameSvrId:%d, relaySrvId:%d, gameSeq:%d, pvpType:%d",
                gameId, roleId, gameSvrId, relaySvrId,gameSeq,pvpType));
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every identifier is rewritten into the same bundle on each save, so the latest values
        // always overwrite the older ones.
        mState.putInt(GAMEID_DATA, gameId);
        mState.putLong(ROLEID_DATA, mRoleId);
        mState.putInt(GAMESVRID_DATA, mGameSvrId);
        mState.putInt(RELAYSVRID_DATA, mRelaySvrId);
        mState.putInt(GAMESEQ_DATA, mGameSeq);
        mState.putInt(PVPTPYE_DATA, mPvpType);
        mState.putBoolean(IS_OWNER_DATA, mIsOwneer);
        mState.putString(ANALYSIS_URL_DATA, mAnalysisUrl);
        outState.putBundle(BattleDetailActivity.class.getSimpleName(), mState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Fields are overwritten only when the nested bundle saved above is present; otherwise
        // they keep whatever values they already held.
        if (null != savedInstanceState) {
            mState = savedInstanceState.getBundle(BattleDetailActivity.class.getSimpleName());
            if (null != mState) {
                gameId = mState.getInt(GAMEID_DATA);
                mRoleId = mState.getLong(ROLEID_DATA);
                mGameSvrId = mState.getInt(GAMESVRID_DATA);
                mRelaySvrId = mState.getInt(RELAYSVRID_DATA);
                mGameSeq = mState.getInt(GAMESEQ_DATA);
                mPvpType = mState.getInt(PVPTPYE_DATA);
                mIsOwneer = mState.getBoolean(IS_OWNER_DATA, false);
                mAnalysisUrl = mState.getString(ANALYSIS_URL_DATA);
            }
        }
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_battle_detail);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Missing extras fall back to 0, false or null; a null analysis URL yields only two tabs.
        gameId = getIntent().getIntExtra(GAMEID_DATA, 0);
        mRoleId = getIntent().getLongExtra(ROLEID_DATA, 0);
        mGameSvrId = getIntent().getIntExtra(GAMESVRID_DATA, 0);
        mRelaySvrId = getIntent().getIntExtra(RELAYSVRID_DATA, 0);
        mGameSeq = getIntent().getIntExtra(GAMESEQ_DATA, 0);
        mPvpType = getIntent().getIntExtra(PVPTPYE_DATA, 0);
        mIsOwneer = getIntent().getBooleanExtra(IS_OWNER_DATA, false);
        mAnalysisUrl = getIntent().getStringExtra(ANALYSIS_URL_DATA);
        // initTabList must run before initView because the adapter's page count is taken from
        // mTabList. reqFromSrv comes last because its callback uses mTabAdapter and mViewPager.
        initTabList();
        initView();
        reqFromSrv();
    }

    /**
     * Safe to call repeatedly, since the list is cleared before refilling. It ends with 2 entries,
     * or 3 when mAnalysisUrl is non-empty.
     */
    private void initTabList() {
        if(mTabList == null) {
            mTabList = new ArrayList<>();
        }
        if(mTabList.size() != 0) {
            mTabList.clear();
        }
        mTabList.add("战绩");
        mTabList.add("数据");
        if (!TextUtils.isEmpty(mAnalysisUrl)) {
            mTabList.add(ANALYSIS_URL);
        }
    }

    private void initView() {
        mPageIndicator = (TabIndicator) findViewById(AppResources.Id.wzryPageIndicator);
        mViewPager = findViewById(AppResources.Id.viewpager);
        findViewById(AppResources.Id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View viewShare = findViewById(AppResources.Id.viewShare);
        // Only the owner can share. INVISIBLE rather than GONE keeps the button's layout space for
        // the other views.
        if(mIsOwneer){
            viewShare.setVisibility(View.VISIBLE);
            viewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doShare();
                }
            });
        }else{
            viewShare.setVisibility(View.INVISIBLE);
        }

        // Tab styling toggles between the selected and unselected colours and fake bold, driven by
        // the isSelected flag.
        mPageIndicator.setTabLayout(AppResources.Layout.tab_smoba_battle_detail, new TabIndicator.TabSelectedListener() {
            @Override
            public void onTabeViewSelected(View tabView, int index, Object tabInfo, boolean isSelected) {
                tabView.setSelected(isSelected);
                if (tabInfo != null) {
                    TextView tab = tabView.findViewById(
                            AppResources.Id.tabName);
                    tab.setText(tabInfo.toString());
                    if (isSelected) {
                        tab.setTextColor(Color.parseColor("#C39054"));
                        tab.getPaint().setFakeBoldText(true);
                    } else {
                        tab.setTextColor(Color.parseColor("#494949"));
                        tab.getPaint().setFakeBoldText(false);
                    }
                }
            }
        });
        mPageIndicator.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The indicator's tab data and the adapter's count both come from mTabList, so the tabs
        // and the pages stay in step.
        mPageIndicator.setData(mTabList);

        mTabAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // The adapter receives the analysis URL and game id, presumably for the web tab.
        mTabAdapter.setWebViewFragmentInfo(mAnalysisUrl, gameId);
        mTabAdapter.setCount(mTabList.size());
        mViewPager.setAdapter(mTabAdapter);
        // With at most three pages, a limit of 2 keeps every tab's fragment alive. This is what
        // lets reqFromSrv fetch page 0 and doShare read the current fragment from any position.
        mViewPager.setOffscreenPageLimit(2);
        mPageIndicator.setViewPager(mViewPager);
    }

    /**
     * Returns the live list that handleData rebuilds, not a copy.
     */
    public List<BattleData> getBattleData() {
        return mBattleDataList;
    }

    public int getSelfTeamSize() {
        return mSelfTeamSize;
    }

    /**
     * Null until the first successful response sets it from heroUrl.
     */
    public String getHeroUrlPeffix() {
        return mHeroUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The share path depends on the current tab's fragment type. The two native tabs render a
     * bitmap asynchronously behind a progress dialog, while the web tab opens a ShareDialog with
     * the analysis URL right away.
     */
    private void doShare(){
        Fragment fragment = mTabAdapter.getCurrentFragment();
        final TGTProgressDialog progressDialog = TGTProgressDialog.show(this, "正在加载");
        if(fragment instanceof SmobaPeformanceFragment){
            SmobaPeformanceFragment peformanceFragment = (SmobaPeformanceFragment) fragment;
            progressDialog.show();
            peformanceFragment.doShareBitmmap(new Callback2<Bitmap>() {
                @Override
                public void onCallback(Bitmap bitmap) {
                    progressDialog.dismiss();
                    // A null bitmap closes the dialog without launching the image share screen.
                    if(bitmap != null){
                        ImageShareActivity.launch(BattleDetailActivity.this, "我的表现", bitmap);
                    }
                }
            });
        }else if(fragment instanceof SmobaBattleFragment){
            SmobaBattleFragment battleFragment = (SmobaBattleFragment) fragment;
            progressDialog.show();
            battleFragment.doShareBitmap(new Callback2<Bitmap>() {
                @Override
                public void onCallback(Bitmap bitmap) {
                    progressDialog.dismiss();
                    if(bitmap != null){
                        ImageShareActivity.launch(BattleDetailActivity.this, "我的战绩", bitmap);
                    }
                }
            });
        }else if(fragment instanceof WebViewFragment){
            // No bitmap is rendered for the web tab, so the dialog is dismissed at once.
            progressDialog.dismiss();
            ShareDialog dlg=new ShareDialog(this,mRoleId);
            dlg.setImageShareParams(new int[]{8,5,1,2,3,4},mAnalysisUrl,null);
            dlg.show();
        }
    }

    /**
     * The callback may arrive off the main thread, so all parsing and view updates are posted with
     * runOnUiThread.
     */
    private void reqFromSrv() {
        BattleDetailScene scene = new BattleDetailScene(mRoleId, mGameSvrId, mRelaySvrId, mGameSeq, mPvpType);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errCode, final String errString, final JSONObject responseData, Object returnData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-zero result or error code, a null body or a finishing activity
                        // drops the response silently, leaving the tabs with no data.
                        if (result != 0 || errCode != 0 || responseData == null || ActivityUtil.isFinishing(BattleDetailActivity.this)) {
                            return;
                        }
                        JSONObject data = responseData.optJSONObject("data");
                        if(data != null){
                            TLog.d(TAG, "战绩数据：" + data);
                            // Clearing first keeps a repeated response from duplicating entries in
                            // the shared list.
                            mBattleDataList.clear();
                            mGloabalData.eventTime = data.optString("eventtime");
                            mGloabalData.usedTime = data.optInt("usedtime");
                            mGloabalData.pvpTypeName = data.optString("pvpTypename");
                            mGloabalData.mapName = data.optString("mapName");
                            String camp = data.optString("myPlayCamp");
                            mHeroUrl = data.optString("heroUrl");
                            // mEquipUrl must be set before getGamerList runs, because getEquipList
                            // builds every icon from it.
                            mEquipUrl = data.optString("equipmentUrl");
                            mEquiDetailUrl = data.optString("equiDetailUrl");
                            String acntUrl = data.optString("4sUrl");

                            JSONObject dataBlue = data.optJSONObject("dataBlue");//蓝色当作赢的队伍
                            mWinTeam = getTeamInfo(dataBlue, true);
                            JSONObject dataRed = data.optJSONObject("dataRed");//红色当作输的队伍
                            mLostTeam = getTeamInfo(dataRed, false);

                            JSONArray acntBlueArray = data.optJSONArray("acntcampBlue");
                            List<GamerData> blueGamers = getGamerList(acntBlueArray);
                            JSONArray acntRedArray = data.optJSONArray("acntcampRed");
                            List<GamerData> redGamers = getGamerList(acntRedArray);

                            // handleData orders the players and also sets mSelfTeamSize, both of
                            // which are copied into the fragment data just below.
                            handleData(blueGamers, redGamers, camp);
                            // The cast assumes the adapter's page 0 is a SmobaBattleFragment.
                            // instantiateItem returns the fragment already held for that position.
                            final SmobaBattleFragment fragment = (SmobaBattleFragment) mTabAdapter.instantiateItem
                                    (mViewPager, 0);
                            SmobaBattleFragmentData fragmentData = new SmobaBattleFragmentData();
                            fragmentData.setBattleData(mBattleDataList);
                            fragmentData.setSelfTeamSize(mSelfTeamSize);
                            fragmentData.setHeroUrl(mHeroUrl);
                            fragmentData.setEquipDetailUrl(mEquiDetailUrl);
                            fragmentData.setOwner(mIsOwneer);
                            fragmentData.setGlobalData(mGloabalData);
                            fragment.setData(fragmentData);
                            // The promotion page is only considered when the response carries a
                            // non-empty 4sUrl.
                            if(!TextUtils.isEmpty(acntUrl)){
                                requestShow4SActivity(acntUrl);
                            }
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().addNetScene(scene);
    }

    /**
     * One key per match. For example, mGameSeq 12 and mGameSvrId 3 give
     * "smoba_activity_4s_activyty12-3", so the page shows at most once per match on this install.
     */
    private String get4sActivityKey(){
        return "smoba_activity_4s_activyty" + mGameSeq + "-" +mGameSvrId;
    }

    private void requestShow4SActivity(String url){
        // Skipped for non-owners and for matches whose key is already marked as shown.
        if(!mIsOwneer || GlobalConfig.getInstance().getBoolean(get4sActivityKey(), false)){
            return;
        }
        AccountMgr.getInstance().getCurrentGameInfo();
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole == null) {
            return;
        }
         WebViewDialogFragment.showUrl(this,WebViewUtil.addMobileGameParamToUrl(url,currentRole.f_uin,currentRole.f_openId,currentRole.f_openId,currentRole,false,false,new HashMap<>()));
        // The flag is set only after the dialog is requested, so a missing current role leaves it
        // unset and the page can show on a later visit.
        GlobalConfig.getInstance().setBoolean(get4sActivityKey(), true);
    }

    /**
     * The viewer's camp is placed first in allGamers, so the index found in that camp's list is
     * also its index in the combined list. For example, with camp "red", 5 red and 5 blue players
     * and self at red index 2, the result is self tagged with mLostTeam, the other 4 red players,
     * then 5 blue players tagged with mWinTeam.
     */
    private void handleData(List<GamerData> blueGamers, List<GamerData> redGamers, String camp) {
        List<GamerData> allGamers = new ArrayList<>();
        int selfIndex = -1;
        boolean isMyBlueCamp = true;
        if (TextUtils.equals(camp, "blue")) {
            //如果我是蓝方
            isMyBlueCamp = true;
            selfIndex = checkSelfInList(blueGamers);
            allGamers.addAll(blueGamers);
            allGamers.addAll(redGamers);
            mSelfTeamSize = blueGamers.size();
        } else if (TextUtils.equals(camp, "red")) {
            //如果我是红队
            isMyBlueCamp = false;
            selfIndex = checkSelfInList(redGamers);
            allGamers.addAll(redGamers);
            allGamers.addAll(blueGamers);
            mSelfTeamSize = redGamers.size();
        } else {
            Log.e(TAG, "既不是红队，又不是蓝队，难道是观众！！");
        }

        // Only the viewer's own entry gets teamEffectState true. If no player is flagged as self,
        // every player is added in camp order without a leading entry.
        if (selfIndex != -1) {
            BattleData battleData = new BattleData();
            battleData.gamerData = allGamers.get(selfIndex);
            battleData.teamInfoData = isMyBlueCamp ? mWinTeam : mLostTeam;
            battleData.teamEffectState = true;
            mBattleDataList.add(battleData);
        }
        int teamSize = allGamers.size();
        // Team membership is decided by position: the first half of the combined list, for example
        // indices 0 to 4 of 10, belongs to the viewer's camp.
        for (int i = 0; i < teamSize; i++) {
            if (i != selfIndex) {
                BattleData battleData = new BattleData();
                battleData.gamerData = allGamers.get(i);
                if (isMyBlueCamp) {
                    battleData.teamInfoData = i < teamSize / 2 ? mWinTeam : mLostTeam;
                } else {
                    battleData.teamInfoData = i < teamSize / 2 ? mLostTeam : mWinTeam;
                }
                battleData.teamEffectState = false;
                mBattleDataList.add(battleData);
            }
        }
    }

    /**
     * Returns the first index whose isSelf is exactly 1, or -1 when no entry matches or the list
     * is empty.
     */
    private int checkSelfInList(List<GamerData> dataList) {

        for (int i = 0; i < dataList.size(); i++) {
            if (1 == dataList.get(i).isSelf) {
                return i;
            }
        }
        return -1;
    }

    /**
     * isSuccess comes from the caller's colour choice, not from the JSON. Missing counts read as 0
     * through optInt.
     */
    private TeamInfoData getTeamInfo(JSONObject jsonObject, boolean isSuccess) {
        TeamInfoData data = new TeamInfoData();
        data.isSuccess = isSuccess;
        data.killCount = jsonObject.optInt("killCnt");
        data.deadCount = jsonObject.optInt("deadCnt");
        data.assistCount = jsonObject.optInt("assistCnt");
        data.bigDragonCount = jsonObject.optInt("ldragonCnt");
        data.smallDragonCount = jsonObject.optInt("bdragonCnt");
        return data;
    }

    /**
     * org.json defaults apply to missing keys: 0 for optInt, "" for optString and NaN for
     * optDouble, so a missing gradeGame becomes a NaN score.
     */
    private List<GamerData> getGamerList(JSONArray array) {
        List<GamerData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            GamerData data = new GamerData();
            JSONObject jsonObject = array.optJSONObject(i);
            data.isSelf = jsonObject.optInt("isSelf");
            data.isFriend = jsonObject.optInt("isFriend");
            data.roleId =  DeviceUtil.getLong(jsonObject, "roleId");
            data.openId = jsonObject.optString("vopenid");
            data.winMVP = jsonObject.optInt("winMvp");
            data.loseMVP = jsonObject.optInt("loseMvp");
            data.heroLevel = jsonObject.optInt("hero1GhostLevel");
            data.gradeLevel = jsonObject.optString("gradeLevel");
            data.gradeLevelId = jsonObject.optInt("disGradeLevelId");
            data.skillIcon = jsonObject.optString("heroSkillIcon");
            data.killCount = jsonObject.optInt("killCnt");
            data.deadCount = jsonObject.optInt("deadCnt");
            data.assistCount = jsonObject.optInt("assistCnt");
            data.gameScore = (float) jsonObject.optDouble("gradeGame");
            data.heroIcon = jsonObject.optString("heroIcon");
            data.heroId = jsonObject.optInt("heroId");
            data.heroName = jsonObject.optString("heroName");
            data.roleName = jsonObject.optString("roleName");
            data.nameColor = jsonObject.optInt("color");
            data.godLikeCount = jsonObject.optInt("godLikeCnt");
            data.fiveKill = jsonObject.optInt("hero1RampageCnt");
            data.fourKill = jsonObject.optInt("hero1UltraKillCnt");
            data.threeKill = jsonObject.optInt("hero1TripleKillCnt");
            data.maxKill = jsonObject.optInt("maxKill");
            data.maxHurt = jsonObject.optInt("maxHurt");
            data.maxAssist = jsonObject.optInt("maxAssist");
            data.maxTower = jsonObject.optInt("maxTower");
            data.maxBeHurt = jsonObject.optInt("maxBeHurt");
            // godLikeCount and beyondGod read the same key, so they always hold the same value.
            data.beyondGod = jsonObject.optInt("godLikeCnt");
            data.isThrowEgg = jsonObject.optInt("IsThrowEgg");
            data.userId = DeviceUtil.getLong(jsonObject, "userId");
            data.vest = jsonObject.optInt("vest");
            data.jumpType = jsonObject.optInt("jumpType");
            data.totalHurtPercent = jsonObject.optDouble("totalHurtPercent");
            data.totalHurtHeroCntPercent = jsonObject.optDouble("totalHurtHeroCntPercent");
            data.totalBeHurtedCntPercent = jsonObject.optDouble("totalBeHurtedCntPercent");
            data.totalHurtHeroCntPerMin = jsonObject.optInt("totalHurtHeroCntPerMin");
            data.totalOutputPerMin = jsonObject.optInt("totalOutputPerMin");
            data.totalBeHurtedCntPerMin = jsonObject.optInt("totalBeHurtedCntPerMin");

            data.equipList = getEquipList(jsonObject.optJSONArray("finalEquipmentInfo"));
            // hornorPercent is written onto the object that getTeamEffectData has just created, so
            // this line must stay after that call.
            data.teamEffectData = getTeamEffectData(jsonObject.optJSONArray("heroScoreGrade"));
            data.teamEffectData.hornorPercent = (float) jsonObject.optDouble("hornorPercent");
            list.add(data);
        }
        return list;
    }

    /**
     * Each icon substitutes the equipment id into the "*" placeholder of mEquipUrl. For example, a
     * template "equip_*.png" with equId 1126 gives "equip_1126.png". Entries keep their order in
     * the array.
     */
    private List<EquipInfoData> getEquipList(JSONArray array) {
        List<EquipInfoData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            EquipInfoData data = new EquipInfoData();
            JSONObject jsonObject = array.optJSONObject(i);
            data.equId = jsonObject.optInt("equId");
            data.icon = mEquipUrl.replace("*", String.valueOf(data.equId));
            list.add(data);
        }
        return list;
    }

    /**
     * Each graded entry becomes one item, with its base value as the rate and its letter as the
     * level, appended in array order.
     */
    private TeamEffectData getTeamEffectData(JSONArray array) {
        TeamEffectData data = new TeamEffectData();
        for (int i = 0; i < array.length(); i++) {
            TeamEffectItem item = new TeamEffectItem();
            JSONObject jsonObject = array.optJSONObject(i);
            item.name = jsonObject.optString("name");
            item.rate = (float) jsonObject.optDouble("base");
            item.level = jsonObject.optString("letter");
            data.items.add(item);
        }
        return data;
    }
}
