/*
 * Keeps a list of shared setting entries parsed from JSON rows and draws each one as a row view.
 * The row class is chosen by the setting type given at construction. `loadItems` fills or replaces
 * the list. `updateLike` and `updateWatch` find the first entry that matches both user id and
 * share code, apply the toggle, and refresh the list only when the entry really changed. `getView`
 * compares each entry's owner with the signed-in account to pick the row state before binding the
 * entry.
 */
package com.tencent.g4p.sentivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.g4p.sentivity.data.SentivityItemInfo;
import com.tencent.g4p.sentivity.widget.KeyPosItem;
import com.tencent.g4p.sentivity.widget.KeyPosSentivityItemBase;
import com.tencent.g4p.sentivity.widget.SentivityItem;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SentivitySquareContentItemAdapter extends BaseAdapter
{
    private Context context;
    private List<SentivityItemInfo> items;
    /**
     * Style code handed to every row through `setStyle`.
     */
    private int mode = 1;
    /**
     * 0 builds `KeyPosItem` rows and any other value builds `SentivityItem` rows; it is also
     * passed to each parsed entry.
     */
    private int settingType = 0;
    /**
     * Passed into every row's `bind` call.
     */
    private boolean canOperate = true;

    public SentivitySquareContentItemAdapter(Context context, int mode, int settingType)
    {
        this.context = context;
        this.mode = mode;
        this.settingType = settingType;
        this.items = new ArrayList<>();
    }

    /**
     * 重新加载键位
     *
     * @param data
     * @param isAdd 是添加 还是 覆盖
     */
    public void loadItems(JSONArray data, boolean isAdd)
    {
        if (!isAdd)
        {
            items.clear();
        }

        // Each element is read as an object carrying `userInfo` and `settings`; a missing key
        // reaches `SentivityItemInfo` as null, which it handles.
        for (int i = 0; i < data.length(); i++)
        {
            JSONObject jsonObject = data.optJSONObject(i);
            SentivityItemInfo item = new SentivityItemInfo(jsonObject.optJSONObject("userInfo"), jsonObject.optJSONObject("settings"), this.settingType);
            items.add(item);
        }

        // Appending keeps positions, so a change notice is enough. Replacing also sends a change
        // notice so the list re-reads the new rows.
        if (isAdd)
        {
            notifyDataSetChanged();
        } else
        {
            notifyDataSetChanged();
        }
    }

    public void setCanOperate(boolean canOperate)
    {
        this.canOperate = canOperate;
    }

    public void updateLike(long friendUserId, String sharecode, boolean like)
    {
        // Only the first matching entry is touched, because the loop breaks after it.
        for (int i = 0, n = items.size(); i < n; i++)
        {
            SentivityItemInfo item = items.get(i);
            if (item.userId == friendUserId && TextUtils.equals(item.shareCode, sharecode))
            {
                // `updateLiked` returns false when the flag already equals `like`, so repeated
                // events cause no redraw. Example: liked false and `like` true sets liked, adds 1
                // to `totalLikeNum` and notifies.
                if (item.updateLiked(like))
                {
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    public void updateWatch(long userId, String sharecode, boolean watch)
    {
        for (int i = 0, n = items.size(); i < n; i++)
        {
            SentivityItemInfo item = items.get(i);
            if (item.userId == userId && TextUtils.equals(item.shareCode, sharecode))
            {
                // Same rule as likes: notify only when `updateWatched` reports a real change.
                if (item.updateWatched(watch))
                {
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }
   
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they are not stable across a reload or a replace.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SentivityItemInfo item = items.get(position);
        // The signed-in account id is a string, parsed on every call to compare with the entry
        // owner.
        long userId = Long.parseLong(AccountMgr.getUserId());
        if (convertView == null)
        {
            // `settingType` is fixed for the adapter, so a recycled `convertView` is always the
            // class this branch would create.
            if (this.settingType == 0)
            {
                convertView = new KeyPosItem(context);
            } else
            {
                convertView = new SentivityItem(context);
            }
        }

        // Both row classes are handled through their shared base type.
        KeyPosSentivityItemBase view = (KeyPosSentivityItemBase) convertView;
        view.setStyle(mode);
        // 1: own item, 2: another user's item
        if (item.userId == userId)
        {
            view.setState(1);
        } else
        {
            view.setState(2);
        }
        // Style and state are set before `bind`, so binding sees the final row mode.
        view.bind(canOperate, item);
        view.setPageId(104038);
        return convertView;
    }
}
