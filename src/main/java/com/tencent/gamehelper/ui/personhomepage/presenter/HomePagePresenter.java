/*
 * Keeps a person's home page in step with app-wide events: the presenter registers itself for
 * contact, role, friendship, feed, remark, moment and account-switch events when it is built, and
 * eventProc turns each event into view updates. Each handler posts its view work to mHandler.
 * Friendship and moment-tip events are filtered before posting. The Runnables read the shared
 * mHomePageInfo and fragment state, and call the nickname, avatar, bottom-bar or moment views only
 * when those are set. Comparing mUserId with mMyUserId decides whether the page shown is the
 * user's own, and that gates the account-switch, moment-tip and slider handlers.
 */
package com.tencent.gamehelper.ui.personhomepage.presenter;

import android.text.TextUtils;

import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePagePresenter extends HomePageBasePresenter implements EventListener {

    public HomePagePresenter(HomePageBaseFragment fragment) {
        super(fragment);
        // Registration happens only when the fragment exists and reports its event-awake state;
        // otherwise this presenter receives no events at all.
        registerRegProxy();
    }

    /**
     * Dispatches on the event id, and each case returns after at most one post to mHandler. The
     * Runnables therefore run later and read mHomePageInfo and fragment state as it is then, not
     * as it was when the event arrived. The payload type of obj differs per case.
     */
    @Override
    public void eventProc(final EventId id, final Object obj) {
        switch (id) {
          case ON_STG_APPCONTACT_ADD:
          case ON_STG_APPCONTACT_MOD:
          case ON_STG_APPCONTACT_DEL:
              // Any contact change may alter the displayed nickname or avatar, so both views are
              // refreshed without inspecting obj.
              mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      if (mNickNameViewInterface != null) {
                          mNickNameViewInterface.updateNickNameView(true);
                      }
                      if (mStillHeaderInterface != null) {
                          mStillHeaderInterface.updateAvatarView(true);
                      }
                  }
              });
            return;
          case ON_STG_APPFRIENDSHIP_ADD:
          case ON_STG_APPFRIENDSHIP_DEL:
          case ON_STG_APPFRIENDSHIP_MOD:
              // Friendship is checked on the calling thread before posting; if the two users are
              // not app friends the event is dropped and the relation button is left as it is.
              if (AppFriendShipManager.getInstance().isAppFriend(mHomePageInfo.mUserId, mHomePageInfo.mMyUserId)) {
                  mHandler.post(new Runnable() {
                      @Override
                      public void run() {
                          if (mHomePageFragment == null || mHomePageFragment.getHomePageInfo() == null) {
                              return;
                          }
                          HomePageInfo info = mHomePageFragment.getHomePageInfo();
                          // The add option is turned off and the info is written back to the
                          // fragment before the bottom bar redraws its relation button from that
                          // same info.
                          info.mCanAdd = false;
                          mHomePageFragment.setHomePageInfo(info);
                          if (mBottomInterface != null) {
                              mBottomInterface.updateRelationBtn(info);
                          }
                      }
                  });
              }
            return;
          case ON_ACCOUNT_SWITCH:
              mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      // Role switching only matters on the user's own page; on someone else's page
                      // the account switch is ignored.
                      if (mHomePageInfo.mUserId != mHomePageInfo.mMyUserId) {
                          return;
                      }
                      Role role = AccountMgr.getInstance().getCurrentRole();
                      if (role == null || mHomePageFragment == null) {
                          return;
                      }
                      List<Role> roleList = mHomePageFragment.getRoleModelListV2();
                      // Looks up the newly current role by f_roleId in the fragment's role list.
                      // The first match wins, and if nothing matches no state changes.
                      for (int i = 0; i < roleList.size(); i++) {
                          final Role r = roleList.get(i);
                          if (r.f_roleId == role.f_roleId) {
                              // The old type is saved into lastRoleAccountType before
                              // curSelectRoleAccountType is overwritten; swapping these two lines
                              // would store the new type in both.
                              mHomePageFragment.getHomePageInfo().lastRoleAccountType = mHomePageFragment.getHomePageInfo().curSelectRoleAccountType;
                              mHomePageFragment.getHomePageInfo().curSelectRoleAccountType = r.f_accountType;
                              final int position = i;
                              mHomePageFragment.onSTGRoleChangeV2(position);
                              break;
                          }
                      }
                  }
              });
            return;
          case ON_STG_ROLE_ADD:
          case ON_STG_ROLE_MOD:
          case ON_STG_ROLE_DEL:
              mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      if (mHomePageFragment != null) {
                          // The raw payload is passed through unchanged, so the fragment decides
                          // what the role change means.
                          mHomePageFragment.onSTGRoleChange(obj);
                      }
                  }
              });
            return;
          case ON_STG_FEED_ITEM_ADD:
              mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      // Only feed items posted by the page's user matter; other payload types and
                      // other users' feeds are ignored.
                      if (obj != null && obj instanceof FeedItem) {
                          FeedItem feedItem = (FeedItem)obj;
                          if (feedItem.f_userId == mHomePageInfo.mUserId) {
                              // The emoji text is built at a 23dp icon size. The moment block is
                              // refreshed only when that text comes out empty, and updateMoment is
                              // told whether this is the user's own page.
                              int size = DensityUtil.dp2px(GlobalContext.getInstance().getContext(), 23.0F);
                              CharSequence text = EmojiUtil.generateEmojiCharSequence(feedItem.f_text, feedItem.f_links, size, size);
                              if (TextUtils.isEmpty(text)) {
                                  updateMoment(mHomePageInfo.mUserId == mHomePageInfo.mMyUserId ? true : false);
                              }
                          }
                      }
                  }
              });
            return;
          case ON_STG_FEED_ITEM_DEL:
              mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      // Deletions carry no filter, so every feed deletion refreshes the moment
                      // block.
                      updateMoment(mHomePageInfo.mUserId == mHomePageInfo.mMyUserId ? true : false);
                  }
              });
            return;
          case ON_NEW_MOMENT_TIP:
              // These checks run on the calling thread. The tip is dropped unless this is the
              // user's own page, the payload is a JSONObject and its type is momentFeed.
              if (mHomePageInfo.mUserId != mHomePageInfo.mMyUserId) {
                  return;
              }
              if (obj == null || !(obj instanceof JSONObject)) {
                  return;
              }
              final JSONObject momentData = (JSONObject)obj;
              String type = momentData.optString("type");
              if (!TextUtils.equals("momentFeed", type)) {
                  return;
              }
              int gameId = momentData.optInt("gameId");
              int momentScene = mHomePageInfo.mMomentScene;
              int curGameId = mHomePageInfo.mCurGameId;
              // Accepts the tip when the moment scene is non-zero, or when the tip's game matches
              // the current game. For example, scene 0 with current game 20 and tip game 18 drops
              // it. optInt yields 0 when gameId is absent.
              if (momentScene != 0 || gameId == curGameId) {
                  mHandler.post(new Runnable() {
                      @Override
                      public void run() {
                          // hasNewFeed of 1 updates the moment view directly. Otherwise a missing
                          // momentInfo falls back to updateMoment, and a present one refreshes
                          // only when its emoji text comes out empty.
                          int hasNewFeed = momentData.optInt("hasNewFeed");
                          if (hasNewFeed == 1) {
                              updateMomentView(mHomePageInfo.mUserId == mHomePageInfo.mMyUserId ? true : false, mHomePageInfo.mUserId == mHomePageInfo.mMyUserId ? true : false);
                              return;
                          }
                          JSONObject momentInfo = momentData.optJSONObject("momentInfo");
                          if (momentInfo == null) {
                              updateMoment(mHomePageInfo.mUserId == mHomePageInfo.mMyUserId ? true : false);
                              return;
                          }
                          String text = momentInfo.optString("text");
                          String links = momentInfo.optString("links");
                          int size = DensityUtil.dp2px(GlobalContext.getInstance().getContext(), 23.0F);
                          CharSequence charSequence = EmojiUtil.generateEmojiCharSequence(text, links, size, size);
                          if (TextUtils.isEmpty(charSequence)) {
                              updateMoment(mHomePageInfo.mUserId == mHomePageInfo.mMyUserId ? true : false);
                          }
                      }
                  });
              }
              return;
          case ON_STG_USER_REMARK_ADD:
          case ON_STG_USER_REMARK_MOD:
          case ON_STG_USER_REMARK_DEL:
              mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      // The payload is read as a list whose first element is the changed
                      // UserRemarkItem; empty lists, other types and remarks for other users
                      // change nothing.
                      if (obj != null && obj instanceof ArrayList) {
                          ArrayList params = (ArrayList) obj;
                          if (params.size() > 0) {
                              Object itemObj = params.get(0);
                              if (itemObj instanceof UserRemarkItem) {
                                  UserRemarkItem item = (UserRemarkItem) itemObj;
                                  if (item.f_userId == mHomePageInfo.mUserId) {
                                      if (mNickNameViewInterface != null) {
                                          mNickNameViewInterface.updateRemark(item.f_remark);
                                      }
                                  }
                              }
                          }
                      }
                  }
              });
              return;
          case ON_STG_MOMENT_SLIDER_ENTER:
              mHandler.post(new Runnable() {
                  @Override
                  public void run() {
                      if (mHomePageFragment != null) {
                          // Reads the fragment's own info rather than mHomePageInfo, and acts only
                          // when that info says the page is the user's own.
                          HomePageInfo homePageInfo = mHomePageFragment.getHomePageInfo();
                          if (homePageInfo.mUserId == homePageInfo.mMyUserId) {
                              updateMomentView(false, true);
                          }
                      }
                  }
              });
              return;
        }
    }

    private void registerRegProxy() {
        // mEventRegProxy is assigned only here in this class, and every registration goes through
        // it with this presenter as the listener.
        if (mHomePageFragment != null && mHomePageFragment.getEventAwakeState()) {
            mEventRegProxy = new EventRegProxy();
            mEventRegProxy.register(EventId.ON_STG_APPCONTACT_ADD, this);
            mEventRegProxy.register(EventId.ON_STG_APPCONTACT_MOD, this);
            mEventRegProxy.register(EventId.ON_STG_APPCONTACT_DEL, this);

            mEventRegProxy.register(EventId.ON_STG_GAME_ADD,this);
            mEventRegProxy.register(EventId.ON_STG_GAME_MOD,this);
            mEventRegProxy.register(EventId.ON_STG_GAME_DEL,this);
            mEventRegProxy.register(EventId.ON_STG_ROLE_ADD, this);
            mEventRegProxy.register(EventId.ON_STG_ROLE_MOD, this);
            mEventRegProxy.register(EventId.ON_STG_ROLE_DEL, this);

            mEventRegProxy.register(EventId.ON_STG_APPFRIENDSHIP_ADD, this);
            mEventRegProxy.register(EventId.ON_STG_APPFRIENDSHIP_MOD, this);
            mEventRegProxy.register(EventId.ON_STG_APPFRIENDSHIP_DEL, this);
            mEventRegProxy.register(EventId.ON_STG_FEED_ITEM_ADD, this);
            mEventRegProxy.register(EventId.ON_STG_FEED_ITEM_DEL, this);
            mEventRegProxy.register(EventId.ON_NEW_MOMENT_TIP, this);
            mEventRegProxy.register(EventId.ON_STG_USER_REMARK_ADD, this);
            mEventRegProxy.register(EventId.ON_STG_USER_REMARK_MOD, this);
            mEventRegProxy.register(EventId.ON_STG_USER_REMARK_DEL, this);
            mEventRegProxy.register(EventId.ON_STG_MOMENT_SLIDER_ENTER, this);
            mEventRegProxy.register(EventId.ON_ACCOUNT_SWITCH, this);
        }
    }
}
