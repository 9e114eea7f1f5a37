/*
 * Shows the current role's received-package records in a paged list on one view pager page.
 * Loading is lazy: the first request waits until the page is both visible and has its view built.
 * requestRecords sends a network scene with the saved lastIndex as cursor. recordCallback appends
 * the returned items on the UI thread and stores the next cursor. The scroll listener asks for the
 * next page when the list footer comes into view, and updateEmptyState swaps between the list and
 * the no-record view after a load.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneSentRecord;
import com.tencent.gamehelper.ui.information.InfoTipsFrame;
import com.tencent.gamehelper.view.LoadingFooterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包领取记录
 */
@SuppressLint("InflateParams")
public class PkgReceivedRecordFrament extends BaseFragment {

  @BindView(AppResources.IdRes.lv_pkg_sent_record)
  ListView mLvRecord;
  @BindView(AppResources.IdRes.pkg_sent_no_record)
  View mNoRecordView;

  private Activity activity;
  private PkgRecordListAdapter adapter;
  private List<PkgReceiveItem> records;
  private LoadingFooterView footerView;
  private Role role;
  /**
   * Paging cursor sent with each request and replaced by the server's lastIndex; 0 means there is
   * no further page, which also stops the scroll listener from loading more.
   */
  private int lastIndex;
  /**
   * True while a request is in flight, so scrolling cannot start a second page request at the same
   * time.
   */
  private boolean loading;
  /**
   * initialLoaded makes the first request go out once per created view; viewReady guards against
   * setUserVisibleHint arriving before onViewCreated has built the views.
   */
  private boolean initialLoaded;
  private boolean viewReady;
  private InfoTipsFrame tipsController;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(AppResources.LayoutRes.fragment_pkg_received_record, null);
    // Both flags are reset whenever the view is recreated. Together with the new list and
    // lastIndex = 0 below, a new view loads again from the first page.
    viewReady = false;
    initialLoaded = false;
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    activity = getActivity();
    records = new ArrayList<>();
    adapter = new PkgRecordListAdapter(activity.getApplicationContext(), records);
    adapter.setReceivedMode(true);
    footerView = new LoadingFooterView(activity.getApplicationContext());
    footerView.setVisibility(View.GONE);
    mLvRecord.addFooterView(footerView);
    mLvRecord.setOnScrollListener(scrollListener);
    mLvRecord.setAdapter(adapter);
    // The tips frame and the content view are looked up on the host activity, not on this
    // fragment's view, so the activity layout must contain both ids.
    tipsController = new InfoTipsFrame(activity.getApplicationContext(),
      (LinearLayout) activity.findViewById(AppResources.IdRes.rcv_tips_frame),
      activity.findViewById(AppResources.IdRes.pkg_rcv_record_content));
    lastIndex = 0;
    role = AccountMgr.getInstance().getCurrentRole();
    viewReady = true;
    if (!initialLoaded) {
      tipsController.showLoading();
    }
    // Covers a page that was already visible before its view existed. For example, the first pager
    // page gets setUserVisibleHint(true) while viewReady is still false, so its load starts here
    // instead.
    if (getUserVisibleHint() && !initialLoaded) {
      initialLoaded = true;
      requestRecords();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && !initialLoaded && viewReady) {
      initialLoaded = true;
      tipsController.showLoading();
      requestRecords();
    } else if (isVisibleToUser && initialLoaded && viewReady) {
      updateEmptyState();
    }
  }

  /**
   * 请求领取记录
   */
  private void requestRecords() {
    // Without a current role nothing is sent, and the loading tips shown earlier stay up.
    if (role != null) {
      loading = true;
      NetSceneSentRecord netSceneReceivedRecord = new NetSceneSentRecord(role.f_roleId,
        role.f_gameId, 1, lastIndex);
      netSceneReceivedRecord.setCallback(recordCallback);
      NetSceneQueue.getInstance().addScene(netSceneReceivedRecord);
    }
  }

  // 获取领取记录数据回调
  private NetSceneCallback recordCallback = new NetSceneCallback() {
    @Override
    public void onNetEnd(final int code, final int errorCode, final String errorMsg, final JSONObject responseJson,
                         Object obj) {
      // Results are applied on the UI thread because they change the list, the adapter and the
      // tips views.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          loading = false;
          footerView.setVisibility(View.GONE);
          if (code == 0 && errorCode == 0) {
            if (responseJson != null) {
              JSONObject resultJson = responseJson.optJSONObject("data");
              if (resultJson != null) {
                // optInt yields 0 when the key is missing, which ends paging.
                lastIndex = resultJson.optInt("lastIndex");
                JSONArray jsonArray = resultJson.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    PkgReceiveItem record = new PkgReceiveItem(item);
                    records.add(record);
                  }
                  adapter.notifyDataSetChanged();
                }
              }
              // Runs for any response object, even one with no data or an empty list, so the
              // loading tips are replaced by either the list or the no-record view.
              updateEmptyState();
            }
          } else {
            // The retry screen appears only when nothing has been loaded yet; a failed next-page
            // load keeps the existing rows and just shows the toast.
            if (records.size() == 0) {
              tipsController.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  requestRecords();
                }
              });
            }
            showToast(errorMsg + "");
          }
        }
      });
    }
  };

  private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
      // The footer is added after the records, so its position equals adapter.getCount(). With 20
      // rows the footer sits at position 20, and when it is the last visible item the next page is
      // requested.
      if (lastIndex > 0 && view.getLastVisiblePosition() == adapter.getCount() && !loading) {
        footerView.setVisibility(View.VISIBLE);
        requestRecords();
      } else if (lastIndex == 0) {
        footerView.setLoadingVisibility(View.GONE);
      }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
  };

  /**
   * Hides the loading or error tips first, then shows either the no-record view or the list, never
   * both.
   */
  private void updateEmptyState() {
    tipsController.hideTips();
    if (records.size() == 0) {
      mNoRecordView.setVisibility(View.VISIBLE);
      mLvRecord.setVisibility(View.GONE);
    } else {
      mNoRecordView.setVisibility(View.GONE);
      mLvRecord.setVisibility(View.VISIBLE);
    }
  }
}
