/*
 * Base screen for camera barcode scanning; subclasses supply the preview SurfaceView and the
 * ViewfinderView. initResource does one-time setup of CameraManager and the inactivity timer. It
 * then either uses an existing surface or waits for surfaceCreated, and both paths pass a camera
 * permission check before initCamera opens the driver and creates the CaptureActivityHandler.
 * Decoded results reach handleDecode, which resets the inactivity timer and gives beep and
 * vibration feedback. onPause stops the handler and closes the camera; onDestroy shuts the timer
 * down and releases the beep player.
 */
package com.tencent.gamehelper.zxing.decoding;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.IPrePermissionDialogListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.RuntimePermissionHelper;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.ViewfinderView;
import com.tencent.gamehelper.zxing.camera.CameraManager;

import permissions.dispatcher.PermissionRequest;

import java.io.IOException;
import java.util.Vector;

public abstract class BaseScannerActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Whether the preview surface exists: set in surfaceCreated, cleared in surfaceDestroyed.
     */
    private boolean hasSurface;
    private CaptureActivityHandler handler;
    /**
     * Guards the one-time setup in initResource.
     */
    private boolean hasOnCreate;

    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    private String characterSet;
    private Vector<BarcodeFormat> decodeFormats;

    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    @Override
    protected void onPgCreate(Bundle icicle) {
        // Cleared so that the first initResource after creation runs the CameraManager and timer
        // setup.
        hasOnCreate = false;
        super.onPgCreate(icicle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The handler is stopped and dropped before the camera driver closes. With handler null,
        // the next initCamera builds a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            // Setting the flag first means a repeated surfaceCreated does not start a second
            // permission check and camera open.
            hasSurface = true;
            getquestCameraPermission(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once cleared, a later initResource registers the callback and waits, instead of opening
        // the camera on a surface that is gone.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    public void initResource(){
        if (!hasOnCreate) {
            hasOnCreate = true;
            // CameraManager, the timer and hasSurface are set up once per creation; the rest of
            // initResource runs on every call.
            CameraManager.init(this);
            hasSurface = false;
            inactivityTimer = new InactivityTimer(this);
        }
        SurfaceHolder surfaceHolder = getSurfaceView().getHolder();
        if (hasSurface) {
            // The surface already exists, so surfaceCreated() won't be called; init the camera here.
            getquestCameraPermission(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // Push buffers were required for camera preview on old Android versions; later
            // versions ignore this deprecated call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sound is off in silent and vibrate ringer modes, but vibration stays enabled.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    private void getquestCameraPermission(SurfaceHolder surfaceHolder) {
        // When due, the app's own explanation dialog runs before the dispatcher. Either way, the
        // dispatcher decides whether to open the camera now or ask the system for the permission.
        if (shouldShowPrePermissionDialog("android.permission.CAMERA")) {
            showPrePermissionDialog("即将申请您的相机功能，用于扫描二维码", new IPrePermissionDialogListener() {
                @Override
                public void onEnterDialogClick() {
                    BaseScannerActivityPermissionsDispatcher.initCameraResourceWithCheck(BaseScannerActivity.this, surfaceHolder);
                }
            });
        } else {
            BaseScannerActivityPermissionsDispatcher.initCameraResourceWithCheck(BaseScannerActivity.this, surfaceHolder);
        }
    }

    /**
     * Called by the permission dispatcher once camera access is held.
     */
    public void initCameraResource(SurfaceHolder holder) {
        initCamera(holder);
    }

    @Override
    public void onCameraPermissionDenied() {
        RuntimePermissionHelper.neccessaryPermissionRefused(this, "相机");
    }

    public void onPermissionDeniedForever() {
        RuntimePermissionHelper.neccessaryPermissionDeniedForever(this, "相机");
    }

    /**
     * Allow forwards to the pending request's proceed, which asks the system again; cancel reports
     * a denial.
     */
    public void onShowRationable(final PermissionRequest request) {
        RuntimePermissionHelper.showRationalDialog(this, "扫描二维码需要使用相机权限", new RuntimePermissionHelper.onPermissionAction() {
            @Override
            public void onAllow() {
                request.proceed();
            }

            @Override
            public void onCancel() {
                request.cancel();
            }
        });
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            // An existing handler is reused, so one is created only on the first successful open
            // after start or after onPause.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats,
                        characterSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialogFragment customDialogFragment = new CustomDialogFragment();
            customDialogFragment.setTitle("提示");
            customDialogFragment.setContent("打开摄像头失败. 请检查权限或者返回重试");
            customDialogFragment.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            customDialogFragment.show(getSupportFragmentManager(), "open_camera_fail");
        }
    }

    private void initBeepSound() {
        // The player is built once, and only while beeping is enabled. The raw resource's
        // descriptor is closed in finally after the player has taken it as its data source.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed prepare leaves mediaPlayer null, so playBeepSoundAndVibrate plays no
                // sound but still vibrates.
                mediaPlayer.release();
                mediaPlayer = null;
            } finally {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    public abstract ViewfinderView getViewfinderView();

    /**
     * Null before the camera has been opened and after onPause. DecodeHandler addresses its result
     * messages to this handler.
     */
    public Handler getHandler() {
        return handler;
    }

    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Expects initResource to have run, because inactivityTimer is only created there.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
    }

    public void drawViewfinder() {
        getViewfinderView().drawViewfinder();

    }

    protected abstract SurfaceView getSurfaceView();

}
