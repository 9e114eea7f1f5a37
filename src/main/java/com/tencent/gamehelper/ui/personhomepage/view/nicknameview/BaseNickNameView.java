/*
 * A profile header view that inflates the layout a subclass names, then hands the inflated view to
 * the subclass's initView to bind the protected widget fields. After setData stores the page info,
 * updateNickNameView fills the header from the cached contact: nickname or remark, avatar, avatar
 * count, follower and visit counts, sex icon and level badge. It then calls updateViewByContact so
 * subclasses can add their own fields. Clicks on the count areas open the visit history, and a
 * click on the VIP view shows its tip popup, except on VESTROLE pages or for a blacklisted
 * contact.
 */
package com.tencent.gamehelper.ui.personhomepage.view.nicknameview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageBasePresenter;
import com.tencent.gamehelper.ui.personhomepage.view.RoleCardTipPopWindow;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

import org.json.JSONArray;

public abstract class BaseNickNameView extends FrameLayout
                                       implements View.OnClickListener, HomePageBaseFragment.NickNameViewInterface {
    /**
     * Mode values passed to VisitHistoryActivity to pick which list it shows.
     */
    public static final int FOLLOWED = 0;
    public static final int TOTAL_VISITED = 1;
    public static final String USER_ID = "userId";
    protected Context mContext;
    protected HomePageInfo mHomePageInfo;
    protected HomePageBasePresenter mHomePageBasePresenter;
    protected int mGameId;
    protected ImageView mAvatarView;
    protected ImageView mBorderView;
    protected TextView mNickNameView;
    protected ImageView mRemarkView;
    protected View mSexView;
    protected TextView mAvatarNumView;
    protected View mRootView;
    protected View mTodayNumLayout;
    protected TextView mIntroduction;
    protected TextView mTodayNumView;
    protected View mTotalNumLayout;
    protected TextView mTotalNumView;
    protected View mFollowedNumLayout;
    protected TextView mFollowedNumView;
    protected ImageView mUserLevel;


    /**
     * Raw nickname without any remark, kept so updateRemark can rebuild the displayed text later.
     */
    protected  String mNickName;
    public BaseNickNameView(Context context, ViewGroup parent, int gameId) {
        super(context);
        mContext = context;
        mGameId = gameId;
        // These calls run from the superclass constructor, so a subclass's own field initializers
        // have not run yet when getLayoutId and initView execute.
        int layoutId = getLayoutId();
        // Inflated with the parent for layout params but not attached to it, then added under this
        // FrameLayout instead.
        View layout = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        addView(layout);
        initView(layout);
    }

    protected abstract void initView(View view);

    public abstract int getLayoutId();

    public void setHomePageBasePresenter(HomePageBasePresenter presenter){
        mHomePageBasePresenter = presenter;
    }

    /**
     * A null argument is ignored, so the previous info and display stay as they were.
     */
    public void setData(HomePageInfo homePageInfo){
        if (homePageInfo != null){
            mHomePageInfo = homePageInfo;
            updateNickNameView();
        }
    }

    public int getGameId() {return mGameId;}

    public void updateSkin(Context context, int gameId) {

    }

    public void updateViewByContact() {

    }

    public void updateNickNameView() {
        updateNickNameView(false);
    }

    @Override
    public void updateNickNameView(boolean b) {
        // Requires mHomePageInfo to be set first. Negative ids mean the page identity is not known
        // yet, so nothing is drawn and the subclass hook is skipped too.
        if (mHomePageInfo.mUserId < 0 || mHomePageInfo.mMyUserId < 0) {return;}
        AppContact contact = AppContactManager.getInstance().getAppContact(mHomePageInfo.mUserId);
        if (contact != null) {
            // On one's own page the nickname falls back to the globally saved "nickname" when the
            // contact has none. For another user the text is built by updateRemark so any remark
            // is shown too.
            if (mHomePageInfo.mUserId == mHomePageInfo.mMyUserId) {
                String nickName = contact.f_nickname;
                if(TextUtils.isEmpty(contact.f_nickname)) {
                    nickName = GlobalConfig.getInstance().getString("nickname");
                }
                mNickNameView.setText(nickName);
                mNickName = nickName;
            } else {
                mNickName = contact.f_nickname;
                String remarkName = RemarkManager.getInstance().getRemarkByUserId(contact.f_userId);
                updateRemark(remarkName);
            }

            // Only one's own page falls back to the saved avatar. For another user with no avatar
            // the image view keeps whatever it showed before.
            if(!TextUtils.isEmpty(contact.f_avatar)) {
                ImageLoader.getInstance().displayImage(contact.f_avatar, mAvatarView, ImageOptions.defaultOptions);
            } else {
                if (mHomePageInfo.mUserId == mHomePageInfo.mMyUserId) {
                    ImageLoader.getInstance().displayImage(GlobalConfig.getInstance().getString("avatar"), mAvatarView, ImageOptions.defaultOptions);
                }
            }
            // A null list leaves the count label untouched, and an empty one still shows 1. For
            // example, three avatars give showAvatarNum(3).
            JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(mHomePageInfo.mUserId);
            if (avatars != null) {
                int len = avatars.length();
                if (len > 0) {
                    showAvatarNum(len);
                } else {
                    showAvatarNum(1);
                }
            }
            // Concatenating with an empty string makes the counts into text.
            mFollowedNumView.setText("" + contact.f_followed);
            mTodayNumView.setText("" + contact.f_todayNum);
            mTotalNumView.setText("" + contact.f_totalNum);
            showSex(contact.f_sex);
            showUserLevel(contact);
        } else {
            // With no cached contact only the avatar count is reset to 1. The other views keep
            // their earlier content.
            showAvatarNum(1);
        }
        updateViewByContact();
    }

    /**
     * The view may be absent from a subclass layout, so this is a no-op then. The number is
     * formatted into the avatar_num string resource.
     */
    public void showAvatarNum(int num){
        if (mAvatarNumView != null){
            Context context = GlobalContext.getInstance().getContext();
            mAvatarNumView.setText(context.getString(AppResources.StringRes.avatar_num, num));
        }
    }

    @Override
    public void updateRemark(String remarkName) {
        if (mNickNameView != null){
            String nickName = mNickName;
            if (!TextUtils.isEmpty(remarkName)){
                nickName = remarkName + "(" + mNickName + ")";
            }
            mNickNameView.setText(nickName);
        }
    }

    /**
     * 1 shows the male icon, 2 the female icon, and any other value hides the view.
     */
    private void showSex(int sex) {
        switch (sex) {
            case 1:
                mSexView.setVisibility(VISIBLE);
                mSexView.setBackgroundResource(AppResources.Drawable2.smoba_male);
                break;
            case 2:
                mSexView.setVisibility(VISIBLE);
                mSexView.setBackgroundResource(AppResources.Drawable2.smoba_female);
                break;
            default:
                mSexView.setVisibility(GONE);
                break;
        }
    }

    /**
     * The badge is hidden when there is no level string. Otherwise ComNickNameGroup draws it from
     * the level and avatar.
     */
    private void showUserLevel(AppContact contact) {
        if(contact == null || TextUtils.isEmpty(contact.f_userLevel)) {
            mUserLevel.setVisibility(GONE);
            return;
        }

        mUserLevel.setVisibility(VISIBLE);
        ComNickNameGroup.showUserLevelView(mContext, mUserLevel, contact.f_userLevel, contact.f_avatar, null);
    }

    @Override
    public void onClick(View view) {
        // On VESTROLE pages clicks do nothing.
        if (mHomePageInfo != null && mHomePageInfo.mHomePageType == HomePageBaseFragment.HomePageType.VESTROLE) {

        } else {
            if (mHomePageInfo == null) return;

            AppContact contact = AppContactManager.getInstance().getAppContact(mHomePageInfo.mUserId);
            // The contact is looked up again here, and a blacklisted one (f_isBlack == 1) gets no
            // reaction to any click.
            if (contact == null || contact.f_isBlack != 1) {
            } else {
                return;
            }


            long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
            if (mHomePageInfo.mMyUserId == myselfUserId) {

            } else {

            }

            int id = view.getId();
            if (id == AppResources.Id.followed_layout) {
                VisitHistoryActivity.toVisitHistoryActivity(mContext, mHomePageInfo.mUserId, FOLLOWED);
            } else if (id == AppResources.Id.today_num_layout) {
                VisitHistoryActivity.toVisitHistoryActivity(mContext, mHomePageInfo.mUserId, TOTAL_VISITED);
            } else if (id == AppResources.Id.total_num_layout) {
                VisitHistoryActivity.toVisitHistoryActivity(mContext, mHomePageInfo.mUserId, TOTAL_VISITED);
            } else if (id == AppResources.Id.vip_view) {
                // The popup appears only when the contact has non-empty VIP tip text.
                if (contact != null && !TextUtils.isEmpty(contact.f_vipTips)) {
                    RoleCardTipPopWindow popWindow = new RoleCardTipPopWindow(mContext, contact.f_vipTips);
                    popWindow.show(view);
                }
            }
        }
    }
}
