/*
 * Base for the banner that shows a user's latest moment on the home page. A subclass supplies the
 * layout and binds views. Callers then set the presenter and the HomePageInfo before fetching, and
 * the presenter answers through updateLastMoment. createMomentView and isValidView share one rule
 * for which subclass fits the page, so an existing view can be kept while it still fits.
 */
package com.tencent.gamehelper.ui.personhomepage.view.momentview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.moment.model.EnterItem;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;
import com.tencent.gamehelper.ui.personhomepage.presenter.HomePageBasePresenter;

public abstract class BaseMomentView extends FrameLayout implements HomePageBaseFragment.MomentViewInterface {
    protected int mGameId;
    protected Context mContext;
    protected HomePageInfo mHomePageInfo;
    protected HomePageBasePresenter mHomePageBasePresenter;
    /**
     * The layout is inflated against container only for its layout parameters, attached to this
     * frame, and then handed to initView.
     */
    public BaseMomentView(Context context, ViewGroup container, int gameId) {
        super(context);
        mContext = context;
        mGameId = gameId;
        int layoutId = getLayoutId();
        View contentView = LayoutInflater.from(context).inflate(layoutId, container, false);
        addView(contentView);
        initView(contentView);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void setData(HomePageInfo homePageInfo) {
        mHomePageInfo = homePageInfo;
    }

    public void setHomePageBasePresenter (HomePageBasePresenter presenter) {
        mHomePageBasePresenter = presenter;
    }

    /**
     * Needs setData and setHomePageBasePresenter first. Asks for the shown user's latest moment,
     * while getLastFeed below passes the viewer's own id.
     */
    public void getLastMoment() {
        mHomePageBasePresenter.getLastMoment(mHomePageInfo.mCurGameId, mHomePageInfo.mUserId, mHomePageInfo.mMomentScene);
    }

    public void getLastFeed() {
        mHomePageBasePresenter.getLastFeed(mHomePageInfo.mCurGameId, mHomePageInfo.mMyUserId, mHomePageInfo.mMomentScene);
    }

    @Override
    public void updateLastMoment(EnterItem enterItem) {
        //default
    }

    @Override
    public void setMomentViewVisible(int visible) {
        //default
    }

    public int getGameId() {
        return mGameId;
    }

    /**
     * Returns true only when momentView is the subclass createMomentView would build for the same
     * ids and flag. Null is never valid.
     */
    public static boolean isValidView(BaseMomentView momentView, long userId, long myUserId,
                                      boolean isCurGameSelect) {
        boolean isValid = false;
        if (momentView != null) {
            if (userId == myUserId) {
                if (isCurGameSelect) {
                    if (momentView instanceof SmobaMomentView) {
                        isValid = true;
                    }
                } else {
                    if (momentView instanceof MyMomentView) {
                        isValid = true;
                    }
                }
            } else {
                if (momentView instanceof SmobaMomentView) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * The viewer's own page with the current game selected, or anyone else's page, gets
     * SmobaMomentView. The viewer's own page otherwise gets MyMomentView.
     */
    public static BaseMomentView createMomentView(Context context, ViewGroup viewGroup, long userId, long myUserId,
                                                  int gameId, boolean isCurGameSelect) {
        BaseMomentView momentView;
        if (userId == myUserId) {
            if (isCurGameSelect) {
                momentView = new SmobaMomentView(context, viewGroup, gameId);
            } else {
                momentView = new MyMomentView(context, viewGroup, gameId);
            }
        } else {
            momentView = new SmobaMomentView(context, viewGroup, gameId);
        }

        return momentView;
    }

    /**
     * Defaults to not hideable. MyMomentView overrides this to return true.
     */
    public boolean canHide() {
        return false;
    }

    /**
     * Drops leading characters at or below the space code, which covers spaces and control
     * characters. For example, "  hi" gives leftTrim 2 and returns "hi". All-blank input returns
     * an empty sequence, and the input is returned as is when leftTrim is 0.
     */
    protected CharSequence trimSeqAtFront(CharSequence charSequence) {
        int leftTrim;// 正文最前端去除空格数
        int sLen = charSequence.length();
        for (leftTrim = 0; leftTrim <= sLen - 1; leftTrim++) {
            if (charSequence.charAt(leftTrim) > ' ') {
                break;
            }
        }

        if (leftTrim != 0) {
            charSequence = charSequence.subSequence(leftTrim, charSequence.length());
        }
        return charSequence;
    }
}
