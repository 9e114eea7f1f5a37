/*
 * Draws a chat message whose look comes from style indices resolved through the ChatItemStyle
 * configuration, with subclasses choosing the side through isReverse. updateViewData first resets
 * the bubble container and then applies the message's global style: background image, background
 * colour and width. It next uses the infoType style to decide whether the avatar and nickname
 * appear, and finally renders the main text and an optional trailing message into two TextViews.
 * createContentView does the per-text work: it starts from the configuration's index-0 defaults,
 * overrides them with each key in the message's own style map, then sets background, padding,
 * gravity and emoji-rich text. initView must run before updateViewData, since the latter uses the
 * views it finds.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.base.ui.ViewBackgroundTarget;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.ChatItemStyle;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiTextView;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.RoundRectColorDradable;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * <p> Description: 远程json数据解析显示。 </p>
 */
public abstract class RemoteChatItemView extends ChatItemView {

    /**
     * Avatar area, shown only for the infoType modes handled in updateViewData.
     */
    private View mHeadertContentView;
    /**
     * Holds textView1 for the main message and textView2 for the trailing message.
     */
    private LinearLayout mContentView;
    /**
     * Row with the nickname and role description, visible only when the mode shows the name.
     */
    private View mNameConatinerView;
    /**
     * Bubble container that receives the global style.
     */
    private ViewGroup mMsgConetentView;
    private Context mContext;
    private static final String TAG = "RemoteChatItemView";

