/*
 * Shows a live-room anchor's card (avatar, nickname, sex, fan count, room announcement) and a
 * subscribe button that adds or removes the anchor as a friend. The arguments bundle supplies the
 * ids and a view type: type 16 shows a hide button and type 17 an announcement area. The root
 * stays hidden until events arrive. ANCHORINFO_SUCCESS stores the anchor data. HOME_INFO_SUCCESS
 * with a matching uid fills the card, sets the friend state and shows it. Subscribe changes post
 * SET_INSTEREST or SET_UNINSTEREST, which this fragment also listens to, so every registered
 * instance keeps the same state.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.event.EventProxy;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.DelFriendScene;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.DrawableUtil;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.ViewHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

public class NormalLiveAnchorInfoFragment extends BaseFragment implements View.OnClickListener,
        EventListener {
    private static final String TAG = "NormalLiveAnchorInfoFragment";
    private View mRootView;
    private long mLiveUserId;
    private String mLivePlatName;
    private String mPid;
    private int mViewType;
    /**
     * Used by initView for the sex icon: 1 male, 2 female, anything else clears it.
     */
    private int mAnchorSex = 0;
    /**
     * Current subscribe (friend) state; it drives the text and selected flag of the subscribe
     * button.
     */
    private boolean mInsterest = false;
    /**
     * Set by setAnchorInfoData or by the first ANCHORINFO_SUCCESS event. Its mUid is the target of
     * friend requests and filters home-info events, so it must be set before those arrive.
     */
    private AnchorInfoInfoData mAnchorInfoInfoData;

    /**
     * Cached in initView and filled in updateAuthAnchorInfo.
     */
    private TextView anchorFansCountView;
    @Nullable
    protected EventProxy mEventRegProxy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The card starts hidden and becomes visible only in updateAuthAnchorInfo.
        mRootView = inflater.inflate(AppResources.layout.normal_live_room_anchorinfo_fragment, null);
        mRootView.setVisibility(View.GONE);
        // The fragment expects an arguments bundle carrying these keys.
        Bundle bundle = getArguments();
        mLiveUserId = bundle.getLong(NormalLiveActivity.LIVE_USER_ID_KEY);
        mLivePlatName = bundle.getString(NormalLiveActivity.PLAT_NAME_KEY);
        mPid = bundle.getString(NormalLiveActivity.PID_KEY);
        mViewType = bundle.getInt(NormalLiveRoomViewPageFragment.NORMAL_LIVE_VIEWPAGE_TYPE);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so no event reaches the fragment after it is destroyed.
        if (mEventRegProxy != null) {
            mEventRegProxy.unregisterAll();
            mEventRegProxy = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView(View rootView) {
        // Building the view again would register twice, so earlier registrations are dropped
        // first.
        if (mEventRegProxy != null) {
            mEventRegProxy.unregisterAll();
        }
        mEventRegProxy = new EventProxy();
        mEventRegProxy.register(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_INSTEREST, this);
        mEventRegProxy.register(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_UNINSTEREST, this);
        mEventRegProxy.register(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        mEventRegProxy.register(EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS, this);
        View viewToAddParams = rootView.findViewById(AppResources.id.Normal_Live_Info_ShowHide);
        if (mViewType == 16) {
            if (viewToAddParams != null) {
                viewToAddParams.setOnClickListener(this);
                viewToAddParams.setVisibility(View.VISIBLE);
            }
        }
        TextView tmp = (TextView) rootView.findViewById(AppResources.id.Normal_Live_Interest);
        if (tmp != null) {
            // The subscribe button shows the current state from the start.
            setInsterestState(mInsterest);
            tmp.setOnClickListener(this);
        }
        if (mViewType == 17) {
            View actionLayout = rootView.findViewById(AppResources.id.Normal_Live_Info_Action_Layout);
            if (actionLayout != null) {
                actionLayout.setVisibility(View.VISIBLE);
            }
        }

        ImageView sexIconImageView = (ImageView) ViewHelper.findView(rootView, AppResources.id.anchor_sex_view);
        if (mAnchorSex == 1) {
            sexIconImageView.setImageResource(AppResources.drawable.contact_male);
        } else if (mAnchorSex == 2) {
            sexIconImageView.setImageResource(AppResources.drawable.contact_female);
        } else {
            sexIconImageView.setImageResource(0);
        }


        View iconLayout = (View)rootView.findViewById(AppResources.id.NornalLive_Icon_Layout);
        if(iconLayout != null) {
            iconLayout.setOnClickListener(this);
        }

        anchorFansCountView = (TextView)rootView.findViewById(AppResources.id.anchor_fanscount);

    }

    /**
     * Switches the subscribe button between its subscribed and unsubscribed text and selected
     * flag.
     */
    private void setInsterestState(boolean bInsterest) {
        TextView tmp = (TextView) mRootView.findViewById(AppResources.id.Normal_Live_Interest);
        if (tmp != null) {
            if (bInsterest) {
                tmp.setText(AppResources.string.subscribe_success);
                tmp.setSelected(true);
            } else {
                tmp.setText(AppResources.string.subscribe);
                tmp.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Hides only the inner info layout; the root view keeps its visibility.
        if (id == AppResources.id.Normal_Live_Info_ShowHide) {
            mRootView.findViewById(AppResources.id.Normal_Live_AnchorInfo_Flagment_Layout).setVisibility(View.GONE);
        }

        // Each tap toggles the friend state through the server, which sends a delete when
        // subscribed and an add otherwise.
        if (id == AppResources.id.Normal_Live_Interest) {
            if (mInsterest) {
                DelFriendAndSetInsterestState();
            } else {
                addFriendAndSetInsterestState();
            }
        } else if (id == AppResources.id.NornalLive_Icon_Layout) {
            // Opens the anchor's home page for mUid; this needs the anchor data to be set.
            HomePageActivity.startHomePageActivity(getActivity(), mAnchorInfoInfoData.mUid, 0L, "");
        }
    }

    /**
     * Both branches leave the root hidden, because only home info makes the card visible; in view
     * type 17 the room announcement is filled in early.
     */
    private void InitAuchorInfoUI() {
        if (mAnchorInfoInfoData == null) {
            return;
        }

        if (mAnchorInfoInfoData.mUid <= 0) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.GONE);

            if (mViewType == 17) {
                ((TextView) mRootView.findViewById(AppResources.id.Normal_Live_Info_Action_Content))
                        .setText(mAnchorInfoInfoData.mRoomAnnouncement);
            }
        }
    }

    @Override
    public void eventProc(final EventId id, Object param) {
        // These two events are also posted by this fragment's own add and delete; the guards skip
        // updating a state that is already current.
        if (id == EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_INSTEREST) {
            if (!mInsterest) {
                mInsterest = true;
                setInsterestState(mInsterest);
            }
        } else if (id == EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_UNINSTEREST) {
            if (mInsterest) {
                mInsterest = false;
                setInsterestState(mInsterest);
            }
        } else if (id == EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS) {
            if (param != null && param instanceof Bundle) {
                // The first anchor data wins; later events do not replace it but still re-run the
                // UI setup. The bundle is copied before it is read.
                if (mAnchorInfoInfoData == null) {
                    Bundle data = new Bundle((Bundle) param);
                    mAnchorInfoInfoData = (AnchorInfoInfoData) data.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);

                    if (mAnchorInfoInfoData == null) {
                        return ;
                    }

                }

                // UI work goes to the main thread and is skipped once the fragment is detached.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitAuchorInfoUI();
                    }
                });
            }

        } else if (id == EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS) {
            if (param == null || !(param instanceof JSONObject)) {
                return;
            }
            JSONObject jsonObject = (JSONObject) param;
            final AppContact appContact = AppContact.initFromJson(jsonObject);
            if (appContact == null) {
                return;
            }
            // Home info for another user is ignored; e.g. uid 123 against mUid 456 returns without
            // changes.
            int uid = jsonObject.optInt("uid");
            TLog.log(TAG, "uid = " + uid + " mAnchorInfoInfoData.mUid = " + mAnchorInfoInfoData.mUid);
            if (uid != mAnchorInfoInfoData.mUid) {
                return;
            }
            // srIsFriend of 1 means subscribed; any other or missing value means not subscribed.
            mInsterest = jsonObject.optInt("srIsFriend") == 1;

            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A uid of 0 or less keeps the card hidden.
                    if (mAnchorInfoInfoData.mUid <= 0) {
                        mRootView.setVisibility(View.GONE);
                    } else {
                        updateAuthAnchorInfo(appContact);
                    }
                }
            });
        }

    }

    /**
     * Sets the anchor data directly, as an alternative to the event, without refreshing the UI.
     */
    public void setAnchorInfoData(AnchorInfoInfoData anchorInfoInfoData, boolean showFlag) {
        mAnchorInfoInfoData = anchorInfoInfoData;
    }

    private void updateAuthAnchorInfo(AppContact appContact) {
        // The only place the card is made visible.
        mRootView.setVisibility(View.VISIBLE);

        ImageView jinzuourl = (ImageView)mRootView.findViewById(AppResources.id.Normal_Live_JinZhu);
        jinzuourl.setVisibility(View.VISIBLE);
        ComNickNameGroup.showVipView(this.mContext, jinzuourl, "", appContact.f_avatar, false);

        // The follower count is turned into a string for the format argument.
        anchorFansCountView.setText(getString(AppResources.string.live_anchorinfo_fanscount, appContact.f_followers + ""));
        // The avatar is loaded only for a non-empty URL; otherwise the view keeps its current
        // image.
        if (!TextUtils.isEmpty(appContact.f_avatar)) {
            ImageView avatar = (ImageView) mRootView.findViewById(AppResources.id.anchor_avatar);
            ImageLoader.with(this).load(appContact.f_avatar).apply(DrawableUtil.AVATAR_OPTIONS).into(avatar);
        }
        ImageView sexIconImageView = (ImageView) mRootView.findViewById(AppResources.id.anchor_sex_view);
        if (appContact.f_sex == 1) {
            sexIconImageView.setImageResource(AppResources.drawable.contact_male);
        } else if (appContact.f_sex == 2) {
            sexIconImageView.setImageResource(AppResources.drawable.contact_female);
        } else {
            sexIconImageView.setImageResource(0);
        }

        TextView nicknameTextView = (TextView) mRootView.findViewById(AppResources.id.anchor_nickname);
        if (!TextUtils.isEmpty(appContact.f_nickname)) {
            nicknameTextView.setText(appContact.f_nickname);
        } else {
            // An empty nickname clears text left from an earlier update.
            nicknameTextView.setText("");
        }

        setInsterestState(mInsterest);
    }

    private void addFriendAndSetInsterestState() {
        // A uid of -1 or 0 cannot be added, so a toast is shown and no request is sent.
        if (mAnchorInfoInfoData.mUid == -1 || mAnchorInfoInfoData.mUid == 0) {
            TGTToast.showToast(getResources().getString(AppResources.string.live_setfriend_fail) );
            return;
        }

        AddFriendScene friendScene =  new AddFriendScene("" + mAnchorInfoInfoData.mUid, -1L);
        friendScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // State changes only after the server confirms with both codes 0. The event is
                // then posted so other listeners sync; here the guard in eventProc makes it a
                // no-op.
                if (i == 0 && i1 == 0) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInsterest = true;
                            setInsterestState(mInsterest);
                            EventManager.getInstance().postEvent(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_INSTEREST, (Object) null);
                        }
                    });

                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    // On failure the server's message is appended to the error text.
                    TGTToast.showToast(getResources().getString(AppResources.string.live_addfriend_fail_neterror) + s);
                }
            }
        });
        SceneCenter.getInstance().doScene(friendScene);
    }

    private void DelFriendAndSetInsterestState() {
        // Same uid check as for adding, so no request is sent for -1 or 0.
        if (mAnchorInfoInfoData.mUid == -1 || mAnchorInfoInfoData.mUid == 0) {
            TGTToast.showToast(getResources().getString(AppResources.string.live_setfriend_fail) );
            return;
        }

        DelFriendScene delFriendScene = new DelFriendScene(mAnchorInfoInfoData.mUid);
        delFriendScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // Mirrors the add path: clears the state only after both codes are 0, then posts
                // the unsubscribe event.
                if (i == 0 && i1 == 0) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInsterest = false;
                            setInsterestState(mInsterest);
                            EventManager.getInstance().postEvent(EventId.ON_NORMAL_LIVEROOM_ANCHOR_SET_UNINSTEREST, (Object) null);
                        }
                    });

                } else {
                    if (getActivity() == null) {
                        return;
                    }
                    TGTToast.showToast(getResources().getString(AppResources.string.live_delfriend_fail_neterror) + s);
                }
            }
        });
        SceneCenter.getInstance().doScene(delFriendScene);
    }
}
