/*
 * Full-screen camera page that captures either a photo or a short video and hands it back to the
 * caller as a MediaUri extra. Callers start it through launchForResult, which packs the minimum
 * and maximum seconds and a photo-only flag into the intent; onPgCreate reads them, builds the
 * VideoRecorder and TXVodPlayer, then wires the views. The CaptureButton listener starts and stops
 * recording or takes a photo, VideoRecorder callbacks report progress and completion, and the
 * switchTo methods move the page between record, recording and result layouts by toggling
 * visibility. Accelerometer readings kept between onResume and onPause give the capture
 * orientation, later used to rotate the saved photo or the video cover before the result is set.
 */
package com.tencent.gamehelper.ui.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tlog.Logger;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends BaseActivity implements VideoRecorder.OnVideoRecordListener, SensorEventListener {
    private static final String TAG = "CameraActivity";
    /**
     * Page states; only STATE_RESULT is ever tested, in onBackPressed, to turn Back into a cancel.
     */
    private static final int STATE_RECORD = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_RESULT = 3;

    private TXCloudVideoView mVideoView;
    private ImageView mSwitchView;
    private ImageView mCloseView;
    private TextView mCaptureTipView;
    private TextView mRecordProgressView;
    private ViewGroup mCaptureLayout;
    private CaptureButton mCaptureButton;

    private TextView mResultTextView;
    private ImageView mResultCancelView;
    private ImageView mResultOkView;
    private TXCloudVideoView mResultView;
    /**
     * Intent extra keys read by parseIntent; their defaults there match the field defaults below.
     */
    private static final String MIN_SECONDS = "min_seconds";
    private static final String MAX_SECONDS = "max_seconds";
    private int mMinSeconds = 2;                   //录制最小时长 秒
    private int mMaxSeconds = 60;                  //录制最大时长 秒

    private SensorManager mSensorManager;
    private VideoRecorder mRecorder;
    private TXVodPlayer mTXVodPlayer;
    /**
     * Last recording result; a non-null value with retCode 0 lets handleCommitResult return a
     * video, and handleCancelResult clears it.
     */
    private TXRecordCommon.TXRecordResult mTXRecordResult;
    /**
     * Path replayed by the player listener each time the preview loop ends.
     */
    private String mVideoPath;

    private int mPageState;
    /**
     * Set from CaptureButton's stop callback and shown as whole seconds on the result page.
     */
    private long mRecordDuration;                // 录制时长
    /**
     * Latest progress reported by the recorder; becomes the returned MediaUri duration.
     */
    private long mRecordTime;                   // 当前录制时长
    /**
     * Non-null marks a photo result; handleCommitResult checks it before the video result.
     */
    private Bitmap mResultBitmap;
    /**
     * Latest accelerometer values, null until the first sensor event arrives.
     */
    private float[] mValues;
    /**
     * Holds 0 to 3 quarter turns, sampled when a capture starts.
     */
    private int mOrientation;                  // 录制/拍照 重力方向
    /**
     * Makes the tip fade run only once per activity instance.
     */
    private boolean mNeedTipsAni = true;
    private boolean mPhotoOnly = false;        // 只允许拍照
    public static final String EXTRA_PHOTO_ONLY = "photo_only";

    public static final String EXTRA_RESULT = "result";

    /**
     * Overloads without photoOnly pass false, so video recording stays enabled.
     */
    public static void launchForResult(Activity activity, int requestCode, int minSeconds, int maxSeconds) {
        launchForResultInner(activity, requestCode, minSeconds, maxSeconds, false);
    }

    public static void launchForResult(Activity activity, int requestCode, int minSeconds, int maxSeconds, boolean photoOnly) {
        launchForResultInner(activity, requestCode, minSeconds, maxSeconds, photoOnly);
    }

    public static void launchForResult(Fragment fragment, int requestCode, int minSeconds, int maxSeconds) {
        launchForResultInner(fragment, requestCode, minSeconds, maxSeconds, false);
    }

    public static void launchForResult(Fragment fragment, int requestCode, int minSeconds, int maxSeconds, boolean photoOnly) {
        launchForResultInner(fragment, requestCode, minSeconds, maxSeconds, photoOnly);
    }

    /**
     * Resolves the host Activity; if a Fragment is not attached or obj is neither type, nothing is
     * launched and no error is raised.
     */
    public static void launchForResultInner(Object obj, int requestCode, int minSeconds, int maxSeconds, boolean photoOnly) {
        Fragment fragment = null;
        Activity activity = null;
        if (obj instanceof Fragment) {
            fragment = (Fragment) obj;
            activity = fragment.getActivity();
        } else if (obj instanceof Activity) {
            activity = (Activity) obj;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(MIN_SECONDS, minSeconds);
        intent.putExtra(MAX_SECONDS, maxSeconds);
        intent.putExtra(EXTRA_PHOTO_ONLY, photoOnly);
        // Starting through the Fragment routes the result to the Fragment's own onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Receives gestures from CaptureButton and drives the recorder and the page state.
     */
    private final CaptureButton.OnCaptureListener mCaptureListener = new CaptureButton.OnCaptureListener() {
        @Override
        public void onRecordEndShort() {
            TGTToast.showToast("录制时间不能小于" + mMinSeconds + "秒");
            mRecorder.setVideoRecordListener(null);
            mRecorder.stopRecord();
            switchToRecord();
        }

        @Override
        public void onStartRecord() {
            startTipAnimation();
            mOrientation = getAccelerometerOrientation(mValues);
            if (mRecorder.startRecord()) {
                mRecorder.setVideoRecordListener(CameraActivity.this);
                switchToRecording();
            } else {
                mRecorder.setVideoRecordListener(null);
                switchToRecord();
            }
        }

        @Override
        public void onStopRecord(long durationMs) {
            mRecordDuration = durationMs;
            mRecorder.stopRecord();
        }

        @Override
        public void onRecordProgress(long durationMs, long progress) {
            if (durationMs > 1000) {
                mRecordProgressView.setText(formatSecond(durationMs));
            }
        }

        @Override
        public void onTakePhoto() {
            startTipAnimation();
            mOrientation = getAccelerometerOrientation(mValues);
            mRecorder.takePhoto(bitmap -> {
                mResultBitmap = bitmap;
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                switchToResult(drawable, false);
            });
        }
    };

    /**
     * Missing extras fall back to 2 and 60 seconds and video allowed.
     */
    private void parseIntent() {
        if (getIntent() != null) {
            mMinSeconds = getIntent().getIntExtra(MIN_SECONDS, 2);
            mMaxSeconds = getIntent().getIntExtra(MAX_SECONDS, 60);
            mPhotoOnly = getIntent().getBooleanExtra(EXTRA_PHOTO_ONLY, false);
        }
    }

    /**
     * Must run before initView, which binds the player to the result view and hooks buttons to
     * mRecorder; the recorder gets the parsed duration range here.
     */
    private void initTool() {
        mSensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        mRecorder = new VideoRecorder();
        mRecorder.initSDK(this);
        mRecorder.setDurationRange(mMinSeconds, mMaxSeconds);
        mRecorder.setVideoRecordListener(this);
        mTXVodPlayer = new TXVodPlayer(this);
        mTXVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
                // 播放结束后重新播放预览
                if (i == 2006) {
                    // The null check matters because onDestroy nulls the player while events may
                    // still arrive.
                    if (mTXVodPlayer != null && !TextUtils.isEmpty(mVideoPath)) {
                        mTXVodPlayer.startPlay("file://" + mVideoPath);
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
    }

    /**
     * Looks up views and binds listeners; in photo-only mode the button's video mode is turned off
     * and the tip text changes.
     */
    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        mResultView = findViewById(R.id.video_result_view);
        mTXVodPlayer.setPlayerView(mResultView);
        mSwitchView = findViewById(R.id.switch_btn);
        mSwitchView.setOnClickListener(v -> mRecorder.switchCamera());
        mCloseView = findViewById(R.id.close_btn);
        mCloseView.setOnClickListener(v -> {
            mRecorder.setVideoRecordListener(null);
            mRecorder.stopRecord();
            finish();
        });
        mCaptureTipView = findViewById(R.id.capture_tip);
        mRecordProgressView = findViewById(R.id.record_time);
        mCaptureLayout = findViewById(R.id.capture_layout);
        mCaptureButton = findViewById(R.id.capture_btn);
        // Seconds become milliseconds, so 60 gives 60000.
        mCaptureButton.setMinRecordTime(mMinSeconds * 1000L);
        mCaptureButton.setMaxRecordTime(mMaxSeconds * 1000L);
        mCaptureButton.setOnRecordButtonListener(mCaptureListener);
        mResultTextView = findViewById(R.id.result_text);
        mResultCancelView = findViewById(R.id.result_cancel_btn);
        mResultCancelView.setOnClickListener(v -> handleCancelResult());
        mResultOkView = findViewById(R.id.result_ok_btn);
        mResultOkView.setOnClickListener(v -> handleCommitResult());
        if (mPhotoOnly) {
            mCaptureButton.setVideoEnabled(false);
            mCaptureTipView.setText("轻触拍照");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Night mode is forced off before the base context is attached, so the page is always
        // light regardless of the system setting.
        AppCompatDelegate delegate = getDelegate();
        delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_camera);
        hideInternalActionBar();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        parseIntent();
        initTool();
        initView();
    }

    // 视频录制回调
    @Override
    public void onRecordEvent(int i) {

    }

    @Override
    public void onRecordProgress(long l) {
        // Overwritten on every progress tick, so it ends as the last reported value.
        this.mRecordTime = l;
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        mTXRecordResult = result;
        if (result.retCode < 0) {
            switchToRecord();
            TGTToast.showToast("录制失败，原因：" + result.descMsg + " code = " + result.retCode);
        } else {
            Drawable drawable = Drawable.createFromPath(result.coverPath);
            switchToResult(drawable, true);
            mVideoPath = result.videoPath;
            // Any earlier playback is stopped before the new file starts.
            mTXVodPlayer.stopPlay(false);
            mTXVodPlayer.startPlay("file://" + result.videoPath);
        }
    }

    /**
     * Creates the capture directory if missing; names use second resolution from getDateStr, so
     * two photos in one second get the same path.
     */
    private String getPhotoPath() {
        String dir = DirManager.captureDirectory();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String name = getDateStr() + ".jpg";
        return DirManager.captureDirectory() + name;
    }

    /**
     * A photo is rotated by quarter turns (orientation 1 gives 90 degrees) and saved as JPEG; a
     * video needs retCode 0. The activity always finishes, with RESULT_CANCELED when saving or
     * moving fails.
     */
    private void handleCommitResult() {
        if (mResultBitmap != null) {
            mResultBitmap = Util.rotateBitmap(mResultBitmap, mOrientation * 90);
            String path = getPhotoPath();
            if (!FileUtil.saveBitmapToSDFile(mResultBitmap, path, Bitmap.CompressFormat.JPEG)) {
                setResult(RESULT_CANCELED);
            } else {
                Intent intent = new Intent();
                MediaUri mediaUri = new MediaUri(path);
                mediaUri.localPath = path;
                intent.putExtra(EXTRA_RESULT, mediaUri);
                setResult(RESULT_OK, intent);
            }
        } else if (mTXRecordResult != null && mTXRecordResult.retCode == 0) {
            // Orientation 0 skips rotation, leaving the cover file as recorded.
            if (mOrientation > 0) {
                rotateImage(mTXRecordResult.coverPath, mOrientation * 90);
            }
            Pair<String, String> pair = moveToCachePath(mTXRecordResult.videoPath, mTXRecordResult.coverPath);
            if (pair == null) {
                setResult(RESULT_CANCELED);
            } else {
                Intent intent = new Intent();
                MediaUri mediaUri = new MediaUri(pair.first);
                mediaUri.localPath = pair.first;
                mediaUri.fromCamera = true;
                mediaUri.isVideo = true;
                mediaUri.coverPath = pair.second;
                // Duration comes from the recorder's last progress value, not from
                // mRecordDuration.
                mediaUri.duration = mRecordTime;
                mediaUri.size = FileUtil.getFileLength(pair.first);
                mediaUri.videoOrientation = mOrientation;
                intent.putExtra(EXTRA_RESULT, mediaUri);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * Clears both result markers so a later commit cannot return a discarded capture, and stops
     * the looping preview.
     */
    private void handleCancelResult() {
        switchToRecord();
        mResultBitmap = null;
        mTXRecordResult = null;
        mTXVodPlayer.stopPlay(true);
    }

    /**
     * Moves the video, then the cover, into the video cache directory with timestamped names;
     * returns null if either move fails, and by then a failed cover move leaves the video already
     * moved.
     */
    private Pair<String, String> moveToCachePath(String videoPath, String coverPath) {
        String videoTargetPath = DirManager.videoCacheDirectory() + String.format("video_%s.mp4", getDateStr());
        boolean res = FileUtil.moveFile(videoPath, videoTargetPath);
        if (!res) {
            Logger.log(TAG, "moveFile fail : " + videoTargetPath);
            return null;
        }
        String coverTargetPath = DirManager.videoCacheDirectory() + String.format("cover_%s.jpg", getDateStr());
        res = FileUtil.moveFile(coverPath, coverTargetPath);
        if (!res) {
            Logger.log(TAG, "moveFile fail : " + coverTargetPath);
            return null;
        }
        return new Pair<>(videoTargetPath, coverTargetPath);
    }

    @SuppressLint("SimpleDateFormat")
    private String getDateStr() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Fades the capture tip to transparent over 500 ms the first time a capture starts.
     */
    private void startTipAnimation() {
        if (mNeedTipsAni) {
            mNeedTipsAni = false;
            ObjectAnimator tipsAni = ObjectAnimator.ofFloat(mCaptureTipView, "alpha", 1.0f, 0f);
            tipsAni.setDuration(500);
            tipsAni.start();
        }
    }

    /**
     * Also resets the capture button, so a stopped or short recording leaves it ready for the next
     * press.
     */
    private void switchToRecord() {
        mPageState = STATE_RECORD;
        mVideoView.setVisibility(View.VISIBLE);
        mSwitchView.setVisibility(View.VISIBLE);
        mCloseView.setVisibility(View.VISIBLE);
        mCaptureLayout.setVisibility(View.VISIBLE);
        mCaptureButton.stopRecording();
        mRecordProgressView.setVisibility(View.GONE);
        mResultView.setVisibility(View.GONE);
        mResultTextView.setVisibility(View.GONE);
        mResultCancelView.setVisibility(View.GONE);
        mResultOkView.setVisibility(View.GONE);
    }

    /**
     * Hides the camera switch and close buttons for the duration of the recording and clears the
     * old progress text.
     */
    private void switchToRecording() {
        mPageState = STATE_RECORDING;
        mVideoView.setVisibility(View.VISIBLE);
        mSwitchView.setVisibility(View.GONE);
        mCloseView.setVisibility(View.GONE);
        mRecordProgressView.setText("");
        mRecordProgressView.setVisibility(View.VISIBLE);
        mCaptureLayout.setVisibility(View.VISIBLE);
        mResultView.setVisibility(View.GONE);
        mResultTextView.setVisibility(View.GONE);
        mResultCancelView.setVisibility(View.GONE);
        mResultOkView.setVisibility(View.GONE);
    }

    /**
     * Shows the captured frame with cancel and ok buttons; both stay unclickable until the ok
     * slide-in ends, which keeps fast taps from committing or cancelling twice.
     */
    private void switchToResult(Drawable drawable, boolean isVideo) {
        mPageState = STATE_RESULT;
        mVideoView.setVisibility(View.GONE);
        mSwitchView.setVisibility(View.GONE);
        mCloseView.setVisibility(View.GONE);
        mCaptureLayout.setVisibility(View.GONE);
        mRecordProgressView.setVisibility(View.GONE);
        mResultView.setVisibility(View.VISIBLE);
        mResultView.setBackground(drawable);
        mResultTextView.setVisibility(View.VISIBLE);
        String duration = "";
        if (isVideo) {
            duration = formatSecond(mRecordDuration);
        }
        mResultTextView.setText(duration);
        mResultCancelView.setVisibility(View.VISIBLE);
        mResultOkView.setVisibility(View.VISIBLE);
        mResultCancelView.setClickable(false);
        mResultOkView.setClickable(false);

        // A quarter of the screen width, for example 270 px on a 1080 px wide screen, is how far
        // each button slides in from.
        float deltaX = DeviceUtils.getScreenWidth(this) / 4.0f;
        long duration2 = 200;

        // 点 [取消] 弹出动画
        ObjectAnimator okBtnAni = ObjectAnimator.ofFloat(mResultCancelView, "translationX", deltaX, 0f);
        okBtnAni.setDuration(duration2);
        okBtnAni.start();

        // 点 [保存] 弹出动画
        ObjectAnimator completeAni = ObjectAnimator.ofFloat(mResultOkView, "translationX", -deltaX, 0f);
        completeAni.setDuration(duration2);
        completeAni.start();

        // 防连点
        completeAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mResultCancelView.setClickable(true);
                mResultOkView.setClickable(true);
            }
        });
    }

    /**
     * Integer division truncates, so 1999 ms shows as "1秒".
     */
    private String formatSecond(long millis) {
        long second = millis / 1000;
        return String.format(Locale.getDefault(), "%d秒", second);
    }

    /**
     * Decodes the file, rotates it about its centre, recycles the original when a new bitmap is
     * made, and overwrites the same path as JPEG. Returns false if decoding or saving fails;
     * degree 0 re-saves the image unrotated. An OutOfMemoryError is logged and rethrown.
     */
    private boolean rotateImage(String path, int degree) {
        boolean done = false;
        Bitmap bitmap = BitmapUtils.decodeFile(path, Bitmap.Config.ARGB_8888);
        if (degree != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (bitmap != newBitmap) {
                    bitmap.recycle();
                    bitmap = newBitmap;
                }
            } catch (OutOfMemoryError e) {
                Logger.logThrowable(e);
                throw e;
            }
        }
        if (bitmap != null) {
            done = FileUtil.saveBitmapToSDFile(bitmap, path, Bitmap.CompressFormat.JPEG);
        }
        return done;
    }

    @Override
    public void onBackPressed() {
        // On the result page Back discards the capture and returns to the camera instead of
        // leaving.
        if (mPageState == STATE_RESULT) {
            handleCancelResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        // Preview runs only while the activity is visible; onStop stops it and pauses any
        // recording.
        super.onStart();
        mRecorder.startCameraPreview(mVideoView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRecorder.stopCameraPreview();
        mRecorder.pauseRecord();
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder and both video views; nulling the player makes the replay listener
        // do nothing afterwards.
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRecorder.releaseRecord();
        mVideoView.onDestroy();
        mResultView.onDestroy();
        mTXVodPlayer.stopPlay(true);
        mTXVodPlayer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sensor updates run only while resumed; mValues keeps the last reading in between.
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Keeps the event's own values array rather than copying it.
            mValues = sensorEvent.values;
        }
    }

    /**
     * Treats gravity's x and y as a plane vector and measures its angle from +y in the range 0 to
     * 2π, subtracts the display rotation in quarter turns, then buckets it into orientation 0 to
     * 3. Example: x=0, y=9.8 gives angle 0 and orientation 0; x=9.8, y=0 gives π/2 and 3; x=-9.8,
     * y=0 gives 3π/2 and 1. Null or short input returns 0.
     */
    private int getAccelerometerOrientation(float[] values) {
        int orientation = 0;
        if (values != null && values.length >= 3) {
            // 将重力加速度值的x和y轴的值看作二维平面上的xy轴值，然后求斜边与y轴的夹角
            double sqrt = Math.sqrt(values[0] * values[0] + values[1] * values[1]);
            // When x and y are both zero this divides by zero and yields NaN; every range test
            // below is then false, so orientation stays 0.
            double tmp = values[1] / sqrt;
            // Clamping keeps rounding error just past ±1 from making acos return NaN.
            if (tmp > 1) {
                tmp = 1.0d;
            } else if (tmp < -1) {
                tmp = -1.0d;
            }
            double rad = Math.acos(tmp);
            if (values[0] < 0) {
                rad = Math.PI * 2 - rad;
            }
            // 竖屏，屏幕逆时针旋转加上顺时针旋转的角度，
            rad -= getWindowManager().getDefaultDisplay().getRotation() * (Math.PI / 2d);
            // 角度分别为：0,0.5,1,1.5
            if (rad <= Math.PI / 4 || rad > Math.PI * 7 / 4) {
                orientation = 0;
            } else if (rad > Math.PI / 4 && rad <= Math.PI * 3 / 4) {
                orientation = 3;
            } else if (rad > Math.PI * 3 / 4 && rad <= Math.PI * 5 / 4) {
                orientation = 2;
            } else if (rad > Math.PI * 5 / 4 && rad <= Math.PI * 7 / 4) {
                orientation = 1;
            }
        }
        return orientation;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
