/*
 * Feeds a list-style widget with role cards built from string ids. Callers set the ids through
 * setItemsWithMode, or through setItems, which always expands; the call picks whether every id or
 * only the first is shown, and which card type and mode to draw. getView then builds or reuses a
 * BaseRoleCardView and binds it with the full id list.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.entity.EmptyRoleEntry;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;

import java.util.ArrayList;
import java.util.List;

public class RoleCardAdapter extends BaseAdapter {
    private Context context;
    /**
     * The view class that createView returned for each card type, stored on first creation and
     * used to check whether a recycled view fits.
     */
    private SparseArray<Class<? extends BaseRoleCardView>> cardClasses = new SparseArray<>();
    private List<String> ids = new ArrayList<>();
    /**
     * ids的子集，是最终展示的adapter list
     */
    private List<String> visibleIds = new ArrayList<>();
    private int cardType;
    private int mode = 1;
    /**
     * When true, an EmptyRoleEntry is appended to the extra entries each card receives.
     */
    private boolean flag;

    public RoleCardAdapter(Context context, int cardType, boolean flag) {
        this.context = context;
        this.cardType = cardType;
        this.flag = flag;
    }

    public void setItems(List<String> items, int type) {
        setItemsWithMode(items, true, 1, type);
    }

    public void setItemsWithMode(List<String> items, boolean expand, int mode, int type) {
        cardType = type;
        ids.clear();
        visibleIds.clear();
        if (items != null) {
            ids.addAll(items);
            if (expand) {
                visibleIds.addAll(items);
            } else {
                // Collapsed: only the first id is shown, while ids still keeps all of them for
                // binding.
                visibleIds.add(items.get(0));
            }
        }
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleIds.size();
    }

    @Override
    public Object getItem(int i) {
        return visibleIds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int i, View view, ViewGroup viewGroup) {
        String cardId = (String) getItem(i);
        Class<? extends BaseRoleCardView> cls = cardClasses.get(cardType);
        View result = null;
        // Reuse the recycled view only if it is an instance of the class recorded for this type;
        // on the first call for a type cls is null, so a new card is built.
        if (view != null && cls != null && cls.isInstance(view)) {
            result = view;
        } else {
            result = BaseRoleCardView.createView(cardType, mode, context);
            if (cardClasses.indexOfKey(cardType) < 0 && result != null) {
                cardClasses.put(cardType, (Class<? extends BaseRoleCardView>) result.getClass());
            }
        }
        if (cls == null) {
            cls = cardClasses.get(cardType);
        }
        if (cls != null && result != null) {
            BaseRoleCardView cardView = cls.cast(result);
            List<Object> others = new ArrayList<>();
            // Extra entries are every id but the first, e.g. ids [a, b, c] give [b, c], the same
            // for every position.
            for (int k = 1; k < ids.size(); k++) {
                others.add(ids.get(k));
            }
            if (flag) {
                others.add(new EmptyRoleEntry());
            }
            cardView.bindData(cardId, cardType, ids.size(), i, others);
            if (mode == 4) {
                result.setTag("no_role");
            }
        }
        // Blocking descendant focus keeps child views from taking focus from the list row.
        if (result instanceof ViewGroup) {
            ViewGroup viewGroup1 = (ViewGroup) result;
            viewGroup1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        return result;
    }
}
