/*
 * Lets the user recommend one feed item to topics. The screen shows a weight field, a deadline
 * picker and a checkable topic list filled from the arguments bundle. recommend() then sends one
 * of four network requests, chosen by which identifiers the parameter info carries. Checked rows
 * live in mSelectedMap, keyed by list position. Every change to weight, deadline or selection
 * re-runs refreshEnterBtnStatus, which reports to the host through IListener, and every request
 * finishes the host activity whether it succeeds or fails.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.component.PGActivity;
import com.tencent.common.ui.component.TimeSelectorDialog;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.TopicRecommendResultEvent;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.protocol.RecoOasisTopicMoment;
import com.tencent.gamehelper.ui.protocol.RecoOasisWorkMoment;
import com.tencent.gamehelper.ui.protocol.RecoTopicMoment;
import com.tencent.gamehelper.view.ExpandListView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class RecommendFeedToTopicFragment extends PGBaseFragment {
    private ExpandListView mTopicList;
    private TopicAdapter mAdapter;
    /**
     * Rows shown in the list, copied from mParamInfo.topics in the same order, so a list position
     * also indexes mParamInfo.topics.
     */
    private ArrayList<TopicItem> mTopicDatas = new ArrayList<>();
    /**
     * List position to checked flag; a missing key counts as unchecked. The send methods use these
     * keys as indexes into mParamInfo.topics, so both lists must keep the same order.
     */
    private ConcurrentHashMap<Integer, Boolean> mSelectedMap = new ConcurrentHashMap<>();
    private EditText mVauleInput;
    private TextView mTimeText;
    private TextView mTitleText;
    /**
     * Host callback for the confirm button; until setIListener is called, refreshEnterBtnStatus
     * computes a result but reports it to no one.
     */
    private IListener mListener;
    /**
     * Deadline picked by the user, or null when none is picked or the pick was rejected; the send
     * methods then replace null with FOREVER_TIME.
     */
    private Date mDate;
    /**
     * Static and shared by every instance; used to show the picked deadline in mTimeText.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * In milliseconds, as passed to Calendar.setTimeInMillis.
     */
    public static long FOREVER_TIME = 9000000000L;//无限时,截止时间
    private RecommendFeedToTopicActivity.RecommendFragmentParamInfo mParamInfo;
    /**
     * PAGE_TYPE from the arguments; 1 sends the plain topic request in topicRecommend, and any
     * other value sends the implicit one.
     */
    private int curPageType=1;

    /**
     * Implemented by the host so the fragment can enable or disable the host's confirm button.
     */
    interface IListener
    {
        void setEnterBtnEnable(boolean enable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommendfeedtotopic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because getData uses mTitleText, mTopicList and mAdapter, which
        // initView assigns.
        initView();
        getData();
    }

    /**
     * Reads the page type and the serialized parameter info from the arguments and fills the list.
     * Without arguments it returns at once, and the defaults stay in place.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if ( null == bundle )
        {
            return;
        }
        curPageType = bundle.getInt("PAGE_TYPE", 1);
        if(bundle.containsKey("fragmentParamInfo")) {
            mParamInfo =
                    (RecommendFeedToTopicActivity.RecommendFragmentParamInfo)bundle.getSerializable("fragmentParamInfo");
            // 赋值
            if (mParamInfo != null) {
                // Preselects position 0 when there are topics, so a non-empty list starts with one
                // checked row and the button can be enabled as soon as the weight is valid.
                mTopicDatas.addAll(mParamInfo.topics);
                if (mParamInfo.topics != null && mParamInfo.topics.size() > 0) {
                    mSelectedMap.put(0, true);
                    mTitleText.setVisibility(View.VISIBLE);
                }else{
                    mTitleText.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                // Runs before the host has normally set mListener, so the result may go nowhere;
                // later edits report it again.
                refreshEnterBtnStatus();
            }
        }
        //判断游戏圈的标签
        if(mParamInfo.topicName!=null && !mParamInfo.topicName.isEmpty()){
            // When a topic name is given, the title drops every '#', so "#abc#" shows as "推荐到
            // abc", and the list and its header are hidden.
            if(getActivity() instanceof PGActivity){
                ((PGActivity) getActivity()).setTitle("推荐到 "+mParamInfo.topicName.replace("#",""));
            }
            mTitleText.setVisibility(View.GONE);
            mTopicList.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the input views and wires their listeners; each listener ends by calling
     * refreshEnterBtnStatus so the button follows the current state.
     */
    private void initView() {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mVauleInput = (EditText) findViewById(R.id.input_value);
        // 权重变化刷新按钮状态
        mVauleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence susequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence subsequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Runs before the range check, so the button state is already updated when the
                // toast appears.
                refreshEnterBtnStatus();

                if (TextUtils.isEmpty(str))
                {
                    return;
                }

                // A value outside 1..99 only shows a toast and does not clear the text; for
                // example, "0" toasts here and refreshEnterBtnStatus disables the button.
                int weight = Integer.valueOf(str);
                if (weight < 1 || weight > 99)
                {
                    TGTToast.showToast("请输入1-99之间的数字");
                }
            }
        });

        mTimeText = (TextView) findViewById(R.id.input_time);
        // 日期选择框
        mTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker is built on each tap; the chosen time reaches this fragment only
                // through the listener below.
                TimeSelectorDialog dialog = new TimeSelectorDialog(view.getContext());
                dialog.setListener(new TimeSelectorDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // A time before now clears both mDate and the shown text, so a send
                        // without a new pick falls back to FOREVER_TIME.
                        if (isOldTime(date))
                        {
                            TGTToast.showToast("截止日期不能早于当前时间");
                            mDate = null;
                            mTimeText.setText("");
                            refreshEnterBtnStatus();
                            return;
                        }

                        mDate = date;
                        // Shown as yyyy-MM-dd HH:mm; mDate keeps the full Date, and the send
                        // methods use that, not this text.
                        String dateStr = dateFormat.format(date);
                        mTimeText.setText(dateStr);
                        refreshEnterBtnStatus();
                    }
                });
                dialog.show();
            }
        });

        // 列表
        mTopicList = (ExpandListView) findViewById(R.id.topic_list);
        mAdapter = new TopicAdapter(getContext());
        mTopicList.setAdapter(mAdapter);
        mTopicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Flips the tapped row's flag; the first tap on a row stores true. Unchecking stores
            // false rather than removing the key, so the send methods must test the value and not
            // just the key.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long l) {
                // 切换选中状态
                if (mSelectedMap.containsKey(position))
                {
                    boolean select = mSelectedMap.get(position);
                    mSelectedMap.put(position, !select);
                } else {
                    mSelectedMap.put(position, true);
                }
                mAdapter.notifyDataSetChanged();
                refreshEnterBtnStatus();
            }
        });
    }

    // 设置推荐按钮是否能点
    private void refreshEnterBtnStatus() {
        // 检查权重
        boolean valueCorrect = true;
        String str = mVauleInput.getText().toString();
        if (!TextUtils.isEmpty(str))
        {
            int weight  = Integer.valueOf(str);
            if (weight < 1 || weight > 99)
            {
                valueCorrect = false;
            }
        }

        // 检查是否选择了标签
        boolean topicSelected = isOasis(false);
        if (!topicSelected)
        {
            // containsValue(true) is needed because unchecked rows stay in the map with false.
            if (mSelectedMap != null && mSelectedMap.containsValue(true))
            {
                topicSelected = true;
            }
        }

        if (mListener != null)
        {
            mListener.setEnterBtnEnable(valueCorrect && topicSelected);
        }
    }

    public void setIListener(IListener listener) {
        mListener = listener;
    }

    /**
     * Picks the target in a fixed order: modId first, then ugcId, then zoneKey, else a plain
     * topic. An item carrying more than one identifier goes only to the first match.
     */
    public void recommend() {
        if (mParamInfo.modId != null && !mParamInfo.modId.isEmpty()) {
            oasisRecommend();
        } else if (mParamInfo.ugcId != null && !mParamInfo.ugcId.isEmpty()) {
            oasisWorkRecommend();
        } else if (mParamInfo.zoneKey != null && !mParamInfo.zoneKey.isEmpty()) {
            oasisDiscussionRecommend();
        }else {
            topicRecommend();
        }
    }

    /**
     * Compares against the current time with Calendar.before, so a time equal to now is not
     * treated as old.
     */
    private boolean isOldTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar checkDate = Calendar.getInstance();
        checkDate.setTime(date);
        now.setTimeInMillis(System.currentTimeMillis());
        return checkDate.before(now);
    }

    /**
     * Builds and sends the topic request. The weight defaults to 1 when the field is empty.
     */
    private void topicRecommend() {
        String str = mVauleInput.getText().toString();
        int weight = 1;
        if (!TextUtils.isEmpty(str))
        {
            weight = Integer.valueOf(str);
        }

        // The deadline is sent in milliseconds: the picked date's getTime, or FOREVER_TIME when
        // none was picked. The fallback is written back to mDate, so later sends see it as picked.
        long deadline = 1;
        if (mDate == null)
        {
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(FOREVER_TIME);
            mDate = currentDate.getTime();
        }
        deadline = mDate.getTime();

        RecoTopicMoment.Request request = new RecoTopicMoment.Request(true);
        request.gameId = mParamInfo.gameId;
        request.momentId = mParamInfo.feedId;
        request.weight = weight;
        request.deadline = deadline;//截止时间
        ArrayList<Long> selectedTopicIds = new ArrayList<>();
        if(null != mSelectedMap) {
            // Collects the topic ids of checked positions. Their order follows ConcurrentHashMap
            // iteration, not list order.
            Iterator iterator = mSelectedMap.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                boolean value = (boolean)entry.getValue();
                if (value) {
                    int index = (int)entry.getKey();
                    long topicId = mParamInfo.topics.get(index).id;
                    selectedTopicIds.add(topicId);
                }
            }
        }
        // Joins the ids with commas, so ids 11 and 42 become "11,42"; when none are checked,
        // topicIds is not set on the request.
        if (selectedTopicIds.size() > 0) {
            // 逗号隔开
            request.topicIds = TextUtils.join(",", selectedTopicIds);
        }
        //判断是否是隐性话题
        if(curPageType== 1) {
            // Both branches send the same request object and, on success, post
            // TopicRecommendResultEvent on the default EventBus before finishing the activity.
            DataApiService.INSTANCE.createApi(GameHelperApi.class)
                    .recoTopicMoment(request)
                    .enqueue(new NetCallback<RecoTopicMoment.Response>() {
                        @Override
                        public void onFail(int i) {
                            // On failure the activity is still finished, so the user must reopen
                            // the screen to retry.
                            TGTToast.showToast("发生错误，推荐失败");
                            if(getActivity()!=null)
                                getActivity().finish();
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<RecoTopicMoment.Response> result) {
                            TGTToast.showToast("推荐成功");
                            EventBus.getDefault().post(new TopicRecommendResultEvent());
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    });
        }else{
            DataApiService.INSTANCE.createApi(GameHelperApi.class)
                    .recoImplicitTopicMoment(request)
                    .enqueue(new NetCallback<RecoTopicMoment.Response>() {
                        @Override
                        public void onFail(int i) {
                            TGTToast.showToast("发生错误，推荐失败");
                            if(getActivity()!=null)
                                getActivity().finish();
                        }

                        @Override
                        public void onSuccessful(@NonNull Result<RecoTopicMoment.Response> result) {
                            TGTToast.showToast("隐性推荐成功");
                            EventBus.getDefault().post(new TopicRecommendResultEvent());
                            if (getActivity() != null)
                                getActivity().finish();
                        }
                    });
        }
    }

    // 是否支持推荐到指定奥怪圈
    private boolean isOasis(boolean recome) {
        boolean isWork = mParamInfo.modId != null && !mParamInfo.modId.isEmpty();
        boolean isUGC = mParamInfo.ugcId != null && !mParamInfo.ugcId.isEmpty();
        boolean isDiscussion = mParamInfo.zoneKey != null && !mParamInfo.zoneKey.isEmpty();
        if (isWork || isUGC || isDiscussion)
        {
            return true;
        }
        else
        {
            return recome;
        }
    }

    // 奥比圈推荐
    private void oasisRecommend() {
        String str = mVauleInput.getText().toString();
        int weight = 1;
        if (!TextUtils.isEmpty(str))
        {
            weight = Integer.valueOf(str);
        }

        long deadline = 1;
        // A picked date is divided by 1000 into seconds, so 1,700,000,000,000 ms is sent as
        // 1,700,000,000. With no pick, deadValue becomes 1 and FOREVER_TIME is sent undivided.
        int deadValue = 1000;
        if (mDate == null)
        {
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(FOREVER_TIME);
            mDate = currentDate.getTime();
            deadValue = 1;
        }
        deadline = mDate.getTime();

        RecoOasisTopicMoment.Request request = new RecoOasisTopicMoment.Request(true);
        request.modId = mParamInfo.modId;
        request.momentId = mParamInfo.feedId;
        request.weight = weight;
        request.deadline = deadline / deadValue;
        ArrayList<Long> selectedTopicIds = new ArrayList<>();
        if(null != mSelectedMap) {
            Iterator iterator = mSelectedMap.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                boolean value = (boolean)entry.getValue();
                if (value) {
                    int index = (int)entry.getKey();
                    long topicId = mParamInfo.topics.get(index).id;
                    selectedTopicIds.add(topicId);
                }
            }
        }

        // On success it posts ON_SUBMIT_PAGE_BACK through EventCenter, not the EventBus event that
        // topicRecommend posts.
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .recoOasisTopicMoment(request)
                .enqueue(new NetCallback<RecoOasisTopicMoment.Response>() {

                    @Override
                    public void onFail(int i) {
                        TGTToast.showToast("发生错误，推荐失败");
                        if (getActivity() != null)
                            getActivity().finish();
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<RecoOasisTopicMoment.Response> result) {
                        TGTToast.showToast("推荐成功");
                        // 关闭页面
                        EventCenter.getInstance().postEvent(EventId.ON_SUBMIT_PAGE_BACK, null); // 页面回退
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
    }

    // 奥比作品推荐
    private void oasisWorkRecommend() {
        String str = mVauleInput.getText().toString();
        int weight = 1;
        if (!TextUtils.isEmpty(str))
        {
            weight = Integer.valueOf(str);
        }

        long deadline = 1;
        // Same rule as in oasisRecommend: seconds for a picked date, the raw FOREVER_TIME value
        // otherwise.
        int deadValue = 1000;
        if (mDate == null)
        {
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(FOREVER_TIME);
            mDate = currentDate.getTime();
            deadValue = 1;
        }
        deadline = mDate.getTime();

        RecoOasisWorkMoment.Request request = new RecoOasisWorkMoment.Request(true);
        request.ugcmId = mParamInfo.ugcId;
        request.momentId = mParamInfo.feedId;
        request.weight = weight;
        request.deadline = deadline / deadValue;
        ArrayList<Long> selectedTopicIds = new ArrayList<>();
        if(null != mSelectedMap) {
            Iterator iterator = mSelectedMap.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                boolean value = (boolean)entry.getValue();
                if (value) {
                    int index = (int)entry.getKey();
                    long topicId = mParamInfo.topics.get(index).id;
                    selectedTopicIds.add(topicId);
                }
            }
        }

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .recoOasisWorkMoment(request)
                .enqueue(new NetCallback<RecoOasisTopicMoment.Response>() {

                    @Override
                    public void onFail(int i) {
                        TGTToast.showToast("发生错误，推荐失败");
                        if (getActivity() != null)
                            getActivity().finish();
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<RecoOasisTopicMoment.Response> result) {
                        TGTToast.showToast("推荐成功");
                        // 关闭页面
                        EventCenter.getInstance().postEvent(EventId.ON_SUBMIT_PAGE_BACK, null); // 页面回退
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
    }

    // 奥比讨论帖推荐
    private void oasisDiscussionRecommend() {
        String str = mVauleInput.getText().toString();
        int weight = 1;
        if (!TextUtils.isEmpty(str))
        {
            weight = Integer.valueOf(str);
        }

        long deadline = 1;
        // Same rule again: seconds for a picked date, the raw FOREVER_TIME value otherwise.
        int deadValue = 1000;
        if (mDate == null)
        {
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(FOREVER_TIME);
            mDate = currentDate.getTime();
            deadValue = 1;
        }
        deadline = mDate.getTime();

        RecoOasisWorkMoment.Request request = new RecoOasisWorkMoment.Request(true);
        request.zoneKey = mParamInfo.zoneKey;
        request.momentId = mParamInfo.feedId;
        request.weight = weight;
        request.deadline = deadline / deadValue;
        ArrayList<Long> selectedTopicIds = new ArrayList<>();
        if(null != mSelectedMap) {
            Iterator iterator = mSelectedMap.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                boolean value = (boolean)entry.getValue();
                if (value) {
                    int index = (int)entry.getKey();
                    long topicId = mParamInfo.topics.get(index).id;
                    selectedTopicIds.add(topicId);
                }
            }
        }

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .recoOasisDiscussionMoment(request)
                .enqueue(new NetCallback<RecoOasisTopicMoment.Response>() {

                    @Override
                    public void onFail(int i) {
                        TGTToast.showToast("发生错误，推荐失败");
                        if (getActivity() != null)
                            getActivity().finish();
                    }

                    @Override
                    public void onSuccessful(@NonNull Result<RecoOasisTopicMoment.Response> result) {
                        TGTToast.showToast("推荐成功");
                        // 关闭页面
                        EventCenter.getInstance().postEvent(EventId.ON_SUBMIT_PAGE_BACK, null); // 页面回退
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
    }

    /**
     * Reads the outer mTopicDatas for row text and mSelectedMap for the check image, so callers
     * must call notifyDataSetChanged after changing either.
     */
    private class TopicAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        public TopicAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mTopicDatas != null ? mTopicDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position past the end; getView casts this result and reads its
            // name without a check.
            return mTopicDatas != null && position < mTopicDatas.size() ? mTopicDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, matching the position keys in mSelectedMap.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView)
            {
                // Reuses convertView when the list supplies one, and inflates without a parent
                // only for a new row.
                convertView = mInflater.inflate(R.layout.recommend_topic_item, null);
            }

            // 标签
            TextView tvTopic = (TextView) convertView.findViewById(R.id.tv_topic);
            TopicItem topic = (TopicItem) getItem(position);
            tvTopic.setText(topic.name);
            // Both child views are made non-clickable so a tap reaches the list's
            // OnItemClickListener, which toggles the row.
            tvTopic.setClickable(false);
            ImageView topicCheck = (ImageView) convertView.findViewById(R.id.rb_topic);
            topicCheck.setClickable(false);
            // 选中标识
            if (mSelectedMap.containsKey(position) && mSelectedMap.get(position) == true)
            {
                topicCheck.setImageResource(R.drawable.cg_checkbox_on);
            } else {
                topicCheck.setImageResource(R.drawable.cg_checkbox_off);
            }
            return convertView;
        }
    }
}
