/*
 * Full-screen pager for previewing local images and choosing some of them, handed back to the
 * caller as a result intent. setImgList reads the images from a one-time DataHolder entry, and the
 * earlier selection, count cap and mode from the launching intent, flagging pager items whose path
 * is already chosen. mImageList (all pages) and mResultList (the selection) are shared state: the
 * checkbox click edits both, then changeBarViewState brings the checkbox icon, thumbnail strip,
 * highlighted thumbnail and commit button in line with the current page. Tapping a photo toggles
 * the top and bottom bars with a slide-and-fade animation. Back, the back view and commit all
 * finish with RESULT_OK and the selection.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.RotateGifImageView;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DataHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.view.photoview.PhotoView;
import com.tencent.tlog.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ImageScanFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ImageScanFragment";
    /**
     * Each page's root view is tagged with this prefix plus its position, e.g. "photoViewTag2" for
     * the third page.
     */
    private static final String tagPrefix = "photoViewTag";
    public static final String EXTRA_SELECT_MODE = "EXTRA_SELECT_MODE";
    public static final String EXTRA_SELECT_COUNT = "EXTRA_SELECT_COUNT";
    public static final String IMG_PREVIEW_DATA = "IMG_PREVIEW_DATA";
    public static final String IMG_PREVIEW_INDEX = "IMG_PREVIEW_INDEX";
    public static final String ONLY_PREVIEW = "ONLY_PREVIEW";
    public static final String IMG_RESULT_LIST = "IMG_RESULT_LIST";
    public static final String CLICK_COMMIT_BTN = "CLICK_COMMIT_BTN";
    /**
     * Default cap on the selection when the intent carries no EXTRA_SELECT_COUNT.
     */
    public static final int MAX_SELECT_COUNT = 9;
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final long ANIM_TIME = 300L;

    private View mBackView;
    private View mBottomBarView;
    private View mTopBarView;
    private ImageView mSelectedPhotoView;
    private ViewPager mPhotoViewPager;

    /**
     * Every image shown in the pager, in page order; its items carry the isSelected flag that
     * drives the checkbox icon.
     */
    protected ArrayList<ImgUri> mImageList = new ArrayList<>();

    /**
     * Current selection, in the order it was picked; its items can be different objects from the
     * pager items, so the two lists are matched by image path.
     */
    protected ArrayList<ImgUri> mResultList = new ArrayList<>();
    private TextView mCommitBtn;
    private RecyclerView mSelectedRecyclerView;
    private SelectedAdapter mSelectedAdapter;
    /**
     * Selection cap, read from EXTRA_SELECT_COUNT; only checked in MODE_MULTI.
     */
    private int mMaxImgSize;
    private int mSelectMode;
    /**
     * Pager position last passed to changeBarViewState; the checkbox click acts on this image.
     */
    private int mCurImgIndex;

    /**
     * When true, the bottom bar is hidden for good and the show/hide animations move only the top
     * bar.
     */
    private boolean mOnlyPreView = false;

    /**
     * Tapping a photo or gif toggles both bars.
     */
    private View.OnClickListener mPhotoClickListener = v -> displayOrHideBarView();

    protected PagerAdapter mPhotoPagerAdapter = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            View tabView = (View) object;
            ImageView photoView = tabView.findViewById(R.id.photoview_widget);
            // Cancels any pending Glide load into this page's photo view before the page is
            // dropped.
            GlideUtil.with(getContext()).clear(photoView);
            container.removeView(tabView);
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImgUri chooseImage = mImageList.get(position);
            // The page is inflated without a parent and added to the container by hand below, so
            // instantiateItem returns the page view itself as the key object.
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.photo_view, null);
            tabView.setTag(tagPrefix + position);
            PhotoView photoView = tabView.findViewById(R.id.photoview_widget);
            photoView.setOnClickListener(mPhotoClickListener);
            photoView.enable();
            RotateGifImageView gifView = tabView.findViewById(R.id.gif_view);
            ProgressBar progressBar = (ProgressBar) tabView.findViewById(R.id.progress_Bar);
            gifView.setOnClickListener(mPhotoClickListener);
            gifView.disable();
            ImgUri imgUri = new ImgUri("0", "file://" + chooseImage.image);
            imgUri.isSelected = chooseImage.isSelected;
            progressBar.setVisibility(View.INVISIBLE);
            try {
                // Gifs are decoded from the file into a GifDrawable for the gif view; other images
                // load through the PhotoView, and whichever view is unused is hidden.
                if (chooseImage.isGif) {
                    photoView.setVisibility(View.INVISIBLE);
                    gifView.setVisibility(View.VISIBLE);
                    GifDrawable gifDrawable = new GifDrawable(new File(chooseImage.image));
                    gifView.setImageDrawable(gifDrawable);
                }else {
                    photoView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.INVISIBLE);
                    photoView.setImageUri(imgUri, true, OptionsUtil.getLoadPhotoOptions());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            container.addView(tabView);
            return tabView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view as its key, so a plain identity check matches
            // views to items.
            return arg0 == arg1;
        }
    };

    protected ViewPager.OnPageChangeListener mPhotoPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swiping changes no selection, so the strip and commit button are not rebuilt; only
            // the checkbox, highlight and mCurImgIndex follow the new page.
            changeBarViewState(position, false);
        }
    };

    /**
     * Refreshing form, used after the selection may have changed.
     */
    private void changeBarViewState(int position) {
        changeBarViewState(position, true);
    }

    private void displayOrHideBarView() {
        // The top bar's visibility is the toggle state: hiding sets it GONE when the animation
        // ends, and showing sets it VISIBLE as it starts.
        if (mTopBarView.getVisibility() == View.GONE) {
            showBarViewWithAni();
        } else {
            hideBarViewWithAni();
        }
    }

    /**
     * Returns the index of the first item whose image path equals that of imageUrl, or -1 for a
     * null or empty list, a null item or no match.
     */
    private int getItemPosition(List<ImgUri> imgs, ImgUri imageUrl) {
        if (imgs != null && !imgs.isEmpty() && imageUrl != null) {
            for (int i = 0; i < imgs.size(); i++) {
                ImgUri uri = imgs.get(i);
                if (TextUtils.equals(uri.image, imageUrl.image)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void hideBarViewWithAni() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Bars are set GONE only after the fade finishes so the animation stays visible;
                // in preview-only mode the bottom bar is already GONE.
                mTopBarView.setVisibility(View.GONE);
                if (!mOnlyPreView) {
                    mBottomBarView.setVisibility(View.GONE);
                }
            }
        });

        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(
                "alpha", 1, 0);
        // The top bar slides up by its own height while fading, and the bottom bar slides down by
        // its height; showBarViewWithAni plays the reverse.
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(
                "translationY", 0, -mTopBarView.getHeight());
        ObjectAnimator topBarAni = ObjectAnimator.ofPropertyValuesHolder(mTopBarView, holder1, holder2);

        if (mOnlyPreView) {
            animatorSet.play(topBarAni);
        } else {
            PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(
                    "alpha", 1, 0);
            PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat(
                    "translationY", 0, mBottomBarView.getHeight());
            ObjectAnimator bottomBarAni = ObjectAnimator.ofPropertyValuesHolder(mBottomBarView, holder3, holder4);

            animatorSet.playTogether(topBarAni, bottomBarAni);
        }

        animatorSet.start();
    }

    private void initView(View rootView) {
        mTopBarView = rootView.findViewById(R.id.top_bar);
        // Adjusts the top bar for the status bar and sets the status bar mode before the rest of
        // the views are wired.
        StatusBarUtil.adjustTopBar(mTopBarView, FrameLayout.LayoutParams.class);
        StatusBarUtil.setStatusBarMode(getActivity(), false);

        mBackView = rootView.findViewById(R.id.back);
        mBackView.setOnClickListener(this);

        mSelectedRecyclerView = rootView.findViewById(R.id.selected_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mSelectedRecyclerView.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.item_row_space);
        SpaceItemDecoration decoration = new SpaceItemDecoration(space);
        mSelectedRecyclerView.addItemDecoration(decoration);

        mSelectedAdapter = new SelectedAdapter();
        // Tapping a thumbnail moves the pager to the image with the same path; a thumbnail with no
        // matching page is ignored.
        mSelectedAdapter.setOnItemClickListener((adapter, view, position) -> {
            ImgUri item = mSelectedAdapter.getItem(position);
            int index = getItemPosition(mImageList, item);
            if (index >= 0 ) {
                mPhotoViewPager.setCurrentItem(index);
            }
        });
        mSelectedRecyclerView.setAdapter(mSelectedAdapter);
        mCommitBtn = (TextView) rootView.findViewById(R.id.commit);
        mBottomBarView = rootView.findViewById(R.id.bottom_bar);
        mCommitBtn.setOnClickListener(this);
        mSelectedPhotoView = rootView.findViewById(R.id.select_photo);
        mSelectedPhotoView.setOnClickListener(this);

        mPhotoViewPager = (ViewPager) rootView.findViewById(R.id.photo_view_pager);
        mPhotoViewPager.setAdapter(mPhotoPagerAdapter);
        // Keeps three pages on each side of the current one instantiated.
        mPhotoViewPager.setOffscreenPageLimit(3);
        mPhotoViewPager.addOnPageChangeListener(mPhotoPagerListener);

        // Must run last: it fills the pager and calls changeBarViewState, which needs the
        // adapters, commit button, bottom bar and checkbox view found above.
        setImgList();
    }

    private void setImgList() {
        Intent intent = getActivity().getIntent();
        // The earlier selection comes from the launching intent; a missing extra becomes an empty
        // list so later calls can use it without null checks.
        mResultList = (ArrayList<ImgUri>) intent.getSerializableExtra(IMG_RESULT_LIST);
        if (mResultList == null) {
            mResultList = new ArrayList<>();
        }
        ArrayList<String> resultPaths = new ArrayList<>();
        if (mResultList != null && mResultList.size() > 0) {
            for (ImgUri uri : mResultList) {
                resultPaths.add(uri.image);
            }
        }
        // Pager items come from a DataHolder entry rather than the intent; the entry is cleared
        // below, so it is read only once.
        ArrayList<ImgUri> preView = (ArrayList<ImgUri>) DataHolder.getInstance().getData(IMG_PREVIEW_DATA);
        TLog.log(TAG, "preView.size=" + (preView == null ? 0 : preView.size()));
        if (preView != null && preView.size() > 0) {
            mImageList.clear();
            for (ImgUri item : preView) {
                // Each selected path is removed once matched, so if the preview list holds the
                // same path twice only the first copy is flagged.
                if (resultPaths.size() > 0 && resultPaths.contains(item.image)) {
                    item.isSelected = true;
                    resultPaths.remove(item.image);
                }
                mImageList.add(item);
            }
        }
        DataHolder.getInstance().setData(IMG_PREVIEW_DATA, null);
        // Missing extras default to a cap of 9 (MAX_SELECT_COUNT) and multi-select mode.
        mMaxImgSize = intent.getIntExtra(EXTRA_SELECT_COUNT, MAX_SELECT_COUNT);
        mSelectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        if (mImageList != null && mImageList.size() != 0) {
            mPhotoPagerAdapter.notifyDataSetChanged();
            // An out-of-range start index falls back to the first page, e.g. index 5 with 3 images
            // opens page 0.
            int index = intent.getIntExtra(IMG_PREVIEW_INDEX, 0);
            if (index >= mImageList.size()) {
                index = 0;
            }
            mPhotoViewPager.setCurrentItem(index);
            mOnlyPreView = intent.getBooleanExtra(ONLY_PREVIEW, false);
            if (mOnlyPreView) {
                mBottomBarView.setVisibility(View.GONE);
            }
            // Called directly because the page listener only fires when the page actually changes,
            // e.g. not when the start index is 0; this also builds the strip and commit button for
            // the first time.
            changeBarViewState(index);
        }
    }

    private void showBarViewWithAni() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Bars become visible before the slide-in starts so the motion can be seen.
                mTopBarView.setVisibility(View.VISIBLE);
                if (!mOnlyPreView) {
                    mBottomBarView.setVisibility(View.VISIBLE);
                }
            }
        });

        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat(
                "alpha", 0, 1);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(
                "translationY", -mTopBarView.getHeight(), 0);
        ObjectAnimator topBarAni = ObjectAnimator.ofPropertyValuesHolder(mTopBarView, holder1, holder2);

        if (mOnlyPreView) {
            animatorSet.play(topBarAni);
        } else {
            PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat(
                    "alpha", 0, 1);
            PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat(
                    "translationY", mBottomBarView.getHeight(), 0);
            ObjectAnimator bottomBarAni = ObjectAnimator.ofPropertyValuesHolder(mBottomBarView, holder3, holder4);

            animatorSet.playTogether(topBarAni, bottomBarAni);
        }

        animatorSet.start();
    }

    /**
     * With a non-empty selection the strip is shown and commit is enabled, labelled with the
     * count, e.g. three chosen gives "完成(3)"; with an empty one the strip is hidden and commit is
     * disabled.
     */
    private void updateSelectedState() {
        if (mResultList != null && mResultList.size() > 0) {
            mSelectedRecyclerView.setVisibility(View.VISIBLE);
            mSelectedAdapter.setNewData(mResultList);
            mCommitBtn.setEnabled(true);
            mCommitBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            mCommitBtn.setTextColor(getResources().getColor(R.color.Black_A85));
            mCommitBtn.setText(String.format("完成(%d)", mResultList.size()));
        } else {
            mSelectedRecyclerView.setVisibility(View.GONE);
            mCommitBtn.setEnabled(false);
            mCommitBtn.setBackgroundResource(R.drawable.radius2_white_a12_bg);
            mCommitBtn.setTextColor(getResources().getColor(R.color.White_A30));
            mCommitBtn.setText("完成");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.back) {
            // 返回已选的数据
            Intent intent = new Intent();
            // Back also reports RESULT_OK with the current selection, so any changes made here
            // reach the caller.
            intent.putExtra(IMG_RESULT_LIST, mResultList);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else if(id == R.id.commit) {
            // With nothing chosen, the current image is selected through the checkbox's own click
            // handling before the result is built.
            if (mResultList.size() <= 0) {
                mSelectedPhotoView.performClick();
            }
            Intent intent = new Intent();
            // Marks the result as coming from commit rather than back.
            intent.putExtra(CLICK_COMMIT_BTN, true);
            intent.putExtra(IMG_RESULT_LIST, mResultList);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else if(id == R.id.select_photo) {
            ImgUri imgUri = mImageList.get(mCurImgIndex);
            if(imgUri.isSelected) {
                // Removes the first selection entry with the same path, since the selected object
                // may not be the pager item itself.
                for (ImgUri i : mResultList) {
                    if (TextUtils.equals(i.image, imgUri.image)) {
                        mResultList.remove(i);
                        break;
                    }
                }
                imgUri.isSelected = false;
                // changeBarViewState runs below and sets the unchecked icon again, so the icon
                // left on screen is cg_checkbox_img_off.
                mSelectedPhotoView.setImageResource(R.drawable.cg_checkbox_off);
            } else {
                if (mSelectMode == MODE_MULTI) {
                    // The cap is checked before adding, e.g. with 9 of 9 chosen the next pick only
                    // shows "最多选择9张".
                    if(mResultList.size() < mMaxImgSize) {
                        mResultList.add(imgUri);
                        imgUri.isSelected = true;
                        mSelectedPhotoView.setImageResource(R.drawable.cg_checkbox_on);
                    }else {
                        showToast("最多选择" + mMaxImgSize + "张");
                    }
                } else  {
                    // Single mode replaces the selection: the flag is cleared on each old entry
                    // and on its matching pager item, because the two can be different objects.
                    if (mResultList.size() > 0) {
                        for (int i = 0; i < mResultList.size(); i++) {
                            mResultList.get(i).isSelected = false;
                            int index = getItemPosition(mImageList, mResultList.get(i));
                            if (index >= 0) {
                                mImageList.get(index).isSelected = false;
                            }
                        }
                        mResultList.clear();
                    }
                    mResultList.add(imgUri);
                    imgUri.isSelected = true;
                    mSelectedPhotoView.setImageResource(R.drawable.cg_checkbox_on);
                }
            }
            // Rebuilds the strip and commit button and moves the highlight to match the new
            // selection.
            changeBarViewState(mCurImgIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_choose_layout, container,false);
    }

    /**
     * Forwarded by the host activity; for key code 4 it returns the selection with RESULT_OK,
     * exactly like the back view.
     */
    public void onKeyDown(int i, KeyEvent keyEvent) {
        if (i == 4) {
            // 返回已选的数据
            Intent intent = new Intent();
            intent.putExtra(IMG_RESULT_LIST, mResultList);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void changeBarViewState(int position, boolean refresh) {
        if (refresh) {
            updateSelectedState();
        }
        mCurImgIndex = position;
        // Assumes position is a valid index into mImageList.
        ImgUri imgUri = mImageList.get(position);
        // 根据已选列表设置大小图的选中的相关状态
        if (imgUri.isSelected) {
            mSelectedPhotoView.setImageResource(R.drawable.cg_checkbox_on);
        } else {
            mSelectedPhotoView.setImageResource(R.drawable.cg_checkbox_img_off);
        }
        // -1 when the current image is not selected, which leaves no thumbnail highlighted.
        int selectedPosition = getItemPosition(mResultList, imgUri);
        mSelectedAdapter.setCurrentPosition(selectedPosition);
        // 选中滚动selectedRecyclerView
        if (selectedPosition >= 0) {
            View itemView = mSelectedAdapter.getViewByPosition(mSelectedRecyclerView, selectedPosition, R.id.item_view);
            if (itemView != null) {
                // Scroll offset that centres the thumbnail: e.g. strip width 1000, no padding,
                // item width 100 at left 700 gives x = 700 - (1000 - 100) / 2 = 250, moving the
                // item to 450..550.
                int x = itemView.getLeft() - itemView.getScrollX() - mSelectedRecyclerView.getPaddingLeft() - (mSelectedRecyclerView.getWidth() - mSelectedRecyclerView.getPaddingRight() - itemView.getWidth()) / 2;
                mSelectedRecyclerView.smoothScrollBy(x, 0);
            }
        }
    }

    /**
     * Thumbnail strip of the selection; mCurrentPosition is the strip row matching the current
     * page, or -1 for none.
     */
    private  static class SelectedAdapter extends BaseQuickAdapter<ImgUri, BaseViewHolder> {
        private int mCurrentPosition = -1;

        public void setCurrentPosition(int position) {
            // Skips a full redraw when the highlighted row is unchanged, as on swipes between
            // unselected images.
            if (position == mCurrentPosition) {
                return;
            }
            mCurrentPosition = position;
            notifyDataSetChanged();
        }

        private SelectedAdapter() {
            super(R.layout.image_scan_bottom_preview_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImgUri item) {
            ImageView cover = helper.getView(R.id.cover);
            GlideUtil.with(mContext).load(item.image).apply(OptionsUtil.getLoadPhotoOptions()).into(cover);
            // The border view's visibility is toggled by whether this row is the highlighted one.
            helper.setGone(R.id.border, mCurrentPosition == helper.getLayoutPosition());
        }
    }
}
