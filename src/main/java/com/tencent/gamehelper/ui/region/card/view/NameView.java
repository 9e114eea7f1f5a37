/*
 * Renders a player's name card in the region battle page: avatar, distance, user name, online
 * state, role descriptions, win rate, battle count, like count, rank, and an invite-to-battle
 * button with a per-second cooldown. handleView is the entry point: it looks up the child views,
 * tags the avatar and invite button with the card so onClick can get the player back, and fills
 * every field from the card's BattlePageInfo. Tapping invite sends an InviteBattleScene, and on
 * success a countdown driven by mTimerRunnable starts. When the view is detached, the remaining
 * seconds are saved to CountdownCache under the player's user id. A later handleView for the same
 * player reads that record and resumes the countdown. Region messages registered in the
 * constructor arrive through msgProc and are handed on to the clip-image helper.
 */
package com.tencent.gamehelper.ui.region.card.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.base.dialog.DialogUtil;
import com.tencent.common.util.CountdownCache;
import com.tencent.common.util.CountdownCache.CountdownRecord;
import com.tencent.common.util.DeviceUtil;
import com.tencent.common.util.StatReporter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.InviteBattleScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.BattleCardImpl;
import com.tencent.gamehelper.ui.region.model.BattlePageInfo;
import com.tencent.gamehelper.ui.region.model.ClipData;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.RegionCardAvatarGroup;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NameView extends BaseNameView implements View.OnClickListener{
    public static final String TAG = "NameView";

    private View mExtraView;
    private RegionCardAvatarGroup mAvatarView;
    private View mTransView;
    private TextView mDistanceView;
    private TextView mInviteBtn;
    private ImageView mCakeGuideIv;
    private TextView mUserNameView;
    private LinearLayout mRoleDescView;
    private View mOnlineLayout;
    private ImageView mOnlineIconView;
    private TextView mOnlineTextView;
    private TextView mWinRateTextView;
    private TextView mBattleNumView;
    private TextView mLikeCountView;
    private TextView mRankListView;
    private View mBattleCardBgView;


    private BattleCardImpl mBattleCardImpl;
    /**
     * Shared handler from GlobalContext. The countdown ticks, their cancellation in release, and
     * the re-enable after a failed invite are all posted or removed through it.
     */
    private Handler mHandler = GlobalContext.getInstance().getHandler();

    /**
     * Runs once per second while a cooldown is active. Each tick first decrements mDuration and
     * shows the new value. For example, starting at 3, the ticks show 2, then 1, and then 0 is
     * replaced by the plain invite text and the button is enabled again.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mInviteBtn.setText(mContext.getString(AppResources.StringRes.region_invite_again_battle,--mDuration));
            if(mDuration <= 0) {
                mInviteBtn.setText(mContext.getString(AppResources.StringRes.region_invite_battle));
                mInviteBtn.setEnabled(true);
                // Stops the tick chain at zero. mIsCounting is cleared so that a later handleView
                // or startTimer may start a new countdown.
                mHandler.removeCallbacks(mTimerRunnable);
                mIsCounting = false;
            } else {
                mInviteBtn.setEnabled(false);
                // Reposts itself, so the chain continues until mDuration reaches zero or release
                // removes it.
                mHandler.postDelayed(this,1000);
            }
        }
    };
    /**
     * Cooldown seconds still left on the invite button. It is set from the server's countDown or
     * from a cached record, and it drops by one per tick.
     */
    private int mDuration;
    /**
     * True from startTimer until the countdown ends or the view detaches. handleView checks it so
     * that a rebind does not post a second runnable, which would double the tick rate.
     */
    private boolean mIsCounting;

    private ClipImage mClipImage;
    private RegionContext mRegionContext;

    /**
     * Registers for the camera-permission and clip-result messages before any view is bound. The
     * region context then delivers both to msgProc.
     */
    public NameView(@NonNull Context context,RegionContext regionContext) {
        super(context);
        mRegionContext = regionContext;
        mRegionContext.regMsg(MsgId.REGION_AVATAR_CAMERA_PERMISSION_GOT,this);
        mRegionContext.regMsg(MsgId.REGION_HANDLE_CLIP_RESULT,this);
    }

    /**
     * Schedules the first tick after one second rather than at once, because the caller has
     * already put the starting number on the button.
     */
    private void startTimer() {
        mIsCounting = true;
        mHandler.postDelayed(mTimerRunnable,1000);
    }

    private void release() {
        if(mHandler != null)
            mHandler.removeCallbacks(mTimerRunnable);
    }


    /**
     * Cancels pending ticks and resets the button to its idle text and enabled state. If seconds
     * remain, it saves them with the current time so the cooldown survives being detached and
     * reattached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        mIsCounting = false;
        mInviteBtn.setText(GlobalContext.getInstance().getContext().getResources().getString(AppResources.StringRes.region_invite_battle));
        mInviteBtn.setEnabled(true);

        BattlePageInfo battlePageInfo = getBattlePageInfo();
        if(battlePageInfo != null) {
            //按钮状态需要记录
            if(mDuration > 0) {
                CountdownRecord record = new CountdownRecord();
                record.startTime = System.currentTimeMillis();
                record.duration = mDuration;
                // Keyed by the player's user id as a string. handleView reads it back with the
                // same key, so the cooldown follows the player rather than this view instance.
                CountdownCache.getInstance().put(""+battlePageInfo.mPlayerItem.userId, record);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout.nby_nick_name_layout;
    }

    /**
     * Must run before any other method that touches the child view fields, since those fields are
     * only looked up here. With a null card, or with no player item, the views are found but left
     * unfilled.
     */
    @Override
    public void handleView(View rootView,BattleCardImpl battle) {
        mBattleCardBgView = ViewFinder.find(rootView,AppResources.Id.battle_card_bg_view);
        mExtraView = ViewFinder.find(rootView,AppResources.Id.extra_view);
        mAvatarView = (RegionCardAvatarGroup) ViewFinder.find(rootView,AppResources.Id.nby_avatar);
        mAvatarView.setShowBorder(false);
        mAvatarView.setOnClickListener(this);
        // The card is stored as a tag on the avatar, and again on the invite button below. onClick
        // reads it from the clicked view instead of from mBattleCardImpl.
        mAvatarView.setTag(battle);

        mTransView = ViewFinder.find(rootView,AppResources.Id.nby_name_trans_view);
        mDistanceView = (TextView) ViewFinder.find(rootView,AppResources.Id.region_nby_distance);
        mInviteBtn = (TextView) ViewFinder.find(rootView,AppResources.Id.battle_invite_btn);
        mInviteBtn.setOnClickListener(this);
        mInviteBtn.setTag(battle);
        mCakeGuideIv = (ImageView) ViewFinder.find(rootView,AppResources.Id.cake_guide_iv);

        mUserNameView = (TextView) ViewFinder.find(rootView,AppResources.Id.battle_card_user_name);
        mRoleDescView = (LinearLayout) ViewFinder.find(rootView,AppResources.Id.role_desc);
        mOnlineLayout = ViewFinder.find(rootView,AppResources.Id.online_layout);
        mOnlineIconView = (ImageView) ViewFinder.find(rootView,AppResources.Id.battle_iv_server);
        mOnlineTextView = (TextView) ViewFinder.find(rootView,AppResources.Id.battle_online_text);
        mWinRateTextView = (TextView) ViewFinder.find(rootView,AppResources.Id.win_rate_text);
        mBattleNumView = (TextView) ViewFinder.find(rootView,AppResources.Id.battle_num_text);
        mLikeCountView = (TextView) ViewFinder.find(rootView,AppResources.Id.goods_text);
        mRankListView = (TextView) ViewFinder.find(rootView,AppResources.Id.rank_list_text);

        if(battle != null) {
            mBattleCardImpl = battle;

            BattlePageInfo battlePageInfo = battle.getBattlePageInfo();
            if(battlePageInfo != null && battlePageInfo.mPlayerItem != null) {
                PlayerItem playerItem = battlePageInfo.mPlayerItem;

                // With no platform account, the invite button and cake icon keep whatever state
                // they already had. The rest of the card is still filled.
                AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
                if(account != null) {
                    // Compares the player's numeric id with the account's parsed id. A player
                    // viewing their own card gets no invite button.
                    if(playerItem.userId == DeviceUtil.parseUserId(account.userId)) { //本人
                        mInviteBtn.setVisibility(View.GONE);
                        mCakeGuideIv.setVisibility(View.INVISIBLE);
                    } else if(battlePageInfo.mIsActivity) { //运营活动
                        mInviteBtn.setVisibility(View.GONE);
                        mCakeGuideIv.setVisibility(View.INVISIBLE);
                    } else {   //other
                        mInviteBtn.setVisibility(View.VISIBLE);

                        // Resumes a saved cooldown. The elapsed time is truncated to whole
                        // seconds. For example, a record of 30 seconds saved 12.7 s ago gives a
                        // delta of 12, so the button shows 18 and stays disabled.
                        long now = System.currentTimeMillis();
                        CountdownRecord record = CountdownCache.getInstance().get(""+battlePageInfo.mPlayerItem.userId);
                        boolean flag = false;
                        if(record != null) {
                            int delta = (int)((now - record.startTime) / 1000);
                            // Records that have already run out fall through with flag still
                            // false, and the button is reset to its idle, enabled state.
                            if(record.duration > 0 && record.duration - delta > 0) {
                                mInviteBtn.setEnabled(false);
                                mDuration = record.duration - delta;
                                // mDuration is refreshed even while counting, so a running timer
                                // simply continues from the recomputed value.
                                if(!mIsCounting) {
                                    mInviteBtn.setText(mContext.getString(AppResources.StringRes.region_invite_again_battle,mDuration));
                                    startTimer();
                                }
                                flag = true;
                            }
                        }
                        if(!flag) {
                            mInviteBtn.setText(GlobalContext.getInstance().getContext().getResources().getString(AppResources.StringRes.region_invite_battle));
                            mInviteBtn.setEnabled(true);
                        }
                        // The cake guide image shows for any nonzero activeState and is hidden
                        // only when it is 0.
                        mCakeGuideIv.setVisibility(battlePageInfo.mPlayerItem.activeState == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                }

                CommonHeaderItem headerItem = CommonHeaderItem.createItem(playerItem,playerItem.border);
                mAvatarView.bindItem(getContext(),headerItem);


                // An activity card replaces the image background with plain white on the top and
                // bottom areas and hides the distance. Normal cards restore the drawables and the
                // transparent overlay. Both branches set every affected view, so a reused view
                // does not keep the other mode's look.
                if(battlePageInfo.mIsActivity) { //运营活动，是一个背景色
                    mExtraView.setVisibility(View.VISIBLE);
                    mBattleCardBgView.setVisibility(View.GONE);
                    mTransView.setBackgroundColor(Color.WHITE);
                    mDistanceView.setVisibility(View.GONE);
                    findViewById(AppResources.Id.bottom_layout).setBackgroundColor(Color.WHITE);
                } else {
                    mExtraView.setVisibility(View.GONE);
                    mBattleCardBgView.setVisibility(View.VISIBLE);
                    mBattleCardBgView.setBackgroundResource(AppResources.Drawable2.region_card_bg_top);
                    mTransView.setBackgroundColor(GlobalContext.getInstance().getContext().getResources().getColor(AppResources.ColorResources.transparent));
                    mDistanceView.setVisibility(View.VISIBLE);
                    mDistanceView.setText(playerItem.distance);
                    findViewById(AppResources.Id.bottom_layout).setBackgroundResource(AppResources.Drawable2.region_card_bg);
                }

                mUserNameView.setText(playerItem.userName);


                // Statuses 1 and 3 show the online text and 4 shows the in-game text, all with the
                // online icon and colour c10. Any other value shows offline in c4. When haveOnline
                // is false, the whole row is hidden.
                if(playerItem.haveOnline) {
                    mOnlineLayout.setVisibility(View.VISIBLE);
                    if(playerItem.onlineStatus == 1 || playerItem.onlineStatus == 3 || playerItem.onlineStatus ==4){
                        mOnlineIconView.setImageResource(AppResources.Drawable2.smoba_online);
                        mOnlineTextView.setTextColor(GlobalContext.getInstance().getContext().getResources().getColor(AppResources.ColorResources.c10));
                        if(playerItem.onlineStatus == 1 || playerItem.onlineStatus == 3){
                            mOnlineTextView.setText(AppResources.StringRes.game_online);
                        }
                        else{
                            mOnlineTextView.setText(AppResources.StringRes.game_ongame);
                        }
                    }
                    else{
                        mOnlineTextView.setTextColor(GlobalContext.getInstance().getContext().getResources().getColor(AppResources.ColorResources.c4));
                        mOnlineTextView.setText(AppResources.StringRes.game_offline);
                        mOnlineIconView.setImageResource(AppResources.Drawable2.smoba_offline);
                    }
                } else {
                    mOnlineLayout.setVisibility(View.GONE);
                }


                // 角色说明：
                int normalColor = ContextCompat.getColor(getContext(), AppResources.ColorResources.c4);
                int splitColor =  ContextCompat.getColor(getContext(),AppResources.ColorResources.c7);
                int roleDescSize = getContext().getResources().getDimensionPixelSize(AppResources.DimenIds.t5);

                // The row is cleared before refilling, because showRoleDescView only appends
                // children and a rebind would otherwise repeat the entries.
                mRoleDescView.removeAllViews();
                showRoleDescView(playerItem.roleDescArray,mRoleDescView,roleDescSize,normalColor,splitColor);

                mWinRateTextView.setText(playerItem.winRate);
                mBattleNumView.setText(playerItem.killTotal);
                mLikeCountView.setText(playerItem.likeTotal);
                mRankListView.setText(playerItem.rankNo);
            }
        }
    }

    /**
     * Adds one TextView per non-empty array entry to the container, all at the given pixel size
     * and normal colour. A " | " separator in splitColor follows each of them except the entry at
     * the last index. For example, ["A","B","C"] gives A | B | C. A null or empty array adds
     * nothing.
     */
    private void showRoleDescView(JSONArray descArray,LinearLayout container,final int roleDescSize,final int normalColor,final int splitColor) {
        if(descArray != null && descArray.length() > 0) {
            for (int i = 0; i < descArray.length(); i++) {
                TextView textView = new TextView(mContext);
                textView.setTextColor(normalColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, roleDescSize);
                String text = descArray.optString(i);
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                    container.addView(textView);

                    boolean b = (i != descArray.length() - 1);
                    if(b) {
                        TextView splitTv = new TextView(mContext);
                        splitTv.setText(" | ");
                        splitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, roleDescSize);
                        splitTv.setTextColor(splitColor);
                        container.addView(splitTv);
                    }
                }
            }
        }
    }

    /**
     * Returns the card's player item, or null when the card, its page info, or the player item is
     * missing. onClick relies on that null to ignore taps on cards that have no data.
     */
    private PlayerItem getPlayerItem(BattleCardImpl battle) {
        PlayerItem playerItems = null;
        if(battle != null) {
            BattlePageInfo pageInfo = battle.getBattlePageInfo();
            if(pageInfo != null && pageInfo.mPlayerItem != null) {
                playerItems = pageInfo.mPlayerItem;
            }
        }
        return playerItems;
    }

    /**
     * Reads the page info from the card saved in handleView. It returns null until handleView has
     * received a non-null card.
     */
    private BattlePageInfo getBattlePageInfo() {
        BattlePageInfo battlePageInfo = null;
        if(mBattleCardImpl != null) {
            battlePageInfo = mBattleCardImpl.getBattlePageInfo();
        }
        return battlePageInfo;
    }

    /**
     * Handles both tappable views, telling them apart by view id. Each branch gets its player from
     * the clicked view's tag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == AppResources.Id.battle_invite_btn) {
            StatReporter.report("battle_invite_click");

            Object tag = v.getTag();
            if(tag != null && tag instanceof  BattleCardImpl) {

                PlayerItem playerItem = getPlayerItem((BattleCardImpl)tag);

                if(playerItem != null) {

                    // Disabled before the request is queued so that repeated taps cannot send
                    // duplicate invites. It stays disabled on success because the countdown takes
                    // over, and it is re-enabled only when the invite does not succeed.
                    mInviteBtn.setEnabled(false);
                    InviteBattleScene scene = new InviteBattleScene(playerItem.userId,playerItem.roleId);
                    scene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                            boolean suc = false;
                            // Success requires no error type, no error code, and a "data" object
                            // in the response. The server's countDown (0 if absent) becomes the
                            // cooldown length. The invited player is then stored as a contact.
                            if(errType == 0 && errCode == 0 && responseJson != null) {
                                JSONObject data = responseJson.optJSONObject("data");
                                if(data != null) {
                                    suc = true;
                                    int countDown = data.optInt("countDown");
                                    TGTToast.showToast("邀请成功");
                                    mDuration = countDown;
                                    startTimer();
                                    Contact contact = Contact.createContact(CommonHeaderItem.createItem(playerItem, playerItem.border));
                                    ContactStorage.getInstance().addOrUpdate(contact);
                                }
                            } else {
                                // Any error type or code shows the server message. A clean
                                // response with no "data" object shows nothing, but it still falls
                                // through to the re-enable below.
                                TGTToast.showToast("" + errMsg);
                            }

                            if(!suc) {
                                // The re-enable is posted to the shared handler instead of
                                // touching the button directly inside the network callback.
                                GlobalContext.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mInviteBtn.setEnabled(true);
                                    }
                                });
                            }
                        }
                    });
                    NetSceneQueue.getInstance().add(scene);

                }
            }

        } else if(id == AppResources.Id.nby_avatar) {
            Object tag = v.getTag();
            if(tag != null && tag instanceof BattleCardImpl) {
                PlayerItem playerItem = getPlayerItem((BattleCardImpl) tag);
                if(playerItem != null) {
                    // The viewer's own id comes from the page info and stays 0 when there is none.
                    // Both branches open HeadPagerActivity on the single avatar image, with
                    // different launch arguments for the viewer's own avatar and for anyone
                    // else's.
                    BattlePageInfo battlePageInfo = getBattlePageInfo();
                    long myUserId = 0;
                    if(battlePageInfo != null)
                        myUserId = battlePageInfo.mMyUserId;
                    if(playerItem.userId == myUserId) {
                        ArrayList<ImgUri> imageUriList = new ArrayList<ImgUri>();
                        imageUriList.add(new ImgUri("0",playerItem.avatar));
                        HeadPagerActivity.launchImg(mContext, 0, false, imageUriList);
                    } else {
                        ArrayList<ImgUri> imageUriList = new ArrayList<ImgUri>();
                        imageUriList.add(new ImgUri("0",playerItem.avatar));
                        HeadPagerActivity.launchImg(mContext, 0, true, true, imageUriList);
                    }
                }
            }
        }
    }

    /**
     * Receives only the two messages registered in the constructor. Both act on mClipImage, and
     * any other id is ignored.
     */
    @Override
    public void msgProc(MsgId msgId, Object data) {
        switch (msgId) {
            case REGION_AVATAR_CAMERA_PERMISSION_GOT: {
                DialogUtil.showCameraPermissionDialog(mContext,mClipImage);
            }
                break;
            case REGION_HANDLE_CLIP_RESULT: {
                // Clip results are handled only when the payload is a ClipData. Its request code,
                // result code and intent are unpacked and passed on.
                if(data instanceof ClipData) {
                    ClipData clipData = (ClipData) data;
                    handleClipImgResult(mClipImage,clipData.requestCode,clipData.resultCode,clipData.data);
                }
            }
                break;

            default:break;
        }
    }

    /**
     * Does nothing when no clip image is set. Otherwise it reapplies the helper's current file
     * name and then lets the helper process the activity result.
     */
    private void handleClipImgResult(ClipImage clipImage,int requestCode, int resultCode, Intent data) {
        if(clipImage != null) {
            clipImage.setFileName(clipImage.getFileName());
            clipImage.onHandleResult(requestCode, resultCode, data);
        }
    }
}
