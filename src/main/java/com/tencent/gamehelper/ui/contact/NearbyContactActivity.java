/*
 * Hosts the nearby-contact list with a custom action bar (back, a filter title and clear-location)
 * and a pull-to-refresh wrapper around a NearbyContactFragment. A pull does not load data
 * directly. It requests location permission, and the permission callbacks either end the refresh
 * or add the location and call refreshData on the shared NearbyContactViewModel. The view model's
 * title status drives the title. A non-negative value is a NearByConstant filter code and makes
 * the title open a popup, whose choice goes back to the view model through setCurrentPortion. The
 * view model's refresh result closes the pull-to-refresh.
 */
package com.tencent.gamehelper.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class NearbyContactActivity extends BaseActivity implements View.OnClickListener {

    private NearbyContactViewModel viewModel;

    private View actionBarView;
    private TextView titleView;
    private ContactSelectPopupWindow popupWindow;
    private SmartRefreshLayout refreshLayout;

    /**
     * Any value other than ONLY_FEMALE or ONLY_MALE, FEMALE_AND_MALE included, keeps the default
     * all-contacts string.
     */
    private int getTitleRes(int sex) {
        int titleRes = R.string.nearby_all;
        if (sex == NearByConstant.ONLY_FEMALE) {
            titleRes = R.string.nearby_girl;
        } else if (sex == NearByConstant.ONLY_MALE) {
            titleRes = R.string.nearby_boy;
        }
        return titleRes;
    }

    private void initData() {
        viewModel.initData(this);
    }

    private void initView() {
        // It is inflated with no parent, so its size comes from the ActionBar.LayoutParams below
        // and not from the layout root.
        actionBarView = LayoutInflater.from(this).inflate(R.layout.nearby_contact_action_bar, null);
        ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams params  = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        // When getSupportActionBar() returns null the custom view is not attached, but the
        // listeners and titleView below are still wired on it.
        if (actionBar != null) {
            actionBar.setCustomView(actionBarView, params);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        actionBarView.findViewById(R.id.action_bar_back).setOnClickListener(this);
        actionBarView.findViewById(R.id.clear_location).setOnClickListener(this);
        titleView = actionBarView.findViewById(R.id.action_bar_title);

        // refreshLayout must be assigned here before initViewModel registers the refreshLiveData
        // observer, which calls finishRefresh on it.
        refreshLayout = findViewById(R.id.nearby_contact_refresh);
        // A pull goes through the permission request. onLocationPermissionGot or the two denied
        // callbacks then carry it on or end it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            requestLocationPermission();
        });

        NearbyContactFragment fragment = new NearbyContactFragment();
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).add(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }

    private void initViewModel() {
        // The fragment also asks ViewModelProvider with this activity as owner, so both work on
        // this same instance.
        viewModel = new ViewModelProvider(this).get(NearbyContactViewModel.class);
        viewModel.titleStatusLiveData.observe(this, titleStatus -> {
            updateTitle(titleStatus);
        });

        // isSuccess is passed through, so the refresh header ends as succeeded or failed.
        viewModel.refreshLiveData.observe(this, isSuccess -> refreshLayout.finishRefresh(isSuccess));
    }

    /**
     * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added. An
     * Activity context starts it in its own task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, NearbyContactActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void showContactSelectPopWindow() {
        // The popup is built once and reused. It starts with FEMALE_AND_MALE marked and changes
        // its marks only on its own clicks, not from the view model.
        if (popupWindow == null) {
            popupWindow = new ContactSelectPopupWindow(this);
            popupWindow.setSelectListener(sex -> {
                viewModel.setCurrentPortion(sex);
            });
        }
        // This guard keeps a second tap on the title from showing the popup again while it is
        // open.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(actionBarView);
        }
    }

    /**
     * sex >= 0 is read as a filter code. Example: 2 (ONLY_FEMALE) shows nearby_girl, makes the
     * title clickable and adds the drop arrow. A negative value restores the plain title and
     * removes both the click and the arrow.
     */
    private void updateTitle(int sex) {
        if (sex >= 0) {
            int titleRes = getTitleRes(sex);
            titleView.setText(titleRes);
            titleView.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.skin_chat_nearby_drop);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            titleView.setText(R.string.nearby_person);
            titleView.setOnClickListener(null);
            // Passing nulls clears the drop arrow set in the branch above.
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The title has this listener only while updateTitle's non-negative branch is in effect,
        // so the action_bar_title case is reachable only then.
        int id = v.getId();
        if (id == R.id.action_bar_back) {
            finish();
        } else if (id == R.id.action_bar_title) {
            showContactSelectPopWindow();
        } else if (id == R.id.clear_location) {
            viewModel.clearLocation();
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        // A denial starts no data refresh, so the spinner is stopped here to keep the pull from
        // hanging.
        super.onLocationPermissionDenied();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLocationPermissionDeniedForever() {
        super.onLocationPermissionDeniedForever();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLocationPermissionGot() {
        // The location is added with false before refreshData. The fragment's own override passes
        // true instead.
        super.onLocationPermissionGot();
        viewModel.addLocation(this, false);
        viewModel.refreshData();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        // The order matters. The content view must exist before initView's lookups, and initView
        // must run before initViewModel because the observers use refreshLayout and titleView.
        // initData runs last, once the observers are in place.
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_contact);
        initView();
        initViewModel();
        initData();
    }

    /**
     * A full-screen, transparent popup with three filter rows. Tapping a row marks its check
     * image, reports the code and dismisses. Tapping the surrounding nearby_select_layout only
     * dismisses.
     */
    private static class ContactSelectPopupWindow extends PopupWindow implements View.OnClickListener {
        private final ImageView selectAllImg;
        private final ImageView selectGirlImg;
        private final ImageView selectMenImg;

        private ISelectListener selectListener;

        public ContactSelectPopupWindow(Context context) {
            // The MATCH_PARENT size lets the outer layout catch taps around the rows. A non-null
            // background plus outside-touchable lets touches outside the window dismiss it.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            View view = LayoutInflater.from(context).inflate(R.layout.nearby_contact_select, null);
            setContentView(view);
            view.findViewById(R.id.nearby_select_all_layout).setOnClickListener(this);
            view.findViewById(R.id.nearby_select_girl_layout).setOnClickListener(this);
            view.findViewById(R.id.nearby_select_men_layout).setOnClickListener(this);
            view.findViewById(R.id.nearby_select_layout).setOnClickListener(this);

            selectAllImg = view.findViewById(R.id.nearby_select_all_img);
            selectGirlImg = view.findViewById(R.id.nearby_select_girl_img);
            selectMenImg = view.findViewById(R.id.nearby_select_men_img);

            // The mark starts at FEMALE_AND_MALE whatever filter the view model currently holds.
            setSelect(NearByConstant.FEMALE_AND_MALE);
        }

        private void handleSelectClick(int sex) {
            // The mark is set before the listener is notified, so the popup shows the new choice
            // the next time it opens. Dismissing comes last.
            setSelect(sex);
            notifySelected(sex);
            dismiss();
        }

        private void notifySelected(int sex) {
            if (selectListener != null) {
                selectListener.onSelected(sex);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.nearby_select_all_layout) {
                handleSelectClick(NearByConstant.FEMALE_AND_MALE);
            } else if (id == R.id.nearby_select_girl_layout) {
                handleSelectClick(NearByConstant.ONLY_FEMALE);
            } else if (id == R.id.nearby_select_men_layout) {
                handleSelectClick(NearByConstant.ONLY_MALE);
            } else if (id == R.id.nearby_select_layout) {
                dismiss();
            }
        }

        /**
         * Each of the three codes shows exactly one image and keeps the other two INVISIBLE, so
         * the row layout does not shift. Any other value hides all three as GONE.
         */
        public void setSelect(int sex) {
            switch (sex) {
                case NearByConstant.FEMALE_AND_MALE:
                    selectAllImg.setVisibility(View.VISIBLE);
                    selectGirlImg.setVisibility(View.INVISIBLE);
                    selectMenImg.setVisibility(View.INVISIBLE);
                    break;
                case NearByConstant.ONLY_FEMALE:
                    selectAllImg.setVisibility(View.INVISIBLE);
                    selectGirlImg.setVisibility(View.VISIBLE);
                    selectMenImg.setVisibility(View.INVISIBLE);
                    break;
                case NearByConstant.ONLY_MALE:
                    selectAllImg.setVisibility(View.INVISIBLE);
                    selectGirlImg.setVisibility(View.INVISIBLE);
                    selectMenImg.setVisibility(View.VISIBLE);
                    break;
                default:
                    selectAllImg.setVisibility(View.GONE);
                    selectGirlImg.setVisibility(View.GONE);
                    selectMenImg.setVisibility(View.GONE);
                    break;
            }
        }

        public void setSelectListener(ISelectListener selectListener) {
            this.selectListener = selectListener;
        }

        @Override
        public void showAsDropDown(View anchor) {
            // Example: with heightPixels 2340 and an anchor bottom at 200, the height becomes
            // 2140. Below N the height stays MATCH_PARENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0及以上把弹窗高度限制为锚点下方剩余的屏幕高度
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }

        /**
         * onSelected receives one of the three NearByConstant codes.
         */
        public interface ISelectListener {
            void onSelected(int sex);
        }
    }
}
