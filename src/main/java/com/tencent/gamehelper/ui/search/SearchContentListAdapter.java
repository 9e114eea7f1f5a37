/*
 * Binds a mixed list of search results into one list view: section headers, friends, friend
 * groups, chat groups, news, button pairs, strangers and live rooms. The host passes a keyword and
 * the result objects through updateContentData. getItemViewType maps each object's class, and for
 * the search beans their layout string, to a view type. getView then builds or reuses a row for
 * that type and binds it, coloring the keyword in titles and names. Row clicks open chat screens
 * or dispatch actions and report back through ContentItemClickListener. An EventProxy registration
 * for ON_STG_INFO_CLICKED reports news clicks the same way until unRegEvent is called.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.router.ActionDispatcher;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.base.foundationutil.handler.MainHandler;
import com.tencent.gamehelper.entity.ActionData;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventProxy;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.utils.ContactAvatarUtil;
import com.tencent.gamehelper.utils.DrawableUtil;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.ViewHelper;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComExtraDescGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the search result list; it also listens for news-click events so that taps handled
 * inside news rows can be reported to the host like any other row click.
 */
public class SearchContentListAdapter extends BaseAdapter implements EventListener{

    /**
     * Layout strings matched against each search bean's layout field in getViewTypeByLayout; group
     * and button are also the type values passed to onClickContentItem.
     */
    public static final String LAYOUT_TYPE_STRANGER = "stranger"; //陌生人
    public static final String LAYOUT_TYPE_GROUP = "group"; //群组
    public static final String LAYOUT_TYPE_BUTTON = "button";
    /**
     * "circle" is not among the strings getViewTypeByLayout checks, so a bean with this layout
     * resolves to VIEW_TYPE_COLUMN.
     */
    public static final String LAYOUT_TYPE_CLIQUE = "circle"; //圈子
    public static final String LAYOUT_TYPE_NEWS = "news"; //资讯
    public static final String LAYOUT_TYPE_LIVE = "live";//直播间

    private static final String TAG = "devuser|" + SearchContentListAdapter.class.getSimpleName();

    /**
     * View type numbers returned by getItemViewType. Value 7 is not used, and getViewTypeCount
     * returns VIEW_TYPE_LIVE + 1 so that every number up to 8 stays below the count, as
     * BaseAdapter requires.
     */
    private static final int VIEW_TYPE_COLUMN = 0; //栏目
    private static final int VIEW_TYPE_FRIEND = 1; //好友
    private static final int VIEW_TYPE_FRIEND_GROUP = 2; //好友分组
    private static final int VIEW_TYPE_GROUP = 3; //群组
    private static final int VIEW_TYPE_NEWS = 4; //资讯
    private static final int VIEW_TYPE_BUTTON = 5; //双按钮
    private static final int VIEW_TYPE_STRANGER = 6; //陌生人
    private static final int VIEW_TYPE_LIVE = 8; //直播间

    /**
     * Backing list of mixed result objects. updateContentData refills it in place, so the list
     * object itself never changes.
     */
    private List<Object> mContentDatas = new ArrayList<>();
    /**
     * Search mode. Column headers show their "more" link only when this equals HISTORY_TYPE_ALL.
     */
    private SearchHistoryExAdapter.HISTORY_TYPE mType;
    private Context mContext;
    private ContentItemClickListener mContentItemClickListener;
    private EventProxy mEventProxy;

    /**
     * Keyword of the current results. It is used to highlight matches in rows and is passed back
     * in every click callback.
     */
    private String mKey;

