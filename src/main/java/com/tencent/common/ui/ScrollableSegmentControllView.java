/*
 * Makes a horizontally scrolling strip that holds one SegmentedControlView and passes nearly every
 * setter and query straight through to it. The inner view is created and added in initView, which
 * every constructor calls, so it exists before any other method can run. initView also installs
 * its own switch and double-tap listeners on the inner view. These forward each event to whichever
 * listener is stored in this class's fields at that moment. After a switch, the strip scrolls so
 * the segment just before the new one sits near the left edge.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/************************************ 可以滚动的SegmentControllView ************************************/
public class ScrollableSegmentControllView extends HorizontalScrollViewEx
{

    /**
     * The only child of this scroll view; the forwarding methods below do nothing, or return -1 or
     * null, while it is null.
     */
    private SegmentedControlView 		segmentedView = null;
    /**
     * Read each time the inner view reports a switch, so setOnSwitchListener works whether it is
     * called before or after the inner view is shown.
     */
    private SegmentedControlView.OnSwitchListener      		onSwitchListener = null;
    /**
     * Read on each double tap in the same way; null means taps are not forwarded.
     */
    private SegmentedControlView.SegmentTouchListener  		onSegmentTouchListener = null;
    
    public ScrollableSegmentControllView(Context context) {
		super(context);
		initView();
	}

