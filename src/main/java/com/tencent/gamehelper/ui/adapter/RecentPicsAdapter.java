/*
 * Binds a list of image file paths to rows that each show a thumbnail sized from the file's bounds
 * and a checkbox, and allows at most one row to be selected at a time. getView tags both the
 * checkbox and a surrounding touch area with the row's path and position. One shared click
 * listener reads those tags to update mSelectedIndex and mSelectedPath, redraw the list and report
 * the chosen path, or null, to the registered listener. getSelectedImage and clearSelection read
 * and reset the same selection state.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentPicsAdapter extends BaseAdapter
{
	private List<String> mData;
	/**
	 * Position of the selected row, or -1 when none; getView checks a row's checkbox only when its
	 * position equals this value.
	 */
	private int mSelectedIndex;
	private RequestOptions mOptions;
	private Context mContext;
	/**
	 * Reused for every row; with inJustDecodeBounds set, decodeFile only fills outWidth and
	 * outHeight instead of loading pixels.
	 */
	private BitmapFactory.Options mBitmapOption;
	/**
	 * Target thumbnail height and the width cap, both read from dimension resources in pixels.
	 */
	private float realHeight;
	private float maxWidth;

	public interface OnPictureSelectChangeListener
	{
		void onPictureSelect(String path);
	}

	private Map<Integer, CheckBox> mCheckBoxMap;
	private OnPictureSelectChangeListener mOnPictureSelectChangeListener;
	/**
	 * Path of the last selected picture; it stays set after deselection, so getSelectedImage
	 * guards it with mSelectedIndex.
	 */
	private String mSelectedPath;

	public RecentPicsAdapter(Context context, List<String> list)
	{
		mContext = context;
		mData = list;
		mSelectedIndex = -1;
		mOptions = new RequestOptions().placeholder(R.drawable.empty).error(R.drawable.empty);
		mBitmapOption = new BitmapFactory.Options();
		mBitmapOption.inJustDecodeBounds = true;
		realHeight = mContext.getResources().getDimension(R.dimen.recent_img_max_height);
		maxWidth = mContext.getResources().getDimension(R.dimen.recent_img_max_width);
		mCheckBoxMap = new HashMap<Integer, CheckBox>();

	}

	/**
	 * Drops the selection, reports null to the listener and redraws so every checkbox renders
	 * unchecked.
	 */
	public void clearSelection()
	{
		mSelectedIndex = -1;
		if(mOnPictureSelectChangeListener != null)
		{
			mOnPictureSelectChangeListener.onPictureSelect(null);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Returns the empty string rather than null when nothing is selected.
	 */
	public String getSelectedImage()
	{
		if(mSelectedIndex != -1)
			return mSelectedPath;
		return "";
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recent_pic, null);
		}
		String path = (String)getItem(position);
		ImageView imageView = (ImageView)convertView.findViewById(R.id.iv_img);

		CheckBox cb = (CheckBox)convertView.findViewById(R.id.cb_select);
		// The path goes in the default tag and the position under R.id.position so the shared
		// click listener can recover both from the clicked view; recycled views are retagged on
		// every bind.
		cb.setTag(path);
		cb.setTag(R.id.position, position);
		cb.setOnClickListener(mOnClickListener);
		if(mSelectedIndex == position)
		{
			cb.setChecked(true);
		}
		else
		{
			cb.setChecked(false);
		}

		// Width keeps the aspect ratio at the fixed height and is then capped: with realHeight
		// 100, a 400x200 file gives 100 / 200 * 400 = 200, reduced to maxWidth if that is smaller.
		BitmapFactory.decodeFile(path, mBitmapOption);
		int imgWidth = mBitmapOption.outWidth;
		int imgHeight = mBitmapOption.outHeight;
		float needWidth = realHeight * 1.0f / imgHeight * imgWidth;
		needWidth = needWidth > maxWidth ? maxWidth : needWidth;

		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = (int)needWidth;
		imageView.setLayoutParams(params);
		imageView.setTag(R.id.position, position);
		GlideUtil.with(mContext).load("file://" + path).apply(mOptions).into(imageView);
		mCheckBoxMap.put(position, cb);

		// The touch area carries the row's checkbox as a tag so a tap there can read and change
		// the same selection.
		View view = convertView.findViewById(R.id.fl_touch_area);
		view.setOnClickListener(mOnClickListener);
		view.setTag(path);
		view.setTag(R.id.position, position);
		view.setTag(R.id.checkbox, cb);

		return convertView;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// A checkbox click sees the already toggled state: checked selects this row and
			// redraws so any previously checked row is cleared; unchecked only resets the index
			// before notifying the listener.
			if(v.getId() == R.id.cb_select)
			{
				if(v instanceof CheckBox)
				{
					int index = (Integer)v.getTag(R.id.position);
					CheckBox cb = (CheckBox)v;
					String path = null;
					if(cb.isChecked())
					{
						mSelectedIndex = index;
						mSelectedPath = (String)v.getTag();
						path = mSelectedPath;
						notifyDataSetChanged();
					}
					else
					{
						mSelectedIndex = -1;
					}
					if(mOnPictureSelectChangeListener != null)
					{
						mOnPictureSelectChangeListener.onPictureSelect(path);
					}
				}
			}
			else if(v.getId() == R.id.fl_touch_area)
			{
				// A tap on the touch area inverts the checkbox's current state: an unchecked box
				// selects the row, a checked one clears the selection, and both cases redraw.
				int index = (Integer)v.getTag(R.id.position);
				CheckBox cb = (CheckBox)v.getTag(R.id.checkbox);
				String path = null;
				if(!cb.isChecked())
				{
					mSelectedIndex = index;
					mSelectedPath = (String)v.getTag();
					path = mSelectedPath;
					notifyDataSetChanged();
				}
				else
				{
					mSelectedIndex = -1;
					notifyDataSetChanged();
				}
				if(mOnPictureSelectChangeListener != null)
				{
					mOnPictureSelectChangeListener.onPictureSelect(path);
				}
			}
		}
	};

	public void setOnPictureSelectedChangeListener(OnPictureSelectChangeListener listener)
	{
		mOnPictureSelectChangeListener = listener;
	}
}
