/*
 * Shows per-player battle stats (total output, hero damage, damage taken) for two teams in a list,
 * and can render the whole list into a bitmap for sharing. refreshData pulls the rows, the
 * own-team size and a hero page URL template from a hosting BattleDetailActivity, both at view
 * creation and on every show. The adapter then binds each row and scales each bar against the
 * highest value in that row's own team. Rows before mSelfTeamSize belong to the own team and the
 * rest to the other team. mHasShowAnimation records which positions have already animated; it is
 * reset on every show, so each bar animates once per show while the fragment is visible.
 * doShareBitmmap builds a fresh view for each row off screen, waits for the image helper to
 * finish, and then stacks the rows and a bottom view into one bitmap.
 */
package com.tencent.gamehelper.ui.smoba;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.base.ui.Callback2;
import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.share.AdapterImageLoadHelper;
import com.tencent.gamehelper.ui.smoba.data.BattleData;
import com.tencent.gamehelper.ui.smoba.data.GamerData;
import com.tencent.gamehelper.ui.smoba.view.SmobaBattleProgressBar;
import com.tencent.gamehelper.ui.smoba.view.SmobaShareBottomView;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class SmobaPeformanceFragment extends BaseContentFragment implements EventListener {

    /**
     * Passed to every progress bar's startAnimate call as the animation duration.
     */
    private static final long PROGRESS_DURATION_TIME = 500;
    /**
     * Bound to the main looper, so event handling posted through it runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private EventRegProxy mEventRegProxy;
    private ListView mListView;
    /**
     * Fixed header outside the list; it is recoloured whenever row 0 binds, so it matches the
     * first team's result.
     */
    private ViewGroup mItemTopView;
    private MyListAdapter myListAdapter = new MyListAdapter();
    /**
     * Progress bars only start animating while this is true, so rows bound while hidden do not use
     * up their one animation.
     */
    private boolean isFragmentVisible = false;
    /**
     * Index that splits the two teams. For example, with 5, positions 0–4 are the own team and
     * positions 5 onwards are the other team.
     */
    private int mSelfTeamSize = 0;
    /**
     * URL template for a hero page; each "*" is replaced by the hero id when a row's hero icon is
     * tapped.
     */
    private String mHeorUrlPreffix = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_battle_performance, container, false);
        initView(view);

        // Registered here and removed in onDestroyView, so the registration lasts as long as the
        // view does.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.registerEvent(EventId.ON_GAME_SELECT_CHANGED, this);
        return view;
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        isFragmentVisible = true;
        // Data is pulled again on every show, so changes in the activity's data appear when the
        // user returns to this tab.
        refreshData();
        // Clearing the flags before notifying lets every row that gets rebound animate its bars
        // again.
        myListAdapter.resetAnimation();
        myListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        isFragmentVisible = false;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(AppResources.Id.listView);
        mItemTopView = (ViewGroup) view.findViewById(AppResources.Id.listView_item_top);
        mListView.setAdapter(myListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is ignored for positions at or beyond the adapter count; a row without
                // gamerData does nothing when tapped.
                if (myListAdapter != null && position < myListAdapter.getCount()) {
                    BattleData item = myListAdapter.getItem(position);
                    GamerData gamerData = item.gamerData;
                    if (gamerData != null) {
                        // Opens the player's profile through the avatar handler, built from the
                        // row's user id, role id and vest.
                        CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(gamerData.userId, gamerData.roleId, gamerData.vest, 1);
                        ComAvatarViewGroup.clickAvatar(getActivity(), commonHeaderItem);
                    }
                }
            }
        });
        // Loads data straight away, so the list has content before the first onFragmentShow.
        refreshData();
    }

    private void refreshData() {
        FragmentActivity activity = getActivity();
        // Only a BattleDetailActivity host supplies data; any other host leaves the adapter and
        // team split unchanged.
        if(activity instanceof BattleDetailActivity) {
            BattleDetailActivity detailActivity = (BattleDetailActivity) activity;
            List<BattleData> dataList = detailActivity.getBattleData();
            mSelfTeamSize = detailActivity.getSelfTeamSize();
            mHeorUrlPreffix = detailActivity.getHeroUrlPeffix();
            // A null list from the activity keeps whatever list the adapter already holds,
            // although the team size and URL prefix are still updated.
            if (dataList != null && myListAdapter != null) {
                myListAdapter.setList(dataList);
            }
        }
    }

    @Override
    public void updateView() {
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so no events reach this fragment after its
        // view is gone.
        mEventRegProxy.unregisterAll();
        super.onDestroyView();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_GAME_SELECT_CHANGED: {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            break;
        }
    }

    public void doShareBitmmap(final Callback2<Bitmap> callback) {
        // Without a list view there is nothing to render, so the callback gets null straight away.
        if (mListView == null) {
            callback.onCallback(null);
            return;
        }
        // The list's current width is used for every row and for the bitmap, so the rendered image
        // matches what is on screen.
        int width = mListView.getWidth();
        int count = myListAdapter.getCount();

        final AdapterImageLoadHelper helper = new AdapterImageLoadHelper();
        // While this helper is set, each image load in getView gets a monitor listener from it,
        // which lets it track when the row images are loaded.
        myListAdapter.mImageLoaderHelper = helper;
        final List<View> views = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // A null convertView forces a new view for each row, detached from the on-screen list,
            // so every row can be drawn, including rows scrolled out of view.
            View itemView = myListAdapter.getView(i, null, null);
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            // A height spec of 0 is UNSPECIFIED, so each row takes its natural height at the exact
            // list width.
            itemView.measure(widthMeasureSpec, 0);
            // Laying out at width by measured height gives the view real bounds; without it, draw
            // would have no size to render into.
            itemView.layout(0, 0, width, itemView.getMeasuredHeight());
            views.add(itemView);
        }

        // Drawing waits for the helper's onFinished callback instead of running now, so the row
        // views are drawn after the tracked image loads.
        helper.setLoadingListener(new AdapterImageLoadHelper.LoadingListener() {
            @Override
            public void onFinished() {
                // Cleared first, so later normal list binding stops creating monitor listeners.
                myListAdapter.mImageLoaderHelper = null;
                int height = 0;
                for (int i = 0; i < views.size(); i++) {
                    // Example: 10 rows of 100 px each, plus a 128 dp bottom at density 3 (384 px),
                    // gives a bitmap height of 1384.
                    height += views.get(i).getMeasuredHeight();
                }
                int bottomHeight = DensityUtil.dpToPx(mListView.getContext(), 128.f);
                height += bottomHeight;
                // RGB_565 has no alpha channel, so the canvas is filled white below before
                // anything is drawn.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                if (bitmap == null) {
                    TGTToast.showToast("生成分享图片错误！");
                    callback.onCallback(null);
                    return;
                }

                Context context = mListView.getContext();
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setBackgroundColor(Color.WHITE);
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthMeasureSpec, bottomHeight);
                SmobaShareBottomView bottomView = new SmobaShareBottomView(context);
                linearLayout.addView(bottomView, lp);
                // Measuring with both specs 0 (UNSPECIFIED) lets the layout take its natural size
                // before it is laid out for drawing.
                linearLayout.measure(0, 0);
                linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());

                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                // Each row is drawn at the current origin, and then the origin moves down by that
                // row's height, so rows stack without overlapping.
                for (int i = 0; i < views.size(); i++) {
                    View view = views.get(i);
                    view.draw(canvas);
                    canvas.translate(0, view.getMeasuredHeight());
                }

                // After the loop the origin sits just below the last row, so the bottom view is
                // drawn there, inside the 128 dp reserved for it.
                linearLayout.draw(canvas);
                // The finished bitmap goes to the caller, which decides what to do with it.
                callback.onCallback(bitmap);
            }
        });
    }

    /**
     * Binds BattleData rows. It also holds the per-position animation flags and the optional image
     * helper used only while a share bitmap is being built.
     */
    private class MyListAdapter extends BaseListAdapter<MyAdapterHolder, BattleData> {
        private SparseBooleanArray mHasShowAnimation = new SparseBooleanArray();
        AdapterImageLoadHelper mImageLoaderHelper = null;
        /**
         * Returns null when no share is running, so normal image loads get no listener.
         */
        private ImageLoadingListener getImageLoadingListener() {
            return mImageLoaderHelper != null ? mImageLoaderHelper.createMonitorListener() : null;
        }

        public void resetAnimation() {
            mHasShowAnimation.clear();
        }

        /**
         * Scales the row's hero-damage share against the team maximum. Rows before mSelfTeamSize
         * are compared over [0, mSelfTeamSize) and the rest over [mSelfTeamSize, count). Example:
         * team values 0.2, 0.4 and 0.1 with self at 0.2 give 0.2*100/0.4 = 50, and the top player
         * gets 100.
         */
        public float gettotalHurtHeroCntProgress(GamerData self, int index) {
            int start = 0;
            if(index < mSelfTeamSize) {
                start = 0;
            }
            else {
                start = mSelfTeamSize;
            }
            int end;
            if(index < mSelfTeamSize) {
                end = mSelfTeamSize;
            }
            else {
                end = getCount();
            }
            // Starts below any share value, so the first row in range always becomes the initial
            // maximum.
            double max = -1000;
            for(int i = start; i < end; i++) {
                double v = getItem(i).gamerData.totalHurtHeroCntPercent;
                max = v > max ? v : max;
            }
            // A team maximum of 0 returns 0 instead of dividing by zero.
            float value = max == 0 ? 0 : (float) (self.totalHurtHeroCntPercent* 100 / max);
            return value;
        }

        /**
         * Same team-relative scaling as above, applied to the damage-taken share.
         */
        public float gettotalBeHurtedCntProgress(GamerData self, int index) {
            int start = 0;
            if(index < mSelfTeamSize) {
                start = 0;
            }
            else {
                start = mSelfTeamSize;
            }
            int end;
            if(index < mSelfTeamSize) {
                end = mSelfTeamSize;
            }
            else {
                end = getCount();
            }
            double max = -1000;
            for(int i = start; i < end; i++) {
                double v = getItem(i).gamerData.totalBeHurtedCntPercent;
                max = v > max ? v : max;
            }
            // A team whose maximum damage-taken share is 0 gets 0 for every bar.
            float value = max == 0 ? 0 : (float) (self.totalBeHurtedCntPercent* 100 / max);
            return value;
        }


        //获取总输出进度指标
        public float getTotalOutputProgress(GamerData self, int index) {
            // Same team-relative scaling, applied to the total-output share; the team's top value
            // maps to 100.
            int start = 0;
            if(index < mSelfTeamSize) {
                start = 0;
            }
            else {
                start = mSelfTeamSize;
            }
            int end;
            if(index < mSelfTeamSize) {
                end = mSelfTeamSize;
            }
            else {
                end = getCount();
            }
            double max = -1000;
            for(int i = start; i < end; i++) {
                double v = getItem(i).gamerData.totalHurtPercent;
                max = v > max ? v : max;
            }
            float value = max == 0 ? 0 : (float) (self.totalHurtPercent* 100 / max);
            return value;
        }

        @Override
        public void refreshItemViewWithData(MyAdapterHolder holder, final BattleData battleData, final int position) {
            final GamerData gamerData = battleData.gamerData;
            // Position 0 and position mSelfTeamSize each start a team, so those rows show the team
            // header. For example, with 5, rows 0 and 5 have headers.
            boolean first = position == 0;
            if(position == mSelfTeamSize) {
                first = true;
            }
            final boolean selfTeam = position < mSelfTeamSize;
            if(first) {
                // The header colour comes from the result stored on the team's first row.
                boolean isSuccess = battleData.teamInfoData.isSuccess;
                holder.listView_item_top.setVisibility(View.VISIBLE);
                updateItemViewTop(holder.listView_item_top, isSuccess, selfTeam);
                if(position == 0) {
                    // The fixed header outside the list mirrors row 0's header, so it always shows
                    // the own team's result.
                    updateItemViewTop(mItemTopView, isSuccess, selfTeam);
                }
            }
            else {
                holder.listView_item_top.setVisibility(View.GONE);
            }

            // isSelf is checked before isFriend, so a row marked as both shows the self tag;
            // INVISIBLE keeps the tag's space so names stay aligned.
            if(gamerData.isSelf == 1) {
                holder.imageViewTag.setVisibility(View.VISIBLE);
                holder.imageViewTag.setImageResource(AppResources.Drawable2.smoba_battle_me);
            }
            else if(gamerData.isFriend == 1) {
                holder.imageViewTag.setVisibility(View.VISIBLE);
                holder.imageViewTag.setImageResource(AppResources.Drawable2.smoba_battle_friend);
            }
            else {
                holder.imageViewTag.setVisibility(View.INVISIBLE);
            }
            holder.itemName.setText(gamerData.roleName);
            // A nameColor of 0 means no colour was given, so the default c4 colour is used.
            if (battleData.gamerData.nameColor != 0) {
                holder.itemName.setTextColor(battleData.gamerData.nameColor);
            } else {
                holder.itemName.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c4));
            }

            float totalOutputPercent = getTotalOutputProgress(gamerData, position);
            float totalHurtHeroCntPercent = gettotalHurtHeroCntProgress(gamerData, position);
            float totalBeHurtedCntPercent = gettotalBeHurtedCntProgress(gamerData, position);
            // A progress above 99.99 marks the team's top player for this stat, whose value scales
            // to 100, and that row's text is highlighted.
            if(totalHurtHeroCntPercent > 99.99) {
                holder.itemHeroHurtPercent.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c9));
                holder.itemHeroHurt.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c9));
            }
            else {
                holder.itemHeroHurtPercent.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c3));
                holder.itemHeroHurt.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c5));
            }
            // The text shows the raw share through toValue, while the bar shows the value relative
            // to the team maximum.
            holder.itemHeroHurtPercent.setText(toValue(gamerData.totalHurtHeroCntPercent));
            holder.itemHeroHurt.setText("" + gamerData.totalHurtHeroCntPerMin);

            if(totalOutputPercent > 99.99) {
                holder.itemTotalOutputPercent.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c8));
                holder.itemTotalOutput.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c8));
            }
            else {
                holder.itemTotalOutputPercent.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c3));
                holder.itemTotalOutput.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c5));
            }
            holder.itemTotalOutputPercent.setText(toValue(gamerData.totalHurtPercent));
            holder.itemTotalOutput.setText(""+ gamerData.totalOutputPerMin);

            if(totalBeHurtedCntPercent > 99.99) {
                holder.itemBearHurtPercent.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c2));
                holder.itemBearHurt.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c2));
            }
            else {
                holder.itemBearHurtPercent.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c3));
                holder.itemBearHurt.setTextColor(getContext().getResources().getColor(AppResources.ColorResources.c5));
            }
            holder.itemBearHurtPercent.setText(toValue(gamerData.totalBeHurtedCntPercent));
            holder.itemBearHurt.setText(""+ gamerData.totalBeHurtedCntPerMin);


            holder.itemTotalOutputProgress.setProgress(totalOutputPercent);
            holder.itemHeroHurtProgress.setProgress(totalHurtHeroCntPercent);
            holder.itemBearHurtProgress.setProgress(totalBeHurtedCntPercent);
            holder.itemTotalOutputProgress.initWhithColor(Color.parseColor("#477CD1"), Color.parseColor("#1EDFD7"), null);
            holder.itemHeroHurtProgress.initWhithColor(Color.parseColor("#D05847"), Color.parseColor("#FD8C0A"), null);
            holder.itemBearHurtProgress.initWhithColor(Color.parseColor("#B07733"), Color.parseColor("#D5B473"), null);
            boolean hasShow = false;
            try {
                hasShow = mHasShowAnimation.get(position);
            }
            catch (Exception e){
            }
            // The position is marked before the bars start, so rebinding the same row during this
            // show does not restart its animation.
            if(!hasShow && isFragmentVisible) {
                mHasShowAnimation.put(position, true);
                holder.itemTotalOutputProgress.startAnimate(getActivity(), PROGRESS_DURATION_TIME);
                holder.itemHeroHurtProgress.startAnimate(getActivity(), PROGRESS_DURATION_TIME);
                holder.itemBearHurtProgress.startAnimate(getActivity(), PROGRESS_DURATION_TIME);
            }
            // During a share, the listener lets the helper track this load; otherwise it is null.
            ImageLoader.getInstance().displayImage(gamerData.heroIcon, holder.imageView, ImageOptions.defaultOptions, getImageLoadingListener());

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null template disables the tap. String.replace changes every
                    // "*", so "hero_*" with hero id 105 becomes "hero_105".
                    if(!TextUtils.isEmpty(mHeorUrlPreffix)) {
                        String url = mHeorUrlPreffix.replace("*", String.valueOf(gamerData.heroId));
                        WebViewActivity.launch(getContext(), url, false);
                    }
                }
            });
        }
    }

    /**
     * Turns a fraction into a percent with one decimal, using the default locale's format. For
     * example, 0.256 gives "25.6%", and any value of 1 or more gives "100%". A value such as
     * 0.9996 still rounds to "100.0%".
     */
    private static String toValue(double val) {
        String value;
        if (val * 100 < 100) {
            value = String.format("%.1f%%", val * 100);
        } else {
            value = "100%";
        }
        return value;
    }

    /**
     * Row holder whose fields are filled by the generated view binding; getLayoutId supplies the
     * row layout it is bound against.
     */
    public static class MyAdapterHolder extends BaseViewHolder {
        @BindView(AppResources.Id.itemConatiner)
        public ViewGroup itemConatiner;
        @BindView(AppResources.Id.listView_item_top)
        public ViewGroup listView_item_top;
        @BindView(AppResources.Id.itemName)
        TextView itemName;
        @BindView(AppResources.Id.imageViewTag)
        ImageView imageViewTag;
        @BindView(AppResources.Id.itemBearHurt)
        public TextView itemBearHurt;
        @BindView(AppResources.Id.itemTotalOutput)
        public TextView itemTotalOutput;
        @BindView(AppResources.Id.itemHeroHurt)
        public TextView itemHeroHurt;
        @BindView(AppResources.Id.itemBearHurtPercent)
        public TextView itemBearHurtPercent;
        @BindView(AppResources.Id.itemTotalOutputPercent)
        public TextView itemTotalOutputPercent;
        @BindView(AppResources.Id.itemHeroHurtPercent)
        public TextView itemHeroHurtPercent;

        @BindView(AppResources.Id.itemTotalOutputProgress)
        public SmobaBattleProgressBar itemTotalOutputProgress;
        @BindView(AppResources.Id.itemHeroHurtProgress)
        public SmobaBattleProgressBar itemHeroHurtProgress;
        @BindView(AppResources.Id.itemBearHurtProgress)
        public SmobaBattleProgressBar itemBearHurtProgress;
        @BindView(AppResources.Id.imageView)
        public ImageView imageView;

        @Override
        public int getLayoutId() {
            return AppResources.Layout.listview_smoba_battle_performance;
        }
    }

    /**
     * Colours a team header: c8 when the team won, c9 otherwise. The blue flag is true for the own
     * team and picks the own-team or enemy label.
     */
    private void updateItemViewTop(ViewGroup itemView, boolean isSuccess, boolean blue) {
        int ranking;
        if(isSuccess) {
            ranking = getContext().getResources().getColor(AppResources.ColorResources.c8);
        } else {
            ranking = getContext().getResources().getColor(AppResources.ColorResources.c9);
        }

        // Only direct TextView children are recoloured here; the two header texts below are found
        // by id at any depth and coloured explicitly.
        for(int i = 0; i < itemView.getChildCount(); i++) {
            View child = itemView.getChildAt(i);
            if(child instanceof TextView) {
                ((TextView) child).setTextColor(ranking);
            }
        }
        TextView itemHeader1 = (TextView) itemView.findViewById(AppResources.Id.itemHeader1);
        TextView itemHeader2 = (TextView) itemView.findViewById(AppResources.Id.itemHeader2);
        itemHeader1.setText(blue ? "我方/":"敌方/");
        itemHeader1.setTextColor(ranking);
        itemHeader2.setTextColor(ranking);
    }
}
