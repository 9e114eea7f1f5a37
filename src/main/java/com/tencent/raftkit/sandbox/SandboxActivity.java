/*
 * Hosts the sandbox file explorer. The title comes from the "param_title_content" extra, falling
 * back to the default sandbox title when that is absent or empty. FileExplorerFragment is placed
 * in the root container with the intent's extras as its arguments.
 */
package com.tencent.raftkit.sandbox;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.BaseActivity;
import com.tencent.raftkit.sandbox.filelist.FileExplorerFragment;

public class SandboxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raftkit_sandbox_activity);
		String title = getIntent().getStringExtra("param_title_content");
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.raftkit_sandbox_title);
		}
		setTitle(title);
		showBackButton();
		showFragment(FileExplorerFragment.class, getIntent().getExtras(), R.id.root);
	}
}
