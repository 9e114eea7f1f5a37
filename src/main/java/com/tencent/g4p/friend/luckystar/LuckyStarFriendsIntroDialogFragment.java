/*
 * Builds a borderless, transparent, undimmed intro dialog for the lucky-star friends feature, with
 * a close button and a fixed block of rules text. The window is styled in onCreateView, before the
 * content view is attached, and resized in onResume once the dialog is showing. buildIntroText
 * supplies the text, and the text view displays it as given.
 */
package com.tencent.g4p.friend.luckystar;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tencent.gamehelper.R;

public class LuckyStarFriendsIntroDialogFragment extends DialogFragment {

    /**
     * Returns null when no Dialog exists, for example when the fragment is embedded rather than
     * shown as a dialog, so callers must null-check the result.
     */
    private Window getDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.getWindow();
        }
        return null;
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialogWindow();
        if(window != null){
            // requestFeature must run before the window receives its content view, which is why
            // title removal happens here and not in onResume.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A colour of zero has zero alpha, so the window background is fully transparent and
            // only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(0x0000000));
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at normal brightness.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        View view = inflater.inflate(R.layout.dialog_lucky_star_friends_intro, container, false);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> dismiss());

        TextView introduction = view.findViewById(R.id.introduction);
        // The text is built in code on each view creation, so changing the wording means editing
        // buildIntroText, not a resource file.
        introduction.setText(buildIntroText());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialogWindow();
        if(window != null){
            // Applied on every resume so the dialog spans the full screen width with height fitted
            // to its content; dialog windows otherwise use the theme's default size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Joins four titled sections, each separated by a blank line, into a single string with no
     * markup.
     */
    private String buildIntroText(){
        StringBuilder builder = new StringBuilder();
        builder.append("【福星好友】活动期间，每周前往好友圈揭晓您的本周福星好友，揭晓后与之组队，可享组队排位积分加成福利。福星好友列表每周五5:00更新，福星身份持续一周。揭晓的福星好友会在组队面板上露出“福星”标签，加分福利触发后游戏内标签消失。\n\n");
        builder.append("【如何参与】活动期间与福星好友组队参与排位竞赛（包括经典模式和部分限时开启的玩法)，个人排名进入前30名（山谷、黄金岛地图需要进入前15名，度假岛地图需要进入前10名），可自动增加10分段位积分。当周的每位福星好友积分加成只能触发一次，如队伍中同时存在多个福星好友，仅能触发其中一人的积分加成。\n\n");
        builder.append("【触发说明】\n1）需要在活动期间开启并正常完成对局与结算（主动退出或断线重连失败为非正常对局）。\n2）每周五5:00重置福星好友身份，如某个好友连续两周被福星命中，可以在重置后的新一周再次激活一次福星好友积分加成。\n\n");
        builder.append("【个人排名】个人被淘汰进入结算界面时该场对局剩余玩家人数+1即为个人排名:\n1）单人经典模式结算界面显示名次即为个人排名。\n2）双人或四人经典模式，个人被淘汰且在队友都被淘汰前进入结算界面会展示个人名次，其余情况需要基于个人被淘汰时剩余玩家人数确认个人排名。\n3）特种作战、极限追猎等部分地图为延迟结算模式，需基于个人被淘汰进入结算界面时显示的剩余玩家人数确认个人排名。");
        return builder.toString();
    }
}
