package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.ChatMainActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;

public class ChatButtonFragment extends Fragment implements  View.OnClickListener, EventCallback {

    private static final String TAG = "devuser|" + ChatButtonFragment.class.getSimpleName();

    private SubscriptionGroup mEventRegProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        unregisterEvent();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout2.fragment_chat_button, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        registerEvent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        displayView();
        updateReddotStatus();
    }

    private void displayView(){
        View view = getView();
        if (view!=null) {
            try {
                view.findViewById(AppResources.ViewIds.chat).setOnClickListener(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.chat) {
            if (RoleBindAlertActivity.isBindRole(AccountMgr.getInstance().getCurrentGameInfo().f_gameId, getContext())) {
                ChatMainActivity.launch(getContext());
            }
        }
    }

    private void registerEvent() {
        mEventRegProxy = new SubscriptionGroup();
        mEventRegProxy.register(EventId.ADD_TIP_ON_SESSION_TAB, this);
        mEventRegProxy.register(EventId.HIDE_TIP_ON_SESSION_TAB, this);
    }

    private void unregisterEvent() {
        mEventRegProxy.unregisterAll();
    }

    private void updateReddotStatus() {
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        Role role = AccountMgr.getInstance().getCurrentRole();
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();

        if (role == null || game == null || platformAccountInfo == null) {
            return;
        }

        String roleId = role.f_roleId + "";

        String prefKey = "session_tab_new_message_tip_" + game.f_gameId + roleId;
        if (true == AppPrefsCache.getInstance().getBoolean2(prefKey)) {

            TextView newMsg = (TextView) getView().findViewById(AppResources.ViewIds.msg_count);
            if (newMsg != null) {
                newMsg.setVisibility(View.VISIBLE);
                int count = AppPrefsCache.getInstance().getInt2("session_tab_new_message_count_tip_" + game.f_gameId + roleId);
                if (count > 99) {
                    newMsg.setText("...");
                } else {
                    newMsg.setText(count + "");
                }
            }
        } else {
            getView().findViewById(AppResources.ViewIds.msg_count).setVisibility(View.GONE);
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {

        Activity activity = getActivity();
        switch (id) {
            case ADD_TIP_ON_SESSION_TAB:
            case HIDE_TIP_ON_SESSION_TAB:
                if (activity!=null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateReddotStatus();
                        }
                    });
                }
                break;
        }
    }
}
