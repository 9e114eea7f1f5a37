/*
 * Callback contract that reports a captured image's file path, tagged with its request code.
 */
package com.tencent.gamehelper.ui.clipimage;

public interface ImageCaptureListener {
	public void onImageCaptured(int requestCode, String filePath);
}
