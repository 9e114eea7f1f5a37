/*
 * Shows a horizontal strip of up to six followed users' avatars inside an information feed card,
 * plus an icon that opens the visit history page. initView finds the views, attaches a horizontal
 * LinearLayoutManager and the single FollowAdapter, and must run before updateView. updateView
 * trims the bean's followList and hands it to the adapter. Each bound avatar shows a red dot from
 * the item's red flag, or a live mark when anchorOnlineInfo is present. Tapping the avatar or the
 * live mark clears the red flag on the shared CommonHeaderItem, so a later rebind keeps the dot
 * hidden.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.personhomepage.VisitHistoryActivity;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFocusFollowView extends InfoItemView {
    Context context = null;
    RecyclerView recyclerView = null;
    ImageView imageView = null;
    /**
     * Created once per view and reused across updateView calls, so rebinding only swaps its data
     * and never replaces the adapter.
     */
    FollowAdapter adapter = new FollowAdapter();

    public InfoFocusFollowView(Context context, String infoType) {
        super(context, infoType);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_focus_follow;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    /**
     * This override performs no action of its own; taps are handled by the avatars and the history
     * icon.
     */
    @Override
    protected void handleClick(View v) {

    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        recyclerView = findViewById(R.id.recyclerView);
        imageView = findViewById(R.id.imageView17);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // The icon opens the visit history for the signed-in user's own id, then logs a report
        // event.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitHistoryActivity.toVisitHistoryActivity(context, AccountMgr.getInstance().getMyselfUserId(), 1, 2);
                DataReportManager.reportModuleLogData(101001, 200447, 2, 1, 33, null);
            }
        });
        // Reported once per initView call, not on each updateView.
        DataReportManager.reportModuleLogData(101001, 300034, 3, 1, 37, null);
    }

    @Override
    public void updateView(InfoItem data) {
        super.updateView(data);

        InformationBean item = data.info;
        if (item == null) {
            return;
        }

        // Only item is null-checked, so followList must be non-null at this point.
        List<CommonHeaderItem> originList = item.followList;
        List<CommonHeaderItem> list = new ArrayList<CommonHeaderItem>();
        // At most six avatars are shown: a list of 9 yields a subList view of indexes 0 to 5,
        // while a list of 4 passes through unchanged.
        if (originList.size() > 6) {
            list = originList.subList(0, 6);
        } else {
            list = originList;
        }

        adapter.setDataList(list);
    }

    private class FollowAdapter extends RecyclerView.Adapter<FollowHolder> {
        private final List<CommonHeaderItem> mData = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Copies the given items into mData, so a subList view passed in is not kept; null empties
         * the strip. notifyDataSetChanged then rebinds every row.
         */
        public void setDataList(List<CommonHeaderItem> dataList) {
            mData.clear();

            if (dataList != null) {
                mData.addAll(dataList);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull FollowHolder holder, int position) {
            CommonHeaderItem bean = mData.get(position);

            holder.avatar.updateView(context, bean);
            holder.avatar.setSexViewVisibility(View.GONE);

            // The red dot mirrors the item's red flag, which the click handlers below set to
            // false.
            if (bean.red) {
                holder.red.setVisibility(View.VISIBLE);
            } else {
                holder.red.setVisibility(View.GONE);
            }

            // A live anchor hides the red dot whatever the red flag says and makes the live mark
            // tappable.
            if (bean.anchorOnlineInfo != null) {
                holder.red.setVisibility(View.GONE);
                holder.avatar.setLiveMarkVisible(true);
                holder.avatar.setLiveMarkClickCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap clears red on the shared bean so a later rebind of this position
                        // also hides the dot, then reads anchorId and platId from the JSON. If
                        // either key is missing, the JSONException is printed and the live page is
                        // not opened, though the dot stays cleared.
                        try {
                            bean.red = false;
                            holder.red.setVisibility(View.GONE);

                            JSONObject jsonObject = bean.anchorOnlineInfo;
                            long anchorId = jsonObject.getLong("anchorId");
                            String platId = jsonObject.getString("platId");

                            NormalLiveActivity.startNormalLive(context, -1L, anchorId, platId, null, 0, null, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.avatar.setLiveMarkVisible(false);
            }

            // Reported type is 0 by default, 1 if the dot was showing, and 2 whenever the user is
            // live, which overrides 1; a red, live user therefore reports 2.
            holder.avatar.setOnHandleClickReportListener(new ComAvatarViewGroup.OnHandleClickReportListener() {
                @Override
                public void onHandleClickReport() {
                    // red state must be read before it is cleared
                    boolean wasRed = bean.red;
                    bean.red = false;
                    holder.red.setVisibility(View.GONE);

                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    if (wasRed) {
                        map.put("type", "1");
                    }
                    if (bean.anchorOnlineInfo != null) {
                        map.put("type", "2");
                    }
                    map.put("ext1", "2");
                    map.put("ext6", bean.userId + "");
                    DataReportManager.reportModuleLogData(101001, 200116, 2, 1, 33, map);
                }
            });

            holder.name.setText(bean.nickName);
        }

        @NonNull
        @Override
        public FollowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FollowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_follow_item, parent, false));
        }
    }

    /**
     * Caches the three child views of item_focus_follow_item; the avatar id must point to a
     * ComAvatarViewGroup because of the cast.
     */
    private static class FollowHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView red;
        private final ComAvatarViewGroup avatar;

        public FollowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            red = itemView.findViewById(R.id.red_point);
            avatar = (ComAvatarViewGroup) itemView.findViewById(R.id.feed_title_avatar);
        }
    }
}
