/*
 * Share outcome holder that starts as type -1 and not successful.
 */
package com.tencent.gamehelper.ui.share;

/**分享结果*/
public class ShareResult {
	public int mShareType;
	/**是否成功*/
	public boolean isSuccesss;
	
	public ShareResult() {
		mShareType = -1;
		isSuccesss = false;
	}
}
