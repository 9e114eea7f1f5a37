package com.tencent.gamehelper.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.InputGMCodeActivity;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.CheckUpdateManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.privacy.PrivacyProtocolDialog;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.utils.ViewTrapdoor;
import com.tencent.gamehelper.webview.OriginalWebActivity;

import java.util.Calendar;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private String getCopyright() {
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int year = calendar.get(Calendar.YEAR);
        return getResources().getString(R.string.copyright_without_company, year);
    }

    private void initView() {
        String versionName = TGTServer.getInstance().getVersion();
        int versionCode = TGTServer.getInstance().getVersionCode();
        TextView tgtAboutTvVersion = (TextView)findViewById(R.id.tgt_about_tv_version);
        // The label has the form "V" + version name + "(" + version code + ")".
        tgtAboutTvVersion.setText("V" + versionName + "(" + versionCode + ")");
        setTitle(getString(R.string.about));
        TextView tgtAboutCopyright = (TextView) findViewById(R.id.tgt_about_copyright);
        tgtAboutCopyright.setText(getCopyright());
        TextView tgtAboutTvProtocal = (TextView) findViewById(R.id.tgt_about_tv_protocal);
        tgtAboutTvProtocal.setOnClickListener(this);
        findViewById(R.id.tgt_about_tv_privacy).setOnClickListener(this);
        findViewById(R.id.tgt_about_tv_child_protect).setOnClickListener(this);
        findViewById(R.id.tgt_about_tv_third_sdk).setOnClickListener(this);
        findViewById(R.id.check_update_button).setOnClickListener(this);
        findViewById(R.id.tgt_about_tv_registration).setOnClickListener(this);

        // The marker is visible only when the NEED_UPDATE config flag is true; otherwise it is
        // GONE and takes no layout space.
        boolean needUpdate = ConfigManager.getInstance().getBooleanConfig("NEED_UPDATE");
        findViewById(R.id.new_version_mark).setVisibility(needUpdate ? View.VISIBLE : View.GONE);

        ViewTrapdoor trapdoor = new ViewTrapdoor();
        // When the trapdoor fires, the callback shows the version code and channel, then opens
        // InputGMCodeActivity in a new task.
        trapdoor.registerView(findViewById(R.id.tgt_about_logo), 5, 3 * 1000L, new Callback() {
            @Override
            public void callback(Object... args) {
                try {
                    showToast("VersionCode : " + TGTServer.getInstance().getVersionCode() + "  Channel : " + GameTools.getInstance().getChannel());
                    Intent intent = new Intent(AboutActivity.this, InputGMCodeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Throwable e) {}
            }
        });

        TextView tvServerName = findViewById(R.id.tgt_about_tv_servername);
        String serverName = ConfigManager.getInstance().getStringConfig("KEY_SERVER_NAME");
        tvServerName.setText(serverName);
        tvServerName.setVisibility(GlobalData.gDebug ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Four of the branches open a page from PrivacyProtocolDialog inside OriginalWebActivity,
        // and an id that matches no branch is ignored.
        if (id == R.id.tgt_about_tv_protocal) {
            OriginalWebActivity.launch(this, PrivacyProtocolDialog.getLicenseService());
        } else if (id == R.id.tgt_about_tv_privacy) {
            OriginalWebActivity.launch(this, PrivacyProtocolDialog.getPrivacy());
        } else if (id == R.id.tgt_about_tv_child_protect) {
            OriginalWebActivity.launch(this, PrivacyProtocolDialog.getChildrenPrivacy());
        } else if (id == R.id.tgt_about_tv_third_sdk) {
            OriginalWebActivity.launch(this, PrivacyProtocolDialog.getThirdPartSDK());
        } else if (id == R.id.check_update_button) {
            // The "about" argument is passed to CheckUpdateManager as the source of this update
            // check.
            CheckUpdateManager.checkUpdate("about");
        } else if (id == R.id.tgt_about_tv_registration) {
            // Unlike the other links, the registration address is handed to whatever app handles
            // ACTION_VIEW, not opened in OriginalWebActivity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(PrivacyProtocolDialog.getRegistration()));
            startActivity(intent);
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }
}
