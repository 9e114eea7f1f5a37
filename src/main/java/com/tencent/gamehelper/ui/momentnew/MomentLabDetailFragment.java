/*
 * Shows the feed list for one lab and tag, and lets the user start a new post tagged with that
 * lab. onCreateView registers for feed storage events and reads labId, tagId and name from the
 * arguments. It then builds the ContextWrapper in initData and wires the recycler view, adapter,
 * refresh layout and empty state in initView; that order matters because the adapter is created
 * with mWrapper. eventProc keeps the shown list in step with likes, votes, edits, deletions,
 * comments and privacy changes, and onDestroyView drops those registrations. A successful return
 * from the submit screen refreshes the list.
 */
package com.tencent.gamehelper.ui.momentnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.ui.momentnew.adapter.MomentLabDetailFeedAdapter;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.pagerlistview.OnNewRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;

public class MomentLabDetailFragment extends MomentBaseFragment implements IEventHandler, View.OnClickListener {

	/**
	 * Empty/loading overlay. It starts in the loading state and switches between nothing and
	 * result as the recycler reports emptiness.
	 */
	private ExceptionLayout mExceptionLayout;
	protected FeedRecyclerView mRecyclerView;
	protected EventRegProxy mEventRegProxy;
	protected int mTagId;
	protected String mSuggest;
	protected int mLabId;
	protected FocusMomentRecyclerAdapter mAdapter;
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int REQUEST_SUBMIT = 1;

	/**
	 * Returns the wrapper's lab id as text, so lab 12 gives "12", or an empty string when initData
	 * has not yet built the wrapper.
	 */
	private String getlableStr() {
		String lab = "";
		if (mWrapper != null) {
			lab = String.valueOf(mWrapper.labid);
		}
		return lab;
	}
	private void openSubmitActivity() {
		// Posting needs both a bound role and the WRITE_MOMENT authority; if either check fails
		// the user stays on this screen.
		if (!RoleBindAlertActivity.isBindRole(getActivity())) {
			return;
		}
		if (!LevelAuthorityManager.getInstance().checkAuth("WRITE_MOMENT", true)) {
			return;
		}
		Intent intent = new Intent(getActivity(), SubmitMomentActivity.class);
		Bundle args = getArguments();
		String topic = args.getString("topic");
		if (!TextUtils.isEmpty(topic)) {
			intent.putExtra("DEFAULT_TOPIC", topic);
		}
		// 默认带上当前标签
		intent.putExtra("DEFAULT_LABLES", getlableStr());
		// The result comes back in onActivityResult, which refreshes the list only on RESULT_OK.
		startActivityForResult(intent, REQUEST_SUBMIT);
	}



	/**
	 * 创建适配器
	 */
	protected FocusMomentRecyclerAdapter createListAdapter(int tagId) {
		FocusMomentRecyclerAdapter adapter;
		// Tags 1, 2 and 3 each pass their own value to the adapter, and any other tag falls back
		// to 1, so tagId 7 builds the same adapter as tagId 1. mWrapper and mRecyclerView must
		// already be set.
		switch (tagId) {
			case 1:
				adapter = new MomentLabDetailFeedAdapter(getActivity(), mRecyclerView,
						mWrapper, 1);
				break;
			case 2:
				adapter = new MomentLabDetailFeedAdapter(getActivity(), mRecyclerView,
						mWrapper, 2);
				break;
			case 3:
				adapter = new MomentLabDetailFeedAdapter(getActivity(), mRecyclerView,
						mWrapper, 3);
				break;
			default:
				adapter = new MomentLabDetailFeedAdapter(getActivity(), mRecyclerView,
						mWrapper, 1);
				break;
		}
		return adapter;
	}

