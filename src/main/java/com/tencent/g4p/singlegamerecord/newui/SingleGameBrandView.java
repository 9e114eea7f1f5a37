/*
 * Shows a match's achievement icons in rows of five inside a collapsible drawer, with a button
 * that opens and closes it. setData stores a ClassicsRecord and calls refreshBrands, which
 * rebuilds the first row and the extra rows and hands them to the drawer as its content. The
 * drawer reports its animation through the DrawerAnimListener callbacks. Those callbacks refresh
 * the button's label and arrow, and fade the fifth icon of the first row in or out. initView runs
 * in every constructor, so the drawer and button exist before refreshBrands uses them.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.common.ui.DrawerContainerView;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class SingleGameBrandView extends FrameLayout implements DrawerContainerView.DrawerAnimListener {

  /**
   * Record last passed to setData; refreshBrands reads its achievementIcons list, whose strings
   * are loaded as images.
   */
  private RecordDetailModel.ClassicsRecord data = null;

  private DrawerContainerView drawerView = null;
  private LinearLayout expandCollapseBtn = null;
  private TextView btnText = null;
  private ImageView btnImg = null;
  private LinearLayout contentLayout = null;

  /**
   * Kept across refreshes and emptied each time, so the same view stays the first child of
   * contentLayout; extraRows is refilled with new views on each refresh.
   */
  private LinearLayout firstRow = null;
  private ArrayList<LinearLayout> extraRows = new ArrayList<LinearLayout>();

  public SingleGameBrandView(@NonNull Context context) {
    super(context);
    initView();
  }

  public SingleGameBrandView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SingleGameBrandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_brand, this, true);

    drawerView = (DrawerContainerView) findViewById(R.id.content_view);
    drawerView.setOnDrawerAnimListener(this);
    drawerView.setDirection(3);
    expandCollapseBtn = (LinearLayout) findViewById(R.id.expand_collapse_btn);
    btnText = (TextView) findViewById(R.id.btn_text);
    btnImg = (ImageView) findViewById(R.id.btn_img);

    // Label and arrow start from the drawer's current state; the animation callbacks update them
    // afterwards.
    btnText.setText(drawerView.isOpened() ? "收起" : "展开");
    btnImg.setImageResource(drawerView.isOpened() ? R.drawable.cg_icon_dropup_dark : R.drawable.cg_icon_dropdown_dark);
    expandCollapseBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (drawerView == null) {
          return;
        }
        // Each tap flips the drawer; the label change arrives later through onOpenStart or
        // onCloseStart.
        if (drawerView.isOpened()) {
          drawerView.closeDrawer();
        } else {
          drawerView.openDrawer();
        }
      }
    });
  }

  private void refreshBrands() {
    // Null data or an empty icon list returns early and leaves whatever an earlier call built in
    // place.
    if (data == null) {
      return;
    }

    if (data.achievementIcons == null || data.achievementIcons.isEmpty()) {
      return;
    }

    if (contentLayout == null) {
      contentLayout = new LinearLayout(getContext());
    }
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    // Emptying contentLayout also detaches firstRow, which is added again below; adding a view
    // that still has a parent would throw.
    contentLayout.removeAllViews();

    // 每五个分组成 List
    ArrayList<ArrayList<String>> imgRows = new ArrayList<>();
    int pageSize = 5;
    // Slices the icons into rows of at most five, copying each subList. For 12 icons the rows hold
    // 5, 5 and 2; row 0 always exists because the list is non-empty here.
    for (int index = 0; index < data.achievementIcons.size(); index += pageSize) {
      int endPosition = Math.min((index + pageSize), data.achievementIcons.size());
      ArrayList<String> row = new ArrayList<>(data.achievementIcons.subList(index, endPosition));
      imgRows.add(row);
    }

    // 第一行
    ArrayList<String> imgList = imgRows.get(0);
    if (firstRow == null) {
      firstRow = new LinearLayout(getContext());
    }
    firstRow.removeAllViews();
    for (int i = 0; i < imgList.size(); i++) {
      final String imgUrl = imgList.get(i);
      addBrandImage(imgUrl, i, firstRow);
    }

    // 其他行
    extraRows.clear();
    // Each later row gets a fresh container, and indexes restart at 0 within the row, so its fifth
    // column again gets right gravity.
    for (int i = 1; i < imgRows.size(); i++) {
      LinearLayout container = new LinearLayout(getContext());
      for (int j = 0; j < imgRows.get(i).size(); j++) {
        final String imgUrl = imgRows.get(i).get(j);
        addBrandImage(imgUrl, j, container);
      }
      extraRows.add(container);
    }

    // 数量超过 5 且是 5 的倍数时，追加一个空白占位行
    if (data.achievementIcons.size() > 5 && data.achievementIcons.size() % 5 == 0) {
      LinearLayout container = new LinearLayout(getContext());
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 15.5f));
      container.addView(new View(getContext()), params);
      extraRows.add(container);
    }

    // One params object with a 4dp bottom margin is shared by every row added below.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.bottomMargin = DeviceUtils.dp2px(getContext(), 4.0f);
    contentLayout.addView(firstRow, params);
    for (int i = 0; i < extraRows.size(); i++) {
      LinearLayout container = extraRows.get(i);
      contentLayout.addView(container, params);
    }
    drawerView.setContentView(contentLayout);

    // With five or fewer icons everything fits in the first row, so there is nothing to expand.
    if (data.achievementIcons.size() <= 5) {
      expandCollapseBtn.setVisibility(View.GONE);
    } else {
      expandCollapseBtn.setVisibility(View.VISIBLE);
    }

    // 第一行第五个 alpha 处理
    if (firstRow.getChildCount() == 5 && data.achievementIcons.size() > 5) {
      firstRow.getChildAt(4).setAlpha(drawerView.isOpened() ? 1.0f : 0.0f);
    }

    // 19.5dp equals one 15.5dp icon row plus the 4dp bottom margin set above.
    int minLength = DeviceUtils.dp2px(getContext(), 19.5f);
    drawerView.setMinLength(minLength);
  }

  private void addBrandImage(final String url, int index, LinearLayout parentLayout) {
    if (parentLayout == null) {
      return;
    }

    // Space left after 16dp on each side and five 62dp icons, divided by five. At density 1 on a
    // 360px screen: (360 - 32 - 310) / 5 = 3.6, cast to 3px.
    int margin = (int) (1.0f * (DeviceUtils.getScreenWidth(getContext()) - 2 * DeviceUtils.dp2px(getContext(), 16.0f) - 5 * DeviceUtils.dp2px(getContext(), 62.0f)) / 5);
    ImageView imgView = new ImageView(getContext());
    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
    FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 62.0f), DeviceUtils.dp2px(getContext(), 15.5f));
    // 每行 5 列，第五列靠右，其余靠左并留出间距
    if (index == 4) {
      imgParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
    } else {
      imgParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
      imgParams.rightMargin = margin;
    }
    GlideUtil.with(imgView).load(url).into(imgView);
    parentLayout.addView(imgView, imgParams);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * Each call rebuilds all rows from the new record.
   */
  public void setData(RecordDetailModel.ClassicsRecord data) {
    this.data = data;
    refreshBrands();
  }

  // region 展开/收起回调
  @Override
  public void onOpenStart() {
    btnText.setText(drawerView.isOpened() ? "收起" : "展开");
    btnImg.setImageResource(drawerView.isOpened() ? R.drawable.cg_icon_dropup_dark : R.drawable.cg_icon_dropdown_dark);
  }

  @Override
  public void onOpened() {
    if (firstRow == null) {
      return;
    }
    // Only a full first row has a fifth child to fade.
    if (firstRow.getChildCount() == 5) {
      firstRow.getChildAt(4).setAlpha(1.0f);
    }
  }

  @Override
  public void onCloseStart() {
    btnText.setText(drawerView.isOpened() ? "收起" : "展开");
    btnImg.setImageResource(drawerView.isOpened() ? R.drawable.cg_icon_dropup_dark : R.drawable.cg_icon_dropdown_dark);
  }

  @Override
  public void onClosed() {
    if (firstRow == null) {
      return;
    }
    if (firstRow.getChildCount() == 5) {
      firstRow.getChildAt(4).setAlpha(0.0f);
    }
  }
  // endregion
}
