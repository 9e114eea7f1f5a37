/*
 * A search screen where the user enters an ID, looks up that user and, if found, opens their home
 * page. The button's look follows whether the field has text, while the click handler trims the
 * input and rejects it if empty. The lookup shows progress, hides it in the callback, and handles
 * the result on the UI thread.
 */
package com.tencent.gamehelper.ui.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.view.TGTToast;

/**
 * 添加好友首页
 *
 */
public class SearchFriendActivity extends BaseActivity {

	private TextView mSearchBtn;
	EditText mAppIDSearchEditText;

	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		super.onPgCreate(savedInstanceState);
		setContentView(R.layout.search_friend_layout);
		initView();
	}

	private void initView() {
		setTitle("添加用户");
		mAppIDSearchEditText = (EditText) findViewById(R.id.app_id_edittext);

		mSearchBtn = (TextView) findViewById(R.id.add_friend_search_btn);
		mSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Trimmed here, so spaces alone are rejected with a toast, although
				// afterTextChanged checks the raw length and styles the button as active for them.
				final String gh_id = mAppIDSearchEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(gh_id)) {
					findGameHelperId(gh_id);						
				} else {
					Toast.makeText(SearchFriendActivity.this, "输入不能为空！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mAppIDSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text gives the button its active background and darker text; empty
				// text restores the dimmed style.
				if (s.length() > 0) {
					mSearchBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
					mSearchBtn.setTextColor(getResources().getColor(R.color.Black_A85));
				} else {
					mSearchBtn.setBackgroundResource(R.drawable.corner_black_a4);
					mSearchBtn.setTextColor(getResources().getColor(R.color.Black_A25));
				}
			}
		});
	}

	private void findGameHelperId(final String appId) {
		showProgress("正在查找");
		// The ID is parsed with DataUtil.optPreZeroLong for the request; the reply is handled in a
		// Runnable posted with runOnUiThread.
		AppContactManager.getInstance().requestAppContact(DataUtil.optPreZeroLong(appId), (errType, errCode, msg, dataJson, extra) -> {
			hideProgress();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Success needs zero error type and code plus a data object; the field is
					// cleared before opening the home page.
					if (errType == 0 && errCode == 0 && dataJson.optJSONObject("data") != null) {
						mAppIDSearchEditText.setText("");
						visitMainPage(appId);
					} else {
						TGTToast.showToast("没有查到该营地ID的用户");
					}
				}
			});
		});
	}

	/**
	 * Opens the home page for the ID parsed with DataUtil.optLong.
	 */
	final void visitMainPage(String appid) {
		HomePageActivity.startHomePageActivity(SearchFriendActivity.this, DataUtil.optLong(appid));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
