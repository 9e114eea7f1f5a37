/*
 * Lists chat VIP members as small avatar cells, optionally led by a header row that shows the
 * member count. The header is a ChatVip with roleId -1 kept at index 0, and getItemViewType uses
 * that marker to pick the layout. combineData merges new members, skipping any whose roleId or
 * avatar URL is already present, and trims the oldest to the display limit. removeData drops
 * members that match. Both then update the header's count text through the stored header view.
 * Tapping an avatar either opens that member's profile or fetches the member list and opens the
 * live chat settings screen, as chosen by setAction.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ChatVip;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ChatVipListScene;
import com.tencent.gamehelper.ui.chat.LiveTextChatSettingActivity;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipCustomAdapter extends RecyclerView.Adapter {
    /**
     * Both view types are negative constants. An entry is a header only when its roleId is -1, the
     * marker used by addHeader.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_CUSTOM = -2;

    private Context mContext;
    /**
     * This holds the last inflated header view, so resetHeaderView can change its count text
     * without a rebind. removeHeader clears it.
     */
    private View mHeaderView;
    private List<ChatVip> mData = new ArrayList<>();
    /**
     * Supplies the group id (f_roleId) for the member-list request and the owner role id
     * (f_belongToRoleId) for the settings screen.
     */
    private RoleFriendShip mRoleFriendShip;
    // 0.点击头像显示资料 1.显示直播聊天设置界面
    private int mAction;
    // 显示个数
    private int mDisplayLimit;

    public VipCustomAdapter(Context context, RoleFriendShip roleFriendShip) {
        mContext = context;
        mRoleFriendShip = roleFriendShip;
    }

    class ChatVipViewHolder extends RecyclerView.ViewHolder{
        ImageView ivAvatar, ivSex, decorateView;
        public ChatVipViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(AppResources.id.vip_avatar);
            ivSex = itemView.findViewById(AppResources.id.vip_sex);
            decorateView = itemView.findViewById(AppResources.id.vip_avatar_decorate);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(AppResources.id.textview);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry with roleId -1 counts as a header, whatever its position.
        ChatVip vip = mData.get(position);
        if(vip.roleId == -1) {
            return TYPE_HEADER;
        }
        return TYPE_CUSTOM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_CUSTOM) {
            View view = LayoutInflater.from(mContext).inflate(AppResources.layout.item_chat_vip, parent, false);
            // A fixed cell size of 32 by 40 dp replaces the layout params inflated from the layout
            // file.
            int height = DensityUtil.dpToPx(mContext, 40);
            int width = DensityUtil.dpToPx(mContext, 32);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
            view.setLayoutParams(params);
            return new ChatVipViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            mHeaderView = LayoutInflater.from(mContext).inflate(AppResources.layout.item_vip_header, parent, false);
            return new HeaderViewHolder(mHeaderView);
        }
        // Only the two known view types produce a holder.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatVip vip = mData.get(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CUSTOM) {
            ChatVipViewHolder viewHolder = (ChatVipViewHolder) holder;
            // Sex 1 and 2 choose an icon. Any other value clears the image, so a recycled cell
            // does not keep an old icon.
            if (vip.sex == 1) {
                viewHolder.ivSex.setImageResource(AppResources.drawable.contact_male);
            } else if (vip.sex == 2) {
                viewHolder.ivSex.setImageResource(AppResources.drawable.contact_female);
            } else {
                viewHolder.ivSex.setImageDrawable(null);
            }
            ImageLoader.with(mContext).load(vip.avatar).into(viewHolder.ivAvatar);
            ComAvatarViewGroup.showDecorateView(viewHolder.decorateView, viewHolder.ivAvatar, viewHolder.ivSex, vip.border, null, 0);
            // The member is tagged on the avatar so the click listener can build a profile item
            // from it.
            viewHolder.ivAvatar.setTag(AppResources.id.role_id, vip);
            viewHolder.ivAvatar.setOnClickListener(mOnClickListener);
        } else if (viewType == TYPE_HEADER) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // The count is the list size minus one for the header. With a header and three members
            // it shows 3, and the text is hidden when only the header is left.
            viewHolder.textView.setText(mContext.getString(AppResources.string.chat_vip_num, mData.size() - 1));
            if(mData.size() <= 1) {
                viewHolder.textView.setVisibility(View.GONE);
            } else {
                viewHolder.textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * An entry counts as a duplicate when either the roleId or the avatar URL matches.
     * An empty avatar URL is never compared, so members without an avatar are told apart by roleId.
     */
    private boolean containVip(ChatVip chatVip) {
        // Returns false for a null entry, so that case never counts as a duplicate.
        if(chatVip == null || mData == null) {
            return false;
        }
        for(ChatVip vip : mData) {
            if(chatVip.roleId == vip.roleId) {
                return true;
            }
            if(!TextUtils.isEmpty(chatVip.avatar) && TextUtils.equals(chatVip.avatar, vip.avatar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges one member. A duplicate by roleId or avatar is ignored without a refresh.
     */
    public void combineData(ChatVip chatVip) {
        if(chatVip == null) {
            return;
        }
        if(containVip(chatVip)) {
            return;
        }
        mData.add(chatVip);
        // Drop the oldest entries from the front, behind the header if present, so at most
        // mDisplayLimit remain. For example, with limit 10 and 12 entries, the first member is
        // removed twice. A limit of 0 or less means no cap.
        if(mDisplayLimit > 0 && mData.size() > mDisplayLimit) {
            int count = mData.size() - mDisplayLimit;
            int start = mData.get(0).roleId == -1 ? 1 : 0;
            for(int i=0; i<count; i++) {
                mData.remove(start);
            }
        }
        notifyDataSetChanged();
        resetHeaderView();
    }

    /**
     * Each new member is checked against mData as it grows, so duplicates inside the same batch
     * are dropped too. Trimming runs once, after all additions.
     */
    public void combineData(List<ChatVip> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for(ChatVip chatVip : data) {
            if(!containVip(chatVip)) {
                mData.add(chatVip);
            }
        }
        // The same front trim as the single-member merge: the oldest non-header entries go first
        // until the size equals the limit.
        if(mDisplayLimit > 0 && mData.size() > mDisplayLimit) {
            int count = mData.size() - mDisplayLimit;
            int start = mData.get(0).roleId == -1 ? 1 : 0;
            for(int i=0; i<count; i++) {
                mData.remove(start);
            }
        }
        notifyDataSetChanged();
        resetHeaderView();
    }

    /**
     * Builds a list of the entries to keep and then replaces the contents. Passing roleId -1 also
     * drops the header entry.
     */
    public void removeData(long roleId, String url) {
        List<ChatVip> chatVips = new ArrayList<>();
        for(ChatVip vip : mData) {
            // An entry is removed when either its roleId or its avatar URL matches. Entries are
            // kept only if both differ. An empty url matches no avatar.
            if(roleId != vip.roleId && (TextUtils.isEmpty(url) || !TextUtils.equals(url, vip.avatar))) {
                chatVips.add(vip);
            }
        }
        mData.clear();
        mData.addAll(chatVips);
        notifyDataSetChanged();
        resetHeaderView();
    }

    /**
     * Writes the count text straight into the stored header view, using the same size-minus-one
     * rule as onBindViewHolder.
     */
    private void resetHeaderView() {
        if(mHeaderView != null) {
            TextView textView = mHeaderView.findViewById(AppResources.id.textview);
            textView.setText(mContext.getString(AppResources.string.chat_vip_num, mData.size() - 1));
        }
    }

    /**
     * Removes the header entry too, but keeps the mHeaderView reference.
     */
    public void clearAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addHeader() {
        // Keeps at most one header, always at index 0.
        if(mData.size() > 0 && mData.get(0).roleId == -1) {
            return;
        }
        ChatVip header = new ChatVip();
        header.roleId = -1;
        // Inserting at the front makes the header the first row, and getItemViewType maps it to
        // the header layout.
        mData.add(0, header);
        notifyDataSetChanged();
    }

    public void removeHeader() {
        if(mData.size() > 0 && mData.get(0).roleId == -1) {
            mData.remove(0);
            notifyDataSetChanged();
        }
        // The reference is cleared even when no header was in the list, so resetHeaderView stops
        // touching a view that is no longer shown.
        mHeaderView = null;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == AppResources.id.vip_avatar) {
                // Action 0 opens the profile of the tagged member, action 1 opens the settings
                // flow, and any other value does nothing.
                if (mAction == 0) {
                    CommonHeaderItem headerItem = CommonHeaderItem.createItem((ChatVip) v.getTag(AppResources.id.role_id));
                    ComAvatarViewGroup.clickAvatar(mContext, headerItem);
                } else if (mAction == 1) {
                    openChatSetting();
                }
            }
        }
    };

    // 设置显示个数
    public void setDisplayLimit(int limit) {
        // A limit of 0 or less turns trimming off. A new limit takes effect at the next
        // combineData, and the current list is not trimmed at once.
        mDisplayLimit = limit;
    }
    // action =1 显示直播聊天设置界面
    public void setAction(int action) {
        // The action is read at click time, so a change applies to all cells without a rebind.
        mAction = action;
    }

    private void openChatSetting() {
        // The progress dialog is dismissed in the callback before the result is checked, so it
        // closes on failure too.
        final Dialog dialog = TGTProgressDialog.show(mContext, "正在获取成员列表...");
        ChatVipListScene scene = new ChatVipListScene(mRoleFriendShip.f_roleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extraData) {
                dialog.dismiss();
                // Only a response with no error type or code goes on. A missing data object ends
                // the flow with nothing opened.
                if (errType == 0 && errCode == 0 && response != null) {
                    JSONObject data = response.optJSONObject("data");
                    if(data == null) {
                        return;
                    }
                    JSONArray hostArray = data.optJSONArray("hosts");
                    JSONArray guestArray = data.optJSONArray("list");
                    int guestTotal = data.optInt("onlineNum");
                    String guestlist = null;
                    String hostlist = null;
                    JSONArray temp = new JSONArray();
                    // Hosts are passed on as their raw JSON string. Guests are copied one by one,
                    // skipping entries that are not objects.
                    if(hostArray != null) {
                        hostlist = hostArray.toString();
                    }
                    if(guestArray != null) {
                        for(int i=0; i<guestArray.length(); i++) {
                            JSONObject object = guestArray.optJSONObject(i);
                            if(object == null) {
                                continue;
                            }
                            // 观众列表超过200个后不再添加
                            if(temp.length() > 200) {
                                break;
                            }
                            temp.put(object);
                        }
                        guestlist = temp.toString();
                    }
                    // When neither list is present, the settings screen is not opened.
                    if(TextUtils.isEmpty(guestlist) && TextUtils.isEmpty(hostlist)) {
                        return;
                    }
                    int gameId = AccountMgr.getInstance().getCurrentGameId();
                    // The extras carry the group id, the owner role id, the current game id, both
                    // lists as JSON strings and the online count.
                    Intent intent = new Intent(mContext, LiveTextChatSettingActivity.class);
                    intent.putExtra("groupId", mRoleFriendShip.f_roleId);
                    intent.putExtra("roleId", mRoleFriendShip.f_belongToRoleId);
                    intent.putExtra("gameId", gameId);
                    intent.putExtra("hostlist", hostlist);
                    intent.putExtra("guestlist", guestlist);
                    intent.putExtra("guestTotal", guestTotal);
                    mContext.startActivity(intent);
                }
            }
        });
        // The scene is handed to SceneCenter, and the callback above runs when the request ends.
        SceneCenter.getInstance().doScene(scene);

        getHostList(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object extraData) {
            }
        });
    }

    private void getHostList(INetSceneCallback callback) {
    }

}
