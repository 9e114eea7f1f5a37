/*
 * Base for moment fragments that holds the shared ContextWrapper, a floating header height and a
 * saved state string, and offers empty hooks that subclasses override. The host can pass a wrapper
 * through setParams, or a subclass builds one from the fragment arguments with
 * createContextWrapper.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentBaseFragment extends PGBaseFragment {
    public static final String ARG_KEY_FRIEND_ID = "friendId";
    public static final String ARG_KEY_SCENE = "scene";
    public static final String ARG_KEY_SOURCE_TYPE = "sourceType";
    public static final String ARG_KEY_PAGE_ID = "pageId";

    protected ContextWrapper mWrapper;
    /**
     * Height that subclasses subtract from a view's top margin; 0 unless setFloatHeight is called.
     */
    protected int mFloatHeight = 0;
    protected String mStateParams;

    /**
     * Empty hook for subclasses that show a submit entry.
     */
    public void hideSummitEntryView() {

    }

    public ContextWrapper createContextWrapper() {
        ContextWrapper wrapper = new ContextWrapper();
        Bundle bundle = getArguments();
        // Without arguments the wrapper is returned without init. Keys missing from the Bundle
        // read as 0.
        if (bundle != null) {
            long friendId = bundle.getLong(ARG_KEY_FRIEND_ID);
            int scene = bundle.getInt(ARG_KEY_SCENE);
            int fromType = bundle.getInt(ARG_KEY_SOURCE_TYPE);
            int pageId = bundle.getInt(ARG_KEY_PAGE_ID);
            wrapper.init(friendId, scene, fromType);
            wrapper.reportPageId = pageId;
        }
        return wrapper;
    }

    public void setFloatHeight(int floatHeight) {
        mFloatHeight = floatHeight;
    }

    public void setParams(ContextWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * params is the JSON state saved by an earlier instance (see getStateParams), or null on a
     * fresh start.
     */
    public void setParams(ContextWrapper wrapper, String params) {
        mWrapper = wrapper;
        mStateParams = params;
    }

    /**
     * State the host saves across recreation and hands back through setParams; null when there is
     * none.
     */
    public JSONObject getStateParams() {
        // Null, empty and unparsable strings all give null, and each call parses the string into a
        // new object.
        if (mStateParams == null || mStateParams.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(mStateParams);
        } catch (JSONException e) {
            return null;
        }
    }

    public void refreshMoment() {
    }

    @Override
    public void updateView() {

    }
}