    public RemoteChatItemView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContentView = this.findViewById(R.id.msg_content_view);
        mHeadertContentView = this.findViewById(R.id.tgt_image_state_view);
        mNameConatinerView = this.findViewById(R.id.nick_desc_layout);
        mMsgConetentView = this.findViewById(R.id.text_content_conatiner);
    }

    @Override
    protected void updateViewData() {
        //消息容器
        mMsgConetentView.setBackgroundDrawable(null);
        // Background and full width are reset before the null check, so a recycled view never
        // keeps the previous message's style, even when the new item has no message.
        ViewGroup.LayoutParams params = mMsgConetentView.getLayoutParams();
        if(params != null){
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mMsgConetentView.setLayoutParams(params);
        }
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        MsgInfo info = mChatItem.mMsg;
        //获取全局style
        HashMap<String, Integer> globalStyle = EmojiUtil.parseStypeMap(info.f_globalStyle);
        // Only three global keys take effect: the configured background and backgroundColor names,
        // and the literal w. For the first two the value is an index into the configuration; for w
        // it is the width itself. Other keys are ignored.
        Iterator<Entry<String, Integer>> items = globalStyle.entrySet().iterator();
        while (items.hasNext()){
            Entry<String, Integer> item = items.next();
            String key = item.getKey();
            Integer index = item.getValue();
            if(ChatItemStyle.get().getSimpleName("background").equals(key)){
                // Image backgrounds load through Glide at original size into a
                // ViewBackgroundTarget; the old background is cleared first. An empty URL leaves
                // the container with no background.
                String background = ChatItemStyle.get().getBackground(index, 0, isReverse());
                mMsgConetentView.setBackgroundDrawable(null);
                if(!TextUtils.isEmpty(background)){
                    BaseRequestOptions<?> options = OptionsUtil.sEmptyOptions.clone()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    GlideUtil.with(mContext).asBitmap().load(background).apply(options)
                            .into(new ViewBackgroundTarget(background, mMsgConetentView));
                }
            }else if(ChatItemStyle.get().getSimpleName("backgroundColor").equals(key)){
                // An empty colour clears the background; otherwise Color.parseColor builds a
                // rounded-rect drawable, and a malformed colour string makes parseColor throw out
                // of updateViewData.
                String bg = ChatItemStyle.get().getBackgroundColor(index, 0);
                if(TextUtils.isEmpty(bg)){
                    mMsgConetentView.setBackgroundDrawable(null);
                }else
                    mMsgConetentView.setBackgroundDrawable(new RoundRectColorDradable(Color.parseColor(bg)));
            }else if(key.equals("w")){
                //宽度按dp设置
                int w = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), index);
                // Without existing layout params, new ones are built with wrap-content height;
                // otherwise only the width is replaced.
                if(params == null){
                    params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
                }else {
                    params.width = w;
                }
                mMsgConetentView.setLayoutParams(params);
            }
        }
        //是否显示头像昵称
        HashMap<String, Integer> style = EmojiUtil.parseStypeMap(info.f_style);
        // With no infoType key, index 0 is used, the configuration's first entry.
        Integer o = style.get(ChatItemStyle.get().getSimpleName("infoType"));
        if(o == null)
            o = 0;
        String mode = ChatItemStyle.get().getInfoType(o, 0);
        // hide is true for infoClick, infoUnclick and onlyAvatar, and in that case the avatar is
        // shown; every other mode hides both avatar and name row. infoClick shows the name with a
        // clickable avatar, infoUnclick shows the name with a non-clickable avatar, and onlyAvatar
        // shows a clickable avatar without a name.
        boolean hide = "infoClick".equalsIgnoreCase(mode) || "infoUnclick".equalsIgnoreCase(mode) || "onlyAvatar".equalsIgnoreCase(mode);
        if(!hide){
            mHeadertContentView.setVisibility(View.GONE);
            mNameConatinerView.setVisibility(View.GONE);
        }else {
            mHeadertContentView.setVisibility(View.VISIBLE);
            CommonHeaderItem item = MsgInfo.createItem(info);
            ComAvatarViewGroup headerIcon = mAvatarGroupView;
            displayAvatarView(item, headerIcon);
            boolean showName = "infoClick".equalsIgnoreCase(mode) || "infoUnclick".equalsIgnoreCase(mode);
            boolean avatarEnable = "infoClick".equalsIgnoreCase(mode) || "onlyAvatar".equalsIgnoreCase(mode);
            headerIcon.setHeaderViewEnable(avatarEnable);
            if(showName){
                mNameConatinerView.setVisibility(View.VISIBLE);
                mNickNameGroupView.updateView(mContext, item);
                // The online state stays hidden even when the name row is shown.
                mNickNameGroupView.showOnlineStateVisibility(View.GONE);
                mRoleDescGroupView.updateView(mContext, item);
            }else {
                mNameConatinerView.setVisibility(View.GONE);
            }
        }
        //内容的解析
        TextView tview = mContentView.findViewById(R.id.textView1);
        createContentView(tview, info, false);
        tview = mContentView.findViewById(R.id.textView2);
        // f_extroInfo holds a JSON trailing message shown in textView2 and parsed through the same
        // configuration. On a parse failure a log line is written and textView2 is hidden.
        if(!TextUtils.isEmpty(info.f_extroInfo)){
            tview.setVisibility(View.VISIBLE);
            try {
                JSONObject object = new JSONObject(info.f_extroInfo);
                //在通过配置来解析
                MsgInfo extroInfo = ChatModel.parsingMsg(object, true);
                // The trailing message takes the parent's server id, which createContentView
                // passes on to the emoji builder.
                extroInfo.f_svrId = info.f_svrId;
                createContentView(tview, extroInfo, true);
            } catch (Exception e) {
                b.j(TAG, "解析尾巴消息错误");
                tview.setVisibility(View.GONE);
            }
        }else {
            tview.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是我方方还是对方，关系到了headericon位置，和气泡的按哪一边显示
     */
    public abstract boolean isReverse();

    //按消息的style配置渲染文本内容
    private void createContentView(TextView view, MsgInfo msgInfo, boolean ext){
        // The emoji scale, underline and index-0 font size, colour and alignment are reset first,
        // so a recycled TextView carries no earlier styling into the loop below.
        resetEmojiTextView(view);
        view.getPaint().setUnderlineText(false);
        int index = 0;
        int minLeftPadding, rightPadding;
        float fontsize = ChatItemStyle.get().getFontSize(index, 0);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the size is in dp.
        view.setTextSize(1, fontsize);
        int color = Color.parseColor(ChatItemStyle.get().getFontColor(index, 0));
        view.setTextColor(color);
        String align = ChatItemStyle.get().getAlign(index, 0, isReverse());
        int topPadding, bottomPadding;
        HashMap<String, Integer> style = EmojiUtil.parseStypeMap(msgInfo.f_style);
        boolean defBackground = false;
        view.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Left and right padding start from padding index 0; top and bottom are fixed at 6 dp, and
        // no style key changes them.
        int pac = DeviceUtils.dp2px(GameTools.getInstance().getContext(), ChatItemStyle.get().getPadding(0, 0));
        rightPadding = minLeftPadding = pac;
        bottomPadding = topPadding = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 6);
        // Keys are matched against names from the configuration, and each match overrides a
        // default set above. Any background or backgroundColor key sets defBackground, even one
        // that resolves to an empty value; the text then has no background instead of the default
        // one.
        Iterator<Entry<String, Integer>> items = style.entrySet().iterator();
        while (items.hasNext()){
            Entry<String, Integer> item = items.next();
            String key = item.getKey();
            Integer index1 = item.getValue();
            if(ChatItemStyle.get().getSimpleName("background").equals(key)){
                String background = ChatItemStyle.get().getBackground(index1, 0, isReverse());
                defBackground = true;
                view.setBackgroundDrawable(null);
                if(!TextUtils.isEmpty(background)){
                    BaseRequestOptions<?> options = OptionsUtil.sEmptyOptions.clone()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    GlideUtil.with(mContext).asBitmap().load(background).apply(options)
                            .into(new ViewBackgroundTarget(background, view));
                }
            }else if(ChatItemStyle.get().getSimpleName("backgroundColor").equals(key)){
                String bg = ChatItemStyle.get().getBackgroundColor(index1, 0);
                if(TextUtils.isEmpty(bg)){
                    view.setBackgroundDrawable(null);
                }else
                    view.setBackgroundDrawable(new RoundRectColorDradable(Color.parseColor(bg)));
                defBackground = true;
            }else if(ChatItemStyle.get().getSimpleName("fontColor").equals(key)){
                String colorString = ChatItemStyle.get().getFontColor(index1, 0);
                view.setTextColor(Color.parseColor(colorString));
            }else if(ChatItemStyle.get().getSimpleName("fontSize").equals(key)){
                int size = Integer.valueOf(ChatItemStyle.get().getFontSize(index1, 0));
                view.setTextSize(1, size);
            }else if(ChatItemStyle.get().getSimpleName("underline").equals(key)){
                if(ChatItemStyle.get().isUnderLine(index1)){
                    // Only the underline flag is added; the paint's other flags are kept.
                    view.getPaint().setUnderlineText(true);
                }
            }else if(ChatItemStyle.get().getSimpleName("padding").equals(key)){
                Integer pd = ChatItemStyle.get().getPadding(index1, 0);
                //只影响左右内边距
                minLeftPadding = rightPadding = DeviceUtils.dp2px(GameTools.getInstance().getContext(), pd);
            }else if(ChatItemStyle.get().getSimpleName("align").equals(key)){
                align = ChatItemStyle.get().getAlign(index1, 0, isReverse());
            }
        }
        // Text inside the view follows the sender's side. The view's placement in its parent
        // follows align: left or right pin it, center centers it, justify centers it at full
        // width, and any other value keeps CENTER_VERTICAL.
        if(isReverse())
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        else
            view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        if("left".equalsIgnoreCase(align)){
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        }else if("right".equalsIgnoreCase(align))
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        else if("center".equalsIgnoreCase(align)){
            params.gravity = Gravity.CENTER;
        }else if("justify".equalsIgnoreCase(align)){
            params.gravity = Gravity.CENTER;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        // The view is cleared before the default image loads, so a background from a previous bind
        // does not show while loading.
        if(!defBackground){
            view.setBackgroundDrawable(null);
            //没有配置背景时使用默认背景
            String background = ChatItemStyle.get().getBackground(0, 0, isReverse());
            if(!TextUtils.isEmpty(background)){
                BaseRequestOptions<?> options = OptionsUtil.sEmptyOptions.clone()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                GlideUtil.with(mContext).asBitmap().load(background).apply(options)
                        .into(new ViewBackgroundTarget(background, view));
            }
        }
        view.setPadding(minLeftPadding, topPadding, rightPadding, bottomPadding);
        view.setLayoutParams(params);
        // Emoji icons are 18 dp square; the view itself, the links, the side and the server id
        // also go to EmojiUtil.
        int iconSize = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 18);
        CharSequence content = EmojiUtil.generateEmojiCharSequence(view, new SpannableStringBuilder(msgInfo.f_content + ""), msgInfo.f_emojiLinks, iconSize, iconSize, isReverse(), msgInfo.f_svrId, null);
        view.setText(content);
    }

    /**
     * Only EmojiTextView instances get setFixScaleSie(0, 0); plain TextViews pass through
     * unchanged.
     */
    private void resetEmojiTextView(TextView view){
        if(view instanceof EmojiTextView){
            EmojiTextView eview = (EmojiTextView)view;
            eview.setFixScaleSie(0, 0);
        }
    }


}
