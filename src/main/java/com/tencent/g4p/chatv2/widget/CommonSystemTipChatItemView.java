/*
 * Renders a system tip chat message as text in which ranges listed in the message's f_emojiLinks
 * become clickable, optionally colored links. initView binds the text view and turns on link
 * movement. updateViewData rebuilds the whole spannable from mChatItem.mMsg on every bind, so
 * spans never carry over between messages. A tapped link wraps its type, uri and param into a JSON
 * payload and hands it to ButtonHandler. It first sends a log report when the link type is 10021.
 */
package com.tencent.g4p.chatv2.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.ChatItem;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSystemTipChatItemView extends ChatItemView {

    public CommonSystemTipChatItemView(Context context) {
        super(context);
    }

    private TextView tipView;

    @Override
    protected int getLayout() {
        return R.layout.chat_common_system_view;
    }

    @Override
    protected void initView() {
        initBaseView();
        tipView = (TextView) findViewById(R.id.tips);
        // Without LinkMovementMethod, the ClickableSpans added in buildTipSpannable would not
        // react to taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void updateViewData() {
        // With no item or message, the view keeps whatever text it showed before.
        if (mChatItem != null && mChatItem.mMsg != null) {
            MsgInfo msg = mChatItem.mMsg;
            SpannableString tipSpannableString = buildTipSpannable(msg);
            tipView.setText(tipSpannableString);
        }
    }

    /**
     * Starts from f_content and returns it without links when f_emojiLinks is null, four
     * characters or shorter, or fails to parse. If a JSONException happens partway through, the
     * spans already set stay and the rest are skipped.
     */
    private SpannableString buildTipSpannable(final MsgInfo msg) {
        SpannableString tipSpannableString = new SpannableString(msg.f_content);
        String emojiLinks = msg.f_emojiLinks;
        if (emojiLinks != null) {
            try {
                if (emojiLinks.length() > 4) {
                    JSONArray emojiArray = new JSONArray(emojiLinks);
                    // the fourth element holds the link list as a JSON string
                    String linkListStr = emojiArray.optJSONArray(0).optString(3);
                    // The link list is itself a JSON array stored as a string, so it is parsed a
                    // second time.
                    JSONArray emojiItem = new JSONArray(linkListStr);
                    for (int j = 0; j < emojiItem.length(); j++) {
                        JSONObject link = emojiItem.optJSONObject(j);
                        // Entries that are not JSON objects are skipped, and the loop goes on to
                        // the next one.
                        if (link == null) {
                            continue;
                        }
                        JSONArray pos = link.optJSONArray("pos");
                        if (pos != null && pos.length() >= 2) {
                            int start = pos.getInt(0);
                            // pos holds an inclusive end index, so one is added to get setSpan's
                            // exclusive end. For example, pos [2,5] gives start 2 and end 6,
                            // covering characters 2 through 5, and it needs content at least 6
                            // characters long.
                            int end = pos.getInt(1) + 1;
                            // Empty, reversed or out-of-range spans are skipped, because setSpan
                            // would throw on them.
                            if (start < 0 || start >= end || end > tipSpannableString.length()) {
                                continue;
                            }
                            String uriType = link.optString("uriType");
                            String uriAndroid = link.optString("uriAndroid");
                            // sourceType is 0 when the key is absent, and it is only used in the
                            // private-chat report below.
                            final int sourceType = link.optInt("sourceType", 0);
                            String param = link.optString("param");
                            // The payload is built once for each link and captured by its span, so
                            // a click does no parsing.
                            final JSONObject dataObject = new JSONObject();
                            dataObject.put("type", uriType);
                            dataObject.put("uri", uriAndroid);
                            dataObject.put("param", param);
                            final String dataObjectStr = dataObject.toString();
                            String color = link.optString("color");
                            tipSpannableString.setSpan(new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    // uriType comes from optString, which returns a non-null
                                    // string, so equals can be called on it directly.
                                    if (uriType.equals("10021")) {
                                        // Group messages (f_groupId > 0) and private messages
                                        // report with different first ids. Only the private report
                                        // adds sourceType as ext1.
                                        if (msg.f_groupId > 0) {
                                            DataReportManager.reportModuleLogData(106013, 200304, 2, 6, 33, null);
                                        } else {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("ext1", String.valueOf(sourceType));
                                            DataReportManager.reportModuleLogData(106012, 200304, 2, 6, 33, map);
                                        }
                                    }

                                    // The click is handled for every link type; reporting happens
                                    // only for the one type checked above.
                                    HomePageFunction search = new HomePageFunction(dataObjectStr);
                                    ButtonHandler.handleButtonClick(getContext(), search);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    // This override does not call super, so the default link color
                                    // and underline are not applied. The text keeps its normal
                                    // color unless the ForegroundColorSpan below sets one.
                                    ds.setUnderlineText(false);
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            try {
                                // Color.parseColor throws IllegalArgumentException for an empty or
                                // unrecognized color. When that happens, catching it keeps the
                                // clickable span and leaves the text color unchanged.
                                tipSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return tipSpannableString;
    }

}
