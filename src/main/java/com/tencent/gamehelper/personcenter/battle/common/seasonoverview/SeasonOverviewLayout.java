/*
 * Shows a season overview card. It has a role header, a main radar chart for the current mode with
 * previous and next mode previews on either side, and a panel of season grade rows. Each animated
 * part exists twice: a visible view and an Anim copy. A transition binds the new data into the
 * copy and animates the copy in while the original goes out. When the animation ends, it rebinds
 * the original, restores its transforms and hides the copy. One currentIndex selects both the
 * season in seasons and the mode in modes. The animating flag blocks new slides, radar toggles and
 * radar clicks until the running slide ends.
 */
package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.action.ActionDispatcher;
import com.tencent.gamehelper.entity.ActionData;
import com.tencent.gamehelper.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛季概览，包括赛季段位等级和能力雷达蜘蛛图。
 */
public class SeasonOverviewLayout extends FrameLayout {

    private ViewGroup roleNameContainer;
    private TextView roleNameText;
    private TextView serverNameText;
    private ImageView onlineStateIcon;
    private ImageView roleMoreIcon;
    private ImageView seasonIcon;
    private TextView fastBindText;

    /**
     * Each view with an Anim suffix is the copy that carries incoming data during a transition; it
     * is hidden again when the transition ends.
     */
    private View leftArrow;
    private View leftArrowAnim;
    private View rightArrow;
    private View rightArrowAnim;
    private View mainPanel;
    private View mainPanelAnim;
    private RadarView radarView;
    private RadarView radarViewAnim;
    private ViewGroup compareContainer;
    private ImageView mainColorIcon;
    private ImageView compareColorIcon;
    private ImageView compareShowIcon;
    private ImageView mainColorIconAnim;
    private ImageView compareColorIconAnim;
    private ImageView compareShowIconAnim;

    private ViewGroup seasonPanel;
    private ViewGroup seasonPanelAnim;

    /**
     * modes and seasons share currentIndex, but wrapping is computed from seasons.size(), so modes
     * is always read with a bounds check.
     */
    private List<ModeData> modes;
    private List<SeasonData.SeasonItem> seasons;
    private OverviewHelper overviewHelper;

    /**
     * Starts true, so the radar shows until compareContainer is clicked.
     */
    private boolean radarShown = true;
    /**
     * Set by transitionPrevious and transitionNext and cleared only in their slide end listeners;
     * the grade fade never touches it.
     */
    private boolean animating;
    private int currentIndex;
    /**
     * Picks the gray or the normal compare icon in updateRadarVisibility while the radar is shown.
     */
    private boolean grayMode;
    private long ownerId;
    private SeasonData roleData;
    /**
     * Receives role header clicks together with ownerId and the current role id.
     */
    SeasonClickListener listener;

