/*
 * Opens a detail page for one column. launch puts the ColumnInfo into the intent, and onPgCreate
 * reads it back, wraps it in a Channel and hosts an InformationFragment that gets both objects.
 * The activity registers for ON_CLOSE_COLUMN_INFO_DETAIL through an EventRegProxy and finishes
 * when that event arrives. onDestroy unregisters the proxy's handlers.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.statistics.DataReportManager;

public class ColumnInfoDetailActivity extends BaseActivity implements IEventHandler {
    private EventRegProxy mEventRegProxy;
    private ColumnInfo mColumnInfo;

    public static void launch(Context context, ColumnInfo columnInfo) {
        // A null context or column makes the call return quietly without starting anything.
        if (context == null || columnInfo == null) {
            return;
        }

        Intent intent = new Intent(context, ColumnInfoDetailActivity.class);
        intent.putExtra("columninfo", columnInfo);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_CLOSE_COLUMN_INFO_DETAIL:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
        super.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        
        mColumnInfo = (ColumnInfo) getIntent().getSerializableExtra("columninfo");
        // A missing extra finishes the page before any layout is set or any listener is
        // registered.
        if (mColumnInfo == null) {
            finish();
            return;
        }

        Channel channel = new Channel();
        channel.channelName = "专栏详情";
        // The fragment reads this Channel, keyed by the column's id and marked for caching.
        channel.channelId = mColumnInfo.f_columnId;
        channel.type = "text";
        channel.cache = true;
        channel.buttonType = 3;

        setContentView(R.layout.fragment_main_content);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        bundle.putSerializable("columninfo", mColumnInfo);
        bundle.putString("sourceId", DataReportManager.getPageIdText(101008L));
        Fragment frag = new InformationFragment();
        frag.setArguments(bundle);
        // After recreation the fragment manager restores the fragment it already had, so adding
        // another here would stack a duplicate. commitAllowingStateLoss avoids an exception if
        // state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.fragment_container, frag).commitAllowingStateLoss();
        }

        setTitle("" + mColumnInfo.f_name);

        // Registered only once setup has succeeded. If the page finished early, mEventRegProxy
        // stays null, and onDestroy checks for that.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_CLOSE_COLUMN_INFO_DETAIL, this);
    }


}
