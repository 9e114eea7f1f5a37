/*
 * Records a short video from the camera and returns its file, cover image, length and orientation
 * to the caller as an activity result. Callers start it with launchForResult, passing the minimum
 * and maximum length in seconds. The capture layout drives recording through CaptureLisenter
 * callbacks, and the recorder reports back through onRecordComplete. A finished take is shown as
 * its cover and looped in a player until the user either cancels, which returns to the live
 * preview, or confirms, which rotates the cover to the tilt captured at record start and sets the
 * result. The recorder and player are released in onPause and rebuilt in onResume.
 */
package com.tencent.gamehelper.ui.moment.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.tencent.common.media.BitmapUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tlog.b;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

public class MomentVideoActivity extends BaseActivity implements
        TXRecordCommon.ITXVideoRecordListener, SensorEventListener {

    private static final String TAG = "videouser|" + MomentVideoActivity.class.getSimpleName();
    /**
     * Result extras: video file path, cover image path, length in whole seconds rounded up, and
     * orientation as quarter turns from 0 to 3.
     */
    public final static String MOMENT_VIDEO_PATH = "moment_video_path";
    public final static String MOMENT_COVER_PATH = "moment_cover_path";
    public final static String MOMENT_VIDEO_DURATION = "moment_video_duration";
    public final static String MOMENT_VIDEO_ORIENTATION = "moment_video_orientation";
    /**
     * Private request extras carrying the minimum and maximum take length in seconds; initData
     * reads them back with defaults 2 and 10.
     */
    private static final String MOMENT_SHORT_SECONDS = "moment_short_seconds";
    private static final String MOMENT_Limit_SECONDS = "moment_limit_seconds";
    private TXCloudVideoView mVideoView;
    private TXUGCRecord mTXCameraRecord;
    private TXCloudVideoView mCoverView;
    private ImageView mSwitchView;
    private String mVideoPath;
    private TXVodPlayer mTXVodPlayer;
    private VideoCaptureLayout mVideoCaptureLayout;
    /**
     * Last result from onRecordComplete, kept even when it failed; confirm returns it only when
     * retCode is RECORD_RESULT_OK.
     */
    private TXRecordCommon.TXRecordResult mTXRecordResult;
    private long mDurationSecond;
    /**
     * Held in seconds and multiplied by 1000 wherever the layout or the recorder config needs
     * milliseconds.
     */
    private int mShortSeconds = 2;
    private int mLimitSeconds = 10;
    private SensorManager mSensorManager;
    /**
     * Latest accelerometer reading; it stays null until the first sensor event, and in that case
     * the orientation resolves to 0.
     */
    private float[] mValues;
    /**
     * Quarter turns captured at record start; confirm multiplies this by 90 to rotate the cover.
     */
    private int mOrientation;
    /**
     * Which camera is in use; the switch button flips it, and onRecordStart passes it into the
     * preview config so a restarted preview keeps the chosen camera.
     */
    private boolean mFront = false;
    private int mVideoWidth;
    private int mVideoHeight;
    private AudioManager mAudioManager;
    /**
     * Kept so onResume can attach the same looping listener to a rebuilt player.
     */
    private ITXVodPlayListener mVodListener;

    public static void launchForResult(Activity activity, int requestCode, int shortSeconds, int limitSeconds) {
        launchForResultInner(activity, requestCode, shortSeconds, limitSeconds);
    }

    public static void launchForResult(Fragment fragment, int requestCode, int shortSeconds, int limitSeconds) {
        launchForResultInner(fragment, requestCode, shortSeconds, limitSeconds);
    }

    /**
     * Accepts either a Fragment or an Activity. A Fragment is used to start the screen so that the
     * result comes back to it. Any other object leaves both null and nothing is launched.
     * Exceptions are printed and swallowed, so a failed launch returns silently.
     */
    public static void launchForResultInner(Object object, int requestCode, int shortSeconds, int limitSeconds) {
        Activity activity = null;
        Fragment fragment = null;
        if (object instanceof Fragment) {
            fragment = (Fragment) object;
            activity = fragment.getActivity();
        } else if (object instanceof Activity) {
            activity = (Activity) object;
        }

        try {
            b.a(TAG, "shortSecond =" + shortSeconds + " limitSecond=" + limitSeconds);
            Intent intent = new Intent(activity, MomentVideoActivity.class);
            intent.putExtra(MOMENT_SHORT_SECONDS, shortSeconds);
            intent.putExtra(MOMENT_Limit_SECONDS, limitSeconds);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        onRecordStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        onRecordDestory();
        mVideoView.onDestroy();
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(true);
            mTXVodPlayer = null;
            mCoverView.onDestroy();
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_video);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().hide();
        mSensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        // initData must run first, because initView attaches the player that initData creates to
        // the cover view.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            mShortSeconds = getIntent().getIntExtra(MOMENT_SHORT_SECONDS, 2);
            mLimitSeconds = getIntent().getIntExtra(MOMENT_Limit_SECONDS, 10);
        }

        mTXCameraRecord = TXUGCRecord.getInstance(this.getApplicationContext());
        mTXCameraRecord.setVideoRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mTXCameraRecord.setVideoRecordListener(this);

        mTXVodPlayer = new TXVodPlayer(this);
        // Restarts playback of mVideoPath each time it reaches the end, so a finished take loops
        // until cancel or onPause stops the player.
        mTXVodPlayer.setVodListener(mVodListener = new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                // 播放结束后重新播放预览
                if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    if (mTXVodPlayer != null && !TextUtils.isEmpty(mVideoPath))
                        mTXVodPlayer.startPlay("file://" + mVideoPath);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
            }
        });

        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    }

    private void initView() {
        b.d("videoRecord", "initView ");
        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view);

        mSwitchView = (ImageView) findViewById(R.id.iv_switch);
        if (mSwitchView != null) {
            mSwitchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFront) mFront = false;
                    else mFront = true;

                    if (mTXCameraRecord != null) {
                        mTXCameraRecord.switchCamera(mFront);
                    }
                }
            });
        }
        mCoverView = (TXCloudVideoView) findViewById(R.id.video_cover);
        mTXVodPlayer.setPlayerView(mCoverView);
        mVideoCaptureLayout = findViewById(R.id.capture_layout);

        if (mVideoCaptureLayout == null)
            return;

        // The layout takes milliseconds; with the defaults of 2 and 10 seconds this passes 2000
        // and 10000.
        mVideoCaptureLayout.setShortSeconds(mShortSeconds * 1000);
        mVideoCaptureLayout.setDuration(mLimitSeconds * 1000);

        mVideoCaptureLayout.setButtonFeatures(258);

        mVideoCaptureLayout.setCaptureLisenter(new CaptureLisenter() {

            @Override
            public void recordStart() {

                // Tilt is sampled once, when recording starts, so turning the device mid-take does
                // not change the saved orientation.
                mOrientation = getAccelerometerOrientation(mValues);

                //开始录制
                boolean isSuccess = startRecord();
                // When this is false, startRecord has already shown a toast and stopped the
                // recorder.
                mVideoCaptureLayout.isRecord(isSuccess);
            }

            @Override
            public void recordShort(long time) {
                b.a(TAG, "recordShort()...");
                mVideoCaptureLayout.isRecord(false);
                // The listener is cleared before stopping so this discarded take does not reach
                // onRecordComplete; startRecord sets it again for the next take.
                mTXCameraRecord.setVideoRecordListener(null);
                stopRecord();
                TGTToast.showToast("录制时间不能小于" + mShortSeconds + "秒");
            }

            @Override
            public void recordEnd(long time) {
                b.a(TAG, "recordEnd()...time=" + time);
                // Rounds milliseconds up to whole seconds: 3200 gives 3 plus 1, which is 4, while
                // exactly 3000 stays 3.
                mDurationSecond = time / 1000;
                if (time % 1000 != 0) mDurationSecond += 1;
                mVideoCaptureLayout.isRecord(false);
                // Unlike in recordShort, the listener stays attached here, so the stop delivers
                // onRecordComplete with the saved file.
                stopRecord();

            }

            @Override
            public void recordZoom(float zoom) {
                b.a(TAG, "recordZoom()...zoom=" + zoom);
            }

            @Override
            public void recordError() {
                b.a(TAG, "recordError()...");
            }
        });
        mVideoCaptureLayout.setTypeLisenter(new TypeLisenter() {
            @Override
            public void cancel() {
                // Returns to the live camera preview and stops looping the reviewed take.
                switchToRecord();
                mTXVodPlayer.stopPlay(true);
            }

            @Override
            public void confirm() {
                //确认按钮 录制完成
                if (mTXRecordResult != null && mTXRecordResult.retCode == TXRecordCommon.RECORD_RESULT_OK) {

                    // Orientation 0 leaves the cover as recorded; orientation 1, for example,
                    // rotates it by 90 degrees and overwrites the file in place before its path is
                    // returned.
                    if (mOrientation > 0)
                        rotateImage(mTXRecordResult.coverPath, mOrientation * 90);
                    Intent intent = new Intent();
                    intent.putExtra(MOMENT_VIDEO_PATH, mTXRecordResult.videoPath);
                    intent.putExtra(MOMENT_COVER_PATH, mTXRecordResult.coverPath);
                    intent.putExtra(MOMENT_VIDEO_DURATION, mDurationSecond);
                    intent.putExtra(MOMENT_VIDEO_ORIENTATION, mOrientation);
                    MomentVideoActivity.this.setResult(RESULT_OK, intent);
                }

                MomentVideoActivity.this.finish();
            }
        });
        mVideoCaptureLayout.setReturnLisenter(new ReturnLisenter() {
            @Override
            public void onReturn() {
                // Clearing the listener first keeps the stop from delivering a result, and
                // finishing without setResult leaves the caller with the default cancelled result.
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.setVideoRecordListener(null);
                    stopRecord();
                }
                MomentVideoActivity.this.finish();
            }
        });
    }

    /**
     * Releases the recorder completely, including deleting its recorded parts, and nulls the field
     * so onResume knows to create a new instance.
     */
    private void onRecordDestory() {
        b.d("videoRecord", "onRecordDestory ");
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.getPartsManager().deleteAllParts();
            mTXCameraRecord.release();
            mTXCameraRecord = null;
        }

    }

    /**
     * Starts the camera preview into mVideoView, not a recording. Any configured quality other
     * than 3 falls back to 2. It does nothing while the recorder is null, which is the case in
     * onStart after a pause; onResume then creates the recorder and calls this again.
     */
    private void onRecordStart() {
        b.d("videoRecord", "onRecordStart ");
        TXRecordCommon.TXUGCSimpleConfig txUGCSimpleConfig = new TXRecordCommon.TXUGCSimpleConfig();
        int videoquality = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_QUALITY", 2);
        txUGCSimpleConfig.videoQuality = videoquality == 3 ? 3 : 2;
        txUGCSimpleConfig.isFront = mFront;
        txUGCSimpleConfig.minDuration = mShortSeconds * 1000;
        txUGCSimpleConfig.maxDuration = mLimitSeconds * 1000;
        if (mTXCameraRecord != null) {
            mTXCameraRecord.startCameraSimplePreview(txUGCSimpleConfig, mVideoView);
        }
    }


    private void onRecordStop() {
        b.d("videoRecord", "onRecordStop ");
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.pauseRecord();
        }

    }

    /**
     * Returns whether the recorder accepted the start. Any non-zero code is shown in a toast and
     * the recorder is stopped. On success this activity is registered again as the record
     * listener, because recordShort, onReturn and a failed start clear it, and audio focus is
     * requested.
     */
    private boolean startRecord() {
        b.d("videoRecord", "startRecord ");
        int result = mTXCameraRecord.startRecord();
        if (result != 0) {
            TGTToast.showToast("录制失败，错误码：" + result);
            mTXCameraRecord.setVideoRecordListener(null);
            stopRecord();
            return false;
        }
        mTXCameraRecord.setVideoRecordListener(this);
        requestAudioFocus();
        return true;
    }

    /**
     * Each stop also gives up audio focus, pairing with the request in startRecord.
     */
    private void stopRecord() {
        b.d("videoRecord", "stopRecord ");
        mTXCameraRecord.stopRecord();
        abandonAudioFocus();
    }

    @Override
    public void onRecordEvent(int i, Bundle bundle) {
    }

    @Override
    public void onRecordProgress(long l) {
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult txRecordResult) {
        //回调完成
        mVideoCaptureLayout.startAlphaAnimation();
        mVideoCaptureLayout.startTypeBtnAnimator();
        mTXRecordResult = txRecordResult;
        if (mTXRecordResult.retCode < 0) {
            TGTToast.showToast("录制失败，原因：" + mTXRecordResult.descMsg + " code = " + mTXRecordResult.retCode);
        } else {
            switchToCover(mTXRecordResult.coverPath);
            mVideoPath = mTXRecordResult.videoPath;
            mTXVodPlayer.stopPlay(false);
            mTXVodPlayer.startPlay("file://" + txRecordResult.videoPath);
        }


    }

    /**
     * setBackground needs API 16, so on older devices the cover view is shown without the cover
     * image. The camera switch is hidden while a take is being reviewed.
     */
    private void switchToCover(String path) {
        mVideoView.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= 16) {
            mCoverView.setBackground(Drawable.createFromPath(path));
        }
        mCoverView.setVisibility(View.VISIBLE);
        mSwitchView.setVisibility(View.INVISIBLE);
    }

    private void switchToRecord() {
        mVideoView.setVisibility(View.VISIBLE);
        mCoverView.setVisibility(View.INVISIBLE);
        mSwitchView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        if (mTXCameraRecord == null) {
            mTXCameraRecord = TXUGCRecord.getInstance(this.getApplicationContext());
            mTXCameraRecord.setVideoRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            mTXCameraRecord.setVideoRecordListener(this);
            onRecordStart();
        }
        if (mTXVodPlayer == null) {
            mTXVodPlayer = new TXVodPlayer(this);
            mTXVodPlayer.setVodListener(mVodListener);
            mTXVodPlayer.setPlayerView(mCoverView);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the latest reading is stored; recordStart reads it once per take.
            mValues = event.values;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        onRecordStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * @param values 加速度感应器，mValues 三个值，
     *               0 ：x 轴方向加速度（手机系统坐标系）
     *               1 ：y 轴方向加速度（手机系统坐标系）
     *               2 ：z 轴方向加速度（手机系统坐标系）
     * @return 旋转的四分之一圈数：0, 1, 2, 3
     */
    private int getAccelerometerOrientation(float[] values) {
        // Missing or short readings count as upright.
        if (values == null || values.length < 3) return 0;

        float x = values[0];
        float y = values[1];
        // Divides y by the length of the x-y gravity vector, giving the cosine of the angle from
        // the device's y axis. acos then yields 0 to pi, and a negative x mirrors it to cover the
        // full turn from 0 to 2 pi.
        double sin = y / Math.sqrt(x * x + y * y);
        // Clamps rounding that lands just outside plus or minus one, where acos would return NaN.
        if (sin > 1) sin = 1;
        else if (sin < -1) sin = -1;
        double radians = Math.acos(sin);
        if (x < 0) {
            radians = 2 * Math.PI - radians;
        }
        // Subtracts the screen's current rotation in quarter turns so the result is relative to
        // the displayed content.
        radians = radians - getWindowManager().getDefaultDisplay().getRotation() * (Math.PI / 2);
        // Each band spans 90 degrees centred on a multiple of 90. With screen rotation 0: upright
        // y=9.8, x=0 gives 0 and returns 0; x=9.8, y=0 gives pi/2 and returns 3; x=-9.8, y=0 gives
        // 3pi/2 and returns 1; y=-9.8 gives pi and returns 2.
        if (radians <= Math.PI / 4 || radians > 7 * Math.PI / 4) {
            return 0;
        } else if (radians > Math.PI / 4 && radians <= 3 * Math.PI / 4) {
            return 3;
        } else if (radians > 3 * Math.PI / 4 && radians <= 5 * Math.PI / 4) {
            return 2;
        } else if (radians > 5 * Math.PI / 4 && radians <= 7 * Math.PI / 4) {
            return 1;
        }
        // Reached only when the angle is NaN, for example when x and y are both 0 and make 0/0, so
        // every comparison above is false.
        return 0;

    }


    /**
     * Rotate bitmap and save it back to the same file.
     */
    private boolean rotateImage(String file, int rotaingDeg) {
        // Returns false when the file cannot be decoded. A rotation of 0 still re-encodes the
        // decoded image to the same path as JPEG.
        Bitmap src = BitmapUtils.decodeFile(file, Bitmap.Config.ARGB_8888);
        if (rotaingDeg != 0 && src != null) {
            Matrix m = new Matrix();
            // Rotates about the image centre; createBitmap then sizes the output to the rotated
            // bounds, so 90 degrees swaps width and height.
            m.setRotate(rotaingDeg, (float) src.getWidth() / 2, (float) src.getHeight() / 2);
            try {
                Bitmap bm1 = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
                // createBitmap can return the source itself, so the original is recycled only when
                // a new bitmap comes back.
                if (bm1 != src) {
                    src.recycle();
                    src = bm1;
                }
            } catch (OutOfMemoryError ex) {
                b.m(ex);
                throw ex;
            }
        }
        if (src == null) {
            return false;
        }
        return FileUtil.saveBitmapToSDFile(src, file, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Losing focus for good or for a while stops the current recording; other focus changes are
     * ignored.
     */
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            try {

                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    stopRecord();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    stopRecord();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void abandonAudioFocus() {
        try {
            if (mAudioManager != null) {
                if (mOnAudioFocusListener != null) {
                    mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for lasting focus on the music stream so that mOnAudioFocusListener hears when focus is
     * lost.
     */
    private void requestAudioFocus() {
        try {
            mAudioManager.requestAudioFocus(mOnAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
