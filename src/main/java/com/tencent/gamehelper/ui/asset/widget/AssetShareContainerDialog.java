/*
 * Shows a full-screen dialog with two swipeable share previews: page 0 is the type share and page
 * 1 is the quality share. The share data arrives through the fragment arguments and is read in
 * onCreate. initView then builds the pager, its adapter and the button handlers. Selecting a page
 * updates the confirm text and the selection border. The confirm button reports which page is
 * current to OnShareConfirmListener and closes the dialog. The selected page index is saved in
 * onSaveInstanceState, read back in onViewStateRestored, and applied by a posted setCurrentItem,
 * because the view is created before the saved state is restored.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.DepotShareBean;

/**
 * 分享预览对话框
 * <p>
 * 使用 ViewPager 实现左右滑动
 */
public class AssetShareContainerDialog extends DialogFragment {

    /**
     * Keys for the arguments Bundle (share data) and the saved-state Bundle (selected page index).
     */
    private static final String KEY_DATA = "key_data";
    private static final String KEY_CURRENT_PAGE = "key_current_page";

    private DepotShareBean mData;
    /**
     * Both preview bitmaps are kept here because setPreviews may be called before initView has
     * created the adapter. initView passes them on once it runs.
     */
    private Bitmap mQualityPreview;  // 品质分享预览图
    private Bitmap mTypePreview;     // 类型分享预览图
    private OnShareConfirmListener mOnShareConfirmListener;
    private AssetSharePagerAdapter mAdapter;

    private NoDragViewPager mViewPager;
    private TextView mBtnShareConfirm;
    private ImageView imageClose;

    // 当前选择的页面索引：0=类型分享, 1=品质分享
    private int mCurrentPageIndex = 0;

    /**
     * 获取状态栏高度（px）
     */
    private int getStatusBarHeight() {
        // Looks up the platform status bar height by resource name. If the resource is not found,
        // the result is 0 and onStart then applies no top margin.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 处理分享确认
     */
    private void handleShare(boolean byQuality) {
        // Without a listener the click does nothing and the dialog stays open. Dismissal happens
        // only after the callback has run.
        if (mOnShareConfirmListener != null) {
            mOnShareConfirmListener.onShareConfirm(byQuality);
            dismiss();
        }
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        // 返回按钮
        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> dismiss());
        }
        // 关闭按钮
        imageClose = view.findViewById(R.id.image_close);
        imageClose.setOnClickListener(v -> dismiss());

        // 分享确认按钮
        mBtnShareConfirm = view.findViewById(R.id.btn_share_confirm);
        // byQuality is true only when page 1 (quality share) is current. Page 0 sends false (type
        // share).
        mBtnShareConfirm.setOnClickListener(v -> handleShare(mViewPager.getCurrentItem() == 1));

