/*
 * Shows the nearby moments feed only after location permission is granted. initView is held back
 * until the permission callback, which builds the inherited view and uploads the device location.
 * When the server accepts the location, the list adapter is recreated so the feed reloads. Denial
 * swaps the list for a stub view whose button asks for permission again, and the automatic request
 * runs on the first resume while attached.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddLocationScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.utils.LocationHelper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class NearFocusMomentFragment extends FocusMomentFragment {
    /**
     * Set once permission is granted; until then initView does nothing, so the feed is not built.
     */
    private boolean isLocationGot = false;
    /**
     * Keeps onResume from asking for permission on every resume; the button on the no-permission
     * view asks again.
     */
    private boolean isRequestLocation = false;
    protected View mNearbyView;
    /**
     * Replaces the adapter with a fresh one for mTagType and reattaches the refresh layout, so the
     * list reloads after the location upload; skipped when detached or the view is gone.
     */
    private void refreshFragmentView() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mNearbyView != null) {
            mNearbyView.setVisibility(View.GONE);
        }
        mRecyclerView.setActivity(getActivity());
        mAdapter = createListAdapter(mTagType);
        mRecyclerView.setAdapter(mAdapter);
        SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.swipe_container);
        mRecyclerView.setRefreshLayout(smartRefreshLayout);
    }
    /**
     * The stub is inflated once and reused; the list is hidden while it shows.
     */
    private void showNoPermissionView() {
        if (mNearbyView == null && getView() != null) {
            mNearbyView = ((ViewStub) getView().findViewById(R.id.nearby_no_permission)).inflate();
        }
        if (mNearbyView != null) {
            ((TextView) mNearbyView.findViewById(R.id.nearby_text)).setText(getResources().getString(R.string.moment_nearby_tips));
            Button mGetLocationBtn = (Button) mNearbyView.findViewById(R.id.nearby_btn);
            mGetLocationBtn.setOnClickListener(this);
            mNearbyView.setVisibility(View.VISIBLE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Gets the current coordinates and sends them to the server; only a successful upload
     * refreshes the feed, an error shows the message, and a location failure just hides progress.
     */
    private void uploadLocation() {
        if (getActivity() == null) {
            return;
        }
        LocationHelper locationHelper = new LocationHelper(getActivity());
        locationHelper.addLocation(new LocationHelper.IDataBackEvent() {
            @Override
            public void locationSuccess(double lat, double log) {
                BaseNetScene scene = new AddLocationScene(lat, log);
                scene.setCallback(new INetSceneCallback()
                {
                    @Override
                    public void onNetEnd(int err, int errCode, String errMsg, JSONObject response, Object data) {
                        if (err == 0 && errCode == 0) {
                            if (getActivity() != null) {
                                // The view work is posted to the UI thread from the network
                                // callback.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshFragmentView();
                                    }
                                });
                            }
                        } else {
                            showToast("" + errMsg);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }

            @Override
            public void locationFail(String e) {
                hideProgress();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            if (!isRequestLocation) {
                isRequestLocation = true;
                requestLocationPermission();
            }
        }
    }

    @Override
    public void initView(View view) {
        // The base view setup runs only when onLocationPermissionGot calls it.
        if (!isLocationGot) {
            return;
        }
        super.initView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearby_btn:
                requestLocationPermission();
                break;
            case R.id.moment_create_float:
                // Creating a moment needs a bound role and the EDIT_MOMENT level authority; if
                // either check fails the page stays unchanged.
                if (!RoleBindAlertActivity.isBindRole(getActivity())) {
                    return;
                }
                if (!LevelAuthorityManager.getInstance().checkAuth("EDIT_MOMENT", true)) {
                    return;
                }
                Intent intent0 = new Intent(getActivity(), SubmitMomentActivity.class);
                startActivity(intent0);
                break;
        }
    }

    @Override
    public void onLocationPermissionGot() {
        super.onLocationPermissionGot();
        // The base initView runs only for the first grant, so later grants do not rebuild the
        // views; every grant shows the list and uploads the location again.
        if (!isLocationGot) {
            isLocationGot = true;
            super.initView(mRootView);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mNearbyView != null) {
            mNearbyView.setVisibility(View.GONE);
        }
        uploadLocation();
    }

    @Override
    public void onLocationPermissionDenied() {
        // Both denial callbacks show the same retry view.
        showNoPermissionView();
        hideProgress();
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        showNoPermissionView();
        hideProgress();
    }
}