    /**
     * On a null context the constructor only logs and returns, leaving mType, mContext and
     * mEventProxy unset. Otherwise it registers for ON_STG_INFO_CLICKED, which stays active until
     * unRegEvent is called.
     */
    public SearchContentListAdapter(Context context, SearchHistoryExAdapter.HISTORY_TYPE type) {
        if (context == null) {
            TLog.e(TAG, "context is null");
            return;
        }
        mType = type;
        mContext = context;
        mEventProxy = new EventProxy();
        mEventProxy.register(EventId.ON_STG_INFO_CLICKED, this);
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id){
            case ON_STG_INFO_CLICKED:
                // The callback runs later through MainHandler, so it reads mKey and the listener
                // as they are at run time, not when the event arrived.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContentItemClickListener != null){
                            mContentItemClickListener.onClickContentItem("news" , mKey);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Holds the header label and the "more" link of a section row, so a recycled row skips the
     * findViewById lookups.
     */
    static class ColumnViewHodler {
        public TextView nameview;
        public TextView moreview;
    }

    /**
     * Holds the shared header view of a friend row and its chat button.
     */
    static class FriendViewHodler {
        public CommonLeftView customview;
        public Button chatbtn;        //聊天按钮
    }

    /**
     * Holds the avatar, name and description views of a chat group row.
     */
    static class GroupViewHodler {
        public ImageView headview;
        public TextView nameview;
        public TextView onlineview;
    }

    /**
     * Holds the shared header view of a stranger row, which has no chat button.
     */
    static class StrangerViewHodler {
        public CommonLeftView customview;
    }

    /**
     * Holds up to two shortcut buttons, each with its own container, icon and label. The second
     * container is hidden when the bean has no second name.
     */
    static class ButtonsViewHodler {
        View btn1view;
        ImageView icon1view;
        TextView text1view;
        View btn2view;
        ImageView icon2view;
        TextView text2view;
    }

    /**
     * Holder for circle rows; getView creates none of these.
     */
    static class CliqueViewHolder {
        RelativeLayout circle_suggest_item_layout;
        TextView circeId;
        TextView circle_name;
        TextView circle_desc;
        CircleImageView circle_icon;
        ImageView arrow;
    }

    /**
     * Holds the views of a live room row; rootView is the target of the row's click.
     */
    static class LiveItemViewHolder{
        RelativeLayout rootView;
        TextView liveName;
        CircleImageView anchorIcon;
        TextView anchorNickName;
        TextView roomId;
        ImageView arrow;
    }


    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen until the next call. It then redraws every row with the new keyword.
     */
    public void updateContentData(String key, List<Object> list) {
        mKey = key;
        mContentDatas.clear();
        mContentDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void setContentItemClickListener(ContentItemClickListener listener){
        mContentItemClickListener = listener;
    }

    /**
     * Drops every registration on the proxy, after which news-click events no longer reach the
     * listener.
     */
    public void unRegEvent() {
        mEventProxy.unregisterAll();
    }

    /**
     * Builds display text with the keyword colored, but only its first case-sensitive match is
     * colored. For example, src "abcab" with key "ab" colors only characters 0 to 2. An empty src
     * gives null, so the view shows no text; an empty key or no match gives the plain text.
     */
    private SpannableStringBuilder buiderSpanText(String src, String key){

        if (TextUtils.isEmpty(src)){
            return null;
        }

        if (TextUtils.isEmpty(key)){
            return new SpannableStringBuilder(src);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(src);
        int index = src.indexOf(key);
        if (index != -1){
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.skin_comm_search_key_color)), index, index+key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            return new SpannableStringBuilder(src);
        }

        return builder;
    }

    @Override
    public int getCount() {
        return mContentDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mContentDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = mContentDatas.get(position);
        if (data instanceof SearchColumnBean){
            return VIEW_TYPE_COLUMN;
        }else if (data instanceof AppContact){
            return VIEW_TYPE_FRIEND;
        }else if (data instanceof Contact){
            if (((Contact) data).f_groupType > 0){
                return VIEW_TYPE_FRIEND_GROUP;
            }else{
                return VIEW_TYPE_FRIEND;
            }
        }else if (data instanceof SearchGroupBean){
            return getViewTypeByLayout(((SearchGroupBean)data).layout);
        }else if (data instanceof SearchNewsBean){
            return getViewTypeByLayout(((SearchNewsBean) data).layout);
        }else if (data instanceof SearchButtonBean){
            return getViewTypeByLayout(((SearchButtonBean) data).layout);
        } else if (data instanceof SearchStrangerBean){
            return getViewTypeByLayout(((SearchStrangerBean) data).layout);
        } else if (data instanceof SearchCliqueBean){
            return getViewTypeByLayout(((SearchCliqueBean) data).layout);
        } else if (data instanceof SearchLiveBean){
            return getViewTypeByLayout(((SearchLiveBean) data).layout);
        }else{
            TLog.e(TAG, "wrong instanceof of data");
        }

        return VIEW_TYPE_COLUMN;
    }

    /**
     * Maps a bean's layout string to a view type. Any other string, null included, gives
     * VIEW_TYPE_COLUMN.
     */
    private int getViewTypeByLayout(String type){
        if (LAYOUT_TYPE_GROUP.equals(type)){
            return VIEW_TYPE_GROUP;
        }else if (LAYOUT_TYPE_BUTTON.equals(type)){
            return VIEW_TYPE_BUTTON;
        }else if (LAYOUT_TYPE_NEWS.equals(type)){
            return VIEW_TYPE_NEWS;
        }else if (LAYOUT_TYPE_STRANGER.equals(type)){
            return VIEW_TYPE_STRANGER;
        }else if(LAYOUT_TYPE_LIVE.equals(type)){
            return VIEW_TYPE_LIVE;
        }else{
            return VIEW_TYPE_COLUMN;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_LIVE + 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int viewType = getItemViewType(position);
        GroupViewHodler ghodler = null;
        ColumnViewHodler chodler = null;
        ButtonsViewHodler bhodler = null;
        StrangerViewHodler shodler = null;
        FriendViewHodler fhodler = null;
        LiveItemViewHolder lhodler = null;
        // First pass: inflate and cache holders, or reuse them from the view's tag.
        switch (viewType){
            case VIEW_TYPE_COLUMN:{
                if (view == null || view.getTag() instanceof ColumnViewHodler == false) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_column_item, viewGroup, false);
                    chodler = new ColumnViewHodler();
                    chodler.nameview = (TextView) view.findViewById(R.id.tv_column_name);
                    chodler.moreview = (TextView) view.findViewById(R.id.tv_right_more);
                    view.setTag(chodler);
                } else {
                    chodler = (ColumnViewHodler) view.getTag();
                }
                break;
            }
            case VIEW_TYPE_FRIEND:{
                if (view == null || view.getTag() instanceof FriendViewHodler == false) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_friend_item, viewGroup, false);
                    fhodler = new FriendViewHodler();
                    fhodler.customview = (CommonLeftView) view.findViewById(R.id.custom_view);
                    fhodler.chatbtn = (Button) view.findViewById(R.id.bt_chat);
                    view.setTag(fhodler);
                }else {
                    fhodler = (FriendViewHodler) view.getTag();
                }
                break;
            }
            case VIEW_TYPE_FRIEND_GROUP:{
                // Friend group rows keep no holder and are inflated fresh on every call. Their
                // sub-views are looked up again in the binding pass.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_friend_group_item, viewGroup, false);
                break;
            }
            case VIEW_TYPE_GROUP:{
                if (view == null || view.getTag() instanceof GroupViewHodler == false) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_group_item, viewGroup, false);
                    ghodler = new GroupViewHodler();
                    ghodler.headview = (ImageView) view.findViewById(R.id.iv_group_head);
                    ghodler.nameview = (TextView) view.findViewById(R.id.tv_group_name);
                    ghodler.onlineview = (TextView) view.findViewById(R.id.tv_group_online);
                    view.setTag(ghodler);
                }else {
                    ghodler = (GroupViewHodler) view.getTag();
                }
                break;
            }
            case VIEW_TYPE_STRANGER:{
                if (view == null || view.getTag() instanceof StrangerViewHodler == false) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_stranger_item, viewGroup, false);
                    shodler = new StrangerViewHodler();
                    shodler.customview = (CommonLeftView) view.findViewById(R.id.custom_view);
                    view.setTag(shodler);
                }else {
                    shodler = (StrangerViewHodler) view.getTag();
                }
                break;
            }
            case VIEW_TYPE_BUTTON:{
                if (view == null || view.getTag() instanceof ButtonsViewHodler == false) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_button_item, viewGroup, false);
                    bhodler = new ButtonsViewHodler();
                    bhodler.btn1view = view.findViewById(R.id.ll_button1);
                    bhodler.icon1view = (ImageView) view.findViewById(R.id.iv_button_icon1);
                    bhodler.text1view = (TextView) view.findViewById(R.id.tv_button_text1);
                    bhodler.btn2view = view.findViewById(R.id.ll_button2);
                    bhodler.icon2view = (ImageView) view.findViewById(R.id.iv_button_icon2);
                    bhodler.text2view = (TextView) view.findViewById(R.id.tv_button_text2);
                    view.setTag(bhodler);
                }else {
                    bhodler = (ButtonsViewHodler) view.getTag();
                }
                break;
            }
            case VIEW_TYPE_NEWS:{
                // News rows are built and bound entirely in this first pass; the second pass does
                // nothing for them.
                final SearchNewsBean newsbean = (SearchNewsBean) mContentDatas.get(position);
                final InfoItem infoItem = new InfoItem();
                // InfoItem records the row's info type, bean and position for the shared
                // InfoItemView code.
                infoItem.type = InfoItem.getType(null, newsbean.mInformationBean);
                infoItem.info = newsbean.mInformationBean;
                infoItem.position = position;
                InfoItemView infoitemview = null;
                // A recycled view is reused only if it is an InfoItemView whose stored
                // InformationBean, read from the item_data tag, has the same f_infoType as the new
                // bean. Different info types need different item views.
                if (view == null || !(view instanceof InfoItemView) || newsbean.mInformationBean.f_infoType.equals(((InformationBean)view.getTag(R.id.item_data)).f_infoType) == false){
                    view = InfoItem.createItemView(mContext, infoItem.type, "search", null);
                    infoitemview = (InfoItemView) view;
                    Channel mchannel = new Channel();
                    // Without a channel type from the bean, the channel falls back to "text".
                    if (TextUtils.isEmpty(newsbean.channelType)){
                        mchannel.type = "text";
                    }else{
                        mchannel.type = newsbean.channelType;
                    }

                    mchannel.channelName = "";
                    // Wraps the single bean as a one-item data source in search mode. This is only
                    // done when a new item view is created.
                    final InfoWrapper wrapper = new InfoWrapper();
                    List<InformationBean> infos = new ArrayList<>();
                    infos.add(newsbean.mInformationBean);
                    wrapper.dataSource = infos;
                    wrapper.channel = mchannel;
                    wrapper.eventId = 0;
                    wrapper.modId = 0;
                    wrapper.isSearchMode = true;
                    infoitemview.initView(wrapper);
                }else
                    infoitemview = (InfoItemView) view;
                // Fills the row, then recolors the keyword in its title. Both steps run for new
                // and reused views.
                infoitemview.updateView(infoItem);
                infoitemview.updateTitleKeyColor(mContext.getResources().getColor(R.color.skin_comm_search_key_color), mKey);
                // Stores the bean and position on the view. The reuse test above reads the bean
                // back from the item_data tag on a later call.
                InfoItemView.putItemTag(infoitemview, newsbean.mInformationBean, position);
                break;
            }
            case VIEW_TYPE_LIVE:{
                // This branch does not call setTag with the new holder.
                if (view == null || view.getTag() instanceof LiveItemViewHolder == false) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.view_live_search_item, viewGroup, false);
                    lhodler = new LiveItemViewHolder();
                    lhodler.rootView = (RelativeLayout) view.findViewById(R.id.circle_suggest_item_layout);
                    lhodler.liveName = (TextView) view.findViewById(R.id.live_name);
                    lhodler.anchorIcon=(CircleImageView) view.findViewById(R.id.anchor_icon) ;
                    lhodler.anchorNickName=(TextView) view.findViewById(R.id.anchor_name) ;
                    lhodler.arrow=(ImageView) view.findViewById(R.id.arrow) ;
                }else {
                    lhodler = (LiveItemViewHolder) view.getTag();
                }
                break;
            }
        }

        // Second pass: bind the item at this position into the holder or view chosen above.
        switch (viewType){
            case VIEW_TYPE_COLUMN:{
                final SearchColumnBean bean = (SearchColumnBean) mContentDatas.get(position);
                chodler.nameview.setText(buiderSpanText(bean.name, mKey));
                // The "more" link shows only in HISTORY_TYPE_ALL mode when the section reports
                // more results. INVISIBLE keeps its space so the header keeps its layout.
                if (SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_ALL.equals(mType)){
                    if (bean.hasmore){
                        chodler.moreview.setVisibility(View.VISIBLE);
                    }else{
                        chodler.moreview.setVisibility(View.INVISIBLE);
                    }
                }else{
                    chodler.moreview.setVisibility(View.INVISIBLE);
                }

                chodler.moreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mContentItemClickListener != null){
                            // Reports the section's type and hint, not its name, as the "more"
                            // target.
                            mContentItemClickListener.onClickRightMore(bean.type, bean.hint);
                        }
                    }
                });
                break;
            }
            case VIEW_TYPE_FRIEND:{
                // A friend row can hold either a Contact or an AppContact. Each builds the header
                // item and the chat-button target from its own class.
                final Object friendItem = mContentDatas.get(position);
                CommonHeaderItem item = null;
                if (friendItem instanceof Contact){
                    item = CommonHeaderItem.createItem((Contact) friendItem);
                    fhodler.customview.updateView(mContext, item);
                    fhodler.chatbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The chat launch casts mContext to Activity, so these clicks need the
                            // adapter to be built with an Activity.
                            ChatActivity.startPrivateChat((Activity) mContext, (Contact) friendItem);
                        }
                    });
                }else if (friendItem instanceof AppContact) {
                    item = CommonHeaderItem.createItem((AppContact) friendItem);
                    fhodler.customview.updateView(mContext, item);
                    fhodler.chatbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChatActivity.startPrivateChat((Activity) mContext, (AppContact)friendItem);
                        }
                    });
                }else{
                    TLog.e(TAG, "frienditem is wrong class type");
                }
                // Text color and keyword color are applied after updateView, for both contact
                // classes.
                fhodler.customview.setNickNameTextColor(ContextCompat.getColor(mContext,R.color.c3));
                fhodler.customview.setNickNameKeyColor(mContext.getResources().getColor(R.color.skin_comm_search_key_color), mKey);
                // Copies the item to a final local so the click listener can capture it; it is
                // null when the item was neither class.
                final CommonHeaderItem clickItem = item;
                fhodler.customview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ComAvatarViewGroup.clickAvatar(mContext,clickItem);
                    }
                });
                break;
            }
            case VIEW_TYPE_FRIEND_GROUP:{
                // The view was inflated fresh above, so an empty slot returns it unbound.
                final Object item = mContentDatas.get(position);
                if (item == null){
                    return view;
                }
                ComAvatarViewGroup avatarGroup = (ComAvatarViewGroup) ViewHelper.findView(view, R.id.common_avatar_view);
                ComContactListNickNameGroup nickNameGroup = (ComContactListNickNameGroup) ViewHelper.findView(view, R.id.common_nickname_view);
                ComRoleDescGroup roleDescGroup = (ComRoleDescGroup) ViewHelper.findView(view, R.id.common_role_desc);
                ComExtraDescGroup extraDescGroup = (ComExtraDescGroup) ViewHelper.findView(view, R.id.common_extra_desc);
                ImageView avatarView = (ImageView) ViewHelper.findView(view, R.id.avatar);
                View avatarLayout = view.findViewById(R.id.view_avatar);
                ImageView deviceView = (ImageView) ViewHelper.findView(view, R.id.contact_target_device);
                TextView distanceView = (TextView) ViewHelper.findView(view, R.id.contact_target_distance);
                TextView officialNameView = (TextView) ViewHelper.findView(view, R.id.official_name);
                Button chatButton = (Button) ViewHelper.findView(view, R.id.bt_chat);
                Button watchBattleButton = (Button) ViewHelper.findView(view, R.id.bt_watch_battle);
                ImageView relationTypeView = (ImageView) ViewHelper.findView(view, R.id.avatar_relationType);
                ImageView teamTypeView = (ImageView) ViewHelper.findView(view, R.id.avatar_teamType);
                TextView timeView = (TextView) ViewHelper.findView(view, R.id.tv_time);
                // Resets every optional part of the shared contact row to a default before the
                // Contact branch turns on the group avatar and name. Without this the row would
                // show parts meant for other contact kinds.
                avatarView.setVisibility(View.VISIBLE);
                avatarLayout.setVisibility(View.GONE);
                avatarGroup.setVisibility(View.GONE);
                avatarGroup.setSexViewVisibility(View.VISIBLE);
                avatarGroup.setBorderVisible(View.VISIBLE);
                nickNameGroup.setOnlineLayoutVisibility(View.VISIBLE);
                nickNameGroup.setUserLevelViewVisibility(View.VISIBLE);
                nickNameGroup.setVisibility(View.GONE);
                nickNameGroup.setNickNameMaxWidth((int) AppContextHolder.getInstance().getContext().getResources().getDimension(R.dimen.nickname_max_width));
                roleDescGroup.setVisibility(View.GONE);
                extraDescGroup.setVisibility(View.GONE);
                distanceView.setVisibility(View.GONE);
                relationTypeView.setVisibility(View.GONE);
                teamTypeView.setVisibility(View.GONE);
                watchBattleButton.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
                officialNameView.setVisibility(View.GONE);
                if (item instanceof Contact){
                    Contact contact = (Contact) item;
                    deviceView.setVisibility(View.GONE);
                    avatarGroup.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.INVISIBLE);
                    avatarGroup.setSexViewVisibility(View.GONE);
                    avatarGroup.setBorderVisible(View.GONE);
                    avatarLayout.setVisibility(View.VISIBLE);
                    ContactAvatarUtil.loadGroupAvatar(contact, avatarLayout, R.array.contact_self_group_avatar_size);
                    officialNameView.setVisibility(View.VISIBLE);
                    // Shows the HTML-escaped role name followed by the member count in grey
                    // parentheses. For example, f_roleName "A&B" with count 5 displays "A&B" then
                    // a grey "(5)". Escaping keeps markup in the name from being parsed by
                    // Html.fromHtml.
                    officialNameView.setText(Html.fromHtml("<html>" + TextUtils.htmlEncode(String.valueOf(contact.f_roleName)) + "<font color='#9a9a9a'>("
                            + contact.f_friendGroupCount + ")</font></html>"));
                    deviceView.setVisibility(View.GONE);
                    chatButton.setVisibility(View.GONE);
                    nickNameGroup.setNickNameTextColor(ContextCompat.getColor(mContext,R.color.c3));
                    nickNameGroup.setNickNameKeyColor(mContext.getResources().getColor(R.color.skin_comm_search_key_color), mKey);
                }
                // Clicking opens the group's game chat. Only Contacts with f_groupType above 0
                // reach this view type, so the inner check holds for every item routed here.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Contact contact = (Contact) item;
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        // Without a current role, roleId is 0 and lookups and new records use 0.
                        long roleId = role != null ? role.f_roleId : 0L;
                        if (contact.f_groupType > 0){
                            // Reuses a stored friendship for this role and group; otherwise it
                            // creates one with f_belongToType 1 and saves it first. The contact is
                            // also saved before the chat screen opens.
                            RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contact.f_roleId);
                            if (ship == null){
                                ship = RoleFriendShip.getGroupShip(contact, roleId, true);
                                ship.f_belongToType = 1;
                                RoleFriendShipModel.Companion.get().addOrUpdate(ship);
                            }
                            ContactModel.Companion.get().addOrUpdate(contact);
                            ChatActivity.startGameChatActivity((Activity) mContext, roleId, contact.f_roleId, contact.f_friendGroupCountStr, ship, null);
                        }
                    }
                });
                break;
            }
            case VIEW_TYPE_GROUP:{
                final SearchGroupBean bean = (SearchGroupBean) mContentDatas.get(position);
                // Group icon loads through ImageLoader, with sns_default as placeholder.
                ImageLoader.with(mContext).load(bean.icon).apply(DrawableUtil.placeholder(R.drawable.sns_default)).into(ghodler.headview);
                ghodler.nameview.setText(buiderSpanText(bean.name, mKey));
                ghodler.onlineview.setText(bean.desc);
                // Group id and type default to 0. They stay 0 when param is empty or is not valid
                // JSON. For example, param {"groupId":"123","groupType":"2"} gives id 123 and type
                // 2, both read as strings and converted by JsonFieldReader.toLong.
                long groupid = 0;
                int grouptype = 0;
                if (TextUtils.isEmpty(bean.param) == false){
                    try {
                        final JSONObject jsob = new JSONObject(bean.param);
                        groupid = JsonFieldReader.toLong(jsob.optString("groupId"));
                        grouptype = (int) JsonFieldReader.toLong(jsob.optString("groupType"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else
                    TLog.e(TAG, "group param is empty");

                // Final copies are needed so the anonymous click listener can capture the parsed
                // values.
                final long tempid = groupid;
                final int temptype = grouptype;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        // Group chat needs a current role; without one the click is only logged
                        // and nothing opens.
                        if (role == null){
                            TLog.e(TAG, "role is null");
                            return;
                        }

                        TLog.i(TAG, "start group chat, roleid=" + role.f_roleId + " groupid=" + tempid + " grouptype=" + temptype);
                        // Reports the click to the host only after the chat launch call.
                        ChatActivity.startGameChat((Activity) mContext, tempid, role.f_roleId, temptype, -1);
                        if (mContentItemClickListener != null){
                            mContentItemClickListener.onClickContentItem(LAYOUT_TYPE_GROUP, mKey);
                        }
                    }
                });
                break;
            }
            case VIEW_TYPE_STRANGER:{
                final SearchStrangerBean bean = (SearchStrangerBean) mContentDatas.get(position);
                // Builds the header item from the stranger's contact. Tapping the row behaves like
                // tapping the avatar, and there is no chat button.
                final CommonHeaderItem item = CommonHeaderItem.createItem(bean.mContact);
                shodler.customview.updateView(mContext, item);
                shodler.customview.setNickNameTextColor(ContextCompat.getColor(mContext,R.color.c3));
                shodler.customview.setNickNameKeyColor(mContext.getResources().getColor(R.color.skin_comm_search_key_color), mKey);
                shodler.customview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ComAvatarViewGroup.clickAvatar(mContext,item);
                    }
                });
                break;
            }
            case VIEW_TYPE_BUTTON:{
                // Button rows carry one or two shortcuts. Each dispatches its own original action
                // string and then reports a button click with the keyword.
                final SearchButtonBean buttonBean = (SearchButtonBean) mContentDatas.get(position);
                ImageLoader.with(mContext).load(buttonBean.icon1).apply(DrawableUtil.placeholder(R.drawable.sns_default)).into(bhodler.icon1view);
                bhodler.text1view.setText(buiderSpanText(buttonBean.name1, mKey));
                bhodler.btn1view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionData data = new ActionData(buttonBean.original1);
                        ActionDispatcher.dispatch(mContext, data);
                        if (mContentItemClickListener != null){
                            mContentItemClickListener.onClickContentItem(LAYOUT_TYPE_BUTTON, mKey);
                        }
                    }
                });

                // The second button shows only when name2 is non-empty. Otherwise it is hidden and
                // its listener cleared, so a recycled row does not keep the previous item's
                // action.
                if (TextUtils.isEmpty(buttonBean.name2) == false){
                    bhodler.btn2view.setVisibility(View.VISIBLE);
                    ImageLoader.with(mContext).load(buttonBean.icon2).apply(DrawableUtil.placeholder(R.drawable.sns_default)).into(bhodler.icon2view);
                    bhodler.text2view.setText(buiderSpanText(buttonBean.name2, mKey));
                    bhodler.btn2view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActionData data = new ActionData(buttonBean.original2);
                            ActionDispatcher.dispatch(mContext, data);
                            if (mContentItemClickListener != null){
                                mContentItemClickListener.onClickContentItem(LAYOUT_TYPE_BUTTON, mKey);
                            }
                        }
                    });
                }else{
                    bhodler.btn2view.setVisibility(View.INVISIBLE);
                    bhodler.btn2view.setOnClickListener(null);
                }
                break;
            }
            case VIEW_TYPE_LIVE:{
                final SearchLiveBean liveBean = (SearchLiveBean) mContentDatas.get(position);
                // A null bean leaves the row unbound and returns it as is.
                if(null == liveBean) {
                    break;
                }
                lhodler.liveName.setText(buiderSpanText(liveBean.liveName, mKey));
                // The description is shown in the anchor-name view, with the keyword highlighted
                // like the title.
                lhodler.anchorNickName.setText(buiderSpanText(liveBean.liveDesc,mKey));
                ImageLoader.with(mContext).load(liveBean.anchorIcon).into(lhodler.anchorIcon);
                // Tapping the row dispatches the room's homePageFunction. Unlike the other rows,
                // it sends no callback to the host.
                lhodler.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionDispatcher.dispatch(mContext, liveBean.homePageFunction);
                    }
                });
                break;
            }
            case VIEW_TYPE_NEWS:{

                break;
            }
        }

        return view;
    }

    /**
     * Host callbacks for rows. onClickContentItem receives a type ("news", "group" or "button")
     * and the current keyword. onClickRightMore receives a section's type and hint.
     */
    interface ContentItemClickListener{
        void onClickContentItem(String type, String name);
        void onClickRightMore(String type, String name);
    }

}
