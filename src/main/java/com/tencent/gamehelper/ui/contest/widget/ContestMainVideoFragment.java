/*
 * A grid-style ContestInfoListFragment that calls onScrollIdle whenever the ON_CONTEST_MAIN_IDLE
 * event fires. The event registration is made in onCreateView and replaces any earlier one, so a
 * recreated view does not register twice. The registration is dropped in onDestroy.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;

public class ContestMainVideoFragment extends ContestInfoListFragment implements IEventHandler {
    private EventRegProxy mEventRegProxy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isGridStyle = true;
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_CONTEST_MAIN_IDLE, this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Wrapped in a catch because mEventRegProxy is still null if onCreateView never ran.
        try {
            mEventRegProxy.unRegAll();
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void eventProc(EventId id, Object event) {
        switch (id) {
            case ON_CONTEST_MAIN_IDLE:
                onScrollIdle();
                break;
        }
    }
}
