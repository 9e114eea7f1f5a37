/*
 * Displays a user's background images in a full-screen pager with a horizontal thumbnail strip,
 * plus close and download buttons. imageList is created in initData and shared by the pager
 * adapter, the thumbnail adapter and both listeners. initView binds the views from the host
 * activity, and updatePhotoList refills the list from a JSON array. Paging and thumbnail taps keep
 * just the current image marked isSelected. Download saves the current image, or the default
 * background when the list is empty.
 */
package com.tencent.g4p.minepage.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.g4p.minepage.adapter.ImageListAdapter;
import com.tencent.g4p.minepage.adapter.PhotoPagerAdapter;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgDisplayFragment extends BgFragment implements View.OnClickListener {
    private ViewPager imageViewPager;
    private RecyclerView thumbRecyclerView;
    private PhotoPagerAdapter imagePagerAdapter;
    private List<ImgUri> imageList;
    private ImageListAdapter thumbAdapter;
    private ImageView defaultImage;
    private ImageView downloadButton;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_user_bg_display;
    }

    @Override
    public long getUserId() {
        // Reads the user id from the host activity's intent, or 0 when the extra is missing.
        return getActivity().getIntent().getLongExtra("userId", 0);
    }

    @Override
    public void initData() {
        // This must run before updatePhotoList, which dereferences imageList without a null check;
        // onPageSelected does tolerate null.
        imageList = new ArrayList();
    }

    @Override
    public void initView() {
        // Views are found in the activity's layout, not the fragment's view, so the activity must
        // already contain them.
        getActivity().findViewById(R.id.close).setOnClickListener(this);
        getActivity().findViewById(R.id.more).setVisibility(View.GONE);
        downloadButton = getActivity().findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(this);

        defaultImage = getActivity().findViewById(R.id.default_image);

        imageViewPager = getActivity().findViewById(R.id.image_viewpager);
        imagePagerAdapter = new PhotoPagerAdapter(getActivity());
        imagePagerAdapter.setLoadingView(downloadButton);
        imageViewPager.setAdapter(imagePagerAdapter);
        // Selection marks follow the pager through pageChangeListener.
        imageViewPager.setOnPageChangeListener(pageChangeListener);

        thumbAdapter = new ImageListAdapter(getContext(), thumbClickListener);
        thumbRecyclerView = getActivity().findViewById(R.id.thumb_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbRecyclerView.setLayoutManager(mLayoutManager);
        thumbRecyclerView.setAdapter(thumbAdapter);

        // Logs the page view with an extension built from userId each time initView runs.
        DataReportManager.reportModuleLogData(105006, 500014, 5, 5, 27, null, FriendReportHelper.buildReportExt(false, userId));

    }

    @Override
    public void updatePhotoList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        imageList.clear();
        int defaultItem = 0;
        // defaultItem ends as 0 in both branches, so the pager returns to page 0 and only the
        // first image added is marked selected.
        if (imageViewPager.getCurrentItem() == 0) {
            defaultItem = imageViewPager.getCurrentItem();
        }
        imageViewPager.setCurrentItem(defaultItem);
        int maxNumber = 0;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject imgObject = jsonArray.getJSONObject(i);
                int currentNumber = imgObject.getInt("currentNumber");
                maxNumber = imgObject.getInt("maxNumber");
                int type = imgObject.getInt("type");

                JSONArray array = imgObject.getJSONArray("urlList");
                int length = array.length();
                for (int j = 0; j < currentNumber; j++) {
                    if (length > j) {
                        JSONObject object = array.optJSONObject(j);
                        String background = object.getString("original");
                        int pictureId = object.getInt("pictureId");
                        ImgUri uri = new ImgUri(String.valueOf(pictureId), background, type, pictureId);
                        if (imageList.size() == defaultItem) {
                            uri.isSelected = true;
                        } else {
                            uri.isSelected = false;
                        }
                        imageList.add(uri);
                    }
                }
            }
            imagePagerAdapter.setUris(imageList);
            thumbAdapter.setData(imageList, maxNumber);
            // 显示默认背景图
            if (imageList.size() > 0) {
                defaultImage.setVisibility(View.GONE);
                imageViewPager.setVisibility(View.VISIBLE);
            } else {
                defaultImage.setVisibility(View.VISIBLE);
                imageViewPager.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            getActivity().finish();
        } else if (id == R.id.more) {
            showReportDialog();
        } else if (id == R.id.download_btn) {
            // The button is disabled for 3000 ms on the main looper so that repeated taps do not
            // start several downloads.
            downloadButton.setClickable(false);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadButton.setClickable(true);
                }
            }, 3000);
            int currentItem = imageViewPager.getCurrentItem();
            // The download only runs when the pager index is inside the list; with an empty list
            // the default background is saved instead, and any other case does nothing.
            if (imageList.size() > 0 && currentItem >= 0 && currentItem < imageList.size()) {
                downloadImage(imageList.get(currentItem).image);
                DataReportManager.reportModuleLogData(105006, 200082, 2, 5, 33, null, FriendReportHelper.buildReportExt(false, userId));
            } else if (imageList.size() == 0) {
                saveDefaultBackground();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            if (imageList == null) {
                return;
            }
            if (position < imageList.size()) {
                for (int i = 0; i < imageList.size(); i++) {
                    ImgUri uri = imageList.get(i);
                    if (position == i) {
                        uri.isSelected = true;
                    } else {
                        uri.isSelected = false;
                    }
                }
                thumbAdapter.refreshData(imageList);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private ImageListAdapter.ImageClickListener thumbClickListener = new ImageListAdapter.ImageClickListener() {
        @Override
        public void onItemClick(int position) {
            // When position differs from the current page, the pager's listener then moves the
            // selection mark.
            imageViewPager.setCurrentItem(position);
            DataReportManager.reportModuleLogData(105006, 200081, 2, 5, 33, null, FriendReportHelper.buildReportExt(false, userId));
        }
    };

    /**
     * Builds a bottom dialog with a single red report option.
     */
    private void showReportDialog() {
        ArrayList<BottomOptionDialog.OptionItem> items = new ArrayList<>();
        BottomOptionDialog.OptionItem item = new BottomOptionDialog.OptionItem();
        item.title = "举报";
        item.titleColor = com.tencent.gamehelper.R.color.CgRed_600;
        item.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides of the || require a non-null, non-empty list, so the branch runs
                // whenever the list has any image.
                if (imageList != null && imageList.size() != 0 || imageList != null && imageList.size() != 0 && imageViewPager.getCurrentItem() < imageList.size()) {
                    int category = 1;
                    int type = 9;
                    int item = imageList.get(imageViewPager.getCurrentItem()).type;
                    ArrayList<String> pidList = new ArrayList<>();
                    for (ImgUri i : imageList) {
                        pidList.add(i.key);
                    }
                    JSONObject defaultJson = new JSONObject();
                    try {
                        defaultJson.put("type", item);
                        // The ids of all images are joined with '#'; for example keys "11" and
                        // "12" become "11#12". The type comes from the image currently shown.
                        defaultJson.put("pid", TextUtils.join("#", pidList));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                    reportInfo.userId = String.valueOf(userId);
                    reportInfo.category = category;
                    reportInfo.type = type;
                    reportInfo.originKey = defaultJson.toString();
                    ReportActivity.startActivity(context, reportInfo);
                } else {
                    // Shows a toast saying the default background cannot be reported and pointing
                    // to the settings help and feedback page.
                    TGTToast.showCenterPicToast("默认背景图无法举报，如有问题可前往设置-帮助与反馈中反馈！");
                }
            }
        };
        items.add(item);
        new BottomOptionDialog(getContext()).showBottomOptionDialog(items);
    }
}
