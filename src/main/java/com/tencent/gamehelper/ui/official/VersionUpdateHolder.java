/*
 * Fills one card in the official list with a title, a poster, a name, a formatted update date and
 * a horizontal strip of mod items. Clicking "all", the poster or a mod opens a web page and logs a
 * report. Each of those clicks then calls changeRedPoint, which saves the channel's
 * officialVersionId to config. The red dot shows only while that id is above the saved one. The
 * static requestOptions is rebuilt by every constructor and read by both the card and the nested
 * adapter. onBind must run after construction; until then mAdapter is null.
 */
package com.tencent.gamehelper.ui.official;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VersionUpdateHolder extends RecyclerView.ViewHolder {

    private final TextView title;
    private final View redpoint;
    private final View all;
    private final ImageView image;
    private final RecyclerView recyclerView;
    private final TextView updateTime;
    private final TextView info;
    /**
     * Replaced on every onBind. The item decoration reads it during layout to find the last
     * position, so it must match the adapter set on recyclerView.
     */
    private MyRecyclerViewAdapter mAdapter;
    private OfficialListViewModel mViewModel;
    /**
     * Spacing unit of 4dp. The first item gets twice this on its left, later items get it once,
     * and the last item gets twice this on its right.
     */
    private final int mLeftMargin = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4f);

    public VersionUpdateHolder(@NonNull View itemView, Context context, OfficialListViewModel viewModel) {
        super(itemView);
        mViewModel = viewModel;
        title = itemView.findViewById(R.id.title);
        redpoint = itemView.findViewById(R.id.red_point);
        all = itemView.findViewById(R.id.all);
        image = itemView.findViewById(R.id.image);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        updateTime = itemView.findViewById(R.id.update_time);
        info = itemView.findViewById(R.id.info);
        // The field is static, so each new holder replaces the options shared by every card and
        // adapter. The same default drawable serves as both the loading placeholder and the error
        // image.
        requestOptions = new RequestOptions();
        Drawable placeholderDrawable = itemView.getContext().getResources().getDrawable(R.drawable.cg_default_4x3);
        requestOptions
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.HIGH);
        requestOptions.error(placeholderDrawable).placeholder(placeholderDrawable);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example with three items: position 0 gets 8dp left, position 1 gets 4dp left,
                // and position 2 gets 4dp left and 8dp right. A view with no adapter position (-1)
                // fails pos > 0 and takes the 8dp branch.
                int pos = parent.getChildAdapterPosition(view);
                if (pos > 0) {
                    outRect.left = mLeftMargin;
                } else {
                    outRect.left = mLeftMargin * 2;
                }
                // Before the first onBind, mAdapter is null and no right padding is added.
                if (mAdapter != null && pos == mAdapter.getItemCount() - 1) {
                    outRect.right = mLeftMargin * 2;
                }
            }
        });

        // Sets the dot's first state from the saved config, before any data is bound.
        updateRedPoint();
    }

    private static RequestOptions requestOptions;

    /**
     * Hides the dot at once. It then saves the channel's version id only when that id is positive
     * and above the saved one, and re-runs updateRedPoint. Example: saved 5, channel 7 saves 7,
     * and updateRedPoint then finds 7 <= 7 and keeps the dot hidden.
     */
    private void changeRedPoint() {
        redpoint.setVisibility(View.GONE);
        if (mViewModel == null)
            return;
        Channel channel = mViewModel.getChannel();
        long id = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_VERSIONID");
        if (channel == null || channel.officialVersionId <= 0 || channel.officialVersionId <= id)
            return;
        ConfigManager.getInstance().putLongConfig("OFFICIAL_CHANNEL_VERSIONID", channel.officialVersionId);
        updateRedPoint();
    }

    /**
     * Shows the dot only when a channel exists and its officialVersionId is positive and greater
     * than the saved id. Example: saved 3, channel 4 makes it visible; channel 3 or 0 leaves it
     * hidden.
     */
    private void updateRedPoint() {
        redpoint.setVisibility(View.GONE);
        if (mViewModel == null)
            return;
        Channel channel = mViewModel.getChannel();
        long id = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_VERSIONID");
        if (channel == null || channel.officialVersionId <= 0 || channel.officialVersionId <= id) {
            redpoint.setVisibility(View.GONE);
        } else {
            redpoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call rebinds every view and replaces the click listeners and the mod adapter, so a
     * reused holder keeps no state from its last item.
     */
    public void onBind(final OfficialListViewModel.VersionUpdateData data) {
        title.setText(data.title);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link makes the click do nothing: no page opens, nothing is reported and
                // the dot is unchanged.
                if (TextUtils.isEmpty(data.allUrl))
                    return;
                WebViewActivity.launch(ContextHolder.getApplicationContext(),
                        data.allUrl, false, true);
                Map<String, String> param = new HashMap();
                // Read before changeRedPoint runs, so "1" reports that the dot was visible at the
                // moment of the click.
                param.put("type", redpoint.getVisibility() == View.VISIBLE ? "1" : "0");
                DataReportManager.reportModuleLogData(101002, 200343,
                        2, 1, 33, param);
                changeRedPoint();
            }
        });
        GlideUtil.with(ContextHolder.getApplicationContext()).load(data.poster).apply(requestOptions).into(image);
        info.setText(data.name);
        String time = "";
        try {
            // The stored time is multiplied by 1000 as a long to give milliseconds for the
            // formatter. If formatting throws, the label shows only the prefix and a space.
            time = TimeUtil.format(data.updateTime * 1000L, "yyyy-MM-dd");
        } catch (ParseException e) {
            // leave the time empty if it cannot be formatted
        }
        updateTime.setText(ContextHolder.getApplicationContext().getResources().getString(R.string.update_time) + " " + time);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(data.posterUrl))
                    return;
                WebViewActivity.launch(ContextHolder.getApplicationContext(),
                        data.posterUrl, false, true);
                DataReportManager.reportModuleLogData(101002, 200344,
                        2, 1, 33, null);
                changeRedPoint();
            }
        });

        // The adapter copies modList into its own list, so later changes to data.modList do not
        // reach the strip.
        mAdapter = new MyRecyclerViewAdapter(data.modList, this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Holds the cover image and name views of one mod item.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView text;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * One adapter instance is the click listener for all its items and finds the clicked mod from
     * the position stored in the view's tag.
     */
    private static class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {

        private final List<OfficialListViewModel.VersionUpdateData.Mod> mModList = new ArrayList<>();
        /**
         * Kept so that a mod click can clear the card's red dot.
         */
        private VersionUpdateHolder mHolder;

        public MyRecyclerViewAdapter(List<OfficialListViewModel.VersionUpdateData.Mod> modList, VersionUpdateHolder holder) {
            mModList.addAll(modList);
            mHolder = holder;
        }

        @Override
        public int getItemCount() {
            return mModList.size();
        }

        @Override
        public void onClick(View v) {
            // Tags are set in onBindViewHolder, so only bound item views pass this check.
            if (v.getTag() instanceof Integer) {
                int pos = (int) v.getTag();
                OfficialListViewModel.VersionUpdateData.Mod mod = mModList.get(pos);
                WebViewActivity.launch(ContextHolder.getApplicationContext(),
                        mod.url, false, true);
                Map<String, String> param = new HashMap();
                // The reported location is 1-based: the first mod (pos 0) is sent as "1".
                param.put("location", String.valueOf(pos+1));
                DataReportManager.reportModuleLogData(101002, 200345,
                        2, 1, 33, param);
                mHolder.changeRedPoint();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            OfficialListViewModel.VersionUpdateData.Mod mod = mModList.get(position);
            // Uses the outer class's static options, which the most recently built holder set.
            GlideUtil.with(ContextHolder.getApplicationContext()).load(mod.cover).apply(requestOptions).into(holder.image);
            holder.text.setText(mod.name);
            // The list never changes after construction, so the position saved at bind time stays
            // valid for click lookup.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_versionupdate_item_layout, parent, false);
            return new MyViewHolder(v);
        }
    }
}
