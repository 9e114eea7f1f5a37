/*
 * A cell for a talisman: a quality background taken from its equip, a remote icon, and one small
 * stone icon per socket slot. bindTalisman stores the talisman and binds the icon. bindStones then
 * merges the slot-type lists with the stones keyed by slot id into one row ordered by slot id. A
 * tap opens BattleDADTalismanDetailFragment when the context is a FragmentActivity, and reports
 * the tap with the user id from setUserId.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.utils2.ReportHelper;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class BattleDADProfessionTalismanView extends ConstraintLayout {
    private ImageView iconView;
    private LinearLayout stoneLayout;

    private LTProfession.Talisman talisman;
    private long userId;

    public BattleDADProfessionTalismanView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADProfessionTalismanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADProfessionTalismanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    /**
     * Indexes stones by slot id. If two stones share an id, the later one in the list wins; null
     * or empty input gives an empty map.
     */
    private Map<Integer, LTProfession.Stone> buildStoneMap (List<LTProfession.Stone> stones) {
        Map<Integer, LTProfession.Stone> stoneMap = new HashMap<>();
        if (stones != null && !stones.isEmpty()) {
            for (LTProfession.Stone stone : stones) {
                stoneMap.put(stone.getSlotID(), stone);
            }
        }
        return stoneMap;
    }

    /**
     * Flattens each slot type's id list into a map from slot id to type. A TreeMap is used so
     * iteration runs by ascending slot id whatever the input order. An id listed under two types
     * keeps the type seen last. For example, type "a" with [2, 0] and type "b" with [1] give 0→a,
     * 1→b, 2→a.
     */
    private SortedMap<Integer, String> buildSlotTypeMap (List<LTProfession.SlotType> slotTypes) {
        SortedMap<Integer, String> slotTypeMap = new TreeMap<>();
        if (slotTypes != null && !slotTypes.isEmpty()) {
            for (LTProfession.SlotType slotTypeObj : slotTypes) {
                String slotType = slotTypeObj.getSlotType();
                List<Integer> slotIDs = slotTypeObj.getSlotIDs();
                if (slotIDs != null && !slotIDs.isEmpty()) {
                    for (Integer slotId : slotIDs) {
                        slotTypeMap.put(slotId, slotType);
                    }
                }
            }
        }
        return slotTypeMap;
    }

    /**
     * A 3 dp square with a half-size right margin. The drawable depends on both the slot type and
     * the stone quality, and a slot without a stone passes quality 0.
     */
    private ImageView createStoneIcon (String slotType, LTProfession.Stone stone) {
        ImageView stoneIcon = new ImageView(getContext());
        int stoneSizeDp = DeviceUtils.dp2px(getContext(), 3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(stoneSizeDp, stoneSizeDp);
        params.rightMargin = (int)(stoneSizeDp / 2f);
        stoneIcon.setLayoutParams(params);
        stoneIcon.setImageResource(ResourceIconMap.getAffixIcon(slotType, stone == null ? 0 : stone.getQuality()));
        return stoneIcon;
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_profession_talisman, this, true);
        iconView = findViewById(R.id.equip_icon);
        stoneLayout = findViewById(R.id.stone_layout);
        // The lambda reads the talisman field at tap time, so rebinding needs no new listener.
        setOnClickListener(v -> showDetail());
    }

    private void showDetail() {
        // Both the talisman and its equip are required, because the report below uses the equip's
        // item id.
        if (talisman == null || talisman.getEquip() == null) return;
        FragmentManager fragmentManager = null;
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (fragmentManager != null) {
            BattleDADTalismanDetailFragment fragment = BattleDADTalismanDetailFragment.newInstance(talisman);
            fragment.show(fragmentManager, "talisman");
        }
        // Reported whether or not the fragment could be shown.
        ReportHelper.reportMessageEvent(userId, 1, 6, talisman.getEquip().getItemID());
    }

    private void bindStones (@NonNull LTProfession.Talisman talisman) {
        // Cleared first so rebinding does not stack icons from a previous talisman.
        stoneLayout.removeAllViews();
        List<LTProfession.SlotType> slotTypes = talisman.getSlotTypes();
        // With no slot types nothing is drawn. Stones whose slot id appears in no slot type are
        // never shown, because the loop walks only the slot ids.
        if (slotTypes.isEmpty()) return;

        // One icon per slot, ordered by slot id; empty slots get no stone
        SortedMap<Integer, String> slotTypeMap = buildSlotTypeMap(slotTypes);
        Map<Integer, LTProfession.Stone> stoneMap = buildStoneMap(talisman.getStones());
        for (Map.Entry<Integer, String> entry : slotTypeMap.entrySet()) {
            int slotId = entry.getKey();
            String slotType = entry.getValue();
            // stoneMap.get returns null for a slot with no stone, and createStoneIcon then draws
            // that slot at quality 0.
            ImageView stoneIcon = createStoneIcon(slotType, stoneMap.get(slotId));
            stoneLayout.addView(stoneIcon);
        }
    }

    /**
     * A null talisman resets the cell. A talisman without an equip still gets its stones bound.
     */
    public void bindTalisman(LTProfession.Talisman info) {
        talisman = info;
        if (talisman != null) {
            LTProfession.Equip talismanEquip = talisman.getEquip();
            if (talismanEquip != null) {
                setBackgroundResource(ResourceIconMap.getQualityIcon(talismanEquip.getQuality()));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.cg_dad_item_empty_fb)
                        .error(R.drawable.cg_dad_item_empty_fb)
                        .disallowHardwareConfig();
                GlideUtil.with(this)
                        .load(talismanEquip.getIcon())
                        .apply(options)
                        .into(iconView);
            } else {
                setBackgroundResource(ResourceIconMap.getQualityIcon(0));
                iconView.setImageResource(R.drawable.cg_dad_item_empty_fb);
            }

            // Runs even when the talisman has no equip, so the sockets stay visible on the empty
            // icon.
            bindStones(talisman);
        } else {
            setBackgroundResource(ResourceIconMap.getQualityIcon(0));
            iconView.setImageResource(R.drawable.cg_dad_item_empty_fb);
            stoneLayout.removeAllViews();
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
