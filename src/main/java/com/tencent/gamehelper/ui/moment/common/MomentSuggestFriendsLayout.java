/*
 * Shows a grid of suggested users, all of them ticked at first, and lets the user untick any of
 * them before one add-friend request goes out for the ticked ids. show stores the host activity,
 * then initView inflates the layout and builds the adapter, then initData fills mData and the
 * selection. That order matters because initData notifies the adapter that initView creates. The
 * adapter and the item click listener share mData and mAddData: clicks change the set, and getView
 * redraws each checkbox from it.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.ViewHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MomentSuggestFriendsLayout extends RelativeLayout
   implements View.OnClickListener
{

    /**
     * Host activity, used as the inflater context and finished by the close and add buttons. It
     * stays null until show runs.
     */
    private Activity mActivity;
    private GridView mGridView;
    /**
     * Users in grid order; a grid position indexes this list.
     */
    private List<UserInfo> mData = new ArrayList<>();
    /**
     * User ids currently ticked, which is what the add button sends. Being a set, a user listed
     * twice keeps one id.
     */
    private Set<Long> mAddData = new HashSet<>();
    private SuggestGridAdapter mGridAdapter;

    public MomentSuggestFriendsLayout(Context context)
    {
        super(context);
    }

    public MomentSuggestFriendsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Sends one request for the whole set, then finishes the host activity right away without
     * waiting for the reply. The success toast comes later from the callback, and only when both
     * errType and errCode are 0. If the level check fails, nothing is sent and the screen stays
     * open.
     */
    private void addFriends(Set<Long> idList)
    {
        boolean ret = LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true);
        if (!ret) return;
        BaseNetScene scene = new AddFriendScene(idList);
        scene.setCallback(new INetSceneCallback()
        {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object callbackData)
            {
                if (errType == 0 && errCode == 0)
                {
                    TGTToast.showToast(getResources().getString(R.string.moment_add_friend_success));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        if (mActivity != null)
        {
            mActivity.finish();
        }

    }

    /**
     * Replaces the shown users and ticks each one, so by default the whole list is sent. Each
     * element must be a UserInfo or the cast fails. Ids already in mAddData are not removed here.
     */
    private void initData(Parcelable[] list)
    {
        mData.clear();
        for (int i = 0; i < list.length; ++i)
        {
            mData.add((UserInfo) list[i]);
            mAddData.add(mData.get(i).userId);
        }
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * mActivity must be set first, as the inflater uses it. The root view, the close button and
     * the add button share onClick, which tells them apart by id.
     */
    public void initView()
    {
        LayoutInflater.from(mActivity).inflate(R.layout.moment_suggest_friends, this);
        this.setOnClickListener(this);
        findViewById(R.id.closebtn).setOnClickListener(this);
        findViewById(R.id.add_friend).setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.friends_grid);
        mGridAdapter = new SuggestGridAdapter();
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped cell's checkbox is updated in place. mAddData is the source of truth,
                // so a recycled cell gets its state back from getView.
                ImageView checkBtn = (ImageView) view.findViewById(R.id.check_btn);
                UserInfo info = mData.get(position);
                if (mAddData.contains(info.userId))
                {
                    mAddData.remove(info.userId);
                    checkBtn.setImageResource(R.drawable.cg_checkbox_off);
                }
                else
                {
                    mAddData.add(info.userId);
                    checkBtn.setImageResource(R.drawable.cg_checkbox_on);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // clicks on the layout itself are consumed without action
        if (id != R.id.moment_suggest_friends)
        {
            if (id == R.id.closebtn)
            {
                if (mActivity != null)
                {
                    mActivity.finish();
                }
            }
            else if (id == R.id.add_friend)
            {
                addFriends(mAddData);
            }
        }
    }

    /**
     * The activity must be stored before initView inflates with it, and the adapter must exist
     * before initData notifies it.
     */
    public void show(Activity activity, Parcelable[] list)
    {
        mActivity = activity;
        initView();
        initData(list);
    }

    public static class UserInfo implements Parcelable
    {
        public long userId;
        public String avatar;
        public String nickName;
        public int sex;
        public String desc;
        public int level;
        public String vip;

        /**
         * Missing keys fall back to the opt defaults (0 or an empty string). vip is derived from
         * the avatar URL, not read from the JSON.
         */
        public UserInfo(Context context, JSONObject obj)
        {
            userId = DataUtil.accurateOptLong(obj, "userId");
            nickName = obj.optString("nickname");
            avatar = obj.optString("avatar");
            sex = obj.optInt("sex");
            desc = obj.optString("authDesc");
            level = obj.optInt("userLevel");
            vip = getVipPath(context, avatar);
        }

        /**
         * Reads the vid query parameter of the avatar URL and formats it into the
         * config_icon_domain string. For an avatar whose query holds vid=7, the result is that
         * string formatted with "7". Returns null when vid is absent or empty, or when parsing
         * throws (the error is logged).
         */
        private String getVipPath(Context context, String url)
        {
            try
            {
                Uri uri = Uri.parse(url);
                String vid = uri.getQueryParameter("vid");
                if (!TextUtils.isEmpty(vid))
                {
                    return context.getString(R.string.config_icon_domain, vid);
                }
            }
            catch (Exception e)
            {
                b.g("MomentSuggestFriendsLayout getVipPath:", e);
            }
            return null;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * The field order here must match the Parcel constructor exactly, because Parcel values
         * are read back by position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeLong(this.userId);
            dest.writeString(this.nickName);
            dest.writeString(this.avatar);
            dest.writeInt(this.sex);
            dest.writeString(this.desc);
            dest.writeInt(this.level);
            dest.writeString(this.vip);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them.
         */
        protected UserInfo(Parcel in)
        {
            this.userId = in.readLong();
            this.nickName = in.readString();
            this.avatar = in.readString();
            this.sex = in.readInt();
            this.desc = in.readString();
            this.level = in.readInt();
            this.vip = in.readString();
        }

        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>()
        {
            @Override
            public UserInfo createFromParcel(Parcel source)
            {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size)
            {
                return new UserInfo[size];
            }
        };
    }


    private final class SuggestGridAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (null == convertView)
            {
                // Inflates only when no recycled view is given; otherwise the old cell is reused
                // and each field below is set again.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.moment_suggest_friends_item, parent, false);
            }
            UserInfo info = mData.get(position);
            ImageView avatar = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.avatar);
            ImageView vipView = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.vip_view);
            TextView nickName = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.name);
            TextView desc = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.desc);
            ImageView checkBtn = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.check_btn);
            // The checkbox state comes from mAddData, so recycled cells show the current
            // selection.
            checkBtn.setImageResource(mAddData.contains(info.userId) ? R.drawable.cg_checkbox_on : R.drawable.cg_checkbox_off);
            GlideUtil.with(mActivity)
                    .load(info.avatar)
                    .apply(OptionsUtil.sAvatarOptions)
                    .into(avatar);
            nickName.setText(info.nickName);
            desc.setText(info.desc);
            // The VIP badge view is hidden in each cell; the vip field is not read here.
            vipView.setVisibility(GONE);
            return convertView;
        }
    }

    public interface OnRefresh
    {
        public void onRefresh();
    }
}
