/*
 * Binds a section header row in the search results list. It shows or hides the gap, title,
 * total-count and "more" views according to the header's TitleType. For the combined-result types
 * it wires "more" to post a ChangeTabEvent on the default EventBus and then log a click report.
 * setSearchTotal builds the styled count text for INFO and GROUP_CHAT headers, and reportClick
 * fills the report map from the type, the static GlobalSearchActivity.search_sign and the
 * fragment's session id.
 */
package com.tencent.gamehelper.ui.template;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.search.ChangeTabEvent;
import com.tencent.gamehelper.ui.search.GlobalSearchActivity;
import com.tencent.gamehelper.ui.search.SearchItemData;
import com.tencent.gamehelper.ui.search.SearchResultFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TitleItemProvider extends BaseItemProvider {
    /**
     * Held only to supply the session id for click reports.
     */
    private final SearchResultFragment mFragment;

    public TitleItemProvider(SearchResultFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public int viewType() {
        return 60000;
    }

    @Override
    public int layout() {
        return R.layout.item_title;
    }

    @Override
    public void convert(final BaseViewHolder helper, Object data, int position) {
        // Rows carrying any other data type are left untouched, so such a row keeps whatever the
        // recycled view last showed.
        if (!(data instanceof SearchItemData.TitleData)) return;

        // BaseViewHolder.setGone(id, true) makes a view VISIBLE and false makes it GONE, so the
        // gap is hidden above the first row and shown before every later header.
        if (position == 0) {
            helper.setGone(R.id.gap_view, false);
        } else {
            helper.setGone(R.id.gap_view, true);
        }

        final SearchItemData.TitleData titleData = (SearchItemData.TitleData) data;
        TextView footerTitle = helper.getView(R.id.title);
        footerTitle.setText(titleData.title);

        View more = helper.getView(R.id.more);
        // The more button is hidden on every bind and shown again only by the combined-result
        // cases below, so a recycled view does not keep it from an earlier header.
        helper.setGone(R.id.more, false);

        // INFO shows both title and count. SPECIAL_TOPIC, COLUMN and COMMUNITY_MOMENT show the
        // title only, and GROUP_CHAT shows the count only. The combined-result cases leave both
        // views as they were.
        switch (titleData.type) {
            case INFO: {
                helper.setGone(R.id.title, true);
                helper.setGone(R.id.search_total_num, true);
                setSearchTotal(helper, titleData);
                break;
            }
            case SPECIAL_TOPIC: {
                helper.setGone(R.id.title, true);
                helper.setGone(R.id.search_total_num, false);
                break;
            }
            case COLUMN: {
                helper.setGone(R.id.title, true);
                helper.setGone(R.id.search_total_num, false);
                break;
            }
            case COMMUNITY_MOMENT: {
                helper.setGone(R.id.title, true);
                helper.setGone(R.id.search_total_num, false);
                break;
            }
            case GROUP_CHAT: {
                helper.setGone(R.id.title, false);
                helper.setGone(R.id.search_total_num, true);
                setSearchTotal(helper, titleData);
                break;
            }
            case COMPLEX_INFO:
            case COMPLEX_USER:
            case COMPLEX_TOPIC:
            case COMPLEX_MOMENT:
            case COMPLEX_GROUP:
            case COMPLEX_SPECIAL_TOPIC:
            case COMPLEX_COLUMN:
            case COMPLEX_OASIS: {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // titleData is final and captured, so the event carries the tab and type
                        // of the header bound at this time. The report is sent after the event is
                        // posted.
                        EventBus.getDefault().post(new ChangeTabEvent(titleData.tabType, titleData.type));
                        reportClick(titleData.type);
                    }
                });
                break;
            }
        }
    }

    private void setSearchTotal(BaseViewHolder helper, SearchItemData.TitleData titleData) {
        // The count view's existing layout params object is changed in place rather than replaced.
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) helper.getView(R.id.search_total_num).getLayoutParams();
        SpannableStringBuilder spannableStringBuilder;
        int startIdx, endIdx;
        if (titleData.type == SearchItemData.TitleData.TitleType.INFO) {
            spannableStringBuilder = new SpannableStringBuilder(mContext.getString(R.string.search_info_total, titleData.totalNum));
            // The highlight assumes the formatted string puts totalNum at index 4. With totalNum
            // "128" the spans cover indices 4 to 7.
            startIdx = 4;
            endIdx = startIdx + titleData.totalNum.length();
            // -1 is ConstraintLayout's UNSET and 0 is PARENT_ID, so INFO anchors the count to the
            // parent's right edge and other types anchor it to the parent's left edge.
            mLayoutParams.leftToLeft = -1;
            mLayoutParams.rightToRight = 0;
        } else {
            spannableStringBuilder = new SpannableStringBuilder(mContext.getString(R.string.search_total_str, titleData.totalNum));
            // This string is assumed to put the number at index 2, so for example "35" gives a
            // span of 2 to 4.
            startIdx = 2;
            endIdx = startIdx + titleData.totalNum.length();
            mLayoutParams.leftToLeft = 0;
            mLayoutParams.rightToRight = -1;
        }
        // Both spans cover only the number, drawing it in Black_A85 at 14dp while the rest of the
        // text keeps the view's own style.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.Black_A85)), startIdx, endIdx, 33);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), startIdx, endIdx, 33);
        helper.setText(R.id.search_total_num, spannableStringBuilder);
    }

    private void reportClick(SearchItemData.TitleData.TitleType type) {
        // Only the four combined types below map to an ext1 code. Any other type, for example
        // COMPLEX_GROUP, is reported with an empty ext1.
        String ext1 = "";
        if (type == SearchItemData.TitleData.TitleType.COMPLEX_USER) {
            ext1 = "4";
        } else if (type == SearchItemData.TitleData.TitleType.COMPLEX_TOPIC) {
            ext1 = "3";
        } else if (type == SearchItemData.TitleData.TitleType.COMPLEX_INFO) {
            ext1 = "1";
        } else if (type == SearchItemData.TitleData.TitleType.COMPLEX_MOMENT) {
            ext1 = "2";
        }
        Map<String, String> map = new HashMap<>();
        map.put("ext1", ext1);
        map.put("ext11", String.valueOf(GlobalSearchActivity.search_sign));
        map.put("sessionid", SearchBaseItemProvider.getSessionId(mFragment));
        DataReportManager.reportModuleLogData(113003, 200210
                , 2
                , 13, 33
                , map);
    }
}
