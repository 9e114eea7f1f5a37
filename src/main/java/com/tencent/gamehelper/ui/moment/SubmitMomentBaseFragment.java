/*
 * Base fragment for composing a moment: it wires the input toolbar (emoji pager, @ and topic
 * buttons, keyboard-collapse button), switches between the soft keyboard and the emoji panel,
 * confirms exit on back, and uploads chosen images. Subclasses supply the layout, initView and
 * publish, and register an input component through setCurrentInputComponent that receives emoji
 * edits and activity results. Images travel uploadImagesToIM → compression → updateSign
 * (signatures and a COS client) → uploadMoment, which re-signs and retries files whose signature
 * expired. Every failure or finish path ends in hideDialogProgress, which clears the mIsUploading
 * guard so another upload can start.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.Callback2;
import com.tencent.bible.utils.FileNameUtils;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.social.core.api.SocialHelper;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectListener;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.share.ShareResult;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.tlog.b;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SubmitMomentBaseFragment extends PGBaseFragment
{
	static final String TAG                       = SubmitMomentBaseFragment.class.getSimpleName();
	/**
	 * Option types accepted by createImageSelectPopupWindow; each becomes the itemId of one
	 * bottom-sheet entry.
	 */
	public static final int    POPUP_TYPE_SHOOT  = 0x01;
	public static final int    POPUP_TYPE_SELECT_PICTURE     = 0x04;
	/**
	 * Request code matched in onActivityResult to route a successful result to
	 * handleSettingLotterySuccess.
	 */
	public static final int REQ_CODE_ADD_LOTTERY = 0x3344;

	/**
	 * Null until setCurrentInputComponent is called; most handlers below check for null, but the
	 * emoji delete button and the keyboard toggles use it directly.
	 */
	private MomentInputComponent mMomentInputComponent;

	protected View
			mEmojiLayoutView,
			mRealEmojiLayoutView,
			mKeyBoardEmojiBtn,
			mKeyBoardDownBtn,
			mAddLotteryBtn,
			mRootView;

	protected ImageView
			deleteEmoji;

	protected ViewPager
			mEmojiViewPager;

	protected TextView
			mFunctionView;

	protected TextView
			tvLotteryFlag;

	protected String
			lotteryId,
			lables,
			mUserId;

	protected int      mGameId;
	/**
	 * Current role id, or 0 when AccountMgr has no current role.
	 */
	protected long     mRoleId;

	/**
	 * Guards the compression success callback so only one upload chain runs at a time; set in
	 * onSuccess and cleared only by hideDialogProgress or by the destroyed check during
	 * re-signing.
	 */
	private boolean mIsUploading = false;

	public boolean mFromShare = false;

	protected boolean mFromContestCircle = false;

	/**
	 * Plain state for subclasses; the setters below only store values and have no effect on views
	 * that already exist.
	 */
	protected long mOldMomentId = 0L;
	protected String mOasisModId = "";
	protected String mOasisSourceType = null;

	protected String mOasisUGCModId = "";
	protected int mOasisType = 1;

	protected String zoneKey = "";

	/**
	 * Client for the upload service; rebuilt whenever a non-empty signature arrives, otherwise the
	 * previous instance is passed to the uploader again.
	 */
	private COSClient mCOSClient;

	/**
	 * Height given to the emoji panel when it opens in place of the keyboard; it starts at 0 and
	 * nothing in this class assigns it.
	 */
	protected int keyboardHeight = 0;

	/**
	 * True while the emoji panel (or the hidden keyboard) was reached through the switch button;
	 * onKeyboardDownClick only resets the panel height when this is false.
	 */
	protected boolean mClickSwitchBtn = false;

	/**
	 * Registered on the root view in initInputFunctionView; it forwards each layout pass to the
	 * overridable onGlobalLayoutChanged hook.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			onGlobalLayoutChanged();
		}
	};

	/**
	 * One listener shared by the toolbar buttons and the activity's publish view, dispatching on
	 * view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.switch_btn) {
				keyboardEmojiSwitch();

			} else if (id == R.id.at_moment_btn) {
				if (mMomentInputComponent != null) {
					mMomentInputComponent.popupAtCaontact(true);
				}

			} else if (id == R.id.topic_moment_btn) {
				if (mMomentInputComponent != null) {
					mMomentInputComponent.openMomentTopic();
				}

			} else if (id == R.id.out_link_btn) {
				AddLinkDialogActivity.show(getContext());

			} else if (id == R.id.keyboard_down_btn) {
				onKeyboardDownClick();

			} else if (id == R.id.funcation) {
				// Publishing is skipped entirely when the etiquette check fails; no message is
				// shown from here.
				if (!CommentCheckManager.isAcessEtiquetteExam()) {
					return;
				}
				publish();
			}
		}
	};

	/**
	 * 表情选择回调
	 */
	protected OnEmojiSelectListener mOnEmojiSelectListener = new OnEmojiSelectListener() {
		@Override
		public void OnEmojiSelect(Emoji emoji) {
			if (mMomentInputComponent == null) {
				return;
			}
			// The delete key is identified by its drawable id; any other emoji with an empty name
			// is ignored rather than inserted.
			if (emoji.f_resId == R.drawable.face_del_ico_dafeult) {
				mMomentInputComponent.deleteEmoji();
			} else {
				if (!TextUtils.isEmpty(emoji.f_name)) {
					mMomentInputComponent.addEmoji(emoji);
				}
			}
		}
	};

	public void setOldMomentId(long oldMomentId) {
		this.mOldMomentId = oldMomentId;
	}

	/**
	 * Must be set before the view is created, because onViewCreated reads it once to hide the
	 * topic button.
	 */
	public void setFromContestCircle(boolean fromContestCircle) {
		this.mFromContestCircle = fromContestCircle;
	}

	public void setOasisModId(String oasisModId, String oasisSourceType) {
		this.mOasisModId = oasisModId;
		this.mOasisSourceType = oasisSourceType;
	}

	public void setOasisUGCModId(String oasisUGCModId, String oasisSourceType) {
		this.mOasisUGCModId = oasisUGCModId;
		this.mOasisSourceType = oasisSourceType;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout params from the container are not applied to the
		// root.
		View view = inflater.inflate(getLayoutResId(), null);
		Activity context = getActivity();
		AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
		mUserId = platformAccountInfo != null ? platformAccountInfo.userId : "";
		mGameId = 20004;
		Role currentRole = AccountMgr.getInstance().getCurrentRole();
		mRoleId = currentRole != null ? currentRole.f_roleId : 0L;
		// The publish view is looked up in the host activity, not in the inflated layout, so the
		// activity layout must contain R.id.funcation or this throws.
		mFunctionView = (TextView) context.findViewById(R.id.funcation);
		mFunctionView.setVisibility(View.VISIBLE);
		mFunctionView.setOnClickListener(mOnClickListener);
		// Toolbar fields are set before initView so subclass setup can already use them.
		initInputFunctionView(view);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after initInputFunctionView has set the topic button's visibility from config, so
		// this GONE overrides it.
		if (mFromContestCircle) {
			mRealEmojiLayoutView.findViewById(R.id.topic_moment_btn).setVisibility(View.GONE);
		}
	}

	@Override public void updateView(){}

	public MomentInputComponent getMomentInputComponent() {
		return mMomentInputComponent;
	}

	/**
	 * 设置当前界面的输入框实例
	 *
	 * @param commentInputComponent
	 */
	public void setCurrentInputComponent(@NonNull MomentInputComponent commentInputComponent) {
		// The component is also told about this fragment so it can call back into it; replacing it
		// drops the previous reference here.
		mMomentInputComponent = commentInputComponent;
		commentInputComponent.attachFragment(SubmitMomentBaseFragment.this);
	}

	/**
	 * 初始化输入框等右侧按钮
	 *
	 * @param rootView
	 */
	protected void initInputFunctionView(View rootView) {
		if (rootView == null) {
			return;
		}
		mRootView = rootView.findViewById(R.id.submit_moment_root_view);
		// The listener is added but not removed anywhere in this class.
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
		mEmojiLayoutView = rootView.findViewById(R.id.emoji_layout);
		mRealEmojiLayoutView = rootView.findViewById(R.id.real_emoji_layout);
		mKeyBoardEmojiBtn = mRealEmojiLayoutView.findViewById(R.id.switch_btn);
		mKeyBoardEmojiBtn.setOnClickListener(mOnClickListener);
		mRealEmojiLayoutView.findViewById(R.id.at_moment_btn).setOnClickListener(mOnClickListener);
		mRealEmojiLayoutView.findViewById(R.id.topic_moment_btn).setOnClickListener(mOnClickListener);
		mRealEmojiLayoutView.findViewById(R.id.out_link_btn).setOnClickListener(mOnClickListener);
		String configJsonString = ConfigManager.getInstance().getStringConfig("MOMENT_TYPE");
		// The topic button stays visible for any value other than exactly "longMoment", including
		// an empty config; only "longMoment" hides both the topic and vote buttons.
		if (TextUtils.isEmpty(configJsonString) || !configJsonString.equals("longMoment")) {
			mRealEmojiLayoutView.findViewById(R.id.topic_moment_btn).setVisibility(View.VISIBLE);
		}else {
			mRealEmojiLayoutView.findViewById(R.id.topic_moment_btn).setVisibility(View.INVISIBLE);
			mRealEmojiLayoutView.findViewById(R.id.vote_moment_btn).setVisibility(View.INVISIBLE);
		}
		// The outer-link button is always hidden, regardless of the config branch above.
		mRealEmojiLayoutView.findViewById(R.id.out_link_btn).setVisibility(View.GONE);
		//键盘收起按钮
		mKeyBoardDownBtn = mRealEmojiLayoutView.findViewById(R.id.keyboard_down_btn);
		mKeyBoardDownBtn.setOnClickListener(mOnClickListener);
		// 表情
		mEmojiViewPager = (ViewPager) mRealEmojiLayoutView.findViewById(R.id.moment_emoji_viewpager);
		final ViewPager tempEmojiPager = mEmojiViewPager;
		deleteEmoji = (ImageView) mRealEmojiLayoutView.findViewById(R.id.chat_emoji_delete);
		deleteEmoji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletion is done by sending a DEL key through the editor's own input connection,
				// so it follows the editor's normal key handling instead of editing text directly.
				mMomentInputComponent.requestFocus();
				InputConnection inputConnection = mMomentInputComponent.onCreateInputConnection(new EditorInfo());
				if (inputConnection != null) {
					inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				}
			}
		});

		Context context = getContext();
		List<EmojiPage> emojiPages = EmojiGenerator.getInstance(context).getEmoji().getDefaultEmoji();
		mEmojiViewPager.setAdapter(new EmojiPagerAdapter(emojiPages, mOnEmojiSelectListener, context, tempEmojiPager));
		// Keeps up to 10 emoji pages on each side of the current one alive, so switching pages
		// does not rebuild them.
		mEmojiViewPager.setOffscreenPageLimit(10);
	}

	protected void onKeyboardDownClick() {
		// The panel height is reset only when the emoji panel is showing and was not opened by the
		// switch button; in either case the keyboard is then hidden and the panel closed.
		if (!mClickSwitchBtn && this.mEmojiLayoutView.getVisibility() == View.VISIBLE) {//收起表情，并调整高度为初始高度
			ViewGroup.LayoutParams layoutParams = this.mEmojiLayoutView.getLayoutParams();
			layoutParams.height = (int) getResources().getDimension(R.dimen.moment_emoji_top_menu_height);
			this.mEmojiLayoutView.setLayoutParams(layoutParams);
			showEmojiLayout(false);
		}
		mClickSwitchBtn = false;
		mKeyBoardEmojiBtn.setBackgroundResource(R.drawable.cg_icon_face_nor);
		KeyboardUtil.hideKeybord(mMomentInputComponent);
		showEmojiLayout(false);
	}

	protected void onEmojiDownClick() {
		mClickSwitchBtn = false;
		mKeyBoardEmojiBtn.setBackgroundResource(R.drawable.cg_icon_face_nor);
	}

	protected void keyboardEmojiSwitch() {
		View windowView = null;
		Activity activity = getActivity();
		if (activity != null) {
			windowView = activity.findViewById(android.R.id.content);
		}

		// Three states: keyboard up → hide it and show the keyboard icon; emoji panel up → show
		// the keyboard again; neither → open the emoji panel at keyboardHeight.
		if (windowView != null && KeyboardUtil.isKeyBoardShown(windowView)) {
			mClickSwitchBtn = true;
			mKeyBoardEmojiBtn.setBackgroundResource(R.drawable.cg_icon_keyboard);
			KeyboardUtil.hideKeybord(mMomentInputComponent);
		} else if (getEmojiLayoutVisible()) {
			mClickSwitchBtn = false;
			mKeyBoardEmojiBtn.setBackgroundResource(R.drawable.cg_icon_face_nor);
			KeyboardUtil.showKeybord(mMomentInputComponent);
		} else {//表情键盘显示
			mClickSwitchBtn = true;
			Rect r = new Rect();
			// The visible frame is read into r but r is not used afterwards.
			mRootView.getWindowVisibleDisplayFrame(r);
			mEmojiLayoutView.setVisibility(View.VISIBLE);
			mKeyBoardEmojiBtn.setBackgroundResource(R.drawable.cg_icon_keyboard);
			ViewGroup.LayoutParams layoutParams = mEmojiLayoutView.getLayoutParams();
			// With keyboardHeight still 0 the panel is laid out with zero height.
			layoutParams.height = keyboardHeight;
			mEmojiLayoutView.setLayoutParams(layoutParams);
			showEmojiLayout(true);
			mRealEmojiLayoutView.requestLayout();
		}
	}

	protected void onGlobalLayoutChanged() {

	}

	protected abstract int getLayoutResId();

	protected abstract void initView(View view);

	/**
	 * 点击发布按钮后的处理
	 */
	protected abstract void publish();

	/**
	 * Subclasses override this; with the default false, back finishes the activity without the
	 * exit dialog.
	 */
	public boolean hasEditedContent() {
		return false;
	}

	protected void alertToExit() {
		CustomDialogFragment dialogFragment = new CustomDialogFragment();
		dialogFragment.setTitleVisibility(View.GONE);
		dialogFragment.setContent(getString(R.string.exit_edit_confirm));
		dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogFragment.dismiss();
			}
		});
		dialogFragment.setRightOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogFragment.dismiss();
				// Finishes the host activity only after the user confirms on the right button; the
				// left button just closes the dialog.
				getActivity().finish();
			}
		});
		dialogFragment.show(getActivity().getSupportFragmentManager(), "exit");
	}

	@Override
	public boolean onBackPressed() {
		// Back first closes an open emoji panel; only when it is already closed does it go on to
		// the exit logic.
		if (getEmojiLayoutVisible()) {
			mClickSwitchBtn = false;
			showEmojiLayout(false);
			mKeyBoardEmojiBtn.setBackgroundResource(R.drawable.cg_icon_face_nor);
		} else {
			onKeyDownBack();
		}
		// Always false, whether the panel was closed or the exit path ran.
		return false;
	}

	protected void onKeyDownBack() {
		if (hasEditedContent()) {
			alertToExit();
		} else {
			getActivity().finish();
		}
	}

	public boolean getEmojiLayoutVisible() {
		// Reads visibility of the emoji_layout found inside mRealEmojiLayoutView, the same lookup
		// showEmojiLayout writes to.
		return mRealEmojiLayoutView.findViewById(R.id.emoji_layout).getVisibility() == View.VISIBLE;
	}

	public void hideEmojiContainer() {
		if (mEmojiLayoutView != null) {
			mEmojiLayoutView.setVisibility(View.GONE);
		}
	}

	/**
	 * 发布状态
	 *
	 * @param enable
	 */
	public void setPublishEnable(boolean enable) {
		// A config value of 0 for this switch forces the button enabled regardless of the
		// argument; the default -1 leaves the argument as given.
		if (ConfigManager.getInstance().getSwitchState("closeSubmitBtnCheck", -1) == 0) {
			enable = true;
		}
		if (mFunctionView != null) {
			mFunctionView.setEnabled(enable);
			mFunctionView.setBackgroundResource(enable ? R.drawable.radius2_g_brand_bg : R.drawable.radius2_black_a4_bg);
			mFunctionView.setTextColor(getResources().getColor(enable ? R.color.Black_A85 : R.color.Black_A25));
		}
		if (deleteEmoji != null) {
			// The delete-emoji icon mirrors the publish state as well.
			deleteEmoji.setImageResource(enable ? R.drawable.cg_icon_delete_emoji_enable : R.drawable.cg_icon_delete_emoji_disable);
		}
	}

	public void showEmojiLayout(boolean show) {
		mRealEmojiLayoutView.findViewById(R.id.emoji_layout).setVisibility(show ? View.VISIBLE : View.GONE);
		// The keyboard-collapse button follows the panel only for SubmitMomentFragment; other
		// subclasses leave it as it was.
		if (this instanceof SubmitMomentFragment) {
			mRealEmojiLayoutView.findViewById(R.id.keyboard_down_btn).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	protected void createImageSelectPopupWindow(int[] functionIds){
		BottomOptionDialog dialog = new BottomOptionDialog(getContext());
		List<BottomOptionDialog.OptionItem> itemInfoList = new ArrayList<>();

		for (int type : functionIds) {
			BottomOptionDialog.OptionItem optionItem = new BottomOptionDialog.OptionItem();
			// 给出选项标题和监听回调
			if (type == POPUP_TYPE_SHOOT) {
				optionItem.title = "拍摄";

			} else if (type == POPUP_TYPE_SELECT_PICTURE) {
				optionItem.title = "从手机相册选取";
			}

			optionItem.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int id = v.getId();
					// Forwards the id of the clicked view, while the option's type is stored
					// separately in itemId.
					onPopupSelectedWindowChoice(id);
				}
			};

			optionItem.itemId = type;
			itemInfoList.add(optionItem);
		}

		// 展示菜单选项
		dialog.showBottomOptionDialog(itemInfoList);
	}

	protected void onPopupSelectedWindowChoice(int type){

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Non-OK results are dropped; every OK result reaches the input component first, then the
		// lottery handler if the code matches.
		if (resultCode == Activity.RESULT_OK) {
			if (mMomentInputComponent != null) {
				mMomentInputComponent.onActivityResult(requestCode, resultCode, data);
			}
			if (requestCode == REQ_CODE_ADD_LOTTERY) {
				handleSettingLotterySuccess(data);
			}
		}
	}

	private void handleSettingLotterySuccess(Intent data) {
		// mAddLotteryBtn and tvLotteryFlag are not assigned in this class, so a subclass must set
		// them before a lottery result arrives.
		lotteryId = data.getStringExtra("resultString");
		b.a(TAG, "handleSettingLotterySuccess  resultStr: " + lotteryId);
		if (!TextUtils.isEmpty(lotteryId)) {
			mAddLotteryBtn.setSelected(true);
			tvLotteryFlag.setVisibility(View.VISIBLE);
		} else {
			mAddLotteryBtn.setSelected(false);
			tvLotteryFlag.setVisibility(View.GONE);
		}
	}

	protected void hideDialogProgress() {
		// Posted to the handler so it can be called from upload callbacks on any thread;
		// re-enables publish and clears mIsUploading.
		GameTools.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				SubmitMomentBaseFragment.this.hideProgress();
				mFunctionView.setEnabled(true);
				mIsUploading = false;
			}
		});
	}

	public void onShareSuccess() {
		// The share UI listener is completed once and then reset; the moment result listener is
		// completed but kept.
		if (ShareUtil.getInstance().getShareUIListener() != null) {
			ShareUtil.getInstance().getShareUIListener().onComplete("");
			ShareUtil.getInstance().resetShareUIListener();
		}
		if (SocialHelper.getInstance().getMomentResultListener() != null) {
			SocialHelper.getInstance().getMomentResultListener().onComplete(null);
		}

		ShareResult result = new ShareResult();
		result.isSuccesss = true;
		result.mShareType = 8;
		EventCenter.getInstance().postEvent(EventId.ON_SHARE_RESULT, result);
	}

	/**
	 * 上传图片
	 */
	public void uploadImagesToIM(List<MomentImage> images, final Callback2<List<UploadFile>> callback) {
		// Returns silently with nothing to upload or after destruction; the callback is not
		// invoked in that case.
		if (isDestroyed_() || images == null || images.size() <= 0) {
			return;
		}

		// Assumes the host activity is a BaseActivity; the NEED_COMPRESS extra defaults to true.
		BaseActivity activity = (BaseActivity) getActivity();
		boolean needCompress = activity.getIntent().getBooleanExtra("NEED_COMPRESS", true);

		final List<CompressImg> compressImgList = new ArrayList<>();
		final List<CompressImg> gifImageList = new ArrayList<>();
		for (int i = 0; i < images.size(); i++) {
			MomentImage momentImage = images.get(i);
			// The add-placeholder entry is skipped, but positions keep the original index, so the
			// sort later restores the list order.
			if (momentImage.isAddView) {
				continue;
			}
			CompressImg compressImg = new CompressImg();
			compressImg.position = i;
			compressImg.srcPath = momentImage.image;
			compressImg.originPath = compressImg.srcPath;
			compressImg.isGif = momentImage.isGif;
			if (compressImg.isGif) {
				gifImageList.add(compressImg);
			} else {
				compressImgList.add(compressImg);
			}
		}

		// When every image is a GIF, the GIFs move to the compress list with compression off.
		// Example: two GIFs and no photos → compressImgList holds both GIFs, gifImageList is
		// empty, needCompress becomes false.
		if (compressImgList.size() <= 0) {
			compressImgList.clear();
			compressImgList.addAll(gifImageList);
			gifImageList.clear();
			needCompress = false;
		}

		if (gifImageList.size() > 0) {
			CompressPicManager.getInstance().handleWithNoCompress(gifImageList, null);
		}

		final String cacheDir = FileUtil.createCacheDirectory();
		// Without a cache directory the method returns and no progress or callback follows.
		if (cacheDir == null || TextUtils.isEmpty(cacheDir)) {
			return;
		}
		// Local output directory follows userId/gameId, the same layout used for upload
		// destination paths.
		String filePathStr = cacheDir + "/" + mUserId + "/" + mGameId + "/";
		File dirFile = new File(filePathStr);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		// Closing the progress dialog re-enables the publish view even if the upload is still
		// running.
		activity.setOnProgressDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mFunctionView.setEnabled(true);
			}
		});
		CompressPicManager.getInstance().compressFromTim(compressImgList, filePathStr, new CompressPicManager.OnCompressListener() {
			@Override
			public void onSuccess(List<CompressImg> imgList) {
				if (!mIsUploading) {
					mIsUploading = true;
					if (gifImageList.size() > 0) {
						imgList.addAll(gifImageList);
					}
					// Restores the input order after GIFs were appended. Example: photo at 0, GIF
					// at 1, photo at 2 → compressed [0,2] plus GIF [1] sorts to [0,1,2], which
					// updateSign then indexes 0..2.
					Collections.sort(imgList, new Comparator<CompressImg>() {
						@Override
						public int compare(CompressImg o1, CompressImg o2) {
							if (o1.position > o2.position) {
								return 1;
							} else if (o1.position == o2.position) {
								return 0;
							} else {
								return -1;
							}
						}
					});
					updateSign(imgList, true, callback);
				}
			}

			@Override
			public void onFailed(List<CompressImg> imgList, int errorCode, String errorMsg) {
				// Only error codes 5 and 1 end the progress and show the message; any other code
				// returns without acting.
				if (errorCode == 5) {
					hideDialogProgress();
					showToast(errorMsg);
					b.j("ABC", errorMsg);
				} else if (errorCode == 1) {
					hideDialogProgress();
					showToast(errorMsg);
				}
			}
		}, needCompress);

	}


	private void updateSign(List<CompressImg> imgList, boolean isPreviewUpload, final Callback2<List<UploadFile>> callback) {
		List<UploadFile> uploadFiles = new ArrayList<>();
		for (int i = 0; i < imgList.size(); i++) {
			CompressImg compressImg = imgList.get(i);
			UploadFile uploadFile = new UploadFile();
			// index is the position in the sorted list, not the original images index, since the
			// placeholder was skipped.
			uploadFile.index = i;
			uploadFile.fileID = compressImg.originPath;
			uploadFile.width = compressImg.width;
			uploadFile.height = compressImg.height;
			// Callers here always pass true, so the compressed output path is uploaded.
			if (isPreviewUpload) {
				// 使用压缩后的图片
				uploadFile.filePath = compressImg.outPath;
			} else {
				// 使用原图
				uploadFile.filePath = compressImg.srcPath;
			}
			 /*
			  * 目标文件路径
			  */
			if (compressImg.isGif) {
				// Destination is "/userId/gameId/" plus the name FileNameUtils.nameFor gives the
				// local file, with ".gif" or ".jpg" chosen by the GIF flag.
				uploadFile.destPath = "/" + mUserId + "/" + mGameId + "/" + FileNameUtils.nameFor(uploadFile.filePath) + ".gif";
			} else {
				uploadFile.destPath = "/" + mUserId + "/" + mGameId + "/" + FileNameUtils.nameFor(uploadFile.filePath) + ".jpg";
			}
			uploadFiles.add(uploadFile);
		}
		CheckSignManager.getInstance().updateListSign(uploadFiles, mUserId, mGameId, 2, new CheckSignManager.UpdateSignListener() {
			@Override
			public void Success(List<UploadFile> datas, String mCOSSign) {
				// After destruction the chain stops here without hiding progress or resetting
				// mIsUploading.
				if (isDestroyed_()) {
					return;
				}
				// A null list ends the chain; hideDialogProgress posts again, so the reset runs on
				// a later handler turn.
				if (datas == null) {
					GameTools.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							hideDialogProgress();
							b.j("ABC", "uploadFiles为空");
						}
					});
				} else {
					if (!TextUtils.isEmpty(mCOSSign)) {
						COSConfig config = new COSClientConfig();
						config.setHttpProtocol("https");
						config.setEndPoint(COSEndPoint.COS_SH);
						// The client id appends the current time to the activity class name, so
						// each rebuilt client gets a new id.
						mCOSClient = new COSClient(getActivity(), mCOSSign, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
					}
					uploadMoment(datas, callback);
				}
			}

			@Override
			public void onFailed(String errorMsg) {
				hideDialogProgress();
				showToast(errorMsg);
			}
		});
	}

	private void uploadMoment(List<UploadFile> datas, final Callback2<List<UploadFile>> callback) {
		// An empty list only ends progress; the callback is not called.
		if (datas.size() > 0) {
			b.j("ABC", "上传到优图开始");
			UploadFileManager.getInstance().upLoadFileList(mCOSClient, datas, 0, datas.size(), new UploadFileManager.OnUploadListener() {
				@Override
				public void uploadSuccess(final List<UploadFile> uploadFiles, COSResult cosResult) {
					b.j("ABC", "上传到优图成功");
					if (callback != null) {
						// The callback receives the uploaded list before progress ends and
						// mIsUploading is cleared.
						callback.onCallback(uploadFiles);
					}
					hideDialogProgress();
				}

				@Override
				public void uploadFailed(List<UploadFile> uploadFiles, int result, final String errorMsg) {
					b.j("ABC", "上传到优图失败");
					hideDialogProgress();
					showToast(errorMsg);
				}

				@Override
				public void signOutOfDate(final List<UploadFile> failList, final List<UploadFile> successList) {
					// The same listener is reused for the retry, so a retry that expires again
					// comes back here and re-signs once more.
					final UploadFileManager.OnUploadListener listener = this;
					CheckSignManager.getInstance().updateListSign(failList, mUserId, mGameId, 1, new CheckSignManager.UpdateSignListener() {
						@Override
						public void Success(List<UploadFile> datas, String mCOSSign) {
							if (isDestroyed_()) {
								// Unlike the first signing step, this path clears mIsUploading
								// directly before stopping.
								mIsUploading = false;
								return;
							}
							Context context = getActivity();
							if (datas == null) {
								hideDialogProgress();
								b.j("ABC", "uploadFiles为空");
							} else {
								// failList is refilled in place with the re-signed entries, so the
								// retry and any later expiry see the updated files.
								failList.clear();
								failList.addAll(datas);
								if (!TextUtils.isEmpty(mCOSSign)) {
									COSConfig config = new COSClientConfig();
									config.setHttpProtocol("https");
									config.setEndPoint(COSEndPoint.COS_SH);
									mCOSClient = new COSClient(context, mCOSSign, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
								}
								UploadFileManager.getInstance().upLoadFileList(mCOSClient, failList, successList, 2, failList.size() + successList.size(), listener);
							}
						}

						@Override
						public void onFailed(String errorMsg) {
							// A re-signing failure ends progress without showing the error
							// message.
							hideDialogProgress();
						}
					});
				}

				@Override
				public void uploadProgress(COSRequest cosRequest, long l, long l1) {

				}
			});
		} else {
			hideDialogProgress();
		}

	}

    /** Video permission callbacks of SubmitMomentFragmentPermissionsDispatcher and SubmitLongMomentFragmentPermissionsDispatcher. */
    void onShowRationale(permissions.dispatcher.PermissionRequest request) {
        // Rationale for the video permission request uses the camera-and-audio text with the
        // pre-video title string.
        showRationale(request, getString(R.string.permission_camera_audio_content),
                getString(R.string.permission_pre_video));
    }

    void onPermissionDenied() {
        // Both outcomes delegate to base-class hooks, so denial and never-ask handling stay shared
        // by both dispatchers.
        onAccessVideoPermissionDenied();
    }

    void onNeverAskAgain() {
        onVideoPermissionNeverAsk();
    }
}
