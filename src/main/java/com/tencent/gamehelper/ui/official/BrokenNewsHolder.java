/*
 * Binds a card with a horizontal strip of news shortcuts and an "all" link. The constructor sets
 * up a horizontal layout and spacing once for each holder. Each onBind gives the strip a new
 * MyRecyclerViewAdapter built from the list passed in, and points the "all" link at that data's
 * URL. The inner adapter keeps its own copy of the items. It tags each row with its position, and
 * one shared click listener uses that tag to find the item it passes to ButtonHandler.
 */
package com.tencent.gamehelper.ui.official;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokenNewsHolder extends RecyclerView.ViewHolder {
    private final TextView mTitle;
    private final View mRedPoint;
    private final View mAll;
    private final RecyclerView mRecyclerView;
    private final Context mContext;
    /**
     * Base spacing unit of 4 dp; the outer edges of the strip use four times this, which is 16 dp.
     */
    private final int mLeftMargin = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4);


    public BrokenNewsHolder(View itemView, Context context, OfficialListViewModel officialListViewModel) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mRedPoint = itemView.findViewById(R.id.red_point);
        mAll = itemView.findViewById(R.id.all);
        mRecyclerView = itemView.findViewById(R.id.recycler_view);
        mContext = context;

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // For a strip of three items, the left offsets are 16, 4 and 4 dp and only the third item
        // gets a 16 dp right offset; a single item gets 16 dp on both sides.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A view with no adapter position gets -1 here and matches neither branch, so it
                // gets no left offset.
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    outRect.left = mLeftMargin;
                } else if (position == 0) {
                    outRect.left = mLeftMargin * 4;
                }

                // The adapter null check keeps the right-edge padding step from calling
                // getItemCount on a missing adapter.
                if(parent.getAdapter() != null){
                    if(position == parent.getAdapter().getItemCount()-1){
                        outRect.right = mLeftMargin * 4;
                    }
                }
            }
        });

    }

    /**
     * The web view is opened with the application context and the URL of the data bound most
     * recently.
     */
    public void onBind(final OfficialListViewModel.BrokenNewsData newsData) {
        mAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launch(ContextHolder.getApplicationContext(), newsData.url, false, true);

                DataReportManager.reportModuleLogData(101002, 200341, 2, 1, 33, null);
            }
        });
        // A new adapter on each bind replaces whatever items the strip showed for the holder's
        // earlier data.
        MyRecyclerViewAdapter adapter = new MyRecyclerViewAdapter(mContext, newsData.mDataList);
        mRecyclerView.setAdapter(adapter);
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView text;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * The adapter is its own click listener for every row and reads the row from the view's tag.
     */
    private static class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyViewHolder> implements View.OnClickListener {
        private final List<HomePageFunction> mList = new ArrayList<>();
        private final Context mContext;
        private final RequestOptions requestOptions;

        /**
         * addAll copies the caller's entries into mList, so later additions to or removals from
         * the caller's list do not change the item count.
         */
        public MyRecyclerViewAdapter(Context context, List<HomePageFunction> list) {
            mContext = context;
            mList.addAll(list);

            requestOptions = new RequestOptions();
            // One drawable is loaded and used as both the placeholder and the error image.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.cg_default_16x9);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            requestOptions.priority(Priority.HIGH);
            requestOptions.error(drawable);
            requestOptions.placeholder(drawable);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                // The tag is the position stored in onBindViewHolder, and the instanceof check
                // skips views that carry no Integer tag.
                int position = (int) v.getTag();
                HomePageFunction item = mList.get(position);
                ButtonHandler.handleButtonClick(mContext, item);

                Map<String, String> extMap = new HashMap<>();
                // The reported location counts from 1, so the first shortcut is reported as 1.
                extMap.put("location", String.valueOf(position + 1));
                DataReportManager.reportModuleLogData(101002, 200342, 2, 1, 33, extMap);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            HomePageFunction item = mList.get(position);
            GlideUtil.with(mContext).load(item.icon).apply(requestOptions).into(holder.img);
            holder.text.setText(item.name);
            // The tag is set again on every bind, so a recycled row reports and opens the item it
            // now shows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view is inflated with attachToRoot false, because RecyclerView adds the row
            // itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.official_brokennews_item_layout, parent, false);
            return new MyViewHolder(view);
        }
    }
}
