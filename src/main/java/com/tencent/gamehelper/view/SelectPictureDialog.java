/*
 * Bottom sheet dialog offering to take a photo, pick an image from the gallery, or cancel. The two
 * action buttons only ask the host BaseFragment for the camera or storage permission and then
 * dismiss. The host is expected to call onCameraPermissionGot or onSdcardPermissionGot afterwards,
 * which launches the camera or gallery intent. setHandleActivityResultFragment must be called
 * first: it decides whether the result goes to that fragment or to the Activity behind mContext,
 * and which request code is used. For camera shots, the target file path and Uri are kept so that
 * the caller can read them once the result comes back.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("InflateParams")
public class SelectPictureDialog extends Dialog {
	/**
	 * Codes 1 and 2 are used when the Activity receives the result. The 100x codes are used for a
	 * fragment, 1001/1002 when its request code is REQUEST_WEBVIEW and 1003/1004 for any other.
	 */
	public static final int REQUEST_TAKE_PICTURE = 1;
	public static final int REQUEST_PICK_PICTURE = 2;
	public static final int REQUEST_WEBVIEW = 3;
	public static final int REQUEST_JS_TAKE_PITURE = 1003;
	public static final int REQUEST_JS_PICK_PITURE = 1004;
	
	public static final int REQUEST_WEBVIEW_TAKE_PITURE = 1001;
	public static final int REQUEST_WEBVIEW_PICK_PITURE = 1002;
	public static final int REQUEST_WEBVIEW_JS = 4;

	private Context mContext;
	private String tempFile="";
	private Fragment mHandleActivityResultFragment;
	private int mRequestCode;
	private boolean isHandleByFragment;
	private Uri mPicUri;

	/**
	 * The layout params anchor the content to the bottom, and the window is then stretched to the
	 * full display width.
	 */
	public SelectPictureDialog(Context context) {
		super(context, R.style.loading_dialog);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_select_picture, null);
		setContentView(view, lp);
		mContext = context;
		initView();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = mContext.getResources().getDisplayMetrics().widthPixels;
		wl.gravity = Gravity.BOTTOM;
		
		// 设置显示位置
		getWindow().setAttributes(wl);
	}

	@SuppressLint("NewApi")
	private String getCaptureDir() {
		String folder = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist || (Build.VERSION.SDK_INT > 8 && !Environment.isExternalStorageRemovable())) {
			folder = DirManager.captureDirectory();
			File fp = new File(folder);
			if (!fp.exists()) {
				fp.mkdirs();
			}
		}
		return folder;
	}

	@SuppressLint("SimpleDateFormat")
	private Uri getCapturedUri() {
		String folderPath = getCaptureDir();
		if (folderPath == null) {
			mPicUri = null;
			return null;
		}
		// The file name is a 14-digit timestamp plus ".jpg", so two shots within the same second
		// get the same name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = formatter.format(new Date());
		filename +=".jpg";
		File newFile = new File(folderPath,filename);
		
		Uri uri = FileUtil.getUriFromFile(getContext(), newFile);

		// Stored so that getTakePicturePath and getTakePictureUri can report the file after the
		// camera returns. On the null path above, tempFile keeps its previous value.
		tempFile = newFile.getAbsolutePath();
		mPicUri = uri;
		return uri;
	}

	private void initView() {
		findViewById(R.id.tgt_feedback_btn_take_picture).setOnClickListener(
				mOnClickListener);
		findViewById(R.id.tgt_feedback_btn_select_picture)
				.setOnClickListener(mOnClickListener);
		findViewById(R.id.tgt_feedback_btn_picture_cancel)
				.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tgt_feedback_btn_take_picture) {
				// Without a BaseFragment host, no permission request is made and the button only
				// closes the dialog.
				if (mHandleActivityResultFragment instanceof BaseFragment) {
					BaseFragment baseFragment = (BaseFragment) mHandleActivityResultFragment;
					baseFragment.requestCameraPermission();
				}
				dismiss();
			} else if (id == R.id.tgt_feedback_btn_select_picture) {
				if (mHandleActivityResultFragment instanceof BaseFragment) {
					BaseFragment baseFragment = (BaseFragment) mHandleActivityResultFragment;
					baseFragment.requestAccessExtStoragePermission();
				}
				dismiss();
			} else if (id == R.id.tgt_feedback_btn_picture_cancel) {
				cancel();
			}
		}
	};

	private void selectPicture() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Both the flag and a non-null fragment are needed; otherwise mContext is cast to
		// Activity, so it must be one.
		if (isHandleByFragment && mHandleActivityResultFragment != null) {
			int requestCode = mRequestCode == REQUEST_WEBVIEW ? REQUEST_WEBVIEW_PICK_PITURE : REQUEST_JS_PICK_PITURE;
			mHandleActivityResultFragment.startActivityForResult(pickIntent, requestCode);
		} else {
			((Activity) mContext).startActivityForResult(pickIntent, REQUEST_PICK_PICTURE);
		}
	}

	public void onSdcardPermissionGot() {
		selectPicture();
	}

	public void onCameraPermissionGot() {
		takePicture();
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The output Uri is computed, and mPicUri is set, before checking that any camera app
		// exists. If none resolves, nothing is launched but the Uri stays recorded.
		Uri picUri = getCapturedUri();
		if (picUri == null) {
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
		if (intent.resolveActivity(mContext.getPackageManager()) != null) {
			if (isHandleByFragment && mHandleActivityResultFragment != null) {
                int requestCode = mRequestCode == REQUEST_WEBVIEW ? REQUEST_WEBVIEW_TAKE_PITURE : REQUEST_JS_TAKE_PITURE;
                mHandleActivityResultFragment.startActivityForResult(intent, requestCode);
            } else {
                ((Activity) mContext).startActivityForResult(intent, REQUEST_TAKE_PICTURE);
            }
		}
	}

	public String getTakePicturePath() {
		return tempFile;
	}

	public Uri getTakePictureUri() {
		return mPicUri;
	}

	/**
	 * The requestCode is only compared with REQUEST_WEBVIEW to choose between the webview and JS
	 * result codes.
	 */
	public void setHandleActivityResultFragment(boolean isHandleByFragment, Fragment fragment, int requestCode) {
		this.mHandleActivityResultFragment = fragment;
		this.isHandleByFragment = isHandleByFragment;
		this.mRequestCode = requestCode;
	}
}
