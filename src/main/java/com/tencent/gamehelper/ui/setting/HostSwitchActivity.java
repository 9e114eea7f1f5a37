/*
 * Debug-only screen that lists the configured servers as buttons and switches the app to the one
 * tapped. A tap clears stored roles and the splash and welcome-ad config entries, saves the button
 * text as KEY_SERVER_NAME, and two seconds later restarts the app through Util.rebirth.
 */
package com.tencent.gamehelper.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.storage.LocalRoleStorage;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;

import java.util.Collections;
import java.util.List;

public class HostSwitchActivity extends BaseActivity {

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.getId();
			Button button = (Button) view;
			// Role data and the cached splash and ad settings are cleared before the server name
			// changes, so none of them carries over to the other server.
			LocalRoleStorage.getInstance().delAll();
			ConfigManager.getInstance().removeConfig("SPLASHSCREEN_JSON_20004");
			ConfigManager.getInstance().removeConfig("KEY_WELCOME_AD_CONFIG_UPDATETIME");
			ConfigManager.getInstance().removeConfig("KEY_WELCOME_AD_UPDATETIME");
			switchHost(button.getText().toString());
		}
	};

	public static void launch(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, HostSwitchActivity.class);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private void switchHost(String serverName) {
		ConfigManager.getInstance().putStringConfig("KEY_SERVER_NAME", serverName);
		// The restart waits 2000 ms under the timer key "swithhost"; the new server name is
		// already saved when it runs.
		PGTimer.getInstance().schedule("swithhost", () -> {
			Util.rebirth(HostSwitchActivity.this);
		},  2000L);
	}

	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		// finish() does not return early, so in release builds the layout and buttons below are
		// still built before the screen closes.
		if (!GlobalData.gDebug) {
			TGTToast.showToast(R.string.release_apk_limit);
			finish();
		}
		super.onPgCreate(savedInstanceState);
		setContentView(R.layout.activity_host_switch);
		setTitle(getString(R.string.switch_host));
		LinearLayout layout = (LinearLayout) findViewById(R.id.server_list_layout);
		List<String> serverList = ServerConfig.getServerList();
		// The list from getServerList is sorted in place by string order, giving the buttons a
		// stable order.
		Collections.sort(serverList);
		for (String server : serverList) {
			Button button = new Button(this);
			button.setText(server);
			button.setOnClickListener(mOnClickListener);
			layout.addView(button);
		}
	}

	@Override
	protected void preCreate() {
		super.preCreate();
		activityType = BaseActivity.ActivityLaunchType.CAN_CREATE_FROM_APP_START;
	}
}
