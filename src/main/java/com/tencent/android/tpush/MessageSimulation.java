/*
 * Drives a fake stream of incoming chat messages for testing. start stores a JSON response
 * template and schedules testRunnable on the weakly held handler. Each run rewrites the first
 * "param" item with ids taken from the newest stored message and a random slice of filler text,
 * then hands the response to XGChatMessageScene and reposts itself. isStart and isEnd recognise
 * the control strings only in the matching state. stop clears the flag and drops pending runs, and
 * the loop also ends by itself when no stored message is found.
 */
package com.tencent.android.tpush;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.XGChatMessageScene;
import com.tencent.gamehelper.storage.MsgStorage;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replays the latest stored message as a new one every interval ms on the given handler, passing
 * it to XGChatMessageScene.onNetEnd. The handler is held weakly, so the loop stops once it is
 * collected.
 */
public class MessageSimulation {

    private boolean isTest = false;
    int interval = 100;
    String appendMessage = "风刀霜剑肯定是你拉极大互动式的方式那就倒打发时间涸鲋得水";
    /**
     * Cached length of appendMessage, used as the exclusive bound for the random slice indices
     * picked in testRunnable.
     */
    int messageLength;
    /**
     * Captured from the template on the first run only, so each simulated message appends to the
     * same base text rather than to the previous simulated text.
     */
    String originMsg = null;
    private WeakReference<Handler> mHandlerReference;

    public MessageSimulation(Handler handler) {
        mHandlerReference = new WeakReference<>(handler);
        messageLength = appendMessage.length();
    }

    /**
     * Response template shared by start and testRunnable; its "param" array is edited in place on
     * every run.
     */
    JSONObject testData;

    private void test(String json) {
        try {
            testData = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Handler handler = mHandlerReference.get();
        if (handler != null) {
            handler.postDelayed(testRunnable, interval);
        }

    }

    // 以最后一条消息为基础构造模拟消息，并按间隔重复投递
    private Runnable testRunnable = new Runnable() {
        @Override
        public void run() {
            Handler handler = mHandlerReference.get();
            if (handler == null) {
                return;
            }
            // Drops any other queued run of this runnable, so a second start while a run is
            // pending still leaves a single repeating chain.
            handler.removeCallbacks(testRunnable);
            JSONObject resp = null;
            try {
                resp = testData;
                // A missing "param" throws JSONException, which is caught below; resp is then
                // non-null, so the unchanged template is still delivered and the loop goes on.
                JSONArray jsonArray = resp.getJSONArray("param");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject item = jsonArray.getJSONObject(0);
                    if (originMsg == null) {
                        originMsg = item.optString("message");
                    }
                    // With no stored message this return skips the repost at the bottom, ending
                    // the loop.
                    MsgInfo msg = getLastMessage();
                    if (msg == null) {
                        return;
                    }
                    // The prefix increments change the returned MsgInfo itself, giving values one
                    // above the newest stored message; a stored id of 500 yields messageId 501.
                    item.put("messageId", ++msg.f_svrId);
                    item.put("time", ++msg.f_createTime);
                    // Both indices lie in 0 to messageLength-1; start 3 and end 7 give
                    // substring(3, 7), four characters, while equal indices append the whole
                    // filler string.
                    int start = new Random().nextInt(messageLength);
                    int end = new Random().nextInt(messageLength);
                    String newMessage;
                    if (start == end) {
                        newMessage = originMsg + appendMessage;
                    } else {
                        int msgStart = Math.min(start, end);
                        int msgEnd = Math.max(start, end);
                        newMessage = originMsg + appendMessage.substring(msgStart, msgEnd);
                    }
                    item.put("message", newMessage);
                    jsonArray.put(0, item);
                    resp.put("param", jsonArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resp != null) {
                new XGChatMessageScene().onNetEnd(0, 0, null, resp);
                handler.postDelayed(testRunnable, interval);
            }
        }
    };

    public boolean isStart(String msg) {
        return TextUtils.equals("@start", msg) && !isTest;
    }

    public boolean isEnd(String msg) {
        return TextUtils.equals("@end", msg) && isTest;
    }

    /**
     * data must hold the "param" array that testRunnable edits; start does not check isTest, so
     * callers test isStart first.
     */
    public void start(JSONObject data) {
        testData = data;
        isTest = true;
        Handler handler = mHandlerReference.get();
        if(handler != null) {
            handler.postDelayed(testRunnable, interval);
        }
    }

    public void stop() {
        isTest = false;
        Handler handler = mHandlerReference.get();
        if(handler == null) {
            return;
        }
        handler.removeCallbacks(testRunnable);
    }

    public boolean onTest() {
        return isTest;
    }

    /**
     * Finds the row whose f_svrId equals the storage's maximum message id, returning the first
     * match or null.
     */
    public MsgInfo getLastMessage() {
        String[] paramsKey = {MsgStorage.getInstance().getMaxMsgId() + ""};
        List<MsgInfo> msgInfos = MsgStorage.getInstance().getSelectItemList("f_svrId = ? ", paramsKey);
        if (msgInfos != null && msgInfos.size() > 0) {
            return msgInfos.get(0);
        }
        return null;
    }
}
