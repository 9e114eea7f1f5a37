/*
 * Screen for picking a custom mock location, either by typing "longitude latitude" into a field or
 * by moving a map in a web view. Typed input is pushed into the page as a JavaScript
 * updateLocation call. The page reports back through onJsMessage as a sendLocation URI with lat
 * and lng query parameters. Both paths fill the latitude and longitude fields. The confirm button
 * refuses while both are still 0, then asks whether to keep the point as a named favourite or as a
 * temporary one, hands it to PoiManager and closes the screen.
 */
package com.tencent.raftkit.mocklocation.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.BaseFragment;
import com.tencent.raftkit.common.ui.widget.webview.CustomWebView;
import com.tencent.raftkit.common.ui.widget.webview.JsBridge;
import com.tencent.raftkit.mocklocation.PoiManager;
import com.tencent.raftkit.mocklocation.util.MapPageLoader;
import com.tencent.raftkit.mocklocation.model.LatLng;
import com.tencent.raftkit.mocklocation.model.POIInfo;

/**
 * 自定义位置界面
 */

public class CustomLocationFragment extends BaseFragment implements JsBridge.MessageListener {

    private CustomWebView webView;
    private EditText locationInput;
    private ImageView searchButton;
    View rootView;

    /**
     * Last accepted coordinate, stored as doubles. Both stay 0.0 until a search succeeds or the
     * map reports after its first report, and confirmLocation treats 0,0 as not yet chosen.
     */
    private double latitude;
    private double longitude;

    /**
     * The map's first sendLocation report only fills the input field and is not taken as a choice;
     * later reports also update the stored coordinate and show a toast.
     */
    private boolean firstReport = true;

    private void initWebView() {
        webView = (CustomWebView) rootView.findViewById(R.id.webview);
        // The page starts centred on the place PoiManager currently has selected, or 0,0; see
        // MapPageLoader.
        MapPageLoader.loadMapPage(getContext(), webView, "map/map.html");
        webView.addMessageListener(this);
    }

    /**
     * Accepts exactly two space-separated numbers, longitude first, within ±180 and ±90. For
     * example "116.4 39.9" passes. "116.4  39.9" with two spaces splits into three parts and fails
     * with the format toast.
     */
    private boolean isInputValid() {
        String sLocationInput = locationInput.getText().toString();
        if (android.text.TextUtils.isEmpty(sLocationInput)) {
            showToast(getString(R.string.raftkit_mocklocation_input_location_toast));
            return false;
        }

        String[] parts = sLocationInput.split(" ");
        if (parts.length != 2) {
            showToast(getString(R.string.raftkit_mocklocation_input_format_location_toast));
            return false;
        }
        // Reached by input such as " 39.9", where split leaves an empty first part; this returns
        // false without a toast.
        if (android.text.TextUtils.isEmpty(parts[0])) {
            return false;
        }
        if (android.text.TextUtils.isEmpty(parts[1])) {
            return false;
        }
        try {
            double lng = Double.valueOf(parts[0]);
            double lat = Double.valueOf(parts[1]);

            // Out-of-range values return false with no toast, unlike the format errors above; for
            // example "39.9 116.4" fails because 116.4 is above 90 as a latitude.
            if (lng > 180 || lng < -180 || lat > 90 || lat < -90) {
                return false;
            }
        } catch (Exception e) {
            showToast(getString(R.string.raftkit_mocklocation_location_format_toast));
            return false;
        }
        return true;
    }

    private void initSearch() {
        locationInput = (EditText) rootView.findViewById(R.id.ed_long_lat);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isInputValid()) {
                    return;
                }

                // The text is parsed again here because isInputValid returns only a boolean, not
                // the numbers.
                String sLocationInput = locationInput.getText().toString();
                String[] parts = sLocationInput.split(" ");
                double lng, lat;
                try {
                    lng = Double.valueOf(parts[0]);
                    lat = Double.valueOf(parts[1]);
                } catch (Exception e) {
                    showToast(getString(R.string.raftkit_mocklocation_location_format_toast));
                    return;
                }

