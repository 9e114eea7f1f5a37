/*
 * Embeds a WebViewFragment as a child fragment in the layout's fragment_container, so a web page
 * can sit inside a pager tab of the team page. Creating the WebView is deferred. onResume posts a
 * 200ms-delayed task that re-posts itself every 200ms until the fragment has a host, then runs
 * init and sets mIsInited. setUrl can run before or after that. It always stores the resolved URL;
 * if the child fragment already exists it rewrites its arguments and refreshes it, otherwise init
 * hands the stored URL to WebViewUtil later. canSwipeRefresh and isH5DisallowVertical let the
 * enclosing page ask about scroll position and vertical drag handling.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.IFragmentCanSwipeRefresh;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.smtt.sdk.WebView;

/**
 * 战队详情页的Web页面Fragment,封装了一下WebView用于嵌套进战队页面的ViewPage中
 */
public class ContestWebFragment extends BaseFragment implements IDataReadyCallback, IFragmentCanSwipeRefresh
{
    private View mRootView = null;
    private String mUrl = null;
    /**
     * Becomes true only after the delayed task has run init. It stops onResume from scheduling
     * again and stops init from creating a second WebView.
     */
    private boolean mIsInited = false;
    private WebView mWebView = null;
    private WebViewFragment mWebViewFragment = null;
    /**
     * Kept so that an init running after setUrl still applies the flag that setUrl received.
     */
    private boolean mNeedTGAParam = false;

    //region Layout相关
    private void init() {
        // onResume can post several tasks before the first one runs. The first sets mIsInited, so
        // any later task skips creation here and only reapplies the pager flag and URL bundle
        // below.
        if (mIsInited == false) {
            // isH5DisallowVertical only has an answer for the nested-scroll subclass used from
            // Lollipop on; the plain WebView always yields false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView = new ContestNestedScrollWebView(getContext());
            }
            else {
                mWebView = new WebView(getContext());
            }
            mWebViewFragment = new WebViewFragment();
            mWebViewFragment.setWebView(mWebView);
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws when
            // this runs after the state has been saved.
            getChildFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, mWebViewFragment)
                    .commitAllowingStateLoss();
        }
        mWebViewFragment.isTabInViewPager(true);
        Bundle bundle = WebViewUtil.addWebPageBundle(20004, "", 1, mUrl, mWebViewFragment);
        WebViewUtil.addNeedTAGParamToBundle(bundle, mNeedTGAParam);
    }

    @Override
    public boolean canSwipeRefresh() {
        // Swipe refresh is allowed only when the page is scrolled to its very top. It returns
        // false before init has created the WebView.
        return mWebView != null && mWebView.getWebScrollY() == 0;
    }

    public boolean isH5DisallowVertical() {
        if (mWebView instanceof ContestNestedScrollWebView) {
            return ((ContestNestedScrollWebView) mWebView).isDisallowVertical();
        }
        return false;
    }
    //endregion

    //region Life Cycle

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain R.id.fragment_container, because init adds the child web
        // fragment to that id.
        mRootView = inflater.inflate(R.layout.fragment_contest_team_home_match, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onTouchEvent(MotionEvent event) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsInited == false) {
            // 等待Fragment挂载到宿主后再初始化WebView
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the fragment was destroyed while waiting, the task ends without posting
                    // itself again, so no WebView is built for a dead fragment.
                    if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    if (getHost() == null) {
                        // Re-posts this same Runnable, with no retry limit, until a host appears
                        // or the fragment is destroyed.
                        MainLooper.getInstance().postDelayed(this, 200);
                        return;
                    }
                    init();
                    mIsInited = true;
                }
            }, 200);
        }
    }
    //endregion

    //region Url
    public void setUrl(String url, boolean isTabInViewPager) {
        // Leaves the extra web parameter off (needTGAParam false).
        setUrl(url, isTabInViewPager, false);
    }

    public void updateView() {
        if (mWebViewFragment != null) {
            mWebViewFragment.updateView();
        }
    }

    public void setUrl(String url, boolean isTabInViewPager, boolean needTGAParam) {
        mUrl = url;
        // The stored URL is the value returned by TGTUtils.getRealUrl, not the raw argument.
        mUrl = TGTUtils.getRealUrl(mUrl);
        mNeedTGAParam = needTGAParam;
        // Before init the child fragment does not exist yet, so only the fields are stored and
        // init applies them later.
        if (mWebViewFragment != null) {
            mWebViewFragment.isTabInViewPager(isTabInViewPager);
            // Overwrites the game id, URL and flags in the child's existing arguments, then calls
            // updateView so the child reloads with them.
            Bundle bundle = mWebViewFragment.getArguments();
            bundle.putInt("game_ID", 20004);
            bundle.putString("open_url", mUrl);
            bundle.putBoolean("needToAddParamForNormal", true);
            bundle.putBoolean("NEED_TGA_PARAM", mNeedTGAParam);
            mWebViewFragment.setArguments(bundle);
            mWebViewFragment.updateView();
        }
    }
    //endregion

    //region IDataReadyCallback 数据管理的回调
    @Override
    public void onDataReady(IContestDataMgr dm) {

    }

    /**
     * Both data-manager callbacks do nothing; this page's content comes only from the URL.
     */
    @Override
    public void onDataFailed() {

    }
    //endregion
}
