/*
 * Shows one player's season statistics in a popup that uses the BottomDialogAnimation style and
 * dims the host activity window. The constructor sets the window to 70% alpha right away, and a
 * dismiss listener restores full alpha. initViews inflates the card and keeps references to its
 * header texts, division badge and four stat slots. bindData sets the role and mode names, then
 * picks a card background and one bind method by watchModeType. Each bind method fills the badge
 * and the four slots from its record's data maps, passing a numeric first argument and a label for
 * each slot.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.g4p.friend.watchbattle.model.SeasonData;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SeasonDataPopup extends PopupWindow {

    private final Activity activity;
    private ViewGroup frame;
    private TextView roleName;
    private TextView modeName;
    private ImageView divIcon;
    private TextView divName;

    /**
     * Four stat slots filled in order by each bind method; every method writes all four, so no
     * slot keeps a previous mode's values once a non-null record is bound.
     */
    private SeasonDataProView proView1, proView2, proView3, proView4;

    public SeasonDataPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.BottomDialogAnimation);
        // Dimming happens here, at construction; the dismiss listener on the next line is the only
        // place alpha goes back to 1.
        setWindowAlpha(0.7f);
        setOnDismissListener(() -> setWindowAlpha(1f));
        // A non-null background together with outside touch and focus lets a tap outside the card,
        // or the back key, dismiss the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.teammate_season_data_layout, null);
        setContentView(view);

        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dismiss());

        frame = view.findViewById(R.id.frame);

        roleName = view.findViewById(R.id.role_name);
        modeName = view.findViewById(R.id.mode_name);

        divIcon = view.findViewById(R.id.div_icon);
        divName = view.findViewById(R.id.div_name);
        proView1 = view.findViewById(R.id.pro_view_1);
        proView2 = view.findViewById(R.id.pro_view_2);
        proView3 = view.findViewById(R.id.pro_view_3);
        proView4 = view.findViewById(R.id.pro_view_4);
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup, so everything behind the
     * card fades.
     */
    private void setWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    /**
     * Shared by the two classic-style modes. It needs data besides the record because the first
     * slot shows the honor pair from SeasonData, drawn with setContent and a true flag rather than
     * plain text. A null record returns before anything is touched, leaving the badge and slots as
     * they were.
     */
    private void bindClassicRecord(SeasonData data, SeasonData.ClassicRecord firstRecord) {
        if (firstRecord == null) {
            return;
        }

        divName.setText(firstRecord.divName);
        GlideUtil.with(activity).load(firstRecord.divUrl).into(divIcon);

        Pair<String, String> honorPair = data.getHonorPair();
        proView1.setContent(64, honorPair.first, honorPair.second, true);
        proView2.setTextContent(53.33f, "赛季场次", firstRecord.proDataMap.get("场次"));
        proView3.setTextContent(53.33f, "赛季KD", firstRecord.proDataMap.get("K/D"));
        // Win rate is read from subProDataMap, while the other two stats come from proDataMap.
        proView4.setTextContent(53.33f, "胜率", firstRecord.subProDataMap.get("胜率"));
    }

    private void bindEscapeRecord(SeasonData.EscapeRecord firstRecord) {
        if (firstRecord == null) {
            return;
        }

        divName.setText(firstRecord.divName);
        GlideUtil.with(activity).load(firstRecord.divIcon).into(divIcon);
        // Escape records key the match count as "场数", where classic records use "场次", though both
        // slots carry the same label.
        proView1.setTextContent(48, "赛季场次", firstRecord.proDataMap.get("场数"));
        proView2.setTextContent(48, "赛季KD", firstRecord.proDataMap.get("K/D"));
        proView3.setTextContent(64, "赛季总收益", firstRecord.proDataMap.get("赛季总收益"));
        proView4.setTextContent(64, "单局最高收益", firstRecord.proDataMap.get("单局最高收益"));
    }

    private void bindLosttombRecord(SeasonData.LosttombRecord firstRecord) {
        if (firstRecord == null) {
            return;
        }

        // In this mode the badge shows the max-income name and icon instead of a division.
        divName.setText(firstRecord.maxIncomeName);
        GlideUtil.with(activity).load(firstRecord.maxIncomeIcon).into(divIcon);
        proView1.setTextContent(48, "场次", firstRecord.proDataMap.get("场数"));
        proView2.setTextContent(88, "古金币总收益", firstRecord.proDataMap.get("古金币总收益"));
        proView3.setTextContent(88, "轮回石总收益", firstRecord.proDataMap.get("轮回石总收益"));
        // Only three stats exist here, so the fourth slot is cleared with zero and empty strings
        // to drop whatever a previous bind left in it.
        proView4.setTextContent(0, "", "");
    }

    private void bindVsTeamRankRecord(SeasonData.VsTeamRankRecord firstRecord) {
        if (firstRecord == null) {
            return;
        }

        divName.setText(firstRecord.divName);
        GlideUtil.with(activity).load(firstRecord.divIcon).into(divIcon);
        proView1.setTextContent(56, "赛季场次", firstRecord.proDataMap.get("场数"));
        proView2.setTextContent(56, "赛季获胜", firstRecord.proDataMap.get("获胜"));
        proView3.setTextContent(56, "淘汰数", firstRecord.proDataMap.get("淘汰数"));
        proView4.setTextContent(56, "胜率", firstRecord.proDataMap.get("胜率"));
    }

    /**
     * Uses the same four slots and keys as bindVsTeamRankRecord; only the badge fields differ,
     * levelName and levelIcon here against divName and divIcon there.
     */
    private void bindVsTeamRecord(SeasonData.VsTeamRecord firstRecord) {
        if (firstRecord == null) {
            return;
        }

        divName.setText(firstRecord.levelName);
        GlideUtil.with(activity).load(firstRecord.levelIcon).into(divIcon);
        proView1.setTextContent(56, "赛季场次", firstRecord.proDataMap.get("场数"));
        proView2.setTextContent(56, "赛季获胜", firstRecord.proDataMap.get("获胜"));
        proView3.setTextContent(56, "淘汰数", firstRecord.proDataMap.get("淘汰数"));
        proView4.setTextContent(56, "胜率", firstRecord.proDataMap.get("胜率"));
    }

    /**
     * Values 1 and 2 both use the classic binder, with classicRecord and innovationRecord
     * respectively. Value 3 uses the metro background, 5 the dad background, and 4 and 6 the
     * classic one. Any other value updates only the names and leaves the background, badge and
     * slots unchanged.
     */
    public void bindData(SeasonData data) {
        roleName.setText(data.roleName);
        modeName.setText(data.modeName);

        if (data.watchModeType == 1) {
            frame.setBackgroundResource(R.drawable.cg_bg_gameinfocard_bg_classic);
            bindClassicRecord(data, data.classicRecord);
        } else if (data.watchModeType == 2) {
            frame.setBackgroundResource(R.drawable.cg_bg_gameinfocard_bg_classic);
            bindClassicRecord(data, data.innovationRecord);
        } else if (data.watchModeType == 3) {
            frame.setBackgroundResource(R.drawable.cg_bg_gameinfocard_bg_metro);
            bindEscapeRecord(data.escapeRecord);
        } else if (data.watchModeType == 4) {
            frame.setBackgroundResource(R.drawable.cg_bg_gameinfocard_bg_classic);
            bindVsTeamRecord(data.vsTeamRecord);
        } else if (data.watchModeType == 5) {
            frame.setBackgroundResource(R.drawable.cg_bg_gameinfocard_bg_dad);
            bindLosttombRecord(data.losttombRecord);
        } else if (data.watchModeType == 6) {
            frame.setBackgroundResource(R.drawable.cg_bg_gameinfocard_bg_classic);
            bindVsTeamRankRecord(data.vsTeamRankRecord);
        }
    }
}
