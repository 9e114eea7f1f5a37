/*
 * Fragment that either inflates its layout at once or waits until the fragment is visible to the
 * user. The choice comes from a boolean in the restored arguments and defaults to lazy loading.
 * Both strategies end by calling onViewLoaded with the inflated layout and then onLazyLoad. The
 * lazy path first returns a stub layout and inflates the real layout into its ViewStub once the
 * view exists, the fragment is visible and still valid; destroying the view resets it so the next
 * view loads again.
 */
package com.tencent.dslist;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.tencent.res.R;

public abstract class SmartLoadFragment extends DSFragment {
    @NonNull
    private LoadStrategy loader = new LazyLoader();

    @Override
    protected boolean onRestoreLoader(Bundle args) {
        // The strategy is only replaced when the parent restore succeeds; with null arguments the
        // current strategy is kept.
        if (super.onRestoreLoader(args)) {
            if (args != null) {
                boolean fast = args.getBoolean("fast_load_flag", false);
                loader = fast ? new FastLoader() : new LazyLoader();
            }
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An invalid fragment shows no view at all.
        return isFragmentInvalid() ? null : loader.createView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint may arrive before or after the view is created; the lazy loader
        // tries in both places, so whichever comes second starts the load.
        loader.setVisible(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lazy loader drops its stub and its loaded flag, so a recreated view loads again.
        loader.release();
    }

    private interface LoadStrategy {
        @NonNull
        View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

        void setVisible(boolean visible);

        void release();
    }

    private class FastLoader implements LoadStrategy {

        @NonNull
        @Override
        public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(getLayoutRes(), container, false);
            onViewLoaded(view);
            // Both hooks run before the view is returned, even if the fragment is not yet visible.
            onLazyLoad();
            return view;
        }

        @Override
        public void setVisible(boolean visible) {

        }

        @Override
        public void release() {

        }
    }

    private class LazyLoader implements LoadStrategy {
        private View stubView;
        private boolean loaded;

        @NonNull
        @Override
        public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The stub layout must contain a ViewStub with id _view_stub_, or the real content
            // never appears.
            stubView = inflater.inflate(R.layout.layout_view_stub, container, false);
            tryLoad();
            return stubView;
        }

        @Override
        public void setVisible(boolean visible) {
            tryLoad();
        }

        @Override
        public void release() {
            stubView = null;
            loaded = false;
        }

        private void tryLoad() {
            // All four must hold: not loaded yet, a stub present, visible to the user, and the
            // fragment still valid.
            if (!loaded && stubView != null && getUserVisibleHint() && !isFragmentInvalid()) {
                loadContent();
                // Marked loaded even when no ViewStub was found, so a missing stub is not tried
                // again.
                loaded = true;
            }
        }

        private void loadContent() {
            View view = inflateStub(getLayoutRes());
            if (view != null) {
                onViewLoaded(view);
                onLazyLoad();
            }
        }

        private View inflateStub(@LayoutRes int resource) {
            ViewStub stub = (ViewStub) stubView.findViewById(R.id._view_stub_);
            View view = null;
            if (stub != null) {
                stub.setLayoutResource(resource);
                // ViewStub.inflate replaces the stub in its parent and works only once, which is
                // why the loaded flag guards it.
                view = stub.inflate();
            }
            return view;
        }
    }

    protected void onViewLoaded(View view) {

    }

    protected void onLazyLoad() {

    }

    protected abstract int getLayoutRes();
}
