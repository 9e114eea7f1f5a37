/*
 * Renders one shared sensitivity card with three progress bars and percentages for the item's
 * vehicleEye, parachuteEye and camFpFreeEye values. initView reads a JSON config for the title,
 * three labels and three maximums, and the bar scaling relies on those maximums; bind then fills
 * the bars from the item. Without detail, setInvalid shows an empty-state message. When the
 * inherited state is 1, both that message's button and showUseDialog's confirmation open a web
 * page for getting a sensitivity code.
 */
package com.tencent.g4p.sentivity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.g4p.sentivity.data.SentivityItemInfo;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.widget.ExceptionLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentivityItem extends KeyPosSentivityItemBase {
    RelativeLayout container;
    TextView titleText;
    ProgressBar parachuteProgress;
    TextView parachuteValue;
    TextView hint3Text;
    ProgressBar firstCharProgress;
    TextView firstCharValue;
    TextView hint4Text;
    ProgressBar thirdCharProgress;
    TextView thirdCharValue;
    TextView hint2Text;

    TextView allText;

    /**
     * Filled by loadConfig; the max values are the divisors that bind uses for the bars.
     */
    private String titleStr;
    private String thirdCharLabel;
    private String parachuteLabel;
    private String firstCharLabel;
    private int maxFirstCharValue;
    private int maxParachuteValue;
    private int maxThirdCharValue;


    /**
     * Expects settings[0] to hold a title and a list of at least three entries, each with a label
     * n and a maximum m, in the order of the third-character, parachute and first-character
     * fields. Any missing or malformed piece throws, is logged and stops parsing. Fields not yet
     * reached keep their previous values, which are null or 0 on a new view.
     */
    private void loadConfig() {
        try{
            String sentivityConfig = ConfigManager.getInstance().getStringConfig("sentivityConfigJson");
        JSONObject sentivityConfigJson = new JSONObject(sentivityConfig);
        JSONArray settings = sentivityConfigJson.optJSONArray("settings");
        JSONObject config0 = settings.optJSONObject(0);
        titleStr = config0.optString("title");
        JSONArray listJsonArray = config0.optJSONArray("list");
        thirdCharLabel = listJsonArray.optJSONObject(0).optString("n");
        maxThirdCharValue = listJsonArray.optJSONObject(0).optInt("m");
        parachuteLabel = listJsonArray.optJSONObject(1).optString("n");
        maxParachuteValue = listJsonArray.optJSONObject(1).optInt("m");
        firstCharLabel = listJsonArray.optJSONObject(2).optString("n");
        maxFirstCharValue = listJsonArray.optJSONObject(2).optInt("m");
        }catch (Exception e){
            Log.i(tag,e.toString());
        }
    }

    /**
     * Label order differs from view order: hint2 gets the third-character label, hint3 the
     * parachute label and hint4 the first-character label.
     */
    private void bindLabels() {
        titleText.setText(titleStr);
        hint2Text.setText(thirdCharLabel);
        hint3Text.setText(parachuteLabel);
        hint4Text.setText(firstCharLabel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sentivity_square_sentivity_item;
    }

    public SentivityItem(@NonNull Context context) {
        super(context);
    }

    public SentivityItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SentivityItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        container = (RelativeLayout) findViewById(R.id.sentivity_square_item_sentivity_container);
        titleText = (TextView) findViewById(R.id.sentivity_square_item_sentivity_titleHint);
        thirdCharProgress = (ProgressBar) findViewById(R.id.sentivity_square_item_sentivity_third_character_progress);
        thirdCharValue = (TextView) findViewById(R.id.sentivity_square_item_sentivity_third_character_progress_value);
        hint2Text = (TextView) findViewById(R.id.sentivity_square_item_sentivity_hint2);
        parachuteProgress = (ProgressBar) findViewById(R.id.sentivity_square_item_sentivity_parachute_progress);
        parachuteValue = (TextView) findViewById(R.id.sentivity_square_item_sentivity_parachute_progress_value);
        hint3Text = (TextView) findViewById(R.id.sentivity_square_item_sentivity_hint3);
        firstCharProgress = (ProgressBar) findViewById(R.id.sentivity_square_item_sentivity_first_character_progress);
        firstCharValue = (TextView) findViewById(R.id.sentivity_square_item_sentivity_first_character_progress_value);
        hint4Text = (TextView) findViewById(R.id.sentivity_square_item_sentivity_hint4);
        allText = (TextView) findViewById(R.id.sentivity_square_item_sentivity_all);
        // Runs after every view is found, because bindLabels writes into them; each card view
        // parses the config again.
        loadConfig();
        bindLabels();
    }

    @Override
    public void bind(boolean priv, SentivityItemInfo itemInfo) {
        super.bind(priv, itemInfo);
        this.setInvalid(!this.itemInfo.hasDetail);
        // Bars scale each value against its configured maximum, while the percentage text below
        // uses the raw value times 100. The two therefore differ unless the maximum is 1.
        thirdCharProgress.setProgress((int)(this.itemInfo.vehicleEye / maxThirdCharValue * 100));
        parachuteProgress.setProgress((int)(this.itemInfo.parachuteEye / maxParachuteValue * 100));
        firstCharProgress.setProgress((int)(this.itemInfo.camFpFreeEye / maxFirstCharValue * 100));
        // The tiny bias keeps truncation from dropping a whole percent. 0.29 * 100 is
        // 28.999999999999996 as a double and would print 28%, while the biased product prints 29%.
        thirdCharValue.setText(String.valueOf((int)((this.itemInfo.vehicleEye + 0.0000001) * 100)) + "%");
        parachuteValue.setText(String.valueOf((int)((this.itemInfo.parachuteEye + 0.0000001) * 100)) + "%");
        firstCharValue.setText(String.valueOf((int)((this.itemInfo.camFpFreeEye + 0.0000001) * 100)) + "%");
    }

    /**
     * Follows the key-position card: true hides the sensitivity block and sets up the empty
     * container, and false only shows the block again.
     */
    @Override
    public void setInvalid(boolean value) {
        super.setInvalid(value);
        if (value) {

            container.setVisibility(View.GONE);
            if (state == 1) {
                emptyContainer.setNothingTip("还没有分享灵敏度方案哦，快去获取吧");
                emptyContainer.setNothingRefreshBtnText("获取");
                emptyContainer.showNothingRefreshBtn();
                emptyContainer.setOperation(new ExceptionLayout.IOperation() {
                    @Override
                    public void refresh() {
                        TGTUtils.openUrl(context, "灵敏度获取","灵敏度获取",
                                "https://camp.example/camp/tool/getcustomercode");
                    }
                });
            } else {
                emptyContainer.setNothingTip("Ta还没有分享灵敏度哦");
                emptyContainer.hideNothingRefreshBtn();
            }
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only for state 1 and shows a confirmation with no title, whose right button opens the
     * same code page. context must be a FragmentActivity, because it is cast to one to show the
     * dialog.
     */
    @Override
    public void showUseDialog() {
        super.showUseDialog();
        if (state == 1) {
            CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setContent("灵敏度方案更新需从游戏同步是否前往查看更新方式");
            dialog.setTitleVisibility(View.GONE);
            dialog.setRightButtonText("前往");
            dialog.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TGTUtils.openUrl(context, "灵敏度获取","灵敏度获取",
                            "https://camp.example/camp/tool/getcustomercode");
                }
            });
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "confirm_dialog");
        }
    }
}
