/*
 * Guide list fragment that switches its list's sort order in response to two sort events. Each
 * time its view is created it drops any earlier registrations and registers both events on a fresh
 * EventRegProxy. onDestroy unregisters them again. eventProc maps the hot event to sort 2 and the
 * new event to sort 1, then resets the list data.
 */
package com.tencent.gamehelper.ui.oasis.details.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;

public class OasisGuideFragment extends OasisGuideListFragment implements IEventHandler {

    private EventRegProxy mEventRegProxy;

    @Override
    public void eventProc(EventId id, Object param) {
        // Only the two sort events registered in onCreateView are handled; any other id falls
        // through with no effect.
        switch (id) {
            case ON_STG_OASIS_TAG_SORT_HOT:
                setSort(2);
                resetData();
                break;
            case ON_STG_OASIS_TAG_SORT_NEW:
                setSort(1);
                resetData();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is recreated, so
        // old registrations are removed first to avoid handling each event twice.
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_OASIS_TAG_SORT_HOT, this);
        mEventRegProxy.reg(EventId.ON_STG_OASIS_TAG_SORT_NEW, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // If onCreateView never ran, the proxy is null. The resulting exception is caught and
        // printed, so super.onDestroy still runs.
        try {
            mEventRegProxy.unRegAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
