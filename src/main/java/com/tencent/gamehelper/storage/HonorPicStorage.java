/*
 * Stores screenshot records in the current database through the Storage base, with queries by
 * watermark flag, by role and by image URL. Its list queries return rows newest first by
 * f_timeStamp. update writes only when no accurate match already exists and posts a modification
 * event only for changed rows. addIfNotExist checks existence inside one transaction and inserts
 * the new items once that transaction has ended.
 */
package com.tencent.gamehelper.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.FileUriUtils;
import com.tencent.honor_img.HonorPicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HonorPicStorage extends Storage<HonorPicInfo> {

    private static volatile HonorPicStorage sInstance = null;

    public synchronized static HonorPicStorage getInstance() {
        if (sInstance == null) {
            sInstance = new HonorPicStorage();
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return HonorPicInfo.dbInfo;
    }

    @Override
    public HonorPicInfo getNewItem() {
        return new HonorPicInfo();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_HONOR_PIC_ADD;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_HONOR_PIC_MOD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_HONOR_PIC_DEL;
    }

    public List<HonorPicInfo> getHonorPicByMark(boolean mark){
        // True is matched as "1" and false as "0" in f_waterMarked.
        List<HonorPicInfo> list = getSelectItemList("f_waterMarked = ?",new String[]{mark?"1":"0"});
        return list;
    }

    @Override
    public List<HonorPicInfo> getAllItem() {
        return getSelectItemList(null,null,"f_timeStamp DESC",null);
    }

    @Override
    public int update(HonorPicInfo data, boolean trx) {
        int ret = 0;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        ContentValues cv = data.getContentValues();
        // When existAccurate reports a match for the item's content values, no update is issued,
        // ret stays 0 and no event follows.
        if(!existAccurate(cv)) {
            ret = db.update(mDbInfo.tableName, cv
                    , "f_id = ?"
                    , new String[] {
                            "" + data.f_id
                    }
            );
        }
        if (ret > 0) {
            EventId id = getMODEventId();
            // The event carries a one-element list holding the updated item and is sent only when
            // trx is true.
            if (id != null && trx) {
                List<HonorPicInfo> list = new ArrayList<>();
                list.add(data);
                EventCenter.getInstance().postEvent(id, list);
            }
        }
        return ret;
    }

    public int addIfNotExist(List<HonorPicInfo> list) {
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        List<HonorPicInfo> addList = new ArrayList<>();
        db.beginTransaction();
        try {
            for (HonorPicInfo item : list) {
                if (!exist(item,db)) {
                    // Each new item gets f_imageSmallUrl set to a URI built from its local
                    // f_honorPicPath file before insertion.
                    item.f_imageSmallUrl = FileUriUtils.getUri(GlobalContext.getInstance().getContext(),new File(item.f_honorPicPath)).toString();
                    addList.add(item);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // Insertion happens after the existence transaction has ended, with false passed as the
        // base class's transaction flag. The return value is whatever addList returns.
        return addList(addList, false);
    }

    /**
     * 通过角色查找截图
     */
    public List<HonorPicInfo> getHonorPicByRole(Role role){
        return getSelectItemList("f_roleId = ? AND f_openId = ? ", new String[] {
                String.valueOf(role.f_roleId), role.f_openId
        }, " f_timeStamp DESC ", null);
    }

    /**
     * Returns true when at least one row with that f_imageUrl was deleted. No delete event is
     * posted here.
     */
    public boolean del(String imageUrl) {
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        return db.delete(
                mDbInfo.tableName
                , " f_imageUrl = ?"
                , new String[] {
                        "" + imageUrl
                }
        ) != 0;
    }
}