    public SeasonOverviewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /**
     * The layout is inflated into this FrameLayout before findViews runs, because findViews looks
     * up its children.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.layout.layout_cj_season_overview_layout, this);
        findViews();

        overviewHelper = new OverviewHelper();
    }

    private void findViews() {
        roleNameContainer = findViewById(AppResources.id.ll_role_name_container);
        roleNameText = findViewById(AppResources.id.tv_role_name);
        serverNameText = findViewById(AppResources.id.tv_server_name);
        onlineStateIcon = findViewById(AppResources.id.iv_online_state);
        roleMoreIcon = findViewById(AppResources.id.iv_role_more);
        seasonIcon = findViewById(AppResources.id.iv_season);
        fastBindText = findViewById(AppResources.id.tv_fast_bind);
        fastBindText.setVisibility(INVISIBLE);

        leftArrow = findViewById(AppResources.id.llLeft);
        leftArrowAnim = findViewById(AppResources.id.llLeftAnim);
        rightArrow = findViewById(AppResources.id.llRight);
        rightArrowAnim = findViewById(AppResources.id.llRightAnim);
        mainPanel = findViewById(AppResources.id.llMain);
        // The main panel and its Anim copy use the same child ids, so each lookup is scoped to its
        // own panel to get two separate sets of views.
        radarView = mainPanel.findViewById(AppResources.id.rv);
        mainColorIcon = mainPanel.findViewById(AppResources.id.iv_main_color);
        compareContainer = mainPanel.findViewById(AppResources.id.ll_compare_container);
        compareColorIcon = mainPanel.findViewById(AppResources.id.iv_compare_color);
        compareShowIcon = mainPanel.findViewById(AppResources.id.iv_compare_show_state);
        mainPanelAnim = findViewById(AppResources.id.llMainAnim);
        radarViewAnim = mainPanelAnim.findViewById(AppResources.id.rv);
        mainColorIconAnim = mainPanelAnim.findViewById(AppResources.id.iv_main_color);
        compareColorIconAnim = mainPanelAnim.findViewById(AppResources.id.iv_compare_color);
        compareShowIconAnim = mainPanelAnim.findViewById(AppResources.id.iv_compare_show_state);
        seasonPanel = findViewById(AppResources.id.vg_season_overview);
        seasonPanelAnim = findViewById(AppResources.id.vg_season_overview_anim);

        // clickListener is a field initializer, so it is already set by the time the constructor
        // calls findViews. Only these six visible views get it; the Anim copies stay unclickable.
        seasonPanel.setOnClickListener(clickListener);
        leftArrow.setOnClickListener(clickListener);
        rightArrow.setOnClickListener(clickListener);
        compareContainer.setOnClickListener(clickListener);
        radarView.setOnClickListener(clickListener);
        roleNameContainer.setOnClickListener(clickListener);
    }

    /**
     * 切换显示状态。
     */
    private void toggleRadar() {
        // Ignored during a slide, so the original and its copy never switch state mid-animation.
        if (animating) {
            return;
        }

        radarShown = !radarShown;

        updateRadarVisibility();
    }

    /**
     * 根据{@link #radarShown}状态更新显隐。
     */
    private void updateRadarVisibility() {
        // Both the main radar and its Anim copy are updated, so the copy already matches when it
        // slides in next time.
        if (radarShown) {
            radarView.setRadarHidden(false);
            radarViewAnim.setRadarHidden(false);
            compareColorIcon.setImageResource(grayMode ? AppResources.drawable.chat_icon_gray_show : AppResources.drawable.chat_icon_my_show);
            compareShowIcon.setImageResource(AppResources.drawable.battle_chart_show);

            compareColorIconAnim.setImageResource(grayMode ? AppResources.drawable.chat_icon_gray_show : AppResources.drawable.chat_icon_my_show);
            compareShowIconAnim.setImageResource(AppResources.drawable.battle_chart_show);
        } else {
            radarView.setRadarHidden(true);
            radarViewAnim.setRadarHidden(true);
            compareColorIcon.setImageResource(AppResources.drawable.chat_icon_hdie);
            compareShowIcon.setImageResource(AppResources.drawable.battle_chart_hide);

            compareColorIconAnim.setImageResource(AppResources.drawable.chat_icon_hdie);
            compareShowIconAnim.setImageResource(AppResources.drawable.battle_chart_hide);
        }
    }

