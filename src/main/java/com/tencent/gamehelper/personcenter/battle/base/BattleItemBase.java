package com.tencent.gamehelper.personcenter.battle.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the battle record list rows. A row inflates its layout in initViews and fills it in bind.
 */
public class BattleItemBase {

    public static abstract class BaseBattleItem<T> {
        private Context mContext;
        private ViewGroup mParent;
        private View mView;

        /**
         * Inflates the row for the given parent and returns its root view.
         */
        public View create(Context context, ViewGroup parent) {
            mContext = context;
            mParent = parent;
            initViews();
            return mView;
        }

        protected void initViews() {
        }

        protected void setLayout(int layoutId) {
            mView = LayoutInflater.from(mContext).inflate(layoutId, mParent, false);
        }

        protected View findView(int id) {
            return mView == null ? null : mView.findViewById(id);
        }

        public View getRootView() {
            return mView;
        }

        public Context getContext() {
            return mContext;
        }

        @SuppressWarnings("unchecked")
        public void bindItem(int position, Object itemData) {
            bind(position, (T) itemData);
        }

        protected abstract void bind(int position, T itemData);
    }
}
