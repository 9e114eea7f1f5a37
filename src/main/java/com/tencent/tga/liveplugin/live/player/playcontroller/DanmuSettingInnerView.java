/*
 * Settings panel for on-screen comments: position, text size, a seek bar set through
 * setDanmuLevel, and an emoji toggle. Each tap pushes the new value into PlayViewEvent for the
 * player, persists it through LiveShareUitl and sends a report. updateData() reads the persisted
 * values back to set the radio buttons, the seek bar and the toggle. The emoji row is shown only
 * when the emoji_switch config flag is on, but the toggle's click handler is wired either way.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils;
import com.tencent.tga.liveplugin.base.util.ToastUtil;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent;
import com.tencent.tga.liveplugin.live.player.view.DanmuSeekBar;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.report.ReportManager;

import org.json.JSONObject;

public class DanmuSettingInnerView extends RelativeLayout {
	private static final String TAG = "DanmuSettingInnerView";

	private Context mContext;
	private RadioButton mDanmuPostion1;
	private RadioButton mDanmuPostion2;
	private RadioButton mDanmuPostion3;
	private RadioButton mDanmuSize1;
	private RadioButton mDanmuSize2;
	private RadioButton mDanmuSize3;
	private DanmuSeekBar mDanmuSeekBar;
	private ToggleButton mEmojiSwitch;
	/**
	 * Mirror of the persisted emoji setting, loaded in updateData; the click handler decides what
	 * to save from this field rather than from the button's checked state.
	 */
	private boolean mEmojiShow = false;

	public DanmuSettingInnerView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public DanmuSettingInnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		// Inflated without a parent so it can be added below with an explicit match-parent width
		// and wrap-content height.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tga_view_danmu_setting_inner, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mDanmuPostion1 = view.findViewById(R.id.danmu_setting_position1);
		mDanmuPostion2 = view.findViewById(R.id.danmu_setting_position2);
		mDanmuPostion3 = view.findViewById(R.id.danmu_setting_position3);
		mDanmuPostion1.setOnClickListener(mOnclickListener);
		mDanmuPostion2.setOnClickListener(mOnclickListener);
		mDanmuPostion3.setOnClickListener(mOnclickListener);
		mDanmuSize1 = view.findViewById(R.id.danmu_setting_size1);
		mDanmuSize2 = view.findViewById(R.id.danmu_setting_size2);
		mDanmuSize3 = view.findViewById(R.id.danmu_setting_size3);
		mDanmuSeekBar = view.findViewById(R.id.danmu_seekbar);
		mDanmuSize1.setOnClickListener(mOnclickListener);
		mDanmuSize2.setOnClickListener(mOnclickListener);
		mDanmuSize3.setOnClickListener(mOnclickListener);

		/**
		 *
		 * emoji弹幕表情开关
		 */
		mEmojiSwitch = findViewById(R.id.emoji_switch);
		mEmojiSwitch.setOnClickListener(mOnclickListener);

		if (ConfigHelper.getInstance().getConfig("emoji_switch")) {
			view.findViewById(R.id.emoji_setting_container).setVisibility(View.VISIBLE);
			view.findViewById(R.id.emoji_setting_container_line).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.emoji_setting_container).setVisibility(View.GONE);
			view.findViewById(R.id.emoji_setting_container_line).setVisibility(View.GONE);
		}
		// Runs last so that every view updateData touches has already been looked up.
		updateData();
	}

	public void updateData() {
		// Any exception while loading saved values is printed and swallowed, and any controls not
		// yet reached keep their previous state.
		try {
			mDanmuSeekBar.setDanmuLevel();
			// Stored positions 0, 1 and 2 map to the three position buttons in order; any other
			// value checks none of them.
			int danmuPosition = LiveShareUitl.getLiveDanmuPosition(mContext);
			switch (danmuPosition) {
				case 0:
					mDanmuPostion1.setChecked(true);
					break;
				case 1:
					mDanmuPostion2.setChecked(true);
					break;
				case 2:
					mDanmuPostion3.setChecked(true);
					break;
			}
			// Sizes are stored in dp and default to 14; 12, 14 and 16 select small, medium and
			// large, and any other value checks none of them.
			int danmuSize = LiveShareUitl.getLiveDanmuSize(mContext, 14);
			switch (danmuSize) {
				case 12:
					mDanmuSize1.setChecked(true);
					break;
				case 14:
					mDanmuSize2.setChecked(true);
					break;
				case 16:
					mDanmuSize3.setChecked(true);
					break;
			}

			mEmojiShow = LiveShareUitl.getLiveEmojiSwitch(getContext());
			mEmojiSwitch.setChecked(mEmojiShow);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Public field used as the click handler for all seven controls. It dispatches on view id, and
	 * any exception, including one from building the JSON, is printed and swallowed.
	 */
	public View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				int viewId = view.getId();
				String currRoomId = RoomInfoManager.INSTANCE.getCurrRoomId();
				if (viewId == R.id.danmu_setting_position1) {
					// Position values are 0, 1 and 2; position changes report category "1", plus
					// "1" when not fullscreen and "0" when fullscreen.
					PlayViewEvent.Companion.setmDanmuPosition(0);
					LiveShareUitl.saveLiveDanmuPosition(mContext, 0);
					ReportManager.getInstance().commonReportFun("TVWordBarrageSetting", false,
					currRoomId, "1", !PlayView.isFullscreen() ? "1" : "0");
				} else if (viewId == R.id.danmu_setting_position2) {
					PlayViewEvent.Companion.setmDanmuPosition(1);
					LiveShareUitl.saveLiveDanmuPosition(mContext, 1);
					ReportManager.getInstance().commonReportFun("TVWordBarrageSetting", false,
					currRoomId, "1", !PlayView.isFullscreen() ? "1" : "0");
				} else if (viewId == R.id.danmu_setting_position3) {
					PlayViewEvent.Companion.setmDanmuPosition(2);
					LiveShareUitl.saveLiveDanmuPosition(mContext, 2);
					ReportManager.getInstance().commonReportFun("TVWordBarrageSetting", false,
					currRoomId, "1", !PlayView.isFullscreen() ? "1" : "0");
				} else if (viewId == R.id.danmu_setting_size1) { //小
					// The player receives pixels converted from dp, while storage keeps the dp
					// value so that updateData can match 12, 14 or 16; size changes report
					// category "0".
					PlayViewEvent.Companion.setDanmuSize(DeviceUtils.dip2px(mContext, 12));
					LiveShareUitl.saveLiveDanmuSize(mContext, 12);
					ReportManager.getInstance().commonReportFun("TVWordBarrageSetting", false,
					currRoomId, "0", !PlayView.isFullscreen() ? "1" : "0");
				} else if (viewId == R.id.danmu_setting_size2) { //中
					PlayViewEvent.Companion.setDanmuSize(DeviceUtils.dip2px(mContext, 14));
					LiveShareUitl.saveLiveDanmuSize(mContext, 14);
					ReportManager.getInstance().commonReportFun("TVWordBarrageSetting", false,
					currRoomId, "0", !PlayView.isFullscreen() ? "1" : "0");
				} else if (viewId == R.id.danmu_setting_size3) { //大
					PlayViewEvent.Companion.setDanmuSize(DeviceUtils.dip2px(mContext, 16));
					LiveShareUitl.saveLiveDanmuSize(mContext, 16);
					ReportManager.getInstance().commonReportFun("TVWordBarrageSetting", false,
					currRoomId, "0", !PlayView.isFullscreen() ? "1" : "0");
				} else if (viewId == R.id.emoji_switch) {
					// Rapid repeat taps are ignored so the setting is not flipped twice.
					if (NoDoubleClickUtils.isDoubleClick()) {
						return;
					}
					// Saves and toasts the opposite of the current field value, then updates the
					// field to match.
					if (mEmojiShow) {
						LiveShareUitl.saveLiveEmojiSwitch(mContext, false);
						ToastUtil.show(mContext, "关闭弹幕表情成功");
						mEmojiShow = false;
					} else {
						LiveShareUitl.saveLiveEmojiSwitch(mContext, true);
						ToastUtil.show(mContext, "开启弹幕表情成功");
						mEmojiShow = true;
					}
					JSONObject jsonObject = new JSONObject();
					// ClickType is 2 after turning emoji on and 1 after turning it off; ScreenType
					// is 1 in fullscreen, the reverse of the string flag used in the reports
					// above.
					jsonObject.put("ClickType", mEmojiShow ? 2 : 1);
					jsonObject.put("ScreenType", PlayView.isFullscreen() ? 1 : 0);
					ReportManager.getInstance().report_UserBehavior(17512, jsonObject);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
