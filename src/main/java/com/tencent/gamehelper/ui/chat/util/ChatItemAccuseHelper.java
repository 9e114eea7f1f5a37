/*
 * Shows a bottom-sheet dialog where the user picks a reason and reports a chat message.
 * showAccuseDialog first makes sure the reason list is loaded, fetching it over the network only
 * while the cached map is empty, then inflates the dialog view, fills a grid with one selectable
 * text view per reason and shows it. All state is static and shared across calls: the cached
 * reasons, the selected grid index and the dialog currently shown. The submit button copies the
 * chosen reason into the caller's ReportSceneInfo and sends it, and the report callback dismisses
 * whichever dialog sBottomDialog holds.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.GetReportReasonScene;
import com.tencent.gamehelper.netscene.ReportScene;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天item通用举报
 */
public class ChatItemAccuseHelper {

    //被选中的举报原因ID下标
    private static int sSelectedReasonIndex = -1;
    //存储聊天Item举报原因
    private static HashMap<Integer, String> sReasonMap =  new HashMap<Integer, String>();
    //存储聊天Item举报原因ID列表
    private static ArrayList<Integer> sReasonIdList = new ArrayList<Integer>();
    /**
     * The dialog currently shown. showDialog sets it so that doReport's callback can close it, and
     * it is cleared on dismiss only while it still refers to that same dialog.
     */
    private static BottomDialog sBottomDialog = null;

