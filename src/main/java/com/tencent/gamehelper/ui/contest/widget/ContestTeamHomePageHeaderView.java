/*
 * Shows a contest team's logo, name and a row of stat cells in a header, and animates them between
 * a large start layout and a compact end layout using a progress value from 0 to 100. Data comes
 * from a ContestTeamDataMgr registered through setDataMgr; when it reports ready, the views are
 * filled and the animation is marked as ready to set up. The first layout pass waits until that
 * data exists, then records start and end rectangles for the logo, name and stat row and sets up
 * the animation helper. The helper drives onAnim, which moves and resizes those three views, fades
 * in the top-right controls, shrinks the stat text and passes each progress value on to an
 * optional listener. Calling doAnim stops the bouncing bottom image and starts the helper's
 * animation.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestTeamDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComFollowView;

import java.util.ArrayList;

/**
 * Acts as the data callback for the team data manager and as the progress listener for its own
 * animation helper, which calls onAnim.
 */
public class ContestTeamHomePageHeaderView extends FrameLayout implements IDataReadyCallback, TeamHomePageHeaderAnimHelper.IHeaderAnimListener {
    private static final String TAG = "TeamHomePageHeader";
    /**
     * Set only through setDataMgr; until then refreshUI and onDataReady do nothing.
     */
    private ContestTeamDataMgr mDataMgr = null;
    private TeamHomePageHeaderAnimHelper mAnimHelper = null;
    /**
     * Holds the start and end rectangles that onAnim interpolates between; they are filled only
     * once, after the first layout and after data is ready.
     */
    private HeaderViewAnimDataHelper mHeaderAnimDataHelper = null;
    private ImageView  mTeamLogoView = null;
    private TextView mTeamNameView = null;
    private LinearLayout mTeamNumContainer = null;
    private LinearLayout mBottomFunContainer = null;
    private LinearLayout mRightTopFunContainer = null;
    private ComFollowView mFocusBtn2 = null;
    private ComFollowView mFocusBtn = null;
    private ImageView mHeaderBottomImageView = null;
    /**
     * Optional outside listener that receives every progress value after this view has applied it.
     */
    private TeamHomePageHeaderAnimHelper.IHeaderAnimListener mHeaderAnimListener = null;

