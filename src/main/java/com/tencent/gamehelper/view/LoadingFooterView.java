package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * 列表加载更多底部状态条
 */
@SuppressLint("InflateParams")
public class LoadingFooterView extends FrameLayout {

	private TextView mTvLoadingTips;
	private View mRootView;

	public LoadingFooterView(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the layout's own root layout params are dropped and addView
		// gives it default FrameLayout params.
		View mFooterView = inflater.inflate(R.layout.loading_foot, null);
		addView(mFooterView);
        initViews();
	}

    private void initViews() {
        mTvLoadingTips = (TextView) findViewById(R.id.footer_search_text);
        mRootView = findViewById(R.id.listview_footer_view);
    }

    /**
     * A null value keeps the current tip text.
     */
    public void setLodingTips(String tips) {
      if (tips != null) {
          mTvLoadingTips.setText(tips);
      }
    }

    /**
     * Shows or hides only the progress indicator; the tip text keeps its state.
     */
    public void setLoadingVisibility(int visibility) {
        findViewById(R.id.footer_search_progress).setVisibility(visibility);
    }

    /**
     * Takes a View visibility constant and applies it to the root, the progress indicator and the
     * text together.
     */
    public void setVisible(int visible){
        mRootView.setVisibility(visible);
        findViewById(R.id.footer_search_progress).setVisibility(visible);
        findViewById(R.id.footer_search_text).setVisibility(visible);
    }
}
