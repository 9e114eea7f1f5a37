/*
 * Maps a comment-submit failure code to a toast. Codes 7, 8, 9, 12 and 14 each show their own
 * string, while 100 and any other value fall back to the tip-7 string.
 */
package com.tencent.gamehelper.request;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TGTToast;

public class ServiceErrorUtils {
	public static void handleCommentSubmitFailedTip(int value) {
		switch (value) {
		case 7:
			TGTToast.showToast(R.string.service_error_tip7);
			break;
		case 8:
			TGTToast.showToast(R.string.service_error_tip8);
			break;
		case 9:
			TGTToast.showToast(R.string.service_error_tip9);
			break;
		case 12:
			TGTToast.showToast(R.string.service_error_tip12);
			break;
		case 14:
			TGTToast.showToast(R.string.service_error_tip14);
			break;
		case 100:
			TGTToast.showToast(R.string.service_error_tip7);
			break;
		default:
			TGTToast.showToast(R.string.service_error_tip7);
			break;
		}
	}

}
