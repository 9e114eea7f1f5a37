/*
 * Holds the calendar screen's state as LiveData and fills it from three network requests sent
 * through SceneCenter. getBookData and getData each parse a successful JSON reply into
 * CalendarResp with Gson, post it to calendarResp, and post to emptyData whether any cards remain;
 * getBookData first drops cards whose status is 0. setSubscribe sends a subscribe request for one
 * card id and posts the outcome to dataBook as a CalendarCardBook carrying the toggled type. Every
 * result is posted with postValue, which can be called from any thread and delivers to observers
 * on the main thread.
 */
package com.tencent.gamehelper.ui.calendar;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.CalendarNotiesScene;
import com.tencent.gamehelper.netscene.CalendarScene;
import com.tencent.gamehelper.netscene.CalendarSubscribeScene;
import com.tencent.gamehelper.ui.calendar.net.CalendarResp;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardBook;
import com.tencent.gamehelper.ui.calendar.view.card.CalendarCardData;
import com.tencent.gamehelper.ui.calendar.view.date.CalendarItemUpData;
import com.tencent.gamehelper.ui.calendar.view.tag.CalendarTagUpData;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONObject;

public class CalendarViewModel extends ViewModel {

    /**
     * This field, and every other one here except calendarResp, emptyData and dataBook, is only
     * returned by a getter; nothing in this class writes to them.
     */
    MutableLiveData<Integer> changeDate = new MutableLiveData<>();
    MutableLiveData<Boolean> dataReady = new MutableLiveData<>();
    MutableLiveData<CalendarCardBook> dataBook = new MutableLiveData<>();
    MutableLiveData<Boolean> emptyData = new MutableLiveData<>();
    MutableLiveData<Integer> changeTag = new MutableLiveData<>();
    MutableLiveData<CalendarItemUpData> dateUpdate = new MutableLiveData<>();
    MutableLiveData<CalendarTagUpData> tagUpdate = new MutableLiveData<>();

    /**
     * Latest parsed calendar reply, posted by both getBookData and getData, so whichever reply is
     * handled last is what observers hold.
     */
    MutableLiveData<CalendarResp> calendarResp = new MutableLiveData<>();
    MutableLiveData<ArrayList<CalendarCardData>> cardUpdate = new MutableLiveData<>();

    /**
     * Requests the notice list, keeps only cards with a non-zero status, and publishes the reply
     * and an empty flag. If the result fails or the body is null, only emptyData(true) is posted,
     * and calendarResp keeps its previous value.
     */
    public void getBookData() {
        BaseNetScene netScene = new CalendarNotiesScene();
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                Log.w("devtag" ,"result = " + i + " returncode = " + i1 + "returnMsg = " + s + " json data = " + jsonObject );

                // Both the scene result and the server return code must be 0 to count as success.
                if (i == 0 && i1 == 0) {
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        CalendarResp resp = gson.fromJson(jsonObject.toString(), CalendarResp.class);

                        // A missing list is replaced with an empty one, so observers of
                        // calendarResp always receive a non-null list on this path.
                        if (resp.getData().getList() == null || resp.getData().getList().isEmpty()) {
                            resp.getData().setList(new ArrayList<>());
                            calendarResp.postValue(resp);
                            emptyData.postValue(true);
                        } else {
                            emptyData.postValue(false);
                            // keep only cards whose status is not 0
                            ArrayList<CalendarResp.CardData> unready_list = new ArrayList<>();
                            for (CalendarResp.CardData data : resp.getData().getList()) {
                                if (data.getStatus() != 0) {
                                    unready_list.add(data);
                                }
                            }
                            // If every card had status 0, for example three cards all at 0,
                            // emptyData gets false and then true. Because postValue keeps only the
                            // latest pending value, observers usually see just true.
                            if (unready_list.isEmpty() ) {
                                emptyData.postValue(true);
                            }
                            // The filtered list replaces the original, so observers never receive
                            // status-0 cards from this request.
                            resp.getData().setList(unready_list);
                            calendarResp.postValue(resp);
                        }
                    } else {
                        emptyData.postValue(true);
                    }
                } else {
                    emptyData.postValue(true);
                }

            }
        });
        // The callback is attached before the scene is dispatched, so the reply already has a
        // handler when it arrives.
        SceneCenter.getInstance().doScene(netScene);
    }

    public MutableLiveData<CalendarResp> getCalendarResp() {
        return calendarResp;
    }

    public MutableLiveData<ArrayList<CalendarCardData>> getCardUpdate() {
        return cardUpdate;
    }


    public MutableLiveData<Integer> getChangeDate() {
        return changeDate;
    }

    public MutableLiveData<Integer> getChangeTag() {
        return changeTag;
    }

    /**
     * Same flow as getBookData but uses CalendarScene and does no status filtering: every card in
     * a non-empty list is posted as received.
     */
    public void getData() {
        BaseNetScene netScene = new CalendarScene();
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                Log.w("devtag" ,"result = " + i + " returncode = " + i1 + "returnMsg = " + s + " json data = " + jsonObject );

                if (i == 0 && i1 == 0) {
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        CalendarResp resp = gson.fromJson(jsonObject.toString(), CalendarResp.class);

                        if (resp.getData().getList() == null || resp.getData().getList().isEmpty()) {
                            resp.getData().setList(new ArrayList<>());
                            calendarResp.postValue(resp);
                            emptyData.postValue(true);
                        } else {
                            emptyData.postValue(false);
                            calendarResp.postValue(resp);
                        }
                    } else {
                        emptyData.postValue(true);
                    }
                } else {
                    emptyData.postValue(true);
                }

            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    public MutableLiveData<CalendarCardBook> getDataBook() {
        return dataBook;
    }

    public MutableLiveData<CalendarItemUpData> getDateUpdate() {
        return dateUpdate;
    }

    public MutableLiveData<CalendarTagUpData> getTagUpdate() {
        return tagUpdate;
    }

    public MutableLiveData<Boolean> getDataReady() {
        return dataReady;
    }


    /**
     * Sends a subscribe request for card id with the given type and reports the outcome through
     * dataBook. The posted type is always the other of 1 and 2: type 1 posts 2, and any other
     * value posts 1.
     */
    public void setSubscribe(final int id, final int type) {
        BaseNetScene netScene = new CalendarSubscribeScene(id, type);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // the posted book state carries the opposite type
                int new_type = type == 1 ? 2 : 1;

                if (i == 0 && i1 == 0) {
                    if (jsonObject != null) {


                        // optBoolean returns false when the data key is absent or not a boolean,
                        // so such replies post a CalendarCardBook with false.
                        Boolean res = jsonObject.optBoolean("data");
                        Log.w("devtag" , "setSubscribe" + "id" + id + " type " + type + " res " + res);
                        // Only the first constructor argument differs between the branches; it
                        // simply mirrors res.
                        if (res) {
                            dataBook.postValue(new CalendarCardBook(true, id, new_type));
                        } else {
                            dataBook.postValue(new CalendarCardBook(false, id, new_type));
                        }
                    } else {
                        // A null body posts true, the same as a successful reply whose data is
                        // true.
                        dataBook.postValue(new CalendarCardBook(true, id, new_type));
                    }
                } else {
                    // A non-zero result or return code also posts true, with the same id and
                    // toggled type.
                    dataBook.postValue(new CalendarCardBook(true, id, new_type));
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

}
