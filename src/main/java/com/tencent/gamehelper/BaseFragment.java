/*
 * Base fragment that logs each lifecycle step, manages a loading dialog, and runs the
 * runtime-permission flow for location, storage, audio, video, calendar and camera. A public
 * requestXxxPermission call sets permissionIsRequesting and hands off to
 * BaseFragmentPermissionsDispatcher. The dispatcher calls back into the package-private methods
 * below: requestXxx on grant, a ShowRationale method before the system prompt, a Denied method,
 * and a NeverAsk method. Each of these outcome methods clears the flag again and removes the
 * rationale dialog, then calls an overridable onXxx hook. For storage, the hooks also post an
 * EventCenter event that carries mStoragePermissionType.
 */
package com.tencent.gamehelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.permission.PermissionRationaleDialog;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.Arrays;

import permissions.dispatcher.PermissionRequest;

/**
 * @Description:用于处理权限事件
 */
public class BaseFragment extends Fragment implements IRuntimePermission {

    private static final String TAG = "BaseFragment";

    /**
     * Loading dialog shared by showProgress, hideProgress and isShowingProgress. hideProgress only
     * cancels it and does not null it, so code must check isShowing rather than null.
     */
    private TGTProgressDialog mProgressDialog;

    /**
     * Set in onAttach. showPermissionRationale builds its dialog from this context and skips the
     * dialog while it is still null.
     */
    public Context mContext;

    /**
     * Set to false in onCreate and true in onDestroy. isDestroyed_ checks it before looking at the
     * activity.
     */
    private boolean destroyed;

    /**
     * True between onResume and onPause.
     */
    private boolean activityVisible = false;
    private boolean parentVisible = false;

    /**
     * Storage request type, stored by requestAccessExtStoragePermission(int) and echoed in the
     * success or fail event. It is reset to TYPE_NONE after each event, so a later request made
     * without a type never reports an old one.
     */
    protected int mStoragePermissionType = PermissionData.Storage.Companion.getTYPE_NONE();

    /**
     * At most one rationale dialog is kept. show and hide both dismiss the current one before
     * replacing or clearing it.
     */
    private PermissionRationaleDialog mRationaleDialog;
    /**
     * Guards against overlapping requests. While true, every requestXxxPermission call is ignored.
     * grantPermission, normalDeniedAction and permissionNeverAskAction reset it, so every
     * dispatcher outcome must reach one of them or later requests stay blocked.
     */
    private boolean permissionIsRequesting = false;

    @Override
    public void onCameraPermissionGot() {
        /**Override*/
    }

    @Override
    public void onCameraPermissionDenied() {
        /**Override*/
    }

    @Override
    public void onCameraPermissionDeniedForever() {
        /**Override*/
    }

    @Override
    public void onLocationPermissionGot() {

    }

    @Override
    public void onLocationPermissionDenied() {
        // Location denial is escalated through the helper with a fixed label and the current
        // activity, unlike the other Denied hooks, which do nothing here.
        RuntimePermissionHelper.necessaryPermissionRefused(getActivity(), "位置");
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        // locationPermNeverAsk has already offered the settings page.
    }

    public void onAudioPermissionGot() {

    }

    public void onVideoPermissionGot() {
        /**Override*/
    }

    public void onAccessVideoPermissionDenied() {
        /**Override*/
    }

    public void onAccessVideoPermissionNeverAsk() {

    }

    public void onCalendarPermissionGot() {

    }

    public void onAccessCalendarPermissionDenied() {

    }

    public void onAccessCalendarPermissionNeverAsk() {
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        // Success event for storage, tagged with the type the caller asked for. Subscribers tell
        // concurrent features apart by this type.
        EventCenter.getInstance().postEvent(EventId.ON_ACCESS_STORAGE_PERMISSION,
                PermissionData.Storage.Companion.getSuccessData(mStoragePermissionType));
        mStoragePermissionType = PermissionData.Storage.Companion.getTYPE_NONE();
    }

    @Override
    public void onAccessExtStoragePermissionDenied() {
        // Fail event for storage. It is sent both on a plain denial and on never-ask, through
        // writeExternalStorageNeverAsk.
        EventCenter.getInstance().postEvent(EventId.ON_ACCESS_STORAGE_PERMISSION,
                PermissionData.Storage.Companion.getFailData(mStoragePermissionType));
        mStoragePermissionType = PermissionData.Storage.Companion.getTYPE_NONE();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        b.b("FragmentLife", "%s onAttach", getClass().getSimpleName());
    }

