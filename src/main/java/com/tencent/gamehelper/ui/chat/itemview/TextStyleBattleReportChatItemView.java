/*
 * Renders a battle-report card from JSON attached to a chat message and opens the report's detail
 * page on tap. updateViewData fetches the JSON with ChatUtil.getLinkData and fills up to four
 * player slots (avatar, name, score and unit label) from roleList. It shows as many slot rows as
 * the list has entries and sets the result text and background from result. The click listener
 * parses the same JSON again from the MsgInfo tag at tap time. It then hands detailUrl to
 * QuickLoginSigner.openWebView together with the current role id.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.utils.QuickLoginSigner;
import com.tencent.gamehelper.webview.WebViewParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextStyleBattleReportChatItemView extends ChatItemView {

    /**
     * Four parallel groups of views numbered 0 to 3, one per player slot; roleList entry i writes
     * only to the fields ending in digit i.
     */
    ImageView mIvAvatar0;
    ImageView mIvAvatar1;
    ImageView mIvAvatar2;
    ImageView mIvAvatar3;
    TextView mTvName0;
    TextView mTvName1;
    TextView mTvName2;
    TextView mTvName3;
    TextView mTvScore0;
    TextView mTvScore1;
    TextView mTvScore2;
    TextView mTvScore3;
    ImageView mIvResultBg;
    TextView mTvResult;
    View mContent;
    TextView mTvUnit0;
    TextView mTvUnit1;
    TextView mTvUnit2;
    TextView mTvUnit3;

    /**
     * The constructor's context, used both as the web view's context and to look up the page title
     * string.
     */
    private Context mContext;

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the MsgInfo set in updateViewData; a missing tag or one of another type
            // makes the tap do nothing.
            Object tag = v.getTag();
            if (tag != null && tag instanceof MsgInfo) {
                JSONObject jsonObject = ChatUtil.getLinkData((MsgInfo) tag);
                if (jsonObject == null) {
                    return;
                }
                // optString returns an empty string for a missing key, so the isEmpty check covers
                // both an absent and a blank URL and the tap does nothing in either case.
                String detailUrl = jsonObject.optString("detailUrl");
                if (!TextUtils.isEmpty(detailUrl)) {
                    Role role = AccountMgr.getInstance().getCurrentRole();
                    WebViewParams params = new WebViewParams();
                    params.context = mContext;
                    params.url = detailUrl;
                    params.title = mContext.getString(ResourceIds.string.battle_report);
                    params.actionType = 20004;
                    params.needTitleBar = true;
                    // The role id goes out as a decimal string, or as an empty string when
                    // AccountMgr reports no current role.
                    params.roleId = role != null ? "" + role.f_roleId : "";
                    params.closeable = true;
                    QuickLoginSigner.openWebView(params);
                }
            }
        }
    };

    public TextStyleBattleReportChatItemView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayout() {
        return ResourceIds.layout.text_battle_report_chat_layout;
    }

    /**
     * Ids with suffixes 0 to 3 form the four player slots that updateViewData fills by index.
     */
    @Override
    protected void initView() {
        mIvAvatar0 = (ImageView) findViewById(ResourceIds.id.iv_avatar0);
        mIvAvatar1 = (ImageView) findViewById(ResourceIds.id.iv_avatar1);
        mIvAvatar2 = (ImageView) findViewById(ResourceIds.id.iv_avatar2);
        mIvAvatar3 = (ImageView) findViewById(ResourceIds.id.iv_avatar3);
        mTvName0 = (TextView) findViewById(ResourceIds.id.tv_name0);
        mTvName1 = (TextView) findViewById(ResourceIds.id.tv_name1);
        mTvName2 = (TextView) findViewById(ResourceIds.id.tv_name2);
        mTvName3 = (TextView) findViewById(ResourceIds.id.tv_name3);
        mTvScore0 = (TextView) findViewById(ResourceIds.id.tv_score0);
        mTvScore1 = (TextView) findViewById(ResourceIds.id.tv_score1);
        mTvScore2 = (TextView) findViewById(ResourceIds.id.tv_score2);
        mTvScore3 = (TextView) findViewById(ResourceIds.id.tv_score3);
        mIvResultBg = (ImageView) findViewById(ResourceIds.id.iv_bg);
        mTvResult = (TextView) findViewById(ResourceIds.id.tv_result);
        mContent = findViewById(ResourceIds.id.content_view);
        mTvUnit0 = (TextView) findViewById(ResourceIds.id.tv_unit0);
        mTvUnit1 = (TextView) findViewById(ResourceIds.id.tv_unit1);
        mTvUnit2 = (TextView) findViewById(ResourceIds.id.tv_unit2);
        mTvUnit3 = (TextView) findViewById(ResourceIds.id.tv_unit3);
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        MsgInfo msg = mChatItem.mMsg;

        // The content view takes the tag, the long-press handler and the click listener; the click
        // listener reads the tag back.
        mContent.setTag(msg);
        mContent.setOnLongClickListener(mOperaListener);
        mContent.setOnClickListener(mOnClickListener);

        //解析数据
        JSONObject jsonObject = ChatUtil.getLinkData(msg);

        //开始赋值
        if (jsonObject != null) {
            // A missing roleList skips both slot filling and row visibility, leaving the slots as
            // an earlier bind set them. The result below is still applied.
            JSONArray array = jsonObject.optJSONArray("roleList");
            if (array != null) {

                // Index i fills slot i; entries past the fourth match no case and are ignored.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject roleItem = array.optJSONObject(i);
                    switch (i) {
                        case 0: {
                            // An MVP entry shows its desc text and hides the unit label, while any
                            // other entry shows kda and shows the unit label. For example, {isMvp:
                            // 0, kda: "7.5"} displays 7.5 with the unit label, and {isMvp: 1,
                            // desc: "MVP"} displays MVP alone. optInt gives 0 for a missing isMvp,
                            // so such an entry takes the kda path.
                            if (roleItem.optInt("isMvp") == 1) {
                                mTvScore0.setText(roleItem.optString("desc"));
                                mTvUnit0.setVisibility(View.GONE);
                            } else {
                                mTvScore0.setText(roleItem.optString("kda"));
                                mTvUnit0.setVisibility(View.VISIBLE);
                            }
                            mTvName0.setText(roleItem.optString("roleName"));
                            // Universal Image Loader fetches the roleIcon URL asynchronously into
                            // the slot's avatar.
                            ImageLoader.getInstance().displayImage(roleItem.optString("roleIcon"), mIvAvatar0);
                            break;
                        }
                        case 1: {
                            if (roleItem.optInt("isMvp") == 1) {
                                mTvScore1.setText(roleItem.optString("desc"));
                                mTvUnit1.setVisibility(View.GONE);
                            } else {
                                mTvScore1.setText(roleItem.optString("kda"));
                                mTvUnit1.setVisibility(View.VISIBLE);
                            }
                            mTvName1.setText(roleItem.optString("roleName"));
                            ImageLoader.getInstance().displayImage(roleItem.optString("roleIcon"), mIvAvatar1);
                            break;
                        }
                        case 2: {
                            if (roleItem.optInt("isMvp") == 1) {
                                mTvScore2.setText(roleItem.optString("desc"));
                                mTvUnit2.setVisibility(View.GONE);
                            } else {
                                mTvScore2.setText(roleItem.optString("kda"));
                                mTvUnit2.setVisibility(View.VISIBLE);
                            }
                            mTvName2.setText(roleItem.optString("roleName"));
                            ImageLoader.getInstance().displayImage(roleItem.optString("roleIcon"), mIvAvatar2);
                            break;
                        }
                        case 3: {
                            if (roleItem.optInt("isMvp") == 1) {
                                mTvScore3.setText(roleItem.optString("desc"));
                                mTvUnit3.setVisibility(View.GONE);
                            } else {
                                mTvScore3.setText(roleItem.optString("kda"));
                                mTvUnit3.setVisibility(View.VISIBLE);
                            }
                            mTvName3.setText(roleItem.optString("roleName"));
                            ImageLoader.getInstance().displayImage(roleItem.optString("roleIcon"), mIvAvatar3);
                            break;
                        }
                    }
                }

                // Rows ll1 to ll4 are shown for the first n entries, where n is the list length;
                // for example, length 3 shows ll1 to ll3 and hides ll4. A length of 0 or above 4
                // matches no case and leaves the rows as they were.
                switch (array.length()) {
                    case 1:
                        findViewById(ResourceIds.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll2).setVisibility(View.GONE);
                        findViewById(ResourceIds.id.ll3).setVisibility(View.GONE);
                        findViewById(ResourceIds.id.ll4).setVisibility(View.GONE);
                        break;
                    case 2:
                        findViewById(ResourceIds.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll2).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll3).setVisibility(View.GONE);
                        findViewById(ResourceIds.id.ll4).setVisibility(View.GONE);
                        break;
                    case 3:
                        findViewById(ResourceIds.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll2).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll3).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll4).setVisibility(View.GONE);
                        break;
                    case 4:
                        findViewById(ResourceIds.id.ll1).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll2).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll3).setVisibility(View.VISIBLE);
                        findViewById(ResourceIds.id.ll4).setVisibility(View.VISIBLE);
                        break;
                }
            }

            // optInt yields 0 when result is missing, which matches no branch and keeps the
            // previous text and background. Result 1 shows the victory label, 2 defeat and 3 draw.
            // A draw reuses the success background, so only 2 shows report_failed.
            int result = jsonObject.optInt("result");
            if (result == 1) {
                mTvResult.setText("胜利");
                mIvResultBg.setImageResource(ResourceIds.drawable.report_success);
            } else if (result == 2) {
                mTvResult.setText("失败");
                mIvResultBg.setImageResource(ResourceIds.drawable.report_failed);
            } else if (result == 3) {
                mTvResult.setText("平局");
                mIvResultBg.setImageResource(ResourceIds.drawable.report_success);
            }
        }

    }
}
