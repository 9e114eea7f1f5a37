/*
 * Shows one search hit as the line's text with case-insensitive keyword highlights, and below it
 * the file path with its line number. Clicks are passed on to the listener held by the owning
 * adapter.
 */
package com.tencent.raftkit.logfilter.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;
import com.tencent.raftkit.logfilter.model.DirSearchResultItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DirSearchResultViewHolder extends ItemViewHolder<DirSearchResultItem> {

    private TextView                 lineContentView;
    private TextView                 filePathView;
    private LogFilterDirSearchAdapter adapter;
    public DirSearchResultViewHolder(View itemView, LogFilterDirSearchAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    protected void initViews() {
        lineContentView = (TextView) getView(R.id.line_content);
        filePathView = (TextView) getView(R.id.file_path);
    }

    @Override
    public void bindItem(DirSearchResultItem item) {
        String line = item.lineContent;
        // Text over 2048 chars is cut to its first 2047 plus an ellipsis, so a 3000-char line
        // shows as 2048 chars, and highlighting then runs only on the part that is kept.
        if (line.length() > 2048) {
            line = line.substring(0, 2047) + "…";
        }
        String kewWord1 = item.keyword;
        SpannableString span = new SpannableString(line);
        highlightKeyword(line, kewWord1, span, 0xffffff00);
        if (!TextUtils.isEmpty(item.secondKeyword)) {
            // The second keyword is optional; its green spans are added after the yellow ones for
            // the first keyword.
            highlightKeyword(line, item.secondKeyword, span, 0xff00ff00);
        }
        lineContentView.setText(span);
        filePathView.setText(item.filePath + " line:" + item.lineNumber);
    }

    protected void highlightKeyword(String line, String keyword, SpannableString result, int color) {
        // Pattern.quote makes the keyword match literally, so characters such as '.' or '*' are
        // not treated as regex syntax, and (?i) ignores case; each non-overlapping match gets its
        // own span.
        Pattern p = Pattern.compile("(?i)" + Pattern.quote(keyword));
        Matcher m = p.matcher(line);
        while (m.find()) {
            result.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected void onItemClick(View v, DirSearchResultItem item) {
        super.onItemClick(v, item);
        // The listener is read from the adapter at click time, so one set after binding still
        // applies.
        if (adapter.getClickListener() != null) {
            adapter.getClickListener().onItemClick(v, item);
        }
    }
}