    /**
     * 查找Fragment中的控件
     */
    public <T extends View> T findViewById(int id) {
        View root = getView();
        if (root != null) {
            // Returns null before onCreateView and after onDestroyView, when getView is null, so
            // callers must null-check.
            return root.findViewById(id);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        b.b("FragmentLife", "%s onCreate", getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        b.b("FragmentLife", "%s onCreateView", getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        b.b("FragmentLife", "%s onStart", getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause to track whether the fragment is in the resumed state.
        activityVisible = true;
        if (mProgressDialog != null) {
            // A progress dialog shown before this resume is made cancelable again, so the user can
            // back out of it.
            mProgressDialog.setCancelable(true);
        }
        b.b("FragmentLife", "%s onResume", getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        activityVisible = false;
        b.b("FragmentLife", "%s onPause", getClass().getSimpleName());
    }

    protected boolean getFragmentVisibility() {
        // All three must hold. A resumed fragment hidden through a FragmentTransaction counts as
        // not visible.
        return isAdded() && isResumed() && !isHidden();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        b.j(TAG, "onRequestPermissionResult " + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults));
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher reads grantResults and calls back requestXxx, the Denied method or the
        // NeverAsk method for this requestCode. Without this forwarding the flow never finishes
        // and permissionIsRequesting stays true.
        BaseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        b.b("FragmentLife", "%s onHiddenChanged, hidden: %s", getClass().getSimpleName(),
                hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        b.b("FragmentLife", "%s onStop", getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        b.b("FragmentLife", "%s onDestroyView", getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so code that runs during the framework teardown already sees
        // isDestroyed_ as true.
        destroyed = true;
        super.onDestroy();
        b.b("FragmentLife", "%s onDestroy", getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        b.b("FragmentLife", "%s onDetach", getClass().getSimpleName());
    }

    protected boolean isAvailable() {
        Activity activity = getActivity();
        Context context = getContext();
        // Any one failing check makes the fragment unusable for UI work. The checks go from the
        // activity to the context to the attachment state.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        } else if (context == null) {
            return false;
        } else if (isDetached() || !isAdded()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true once this fragment is destroyed or has no activity. Otherwise it defers to
     * BaseActivity's own check when possible, and for other activities it treats finishing as
     * destroyed.
     */
    public boolean isDestroyed_() {
        if (destroyed) {
            return true;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isDestroyed_();
        } else {
            return activity.isFinishing();
        }
    }

    void requestLocation() {
        b.j(TAG, "requestLocation");
        // The subclass hook runs before grantPermission. The rationale dialog is therefore still
        // showing while the hook runs, and the in-flight flag is still set.
        onLocationPermissionGot();
        grantPermission();
    }

    void locationShowRationale(PermissionRequest request) {
        b.j(TAG, "locationShowRationale");
        showRationale(request, getString(R.string.permission_location_content),
                getString(R.string.permission_pre_location));
    }

    void locationPermDenied() {
        b.j(TAG, "locationPermDenied");
        // The common cleanup runs first, then the location-specific escalation in
        // onLocationPermissionDenied.
        normalDeniedAction();
        onLocationPermissionDenied();
    }

    void locationPermNeverAsk() {
        b.j(TAG, "locationPermNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_location_content),
                getString(R.string.permission_refuse_location));
        onLocationPermissionDeniedForever();
    }

    void requestWriteExternalStorage() {
        b.j(TAG, "requestWriteExternalStorage");
        // Posts the success event and resets the type before grantPermission clears the in-flight
        // flag.
        onAccessExtStoragePermissionGot();
        grantPermission();
    }

    void writeExternalStorageShowRationale(PermissionRequest request) {
        b.j(TAG, "writeExternalStorageShowRationale");
        showRationale(request, getString(R.string.permission_storage_content),
                getString(R.string.permission_pre_storage));
    }

    void writeStoragePermDenied() {
        b.j(TAG, "writeStoragePermDenied");
        normalDeniedAction();
        onAccessExtStoragePermissionDenied();
    }

    void writeExternalStorageNeverAsk() {
        b.j(TAG, "writeExternalStorageDenied");
        permissionNeverAskAction(getString(R.string.permission_storage_content),
                getString(R.string.permission_refuse_storage));
        // A permanent storage refusal is reported to subscribers as the same fail event as a plain
        // denial.
        onAccessExtStoragePermissionDenied();
    }

    void requestAudio() {
        b.j(TAG, "requestAudio");
        onAudioPermissionGot();
        grantPermission();
    }

    void onAudioPermissionShowRationale(PermissionRequest request) {
        b.j(TAG, "onAudioPermissionShowRationale");
        showRationale(request, getString(R.string.permission_audio_content),
                getString(R.string.permission_pre_audio));
    }

    void onAudioPermissionDenied() {
        b.j(TAG, "onAudioPermissionDenied");
        // Audio has no subclass denial hook. Only the shared cleanup runs.
        normalDeniedAction();
    }

    void onAudioPermissionNeverAsk() {
        b.j(TAG, "onAudioPermissionNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_audio_content),
                getString(R.string.permission_refuse_audio));
        // After the settings prompt, the helper's normal-denial handling runs too.
        RuntimePermissionHelper.normalPermissionDenied();
    }

    void requestVideo() {
        b.j(TAG, "requestVideo");
        onVideoPermissionGot();
        grantPermission();
    }

    void onVideoPermissionShowRationale(PermissionRequest request) {
        b.j(TAG, "onVideoPermissionShowRationale");
        showRationale(request, getString(R.string.permission_camera_audio_content),
                getString(R.string.permission_pre_video));
    }

    void onVideoPermissionDenied() {
        b.j(TAG, "onVideoPermissionDenied");
        normalDeniedAction();
        onAccessVideoPermissionDenied();
    }

    public void onVideoPermissionNeverAsk() {
        permissionNeverAskAction(getString(R.string.permission_camera_audio_content),
                getString(R.string.permission_refuse_video));
        // Like audio and calendar, a permanent refusal also goes through the helper's
        // normal-denial path before the subclass hook.
        RuntimePermissionHelper.normalPermissionDenied();
        onAccessVideoPermissionNeverAsk();
    }

    void requestCalendar() {
        b.j(TAG, "requestCalendar");
        onCalendarPermissionGot();
        grantPermission();
    }

    void onCalendarPermissionShowRationale(PermissionRequest request) {
        b.j(TAG, "onCalendarPermissionShowRationale");
        showRationale(request, getString(R.string.permission_calendar),
                getString(R.string.permission_pre_calendar));
    }

    void onCalendarPermissionDenied() {
        b.j(TAG, "onCalendarPermissionDenied");
        normalDeniedAction();
        onAccessCalendarPermissionDenied();
    }

    void onCalendarPermissionNeverAsk() {
        b.j(TAG, "onCalendarPermissionNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_calendar),
                getString(R.string.permission_refuse_calendar));
        RuntimePermissionHelper.normalPermissionDenied();
        onAccessCalendarPermissionNeverAsk();
    }

    void requestCamara() {
        b.j(TAG, "requestCamara");
        onCameraPermissionGot();
        grantPermission();
    }

    void cameraPermDenied() {
        b.j(TAG, "cameraPermDenied");
        normalDeniedAction();
        onCameraPermissionDenied();
    }

    void onCameraNeverAsk() {
        b.j(TAG, "onCameraNeverAsk");
        permissionNeverAskAction(getString(R.string.permission_camera_content),
                getString(R.string.permission_refuse_camera));
        // Camera never-ask skips normalPermissionDenied and only notifies the subclass.
        onCameraPermissionDeniedForever();
    }

    void cameraPermShowRationale(PermissionRequest request) {
        b.j(TAG, "cameraPermShowRationale");
        showRationale(request, getString(R.string.permission_camera_content),
                getString(R.string.permission_pre_camera));
    }

    protected void normalDeniedAction() {
        // The flag is cleared first, so a new request can start as soon as the denial is handled.
        permissionIsRequesting = false;
        hidePermissionRationale();
        RuntimePermissionHelper.normalPermissionDenied();
    }

    protected void permissionNeverAskAction(String permissionContent, String permissionTip) {
        permissionIsRequesting = false;
        // The helper offers to open settings. When its dialog is dismissed, the rationale dialog
        // is closed too.
        RuntimePermissionHelper.refuseForeverPromptOpen(getActivity(), permissionContent,
                dialog -> hidePermissionRationale());
        // If the rationale from the ShowRationale step is still open, it is kept. Otherwise a new
        // one is shown with the refusal tip text.
        if (isPermissionRationaleShowing()) {
            return;
        }
        showPermissionRationale(permissionContent, permissionTip);
    }

    @Override
    public void requestAccessExtStoragePermission() {
        requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_NONE());
    }

    public void requestAccessExtStoragePermission(int type) {
        // Duplicate calls are dropped while a request is in flight, and the type passed with them
        // is discarded too. For example, a second call with another type does not overwrite the
        // first.
        if (!permissionIsRequesting) {
            this.mStoragePermissionType = type;
            permissionIsRequesting = true;
            BaseFragmentPermissionsDispatcher.requestWriteExternalStorageWithCheck(this);
        }
    }

    @Override
    public void requestCameraPermission() {
        requestCameraPermission("");
    }

    public void requestCameraPermission(String requestReason) {
        if (!permissionIsRequesting) {
            permissionIsRequesting = true;
            // requestReason is not used. The dispatcher checks the permission and, if it is
            // already granted, calls requestCamara directly.
            BaseFragmentPermissionsDispatcher.requestCamaraWithCheck(this);
        }
    }

    @Override
    public void requestLocationPermission() {
        requestLocationPermission("");
    }

    public void requestLocationPermission(String requestReason) {
        if (!permissionIsRequesting) {
            permissionIsRequesting = true;
            BaseFragmentPermissionsDispatcher.requestLocationWithCheck(this);
        }
    }

    public void requestAudioPermission() {
        if (!permissionIsRequesting) {
            permissionIsRequesting = true;
            BaseFragmentPermissionsDispatcher.requestAudioWithCheck(this);
        }
    }

    public void requestVideoPermission() {
        if (!permissionIsRequesting) {
            permissionIsRequesting = true;
            BaseFragmentPermissionsDispatcher.requestVideoWithCheck(this);
        }
    }

    public void requestCalendarPermission() {
        if (!permissionIsRequesting) {
            permissionIsRequesting = true;
            BaseFragmentPermissionsDispatcher.requestCalendarWithCheck(this);
        }
    }

    protected void showRationale(PermissionRequest request, String content, String desc) {
        // The explanation dialog is shown and the request is continued at once, so the dialog
        // stays up behind the system prompt until the outcome handlers hide it.
        showPermissionRationale(content, desc);
        request.proceed();
    }

    void grantPermission() {
        // Success path of every flow. It clears the flag and removes the rationale still left over
        // from showRationale.
        permissionIsRequesting = false;
        hidePermissionRationale();
    }

    protected void hidePermissionRationale() {
        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        // Cleared even when it was already null, so isPermissionRationaleShowing reports false
        // afterwards.
        mRationaleDialog = null;
    }

    void showPermissionRationale(String permissionName, String permissionStatement) {
        if (mRationaleDialog != null) {
            mRationaleDialog.dismiss();
        }
        // The earlier dialog has already been dismissed at this point. If there is no context or
        // activity, the method returns and leaves the stale reference in mRationaleDialog.
        if (mContext == null || getActivity() == null) {
            return;
        }
        mRationaleDialog = new PermissionRationaleDialog(mContext);
        mRationaleDialog.updateView(permissionName, permissionStatement);

        mRationaleDialog.show();
    }

    boolean isPermissionRationaleShowing() {
        // Requires both a live reference and a dialog that is still on screen. A dismissed dialog
        // that is still referenced counts as not showing.
        return mRationaleDialog != null && mRationaleDialog.isShowing();
    }

    /**
     * 显示toast
     */
    protected void showToast(String message) {
        // Uses getActivity directly, not the getContext fallback.
        TGTToast.showToast(getActivity(), message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示loading
     */
    public void showProgress(final String msg) {
        if (getActivity() == null) {
            return;
        }
        // Dialogs must be created on the UI thread. Activity.runOnUiThread runs the task at once
        // when the caller is already on it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Inside this UI-thread task, hideProgress's own runOnUiThread call runs at
                    // once, so the old dialog is cancelled before the new one replaces the field.
                    hideProgress();
                    mProgressDialog = TGTProgressDialog.show(getActivity(), msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 取消弹框
     */
    public void hideProgress() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            // Cancel, not dismiss, so any cancel listener on the dialog fires. The
                            // field keeps its reference.
                            mProgressDialog.cancel();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提示框是否显示
     */
    protected boolean isShowingProgress() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @Nullable
    @Override
    public Context getContext() {
        Context context = super.getContext();
        // Never returns the fragment's own null context. Before attach or after detach it gives
        // the application context instead, which cannot show dialogs tied to an activity.
        return context == null ? ContextHolder.getApplicationContext() : context;
    }
}
