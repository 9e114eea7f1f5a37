package com.tencent.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.ResourceIds;

/**
 * By default, fragment will do resource loading when {@link #onActivityCreated(Bundle)}
 * been called. But some fragments may not want load resource if it has never been visible
 * to user. So this subclass of {@link com.tencent.gamehelper.BaseFragment} provide
 * caller a easy way to defer resource loading.
 *
 * <b>Usage:</b>
 *
 * Caller must override the {@link #onLoadContent(View)} method and put content loading here
 * This method will be called when the fragment is visible first time.<br/>
 *
 * Caller also should override {@link #createContentView(LayoutInflater,ViewGroup,Bundle)}
 * to provide the content view which will be passed to {@link #onLoadContent(View)} to do
 * the resource loading work. <br/>
 *
 * @deprecated DO NOT use this class anymore
 */
@Deprecated
public abstract class LazyLoadFragment extends BaseFragment {

    public final String tag = "lazy_" + getClass().getSimpleName();
    private View contentView;
    private boolean contentLoaded; // content has been loaded?
    private boolean hasBeenVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            hasBeenVisible = true;
        }

        // Visibility can change before the view exists; in that case nothing loads here and
        // loading waits until onCreateView.
        tryLoadContent();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        contentView = createContentView(inflater, container, savedInstanceState);
        // Covers a fragment that was already marked visible before its view was created.
        tryLoadContent();
        TLog.i(tag, "onCreateView is called");
        return contentView;
    }

    /**
     * Subclass should return its own content view
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Default content is a placeholder layout. It is not attached to the container because the
        // framework attaches the returned view.
        return inflater.inflate(ResourceIds.layout.view_stub, container, false);
    }

    /**
     * Loads the content into the given view once the fragment is visible
     */
    protected abstract void onLoadContent(View contentView);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // A destroyed view takes its loaded content with it, so the next onCreateView must load
        // again into the new view.
        contentLoaded = false; // reset flag to allow content be reloaded
    }

    /**
     * This method will try loading resource to load resource
     * Logic is:
     * Content has NOT been loaded
     * View has been created
     * Current fragment is visible to user
     * Current fragment is not destroyed
     * <p/>
     * If all conditions above are satisfied then load the contents.
     */
    private void tryLoadContent() {
        // The contentLoaded check means onLoadContent runs at most once per created view, however
        // often visibility toggles.
        if (!contentLoaded && contentView != null && getUserVisibleHint() && !isDestroyed_()) {
            TLog.i(tag, "onLoadContent");
            onLoadContent(contentView);
            // The flag is set only after onLoadContent returns, so if loading throws, the next
            // visibility change or view creation tries again.
            contentLoaded = true;
        }
    }
}
