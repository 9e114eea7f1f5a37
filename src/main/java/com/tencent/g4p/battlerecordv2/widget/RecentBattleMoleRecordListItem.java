/*
 * List row for one mole battle record, inflated from its own layout. setData stores the
 * MoleBattleData, and bindData copies it into the result icon, mode, identity, total and change in
 * experience, play time and honor icons, skipping any view the layout did not provide. A tap opens
 * the single-record page through PGProtocol with roleId, the two record arguments and
 * battleTypeMode. Those are read at click time, so setRoleId, setRecordParams and
 * setBattleTypeMode must be called before the user taps.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

//卧底战绩列表元素
public class RecentBattleMoleRecordListItem extends FrameLayout {

    private ImageView winImageView = null;
    private TextView modeNameView = null;
    private TextView identityView = null;
    private LinearLayout expLayout = null;
    private TextView totalExpView = null;
    private TextView deltaExpView = null;
    private LinearLayout summaryLayout = null;
    private LinearLayout honorLayout = null;
    private TextView playTimeView = null;
    /**
     * Passed to openSingleRecord after roleId, in this order with recordArg2; setRecordParams sets
     * both together.
     */
    public String recordArg1 = "";
    public String recordArg2 = "";
    public long roleId = 0;

    /**
     * Forwarded as the last argument to openSingleRecord.
     */
    public String battleTypeMode = "";

    /**
     * The last non-null record given to setData; bindData and bindHonors read it instead of taking
     * a parameter.
     */
    private BattleRecordDataMgr.MoleBattleData battleData = null;

    public RecentBattleMoleRecordListItem(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecentBattleMoleRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecentBattleMoleRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true puts the inflated views under this row so the lookups below can find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_mole_record_item, this, true);
        winImageView = findViewById(R.id.win_img_view);
        modeNameView = findViewById(R.id.mode_name);
        identityView = findViewById(R.id.player_identity);

        expLayout = findViewById(R.id.exp_layout);
        totalExpView = findViewById(R.id.total_exp);

        summaryLayout = findViewById(R.id.summary_layout);
        deltaExpView = findViewById(R.id.delta_exp);
        playTimeView = findViewById(R.id.game_time);

        honorLayout = findViewById(R.id.honor_layout);

        // Four-column spacing from the same helper the base header applies to its mode, kill,
        // rating and evaluation titles.
        BattleRecordUtils.setFourRowMargins(modeNameView, identityView, expLayout, summaryLayout);

        // The listener reads the fields when clicked, so setter calls made after construction
        // still take effect.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PGProtocol.getSingleRecordProtocol().openSingleRecord(getContext(), roleId, recordArg1, recordArg2, battleTypeMode);
            }
        });
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRecordParams(String recdArg1, String recdArg2) {
        this.recordArg1 = recdArg1;
        this.recordArg2 = recdArg2;
    }

    public void setDividerVisible(boolean visible) {
        View lineView = findViewById(R.id.item_divider);
        // The null check keeps this working with a layout that has no divider view.
        if (lineView != null) {
            lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBattleTypeMode(String battleTypeMode) {
        this.battleTypeMode = battleTypeMode;
    }

    public void setData(BattleRecordDataMgr.MoleBattleData battleData) {
        // A null record is ignored; the stored record and the views keep the previous bind.
        if (battleData == null) return;

        this.battleData = battleData;
        bindData();
    }

    private void bindData() {
        if(battleData == null) {
            return;
        }

        if(winImageView != null) {
            RequestOptions options = new RequestOptions().disallowHardwareConfig();
            GlideUtil.with(getContext()).load(battleData.resultIcon).apply(options).into(winImageView);
        }

        if(modeNameView != null) {
            modeNameView.setText(battleData.modeName);
        }

        if(identityView != null) {
            identityView.setText(battleData.identity);
        }

        if(totalExpView != null) {
            totalExpView.setText(battleData.exp);
        }

        if(deltaExpView != null) {
            if(TextUtils.isEmpty(battleData.deltaExp)) {
                deltaExpView.setVisibility(View.GONE);
            } else {
                deltaExpView.setVisibility(View.VISIBLE);

                // A value that parses as an int picks the color by sign: "+12" parses to 12 and
                // gets the brand color, while "0" and "-3" get Black_A45. Text that does not
                // parse, such as "+1.5", lands in the catch, where the first character decides. A
                // leading "-" gives Black_A45; "+" or any other start gives the brand color.
                try{
                    int delta = Integer.valueOf(battleData.deltaExp).intValue();
                    if(delta > 0) {
                        deltaExpView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    } else {
                        deltaExpView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
                    }
                } catch(Exception e) {
                    if(battleData.deltaExp.startsWith("+")) {
                        deltaExpView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    } else if(battleData.deltaExp.startsWith("-")) {
                        deltaExpView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
                    } else {
                        deltaExpView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    }
                }
            }
            // The raw text is shown as given, sign included; when deltaExp is empty the view is
            // hidden and gets that empty text.
            deltaExpView.setText(battleData.deltaExp);
        }

        if(playTimeView != null) {
            playTimeView.setText(battleData.playTime);
        }

        bindHonors();
    }

    private void bindHonors() {
        // With no honors the method returns before removeAllViews, so the layout and its
        // visibility stay as an earlier bind left them.
        if (battleData == null || honorLayout == null || battleData.honorUrlList == null || battleData.honorUrlList.isEmpty()) {
            return;
        }

        honorLayout.removeAllViews();
        for(int i = 0; i < battleData.honorUrlList.size(); i++) {
            String honorUrl = battleData.honorUrlList.get(i);
            // Empty URLs are skipped, so the layout is made visible only once at least one icon is
            // added.
            if (!TextUtils.isEmpty(honorUrl)) {
                ImageView honorImg = new ImageView(getContext());
                honorImg.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each icon is 12dp tall, takes its width from the loaded image, is centered
                // vertically and has a 2dp gap on its right.
                LinearLayout.LayoutParams honorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(getContext(), 12));
                honorParams.gravity = Gravity.CENTER_VERTICAL;
                honorParams.rightMargin = DeviceUtils.dp2px(getContext(), 2);
                RequestOptions honorOptions = new RequestOptions().disallowHardwareConfig();
                GlideUtil.with(getContext()).load(honorUrl).apply(honorOptions).into(honorImg);
                honorLayout.addView(honorImg, honorParams);
                honorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
