/*
 * Shows the account's avatar and nickname with a game name and world line built from the extras,
 * and asks the user to answer a pending game login. A Timer ticks every second and posts message 0
 * to a main-thread Handler, which shows the seconds left. When the count runs out, the Handler
 * sends sendGameConfirm with 2 and finishes. Confirm sends 1 and cancel sends 2, and each then
 * stops the timer and finishes. A null mTimer marks the request as answered, so onDestroy sends a
 * response only while the timer still runs.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

import gameloginsdk.GameLogin;

import java.util.Timer;
import java.util.TimerTask;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

public class OfflineConfirmationActivity extends BaseActivity{

    private ImageView mAvatarView;
    private TextView mNickNameView;
    private TextView mGameText;
    private TextView tv_countTime;
    private String mAccount;
    private String mContentMsg;
    /**
     * GUID from ConfirmationActivity, sent with every sendGameConfirm call.
     */
    private byte[] wtloginGuid;
    private GameLogin mGameLogin;
    Timer mTimer;
    Handler handler;
    /**
     * Seconds left, shown and then decremented once per tick.
     */
    int count;
    
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.scanner_code_offlineconfirmation);

        handlerIntent();
        initView();
        setValue();
        timer();

        // Assigned after timer() starts, which still works because handleMessage runs on the main
        // thread only after onPgCreate returns.
        mGameLogin = GameLoginUtil.getInstance(this).getmGameLogin();
    }

    private void handlerIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            wtloginGuid = intent.getByteArrayExtra("wtloginGuid");
            mAccount = intent.getStringExtra("account");
            mContentMsg = "正在登录游戏 "+intent.getStringExtra("gameName")+"("+intent.getStringExtra("world")+")";
            // 60 seconds when the extra is absent.
            count = intent.getIntExtra("expirtTime", 60);
        }
    }

    private void initView() {
        mAvatarView = (ImageView) findViewById(AppResources.Id.tgt_id_scanner_avatar);
        mNickNameView = (TextView) findViewById(AppResources.Id.tgt_id_scanner_name);
        mGameText = (TextView) findViewById(AppResources.Id.tgt_id_scanner_gametext);
        tv_countTime = (TextView) findViewById(AppResources.Id.tv_countTime);
        View tv_conform = findViewById(AppResources.Id.tgt_id_scanner_conformbtn);
        View cancelbtn = findViewById(AppResources.Id.tgt_id_scanner_cancelbtn);
        tv_conform.setOnClickListener(mOnClickListener);
        cancelbtn.setOnClickListener(mOnClickListener);
    }

    private void setValue() {
        WtloginHelper mloginHelper = new WtloginHelper(getApplicationContext());
        WloginSimpleInfo info = new WloginSimpleInfo();
        mloginHelper.GetBasicUserInfo(mAccount, info);
        ImageLoader.getInstance().displayImage(new String(info._img_url), mAvatarView);
        mNickNameView.setText(new String(info._nick));
        mGameText.setText(mContentMsg);
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            if (id == AppResources.Id.tgt_id_scanner_conformbtn) {
                confirm();
            } else if (id == AppResources.Id.tgt_id_scanner_cancelbtn) {
                cancle();
            }
        }
    };
    
    /**
     * 倒计时器 文案：如不进行操作，xx秒后游戏将自动离线
     */
    private void timer(){
		// Built without a Looper argument, so it binds to the main thread calling onPgCreate and
		// turns Timer-thread ticks into UI updates.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// With count 3, the ticks at 0, 1 and 2 s show 3, 2 and 1 through the
					// post-decrement, and the tick at 3 s finds 0 and ends the session.
					if(count>0){
						tv_countTime.setText(Html.fromHtml("<font size=\"3\" color=\"#494949\">如不进行操作，</font>"+
								"<font size=\"3\" color=\"red\">"+(count--)+"</font>"+
								"<font size=\"3\" color=\"#494949\">秒后游戏将自动离线</font>"));
					}
					else{
						if(mTimer!=null){
							mTimer.cancel();
							// Nulling the timer tells onDestroy the request was already answered,
							// so it sends no second response.
							mTimer=null;
						}
						if (mGameLogin != null) {
							try{
								mGameLogin.sendGameConfirm(mAccount, wtloginGuid, 2);
							} catch (Exception e){
								finish();
							}
						}
						finish();
					}
					break;
				default:
					break;
				}
			}
		};
        
        mTimer = new Timer();
        // First tick at once, then every 1000 ms on the Timer's own thread.
        mTimer.schedule(new TimerTask(){
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
        }, 0, 1000);
    }
    
    /**
     * 取消
     */
    private void cancle(){
        if (mGameLogin != null) {
            try{
                // Cancel sends the same value, 2, as the countdown's end.
                mGameLogin.sendGameConfirm(mAccount, wtloginGuid, 2);
            } catch (Exception e){
                finish();
            }
        }
        if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
		}
		finish();
    }
    
    @Override
    protected void onDestroy() {
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
            // Left unanswered (back): the game goes offline now, as the countdown's end would do.
            if (isFinishing() && mGameLogin != null) {
                try {
                    mGameLogin.sendGameConfirm(mAccount, wtloginGuid, 2);
                } catch (Exception e) {
                }
            }
        }
        if(handler!=null){
            // Drops any tick already queued, so handleMessage cannot run after the activity is
            // destroyed.
            handler.removeMessages(0);
        }
        super.onDestroy();
    }

    /**
     * 同意登录
     */
    private void confirm(){
        if (mGameLogin != null) {
            try {
                // Accepting is the only path that sends 1.
                mGameLogin.sendGameConfirm(mAccount, wtloginGuid, 1);
            } catch (Exception e) {
                finish();
            }
        }
		if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
		}
		finish();
    }
}