    /**
     * 执行举报请求
     */
    private static void doReport(ReportScene.ReportSceneInfo reportSceneInfo) {
        // A null info returns without sending anything or closing the dialog.
        if (null == reportSceneInfo) {
            return;
        }
        ReportScene reportScene = new ReportScene(reportSceneInfo);

        reportScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorCode, int errorTypes, String msg, final JSONObject resultContent, Object rsp) {
                // Any non-zero error code or type counts as failure. Either way the dialog held in
                // sBottomDialog is dismissed afterwards, which also resets the selection through
                // its dismiss listener.
                if(errorCode==0&& errorTypes==0){
                    TGTToast.showCenterPicToast("感谢您的反馈，我们将尽快处理");
                }else{
                    TGTToast.showCenterPicToast("举报失败, 请稍候再试");
                }
                if(sBottomDialog != null){
                    sBottomDialog.dissmissDialog(true);
                }
            }
        });
        SceneCenter.getInstance().doScene(reportScene);
    }

    /**
     * Hands out the shared cached list itself, which stays empty until a reason request succeeds.
     */
    public static ArrayList<Integer> getReasonIds() {
        return sReasonIdList;
    }

    public static HashMap<Integer, String> getReasonMap() {
        return sReasonMap;
    }

    /**
     * 针对举报界面的用户昵称和内容显示的格式化
     * @param context 上下文
     * @param nick 用户昵称
     * @param content 消息文本内容
     * @return 格式化后的文本内容
     */
    public static SpannableStringBuilder getReportContentText(Context context, CharSequence nick, CharSequence content) {
        final SpannableStringBuilder style = new SpannableStringBuilder();

        //拼接 昵称：文本
        style.append(nick);
        style.append("：");
        style.append(content);
        // start is the length of the nick plus the full-width colon. For nick "Tom" and content
        // "hi" the text is "Tom：hi", start is 4 and end is 2, so Black_A65 covers 0..4 and
        // Black_A85 covers 4..6.
        int start = (nick + "：").length();
        int end = content.length();

        //设置字体颜色
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Black_A65)),
                0, start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Black_A85)),
                start, end + start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Callback run once the reason cache is ready. It is not called when the request fails.
     */
    private interface IResultListener {
        void onResult();
    }

    /**
     * 请求举报原因
     */
    private static void getReportReason(final ChatItemAccuseHelper.IResultListener listener) {
        // A non-empty map is treated as a complete cache, and the listener runs at once. Otherwise
        // the map and list are replaced with fresh empty ones before fetching. If a successful
        // response holds no category-1 reasons, the map stays empty and the next call fetches
        // again.
        if(sReasonMap == null ||sReasonMap.isEmpty()) {
            sReasonMap = new HashMap<>();
            sReasonIdList = new ArrayList<>();
        }else{
            listener.onResult();
            return;
        }
        //请求举报原因
        GetReportReasonScene getReportReasonScene = new GetReportReasonScene();
        getReportReasonScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorCode, int errorTypes, String msg, JSONObject resultContent, Object rsp) {
                // On failure only a toast is posted to the main thread, and the parsing and the
                // listener call below are skipped.
                if (errorCode != 0 || errorTypes != 0) {
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            TGTToast.showToast("拉取举报原因失败，请稍候再试");
                        }
                    });
                    return;
                }
                // Response shape read here: data is an array of objects, each with a category and
                // a list of entries carrying a numeric reason ID and its text.
                JSONArray reasonArray = resultContent.optJSONArray("data");

                for (int i = 0; i < reasonArray.length(); ++i) {
                    JSONObject reasonItem = reasonArray.optJSONObject(i);
                    if (null == reasonItem) {
                        continue;
                    }
                    //只取category为1的举报理由
                    int reasonType = reasonItem.optInt("category");
                    if (1 != reasonType) {
                        continue;
                    }
                    JSONArray reasonList = reasonItem.optJSONArray("list");

                    for (int j = 0; j < reasonList.length(); ++j) {
                        JSONObject reasonDetailAndId = reasonList.optJSONObject(j);
                        if (null == reasonDetailAndId) {
                            continue;
                        }
                        // Map and list are filled together, so a list index matches a grid
                        // position and the map gives that ID's text.
                        sReasonMap.put(reasonDetailAndId.optInt("reason"), reasonDetailAndId.optString("text"));
                        sReasonIdList.add(reasonDetailAndId.optInt("reason"));
                    }
                }
                // Runs after parsing in the network callback. showAccuseDialog uses it to build
                // and show the dialog.
                listener.onResult();
            }
        });
        SceneCenter.getInstance().doScene(getReportReasonScene);
    }

    /**
     * Grid adapter over the static reason cache, where position i shows the text for the ID at
     * sReasonIdList index i. It keeps the dialog root view so that a selection can restyle the
     * submit button.
     */
    private static class ReasonGridAdapter extends BaseAdapter {
        private Context mContext = null;
        /**
         * One view per position, keyed by position, so each reason keeps its own view and its
         * selection styling.
         */
        private SparseArray<ReasonTextView> mReasonTextViewList = new SparseArray<ReasonTextView>();
        private View rootView = null;
        public ReasonGridAdapter(Context context, View view) {
            super();
            mContext =context;
            rootView = view;

        }

        public void clearAllSelectedState() {
            if (null == mReasonTextViewList || 0 == mReasonTextViewList.size()) {
                return;
            }
            // get(i) looks up by key, and the keys are the positions getView has built. Positions
            // not built yet return null and are skipped.
            for (int i = 0; i < mReasonTextViewList.size(); ++i) {
                ReasonTextView tempView = mReasonTextViewList.get(i);
                if (null != tempView) {
                    tempView.reset();
                }
            }
        }

        @Override
        public int getCount() {

            return sReasonMap.size();
        }

        @Override
        public long getItemId(int position) {
            //返回举报原因ID
            return sReasonIdList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored. The view cached for this position is reused, or created once
            // and bound to this adapter so that its click can reset the others.
            ReasonTextView reasonTextView = mReasonTextViewList.get(position, null);
            if (reasonTextView == null) {
                reasonTextView = new ReasonTextView(mContext, position);
                mReasonTextViewList.put(position, reasonTextView);
                reasonTextView.setSrcAdapter(this);
            }
            reasonTextView.setPosition(position);
            reasonTextView.setText(getItem(position));
            return reasonTextView;
        }

        /**
         * Gives the submit area in the root view the brand gradient and darker text once any
         * reason is picked.
         */
        public void highlightSummitBtn() {
            if (rootView == null) {
                return;
            }
            ConstraintLayout accuseBtn = (ConstraintLayout) rootView.findViewById(R.id.accuse_btn);
            TextView accuseText = (TextView)rootView.findViewById(R.id.accuse_text);
            accuseBtn.setBackgroundResource(R.drawable.pg_gradient_brand_nocorner);
            accuseText.setTextColor(mContext.getResources().getColor(R.color.Black_A85));
        }

        @Override
        public String getItem(int position) {
            // Looks the text up by reason ID, so position 2 holding ID 15 returns the text stored
            // under 15.
            return sReasonMap.get((int)getItemId(position));
        }
    }

    /**
     * Single-line, centered reason cell. A click records its position as the shared selection and
     * switches the cell to the brand style.
     */
    private static class ReasonTextView extends AppCompatTextView {
        private int mPosition = 0;
        private ReasonGridAdapter mAdapter = null;
        public ReasonTextView(Context context, int position) {
            super(context);
            init();
            mPosition = position;
        }

        private void init() {
            // Vertical padding of 9dp, converted to pixels for the device density.
            int padding = DeviceUtils.dp2px(getContext(), 9.0f);
            setGravity(Gravity.CENTER);
            setPadding(0, padding, 0, padding);
            setBackgroundResource(R.drawable.corner_black4_shape_bg);
            setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            setMaxLines(1);
            setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Order matters here. clearAllSelectedState also resets this cell, so the
                    // other cells are reset before this one takes the highlight.
                    sSelectedReasonIndex = mPosition;
                    if (null != mAdapter) {
                        mAdapter.clearAllSelectedState();
                        mAdapter.highlightSummitBtn();
                    }
                    setBackgroundResource(R.drawable.radius2_corner_brand_a10);
                    setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                }
            });
        }

        /**
         * Returns to the unselected background and text color set in init.
         */
        public void reset() {
            setBackgroundResource(R.drawable.corner_black4_shape_bg);
            setTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public void setSrcAdapter(ReasonGridAdapter adapter) {
            mAdapter = adapter;
        }
    }
    /**
     * 制作举报的子View
     */
    private static View makeAccuseInternalView(Context context, CharSequence nick, CharSequence content, ReportScene.ReportSceneInfo reportSceneInfo) {
        // Returns null without a context. The layout is inflated with no parent.
        if (null == context) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_chat_item_accsue_internal, null, false);
        CardView accuseBtn = (CardView) view.findViewById(R.id.btn_layout);
        TextView contentText = (TextView) view.findViewById(R.id.accuse_content);
        GridView gridView = (GridView) view.findViewById(R.id.reason_gridview);

        // The adapter gets the inflated root so that a reason click can restyle the submit button
        // inside it.
        ReasonGridAdapter adapter = new ReasonGridAdapter(context, view);
        gridView.setAdapter(adapter);

        accuseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A negative value means no reason has been picked since the dialog opened or was
                // last dismissed.
                if (sSelectedReasonIndex < 0) {
                    TGTToast.showToast("请选择举报理由");
                    return;
                }
                // Fills the caller's ReportSceneInfo in place with a fixed game ID and the chosen
                // reason's ID and text from the adapter, then sends it.
                reportSceneInfo.gameId = 20004;
                reportSceneInfo.reason = (int) adapter.getItemId(sSelectedReasonIndex);
                reportSceneInfo.desc = adapter.getItem(sSelectedReasonIndex);
                doReport(reportSceneInfo);
            }
        });
        contentText.setText(getReportContentText(context, nick, content));
        return view;
    }

    //外部显示接口
    public static void showAccuseDialog(final Context context, final CharSequence nick, final CharSequence content, final ReportScene.ReportSceneInfo reportSceneInfo) {
        // The dialog is shown only after the reasons are available. If the fetch fails, only a
        // toast appears and no dialog opens.
        getReportReason(new ChatItemAccuseHelper.IResultListener() {
            @Override
            public void onResult() {
                showDialogInternal(context, nick, content, reportSceneInfo);
            }
        });
    }

    private static void showDialog(final Context context, final View view) {
        View closeBtn = view.findViewById(R.id.close);
        final BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, view);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dissmissDialog(true);
                }
            });
        }
        // Stored so that doReport's callback can dismiss it once the request ends.
        sBottomDialog = dialog;
        sBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dismissed) {
                sSelectedReasonIndex = -1;
                // Clears the shared reference only if it still points to this dialog, so
                // dismissing an older dialog leaves a newer one reachable.
                if (sBottomDialog == dialog) {
                    sBottomDialog = null;
                }
            }
        });
    }

    private static void showDialogInternal(Context context, CharSequence nick, CharSequence content, ReportScene.ReportSceneInfo reportSceneInfo) {
        View view = makeAccuseInternalView(context, nick,
                content, reportSceneInfo);
        showDialog(context, view);
    }
}