    /**
     * Becomes true once onDataReady has filled the views; the delayed task posted from onLayout
     * keeps polling until it is true.
     */
    private boolean mCanInitAnim = false;
    /**
     * Guards the one-time setup in onLayout, and tells onDataReady whether layout has already
     * happened.
     */
    private boolean mHasLayout = false;
    public ContestTeamHomePageHeaderView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestTeamHomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestTeamHomePageHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void initBottomImageAnim(){
        // Moves the image only on the Y axis, with the offset shaped by the cycle interpolator; a
        // repeat count of -1 means it never stops by itself, so doAnim has to clear it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -10,+10);
        animation.setDuration(500);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new CycleInterpolator(999f));
        mHeaderBottomImageView.setAnimation(animation);
        animation.start();
    }
    /**
     * Rebuilds the whole header from the manager's current data, returning silently if there is no
     * manager or no data yet.
     */
    private void refreshUI(){
        if (mDataMgr == null){
            return;
        }
        ContestTeamDataMgr.ContestTeamData data = mDataMgr.getData();
        if (data == null){
            return;
        }
        GlideUtil.with(getContext())
                .load(data.getTeamLogoUrl())
                .into(mTeamLogoView);
        mTeamNameView.setText(data.getTeamName());
        // The stat row and mDataViewList are both cleared so that onAnim only scales cells that
        // belong to the current data.
        mTeamNumContainer.removeAllViews();
        mDataViewList.clear();
        // Names that are null or empty are skipped, so the row can hold fewer cells than the name
        // list. Each kept cell has weight 1, so three names give three cells of a third of the
        // width each.
        for (int i =0 ; i < data.getOutlineValueNameList().size(); i++){
            String name = data.getOutlineValueNameList().get(i);
            if (TextUtils.isEmpty(name)){
                continue;
            }
            CharSequence value = data.getOutlineTeamValue(name);
            TeamDataView tmpView = new TeamDataView(getContext());
            tmpView.setDataText(value);
            tmpView.setNameText(name);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1.0f;
            mTeamNumContainer.addView(tmpView,param);
            mDataViewList.add(tmpView);
        }
        updateFocusBtn();
    }
    /**
     * Any exception while reading or parsing the team user id, such as an id that is not numeric,
     * returns early and leaves both follow buttons as they were.
     */
    private void updateFocusBtn(){
        long userId;
        try {
            userId = Long.valueOf(mDataMgr.getData().getTeamUserId());
        }catch (Exception e){
            return;
        }
        mFocusBtn.update(userId);
        mFocusBtn2.update(userId);
    }
    /**
     * Does nothing unless the helper says the animation can play; the bouncing image is stopped
     * and hidden first so it is not left moving over the compact header.
     */
    public void doAnim(){
        if (mAnimHelper != null && mAnimHelper.isAnimCanPlay()) {
            mHeaderBottomImageView.clearAnimation();
            mHeaderBottomImageView.setVisibility(View.GONE);
            mAnimHelper.startAnim();
        }
    }

    /**
     * onAnim casts the logo, name and stat row layout params to FrameLayout.LayoutParams, so in
     * the inflated layout these views must sit directly inside a FrameLayout.
     */
    public void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_team_homepage_header,this,true);
        mTeamLogoView = findViewById(R.id.team_logo);
        mTeamNameView = findViewById(R.id.team_name);
        mTeamNumContainer = findViewById(R.id.team_num_container);
        mFocusBtn = findViewById(R.id.focus_btn);
        mHeaderBottomImageView = findViewById(R.id.header_bottom_image);
        mRightTopFunContainer = findViewById(R.id.head_righttop_fun_container);
        mFocusBtn2 = findViewById(R.id.focus_btn_2);
        // The top-right controls start fully transparent; onAnim raises their alpha in step with
        // progress.
        mRightTopFunContainer.setAlpha(0);
        // Both follow buttons are set up in the same way so that the expanded and compact headers
        // behave alike and send the same reports.
        mFocusBtn.setRemindBookTeamSchedule(true);
        mFocusBtn2.setRemindBookTeamSchedule(true);
        mFocusBtn.setClickReportHandler(reportHandler);
        mFocusBtn2.setClickReportHandler(reportHandler);
        mHeaderAnimDataHelper = new HeaderViewAnimDataHelper();
        // The helper gets this view as its host and as its listener, so it is the one that calls
        // onAnim with progress values.
        mAnimHelper = new TeamHomePageHeaderAnimHelper();
        mAnimHelper.setHostView(this);
        mAnimHelper.setAnimListener(this);

        initBottomImageAnim();
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when init
     * is called from a constructor. A follow click and an unfollow click report different values;
     * the other arguments are fixed.
     */
    private final ComFollowView.IClickReportHandler reportHandler = (isFollow, data) -> DataReportManager.reportModuleLogData(
            102003,
            isFollow ? 200070 : 200073,
            2,
            2, 24,
            data);

    /**
     * Cells created by refreshUI, kept so that onAnim can scale their text.
     */
    private ArrayList<TeamDataView> mDataViewList = new ArrayList<>();
    /**
     * One stat cell laid out vertically, with the value text above its name; both texts shrink
     * from the start sizes to the end sizes as progress goes up.
     */
    private class TeamDataView extends LinearLayout {
        private static final float ANIM_START_DATA_TEXTSIZE = 18f;
        private static final float ANIM_END_DATA_TEXTSIZE = 15f;
        private static final float ANIM_START_NAME_TEXTSIZE = 14f;
        private static final float ANIM_END_NAME_TEXTSIZE = 12f;
        private TextView mDataView = null;
        private TextView mDataNameView = null;
        public TeamDataView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            init();
        }

        /**
         * The value view is added before the name view, which is what puts the value on top.
         */
        private void init(){
            initDataView();
            initDataNameView();
        }

        private void initDataNameView(){
            // Prevents a second name view from being added if init runs again.
            if (mDataNameView != null){
                return;
            }
            mDataNameView = new TextView(getContext());
            mDataNameView.setGravity(Gravity.CENTER);
            mDataNameView.setTextColor(Color.parseColor("#1a1917"));
            mDataNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ANIM_START_NAME_TEXTSIZE);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            param.weight = 1.0f;
            addView(mDataNameView,param);
        }
        private void initDataView(){
            if (mDataView != null){
                return;
            }
            mDataView = new TextView(getContext());
            mDataView.setGravity(Gravity.CENTER);
            mDataView.setTextColor(Color.parseColor("#1a1917"));
            mDataView.getPaint().setFakeBoldText(true);
            mDataView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ANIM_START_DATA_TEXTSIZE);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            param.weight = 1.0f;
            addView(mDataView,param);
        }

        /**
         * Interpolates each text size in a straight line. At progress 50 the value becomes 18 - 3
         * * 50 / 100 = 16.5 dip and the name 14 - 2 * 0.5 = 13 dip; at 100 they reach 15 and 12.
         */
        public void doAnim(int progress){
            mDataView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ANIM_START_DATA_TEXTSIZE - (ANIM_START_DATA_TEXTSIZE - ANIM_END_DATA_TEXTSIZE) * progress / 100);
            mDataNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,ANIM_START_NAME_TEXTSIZE - (ANIM_START_NAME_TEXTSIZE - ANIM_END_NAME_TEXTSIZE) * progress / 100);
        }
        public void setDataText(CharSequence text){
            // Both views are created in the constructor, so these null checks only matter if a
            // setter were called before init.
            if (mDataView != null){
                mDataView.setText(text);
            }
        }
        public void setNameText(CharSequence text){
            if (mDataNameView != null){
                mDataNameView.setText(text);
            }
        }
    }

    /**
     * Stores, in parent coordinates, where the logo, name and stat row start and where they end.
     * Any rectangle in between comes from the progress value.
     */
    private class HeaderViewAnimDataHelper{
        public Rect logoStartRect = new Rect(0,0,0,0);
        public Rect logoEndRect = new Rect(0,0,0,0);
        public Rect nameStartRect = new Rect(0,0,0,0);
        public Rect nameEndRect = new Rect(0,0,0,0);
        public Rect numStartRect = new Rect(0,0,0,0);
        public Rect numEndRect = new Rect(0,0,0,0);
        private int rootWidth = 0;
        private int rootHeight = 0;
        public HeaderViewAnimDataHelper(){

        }
        //获取当前动画状态应该展示的动画状态
        public Rect getNowRect(View view,int progress){
            // Views are matched by identity; a view that is not one of the three gets an empty
            // rectangle.
            Rect nowRect = new Rect(0,0,0,0);
            if (view == mTeamLogoView){
                nowRect.left = getProcessValue(logoStartRect.left,logoEndRect.left,progress);
                nowRect.top = getProcessValue(logoStartRect.top,logoEndRect.top,progress);
                nowRect.right = getProcessValue(logoStartRect.right,logoEndRect.right,progress);
                nowRect.bottom = getProcessValue(logoStartRect.bottom,logoEndRect.bottom,progress);
                return nowRect;
            }
            if (view == mTeamNameView){
                nowRect.left = getProcessValue(nameStartRect.left,nameEndRect.left,progress);
                nowRect.top = getProcessValue(nameStartRect.top,nameEndRect.top,progress);
                nowRect.right = getProcessValue(nameStartRect.right,nameEndRect.right,progress);
                nowRect.bottom = getProcessValue(nameStartRect.bottom,nameEndRect.bottom,progress);
                return nowRect;
            }
            if (view == mTeamNumContainer){
                nowRect.left = getProcessValue(numStartRect.left,numEndRect.left,progress);
                nowRect.top = getProcessValue(numStartRect.top,numEndRect.top,progress);
                nowRect.right = getProcessValue(numStartRect.right,numEndRect.right,progress);
                nowRect.bottom = getProcessValue(numStartRect.bottom,numEndRect.bottom,progress);
                return nowRect;
            }
            return nowRect;
        }

        //初始化View动画的开始结束状态
        public void initData(){
            Log.i(TAG,"onIniData");
            // The header's visible width is needed later to place the right edge of the stat row's
            // end rectangle.
            Rect rootRect = new Rect(0,0,0,0);
            ContestTeamHomePageHeaderView.this.getGlobalVisibleRect(rootRect);
            rootWidth = rootRect.width();
            rootHeight = rootRect.height();
            //初始化LogoRect
            if (mTeamLogoView != null){
                // getLocalVisibleRect only supplies the visible size; the rectangle is then
                // rebuilt at the view's getX/getY position in its parent. This only gives real
                // values once the view has been laid out.
                mTeamLogoView.getLocalVisibleRect(logoStartRect);
                logoStartRect = new Rect((int)mTeamLogoView.getX(),
                        (int)mTeamLogoView.getY(),
                        (int)(mTeamLogoView.getX()+logoStartRect.width()),
                        (int)(mTeamLogoView.getY() + logoStartRect.height()));
                // The end logo is a fixed square of 88.67dp, placed 22dp from the left and 7.33dp
                // from the top.
                logoEndRect.left = DeviceUtils.dp2px(getContext(),22f);
                logoEndRect.top = DeviceUtils.dp2px(getContext(),7.33f);
                logoEndRect.right = logoEndRect.left + DeviceUtils.dp2px(getContext(),88.67f);
                logoEndRect.bottom = logoEndRect.top + DeviceUtils.dp2px(getContext(),88.67f);
            }
            //初始化NameRect
            if (mTeamNameView != null){
                Log.i(TAG,"name:" + mTeamNameView.getText().toString());
                mTeamNameView.getLocalVisibleRect(nameStartRect);
                Log.i(TAG,"nameStartRect->" + nameStartRect.toString());
                nameStartRect = new Rect((int)mTeamNameView.getX(),
                        (int)mTeamNameView.getY(),
                        (int)(mTeamNameView.getX()+nameStartRect.width()),
                        (int)(mTeamNameView.getY() + nameStartRect.height()));
                // The name ends 9.33dp to the right of the end logo and keeps its start width and
                // height, so its text size never changes.
                nameEndRect.left = logoEndRect.right + DeviceUtils.dp2px(getContext(),9.33f);
                nameEndRect.top = DeviceUtils.dp2px(getContext(),6.67f);
                nameEndRect.right = nameEndRect.left + nameStartRect.width();
                nameEndRect.bottom = nameEndRect.top + nameStartRect.height();
            }

            //初始化numRect
            if (mTeamNumContainer != null){
                mTeamNumContainer.getLocalVisibleRect(numStartRect);
                numStartRect = new Rect((int)mTeamNumContainer.getX(),
                        (int)mTeamNumContainer.getY(),
                        (int)(mTeamNumContainer.getX()+numStartRect.width()),
                        (int)(mTeamNumContainer.getY() + numStartRect.height()));
                // The stat row ends 1px right of the end logo and stretches to 9dp short of the
                // header's width; at density 3 on a 1080px wide header, 9dp is 27px, so the right
                // edge is 1053. It keeps its start height.
                numEndRect.left = logoEndRect.right + 1;
                numEndRect.top = DeviceUtils.dp2px(getContext(),40f);
                numEndRect.right = rootWidth - DeviceUtils.dp2px(getContext(),9f);
                numEndRect.bottom = numEndRect.top + numStartRect.height();
            }
            Log.i("scopeAnim", "numStartRect->"+numStartRect.toString()+" numEndRect->"+numEndRect.toString());
        }
        /**
         * Interpolates in a straight line and cuts the result to an int. For s=100, e=40, p=25 the
         * result is 100 + (-60) * 0.25 = 85; for p=33 it is 80.2, which becomes 80.
         */
        private int getProcessValue(int s,int e,int p){
            return (int) (s + (e - s) * p / 100.0f);
        }

    }


    @Override
    public void onDataReady(IContestDataMgr mgr) {
        Log.i(TAG,"onDataReady");
        if (mDataMgr == null){
            return;
        }
        if (mDataMgr.getData() == null){
            return;
        }
        Context context = getContext();
        if (context == null){
            return;
        }
        if (context instanceof Activity){
            Activity activity = (Activity)context;
            if (activity.isFinishing()){
                return;
            }
            if (activity.isDestroyed()){
                return;
            }
        }
        // refreshUI makes new stat cells at their start text sizes. If the header is already
        // collapsed, calling onAnim(100) again puts the cells and the three views back into the
        // end state.
        refreshUI();
        mCanInitAnim = true;
        if (mHasLayout && mAnimHelper.isAnimFinished()){
            onAnim(100);
        }
    }

    /**
     * A failed load changes nothing; the header keeps whatever it was showing before.
     */
    @Override
    public void onDataFailed() {

    }

    /**
     * Must be called before any data can appear. The manager must not be null, because it is used
     * here straight away and again when the view is detached.
     */
    public void setDataMgr(ContestTeamDataMgr mgr){
        mDataMgr = mgr;
        mDataMgr.addDataReadyCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from the manager so that it stops calling back into a view that is no longer
        // attached.
        mDataMgr.removeDataReadyCallback(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout pass is handled; later layouts, including those caused by onAnim
        // changing layout params, do not record the rectangles again.
        if (!mHasLayout) {
            Log.i(TAG, "onLayout");
            mHasLayout = true;

            // Waits 500ms, then checks again every 100ms until data is ready, so the rectangles
            // are measured after the name text and stat cells reflect real content. Inside the
            // Runnable, "this" is the Runnable itself, which is why it can post itself again.
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAnimHelper == null) {
                        return;
                    }
                    if (mCanInitAnim) {
                        Log.i(TAG, "initData");
                        mHeaderAnimDataHelper.initData();
                        mAnimHelper.initAnim();
                    }else {
                        Log.i(TAG,"wait one more time");
                        MainLooper.getInstance().postDelayed(this,100);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onAnim(int progress) {
        LayoutParams logoParam = (LayoutParams) mTeamLogoView.getLayoutParams();
        Rect logoNowRect = mHeaderAnimDataHelper.getNowRect(mTeamLogoView,progress);
        logoParam.gravity = Gravity.TOP | Gravity.LEFT;
        logoParam.leftMargin = logoNowRect.left;
        logoParam.topMargin = logoNowRect.top;
        logoParam.height = logoNowRect.height();
        logoParam.width = logoNowRect.width();
        mTeamLogoView.setLayoutParams(logoParam);

        LayoutParams nameParam = (LayoutParams) mTeamNameView.getLayoutParams();
        Rect nameNowRect = mHeaderAnimDataHelper.getNowRect(mTeamNameView,progress);
        nameParam.gravity = Gravity.TOP | Gravity.LEFT;
        nameParam.leftMargin = nameNowRect.left;
        nameParam.topMargin = nameNowRect.top;
        nameParam.height = nameNowRect.height();
        nameParam.width = nameNowRect.width();
        mTeamNameView.setLayoutParams(nameParam);

        LayoutParams numParam= (LayoutParams) mTeamNumContainer.getLayoutParams();
        Rect numContainerRect = mHeaderAnimDataHelper.getNowRect(mTeamNumContainer,progress);
        numParam.gravity = Gravity.TOP | Gravity.LEFT;
        numParam.leftMargin = numContainerRect.left;
        numParam.topMargin = numContainerRect.top;
        numParam.height = numContainerRect.height();
        numParam.width = numContainerRect.width();
        mTeamNumContainer.setLayoutParams(numParam);

        if (mRightTopFunContainer != null) {
            // Alpha follows progress in a straight line, so progress 40 gives 0.4.
            mRightTopFunContainer.setAlpha(progress * 1.0f / 100);
        }

        for (TeamDataView tmpView : mDataViewList){
            if (tmpView == null){
                continue;
            }
            tmpView.doAnim(progress);
        }
        if (mHeaderAnimListener != null){
            mHeaderAnimListener.onAnim(progress);
        }
    }

    /**
     * All three state checks return false when there is no helper; init always creates one, so
     * normally they just pass on the helper's state.
     */
    public boolean isAnimFinsihed() {
        if (mAnimHelper != null) {
            return mAnimHelper.isAnimFinished();
        }
        return false;
    }

    public boolean isAnimIDLE() {
        if (mAnimHelper != null) {
            return mAnimHelper.isAnimIDLE();
        }
        return false;
    }

    public boolean isAnimPlaying() {
        if (mAnimHelper != null) {
            return mAnimHelper.isAnimPlaying();
        }
        return false;
    }

    /**
     * Passing null removes the listener; onAnim checks for null before passing progress on.
     */
    public void setHeaderAnimListener(TeamHomePageHeaderAnimHelper.IHeaderAnimListener mHeaderAnimListener) {
        this.mHeaderAnimListener = mHeaderAnimListener;
    }
}