        // ViewPager
        mViewPager = view.findViewById(R.id.view_pager);
        // Converts 24dp to pixels for the gap between pages. For example, at density 3.0 the gap
        // is 72px.
        int pageMargin = (int) (24 * getResources().getDisplayMetrics().density);
        mViewPager.setPadding(0, 0, 0, 0);
        mViewPager.setClipToPadding(false);
        mViewPager.setPageMargin(pageMargin);
        // The adapter has only two pages, so a limit of 3 keeps both attached as pager children.
        // This lets updateBorder find each page by its tag.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter = new AssetSharePagerAdapter(getContext(), mData);
        // Previews must be handed over before setAdapter so the first instantiateItem calls see
        // them.
        mAdapter.setPreviews(mQualityPreview, mTypePreview);
        mViewPager.setAdapter(mAdapter);
        // Each selection updates the button text, the border and the swipe state, in that order.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 更新按钮文案
                updateConfirmText(position);
                // 更新选中边框状态
                updateBorder(position);
                // 更新滑动方向
                updateSwipeDirection(position);
            }
        });

        // 更新初始按钮文案
        updateConfirmText(mCurrentPageIndex);
        // 更新初始滑动方向
        updateSwipeDirection(mCurrentPageIndex);

        // 延迟设置当前页，确保ViewPager已初始化
        mViewPager.post(() -> {
            // This runs on a later frame, after onViewStateRestored has written the restored index
            // into mCurrentPageIndex and after the pages exist. This is why the restored page and
            // its border appear, with no scroll animation.
            mViewPager.setCurrentItem(mCurrentPageIndex, false);
            updateBorder(mCurrentPageIndex);
        });
    }

    /**
     * 创建对话框
     */
    public static AssetShareContainerDialog newInstance(DepotShareBean data) {
        AssetShareContainerDialog dialog = new AssetShareContainerDialog();
        Bundle args = new Bundle();
        // The bean travels as a Serializable argument, so the fragment can be recreated with the
        // same data. onCreate reads it back.
        args.putSerializable(KEY_DATA, data);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 更新选中边框状态
     */
    private void updateBorder(int selectedPosition) {
        if (mViewPager == null) return;
        // Walks the attached page views and matches each by the Integer tag set in
        // instantiateItem. Children without such a tag are skipped. Only the page whose tag equals
        // selectedPosition shows its border.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            // 通过tag获取position
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                int pos = (Integer) tag;
                View border = child.findViewById(R.id.iv_select_border);
                if (border != null) {
                    border.setVisibility(pos == selectedPosition ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    /**
     * 更新确认按钮文案
     */
    private void updateConfirmText(int position) {
        if (mBtnShareConfirm == null) return;
        // Position 0 gets the type label. Any other position gets the quality label.
        if (position == 0) {
            mBtnShareConfirm.setText("按类型分享");
        } else {
            mBtnShareConfirm.setText("按品质分享");
        }
    }

    /**
     * 更新滑动方向
     */
    private void updateSwipeDirection(int position) {
        // Swiping is enabled for every position once the pager and adapter exist.
        if (mViewPager != null && mAdapter != null) {
            // 始终允许左右滑动
            mViewPager.setSwipeEnabled(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用透明主题，让我们自己控制背景
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        if (getArguments() != null) {
            // Without arguments mData stays null, and the adapter is given null.
            mData = (DepotShareBean) getArguments().getSerializable(KEY_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_asset_share_container, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前选择的页面
        if (mViewPager != null) {
            // Prefers the pager's live position. The field is used only when the view was never
            // created.
            outState.putInt(KEY_CURRENT_PAGE, mViewPager.getCurrentItem());
        } else {
            outState.putInt(KEY_CURRENT_PAGE, mCurrentPageIndex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so all window layout and flags are applied here on
        // every start.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 设置窗口：全屏但透明背景（背景由 dim 层提供）
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 设置透明背景，使 dim 层生效
                window.setBackgroundDrawableResource(android.R.color.transparent);

                // 设置窗口样式
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    // API 30 and later use setDecorFitsSystemWindows. Older versions use system UI
                    // flags so the layout can extend under the status and navigation bars.
                    window.setDecorFitsSystemWindows(false);
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
                }

                // 状态栏颜色设置为完全透明，让内容延伸到状态栏区域
                window.setStatusBarColor(Color.TRANSPARENT);
                // 启用沉浸式布局，让内容延伸到状态栏和导航栏下
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // 设置背景遮罩透明度 0.85，让背景页面更暗
                WindowManager.LayoutParams params = window.getAttributes();
                // Dims the screen behind the dialog by 85%. The dim only shows because the window
                // background was made transparent and FLAG_DIM_BEHIND is added afterwards.
                params.dimAmount = 0.85f;
                window.setAttributes(params);
                // 启用背景变暗效果
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // 设置窗口进入/退出动画为无动画
                window.setWindowAnimations(0);

                // 调整 content 区域，让内容避免被状态栏遮挡
                View content = window.findViewById(android.R.id.content);
                if (content != null) {
                    int statusBarHeight = getStatusBarHeight();
                    // The cast requires the content view's parent to supply margin layout params.
                    // Setting the top margin to the status bar height pushes content below the
                    // status bar, even though the window is laid out full screen.
                    ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                    params1.topMargin = statusBarHeight;
                    content.setLayoutParams(params1);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // 恢复当前页面
        if (savedInstanceState != null) {
            // Defaults to 0 (type share) when no index was saved. This runs after onCreateView, so
            // the value only takes effect through the posted setCurrentItem in initView.
            mCurrentPageIndex = savedInstanceState.getInt(KEY_CURRENT_PAGE, 0);
        }
    }

    public void setOnShareConfirmListener(OnShareConfirmListener listener) {
        mOnShareConfirmListener = listener;
    }

    /**
     * Can be called before or after the view exists. The bitmaps are always stored, and they are
     * forwarded with a refresh only when the adapter is already built.
     */
    public void setPreviews(Bitmap qualityPreview, Bitmap typePreview) {
        mQualityPreview = qualityPreview;
        mTypePreview = typePreview;
        if (mAdapter != null) {
            mAdapter.setPreviews(qualityPreview, typePreview);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分享确认回调接口
     */
    public interface OnShareConfirmListener {
        /**
         * byQuality is true for the quality page (index 1) and false for the type page (index 0).
         */
        void onShareConfirm(boolean byQuality);
    }

    /**
     * ViewPager 适配器
     */
    private static class AssetSharePagerAdapter extends PagerAdapter {

        /**
         * Builds the two preview pages. Each page view is also the key object returned to the
         * pager.
         */
        private Context mContext;
        private DepotShareBean mData;
        private Bitmap mQualityPreview;
        private Bitmap mTypePreview;

        public AssetSharePagerAdapter(Context context, DepotShareBean data) {
            mContext = context;
            mData = data;
        }

        public void setPreviews(Bitmap qualityPreview, Bitmap typePreview) {
            mQualityPreview = qualityPreview;
            mTypePreview = typePreview;
        }

        @Override
        public int getCount() {
            // Always two pages: 0 for the type share, 1 for the quality share.
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.game_depot_share_preview_item, container, false);
            ImageView previewImage = view.findViewById(R.id.preview_image);
            TextView shareTitle = view.findViewById(R.id.tv_share_title);
            // The current user's contact must be non-null here. f_sex equal to 1 selects the male
            // artwork, and any other value selects the female artwork.
            AppContact contact = AppContactManager.getInstance().getMySelfContact();

            if (position == 0) {
                shareTitle.setText("类型分享");
                // 类型分享
                previewImage.setImageDrawable(createRoundedDrawable(contact.f_sex == 1 ? R.drawable.cg_assetsshare_male_type : R.drawable.cg_assetsshare_female_type));
            } else {
                shareTitle.setText("品质分享");
                // 品质分享
                previewImage.setImageDrawable(createRoundedDrawable(contact.f_sex == 1 ? R.drawable.cg_assetsshare_male : R.drawable.cg_assetsshare_female));
            }

            // 存储position到view的tag中，用于后续查找
            view.setTag(position);

            // The page must be added to the container inside instantiateItem, and destroyItem
            // removes that same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private RoundedBitmapDrawable createRoundedDrawable(Bitmap bitmap) {
            // 12dp in pixels, for example 24px at density 2.0. setCornerRadius applies this radius
            // to every corner.
            float topLeftCornerRadius = 12 * mContext.getResources().getDisplayMetrics().density;
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bitmap);
            drawable.setCornerRadius(topLeftCornerRadius);
            drawable.setAntiAlias(true);
            return drawable;
        }

        private RoundedBitmapDrawable createRoundedDrawable(int imageId) {
            // Decodes the drawable resource into a new bitmap each time a page is instantiated.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), imageId);
            return createRoundedDrawable(bitmap);
        }
    }

    /**
     * 分享预览页面转换器
     */
    private static class SharePageTransformer implements ViewPager.PageTransformer {

        /**
         * Scale of a page that is one full position away from the center.
         */
        private static final float MIN_SCALE = 0.9f;

        @Override
        public void transformPage(@NonNull View page, float position) {
            int pageWidth = page.getWidth();
            // A page that has not been laid out yet has width 0. The transform is retried on the
            // next frame with the same position.
            if (pageWidth == 0) {
                // 视图尚未完成布局，推迟到视图完成布局后更新
                page.post(() -> transformPage(page, position));
                return;
            }

            View maskView = page.findViewById(R.id.mask_view);
            if (maskView != null) {
                // The mask darkens with distance from the center. Position 0 gives alpha 0, ±0.6
                // gives 0.3, and anything at or beyond ±1 is capped at 0.5.
                float alpha = Math.abs(position) * 0.5f;
                maskView.setAlpha(alpha > 0.5f ? 0.5f : alpha);
            }

            // Scale falls linearly from 1.0 at position 0 to 0.9 at ±1. For example, position 0.5
            // gives 0.95.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Shifts side pages back toward the center by 40% of their width per position. For
            // example, width 1000 at position 1 gives -400px.
            float translationX = -position * (pageWidth * 0.4f);

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(translationX);

            // translationZ needs API 21. It is 10 for the centered page and falls to 0 at ±1.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // 为前景页面添加阴影效果
                page.setTranslationZ(10 * (1 - Math.abs(position)));
            }
        }
    }
}
