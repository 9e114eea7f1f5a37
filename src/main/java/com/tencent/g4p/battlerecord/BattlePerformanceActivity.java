/*
 * Shows a role's per-weapon statistics as two side-by-side lists, a fixed image column and a
 * horizontally scrollable detail table, which the user can filter by weapon type and sort by any
 * of twelve columns. Role identity arrives as intent extras written by launch; initView reads
 * them, builds the views and starts the request, whose callback parses the weapon list and
 * collects the distinct types. Every change, whether a reload, a new type filter or a header
 * click, flows through filterByType and then sortWeapons, which rebuilds the shared
 * filteredWeapons list and notifies both adapters. Both lists read that one list, so they always
 * show the same rows in the same order.
 */
package com.tencent.g4p.battlerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetWeaponInfoScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.battleperformance.gunpreference.SingleGunPreferenceActivity;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, used only for the action bar back button and title.
 */
public class BattlePerformanceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These identity fields are read from the extras written by launch; userId, serverName,
     * areaName, roleName and levelName are passed on when a weapon row opens its detail screen.
     */
    private long userId;
    private long roleId;
    private String serverName;
    private String roleName;
    private String areaName;
    private String levelName;
    /**
     * Current type filter, never null after initView; an empty value or the "全部枪械" label means no
     * filtering.
     */
    private String weaponType;
    /**
     * Set in onPgCreate before initView, because the adapters and sort header holders inflate
     * their layouts through it.
     */
    private Context context;
    private View actionBarView;
    private View backButton;
    private TextView titleView;
    /**
     * Shared by every detail row, so the 500 ms debounce also blocks a quick tap on a different
     * row.
     */
    private long lastClickTime;

    /**
     * Position of the active sort column, matching both the header order and the cases in
     * sortWeapons.
     */
    private int sortIndex;
    /**
     * When true, the comparator's order is reversed for the used weapons.
     */
    private boolean sortDescending;

    private SmartRefreshLayout refreshLayout;
    private ExceptionLayout exceptionLayout;
    private ListView weaponImageList;
    private ListView weaponDetailList;

    /**
     * Header holders in the same order as the titles array, so a header's list index is its sort
     * index.
     */
    private List<SortHeaderHolder> sortHeaders;

    /**
     * After a successful load, position 0 is the "全部枪械" label and the other types follow in
     * first-seen order; the type picker's rows map onto this list.
     */
    private List<String> weaponTypes;

    /**
     * Backs both adapters; it is always refilled in place so both lists keep pointing at the same
     * instance.
     */
    private List<BattlePerformanceWeaponInfo> filteredWeapons;
    /**
     * The full parsed response, replaced on every successful load and never changed by filtering.
     */
    private List<BattlePerformanceWeaponInfo> allWeapons;

    /**
     * Scratch partitions reused on each sort: weapons with at least one use, and weapons with
     * none.
     */
    private List<BattlePerformanceWeaponInfo> topWeapons = new ArrayList<>();
    private List<BattlePerformanceWeaponInfo> otherWeapons = new ArrayList<>();

    // Keeps the image column aligned with the detail list while scrolling.
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The first child's top offset is copied so the image column matches the detail list
            // to the pixel, not just to the row; an empty list has no child, so the offset falls
            // back to 0.
            View v = absListView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            weaponImageList.setSelectionFromTop(firstVisibleItem, top);
        }
    };


    private INetSceneCallback netSceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json, Object extra) {
            // Only a zero flag together with a zero error code counts as success; anything else
            // ends the refresh as failed and shows the network error view.
            if (flag == 0 && errCode == 0) {
                // The refresh and loading states are cleared before parsing, so a response without
                // "data" or "list" returns leaving the lists as they were and the content area in
                // its previous visibility.
                refreshLayout.finishRefresh();
                exceptionLayout.showResult();
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return;
                }
                JSONArray weaponArray = data.optJSONArray("list");
                if (weaponArray == null) {
                    return;
                }

                // Both lists are cleared first so a reload replaces earlier results, and the "all"
                // label is put back at position 0 before any real type.
                allWeapons.clear();
                weaponTypes.clear();
                weaponTypes.add("全部枪械");
                for (int i = 0; i < weaponArray.length(); i++) {
                    // A malformed entry is logged and skipped; the remaining entries are still
                    // parsed.
                    try {
                        JSONObject weaponJson = weaponArray.getJSONObject(i);
                        BattlePerformanceWeaponInfo weaponInfo = new BattlePerformanceWeaponInfo(weaponJson);
                        allWeapons.add(weaponInfo);
                        if (!weaponTypes.contains(weaponInfo.type)) {
                            weaponTypes.add(weaponInfo.type);
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                refreshLayout.setVisibility(View.VISIBLE);
                // Reapplying the current filter also re-sorts with the current column and
                // direction, so a pull-to-refresh keeps the user's choices.
                filterByType(weaponType);
            } else {
                refreshLayout.finishRefresh(false);
                exceptionLayout.showNetError();
            }
        }
    };

    /**
     * Wraps one inflated sort header cell; being an inner class lets it read the activity's
     * resources for the sort icons.
     */
    public class SortHeaderHolder {
        private View rootView;
        private ImageView markView;

        public SortHeaderHolder(Context context, ViewGroup parent) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_g4p_battle_performance_sort_item, parent, false);
            markView = rootView.findViewById(R.id.mark);
        }

        /**
         * Makes the whole cell the tap target, so a tap anywhere on the header selects that
         * column.
         */
        public void bind(String name, View.OnClickListener clickListener) {
            TextView titleTxt = rootView.findViewById(R.id.name);
            titleTxt.setText(name);
            rootView.setClickable(true);
            rootView.setOnClickListener(clickListener);
        }

        /**
         * The icon is chosen from desc even when the mark is hidden, so a header that becomes
         * active later shows the right icon at once.
         */
        public void updateSortMark(boolean show, boolean desc) {
            markView.setVisibility(show ? View.VISIBLE : View.GONE);
            if(desc) {
                markView.setImageDrawable(getResources().getDrawable(R.drawable.g4p_battle_performance_up));
            }
            else{
                markView.setImageDrawable(getResources().getDrawable(R.drawable.g4p_battle_performance_down));
            }
        }
    }

    /**
     * Adapter for the fixed image column; it exposes the same items and ids as detailAdapter so
     * rows line up by position.
     */
    private BaseAdapter weaponImageAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return filteredWeapons.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredWeapons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_g4p_weapon_image, parent, false);
            }
            BattlePerformanceWeaponInfo weaponInfo = (BattlePerformanceWeaponInfo) getItem(position);
            ImageView imageview = convertView.findViewById(R.id.weapon_image);
            // The image URL comes from a format string resource with the weapon id inserted as
            // text.
            String smallurl = String.format(getString(R.string.config_weapon_large_image), "" + weaponInfo.weaponId);
            GlideUtil.with(context).load(smallurl).into(imageview);
            TextView nameTxt = convertView.findViewById(R.id.name);
            nameTxt.setText(weaponInfo.weaponName);
            return convertView;
        }
    };

    /**
     * Adapter for the scrollable statistics table, one row per entry of filteredWeapons.
     */
    private BaseAdapter detailAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return filteredWeapons.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredWeapons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_g4p_weapon_info_item, parent, false);
            }
            BattlePerformanceWeaponInfo weaponInfo = (BattlePerformanceWeaponInfo) getItem(position);
            // The display strings for each column are built here from the weapon's raw values.
            WeaponPerformanceStats stats = new WeaponPerformanceStats(weaponInfo);
            convertView.setClickable(true);
            // The listener is replaced on every bind, so a recycled row always opens the weapon
            // now at its position rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long cur_time = Calendar.getInstance().getTimeInMillis();

                    // Ignore repeated clicks within 500 ms.
                    if (Math.abs(cur_time - lastClickTime) > 500) {
                        lastClickTime = cur_time;
                        SingleGunPreferenceActivity.launch(context, weaponInfo, userId, serverName, areaName, roleName, levelName);
                    }
                }
            });
            CircularProgressBar progressBar = convertView.findViewById(R.id.circle_progress);
            progressBar.setProgressMax(100);
            TextView centertextview = convertView.findViewById(R.id.center_text);
            // This branch avoids dividing by zero or by a negative span when the level's upper
            // bound is not above its lower bound.
            if (weaponInfo.levelUpExp <= weaponInfo.levelExp) {
                progressBar.setProgress(0);
            } else {
                // Integer arithmetic; for example levelExp 200, levelUpExp 700 and weaponExp 450
                // give 100 * 250 / 500 = 50, and the result is then clamped to 0..100.
                int progress = 100 * (weaponInfo.weaponExp - weaponInfo.levelExp) / (weaponInfo.levelUpExp - weaponInfo.levelExp);
                progress = progress > 100 ? 100 : progress;
                progress = progress < 0 ? 0 : progress;
                progressBar.setProgress(progress);
            }
            centertextview.setText(String.valueOf(weaponInfo.weaponLv));
            TextView tv = convertView.findViewById(R.id.usetime);
            tv.setText(stats.ownTime);
            tv = convertView.findViewById(R.id.kill);
            tv.setText(stats.killCount);
            tv = convertView.findViewById(R.id.usetimes);
            tv.setText(stats.useTimes);
            tv = convertView.findViewById(R.id.perkill);
            tv.setText(stats.killPerGame);
            tv = convertView.findViewById(R.id.maxkill);
            tv.setText(stats.maxKill);
            tv = convertView.findViewById(R.id.perdamage);
            tv.setText(stats.damagePerGame);
            tv = convertView.findViewById(R.id.maxdamage);
            tv.setText(stats.maxDamage);
            tv = convertView.findViewById(R.id.hitrate);
            tv.setText(stats.hitRate);
            tv = convertView.findViewById(R.id.criticaltimes);
            tv.setText(stats.headCount);
            tv = convertView.findViewById(R.id.percritical);
            tv.setText(stats.headPerGame);
            tv = convertView.findViewById(R.id.criticalrate);
            tv.setText(stats.headRate);
            return convertView;
        }
    };

    /**
     * An empty type or the "all" label copies every weapon; otherwise a weapon is kept only when
     * its type matches exactly. Ending in sortWeapons is what refreshes both lists.
     */
    private void filterByType(String type){
        filteredWeapons.clear();
        boolean allweapons = TextUtils.isEmpty(type) || type.equals("全部枪械");
        for (int i = 0; i < allWeapons.size(); i++) {
            if (allweapons) {
                filteredWeapons.add(allWeapons.get(i));
            } else if (allWeapons.get(i).type.equals(type)) {
                filteredWeapons.add(allWeapons.get(i));
            }
        }
        sortWeapons(sortIndex);
    }

    /**
     * The extra keys here must match the ones initView reads; role must be non-null because its
     * fields are read directly.
     */
    public static void launch(Context context, long userid, Role role, String level, String type) {
        Intent intent = new Intent(context, BattlePerformanceActivity.class);
        intent.putExtra("userId", userid);
        intent.putExtra("roleId", role.f_roleId);
        intent.putExtra("serverName", role.f_serverName);
        intent.putExtra("areaName",role.f_areaName);
        intent.putExtra("roleName",role.f_roleName);
        intent.putExtra("type", type);
        intent.putExtra("levelName", level);
        context.startActivity(intent);
    }

    /**
     * When no role is selected the call only logs and opens nothing; the role's f_roleJob is
     * passed on as the level name.
     */
    public static void launchForCurrentRole(Context context, String type) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            TLog.log("BattlePerformanceActivity", "role is null");
            return;
        }
        launch(context, AccountMgr.getInstance().getMyselfUserId(), role, role.f_roleJob, type);
    }


    /**
     * Called on first start, on pull-to-refresh and from the error view's retry; each result goes
     * to netSceneCallback.
     */
    private void loadWeaponInfo() {
        BaseNetScene scene = new GetWeaponInfoScene(userId, roleId, 0);
        scene.setCallback(netSceneCallback);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Clears every mark and then shows only the chosen one; index must be a valid header position
     * or get throws.
     */
    private void updateSortHeaders(int index) {
        for (int i = 0; i < sortHeaders.size(); ++i) {
            sortHeaders.get(i).updateSortMark(false, sortDescending);
        }

        sortHeaders.get(index).updateSortMark(true,sortDescending);
    }

    /**
     * A negative index becomes 0; the index is also used by updateSortHeaders, so it must be below
     * the twelve header count.
     */
    private void sortWeapons(int index) {
        if (index < 0) index = 0;
        sortIndex = index;
        topWeapons.clear();
        otherWeapons.clear();

        // Only weapons that have been used are sorted; unused ones stay at the end.
        for (BattlePerformanceWeaponInfo weaponInfo : filteredWeapons) {
            if (weaponInfo.totalUseTimes > 0) {
                topWeapons.add(weaponInfo);
            } else {
                otherWeapons.add(weaponInfo);
            }
        }
        // Case numbers follow the titles array, for instance case 3 is the hit rate column and
        // case 11 the critical rate column.
        switch (index) {
            case 0:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_LEVEL_AND_EXP);
                break;
            case 1:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_OWN_TIME);
                break;
            case 2:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_KILL_COUNT);
                break;
            case 3:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_HIT_RATE);
                break;
            case 4:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_USE_TIMES);
                break;
            case 5:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_KILL_PER_GAME);
                break;
            case 6:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_MAX_KILL);
                break;
            case 7:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_DAMAGE_PER_GAME);
                break;
            case 8:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_MAX_DAMAGE);
                break;
            case 9:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_HEAD_COUNT);
                break;
            case 10:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_HEAD_PER_GAME);
                break;
            case 11:
                Collections.sort(topWeapons, BattlePerformanceWeaponInfo.BY_HEAD_RATE);
                break;
            default:
                break;
        }
        // Collections.sort is stable, and reversing afterwards also flips the order of weapons
        // that compare equal.
        if (sortDescending) {
            Collections.reverse(topWeapons);
        }

        // Refilled in place so the adapters, which hold this same list, see the new order.
        filteredWeapons.clear();
        filteredWeapons.addAll(topWeapons);
        filteredWeapons.addAll(otherWeapons);
        updateSortHeaders(index);

        // Both adapters are notified so the two columns rebuild together and stay aligned.
        detailAdapter.notifyDataSetChanged();
        weaponImageAdapter.notifyDataSetChanged();
    }

    /**
     * Lists are created before the adapters are attached and before the request starts, since the
     * callback and the adapters read them.
     */
    private void initView() {
        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", 0);
        roleId = intent.getLongExtra("roleId", 0);
        serverName = intent.getStringExtra("serverName");
        roleName = intent.getStringExtra("roleName");
        areaName = intent.getStringExtra("areaName");
        levelName = intent.getStringExtra("levelName");
        weaponType = intent.getStringExtra("type");
        // Normalised to an empty string so later comparisons and the title check never see null.
        if (weaponType == null) weaponType = "";
        sortIndex = 0;
        sortDescending = false;

        filteredWeapons = new ArrayList<>();
        allWeapons = new ArrayList<>();
        sortHeaders = new ArrayList<>();
        weaponTypes = new ArrayList<>();

        // The custom action bar view is inflated without a parent and given fill-size params
        // aligned right and centred vertically.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.battle_performance_action_bar, null);
        ActionBar bar = getSupportActionBar();
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (bar != null) {
            bar.setCustomView(actionBarView, layout);
            bar.setDisplayShowCustomEnabled(true);
        }

        // The back button and title are looked up through the activity after the custom view is
        // installed.
        backButton = findViewById(R.id.action_bar_back);
        titleView = findViewById(R.id.action_bar_title);

        // The title shows the chosen type only when one was passed; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(weaponType)) {
            titleView.setText(weaponType);
        }

        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        weaponImageList = findViewById(R.id.weaponImageList);
        weaponDetailList = findViewById(R.id.weapondetail);
        weaponDetailList.setOnScrollListener(scrollListener);
        // The image column is disabled and not clickable so it never scrolls or reacts on its own;
        // only scrollListener moves it.
        weaponImageList.setEnabled(false);
        weaponImageList.setClickable(false);
        weaponDetailList.setAdapter(detailAdapter);
        weaponImageList.setAdapter(weaponImageAdapter);

        HorizontalScrollView hsv = findViewById(R.id.battleHsv);
        View maskView = findViewById(R.id.mask);
        maskView.setAlpha(0.f);
        // Scroll change listeners exist only from API 23; alpha is |scrollX| / 150, so scrollX 75
        // gives 0.5 and 150 or more gives fully opaque. Older devices hide the mask instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hsv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    float alpha = Math.abs(scrollX) / 150f;
                    if (alpha >1 ) alpha = 1.f;
                    maskView.setAlpha(alpha);
                }
            });
        } else {
            maskView.setVisibility(View.GONE);
        }

        refreshLayout = findViewById(R.id.weapon_content);
        // The content stays hidden until the first successful parse makes it visible.
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(refresh -> loadWeaponInfo());

        // Title order defines each column's sort index; the loop bound of 12 must equal this
        // array's length.
        String[] titles = new String[]{"熟练度", "使用时长", "总淘汰", "命中率", "使用场次", "场均淘汰", "最多淘汰", "场均伤害", "最高伤害", "暴击次数", "场均暴击", "暴击率"};
        ViewGroup parent = findViewById(R.id.header_container);
        for (int i = 0; i < 12; ++i) {
            SortHeaderHolder holder = new SortHeaderHolder(context, parent);
            parent.addView(holder.rootView);
            sortHeaders.add(holder);
            // Copied into a final local so each listener keeps its own column index.
            final int index = i;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the active column toggles the direction; tapping another column
                    // starts it unreversed.
                    if (sortIndex == index) {
                        sortDescending = !sortDescending;
                    } else {
                        sortDescending = false;
                    }
                    sortWeapons(index);
                }
            };
            holder.bind(titles[i], clickListener);
        }
        exceptionLayout = findViewById(R.id.empty_view);
        // The error view's retry reruns the request, and the loading state shows until the first
        // response arrives.
        exceptionLayout.setOperation(() -> loadWeaponInfo());
        exceptionLayout.showLoading();

        loadWeaponInfo();

    }


    /**
     * Builds a one-column type picker from weaponTypes, whose default row is the current type's
     * position or 0 when it is empty or not found.
     */
    private WheelDataPickerView makePickerView() {
        WheelDataPickerView pickerView = new WheelDataPickerView(this);
        pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getDefaultPos(int column, String items) {
                if (!TextUtils.isEmpty(weaponType) && weaponTypes != null && !weaponTypes.isEmpty()) {
                    for (int i = 0; i < weaponTypes.size(); ++i) {
                        if (TextUtils.equals(weaponType, weaponTypes.get(i))) {
                            return i;
                        }
                    }
                }
                return 0;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int index) {
                // A copy is handed over so the picker's list is separate from weaponTypes, which a
                // later reload clears.
                ArrayList<String> myWeaponTypes = new ArrayList<>();

                if (weaponTypes != null && !weaponTypes.isEmpty()) {
                    for (int i = 0; i < weaponTypes.size(); i++) {
                        myWeaponTypes.add(weaponTypes.get(i));
                    }
                } else {
                    // Before any successful load there are no types, and the picker gets an empty
                    // list.
                    return new ArrayList<>();
                }

                return myWeaponTypes;
            }

            @Override
            public int getColumnCount() {
                return 1;
            }
        });
        pickerView.setCenterTitle("枪械类型");
        pickerView.setLeftTopText("取消");
        pickerView.setRightTopText("确定");
        return pickerView;
    }

    @Override
    public void onClick(View view) {
        if (R.id.action_bar_back == view.getId()) {
            this.finish();
        } else if (R.id.action_bar_title == view.getId()) {
            // A fresh picker is built on each tap, so it always reflects the types from the latest
            // load.
            WheelDataPickerView pickerView = makePickerView();
            BottomDialog dialog = DialogUtil.showBottomPopupWindow(this, pickerView);
            pickerView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dissmissDialog(true);
                }
            });
            pickerView.setRightTopBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first element of the result is the chosen type; choosing the "all" label
                    // removes the filter.
                    String[] selected = pickerView.getResultArray();
                    weaponType = selected[0];
                    titleView.setText(weaponType);
                    filterByType(weaponType);
                    dialog.dissmissDialog(true);
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets reporting for the same module id that onResume starts again.
        DataReportManager.resetReport(104015);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The context and content view are set before initView, which relies on both for inflation
        // and findViewById.
        super.onPgCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.layout_g4p_battle_performance_all);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts module reporting whenever the screen comes back to the foreground.
        DataReportManager.startReportModuleLogData(104015,
                10402001,
                1,
                4,
                2,
                null, null);
        // The last extra parameter is "1" when the shown user is the signed-in user and "2"
        // otherwise.
        DataReportManager.reportModuleLogData(104015,
                300001,
                3,
                4,
                2,
                null,
                DataReportManager.getExtParam(null, null, null, null,
                        null, null, null, null, userId ==
                                AccountMgr.getInstance().getMyselfUserId() ? "1" : "2"));
    }
}
