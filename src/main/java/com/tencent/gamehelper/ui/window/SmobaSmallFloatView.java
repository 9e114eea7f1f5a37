/*
 * Shows a small draggable floating icon over the screen and, when tapped, either pops up a guide
 * panel filled from JSON data or closes the float window. `getData` builds or refreshes the guide
 * view and shows the icon. A tap opens the popup or closes the float, and asks `HelperService` to
 * re-pull info at most once per time window. The touch handler, the click handler and `show` share
 * the icon size, its position and the `thresholdTime` throttle. `initView` uses the inherited
 * `mView` and `floatWindow`, so it is called from the constructor after `super` returns.
 */
package com.tencent.gamehelper.ui.window;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.service.HelperService;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.honor_img.AuxiliarySettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmobaSmallFloatView extends FloatView {

	/**
	 * Alternates between 0 and 1 on every touch event of any kind, not just moves; the window is
	 * moved only when it wraps back to 0.
	 */
	private int sampleCount = 0;

	/**
	 * Side length in pixels of the square icon. It is also used to centre the icon under the
	 * finger and as the popup's x offset.
	 */
	private int size = 0;

	/**
	 * Stays 0 if the system dimen is not found. It is subtracted from raw Y because raw
	 * coordinates include the status bar.
	 */
	private int statusBarHeight = 0;

	private PopupWindow popupWindow = null;

	private View skillGuideView = null;

	private View battleInfoView = null;

	/**
	 * Top-left of the float in pixels; starts at 70% of the screen width and 5% of the height,
	 * e.g. 1080x1920 gives x=756, y=96.
	 */
	private int xLocation = 0;

	private int yLocation = 0;

	/**
	 * Epoch millis before which a click does not request a re-pull.
	 */
	private long thresholdTime = 0;

	private TextView jiadianTitle = null;
	private TextView jiadian = null;
	private TextView chuzhaoTitle = null;
	private TextView chuzhao = null;
	private TextView chuzhuangTitle = null;
	private TextView chuzhuang = null;

	private LinearLayout heroAvatarLayout = null;
	/**
	 * Five fixed slots; `aimHero` entries past the fifth are ignored.
	 */
	private CircleImageView[] heroAvatar = new CircleImageView[5];

	private RelativeLayout equipAll = null;

	private RelativeLayout equip1 = null;
	private CircleImageView equipAvatar_1 = null;
	private TextView equipName_1 = null;
	private TextView equipType_1 = null;

	private RelativeLayout equip2 = null;
	private CircleImageView equipAvatar_2 = null;
	private TextView equipName_2 = null;
	private TextView equipType_2 = null;

	private Button battleInfoBt = null;

	public SmobaSmallFloatView(Context context) {
		super(context);

		initView();
	}

	@Override
	public View onCreateView() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.float_small_view_smoba, null);
	}

	public void initView() {
		// 35dp becomes 105px at density 3.0.
		size = DensityUtil.dpToPx(mContext, 35.0F);
		WindowManager mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;

		int resourceId = mContext.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// `getIdentifier` returns 0 when the resource does not exist, hence the > 0 check.
		if (resourceId > 0) {
			statusBarHeight = mContext.getResources().getDimensionPixelSize(
					resourceId);
		}

		xLocation = (int) (width * 0.7);
		yLocation = 0 + (int) (height * 0.05);

		CircleImageView imageGroup = (CircleImageView) mView.findViewById(R.id.circleImageView);
		imageGroup.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// only every second move event repositions the window
				sampleCount = (++sampleCount) % 2;
				if (sampleCount == 0) {
					// Centres the icon under the finger, e.g. raw (500,800), size 105, status bar
					// 72 gives x=500-52=448 and y=800-52-72=676, since size/2 truncates to 52.
					xLocation = (int) (event.getRawX() - size / 2);
					yLocation = (int) (event.getRawY() - size / 2 - statusBarHeight);
					floatWindow.update(size, size, xLocation, yLocation);
				}

				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					// In landscape a lift or cancel leaves the float open; only portrait closes it
					// with false.
					if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
						return false;
					}
					floatWindow.close(false);
				}

				// Returning false leaves the event unconsumed, so the view's normal click handling
				// still runs and `onClick` can fire.
				return false;
			}
		});

		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The `against_skill` setting chooses between showing the popup and closing the
				// float with true.
				if (AuxiliarySettings.getBoolean(mContext, "against_skill",
						false)) {
					try {
						generatePopupWindow();
						// Placed at the left edge, shifted right by the icon width and up by the
						// status bar height.
						popupWindow.showAtLocation(mView, Gravity.LEFT, size, 0-statusBarHeight);
					} catch (Exception e) {

					}
				} else {
					floatWindow.close(true);
				}

				// thresholdTime starts 10 minutes after the last getData, and each re-pull moves
				// it 30 seconds past now, so clicks within those 30 seconds do not re-pull again.
				if (System.currentTimeMillis() > thresholdTime) {
					Intent intent = new Intent(mContext, HelperService.class);
					intent.putExtra("rePullInfo", true);
					mContext.startService(intent);

					thresholdTime = System.currentTimeMillis() + 30000;
				}
			}
		});
	}

	@Override
	public void getData(JSONObject data) {
		// With null data the previous guide content is kept, but the float is still shown and the
		// threshold still reset.
		if (data != null) {
			generateSkillGuideView(data);
		}

		show();
		// 10*60*1000 = 600000 ms.
		thresholdTime = System.currentTimeMillis() + 10 * 60 * 1000;
	}

	private void generatePopupWindow() {
		// The popup is built once and then reused; later data only refreshes the views inside it.
		if (popupWindow == null) {
			// A view can have only one parent, so a previously attached guide view must be
			// detached before it becomes content here.
			if (skillGuideView != null && skillGuideView.getParent() != null) {
				// 要把新view显示出来首先得把老view从parent中删除才行
				if (skillGuideView.getParent() instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) skillGuideView.getParent();
					parent.removeView(skillGuideView);
				}
			}

			popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Focusable plus outside-touchable plus a background drawable lets a tap outside the
			// popup dismiss it.
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);

			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(0);
			// 设置弹出窗体的背景
			popupWindow.setBackgroundDrawable(dw);

			// `setAttachedInDecor` exists only from API 22.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				popupWindow.setAttachedInDecor(false);
			}

			// This is null when no data has arrived yet. The check below attaches the view on a
			// later call once it exists.
			popupWindow.setContentView(skillGuideView);
		}
		if (popupWindow.getContentView() == null && skillGuideView != null) {
			popupWindow.setContentView(skillGuideView);
		}
	}

	private void generateSkillGuideView(JSONObject data) {
		// Inflated once, with child lookups cached in fields; later calls skip straight to
		// refreshing the content.
		if (skillGuideView == null) {
			skillGuideView = LayoutInflater.from(mContext).inflate(
					R.layout.battle_skill_guide, null);

			jiadianTitle = (TextView) skillGuideView
					.findViewById(R.id.jiadian_title);
			jiadian = (TextView) skillGuideView
					.findViewById(R.id.jiadian_content);

			chuzhaoTitle = (TextView) skillGuideView
					.findViewById(R.id.chuzhao_title);
			chuzhao = (TextView) skillGuideView
					.findViewById(R.id.chuzhao_content);

			chuzhuangTitle = (TextView) skillGuideView
					.findViewById(R.id.chuzhuang_title);
			chuzhuang = (TextView) skillGuideView
					.findViewById(R.id.chuzhuang_content);

			heroAvatarLayout = (LinearLayout) skillGuideView
					.findViewById(R.id.ll_hero_avatar);

			heroAvatar[0] = (CircleImageView) skillGuideView
					.findViewById(R.id.hero_avatar_1);
			heroAvatar[1] = (CircleImageView) skillGuideView
					.findViewById(R.id.hero_avatar_2);
			heroAvatar[2] = (CircleImageView) skillGuideView
					.findViewById(R.id.hero_avatar_3);
			heroAvatar[3] = (CircleImageView) skillGuideView
					.findViewById(R.id.hero_avatar_4);
			heroAvatar[4] = (CircleImageView) skillGuideView
					.findViewById(R.id.hero_avatar_5);

			equipAll = (RelativeLayout) skillGuideView
					.findViewById(R.id.rl_equip_all);

			equip1 = (RelativeLayout) skillGuideView
					.findViewById(R.id.rl_equip_1);
			equipAvatar_1 = (CircleImageView) skillGuideView
					.findViewById(R.id.equip_avatar_1);
			equipName_1 = (TextView) skillGuideView
					.findViewById(R.id.equip_name_1);
			equipType_1 = (TextView) skillGuideView
					.findViewById(R.id.equip_type_1);

			equip2 = (RelativeLayout) skillGuideView
					.findViewById(R.id.rl_equip_2);
			equipAvatar_2 = (CircleImageView) skillGuideView
					.findViewById(R.id.equip_avatar_2);
			equipName_2 = (TextView) skillGuideView
					.findViewById(R.id.equip_name_2);
			equipType_2 = (TextView) skillGuideView
					.findViewById(R.id.equip_type_2);

			battleInfoBt = (Button) skillGuideView
					.findViewById(R.id.bt_battle_info);
		}

		setSkillGuideView(data);
	}

	private void setSkillGuideView(JSONObject data) {
		// Reattached on each refresh; any finger lift on the panel dismisses the popup, and
		// returning true consumes every touch.
		skillGuideView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					popupWindow.dismiss();
				}
				return true;
			}
		});

		// `optString` yields an empty string for a missing key, so the emptiness check covers
		// absent fields too.
		String introduction = data.optString("introduction");
		// Each text section is shown only when both its setting is on and its text is non-empty.
		if (AuxiliarySettings.getBoolean(mContext, "hero_jiadian", false)
				&& !TextUtils.isEmpty(introduction)) {
			jiadianTitle.setVisibility(View.VISIBLE);
			jiadian.setVisibility(View.VISIBLE);
			jiadian.setText(introduction);
		} else {
			jiadianTitle.setVisibility(View.GONE);
			jiadian.setVisibility(View.GONE);
		}

		String queue = data.optString("queue");
		if (AuxiliarySettings.getBoolean(mContext, "hero_chuzhao", false)
				&& !TextUtils.isEmpty(queue)) {
			chuzhaoTitle.setVisibility(View.VISIBLE);
			chuzhao.setVisibility(View.VISIBLE);
			chuzhao.setText(queue);
		} else {
			chuzhaoTitle.setVisibility(View.GONE);
			chuzhao.setVisibility(View.GONE);
		}

		/*** 出装 **/
		if (!AuxiliarySettings.getBoolean(mContext, "hero_chuzhuang", false)) {
			chuzhuangTitle.setVisibility(View.GONE);
			chuzhuang.setVisibility(View.GONE);
			heroAvatarLayout.setVisibility(View.GONE);
			equipAll.setVisibility(View.GONE);
		} else {
			chuzhuangTitle.setVisibility(View.VISIBLE);
			chuzhuang.setVisibility(View.VISIBLE);
			heroAvatarLayout.setVisibility(View.VISIBLE);
			equipAll.setVisibility(View.VISIBLE);

			String equipReason = data.optString("equipReason");
			if (TextUtils.isEmpty(equipReason)) {
				chuzhuang.setVisibility(View.GONE);
			} else {
				chuzhuang.setVisibility(View.VISIBLE);
				chuzhuang.setText(equipReason);
			}

			// E.g. with 3 heroes, slots 0–2 load icons and slots 3–4 are cleared, so icons from
			// earlier data do not linger.
			JSONArray aimHero = data.optJSONArray("aimHero");
			if (aimHero != null && aimHero.length() > 0) {
				heroAvatarLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < heroAvatar.length; i++) {
					if (i < aimHero.length()) {
						String heroIcon = aimHero.optJSONObject(i).optString(
								"heroIcon");
						ImageLoader.getInstance().displayImage(heroIcon,
								heroAvatar[i]);
					} else {
						heroAvatar[i].setImageDrawable(null);
					}
				}
			} else {
				heroAvatarLayout.setVisibility(View.GONE);
			}

			// Only the first two entries are used. With a one-entry array, `optJSONObject(1)`
			// returns null and `equip2` is hidden.
			JSONArray equipInfo = data.optJSONArray("equipInfo");
			if (equipInfo != null && equipInfo.length() > 0) {
				equipAll.setVisibility(View.VISIBLE);
				JSONObject obj1 = equipInfo.optJSONObject(0);
				if (obj1 != null && obj1.length() > 0) {
					equip1.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().displayImage(
							obj1.optString("equipIcon"), equipAvatar_1);
					equipName_1.setText(obj1.optString("szTitle"));
					equipType_1.setText(obj1.optString("szCate"));
				} else {
					equip1.setVisibility(View.GONE);
				}

				JSONObject obj2 = equipInfo.optJSONObject(1);
				if (obj2 != null && obj2.length() > 0) {
					equip2.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().displayImage(
							obj2.optString("equipIcon"), equipAvatar_2);
					equipName_2.setText(obj2.optString("szTitle"));
					equipType_2.setText(obj2.optString("szCate"));
				} else {
					equip2.setVisibility(View.GONE);
				}
			} else {
				equipAll.setVisibility(View.GONE);
			}
		}

		// Checked at refresh time, so `setBattleInfoView` must be called before `getData` for the
		// button to appear.
		if (battleInfoView == null) {
			battleInfoBt.setVisibility(View.GONE);
		} else {
			battleInfoBt.setVisibility(View.VISIBLE);
			battleInfoBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}

					// Dismisses the popup first, then closes the float with true, like a tap with
					// `against_skill` off.
					floatWindow.close(true);
				}
			});
		}
	}

	/**
	 * Does nothing when the popup was never created or is already hidden.
	 */
	public void closePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Only whether this is null matters; it takes effect on the next refresh with non-null data.
	 */
	public void setBattleInfoView(View tmpBattleInfoView) {
		battleInfoView = tmpBattleInfoView;
	}

	/**
	 * Uses the current position, so the icon reappears where it was last dragged.
	 */
	public void show() {
		floatWindow.show(size, size, xLocation, yLocation);
	}
}
