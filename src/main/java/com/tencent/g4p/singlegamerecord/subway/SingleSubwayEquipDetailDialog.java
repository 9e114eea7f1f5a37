/*
 * Shows a full-screen dialog with the detail view of one resource item and a close button. The
 * constructor stores the item and then runs init, which configures the window, adds the inflated
 * layout and binds the item. The item must therefore be set before init is reached. The window is
 * transparent, pinned to the bottom and sized to the screen width and the activity's whole height.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.ResourceItem;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.DeviceExternalUtils;
import com.tencent.gamehelper.battlerecord.R;

public class SingleSubwayEquipDetailDialog extends Dialog {
    private View mRootView = null;
    private SingleSubwayEquipmentDetailView mEquipDetailView = null;
    private ImageView mCloseBtnView = null;

    private ResourceItem mGameResItem = null;

    public SingleSubwayEquipDetailDialog(@NonNull Context context, ResourceItem gameResItem) {
        super(context);
        mGameResItem = gameResItem;
        init();
    }

    private void init() {

        // Window features must be requested before any content is added; if these calls came after
        // addContentView, Android would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        View view = null;

        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.horizontalMargin = 0;
        attrs.verticalMargin = 0;
        attrs.width = DeviceUtils.getScreenWidth(getContext());
        attrs.height = DeviceExternalUtils.getActivityWholeHeight();
        attrs.x = 0;
        attrs.y = 0;
        attrs.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attrs);
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_single_subway_equip_detail, null, false);
        // The content gets the same width and height as the window, so the layout fills it instead
        // of wrapping its children.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth(getContext()), DeviceExternalUtils.getActivityWholeHeight());
        addContentView(view, params);
        initView();
    }

    private void initView() {
        mRootView = findViewById(R.id.root);
        mEquipDetailView = (SingleSubwayEquipmentDetailView)findViewById(R.id.equip_detail_view);
        mCloseBtnView = (ImageView)findViewById(R.id.close_btn);
        // The close button is the only dismiss path this class sets up itself.
        mCloseBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Binding happens at construction time with the item passed to the constructor.
        mEquipDetailView.bindEquipment(mGameResItem);

    }
}
