/*
 * Shows a role's charm total and six currency balances in a card with a collapsible second row.
 * The constructor reads the icon dimensions, then inflates the layout and gives each currency
 * TextView a start-side icon. The expand area flips isExpand, and updateLayout rearranges the
 * charm constraints to match. updateView fills in the numbers and keeps the bean, so a later tap
 * on the charm area can open the season charm dialog with its data.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.statistics.ReportHelper;
import com.tencent.gamehelper.ui.asset.model.CharmCoinBean;

import java.util.List;

public class AssetCharmCoinView extends LinearLayout {

    private Context mContext;

    /**
     * Icon width and height in pixels, read from D0 in the constructor; it stays 0 until then.
     */
    private int mIconSize = 0;

    private int mIconPadding = 0;

    private ConstraintLayout mCharmLayout;

    private TextView mCharmView;

    private TextView mCharmDesc;

    private TextView mTicketView;

    private TextView mGoldView;

    private TextView mDiamondView;

    private LinearLayout mSecondLineCoin;

    private TextView mLuckyCoinView;

    private TextView mIronCoinView;

    private TextView mItemCoinView;

    private View mExpandLayout;

    private ImageView mExpandBtn;

    /**
     * Starts collapsed; each tap on the expand layout flips it and passes it to updateLayout.
     */
    private boolean isExpand = false;

    /**
     * Last bean given to updateView; it is null until then, and the charm dialog then gets zero
     * charm and no season list.
     */
    private CharmCoinBean mBean;

    public AssetCharmCoinView(Context context) {
        this(context, null);
    }

    public AssetCharmCoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetCharmCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Both dimensions are read before intView, because intView sizes every currency icon with
        // them.
        mIconSize = (int) mContext.getResources().getDimension(ResourceIds.dimen.D0);
        mIconPadding = (int) mContext.getResources().getDimension(ResourceIds.dimen.D3);
        intView();
    }

    private void intView() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(mContext).inflate(ResourceIds.layout.asset_charm_coin_layout, this);
        setOrientation(HORIZONTAL);
        setBackgroundResource(ResourceIds.drawable.radius2_charm_coin_bg);

        mCharmLayout = findViewById(ResourceIds.id.charm_layout);
        mCharmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryCharmBottomDialog();
                ReportHelper.report(104002, 200327, 2, 4, 33, null);
            }
        });
        mCharmView = findViewById(ResourceIds.id.charm);
        mCharmDesc = findViewById(ResourceIds.id.charm_desc);

        //第一排的币种
        Drawable drawableTicket = getResources().getDrawable(ResourceIds.drawable.cg_icon_assets_dq);
        // Bounds must be set before setCompoundDrawablesRelative, which draws the drawable at its
        // existing bounds; each icon becomes a mIconSize square at the start side of the text.
        drawableTicket.setBounds(0, 0, mIconSize, mIconSize);
        mTicketView = findViewById(ResourceIds.id.ticket);
        mTicketView.setCompoundDrawablesRelative(drawableTicket, null, null, null);
        mTicketView.setCompoundDrawablePadding(mIconPadding);

        Drawable drawableGold = getResources().getDrawable(ResourceIds.drawable.cg_icon_assets_jb);
        drawableGold.setBounds(0, 0, mIconSize, mIconSize);
        mGoldView = findViewById(ResourceIds.id.gold);
        mGoldView.setCompoundDrawablesRelative(drawableGold, null, null, null);
        mGoldView.setCompoundDrawablePadding(mIconPadding);

        Drawable drawableDiamond = getResources().getDrawable(ResourceIds.drawable.cg_icon_assets_fs);
        drawableDiamond.setBounds(0, 0, mIconSize, mIconSize);
        mDiamondView = findViewById(ResourceIds.id.diamond);
        mDiamondView.setCompoundDrawablesRelative(drawableDiamond, null, null, null);
        mDiamondView.setCompoundDrawablePadding(mIconPadding);


        //第二排的币种
        mSecondLineCoin = findViewById(ResourceIds.id.second_line_coin);

        Drawable drawableLuckCoin = getResources().getDrawable(ResourceIds.drawable.cg_icon_assets_xyb);
        drawableLuckCoin.setBounds(0, 0, mIconSize, mIconSize);
        mLuckyCoinView = findViewById(ResourceIds.id.lucky_coin);
        mLuckyCoinView.setCompoundDrawablesRelative(drawableLuckCoin, null, null, null);
        mLuckyCoinView.setCompoundDrawablePadding(mIconPadding);

        Drawable drawableIronCoin = getResources().getDrawable(ResourceIds.drawable.cg_icon_assets_jx);
        drawableIronCoin.setBounds(0, 0, mIconSize, mIconSize);
        mIronCoinView = findViewById(ResourceIds.id.iron_coin);
        mIronCoinView.setCompoundDrawablesRelative(drawableIronCoin, null, null, null);
        mIronCoinView.setCompoundDrawablePadding(mIconPadding);

        Drawable drawableItemCoin = getResources().getDrawable(ResourceIds.drawable.cg_icon_assets_cl);
        drawableItemCoin.setBounds(0, 0, mIconSize, mIconSize);
        mItemCoinView = findViewById(ResourceIds.id.item_coin);
        mItemCoinView.setCompoundDrawablesRelative(drawableItemCoin, null, null, null);
        mItemCoinView.setCompoundDrawablePadding(mIconPadding);

        mExpandLayout = findViewById(ResourceIds.id.expand_layout);
        mExpandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag first so that updateLayout receives the new state.
                isExpand = !isExpand;
                updateLayout(isExpand);
            }
        });
        mExpandBtn = findViewById(ResourceIds.id.expand_btn);
        // Applies the initial collapsed state: second row and description hidden, charm text
        // centered.
        updateLayout(isExpand);
    }

    private void updateLayout(boolean isExpand) {
        if (isExpand) {
            mSecondLineCoin.setVisibility(VISIBLE);
            mCharmDesc.setVisibility(VISIBLE);

            // Clones the current constraints of the charm layout, attaches the bottom of the charm
            // text to the top of anchor_view and clears its top constraint, so it sits above the
            // anchor instead of centered.
            ConstraintSet set = new ConstraintSet();
            set.clone(mCharmLayout);
            set.connect(ResourceIds.id.charm, ConstraintSet.BOTTOM, ResourceIds.id.anchor_view, ConstraintSet.TOP);
            set.clear(ResourceIds.id.charm, ConstraintSet.TOP);
            set.applyTo(mCharmLayout);
            mExpandBtn.setImageResource(ResourceIds.drawable.cg_icon_dropdown_dark);
        } else {
            // When collapsed, the second row and the description are GONE, so the charm text is
            // centered vertically in its parent again.
            mSecondLineCoin.setVisibility(GONE);
            mCharmDesc.setVisibility(GONE);
            ConstraintSet set = new ConstraintSet();
            set.clone(mCharmLayout);
            set.centerVertically(ResourceIds.id.charm, ConstraintSet.PARENT_ID);
            set.applyTo(mCharmLayout);
            // The up-arrow drawable marks the collapsed state and the plain dropdown drawable
            // marks the expanded one.
            mExpandBtn.setImageResource(ResourceIds.drawable.cg_icon_dropdown_dark_up);
        }
    }

    private void showHistoryCharmBottomDialog() {
        // Falls back to 0 and a null list when no bean has been set yet; a new dialog is created
        // on every tap.
        int totalCharm = mBean == null ? 0 : mBean.totalCharm;
        List list = mBean == null ? null : mBean.seasonCharmBeans;
        new BottomSeasonCharmDialog(mContext).showBottomDialog(totalCharm, list);
    }

    public void updateView(CharmCoinBean charmCoinBean) {
        // Stored for showHistoryCharmBottomDialog; the bean must be non-null here, since its
        // fields are read directly.
        mBean = charmCoinBean;
        mCharmView.setText(String.valueOf(charmCoinBean.totalCharm));
        mTicketView.setText(String.valueOf(charmCoinBean.ticket));
        mGoldView.setText(String.valueOf(charmCoinBean.gold));
        mDiamondView.setText(String.valueOf(charmCoinBean.diamond));
        mLuckyCoinView.setText(String.valueOf(charmCoinBean.luckyCoin));
        mItemCoinView.setText(String.valueOf(charmCoinBean.itemCoin));
        mIronCoinView.setText(String.valueOf(charmCoinBean.ironCoin));
    }
}
