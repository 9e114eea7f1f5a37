/*
 * Shows a list of columns in two row kinds: rows whose column id is negative are section titles
 * showing only a name, and all others are cards with icon, tag, name and description. A card's
 * lower part depends on subscription state: an update-time label with arrow and an optional red
 * dot, or author and subscriber count with a subscribe button. Pressing the button sends a
 * SubInfoColumnScene. Its callback marks the item subscribed and redraws, or reports failure,
 * through the shared toast. updateList replaces the backing list that getView reads from.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.SubInfoColumnScene;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ColumnInfoAdapter extends BaseAdapter {
    /**
     * Set only when the constructor gets a BaseActivity; if it stays null, a subscribe click shows
     * no progress and its result is never handled.
     */
    BaseActivity mActivity;
    /**
     * Owned by the adapter: updateList copies element references into it, so changing the caller's
     * list later does not change the rows shown.
     */
    private List<ColumnInfo> mList = new ArrayList<>();
    /**
     * Reused for both success and failure messages, so its custom view must hold a TextView with
     * id text and an ImageView with id icon.
     */
    Toast mColumnToast;

    public ColumnInfoAdapter(Activity activity, Toast columnToast) {
        if (activity != null && activity instanceof  BaseActivity) {
            mActivity = (BaseActivity)activity;
        }

        mColumnToast = columnToast;
    }

    /**
     * lastUpdateTime is in seconds since the epoch; now is brought to seconds too. Gaps up to an
     * hour read as just updated, and gaps under a day as whole hours. Older ones show month-day,
     * with the year added only if it is earlier than the current one.
     */
    private String getUpdateTime(long lastUpdateTime)
    {
        //当前时间
        long timeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        // The configured offset is added before dividing, so it is in milliseconds like
        // currentTimeMillis.
        long now = (System.currentTimeMillis() + timeStamp) / 1000;
        // abs means a timestamp ahead of now gets the same label as one the same distance in the
        // past.
        long delta = Math.abs(lastUpdateTime - now);
        if (delta <= 3600)
        {
            return "刚刚更新";
        }
        else if (delta < 24 * 3600)
        {
            // Truncates: a gap of 5000 s gives 5000/3600.0 = 1.39, so "1小时前更新".
            int hours = (int)(delta / 3600.0);
            return hours + "小时前更新";
        }

        //截止时间
        Date endDate = new Date(lastUpdateTime * 1000);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        int endYear = endCalendar.get(Calendar.YEAR);
        int endMonth = endCalendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from zero, so March comes back as 2 and is shown as 3.
        endMonth += 1;
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

        //当前时间
        Date nowDate = new Date(now * 1000);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        int nowYear = nowCalendar.get(Calendar.YEAR);

        if (nowYear > endYear)
        {
            return endYear + "-" + endMonth + "-" + endDay + "更新";
        }
        else {
            return endMonth + "-" + endDay + "更新";
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the 0/1 values of getItemViewType, so ListView only hands getView a convertView
        // of the same layout; getView reuses it without checking.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ColumnInfo item = getItem(position);
        // A negative column id marks a section title row.
        if (item.f_columnId < 0)
            return 0;
        else
            return 1;
    }

    @Override
    public ColumnInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ColumnInfo item = getItem(position);
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.columninfo_title_item, null);
            }

            TextView text = convertView.findViewById(R.id.text);
            text.setText(item.f_name);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.columninfo_item, null);
            }

            CircleImageView iconView = convertView.findViewById(R.id.icon);
            TextView tagView = convertView.findViewById(R.id.tag);
            TextView nameView = convertView.findViewById(R.id.name);
            View infoframe = convertView.findViewById(R.id.infoframe);
            TextView authorView = convertView.findViewById(R.id.author);
            TextView infoView = convertView.findViewById(R.id.subscribed);
            TextView introView = convertView.findViewById(R.id.introduction);
            TextView updateTimeView = convertView.findViewById(R.id.updatetime);
            ImageView arrowView = convertView.findViewById(R.id.arrow);
            View subView = convertView.findViewById(R.id.subscription);
            final View dotView = convertView.findViewById(R.id.redpoint);
            // Recycled views may still show the dot, so it is hidden first and only turned on by
            // the checks below.
            dotView.setVisibility(View.GONE);
            GlideUtil.with(mActivity).load(item.f_icon).apply(OptionsUtil.sAvatarOptions).into(iconView);
            if (TextUtils.isEmpty(item.f_tag)) {
                // INVISIBLE rather than GONE keeps the tag's space, so names line up across rows.
                tagView.setVisibility(View.INVISIBLE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.f_tag);
            }

            nameView.setText("" + item.f_name);
            // Three states: subscribed by server data (compact row with update time), subscribed
            // by a click in this adapter (mManualUpdate, info frame kept), or not subscribed
            // (subscribe button shown).
            if (item.f_isSubscribed && !item.mManualUpdate) {
                infoframe.setVisibility(View.GONE);
                subView.setVisibility(View.GONE);

                // A last update of zero or less counts as unknown: the time is hidden but the
                // arrow still shows.
                if (item.f_lastUpdate > 0) {
                    updateTimeView.setVisibility(View.VISIBLE);
                    arrowView.setVisibility(View.VISIBLE);
                    updateTimeView.setText(getUpdateTime(item.f_lastUpdate));
                } else {
                    updateTimeView.setVisibility(View.INVISIBLE);
                    arrowView.setVisibility(View.VISIBLE);
                }

                //显示红点
                long remindTime = ConfigManager.getInstance().getLongConfig("COLUMN_REMIND_" + item.f_columnId);
                // Dot appears only when the stored remind time for this column (key COLUMN_REMIND_
                // plus id) and the last update are both positive and the update is later.
                if (remindTime > 0 && item.f_lastUpdate > 0) {
                    if (item.f_lastUpdate > remindTime) {
                        dotView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                infoframe.setVisibility(View.VISIBLE);
                authorView.setText(item.f_author);
                infoView.setText(item.f_subTotal + "人已订阅");

                if (item.f_isSubscribed && item.mManualUpdate) {
                    updateTimeView.setVisibility(View.VISIBLE);
                    arrowView.setVisibility(View.VISIBLE);
                    subView.setVisibility(View.GONE);
                    // Cleared so a recycled view does not keep an earlier row's time.
                    updateTimeView.setText("");

                    //显示红点
                    long remindTime = ConfigManager.getInstance().getLongConfig("COLUMN_REMIND_" + item.f_columnId);
                    if (remindTime > 0 && item.f_lastUpdate > 0) {
                        if (item.f_lastUpdate > remindTime) {
                            dotView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    updateTimeView.setVisibility(View.GONE);
                    arrowView.setVisibility(View.GONE);
                    subView.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind, replacing a recycled view's one; item is
                    // final so the callback changes the row that was clicked.
                    subView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mActivity != null)
                                mActivity.showProgress(GameTools.getInstance().getContext().getResources().getString(R.string.loading));
                            BaseNetScene scene = new SubInfoColumnScene(item, 1);
                            scene.setCallback(new INetSceneCallback() {
                                @Override
                                public void onNetEnd(final int errCode, final int errorCode, final String errMsg, JSONObject jsonObject, final Object retObj) {
                                    // Progress is hidden first; result handling is posted with
                                    // runOnUiThread so toast and notifyDataSetChanged run on the
                                    // UI thread.
                                    if (mActivity != null) {
                                        mActivity.hideProgress();
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A nonzero value in either code counts as failure.
                                                if (errCode != 0 ||  errorCode != 0) {
                                                    if (mColumnToast != null) {
                                                        View v = mColumnToast.getView();
                                                        // 设置显示文字
                                                        TextView subscriptioText = (TextView) v.findViewById(R.id.text);
                                                        subscriptioText.setText("订阅失败，请重新订阅");
                                                        // 设置图片是否显示
                                                        ImageView subscriptioIcon = (ImageView) v.findViewById(R.id.icon);
                                                        // The icon is hidden here and shown on success, so
                                                        // each branch must set it on the shared toast.
                                                        subscriptioIcon.setVisibility(View.GONE);
                                                        mColumnToast.show();
                                                    }
                                                } else {
                                                    // The flags are set on the ColumnInfo itself, so the
                                                    // redraw takes the manually subscribed branch:
                                                    // button hidden, update text blank, author and
                                                    // subscriber count unchanged.
                                                    item.f_isSubscribed = true;
                                                    item.mManualUpdate = true;
                                                    notifyDataSetChanged();

                                                    if (mColumnToast != null) {
                                                        View v = mColumnToast.getView();
                                                        // 设置显示文字
                                                        TextView subscriptioText = (TextView) v.findViewById(R.id.text);
                                                        subscriptioText.setText("订阅成功!");
                                                        // 设置图片是否显示
                                                        ImageView subscriptioIcon = (ImageView) v.findViewById(R.id.icon);
                                                        subscriptioIcon.setVisibility(View.VISIBLE);
                                                        mColumnToast.show();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            // The request is sent only after the callback is attached.
                            SceneCenter.getInstance().doScene(scene);
                        }
                    });
                }
            }

            introView.setText(item.f_desc);
        }
        return convertView;
    }

    public void updateList(List<ColumnInfo> list)
    {
        // Clearing before adding means a null list leaves the adapter empty; notifyDataSetChanged
        // then makes the list view redraw.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
