/*
 * Bottom popup with one text field that edits either a group's name (mode 0) or its notice (mode
 * 1). The constructor inflates the layout, wires the text watcher and buttons, then stores the
 * mode and ids and sets the title to match. Typing turns the save button on or off; in name mode
 * it also caps input at maxLength and shows how many characters are left. Save sends an update
 * request through NetSceneQueue; on success it passes the submitted text to the DataBackCallback
 * and dismisses.
 */
package com.tencent.g4p.chatv2.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.util.MainThreadHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdateGroupNoticeScene;
import com.tencent.gamehelper.netscene.UpdateSelfGroupScene;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class ChangeGroupNamePopup extends PopupWindow {
	private Activity activity;
	private View contentView;
	private EditText editText;
	private TextView saveButton;
	private ImageView closeButton;
	private TextView titleText;
	private TextView leftNumText;
	/**
	 * 0 edits the group name and 1 the group notice; any other value shows no title and saves
	 * nothing.
	 */
	private int mode = 0;
	/**
	 * Character cap, applied only in name mode, both to the input and to the remaining-count
	 * label.
	 */
	private int maxLength = 20;
	/**
	 * Set while a request is in flight; submitGroupNotice returns early while it is true, and both
	 * result callbacks clear it.
	 */
	private boolean submitting = false;
	private DataBackCallback dataCallback;
	private long groupId;
	private long roleId;

	/**
	 * 设置回调
	 */
	public void setDataCallback(DataBackCallback callback) {
		dataCallback = callback;
	}

	/**
	 * Views are inflated and listeners bound before mode is assigned, which works because the
	 * listeners read mode only when events fire; updateTitle must run after the assignment because
	 * it picks the title from mode.
	 */
	public ChangeGroupNamePopup(BaseActivity activity, int mode, long groupId, long roleId) {
		super(activity);
		this.activity = activity;
		initPopup(activity);
		bindViews();
		this.mode = mode;
		this.groupId = groupId;
		this.roleId = roleId;
		updateTitle();
	}

	private void initPopup(Context context) {
		contentView = LayoutInflater.from(context).inflate(AppResources.Layout2.change_group_name_layout, null);
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the activity window to full opacity when the popup closes.
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().setAttributes(params);
			}
		});

		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(AppResources.Style.BottomDialogAnimation);
	}

	private void bindViews() {
		saveButton = (TextView) contentView.findViewById(AppResources.ViewIds.change_group_save_btn);
		closeButton = (ImageView) contentView.findViewById(AppResources.ViewIds.change_group_close_btn);
		titleText = (TextView) contentView.findViewById(AppResources.ViewIds.change_group_title_text);
		editText = (EditText) contentView.findViewById(AppResources.ViewIds.change_group_edit_text);
		leftNumText = (TextView) contentView.findViewById(AppResources.ViewIds.change_group_left_text_num);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count uses the raw length before any truncation, and updateLeftNum
				// clamps it at zero.
				if (mode == 0) {
					updateLeftNum(s.length());
				}

				if (s.length() > 0) {
					// Example: pasting 25 characters in name mode keeps the first 20. setText
					// fires this watcher again with length 20, so the label reads 0 and the cursor
					// moves to the end.
					if (mode == 0 && s.length() > maxLength) {
						CharSequence str = s.toString().subSequence(0, maxLength);
						editText.setText(str);
						editText.setSelection(str.length());
					}
					// Non-empty text gives the save button its active colours and makes it
					// clickable; empty text greys it out and blocks clicks.
					saveButton.setTextColor(activity.getResources().getColor(AppResources.Color2.Black_A85));
					saveButton.setBackgroundResource(AppResources.DrawableRes2.radius2_round_corner_shape_gradient_fea622_ffba00);
					saveButton.setClickable(true);
				} else {
					saveButton.setTextColor(activity.getResources().getColor(AppResources.Color2.Black_A25));
					saveButton.setBackgroundResource(AppResources.DrawableRes2.radius2_corner_black_a4);
					saveButton.setClickable(false);
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mode == 0) {
					submitGroupName();
				} else if (mode == 1) {
					submitGroupNotice();
				}
			}
		});
	}

	/**
	 * Prefills the field and places the cursor after the text; text must be non-null because its
	 * length is read. Setting the text also runs the watcher, so the save button state follows it.
	 */
	public void setText(CharSequence text) {
		editText.setText(text);
		editText.setSelection(text.length());
		updateLeftNum(text.length());
	}

	private void updateLeftNum(int textLength) {
		// Example: 7 characters leaves 13; any length over 20 shows 0. The label is written only
		// in name mode.
		int leftNum = maxLength - textLength;
		if (leftNum < 0) {
			leftNum = 0;
		}

		if (mode == 0) {
			leftNumText.setText("" + leftNum);
		}
	}

	/**
	 * Name mode shows the remaining-count label; notice mode hides it, since notices are not
	 * capped here.
	 */
	private void updateTitle() {
		if (mode == 0) {
			titleText.setText("编辑群聊名称");
			editText.setHint("请输入群聊名称");
			leftNumText.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			titleText.setText("编辑公告");
			editText.setHint("请输入群公告");
			leftNumText.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends UpdateSelfGroupScene with the current text; empty text only shows a toast. The name is
	 * captured before sending, so the callback reports exactly what was submitted.
	 */
	private void submitGroupName() {
		final BaseActivity baseActivity = (BaseActivity) activity;
		if (baseActivity == null) {
			return;
		}
		if (TextUtils.isEmpty(editText.getText())) {
			TGTToast.showToast("请输入群聊名称");
		} else {
			submitting = true;
			baseActivity.showProgress("修改中...");
			final String name = editText.getText().toString();
			UpdateSelfGroupScene scene = new UpdateSelfGroupScene(groupId, roleId, name);
			scene.setCallback(new NetEndListener() {
				@Override
				public void onNetEnd(int errCode, int errType, String errMsg, JSONObject reportParams, Object responseData) {
					baseActivity.hideProgress();
					submitting = false;
					String msg = "";
					// Success needs both errCode and errType to be zero; the data callback and
					// dismiss then run on the main thread through MainThreadHandler.
					if (errCode == 0 && errType == 0) {
						TGTToast.showToast("修改群聊名称成功");
						MainThreadHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dataCallback != null) {
									dataCallback.getDataBack(name);
								}

								dismiss();
							}
						});
					} else {
						// On failure msg becomes the server's error text, which the toast below
						// shows.
						msg += errMsg;
					}
					TGTToast.showToast(msg);
				}
			});
			NetSceneQueue.getInstance().add(scene);
		}
	}

	/**
	 * The submitting guard keeps this to one request at a time. The flag and the progress dialog
	 * are set before the empty check, so an empty notice resets both and returns without sending.
	 */
	private void submitGroupNotice() {
		if (submitting) {
			return;
		}
		final BaseActivity baseActivity = (BaseActivity) activity;
		if (baseActivity == null) {
			return;
		}
		submitting = true;
		KeyboardUtil.hideSoftInput(editText);
		baseActivity.showProgress("修改中...");
		// The notice request also carries the app id from ServerConfig.
		int appId = ServerConfig.appId;
		final String notice = editText.getText().toString();
		if (TextUtils.isEmpty(notice)) {
			baseActivity.hideProgress();
			submitting = false;
			return;
		}
		UpdateGroupNoticeScene scene = new UpdateGroupNoticeScene(appId, groupId, roleId, notice);
		scene.setCallback(new NetEndListener() {
			@Override
			public void onNetEnd(int errCode, int errType, String errMsg, JSONObject reportParams, Object responseData) {
				baseActivity.hideProgress();
				// Result handling, including clearing submitting, is posted to the main thread, so
				// the guard stays set until the toast and dismiss have run.
				MainThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						if (errCode == 0 && errType == 0) {
							TGTToast.showToast("修改群聊公告成功");
							if (dataCallback != null) {
								dataCallback.getDataBack(notice);
							}

							dismiss();
						} else {
							TGTToast.showToast(errMsg);
						}
						submitting = false;
					}
				});
			}
		});
		NetSceneQueue.getInstance().add(scene);
	}
}
