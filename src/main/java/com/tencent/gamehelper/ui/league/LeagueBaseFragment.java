package com.tencent.gamehelper.ui.league;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;

/**
 * Common base of the pages shown inside LeagueFragment's pager: either a content page
 * (LeagueContentFragment) or a page with its own sub pager (LeagueSubFragment).
 */
public class LeagueBaseFragment extends BaseFragment {

    /**
     * Drops the tip in from the top over 500 ms, keeps it for 1500 ms, then raises and hides it.
     */
    protected void showRefreshResult(final TextView refreshTip, final String text) {
        if (getActivity() == null || refreshTip == null) return;
        refreshTip.setVisibility(View.VISIBLE);
        refreshTip.setText(text);

        final Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                AppResources.AnimRes.anim_drop_in_from_top);
        animation.setDuration(500);
        final Animation animationDismiss = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                AppResources.AnimRes.anim_drop_out_over_top);
        animationDismiss.setDuration(500);
        animationDismiss.setStartOffset(1500);
        animationDismiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshTip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                refreshTip.startAnimation(animationDismiss);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        refreshTip.startAnimation(animation);
    }
}
