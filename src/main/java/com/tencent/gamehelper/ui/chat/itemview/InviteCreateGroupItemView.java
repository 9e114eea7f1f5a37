/*
 * Renders a chat card that invites the user to create a group linked to a moment. updateViewData
 * pulls the moment id out of the message's link JSON and stores it in mMomentId, which both
 * buttons read later. The left button opens that moment. The right button asks the server about
 * the moment and, depending on the returned status, shows a bottom sheet of create or pick-group
 * options, joins an existing session, or shows an expiry toast. mMomentId is only meaningful after
 * updateViewData has parsed it successfully.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.QueryBindGossipgiScene;
import com.tencent.gamehelper.ui.chat.GroupChatCreateActivity;
import com.tencent.gamehelper.ui.chat.SelectMyGroupActivity;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请建群
 */
public class InviteCreateGroupItemView extends ChatItemView {
    private TextView mContentText;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    /**
     * Moment id parsed in updateViewData and read by every click path here. When parsing fails it
     * is not reset, so it keeps whatever value it held before.
     */
    private long mMomentId;

    public InviteCreateGroupItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_crategroup;
    }

    @Override
    protected void initView() {
        initBaseView();
        mContentText = findViewById(R.id.desc);
        mLeftBtn = findViewById(R.id.btn_left);
        mRightBtn = findViewById(R.id.btn_right);

        // Opens the moment this invitation refers to, using the moment id and this item's page id.
        mLeftBtn.setOnClickListener(view->{
            SingleMomentActivity.launch(getContext(), 0, mMomentId, 0, getPageId());
        });
        mRightBtn.setOnClickListener(view->{
            handleCreateGroup();
        });
    }

    /**
     * Outcome depends on the "status" in the response's "data" object. Status 1 opens the option
     * sheet. Status 2 joins the returned session, or does nothing if the session id is empty. Any
     * other value, including a missing one (optInt gives 0), shows the expiry toast. A non-zero
     * flag or errCode, a null response or a missing "data" object all end silently.
     */
    private void handleCreateGroup(){
        QueryBindGossipgiScene queryBindGossipgiScene = new QueryBindGossipgiScene(mMomentId);
        SceneCenter.getInstance().doScene(queryBindGossipgiScene, new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseObj, Object extraData) {
                if(flag == 0 && errCode == 0){
                    if(null != responseObj){
                        JSONObject data = responseObj.optJSONObject("data");
                        if(null == data){
                            return;
                        }
                        if(data.optInt("status") == 1){
                            showCreateGroupDialog();
                        }else if(data.optInt("status") == 2){
                            String sessionId = data.optString("sessionId");
                            if(!TextUtils.isEmpty(sessionId)){
                                SessionHelper.joinGroupChat(getContext(), sessionId,1,1,getPageId());
                            }
                        }else{
                            TGTToast.showToast("建群请求已过期");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the bottom sheet in display order: a header item, then a "new group" option that is
     * always present. A "pick existing group" option follows only if the current user has at least
     * one group session. For example, an empty or null group list gives a two-item sheet.
     */
    public void showCreateGroupDialog(){
        List<BottomOptionDialog.OptionItem> options = new ArrayList<>();
        BottomOptionDialog.OptionItem title = new BottomOptionDialog.OptionItem();
        title.type = 2;
        title.title = "发起群聊";
        title.description = "群聊发起后将通知感兴趣的人，并在关联动态内显示";

        options.add(title);

        BottomOptionDialog.OptionItem add = new BottomOptionDialog.OptionItem();
        add.title = "新建一个群聊";
        add.listener = view -> {
            createGroup(getContext());
        };
        options.add(add);

        // The group list is read when the sheet is built, so groups joined afterwards do not
        // appear until the sheet is shown again.
        List<Session> groupList = SessionMgr.getInstance().getMyselfGroupSessionList();
        if(null != groupList && groupList.size() > 0){
            BottomOptionDialog.OptionItem existGroup = new BottomOptionDialog.OptionItem();
            existGroup.title = "选择已有群聊";
            existGroup.listener = view -> {
                SelectMyGroupActivity.Companion.launch(getContext(), mMomentId);
            };
            options.add(existGroup);
        }

        BottomOptionDialog dialog = new BottomOptionDialog(getContext());
        dialog.showBottomOptionDialog(options);
    }

    /**
     * Hands the moment id to the group-creation screen so the new group is tied to this moment.
     */
    private void createGroup(Context context){
        GroupChatCreateActivity.launch(context, mMomentId);
    }

    /**
     * Shows the avatar and text, then reads the moment id from f_emojiLinks. That field must be a
     * JSON array whose element 0 is itself an array, and whose index 3 holds a JSON string with a
     * "param" object. For example, [[a,b,c,"{\"param\":{\"momentId\":42}}"]] yields 42.
     */
    @Override
    protected void updateViewData() {
        if(null == mChatItem || null == mChatItem.mMsg){
            return;
        }

        if(mChatItem.mMsg == null){
            return;
        }
        displayAvatarView(MsgInfo.createItem(mChatItem.mMsg), mAvatarGroupView);
        mContentText.setText(mChatItem.mMsg.f_content);

        try{
            // Any shape mismatch throws: bad JSON, or a missing inner array making item null. The
            // catch below absorbs it, leaving mMomentId unchanged.
            JSONArray emojiLinks = new JSONArray(mChatItem.mMsg.f_emojiLinks);
            JSONArray item = emojiLinks.optJSONArray(0);
            String linkData = item.optString(3);

            JSONObject object = new JSONObject(linkData);

            JSONObject params = object.optJSONObject("param");
            if(null != params){
                mMomentId = params.optLong("momentId");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
