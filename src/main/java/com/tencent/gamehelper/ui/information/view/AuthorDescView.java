/*
 * Shows the author or column header of an information item (avatar, nickname, VIP badge and a
 * follow/subscribe button), all driven by the "recommend" JSON object stored inside the bound
 * InformationBean's f_param string. The constructor inflates the layout, initView must run next to
 * look up the child views, and updateView then binds a bean; every later read goes back through
 * getRecommend, which reparses f_param each time. A button click sends an add/delete-friend
 * request for type 1 or a column subscribe request for type 2. Both the column callback and the
 * follow-change event write the new "isF" back into f_param through changeSubscribeState, so the
 * next read sees it. The event handler is registered while the view is attached to a window and
 * removed on detach.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SubInfoColumnScene;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.FollowInfo;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.storage.ColumnInfoStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.ColumnInfoDetailActivity;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class AuthorDescView extends LinearLayout{
    private Context mContext;

    private TextView mAuthorDesc;
    private TextView mSubscribe;
    private ImageView mAuthorVip;
    private CircleImageView mAuthorAvatar;
    private ComAvatarViewGroup mAuthorAvatarViewGroup;

    /**
     * The bean last passed to updateView; this view both reads and rewrites its f_param, so the
     * stored JSON is shared with any other code holding the same bean object.
     */
    private InformationBean mInfoItem;
    /**
     * Recreated on every attach and released on detach, pairing each registration with one
     * unRegAll.
     */
    private EventRegProxy mEventRegProxy;

    /**
     * Used by the subscribe button; the author_avatar branch runs openButton if this listener is
     * attached to a view with that id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.author_focus) {
                rss();
            } else if (id == R.id.author_avatar) {
                openButton();
            }
        }
    };

    /**
     * Rewrites recommend.isF inside f_param and reserializes the whole object, so later
     * getRecommend calls see the new follow state. A bean that is absent or has an empty f_param
     * is ignored. If "recommend" is missing, put on the null object throws and is caught, leaving
     * f_param unchanged.
     */
    private void changeSubscribeState(int isF) {
        if (mInfoItem != null && !TextUtils.isEmpty(mInfoItem.f_param)) {
            try {
                JSONObject json = new JSONObject(mInfoItem.f_param);
                JSONObject recommend = json.optJSONObject("recommend");
                recommend.put("isF", isF);
                json.put("recommend", recommend);

                mInfoItem.f_param = json.toString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Builds a HomePageFunction from recommend.button and hands it to ButtonHandler. Nothing
     * happens when recommend cannot be read, and any exception from building or handling the
     * button is caught and printed.
     */
    private void openButton() {
        try {
            JSONObject jsonObject = getRecommend();
            if (jsonObject != null) {
                JSONObject buttonObj = jsonObject.optJSONObject("button");
                HomePageFunction function = new HomePageFunction(buttonObj);
                ButtonHandler.handleButtonClick(mContext, function);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles follow state for the recommended author: isF 1 means currently followed or
     * subscribed, so a click unsubscribes; any other value subscribes. recommend.type picks the
     * target: 1 for a user by info.userId and 2 for a column by info.columnId. Other types and a
     * missing info object do nothing.
     */
    private void rss() {
        JSONObject json = getRecommend();
        if (json == null) {
            return;
        }

        boolean isSubscribe = json.optInt("isF") == 1;
        final JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }

        int type = json.optInt("type");
        if (type == 1) {
            long userId = DataUtil.accurateOptLong(info, "userId");
            // The item's f_infoId is sent with the request; it stays 0 when no bean is bound.
            long infoId = 0;
            if (mInfoItem != null) {
                infoId = mInfoItem.f_infoId;
            }
            BaseNetScene scene;
            if (isSubscribe) {
                scene = new DeleteFriendScene(userId, 1, infoId);
            } else {
                // Only adding a friend is gated by the ADD_FRIEND level check; removing is not.
                if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                    return;
                }
                scene = new AddFriendScene(userId + "", 1, infoId);
            }

            // isSubscribe is copied to a final so the anonymous callback can read the state from
            // before the click.
            final boolean finalIsSubscribe = isSubscribe;
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errType, String msg, JSONObject jsonObject, Object o) {
                    // Success only shows a toast; the button text and stored isF are not changed
                    // here. mIEventHandler changes them when an ON_INFO_FOLLOW_USER_CHANGE event
                    // for this userId arrives.
                    if (errCode == 0 && errType == 0) {
                        TGTToast.showToast(finalIsSubscribe ? mContext.getString(R.string.un_subscribe_success) : mContext.getString(R.string.subscribe_success));
                    } else {
                        TGTToast.showToast(msg);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        } else if (type == 2) {
            long columnId = DataUtil.accurateOptLong(info, "columnId");
            // Reuses the cached column if present; otherwise builds one from the recommend info
            // and the current game id. Either way it is written back to storage before the request
            // is made.
            ColumnInfo columnInfo = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
            if (columnInfo == null) {
                columnInfo = new ColumnInfo();
                columnInfo.f_columnId = columnId;
                columnInfo.f_name = info.optString("nickname");
                columnInfo.f_icon = info.optString("avatar");
                columnInfo.f_gameId = AccountMgr.getInstance().getCurrentGameId();
            }
            ColumnInfoStorage.getInstance().addOrUpdate(columnInfo);

            // The second argument is the target state: not subscribed (isF 0) sends 1 to
            // subscribe, and subscribed sends 0 to unsubscribe.
            BaseNetScene scene = new SubInfoColumnScene(columnInfo, !isSubscribe ? 1 : 0);
            final boolean finalIsSubscribe = isSubscribe;
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errType, String msg, JSONObject jsonObject, Object o) {
                    if (errCode == 0 && errType == 0) {
                        // View changes are posted to the GameTools handler rather than made in the
                        // callback. The label shows the new state; for example, isF 1 before the
                        // click gives text league_reserve, unselected, and the cancel toast.
                        GameTools.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                String str = finalIsSubscribe ? mContext.getString(R.string.league_reserve) : mContext.getString(R.string.league_reserved);
                                mSubscribe.setText(str);
                                mSubscribe.setSelected(!finalIsSubscribe);
                                TGTToast.showToast(finalIsSubscribe ? R.string.league_alarm_cancel : R.string.league_alarm_success);
                            }
                        });
                        // Stores the flipped isF (1 after subscribing, 0 after unsubscribing)
                        // directly in the callback, without waiting for the posted UI update.
                        changeSubscribeState(!finalIsSubscribe ? 1 : 0);
                    } else {
                        TGTToast.showToast(msg + "");
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }
    }

    /**
     * Reacts only to a type 1 recommendation whose info.userId equals the event's userId; other
     * events and recommendations are ignored.
     */
    private IEventHandler mIEventHandler = new IEventHandler() {
        @Override
        public void eventProc(EventId id, Object param) {
            switch (id) {
                case ON_INFO_FOLLOW_USER_CHANGE: {
                    if (param instanceof FollowInfo) {
                        FollowInfo followInfo = (FollowInfo)param;
                        JSONObject json = getRecommend();
                        if (json != null) {
                            JSONObject info = json.optJSONObject("info");
                            if (info != null && json.optInt("type") == 1 && DataUtil.accurateOptLong(info, "userId") == followInfo.userId) {
                                final int follow = followInfo.follow;
                                GameTools.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // follow 0 shows the "subscribe" text and any other value
                                        // shows subscribe_success, while the selected state is set
                                        // only when follow is exactly 1.
                                        mSubscribe.setText(mContext.getString(follow == 0? R.string.subscribe : R.string.subscribe_success));
                                        mSubscribe.setSelected(follow == 1);
                                    }
                                });

                                // Keeps f_param in step with the label so the next click toggles
                                // from the new state.
                                changeSubscribeState(follow);
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Reparses f_param on every call, so it reflects the last changeSubscribeState write. It
     * returns null when no bean is bound, when f_param is empty or not valid JSON, or when there
     * is no "recommend" object. Edits to the returned object are not kept unless written back to
     * f_param.
     */
    private JSONObject getRecommend() {
        JSONObject json = null;
        if (mInfoItem != null && !TextUtils.isEmpty(mInfoItem.f_param)) {
            try {
                json = new JSONObject(mInfoItem.f_param).optJSONObject("recommend");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Inflates info_author_desc directly into this LinearLayout, centered vertically; child views
     * are not looked up until initView.
     */
    public AuthorDescView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.info_author_desc, this);
        mContext = context;
    }

    /**
     * Must be called before updateView, which dereferences the views found here. The 30dp header
     * size and the padding (16dp sides, 12dp top, 0 bottom) are converted to pixels for the
     * current device.
     */
    public void initView(final InfoWrapper infoWrapper) {
        mAuthorAvatar = (CircleImageView) findViewById(R.id.author_avatar);
        mAuthorAvatarViewGroup = (ComAvatarViewGroup) findViewById(R.id.author_avatarViewGroup);
        int commonSize = DeviceUtils.dp2px(mContext, 30);
        mAuthorAvatarViewGroup.setHeaderViewSize(commonSize, commonSize);
        mAuthorDesc = (TextView) findViewById(R.id.author_desc);
        mSubscribe = (TextView) findViewById(R.id.author_focus);
        mAuthorVip = (ImageView)findViewById(R.id.vip_view);

        int top = DeviceUtils.dp2px(mContext, 12);
        int side = DeviceUtils.dp2px(mContext, 16);
        setPadding(side, top, side, 0);
        // Only the subscribe button gets the listener here; the row's click behaviour is set per
        // type in updateView.
        mSubscribe.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mEventRegProxy = new EventRegProxy();
        // Follow-change events are handled only while attached, so a detached view does not update
        // its labels.
        mEventRegProxy.reg(EventId.ON_INFO_FOLLOW_USER_CHANGE, mIEventHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
            mEventRegProxy = null;
        }
    }

    /**
     * Binds a bean. A null bean is ignored and keeps the old binding; a bean with an empty f_param
     * is stored but leaves the views as last drawn. Otherwise it sets the button, avatar, VIP
     * badge, click behaviour and nickname from recommend, and any exception stops binding at that
     * point and is printed.
     */
    public void updateView(InformationBean informationBean) {
        if (informationBean == null) {
            return;
        }

        mInfoItem = informationBean;
        if (TextUtils.isEmpty(informationBean.f_param)) {
            return;
        }

        try {
            final JSONObject json = getRecommend();
            if (json == null) {
                return;
            }

            final JSONObject info = json.optJSONObject("info");
            if (info != null) {
                // The plain avatar image is loaded whenever info exists, even for type 1, where it
                // is then hidden.
                GlideUtil.with(getContext()).load(info.optString("avatar")).apply(OptionsUtil.sAvatarOptions).into(mAuthorAvatar);
            }

            int type = json.optInt("type");

            boolean isSubscribe = json.optInt("isF") == 1;
            boolean isShowF = json.optInt("isShowF") == 1;
            // isShowF 1 shows the button, and its label pair depends on type: follow texts for 1,
            // reserve texts for 2. Other types keep the previous text, while selection still
            // follows isF.
            if (isShowF) {
                mSubscribe.setVisibility(VISIBLE);
                mSubscribe.setOnClickListener(mOnClickListener);
                if (type == 1) {
                    mSubscribe.setText(mContext.getString(isSubscribe ? R.string.subscribe_success : R.string.subscribe));
                } else if (type == 2) {
                    mSubscribe.setText(mContext.getString(isSubscribe ? R.string.league_reserved : R.string.league_reserve));
                }
                mSubscribe.setSelected(isSubscribe);
            } else {
                mSubscribe.setVisibility(GONE);
            }

            // Type 1 uses the composite avatar group and hides the plain avatar, removing its
            // click listener. Types other than 1 and 2 keep the visibility and click listeners
            // from the previous binding.
            if (type == 1) {
                mAuthorAvatarViewGroup.setVisibility(VISIBLE);
                mAuthorAvatar.setVisibility(GONE);
                mAuthorAvatar.setOnClickListener(null);
                final CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(info);
                mAuthorAvatarViewGroup.updateView(mContext, commonHeaderItem);
                // With a "button" entry, both the avatar group and the whole row run openButton;
                // without one, a row click goes to ComAvatarViewGroup.clickAvatar for this header
                // item.
                if (json.has("button")) {
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openButton();
                        }
                    };
                    mAuthorAvatarViewGroup.setAvatarViewClickListener(clickListener);
                    setOnClickListener(clickListener);
                } else {
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ComAvatarViewGroup.clickAvatar(mContext, commonHeaderItem);
                        }
                    });
                }

                // Empty strings are passed when createItem returns no item.
                ComNickNameGroup.showVipView(mContext, mAuthorVip,
                        commonHeaderItem != null ? commonHeaderItem.vipTip : "",
                                commonHeaderItem != null ? commonHeaderItem.avatar : "", false);
            } else if (type == 2) {
                // INVISIBLE keeps the badge's space in the layout for columns.
                mAuthorVip.setVisibility(INVISIBLE);
                mAuthorAvatarViewGroup.setVisibility(GONE);
                mAuthorAvatar.setVisibility(VISIBLE);
                // The listener captures this call's json and info, so it checks the "button" key
                // of the snapshot taken at bind time, while openButton reads f_param afresh.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (json.has("button")) {
                            openButton();
                        } else if (info != null) {
                            long columnId = DataUtil.accurateOptLong(info, "columnId");
                            ColumnInfo columnInfo = ColumnInfoStorage.getInstance().getColumnInfoByColumnId(columnId);
                            boolean shouldUpdate = false;
                            // An uncached column is opened with a minimal ColumnInfo (name from
                            // the nickname, empty description, subscriber total "0") and
                            // shouldUpdate true; a cached one gets shouldUpdate false.
                            if (columnInfo == null) {
                                shouldUpdate = true;
                                columnInfo = new ColumnInfo();
                                columnInfo.f_columnId = columnId;
                                columnInfo.f_name = info.optString("nickname");
                                columnInfo.f_desc = "";
                                columnInfo.f_subTotal = "0";
                            }
                            columnInfo.shouldUpdate = shouldUpdate;

                            ColumnInfoDetailActivity.launch(mContext, columnInfo);
                        }
                    }
                });
            }

            // The nickname is empty text when info is absent.
            mAuthorDesc.setText(info != null ? info.optString("nickname") : "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
