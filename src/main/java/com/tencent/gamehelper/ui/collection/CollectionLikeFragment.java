/*
 * Shows the user's liked records as a list with a header per day, paged backwards by liked time
 * and optionally filtered to a chosen month. onViewCreated builds the views, registers feed events
 * and requests the first page from the ViewModel. Every LiveData result goes through mObserver
 * into onGetLikedData, which wraps beans with day headers and switches the tip bar. Load-more uses
 * the last real item's likedTime as its cursor. mHeaderSet, mNowRefreshTime, isSelectTimeRefresh
 * and isTimeTipStatus are shared between loading, refresh and the tip bar.
 */
package com.tencent.gamehelper.ui.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.ui.component.MonthSelectorDialog;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.collection.adapter.ColllectionLikedAdapter;
import com.tencent.gamehelper.ui.collection.model.LikedItemWrap;
import com.tencent.gamehelper.ui.collection.viewmodel.CollectionLikeViewModel;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.TimeUtils;
import com.tencent.gamehelper.view.STRecyclerView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionLikeFragment extends PGBaseFragment implements IEventHandler {

  public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  private EventRegProxy mEventRegProxy;
  private SmartRefreshLayout mRefreshLayout;
  private STRecyclerView mRecyclerView;
  private ColllectionLikedAdapter mAdapter;
  private CollectionLikeViewModel mLikeViewModel;
  private ExceptionLayout mExceptionLayout;
  private View mTipsLayout;
  private TextView mTipsText;
  private ImageView mCloseImg;
  private boolean isTimeTipStatus = false;            // 是否为时间 tips 状态，counttip 和 time tip 二者择一
  /**
   * Cleared only in loadFirstPageData, so it spans every load-more page of one list: a day already
   * given a header on an earlier page gets no second header.
   */
  private Set<String> mHeaderSet = new HashSet<>();   // 用于记录头部header，由于筛选或刷新重新加载的数据会重复重现这些header，需要处理
  /**
   * Upper time bound of the list now shown: current time for a normal load, or the end of the
   * chosen month when filtering; updateTimeTip and pull-to-refresh both read it.
   */
  private  long mNowRefreshTime = 0;                  // 用于记录当前刷新时间戳
  private boolean isSelectTimeRefresh = false;        // 是否为按时间筛选的刷新模式，下拉刷新时候也需要判断并调用loadFirstPageData

  // 添加header类型时，先检查当前时间在记录中是否有time，没有则添加
  private void checkHeader(InformationBean bean, List<LikedItemWrap> wraps) {
    // The header goes in just before the first bean of each day string. Later beans of the same
    // day, including ones on a later page, are appended under the existing header.
    String timeString = TimeUtils.getDayTimeString(bean.likedTime);
    if (!mHeaderSet.contains(timeString)) {
      mHeaderSet.add(timeString);
      b.d("voken", "checkHeader add header " + timeString);
      wraps.add(new LikedItemWrap(true, timeString));
    }
  }

  // 获取当前最后一个实际的赞项数据，需要过滤header数据
  private InformationBean getLasetItem() {
    // Scans backwards past header rows. It returns null for an empty or headers-only list, and
    // loadMoreData then requests nothing.
    for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
      LikedItemWrap item = mAdapter.getItem(i);
      if (item != null && !item.isHeader && item.t instanceof InformationBean) {
        return item.t;
      }
    }
    return null;
  }

  private void initData() {
    mEventRegProxy = new EventRegProxy();
    mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
    mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
    mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
    mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
    mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);

    mLikeViewModel = new ViewModelProvider(this).get(CollectionLikeViewModel.class);
    // Third argument false shows the full-screen loading state, which needs mExceptionLayout, so
    // initView must have run first.
    loadFirstPageData(false, System.currentTimeMillis(), false);
  }

  private void initView() {
    mRefreshLayout = findViewById(R.id.refresh_layout);
    // Pull-to-refresh keeps the current mode: under a month filter it reloads from the same
    // end-of-month time; otherwise it restarts from now. Passing true skips the full-screen
    // loading view.
    mRefreshLayout.setOnRefreshListener(refreshLayout -> loadFirstPageData(isSelectTimeRefresh, mNowRefreshTime, true));
    mRecyclerView = findViewById(R.id.recycler_view);
    PGGridLayoutManager layoutManager = new PGGridLayoutManager(mContext, 2);
    mRecyclerView.setLayoutManager(layoutManager);
    mAdapter = new ColllectionLikedAdapter(0, R.layout.item_collection_liked_head, null);
    mAdapter.setAdapterListener(mAdapterListener);
    CustomLoadMoreView loadMoreView = new CustomLoadMoreView(false);
    loadMoreView.setLoadEndText("至多保留最近的100条点赞记录");
    mAdapter.setLoadMoreView(loadMoreView);
    // Every row takes both of the two spans, so the grid lays items out one per row.
    mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
      @Override
      public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        return 2;
      }
    });
    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        loadMoreData();
      }
    }, mRecyclerView);
    mRecyclerView.setAdapter(mAdapter);

    mTipsLayout = findViewById(R.id.layout_desc);
    mTipsText = findViewById(R.id.update_text);
    mCloseImg = findViewById(R.id.delete_img);
    // In count-tip state it stores a per-user flag and hides the tip through refreshCountTip. In
    // time-tip state it drops the month filter by reloading from now; updateTimeTip then replaces
    // the time tip.
    mCloseImg.setOnClickListener(v -> {
      if (!isTimeTipStatus) {
        DataReportManager.reportModuleLogData(105003, 200165, 2, 5, 33, null);
        ConfigManager.getInstance().putBooleanConfig(AccountMgr.getInstance().getUserIdKey("COLLECTION_LIEKED_COUNT_TIP_SHOWED"), true);
        refreshCountTip();
      } else {
        loadFirstPageData(false, System.currentTimeMillis(), false);
      }
    });

    mExceptionLayout = findViewById(R.id.exception_layout);
    mExceptionLayout.setNothingTip("没有更多内容了哦");
    mExceptionLayout.showLoading();
    // Binds the recycler view to the exception layout, so showResult displays the list and
    // showLoading or showNothing hides it.
    mExceptionLayout.setCustomContentView(mRecyclerView);

    refreshCountTip();
  }

  private void loadData(boolean isFirstPage, long time) {
    // Each call observes a new LiveData, and all of them feed the same mObserver, which tells
    // first pages from later pages by status.
    mLikeViewModel.getLikeRecords(isFirstPage, time).observe(getViewLifecycleOwner(), mObserver);
  }

  private void loadFirstPageData(boolean isSelectTimeRefresh, long timeStamp, boolean isFirstPage) {
    // isFirstPage is true only from pull-to-refresh, where the refresh header already shows
    // progress.
    if (!isFirstPage) {
      mExceptionLayout.showLoading();
    }
    if (isSelectTimeRefresh) {
      mNowRefreshTime = timeStamp;
      this.isSelectTimeRefresh = true;
    } else {
      this.isSelectTimeRefresh = false;
      // Outside month filtering, the passed timestamp is ignored and replaced by now.
      timeStamp = System.currentTimeMillis();
      mNowRefreshTime = timeStamp;
    }
    // Clearing headers here lets the replacing first page rebuild every day header from scratch.
    mHeaderSet.clear();
    loadData(true, timeStamp);
  }

  private void loadMoreData() {
    InformationBean bean = getLasetItem();
    if (bean == null) {
      return;
    }
    // Next page starts from the liked time of the last loaded record.
    loadData(false, bean.likedTime);
  }

  // 点赞记录返回后的数据处理，isNew 为 true 时整体替换列表数据
  private void onGetLikedData(boolean isNew, List<InformationBean> infoList, boolean hasMore) {
    // The tip bar is updated for every response, even an empty one, before the list changes.
    updateTimeTip(infoList.size());
    // Empty first page shows the empty view. Empty later page only ends the load-more footer.
    if (infoList.size() == 0) {
      if (isNew) {
        mExceptionLayout.showNothing();
      } else {
        mAdapter.loadMoreEnd();
      }
    } else {
      mExceptionLayout.showResult();
      List<LikedItemWrap> wraps = new ArrayList<>();
      for (InformationBean bean : infoList) {
        checkHeader(bean, wraps);
        wraps.add(new LikedItemWrap(bean));
      }
      if (isNew) {
        mAdapter.setNewData(wraps);
      } else {
        mAdapter.addData(wraps);
      }
      if (hasMore) {
        mAdapter.loadMoreComplete();
      } else {
        // 时间筛选状态下隐藏加载结束的提示
        if (isTimeTipStatus) {
          mAdapter.loadMoreEnd(true);
        } else {
          mAdapter.loadMoreEnd();
        }
      }
    }
  }

  // 刷新 countTip ，判断本地存储当前用户是否展示过 100 条上限，没有则展示
  private void refreshCountTip() {
    isTimeTipStatus = false;
    // The flag is keyed by user id, so each account sees the 100-record tip until it closes it
    // once.
    boolean isShowed = ConfigManager.getInstance().getBooleanConfig(AccountMgr.getInstance().getUserIdKey("COLLECTION_LIEKED_COUNT_TIP_SHOWED"));
    if (!isShowed) {
      mTipsLayout.setVisibility(View.VISIBLE);
      mTipsText.setText("营地将为您保留最近的100条点赞记录");

      DataReportManager.reportModuleLogData(105003, 300043, 3, 5, 37, null);
    } else {
      mTipsLayout.setVisibility(View.GONE);
    }
  }

  // 显示 时间 的 tip ，通常为选中按时间筛选后会开启
  private void showTimeTip(String timeString) {
    isTimeTipStatus = true;
    mTipsLayout.setVisibility(View.VISIBLE);
    mTipsText.setText("已筛选" + timeString + "及更早之前的内容");
  }

  // 数据加载完成后，显示Tip的区域在 时间 和 100 条之间切换更新
  private void updateTimeTip(int dataSize) {
    // Only year and day-of-year decide whether the bound is today; month is read just for the
    // text. Example: choosing March sets the bound to March 31 23:59:59, so any other day shows a
    // tip ending in "3月", because Calendar.MONTH 2 plus 1 gives 3.
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(mNowRefreshTime);
    int nowTimeY = calendar.get(Calendar.YEAR);
    int nowTimeM = calendar.get(Calendar.MONTH);
    int nowTimeD = calendar.get(Calendar.DAY_OF_YEAR);
    calendar.setTimeInMillis(System.currentTimeMillis());
    int currentY = calendar.get(Calendar.YEAR);
    int currentM = calendar.get(Calendar.MONTH);
    int currentD = calendar.get(Calendar.DAY_OF_YEAR);
    // 当同天不需要显示时间提示
    if (nowTimeY != currentY || nowTimeD != currentD) {
      // 不同天，需要显示时间提示
      String timeString = nowTimeY + "年" + (nowTimeM + 1) + "月";
      showTimeTip(timeString);
    } else {
      // 是当天，无数据时隐藏提示，否则显示100条上限提示
      if (dataSize == 0) {
        mTipsLayout.setVisibility(View.GONE);
      } else {
        refreshCountTip();
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.layout_collection_liked, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initView has to come before initData because the first load uses mExceptionLayout and
    // results reach mAdapter.
    initView();
    initData();
  }

  @Override
  public void eventProc(EventId id, Object obj) {
    // Each event is applied only while attached to an activity. The second argument to updateView
    // is 2 for likes, 4 for forwards and 3 for comments.
    ColllectionLikedAdapter adapter = mAdapter;
    switch (id) {
      case ON_STG_FEED_LIKE_MOD:
        if (getActivity() != null && adapter != null) {
          adapter.updateView((FeedItem) obj, 2);
        }
        break;
      case ON_STG_FEED_FORWARD_MOD:
        if (getActivity() != null && adapter != null) {
          adapter.updateView((FeedItem) obj, 4);
        }
        break;
      case ON_STG_FEED_COMMENT_ADD:
      case ON_STG_FEED_COMMENT_DEL:
        if (getActivity() != null && adapter != null) {
          // Comment events carry a map holding the changed feed under the key "feed".
          HashMap<String, FeedItem> feedItem = (HashMap<String, FeedItem>)obj;
          adapter.updateView(feedItem.get("feed"), 3);
        }
        break;
      case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
        if (getActivity() != null && adapter != null && obj instanceof VisibleRangeDialog.FeedVisibleBean) {
          VisibleRangeDialog.FeedVisibleBean bean = (VisibleRangeDialog.FeedVisibleBean)obj;
          adapter.updateSecretType(bean.getFeedId(), bean.getSecretType());
        }
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the five registrations made in initData.
    mEventRegProxy.unRegAll();
  }

  private Observer<DataResource<List<InformationBean>>> mObserver = new Observer<DataResource<List<InformationBean>>>() {
    @Override
    public void onChanged(DataResource<List<InformationBean>> resource) {
      // 20000 appends a page. 30000 replaces the list, scrolls to the top and ends the refresh.
      // 40000 fails the refresh and load-more and shows a toast, then has no break and runs the
      // 50000 case. That case shows the empty view only when the adapter holds no rows.
      switch (resource.status) {
        case 20000:
          onGetLikedData(false, resource.data, resource.isHasMore);
          break;
        case 30000:
          onGetLikedData(true, resource.data, resource.isHasMore);
          mRecyclerView.scrollToPosition(0);
          mRefreshLayout.finishRefresh();
          break;
        case 40000:
          mRefreshLayout.finishRefresh(false);
          mAdapter.loadMoreFail();
          TGTToast.showToast(getString(R.string.refresh_fail));
        case 50000:
          if (mAdapter.getItemCount() == 0) {
            mExceptionLayout.showNothing();
          }
          break;
        default:
          break;
      }
    }
  };

  private ColllectionLikedAdapter.IAdapterListener mAdapterListener = new ColllectionLikedAdapter.IAdapterListener() {
    @Override
    public void onDelClick(InformationBean bean) {
      if (bean == null) {
        return;
      }
      // Deletes by document id unless the bean has a positive feed id; in that case the feed id is
      // sent with type 2.
      int type = 1;             // 删除类型，1为infomationBean，2为feedItem
      String delId = bean.f_docid;
      if (bean.feedItem != null && bean.feedItem.f_feedId > 0L) {
        type = 2;
        delId = bean.feedItem.f_feedId + "";
      }
      // The fragment itself is the lifecycle owner here, unlike loadData, which uses the view
      // lifecycle.
      mLikeViewModel.delRecord(delId, type).observe(CollectionLikeFragment.this, mDelObserver);
    }

    @Override
    public void onTimeClick() {
      MonthSelectorDialog timeDialog = new MonthSelectorDialog(getContext(), "点赞时间");
      timeDialog.setListener(new MonthSelectorDialog.OnDateSelectListener() {
        @Override
        public void onTimeSelect(Date date) {
          // 取所选月份最后一天的 23:59:59 作为刷新时间点
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);
          // Example: picking any day in March adds a month to reach April, then day 0 rolls back
          // to March 31, the last day of the chosen month.
          calendar.add(Calendar.MONTH, 1);
          calendar.set(Calendar.DAY_OF_MONTH, 0);
          calendar.set(Calendar.HOUR_OF_DAY, 23);
          calendar.set(Calendar.MINUTE, 59);
          calendar.set(Calendar.SECOND, 59);
          calendar.set(Calendar.MILLISECOND, 100);
          // true keeps this timestamp as mNowRefreshTime, so pull-to-refresh stays inside the
          // filter.
          loadFirstPageData(true, calendar.getTimeInMillis(), false);

          DataReportManager.reportModuleLogData(105003, 200420, 2, 5, 33, null);
        }
      });
      timeDialog.show();
    }
  };

  private Observer<DataResource<String>> mDelObserver = new Observer<DataResource<String>>() {
    @Override
    public void onChanged(DataResource<String> stringDataResource) {
      switch (stringDataResource.status) {
        case 30000:
          // On success the returned string is handed to the adapter to remove the matching row.
          mAdapter.delItem(stringDataResource.data);
          break;
        case 40000:
          TGTToast.showCenterPicToast("删除失败，请重试");
          break;
        default:
          break;
      }
    }
  };
}
