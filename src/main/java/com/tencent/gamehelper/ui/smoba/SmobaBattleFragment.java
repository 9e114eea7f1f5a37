/*
 * Shows one match's result as a list of per-player rows under a header with the match time,
 * duration and map, and can render that list into a single share image. Data handed to setData
 * before the view exists is kept in mData and applied at the end of onCreateView, so callers may
 * call setData at any point in the fragment's life. The adapter and its tap listener are built
 * once; later data only refreshes the adapter. The listener toggles per-team effect panels, opens
 * equipment and hero pages, opens a player's profile and sends an egg-throw request. doShareBitmap
 * rebuilds every row off screen, waits for their images through a load helper, then stacks the
 * rows and a fixed-height bottom view onto one bitmap.
 */
package com.tencent.gamehelper.ui.smoba;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.base.ui.Callback2;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneThrowEgg;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.share.AdapterImageLoadHelper;
import com.tencent.gamehelper.ui.smoba.data.BattleData;
import com.tencent.gamehelper.ui.smoba.data.BattleGlobalData;
import com.tencent.gamehelper.ui.smoba.data.GamerData;
import com.tencent.gamehelper.ui.smoba.data.SmobaBattleFragmentData;
import com.tencent.gamehelper.ui.smoba.view.SmobaShareBottomView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmobaBattleFragment extends BaseContentFragment {
    private SmobaBattleAdapter mAdapter;
    private ListView mListView;
    private SmobaBattleFragmentData mData;
    private TextView mMatchDate;
    private TextView mMatchTime;
    private TextView mMatchType;

    /**
     * False until onCreateView has inflated the list and header; while false, setData only caches
     * its argument.
     */
    private boolean mIsUIOk = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.Layout.fragment_smoba_battle,container,false);
        initView(root);
        // Set before the call below so setData passes its guard and pushes data that arrived
        // before the view was created.
        mIsUIOk = true;
        if(mData != null){
            setData(mData);
        }
        return root;
    }

    /**
     * A null argument is ignored and the previous data stays in place.
     */
    public void setData(SmobaBattleFragmentData data){
        if(data != null){
            mData = data;
            if(!mIsUIOk) return;
            setListData(mData.battleData,mData.selfTeamSize,mData.heroUrl,mData.equipDetailUrl,mData.isOwner);
            setMatchData(mData.globalData);
        }
    }

    private void setListData(final List<BattleData> data, int selfSize, final String heroUrl, final String equipDetailUrl, boolean isOwner){
        if(mAdapter == null){
            // The adapter and this listener are built only on the first call. The listener keeps
            // that call's heroUrl and equipDetailUrl; team effect taps and egg throws read the
            // current list. Later calls only push new items, team size and owner flag to the
            // adapter.
            mAdapter = new SmobaBattleAdapter(getContext(), data, AppResources.Layout.listitem_smoba_battle,
                    new SmobaBattleAdapter.Listener() {
                        @Override
                        public void OnClickTeamEffectEntry(int position) {
                            // Reads mData.battleData at tap time rather than the list captured by
                            // the first setListData call, so taps act on the latest data.
                            final List<BattleData> data = mData.battleData;
                            // Positions past the end of the list are ignored.
                            if(position < data.size()){
                                // Tapping an entry whose panel is open closes it and leaves the
                                // others as they are.
                                if(data.get(position).teamEffectState){
                                    data.get(position).teamEffectState = false;
                                }else{
                                    // The list is treated as two teams split at count/2. With 10
                                    // rows, a tap at position 3 clears rows 0 to 4 and one at 7
                                    // clears rows 5 to 9; with 9 rows the halves are 0 to 3 and 4
                                    // to 8. At most one panel per half is then open.
                                    int count = data.size();
                                    if(position < count/2){
                                        for(int i=0;i<count/2;++i){
                                            data.get(i).teamEffectState = false;
                                        }
                                    }else{
                                        for(int i=count/2;i<count;++i){
                                            data.get(i).teamEffectState = false;
                                        }
                                    }
                                    data.get(position).teamEffectState = true;
                                }
                                // Hands the changed list back to the adapter so the rows redraw.
                                mAdapter.setItems(data);
                            }
                        }

                        @Override
                        public void OnClickEquip(int gameSid,List<Integer> equipIds) {
                            // Without a base URL or any equipment ids there is nothing to open, so
                            // the tap is dropped.
                            if(TextUtils.isEmpty(equipDetailUrl) || equipIds == null || equipIds.size() == 0){
                                return;
                            }
                            // Joins the ids with "|", so [1101, 1102] becomes "1101|1102", which
                            // URL-encoding turns into "1101%7C1102".
                            StringBuffer sb = new StringBuffer(equipIds.get(0).toString());
                            for(int i=1; i<equipIds.size(); ++i){
                                sb.append("|"+equipIds.get(i));
                            }
                            String equipPath = sb.toString();
                            try {
                                // If encoding fails, the unencoded joined string is used.
                                equipPath = URLEncoder.encode(equipPath, "utf8");
                            } catch (UnsupportedEncodingException e) {
                            }
                            // No separator is added between the base URL and gameSid; for gameSid
                            // 12 the result is equipDetailUrl + "12/1101%7C1102".
                            String url = equipDetailUrl + gameSid +"/"+ equipPath;
                            BattleWeaponDialog dialog = new BattleWeaponDialog(getActivity());
                            dialog.setWeaponUrl(url);
                            dialog.show();
                        }
                        @Override
                        public void OnClickHeroIcon(int heroId) {
                            // String.replace swaps every "*" in the hero URL template for the id.
                            String url = heroUrl.replace("*",String.valueOf(heroId));
                            WebViewActivity.launch(getContext(), url,false);
                        }

                        @Override
                        public void OnClickGamerName(GamerData data) {
                               CommonHeaderItem item = CommonHeaderItem.createItem(data.userId, data.roleId, data.vest, 1);
                               ComAvatarViewGroup.clickAvatar(getContext(), item);
                        }

                        @Override
                        public void onClickThrowEgg(int gameSid) {
                            FragmentActivity activity = getActivity();
                            // The request's match identifiers come from BattleDetailActivity's
                            // fields, so taps are ignored under any other host activity.
                            if(activity instanceof BattleDetailActivity){
                                final BattleDetailActivity act = (BattleDetailActivity)activity;
                                // The gameSid argument is used as a position in mData.battleData.
                                GamerData gamer = mData.battleData.get(gameSid).gamerData;

                                // A gamer already marked by an earlier throw is skipped, so
                                // repeated taps send one request.
                                if(gamer == null || gamer.isThrowEgg == 1){
                                    return;
                                }
                                final long roleId = gamer.roleId;
                                // The mark is set and the rows redrawn before the request is
                                // queued, so the change shows at once.
                                gamer.isThrowEgg = 1;
                                mAdapter.notifyDataSetChanged();
                                final NetSceneThrowEgg scene = new NetSceneThrowEgg(act.mRoleId,act.mGameSvrId,act.mRelaySvrId,act.mGameSeq,roleId,act.mPvpType);
                                scene.setCallback(new NetSceneCallback() {
                                    @Override
                                    public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseJson, Object reasonArg) {
                                        // The callback may arrive after the activity is gone, so
                                        // it is checked here and again on the UI thread, since the
                                        // activity can be destroyed in between.
                                        if(!ActivityUtil.isActivityDestroyed(act)){
                                            act.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(flag == 0 && errCode == 0){
                                                        if (responseJson == null || ActivityUtil.isActivityDestroyed(act)) {
                                                            return;
                                                        }
                                                        JSONObject data = responseJson.optJSONObject("data");
                                                        if(data == null){
                                                             return;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                // The request is only sent once it is added to the shared queue.
                                NetSceneQueue.getInstance().add(scene);
                            }
                        }
                    });
            // Team size and owner flag are set before the adapter is attached, so the first layout
            // already uses them.
            mAdapter.setTeamSize(selfSize);
            mAdapter.setOwner(isOwner);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.setTeamSize(selfSize);
            mAdapter.setOwner(isOwner);
            mAdapter.setItems(data);
            // Attaches the adapter again if the list has none.
            if(mListView.getAdapter() == null) mListView.setAdapter(mAdapter);
        }
    }

    private void setMatchData(BattleGlobalData data){
        // A null mMatchDate means initView has not run yet, so there is no header to fill.
        if(data == null || mMatchDate == null){
            return;
        }
        mMatchDate.setText(data.eventTime);
        // The duration is shown as whole minutes followed by the minutes suffix.
        mMatchTime.setText(String.valueOf(data.usedTime)+"分钟");
        mMatchType.setText(data.mapName);
    }


    /**
     * Both refresh and becoming visible restart the adapter's row animations.
     */
    @Override
    public void updateView() {
        if (mAdapter != null) {
            mAdapter.resetAnimation();
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        if (mAdapter != null) {
            mAdapter.resetAnimation();
        }
    }

    private void initView(View root){
        mListView = root.findViewById(AppResources.Id.listView);
        // The header is inflated against the list for its layout params but not attached there;
        // addHeaderView places it above the adapter rows, so it is not one of the adapter's items.
        View head = LayoutInflater.from(getContext()).inflate(AppResources.Layout.layout_smoba_battle_head,mListView,false);
        mMatchDate = head.findViewById(AppResources.Id.tv_match_date);
        mMatchTime = head.findViewById(AppResources.Id.tv_match_time);
        mMatchType = head.findViewById(AppResources.Id.tv_match_type);
        mListView.addHeaderView(head);
    }

    /**
     *生成战绩列表的分享图片，图片加载完成后通过 callback 返回
     */
    public void doShareBitmap(final Callback2<Bitmap> callback){
        // Before the view and adapter exist, the callback gets null at once.
        if(mListView == null || mAdapter == null){
            callback.onCallback(null);
            return;
        }
        final int width = mListView.getWidth();
        final int count = mAdapter.getCount();
        final AdapterImageLoadHelper imageLoaderHelper = new AdapterImageLoadHelper();
        final List<View> mGroupViews = new ArrayList<>(count);
        // The adapter holds this helper while the share rows are built, so their image loads are
        // tracked together; onFinished clears it again.
        mAdapter.mImageLoaderHelper = imageLoaderHelper;
        for (int i = 0; i < count; i++) {
            //对视图进行处理
            View childView = mAdapter.getView(i, null, null);
            childView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The width is fixed to the list's width and a height spec of 0 is UNSPECIFIED, so
            // each row takes its natural height.
            childView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
            childView.layout(0, 0, width, childView.getMeasuredHeight());
            mGroupViews.add(childView);

        }
        imageLoaderHelper.setLoadingListener(new AdapterImageLoadHelper.LoadingListener() {
            @Override
            public void onFinished() {

                mAdapter.mImageLoaderHelper = null;

                // Bitmap height is the sum of row heights plus 128dp for the footer. For example,
                // 10 rows of 200px at density 3 give 2000 + 384 = 2384px.
                int totalHeight = 0;
                for (int i = 0; i < mGroupViews.size(); i++) {
                    totalHeight += mGroupViews.get(i).getMeasuredHeight();
                }

                int bottomViewHeight = DensityUtil.dp2px(mListView.getContext(),128.0F);
                totalHeight += bottomViewHeight;
                // RGB_565 uses two bytes per pixel, so a 1080 by 2384 image needs about 5 MB.
                final Bitmap shareBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.RGB_565);
                if (shareBitmap == null) {
                    TGTToast.showToast("内存不够,生成分享图片错误！");
                    callback.onCallback(null);
                    return;
                }

                Context context = mListView.getContext();
                LinearLayout bv = new LinearLayout(context);
                bv.setOrientation(LinearLayout.VERTICAL);
                bv.setBackgroundColor(Color.WHITE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width|View.MeasureSpec.EXACTLY,bottomViewHeight);
                bv.addView(new SmobaShareBottomView(context), params);

                // Measuring with 0 for both specs lets the footer container size itself to its
                // child.
                bv.measure(0, 0);
                bv.layout(0, 0, bv.getMeasuredWidth(), bv.getMeasuredHeight());

                Canvas bigCanvas = new Canvas(shareBitmap);
                bigCanvas.drawColor(Color.WHITE);
                // Each row is drawn at the current origin and the canvas is then moved down by
                // that row's height, so after the loop the origin sits just below the last row,
                // where the footer is drawn.
                for (int i = 0; i < mGroupViews.size(); i++) {
                    View childView = mGroupViews.get(i);
                    childView.draw(bigCanvas);
                    bigCanvas.translate(0, childView.getMeasuredHeight());
                }
                //分享图片最后加上底部小图标
                bv.draw(bigCanvas);
                // The caller receives the finished bitmap and is responsible for it from here.
                callback.onCallback(shareBitmap);
            }
        });
    }

}
