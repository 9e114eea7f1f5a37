/*
 * Hosts the role's show-window section: a five-column grid of displayed items, an empty
 * placeholder, a privacy icon and entry points into the depot. updateView switches between the
 * placeholder and the grid and hands the list to AssetShowWindowAdapter, whose data is later
 * passed to GameDepotActivity. Taps on the arrow, the all label, the placeholder or any grid slot
 * open the depot at tab 0 with the current role id. The privacy icon opens a dialog that describes
 * the current privacy value and offers a shortcut to the display-window manager.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.ui.component.GridSpacingItemDecoration;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DialogButtons;
import com.tencent.g4p.minepage.DisplayWindowManagerActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.statistics.ReportHelper;
import com.tencent.gamehelper.ui.asset.GameAssetUtil;
import com.tencent.gamehelper.ui.asset.listener.OnItemClickListener;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;

import java.util.List;

public class AssetShowWindowView extends FrameLayout implements View.OnClickListener {

    /**
     * Five columns, matching the adapter's five-slot cap, so all slots fit on one row.
     */
    private static final int SPAN_SIZE = 5;

    private Context mContext;

    private ImageView mPrivacyBtn;

    private ImageView mArrowBtn;

    private TextView mAllView;

    private RecyclerView mRecyclerView;

    private AssetShowWindowAdapter mAdapter;

    private View mEmptyLayout;

    private CommonCenterDialog mPrivacySettingDialog;

    /**
     * 0 is shown as locked; set through setPrivacyValue and read when the privacy dialog is built.
     */
    private int mPrivacyValue = 0;

    private long mRoleId;

    private int mItemSpace = 0;

    public AssetShowWindowView(Context context) {
        this(context, null);
    }

    public AssetShowWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetShowWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(ResourceIds.layout.asset_show_window_layout, this);

        mPrivacyBtn = findViewById(ResourceIds.id.window_privacy);
        mPrivacyBtn.setOnClickListener(this);

        mArrowBtn = findViewById(ResourceIds.id.window_arrow);
        mArrowBtn.setOnClickListener(this);

        mAllView = findViewById(ResourceIds.id.window_all);
        mAllView.setOnClickListener(this);

        mRecyclerView = findViewById(ResourceIds.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, SPAN_SIZE);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // GameAssetUtil derives the spacing from the context and the column count.
        mItemSpace = GameAssetUtil.getShowWindowItemSpace(context, SPAN_SIZE);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_SIZE, 0, mItemSpace));
        mAdapter = new AssetShowWindowAdapter(mContext);
        // Every slot, the add slot included, opens the depot; the clicked position is not used.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                gotoGameDepotActivity();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mEmptyLayout = findViewById(ResourceIds.id.empty_layout);
        mEmptyLayout.setOnClickListener(this);
    }

    public void setRoleId(long roleId) {
        mRoleId = roleId;
    }

    @Override
    public void onClick(View v) {
        // One listener serves four views, dispatched by view id.
        int id = v.getId();
        if (id == ResourceIds.id.window_privacy) {
            showPrivacyDialog();
        } else if (id == ResourceIds.id.window_arrow
                || id == ResourceIds.id.window_all
                || id == ResourceIds.id.empty_layout) {
            gotoGameDepotActivity();
        }
    }

    private void gotoGameDepotActivity() {
        // Passes tab 0 and the adapter's live data list; mRoleId must be set beforehand, or 0 is
        // passed.
        GameDepotActivity.launch(mContext, mRoleId, 0, mAdapter.getData());
        ReportHelper.report(104002, 200328, 2, 4, 33, null);
    }

    private void showPrivacyDialog() {
        // The cancel button dismisses the dialog; the settings button starts
        // DisplayWindowManagerActivity.
        DialogButtons button = new DialogButtons("取消", "去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacySettingDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DisplayWindowManagerActivity.class);
                getContext().startActivity(intent);
            }
        });
        // A new dialog is built on each tap and stored, so the cancel listener dismisses the one
        // shown last; the message fills the string resource with the text for mPrivacyValue.
        mPrivacySettingDialog = new CommonCenterDialog.Builder(getContext()).
                message(String.format(mContext.getString(ResourceIds.string.mine_window_dialog_desc),
                        GameAssetUtil.getPrivacyDesc(mPrivacyValue))).
                buttons(button).
                cancelable(true).
                canceledOnTouchOutside(true).
                build();
        // Casts the view's context, so this view must live in an Activity, or the cast throws
        // ClassCastException.
        mPrivacySettingDialog.setOwnerActivity((Activity) getContext());
        mPrivacySettingDialog.show();
    }

    public void updateView(List<WindowItemBean> list) {
        // A null or empty list shows the placeholder; the adapter still receives the list, so it
        // is cleared too.
        if (list == null || list.isEmpty()) {
            mEmptyLayout.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
        } else {
            mEmptyLayout.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
        }

        mAdapter.setData(list);
    }

    public void setPrivacyValue(int value) {
        mPrivacyValue = value;
        // Any value other than 0 shows the unlock icon.
        final boolean locked = mPrivacyValue == 0;
        mPrivacyBtn.setImageResource(locked ? ResourceIds.drawable.cg_icon_locked : ResourceIds.drawable.cg_icon_unlock);
    }
}
