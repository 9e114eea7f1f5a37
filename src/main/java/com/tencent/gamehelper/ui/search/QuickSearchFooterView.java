/*
 * Builds a quick-search footer: a grid of icon-and-name tiles whose entries come from a
 * SearchGetTypeScene request sent as soon as the view is constructed. The constructor runs in a
 * fixed order: it creates the shared list, binds the adapter and grid to that same list, and then
 * sends the request. When the response arrives, its callback moves to the main looper, fills the
 * shared list from the "data" array, sets the column count and refreshes the adapter. Tapping a
 * tile forwards its type and hint to the registered QuickSearchListener.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SearchGetTypeScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickSearchFooterView extends FrameLayout {

    private static final String TAG = "devname|" + QuickSearchFooterView.class.getSimpleName();

    private QuickIconAdapter mQuickIconAdapter;

    private GridView mGridView;

    /**
     * Kept by reference by the adapter as well, so appending here and then calling
     * notifyDataSetChanged is how new tiles appear.
     */
    private List<QuickIconBean> mQuickIconBeen;

    public QuickSearchFooterView(Context context) {
        super(context);
        // The list must exist before initView hands it to the adapter, and initView must run
        // before pullData because the response callback uses mGridView and mQuickIconAdapter.
        initData();
        initView(context);
        pullData();
    }

    private void initData() {
        mQuickIconBeen = new ArrayList<>();
    }

    /**
     * Assigned as a field initializer, which Java runs before the constructor body, so it is
     * already set when pullData passes it to the scene.
     */
    private INetSceneCallback mINetSceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int subCmd, final int errCode, final String errMsg, final JSONObject data, Object extra) {
            // The work is posted to the main looper because it changes the adapter's backing list
            // and the grid's columns, and Android views must be touched on the UI thread.
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Only a response with both subCmd and errCode equal to zero is parsed; any
                    // other response is reported with its code and message and leaves the grid
                    // unchanged.
                    if (subCmd == 0 && errCode == 0) {
                        a.a(TAG, "SearchGetTypeScene rsp, data = " + data.toString());
                        JSONArray jsonArray = data.optJSONArray("data");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optJSONObject returns null for an entry that is not an object,
                                // and the bean then keeps every field null.
                                QuickIconBean quickIconBean = new QuickIconBean(jsonArray.optJSONObject(i));
                                mQuickIconBeen.add(quickIconBean);
                            }

                            // The column count is the item count clamped to 1..4: 3 items give 3
                            // columns, 6 give 4, and an empty array gives 1, so the grid never
                            // gets zero columns.
                            int length = jsonArray != null ? (jsonArray.length() <= 4 ? (jsonArray.length() > 0 ? jsonArray.length() : 1) : 4) : 1;
                            mGridView.setNumColumns(length);
                        }
                        // The adapter is refreshed even when "data" is absent; in that case the
                        // list and the column count stay as they were.
                        mQuickIconAdapter.notifyDataSetChanged();
                    } else {
                        a.d(TAG, "SearchGetTypeScene rsp error, code =" + errCode + " msg=" + errMsg);
                    }
                }
            });
        }
    };

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_quick_search_foot, null);
        mQuickIconAdapter = new QuickIconAdapter(context, mQuickIconBeen);
        mGridView = rootView.findViewById(R.id.gv_content);
        mGridView.setAdapter(mQuickIconAdapter);
        addView(rootView);
    }

    private void pullData() {
        BaseNetScene searchGetTypeScene = new SearchGetTypeScene();
        a.a(TAG, "SearchGetTypeScene request");
        searchGetTypeScene.setCallback(mINetSceneCallback);
        SceneCenter.getInstance().doScene(searchGetTypeScene);
    }

    /**
     * Reads tiles directly from the view's shared list; getCount treats a null list as empty.
     */
    class QuickIconAdapter extends BaseAdapter {

        private Context mContext;

        private List<QuickIconBean> mIconList;

        public QuickIconAdapter(Context context, List<QuickIconBean> iconList) {
            mContext = context;
            mIconList = iconList;
        }

        @Override
        public int getCount() {
            return mIconList == null ? 0 : mIconList.size();
        }

        @Override
        public Object getItem(int i) {
            return mIconList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            IconViewHolder holder = null;

            // A recycled convertView carries its IconViewHolder as its tag, so the item layout is
            // inflated and its two children looked up only for a fresh row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_quick_search_foot_item, null);
                holder = new IconViewHolder();
                holder.iconview = convertView.findViewById(R.id.iv_icon);
                holder.nameview = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (IconViewHolder) convertView.getTag();
            }

            final QuickIconBean bean = mIconList.get(i);
            GlideUtil.with(mContext).load(bean.icon).into(holder.iconview);
            holder.nameview.setText(bean.name);

            // The listener is replaced on every bind so that a recycled view reports the bean at
            // its current position; mQuickSearchListener is read at click time, so a listener set
            // after construction still works.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mQuickSearchListener != null) {
                        mQuickSearchListener.OnClickQuickItem(bean.type, bean.hint);
                    }
                }
            });
            return convertView;
        }
    }

    private static class IconViewHolder {
        public ImageView iconview;
        public TextView  nameview;
    }

    private static class QuickIconBean {
        public String name;
        public String type;
        public String layout;
        public String icon;
        public String hint;

        /**
         * optString gives an empty string for a missing key, and hint is read from the "desc" key;
         * a null object leaves every field null.
         */
        public QuickIconBean(JSONObject jo) {
            if (jo != null) {
                name = jo.optString("name");
                type = jo.optString("type");
                layout = jo.optString("layout");
                icon = jo.optString("icon");
                hint = jo.optString("desc");

            }
        }

    }

    public void setQuickSearchListener(QuickSearchListener listener) {
        mQuickSearchListener = listener;
    }

    private QuickSearchListener mQuickSearchListener;

    public interface QuickSearchListener {
        void OnClickQuickItem(String type, String hint);
    }
}