                // The page's updateLocation takes latitude first while the field holds longitude
                // first, so "116.4 39.9" becomes updateLocation(39.9,116.4).
                String js = String.format("javascript:updateLocation(%s,%s)", lat, lng);
                webView.loadUrl(js);
                showToast(getString(R.string.raftkit_mocklocation_gps_location_change_toast, "" + lng, "" + lat));
                // Stored only after the map was told, so confirmLocation and saveLocation use the
                // point now shown.
                latitude = lat;
                longitude = lng;
            }
        });
    }

    @Override
    public void onJsMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Only a message whose last path segment is sendLocation is handled, for example one
        // ending in /sendLocation?lat=39.9&lng=116.4; anything else is ignored.
        Uri uri = Uri.parse(msg);
        if (!"sendLocation".equals(uri.getLastPathSegment())) {
            return;
        }

        String lat = uri.getQueryParameter("lat");
        String lng = uri.getQueryParameter("lng");
        // Returns early only when both parameters are missing. If just one is missing,
        // String.format writes "null" in its place, and after the first report Double.valueOf
        // throws and the format toast shows.
        if (TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng)) {
            return;
        }
        // Written longitude first, the same order isInputValid expects for typed input.
        locationInput.setText(String.format("%s %s", lng, lat));
        if (!firstReport) {
            try {
                double dLat = Double.valueOf(lat);
                double dLng = Double.valueOf(lng);
                this.latitude = dLat;
                this.longitude = dLng;
                showToast(getString(R.string.raftkit_mocklocation_gps_location_change_toast, "" + dLng, "" + dLat));
            } catch (Exception e) {
                showToast(getString(R.string.raftkit_mocklocation_location_format_toast));
                return;
            }
        }
        // Later reports reach this line only when parsing succeeded, because the catch returns.
        firstReport = false;
    }

    protected void saveLocation(boolean saveAsFav, String name) {
        // A favourite is stored as TYPE_USER_FAV and anything else as TYPE_USER_TMP; a temporary
        // point is saved with a null name.
        int poiType = saveAsFav ? POIInfo.TYPE_USER_FAV : POIInfo.TYPE_USER_TMP;
        POIInfo poiInfo = new POIInfo(new LatLng(latitude, longitude), name, poiType, null);
        PoiManager.getInstance().selectPoi(getContext(), poiInfo, true, saveAsFav);
    }

    protected void confirmLocation() {
        // Exactly 0.0 for both values counts as not chosen, so a chosen point at 0,0 is refused
        // too.
        if (Double.compare(0, latitude) == 0 && Double.compare(0, longitude) == 0) {
            showToast(getString(R.string.raftkit_mocklocation_location_not_init_toast));
        } else {
            showAddToFavDialog();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.raftkit_mocklocation_fragment_gps_mock, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initWebView, so the web view stops calling into this
        // fragment after it is destroyed.
        webView.removeMessageListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View toolbar = rootView.findViewById(R.id.toolbar);
        ImageView leftButton = toolbar.findViewById(R.id.left_button);
        leftButton.setImageResource(R.drawable.raftkit_common_icon_back);
        leftButton.setOnClickListener(v -> {
            finish();
        });
        leftButton.setVisibility(View.VISIBLE);
        ImageView rightButton = toolbar.findViewById(R.id.right_button);
        rightButton.setImageResource(R.drawable.raftkit_common_icon_confirm);
        // Confirm first checks the stored coordinate, then opens the save dialog.
        rightButton.setOnClickListener(v -> confirmLocation());
        rightButton.setVisibility(View.VISIBLE);
        TextView titleView = toolbar.findViewById(R.id.title);
        titleView.setText(R.string.raftkit_mocklocation_custom_location_title);

        // The input field is looked up before the map page loads, because onJsMessage writes into
        // it.
        initSearch();
        initWebView();
        Logger2.debug("CustomLocationFragment", "onViewCreated !");
    }

    protected void showAddToFavDialog() {
        // Inflated with a null parent because the dialog hosts the view.
        View inputView = LayoutInflater.from(this.getActivity()).inflate(R.layout.raftkit_mocklocation_input, null);
        final EditText input = (EditText) inputView.findViewById(R.id.input);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // Declining still saves the point, as a temporary one with no name. Adding needs a
        // non-empty name.
        builder.setTitle(R.string.raftkit_mocklocation_add_to_fav_tip)
                .setView(inputView)
                .setNegativeButton(R.string.raftkit_mocklocation_not_add, (dialog, which) -> {
                    saveLocation(false, null);
                    CustomLocationFragment.this.finish();
                })
                .setPositiveButton(R.string.raftkit_mocklocation_do_add, (dialog, which) -> {
                    CharSequence text = input.getText();
                    // With empty text only a toast shows and the fragment stays open, though the
                    // dialog itself closes as AlertDialog buttons dismiss it.
                    if (text != null && text.length() > 0) {
                        String tip = getString(R.string.raftkit_mocklocation_name_toast, text);
                        Toast.makeText(CustomLocationFragment.this.getActivity(), tip, Toast.LENGTH_SHORT).show();
                        saveLocation(true, text.toString());
                        CustomLocationFragment.this.finish();
                    } else {
                        Toast.makeText(CustomLocationFragment.this.getActivity(), R.string.raftkit_mocklocation_input_name_toast, Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }


}
