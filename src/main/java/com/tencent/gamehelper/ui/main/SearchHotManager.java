/*
 * Keeps a process-wide rotating list of hot search words. getSearchTopWord fetches the words and a
 * stay time, replaces the list and posts the first word. startLoopHotKeyWord then schedules a
 * repeating task that posts the next word through currentWordLiveData every stay-time seconds, and
 * stopLoopHotKeyWord cancels that task. The network callback and the timer task both read and
 * change the word list, the index and the interval. A word with an empty hotWord still takes its
 * turn but is not posted.
 */
package com.tencent.gamehelper.ui.main;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetTopSearchWords;
import com.tencent.gamehelper.ui.search.HotSearchWordBean;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotManager {
    private static final String TAG = "SearchHotManager";
    private volatile static SearchHotManager sInstance;
    private ArrayList<HotSearchWordBean> topWordList = new ArrayList<>();

    private HotSearchWordBean currentWord;

    /**
     * Position of the next word to hand out; it is taken modulo the list size before each use.
     */
    private int currentWordIndex = 0;

    /**
     * Seconds between rotations, taken from "staytime" in the response and defaulting to 5.
     */
    private int intervalTime = 5;

    private Runnable mTimerTask;

    private MutableLiveData<HotSearchWordBean> currentWordLiveData = new MutableLiveData<>();

    private SearchHotManager () {

    }

    /**
     * Returns the word at the index and advances the index. With 3 words, successive calls use
     * indices 0, 1, 2, 0. It returns null for an empty list. The index is not reset when the list
     * is replaced, so rotation resumes at the old position modulo the new size.
     */
    private HotSearchWordBean getCurrentWord() {
        int length = topWordList.size();
        if (length > 0) {
            currentWordIndex = currentWordIndex % length;
            HotSearchWordBean word = topWordList.get(currentWordIndex);
            currentWordIndex++;
            return word;
        } else {
            return null;
        }
    }

    /**
     * Lazily creates one shared instance under a class lock; volatile makes the new instance
     * visible to other threads.
     */
    public static SearchHotManager getInstance() {
        if(null == sInstance){
            synchronized (SearchHotManager.class){
                if(null == sInstance){
                    sInstance = new SearchHotManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only a non-empty "words" array replaces the list, so an empty or missing array keeps the old
     * words. The interval is still updated whenever "searching" is present. A non-object element
     * makes getJSONObject throw, leaving only the words parsed before it. postValue allows this to
     * run off the main thread.
     */
    private void handleResultSuccess(JSONObject data) {
        if(null == data) {
            return;
        }
        JSONObject dataObject = data.optJSONObject("data");
        if (null != dataObject) {
            try {
                JSONObject searchingObject = dataObject.optJSONObject("searching");
                if (null != searchingObject) {
                    intervalTime = searchingObject.optInt("staytime",5);
                    JSONArray resultArray = searchingObject.optJSONArray("words");
                    if ((null != resultArray) && resultArray.length() > 0) {
                        topWordList.clear();
                        for (int i = 0; i < resultArray.length(); ++i) {
                            JSONObject obj = resultArray.getJSONObject(i);
                            HotSearchWordBean word = HotSearchWordBean.parseHotSearchWord(obj);
                            topWordList.add(word);
                        }
                        currentWord = getCurrentWord();
                        if (null != currentWord) {
                            if (!TextUtils.isEmpty(currentWord.hotWord)) {
                                currentWordLiveData.postValue(currentWord);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public MutableLiveData<HotSearchWordBean> getCurrentWordLiveData() {
        return currentWordLiveData;
    }

    public void getSearchTopWord() {
        final BaseNetScene scene = new GetTopSearchWords();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errorCode, int subErrorCode, String errorMsg, JSONObject data, Object extra) {
                if ((errorCode == 0) && (subErrorCode == 0)) {
                         handleResultSuccess(data);
                } else {
                    b.a(TAG, "data = " + data);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Returns without scheduling until a fetch has filled the list, so call it after
     * getSearchTopWord succeeds. The task runs first with no delay, then every intervalTime*1000
     * ms; a stay time of 3 gives 3000 ms.
     */
    public synchronized void startLoopHotKeyWord() {
        if(topWordList.size() <= 0){
            return;
        }

        if(null != mTimerTask){
            mTimerTask = null;
        }

        mTimerTask = new Runnable() {
            @Override
            public void run() {
                currentWord = getCurrentWord();
                if (null != currentWord) {
                    if (!TextUtils.isEmpty(currentWord.hotWord)) {
                        currentWordLiveData.postValue(currentWord);
                    }
                }
            }
        };

        PGTimer.getInstance().schedule("LoopHotKeyWord", mTimerTask, 0, intervalTime*1000);
    }

    /**
     * Cancels by the same name that startLoopHotKeyWord schedules under.
     */
    public void stopLoopHotKeyWord() {
        PGTimer.getInstance().cancel("LoopHotKeyWord");
        if(null != mTimerTask) {
            mTimerTask = null;
        }
    }
}
