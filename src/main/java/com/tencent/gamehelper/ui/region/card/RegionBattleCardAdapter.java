/*
 * Builds the career card list from CardItems whose itemViewType picks one of three row views:
 * name, battle or picture. getView creates a typed view when none is recycled, or reuses a
 * recycled view of the matching class, then calls its handleView with the page callback. The
 * height of the first name view created is remembered and passed to picture views built
 * afterwards. The rows come only from setDataList, which ignores null or empty input.
 */
package com.tencent.gamehelper.ui.region.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.card.view.BaseBattleView;
import com.tencent.gamehelper.ui.region.card.view.BaseNameView;
import com.tencent.gamehelper.ui.region.card.view.BasePictureView;
import com.tencent.gamehelper.ui.region.model.CardItem;

import java.util.ArrayList;
import java.util.List;

public class RegionBattleCardAdapter extends BaseAdapter {

    /**
     * These values are both the item view types and ListView type indexes, so each must stay below
     * ITEM_COUNT, which getViewTypeCount returns.
     */
    public static final int NAME_RELATE = 0;
    public static final int BATTLE_RELATE = 1;
    public static final int PICTURE_REALTE = 2;
    public static final int ITEM_COUNT = 3;

    private List<CardItem> mDataList = new ArrayList<>();

    private Activity mActivity;
    private RegionContext mRegionContext;

    /**
     * Stays 0 until a name view has been created and measured; picture views created before that
     * receive 0.
     */
    private int mBattleHeight = 0;

    private BattleCardImpl mBattleCardImpl;

    public RegionBattleCardAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public RegionBattleCardAdapter(Activity activity, RegionContext regionContext) {
        this.mActivity = activity;
        this.mRegionContext = regionContext;
    }

    public void setDataList(List<CardItem> list) {
        // Null or empty input keeps the previous rows and triggers no refresh.
        if(list == null || list.size() <= 0) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setBattleCardImpl(BattleCardImpl battleCardImpl) {
        mBattleCardImpl = battleCardImpl;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; stable ids are not declared.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof CardItem) {
            return ((CardItem) item).itemViewType;
        } else {
            // BaseAdapter's default is 0, so such an item is shown as a name row.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        int type = getItemViewType(position);
        if (view == null) {
            // Any type other than battle or picture is built as a name row.
            if (type == BATTLE_RELATE) {
                view = BaseBattleView.createView(mActivity);
            } else if (type == PICTURE_REALTE) {
                view = BasePictureView.createView(mActivity, mRegionContext, mBattleHeight);
            } else {
                view = BaseNameView.createView(mActivity, mRegionContext);
                // measure(0, 0) passes UNSPECIFIED specs, so the height is the view's natural
                // height.
                view.measure(0, 0);
                mBattleHeight = view.getMeasuredHeight();
            }
        }

        FrameLayout layout;
        if (type == BATTLE_RELATE) {
            BaseBattleView battleView;
            // ListView recycles views per type, and the instanceof check builds a fresh view if
            // the recycled one is of another class.
            if (view instanceof BaseBattleView) {
                battleView = (BaseBattleView) view;
            } else {
                battleView = BaseBattleView.createView(mActivity);
            }
            layout = battleView;
            battleView.handleView(view, mBattleCardImpl);
        } else if (type == PICTURE_REALTE) {
            BasePictureView pictureView;
            if (view instanceof BasePictureView) {
                pictureView = (BasePictureView) view;
            } else {
                pictureView = BasePictureView.createView(mActivity, mRegionContext, mBattleHeight);
            }
            layout = pictureView;
            pictureView.handleView(view, mBattleCardImpl);
        } else {
            BaseNameView nameView;
            if (view instanceof BaseNameView) {
                nameView = (BaseNameView) view;
            } else {
                nameView = BaseNameView.createView(mActivity, mRegionContext);
            }
            layout = nameView;
            nameView.handleView(view, mBattleCardImpl);
        }
        return layout;
    }

    class ViewHolder {
        View view;
    }
}
