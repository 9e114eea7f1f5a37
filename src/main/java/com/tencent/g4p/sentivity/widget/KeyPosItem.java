/*
 * Renders one shared key-position scheme card. bind loads the item's original image, shows a
 * stale-image tip and an update hint based on share and update times, and labels the operation
 * mode from settingType and shareMode. When the item has no detail, setInvalid replaces the image
 * with an empty-state message; when the inherited state is 1, that message offers a button that
 * opens the release screen. Tapping the image opens an image viewer and reports the click, while
 * showUseDialog records the viewed share time and opens the release screen with the item's finger
 * and device values.
 */
package com.tencent.g4p.sentivity.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.sentivity.data.SentivityItemInfo;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;

public class KeyPosItem extends KeyPosSentivityItemBase {
    RelativeLayout imageContainer;
    ImageView keyPosImage;
    TextView modeText;
    TextView tipsText;
    ImageView hintImage;

    /**
     * True when the share code time is earlier than the last update time. bind then hides the
     * stale-image tip, and it shows the tip in every other case, including equal times.
     */
    private boolean isShareExpired() {
        return itemInfo.shareCodeTime < itemInfo.lastUpdateTime;
    }

    /**
     * settingType 3 has its own three labels, and all other setting types share a second set. Any
     * shareMode outside 1 to 3 gives an empty string, which bind uses to hide the mode text.
     */
    private String getOperationModeText(int shareMode) {
        if(itemInfo.settingType == 3) {
            if(shareMode == 1) {
                return "操作方式❶：按钮控制";
            }
            else if(shareMode == 2) {
                return "操作方式❷：单摇杆模式";
            }
            else if(shareMode == 3) {
                return "操作方式❸：摇杆控制";
            }else{
                return "";
            }
        }else{
            if(shareMode == 1) {
                return "操作方式❶：左手移动，右手固定开火";
            }
            else if(shareMode == 2) {
                return "操作方式❷：左手移动，右手跟随开火";
            }
            else if(shareMode == 3) {
                return "操作方式❸：左手固定移动，右手固定开火";
            }else{
                return "";
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sentivity_square_key_pos_item;
    }

    public KeyPosItem(@NonNull Context context) {
        super(context);
    }

    public KeyPosItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyPosItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        imageContainer = (RelativeLayout) findViewById(R.id.sentivity_square_item_key_pos_image_container);
        keyPosImage = (ImageView) findViewById(R.id.sentivity_square_item_key_pos_image);
        modeText = (TextView)findViewById(R.id.sentivity_square_item_key_pos_mode);
        tipsText = (TextView)findViewById(R.id.sentivity_square_item_not_new_tips);
        hintImage = (ImageView) findViewById(R.id.sentivity_square_item_evaluation_use_image_hint);
    }

    /**
     * After super.bind, the code reads this.itemInfo rather than the parameter. The stale tip
     * shows whenever isShareExpired is false: for state 1 it invites an update, and otherwise it
     * says the in-game preview is what counts.
     */
    @Override
    public void bind(boolean priv, SentivityItemInfo itemInfo) {
        super.bind(priv, itemInfo);
        if (this.itemInfo.hasDetail) {
            this.setInvalid(false);
            GlideUtil.with(context).load(this.itemInfo.original).into(keyPosImage);
        } else {
            this.setInvalid(true);
        }

        if(isShareExpired()){
            tipsText.setVisibility(View.GONE);
            if (state == 1) {
                hintImage.setVisibility(View.GONE);
            }
        }else{
            this.tipsText.setVisibility(View.VISIBLE);
            if (state == 1) {
                this.tipsText.setText("图片非最新方案，点击更新可替换照片");
                // The update hint compares the share time last stored by showUseDialog with this
                // item's, and settingType 3 uses its own key. Example: a stored 100 with
                // shareCodeTime 150 shows the hint; once showUseDialog stores 150, this branch no
                // longer makes it visible.
                long lastViewVersionTime = ConfigManager.getInstance().getLongConfig("SENTIVITY_KEY_POS_CODE_SHARE_TIME");
                if(this.itemInfo.settingType == 3) {
                    lastViewVersionTime = ConfigManager.getInstance().getLongConfig("SENTIVITY_KEY_POS_CODE_SHARE_TIME3");
                }
                if(lastViewVersionTime < this.itemInfo.shareCodeTime) {
                    this.hintImage.setVisibility(View.VISIBLE);
                }
            } else {
                this.tipsText.setText("图片非最新方案，实际方案以游戏内预览效果为准");
            }
        }

        // Registers this view itself, so image taps are routed through onClick below.
        this.keyPosImage.setOnClickListener(this);
        String txt = getOperationModeText(this.itemInfo.shareMode);
        if(!TextUtils.isEmpty(txt)) {
            modeText.setText(txt);
            modeText.setVisibility(View.VISIBLE);
        }else{
            modeText.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true hides the image and sets up the inherited empty container; passing false only
     * shows the image container again and leaves the empty container as it was. The publish button
     * passes empty finger and device values, so only settingType reaches the intent, and it does
     * nothing while itemInfo is null.
     */
    @Override
    public void setInvalid(boolean value) {
        super.setInvalid(value);
        if (value) {
            imageContainer.setVisibility(View.GONE);
            if (state == 1) {
                emptyContainer.setNothingTip("还没有分享键位方案哦，快去发布吧");
                emptyContainer.setNothingRefreshBtnText("发布");
                emptyContainer.showNothingRefreshBtn();
                emptyContainer.setOperation(new ExceptionLayout.IOperation() {
                    @Override
                    public void refresh() {
                        if (null != itemInfo)
                            startReleaseActivity(context, "", "", itemInfo.settingType);
                    }
                });
            } else {
                emptyContainer.setNothingTip("Ta还没有键位方案哦！");
                emptyContainer.hideNothingRefreshBtn();
            }
        } else {
            imageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the base handling first. For image taps it then opens the viewer on a one-element list
     * at index 0 holding the original image, and logs a report with fixed codes plus the item's
     * icon and user id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == this.keyPosImage.getId()) {
            // UI跳转
            ArrayList<ImgUri> imgURIs = new ArrayList<>();
            ImgUri imgUri = new ImgUri("0", this.itemInfo.original);

            imgURIs.add(imgUri);
            HeadPagerActivity.launchImg(context, 0, false, imgURIs);

            DataReportManager.reportModuleLogData(109002, 200198, 2, 4, 33, NormalLiveActivity.buildReportParamsWithExt(itemInfo.icon, String.valueOf(itemInfo.userId)));
        }
    }

    /**
     * Targets the release activity by a class-name string, so this file holds no compile-time
     * reference to it. Empty finger or device values are left out of the intent, while settingType
     * is always added.
     */
    private void startReleaseActivity(Context context, String finger, String device, int settingType) {
        ComponentName componentName = new ComponentName(context, "com.tencent.g4p.sentivity.ReleaseKeyPosActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if(!TextUtils.isEmpty(finger)) {
            intent.putExtra("finger", finger);
        }
        if(!TextUtils.isEmpty(device)) {
            intent.putExtra("device", device);
        }
        intent.putExtra("settingType", settingType);
        context.startActivity(intent);
    }

    /**
     * Runs only for state 1. It stores this item's share time under the key for its settingType,
     * which stops bind from showing the update hint again for that time. It then hides the hint
     * and opens the release screen prefilled with the item's finger and device.
     */
    @Override
    public void showUseDialog() {
        super.showUseDialog();
        if (state == 1) {
            if(itemInfo.settingType == 3) {
                ConfigManager.getInstance().putLongConfig("SENTIVITY_KEY_POS_CODE_SHARE_TIME3", itemInfo.shareCodeTime);
            }else{
                ConfigManager.getInstance().putLongConfig("SENTIVITY_KEY_POS_CODE_SHARE_TIME", itemInfo.shareCodeTime);
            }
            hintImage.setVisibility(View.GONE);
            startReleaseActivity(context, itemInfo.finger, itemInfo.device, itemInfo.settingType);
        }
    }
}
