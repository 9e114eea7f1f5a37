/*
 * Renders an equipment icon from a JSON string: updateView parses it into an EquipThank, loads its
 * icon image with Glide, and for one battle type also sets a quality background and rebuilds a row
 * of small affix dots. The affix list comes from the entry's extra info, parsed again as a JSON
 * array, and each affix becomes a square ImageView whose drawable depends on its quality. The
 * child views are looked up once in the constructor and reused by every update.
 */
package com.tencent.gamehelper.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.EquipThank;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class EquipThankIconView extends RelativeLayout {

    private ImageView mBgView;
    private ImageView mIconView;
    private LinearLayout mAffixLayout;

    public EquipThankIconView(Context context) {
        this(context, null);
    }

    public EquipThankIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquipThankIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private ImageView getAffixView(LTProfession.Affix affix) {
        ImageView imageView = new ImageView(getContext());
        int dp3 = DeviceUtils.dp2px(getContext(), 3.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp3, dp3);
        // The margin is half the dot size by integer division; if dp3 comes out as 9 px, the
        // margin is 4 px.
        layoutParams.rightMargin = dp3/2;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(ResourceIconMap.getAffixDIcon(affix.getQuality()));
        return imageView;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_equip_thank_icon, this, true);
        mBgView = findViewById(R.id.item_bkg);
        mIconView = findViewById(R.id.item_icon);
        mAffixLayout = findViewById(R.id.affix_layout);
    }

    private List<LTProfession.Affix> parseAffixList(String extraInfo) {
        // Null or empty extra info, and JSON that parses to null, both yield a fresh empty list,
        // so updateAffixLayout never receives null.
        if (extraInfo == null || extraInfo.isEmpty()) {
            return new ArrayList<>();
        }
        TypeToken<List<LTProfession.Affix>> typeToken = new TypeToken<List<LTProfession.Affix>>(){};
        List<LTProfession.Affix> affixList = (List<LTProfession.Affix>) JsonUtils.fromJsonType(extraInfo, typeToken.getType());
        return affixList == null ? new ArrayList<>() : affixList;
    }

    private void updateAffixLayout(List<LTProfession.Affix> affixList) {
        // Clearing first keeps repeated updates from stacking dots left over from earlier data; an
        // empty list leaves the row empty.
        mAffixLayout.removeAllViews();
        if (affixList.isEmpty()) {
            return ;
        }
        for (LTProfession.Affix affix : affixList) {
            ImageView imageView = getAffixView(affix);
            mAffixLayout.addView(imageView);
        }
    }

    public void updateView(String json){
        EquipThank equipThank = JsonUtils.fromJson(json, EquipThank.class);
        // JSON that parses to null leaves every view as it was.
        if(equipThank == null){
            return;
        }
        GlideUtil.with(getContext()).load(equipThank.getIcon()).into(mIconView);
        // Only battle type "8" touches the background and affix row; for other types they are not
        // updated.
        if(TextUtils.equals(equipThank.getBattleType(),"8")){
            mBgView.setImageResource(ResourceIconMap.getQualityIcon(equipThank.getQuality()));
            updateAffixLayout(parseAffixList(equipThank.getExtraInfo()));
        }
    }

}
