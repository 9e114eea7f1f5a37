/*
 * Shows associated-word suggestions for the typed text in a RecyclerView and highlights the typed
 * text inside each suggestion. searchWords clears the list at once and posts a lookup to the
 * shared related-words handler thread after 200 ms, cancelling the previous lookup if it was
 * queued less than 200 ms earlier. The lookup answers from an in-memory cache per keyword or sends
 * a RelatedWordsScene. Network replies are accepted only for the keyword of mCurrentTask, the
 * latest request. mCurrentStrings backs the adapter; it is replaced on results and cleared on new
 * searches or failures.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelatedWordsMgr {
    private static final String TAG = "AssociationMgr";
    /**
     * Debounce window in milliseconds, used both as the post delay and as the gap under which a
     * previous task is cancelled.
     */
    private final long RELATED_DURATION = 200;
    private RecyclerView mListView;
    /**
     * Maps a keyword to its non-empty suggestion list; every read and write synchronizes on the
     * map itself.
     */
    private HashMap<String, ArrayList<String>> mRelatedCache = new HashMap<String, ArrayList<String>>();// 缓存数据
    private RelatedWordsAdapter mRelatedAdapter;
    private ArrayList<String> mCurrentStrings = new ArrayList<>();
    /**
     * The newest request; network replies for other keywords are ignored, and the adapter reads
     * its keyword for highlighting.
     */
    private RelatedWordsTask mCurrentTask;
    private RelatedWordsClickListener mOutClickListener;

    public RelatedWordsMgr(RecyclerView listView) {
        // With a null view the adapter stays null, and searchWords then does nothing.
        if (listView == null) {
            b.a(TAG, "error, listView is null");
            return;
        }

        mListView = listView;
        mRelatedAdapter = new RelatedWordsAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(mListView.getContext(), RecyclerView.VERTICAL, false));
        mListView.setAdapter(mRelatedAdapter);
    }

    public static String escapeExprSpecialWord(String keyword) {
        if (TextUtils.isEmpty(keyword)) return keyword;
        // Backslash comes first so the backslashes added for later characters are not escaped a
        // second time.
        String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};

        for (String key : fbsArr) {
            if (keyword.contains(key)) {
                keyword = keyword.replace(key, "\\" + key);
            }
        }
        // Spaces are removed after escaping, so the highlight ignores spaces: "c++ x" becomes
        // c\+\+x and matches "c++x".
        keyword = keyword.replace(" ", "");
        return keyword;
    }

    /**
     * 处理请求返回成功的数据
     *
     * @param data 返回数据
     */
    private void handleResultSuccess(JSONObject data, String keyWord) {
        if (data != null) {
            JSONArray body = data.optJSONArray("data");
            //处理请求返回数据
            if (body != null) {
                ArrayList<String> actors = new ArrayList<>();
                for (int i = 0; i < body.length(); i++) {
                    String wordStr = body.optString(i);
                    if (!TextUtils.isEmpty(wordStr)) {
                        actors.add(wordStr);
                    }
                }
                // Only non-empty results are cached, so a keyword that returned nothing is
                // requested again next time; the cache gets a copy so clearing mCurrentStrings
                // later does not empty the entry.
                if (actors.size() > 0) {
                    mCurrentStrings = actors;
                    synchronized (mRelatedCache) {
                        mRelatedCache.put(keyWord, new ArrayList<>(actors));
                    }
                } else {
                    mCurrentStrings.clear();
                }
            } else {
                mCurrentStrings.clear();
            }
        } else {
            mCurrentStrings.clear();
        }
        if (mRelatedAdapter != null) {
            mRelatedAdapter.notifyDataSetChanged();
        }
    }

    //判断两次是否连续，即200ms内
    private boolean isQuickSearch(RelatedWordsTask lastTask, RelatedWordsTask currentTask) {
        if (lastTask != null && currentTask != null) {
            // Example: previous task at 1000 ms and new at 1150 ms gives 150, under 200, so the
            // old one is cancelled; at 1250 ms both stay queued.
            long diff = currentTask.mTimeMillis - lastTask.mTimeMillis; //两次搜索不到200ms
            return diff < RELATED_DURATION;
        }
        return false;
    }

    //移除未执行任务
    private void removeOldTask() {
        if (mCurrentTask != null && mCurrentTask.mTaskRunnable != null) {
            // removeCallbacks only drops a runnable still waiting; one already running is
            // unaffected, and its late reply is then filtered by keyword.
            RelatedThreadMgr.getRelatedHandler().removeCallbacks(mCurrentTask.mTaskRunnable);
        }
    }

    private RelatedWordsScene.onKeyWordCallback mNetSceneCallback = new RelatedWordsScene.onKeyWordCallback() {
        @Override
        public void onKeyWordCallback(int errCode, int errorType, String errorMsg, JSONObject data, Object extra, String keyWord) {
            // Drops replies for any keyword other than the latest request's, so a slow earlier
            // answer cannot overwrite newer suggestions.
            if (mCurrentTask == null || !TextUtils.equals(mCurrentTask.mWordStr, keyWord)) {
                return;
            }
            if (errCode == 0 && errorType == 0) {//请求返回成功
                handleResultSuccess(data, keyWord);
            } else {//请求返回有问题
                mCurrentStrings.clear();
                // The adapter refresh is posted to the UI handler so the RecyclerView is notified
                // on the main thread.
                ThreadPool.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRelatedAdapter != null) {
                            mRelatedAdapter.notifyDataSetChanged();
                        }
                    }
                });
                b.a(TAG, "result or return code is not 0, data = " + data);
            }
        }
    };

    private void searchWordsInternal(String keyWord) {
        if (mRelatedAdapter == null) {
            b.a(TAG, "error, mRelatedAdapter is null");
            return;
        }
        final ArrayList<String> cached;
        // The cached list is copied under the lock, so the UI-thread runnable gets its own list
        // and the cache entry never becomes the adapter's backing list.
        synchronized (mRelatedCache) {
            ArrayList<String> entry = mRelatedCache.get(keyWord);
            cached = entry != null ? new ArrayList<>(entry) : null;
        }
        if (cached != null && cached.size() > 0) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCurrentStrings = cached;
                    mRelatedAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // On a cache miss the request runs through SceneCenter, and its reply arrives in
            // mNetSceneCallback tagged with this keyword.
            RelatedWordsScene scene = new RelatedWordsScene(keyWord);
            scene.setKeyWordCallBack(mNetSceneCallback);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    public Runnable generateRunnable(final String words) {
        return new Runnable() {
            @Override
            public void run() {
                searchWordsInternal(words);
            }
        };
    }

    public void quitThread() {
        RelatedThreadMgr.stopRelatedHandler();
    }

    public void searchWords(String keyWord) {
        if (mRelatedAdapter == null) {
            b.a(TAG, "error, mRelatedAdapter is null");
            return;
        }
        // Input that leaves the keyword unchanged from the pending or last task schedules nothing.
        if (mCurrentTask != null && TextUtils.equals(mCurrentTask.mWordStr, keyWord)) {
            return;
        }
        Runnable runnable = generateRunnable(keyWord);
        long time = System.currentTimeMillis();
        RelatedWordsTask task = new RelatedWordsTask(keyWord, time, runnable);
        if (isQuickSearch(mCurrentTask, task)) {//两次请求间隔太近
            removeOldTask();//延迟时间内收到新请求，移除前一次未执行任务
        }

        // mCurrentTask is replaced even when the old task was not cancelled, which is what makes
        // that task's later reply be ignored.
        mCurrentTask = task;
        RelatedThreadMgr.getRelatedHandler().postDelayed(task.mTaskRunnable, RELATED_DURATION);

        // Old suggestions are cleared immediately so they are never shown against the new keyword
        // while the lookup waits.
        mCurrentStrings.clear();
        mRelatedAdapter.notifyDataSetChanged();

    }

    public void setWordsClickListener(RelatedWordsClickListener outClickListener) {
        mOutClickListener = outClickListener;
    }

    public interface RelatedWordsClickListener {
        void onClick(String words);
    }

    private class RelatedHolder extends RecyclerView.ViewHolder {
        private TextView mItemTxt;

        public RelatedHolder(View itemView) {
            super(itemView);
            mItemTxt = (TextView) itemView.findViewById(R.id.related_item_txt);

        }
    }

    private class RelatedWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RelatedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_related_words, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            if (mCurrentStrings == null) return;
            // Guards against a position beyond a list that shrank before rebinding.
            if (position > (mCurrentStrings.size() - 1)) return;
            if (holder instanceof RelatedHolder) {
                RelatedHolder itemHolder = (RelatedHolder) holder;
                final String itemWords = mCurrentStrings.get(position);
                if (!TextUtils.isEmpty(itemWords)) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(itemWords);
                    // The typed keyword is escaped and matched case-insensitively, and every
                    // occurrence gets the brand colour. Example: keyword "ab" in "Abc ab" colours
                    // both matches.
                    if (!TextUtils.isEmpty(mCurrentTask.mWordStr)) {
                        String escapedWord = RelatedWordsMgr.escapeExprSpecialWord(mCurrentTask.mWordStr);
                        Pattern pattern = Pattern.compile(escapedWord, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(itemWords);
                        while (matcher.find()) {
                            int start = matcher.start(0);
                            int end = matcher.end(0);
                            Context context = itemHolder.itemView.getContext();
                            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.CgBrand_600)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    itemHolder.mItemTxt.setText(stringBuilder);
                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOutClickListener != null) {
                                mOutClickListener.onClick(itemWords);
                            }

                            Map<String, String> ext = new HashMap<>();
                            // location is reported one-based, so the first row sends 1.
                            ext.put("location", String.valueOf(position + 1));
                            ext.put("ext5", itemWords);
                            ext.put("ext11", String.valueOf(PGProtocol.getSearchProtocol().getSearchSign()));
                            DataReportManager.reportModuleLogData(113002, 200521, 2, 13, 33, ext);
                        }
                    });
                } else {
                    b.j(TAG, "itemWords is empty, position = " + position);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mCurrentStrings == null ? 0 : mCurrentStrings.size();
        }
    }
}
