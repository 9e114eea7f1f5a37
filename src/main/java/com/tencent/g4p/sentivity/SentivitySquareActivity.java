/*
 * Shows two rows of filter tags, finger and device, built from a JSON config string held in
 * GlobalSettings, plus an "all" button, above a two-page pager of SentivitySquareFragment. At most
 * one tag per row is selected, tracked in selectedFingerView and selectedDeviceView; when both are
 * null, "all" is in effect. Intent extras choose the starting tab and preselect tags by their
 * text. Each click on a tag or on "all" calls refreshFragments, so both pages reload.
 * buildResultBundle packs the current selection for callers.
 */
package com.tencent.g4p.sentivity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.DisplayUtil;
import com.tencent.gamehelper.global.GlobalSettings;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentivitySquareActivity extends BaseActivity implements View.OnClickListener {
    public String tag = SentivitySquareActivity.class.getSimpleName();
    private ParentViewPager viewPager;
    private ImageView backButton;
    private LinearLayout fingerTagContainer, deviceTagContainer;
    private TextView allButton;
    private SentivitySquareFragment fingerFragment;
    private SentivitySquareFragment deviceFragment;
    /**
     * The highlighted tag of each row, or null when that row has none. Both null means "all" is
     * selected.
     */
    public View selectedFingerView;
    public View selectedDeviceView;
    private List<TextView> fingerTagViews, deviceTagViews;

    private TabPageIndicator indicator;

    /**
     * unselectedColor is fully transparent and clears a tag's highlight background.
     */
    private int unselectedColor, selectedColor;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_sentivity_square);
        // "settingType" picks the starting pager index, 0 (the finger page) by default. The finger
        // and device extras may be null, which means no tag is preselected in that row.
        int defaultTab = getIntent().getIntExtra("settingType", 0);
        String finger = getIntent().getStringExtra("finger");
        String device = getIntent().getStringExtra("device");
        hideInternalActionBar();
        setupViews(defaultTab, finger, device);
    }

    private void setupViews(int defaultTab, String finger, String device) {
        unselectedColor = Color.parseColor("#00000000");
        selectedColor = Color.parseColor("#FFBA00");
        fingerTagViews = new ArrayList<>();
        deviceTagViews = new ArrayList<>();

        indicator = (TabPageIndicator) findViewById(ResourceIds.id.sentivity_square_viewpager_indicator);

        backButton = (ImageView) findViewById(ResourceIds.id.sentivity_square_back);
        viewPager = (ParentViewPager) findViewById(ResourceIds.id.sentivity_square_view_pager);
        fingerTagContainer = (LinearLayout) findViewById(ResourceIds.id.sentivity_square_user_mode_tags);
        deviceTagContainer = (LinearLayout) findViewById(ResourceIds.id.sentivity_square_device_tags);
        allButton = (TextView) findViewById(ResourceIds.id.sentivity_choose_all);

        // Must run before restoreSelection, which searches the tag view lists that loadTagButtons
        // fills. In the reverse order nothing would match and "all" would always be highlighted.
        loadTagButtons();
        restoreSelection(finger, device);

        fingerFragment = new SentivitySquareFragment();
        deviceFragment = new SentivitySquareFragment();

        // The page numbers match the order the fragments are added below, so pager index 0 is the
        // finger page and index 1 the device page.
        fingerFragment.setPage(0);
        deviceFragment.setPage(1);
        fingerFragment.setHasHeader(true);
        deviceFragment.setHasHeader(true);
        fingerFragment.setFromActivity(true);
        deviceFragment.setFromActivity(true);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fingerFragment);
        fragments.add(deviceFragment);
        SentivityPagerAdapter adapter = new SentivityPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The indicator is bound after the adapter is set on the pager.
        indicator.setViewPager(viewPager);
        backButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        viewPager.setCurrentItem(defaultTab);
    }

    /**
     * Expects JSON such as {"fingerList":[...],"deviceList":[...]}. A missing array leaves its row
     * empty, and a string that fails to parse is logged and leaves both rows empty. Entries are
     * read with optString, so a number 3 becomes the tag text "3".
     */
    private void loadTagButtons() {
        List<String> fingerListData = new ArrayList<>();
        List<String> deviceListData = new ArrayList<>();
        String sentivityConfigJson = GlobalSettings.getInstance().getString("sentivityConfigJson");
        JSONObject sentivityJson = null;
        try {
            sentivityJson = new JSONObject(sentivityConfigJson);
            if (sentivityJson != null) {
                JSONArray finger = sentivityJson.optJSONArray("fingerList");
                if (finger != null) {
                    for (int j = 0; j < finger.length(); j++) {
                        fingerListData.add(finger.optString(j));
                    }
                }
                JSONArray device = sentivityJson.optJSONArray("deviceList");
                if (device != null) {
                    for (int k = 0; k < device.length(); k++) {
                        deviceListData.add(device.optString(k));
                    }
                }
            }
        } catch (Exception e){
            Log.i(tag, e.toString());
        }

        int i = 0;
        for (; i < fingerListData.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(fingerListData.get(i));
            // Every tag is 45.33dp wide and 32dp high, with centred black text.
            tv.setWidth(DisplayUtil.dp2px(this, 45.33f));
            tv.setHeight(DisplayUtil.dp2px(this, 32f));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedFingerView is read when the click happens, so selectTag always
                    // receives the row's current selection.
                    selectTag(v, selectedFingerView, true);
                    refreshFragments();
                }
            });
            fingerTagContainer.addView(tv);
            fingerTagViews.add(tv);
        }

        for (i = 0; i < deviceListData.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(deviceListData.get(i));
            tv.setWidth(DisplayUtil.dp2px(this, 45.33f));
            tv.setHeight(DisplayUtil.dp2px(this, 32f));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTag(v, selectedDeviceView, false);
                    refreshFragments();
                }
            });
            deviceTagContainer.addView(tv);
            deviceTagViews.add(tv);
        }
    }

    /**
     * selectedView must be the current selection of the row that isFinger names. Clicking the tag
     * that is already selected does nothing, so a tag is never toggled off here; only
     * resetSelection clears it. Otherwise the old highlight in that row is cleared, v is
     * highlighted and recorded, and "all" is un-highlighted because a specific tag is now chosen.
     */
    private void selectTag(View v, View selectedView, boolean isFinger) {
        if (v == selectedView) {
            return;
        }
        if (selectedView != null) {
            selectedView.setBackgroundColor(unselectedColor);
            ((TextView) selectedView).setTextColor(Color.BLACK);
        }
        v.setBackgroundResource(ResourceIds.drawable.round_corner_shape_selected);
        ((TextView) v).setTextColor(Color.WHITE);
        if (isFinger) {
            selectedFingerView = v;
        } else {
            selectedDeviceView = v;
        }
        allButton.setBackgroundColor(unselectedColor);
        allButton.setTextColor(Color.BLACK);
    }

    private void restoreSelection(String finger, String device) {
        if (finger != null) {
            for (int i = 0; i < fingerTagViews.size(); i++) {
                // The text must match exactly: an extra "2" matches the tag "2" but not "2 ". The
                // first match wins, and a value with no match leaves that row unselected.
                if (finger.contentEquals(fingerTagViews.get(i).getText())) {
                    if (selectedFingerView != null) {
                        selectedFingerView.setBackgroundColor(unselectedColor);
                    }
                    fingerTagViews.get(i).setBackgroundResource(ResourceIds.drawable.round_corner_shape_selected);
                    fingerTagViews.get(i).setTextColor(Color.WHITE);
                    selectedFingerView = fingerTagViews.get(i);
                    break;
                }
            }
        }
        if (device != null) {
            for (int i = 0; i < deviceTagViews.size(); i++) {
                if (device.contentEquals(deviceTagViews.get(i).getText())) {
                    if (selectedDeviceView != null) {
                        selectedDeviceView.setBackgroundColor(unselectedColor);
                    }
                    deviceTagViews.get(i).setBackgroundResource(ResourceIds.drawable.round_corner_shape_selected);
                    deviceTagViews.get(i).setTextColor(Color.WHITE);
                    selectedDeviceView = deviceTagViews.get(i);
                    break;
                }
            }
        }
        // "all" is highlighted only when neither extra matched a tag.
        if (selectedFingerView == null && selectedDeviceView == null) {
            allButton.setBackgroundResource(ResourceIds.drawable.round_corner_shape_selected);
            allButton.setTextColor(Color.WHITE);
        }
    }

    public boolean isAllSelected () {
        return selectedFingerView == null && selectedDeviceView == null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.sentivity_square_back) {
            finish();
        } else if (v.getId() == allButton.getId()) {
            resetSelection();
        }
    }

    /**
     * If finger tag "A" is selected and no device tag, the bundle holds all=false, finger="A",
     * device=null. When all is true, both strings are null.
     */
    public Bundle buildResultBundle() {
        boolean all = isAllSelected();
        String finger = null, device = null;
        if (!all) {
            finger = selectedFingerView == null ? null : ((TextView)selectedFingerView).getText().toString();
            device = selectedDeviceView == null ? null : ((TextView)selectedDeviceView).getText().toString();
        }
        Bundle res = new Bundle();
        res.putBoolean("all", all);
        res.putString("finger", finger);
        res.putString("device", device);
        return res;
    }

    /**
     * Both pages are updated whichever row changed: refreshList runs on each page first, then
     * reload on each.
     */
    public void refreshFragments() {
        fingerFragment.refreshList();
        deviceFragment.refreshList();
        fingerFragment.reload();
        deviceFragment.reload();
    }

    /**
     * Runs on every "all" click, even when nothing was selected, so both pages still reload.
     */
    public void resetSelection() {
        if (selectedFingerView != null) {
            selectedFingerView.setBackgroundColor(unselectedColor);
            ((TextView) selectedFingerView).setTextColor(Color.BLACK);
            selectedFingerView = null;
        }
        if (selectedDeviceView != null) {
            selectedDeviceView.setBackgroundColor(unselectedColor);
            ((TextView) selectedDeviceView).setTextColor(Color.BLACK);
            selectedDeviceView = null;
        }
        allButton.setBackgroundResource(ResourceIds.drawable.round_corner_shape_selected);
        allButton.setTextColor(Color.WHITE);
        refreshFragments();
    }
}
