/*
 * Shows a settings panel where the user picks live streaming or screen recording, chooses one of
 * three recording bitrates, and starts or closes through a PublishSettingCallback set by the host.
 * Starting a live stream checks the network and asks for confirmation when not on Wi-Fi, then
 * calls startPublish. Starting a recording also needs Android 5.0 or later and, until a stored
 * flag is set, runs a check: a detect dialog and a test float window appear, and a main-thread
 * message opens a result dialog one second later. Tapping the float window's confirm button first
 * stores the flag, cancels that message, closes the check windows and calls startRecord.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.DensityUtil;
import com.tencent.common.util.NetworkUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.ui.window.FloatWindow;
import com.tencent.gamehelper.utils.ImageOptions;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

import java.lang.reflect.Field;

public class PublishSettingFragment extends BaseFragment {
    /**
     * This is the only message the handler acts on; onDestroyView and the float window's confirm
     * button remove it, so the pending result dialog is not shown after either of them.
     */
    private static final int MSG_SHOW_CHECK_RESULT = 0;
    /**
     * These three values serve both as the selected-clarity state compared in updateClarityBtn and
     * as the number passed to startRecord; BITRATE_NORMAL is the default.
     */
    public static final int BITRATE_SLOW = 900;
    public static final int BITRATE_NORMAL = 1200;
    public static final int BITRATE_FAST = 1600;

    private int mType = 0;//0：直播，1：录屏
    private int mBitrateType = BITRATE_NORMAL;
    /**
     * Set by the host through setCallback; while it is null the close and start buttons do
     * nothing.
     */
    private PublishSettingCallback mCallback;
    /**
     * Loaded into the cover image only once, in onViewCreated, so setIconUrl must be called before
     * the view is created to have any effect.
     */
    private String mIconUrl = "";

    /**
     * GlobalConfig key for a persisted boolean; once it is true, recording starts directly and the
     * float window check is skipped.
     */
    private static final String SP_HAS_OPEN_FLOAT_WINDOW = "hasOpenFloatWindow";
    /**
     * The check views, dialogs and test float window are created on first use and then reused, so
     * a repeated check shows the same instances.
     */
    private View detectView = null;
    private View resultView = null;
    private Dialog detectDialog = null;
    private Dialog resultDialog = null;
    private FloatWindow testFloatWindow = null;
    /**
     * Bound to the main looper so the delayed check result is handled on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CHECK_RESULT:
                    showCheckResult();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The fragment does no streaming or recording itself; it only reports the user's choice
     * through these calls.
     */
    public interface PublishSettingCallback {
        void startPublish();//开始推流
        void startRecord(int bitrateType);//开始录屏
        void close();
    }

    public void setCallback(PublishSettingCallback callback) {
        this.mCallback = callback;
    }

    public void setIconUrl(String url) {
        mIconUrl = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout.liveroom_publish_setting_layout, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view starts in live mode, but mBitrateType is kept, so a recreated view shows
        // the previous clarity choice.
        mType = 0;
        updateBtn();
        updateClarityBtn();

        ImageLoader.getInstance().displayImage(mIconUrl, (ImageView)view.findViewById(AppResources.Id.cover), ImageOptions.DEFAULT);

        view.findViewById(AppResources.Id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.close();
                }
            }
        });

        view.findViewById(AppResources.Id.setting_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // mType 0 is live streaming: no network shows a toast, a non-Wi-Fi connection
                    // asks for confirmation first, and Wi-Fi starts right away.
                    if (mType == 0) {
                        if (!NetworkUtil.isNetworkAvailable(GlobalContext.getInstance().getContext())) {
                            TGTToast.showToast("网络不可用，请检查网络");
                        } else if (!NetworkUtil.isWifi(GlobalContext.getInstance().getContext())) {
                            final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                            // 8 is View.GONE, which hides the dialog title.
                            dialogFragment.setTitleVisibility(8);
                            dialogFragment.setContent("当前为非WIFI环境，是否继续进行直播？");
                            dialogFragment.setConfirmListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialogFragment.dismiss();
                                    mCallback.startPublish();
                                }
                            });
                            dialogFragment.show(getFragmentManager(), "dialog");
                        } else {
                            mCallback.startPublish();
                        }
                    } else {
                        // Recording requires API 21 (Lollipop) or newer; on older systems only a
                        // toast is shown.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            TGTToast.showToast("当前安卓系统版本过低，仅支持5.0及以上系统");
                        } else {
                            if (!NetworkUtil.isNetworkAvailable(GlobalContext.getInstance().getContext())) {
                                TGTToast.showToast("网络不可用，请检查网络");
                            } else if (!NetworkUtil.isWifi(GlobalContext.getInstance().getContext())) {
                                final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                                dialogFragment.setTitleVisibility(8);
                                dialogFragment.setContent("当前为非WIFI环境，是否继续进行直播？");
                                dialogFragment.setConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialogFragment.dismiss();
                                        // Same float window check as the Wi-Fi start below.
                                        if (GlobalConfig.getInstance().getBoolean(SP_HAS_OPEN_FLOAT_WINDOW, false)) {
                                            mCallback.startRecord(mBitrateType);
                                        } else {
                                            showDetectToast();
                                            showTestFloatWindow();
                                            handler.sendEmptyMessageDelayed(MSG_SHOW_CHECK_RESULT, 1000);
                                        }
                                    }
                                });
                                dialogFragment.show(getFragmentManager(), "dialog");
                            } else {
                                // Skip the check if it has passed before; otherwise show the
                                // detect dialog and the test float window and schedule the result
                                // dialog for 1000 ms later, which a tap on the float window's
                                // confirm button cancels if it comes in time.
                                if (GlobalConfig.getInstance().getBoolean(SP_HAS_OPEN_FLOAT_WINDOW, false)) {
                                    mCallback.startRecord(mBitrateType);
                                } else {
                                    //开始进行申请权限的操作
                                    showDetectToast();
                                    showTestFloatWindow();
                                    //延时1s
                                    handler.sendEmptyMessageDelayed(MSG_SHOW_CHECK_RESULT, 1000);
                                }
                            }
                        }
                    }
                }
            }
        });

        view.findViewById(AppResources.Id.live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 0;
                updateBtn();
                // Clarity options apply only to recording, so live mode hides them and record mode
                // shows them.
                view.findViewById(AppResources.Id.clarity).setVisibility(View.GONE);
            }
        });

        view.findViewById(AppResources.Id.record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 1;
                updateBtn();
                view.findViewById(AppResources.Id.clarity).setVisibility(View.VISIBLE);

                updateClarityBtn();
            }
        });

        // Each clarity button stores its bitrate and then redraws all three selection marks.
        view.findViewById(AppResources.Id.clarity1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBitrateType = BITRATE_SLOW;
                updateClarityBtn();
            }
        });
        view.findViewById(AppResources.Id.clarity2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBitrateType = BITRATE_NORMAL;
                updateClarityBtn();
            }
        });
        view.findViewById(AppResources.Id.clarity3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBitrateType = BITRATE_FAST;
                updateClarityBtn();
            }
        });
    }

    private void showDetectToast() {
        //用一个Dialog来做，包含旋转效果。
        if (detectView == null) {
            // The detect view and its radar animation are built once, and the animation is started
            // only at inflation; the cast requires the image's drawable to be an
            // AnimationDrawable.
            detectView = getActivity().getLayoutInflater().inflate(AppResources.Layout.detect_float_window, null);
            ImageView detectImg = (ImageView) detectView.findViewById(AppResources.Id.radar);
            AnimationDrawable drawable = (AnimationDrawable) detectImg.getDrawable();
            drawable.start();
        }

        if (detectDialog == null) {
            detectDialog = new Dialog(getContext(), AppResources.Style.loading_dialog);
            detectDialog.setCancelable(false);//不能按返回键取消
            detectDialog.setContentView(detectView);

        }

        detectDialog.show();
    }

    private void showTestFloatWindow() {
        if (testFloatWindow == null) {
            // The float window uses the same layout as the result dialog, with the cancel button
            // and middle part hidden and the right button relabelled as confirm.
            testFloatWindow = new FloatWindow(getActivity());
            View windowView = getActivity().getLayoutInflater().inflate(AppResources.Layout.check_float_window_fail, null);
            TextView tvTip = (TextView) windowView.findViewById(AppResources.Id.tv_tip);
            tvTip.setText(AppResources.StringRes.check_tip);
            windowView.findViewById(AppResources.Id.bt_cancel).setVisibility(View.GONE);
            windowView.findViewById(AppResources.Id.middle).setVisibility(View.GONE);
            Button btSure = (Button) windowView.findViewById(AppResources.Id.bt_strategy);
            btSure.setText("    确认");
            btSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //检查成功，跳转到录屏页面，并将该标志位记录到本地，未来无需再点击确认。
                    GlobalConfig.getInstance().putBoolean(SP_HAS_OPEN_FLOAT_WINDOW, true);
                    //移除结果发送
                    handler.removeMessages(MSG_SHOW_CHECK_RESULT);

                    // Dismisses whichever dialog is showing, because the tap may come before or
                    // after the one-second result dialog has appeared.
                    if (detectDialog != null && detectDialog.isShowing()) {
                        detectDialog.dismiss();
                    }
                    if (resultDialog != null && resultDialog.isShowing()) {
                        resultDialog.dismiss();
                    }
                    testFloatWindow.close(false);
                    mCallback.startRecord(mBitrateType);
                }
            });
            windowView.setFocusable(true);
            testFloatWindow.setView(windowView);
        }

        /*小窗口尺寸 345*180*/
        int windowWidth = DensityUtil.dip2px(getActivity(), 345.0F);
        // Centres a 345x180 dp window horizontally and places it 20 dp above the vertical centre.
        // For example, if these sizes convert to 1035x540 px and 20 dp to 60 px on a 1080x1920
        // screen, then x = (1080 - 1035) / 2 = 22 and y = (1920 - 540) / 2 - 60 = 630.
        int windowHeight = DensityUtil.dip2px(getActivity(), 180.0F);
        int windowStartX = (ScreenUtil.getScreenWidth(getActivity()) - windowWidth) / 2;
        int windowStartY = (ScreenUtil.getScreenHeight(getActivity()) - windowHeight) / 2 - DensityUtil.dip2px(getActivity(), 20.0F);
        testFloatWindow.show(windowWidth, windowHeight, windowStartX, windowStartY);
    }

    private void showCheckResult() {
        // Runs from the handler one second after the check started, unless the float window's
        // confirm button was tapped first; the view and dialog are created once and then reused.
        if (resultView == null) {
            resultView = getActivity().getLayoutInflater().inflate(AppResources.Layout.check_float_window_fail, null);
            TextView tvTip = (TextView) resultView.findViewById(AppResources.Id.tv_tip);
            tvTip.setText(AppResources.StringRes.check_result_tip);
            Button btCancel = (Button) resultView.findViewById(AppResources.Id.bt_cancel);
            // Cancel ends the check without starting anything; the stored flag stays false, so the
            // next record start repeats the check.
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //什么都不处理，干掉 结果页面
                    if (detectDialog != null && detectDialog.isShowing()) {
                        detectDialog.dismiss();
                    }
                    resultDialog.dismiss();
                    testFloatWindow.close(false);
                }
            });

            Button btSure = (Button) resultView.findViewById(AppResources.Id.bt_strategy);
            btSure.setText("设置");
            // Settings closes the check windows and opens the system screen chosen by
            // jumpToSetting; the flag is not set here, so starting again after returning reruns
            // the check.
            btSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //干掉 结果页面，跳转到设置页面
                    if (detectDialog != null && detectDialog.isShowing()) {
                        detectDialog.dismiss();
                    }
                    resultDialog.dismiss();
                    testFloatWindow.close(false);

                    jumpToSetting();
                }
            });
        }

        if (resultDialog == null) {
            resultDialog = new Dialog(getContext(), AppResources.Style.loading_dialog);
            resultDialog.setContentView(resultView);
            resultDialog.setCancelable(false);
        }

        resultDialog.show();
    }

    /**
     * Looks up Settings.ACTION_MANAGE_OVERLAY_PERMISSION by reflection so the code still runs
     * where that constant does not exist. A missing field or a failed start falls back to this
     * app's details screen, and a second failure is only logged.
     */
    private void jumpToSetting() {
        try {
            android.provider.Settings settings = new android.provider.Settings();
            Field field = settings.getClass().getField("ACTION_MANAGE_OVERLAY_PERMISSION");
            // The package: URI points either settings screen at this app.
            Intent intent = new Intent((String) field.get(settings), Uri.parse("package:" + (getActivity().getPackageName())));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending result so that showCheckResult, which calls getActivity(), does not
        // run after the view is gone, and closes the test float window.
        handler.removeMessages(MSG_SHOW_CHECK_RESULT);
        if (testFloatWindow != null) {
            testFloatWindow.close(false);
        }
        super.onDestroyView();
    }

    private void updateBtn() {
        // Does nothing before the view exists or after the fragment is detached.
        if (getActivity() == null || getView() == null) return;
        TextView live = (TextView) getView().findViewById(AppResources.Id.live);
        TextView record = (TextView) getView().findViewById(AppResources.Id.record);
        // Highlights the button that matches mType and gives the other one the plain background.
        if (mType == 0) {
            live.setBackgroundResource(AppResources.Drawable2.liveroom_oval_selectbtn_bg);
            record.setBackgroundResource(AppResources.Drawable2.liveroom_oval_btn_bg);
        } else {
            live.setBackgroundResource(AppResources.Drawable2.liveroom_oval_btn_bg);
            record.setBackgroundResource(AppResources.Drawable2.liveroom_oval_selectbtn_bg);
        }
    }

    private void updateClarityBtn() {
        if (getActivity() == null || getView() == null) return;
        ImageView clarity1 = (ImageView) getView().findViewById(AppResources.Id.select1);
        ImageView clarity2 = (ImageView) getView().findViewById(AppResources.Id.select2);
        ImageView clarity3 = (ImageView) getView().findViewById(AppResources.Id.select3);

        // All three marks are reset first and then one is set; any bitrate other than SLOW or
        // NORMAL marks the third.
        clarity1.setImageResource(AppResources.Drawable2.add_game_normal);
        clarity2.setImageResource(AppResources.Drawable2.add_game_normal);
        clarity3.setImageResource(AppResources.Drawable2.add_game_normal);

        if (mBitrateType == BITRATE_SLOW) {
            clarity1.setImageResource(AppResources.Drawable2.add_game_selected);
        } else if (mBitrateType == BITRATE_NORMAL) {
            clarity2.setImageResource(AppResources.Drawable2.add_game_selected);
        } else {
            clarity3.setImageResource(AppResources.Drawable2.add_game_selected);
        }
    }
}
