/*
 * Re-wraps a TextView's text by hand once layout has given it a real width, indenting each wrapped
 * continuation line. onGlobalLayout unregisters itself, so the wrap runs on the first layout pass
 * only. autoSplitText then measures each line with the view's Paint and breaks it before the first
 * character that would overflow. The continuation indent is a run of spaces at least as wide as
 * the indent text.
 */
package com.tencent.tga.liveplugin.live.common.views;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class OnTVGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private TextView view;
	private String indent;

	public OnTVGlobalLayoutListener(TextView view, String indent) {
		this.view = view;
		this.indent = indent;
	}

	@Override
	public void onGlobalLayout() {
		// Removing first keeps the setText below from triggering this wrap again on the next
		// layout.
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		String newText = autoSplitText(view, indent);
		// Empty text comes back empty and is left unchanged.
		if (!TextUtils.isEmpty(newText)) {
			view.setText(newText);
		}
	}

	/**
	 * 根据Textview的宽度，将一段文本重新设置，以适应TextView显示
	 * 
	 * @param tv
	 *            需要自动换行的TextView
	 * @param indent
	 *            换行后的缩进文本
	 * @return 处理后的新字符串
	 */
	private String autoSplitText(TextView tv, String indent) {
		final String rawText = tv.getText().toString(); // 原始文本
		final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
		// Padding is subtracted so measurements match the area where text is actually drawn.
		final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
		// 用空格拼出与缩进文本宽度相当的字符串
		String indent_str = "";
		float indent_width = 0;
		if (!TextUtils.isEmpty(indent)) {
			float indent_full_width = tvPaint.measureText(indent);
			// An indent as wide as the view gets no spaces, so the indent stays empty.
			if (indent_full_width < tvWidth) {
				while (true) {
					indent_width = tvPaint.measureText(indent_str);
					if (indent_width < indent_full_width) {
						indent_str += " ";
					} else {
						break;
					}
				}
			} 
		}
		// 将原始文本按行拆分
		String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
		StringBuilder sbNewText = new StringBuilder();
		for (String rawLineText : rawTextLines) {
			if (tvPaint.measureText(rawLineText) <= tvWidth) {
				// 如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawLineText);
			} else {
				// 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0;
				for (int cnt = 0; cnt != rawLineText.length(); ++cnt) {
					// Surrogate pairs are taken as one character so emoji are never split in half.
					int chLen = Character.charCount(rawLineText.codePointAt(cnt));
					String ch = rawLineText.substring(cnt, cnt + chLen);
					// A width of zero after the first character means a break was just inserted,
					// so the indent goes first.
					if (lineWidth < 0.1f && cnt != 0) {
						sbNewText.append(indent_str);
						lineWidth += indent_width;
					}
					float charWidth = tvPaint.measureText(String.valueOf(ch));
					lineWidth += charWidth;
					// 行内只有缩进时，即使字符超宽也放入本行，避免无限换行
					if (lineWidth <= tvWidth || lineWidth - charWidth <= indent_width) {
						sbNewText.append(ch);
						// Skips the second half of a surrogate pair after it has been appended.
						cnt += chLen - 1;
					} else {
						sbNewText.append("\n");
						lineWidth = 0;
						// Steps back so the loop increment retries the same character on the new
						// line.
						--cnt;
					}
				}
			}
			// A newline follows every source line, including the last.
			sbNewText.append("\n");
		}
		// 把结尾多余的\n去掉
		if (!rawText.endsWith("\n")) {
			sbNewText.deleteCharAt(sbNewText.length() - 1);
		}
		return sbNewText.toString();
	}

}