    public ScrollableSegmentControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollableSegmentControllView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    /**
     * The null check means the inner view is only created if it does not exist yet; it is then
     * added to this view and wired to the wrapper listeners.
     */
    private void initView(){
    	if (segmentedView == null)
		{
 			segmentedView = new SegmentedControlView(getContext());
		}
    	// WRAP_CONTENT width lets the segments grow wider than this view, which is what makes
    	// horizontal scrolling possible; MATCH_PARENT height with CENTER_VERTICAL keeps them
    	// vertically centred.
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		this.addView(segmentedView, params);
    	this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

    	segmentedView.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
			@Override
			public void onSegmentSwitched(int currentPos, final int lastPos) {
				// The outside listener is told first; the strip then scrolls whether or not one is
				// set.
				if (onSwitchListener != null)
				{
					onSwitchListener.onSegmentSwitched(currentPos,lastPos);
				}
 				// 处理滚动
				FrameLayout tempView = segmentedView.getDisplayView(Math.max(lastPos-1, 0));
				if (tempView != null) {
					// Subtracting twice the horizontal padding leaves a margin to the left of the
					// anchor segment. smoothScrollTo limits the target to the valid scroll range,
					// so a negative result scrolls to the start.
					int scrollX = tempView.getLeft() - segmentedView.getHorizontalPadding() *2;
					smoothScrollTo(scrollX,0);
				}
			}

		});
		
			
		segmentedView.setOnSegmentTouchListener(new SegmentedControlView.SegmentTouchListener() {
				
				@Override
				public void onDoubleTap(int pos) {
					if (onSegmentTouchListener != null)
					{
						onSegmentTouchListener.onDoubleTap(pos);
					}
				}
			});
    }
    
	/**
	 * 刷新显示View.
	 */
    public void refreshView() {
		if (segmentedView != null)
		{
			segmentedView.refreshView();
		}
	}

    public void resetView() {
		if (segmentedView != null)
		{
			segmentedView.resetView();
		}
	}
    
    
    /**
     * Scrolls the same way as the switch handler, anchoring on the segment before pos, but does
     * not change the selection or call any listener.
     */
    public void scrollToPos(int pos)
    {
    	FrameLayout tempView = segmentedView.getDisplayView(Math.max(pos-1, 0));
		if (tempView != null) {
			int scrollX = tempView.getLeft() - segmentedView.getHorizontalPadding() *2;
			smoothScrollTo(scrollX,0);
		}
    }
    
	/**
	 * 获取当前选中segment的索引.
	 */
	public int getCurrentPos() {
		// -1 means there is no inner view, so there is no selection to report.
		if (segmentedView != null)
			return segmentedView.getCurrentPos();
		else 
			return -1;
		
	}
	
	public SegmentedControlView.DisplayItemView  getCurrentView() {
		if (segmentedView != null)
		{
			return segmentedView.getCurrentView();
		}
		else 
		{
			return null;
		}
	}
	
	
	public void setBackgroundShape(int width,int height) {
		if (segmentedView != null)
		{
			segmentedView.setBackgroundShape(width, height);
		}	
		else
			return ;
	}
	
	
	public void setHighlightShape(int widthPadding,int height) {
		if (segmentedView != null)
		{
			segmentedView.setHighlightShape(widthPadding, height);
		}
		else 
			return;
	}
	
	
	public void setItemMargin(int left,int right,int top,int bottom) {
		if (segmentedView != null)
		{
			segmentedView.setItemMargin(left, right, top, bottom);
		}
		else
			return;
	}
	
	
	public void setWordingPadding(int left,int right,int top,int bottom) {
		if (segmentedView != null)
		{
			segmentedView.setWordingPadding(left, right, top, bottom);
		}else
			return;
	}
	
	
	/**
	 * 切换到对应的segment。
	 * 
	 * @param newPos 要切换到segment 索引.
	 */
	
	public void switchSegment(final int newPos) {
		if (segmentedView != null)
		{
			segmentedView.switchSegment(newPos);
		}
		else
		    return;
	}


	/**
	 * 切换滑块到指定索引index，是否有动画效果
	 * 
	 * @param newPos 要切换到segment 索引.
	 * @param anim 是否有动画效果
	 */
	public void switchSegment(int newPos, boolean anim) {
		if (segmentedView != null)
		{
			segmentedView.switchSegment(newPos,anim);
		}else{
			return;
		}
	}
	/**
	 * 切换滑块到指定索引, 有无动画 (anim), 不通知切换监听器
	 */
	public void switchSegmentAnimated(int newPos, boolean anim) {
		if (segmentedView != null) {
			segmentedView.switchSegmentAnimated(newPos, anim);
		}
	}

	/**
	 * 可能需要改变角标状态时，手动调用此方法
	 */
	public void updateCornerView() {
		if (segmentedView != null)
		{
			segmentedView.updateCornerView();
		}
	}

	/**
	 * 可能需要改变角标状态时，手动调用此方法更新对应角标
	 */
	public void updateCornerViewAt(int pos) {
		if (segmentedView != null)
		{
			segmentedView.updateCornerView(pos);
		}
	}

	/**
	 * A null adapter is ignored, so the inner view keeps its current adapter.
	 */
	public void setAdapter(SegmentedControlView.SegmentAdapter newSeg) {
		if (newSeg == null)
			return;
		
		if (segmentedView != null)
		{
			segmentedView.setAdapter(newSeg);
		}else{
			return;
		}
	}
    
	/**
	 * 设置ScrollableSegmentControllView 默认的索引.
	 */
	public void setDefaultPos(int index) {
		if (segmentedView != null)
		{
			segmentedView.setDefaultPos(index);
		}
	}

	/**
	 * 设置Segment 是否是等分.
	 */
	public void setDivideEqually(boolean divideEqually) {
		if (segmentedView != null)
		{
			segmentedView.setDivideEqually(divideEqually);
		}
		else
			return;
	}

	/**
	 * 设置高亮背景的高度.
	 */
	public void setHighlightBkgHeight(int highlightBkgHeight) {
		if (segmentedView != null)
		{
			segmentedView.setHighlightBkgHeight(highlightBkgHeight);
		}
	}

	
	/**
	 * 设置高亮背景.
	 */
	public void setHighlightDrawable(Drawable id) {
		if (segmentedView != null)
		{
			segmentedView.setHighlightDrawable(id);
		}else{
			return;
		}
	}
	
	/**
	 * 设置高亮背景.
	 */
	public void setHighlightDrawable(int id) {
		if (segmentedView != null)
		{
			segmentedView.setHighlightDrawable(id);
		}else{
			return;
		}
	}
	
	/**
	 * 设置高亮的字体颜色
	 */
	public void setHighlightTextColor(int color){
		if(segmentedView != null){
			segmentedView.setHighlightTextColor(color);
		}
	}
	
	/**
	 * 设置高亮的字体样式
	 */
	public void setHighlightTextStyleId(int styleID){
		if(segmentedView != null){
			segmentedView.setHighlightTextStyleId(styleID);
		}
	}
	
	/**
	 * 图片的最大高度
	 */
	public void setImageMaxHeight(int maxHeight){
		if(segmentedView != null){
			segmentedView.setImageMaxHeight(maxHeight);
		}
	}
	
	/**
	 * 设置普通背景资源
	 */
	public void setNormalBgResId(int resId){
		if(segmentedView != null){
			segmentedView.setNormalBgResId(resId);
		}
	}
	
	/**
	 * 设置普通的字体颜色
	 */
	public void setNormalTextColor(int textColor){
		if(segmentedView != null){
			segmentedView.setNormalTextColor(textColor);
		}
	}

	/**
	 * 设置普通的字体样式
	 */
	public void setNormalTextStyleId(int textStyleId){
		if(segmentedView != null){
			segmentedView.setNormalTextStyleId(textStyleId);
		}
	}

	/**
	 * Only stores the listener; the wrapper installed in initView calls it on each double tap.
	 */
	public void setOnSegmentTouchListener(SegmentedControlView.SegmentTouchListener listener){
		this.onSegmentTouchListener = listener;
	}
	/**
	 * 设置Segment切换监听器。
	 * 
	 * @param listener 实现回调接口{@link SegmentedControlView.OnSwitchListener}
	 */
	public void setOnSwitchListener(SegmentedControlView.OnSwitchListener listener) {
		// Only stores the listener; it is called before the automatic scroll that follows each
		// switch.
		this.onSwitchListener = listener;
	}
	
	
	/**
	 * 设置Segment 左右两边的间距.
	 */
	public void setSegmentedHorizontalPadding(int px) {
		if (segmentedView != null)
		{
			segmentedView.setHorizontalPadding(px);
		}		
	}

}
