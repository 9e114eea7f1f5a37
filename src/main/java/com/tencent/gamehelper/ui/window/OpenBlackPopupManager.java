/*
 * Process-wide singleton that holds the state of one seat popup (PopupData) and keeps it in step
 * with push messages, game switches and account switches. Changes go through update, which
 * recomputes the counts and posts ON_OPENBLACK_WINDOW_CHANGE carrying the data. The one exception
 * is a game switch to a different game, which posts null and leaves the data as it is. Once type
 * is 3, pushes, checkInit and the switch events no longer change the data.
 */
package com.tencent.gamehelper.ui.window;

import com.tencent.common.util.DeviceUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBlackPopupManager implements EventListener {

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private volatile static OpenBlackPopupManager instance = null;

    public static OpenBlackPopupManager getInstance() {
        if (instance == null) {
            synchronized (OpenBlackPopupManager.class) {
                if (instance == null) {
                    instance = new OpenBlackPopupManager();
                }
            }
        }
        return instance;
    }

    private PopupData mPopupData;
    private EventRegProxy mEventRegProxy;

    public PopupData getPopupData() {
        return mPopupData;
    }

    /**
     * Republishes the current data with type 1, unless there is no data or the type is already 3.
     */
    public void checkInit() {
        if (mPopupData == null) {
            return;
        }
        if (mPopupData.type == 3) {
            return;
        }
        mPopupData.type = 1;
        update(mPopupData);
    }

    /**
     * Requires non-null data with a non-null seat list. count2 is the number of seats plus 1 and
     * count1 is 1 plus the non-empty seats; for example, 4 seats with 2 taken give count2 = 5 and
     * count1 = 3.
     */
    public void update(PopupData data) {
        mPopupData = data;
        mPopupData.count2 = mPopupData.mSeatList.size() + 1;
        mPopupData.count1 = 1;
        for (PopupBean bean : mPopupData.mSeatList) {
            if (!bean.isEmpty) {
                mPopupData.count1++;
            }
        }
        EventCenter.getInstance().postEvent(EventId.ON_OPENBLACK_WINDOW_CHANGE, mPopupData);
    }

    /**
     * Event registration happens once, in the private constructor, so events are handled only
     * after getInstance has first been called.
     */
    private OpenBlackPopupManager() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.register(EventId.ON_OPENBLACK_PUSH_MSG, this);
        mEventRegProxy.register(EventId.ON_GAME_SELECT_CHANGED, this);
        mEventRegProxy.register(EventId.ON_ACCOUNT_SWITCH, this);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_ACCOUNT_SWITCH:
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role != null && mPopupData != null && mPopupData.type != 3) {
                    // A switch to a role other than the popup's sets type 3 and publishes it.
                    if (mPopupData.roleId != role.f_roleId) {
                        mPopupData.type = 3;
                        update(mPopupData);
                    }
                }
                break;
            case ON_GAME_SELECT_CHANGED:
                GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
                if (gameItem != null && mPopupData != null && mPopupData.type != 3) {
                    // Another game hides the popup by posting null without changing mPopupData;
                    // coming back to the same game republishes it with type 1.
                    if (mPopupData.gameId != gameItem.f_gameId) {
                        EventCenter.getInstance().postEvent(EventId.ON_OPENBLACK_WINDOW_CHANGE, null);
                    } else {
                        mPopupData.type = 1;
                        update(mPopupData);
                    }
                }
                break;
            case ON_OPENBLACK_PUSH_MSG:
                // instanceof is false for null too, so both checks reject any non-MsgInfo
                // parameter.
                if (param == null || !(param instanceof MsgInfo)) {
                    return;
                }
                handlePushMessage((MsgInfo) param);
                break;
        }
    }

    private void handlePushMessage(MsgInfo msgInfo) {
        JSONObject data = null;
        try {
            // Unparsable data becomes an empty object, so seatId falls back to -1 and status to
            // -1.
            data = new JSONObject(msgInfo.f_data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            data = new JSONObject();
        }
        long seatId = DeviceUtil.optLong(data, "seatId", -1L);
        if (mPopupData == null) {
            return;
        }
        if (mPopupData.type == 3) {
            return;
        }
        // Pushes for any other group are ignored.
        if (msgInfo.f_groupId != mPopupData.groupId) {
            return;
        }
        // Type 19 marks a seat as taken and types 20 and 21 mark it as empty; type 25 with a
        // status other than 0, including a missing status, sets type 3.
        if (msgInfo.f_type == 19) {
            updatePopupData(seatId, false);
        } else if (msgInfo.f_type == 20) {
            updatePopupData(seatId, true);
        } else if (msgInfo.f_type == 21) {
            updatePopupData(seatId, true);
        } else if (msgInfo.f_type == 25) {
            int eventContent = data.optInt("status", -1);
            if (eventContent != 0) {
                mPopupData.type = 3;
                update(mPopupData);
            }
        }
    }

    /**
     * Changes only the first seat with a matching id whose state differs, then publishes with type
     * 2; an unknown id or an unchanged state publishes nothing.
     */
    private void updatePopupData(long seatId, boolean isEmpty) {
        if (mPopupData.mSeatList == null) {
            return;
        }
        for (PopupBean bean : mPopupData.mSeatList) {
            if (seatId == bean.seatId) {
                if (isEmpty != bean.isEmpty) {
                    bean.isEmpty = isEmpty;
                    mPopupData.type = 2;
                    update(mPopupData);
                    break;
                }
            }
        }
    }

    /**
     * type, the counts and the seat list are read by subscribers of ON_OPENBLACK_WINDOW_CHANGE;
     * groupId, gameId and roleId are matched against incoming events.
     */
    public static class PopupData {
        public int type;
        public long groupId;
        public long gameId;
        public long roleId;
        public long ownerId;
        public List<PopupBean> mSeatList = new ArrayList<>();
        public int count1;
        public int count2;
    }

    public static class PopupBean {
        public long seatId;
        public boolean isEmpty;
    }

}
