/*
 * Renders a two-sided vote ("PK") card in an information feed and lets the user vote, cancel a
 * vote or switch sides. updateView draws the card at once from the bound InformationBean, then
 * refreshData fetches a fresh detail copy and redraws if the card still shows the same info id.
 * updateViewInner parses the JSON in f_vote and picks one of three layouts by its isExpired value.
 * It then sizes the two halves by layout weight and fills in text, icons and animated progress
 * bars. On success, a vote click patches the local f_vote counts and selection and calls
 * updateView again, which also triggers another refresh.
 */
package com.tencent.gamehelper.ui.information.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.InformationDetailSceneV2;
import com.tencent.gamehelper.netscene.Votev2Scene;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment.common.LineCenterImageSpan;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.superplayer.h.l;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoPK2ItemView extends InfoItemView {

    /**
     * PK信息
     */
    TextView pkInfo;

    /**
     * 左侧PK
     */
    View pkLeft;
    /**
     * 左侧按钮
     */
    TextView leftText;
    /**
     * leftBtn, the vote prompt, is shown only while the user has not voted; leftText holds the
     * truncated option label in every state.
     */
    TextView leftBtn;
    /**
     * 左侧人数结果
     */
    TextView leftResult;
    /**
     * 左侧进度条
     */
    ProgressBar leftProgress;
    /**
     * 右侧PK
     */
    View pkRight;
    /**
     * 右侧按钮
     */
    TextView rightText;
    TextView rightBtn;
    /**
     * 右侧人数结果
     */
    TextView rightResult;
    /**
     * 右侧进度条
     */
    ProgressBar rightProgress;
    /**
     * PK背景图
     */
    View pkIcon;

    /**
     * 作者
     */
    TextView author;

    /**
     * View count and like count, filled through getNumString at the end of each render.
     */
    TextView views;

    TextView likes;

    /**
     * Each gap gets the same layout weight as its side in setLeftWeight and setRightWeight, so the
     * gap widths follow the side widths.
     */
    View leftGap, rightGap;

    /**
     * Side length in pixels of the selection tick drawn beside a chosen option's label, computed
     * once per instance from the application context.
     */
    private int drawableWidthHeight = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 14);

    public InfoPK2ItemView(Context context, String from) {
        super(context, from);
    }

    public InfoPK2ItemView(Context context, AttributeSet attrs, String from) {
        super(context, attrs, from);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_pk2;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        pkInfo = findViewById(R.id.pk_info);
        pkLeft = findViewById(R.id.pk_left);
        leftText = findViewById(R.id.left_text);
        leftBtn = findViewById(R.id.left_btn);
        leftResult = findViewById(R.id.left_result);
        leftProgress = findViewById(R.id.left_progress);
        pkRight = findViewById(R.id.pk_right);
        rightText = findViewById(R.id.right_text);
        rightBtn = findViewById(R.id.right_btn);
        rightResult = findViewById(R.id.right_result);
        rightProgress = findViewById(R.id.right_progress);
        pkIcon = findViewById(R.id.pk_icon);
        leftGap = findViewById(R.id.left_gap);
        rightGap = findViewById(R.id.right_gap);

        author = findViewById(R.id.author);
        views = findViewById(R.id.views);
        likes = findViewById(R.id.likes);
    }

    @Override
    protected void updateTitle() {
        // Skips the title when nothing is bound or the layout has no title view.
        if (mInfoItem == null || mInfoItem.info == null || mTvCommonTitle == null) {
            return;
        }
        InformationBean informationBean = mInfoItem.info;
        // The placeholder text gives the image span characters to cover; the vote icon is drawn
        // 16dp square, followed by a normal space and then the title.
        int imageSize = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 16);
        String emojiText = "[smile] ";
        SpannableString styledText = new SpannableString(emojiText + informationBean.f_title);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ballotpkicon);
        drawable.setBounds(0, 0, imageSize, imageSize);

        LineCenterImageSpan imageSpan = new LineCenterImageSpan(drawable);
        // the icon replaces "[smile]" without the trailing space
        styledText.setSpan(imageSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvCommonTitle.setText(styledText);
    }

    @Override
    public void updateView(InfoItem infoWrapper) {
        // Draws from the current bean first so the card appears at once, then asks the server for
        // fresh vote data.
        super.updateView(infoWrapper);
        updateViewInner(infoWrapper.info);
        refreshData(infoWrapper.info);
    }

    private void refreshData(final InformationBean mClassifyBean) {
        // Requests the detail of this info id and parses the response's data object into a new
        // InformationBean; errors and a missing data object are ignored, leaving the card as
        // drawn.
        BaseNetScene baseNetScene = new InformationDetailSceneV2(mClassifyBean.f_infoId, 20004, mClassifyBean.infoPosition, InfoUtil.initDetailImgWidthParams(), 1);
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject response, Object extra) {
                if (errorCode == 0 && errorType == 0) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        final InformationBean result = new InformationBean(data);
                        l.f(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have been rebound to another item while the request
                                // ran, so the result is applied only when the bound info id still
                                // matches; it then replaces the bean and is redrawn without
                                // another fetch.
                                if (mInfoItem.info != null && mInfoItem.info.f_infoId == result.f_infoId) {
                                    mInfoItem.info = result;
                                    updateViewInner(result);
                                }
                            }
                        });
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    private void updateViewInner(InformationBean informationBean) {
        // Nothing is drawn when the bean has no vote JSON or the JSON does not parse; the views
        // keep their previous content.
        if (informationBean == null || TextUtils.isEmpty(informationBean.f_vote)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(informationBean.f_vote);
        } catch (JSONException e) {
            return;
        }

        String title = jsonObject.optString("title");
        // 1进行中，2结束，0未开始
        int isExpired = jsonObject.optInt("isExpired");
        // Only the first two options are used, index 0 as left and index 1 as right; a missing
        // options array or fewer than two options stops the render.
        JSONArray options = jsonObject.optJSONArray("options");
        if (options == null) {
            return;
        }

        JSONObject jsonLeft = options.optJSONObject(0);
        JSONObject jsonRight = options.optJSONObject(1);
        if (jsonLeft == null || jsonRight == null) {
            return;
        }

        final int optionLeftId = jsonLeft.optInt("id");
        String leftText = jsonLeft.optString("content");
        // Labels of 7 or more characters are cut to the first 6 plus "...", e.g. "ABCDEFGH"
        // becomes "ABCDEF..."; a 6-character label is kept whole.
        if (leftText.length() >= 7) {
            leftText = leftText.substring(0, 6) + "...";
        }
        final int leftPartNum = jsonLeft.optInt("partNum");

        final int optionRightId = jsonRight.optInt("id");
        String rightText = jsonRight.optString("content");
        if (rightText.length() >= 7) {
            rightText = rightText.substring(0, 6) + "...";
        }
        final int rightPartNum = jsonRight.optInt("partNum");

        // selected holds the chosen option id as a string and is empty when none is chosen;
        // comparing it with "" + id decides which side shows the tick and which click means
        // cancel.
        final String selected = jsonObject.optString("selected");
        final int voteId = jsonObject.optInt("id");


        // 投票结束
        if (isExpired == 2) {
            setTitle("[已结束] ", title);
            // PK背景图
            pkIcon.setBackgroundResource(R.drawable.info_pk_center_finish);

            // A closed vote takes no clicks, so the listeners are dropped and both halves are made
            // non-clickable.
            pkLeft.setOnClickListener(null);
            pkLeft.setClickable(false);
            pkRight.setOnClickListener(null);
            pkRight.setClickable(false);

            // Equal counts give both halves weight 1; otherwise the leading side gets the larger
            // weight, 552 against 450, and its wider background drawable.
            if (leftPartNum == rightPartNum) {
                pkLeft.setBackgroundResource(R.drawable.info_pk_left_finish);
                setLeftWeight(1.0f);
                pkRight.setBackgroundResource(R.drawable.info_pk_right_finish);
                setRightWeight(1.0f);
            } else if (leftPartNum > rightPartNum) {
                pkLeft.setBackgroundResource(R.drawable.info_pk_left_long_finish);
                setLeftWeight(552f);
                pkRight.setBackgroundResource(R.drawable.info_pk_right_short_finish);
                setRightWeight(450f);
            } else {
                pkLeft.setBackgroundResource(R.drawable.info_pk_left_short_finish);
                setLeftWeight(450f);
                pkRight.setBackgroundResource(R.drawable.info_pk_right_long_finish);
                setRightWeight(552f);
            }

            showLeftProgressFinish(leftText, selected, optionLeftId, leftPartNum, rightPartNum);
            showRightProgressFinish(rightText, selected, optionRightId, leftPartNum, rightPartNum);

        } else if (isExpired == 1) { // 投票开始
            // The live title has no coloured prefix.
            pkInfo.setText("" + title);
            // PK背景图
            pkIcon.setBackgroundResource(R.drawable.info_pk_center);

            // The user has already voted when selected matches either option id; both sides then
            // show results, and a click becomes a cancel or a switch.
            if (TextUtils.equals(selected, "" + optionRightId) || TextUtils.equals(selected, "" + optionLeftId)) {

                pkLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消投票
                        if (TextUtils.equals(selected, "" + optionLeftId)) {
                            // Sends an empty option list; on success selected becomes empty and
                            // this side's local count drops by one, floored at 0.
                            vote(voteId, "", optionLeftId, false, false);
                        } else { // 切换投票
                            // Sends this side's id with isSwitch set, so on success this side
                            // gains one vote and the other side loses one.
                            vote(voteId, "" + optionLeftId, optionLeftId, true, false);
                        }
                    }
                });
                pkRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消投票
                        if (TextUtils.equals(selected, "" + optionRightId)) {
                            vote(voteId, "", optionRightId, false, false);
                        } else { // 切换投票
                            vote(voteId, "" + optionRightId, optionRightId, true, false);
                        }
                    }
                });
                if (leftPartNum == rightPartNum) {
                    pkLeft.setBackgroundResource(R.drawable.info_pk_left);
                    setLeftWeight(1.0f);
                    pkRight.setBackgroundResource(R.drawable.info_pk_right);
                    setRightWeight(1.0f);
                } else if (leftPartNum > rightPartNum) {
                    pkLeft.setBackgroundResource(R.drawable.info_pk_left_long);
                    setLeftWeight(552f);
                    pkRight.setBackgroundResource(R.drawable.info_pk_right_short);
                    setRightWeight(450f);
                } else {
                    pkLeft.setBackgroundResource(R.drawable.info_pk_left_short);
                    setLeftWeight(450f);
                    pkRight.setBackgroundResource(R.drawable.info_pk_right_long);
                    setRightWeight(552f);
                }
                showLeftProgress(leftText, selected, optionLeftId, leftPartNum, rightPartNum);
                showRightProgress(rightText, selected, optionRightId, leftPartNum, rightPartNum);
            } else {
                // With no vote yet, both sides show only their prompt buttons at equal width, and
                // a click adds a vote that raises that side's count and the total by one.
                pkLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(voteId, "" + optionLeftId, optionLeftId, false, true);
                    }
                });
                pkRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(voteId, "" + optionRightId, optionRightId, false, true);
                    }
                });
                pkLeft.setBackgroundResource(R.drawable.info_pk_left);
                setLeftWeight(1.0f);
                pkRight.setBackgroundResource(R.drawable.info_pk_right);
                setRightWeight(1.0f);
                showLeftBtn(leftText);
                showRightBtn(rightText);
            }

        } else if (isExpired == 0) {
            // 投票未开始
            setTitle("[未开始] ", title);
            // PK背景图
            pkIcon.setBackgroundResource(R.drawable.info_pk_center);

            // A vote that has not started is drawn like an unvoted live vote but takes no clicks.
            pkLeft.setOnClickListener(null);
            pkLeft.setClickable(false);
            pkRight.setOnClickListener(null);
            pkRight.setClickable(false);

            pkLeft.setBackgroundResource(R.drawable.info_pk_left);
            setLeftWeight(1.0f);
            pkRight.setBackgroundResource(R.drawable.info_pk_right);
            setRightWeight(1.0f);

            showLeftBtn(leftText);
            showRightBtn(rightText);
        }

        // Author and counts are filled for every isExpired value, including values with no branch
        // above; for those values the vote area keeps what it showed before.
        author.setText(informationBean.f_infoCreator);
        views.setText(getNumString(informationBean.f_views));
        likes.setText(getNumString(informationBean.f_likedCount));
    }

    /**
     * Sets the same weight on the left half and its gap; a view whose params are not
     * LinearLayout.LayoutParams keeps its weight.
     */
    private void setLeftWeight(float weight) {
        if (pkLeft.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) pkLeft.getLayoutParams()).weight = weight;
        }
        if (leftGap.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) leftGap.getLayoutParams()).weight = weight;
        }
    }

    /**
     * Mirror of setLeftWeight for the right half and its gap.
     */
    private void setRightWeight(float weight) {
        if (pkRight.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) pkRight.getLayoutParams()).weight = weight;
        }
        if (rightGap.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) rightGap.getLayoutParams()).weight = weight;
        }
    }

    /**
     * Shows the prefix in grey c_A3A19D ahead of the title, e.g. "[已结束] " followed by the vote
     * title; the colour span ends before the first title character.
     */
    private void setTitle(String prefix, String title) {
        SpannableString str = new SpannableString(prefix + title);
        ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_A3A19D));
        str.setSpan(span, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pkInfo.setText(str);
    }

    /**
     * Unvoted state: the prompt button is visible, the count and bar are hidden and the tick is
     * cleared, so a reused view does not keep an earlier result.
     */
    private void showLeftBtn(String leftText) {
        leftBtn.setVisibility(View.VISIBLE);
        this.leftText.setCompoundDrawablesRelative(null, null, null, null);
        this.leftText.setTextColor(getContext().getResources().getColor(R.color.White));
        this.leftText.setText(leftText);

        leftResult.setVisibility(View.GONE);
        leftProgress.setVisibility(View.GONE);
    }

    /**
     * Closed state for the left side: label and count in c_ffba00, the finish bar drawable, and a
     * tick at the label's end when the user chose this side.
     */
    private void showLeftProgressFinish(String leftText, String selected, int optionId, int leftNum, int rightNum) {
        leftBtn.setVisibility(View.GONE);
        this.leftText.setTextColor(getContext().getResources().getColor(R.color.c_ffba00));
        this.leftText.setText(leftText);
        this.leftText.setCompoundDrawablesRelative(null, null, null, null);
        if (TextUtils.equals(selected, "" + optionId)) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.info_pk_left_select);
            // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set
            // first to the 14dp square.
            drawable.setBounds(0, 0, drawableWidthHeight, drawableWidthHeight);
            this.leftText.setCompoundDrawablesRelative(null, null, drawable, null);
        }

        leftResult.setVisibility(View.VISIBLE);
        leftResult.setTextColor(getContext().getResources().getColor(R.color.c_ffba00));
        leftResult.setText("" + leftNum + "人 支持");

        leftProgress.setVisibility(View.VISIBLE);
        leftProgress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_pk_progress_finish));
        // The share is rounded half up. With 2 left and 1 right votes, 200/3 + 0.5 = 67.17 gives
        // 67, and the right side gets 100/3 + 0.5 = 33.83, which gives 33. With no votes both bars
        // are 0 and no division happens.
        int total = leftNum + rightNum;
        int progress = total > 0 ? (int) (leftNum * 100D / total + 0.5) : 0;
        setAnimationProgress(leftProgress, progress);
    }

    /**
     * Live results for the left side in white, with the same layout and share arithmetic as the
     * closed variant but the live bar drawable; onWatching carries the selected option id.
     */
    private void showLeftProgress(String leftText, String onWatching, int optionId, int leftNum, int rightNum) {
        leftBtn.setVisibility(View.GONE);
        this.leftText.setTextColor(getContext().getResources().getColor(R.color.White));
        this.leftText.setText(leftText);
        this.leftText.setCompoundDrawablesRelative(null, null, null, null);
        if (TextUtils.equals(onWatching, "" + optionId)) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.info_pk_left_select);
            drawable.setBounds(0, 0, drawableWidthHeight, drawableWidthHeight);
            this.leftText.setCompoundDrawablesRelative(null, null, drawable, null);
        }

        leftResult.setVisibility(View.VISIBLE);
        leftResult.setTextColor(getContext().getResources().getColor(R.color.White));
        leftResult.setText("" + leftNum + "人 支持");

        leftProgress.setVisibility(View.VISIBLE);

        leftProgress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_pk_progress));

        int total = leftNum + rightNum;
        int progress = total > 0 ? (int) (leftNum * 100D / total + 0.5) : 0;
        setAnimationProgress(leftProgress, progress);
    }

    /**
     * Mirror of showLeftBtn for the right side.
     */
    private void showRightBtn(String rightText) {
        rightBtn.setVisibility(View.VISIBLE);
        this.rightText.setCompoundDrawablesRelative(null, null, null, null);
        this.rightText.setTextColor(getContext().getResources().getColor(R.color.White));
        this.rightText.setText(rightText);

        rightResult.setVisibility(View.GONE);
        rightProgress.setVisibility(View.GONE);
    }

    /**
     * Right-side live results: the count reads as the 不支持 side, and the tick goes at the label's
     * start instead of its end.
     */
    private void showRightProgress(String rightText, String selected, int optionId, int leftNum, int rightNum) {
        rightBtn.setVisibility(View.GONE);
        this.rightText.setTextColor(getContext().getResources().getColor(R.color.White));
        this.rightText.setText(rightText);
        this.rightText.setCompoundDrawablesRelative(null, null, null, null);
        if (TextUtils.equals(selected, "" + optionId)) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.info_pk_right_select);
            drawable.setBounds(0, 0, drawableWidthHeight, drawableWidthHeight);
            this.rightText.setCompoundDrawablesRelative(drawable, null, null, null);
        }

        rightResult.setVisibility(View.VISIBLE);
        rightResult.setTextColor(getContext().getResources().getColor(R.color.White));
        rightResult.setText("" + rightNum + "人 不支持");

        rightProgress.setVisibility(View.VISIBLE);
        rightProgress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_pk_progress_right));

        int total = leftNum + rightNum;
        // Each side is rounded separately, so the two bars can total 101, e.g. 1 and 7 votes give
        // 13 and 88.
        int progress = total > 0 ? (int) (rightNum * 100D / total + 0.5) : 0;
        setAnimationProgress(rightProgress, progress);
    }

    /**
     * Closed results for the right side, in c_66a5ff with the finished right bar drawable.
     */
    private void showRightProgressFinish(String rightText, String selected, int optionId, int leftNum, int rightNum) {
        rightBtn.setVisibility(View.GONE);
        this.rightText.setTextColor(getContext().getResources().getColor(R.color.c_66a5ff));
        this.rightText.setText(rightText);
        this.rightText.setCompoundDrawablesRelative(null, null, null, null);
        if (TextUtils.equals(selected, "" + optionId)) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.info_pk_right_select);
            drawable.setBounds(0, 0, drawableWidthHeight, drawableWidthHeight);
            this.rightText.setCompoundDrawablesRelative(drawable, null, null, null);
        }

        rightResult.setVisibility(View.VISIBLE);
        rightResult.setTextColor(getContext().getResources().getColor(R.color.c_66a5ff));
        rightResult.setText("" + rightNum + "人 不支持");

        rightProgress.setVisibility(View.VISIBLE);
        rightProgress.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_pk_progress_right_finish));

        int total = leftNum + rightNum;
        int progress = total > 0 ? (int) (rightNum * 100D / total + 0.5) : 0;
        setAnimationProgress(rightProgress, progress);
    }

    /**
     * Animates from the bar's current value to the target over 300 ms, so a redraw after a vote
     * slides the bar; a target of 0 is set at once with no animation.
     */
    private void setAnimationProgress(final ProgressBar progressBar, int progress) {
        if (progress == 0) {
            progressBar.setProgress(0);
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progress).setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * optionIds is the id list sent to the server ("" cancels), and optionId is the side whose
     * local count changes. isSwitch moves a vote between sides, and isAdd chooses +1 or -1 when
     * not switching. Nothing is sent when no bean is bound.
     */
    private void vote(final int votedId, final String optionIds, final int optionId,
                      final boolean isSwitch, final boolean isAdd) {

        if (mInfoItem == null || mInfoItem.info == null) {
            return;
        }

        // The bean is captured now, so the reply is written to the vote that was clicked even if
        // the view is rebound before the reply arrives.
        final InformationBean bean = mInfoItem.info;
        Votev2Scene votev2Scene = new Votev2Scene(votedId, optionIds);
        votev2Scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorCode, int errorType, String errorMsg, JSONObject response, Object extra) {
                if (errorCode == 0 && errorType == 0) {
                    // The local JSON is patched instead of refetched, and updateView then redraws
                    // and starts a detail refresh; any exception while patching is ignored,
                    // leaving f_vote unchanged.
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject voteData = new JSONObject(bean.f_vote);
                                voteData.put("selected", optionIds);
                                if (isSwitch) {
                                    updateOptionNumSwitch(voteData, optionId);
                                } else {
                                    updateOptionNum(voteData, optionId, isAdd);
                                }
                                bean.f_vote = voteData.toString();

                                // Redraws only if this view still shows the same bean object.
                                if (mInfoItem != null && mInfoItem.info == bean) {
                                    updateView(mInfoItem);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // On failure the server's message is shown as a toast and no local count
                    // changes.
                    TGTToast.showToast(errorMsg + "");
                }
            }
        });
        SceneCenter.getInstance().doScene(votev2Scene);
    }

    /**
     * 更新某个选项的投票人数
     *
     * @param voteData
     * @param optionId
     * @param isAdd    是否累加数量
     */
    private void updateOptionNum(JSONObject voteData, int optionId, boolean isAdd) {
        // Adds or removes one vote: the top-level partNum and the first option whose id matches
        // each change by one, floored at 0, so cancelling with a count of 0 keeps 0. If no option
        // matches, only the top-level count changes.
        JSONArray options = voteData.optJSONArray("options");
        if (options == null) {
            return;
        }
        int partNum = voteData.optInt("partNum");
        if (isAdd) {
            partNum += 1;
        } else {
            partNum -= 1;
        }
        if (partNum < 0) {
            partNum = 0;
        }
        try {
            voteData.put("partNum", partNum);
        } catch (JSONException e) {
        }

        for (int i = 0; i < options.length(); ++i) {
            JSONObject option = options.optJSONObject(i);
            if (option == null) {
                continue;
            }
            int id = option.optInt("id", -1);
            if (id == optionId) {
                int partNum1 = option.optInt("partNum");
                if (isAdd) {
                    partNum1 += 1;
                } else {
                    partNum1 -= 1;
                }
                if (partNum1 < 0) {
                    partNum1 = 0;
                }

                try {
                    option.put("partNum", partNum1);
                    options.put(i, option);
                    voteData.put("options", options);
                } catch (JSONException e) {
                }
                return;
            }
        }
    }

    /**
     * 更新选项投票人数，两个选项切换
     *
     * @param voteData
     * @param optionId
     */
    private void updateOptionNumSwitch(JSONObject voteData, int optionId) {
        // Moves a vote: the matching option gains one and every other option loses one, floored at
        // 0, so left 3 and right 5 become 4 and 4 when switching to left. The top-level partNum is
        // left unchanged.
        JSONArray options = voteData.optJSONArray("options");
        if (options == null) {
            return;
        }

        for (int i = 0; i < options.length(); ++i) {
            JSONObject option = options.optJSONObject(i);
            if (option == null) {
                continue;
            }
            int partNum = option.optInt("partNum");
            int id = option.optInt("id", -1);
            if (id == optionId) {
                partNum += 1;
            } else {
                partNum -= 1;
                if (partNum < 0) {
                    partNum = 0;
                }
            }
            try {
                option.put("partNum", partNum);
                options.put(i, option);
            } catch (JSONException e) {
            }
        }

        try {
            voteData.put("options", options);
        } catch (JSONException e) {
        }
    }

}
