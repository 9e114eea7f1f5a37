/*
 * Builds a popup menu of actions on one contact from two parallel lists, labels and click
 * handlers, which the chainable add methods fill and show() hands to FunctionPopupView. Some add
 * methods check the current relation or account state when called and may add nothing, so the
 * menu's contents are fixed at build time. Each handler first dismisses the popup that show()
 * stored, then reports, opens a screen, calls a caller-supplied listener or submits a network
 * scene through SceneCenter. Deleting a friend or unfollowing goes through a confirm dialog, and
 * success callbacks (type 0 and errCode 0) update local state or submit a follow-up scene.
 */
package com.tencent.friend.contactmenu;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.g4p.friend.scene.AddSpecialAttentionScene;
import com.tencent.g4p.friend.scene.DelSpecialAttentionScene;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.DeleteBlackListScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.DeleteStrangerScene;
import com.tencent.gamehelper.netscene.SendDelFriendScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.personhomepage.RemarkActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.FunctionPopupView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendActionMenu {

    private final Context context;

    /**
     * User id used by the unfollow, blacklist, stranger and special-attention items; roleId is
     * used by the game-friend deletion and by the report calls.
     */
    private final long userId;
    private final long roleId;
    /**
     * Kept in step with clickListeners: every add method appends to both lists or to neither, so
     * the label at index i belongs to the handler at index i.
     */
    private final List<String> labels;
    private final List<View.OnClickListener> clickListeners;
    /**
     * Null until show() runs, which is why dismissPopup() checks for null before dismissing.
     */
    private PopupWindow popupWindow;

    public FriendActionMenu(Context context, long userId, long roleId) {
        this.context = context;
        this.userId = userId;
        this.roleId = roleId;
        labels = new ArrayList<String>();
        clickListeners = new ArrayList<View.OnClickListener>();
    }

    // A game friend can be deleted when the relation is not flagged undeletable and the game allows friend requests
    private boolean isGameFriendDeletable(long targetRoleId) {
        // A missing relation record counts as notDel 0, so only the game setting can block
        // deletion then.
        long myselfRoleId = AccountMgr.getInstance().getCurrentRoleId();
        RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(myselfRoleId, targetRoleId);
        int notDel = ship == null ? 0 : ship.f_notDel;
        int friendReq;
        try {
            // If the game params fail to parse, friendReq falls back to 0, which makes the friend
            // not deletable. For example, f_notDel 0 and friendReq 1 give true, but a missing
            // friendReq key gives false.
            JSONObject paramObj = new JSONObject(GameItemManager.getGameItem().f_param);
            friendReq = paramObj.optInt("friendReq", 0);
        } catch (Exception e) {
            e.printStackTrace();
            friendReq = 0;
        }
        return notDel == 0 && friendReq == 1;
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showUnfollowConfirm(final FragmentManager fragmentManager, final long targetUserId) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setContent("确定取消关注吗？");
        dialog.setTitleVisibility(View.GONE);
        // The dialog closes as soon as the scene is submitted, without waiting for the server
        // reply.
        dialog.setRightOnClickListener(v -> {
            BaseNetScene scene = new DeleteFriendScene(targetUserId);
            scene.setCallback((type, errCode, errMsg1, scene1, errMsg2) -> {
                if (type == 0 && errCode == 0) {
                    // On success a UserStrangerScene is submitted; on failure nothing is shown to
                    // the user.
                    SceneCenter.getInstance().doScene(new UserStrangerScene());
                }
            });
            SceneCenter.getInstance().doScene(scene);
            dialog.dismiss();
        });
        dialog.show(fragmentManager, "confirm_dialog");
    }

    private void showDeleteFriendConfirm(final FragmentManager fragmentManager, final long targetRoleId) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setContent("请确认是否删除好友");
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightOnClickListener(v -> {
            // The current role is read when the confirm button is tapped, not when the menu was
            // built.
            final long myselfRoleId = AccountMgr.getInstance().getCurrentRoleId();
            BaseNetScene scene = new SendDelFriendScene(20004, myselfRoleId, targetRoleId);
            scene.setCallback((type, errCode, errMsg1, scene1, errMsg2) -> {
                if (type == 0 && errCode == 0) {
                    // The local relation record is deleted only after the server accepts, and only
                    // if one exists; a failure shows the server's message as a toast instead.
                    RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(myselfRoleId, targetRoleId);
                    if (ship != null) {
                        RoleFriendShipModel.Companion.get().del(ship, true);
                    }
                } else {
                    TGTToast.showToast(errMsg1);
                }
            });
            SceneCenter.getInstance().doScene(scene);
            dialog.dismiss();
        });
        dialog.show(fragmentManager, "confirm_dialog");
    }

    public FriendActionMenu addUnfollowItem(final FragmentManager fragmentManager) {
        labels.add("取消关注");
        clickListeners.add(v -> {
            dismissPopup();
            // The report is sent before the confirm dialog opens, so it fires even if the user
            // then cancels.
            DataReportManager.reportModuleLogData(106009, 200073, 2, 6, 24, null);
            showUnfollowConfirm(fragmentManager, userId);
        });
        return this;
    }

    public FriendActionMenu addRemoveBlacklistItem() {
        labels.add("取消黑名单");
        clickListeners.add(v -> {
            dismissPopup();
            BaseNetScene scene = new DeleteBlackListScene(userId);
            scene.setCallback((type, errCode, errMsg1, scene1, errMsg2) -> {
                if (type == 0 && errCode == 0) {
                    SceneCenter.getInstance().doScene(new UserStrangerScene());
                }
            });
            SceneCenter.getInstance().doScene(scene);
        });
        return this;
    }

    public FriendActionMenu addDeleteGameFriendItem(final FragmentManager fragmentManager) {
        // Eligibility is checked once, while building; if the friend is not deletable the menu
        // simply lacks this item.
        if (!isGameFriendDeletable(roleId)) {
            return this;
        }
        labels.add("删除游戏好友");
        clickListeners.add(v -> {
            dismissPopup();
            showDeleteFriendConfirm(fragmentManager, roleId);
        });
        return this;
    }

    public FriendActionMenu addDeleteStrangerItem() {
        labels.add("删除陌生人");
        clickListeners.add(v -> {
            dismissPopup();
            DeleteStrangerScene scene = new DeleteStrangerScene(userId);
            SceneCenter.getInstance().doScene(scene);
        });
        return this;
    }

    public FriendActionMenu addTopItem(boolean isTop, final View.OnClickListener listener) {
        // The flag only picks the label and the report code; the actual pin or unpin work is left
        // to the caller's listener. That listener is called with the tapped view, and a null
        // listener fails only when the item is clicked.
        if (isTop) {
            labels.add("取消置顶");
            clickListeners.add(v -> {
                dismissPopup();
                ReportUtil.reportWithFriendType(roleId, userId, 106009, 200391, 2, 6, 24);
                listener.onClick(v);
            });
        } else {
            labels.add("置顶");
            clickListeners.add(v -> {
                dismissPopup();
                ReportUtil.reportWithFriendType(roleId, userId, 106009, 200390, 2, 6, 24);
                listener.onClick(v);
            });
        }
        return this;
    }

    public FriendActionMenu addRemarkItem(final long targetUserId, final long targetRoleId) {
        // Unlike the other items, this one uses the target ids passed in rather than the fields.
        long myselfRoleId = AccountMgr.getInstance().getCurrentRoleId();
        boolean isShipType19 = FriendRelationUtil.isShipType19(myselfRoleId, targetRoleId);
        if (isShipType19) {
            return this;
        }
        labels.add("备注");
        clickListeners.add(v -> {
            dismissPopup();
            DataReportManager.reportModuleLogData(106009, 200136, 2, 6, 33, null);
            RemarkActivity.startRemarkActivity(context, targetUserId, targetRoleId);
        });
        return this;
    }

    public FriendActionMenu addSpecialAttentionItem() {
        // A user id of zero or below means there is no app account, so no special-attention item
        // is added.
        if (userId <= 0) {
            return this;
        }
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        // The current state is read once, so the item added here always does the opposite of that
        // state, even if the state changes before the click.
        boolean isSpecialAttention = AppFriendShipManager.getInstance().isAppSpecialAttention(userId, myselfUserId);
        if (isSpecialAttention) {
            labels.add("取消特别关心");
            clickListeners.add(v -> {
                dismissPopup();
                ReportUtil.reportWithFriendType(roleId, userId, 106009, 200377, 2, 6, 24);
                DelSpecialAttentionScene scene = new DelSpecialAttentionScene(userId);
                SceneCenter.getInstance().doScene(scene);
            });
        } else {
            labels.add("设为特别关心");
            clickListeners.add(v -> {
                dismissPopup();
                ReportUtil.reportWithFriendType(roleId, userId, 106009, 200376, 2, 6, 24);
                AddSpecialAttentionScene scene = new AddSpecialAttentionScene(userId);
                SceneCenter.getInstance().doScene(scene);
            });
        }
        return this;
    }

    public void show(View v) {
        // Must be called after all add methods; the returned popup is kept so that every handler
        // can close it.
        popupWindow = FunctionPopupView.showViews(context, v, labels, clickListeners);
    }
}
