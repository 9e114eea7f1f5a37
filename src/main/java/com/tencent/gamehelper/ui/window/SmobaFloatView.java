/*
 * Shows two camps side by side in a floating list window, with each player's name, hero icon,
 * skill icon, win rate and hero count. JSON passed to getData is posted to a main-looper Handler.
 * processDataUpdate then rebuilds firstGroup and secondGroup through parseData and refreshes the
 * adapter. parseData also records which camp and row hold the user's id, and which rows have the
 * highest and lowest win rate. The inner adapter reads those shared fields on every getView. The
 * user's camp fills the "rival" columns and the other camp fills the "we" columns. Rows are
 * colored by the recorded indices.
 */
package com.tencent.gamehelper.ui.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.log.TLog;
import com.tencent.common.util.DeviceUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.JobIconUtil;
import com.tencent.honor_img.AuxiliarySettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that a tap on the window, list or bottom text can close it, when
 * that setting is on.
 */
public class SmobaFloatView extends FloatView implements View.OnTouchListener {
    private static final String TAG = "SmobaFloatView";

    /**
     * Prefix for skill icon URLs: getView appends the skillId and ".png", so skillId "80104"
     * becomes this prefix followed by "80104.png".
     */
    private static final String URL_PREF = "https://assets.example/images/skill/";

    /**
     * The only message code the handler acts on; it carries the raw JSONObject in msg.obj.
     */
    private static final int MSG_NOTIFY_DATA_CHANGE = 0;
    private ListView listView = null;
    private TextView bottomAd = null;
    private Button bt = null;
    private ListViewAdapter adapter = null;
    private String hideTip = null;
    private int myGroupNumber = 0; //我的ID在哪个队伍 1 or 2
    /**
     * Row index, within its camp's array, of the first entry whose roleId matches one of myRoleId;
     * stays -1 until a match. processDataUpdate does not reset it, so after an update with no
     * match it keeps the last value found.
     */
    private int myPosition = -1;
    //仅找第一个自己的ID在list里的顺序。
    private boolean hasFoundMyPosition = false;
    //first与second代表两个阵营。
    private int firstGroup_winRate_maxIndex = -1; //选中的队伍胜率最大的那个人的排序号
    private int firstGroup_winRate_minIndex = -1; //选中的队伍胜率最小的那个人的排序号
    private int secondGroup_winRate_maxIndex = -1; //选中的队伍胜率最大的那个人的排序号
    private int secondGroup_winRate_minIndex = -1; //选中的队伍胜率最小的那个人的排序号
    /**
     * Rebuilt in place by parseData on each update. Each map stores ints as Integer (roleJobId,
     * sex, isHide, faceId, skilledLevel), roleId as Long and the rest as String, and getView's
     * casts depend on those types.
     */
    private List<HashMap<String, Object>> firstGroup = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> secondGroup = new ArrayList<HashMap<String, Object>>();
    /**
     * Maps skilledLevel to its badge drawable. Only levels 1 to 5 have an entry, and getView looks
     * up any positive level that has one here.
     */
    private static Map<Integer, Integer> map = new HashMap<Integer, Integer>();

    static {
        map.put(1, AppResources.Drawable2.skilled_level_1);
        map.put(2, AppResources.Drawable2.skilled_level_2);
        map.put(3, AppResources.Drawable2.skilled_level_3);
        map.put(4, AppResources.Drawable2.skilled_level_4);
        map.put(5, AppResources.Drawable2.skilled_level_5);
    }

