/*
 * Shows a web page in a transparent full-screen dialog by hosting a WebViewTransprentFragment as a
 * child fragment. showUrl creates the dialog, stores the URL and the current game id in the
 * child's arguments through setUrl, and then shows it. onCreateView inflates the dialog frame and
 * wires its close button, onActivityCreated places the child into main_container, and onStart
 * widens the window to the screen width on a transparent background. setUrl is called before show,
 * so the child already has its arguments when it is added.
 */
package com.tencent.gamehelper.webview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.smoba.TransparentFullScreenDialog;

/**
 * 用WebViewTransprentFragment来为DialogFragment填充内容形成一个可复用的webview对话框
 */
public class WebViewDialogFragment extends DialogFragment {
    /**
     * One child fragment is created for each dialog instance; setUrl configures it, and
     * onActivityCreated adds that same instance.
     */
    private WebViewTransprentFragment contentFragment = new WebViewTransprentFragment();

    /**
     * 外部调用, 展示指定url的webview对话框
     * @param activity attach的activity
     * @param url loadurl
     */
    public static void showUrl(BaseActivity activity, String url){
        WebViewDialogFragment f = new WebViewDialogFragment();
        f.setUrl(url);
        // A new dialog is made on every call, so two calls show two dialogs under the same tag.
        f.show(activity.getSupportFragmentManager(),"WebViewDialogFragment");
    }

    public void setUrl(String url){
        Bundle bundle = new Bundle();
        bundle.putString("open_url",url);
        // The game id is captured when setUrl runs, not when the page later loads.
        bundle.putInt("game_ID", AccountMgr.getInstance().getCurrentGameId());
        bundle.putBoolean("needToAddParamForNormal",false);
        contentFragment.setArguments(bundle);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog class comes from TransparentFullScreenDialog instead of the default Dialog.
        return new TransparentFullScreenDialog(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        /** 获取屏幕尺寸,宽度使用屏幕宽度  */
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the default display's size in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Only the width changes: on a 1080-pixel-wide display the window becomes 1080 px wide and
        // keeps the height already set in its attributes.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches to container when container is non-null and then
        // returns container instead of the inflated layout; findViewById in bindCloseButton still
        // finds tipClose in either case.
        View root = inflater.inflate(AppResources.Layout.dialog_smabo_4s_show,container);
        bindCloseButton(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentTransaction contentTransaction = this.getChildFragmentManager().beginTransaction();
        // main_container is inside the view built in onCreateView, which runs before
        // onActivityCreated, so the container exists when the replace is committed.
        contentTransaction.replace(AppResources.Id.main_container,contentFragment);
        contentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void bindCloseButton(View root){
        root.findViewById(AppResources.Id.tipClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog also removes the child fragment hosted in it.
                dismiss();
            }
        });
    }

}
