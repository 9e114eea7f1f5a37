/*
 * Manages a header that shows the selected role's icon, name and "area-server" line, inflated into
 * the given parent view. setViewData stores the role and the honor image map and refreshes the
 * header. A list dialog of roles with image counts lets the user pick a role: a different role is
 * reported to the listener, and the pick is always shown again through setViewData. A separate
 * progress dialog can be shown and dismissed while loading.
 */
package com.tencent.gamehelper.ui.auxiliary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.base.RoundedImage.AsyncRoundedImageView;
import com.tencent.base.dialog.CommonDialog;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.base.ui.BaseListAdapter;
import com.tencent.base.ui.BaseViewHolder;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.honor_img.HonorPicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameRoleInfoViewController {
    private static String TAG = GameRoleInfoViewController.class.getSimpleName();
    private Context                mContext;
    private Role                   mSelectedRole;
    /**
     * Stored only by setViewData with a non-null role, and passed back unchanged when a role is
     * picked from the dialog.
     */
    private Map<String, Map<Integer, ArrayList<HonorPicInfo>>> mImageInfosMap;
    /**
     * The role list dialog. It is non-null while open, and dismissPopupGameAreaWindow clears it.
     */
    private CommonDialog           mPopupBattlePwoerTips;
    private ViewGroup              mParantView;
    private OnRoleSelectedListener mOnRoleSeletedListener;
    private TextView               mName;
    private TextView               mRoleInfoText;
    private AsyncRoundedImageView mHeaderView;
    private View                   mView;
    private TGTProgressDialog mDialog;

    public void setOnSelectedListener(OnRoleSelectedListener onRoleSeletedListener) {
        mOnRoleSeletedListener = onRoleSeletedListener;
    }

    public void setManagerOn(boolean isOn) {
    }

    public GameRoleInfoViewController(Context context, ViewGroup parentView) {
        mContext = context;
        mParantView = parentView;
        initView();
    }

    private View.OnClickListener mAreaChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private void initView() {
        // With a non-null root, inflate attaches the layout to mParantView and returns that
        // parent, so mView and the lookups below span the whole parent.
        mView = LayoutInflater.from(mContext).inflate(AppResources.Layout.layout_honor_role_info, mParantView);
        mHeaderView = (AsyncRoundedImageView) mView.findViewById(AppResources.Id.iv_head);
        mName = (TextView) mView.findViewById(AppResources.Id.tv_name);
        mRoleInfoText = (TextView) mView.findViewById(AppResources.Id.tv_role_info);
        mView.setOnClickListener(mAreaChangeListener);
    }

    /**
     * A null role only sets the placeholder name and keeps the previous icon, info text, map and
     * selected role. A non-null role replaces all of them.
     */
    public void setViewData(final Map<String, Map<Integer, ArrayList<HonorPicInfo>>> infosMap, final Role selectedRole) {
        if (selectedRole == null) {
            mName.setText("尚未创建角色");
            return;
        }
        mImageInfosMap = infosMap;
        mSelectedRole = selectedRole;
        // Must follow the assignment to mSelectedRole, because loadIcon reads that field.
        loadIcon();
        mName.setText(mSelectedRole.f_roleName);
        // For example, area "A" and server "B" show as "A-B".
        mRoleInfoText.setText(selectedRole.f_areaName + "-" + selectedRole.f_serverName);
    }

    /**
     * Row model for the role dialog, pairing a role with its image count.
     */
    public static class HonorPicRoleInfo {
        public Role role;
        public int imgCnt;
    }

    public static class DialogAdapterHolder extends BaseViewHolder {
        @BindView(AppResources.Id.iv_head)
        public ImageView iv_head;
        @BindView(AppResources.Id.name_txt)
        public TextView  nameTxt;
        @BindView(AppResources.Id.area_txt)
        public TextView  areaTxt;
        @BindView(AppResources.Id.img_cnt)
        public TextView  imgCntTxt;

        @Override
        public int getLayoutId() {
            return AppResources.Layout.layout_game_area_switch;
        }
    }

    /**
     * The area line joins area and server with no separator, then adds a space and the role name.
     * The count shows as the number followed by "张".
     */
    private static class DialogAdapter extends BaseListAdapter<DialogAdapterHolder, HonorPicRoleInfo> {
        @Override
        public void refreshItemViewWithData(DialogAdapterHolder dialogAdapterHolder, HonorPicRoleInfo item,
                                            int position) {
            dialogAdapterHolder.nameTxt.setText(item.role.f_roleName);
            dialogAdapterHolder.areaTxt.setText(item.role.f_areaName + item.role.f_serverName + " " + item.role.f_roleName);
            dialogAdapterHolder.imgCntTxt.setText(item.imgCnt + "张");
            ImageLoader.getInstance().displayImage(item.role.f_roleIcon, dialogAdapterHolder.iv_head);
        }
    }

    interface OnRoleSelectedListener {
        public void onRoleSelected(Role role);
    }

    private void dismissPopupGameAreaWindow() {
        if (mPopupBattlePwoerTips != null) {
            mPopupBattlePwoerTips.dismiss();
            mPopupBattlePwoerTips = null;
        }
    }

    // Returns true when the given role differs from the selected one.
    private boolean isSameRole(Role role) {
        // Dereferences mSelectedRole.f_openId, so the caller must ensure both are non-null, as the
        // click handler does.
        return !(mSelectedRole.f_openId.equals(role.f_openId) && mSelectedRole.f_roleId == role.f_roleId);
    }

    private void showPopupWindows(List<HonorPicRoleInfo> mGameAreaList) {
        DialogAdapter dialogAdapter = new DialogAdapter();
        dialogAdapter.setList(mGameAreaList);
        mPopupBattlePwoerTips = DialogHelper.createListDialog(mContext, "选择角色", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Role item = ((HonorPicRoleInfo) parent.getAdapter().getItem(position)).role;
                // The listener fires only when it is set, the current role has an openId, and the
                // picked role differs.
                if (mOnRoleSeletedListener != null && mSelectedRole != null && mSelectedRole.f_openId != null) {
                    if (isSameRole(item)) {
                        mSelectedRole = item;
                        mOnRoleSeletedListener.onRoleSelected(item);
                    }
                }
                // Runs for every pick and assigns the picked role as selected, even when the
                // listener was not notified.
                setViewData(mImageInfosMap, item);
                dismissPopupGameAreaWindow();
            }
        }, dialogAdapter, true);
        // The casts to Activity require mContext to be an Activity; any other Context throws
        // ClassCastException.
        WindowManager.LayoutParams attributes = mPopupBattlePwoerTips.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // For example, a 1920-pixel-high screen with the visible frame starting at 60 gives a
        // dialog height of 1860 at full screen width.
        attributes.height = dm.heightPixels - (rect.top);
        attributes.width = dm.widthPixels;
        mPopupBattlePwoerTips.show();
    }

    /**
     * Each true call creates a new dialog and overwrites the reference. false dismisses only the
     * last one and keeps the reference.
     */
    public void showBusyStatus(boolean status) {
        if (status) {
            mDialog = TGTProgressDialog.show(mContext, "正在加载");
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing until a role has been selected.
     */
    public void loadIcon() {
        if (mSelectedRole != null) {
            mHeaderView.loadImage(mSelectedRole.f_roleIcon);
        }
    }
}
