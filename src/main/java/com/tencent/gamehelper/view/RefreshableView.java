/*
 * Pull-to-refresh container: a vertical LinearLayout that inflates a header above its second
 * child, a ListView, and hides the header with a negative top margin equal to the header's height.
 * While the list sits at its top, onTouch turns finger travel into header margin and switches
 * between the pull and release states. On release, the header either slides back (CollapseTask) or
 * slides to margin 0 and fires the listener (RefreshTask). The caller then calls finishRefresh,
 * which stores a timestamp and collapses the header. state and lastState are shared by the touch
 * code, both tasks and updateHeaderState, which redraws the header only when the two differ.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * 下拉刷新相关View
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	/**
	 * 下拉刷新的回调接口
	 * 
	 */
	public interface OnRefreshListener {
		/**
		 * Called from RefreshTask.doInBackground, so it runs on the task's background thread once
		 * the header has reached margin 0.
		 */
		void onRefresh();
	}

	/**
	 * 下拉头部回滚的任务
	 */
	class CollapseTask extends AsyncTask<Void, Integer, Integer> {

		/**
		 * Lowers the margin by 20 px every 10 ms and publishes each step until it reaches
		 * hiddenTopMargin; e.g. from 35 with a hidden margin of -60 it publishes 15, -5, -25, -45
		 * and returns -60.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			int topMargin = headerLayoutParams.topMargin;
			while (true) {
				topMargin = topMargin - 20;
				// The final, clamped value is returned rather than published, so onPostExecute
				// applies it.
				if (topMargin <= hiddenTopMargin) {
					topMargin = hiddenTopMargin;
					break;
				}
				publishProgress(topMargin);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return topMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... topMargin) {
			headerLayoutParams.topMargin = topMargin[0];
			header.setLayoutParams(headerLayoutParams);
		}

		@Override
		protected void onPostExecute(Integer topMargin) {
			headerLayoutParams.topMargin = topMargin;
			header.setLayoutParams(headerLayoutParams);
			// Set only after the header is fully hidden, so the next release starts no task until
			// a drag sets a pull state again.
			state = 3;
		}
	}

	/**
	 * 正在刷新的任务，状态为RefreshingState
	 */
	class RefreshTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Slides the header to margin 0 in the same 20 px steps, then sets RefreshingState and
		 * publishes 0 so onProgressUpdate switches the header to the refreshing look; the listener
		 * is called on this background thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			int topMargin = headerLayoutParams.topMargin;
			while (true) {
				topMargin = topMargin - 20;
				if (topMargin <= 0) {
					topMargin = 0;
					break;
				}
				publishProgress(topMargin);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			state = RefreshingState;
			publishProgress(0);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... topMargin) {
			// Runs on every step, but updateHeaderState does nothing until state differs from
			// lastState.
			updateHeaderState();
			headerLayoutParams.topMargin = topMargin[0];
			header.setLayoutParams(headerLayoutParams);
		}

	}

	/**
	 * 当前处理什么状态
	 */
	private int state = RefreshedState;

	/**
	 * The state the header was last drawn for; onTouch copies state into it after each
	 * updateHeaderState call.
	 */
	private int lastState = state;

	/**
	 * 更新刷新应该使用的回调
	 */
	private OnRefreshListener refreshListener;

	/**
	 * 刷新箭头
	 */
	private ImageView arrowView;

	/**
	 * 下拉头布局
	 */
	private View header;

	/**
	 * 刷新的描述
	 */
	private TextView descriptionView;

	/**
	 * 刷新的进度条
	 */
	private ProgressBar progressBar;

	/**
	 * 下拉刷新的参数
	 */
	private ViewGroup.MarginLayoutParams headerLayoutParams;

	/**
	 * 下拉刷新id
	 */
	private int refreshId = -1;

	/**
	 * 用于保存上次更新时间
	 */
	private SharedPreferences prefs;

	/**
	 * 下拉头隐藏时的顶部边距
	 */
	private int hiddenTopMargin;

	/**
	 * 刷新列表
	 */
	private ListView listView;

	/**
	 * 是否已加载一次layout，这里onLayout中的初始化只需要加载一次
	 */
	private boolean initialized;

	/**
	 * 手指按下时的Y值，用于在onTouch中判断是否拉刷新
	 */
	private float touchStartY;

	/**
	 * 列表是否可以拉下刷新
	 */
	private boolean canPull;
	/**
	 * Minimum downward travel, in pixels, before a move counts as a pull.
	 */
	private int touchSlop;

	/**
	 * 下拉状态
	 */
	private static final int StartPullState = 0;
	/**
	 * 释放即可刷新的状态
	 */
	private static final int CanRefreshState = 1;
	/**
	 * 正在刷新状态
	 */
	private static final int RefreshingState = 2;
	/**
	 * 刷新完成状态
	 */
	private static final int RefreshedState = 3;

	/**
	 * 下拉刷新控件的构造函数，会在运行时自动加载下拉头布局。
	 * 
	 * @param context
	 * @param attrs
	 */
	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Inflated without a parent; addView below attaches it to this layout.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		arrowView = (ImageView) header.findViewById(R.id.arrow);
		descriptionView = (TextView) header.findViewById(R.id.description);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(VERTICAL);
		// The header takes index 0, so the list from the layout file is index 1, which onLayout
		// relies on.
		addView(header, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, on the first changed layout, because header.getHeight() is known only after
		// measuring; a margin of minus that height hides it.
		if (changed && !initialized) {
			hiddenTopMargin = -header.getHeight();
			headerLayoutParams = (MarginLayoutParams) header.getLayoutParams();
			headerLayoutParams.topMargin = hiddenTopMargin;
			// The second child must be a ListView, or this cast throws ClassCastException.
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			initialized = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Recomputed on every event, so a drag that starts mid-list can turn into a pull once the
		// list reaches its top.
		updateCanPull(event);
		boolean flag = false;
		if (canPull) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = event.getRawY();
				break;
			// Any action other than down and move, such as up or cancel, ends the gesture: from
			// CanRefresh the header refreshes, and from StartPull it slides back hidden.
			default:
				if (state == CanRefreshState) {
					new RefreshTask().execute();
				} else if (state == StartPullState) {
					new CollapseTask().execute();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int moveY = (int) (event.getRawY() - touchStartY);
				// Upward or zero travel with the header already hidden, or travel below touchSlop,
				// leaves the event to the list.
				if (moveY <= 0 && headerLayoutParams.topMargin <= hiddenTopMargin) {
					return flag;
				} else if (moveY < touchSlop) {
					return flag;
				}
				if (state != RefreshingState) {
					// The choice reads the margin from the previous move, before this move's
					// margin is applied.
					if (headerLayoutParams.topMargin > 0) {
						state = CanRefreshState;
					} else {
						state = StartPullState;
					}
					// Half the finger travel becomes margin; e.g. with a 60 px header and moveY
					// 150 the margin is -60 + 75 = 15, past 0, so the next move reports
					// CanRefresh.
					headerLayoutParams.topMargin = hiddenTopMargin + moveY/2;
					
					header.setLayoutParams(headerLayoutParams);
				}
				break;
			}

			// While pulling, the event is consumed and the list's pressed and focus states are
			// cleared so no item looks selected.
			if (state == StartPullState || state == CanRefreshState) {
				updateHeaderState();
				listView.setPressed(false);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
				lastState = state;
				return true;
			}
		}
		return flag;
	}

	/**
	 * 设置下拉刷新的回调
	 * 
	 * @param refreshListener
	 * @param refreshId
	 *            作为更新时间本地化保存的key
	 */
	public void setRefreshListener(OnRefreshListener refreshListener, int refreshId) {
		this.refreshListener = refreshListener;
		this.refreshId = refreshId;
	}

	/**
	 * 当列表中第一个元素已经滚动到顶部时，允许下拉刷新
	 * 
	 * @param event
	 */
	private void updateCanPull(MotionEvent event) {
		// An empty list, with no first child, always allows a pull; otherwise the first item must
		// sit exactly at the top.
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			int firstVisiblePos = listView.getFirstVisiblePosition();
			if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
				// The start point is reset only on the change into canPull, so moveY is measured
				// from where the list reached its top.
				if (canPull == false) {
					touchStartY = event.getRawY();
				}
				canPull = true;
			} else {
				// Once the list scrolls away from its top, the header is snapped back to hidden.
				if (headerLayoutParams.topMargin != hiddenTopMargin) {
					headerLayoutParams.topMargin = hiddenTopMargin;
					header.setLayoutParams(headerLayoutParams);
				}
				canPull = false;
			}
		} else {
			canPull = true;
		}
	}

	/**
	 * 手动完成刷新任务
	 */
	public void finishRefresh() {
		state = RefreshedState;
		// Each refreshId gets its own key by appending it to "updated_at"; commit writes the value
		// synchronously.
		prefs.edit().putLong("updated_at" + refreshId, System.currentTimeMillis()).commit();
		// CollapseTask sets RefreshedState again when the header is hidden.
		new CollapseTask().execute();
	}

	/**
	 * 根据刷新的状态更新下拉刷新布局
	 */
	private void updateHeaderState() {
		// Keeps the arrow from re-animating on every move within the same state.
		if (lastState == state) {
			return;
		}
		if (state == StartPullState) {
			descriptionView.setText(getResources().getString(R.string.pull_to_refresh));
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			rotateArrow();
		} else if (state == CanRefreshState) {
			descriptionView.setText(getResources().getString(R.string.release_to_refresh));
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			rotateArrow();
		} else if (state == RefreshingState) {
			descriptionView.setText(getResources().getString(R.string.refreshing));
			progressBar.setVisibility(View.VISIBLE);
			// The animation is cleared because setFillAfter would otherwise keep the arrow's last
			// rotation.
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
		}
	}

	/**
	 * 进行箭头的旋转动画
	 */
	private void rotateArrow() {
		// Rotates about the arrow's centre for 100 ms and holds the end angle: 180 to 360 for
		// StartPull, 0 to 180 for CanRefresh, and 0 to 0 for any other state.
		float pivotX = arrowView.getWidth() / 2f;
		float pivotY = arrowView.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		if (state == StartPullState) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (state == CanRefreshState) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}

}
