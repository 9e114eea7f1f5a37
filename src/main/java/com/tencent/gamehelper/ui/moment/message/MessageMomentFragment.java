package com.tencent.gamehelper.ui.moment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;

import java.util.Map;

public class MessageMomentFragment extends PGBaseFragment implements IEventHandler {

    private MessageMomentRecyclerAdapter adapter;
    private FlatRecyclerView recyclerView;
    private int infoScene;
    private CommonEmptyView emptyView;

    private void onRefresh() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    private void resetSessionNewMsg(int infoScene) {
        Session session = null;
        if (infoScene == -3) {
            session = SessionMgr.getInstance().getOfficialAccountAtSession();
        } else if (infoScene == -2) {
            session = SessionMgr.getInstance().getOfficialAccountCommentSession();
        } else if (infoScene == -1) {
            session = SessionMgr.getInstance().getOfficialAccountLikeSession();
        } else if (infoScene == -4) {
            session = SessionMgr.getInstance().getOfficialAccountChargeSession();
        }
        if (session != null) {
            session.f_newMsg = 0;
            SessionStorage.getInstance().addOrUpdate(session);
            SessionHelper.sendMsgForceAck(session.f_sessionId);
        }
    }

    @Override
    public void eventProc(EventId eventId, Object o) {
        MainLooper.runOnUiThread(() -> {
            if (eventId == EventId.ON_MOMENT_LIKE_THANKED) {
                if (o instanceof Map) {
                    final long momentId = (Long) ((Map<String, Object>) o).get("momentId");
                    final long likerId = (Long) ((Map<String, Object>) o).get("likerId");
                    adapter.updateMomentLikeThank(momentId, likerId);
                }
            } else if (eventId == EventId.ON_MESSAGE_LIKE_THANKED) {
                if (o instanceof Map) {
                    final String msgId = (String) ((Map<String, Object>) o).get("msgId");
                    adapter.updateLikeThank(msgId);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            infoScene = bundle.getInt("CONTACT_INFO_SCENES", 0);
        } else {
            infoScene = 0;
        }
        resetSessionNewMsg(infoScene);
        if (infoScene == -1) {
            EventCenter.getInstance().regEventProc(EventId.ON_MOMENT_LIKE_THANKED, this);
            EventCenter.getInstance().regEventProc(EventId.ON_MESSAGE_LIKE_THANKED, this);
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_moment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregEventProc(EventId.ON_MOMENT_LIKE_THANKED, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_MESSAGE_LIKE_THANKED, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConfigManager.getInstance().putIntConfig("CONTACT_INFO_SCENES", infoScene);
        if (infoScene == -4) {
            int dtReportReqType = 5;
            DataReportManager.reportModuleLogData(
                    106032, 500001, dtReportReqType, 1, 27, null);

            int dtReportLoadDtype = 100001;
            dtReportReqType = 1;
            DataReportManager.startReportModuleLogData(
                    106032, dtReportLoadDtype, dtReportReqType, 1, 27, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ConfigManager.getInstance().removeConfig("CONTACT_INFO_SCENES");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (FlatRecyclerView) findViewById(R.id.message_recyclerview);
        recyclerView.setActivity(getActivity());
        adapter = new MessageMomentRecyclerAdapter(getActivity(), recyclerView);
        adapter.setScene(infoScene);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyListener(() -> {
            emptyView.showNothing();
        });
        SmartRefreshLayout swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.moment_swipe_container);
        recyclerView.setRefreshLayout(swipeRefreshLayout);
        recyclerView.setRefreshDelayTime(0);

        emptyView = (CommonEmptyView) findViewById(R.id.message_moment_empty_layout);
        emptyView.setEmptyText(getResources().getString(R.string.message_empty));
        emptyView.setRefreshBtnText("");
        emptyView.setOperation(this::onRefresh);
        emptyView.showLoading();

        recyclerView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean empty) {
                if (empty) {
                    emptyView.showNothing();
                } else {
                    emptyView.showResult();
                }
            }
        });
    }
}
