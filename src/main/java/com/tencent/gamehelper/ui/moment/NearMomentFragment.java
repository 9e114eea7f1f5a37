/*
 * Shows a nearby-moments list that depends on location permission. Once the view exists,
 * onViewCreated asks for the permission. The permission callbacks then switch between the feed
 * list and a placeholder that has a retry button. initView builds the list much like its parent
 * but adds an empty header. The placeholder is inflated lazily from a ViewStub and then reused, so
 * mNearbyView stays null until the first denial, and both outcomes call
 * SystemSettingScene.ReportLocation.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.SystemSettingScene;

public class NearMomentFragment extends FocusMomentFragment{

    protected View mNearbyView;

    @Override
    public void initView(View root) {
        this.mRecyclerView = root.findViewById(R.id.moment_recyclerview);
        this.mRecyclerView.setVisibility(View.VISIBLE);
        // On a rebuilt view after an earlier denial, the cached placeholder is hidden so only the
        // list shows.
        if (this.mNearbyView != null) {
            this.mNearbyView.setVisibility(View.GONE);
        }
        this.mRecyclerView.setActivity(getActivity());
        this.mAdapter = createListAdapter(this.mTagType);
        this.mRecyclerView.setAdapter(this.mAdapter);
        SmartRefreshLayout refreshLayout = root.findViewById(R.id.swipe_container);
        //设置下swipe-layout
        this.mRecyclerView.setRefreshLayout(refreshLayout);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so this is a full-width vertical
        // header with no children, set on the adapter.
        LinearLayout emptyView = new LinearLayout(getActivity());
        emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        emptyView.setOrientation(LinearLayout.VERTICAL);
        this.mAdapter.setHeaderView(emptyView);
    }

    private void showNoPermissionView() {
        // A ViewStub can be inflated only once, so the inflated view is kept in mNearbyView and
        // reused on later denials; getView() must already be non-null here.
        if(mNearbyView == null) {
            ViewStub viewStub = (ViewStub)getView().findViewById(R.id.nearby_no_permission);
            mNearbyView = viewStub.inflate();
        }
        TextView text = (TextView)mNearbyView.findViewById(R.id.nearby_text);
        text.setText(getResources().getString(R.string.moment_nearby_tips));
        Button button = (Button)mNearbyView.findViewById(R.id.nearby_btn);
        // The fragment itself handles the tap in onClick.
        button.setOnClickListener(this);
        mNearbyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLocationPermissionGot() {
        super.onLocationPermissionGot();
        SystemSettingScene.ReportLocation();
        // Undoes showNoPermissionView: the list is shown again, and the placeholder is hidden if
        // it was ever inflated.
        mRecyclerView.setVisibility(View.VISIBLE);
        if(mNearbyView != null) {
            mNearbyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        showNoPermissionView();
        SystemSettingScene.ReportLocation();
        hideProgress();
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        // A permanent denial takes the same path as a plain denial, and the button still
        // re-requests the permission.
        showNoPermissionView();
        SystemSettingScene.ReportLocation();
        hideProgress();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nearby_btn) {
            // Retrying leads back to one of the permission callbacks above.
            requestLocationPermission();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that getView() returns the inflated tree if a denial callback
        // follows.
        requestLocationPermission();
    }
}