	@Override
	public void eventProc(final EventId id, final Object obj) {
		switch (id) {
			case ON_STG_FEED_ITEM_MOD: {
				FeedItem feed = (FeedItem)obj;
				// Edits are applied only for feeds whose author matches the wrapper's
				// friendUserId. The vote, like, delete, comment and privacy cases below apply
				// regardless of author.
				if (feed.f_userId != mWrapper.friendUserId) {
					break;
				}
				// Skips updates once the fragment is no longer attached to an activity.
				if (getActivity() == null) {
					break;
				}
				if (mAdapter != null) {
					// The second argument differs per event: 1 here, 5 for votes, 2 for likes, and
					// 3 for both comment add and comment delete.
					mAdapter.updateView(feed, 1);
				}
			} break;
			case ON_STG_FEED_VOTE_MOD: {
				if (getActivity() == null) {
					break;
				}
				if (mAdapter != null) {
					mAdapter.updateView((FeedItem)obj, 5);
				}
			}
			break;
			case ON_STG_FEED_ITEM_DEL: {
				if (getActivity() == null) {
					break;
				}
				if (mAdapter != null) {
					// The delete event carries only the feed id, as a Long.
					mAdapter.deleteView((Long)obj);
				}
			}
			break;
			case ON_STG_FEED_LIKE_MOD: {// 点赞后列表页直接更新
				if (getActivity() == null) {
					break;
				}
				if (mAdapter != null) {
					mAdapter.updateView((FeedItem)obj, 2);
				}
			}
			break;
			case ON_STG_FEED_COMMENT_ADD: {// 评论成功后更新列表
				if (getActivity() == null) {
					break;
				}
				if (mAdapter != null) {
					// Comment events carry a map whose "feed" entry is the updated item.
					HashMap<String, Object> resultMap = (HashMap<String, Object>)obj;
					mAdapter.updateView((FeedItem)resultMap.get("feed"), 3);
				}
			}
			break;
			case ON_STG_FEED_COMMENT_DEL: {// 删除评论后更新列表
				if (getActivity() == null) {
					break;
				}
				if (mAdapter != null) {
					HashMap<String, Object> resultMap = (HashMap<String, Object>)obj;
					mAdapter.updateView((FeedItem)resultMap.get("feed"), 3);
				}
			}
			break;
			case ON_MOMENT_LIST_STATE: {
				// 浮层消失或显示
				if (obj == null || !(obj instanceof ContextWrapper)) {
					break;
				}
				ContextWrapper wrapper = (ContextWrapper)obj;
				// Ignores state changes for other users' lists. While the list scrolls the create
				// button is hidden, and it shows again otherwise.
				if (getActivity() == null || wrapper.friendUserId != mWrapper.friendUserId) {
					break;
				}
				final int visible = wrapper.listScroll ? View.GONE : View.VISIBLE;
				// Posted with runOnUiThread so the visibility change runs on the UI thread
				// whichever thread delivered the event. getView is checked again because the view
				// may be gone by the time the runnable runs.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getView() != null) {
							getView().findViewById(R.id.moment_create_float).setVisibility(visible);
						}
					}
				});
			}
			break;
			case ON_STG_FEED_ITEM_PRIVACY_UPDATE: {// 浏览权限修改完成，更新
				if (getActivity() == null) {
					break;
				}
				if (mAdapter != null) {
					// Anything other than a FeedVisibleBean is ignored; the bean supplies the feed
					// id and its new secret type.
					if (!(obj instanceof VisibleRangeDialog.FeedVisibleBean)) {
						break;
					}
					VisibleRangeDialog.FeedVisibleBean bean =  (VisibleRangeDialog.FeedVisibleBean)obj;
					mAdapter.updateSecretType(bean.getFeedId(), bean.getSecretType());
				}
			}
			break;
		}
	}

	protected void initData() {
		mWrapper = new ContextWrapper();
		// mTagId and mLabId must already be read from the arguments. The lab id stored here is
		// what getlableStr sends to the submit screen.
		mWrapper.init(mTagId, 0, 5);
		mWrapper.labid = mLabId;
	}


	public void initView(View view) {
		View createFloat = view.findViewById(R.id.moment_create_float);
		createFloat.setVisibility(View.VISIBLE);
		createFloat.setOnClickListener(this);

		mRecyclerView = view.findViewById(R.id.moment_recyclerview);
		mRecyclerView.setActivity(getActivity());
		mAdapter = createListAdapter(mTagId);
		mRecyclerView.setAdapter(mAdapter);
		SmartRefreshLayout refreshLayout = view.findViewById(R.id.swipe_container);
		mRecyclerView.setRefreshLayout(refreshLayout);
		mExceptionLayout = view.findViewById(R.id.empty_view);
		// Starts in the loading state; onEmpty below replaces it once the recycler reports whether
		// it has data.
		mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
		mExceptionLayout.showNothingRefreshBtn();
		// The empty state's refresh button reloads page data through the recycler view.
		mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
			@Override
			public void refresh() {
				if (mRecyclerView != null) {
					mRecyclerView.refreshPageData();
				}
			}
		});
		mRecyclerView.setRefreshListener(new OnNewRefreshListener() {

			@Override
			public void onEmpty(boolean empty) {
				if (empty) {
					mExceptionLayout.showNothing();
				} else {
					mExceptionLayout.showResult();
				}
			}

			@Override
			public void onShowResultTips(String message) {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SUBMIT) {
			if (mRecyclerView != null) {
				// Reloads so that the newly submitted post can appear.
				mRecyclerView.refresh();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.moment_create_float:
				openSubmitActivity();
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_moment_focus, null);
		// These registrations are made before the arguments are read; onDestroyView releases all
		// of them through unRegAll.
		mEventRegProxy = new EventRegProxy();
		mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
		mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
		mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
		mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
		mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
		mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
		mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
		mEventRegProxy.reg(EventId.ON_MOMENT_LIST_STATE, this);

		Bundle bundle = getArguments();
		mLabId = bundle.getInt("labId");
		mTagId = bundle.getInt("tagId");
		mSuggest = bundle.getString("name");
		// initData must come before initView, since createListAdapter hands the wrapper to the
		// adapter.
		initData();
		initView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mEventRegProxy.unRegAll();
	}
}
