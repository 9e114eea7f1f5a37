/*
 * Base class for a toolkit menu entry. Subclasses must supply a name and a click action. They can
 * override the group, icon, enabled state, popup menu, priority and report ID, each of which has a
 * default here. Equality and hashing depend only on the concrete class, so collections treat all
 * instances of one subclass as the same entry.
 */
package com.tencent.raftkit.common;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.tencentlib.R;

import java.io.Serializable;
import java.util.List;

/**
 * 六芒星能力入口。
 */
public abstract class RaftKitEntry implements Serializable, Cloneable {

    /**
     * 获取菜单名称。
     */
    public abstract String getName(Context context);

    /**
     * 获取所在分组名称。
     */
    public String getGroupName(Context context) {
        // By default an entry belongs to the business group.
        return context.getString(R.string.raftkit_common_public_group_name_business);
    }

    /**
     * 获取菜单图标。
     */
    @DrawableRes
    public int getIcon() {
        return R.drawable.raftkit_common_public_default_icon;
    }

    /**
     * 菜单开关。
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 点击事件。
     */
    public abstract void onClick(Context context);

    /**
     * 提供菜单选项。
     */
    @Nullable
    public List<String> onCreateMenu(Context context) {
        // Null means the entry has no popup menu; onMenuClick is then never needed.
        return null;
    }

    /**
     * 点击菜单中的选项。
     * @param index 点击位置。
     * @param item 点击项。
     */
    public void onMenuClick(Context context, int index, String item) {
    }

    /**
     * 优先级。
     */
    public int getPriority() {
        // Subclasses that don't override this all share 100.
        return 100;
    }

    /**
     * 获取上报组件 ID。
     */
    public String getReportPluginID() {
        // Null means the entry has no report ID.
        return null;
    }

    @Override
    @NonNull
    public Object clone() {
        try {
            // This is a shallow copy from Object.clone, so fields of subclasses are shared with
            // the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so this branch cannot be reached.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(other == null || getClass() != other.getClass()) {
            return false;
        }
        // Any two instances of the same concrete class are equal, whatever their fields hold.
        return true;
    }

    @Override
    public int hashCode() {
        // This matches equals, which compares only the class.
        return getClass().hashCode();
    }
}