    /**
     * Bound to the main looper, so processDataUpdate and every view change it makes run on the UI
     * thread, whatever thread getData was called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_DATA_CHANGE:
                    processDataUpdate((JSONObject) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    public SmobaFloatView(Context context) {
        super(context);
        // Finds the close button, list and bottom text, and attaches the adapter before any data
        // arrives, so the list starts with zero rows.
        initView();
    }

    @Override
    protected View onCreateView() {
        // Inflated with no parent, so the float window decides the layout size.
        return LayoutInflater.from(mContext).inflate(AppResources.Layout.float_view_smoba, null);
    }

    private void initView() {
        bt = (Button) mView.findViewById(AppResources.Id.bt_close);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the float window when the close button is clicked.
                floatWindow.close(true);
            }
        });
        listView = (ListView) mView.findViewById(AppResources.Id.lv_battle);
        adapter = new ListViewAdapter(mContext);
        listView.setAdapter(adapter);
        bottomAd = (TextView) mView.findViewById(AppResources.Id.bottom_ad);
        // Tap-to-close listeners are attached only when the "against_skill" setting is true, which
        // defaults to false.
        if (AuxiliarySettings.getBoolean(mContext, "against_skill", false)) {
            mView.setOnTouchListener(this);
            listView.setOnTouchListener(this);
            bottomAd.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Closes on finger lift or cancel. Returning false leaves the event unconsumed, so the
        // list can still scroll and handle touches.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            floatWindow.close(true);
        }
        return false;
    }

    /**
     * 异步执行，主线程需注意切换
     *
     * @param object
     */
    @Override
    public void getData(JSONObject object) {
        // The message carries the object as-is, and processing happens later on the main thread,
        // in the order messages were sent.
        Message msg = handler.obtainMessage(MSG_NOTIFY_DATA_CHANGE, object);
        handler.sendMessage(msg);
    }

