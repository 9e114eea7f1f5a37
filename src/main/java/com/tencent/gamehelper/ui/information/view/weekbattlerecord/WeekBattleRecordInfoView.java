/*
 * Shows a clickable banner card with an image and a title, filled by the container through
 * setImage, setTitle and setUrl. The card is measured to the screen width minus 16dp on each side,
 * with a height of one third of that width. A click opens the stored URL, then sends a
 * QuickEntryViewReportScene tagged with VIEWTYPE, and when that request ends the data manager is
 * told to change the showing type.
 */
package com.tencent.gamehelper.ui.information.view.weekbattlerecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.QuickEntryViewReportScene;
import com.tencent.gamehelper.ui.information.model.WeekBattleRecordDataMgr;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class WeekBattleRecordInfoView extends FrameLayout {

    private static final String VIEWTYPE = "gameWeeklyReport";

    private ImageView mInfoImg = null;
    private TextView mInfoTitle = null;

    /**
     * Empty until setUrl is called; the click handler reads it at click time, so a later setUrl
     * changes where the next click goes.
     */
    private String mUrl = ""; //跳转链接

    public WeekBattleRecordInfoView(@NonNull Context context) {
        super(context);
        init();
    }

    public WeekBattleRecordInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekBattleRecordInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_weekbattle_info ,this, true);
        mInfoImg = findViewById(R.id.info_img);
        mInfoTitle = findViewById(R.id.info_title);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is opened before the report is built, so it does not wait on the
                // network.
                TGTUtils.openUrl(getContext(), "", mUrl);

                // 更新上报统计
                BaseNetScene etScene = new QuickEntryViewReportScene(VIEWTYPE);
                // onNetEnd ignores errType and errorCode, so the showing type changes whether the
                // report succeeds or fails.
                etScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errorCode, String msg, JSONObject response, Object data) {
                        WeekBattleRecordDataMgr.getInstance().changeShowingType();
                    }
                });
                SceneCenter.getInstance().doScene(etScene);
            }
        });
    }

    private void resetHeight() {
        int width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 16.0f) * 2;
        int height = width / 3;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Ignores the parent's specs and forces exact sizes: on a 1080px screen where 16dp is 48px,
     * the width is 1080 - 96 = 984 and the height is 984 / 3 = 328 by integer division.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 16.0f) * 2;
        int height = width / 3;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The null guards here and in setTitle cover views missing from the inflated layout.
     */
    public void setImage(String url) {
        if (mInfoImg == null) {
            return;
        }
        GlideUtil.with(getContext()).load(url).into(mInfoImg);
    }

    public void setTitle(String title) {
        if (mInfoTitle == null) {
            return;
        }
        mInfoTitle.setText(title);
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
