/*
 * Binds one Oasis mod search result into a card row and handles a tap on it. Both convert and
 * onClick read the row through the search protocol's getOasisData JSON and branch on modType. A
 * modType of 1 picks the game-pad icon and WOasisDetailsActivity; any other value picks the fire
 * icon and OasisDetailsActivity. convert also colours every case-insensitive match of the searched
 * keyword inside modName. onClick sends a click report that uses the page id and the shared report
 * map passed to the constructor.
 */
package com.tencent.gamehelper.ui.oasis.search.provider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity;
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeGameCardAdapter;
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean;
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OasisItemProvider extends a {

    private Context context = null;
    private Map<String, String> reportMap = null;
    private int pageId = 0;

    public OasisItemProvider(Context context, int pageId, Map<String, String> reportMap) {
        this.context = context;
        this.reportMap = reportMap;
        this.pageId = pageId;
    }

    @Override
    public int viewType() {
        return 160000;
    }

    @Override
    public int layout() {
        return R.layout.oasis_home_list_togegame_card;
    }

    @Override
    public void convert(e helper, Object item, int position) {

        // The cast assumes the item view sits in a RecyclerView. Margins are zeroed and the height
        // fixed at 130dp on every bind, because recycled views keep the params of earlier rows.
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.rightMargin = 0;
        params.bottomMargin = 0;
        params.height = DeviceUtils.dp2px(context, 130);

        // Reuses the home card adapter's view holder so this row fills the same card fields from
        // the parsed bean.
        OasisHomeTogeGameCardAdapter.OasisAdapterHotGameCard holder = new OasisHomeTogeGameCardAdapter.OasisAdapterHotGameCard(helper.itemView);
        OasisItemBean oasisItemBean = new OasisItemBean();
        JSONObject json = PGProtocol.getSearchProtocol().getOasisData(item);
        oasisItemBean.parseJson(json);
        // optInt gives 0 for a missing key, so only an explicit modType of 1 shows the game-pad
        // icon.
        if (json.optInt("modType") == 1) {
            holder.getBinding().img.setImageResource(R.drawable.cg_icon_game_pad);
        } else {
            holder.getBinding().img.setImageResource(R.drawable.cg_icon_fire);
        }
        holder.bindData(oasisItemBean);

        // optString returns an empty string rather than null for a missing key, so the lowercasing
        // below cannot hit a null.
        String name = json.optString("modName");
        String keyword = json.optString("keyword");
        String lowerCaseKeyword = keyword.toLowerCase();
        String lowerCaseName = name.toLowerCase();

        // highlight every case-insensitive occurrence of the keyword in the name
        int index = lowerCaseName.indexOf(lowerCaseKeyword);
        // An empty keyword matches at index 0, and the loop would then search from 0 forever. It
        // is therefore sent to the plain-text branch.
        if (index == -1 || keyword.isEmpty()) {
            helper.setText(R.id.name, name);
        } else {
            int color = context.getResources().getColor(R.color.search_btn_text_color);
            SpannableStringBuilder str = new SpannableStringBuilder(name);
            // Each pass colours one match and searches again past its end. For name "Fire Fire"
            // and keyword "fire", the spans are 0..4 and 5..9, then indexOf from 9 returns -1 and
            // the loop stops.
            while (index != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                str.setSpan(span, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = lowerCaseName.indexOf(lowerCaseKeyword, index + keyword.length());
            }
            helper.setText(R.id.name, str);
        }
    }

    @Override
    public void onClick(e helper, Object item, int position) {
        // The JSON is read again on click rather than cached from convert, so the provider keeps
        // no per-row state.
        JSONObject json = PGProtocol.getSearchProtocol().getOasisData(item);

        String modId = json.optString("modId");
        if (json.optInt("modType") == 1) {
            WOasisDetailsActivity.Companion.launch(context, modId);
        } else {
            OasisDetailsActivity.Companion.launch(context, modId);
        }
        Map<String, String> reportInfo = new HashMap<>();
        // The report type is "1" only for modType 0 and "2" otherwise. ext10 carries the mod id
        // and location carries the row's dataPosition.
        reportInfo.put("type", (json.optInt("modType") == 0 ? "1" : "2"));
        reportInfo.put("ext2", "10");
        reportInfo.put("ext10", modId);
        reportInfo.put("location", json.optString("dataPosition"));
        // The constructor's page id and report map are passed through with this click's details.
        DataReportManager.reportModuleLogData(pageId, 200054, 2, 13,
                35, reportInfo, reportMap);
    }
}
