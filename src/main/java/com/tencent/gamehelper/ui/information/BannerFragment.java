/*
 * Shows a single banner image from JSON passed in the fragment arguments and handles taps on it.
 * onViewCreated calls displayView, which reads the data and position arguments, stores them as
 * tags on the image and loads the icon. The click listener reads those tags back, passes the data
 * to ButtonHandler as a HomePageFunction, and then notifies the optional BannerClickCallback.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerFragment extends Fragment {

	private static final String TAG = "BannerFragment";

	private BannerClickCallback mBannerClickCallback;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.information_banner, container, false);
	}

	/**
	 * One default drawable is used while loading, on load error and as the fallback.
	 */
	private RequestOptions mOptions = new RequestOptions().fallback(R.drawable.cg_default_3x1_indexbanner).error(R.drawable.cg_default_3x1_indexbanner).placeholder(R.drawable.cg_default_3x1_indexbanner);


	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// 处理点击事件
			JSONObject data = (JSONObject) view.getTag(R.id.data);
			// The handler runs before the callback and runs even when no callback is set.
			HomePageFunction homePageFunction = new HomePageFunction(data.toString());
			ButtonHandler.handleButtonClick(getActivity(), homePageFunction);
			int position = (int) view.getTag(R.id.position);

			if (mBannerClickCallback != null) {
				mBannerClickCallback.onBannerClick(position, data);
			}
		}
	};

	/**
	 * Does nothing without arguments or a view, which is why it runs from onViewCreated. A bad
	 * data string skips the whole setup, but a bad param string only skips the param step, so the
	 * image still gets its click listener and icon.
	 */
	private void displayView() {
		Bundle data = getArguments();
		View view = getView();
		if (data == null || view == null) return;
		try {
			RoundedImageView image = view.findViewById(R.id.image);
			JSONObject tagData = new JSONObject(data.getString("data"));
			image.setTag(R.id.data, tagData);
			int position = data.getInt("position");
			image.setTag(R.id.position, position);
			try {
				String param = tagData.optString("param");
				if (!TextUtils.isEmpty(param)) {
					JSONObject paramObject = new JSONObject(param);
					// The rewritten param replaces the string inside tagData, the same object
					// stored as the image tag, so the click handler sees iInfoPos. infoId is
					// tagged separately, from iInfoId.
					paramObject.put("iInfoPos", position);
					image.setTag(R.id.infoId, DataUtil.accurateOptLong(paramObject, "iInfoId"));
					tagData.put("param", paramObject.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			image.setOnClickListener(mOnClickListener);
			image.setCornerRadius(DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 2) + 0.0f);
			GlideUtil.with(getActivity()).load(tagData.optString("icon")).apply(mOptions).into(image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		displayView();
	}

	public void setBannerClickCallback(BannerClickCallback bannerClickCallback) {
		mBannerClickCallback = bannerClickCallback;
	}

}
