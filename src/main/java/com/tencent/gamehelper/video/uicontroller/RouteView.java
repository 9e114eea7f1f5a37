/*
 * Shows a popup list of playback routes for a live video and keeps a label on the anchor view in
 * step with it. Items come from ConfigParser.getRouteList, and each is tagged with its route URL.
 * A tap first asks switchRoute whether to notify the listener. setRoute then highlights the item,
 * writes the route back into the shared ConfigVideo and relabels the anchor. updateView rebuilds
 * the items in place when the route list changes and then reapplies the current selection, while
 * tapping the backdrop container only hides the popup.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.video.ConfigParser;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.R;

import java.util.List;

public class RouteView extends BasicView implements View.OnClickListener {

    private TextView mTvRoute;
    private ConfigVideo mConfigVideo;
    private IOnRouteEventListener mOnRouteEventListener = null;

    public RouteView(Context context, View anchorView, int rx, int ry, ConfigVideo configVideo) {
        super(context);
        mConfigVideo = configVideo;
        LayoutInflater.from(context).inflate(R.layout.live_route_view, this, true);
        findViewById(R.id.container).setOnClickListener(this);
        // The route label lives in the anchor view, not in this popup, so its text and selected
        // state are driven from here.
        mTvRoute = anchorView.findViewById(R.id.live_full_route);
        addRouteView();
        setRoute(mConfigVideo.route, false);
        View route = findViewById(R.id.live_route_content);
        // The cast assumes the content's parent in live_route_view is a RelativeLayout. With rx =
        // 100 and 10dp = 30px, the right margin becomes 70px and the bottom margin ry + 30px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) route.getLayoutParams();
        lp.bottomMargin = ry + DeviceUtils.dp2px(context, 10);
        lp.rightMargin = rx - DeviceUtils.dp2px(context, 10);
        route.setLayoutParams(lp);
    }

    private void addRouteView() {
        ViewGroup content = findViewById(R.id.live_route_content);
        // Items are built only when f_source is 1; otherwise the list starts empty until
        // updateView fills it.
        if (mConfigVideo.f_source == 1) {
            List<String> routeList = ConfigParser.getRouteList(mConfigVideo);
            for (int i = 0; i < routeList.size(); ++i) {
                String routeUrl = routeList.get(i);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_route_item_view, null);
                TextView tvRoute = itemView.findViewById(R.id.live_route_text);
                tvRoute.setText("线路" + (i + 1));
                itemView.setOnClickListener(RouteView.this);
                // The tag carries the route URL, which setRoute and switchRoute match with
                // TextUtils.equals.
                itemView.setTag(routeUrl);
                content.addView(itemView);
            }
        }

    }

    private void setChildrenNotCheck() {
        LinearLayout content = findViewById(R.id.live_route_content);
        int count = content.getChildCount();
        for (int i = 0; i < count; ++i) {
            // Assumes each item root is a ViewGroup whose first child is the label TextView, as
            // live_route_item_view is inflated in addRouteView and updateView.
            ViewGroup child = (ViewGroup) content.getChildAt(i);
            TextView textView = (TextView) child.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.White));
        }
    }

    private void setRoute(String route, boolean access) {
        // All items are reset to white first so at most one stays orange. If no tag matches,
        // nothing is highlighted and the config route and anchor label stay unchanged.
        setChildrenNotCheck();
        LinearLayout content = findViewById(R.id.live_route_content);
        int count = content.getChildCount();
        for (int i = 0; i < count; ++i) {
            ViewGroup child = (ViewGroup) content.getChildAt(i);
            String definitionTag = (String) child.getTag();
            if (TextUtils.equals(definitionTag, route)) {
                mConfigVideo.route = route;
                TextView textView = (TextView) child.getChildAt(0);
                textView.setTextColor(getResources().getColor(R.color.live_text_orange));
                // The anchor shows the 1-based position, e.g. the third item (i = 2) gives the
                // prefix followed by 3.
                mTvRoute.setText("线路" + (i + 1));
                // access is true only for a user tap, which also clears the anchor's selected
                // state; the constructor and updateView pass false and leave it as is.
                if (access) {
                    mTvRoute.setSelected(false);
                }
                break;
            }
        }
    }

    /**
     * Skips items whose tag equals the given route, and at the first one that differs it notifies
     * the listener and returns true. It returns false only when there are no items or every item
     * carries that same route.
     */
    private boolean switchRoute(String route) {
        LinearLayout content = findViewById(R.id.live_route_content);
        int count = content.getChildCount();
        for (int i = 0; i < count; ++i) {
            ViewGroup child = (ViewGroup) content.getChildAt(i);
            String definitionTag = (String) child.getTag();
            if (TextUtils.equals(definitionTag, route)) {
                continue;
            }
            if (mOnRouteEventListener != null) {
                mOnRouteEventListener.onSwitchRoute(route);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.container) {
            setVisibility(View.GONE);
            mTvRoute.setSelected(false);
        } else if (id == R.id.live_route_item) {
            String route = (String) view.getTag();
            boolean change = switchRoute(route);
            if (change) {
                setRoute(route, true);
            }
            setVisibility(View.GONE);
        }
    }

    public void setOnRouteEventListener(IOnRouteEventListener onRouteEventListener) {
        mOnRouteEventListener = onRouteEventListener;
    }

    @Override
    public void updateView() {
        List<String> routeList = ConfigParser.getRouteList(mConfigVideo);
        LinearLayout content = findViewById(R.id.live_route_content);
        int oldCount = content.getChildCount();
        int newCount = routeList.size();
        int minCount = Math.min(oldCount, newCount);
        int maxCount = Math.max(oldCount, newCount);
        // Walks up to the larger count: indices below both counts are rebound, indices past the
        // old count get new items, and indices past the new count remove an extra item. For 3 old
        // and 1 new, index 0 is rebound and indices 1 and 2 each remove the child then at index 1.
        for (int i = 0; i < maxCount; ++i) {
            if (i < minCount) {
                String url = routeList.get(i);
                ViewGroup child = (ViewGroup) content.getChildAt(i);
                TextView textView = (TextView) child.getChildAt(0);
                textView.setText("线路" + (i + 1));
                textView.setTextColor(getResources().getColor(R.color.White));
                child.setOnClickListener(this);
                child.setTag(url);
            } else if (i >= oldCount && i < maxCount) {
                String url = routeList.get(i);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_route_item_view, null);
                TextView tvRoute = itemView.findViewById(R.id.live_route_text);
                tvRoute.setText("线路" + (i + 1));
                itemView.setOnClickListener(RouteView.this);
                itemView.setTag(url);
                content.addView(itemView);
            } else if (i >= newCount && i < maxCount) {
                // earlier removals shift the remaining extra children down to index newCount
                content.removeView((ViewGroup) content.getChildAt(newCount));
            }
        }
        // Rebinding turned every label white, so the selection for the config route is applied
        // again.
        setRoute(mConfigVideo.route, false);
    }

    /**
     * Receives the route URL of the item the user tapped.
     */
    public interface IOnRouteEventListener {
        void onSwitchRoute(String route);
    }
}
