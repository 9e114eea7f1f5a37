/*
 * Shows a small popup about a teammate who brought back a lost item in a subway match. It shows
 * the teammate's avatar, their name, and a title whose wording depends on who helped whom. Tapping
 * the avatar dismisses the popup and then opens that player's battle record, or shows a toast when
 * the player is private. When showThank is set, a thank button builds a JSON payload about the
 * match and item and starts a private chat that carries it. After construction, showWithArrow
 * places the popup above or below an anchor and slides the matching arrow under the anchor's
 * center.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.utils2.EquipInfoUtil;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSubwayPickerPopupWindow extends PopupWindow {

    public SingleSubwayPickerPopupWindow(Context context, RecordDetailModel.UserInfo userInfo, RecordDetailModel.ResourceItem resItem, RecordDetailModel.EscapeRecord gameData) {
        super(context);

        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it, and being focusable lets it take key events such as back.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(context).inflate(R.layout.view_single_subway_picker_popup, null);
        setContentView(view);

        CircleImageView roleIcon = (CircleImageView) view.findViewById(R.id.role_icon);
        // Stays null for private players, so no avatar URL reaches Glide and what shows comes from
        // the default avatar options.
        String roleIconUri = null;
        if (!userInfo.isPrivacy) {
            roleIconUri = userInfo.roleIcon;
        }
        GlideUtil.with(roleIcon)
                .load(roleIconUri)
                .apply(OptionsUtil.sAvatarDefaultOptions)
                .into(roleIcon);
        roleIcon.setOnClickListener((v) -> {
            dismiss();
            if (userInfo.isPrivacy) {
                TGTToast.showToast(R.string.player_hide_tip);
            } else {
                BattleRecordActivity.openBattleRecord(context, userInfo.userId, userInfo.roleId);
            }
        });

        TextView roleName = (TextView) view.findViewById(R.id.role_name);
        roleName.setText(userInfo.roleName);

        TextView title = (TextView) view.findViewById(R.id.title);
        // showThank picks this wording and, below, whether the thank button shows, so the two
        // always agree.
        title.setText(userInfo.showThank ? "Ta成功帮您带回遗失的物品" : "成功帮Ta带回遗失的物品");

        TextView thankBtn = (TextView) view.findViewById(R.id.thank_button);
        if (userInfo.showThank) {
            thankBtn.setVisibility(View.VISIBLE);

            thankBtn.setOnClickListener((v) -> {
                sendThankMessage(userInfo, resItem, gameData);
                dismiss();
            });
        } else {
            thankBtn.setVisibility(View.GONE);
        }
    }

    private void sendThankMessage(RecordDetailModel.UserInfo userInfo, RecordDetailModel.ResourceItem resItem, RecordDetailModel.EscapeRecord gameData) {
        // Both are needed for the duplicate check and the payload; if either is missing, the call
        // is only logged and nothing is sent.
        if (resItem == null || gameData == null) {
            b.a("SingleSubwayPickerPopupWindow", "sendThankMsg, resItem == null || gameData == null");
            return;
        }
        // gameData.ids holds the item ids already thanked. The id is added before the chat starts,
        // so a second tap for the same item, even from a new popup built on the same gameData,
        // only shows a toast.
        if (gameData.ids.contains(resItem.resId)) {
            TGTToast.showToast("你已感谢过该队友了哦~");
            return;
        } else {
            gameData.ids.add(resItem.resId);
        }
        JSONObject json = new JSONObject();
        // If any put throws, the exception is logged and the partly filled object is still sent.
        try {
            json.put("battleId", gameData.battleId);
            json.put("battleMode", gameData.battleMode);
            json.put("mapMode", gameData.mapMode);
            json.put("hardType", gameData.selfDetail.hardType);
            json.put("equipName", resItem.resName);
            json.put("equipInfo", EquipInfoUtil.buildEquipInfo(resItem));
        } catch (JSONException e) {
            b.g("SingleSubwayPickerPopupWindow", e);
        }
        Bundle params = PGProtocol.getChatProtocol().getEquipThankBundle(json);
        // The activity that starts the private chat is taken from this popup's content view.
        Activity activity = Util.getActivityFromView(SingleSubwayPickerPopupWindow.this.getContentView());
        PGProtocol.getChatProtocol().startPrivateChat(activity, userInfo.userId, userInfo.roleId, params);
    }

    public void showWithArrow(View anchorView, boolean isTop) {
        View view = getContentView();

        ImageView topArrow = (ImageView) view.findViewById(R.id.top_arrow);
        ImageView bottomArrow = (ImageView) view.findViewById(R.id.bottom_arrow);
        if (isTop) {
            topArrow.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.GONE);
        } else {
            topArrow.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.VISIBLE);
        }

        // Measured with no size limits to get the popup's natural size before it is shown.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int w0 = anchorView.getMeasuredWidth();
        int h0 = anchorView.getMeasuredHeight();
        // Centers the popup horizontally on the anchor: an anchor 100px wide and a popup 240px
        // wide give dx = -70.
        int dx = (w0 - w) / 2;
        int dy = 0;
        // showAsDropDown puts the popup under the anchor. For a bottom arrow it is lifted by the
        // anchor height plus its own, so 40 + 120 gives dy = -160 and the popup sits right above
        // the anchor.
        if (!isTop) {
            dy = -h0 - h;
        }
        showAsDropDown(anchorView, dx, dy);

        // Runs after the shown popup is laid out, when on-screen positions are real.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];

                ImageView targetView = topArrow;
                if (!isTop) {
                    targetView = bottomArrow;
                }

                targetView.getLocationOnScreen(location);
                int x0 = location[0];

                anchorView.getLocationOnScreen(location);
                int translationX = location[0] - x0;
                int x1 = anchorView.getWidth() / 2;

                // Moves the arrow so its center lines up with the anchor's center: an arrow at x
                // 300 and 20 wide, with an anchor at 250 and 100 wide, gives 250 - 300 + 50 - 10 =
                // -10.
                targetView.setTranslationX(translationX + x1 - targetView.getWidth() / 2);
                // Removed here so later layout passes do not shift the arrow again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

}
