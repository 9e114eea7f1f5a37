/*
 * Shows one ad page of the carousel. displayView reads the ad's JSON from the "data" argument and
 * loads the ad image from a local file path. It shapes the image and the clickable hot area to fit
 * the picture, puts the JSON on the hot area and sends an exposure report. A tap on the hot area
 * hands that JSON to ButtonHandler, posts ON_MAIN_AD_REMOVE and sends a click report. displayView
 * needs both the arguments and an inflated view, so it runs from onActivityCreated, after
 * onCreateView.
 */
package com.tencent.gamehelper.ui.advertisement;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.PenguinReportHelper;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.FileUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFragment extends Fragment {

    private ConstraintLayout mRootView = null;

    /**
     * Gets the ad JSON from the tapped view's tag, which displayView sets just before it installs
     * this listener. It rebuilds a HomePageFunction from the JSON's string form, sets subCh to 6
     * and lets ButtonHandler act on it. source_id goes into the report map first, so a source_id
     * key in ButtonHandler's map replaces it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject object = (JSONObject)v.getTag();
            HomePageFunction homePageFunction = new HomePageFunction(object.toString());
            homePageFunction.subCh = 6;
            ButtonHandler.handleButtonClick(getActivity(), homePageFunction);
            EventCenter.getInstance().postEvent(EventId.ON_MAIN_AD_REMOVE, null);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("source_id", String.valueOf(homePageFunction.buttonId));
            hashMap.putAll(ButtonHandler.getButtonReportMap(object));
            DataReportManager.reportModuleLogData(110002, 200166, 2, 0, 35, hashMap);
        }
    };

    /**
     * Returns without doing anything when there are no arguments or no view yet. A JSONException
     * ends the method silently. A bad "data" string leaves the page blank, with no click handler
     * and no report. A bad "param" string fails only after the image and hot area are set up, so
     * only the exposure report is lost.
     */
    private void displayView() {
        Bundle bundle = getArguments();
        View view = getView();
        if (bundle == null || view == null) {
            return;
        }
        try {
            String json = bundle.getString("data");
            JSONObject object = new JSONObject(json);

            Bitmap bitmap = FileUtil.getSDBitmap(object.optString("sAdvertisementUrl"));

            ConstraintLayout rootView = view.findViewById(R.id.ad_view_root);

            ImageView adView = view.findViewById(R.id.image);

            View hotArea = view.findViewById(R.id.hot_area);
            hotArea.setTag(object);
            hotArea.setOnClickListener(mOnClickListener);

            // With no readable image file the layout keeps its default ratio and margins, but the
            // hot area still responds and the report is still sent.
            if (bitmap != null) {
                adView.setImageBitmap(bitmap);

                // Cloning copies the layout's current constraints, so applyTo changes only the
                // image ratio and the hot area's bottom margin.
                ConstraintSet set = new ConstraintSet();
                set.clone(rootView);
                ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) hotArea.getLayoutParams();
                // Square and landscape images, for example 600 wide by 400 high, get 1:1 with a
                // 32dp margin. Taller ones, such as 400 by 600, get 3:4 with 48dp.
                if(bitmap.getHeight() <= bitmap.getWidth()){
                    set.setDimensionRatio(R.id.image, "1:1");
                    set.setMargin(hotArea.getId(), ConstraintSet.BOTTOM, DeviceUtils.dp2px(getContext(),32));
                }else{
                    set.setDimensionRatio(R.id.image, "3:4");
                    set.setMargin(hotArea.getId(), ConstraintSet.BOTTOM, DeviceUtils.dp2px(getContext(),48));
                }
                hotArea.setLayoutParams(lp);
                set.applyTo(rootView);
            }

            // "param" must be a JSON object string. If it is empty or missing, an empty object
            // is used, so the report below is still sent.
            String param = object.optString("param");
            JSONObject paramJson = param.isEmpty() ? new JSONObject() : new JSONObject(param);
            PenguinReportHelper reportHelper = new PenguinReportHelper();
            reportHelper.addExposeInfoId(paramJson.optLong("iInfoId"));
            reportHelper.clear();
            HomePageFunction homePageFunction = new HomePageFunction(object);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("source_id", String.valueOf(homePageFunction.buttonId));
            hashMap.putAll(ButtonHandler.getButtonReportMap(object));
            DataReportManager.reportModuleLogData(110002, 300009, 3, 0, 25, hashMap);
        } catch (JSONException e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.information_ad,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        displayView();
    }
}
