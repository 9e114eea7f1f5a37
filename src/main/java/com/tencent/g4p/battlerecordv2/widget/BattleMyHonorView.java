/*
 * Fills a fixed honor panel, made of a tip text and seven BattleMyHonorItemView slots inflated
 * from view_battle_my_honor, from one HonorData object. The stored data and the stored display
 * mode meet in refreshByType, which picks one of three binders; each binder writes different
 * HonorData fields into the same slots. setHonorData and setDefaultDisplayType both store their
 * value and rebind at once, so either may be called first. A mode set before any data changes
 * nothing on screen, because every binder returns while honorData is null. The tip text is set
 * separately and no binder touches it.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.data.HonorData;
import com.tencent.gamehelper.battlerecord.R;

/**
 * 我的荣耀视图
 */
public class BattleMyHonorView extends FrameLayout {
    /**
     * 提醒信息
     */
    private TextView tipView = null;
    /**
     * 荣耀1
     */
    private BattleMyHonorItemView honorView1 = null;
    /**
     * 荣耀2
     */
    private BattleMyHonorItemView honorView2 = null;
    /**
     * 荣耀3
     */
    private BattleMyHonorItemView honorView3 = null;
    /**
     * 荣耀4
     */
    private BattleMyHonorItemView honorView4 = null;
    /**
     * 附加荣耀，仅在类型5下显示
     */
    private BattleMyHonorItemView honorViewFu = null;
    /**
     * 荣耀5
     */
    private BattleMyHonorItemView honorView5 = null;
    /**
     * 荣耀6
     */
    private BattleMyHonorItemView honorView6 = null;
    /**
     * 荣耀数据
     */
    private HonorData honorData = null;
    /**
     * 默认显示模式
     */
    private int defaultDisplayType = -1;

    /**
     * @param context 上下文
     */
    public BattleMyHonorView(@NonNull Context context) {
        super(context);
        // Each constructor inflates and looks up the children right after super, so the slot
        // fields are filled before any public setter can run.
        initViews();
    }

    /**
     * @param context 上下文
     * @param attrs 属性
     */
    public BattleMyHonorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * @param context 上下文
     * @param attrs 属性
     * @param defStyleAttr 属性
     */
    public BattleMyHonorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化子视图
     */
    private void initViews() {
        // Inflating with attachToRoot true adds the layout's views as children of this
        // FrameLayout, which is why the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_my_honor, this, true);
        tipView = findViewById(R.id.honor_tip);
        honorView1 = findViewById(R.id.honor_view_1);
        honorView2 = findViewById(R.id.honor_view_2);
        honorView3 = findViewById(R.id.honor_view_3);
        honorView4 = findViewById(R.id.honor_view_4);
        honorViewFu = findViewById(R.id.honor_view_fu);
        honorView5 = findViewById(R.id.honor_view_5);
        honorView6 = findViewById(R.id.honor_view_6);
    }

