/*
 * Adapter for the received-comment list. getScene asks for the page after mCurrentIndex, and
 * resolveDataList turns the reply's data.commentInfos array into CommentMsg rows. isScrollOver
 * reads data.hasMore to tell whether paging has ended. A row whose f_id is -1 is a loading-footer
 * placeholder: addLoadItem appends it, removeLoadItem drops it, and getView draws it with the
 * loading_foot layout instead of a comment item.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserReceiveCommentsScene;
import com.tencent.gamehelper.ui.common.BaseNewMsgListAdapter;
import com.tencent.gamehelper.ui.information.comment.view.CommentMsgItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentNewMsgAdapter extends BaseNewMsgListAdapter<CommentMsg>{
    private static final int TYPE_COUNT = 2;

    private final static int TYPE_NORMAL = 0;
    /**
     * The footer type is -1 and the normal type is 0, while getViewTypeCount reports 2.
     */
    private final static int TYPE_LOADING = -1;

    public int getViewTypeCount(){
        return TYPE_COUNT;
    }

    public int getCount(){
        return mData.size();
    }

    public Object getItem(int i){
        return mData.get(i);
    }

    public long getItemId(int i){
        return i;
    }

    protected CommentNewMsgAdapter(Context context){
        super(context);
    }

    /**
     * A null reply gives false. A reply without a data object gives true, and so does one whose
     * hasMore is false or absent, since optBoolean defaults to false. For example,
     * {"data":{"hasMore":true}} gives false and {"data":{}} gives true.
     */
    @Override public boolean isScrollOver(final JSONObject jsonObject){
        boolean isScrollOver = false;
        if(jsonObject != null){
            JSONObject data = jsonObject.optJSONObject("data");
            if(data == null){
                isScrollOver = true;
            }else{
                boolean hasMore = data.optBoolean("hasMore");
                if(!hasMore){
                    isScrollOver = true;
                }
            }
        }
        return isScrollOver;
    }

    @Override protected void refreshDataStart(){

    }

    @Override protected void refreshDataFinished(){

    }

    @Override public BaseNetScene getScene(){
        // Requests the page numbered one past mCurrentIndex, so an index of 0 asks for page 1.
        return new UserReceiveCommentsScene(mCurrentIndex + 1);
    }

    /**
     * Returns an empty list when the reply, its data object or its commentInfos array is null, or
     * when the array is empty. Otherwise it returns one parsed row per array element, in array
     * order, and passes each element to parseCommentMsg as it stands.
     */
    @Override public List resolveDataList(final JSONObject jsonObject){
        List<CommentMsg> result = new ArrayList<>();
        if(jsonObject != null){
            JSONObject data = jsonObject.optJSONObject("data");
            if(data != null){
                JSONArray array = data.optJSONArray("commentInfos");
                if(array != null && array.length() > 0){
                    for(int i = 0; i < array.length(); i++){
                        result.add(CommentMsg.parseCommentMsg(array.optJSONObject(i)));
                    }
                }
            }
        }
        return result;
    }

    public int getItemViewType(int position){
        CommentMsg msg = mData.get(position);
        // A footer placeholder is recognised only by this f_id sentinel.
        if(msg.f_id == -1){
            return TYPE_LOADING;
        }
        return TYPE_NORMAL;
    }

    /**
     * convertView is never reused. Each call inflates a fresh layout, so every row is built from
     * scratch.
     */
    public View getView(int position, View convertView, ViewGroup parent){
        int type = getItemViewType(position);
        View view = convertView;
        switch(type){
            case TYPE_LOADING:
                view = LayoutInflater.from(mContext).inflate(R.layout.loading_foot, null);
                view.setTag(null);
                view.setOnClickListener(null);
                break;
            case TYPE_NORMAL:
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.comment_msg_item_view,null);
                CommentMsgItemView item = (CommentMsgItemView) view;
                // initView must run before initActivity and updateView because it looks up the
                // child views they use.
                item.initView(null, -1);
                item.initActivity(mContext);
                item.updateView(mData.get(position));
                break;
        }
        return view;
    }

    public void addLoadItem(){
        // With zero or one row, no footer is added.
        if(mData != null && mData.size() > 1){
            // If the last row is already a placeholder, the method stops here so that a second
            // footer is not stacked.
            if(mData.get(mData.size() - 1).f_id == -1){
                return;
            }
            CommentMsg item = new CommentMsg();
            item.f_id = -1;
            mData.add(item);
            notifyDataSetChanged();
        }
    }

    public void removeLoadItem(){
        // Removes only a trailing placeholder, and only when more than one row exists.
        if(mData != null && mData.size() > 1 && mData.get(mData.size() - 1).f_id == -1){
            mData.remove(mData.size() - 1);
            notifyDataSetChanged();
        }
    }
}
