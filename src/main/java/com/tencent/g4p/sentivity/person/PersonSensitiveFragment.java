/*
 * Shows one user's three setting cards (key positions, sensitivity, vehicle key positions) and
 * keeps them current. All three cards stay unfilled until an anchor-home-info event supplies a
 * JSON object with a "uid". That uid is stored in userId and loadSensitivity requests
 * GetPersonSensitivityScene, whose response is bound to the cards on the main looper.
 * Pull-to-refresh sends the same request again, or only ends the refresh while userId is still 0.
 * Like and watch change events for the same userId update the matching card's item info in place,
 * matched by share code, instead of reloading.
 */
package com.tencent.g4p.sentivity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.g4p.sentivity.data.SentivityItemInfo;
import com.tencent.g4p.sentivity.widget.KeyPosItem;
import com.tencent.g4p.sentivity.widget.KeyPosSentivityItemBase;
import com.tencent.g4p.sentivity.widget.SentivityItem;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetPersonSensitivityScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonSensitiveFragment extends BaseFragment implements IEventHandler {

    /**
     * Created in onCreateView and unregistered in onDestroy. It is protected, so subclasses can
     * reach the same registrations.
     */
    protected EventRegProxy eventRegProxy;
    private int pageId;
    private KeyPosItem keyItem;
    private SentivityItem sensitiveItem;
    private KeyPosItem vehiclesKeyItem;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays 0 until eventProc reads a uid. loadSensitivity treats 0 as "no user", and the like and
     * watch handlers compare against it to drop events meant for other users.
     */
    private long userId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_g4p_person_sensitive_fragment, null);
        keyItem = view.findViewById(R.id.key_item);
        // Each card starts flagged invalid and gets content only when loadSensitivity's response
        // binds it.
        keyItem.setInvalid(true);
        sensitiveItem = view.findViewById(R.id.sensitive_item);
        sensitiveItem.setInvalid(true);
        vehiclesKeyItem = view.findViewById(R.id.vehicles_key_item);
        vehiclesKeyItem.setInvalid(true);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(layout -> {
            loadSensitivity();
        });
        // onCreateView can run again on the same fragment instance when its view is recreated.
        // Dropping the old registrations first keeps each event from reaching eventProc twice.
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS, this);
        eventRegProxy.reg(EventId.ON_KEY_SENSITIVITY_LIKE_CHANGE, this);
        eventRegProxy.reg(EventId.ON_KEY_SENSITIVITY_WATCH_CHANGE, this);
        return view;
    }

    @Override
    public void onDestroy() {
        // The registrations last until the fragment itself is destroyed, not just its view, so
        // events can still arrive while no view exists.
        super.onDestroy();
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With no arguments, or no "pageId" key, pageId stays 0. All three cards and the report
        // then use 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageId = bundle.getInt("pageId");
        }
        keyItem.setPageId(pageId);
        sensitiveItem.setPageId(pageId);
        vehiclesKeyItem.setPageId(pageId);

        // Sends one log entry keyed by pageId each time the view is created. The numeric arguments
        // are passed through unchanged.
        DataReportManager.reportModuleLogData(pageId, 500001, 5, 14, 27, null);
    }

    private void loadSensitivity() {
        if (userId == 0) {
            // no user known yet: just end the refresh
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh(false);
                }
            });
            return;
        }
        BaseNetScene scene = new GetPersonSensitivityScene(userId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int code, int subCode, String errMsg, JSONObject paramObject, Object result) {
                // The scene callback is not assumed to run on the main thread, so parsing and
                // binding are posted to the main looper.
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh always ends, flagged as success only when both codes are 0.
                        // On failure the cards keep whatever they were last bound to.
                        refreshLayout.finishRefresh(code == 0 && subCode == 0);
                        if (code == 0 && subCode == 0) {
                            JSONObject data = paramObject.optJSONObject("data");
                            JSONArray settings = data.optJSONArray("settings");
                            JSONObject userInfo = data.optJSONObject("userInfo");
                            boolean containsKeyPos = false;
                            boolean containsSensitivity = false;
                            boolean containsVehiclesKey = false;
                            // settingType 0: key positions, 3: vehicle key positions, others: sensitivity
                            for (int i = 0; settings != null && i < settings.length(); i++) {
                                JSONObject item = settings.optJSONObject(i);
                                int settingType = item.optInt("settingType");
                                if (settingType == 0) {
                                    bindKeyPosSetting(userInfo, item);
                                    containsKeyPos = true;
                                } else if (settingType == 3) {
                                    bindVehiclesKeySetting(userInfo, item);
                                    containsVehiclesKey = true;
                                } else {
                                    bindSensitivitySetting(userInfo, item);
                                    containsSensitivity = true;
                                }
                            }
                            // items missing from the response are bound empty
                            if (!containsKeyPos) {
                                bindKeyPosSetting(null, null);
                            }
                            if (!containsSensitivity) {
                                bindSensitivitySetting(null, null);
                            }
                            if (!containsVehiclesKey) {
                                bindVehiclesKeySetting(null, null);
                            }
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void bindKeyPosSetting(JSONObject userInfo, JSONObject item) {
        // The type code passed to SentivityItemInfo is fixed per card (0, 1 or 3), not taken from
        // the server entry. The sensitivity card therefore gets 1 even for an entry whose
        // settingType was 2. eventProc matches on the same 0/1/3 codes.
        keyItem.bind(false, new SentivityItemInfo(userInfo, item, 0));
    }

    private void bindSensitivitySetting(JSONObject userInfo, JSONObject item) {
        sensitiveItem.bind(false, new SentivityItemInfo(userInfo, item, 1));
    }

    private void bindVehiclesKeySetting(JSONObject userInfo, JSONObject item) {
        vehiclesKeyItem.bind(false, new SentivityItemInfo(userInfo, item, 3));
    }

    @Override
    public void eventProc(EventId event, Object arg) {
        if (event == EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS) {
            // Any other payload type is ignored silently.
            if (!(arg instanceof JSONObject)) {
                return;
            }
            JSONObject obj = (JSONObject) arg;
            AppContact appContact = AppContact.initFromJson(obj);
            // The parsed contact is only a validity check. The uid is still read from the raw
            // JSON. Each such event reloads, even when the uid has not changed.
            if (appContact == null) {
                return;
            }
            // uid is read as a long.
            userId = obj.optLong("uid");
            loadSensitivity();
        } else if (event == EventId.ON_KEY_SENSITIVITY_LIKE_CHANGE) {
            if (!(arg instanceof HashMap)) {
                return;
            }
            HashMap<String, Object> params = (HashMap<String, Object>) arg;
            // The map is expected to hold boxed Long and Integer values under these keys. The
            // casts unbox them directly.
            long friendUserId = (long) params.get("friendUserId");
            int settingType = (int) params.get("settingType");
            String sharecode = (String) params.get("sharecode");
            int like = (int) params.get("like");
            // The comparison runs on the caller's thread, before the post. Events for any other
            // user change nothing.
            if (friendUserId != userId) {
                return;
            }
            // The card whose type and share code both match is updated, and the return stops
            // further checks. The card is redrawn only when updateLiked returns true. A like value
            // of 1 means liked, and any other value means not liked.
            ThreadPool.getUiHandler().post(() -> {
                if (settingType == 0 && keyItem != null && keyItem.itemInfo != null
                        && TextUtils.equals(sharecode, keyItem.itemInfo.shareCode)) {
                    if (keyItem.itemInfo.updateLiked(like == 1)) {
                        keyItem.updateLikeState(false);
                    }
                    return;
                }
                if (settingType == 1 && sensitiveItem != null && sensitiveItem.itemInfo != null
                        && TextUtils.equals(sharecode, sensitiveItem.itemInfo.shareCode)) {
                    if (sensitiveItem.itemInfo.updateLiked(like == 1)) {
                        sensitiveItem.updateLikeState(false);
                    }
                    return;
                }
                if (settingType == 3 && vehiclesKeyItem != null && vehiclesKeyItem.itemInfo != null
                        && TextUtils.equals(sharecode, vehiclesKeyItem.itemInfo.shareCode)) {
                    if (vehiclesKeyItem.itemInfo.updateLiked(like == 1)) {
                        vehiclesKeyItem.updateLikeState(false);
                    }
                }
            });
        } else if (event == EventId.ON_KEY_SENSITIVITY_WATCH_CHANGE) {
            if (!(arg instanceof HashMap)) {
                return;
            }
            HashMap<String, Object> params = (HashMap<String, Object>) arg;
            // This mirrors the like branch, but reads the "watch" key and redraws the subscribe
            // state instead of the like state.
            long friendUserId = (long) params.get("friendUserId");
            int settingType = (int) params.get("settingType");
            String sharecode = (String) params.get("sharecode");
            int isWatch = (int) params.get("watch");
            if (friendUserId != userId) {
                return;
            }
            ThreadPool.getUiHandler().post(() -> {
                if (settingType == 0 && keyItem != null && keyItem.itemInfo != null
                        && TextUtils.equals(sharecode, keyItem.itemInfo.shareCode)) {
                    // The subscribe state is refreshed only when updateWatched reports true. An
                    // isWatch of 1 means watched, and any other value means not watched.
                    if (keyItem.itemInfo.updateWatched(isWatch == 1)) {
                        keyItem.updateSubscribeState();
                    }
                    return;
                }
                if (settingType == 1 && sensitiveItem != null && sensitiveItem.itemInfo != null
                        && TextUtils.equals(sharecode, sensitiveItem.itemInfo.shareCode)) {
                    if (sensitiveItem.itemInfo.updateWatched(isWatch == 1)) {
                        sensitiveItem.updateSubscribeState();
                    }
                    return;
                }
                if (settingType == 3 && vehiclesKeyItem != null && vehiclesKeyItem.itemInfo != null
                        && TextUtils.equals(sharecode, vehiclesKeyItem.itemInfo.shareCode)) {
                    if (vehiclesKeyItem.itemInfo.updateWatched(isWatch == 1)) {
                        vehiclesKeyItem.updateSubscribeState();
                    }
                }
            });
        }
    }
}
