/*
 * Shows one configurable function button: an inflated layout with an icon, a title and a corner
 * badge, filled from a ButtonConfig. bindItem stores the config and queues the image and text
 * updates on the UI thread through ThreadPool. A click then passes the stored config to
 * ButtonHandler, together with the game item looked up for ServerConfig.appId. Clicks before
 * bindItem do nothing because the stored config is still null.
 */
package com.tencent.common.ui.FunctionButton;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.buttonaction.ButtonHandler;
import com.tencent.gamehelper.entity.ButtonConfig;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.statistics.DataReportManager;

public class FunctionView extends FrameLayout {
    private ImageView iconImage = null;
    private TextView titleText = null;
    private ButtonConfig item = null;
    private ImageView cornerImage = null;

    public FunctionView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public FunctionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    // 初始化按钮
    private void initViews() {
        this.setClipChildren(false);
        // Attaching to this view makes the layout's children direct children of this FrameLayout;
        // the lookups below return null if the layout lacks these ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_function_btn, this, true);
        iconImage = findViewById(R.id.func_image);
        titleText = findViewById(R.id.func_text);
        cornerImage = findViewById(R.id.func_corner);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击按钮后响应按钮配置action
                if(item != null) {
                    ButtonHandler.handleButton(getContext(), GameManager.getInstance().getGameItemById(ServerConfig.appId), item);
                }
            }
        });
    }

    // 绑定数据
    public void bindItem(ButtonConfig item) {
        if (item == null) return;
        this.item = item;
        // The badge image URL is read from the config's params JSON, so item.params must be
        // non-null when binding.
        final String corner = this.item.params.optString("corner");
        if(cornerImage != null) {
            // The badge load is posted separately and is skipped when the hosting Activity is
            // finishing or destroyed, since Glide.with on a destroyed Activity throws.
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity)context;
                        if (activity.isDestroyed() || activity.isFinishing()) return;
                        Glide.with(getContext())
                                .load(corner)
                                .into(cornerImage);
                    }
                }
            });
        }
        ThreadPool.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 如果当前activity不存在则应该取消后续任务
                Context context = getContext();
                // Nothing is bound when the context is not an Activity at all, such as an
                // application or wrapped context, so the title also stays empty then.
                if (context instanceof Activity) {
                    Activity activity = (Activity)context;
                    if (activity.isDestroyed() || activity.isFinishing()) return;
                    Glide.with(getContext())
                            .load(item.icon)
                            .into(iconImage);
                    titleText.setText(item.name);
                    // Two specific titles send a fixed statistics event each time the item is
                    // bound.
                    if(TextUtils.equals(item.name, "周报")) {
                        DataReportManager.reportEvent(104001, 200007, 2, 4, 7, null);
                    } else if(TextUtils.equals(item.name, "键位灵敏度")) {
                        DataReportManager.reportEvent(104001, 20013, 2, 4, 33, null);
                    }
                }
            }
        });
    }
}