    private void processDataUpdate(JSONObject object) {
        try {
            // Reset so the search for the user's row starts again. camp1 is parsed first, so a
            // match there takes precedence over one in camp2.
            hasFoundMyPosition = false;
            // getJSONArray throws JSONException when the key is missing or is not an array. The
            // catch below then skips the rest of the update, including hideTip, ad, the adapter
            // refresh and show.
            JSONArray jsonArray_camp1 = object.getJSONArray("camp1");
            if (jsonArray_camp1 != null) {
                parseData(jsonArray_camp1, firstGroup, 1);
            }
            JSONArray jsonArray_camp2 = object.getJSONArray("camp2");
            if (jsonArray_camp2 != null) {
                parseData(jsonArray_camp2, secondGroup, 2);
            }
            // optString gives an empty string when the key is absent, so a payload without hideTip
            // clears the previous tip.
            hideTip = object.optString("hideTip");

            String ad = object.optString("ad");
            // An empty or missing ad leaves the text from an earlier update in place.
            if (!TextUtils.isEmpty(ad)) {
                bottomAd.setText(ad);
            }
            adapter.notifyDataSetChanged();
            //若此时是横屏状态
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                show();
            }
            TLog.i(TAG, "Show battle info view, orientation: " + mContext.getResources().getConfiguration().orientation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills group from jArray in order and records the user's position and the win-rate extremes
     * for camp group_num. A value of 1 writes the firstGroup indices, and any other value writes
     * the secondGroup ones.
     */
    private void parseData(JSONArray jArray, List<HashMap<String, Object>> group, int group_num)
            throws JSONException {
        group.clear();
        // Sentinels chosen so that the first parsed rate between 0 and 100 replaces both. For
        // example, with a first rate of 50, 50 > -1 sets max and 50 < 100 sets min, both at index
        // 0.
        float roleWinRate_max = -1;
        float roleWinRate_min = 100;
        for (int i = 0; i < jArray.length(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            JSONObject jObject = jArray.getJSONObject(i);
            long roleId = DeviceUtil.getLong(jObject, "roleId");
            map.put("roleId", roleId);
            map.put("roleName", jObject.optString("roleName"));
            map.put("roleJob", jObject.optString("roleJob"));
            map.put("roleJobId", jObject.optInt("roleJobId"));
            map.put("heroIcon", jObject.optString("heroIcon"));
            map.put("count", jObject.optString("count"));
            map.put("winRate", jObject.optString("winRate"));
            map.put("skillId", jObject.optString("skillId"));
            map.put("sex", jObject.optInt("sex"));
            map.put("isHide", jObject.optInt("isHide"));
            map.put("v", jObject.optString("v"));
            map.put("color", jObject.optString("color"));
            map.put("faceId", jObject.optInt("faceId"));
            map.put("skilledLevel", jObject.optInt("skilledLevel"));
            map.put("skilledTitle", jObject.optString("skilledTitle"));
            group.add(map);
            //查找自己的位置信息
            if (!hasFoundMyPosition && myRoleId != null && myRoleId.length > 0) {
                for (int j = 0; j < myRoleId.length; j++) {
                    if (roleId == myRoleId[j]) {
                        myPosition = i;
                        myGroupNumber = group_num;
                        hasFoundMyPosition = true;
                        break;
                    }
                }
            }
            //查找胜率最大和最小位置
            String roleWinRate = jObject.optString("winRate");
            // Only rates containing "%" take part in ranking. "56.7%" is cut to "56.7" and parsed
            // as 56.7f. A non-numeric prefix throws NumberFormatException, which leaves parseData
            // and is caught in processDataUpdate.
            if (roleWinRate.contains("%")) {
                float roleWinRate_current = new Float(roleWinRate.substring(0, roleWinRate.indexOf("%")));
                // Strict comparisons mean that on a tie the earliest row keeps the max or min
                // index. With rates 60%, 60%, 40%, max stays at 0 and min moves to 2.
                if (roleWinRate_current > roleWinRate_max) {
                    roleWinRate_max = roleWinRate_current;
                    if (group_num == 1) {
                        firstGroup_winRate_maxIndex = i;
                    } else {
                        secondGroup_winRate_maxIndex = i;
                    }
                }
                if (roleWinRate_current < roleWinRate_min) {
                    roleWinRate_min = roleWinRate_current;
                    if (group_num == 1) {
                        firstGroup_winRate_minIndex = i;
                    } else {
                        secondGroup_winRate_minIndex = i;
                    }
                }
            }
        }
    }

    /**
     * Centers the window on screen and lifts it by the status bar height. For example, a 1920x1080
     * screen with an 800x600 window and a 60 px bar gives x = 560 and y = (1080 - 600) / 2 - 60 =
     * 180.
     */
    public void show() {
        int statusBarHeight = 0;
        // Looks up the platform's status bar height dimension. When it cannot be found the
        // identifier is 0 and the height stays 0.
        int identifier = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(identifier);
        }
        //将floatwindow居中显示
        int width = (int) mContext.getResources().getDimension(AppResources.DimenIds.float_window_width);
        int height = (int) mContext.getResources().getDimension(AppResources.DimenIds.float_window_height);
        int x = (ScreenUtil.getWidth(mContext) - width) / 2;
        int y = (ScreenUtil.getHeight(mContext) - height) / 2 - statusBarHeight;
        floatWindow.show(width, height, x, y);
    }

    /**
     * Picks the text color for row i of camp group: 1 selects firstGroup's indices and anything
     * else selects secondGroup's. The max index is tested first, so a camp with a single ranked
     * row, where max equals min, gets the max color c9.
     */
    private void setTextColor(TextView textView, int group, int i) {
        int group_winRate_max, group_winRate_min;
        if (group == 1) {
            group_winRate_max = firstGroup_winRate_maxIndex;
            group_winRate_min = firstGroup_winRate_minIndex;
        } else {
            group_winRate_max = secondGroup_winRate_maxIndex;
            group_winRate_min = secondGroup_winRate_minIndex;
        }
        if (i == group_winRate_max) {
            textView.setTextColor(mContext.getResources().getColor(AppResources.ColorResources.c9));
        } else if (i == group_winRate_min) {
            textView.setTextColor(mContext.getResources().getColor(AppResources.ColorResources.c4));
        } else {
            textView.setTextColor(mContext.getResources().getColor(AppResources.ColorResources.c1));
        }
    }

    /**
     * Produces one row per index, holding the user's camp on the "rival" side and the other camp
     * on the "we" side.
     */
    private class ListViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;

        public ListViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (firstGroup.size() > secondGroup.size()) {
                return firstGroup.size();
            } else {
                return secondGroup.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the user's camp entry at this position to the rival views, draws the vs image in
         * the middle row, then binds the other camp's entry to the we views. Either side is hidden
         * when its camp has no entry at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new row and caches its child views in a ViewHolder tag, or reuses a
            // recycled row's holder. Every field below must therefore be set on each bind, or old
            // values remain.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(AppResources.Layout.float_view_smoba_item, null);

                holder.tv_rival_victor_ratio = (TextView) convertView.findViewById(AppResources.Id.tv_rival_victor_ratio);
                holder.tv_rival_hero_count = (TextView) convertView.findViewById(AppResources.Id.tv_rival_hero_count);
                holder.tv_rival_tip = (TextView) convertView.findViewById(AppResources.Id.tv_rival_tip);
                holder.iv_rival_sex = (ImageView) convertView.findViewById(AppResources.Id.iv_rival_sex);
                holder.tv_rival_name = (TextView) convertView.findViewById(AppResources.Id.tv_rival_name);
                holder.iv_rival_v = (ImageView) convertView.findViewById(AppResources.Id.iv_rival_v);
                holder.iv_rival_skill = (ImageView) convertView.findViewById(AppResources.Id.iv_rival_skill);
                holder.iv_rival_level = (ImageView) convertView.findViewById(AppResources.Id.iv_rival_level);
                holder.iv_rival_skilled = (ImageView) convertView.findViewById(AppResources.Id.iv_rival_skilled);
                holder.iv_rival_icon = (ImageView) convertView.findViewById(AppResources.Id.iv_rival_icon);
                holder.iv_rival_skin = (ImageView) convertView.findViewById(AppResources.Id.iv_rival_skin);
                holder.iv_vs = (ImageView) convertView.findViewById(AppResources.Id.iv_vs);

                holder.iv_we_icon = (ImageView) convertView.findViewById(AppResources.Id.iv_we_icon);
                holder.iv_we_skin = (ImageView) convertView.findViewById(AppResources.Id.iv_we_skin);
                holder.tv_we_name = (TextView) convertView.findViewById(AppResources.Id.tv_we_name);
                holder.iv_we_v = (ImageView) convertView.findViewById(AppResources.Id.iv_we_v);
                holder.iv_we_sex = (ImageView) convertView.findViewById(AppResources.Id.iv_we_sex);
                holder.iv_we_level = (ImageView) convertView.findViewById(AppResources.Id.iv_we_level);
                holder.iv_we_skilled = (ImageView) convertView.findViewById(AppResources.Id.iv_we_skilled);
                holder.iv_we_skill = (ImageView) convertView.findViewById(AppResources.Id.iv_we_skill);
                holder.tv_we_tip = (TextView) convertView.findViewById(AppResources.Id.tv_we_tip);
                holder.tv_we_hero_count = (TextView) convertView.findViewById(AppResources.Id.tv_we_hero_count);
                holder.tv_we_victor_ratio = (TextView) convertView.findViewById(AppResources.Id.tv_we_victor_ratio);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //自己的队伍
            List<HashMap<String, Object>> group;
            // When no id matched, myGroupNumber stays 0 and this side shows secondGroup, while the
            // other side shows firstGroup.
            if (myGroupNumber == 1) {
                group = firstGroup;
            } else {
                group = secondGroup;
            }
            int group_number = myGroupNumber == 1 ? 1 : 2;
            //队伍们的长度不一，所以当前遍历到的i，会出现超出范围的情况(size = 5, max = 4)，这就需要让多余的属性暂时不可见
            if (position < group.size()) {
                // Resets all views to VISIBLE first, because a recycled row may have had some set
                // to GONE or INVISIBLE by an earlier bind.
                setGroupVisibility(holder, View.VISIBLE);
                // For a hidden entry, the ratio and count are removed and the tip shows
                // skilledTitle, or hideTip when the title is empty.
                if ((Integer) group.get(position).get("isHide") == 1) {
                    holder.tv_rival_victor_ratio.setVisibility(View.GONE);
                    holder.tv_rival_hero_count.setVisibility(View.GONE);
                    //如果是隐藏技师，优先使用技师tag
                    String tag = (String) group.get(position).get("skilledTitle");
                    if (!TextUtils.isEmpty(tag)) {
                        holder.tv_rival_tip.setText(tag);
                    } else {
                        holder.tv_rival_tip.setText(hideTip);
                    }
                } else {
                    holder.tv_rival_tip.setVisibility(View.GONE);
                    holder.tv_rival_victor_ratio.setText((String) group.get(position).get("winRate"));
                    setTextColor(holder.tv_rival_victor_ratio, group_number, position);
                    holder.tv_rival_hero_count.setText((String) group.get(position).get("count"));
                    setTextColor(holder.tv_rival_hero_count, group_number, position);

                }
                // Sex 1 shows the male icon and 2 the female icon. Any other value, including 0
                // from a missing key, clears the image.
                int sex = (Integer) group.get(position).get("sex");
                if (sex == 1) {
                    holder.iv_rival_sex.setImageResource(AppResources.Drawable2.contact_male);
                } else if (sex == 2) {
                    holder.iv_rival_sex.setImageResource(AppResources.Drawable2.contact_female);
                } else {
                    holder.iv_rival_sex.setImageDrawable(null);
                }
                holder.tv_rival_name.setText((String) group.get(position).get("roleName"));

                String vdesc = (String) group.get(position).get("v");
                if (!TextUtils.isEmpty(vdesc)) {
                    holder.iv_rival_v.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_rival_v.setVisibility(View.GONE);
                }

                // The user's own row index gets color c2. The check uses only the index, compared
                // against this side's camp.
                if (position == myPosition) {
                    int color_rival = mContext.getResources().getColor(AppResources.ColorResources.c2);
                    holder.tv_rival_name.setTextColor(color_rival);
                } else {
                    if (!TextUtils.isEmpty((String) group.get(position).get("color"))) {
                        // The parsed value is formatted as six hex digits with '#', so 0xFF8800
                        // becomes "#ff8800" before Color.parseColor.
                        long color = DeviceUtil.parseColorValue((String) group.get(position).get("color"));
                        int rival_color = Color.parseColor(String.format("#%06x", color));
                        holder.tv_rival_name.setTextColor(rival_color);
                    } else {
                        int color_rival = mContext.getResources().getColor(AppResources.ColorResources.c4);
                        holder.tv_rival_name.setTextColor(color_rival);
                    }
                }
                int jobId = (Integer) group.get(position).get("roleJobId");
                // A job id of 0 or less, including a missing key, hides the job icon.
                // setGroupVisibility makes it visible again on the next bind.
                if (jobId > 0) {
                    String icon = JobIconUtil.getJobIconUrl(1, jobId);
                    ImageLoader.getInstance().displayImage(icon, holder.iv_rival_level);
                } else {
                    holder.iv_rival_level.setVisibility(View.GONE);
                }

                int skilledLevel = (Integer) group.get(position).get("skilledLevel");
                // Levels of 0 or less, or without a badge, clear it so a recycled row does not keep an old one.
                if (skilledLevel > 0 && map.containsKey(skilledLevel)) {
                    holder.iv_rival_skilled.setImageResource(map.get(skilledLevel));
                } else {
                    holder.iv_rival_skilled.setImageDrawable(null);
                }

                int faceId = (Integer) group.get(position).get("faceId");
                // The skin marker is shown only when faceId is positive.
                holder.iv_rival_skin.setVisibility(faceId > 0 ? View.VISIBLE : View.GONE);

                ImageLoader.getInstance().displayImage((String) group.get(position).get("heroIcon"), holder.iv_rival_icon);
                // Builds the skill icon URL from URL_PREF, skillId and ".png"; an empty skillId
                // still produces a URL ending in ".png".
                ImageLoader.getInstance().displayImage(((URL_PREF + group.get(position).get("skillId")) + ".png"), holder.iv_rival_skill);
            } else {
                // INVISIBLE rather than GONE keeps the cells' space, so the other camp's column
                // stays aligned.
                setGroupVisibility(holder, View.INVISIBLE);
            }
            //vs图片居中显示
            if (position == (firstGroup.size() > secondGroup.size() ? firstGroup.size() : secondGroup.size()) / 2) {
                holder.iv_vs.setImageResource(AppResources.Drawable2.vs);
            } else {
                holder.iv_vs.setImageDrawable(null);
            }
            // The camp opposite the user's: secondGroup when myGroupNumber is 1, otherwise
            // firstGroup, which is also the case when no id matched.
            final List<HashMap<String, Object>> groupScale;
            if (myGroupNumber == 1) {
                groupScale = secondGroup;
            } else {
                groupScale = firstGroup;
            }
            int group_number_scale = myGroupNumber == 1 ? 2 : 1;
            // Same per-entry rules as the rival side: visibility reset, skin, icons, sex, name,
            // badges and hidden handling. The name color here comes only from the entry's color or
            // c4, never c2.
            if (position < groupScale.size()) {
                setOtherGroupVisibility(holder, View.VISIBLE);

                int faceId = (Integer) groupScale.get(position).get("faceId");
                holder.iv_we_skin.setVisibility(faceId > 0 ? View.VISIBLE : View.GONE);

                ImageLoader.getInstance().displayImage((String) groupScale.get(position).get("heroIcon"), holder.iv_we_icon);
                ImageLoader.getInstance().displayImage(((URL_PREF + groupScale.get(position).get("skillId")) + ".png"), holder.iv_we_skill);
                int sex = (Integer) groupScale.get(position).get("sex");
                if (sex == 1) {
                    holder.iv_we_sex.setImageResource(AppResources.Drawable2.contact_male);
                } else if (sex == 2) {
                    holder.iv_we_sex.setImageResource(AppResources.Drawable2.contact_female);
                } else {
                    holder.iv_we_sex.setImageDrawable(null);
                }
                holder.tv_we_name.setText((String) groupScale.get(position).get("roleName"));

                String vdesc = (String) groupScale.get(position).get("v");
                holder.iv_we_v.setVisibility(TextUtils.isEmpty(vdesc) ? View.GONE : View.VISIBLE);

                if (!TextUtils.isEmpty((String) groupScale.get(position).get("v"))) {
                    holder.iv_we_v.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_we_v.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty((String) groupScale.get(position).get("color"))) {
                    long color = DeviceUtil.parseColorValue((String) groupScale.get(position).get("color"));
                    int rival_color = Color.parseColor(String.format("#%06x", color));
                    holder.tv_we_name.setTextColor(rival_color);
                } else {
                    int color_rival = mContext.getResources().getColor(AppResources.ColorResources.c4);
                    holder.tv_we_name.setTextColor(color_rival);
                }
                int jobId = (Integer) groupScale.get(position).get("roleJobId");
                if (jobId > 0) {
                    String icon = JobIconUtil.getJobIconUrl(1, jobId);
                    ImageLoader.getInstance().displayImage(icon, holder.iv_we_level);
                } else {
                    holder.iv_we_level.setVisibility(View.GONE);
                }
                int skilledLevel = (Integer) groupScale.get(position).get("skilledLevel");

                if (skilledLevel > 0 && map.containsKey(skilledLevel)) {
                    holder.iv_we_skilled.setImageResource(map.get(skilledLevel));
                } else {
                    holder.iv_we_skilled.setImageDrawable(null);
                }

                // Hidden entries show the tip (skilledTitle, else hideTip) and drop the count and
                // ratio. Visible entries drop the tip and color the ratio and count by this camp's
                // extremes.
                if ((Integer) groupScale.get(position).get("isHide") == 1) {
                    String tag = (String) groupScale.get(position).get("skilledTitle");
                    if (!TextUtils.isEmpty(tag)) {
                        holder.tv_we_tip.setText(tag);
                    } else {
                        holder.tv_we_tip.setText(hideTip);
                    }
                    holder.tv_we_hero_count.setVisibility(View.GONE);
                    holder.tv_we_victor_ratio.setVisibility(View.GONE);
                } else {
                    holder.tv_we_tip.setVisibility(View.GONE);
                    holder.tv_we_hero_count.setText((String) groupScale.get(position).get("count"));
                    holder.tv_we_victor_ratio.setText((String) groupScale.get(position).get("winRate"));
                    setTextColor(holder.tv_we_victor_ratio, group_number_scale, position);
                    setTextColor(holder.tv_we_hero_count, group_number_scale, position);

                }
            } else {
                setOtherGroupVisibility(holder, View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Applies one visibility to every rival-side view except iv_vs, which getView handles per
         * row.
         */
        private void setGroupVisibility(ViewHolder holder, int visible) {
            holder.tv_rival_victor_ratio.setVisibility(visible);
            holder.tv_rival_hero_count.setVisibility(visible);
            holder.tv_rival_tip.setVisibility(visible);
            holder.iv_rival_sex.setVisibility(visible);
            holder.tv_rival_name.setVisibility(visible);
            holder.iv_rival_skill.setVisibility(visible);
            holder.iv_rival_level.setVisibility(visible);
            holder.iv_rival_skilled.setVisibility(visible);
            holder.iv_rival_icon.setVisibility(visible);
            holder.iv_rival_skin.setVisibility(visible);
            holder.iv_rival_v.setVisibility(visible);
        }

        /**
         * Applies one visibility to every we-side view, mirroring setGroupVisibility for the other
         * camp.
         */
        private void setOtherGroupVisibility(ViewHolder holder, int visible) {
            holder.tv_we_victor_ratio.setVisibility(visible);
            holder.tv_we_hero_count.setVisibility(visible);
            holder.tv_we_tip.setVisibility(visible);
            holder.iv_we_sex.setVisibility(visible);
            holder.tv_we_name.setVisibility(visible);
            holder.iv_we_skill.setVisibility(visible);
            holder.iv_we_level.setVisibility(visible);
            holder.iv_we_skilled.setVisibility(visible);
            holder.iv_we_icon.setVisibility(visible);
            holder.iv_we_skin.setVisibility(visible);
            holder.iv_we_v.setVisibility(visible);
        }

        /**
         * Cached child views of one row, stored as the row's tag so recycled rows skip
         * findViewById.
         */
        private final class ViewHolder {
            public TextView tv_rival_victor_ratio;
            public TextView tv_rival_hero_count;
            public TextView tv_rival_tip;
            public ImageView iv_rival_sex;
            public TextView tv_rival_name;
            public ImageView iv_rival_v;
            public ImageView iv_rival_skill;
            public ImageView iv_rival_level;
            public ImageView iv_rival_skilled;
            public ImageView iv_rival_icon;
            public ImageView iv_rival_skin;
            //vs 图片
            public ImageView iv_vs;
            //图标
            public ImageView iv_we_icon;
            public ImageView iv_we_skin;
            public TextView tv_we_name;
            public ImageView iv_we_v;
            public ImageView iv_we_sex;
            public ImageView iv_we_level;
            public ImageView iv_we_skilled;
            public ImageView iv_we_skill;
            public TextView tv_we_tip;
            public TextView tv_we_hero_count;
            public TextView tv_we_victor_ratio;

        }
    }
}
