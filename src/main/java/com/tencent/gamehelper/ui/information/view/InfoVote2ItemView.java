/*
 * Renders one vote-type information item as a card: a title with a leading icon, a vote heading,
 * up to three option rows, and author, view and like counts. updateView parses the vote JSON held
 * in the bean's f_vote string and passes each option to updateOptionView, which sets the row's
 * look and click behavior from the vote state and from which option ids appear in the
 * comma-separated selected list. A click sends the whole new selection through vote(). On success
 * the code patches that same JSON string in place (selection, per-option counts, total voter
 * count) and re-renders from it, so f_vote is the shared state for both display and later votes.
 */
package com.tencent.gamehelper.ui.information.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.Votev2Scene;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.moment.common.LineCenterImageSpan;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoVote2ItemView extends InfoItemView {

    /**
     * Each numbered group of views (frame, progress bar, label, check icon, count) forms one
     * option row; only three rows exist, filled from options 0 to 2.
     */
    TextView voteTitle;
    View Frame1;
    ProgressBar progressBar1;
    TextView text1;
    ImageView icon1;
    TextView num1;

    View Frame2;
    ProgressBar progressBar2;
    TextView text2;
    ImageView icon2;
    TextView num2;

    View Frame3;
    ProgressBar progressBar3;
    TextView text3;
    ImageView icon3;
    TextView num3;

    View option4;

    TextView author;
    TextView views;
    TextView likes;

    public InfoVote2ItemView(Context context, String firstTag) {
        super(context, firstTag);
    }

    public InfoVote2ItemView(Context context, AttributeSet attrs, String firstTag) {
        super(context, attrs, firstTag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_vote2;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    /**
     * Binds every row view by id after the superclass sets up its layout; updateView and
     * updateOptionView read these fields, so this binding has to happen before them.
     */
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        voteTitle = (TextView)findViewById(R.id.vote_title);

        Frame1 = findViewById(R.id.frame1);
        progressBar1 = (ProgressBar)findViewById(R.id.progress1);
        text1 = (TextView)findViewById(R.id.text1);
        icon1 = (ImageView)findViewById(R.id.icon1);
        num1 = (TextView)findViewById(R.id.num1);

        Frame2 = findViewById(R.id.frame2);
        progressBar2 = (ProgressBar)findViewById(R.id.progress2);
        text2 = (TextView)findViewById(R.id.text2);
        icon2 = (ImageView)findViewById(R.id.icon2);
        num2 = (TextView)findViewById(R.id.num2);

        Frame3 = findViewById(R.id.frame3);
        progressBar3 = (ProgressBar)findViewById(R.id.progress3);
        text3 = (TextView)findViewById(R.id.text3);
        icon3 = (ImageView)findViewById(R.id.icon3);
        num3 = (TextView)findViewById(R.id.num3);

        option4 = findViewById(R.id.option4);

        author = (TextView)findViewById(R.id.author);
        views = (TextView)findViewById(R.id.views);
        likes = (TextView)findViewById(R.id.likes);

    }

    /**
     * Puts a 16dp ballot icon in front of the item title, and returns without change if there is
     * no item, bean or title view.
     */
    protected void updateTitle() {
        InfoItem infoItem = mInfoItem;
        if (infoItem == null) {
            return;
        }
        InformationBean bean = infoItem.info;
        if (bean == null) {
            return;
        }
        if (mTvCommonTitle == null) {
            return;
        }

        int size = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 16);

        // The placeholder "[smile]" is seven characters, so the span over 0..7 replaces exactly it
        // with the icon and leaves the following space as a gap before the title.
        SpannableString str = new SpannableString("[smile] " + bean.f_title);
        Drawable icon = mContext.getResources().getDrawable(R.drawable.ballotstatsicon);
        icon.setBounds(0,0, size, size);

        LineCenterImageSpan imageSpan = new LineCenterImageSpan(icon);
        str.setSpan(imageSpan, 0,7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mTvCommonTitle.setText(str);
    }

    /**
     * Returns silently, leaving the rows as they were, when the bean is missing, f_vote is empty
     * or cannot be parsed, or there is no options array.
     */
    public void updateView(InfoItem info) {
        super.updateView(info);

        InformationBean bean = info.info;
        if (bean == null) {
            return;
        }

        if (TextUtils.isEmpty(bean.f_vote)) {
            return;
        }

        JSONObject body = null;
        try {
            body = new JSONObject(bean.f_vote);
        } catch (JSONException e) {
            return;
        }

        String title = body.optString("title");
        int isExpired = body.optInt("isExpired"); //0 未开始 1进行中 2已结束
        JSONArray options = body.optJSONArray("options");
        if (options == null) {
            return;
        }
        // A maxSelects of 1 means single choice; the top-level partNum is the total number of
        // voters and is used as the denominator for each option's percentage.
        int maxSelects = body.optInt("maxSelects");
        String selected = body.optString("selected");
        int partNum = body.optInt("partNum");

        // Selected option ids arrive as a comma-separated string, e.g. "3,5" becomes [3, 5]; an
        // empty string gives an empty list, which the row logic reads as not yet voted.
        List<Integer> selectList = string2List(selected);

        int voteId = body.optInt("id");

        updateVoteTitle(isExpired, maxSelects, title);

        boolean canVote = true;
        // With four or more options the extra option4 view is shown and canVote is cleared, so the
        // rows stay visible but get no click handler.
        if (options.length() >= 4) {
            option4.setVisibility(View.VISIBLE);
            canVote = false;
        }else {
            option4.setVisibility(View.GONE);
        }

        // A missing index yields null from optJSONObject, which hides that row; e.g. a vote with
        // two options hides the third frame.
        updateOptionView(isExpired,options.optJSONObject(0), selectList, voteId, maxSelects, partNum, canVote, Frame1,progressBar1, text1, icon1,num1);
        updateOptionView(isExpired,options.optJSONObject(1), selectList, voteId, maxSelects, partNum, canVote, Frame2,progressBar2, text2, icon2,num2);
        updateOptionView(isExpired,options.optJSONObject(2), selectList, voteId, maxSelects, partNum, canVote, Frame3,progressBar3, text3, icon3,num3);

        author.setText(bean.f_infoCreator);
        views.setText(getNumString(bean.f_views));
        likes.setText(getNumString(bean.f_likedCount));
    }

    /**
     * The grey, 0.85-size prefix marks state 2 or 0; while the vote is running it instead shows a
     * single- or multi-choice label depending on whether maxSelects is above 1.
     */
    private void updateVoteTitle(int isExpired, int maxSelects, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString header;
        if (isExpired == 2) {
            header = new SpannableString("[已结束] ");
        }else if (isExpired == 0) {
            header = new SpannableString("[未开始] ");
        }else {
            if (maxSelects > 1) {
                header = new SpannableString("多选 ");
            }else {
                header = new SpannableString("单选 ");
            }
        }
        header.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_A4A29E)), 0, header.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        header.setSpan(new RelativeSizeSpan(0.85f), 0, header.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(header);
        builder.append(title);
        voteTitle.setText(builder);

    }

    /**
     * Fills one option row; partNum1 is the vote-wide voter count and partNum the option's own
     * count. State 2 shows results with no clicks, state 1 with a selection shows results with
     * toggling, state 1 without a selection hides results but allows a first pick, and state 0
     * hides results with no clicks. Any other state leaves the row's previous content.
     */
    private void updateOptionView(int isExpired, @Nullable JSONObject option, final List<Integer> selectList, final int voteId, final int maxSelects,  int partNum1,
                                  boolean canVote,View Frame, ProgressBar progressBar, TextView text, ImageView icon, TextView num) {
        if (option == null) {
            Frame.setVisibility(View.GONE);
            return;
        }

        Frame.setVisibility(View.VISIBLE);

        int id = option.optInt("id");
        String name = option.optString("content");
        int partNum = option.optInt("partNum");

        // Percent of voters choosing this option, e.g. 3 of 8 voters gives 37.5; a total of 0
        // gives 0 instead of dividing by zero. Progress later uses (int)per, so 37.5 shows as 37.
        final float per = partNum1 > 0 ? partNum * 100.0f / partNum1 : 0;

        // The "#.0" pattern keeps one decimal, so 37.5 prints as "37.5" and 40 as "40.0".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String persent = decimalFormat.format(per);

        // Ended vote: rows are not clickable; options the user picked get the light orange bar and
        // orange check, the others grey.
        if (isExpired == 2) {
            Frame.setOnClickListener(null);
            Frame.setClickable(false);
            if (containsOptionId(selectList, id)) {
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_vote_progress_drawable_lightorange));
                setAnimationProgress(progressBar, (int)per);
                text.setTextColor(getContext().getResources().getColor(R.color.c_ffba00));
                text.setText(name);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.info_vote_check_orange);
                num.setVisibility(View.VISIBLE);
                num.setTextColor(getContext().getResources().getColor(R.color.color_A4A29E));
                // Single-choice votes show the raw count with a person suffix; multi-choice votes
                // show the percentage, since one voter can add to several option counts.
                if (maxSelects == 1 ) {
                    num.setText(partNum + "人");
                }else {
                    num.setText(persent + "%");
                }
            }else {
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_vote_progress_drawable_gray));
                setAnimationProgress(progressBar, (int)per);
                text.setTextColor(getContext().getResources().getColor(R.color.color_A4A29E));
                text.setText(name);
                icon.setVisibility(View.GONE);
                num.setVisibility(View.VISIBLE);
                num.setTextColor(getContext().getResources().getColor(R.color.color_A4A29E));
                if (maxSelects == 1 ) {
                    num.setText(partNum + "人");
                }else {
                    num.setText(persent + "%");
                }

            }
        } else if(isExpired == 1 && selectList.size() > 0){
            // Running vote the user has already voted in: results are shown, with picked options
            // in orange and a black check.
            if (containsOptionId(selectList, id)) {
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_vote_progress_drawable_orange));
                setAnimationProgress(progressBar, (int)per);
                text.setTextColor(getContext().getResources().getColor(R.color.color_3D3C38));
                text.setText(name);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.info_vote_check_black);
                num.setVisibility(View.VISIBLE);
                num.setTextColor(getContext().getResources().getColor(R.color.color_3D3C38));
                if (maxSelects == 1 ) {
                    num.setText(partNum + "人");
                }else {
                    num.setText(persent + "%");
                }
            }else {
                progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_vote_progress_drawable_gray));
                setAnimationProgress(progressBar, (int)per);
                text.setTextColor(getContext().getResources().getColor(R.color.color_3D3C38));
                text.setText(name);
                icon.setVisibility(View.GONE);
                num.setVisibility(View.VISIBLE);
                num.setTextColor(getContext().getResources().getColor(R.color.color_A4A29E));
                if (maxSelects == 1 ) {
                    num.setText(partNum + "人");
                }else {
                    num.setText(persent + "%");
                }
            }

            // canVote is false when there are four or more options, and clearing the handler means
            // no vote can be sent from this row.
            if (!canVote) {
                Frame.setOnClickListener(null);
                Frame.setClickable(false);
            }else {
                final int optionId = id;
                // The listener captures selectList from this render; after a successful vote
                // updateView runs again and installs new listeners with the fresh list.
                Frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a picked option withdraws it: the rest of the selection is sent
                        // and the counts are decremented.
                        if (containsOptionId(selectList, optionId)) {
                            String newSelected = removeSelected(selectList, optionId);
                            vote(voteId, newSelected, optionId, false, false);
                        }else {
                            // At the limit, single choice turns into a switch: the new option id
                            // alone replaces the old pick, and updateOptionNumSwitch moves one
                            // count across. Multi-choice at the limit only shows a toast and sends
                            // nothing.
                            if (selectList.size() >= maxSelects) {
                                if (maxSelects == 1) {
                                    String newSelect = optionId+"";
                                    vote(voteId, newSelect, optionId, true, false);
                                }else {
                                    TGTToast.showToast("超出最大可选数量");
                                }


                            }else {
                                // Below the limit the option is appended, e.g. [3] plus 5 sends
                                // "3,5".
                                String newSelected = addSelected(selectList, optionId);
                                vote(voteId, newSelected, optionId, false, true);
                            }
                        }
                    }
                });
            }
        } else if (isExpired == 1){
            // Running vote with no pick yet: results stay hidden until the first vote, and a tap
            // sends just this option.
            final String content = name;
            if (!canVote) {
                Frame.setOnClickListener(null);
                Frame.setClickable(false);
            }else {
                final int optionId = id;
                Frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newSelected = addSelected(selectList, optionId);
                        vote(voteId, newSelected, optionId, false, true);
                    }
                });
            }
            unStartVoteUI(progressBar,text,icon,num,content);
        }else if (isExpired == 0) {
            // Not started: rows are shown without counts and cannot be clicked.
            Frame.setOnClickListener(null);
            Frame.setClickable(false);
            unStartVoteUI(progressBar,text,icon,num,name);
        }
    }

    /**
     * Sends the full new selection string for the vote. switchVote marks a single-choice
     * replacement; needAdd tells updateOptionNum whether this option gained or lost a pick.
     * Nothing is sent if the item or bean is gone.
     */
    private void vote(int voteId, final String selected, final int optionId, final boolean switchVote, final boolean needAdd) {
        if (mInfoItem == null) return;
        final InformationBean bean = mInfoItem.info;
        if (bean == null) {
            return;
        }
        BaseNetScene baseNetScene = new Votev2Scene(voteId, selected);
        baseNetScene.setCallback(new INetSceneCallback(){
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseObj, Object extraData) {
                if (errType == 0 && errCode == 0) {
                    // The result is handled on the UI thread because it edits the bean and redraws
                    // views.
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Counts are patched locally from the current f_vote rather than
                                // fetched again; any parse or put failure leaves f_vote and the
                                // view unchanged.
                                JSONObject jsonObject = new JSONObject(bean.f_vote);
                                jsonObject.put("selected", selected);
                                if (switchVote) {
                                    // jsonObject already carries the new selection, so the
                                    // previous one is read again from the unchanged bean.f_vote to
                                    // know which option to decrement.
                                    updateOptionNumSwitch(jsonObject, optionId, string2List(new JSONObject(bean.f_vote).optString("selected")));
                                }else {
                                    updateOptionNum(jsonObject, optionId, needAdd, selected);
                                }

                                bean.f_vote = jsonObject.toString();
                                // The view may have been bound to another item while the request
                                // ran; redrawing only when it still shows this bean keeps the
                                // result on the right card, while the bean itself is updated
                                // either way.
                                if (mInfoItem != null && mInfoItem.info == bean) {
                                    updateView(mInfoItem);
                                }
                            } catch (Exception e) {
                                //Do nothing
                            }

                        }
                    });
                }else {
                    // Appending "" turns a null message into the text "null" instead of passing
                    // null to the toast.
                    TGTToast.showToast(errMsg + "");
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Parses each comma-separated piece with DataUtil.optInt; the order of ids is kept and
     * duplicates are not removed.
     */
    private List<Integer> string2List(String selected) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(selected)) {
            return list;
        }
        String[] split = selected.split(",");
        for (String str : split) {
            list.add(DataUtil.optInt(str));
        }
        return list;
    }

    /**
     * Inverse of string2List: joins ids with commas and no trailing comma, e.g. [3, 5] gives
     * "3,5"; null or empty gives "".
     */
    private String list2String(List<Integer> selectList) {
        if (selectList == null || selectList.size() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectList.size(); i++) {
            Integer option = selectList.get(i);
            builder.append(option);
            if (i < selectList.size() -1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Works on a copy so the list captured by the row listeners is not changed before the server
     * accepts the vote.
     */
    private String addSelected(List<Integer> selectList, int optionId) {
        List<Integer> cloneList = new ArrayList<>(selectList);
        cloneList.add(optionId);
        return list2String(cloneList);
    }

    /**
     * Copies every id except optionId, e.g. [3, 5] without 3 gives "5"; every occurrence is
     * dropped, and each Integer is unboxed so ids compare by value.
     */
    private String removeSelected(List<Integer> selectList, int optionId) {
        if (selectList == null || selectList.size() <= 0) {
            return "";
        }
        List<Integer> cloneList = new ArrayList<>();
        for (Integer target : selectList) {
            if (target != optionId) {
                cloneList.add(target);
            }
        }
        return list2String(cloneList);
    }

    /**
     * Each Integer is unboxed against the int argument, so ids compare by value; a null list
     * counts as containing nothing.
     */
    private boolean containsOptionId(List<Integer> selectList, int optionId) {
        if(selectList == null) {
            return false;
        }
        for (Integer target : selectList) {
            if (target == optionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Single-choice switch: the chosen option gains one, the previously picked option loses one
     * (never below 0), and the total is left alone because the number of voters is unchanged.
     */
    private void updateOptionNumSwitch(JSONObject jsonObject, int optionId, List<Integer> oldSelectList) {
        JSONArray options = jsonObject.optJSONArray("options");
        if (options == null) {
            return;
        }
        // Example: switching from option 3 (count 4) to option 5 (count 2) leaves both at 3.
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null) {
                int partNum = option.optInt("partNum");
                int id = option.optInt("id", -1);
                if (id == optionId) {
                    partNum++;
                }else if (containsOptionId(oldSelectList, id)) {
                    partNum--;
                    if (partNum < 0) {
                        partNum = 0;
                    }
                }
                try {
                    option.put("partNum", partNum);
                    options.put(i, option);
                } catch (JSONException e) {
                    //Do nothing
                }
            }
        }
        try {
            jsonObject.put("options", options);
        } catch (JSONException e) {
            //Do nothing
        }
    }

    /**
     * needAdd true means optionId was added to the selection and false that it was removed;
     * selected is the selection after the change.
     */
    private void updateOptionNum(JSONObject jsonObject, int optionId, boolean needAdd, String selected) {
        JSONArray options = jsonObject.optJSONArray("options");
        if (options == null) {
            return;
        }
        int partNum = jsonObject.optInt("partNum");
        List<Integer> selectList = string2List(selected);
        // The total counts voters, not picks: it rises only when the new selection has exactly one
        // id (a first pick) and falls only when it becomes empty (the last pick withdrawn). E.g.
        // adding 5 to [3] keeps the total, while withdrawing 3 from [3] lowers it by one.
        if (needAdd) {
            if (selectList.size() == 1) {
                partNum++;
            }

        }else {
            if (selectList.size() == 0) {
                partNum--;
            }
        }
        if (partNum < 0) partNum = 0;
        try {
            jsonObject.put("partNum", partNum);
        } catch (JSONException e) {
            //Do nothing
        }
        // Only the first option whose id matches is changed, by one in the needAdd direction,
        // clamped at 0.
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null) {
                int id = option.optInt("id", -1);
                if (id == optionId) {
                    int partNum1 = option.optInt("partNum");
                    if (needAdd) {
                        partNum1++;
                    }else {
                        partNum1--;
                    }
                    if (partNum1 < 0) partNum1 = 0;
                    try {
                        option.put("partNum", partNum1);
                        options.put(i, option);
                        jsonObject.put("options", options);
                    } catch (JSONException e) {
                        //Do nothing
                    }
                    break;
                }
            }
        }
    }

    /**
     * Row look with results hidden: grey bar animated to 0, label in dark text, no check and no
     * count.
     */
    private void unStartVoteUI(ProgressBar progressBar, TextView text, ImageView icon, TextView num,String name) {
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.info_vote_progress_drawable_gray));
        setAnimationProgress(progressBar, 0);
        text.setTextColor(getContext().getResources().getColor(R.color.color_3D3C38));
        text.setText(name);
        icon.setVisibility(View.GONE);
        num.setVisibility(View.GONE);

    }

    /**
     * Animates from the bar's current progress to per over 300 ms, so a re-render after a vote
     * slides the bar from its old value; when the two match it just sets the value without an
     * animator.
     */
    private void setAnimationProgress(final ProgressBar progressBar, int per) {
        int progress = progressBar.getProgress();
        if (progress == per) {
            progressBar.setProgress(per);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(progress, per).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
