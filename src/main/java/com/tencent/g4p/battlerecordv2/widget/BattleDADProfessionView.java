/*
 * Shows one role's professions as a card. setRole stores the user and role and fires a network
 * request, and the reply comes back through onProfessionsLoaded. That method either shows an empty
 * or private state, or picks a profession and binds it. bindProfession fills the name, combat
 * power, portrait, one equipment view per slot and the talisman view; the bottom dialog opened by
 * the switch button calls it again with the user's choice. The fields locked, professions,
 * selectedProfession, role and userId are shared state read by the click handlers, so a load must
 * set them before those handlers do anything.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.net.BattleRecordApi;
import com.tencent.gamehelper.net.data.GetLTProfessionReq;
import com.tencent.gamehelper.net.data.GetLTProfessionRsp;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.tlog.TLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleDADProfessionView extends FrameLayout {

    private ImageView lockIcon;
    private ViewGroup moreLayout;
    private CommonEmptyView emptyView;
    private ViewGroup contentLayout;
    private ImageView tachieView;
    private TextView profNameView;
    private TextView combatPowerView;
    /**
     * Filled once in initViews. The key is the slot ID that bindProfession looks up in the map
     * built from the profession's equips.
     */
    private final Map<Integer, BattleDADProfessionEquipView> equipViews = new HashMap<>(); //<slotId, view>
    private BattleDADProfessionTalismanView talismanView;


    /**
     * Kept across reloads so pickProfession can keep the same profession selected when new data
     * arrives.
     */
    private LTProfession selectedProfession; //当前选中的
    /**
     * Assigned from the response before the empty check, so it can be an empty list;
     * showProfessionDialog treats that as nothing to show.
     */
    private List<LTProfession> professions;
    /**
     * Comes from the last response and gates viewing another user's details in onMoreClicked.
     */
    private boolean locked;

    private Role role;
    private long userId;



    public BattleDADProfessionView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADProfessionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADProfessionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Indexes equips by slot ID. If two equips share a slot, the later one in the list wins. A
     * slot with no equip is absent, so lookups for it return null.
     */
    private Map<Integer, LTProfession.Equip> mapEquipsBySlot(List<LTProfession.Equip> equips) {
        Map<Integer,LTProfession.Equip> map = new HashMap<>();
        for (LTProfession.Equip equip : equips) {
            map.put(equip.getSlotID(), equip);
        }
        return map;
    }

    /**
     * The checks run in order. With no network it shows a toast. For locked data of someone other
     * than the signed-in user it shows the privacy toast. Otherwise details open only when there
     * is a role with a positive ID and a selected profession; if not, the click does nothing.
     */
    private void onMoreClicked() {
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast(getContext().getString(R.string.network_unavaliable));
            return;
        }
        //查看隐私数据
        if (locked && userId != AccountMgr.getInstance().getMyselfUserId()) {
            TGTToast.showToast(getContext().getString(R.string.private_protect_tip));
            return;
        }
        if (role != null && role.f_roleId > 0 && selectedProfession != null) {
            BattleRecordUtils.openProfessionDetails(userId, role.f_roleId, selectedProfession.getProfID());
        }
    }


    private void initViews() {
        // Attaches the layout to this view, so every findViewById below searches it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_profession_card, this, true);

        lockIcon = findViewById(R.id.iv_lock);

        moreLayout = findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(v -> onMoreClicked());
        // Stays hidden until onProfessionsLoaded finds something to show or a privacy toast to
        // give.
        moreLayout.setVisibility(View.GONE);

        emptyView = findViewById(R.id.empty_layout);
        emptyView.setRefreshBtnText("");
        // The empty view's action retries the same request for the current role.
        emptyView.setOperation(this::requestProfessions);

        contentLayout = findViewById(R.id.content_layout);

        tachieView = findViewById(R.id.tachie_view);

        profNameView = findViewById(R.id.prof_name);

        ImageView profSwitchBtn = findViewById(R.id.prof_switch);
        // Opens the picker, which does nothing until a load has stored a non-empty professions
        // list.
        profSwitchBtn.setOnClickListener(v -> showProfessionDialog());

        combatPowerView = findViewById(R.id.combat_power);

        BattleDADProfessionEquipView weapon1 = (BattleDADProfessionEquipView) findViewById(R.id.equip_yuancheng);
        weapon1.bindNameAndIconSize("主武器", 60, 30);
        weapon1.setIsWeapon(true);
        // Each equipment view gets a label and two icon sizes and is then registered under its
        // slot ID; only the two weapon slots also get setIsWeapon(true).
        equipViews.put(11, weapon1);

        BattleDADProfessionEquipView weapon2 = (BattleDADProfessionEquipView) findViewById(R.id.equip_jinzhan);
        weapon2.bindNameAndIconSize("副武器", 60, 30);
        weapon2.setIsWeapon(true);
        equipViews.put(10, weapon2);

        BattleDADProfessionEquipView equip1 = (BattleDADProfessionEquipView) findViewById(R.id.equip_shoutao);
        equip1.bindNameAndIconSize("手套", 24, 24);
        equipViews.put(3, equip1);

        BattleDADProfessionEquipView equip2 = (BattleDADProfessionEquipView) findViewById(R.id.equip_yaodai);
        equip2.bindNameAndIconSize("腰带", 24, 24);
        equipViews.put(4, equip2);

        BattleDADProfessionEquipView equip3 = (BattleDADProfessionEquipView) findViewById(R.id.equip_xiezi);
        equip3.bindNameAndIconSize("鞋子", 24, 24);
        equipViews.put(6, equip3);

        BattleDADProfessionEquipView equip4 = (BattleDADProfessionEquipView) findViewById(R.id.equip_toujia);
        equip4.bindNameAndIconSize("头甲", 30, 30);
        equipViews.put(1, equip4);

        BattleDADProfessionEquipView equip5 = (BattleDADProfessionEquipView) findViewById(R.id.equip_xiongjia);
        equip5.bindNameAndIconSize("胸甲", 30, 30);
        equipViews.put(2, equip5);

        BattleDADProfessionEquipView equip6 = (BattleDADProfessionEquipView) findViewById(R.id.equip_tuijia);
        equip6.bindNameAndIconSize("腿甲", 30, 30);
        equipViews.put(5, equip6);

        BattleDADProfessionEquipView equip7 = (BattleDADProfessionEquipView) findViewById(R.id.equip_xianglian);
        equip7.bindNameAndIconSize("项链", 24, 24);
        equipViews.put(7, equip7);

        BattleDADProfessionEquipView equip8 = (BattleDADProfessionEquipView) findViewById(R.id.equip_jiezi);
        equip8.bindNameAndIconSize("戒指", 24, 24);
        equipViews.put(8, equip8);

        BattleDADProfessionEquipView equip9 = (BattleDADProfessionEquipView) findViewById(R.id.equip_hufu);
        equip9.bindNameAndIconSize("护符", 24, 24);
        equipViews.put(9, equip9);

        talismanView = findViewById(R.id.talisman);
    }

    /**
     * Without a role there is nothing to ask for. The role is captured so that a reply arriving
     * after setRole has switched roles is dropped instead of overwriting the new role's card.
     */
    private void requestProfessions() {
        if (role == null) {
            return;
        }
        GetLTProfessionReq req = new GetLTProfessionReq(role.f_roleId);
        final Role requestRole = role;

        //使用api接口，进行网络请求
        DataApiService.INSTANCE.createApi(BattleRecordApi.class).getLTProfession(req).enqueue(new NetCallback<GetLTProfessionRsp>() {
            @Override
            public void onFail(int errorCode) {
                TLog.d("BattleDADProfessionView", "requestNetData errorCode:" + errorCode);
                //请求失败
                onProfessionsLoaded(null);
            }

            @Override
            public void onSuccessful(Result<GetLTProfessionRsp> result) {
                //请求成功
                if (requestRole != role) {
                    return;
                }
                onProfessionsLoaded(result.getData());

            }
        });
    }

    private void showProfessionDialog() {
        if (professions == null || professions.isEmpty()) {
            return;
        }
        BattleDADProfessionBottomDialog dialog = new BattleDADProfessionBottomDialog(getContext());
        // The current profession ID is passed to the dialog, and a chosen entry comes back through
        // bindProfession. Once professions is non-empty, onProfessionsLoaded has already bound
        // one, so selectedProfession is set.
        dialog.showBottomDialog(selectedProfession.getProfID(), professions, this::bindProfession);
    }

    /**
     * Both a user's choice and a fresh load end here. Every slot view is rebound each time, so a
     * slot that is empty in the new profession is reset rather than keeping the old equipment.
     */
    private void bindProfession(LTProfession profession) {
        this.selectedProfession = profession;
        profNameView.setText(profession.getProfName());
        combatPowerView.setText(String.valueOf(profession.getCombatPower()));

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.cg_dadjob_default_bg)
                .error(R.drawable.cg_dadjob_default_bg)
                .disallowHardwareConfig();
        GlideUtil.with(getContext()).load(profession.getTachie()).apply(requestOptions).into(tachieView);

        Map<Integer, LTProfession.Equip> equipMap = mapEquipsBySlot(profession.getEquips());
        for (Map.Entry<Integer, BattleDADProfessionEquipView> entry : equipViews.entrySet()) {
            int slotId = entry.getKey();
            BattleDADProfessionEquipView view = entry.getValue();
            // userId is passed to every slot before its equip, so the slot view works with the
            // current user.
            view.setUserId(userId);
            // A missing equip arrives as null, together with the empty-slot icon for that slot ID.
            view.setEquip(equipMap.get(slotId), ResourceIconMap.getEmptyItemIcon(slotId));
        }

        talismanView.setUserId(userId);
        talismanView.bindTalisman(profession.getTalisman());
    }

    /**
     * Keeps the earlier choice if a profession with the same ID is still in the new list,
     * returning the new object so fresh values are shown. Otherwise it sorts the list in place,
     * which also reorders the professions field, and takes the first element, so the list must not
     * be empty.
     */
    public LTProfession pickProfession(List<LTProfession> professions, LTProfession selectedProfession) {
        if (selectedProfession != null) {
            for (LTProfession profession : professions) {
                if (profession.getProfID() == selectedProfession.getProfID()) {
                    return profession;
                }
            }
        }
        //选择战力最高
        Collections.sort(professions, (o1, o2) -> {
            if (o1.getCombatPower() == o2.getCombatPower()) {
                return o1.getProfID() - o2.getProfID();
            }
            return Long.compare(o2.getCombatPower(), o1.getCombatPower());
        });
        return professions.get(0);
    }

    public void onProfessionsLoaded(GetLTProfessionRsp rsp) {
        if (rsp == null) {
            return;
        }
        if (lockIcon == null || emptyView == null || contentLayout == null) {
            return;
        }
        // The lock state and icon are updated even when owners view their own locked data.
        locked = rsp.getLock();
        lockIcon.setImageResource(locked ? R.drawable.cg_icon_locked : R.drawable.cg_icon_unlock);
        // Another user's locked data shows the private message. moreLayout stays visible so that
        // tapping it gives the privacy toast from onMoreClicked.
        if (userId != AccountMgr.getInstance().getMyselfUserId() && locked) {
            moreLayout.setVisibility(View.VISIBLE);
            emptyView.setEmptyText(getContext().getString(R.string.profession_data_private));
            emptyView.showNothing();
            contentLayout.setVisibility(View.GONE);
            return;
        }
        professions = rsp.getProfessions();
        // An empty list hides the details entry because there is nothing to open.
        if (professions.isEmpty()) {
            moreLayout.setVisibility(View.GONE);
            emptyView.setEmptyText(getContext().getString(R.string.profession_data_null));
            emptyView.showNothing();
            contentLayout.setVisibility(View.GONE);
            return;
        }
        moreLayout.setVisibility(View.VISIBLE);
        emptyView.showResult();
        contentLayout.setVisibility(View.VISIBLE);

        // Passes the field's previous selection as the hint; bindProfession then replaces the
        // field.
        LTProfession selectedProfession = pickProfession(professions, this.selectedProfession);
        bindProfession(selectedProfession);
    }

    /**
     * Public entry point. userId must be set before the request because the reply binds the slot
     * views with it. A null role leaves the card as it is.
     */
    public void setRole(long userId, Role role) {
        this.userId = userId;
        this.role = role;
        requestProfessions();
    }
}
