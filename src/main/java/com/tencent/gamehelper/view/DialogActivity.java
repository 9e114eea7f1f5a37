/*
 * Shows an alarm reminder as a dialog-like activity, vibrating and looping the default alarm sound
 * until it closes. onCreate reads the reminder fields from intent extras. A repeating reminder
 * (type 1 or 2) that is ten or more minutes past its deadline cancels its alarm and closes without
 * showing anything. The right button snoozes the reminder for ten minutes. The left button opens
 * the URL in the web view, runs the home page function stored as JSON, or simply closes. Every
 * exit goes through finish, which stops the vibration and releases the player.
 */
package com.tencent.gamehelper.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.webview.WebProps;

public class DialogActivity extends Activity {
    private static final String TAG = "DialogActivity";
    /**
     * Ten minutes in milliseconds (600000), used both as the grace period past the deadline and as
     * the snooze delay.
     */
    private static final long TEN_MiNUTE = 10 * 60 * 1000;
    private Context mContext = null;
    private String title = null;
    private String content = null;
    private String url = null;
    private String jsonFunction = null;
    private Vibrator vibrator = null;
    private MediaPlayer mediaPlayer = null;
    private int gameId = 0;

    /**
     * Stop errors are swallowed so that release still runs. The player is cleared afterwards, so a
     * second call to finish skips this block.
     */
    @Override
    public void finish() {
        if (vibrator != null) {
            try {
                vibrator.cancel();
            } catch (Exception e) {
            }
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mContext = this;
            title = intent.getStringExtra("remindTitle");
            content = intent.getStringExtra("remindContent");
            url = intent.getStringExtra("remindUrl");
            jsonFunction = intent.getStringExtra("homePageFunction");
            gameId = intent.getIntExtra("gameId", 0);
            int repeatType = intent.getIntExtra("repeatType", 0);
            Log.i(TAG, "repeatType:" + repeatType + ", gameId:" + gameId + ", url:" + url + ", jsonFunction:" + jsonFunction);
            // Only repeat types 1 and 2 are checked for staleness; every other type always shows
            // the dialog.
            if (repeatType == 1 || repeatType == 2) {
                // A missing deadline defaults to 0, which any real clock time is far past, so such
                // a reminder is cancelled at once.
                long deadLine = intent.getLongExtra("deadline", 0);
                long currentTime = System.currentTimeMillis();
                if (currentTime >= deadLine + TEN_MiNUTE) {// 大于10分钟 直接取消掉闹钟
                    long id = 0;
                    try {
                        // The alarm id is carried in the intent's type string. If that string is
                        // missing or not a number, id stays 0 and the cancel call receives 0.
                        id = Long.valueOf(intent.getType());
                    } catch (Exception e) {
                    }
                    DateUtil.cancelAlarmClock(this, id, 0, 0, repeatType, true);
                    finish();
                    return;
                }
            }
            // requestFeature must run before setContentView, or the framework throws. The
            // transparent background leaves only the dialog layout visible.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(R.layout.dialog_alarm_clock);
            TextView titleView = (TextView) findViewById(R.id.dialog_title);
            titleView.setText(title);

            TextView contentView = (TextView) findViewById(R.id.content);
            contentView.setText(content);

            Button next10Minute = (Button) findViewById(R.id.right_btn);
            next10Minute.setText(R.string.bt_next_10_minutes);

            next10Minute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The snooze alarm carries the title, content, URL and game id, but not the
                    // repeat type or the home page function.
                    long dateTime = System.currentTimeMillis() + TEN_MiNUTE;
                    DateUtil.setAlarmClock(DialogActivity.this, dateTime, title, content, url, gameId);
                    finish();
                }
            });

            Button iKnow = (Button) findViewById(R.id.left_btn);
            // Without a home page function, the label depends on the URL. With no URL the button
            // only closes; with a URL it opens the page first.
            if (TextUtils.isEmpty(jsonFunction)) {
                iKnow.setText(TextUtils.isEmpty(url) ? R.string.bt_i_know : R.string.bt_go);
                iKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(url)) {
                            // Opens the reminder URL in the app's web view for the reminder's
                            // game, using this activity as the context.
                            WebProps webProps = new WebProps();
                            webProps.url = url;
                            webProps.switchRole = true;
                            webProps.needToAddParamForNormal = true;
                            webProps.gameId = gameId;
                            webProps.isBack = true;
                            webProps.context = mContext;
                            TGTUtils.openUrl(webProps);
                        }
                        finish();
                    }
                });
            } else {
                iKnow.setText(R.string.bt_go_look);
                iKnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The JSON is parsed only when the button is clicked, not when the dialog
                        // is created.
                        HomePageFunction homePageFunction = new HomePageFunction(jsonFunction);
                        ButtonHandler.handleButtonClick(mContext, homePageFunction);
                        finish();
                    }
                });
            }

            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The pattern {1000, 1000} with repeat index 0 waits one second, vibrates one second,
            // and repeats until finish cancels it.
            vibrator.vibrate(new long[]{1000, 1000}, 0);

            // Any failure to load or play the sound is ignored, so the dialog still shows with
            // vibration alone.
            try {
                mediaPlayer = new MediaPlayer();
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                mediaPlayer.setDataSource(this, uri);
                // The stream type must be set before prepare. The ring stream's volume controls
                // the loudness.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
            }
        } else {
            // Without an intent there is nothing to show, so the activity closes at once.
            finish();
        }
    }

    @Override
    public void onUserLeaveHint() {
        // Leaving the activity, for example with the home key, closes it and so stops the alarm
        // through finish.
        finish();
    }
}