    /**
     * 显示段位信息。
     */
    private void bindGrade(final List<SeasonData.GradeItem> grades, String iconUrl, String name, ViewGroup rootView) {
        ImageView iconView = rootView.findViewById(AppResources.id.iv_grade_level);
        TextView nameText = rootView.findViewById(AppResources.id.tv_grade_name);

        ImageLoader.with(getContext()).load(iconUrl).into(iconView);
        nameText.setText(name);

        // With no grades, only the icon and name are set, and the existing rows are left as they
        // are.
        if (LayoutUtils.isEmpty(grades)) {
            return;
        }

        // 列表形式展示段位信息
        for (int i = 0; i < grades.size(); i++) {
            final SeasonData.GradeItem item = grades.get(i);
            if (item == null) {
                continue;
            }

            int index = i + 1;
            while (index >= rootView.getChildCount()) {
                LayoutInflater.from(rootView.getContext()).inflate(AppResources.layout.layout_cj_season_overview_preview_cell, rootView, true);
            }

            View childView = rootView.getChildAt(index);

            TextView titleText = childView.findViewById(AppResources.id.text1);
            TextView subtitleText = childView.findViewById(AppResources.id.text2);
            ImageView rightMoreIcon = childView.findViewById(AppResources.id.iv_right_more);

            titleText.setText(item.title);
            subtitleText.setText(item.subtitle);
            // Only the last row shows the more arrow. Visibility is compared first so reused cells
            // skip needless updates.
            if (i == grades.size() - 1) {
                if (rightMoreIcon.getVisibility() != View.VISIBLE) {
                    rightMoreIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (rightMoreIcon.getVisibility() != View.GONE) {
                    rightMoreIcon.setVisibility(View.GONE);
                }
            }

            // Reused cells keep their old listeners, so a row without an action URL has its
            // listener cleared and is made unclickable.
            if (item.actionUrl != null) {
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionData data = new ActionData(item.actionUrl);
                        ActionDispatcher.dispatch(getContext(), data);
                    }
                });
            } else {
                childView.setOnClickListener(null);
                childView.setClickable(false);
            }
        }

        // Removes cells left over from a longer earlier list. For example, with 3 grades and 6
        // children, fromIndex is 4 and 2 views are removed.
        int fromIndex = grades.size() + 1;
        int childCount = rootView.getChildCount();
        if (childCount > fromIndex) {
            rootView.removeViews(fromIndex, childCount - fromIndex);
        }
    }

    private static void handleEmptyClick(Context context) {

    }

    /**
     * Steps back one season and wraps from 0 to the last index; with 3 seasons, index 0 becomes 2.
     * The mode slide and the grade fade both start on this same click.
     */
    private void showPrevious() {
        if (LayoutUtils.isEmpty(modes)) {
            return;
        }
        if (LayoutUtils.isEmpty(seasons)) {
            return;
        }
        if (animating) {
            return;
        }

        currentIndex -= 1;
        if (currentIndex < 0) {
            currentIndex = seasons.size() - 1;
        }

        transitionPrevious();
        refreshSeasonOverview();
    }

    /**
     * Steps forward one season and wraps past the last index back to 0; with 3 seasons, index 2
     * becomes 0.
     */
    private void showNext() {
        if (LayoutUtils.isEmpty(modes)) {
            return;
        }
        if (LayoutUtils.isEmpty(seasons)) {
            return;
        }

        if (animating) {
            return;
        }

        currentIndex += 1;
        if (currentIndex >= seasons.size()) {
            currentIndex = 0;
        }
        transitionNext();
        refreshSeasonOverview();
    }

    /**
     * Binds the neighbours of the new index into the side previews with a cross-fade, binds the
     * new mode into the main Anim copy, then slides that copy in from the left.
     */
    private void transitionPrevious() {
        if (modes == null || modes.size() == 0) {
            return;
        }

        if (animating) {
            return;
        }

        // Set here and cleared only in the slide end listener, so taps during the 500 ms slide are
        // ignored.
        animating = true;

        overviewHelper.reset();

        List<ModeData> list = modes;
        ModeData previous;
        ModeData current;
        ModeData next;

        previous = LayoutUtils.getPrevious(list, currentIndex, 1);
        bindRadarMode(previous, leftArrow, true, leftArrowAnim);

        // modes may be shorter than seasons. An index past its end gives null, and bindModeView
        // then leaves the panel unchanged.
        current = currentIndex < list.size() ? list.get(currentIndex) : null;
        bindModeView(current, mainPanelAnim);

        next = LayoutUtils.getNext(list, currentIndex, 1);
        bindRadarMode(next, rightArrow, true, rightArrowAnim);

        // 取得最终状态的图表数据，为动画做准备
        final ModeData targetMode = current;

        // forward is true here, so the copy enters from the negative offset and the original
        // leaves toward the positive one.
        animateSlide(mainPanelAnim, mainPanel, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The visible panel receives the new data only after the slide; resetMainPanel
                // then undoes the scale, alpha and offset the slide left on it.
                bindModeView(targetMode, mainPanel);
                resetMainPanel();

                animating = false;
            }
        });
    }

    /**
     * Mirror of transitionPrevious with forward false, so the new mode enters from the right; here
     * the right preview is bound first.
     */
    private void transitionNext() {
        if (modes == null || modes.size() == 0) {
            return;
        }

        if (animating) {
            return;
        }

        overviewHelper.reset();

        animating = true;

        List<ModeData> list = modes;
        ModeData previous;
        ModeData current;
        ModeData next;

        next = LayoutUtils.getNext(list, currentIndex, 1);
        bindRadarMode(next, rightArrow, true, rightArrowAnim);

        current = currentIndex < list.size() ? list.get(currentIndex) : null;
        bindModeView(current, mainPanelAnim);

        previous = LayoutUtils.getPrevious(list, currentIndex, 1);
        bindRadarMode(previous, leftArrow, true, leftArrowAnim);

        // 取得最终状态的图表数据，为动画做准备
        final ModeData targetMode = current;

        animateSlide(mainPanelAnim, mainPanel, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bindModeView(targetMode, mainPanel);
                resetMainPanel();

                animating = false;
            }
        });
    }

    /**
     * A null list returns early. seasons.get stays in range because the callers wrap currentIndex
     * by seasons.size(). The new grades go into the Anim copy and fade in, and the visible panel
     * is rebound when the fade ends.
     */
    private void refreshSeasonOverview() {
        if (seasons == null) {
            return;
        }

        // 切换新的段位信息
        SeasonData.SeasonItem item = seasons.get(currentIndex);
        bindGrade(item.grades, item.iconUrl, item.gradeName, seasonPanelAnim);
        final SeasonData.SeasonItem targetItem = item;

        // 段位信息过渡动画
        animateFade(seasonPanelAnim, seasonPanel, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bindGrade(targetItem.grades, targetItem.iconUrl, targetItem.gradeName, seasonPanel);
                resetSeasonPanel();
            }
        });
    }

    /**
     * animateSlide leaves the outgoing main panel at scale 0.4, alpha 0 and a 140dp offset. This
     * restores it and hides the copy, so only the rebound original remains visible.
     */
    private void resetMainPanel() {
        mainPanel.setTranslationX(0);
        mainPanel.setScaleX(1);
        mainPanel.setScaleY(1);
        mainPanel.setAlpha(1);
        mainPanelAnim.setVisibility(GONE);
    }

    /**
     * Same restore for the season panel after animateFade, which leaves it at alpha 0.
     */
    private void resetSeasonPanel() {
        seasonPanel.setTranslationX(0);
        seasonPanel.setScaleX(1);
        seasonPanel.setScaleY(1);
        seasonPanel.setAlpha(1);
        seasonPanelAnim.setVisibility(GONE);
    }

    /**
     * One listener serves every clickable view; it tells them apart by identity against the fields
     * set in findViews.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View sender) {
            if (sender == leftArrow) {
                showPrevious();
            } else if (sender == rightArrow) {
                showNext();
            } else if (sender == compareContainer) {
                toggleRadar();
            } else if (sender == roleNameContainer) {
                // Without roleData, the role id passed on is 0.
                long roleId = roleData != null ? roleData.roleId : 0;
                if (listener != null) {
                    listener.onRoleClick(sender, ownerId, roleId);
                }
            } else if (sender == seasonPanel) {
                // 点击段位信息，执行当前赛季对应的跳转。
                if (seasons != null && seasons.size() > 0) {
                    SeasonData.SeasonItem item = seasons.get(currentIndex);
                    ActionData actionData = new ActionData(item.actionUrl);
                    ActionDispatcher.dispatch(getContext(), actionData);
                    handleEmptyClick(getContext());
                }
            } else if (sender == radarView) {
                // Radar clicks are ignored while a slide runs, and when modes has no entry at
                // currentIndex.
                if (LayoutUtils.isEmpty(modes)) {
                    return;
                }
                if (animating) {
                    return;
                }

                ModeData data = currentIndex < modes.size() ? modes.get(currentIndex) : null;
                if (data == null) {
                    return;
                }

                // Passes the current mode's values and ids, this layout and the clicked radar
                // view.
                overviewHelper.show(data.values, data.seasonId, data.modeId, SeasonOverviewLayout.this, sender);
            }
        }
    };

    /**
     * 左右滑动过渡动画，注意该方法仅对主雷达图使用。
     * @param appearView  待显示视图
     * @param disappearView 待隐藏视图
     * @param forward 动画运动方向
     * @param listener 动画监听器
     */
    static void animateSlide(final View appearView, final View disappearView, boolean forward, AnimatorListenerAdapter listener) {
        // Anim copies are GONE after a reset, so both views are made visible before animating.
        if (appearView == null || disappearView == null) {
            return;
        }

        if (appearView.getVisibility() != VISIBLE) {
            appearView.setVisibility(VISIBLE);
        }
        if (disappearView.getVisibility() != VISIBLE) {
            disappearView.setVisibility(VISIBLE);
        }

        Context context = appearView.getContext();

        // 待显示视图
        int startOffsetX = LayoutUtils.dpToPx(context, 140);
        // With forward, the incoming view starts on the left (negative X) and the outgoing view
        // ends on the right; backward swaps both sides.
        float translationX = forward ? -startOffsetX : startOffsetX;
        float[] translationsX = new float[]{ translationX, 0 };
        // ObjectAnimator spreads keyframes evenly over the duration, so over 500 ms the 7 scale
        // values sit about 83 ms apart: a fast early growth that eases into 1. The outgoing arrays
        // run the same values in reverse.
        float[] scalesX = new float[]{ 0.4f, 0.5f, 0.7f, 0.86f, 0.92f, 0.95f, 1 };
        float[] scalesY = new float[]{ 0.4f, 0.5f, 0.7f, 0.86f, 0.92f, 0.95f, 1 };
        float[] alphas1 = new float[]{ 0, 1 };

        // 待隐藏视图
        float[] translationsX2 = new float[]{ 0, forward ? startOffsetX : -startOffsetX };
        float[] scalesX2 = new float[]{ 1, 0.95f, 0.92f, 0.86f, 0.7f, 0.5f, 0.4f };
        float[] scalesY2 = new float[]{ 1, 0.95f, 0.92f, 0.86f, 0.7f, 0.5f, 0.4f };
        float[] alphas2 = new float[]{ 1, 0 };

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(appearView, View.TRANSLATION_X, translationsX);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(appearView, View.SCALE_X, scalesX); // 缩放X轴
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(appearView, View.SCALE_Y, scalesY);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(appearView, View.ALPHA, alphas1);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(disappearView, View.TRANSLATION_X, translationsX2);
        ObjectAnimator anim6 = ObjectAnimator.ofFloat(disappearView, View.SCALE_X, scalesX2);
        ObjectAnimator anim7 = ObjectAnimator.ofFloat(disappearView, View.SCALE_Y, scalesY2);
        ObjectAnimator anim8 = ObjectAnimator.ofFloat(disappearView, View.ALPHA, alphas2);

        AnimatorSet animatorSet = new AnimatorSet();
        // All eight animators run together for 500 ms, and the listener fires once when the whole
        // set ends.
        animatorSet.playTogether(anim1, anim2, anim3, anim4, anim5, anim6, anim7, anim8);
        animatorSet.setDuration(500);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * 显示模式的淡入淡出动画，作用在赛季排位图标/名称、段位标题/分级信息上。
     * @param appearView 待显示视图
     * @param disappearView 待隐藏视图
     */
    static void animateFade(final View appearView, final View disappearView, AnimatorListenerAdapter listener) {
        if (appearView == null || disappearView == null) {
            return;
        }

        if (appearView.getVisibility() != VISIBLE) {
            appearView.setVisibility(VISIBLE);
        }
        if (disappearView.getVisibility() != VISIBLE) {
            disappearView.setVisibility(VISIBLE);
        }

        Context context = appearView.getContext();
        // The incoming view drops in from 30dp above while growing from half size and fading in.
        // The outgoing view only fades, keeping its position and scale.
        int offsetY = LayoutUtils.dpToPx(context, 30); // 偏移30dp

        // 待显示视图
        float[] translationsY = new float[]{ -offsetY, 0 };
        float[] scalesX1 = new float[]{ 0.5f, 1 };
        float[] scalesY1 = new float[]{ 0.5f, 1 };
        float[] alphas1 = new float[]{ 0, 1 };

        // 待隐藏视图
        float[] alphas2 = new float[]{ 1, 0 };

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(appearView, View.TRANSLATION_Y, translationsY);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(appearView, View.SCALE_X, scalesX1);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(appearView, View.SCALE_Y, scalesY1);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(appearView, View.ALPHA, alphas1);

        ObjectAnimator anim5 = ObjectAnimator.ofFloat(disappearView, View.ALPHA, alphas2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1, anim2, anim3, anim4, anim5);
        animatorSet.setDuration(500);
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    /**
     * 将模式数据绑定到主面板视图（标题、对比信息和雷达图）。
     * @param modeData 模式数据
     * @param rootView 根视图
     */
    private static void bindModeView(final ModeData modeData, View rootView) {
        // A null mode leaves the panel showing its previous content.
        if (modeData == null) {
            return;
        }

        RadarView radarView = rootView.findViewById(AppResources.id.rv);
        TextView titleText = rootView.findViewById(AppResources.id.tv_main_title);
        ViewGroup compareContainer = rootView.findViewById(AppResources.id.ll_compare_container);
        TextView compareNameText = rootView.findViewById(AppResources.id.tv_compare_name);

        titleText.setText(modeData.title);

        String compareName = modeData.compareName;
        // The compare row is hidden when there is no compare name or no compare values.
        if (TextUtils.isEmpty(compareName) || modeData.compareData == null || modeData.compareData.length == 0) {
            compareContainer.setVisibility(GONE);
        } else {
            if (compareContainer != null) {
                compareContainer.setVisibility(VISIBLE);
            }
            compareNameText.setText(compareName);
        }

        // Series for RadarView: main data first when present, then compare data when non-empty.
        // Both present gives two series; only compare data gives one.
        List<int[]> list = new ArrayList<>();
        if (modeData.mainData != null) {
            list.add(modeData.mainData);
        }
        if (modeData.compareData != null && modeData.compareData.length != 0) {
            list.add(modeData.compareData);
        }
        radarView.setData(modeData.values, list, modeData.maxValue);
    }

    /**
     * Fills a side preview. With animate and an Anim copy, it cross-fades the copy in over 500 ms
     * and puts the data on the real preview only at the end, then restores its alpha and hides the
     * copy. Both transitions call it with animate true.
     */
    private static void bindRadarMode(final ModeData modeData, final View rootView, boolean animate, View anim) {
        if (modeData == null) {
            return;
        }

        final RadarView radarView = rootView.findViewById(AppResources.id.rv);
        final TextView modeNameText = rootView.findViewById(AppResources.id.tv_mode_name);

        List<int[]> list = new ArrayList<>();
        if (modeData.mainData != null) {
            list.add(modeData.mainData);
        }
        if (modeData.compareData != null && modeData.compareData.length != 0) {
            list.add(modeData.compareData);
        }

        if (animate && anim != null) {
            anim.setVisibility(VISIBLE);

            RadarView radarViewAnim = anim.findViewById(AppResources.id.rv);
            TextView modeNameTextAnim = anim.findViewById(AppResources.id.tv_mode_name);

            radarViewAnim.setData(modeData.values, list, modeData.maxValue);
            modeNameTextAnim.setText(modeData.name);

            ObjectAnimator anim1 = ObjectAnimator.ofFloat(anim, View.ALPHA, 0, 1);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(rootView, View.ALPHA, 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    modeNameText.setText(modeData.name);
                    // The listener captures list, which is built fresh on each call, so later
                    // calls cannot change it.
                    radarView.setData(modeData.values, list, modeData.maxValue);
                    rootView.setAlpha(1);

                    anim.setVisibility(GONE);
                }
            });
            animatorSet.playTogether(anim1, anim2);
            animatorSet.start();
        } else {
            // Without animation, the name and chart data go straight onto the preview.
            modeNameText.setText(modeData.name);
            radarView.setData(modeData.values, list, modeData.maxValue);
        }
    }
}
