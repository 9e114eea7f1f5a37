/*
 * Builds a small popup for acting on one player. The constructor inflates the layout, shows the
 * invite entry for a group owner or the join entry otherwise, and wires each entry to send a
 * request carrying the player's userId. Each reply is handled on the UI thread: on code 0 it shows
 * a toast, dismisses the popup and passes 0 for invite or 1 for join to the callback, otherwise it
 * toasts the returned message. setCallback must run before a reply arrives for the caller to be
 * notified, and showAt places the popup beside an anchor view.
 */
package com.tencent.g4p.gangup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.base.ui.ResultCallback;
import com.tencent.bible.utils.DensityUtil;
import com.tencent.common.util.MainThreadHandler;
import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActionPopup {
    private PopupWindow popupWindow;
    private Context context ;
    /**
     * Receives 0 after a successful invite and 1 after a successful join request; while null,
     * success is shown only by the toast.
     */
    private ResultCallback<Integer> callback;

    public PlayerActionPopup(Context context,final long userId,boolean isGroupOwner) {
        this.context = context;
        View popView = LayoutInflater.from(context).inflate(AppResources.Layout2.team_channel_player_action, null);
        // The popup is created focusable and outside-touchable with a transparent background, so a
        // touch outside it or the back key dismisses it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        TextView tvInvite = popView.findViewById(AppResources.ViewIds.tv_invite);
        TextView tvJoin = popView.findViewById(AppResources.ViewIds.tv_join);
        // Exactly one of the two entries is visible, chosen by isGroupOwner.
        tvInvite.setVisibility(isGroupOwner?View.VISIBLE:View.GONE);
        tvJoin.setVisibility(!isGroupOwner?View.VISIBLE:View.GONE);
        //团长有邀请玩家的入口
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PGSimpleAccess pgSimpleAccess = new PGSimpleAccess(3004) {
                    @Override
                    public void onRecvMsg(int code, final String msg, JSONObject jsonData) {
                        // Posting here keeps the toast, the dismiss and the callback on the main
                        // thread, whatever thread delivers the reply.
                        MainThreadHandler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(code == 0){
                                    TGTToast.showToast("已向玩家发送邀请");
                                    popupWindow.dismiss();
                                    if(callback != null){
                                        callback.onCallback(0);
                                    }
                                } else {
                                    // Appending an empty string turns a null message into the text
                                    // "null" rather than passing null to the toast.
                                    TGTToast.showToast(msg+"");
                                }
                            }
                        });
                    }
                };
                JSONObject obj = new JSONObject();
                // If put fails, the stack trace is printed and the request is still sent with
                // whatever obj holds.
                try {
                    obj.put("userId",userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pgSimpleAccess.sendMsg(obj);

            }
        });
        //团员有申请加入组队的入口
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This follows the same flow as the invite entry, with request code 3008, its own
                // success toast and callback value 1.
                PGSimpleAccess pgSimpleAccess = new PGSimpleAccess(3008) {
                    @Override
                    public void onRecvMsg(int code, final String msg, JSONObject jsonData) {
                        MainThreadHandler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(code == 0){
                                    TGTToast.showToast("发送入队请求");
                                    popupWindow.dismiss();
                                    if(callback != null){
                                        callback.onCallback(1);
                                    }
                                } else {
                                    TGTToast.showToast(msg+"");
                                }
                            }
                        });
                    }
                };
                JSONObject obj = new JSONObject();
                try {
                    obj.put("userId",userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pgSimpleAccess.sendMsg(obj);
            }
        });

    }

    public void setCallback(ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    public void showAt(View view) {
        if (popupWindow == null) {
            return;
        }
        View popView = popupWindow.getContentView();
        // Measuring with UNSPECIFIED specs gives the content's natural size before it is shown,
        // since its measured height is zero until a measure pass.
        popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The x offset moves the popup 65 dp left of the anchor's left edge. The y offset lines up
        // the two vertical centers: for a 40 px anchor and a 100 px popup, yoff is -50 - 20 = -70,
        // so the popup's center sits 20 px above the anchor's bottom, at the anchor's center.
        this.popupWindow.showAsDropDown(view, -DensityUtil.dpToPx(context, 65),
                (-popView.getMeasuredHeight()/2  -view.getMeasuredHeight()/2));
    }
}
