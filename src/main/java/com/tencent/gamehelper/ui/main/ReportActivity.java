/*
 * Hosts the report screen and gives callers helpers to open it and to style its submit button.
 * Every startActivity overload ends in the four-argument one. That overload packs the ReportInfo,
 * its title, the statistics string, isBlock and whether to show image descriptions into the
 * intent. onPgCreate sets the title and adds ReportFragment once, and back presses pop the
 * fragment back stack before closing the screen.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.statistics.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ReportActivity extends BaseActivity {

    public static class Category {
        /**
         * 内容分类
         */
        public static final int CONTENT = 1;
        /**
         * 个人资料
         */
        public static final int PROFILE = 9;
        /**
         * 品牌合作计划
         */
        public static final int PARTNER = 17;
        /**
         * 群聊
         */
        public static final int GROUP_CHAT = 18;

    }

    /**
     * Serializable so the whole object can travel as the reportInfo intent extra.
     */
    public static class ReportInfo implements Serializable {
        // 内容原始标识
        public String originKey;
        // 对应GB业务内容分类
        public int category;
        // 对应GB业务内容子分类/类型，数字
        public int type;
        // 自定义标识，例如：帖子的顶层帖子id、用户帖子内容等
        public String sessionId;
        // 举报标题
        public String title;

        public String userId;

        public long groupId;
    }

    public static class ReportReason {
        int reason;
        String text;
        List<String> forbiddenReasons;
        String categoryDesc;
    }

    /**
     * Each branch sets background, text colour and the enabled flag together, so the button's look
     * always matches whether it accepts taps.
     */
    public static void setButtonEnable(TextView textView, boolean enable) {
        if (enable) {
            textView.setBackgroundColor(textView.getResources().getColor(R.color.CgBrand_600));
            textView.setTextColor(textView.getResources().getColor(R.color.Black_A85));
            textView.setEnabled(true);
        } else {
            textView.setBackgroundColor(textView.getResources().getColor(R.color.Black_A4));
            textView.setTextColor(textView.getResources().getColor(R.color.Black_A25));
            textView.setEnabled(false);
        }
    }

    public static void startActivity(Context context, ReportInfo data) {
        // Defaults to an empty statistics string and, through the next overload, to isBlock true.
        startActivity(context, data, "");
    }

    /**
     * Reports the content originKey of the given type, posted by userId.
     */
    public static void start(Context context, String userId, int type, String originKey) {
        ReportInfo info = new ReportInfo();
        info.userId = userId;
        info.type = type;
        info.originKey = originKey;
        startActivity(context, info);
    }


    public static void startActivity(Context context, ReportInfo data, int source) {
        HashMap<String, String> extra = new HashMap<>();
        // The source number is stored under page, e.g. source 3 becomes page "3", and ReportUtil
        // turns the map into the statistics string.
        extra.put("page", source + "");
        startActivity(context, data, ReportUtil.getReportString(extra));
    }

    public static void startActivity(Context context, ReportInfo data, String report) {
        startActivity(context, data, report, true);
    }


    public static void startActivity(Context context, ReportInfo data, String report, boolean isBlock) {
        // A null ReportInfo opens nothing.
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportInfo", data);
        intent.putExtra("title", data.title);
        intent.putExtra("showSelection", true);
        intent.putExtra("showImageDesc", needShowImageDesc(data));
        intent.putExtra("reportString", report);
        intent.putExtra("isBlock", isBlock);
        context.startActivity(intent);
    }

    private static boolean needShowImageDesc(ReportInfo info) {
        boolean showImageDesc = false;
        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        // Image descriptions are shown only to a signed-in user with report-admin rights, and only
        // for types 2, 11, 12, 13 and 17; any other case returns false.
        if (info != null && mySelfContact != null && isReportAdmin()) {
            switch (info.type) {
                case 2:  //个人信息
                case 13: //群个人资料
                case 11: //qq个人资料
                case 12: //微信个人资料
                case 17: //品牌合作计划
                    showImageDesc = true;
                    break;
                default:
                    break;
            }
        }
        return showImageDesc;
    }

    public static boolean isReportAdmin() {
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        // Having no own contact or no rights record both mean not an admin.
        if (contact != null) {
            FeedRightBean bean = FeedRightManager.getInstance().getFeedRightBean(contact.f_userId);
            if (bean != null) {
                return bean.hasReportAdminRight();
            }
        }
        return false;
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            // Fallback title used when the caller gave none or an empty one.
            setTitle("举报");
        }

        // After the activity is recreated, the fragment manager has already restored the tagged
        // fragment, so this check keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag("reportFragment") == null) {
            ReportFragment fragment = new ReportFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container, fragment, "reportFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Entries on the fragment back stack are popped one at a time before back finishes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
