/*
 * Shows a dialog that lets the user pick classification labels for one moment and then submits
 * them. Once onCreate has inflated the layout, init starts a request for all label groups. Its
 * callback fills mList, which the list adapter shares by reference, marks the labels whose ids
 * were passed in, and then refreshes the list or shows the empty message. Grid cell clicks toggle
 * those same LabelInfo objects, so the confirm button reads the selection straight from the
 * adapter's list. Confirm needs at least one selected label, dismisses the dialog, and sends one
 * of two update requests chosen by the type given at construction.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAllTypeLabelScene;
import com.tencent.gamehelper.netscene.SetLabelTypeScene;
import com.tencent.gamehelper.netscene.SetMomentTypeScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetClassifyDialog extends Dialog {

    /**
     * Values for type that choose which update request confirm sends; any other value, including
     * the default 0, sends none.
     */
    public static final int SET_TAG_TYPE = 1;
    public static final int SET_MOMENT_TYPE = 2;

    private Context context;
    /**
     * Label groups shown in the list; the adapter is built on this same list object, so groups
     * added by the fetch callback appear once notifyDataSetChanged runs.
     */
    private List<SetClassifyDialogUtil.TypeLabelInfo> mList = new ArrayList<>();
    /**
     * Label ids given by the caller, to be marked selected once the groups arrive.
     */
    private List<Integer> labelList = new ArrayList<>();
    private ListView mListView;
    private SetClassifyListAdapter adapter;
    private TextView tvTitle;
    private TextView emptyText;
    private long momentId;
    private int type = 0;
    // 按钮监听接口
    ClickListenerInterface onClickListener;

    public SetClassifyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SetClassifyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The only constructor that sets context, momentId, the initial labels and the type; init and
     * the fetch callback both use context, which the other constructors leave null. labels must
     * not be null, because addAll is called on it.
     */
    public SetClassifyDialog(@NonNull Context context, long momentId, List<Integer> labels,int setType) {
        super(context);
        this.context = context;
        this.momentId = momentId;
        labelList.addAll(labels);
        this.type = setType;
    }

    private void getAllTypeLabelData() {
        // Asks for every label group for the current user, game and momentId; the result is
        // handled in the callback below.
        BaseNetScene netScene = new GetAllTypeLabelScene(AccountMgr.getInstance().getMyselfUserId(),AccountMgr.getInstance().getCurrentGameId(),momentId);
        netScene.setCallback(new INetSceneCallback() {
             @Override
             public void onNetEnd(int errCode, int errorCode, String errString, JSONObject responseData, Object castData) {
                 // Success needs both codes to be 0; otherwise the error text is toasted and the
                 // empty message replaces the list.
                 if (errCode == 0 && errorCode == 0) {
                     JSONArray dataList = responseData.optJSONArray("data");
                     if (dataList != null) {
                         for (int i = 0; i < dataList.length(); i++) {
                             SetClassifyDialogUtil.TypeLabelInfo typeLabelInfo = SetClassifyDialogUtil.TypeLabelInfo.initFromJson(dataList.optJSONObject(i));
                             // Groups with no labels are dropped, so the list only shows groups
                             // that have something to pick.
                             if (typeLabelInfo != null && !typeLabelInfo.contentLabelList.isEmpty()) {
                                 mList.add(typeLabelInfo);
                             }
                         }
                     }
                     // Selection is marked before the refresh below, so the first rendering
                     // already shows the caller's labels as chosen.
                     setListLabelSelect(mList,labelList);
                     // context is cast to Activity here, so the dialog must be built with an
                     // Activity; the view changes are posted to its UI thread.
                     if (context != null) {
                         ((Activity)context).runOnUiThread(new Runnable() {

                             @Override
                             public void run() {
                                 if (mList == null || mList.isEmpty()) {
                                     mListView.setVisibility(View.GONE);
                                     emptyText.setVisibility(View.VISIBLE);
                                 } else {
                                     adapter.notifyDataSetChanged();
                                     mListView.setVisibility(View.VISIBLE);
                                     emptyText.setVisibility(View.GONE);
                                 }
                             }
                         });
                     }
                 } else {
                     TGTToast.showToast(errString);
                     mListView.setVisibility(View.GONE);
                     emptyText.setVisibility(View.VISIBLE);
                 }
             }
         });

        SceneCenter.getInstance().doScene(netScene);
    }


    private void init() {

        View mView = LayoutInflater.from(context).inflate(R.layout.custom_set_classify_dialog_layout,null);
        emptyText = mView.findViewById(R.id.empty_msg);
        tvTitle = mView.findViewById(R.id.dialog_title);
        TextView tvCancle = mView.findViewById(R.id.left_btn);
        TextView tvOk = mView.findViewById(R.id.right_btn);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.doCancel();
                }
                dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This is the same list object as mList, holding the LabelInfo objects that the
                // grid cells toggle, so the current choice can be read from their isSelected
                // flags.
                List<SetClassifyDialogUtil.TypeLabelInfo> mTypeLabelList = adapter.getmTypeLabelList();
                List<Integer> selectLabelList = new ArrayList<>();
                if (mTypeLabelList != null && !mTypeLabelList.isEmpty()) {
                    for (int i = 0;i < mTypeLabelList.size();i++) {
                        SetClassifyDialogUtil.TypeLabelInfo typeLabelInfo = mTypeLabelList.get(i);
                        if (typeLabelInfo.contentLabelList != null) {
                            for (int j = 0;j < typeLabelInfo.contentLabelList.size();j++) {
                                if (typeLabelInfo.contentLabelList.get(j).isSelected) {
                                    selectLabelList.add(typeLabelInfo.contentLabelList.get(j).id);
                                }
                            }
                        }

                    }
                }

                // With nothing selected, a prompt toast is shown and the dialog stays open, so a
                // request is never sent with an empty label list.
                if(selectLabelList.isEmpty()) {
                    TGTToast.showToast("请设置分类标签");
                    return;
                }

                // The listener is told before dismissal and the request goes out afterwards; the
                // request callbacks only toast and post events, so they do not need the dialog.
                if (onClickListener != null) {
                    onClickListener.doConfirm();
                }
                dismiss();
                setMomentClassifyRequest(type,momentId,selectLabelList);

            }
        });
        setContentView(mView);

        mListView = mView.findViewById(R.id.listView);
        // The adapter shares mList by reference; getAllTypeLabelData must run after the adapter
        // and mListView exist, because its callback touches both.
        adapter = new SetClassifyListAdapter(context,mList);
        mListView.setAdapter(adapter);
        getAllTypeLabelData();

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            int width = context.getResources().getDisplayMetrics().widthPixels;// 获取屏幕宽度
            // The cast truncates, so a 1080-pixel-wide screen gives 972.
            int widthMax = (int) (width * 0.9);
            params.width = widthMax;// 设置dialog宽度为屏幕的90%
            window.setAttributes(params);
        }

    }

    /**
     * Sets isSelected on each label whose id is in labelList and never clears a flag, so labels
     * already selected by the server's history flag stay selected. For example, with labelList [5]
     * and labels 5 and 6, where 6 came back flagged, both end up selected. Returns early when
     * there are no groups or labelList is null.
     */
    private void setListLabelSelect(List<SetClassifyDialogUtil.TypeLabelInfo> list,List<Integer> labelList) {

        if (list == null || list.isEmpty() || labelList == null) {
            return;
        }

        for (int i = 0;i < list.size();i++) {

            SetClassifyDialogUtil.TypeLabelInfo typeLabelInfo = list.get(i);
            if (typeLabelInfo.contentLabelList != null) {

                for (int j = 0; j < typeLabelInfo.contentLabelList.size(); j++) {
                    if (!labelList.isEmpty() && labelList.contains(typeLabelInfo.contentLabelList.get(j).id)) {
                        typeLabelInfo.contentLabelList.get(j).isSelected = true;
                    }
                }
            }
        }

    }

    /**
     * Sends the update chosen by setType; any value other than SET_MOMENT_TYPE or SET_TAG_TYPE
     * sends nothing.
     */
    private void setMomentClassifyRequest(int setType, long momentId, List<Integer> labelList) {

        if (labelList == null) {
            return;
        }
        // Ids are joined with "|", so [3, 7] becomes "3|7".
        String labels= TextUtils.join("|",labelList);
        if (setType == SET_MOMENT_TYPE) {
            BaseNetScene netScene = new SetMomentTypeScene(AccountMgr.getInstance().getMyselfUserId(),AccountMgr.getInstance().getCurrentGameId(),momentId,true);
            netScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errorCode, String errString, JSONObject responseData, Object castData) {

                    if (errCode == 0 && errorCode == 0) {
                        TGTToast.showToast("设置成功");
                        // On success, posts ON_SET_MOMENT_CLASSIFY carrying momentId.
                        EventCenter.getInstance().postEvent(EventId.ON_SET_MOMENT_CLASSIFY,momentId);
                    } else {
                        TGTToast.showToast(errString);
                    }
                }
            });
            SceneCenter.getInstance().doScene(netScene);
        } else if (setType == SET_TAG_TYPE){
            BaseNetScene netScene = new SetLabelTypeScene(AccountMgr.getInstance().getMyselfUserId(),AccountMgr.getInstance().getCurrentGameId(),momentId,labels);
            netScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errCode, int errorCode, String errString, JSONObject responseData, Object castData) {

                    if (errCode == 0 && errorCode == 0) {
                        TGTToast.showToast("设置成功");
                        // This branch posts ON_SET_CLASSIFY instead, also carrying momentId.
                        EventCenter.getInstance().postEvent(EventId.ON_SET_CLASSIFY,momentId);
                    } else {
                        TGTToast.showToast(errString);
                    }
                }
            });
            SceneCenter.getInstance().doScene(netScene);

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getWindow() != null) {

            // requestWindowFeature must be called before setContentView, which init calls, or the
            // platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // tvTitle, mListView and the adapter exist only after this runs.
        init();

    }

    /**
     * Callbacks for the two bottom buttons: doCancel runs before a cancel closes the dialog, and
     * doConfirm runs only after a non-empty selection passes the check.
     */
    public interface ClickListenerInterface {

        public void doConfirm();

        public void doCancel();
    }

    /**
     * 对话框底部按钮点击事件接口
     * @param onClickListener
     */
    public void setOnClickListener(ClickListenerInterface onClickListener) {

        this.onClickListener = onClickListener;
    }

    /**
     * Takes effect only after onCreate has inflated the layout; before that, tvTitle is null and
     * the call is ignored.
     */
    public void setTitle(String tagetTitle){
        if (tvTitle != null) {
            tvTitle.setText(tagetTitle);
        }
    }
}