    /**
     * 绑定默认荣耀数据
     */
    private void bindDefaultHonors() {
        // Without data there is nothing to bind; this is the path taken when the mode is set
        // before setHonorData.
        if (honorData == null) {
            return;
        }
        // The extra slot is hidden explicitly because an earlier season binding may have left it
        // visible.
        honorViewFu.setVisibility(View.GONE);
        if (honorView1 != null) {
            honorView1.setHonorResultTextStyle(R.style.T12M);
            honorView1.setHonorImageUrl(honorData.wangpaiIcon);
            honorView1.setHonorTip(honorData.wangpaiName);
            // The level name is shown as it is, and no text color is set for this slot here, so it
            // keeps the color from the layout or from an earlier lost-tomb or season binding.
            honorView1.setHonor(honorData.wangpaiLevelName);
        }
        if (honorView2 != null) {
            honorView2.setHonorResultTextStyle(R.style.T12M);
            honorView2.setHonorImageUrl(honorData.zuoyueIcon);
            honorView2.setHonorTip(honorData.zuoyueName);
            // A count of zero shows the fixed "未解锁" text in Black_A25, and any other count shows
            // the number with the 次 suffix in Black_A85; for example zuoyueTimes 3 gives "3次".
            // Slots 3 and 4 repeat the same rule.
            if (honorData.zuoyueTimes == 0) {
                honorView2.setHonor("未解锁");
                honorView2.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A25));
            } else {
                honorView2.setHonor(String.format("%d次", honorData.zuoyueTimes));
                honorView2.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
            }
        }
        if (honorView3 != null) {
            honorView3.setHonorResultTextStyle(R.style.T12M);
            honorView3.setHonorImageUrl(honorData.chuanqiIcon);
            honorView3.setHonorTip(honorData.chuanqiName);
            if (honorData.chuanqiTimes == 0) {
                honorView3.setHonor("未解锁");
                honorView3.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A25));
            } else {
                honorView3.setHonor(String.format("%d次", honorData.chuanqiTimes));
                honorView3.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
            }
        }
        if (honorView4 != null) {
            honorView4.setHonorResultTextStyle(R.style.T12M);
            honorView4.setHonorImageUrl(honorData.jueshiIcon);
            honorView4.setHonorTip(honorData.jueshiName);
            if (honorData.jueshiTimes == 0) {
                honorView4.setHonor("未解锁");
                honorView4.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A25));
            } else {
                honorView4.setHonor(String.format("%d次", honorData.jueshiTimes));
                honorView4.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
            }
        }
        // Slot 5 gets no text style call in this mode, so it keeps whichever style was applied
        // last, for example A12 after a lost-tomb or season binding.
        if (honorView5 != null) {
            honorView5.setHonorImageUrl(honorData.highestDivUrl);
            // Both values are inserted with %s, so they appear in their string form inside the
            // fixed tip pattern.
            honorView5.setHonorTip(String.format("历史最高/%s次数%s", honorData.highestDivClass, honorData.highestDivTimes));
            honorView5.setHonor(honorData.highestDivName);
            // The times text is cleared because the lost-tomb and season bindings may have put an
            // "x" count here.
            honorView5.setHonorTimes("");
        }
        if (honorView6 != null) {
            honorView6.setHonorResultTextStyle(R.style.T12M);
            honorView6.setHonorImageUrl(honorData.likedHonorIcon);
            honorView6.setHonorTip("赞力值");
            // likedValue is shown as a plain decimal number under a fixed tip text.
            honorView6.setHonor(Integer.toString(honorData.likedValue));
        }
    }

    /**
     * 绑定失落神殿荣耀数据
     */
    private void bindLostTombHonors() {
        if (honorData == null) {
            return;
        }
        // 该模式下不显示附加荣耀
        honorViewFu.setVisibility(View.GONE);
        if (honorView1 != null) {
            honorView1.setHonorResultTextStyle(R.style.T12M);
            honorView1.setHonorImageUrl(honorData.jsyhIcon);
            honorView1.setHonorTip(honorData.jsyhName);
            // Unlike the default mode, counts here have no zero case: 0 is shown as "0次" and the
            // color is always Black_A85.
            honorView1.setHonor(String.format("%d次", honorData.jsyhTimes));
            honorView1.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView2 != null) {
            honorView2.setHonorResultTextStyle(R.style.T12M);
            honorView2.setHonorImageUrl(honorData.fkdgIcon);
            honorView2.setHonorTip(honorData.fkdgName);
            honorView2.setHonor(String.format("%d次", honorData.fkdgTimes));
            honorView2.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView3 != null) {
            honorView3.setHonorResultTextStyle(R.style.T12M);
            honorView3.setHonorImageUrl(honorData.jbpIcon);
            honorView3.setHonorTip(honorData.jbpName);
            honorView3.setHonor(String.format("%d次", honorData.jbpTimes));
            honorView3.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView4 != null) {
            honorView4.setHonorResultTextStyle(R.style.T12M);
            honorView4.setHonorImageUrl(honorData.csxlIcon);
            honorView4.setHonorTip(honorData.csxlName);
            honorView4.setHonor(String.format("%d次", honorData.csxlTimes));
            honorView4.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        // The two summary slots switch to the A12 style and load their image through
        // loadHonorImage with the flags true, false, instead of the setHonorImageUrl used by slots
        // 1 to 4.
        if (honorView5 != null) {
            honorView5.setHonorResultTextStyle(R.style.A12);
            honorView5.loadHonorImage(honorData.losttombHighestIncomeUrl, true, false);
            honorView5.setHonorTip("历史最高");
            // Season and value are joined with a hyphen, so season "S2" and value "1500" would
            // show "S2-1500".
            honorView5.setHonor(String.format("%s-%s", honorData.losttombHighestIncomeSeason, honorData.losttombHighestIncomeValue));
            // A positive count shows as "x" plus the number, so 4 gives "x4"; zero or a negative
            // count clears the text.
            honorView5.setHonorTimes(honorData.losttombHighestIncomeTimes > 0 ? "x" + honorData.losttombHighestIncomeTimes : "");
        }
        if (honorView6 != null) {
            honorView6.setHonorResultTextStyle(R.style.A12);
            honorView6.setHonorImageUrl(honorData.losttombHighestProfessionIcon);
            honorView6.setHonorTip(honorData.losttombHighestProfessionName);
            // The combat power field goes into setHonor directly, with no formatting.
            honorView6.setHonor(honorData.losttombHighestCombatPower);
        }
    }

    /**
     * 绑定赛季荣耀数据
     */
    private void bindSeasonHonors() {
        if (honorData == null) {
            return;
        }
        // Slots 1 to 4 and the extra slot load their images with the loadHonorImage flags false,
        // true, the reverse of slots 5 and 6.
        if (honorView1 != null) {
            honorView1.setHonorResultTextStyle(R.style.T12M);
            honorView1.loadHonorImage(honorData.xmbIcon, false, true);
            honorView1.setHonorTip(honorData.xmbName);
            honorView1.setHonor(String.format("%d次", honorData.xmbTimes));
            honorView1.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView2 != null) {
            honorView2.setHonorResultTextStyle(R.style.T12M);
            honorView2.loadHonorImage(honorData.zmbIcon, false, true);
            honorView2.setHonorTip(honorData.zmbName);
            honorView2.setHonor(String.format("%d次", honorData.zmbTimes));
            honorView2.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView3 != null) {
            honorView3.setHonorResultTextStyle(R.style.T12M);
            honorView3.loadHonorImage(honorData.dmbIcon, false, true);
            honorView3.setHonorTip(honorData.dmbName);
            honorView3.setHonor(String.format("%d次", honorData.dmbTimes));
            honorView3.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView4 != null) {
            honorView4.setHonorResultTextStyle(R.style.T12M);
            honorView4.loadHonorImage(honorData.dtdhIcon, false, true);
            honorView4.setHonorTip(honorData.dtdhName);
            honorView4.setHonor(String.format("%d次", honorData.dtdhTimes));
            honorView4.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        // This is the only binder that makes the extra slot visible; the other two binders hide it
        // again when the mode changes.
        if (honorViewFu != null) {
            honorViewFu.setVisibility(View.VISIBLE);
            honorViewFu.setHonorResultTextStyle(R.style.T12M);
            honorViewFu.loadHonorImage(honorData.cfzyIcon, false, true);
            honorViewFu.setHonorTip(honorData.cfzyName);
            honorViewFu.setHonor(String.format("%d次", honorData.cfzyTimes));
            honorViewFu.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView5 != null) {
            honorView5.setHonorResultTextStyle(R.style.A12);
            honorView5.loadHonorImage(honorData.highestIncomeUrl, true, false);
            honorView5.setHonorTip("历史最高");
            honorView5.setHonor(String.format("%s-%s", honorData.highestIncomeSeason, honorData.highestIncomeValue));
            honorView5.setHonorTimes(honorData.highestIncomeTimes > 0 ? "x" + honorData.highestIncomeTimes : "");
        }
        if (honorView6 != null) {
            honorView6.setHonorResultTextStyle(R.style.A12);
            honorView6.loadHonorImage(honorData.highestHuntingDivUrl, true, false);
            honorView6.setHonorTip("历史最高积分");
            // Season and hunting value are placed into a fixed pattern, so season "S5" and value
            // 800 give "S5狩猎积分:800".
            honorView6.setHonor(String.format("%s狩猎积分:%s", honorData.highestHuntingSeason, honorData.highestHuntingValue));
        }
    }

    /**
     * 根据荣耀类型显示
     * @param honorDisplayType 荣耀数据类型：5为赛季，6为失落神殿，其他为默认
     */
    private void refreshByType(int honorDisplayType) {
        // Any value other than 5 or 6, including the initial -1, falls through to the default
        // binding.
        if (honorDisplayType == 5) {
            bindSeasonHonors();
        } else if (honorDisplayType == 6) {
            bindLostTombHonors();
        } else {
            bindDefaultHonors();
        }
    }

    /**
     * 设置荣耀数据
     * @param honorData 荣耀数据
     */
    public void setHonorData(HonorData honorData) {
        // A null argument is ignored, so the previously bound data stays on screen.
        if (honorData == null) {
            return;
        }
        this.honorData = honorData;
        // 根据默认显示模式来显示荣耀数据
        refreshByType(defaultDisplayType);
    }

    /**
     * 设置默认显示模式
     * @param displayType 默认显示模式，外部传入
     */
    public void setDefaultDisplayType(int displayType) {
        // The mode is stored before rebinding so that later setHonorData calls keep using it; if
        // no data has been set yet, the rebind returns without changes.
        defaultDisplayType = displayType;
        // 根据默认显示模式来显示荣耀数据
        refreshByType(defaultDisplayType);
    }

    /**
     * Sets only the tip text above the slots; it does not depend on the display mode, and no
     * binder resets it.
     */
    public void setHonorTip(String tipStr) {
        if (tipView == null) {
            return;
        }
        tipView.setText(tipStr);
    }
}
