/*
 * Shows the accounts passed in under "KEY_RELOGIN_ACCOUNT" that need verification. Each row offers
 * verify, which starts LoginActivity for a result, and unbind, which confirms in a dialog and then
 * sends UnbindScene. Both paths end in onActivityResult with the account's uin, which removes that
 * account's rows. When no rows remain, the screen finishes and starts the wx token refresh task.
 * Back presses are ignored, so within this class the screen closes only once the list is emptied
 * or when no list was given.
 */
package com.tencent.gamehelper.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UnbindScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 请求需要验证的
 */
public class ReLoginActivity extends TranslucentBaseActivity {

	/**
	 * Read directly by the adapter, so every change here must be followed by notifyDataSetChanged
	 * or by finish.
	 */
	private List<Role>			mAccounts	= new ArrayList<Role>();
	private ListView			mListView;
	private ReLoginAdapter		mAdapter;

	/**
	 * Equal to the literal 100 passed to startActivityForResult in the verify handler, so those
	 * results reach the branch below.
	 */
	public static final int REQUEST_CODE = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Also called directly after a successful unbind, with a built intent, so both paths
		// remove rows the same way.
		if(requestCode == REQUEST_CODE){
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String account = data.getStringExtra("account_name");
					if(!TextUtils.isEmpty(account)){
						List<Role> list = new ArrayList<Role>();
						for(Role role : mAccounts){
							// Matches on the uin as a string, so every role with that uin is
							// removed. For example, account "123" with roles of uin 123 and 456
							// leaves only 456.
							if(account.equals(role.f_uin+"")){
								continue;
							}
							list.add(role);
						}
						mAccounts.clear();
						mAccounts.addAll(list);
						if(mAccounts.size() == 0){
							finish();
							TGTUtils.startRefreshWxTokenTask();
						}else{
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		super.onPgCreate(savedInstanceState);
		setContentView(R.layout.relogin);
		setTitle("需要验证的帐号");
		View v = findViewById(R.id.back);
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
		}
		// Unchecked cast: the extra must be a serializable List of Role. If it is missing or
		// empty, the screen finishes at once and no adapter is created.
		List<Role> list = (List<Role>) getIntent().getSerializableExtra("KEY_RELOGIN_ACCOUNT");
		if (list != null && list.size() > 0) {
			mAccounts.addAll(list);
			mListView = (ListView) findViewById(R.id.listview);
			mAdapter = new ReLoginAdapter();
			mListView.setAdapter(mAdapter);
		} else {
			finish();
		}
	}

	public class ReLoginAdapter extends BaseAdapter {

		private LayoutInflater	mInflater	= LayoutInflater.from(getApplicationContext());

		@Override
		public int getCount() {
			return mAccounts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.relogin_item, null);
			}
			CircleImageView icon = (CircleImageView) convertView.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			Role role = mAccounts.get(position);
			GlideUtil.with(convertView.getContext())
					.load(role.f_roleIcon)
					.apply(OptionsUtil.sAvatarOptions)
					.into(icon);
			// Account type 1 shows the uin; every other type shows the role name.
			if(role.f_accountType == 1){
				title.setText(""+role.f_uin);
			}else if(role.f_accountType == 2){
				title.setText(""+role.f_roleName);
			}else{
				title.setText(""+role.f_roleName);
			}

			convertView.setTag(role);
			// Listeners are reattached on every getView, so a recycled row acts on the role it now
			// shows.
			convertView.findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only account types 1 and 2 start verification; for any other type the button
					// does nothing.
					if(role.f_accountType == 1){
						Intent intent = new Intent(ReLoginActivity.this,LoginActivity.class);
						intent.putExtra("login_account", ""+role.f_uin);
						intent.putExtra("key_login_title", "验证登录");
						intent.putExtra("KEY_RELOGIN_ROLE", role);
						intent.putExtra("REQUEST_TYPE", 6);
						startActivityForResult(intent, 100);
					}else if(role.f_accountType == 2){
						Intent intent = new Intent(ReLoginActivity.this,LoginActivity.class);
						intent.putExtra("key_login_title", "验证登录");
						intent.putExtra("KEY_RELOGIN_ROLE", role);
						intent.putExtra("REQUEST_TYPE", 5);
						startActivityForResult(intent, 100);
					}
				}
			});
			convertView.findViewById(R.id.unbind).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CustomDialogFragment dialogFragment = new CustomDialogFragment();
					dialogFragment.setTitle(getString(R.string.tips));
					dialogFragment.setContent(getString(R.string.login_unbind_tips));
					SpannableStringBuilder builder = new SpannableStringBuilder("确定");
					builder.setSpan(new ForegroundColorSpan(GameTools.getInstance().getContext().getResources().getColor(R.color.orange)),
							0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					dialogFragment.setRightButtonText(builder);
					dialogFragment.setRightOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogFragment.dismiss();
							showProgress(getString(R.string.login_unbinding));
							// The unbind request is keyed by the role's uin, the same value later
							// used to remove its rows.
							BaseNetScene netScene = new UnbindScene(role.f_uin);
							netScene.setCallback(new INetSceneCallback() {
								@Override
								public void onNetEnd(final int errCode, final int wxRetCode, final String errMsg, final JSONObject responseData,
										Object userData) {
									// The result is handled on the UI thread because it hides
									// progress, touches the list and may finish the activity.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											hideProgress();
											if (errCode == 0 && wxRetCode == 0) {
												Intent intent = new Intent();
												intent.putExtra("account_name",""+role.f_uin);
												onActivityResult(REQUEST_CODE,RESULT_OK,intent);
											} else {
												// Prefixing with "" keeps the toast from receiving a
												// null message.
												showToast(""+errMsg);
											}
										}
									});
								}
							});
							SceneCenter.getInstance().doScene(netScene);
						}
					});
					dialogFragment.show(getSupportFragmentManager(), "unbind_sub_account");
				}
			});
			return convertView;
		}

	}

	/**
	 * Left empty so back does nothing; leaving requires verifying or unbinding every listed
	 * account.
	 */
	@Override
	public void onBackPressed() {
		
	}

}
