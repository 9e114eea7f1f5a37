/*
 * Feeds a RecyclerView with a flat list of InfoBundle items where type 1 items are date headers
 * and type 0 items are bundle cards. getViewType returns that type, and each of the two providers
 * registered here binds one kind. Clicking a card opens the bundle detail screen and reports the
 * click. onItemExpose reports each card's first exposure by setting isExposed on the item itself.
 */
package com.tencent.g4p.infobundle.ui;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.infobundle.InfoBundleDetailActivity;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.g4p.infobundle.util.InfoBundleReportUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.TimeUtil;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.Util;

import java.util.List;

public class InfoBundleAdapter extends MultipleItemRvAdapter<InfoBundle, BaseViewHolder> implements
    RecyclerItemExposeHelper.OnItemExposeListener {
  private final Context context;
  private final int scene;

  public InfoBundleAdapter(Context context, int scene) {
    // Starts with no data; finishInitialize runs last because it makes the library call
    // registerItemProvider, which reads context.
    super(null);
    this.context = context;
    this.scene = scene;
    finishInitialize();
  }

  public InfoBundle getBundleById(long bundleId) {
    // Ids of zero or less never match and return null before the scan; otherwise the first item
    // with an equal bundleId wins.
    if(bundleId <= 0) {
      return null;
    }
    InfoBundle tempInfoBundle;
    List<InfoBundle> data = getData();
    int size = data.size();
    for (int i = 0; i < size; i++) {
      tempInfoBundle = data.get(i);
      if (bundleId == tempInfoBundle.bundleId) {
        return tempInfoBundle;
      }
    }
    return null;
  }

  // Returns the date header above the item if no other item stays under that header.
  public InfoBundle findEmptySectionHeader(InfoBundle add) {
    List<InfoBundle> data = getData();
    // Example: with data [H1, A, H2, B] and add = A, index is 1, H1 is a header and the item after
    // A is H2, so H1 is returned; with [H1, A, B] the result is null. An item at index 0 or not in
    // the list gives null.
    int index = data.indexOf(add);
    if (index <= 0) {
      return null;
    }
    InfoBundle infoBundle = data.get(index - 1);
    if (infoBundle.type != 1) {
      return null;
    }
    index++;
    if (index >= data.size()) {
      return infoBundle;
    }
    if (data.get(index).type == 1) {
      return infoBundle;
    }
    return null;
  }

  @Override
  protected int getViewType(InfoBundle infoBundle) {
    // Must equal a provider's viewType(): 0 for a bundle card, 1 for a date header.
    return infoBundle.type;
  }

  public void removeBundle(InfoBundle infoBundle) {
    List<InfoBundle> data = getData();
    int position = data.indexOf(infoBundle);
    if (position < 0) {
      return;
    }
    data.remove(position);
    // Items after the removed one shift up, so they are rebound too; e.g. with five items,
    // removing position 2 leaves four and refreshes positions 2 and 3. Removing the last item
    // skips the range update.
    notifyItemRemoved(position);
    if (position != data.size()) {
      notifyItemRangeChanged(position, data.size() - position);
    }
  }

  @Override
  public boolean onItemExpose(int position, View view) {
    InfoBundle infoBundle = getItem(position);
    // Only bundle cards are reported, and only once per item object, because the flag lives on the
    // model and survives rebinding; returns true only when a report was sent.
    if (infoBundle == null || infoBundle.type != 0 || infoBundle.isExposed) {
      return false;
    }
    infoBundle.isExposed = true;
    InfoBundleReportUtil.reportBundleAdd(scene, infoBundle);
    return true;
  }

  @Override
  public void registerItemProvider() {
    mProviderDelegate.registerProvider(new DateSectionProvider());
    mProviderDelegate.registerProvider(new BundleItemProvider(context));
  }

  static class DateSectionProvider extends BaseItemProvider<InfoBundle, BaseViewHolder> {
    @Override
    public int layout() {
      return R.layout.item_info_bundle_date_section;
    }

    @Override
    public int viewType() {
      return 1;
    }

    @Override
    public void convert(BaseViewHolder helper, InfoBundle item, int position) {
      // subTime is in seconds; multiplying by 1000L yields milliseconds as a long.
      helper.setText(R.id.title,
          DateUtil.getTime(item.subTime * 1000L, "yyyy-MM-dd"));
    }
  }

  /**
   * Non-static so onClick can read the adapter's scene.
   */
  class BundleItemProvider extends BaseItemProvider<InfoBundle, BaseViewHolder> {
    private final Context context;

    public BundleItemProvider(Context context) {
      this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, InfoBundle item, int position) {
      RoundedImageView bundleCover = helper.getView(R.id.bundle_cover);
      GlideUtil.with(context).load(item.cover).apply(OptionsUtil.sDefault1x1SamllOptions)
          .into(bundleCover);
      helper.setText(R.id.bundle_name, item.name);
      helper.setText(R.id.bundle_desc, item.desc);

      helper.setText(R.id.info_count, String.format("%s资讯",
          Util.parseNumberToString(item.infoCount)));
      helper.setText(R.id.view_total, String.format("%s阅读",
          Util.parseNumberToString(item.viewsTotal)));
      // A lastUpdate of zero or less falls back to createTime; both are seconds and are scaled to
      // milliseconds below.
      long updateTime = item.lastUpdate;
      if (updateTime <= 0) {
        updateTime = item.createTime;
      }
      helper.setText(R.id.update_time, String.format("%s更新",
          TimeUtil.simpleReleaseTime(updateTime * 1000)));
    }

    @Override
    public int viewType() {
      return 0;
    }

    @Override
    public int layout() {
      return R.layout.item_user_info_bundle_layout;
    }

    @Override
    public void onClick(BaseViewHolder helper, InfoBundle data, int position) {
      InfoBundleDetailActivity.launch(context, data.bundleId);
      InfoBundleReportUtil.reportBundleDetailClick(scene, data);
    }
  }
}
