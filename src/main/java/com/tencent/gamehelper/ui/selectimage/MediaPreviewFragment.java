/*
 * A full-screen preview that pages through images and videos and lets the user tick them into a
 * result list, then hands that list back through the host activity's result intent. onViewCreated
 * calls initView before initData, because initData fills the pager adapter and writes to views
 * that initView looks up. Selection lives in two parallel structures, the ordered mResultList and
 * mResultMap keyed by each item's image string. changeBarViewState turns that selection into the
 * check icon, the commit button, the thumbnail strip and the file-size label. Taps on a page
 * arrive through onFragmentClicked and slide the bars in or out.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.base.ui.BaseFragmentStatePagerAdapter;
import com.tencent.common.ui.component.SpaceItemDecoration;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.ui.selectimage.interfaces.OnFragmentInteractionListener;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DataHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPreviewFragment extends BaseFragment implements View.OnClickListener, OnFragmentInteractionListener {
    public static final String TAG = "MediaPreviewFragment";

    /**
     * Cap on selections used when the intent carries no SELECT_COUNT extra.
     */
    public static final int MAX_SELECT_COUNT = 9;

    /**
     * In single mode a new tick replaces the whole selection. In multi mode it appends up to the
     * cap. Multi is the default when SELECT_MODE is missing.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private View mTopBarView;
    private View mBottomBarView;
    private ConstraintLayout mOriginalLayout;
    private ImageView mOriginalRadiobox;
    private TextView mOriginalText;
    private TextView mFileSizeText;
    private ViewPager mViewPager;
    private TextView mCommitBtn;
    private ImageView mBottomCheckView;
    private RecyclerView mSelectedRecyclerView;

    private SelectedAdapter mSelectedAdapter;
    private MediaFragmentStateAdapter mMediaAdapter;

    private static final long ANIM_TIME = 300;
    /**
     * Index into mPreviewList of the page on screen, written only by changeBarViewState; the
     * check_view handler ticks or unticks this item.
     */
    private int mCurItemIndex;
    private int mSelectMode;
    private int mMaxSelectCount;
    private boolean mOnlyPreView;

    /**
     * Swipes pass false so the strip's data is not reset; only the icon, the highlight and the
     * scroll position follow the new page.
     */
    private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            changeBarViewState(position, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Thumbnail strip over mResultList. mCurrentPosition is the current page's index within the
     * result list, or -1 when that page is not selected.
     */
    private static class SelectedAdapter extends BaseQuickAdapter<MediaUri, BaseViewHolder> {

        private int mCurrentPosition = -1;

        @SuppressLint("NotifyDataSetChanged")
        public void setCurrentPosition(int position) {
            // Skips the full rebind when the highlight has not moved. A rebind is needed otherwise
            // because every row compares its own position in convert.
            if (position == mCurrentPosition) {
                return;
            }
            mCurrentPosition = position;
            notifyDataSetChanged();
        }

        private SelectedAdapter() {
            super(R.layout.media_preview_bottom_preview_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, MediaUri item) {
            ImageView imageView = holder.getView(R.id.cover);
            GlideUtil.with(mContext).load(item.image)
                    .apply(OptionsUtil.getLoadPhotoOptions())
                    .into(imageView);
            // Toggles the border view of each row according to whether the row's layout position
            // equals mCurrentPosition.
            holder.setGone(R.id.border, mCurrentPosition == holder.getLayoutPosition());
        }
    }

    private final ArrayList<MediaUri> mPreviewList = new ArrayList<>();
    public static final String PREVIEW_DATA = "PREVIEW_DATA";
    public static final String PREVIEW_INDEX = "PREVIEW_INDEX";
    public static final String SELECT_MODE = "SELECT_MODE";
    public static final String SELECT_COUNT = "SELECT_COUNT";
    public static final String ONLY_PREVIEW = "ONLY_PREVIEW";
    public static final String CLICK_COMMIT_BTN = "CLICK_COMMIT_BTN";
    public static final String RESULT_LIST = "RESULT_LIST";
    public static final String SHOW_ORIGINAL_OPTION = "SHOW_ORIGINAL_OPTION";
    public static final String ORIGINAL_SELECTED = "ORIGINAL_SELECTED";

    private final ArrayList<MediaUri> mResultList = new ArrayList<>();
    /**
     * Whether an item is selected is decided only by its image string, so two MediaUri objects
     * with the same image count as one selection.
     */
    private final Map<String, MediaUri> mResultMap = new HashMap<>();
    private boolean mIsOriginalSelected = false;

    private void initData() {
        Intent intent = requireActivity().getIntent();
        if (intent == null) {
            return;
        }
        // Items already selected by the caller; when the extra is absent nothing is preselected.
        ArrayList<MediaUri> selectedMediaList = (ArrayList<MediaUri>) intent.getSerializableExtra(RESULT_LIST);
        if (selectedMediaList != null) {
            for (MediaUri selected : selectedMediaList) {
                mResultMap.put(selected.image, selected);
                mResultList.add(selected);
            }
        }

        ArrayList<MediaUri> preView =
                (ArrayList<MediaUri>) DataHolder.getInstance().getData(PREVIEW_DATA);
        // Empties the DataHolder slot after reading, so the preview list is handed over once; a
        // later read of PREVIEW_DATA gets null.
        DataHolder.getInstance().setData(PREVIEW_DATA, null);
        TLog.log(TAG, "preView.size=" + (preView == null ? 0 : preView.size()));
        if (preView != null && !preView.isEmpty()) {
            mPreviewList.addAll(preView);
        }
        // With nothing to preview, it returns before the mode and cap are read, so they stay at 0,
        // which is MODE_SINGLE and a cap of 0. The pager stays empty and the check handler returns
        // early.
        if (mPreviewList.isEmpty()) {
            return;
        }
        mMediaAdapter.setData(mPreviewList);
        mSelectMode = intent.getIntExtra(SELECT_MODE, MODE_MULTI);
        // Read only after the list is known to be non-empty.
        mMaxSelectCount = intent.getIntExtra(SELECT_COUNT, MAX_SELECT_COUNT);
        mOnlyPreView = intent.getBooleanExtra(ONLY_PREVIEW, false);
        // Once the bar is hidden here, the show and hide animations leave the bottom bar alone, so
        // it stays hidden.
        if (mOnlyPreView){
            mBottomBarView.setVisibility(View.GONE);
        }
        // 处理原图功能
        boolean showOriginalOption = intent.getBooleanExtra(SHOW_ORIGINAL_OPTION, false);
        if (showOriginalOption) {
            mOriginalLayout.setVisibility(View.VISIBLE);
            // The caller's original flag is applied only when the option is shown; otherwise it
            // stays false.
            mIsOriginalSelected = intent.getBooleanExtra(ORIGINAL_SELECTED, false);
            updateOriginalUI();
        } else {
            mOriginalLayout.setVisibility(View.GONE);
        }
        int index = intent.getIntExtra(PREVIEW_INDEX, 0);
        // An index at or past the end falls back to the first page, e.g. 5 with three items
        // becomes 0.
        if (index >= mPreviewList.size()) {
            index = 0;
        }

        mViewPager.setCurrentItem(index);
        // Called directly because moving to the page that is already current, such as 0, raises no
        // page change. The listener's path also never fills the strip or sets up the commit
        // button.
        changeBarViewState(index);
    }

    private void initView(@NonNull View view) {
        mTopBarView = view.findViewById(R.id.top_bar);
        StatusBarUtil.adjustTopBar(mTopBarView, FrameLayout.LayoutParams.class);
        StatusBarUtil.setStatusBarMode(getActivity(), false);
        View backView = view.findViewById(R.id.back);
        backView.setOnClickListener(this);

        mSelectedRecyclerView = view.findViewById(R.id.selected_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mSelectedRecyclerView.setLayoutManager(linearLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_row_space);
        mSelectedRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mSelectedAdapter = new SelectedAdapter();
        // Maps the tapped thumbnail back to its pager index by image string. If that item is not
        // in the preview list the result is -1 and the tap does nothing.
        mSelectedAdapter.setOnItemClickListener((adapter, itemView, pos) -> {
            int selectedPos = getItemPosition(mPreviewList, mSelectedAdapter.getItem(pos));
            if (selectedPos >= 0) {
                mViewPager.setCurrentItem(selectedPos);
            }
        });
        mSelectedRecyclerView.setAdapter(mSelectedAdapter);

        mBottomBarView = view.findViewById(R.id.bottom_bar);
        mCommitBtn = view.findViewById(R.id.commit);
        mCommitBtn.setOnClickListener(this);
        mBottomCheckView = view.findViewById(R.id.check_view);
        mBottomCheckView.setOnClickListener(this);

        // 初始化原图相关View
        mOriginalLayout = view.findViewById(R.id.original_container);
        mOriginalRadiobox = view.findViewById(R.id.original_radiobox);
        mOriginalText = view.findViewById(R.id.original_text);
        mFileSizeText = view.findViewById(R.id.file_size_text);
        mOriginalLayout.setOnClickListener(this);

        mViewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mMediaAdapter = new MediaFragmentStateAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mMediaAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(mPagerListener);
    }

    /**
     * Linear search comparing image strings with TextUtils.equals. It returns the first match, or
     * -1 for a null or empty list, a null item or no match.
     */
    private static int getItemPosition(List<MediaUri> list, MediaUri mediaUri) {
        if (list == null || list.isEmpty() || mediaUri == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).image, mediaUri.image)) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_preview_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first; initData uses mMediaAdapter, mViewPager and the bar views that
        // it creates.
        initView(view);
        initData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finishForResult(false);
        } else if (id == R.id.commit) {
            // With nothing selected, it ticks the current page through the check_view handler
            // first, so the mode and cap rules still apply before the result is sent.
            if (mResultList.isEmpty()) {
                mBottomCheckView.performClick();
            }
            finishForResult(true);
        } else if (id == R.id.check_view) {
            if (mPreviewList.isEmpty()) {
                return;
            }
            // Uses the page that changeBarViewState last recorded.
            MediaUri selectedItem = mPreviewList.get(mCurItemIndex);
            // Unticks an item that is already selected. It removes from the list the object the
            // map held, which may be a caller-supplied instance rather than the page's own object.
            if (mResultMap.containsKey(selectedItem.image)) {
                MediaUri removeItem = mResultMap.remove(selectedItem.image);
                mResultList.remove(removeItem);
                mBottomCheckView.setImageResource(R.drawable.cg_checkbox_off);
            } else if (mSelectMode == MODE_MULTI) {
                // With the default cap of 9 and nine items chosen, a tenth tap only shows the
                // limit toast and adds nothing.
                if (mResultList.size() < mMaxSelectCount) {
                    // 设置原图状态到新添加的图片
                    selectedItem.isOriginal = mIsOriginalSelected;
                    mResultMap.put(selectedItem.image, selectedItem);
                    mResultList.add(selectedItem);
                    mBottomCheckView.setImageResource(R.drawable.cg_checkbox_on);
                } else {
                    showToast("最多只能选择" + mMaxSelectCount + "张");
                }
            } else {
                // Single mode drops any earlier choice, so the list holds at most one item
                // afterwards.
                if (!mResultList.isEmpty()) {
                    mResultList.clear();
                    mResultMap.clear();
                }
                // 设置原图状态
                selectedItem.isOriginal = mIsOriginalSelected;
                mResultList.add(selectedItem);
                mResultMap.put(selectedItem.image, selectedItem);
                mBottomCheckView.setImageResource(R.drawable.cg_checkbox_on);
            }
            // Rebuilds the strip, commit button and icon from the new selection. The icon it sets
            // overrides the one chosen above.
            changeBarViewState(mCurItemIndex);
        } else if (id == R.id.original_container) {
            // 切换原图状态
            toggleOriginalSelection();
        }
    }

    /**
     * Back and commit both finish with RESULT_OK and the current list; CLICK_COMMIT_BTN tells the
     * caller which one happened. Only a commit stamps the original flag onto every item. Without
     * an attached activity nothing is sent.
     */
    private void finishForResult(boolean clickCommitBtn) {
        if (clickCommitBtn) {
            // 更新所有已选择图片的原图状态
            for (MediaUri mediaUri : mResultList) {
                mediaUri.isOriginal = mIsOriginalSelected;
            }
        }
        Intent intent = new Intent();
        intent.putExtra(CLICK_COMMIT_BTN, clickCommitBtn);
        intent.putExtra(RESULT_LIST, mResultList);
        intent.putExtra(ORIGINAL_SELECTED, mIsOriginalSelected);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void changeBarViewState(int pos) {
        changeBarViewState(pos, true);
    }

    /**
     * pos must be a valid index into mPreviewList, since get is called on it unguarded. Passing
     * true also refreshes the strip data and the commit button.
     */
    private void changeBarViewState(int pos, boolean updateSelectedList) {

        if (updateSelectedList) {
            updateSelectedState();
        }

        mCurItemIndex = pos;
        MediaUri item = mPreviewList.get(pos);
        if (mResultMap.containsKey(item.image)) {
            mBottomCheckView.setImageResource(R.drawable.cg_checkbox_on);
        } else {
            mBottomCheckView.setImageResource(R.drawable.cg_checkbox_img_off);
        }

        // A page that is not selected gives -1, which clears the highlight and skips the scroll.
        int indexInSelectedList = getItemPosition(mResultList, item);
        mSelectedAdapter.setCurrentPosition(indexInSelectedList);
        if (indexInSelectedList >= 0) {
            // 将选中的条目滚动到列表中间
            View selectedView = mSelectedAdapter.getViewByPosition(mSelectedRecyclerView, indexInSelectedList,
                    R.id.item_view);
            // The row may not be laid out yet, for example right after setNewData; in that case no
            // centering scroll happens.
            if (selectedView == null) {
                return;
            }
            int selectScrollX = selectedView.getLeft();
            int recyclerViewScrollX = selectedView.getScrollX();
            int itemWidth = selectedView.getWidth();
            int recyclerViewWidth = mSelectedRecyclerView.getWidth();
            int recyclerViewLeftPadding = mSelectedRecyclerView.getPaddingLeft();
            int recyclerViewRightPadding = mSelectedRecyclerView.getPaddingRight();
            // Offset that centers the row in the strip's padded area. Example: left 400, scrollX
            // 0, no padding, strip 1000 and item 100 wide give 400 - 900/2 = -50, which scrolls 50
            // px so the item spans 450 to 550.
            int distanceX = selectScrollX - recyclerViewScrollX - recyclerViewLeftPadding
                    - (recyclerViewWidth - recyclerViewRightPadding - itemWidth) / 2;
            mSelectedRecyclerView.smoothScrollBy(distanceX, 0);
        }
    }

    /**
     * Enables the commit button and shows the count when anything is selected, e.g. three items
     * give "完成(3)"; otherwise it disables the button and hides the strip. Both branches then
     * re-evaluate the size label.
     */
    @SuppressLint("DefaultLocale")
    private void updateSelectedState() {
        if (!mResultList.isEmpty()) {
            mSelectedRecyclerView.setVisibility(View.VISIBLE);
            mSelectedAdapter.setNewData(mResultList);

            mCommitBtn.setEnabled(true);
            mCommitBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            mCommitBtn.setTextColor(getResources().getColor(R.color.Black_A85));
            mCommitBtn.setText(String.format("完成(%d)", mResultList.size()));

            // 更新文件大小显示
            updateFileSizeDisplay();
        } else {
            mSelectedRecyclerView.setVisibility(View.GONE);
            mCommitBtn.setEnabled(false);
            mCommitBtn.setBackgroundResource(R.drawable.radius2_white_a12_bg);
            mCommitBtn.setTextColor(getResources().getColor(R.color.White_A30));
            mCommitBtn.setText("完成");

            // 隐藏文件大小显示
            updateFileSizeDisplay();
        }
    }

    @Override
    public void onFragmentClicked() {
        displayOrHideBarView();
    }

    /**
     * The top bar's visibility stands for both bars. It becomes GONE only when the hide animation
     * ends.
     */
    private void displayOrHideBarView() {
        if (mTopBarView.getVisibility() == View.GONE) {
            showBarViewWithAni();
        } else {
            hideBarViewWithAni();
        }
    }

    /**
     * The bars are made visible when the animation starts so the fade is seen. The top bar slides
     * down from its own height above, and the bottom bar slides up from its own height below.
     */
    private void showBarViewWithAni() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mTopBarView.setVisibility(View.VISIBLE);
                if (!mOnlyPreView){
                    mBottomBarView.setVisibility(View.VISIBLE);
                }
            }
        });

        ObjectAnimator topAnim = ObjectAnimator.ofPropertyValuesHolder(mTopBarView,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("translationY", -mTopBarView.getHeight(), 0));

        // In preview-only mode only the top bar animates, since the bottom bar stays hidden.
        if (mOnlyPreView){
            animatorSet.play(topAnim);
        }else {
            ObjectAnimator bottomAnim = ObjectAnimator.ofPropertyValuesHolder(mBottomBarView,
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("translationY", mBottomBarView.getHeight(), 0));
            animatorSet.playTogether(topAnim, bottomAnim);

        }
        animatorSet.start();
    }

    /**
     * Mirror of the show animation. Visibility is set to GONE only at the end, so the bars stay
     * laid out while they fade and slide away.
     */
    private void hideBarViewWithAni() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_TIME);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTopBarView.setVisibility(View.GONE);
                if (!mOnlyPreView){
                    mBottomBarView.setVisibility(View.GONE);
                }
            }
        });

        ObjectAnimator topAnim = ObjectAnimator.ofPropertyValuesHolder(mTopBarView,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("translationY", 0, -mTopBarView.getHeight()));

        if (mOnlyPreView){
            animatorSet.play(topAnim);
        }else {
            ObjectAnimator bottomAnim = ObjectAnimator.ofPropertyValuesHolder(mBottomBarView,
                    PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                    PropertyValuesHolder.ofFloat("translationY", 0, mBottomBarView.getHeight()));
            animatorSet.playTogether(topAnim, bottomAnim);
        }

        animatorSet.start();
    }

    /**
     * Builds a video or image page fragment for each item depending on its isVideo flag; the page
     * count is the size of the copied list.
     */
    static class MediaFragmentStateAdapter extends BaseFragmentStatePagerAdapter {
        private final List<MediaUri> dataList = new ArrayList<>();

        public MediaFragmentStateAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            MediaUri mediaItem = dataList.get(position);
            Fragment mediaFragment;
            if (mediaItem.isVideo) {
                mediaFragment = PreviewVideoItemFragment.newInstance(mediaItem);
            } else {
                mediaFragment = PreviewImageItemFragment.newInstance(mediaItem);
            }
            return mediaFragment;
        }

        /**
         * Copies the given list rather than keeping it; null leaves the pager empty.
         */
        public void setData(List<MediaUri> dataList) {
            this.dataList.clear();
            if (dataList != null) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only the back key is handled; it returns like the back button, with the commit flag false.
     */
    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishForResult(false);
        }
    }

    /**
     * 切换原图选择状态
     */
    private void toggleOriginalSelection() {
        // Flips the flag, then repaints the radio box, restamps every selected item and recomputes
        // the size label, in that order.
        mIsOriginalSelected = !mIsOriginalSelected;
        updateOriginalUI();
        
        // 同步更新所有已选择图片的原图状态
        updateSelectedFilesOriginalStatus();
        
        // 更新文件大小显示
        updateFileSizeDisplay();
    }

    /**
     * 更新原图选择UI状态
     */
    private void updateOriginalUI() {
        // Selecting does not show the size label here; updateFileSizeDisplay decides that from the
        // selection.
        if (mIsOriginalSelected) {
            // 选中状态
            mOriginalRadiobox.setImageResource(R.drawable.cg_radiobox_on);
        } else {
            // 未选中状态
            mOriginalRadiobox.setImageResource(R.drawable.cg_radiobox_dark);
            // 未选中时隐藏文件大小
            mFileSizeText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新已选择文件的原图状态
     */
    private void updateSelectedFilesOriginalStatus() {
        // 同步更新已选择文件列表中的原图状态
        for (MediaUri selectedItem : mResultList) {
            selectedItem.isOriginal = mIsOriginalSelected;
        }
    }

    /**
     * 更新文件大小显示
     */
    private void updateFileSizeDisplay() {
        // Shown only when original is on and something is selected. Items whose size field is 0
        // add nothing, so a total of 0 hides the label.
        if (mIsOriginalSelected && !mResultList.isEmpty()) {
            long totalFileSize = 0;
            for (MediaUri mediaUri : mResultList) {
                    totalFileSize += mediaUri.size;
            }
            
            if (totalFileSize > 0) {
                // Example: sizes of 1048576 and 524288 sum to 1572864, which is shown as "共1.5MB".
                String formattedSize = formatFileSize(totalFileSize);
                mFileSizeText.setText("共" + formattedSize);
                mFileSizeText.setVisibility(View.VISIBLE);
            } else {
                mFileSizeText.setVisibility(View.GONE);
            }
        } else {
            mFileSizeText.setVisibility(View.GONE);
        }
    }

    /**
     * 格式化文件大小显示
     */
    private String formatFileSize(long fileSize) {
        // Uses binary steps with one decimal place. For example, 1023 gives "1023B" and 1536 gives
        // "1.5KB"; String.format uses the default locale, so the decimal separator can vary.
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024 * 1024) {
            return String.format("%.1fKB", fileSize / 1024.0);
        } else if (fileSize < 1024 * 1024 * 1024) {
            return String.format("%.1fMB", fileSize / (1024.0 * 1024));
        } else {
            return String.format("%.1fGB", fileSize / (1024.0 * 1024 * 1024));
        }
    }
}
