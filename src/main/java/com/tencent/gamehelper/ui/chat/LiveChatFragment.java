/*
 * Shows a live video player above a tabbed pager whose pages come from a server menu list; the
 * page with menu type 9 is the shared chat fragment. onCreateView reads group, role and
 * image-group ids from the host activity's intent, wires player listeners and sends a
 * LiveInfoScene request. Its response updates stored contact and session data, rebuilds the tabs
 * on the UI thread, and either starts a live stream or hands a URL to PlaySequenceManager for
 * sequential playback. Lifecycle calls are forwarded to PlayerView. The static helpers join the IM
 * group and then launch ChatActivity with the same extras that onCreateView later reads.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.JsonUtil;
import com.tencent.gamehelper.entity.CommandRequest;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Match;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.LiveInfoScene;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.league.LeagueFragment;
import com.tencent.gamehelper.ui.league.LeagueFragmentFactory;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.video.PlayInfo;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.PlayerShareListener;
import com.tencent.gamehelper.video.PlaySequenceManager;
import com.tencent.gamehelper.video.PlayerChatListener;
import com.tencent.gamehelper.video.PlayerStateListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.router.FunctionRouter;
import com.tencent.im.ImManager;
import com.tencent.g4p.report.ActionReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChatFragment extends BaseFragment
        implements View.OnClickListener, EventListener, BaseChatInterface {

    private EventRegProxy mEventRegProxy;
    private PlayerView mPlayerView;
    private PageChatFragment mChatFragment;

    private  CenterTabPageIndicator mIndicator;
    private  ViewPager mViewPager;
    private LivePagerAdapter mAdapter;
    /**
     * Holds the current tab list, read by the adapter and by isCurrentChatFragment; it is replaced
     * only inside a runOnUiThread block, so the pager never sees a list swapped off the UI thread.
     */
    private List<MenuInfo> mData = new ArrayList();
    private long mFriendRoleId;
    private long mChatRoleId;
    private long mImageGroupId;
    private int mGameId;
    public static final String IMAGE_GROUP_ID = "imageGroupId";
    private PlaySequenceManager mPlaySequenceManager;
    /**
     * Set only in sequence play mode; a non-zero value makes onVideoRestart resync the sequence.
     */
    private long mSyncTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(ResourceIds.layout.live_chat_layout,null);
        // Registered here and released by unregisterAll in onDestroyView, so live-play-info events
        // reach eventProc only while the view exists.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.register(EventId.ON_LIVE_PLAY_INFO_CHANGE, this);
        // Created before initView because the adapter's getItem returns this same instance for
        // every type 9 menu.
        mChatFragment = new PageChatFragment();
        initView(rootView);
        this.mGameId = AccountMgr.getInstance().getCurrentGameId();
        Intent intent=getActivity().getIntent();
        // Missing extras fall back to 0 for the image group and -1 for both role ids.
        this.mImageGroupId = intent.getLongExtra(IMAGE_GROUP_ID,0);
        this.mFriendRoleId = intent.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",-1);
        this.mChatRoleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY",-1);
        String groupOnlineNum = intent.getStringExtra("groupOnlineNum");
        mPlayerView = (PlayerView) rootView.findViewById(ResourceIds.id.live_video);
        mPlayerView.setLiveMode(true);
        mPlayerView.setActivity(getActivity());
        mPlayerView.setOnlineNum(groupOnlineNum);
        initPlayerListener();
        mPlayerView.setOptions(true, true);
        // Must follow the PlayerView lookup, since the sequence manager drives that player for
        // this group id.
        mPlaySequenceManager = new PlaySequenceManager(mPlayerView, mFriendRoleId);
        // Runs last because the response callback uses mChatFragment, mPlayerView and
        // mPlaySequenceManager, which must already exist.
        initVideoParams();
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with clearFlags in onDestroyView, so the screen stays on only while this view is
        // alive.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        mChatFragment.setChatItemBubble(true);
    }

    @Override
    public void onRestart() {
        mPlayerView.restart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayerView.pause();
        ActionReporter.getInstance().flush();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerView.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPlayerView.release();
        mEventRegProxy.unregisterAll();
    }

    private void initView(View rootView){
        this.mViewPager=(ViewPager)rootView.findViewById(ResourceIds.id.tgt_live_viewpager);
        this.mIndicator=(CenterTabPageIndicator )rootView.findViewById(ResourceIds.id.tgt_live_indicator);
        mIndicator.setTabTextViewStyleAttr(ResourceIds.attr.vpiLeagueTabPageIndicatorStyle);
        mAdapter = new LivePagerAdapter(this.getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        // mData is still empty here, so the pager shows no pages until the LiveInfoScene response
        // fills the list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化视频参数
     */
    private void initVideoParams() {

        // The request is keyed by the group id taken from the intent.
        LiveInfoScene scene = new LiveInfoScene(mFriendRoleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errorType, String errorMsg, JSONObject response, Object extras) {
                // Success needs both codes to be 0 and a non-null response; a missing "data"
                // object ends the callback with no UI change.
                if (errCode == 0 && errorType == 0 && response != null) {
                    JSONObject data = response.optJSONObject("data");
                    if(data == null) {
                        return;
                    }

                    // Only createSession == 1 means a session should be created; a missing key or
                    // 0 stores true, e.g. for group 123 under "NOT_CREATE_SESSION_10_123".
                    boolean notCreateSession = data.optInt("createSession", 0) != 1;
                    GlobalSettings.getInstance().putBoolean("NOT_CREATE_SESSION_10_" + mFriendRoleId, notCreateSession);

                    //最新对局统计信息
                    Match currentMatch = Match.parseMatch(data.optJSONObject("currentMatch"), null);
                    if (mChatFragment != null) {
                        mChatFragment.setMatch(currentMatch);
                    }

                    // If no group contact can be parsed, the rest of the response is ignored: no
                    // tabs, no storage update and no playback.
                    final Contact contact = Contact.parseGroupContact(data);
                    if (contact != null) {
                        contact.f_vid = data.optString("vid");
                        contact.f_title = data.optString("sTitle");
                        contact.f_imageAddr = data.optString("sImageAddr");
                        ContactStorage.getInstance().addOrUpdate(contact);
                        int groupType = ContactManager.getInstance().getGroupTypeFromGroupId(mFriendRoleId);
                        Session session = null;
                        // A positive group type that maps to a chat group looks up the session by
                        // (10, group, game id); any other case uses (0, group, chat role id). Only
                        // an existing session gets its name refreshed.
                        if (groupType > 0 && RoleFriendShip.isChatGroup(RoleFriendShip.getGroupShipType(groupType, true))) {
                            session = SessionMgr.getInstance().getSession(10, mFriendRoleId, mGameId);
                        } else {
                            session = SessionMgr.getInstance().getSession(0, mFriendRoleId, mChatRoleId);
                        }
                        if (session != null) {
                            session.f_roleName = contact.f_roleName;
                            SessionStorage.getInstance().update(session);
                        }

                        String menuListString = data.optString("videoMenuList");
                        final int showIGroup = data.optInt("showIGroup", 0);
                        final List<MenuInfo> dataList = parseMenuData(menuListString);
                        // An empty or unparsable menu list becomes a single type 9 entry, so the
                        // pager always has at least the chat page.
                        if(dataList.size() == 0) {
                            MenuInfo info = new MenuInfo();
                            info.buttonId = 1;
                            info.type = 9;
                            dataList.add(info);
                        }
                        // If the fragment is detached, the UI update is skipped, but the storage
                        // writes above have already happened.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mData = dataList;
                                    if (getView() != null) {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
                                        // A lone chat page shows the plain live bar and hides the
                                        // tab indicator; any other list shows the indicator. The
                                        // pager is anchored below whichever bar is visible.
                                        if(mData.size() == 1 && mData.get(0).type == 9) {
                                            getView().findViewById(ResourceIds.id.normal_live_bar).setVisibility(View.VISIBLE);
                                            getView().findViewById(ResourceIds.id.tgt_live_indicator).setVisibility(View.GONE);
                                            layoutParams.addRule(RelativeLayout.BELOW, ResourceIds.id.normal_live_bar);

                                        }else{
                                            getView().findViewById(ResourceIds.id.normal_live_bar).setVisibility(View.GONE);

                                            getView().findViewById(ResourceIds.id.tgt_live_indicator).setVisibility(View.VISIBLE);
                                            layoutParams.addRule(RelativeLayout.BELOW, ResourceIds.id.tgt_live_indicator);
                                        }
                                        mViewPager.setLayoutParams(layoutParams);
                                        // The adapter and the indicator are notified only after
                                        // mData is replaced, so both read the new list.
                                        mAdapter.notifyDataSetChanged();
                                        mIndicator.notifyDataSetChanged();
                                        mPlayerView.setGroupId(mFriendRoleId).setOnlineNum(contact.f_friendGroupCountStr).setTitle(contact.f_title).setShowImageGroup(showIGroup).setImageGroupId(mImageGroupId);
                                    }
                                }
                            });
                        }

                        // Only playMode 1 selects sequence playback; any other value, e.g. 2, is
                        // treated as live mode 0.
                        int playMode = data.optInt("playMode", 0) == 1 ? 1 : 0;
                        if (playMode == 0) {
                            //直播
                            final PlayInfo playInfo = getPlayInfo(data);
                            if (playInfo == null) {
                                // An invalid play source, as judged by getPlayInfo, only shows a
                                // toast; the player is not started.
                                showToast("获取视频源出错！");
                            } else if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The player is configured in a chain and then started,
                                        // both on the UI thread.
                                        mPlayerView.videoSource(playInfo.source).videoUpdateUrl(playInfo.updateUrl).videoPlayUrl(playInfo.playUrl).videoId(playInfo.vId);
                                        mPlayerView.start();
                                    }
                                });
                            }
                        } else if (playMode == 1) {
                            //按序列播放
                            String vodPlayUrl = data.optString("playUrl");
                            mSyncTime = JsonUtil.optLong(data, "syncTime");
                            // Sequence mode plays from the URL through PlaySequenceManager rather
                            // than calling start on the player directly.
                            mPlaySequenceManager.startSequence(vodPlayUrl);
                        }
                    }

                } else {
                    // For error type -30175, KickOutUserActivity opens with the server's
                    // kickOutReason (empty if there is no data) and the group id, and this
                    // activity finishes. Error type -30191 only finishes the activity. Both need a
                    // response and an attached activity.
                    if(errorType == -30175 && response != null && getActivity() != null) {
                        JSONObject data = response.optJSONObject("data");
                        Intent intent = new Intent(getActivity(), KickOutUserActivity.class);
                        intent.putExtra("punish_reason", data != null ? data.optString("kickOutReason") : "");
                        intent.putExtra("GROUP_ID", mFriendRoleId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else if(errorType == -30191 && response != null && getActivity() != null) {
                        getActivity().finish();
                    }

                    // Any non-empty error message is shown as a toast, whatever the error type.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        TGTToast.showToast(errorMsg);
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }


    /**
     * Builds playback parameters from the response data, or returns null when the source cannot be
     * played.
     */
    public static PlayInfo getPlayInfo(JSONObject data) {
        PlayInfo playInfo = new PlayInfo();
        playInfo.updateUrl = data.optInt("sIsUpdate") == 1;
        playInfo.source = data.optInt("sIsUrl") == 1 ? 1 : 0;
        String vId = data.optString("vid");
        // A non-empty "vid" wins; otherwise "sVid" is used. For example, vid "" and sVid "88" give
        // vId "88".
        playInfo.vId = TextUtils.isEmpty(vId) ? data.optString("sVid") : vId;
        playInfo.playUrl = data.optString("playUrl");
        // 非URL源且vId为0，或URL源但播放地址为空时，视为无效
        boolean nofind = (playInfo.source == 0 && TextUtils.equals(playInfo.vId, "0"))
                || (playInfo.source == 1 && TextUtils.isEmpty(playInfo.playUrl));
        // Example: sIsUrl 0 with vId "0" gives null, and sIsUrl 1 with an empty playUrl also gives
        // null.
        return nofind?null:playInfo;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // Only ON_LIVE_PLAY_INFO_CHANGE is handled; it resyncs the sequence playback.
        switch (id) {
            case ON_LIVE_PLAY_INFO_CHANGE:
                if (mPlaySequenceManager != null) {
                    mPlaySequenceManager.resync();
                }
                break;
        }
    }

    /**
     * Builds pager pages from mData and caches each fragment under its menu's unique id in
     * pagerFragments.
     */
    public class  LivePagerAdapter extends FragmentStatePagerAdapter{
        private LeagueFragmentFactory mFactory;
        private Map<String, BaseFragment> pagerFragments = new HashMap<>();
        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
            mFactory=new LeagueFragmentFactory();
        }
        @Override
        public int getCount() {
            // Reads the outer mData directly, so the count changes only when mData is replaced and
            // notifyDataSetChanged is called.
            return mData.size();
        }

        @Override
        public Fragment getItem(int position) {
            MenuInfo info=mData.get(position);
            BaseFragment item=null;
            String uId= LeagueFragment.getMenuUniqueId(info);
            if (pagerFragments.containsKey(uId)) {
                item = pagerFragments.get(uId);
            }
            // A cached fragment is reused only if it is not already added. Otherwise type 9 menus
            // get the single shared chat fragment and all other types get a new one from the
            // factory, which then replaces the cache entry.
            if (item == null || item.isAdded()) {
                if(info.type == 9) {
                    item = mChatFragment;
                } else {
                    item = mFactory.createFragment(info);
                }
            }
            pagerFragments.put(uId, item);
            return item;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            MenuInfo info=mData.get(position);
            return info.name;
        }

        /**
         * Returns the enclosing fragment as the click listener for the pages.
         */
        public View.OnClickListener getOnClickListener(){
            return LiveChatFragment.this;
        }

        @Override
        public void finishUpdate(ViewGroup container)     {
            try     {
                // A NullPointerException from the superclass is caught and only printed, so it
                // does not reach the caller.
                super.finishUpdate(container);
            }
            catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
    }

    /**
     * Turns the menu JSON array into MenuInfo objects with positions starting at 1, so the third
     * entry gets position 3.
     */
    private List<MenuInfo> parseMenuData(String menuData) {

        List<MenuInfo> result = new ArrayList<>();
        try {
            // An empty or malformed string, such as a missing "videoMenuList" read with optString,
            // throws here; the catch then returns the entries parsed so far, possibly none.
            JSONArray menuArray = new JSONArray(menuData);
            for (int i=0; i<menuArray.length(); i++) {
                JSONObject obj = menuArray.getJSONObject(i);
                MenuInfo info = new MenuInfo(obj, mGameId, 0L, i + 1,0);
                result.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Connects player events to the chat fragment, the sequence manager and sharing; it is called
     * before the sequence manager exists, which is why the callbacks check it for null.
     */
    private void initPlayerListener() {
        mPlayerView.setStateListener(new PlayerStateListener() {
            @Override
            public void onEnterFullScreen() {
                // Full-screen changes are mirrored in the chat fragment so its layout follows the
                // player.
                mChatFragment.enterFullScreen();
            }

            @Override
            public void onExitFullScreen() {
                mChatFragment.exitFullScreen();
            }

            @Override
            public void onVideoPrepared() {

            }

            @Override
            public void onVideoComplete() {
                if(mPlaySequenceManager != null) {
                    // When a clip ends, the next item of the sequence is played.
                    mPlaySequenceManager.playNext();
                }
            }

            @Override
            public void onVideoRestart() {
                // A restart resyncs only when the response set a non-zero sync time, that is, only
                // in sequence mode.
                if(mPlaySequenceManager != null && mSyncTime != 0) {
                    mPlaySequenceManager.resync();
                }
            }

            @Override
            public void onVideoStop() {
                if(mPlaySequenceManager != null) {
                    mPlaySequenceManager.stop();
                }
            }
        });
        mPlayerView.setChatListener(new PlayerChatListener() {
            @Override
            public void sendMessage(String content) {
                // Text typed in the player's chat input is sent through the chat fragment.
                mChatFragment.sendMessage(content, null, 1);
            }
        });
        mPlayerView.setShareListener(new PlayerShareListener() {
            @Override
            public void onShare() {
                // When no contact is known for the group, sharing does nothing.
                Contact contact = ContactManager.getInstance().getContact(mFriendRoleId);
                if (contact != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
                    bundle.putLong("KEY_CHAT_CONTACT_PRIMARY_KEY", mFriendRoleId);
                    bundle.putString("groupOnlineNum", contact.f_friendGroupCountStr);
                    // Shares the contact's title and image with a bundle carrying the group id and
                    // online count.
                    ShareUtil.getInstance().shareToContacts(getActivity(), contact.f_title, "", "live", contact.f_imageAddr, bundle, mChatRoleId, null);
                }
            }
        });
    }

    @Override
    public void setIsRecreate(boolean recreate) {
        // Forwards the recreate flag to the chat fragment if it exists.
        if(mChatFragment != null) {
            mChatFragment.setIsRecreate(recreate);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Because && short-circuits, the chat fragment receives key events only while the chat tab
        // is the current page.
        return isCurrentChatFragment() && mChatFragment.dispatchKeyEvent(event);
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        // Returning false lets the host handle back when the player is not full screen and the
        // chat page is not showing or does not consume it.
        if(getView().findViewById(ResourceIds.id.video_full_id) != null) {
            //全屏，退出全屏
            mPlayerView.exitFullScreen();
            handled = true;
        } else if(isCurrentChatFragment()) {
            handled = mChatFragment.onBackPressed();
        }
        return handled;
    }

    private boolean isCurrentChatFragment() {
        boolean result = false;
        // The size check keeps the lookup in bounds before the response arrives; until then no
        // page counts as chat.
        if(mChatFragment != null && mData.size() > 0) {
            int pos = mViewPager.getCurrentItem();
            result = mData.get(pos).type == 9;
        }
        return result;
    }

    /**
     * 加入直播间
     */
    public static void createLiveVideoChat(final Context context, final Intent intent, final long chatroomRoleId,
                                           final long imageGroupId, final long roleId, final String groupOnlineNum) {
        //加入IM直播群
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress("正在加入直播群");
        }
        // The IM group id is the chat room id as a string.
        ImManager.getInstance().joinGroup(String.valueOf(chatroomRoleId), "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                //加入群失败
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
                // Error code 10013 produces no toast. Both the error and success paths go on to
                // joinGroupSuccess, so the chat room still opens after a failed join.
                if (i != 10013) {
                    TGTToast.showToast(context, "加入直播群失败（错误码：" + i + "） "+s, Toast.LENGTH_SHORT);
                }
                joinGroupSuccess(context, intent, chatroomRoleId, imageGroupId, roleId, groupOnlineNum);
            }

            @Override
            public void onSuccess() {
                //加入IM群成功，初始化个人群，建立相关关系
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).hideProgress();
                }
                joinGroupSuccess(context, intent, chatroomRoleId, imageGroupId, roleId, groupOnlineNum);
            }
        });
    }

    /**
     * 加入群成功
     */
    private static void joinGroupSuccess(final Context context, final Intent intent, final long chatroomRoleId,final long imageGroupId, final long roleId, final String groupOnlineNum) {
        // If the application handler is null, nothing happens: no activity starts and no toast
        // appears.
        Handler handler = AppContextHolder.getInstance().getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean result = RoleFriendShipManager.getInstance().initLiveChatRoomShip(roleId, chatroomRoleId);
                    // The non-short-circuit & makes the contact initialization run even when the
                    // friendship initialization has failed; the launch needs both to succeed.
                    result = result & ContactManager.getInstance().initLiveChatRoomContact(chatroomRoleId, imageGroupId);
                    if (result) {
                        // These extras are exactly the ones LiveChatFragment.onCreateView reads
                        // from the activity intent.
                        intent.setClass(context, ChatActivity.class);
                        intent.putExtra("KEY_CHAT_SCENES", "LIVE_VIDEO_CHAT_SCENES");
                        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", chatroomRoleId);
                        intent.putExtra(IMAGE_GROUP_ID, imageGroupId);
                        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", roleId);
                        intent.putExtra("groupOnlineNum", groupOnlineNum);
                        context.startActivity(intent);
                    } else {
                        TGTToast.showToast(context, "视频直播初始化失败", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Routes a command of type 10020 whose "param" is the group object serialized to a string,
     * with gameId stored under "groupType".
     */
    public static void openImageTextChatRoom(Context context, long roleId, int gameId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 10020);
            JSONObject obj = new JSONObject();
            obj.put("groupId", roleId);
            obj.put("groupType", gameId);
            jsonObject.put("param", obj.toString());
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the partly built command is still
            // routed.
            e.printStackTrace();
        }
        FunctionRouter.route(context, new CommandRequest(jsonObject));
    }
}
