/*
 * Manages the app's SQLite schema through Android's SQLiteOpenHelper. A file with no stored
 * version gets its tables and three MsgInfo indexes from onCreate. An older file is brought
 * forward by onUpgrade, and a newer one is wiped and rebuilt by onDowngrade. onUpgrade enters its
 * switch at the stored version and falls through every later block, mixing column additions
 * through addColumnSafe with table rebuilds, row rewrites and resets. deleteAndRecreateSQL drops
 * most tables, optionally the message tables too, then calls onCreate, which also posts a delayed
 * id migration to the main looper. onOpen adds four more tables on every open, and initDb forces
 * that open by asking for a writable database.
 */
package com.tencent.gamehelper.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.utils2.IdMigrationHelper;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.AlarmItem;
import com.tencent.gamehelper.model.Orders;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Circle;
import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.CommentLotteryBean;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.model.EscapeExchangeItem;
import com.tencent.gamehelper.model.FeedCommentVoteAirBean;
import com.tencent.gamehelper.model.FeedIDItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.InformationChannel;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.PlatformContactProperties;
import com.tencent.gamehelper.model.RViewedBean;
import com.tencent.gamehelper.model.RecomFeedItem;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.RoleRemarkItem;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.model.ServerTaskRecord;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.model.SnsFriendShip;
import com.tencent.gamehelper.model.UserCert;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper_foundation.netscene.SceneCache;
import com.tencent.notification.RejectedMessage;
import com.tencent.notification.RejectedPhone;

/**
 * One instance serves one database name. SQLiteOpenHelper opens the file lazily and, per open,
 * runs at most one of onCreate, onUpgrade or onDowngrade inside a transaction, then onOpen. So a
 * statement that throws out of those three methods rolls back that step's schema work and leaves
 * the stored version unchanged.
 */
public class StorageDbHelper extends SQLiteOpenHelper{

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. Equal opens directly,
	 * lower runs onUpgrade, higher runs onDowngrade, which wipes data here, and a missing version
	 * runs onCreate. For example, a file at 90 opened with 91 runs upgrade cases 90 and 91.
	 */
	private final static int DATABASE_VERSION = 91;
	
	/**
	 * Nothing is opened here; the file is created or migrated on the first getReadableDatabase or
	 * getWritableDatabase call, for example from initDb. The cursor factory becomes the databases'
	 * default, so queries made through them without their own factory, including the probe in
	 * addColumnSafe, build cursors through it.
	 */
	public StorageDbHelper(Context context, String dbName) {
		super(context, dbName, new SQLiteCursorFactory(false), DATABASE_VERSION);
	}

	/**
	 * Builds the current schema in one pass when the file has no stored version. A fresh install
	 * never runs onUpgrade, so a table introduced in a new upgrade case also has to be created
	 * here to exist on new installs. The statements are unconditional, so one that throws aborts
	 * the whole create transaction.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// MsgInfo has to exist before the three index statements further down, which name its
		// columns.
		db.execSQL(MsgInfo.CREATE_TABLE);
		db.execSQL(Session.CREATE_TABLE);
		db.execSQL(Contact.CREATE_TABLE);
		db.execSQL(Role.CREATE_TABLE);
		db.execSQL(GameItem.CREATE_TABLE);
		db.execSQL(ContactProperties.CREATE_TABLE);
		db.execSQL(InformationBean.CREATE_TABLE);
		db.execSQL(InformationChannel.CREATE_TABLE);

        db.execSQL(Comment.CREATE_TABLE);
        db.execSQL(RoleCard.CREATE_TABLE);

        db.execSQL(RoleFriendShip.CREATE_TABLE);
        db.execSQL(GroupMemberShip.CREATE_TABLE);

        db.execSQL(AppContact.CREATE_TABLE);
        db.execSQL(AppFriendShip.CREATE_TABLE);
        // The three index definitions match the final forms that upgrades reach: the group index
        // as rebuilt in case 18 and the role and user index as rebuilt in case 25. A fresh file
        // and an upgraded one therefore end with the same index columns. Plain CREATE INDEX throws
        // when the name already exists, which is why deleteAndRecreateSQL drops these indexes
        // before calling back into this method.
        db.execSQL("CREATE INDEX msg_f_svrId_index ON MsgInfo(f_svrId)");
        db.execSQL("CREATE INDEX msg_f_groupId_f_createTime_index ON MsgInfo(f_msgType, f_groupId, f_createTime, f_hostType)");
        db.execSQL("CREATE INDEX msg_f_toRoleId_f_fromRoleId_index ON MsgInfo(f_msgType, f_toRoleId, f_fromRoleId, f_fromUserId, f_toUserId)");

        db.execSQL(SnsFriendShip.CREATE_TABLE);
        
        db.execSQL(OfficialAccountsItem.CREATE_TABLE);
        db.execSQL(SearchKey.CREATE_TABLE);
        db.execSQL(FeedItem.CREATE_TABLE);
        db.execSQL(MomentPersonalData.CREATE_TABLE);
        db.execSQL(RemindMsg.CREATE_TABLE);
        db.execSQL(UserRemarkItem.CREATE_TABLE);
        db.execSQL(RoleRemarkItem.CREATE_TABLE);
        db.execSQL(ColumnInfo.CREATE_TABLE);

        db.execSQL(AlarmItem.CREATE_TABLE);

        db.execSQL(SceneCache.CREATE_TABLE);

        db.execSQL(GameRoleShip.CREATE_TABLE);
        db.execSQL(ConfigVideo.CREATE_TABLE);

        db.execSQL(FeedRightBean.CREATE_TABLE);
        db.execSQL(RecomFeedItem.CREATE_TABLE);

        db.execSQL(LiveInfoBean.CREATE_TABLE);

        db.execSQL(UserCert.CREATE_TABLE);
        db.execSQL(FeedIDItem.CREATE_TABLE);
        db.execSQL(FeedCommentVoteAirBean.CREATE_TABLE);
        db.execSQL(RViewedBean.CREATE_TABLE);
        db.execSQL(CommentLotteryBean.CREATE_TABLE);
        db.execSQL(EscapeExchangeItem.CREATE_TABLE);
        db.execSQL(ServerTaskRecord.CREATE_TABLE);
        db.execSQL(Orders.CREATE_TABLE);
        // The id migration is posted to the main looper 500 ms later instead of running here. It
        // therefore executes after this method has returned, not as part of this create step. It
        // is posted again each time deleteAndRecreateSQL calls onCreate, which covers downgrades
        // and the resets in upgrade cases 52 and 59.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                IdMigrationHelper.migrateRoleAndUserIds();
            }
        }, 500L);
	}

    /**
     * Resets the database by dropping a fixed list of tables and the three MsgInfo indexes, then
     * running onCreate. With insertMsg true, MsgInfo, Session and OfficialAccountsItem are dropped
     * as well, so no cached rows survive. With false, those three keep their rows and only the
     * other listed tables are emptied. GameItem, RViewedBean, CommentLotteryBean,
     * EscapeExchangeItem and Orders are not in the drop list, yet onCreate runs their CREATE_TABLE
     * statements again.
     */
    private void deleteAndRecreateSQL(SQLiteDatabase db, boolean insertMsg){
        // onDowngrade passes true. Upgrade case 59 passes false, which keeps chat messages and
        // sessions across that reset.
        if(insertMsg) {
            db.execSQL("DROP TABLE IF EXISTS " + MsgInfo.dbInfo.tableName + ";");
            db.execSQL("DROP TABLE IF EXISTS " + Session.dbInfo.tableName + ";");
            db.execSQL("DROP TABLE IF EXISTS " + OfficialAccountsItem.dbInfo.tableName + ";");
    }
        db.execSQL("DROP TABLE IF EXISTS " + Contact.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + Role.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + ContactProperties.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + InformationBean.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + InformationChannel.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + Comment.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + RoleCard.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + RoleFriendShip.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + GroupMemberShip.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + AppContact.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + AppFriendShip.dbInfo.tableName + ";");
        // onCreate does not create PlatformContactProperties. Dropping it here removes any copy
        // created by upgrade case 11 that case 15 did not drop.
        db.execSQL("DROP TABLE IF EXISTS " + PlatformContactProperties.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + SnsFriendShip.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + SearchKey.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + FeedItem.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + MomentPersonalData.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + RemindMsg.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + UserRemarkItem.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + RoleRemarkItem.dbInfo.tableName + ";");

        // These drops run whatever insertMsg is. onCreate recreates the indexes with plain CREATE
        // INDEX, which would throw on a name still present, as when MsgInfo is kept with insertMsg
        // false. When MsgInfo itself was dropped, its indexes went with it and IF EXISTS makes
        // these statements no-ops.
        db.execSQL("DROP INDEX IF EXISTS msg_f_svrId_index;");
        db.execSQL("DROP INDEX IF EXISTS msg_f_groupId_f_createTime_index;");
        db.execSQL("DROP INDEX IF EXISTS msg_f_toRoleId_f_fromRoleId_index;");
        db.execSQL("DROP TABLE IF EXISTS " + ColumnInfo.dbInfo.tableName + ";");

        db.execSQL("DROP TABLE IF EXISTS " + AlarmItem.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + SceneCache.dbInfo.tableName + ";");

        db.execSQL("DROP TABLE IF EXISTS " + GameRoleShip.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + ConfigVideo.dbInfo.tableName + ";");

        db.execSQL("DROP TABLE IF EXISTS " + FeedRightBean.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + RecomFeedItem.dbInfo.tableName + ";");

        db.execSQL("DROP TABLE IF EXISTS " + LiveInfoBean.dbInfo.tableName + ";");

        db.execSQL("DROP TABLE IF EXISTS " + UserCert.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + FeedIDItem.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + FeedCommentVoteAirBean.dbInfo.tableName + ";");
        db.execSQL("DROP TABLE IF EXISTS " + ServerTaskRecord.dbInfo.tableName + ";");

        // Rebuilding through onCreate gives the reset file the same tables a fresh install gets.
        // It also posts the delayed id migration again.
        onCreate(db);
    }

	/**
	 * Runs only when the stored version is below DATABASE_VERSION, so oldVersion here is between 1
	 * and 90; newVersion is not read. Entry is at the label equal to oldVersion. For example, a
	 * file at 88 adds f_auditTaskId, then f_chatFrameUrl, then f_hideSex on MsgInfo and
	 * MomentPersonalData, then creates ServerTaskRecord and reaches the break. Any exception that
	 * escapes rolls the whole upgrade back inside the helper's transaction.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases fall through on purpose so every later migration step runs too.
		switch (oldVersion) {
		// Versions 1 and 2 share one block. Most steps go through addColumnSafe, so naming a
		// column a table already has adds nothing. That covers repeats across cases and tables
		// that were recreated from a definition already holding the column.
		case 1:
		case 2:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_roleJob", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_uin", " LONG default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_roleJob", " TEXT default ''");
            addColumnSafe(db, Role.dbInfo.tableName, "f_originalRoleId", " LONG default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_newMsg", " INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromRoleJob", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromRoleLevel", " INTEGER default 0");
		case 3:
            addColumnSafe(db, Session.dbInfo.tableName, "f_pushTopTime", " LONG default 0");
            // ContactProperties first appears here. Case 15 adds f_properType to it and copies
            // rows into it, and case 34 rebuilds it.
            db.execSQL(ContactProperties.CREATE_TABLE);
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_from", " INTEGER default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_newOriginalRoleId", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_order", " INTEGER default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_order", " INTEGER default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_chatStatus", " INTEGER default 0");
		case 4:
            db.execSQL(RoleCard.CREATE_TABLE);
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_emojiLinks", " TEXT default ''");
            addColumnSafe(db, Session.dbInfo.tableName, "f_emojiLinks", " TEXT default ''");
            db.execSQL(InformationBean.CREATE_TABLE);
            db.execSQL(InformationChannel.CREATE_TABLE);
            db.execSQL(Comment.CREATE_TABLE);
            addColumnSafe(db, Role.dbInfo.tableName, "f_stringLevel", " TEXT default ''");
            db.execSQL("INSERT INTO " + Role.dbInfo.tableName + " (f_stringLevel) SELECT (f_level) FROM " + Role.dbInfo.tableName);
            addColumnSafe(db, Contact.dbInfo.tableName, "f_stringLevel", " TEXT default ''");
            try {
                db.execSQL("INSERT INTO " + Contact.dbInfo.tableName + " (f_stringLevel) SELECT (f_level) FROM " + Contact.dbInfo.tableName);
            }catch (Exception ex) {
            }
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_stringFromRoleLevel", " TEXT default ''");
            db.execSQL("INSERT INTO " + MsgInfo.dbInfo.tableName + " (f_stringFromRoleLevel) SELECT (f_fromRoleLevel) FROM " + MsgInfo.dbInfo.tableName);
            addColumnSafe(db, Role.dbInfo.tableName, "f_contactOrder", " TEXT default ''");

        case 5:
            // Contact is dropped and recreated from its current definition, so cached contacts are
            // discarded. The Contact column added below is then a no-op if that definition already
            // has it.
            db.execSQL(RoleFriendShip.CREATE_TABLE);
            db.execSQL(GroupMemberShip.CREATE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Contact.dbInfo.tableName + ";");
            db.execSQL(Contact.CREATE_TABLE);
            // These type strings have no leading space, unlike most others. addColumnSafe puts a
            // space between name and type, so both forms give valid SQL.
            addColumnSafe(db, Comment.dbInfo.tableName, "f_userId", "TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_roleName", "TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_roleId", "LONG default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_roleJob", "TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_roleLevel", "TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_roleIcon", "TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_roleChat", "INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_officially", "INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_officiallyRead", "INTEGER default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_msgType", "INTEGER default 0");

		case 6:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_belongToAdmin", "INTEGER default 0");

		case 7:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_duration", "INTEGER default 0");

        case 8:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_friendGroupCountStr", "TEXT default ''");

        case 9:
            addColumnSafe(db, Role.dbInfo.tableName, "f_common", " INTEGER default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_vest", " INTEGER default 0");
            db.execSQL(AppContact.CREATE_TABLE);

            // Each index statement has its own try, so a failure such as a name that already
            // exists is ignored and the next statement still runs. These two-column forms are
            // replaced in case 11.
            try{
                db.execSQL("CREATE INDEX msg_f_svrId_index ON MsgInfo(f_svrId)");
            } catch (Exception ex) {
            }
            try{
                db.execSQL("CREATE INDEX msg_f_groupId_f_createTime_index ON MsgInfo(f_groupId, f_createTime)");
            } catch (Exception ex) {
            }
            try{
                db.execSQL("CREATE INDEX msg_f_toRoleId_f_fromRoleId_index ON MsgInfo(f_toRoleId, f_fromRoleId)");
            } catch (Exception ex) {
            }
        case 10:
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_onlineNum", "TEXT default ''");
        case 11:
            db.execSQL(AppFriendShip.CREATE_TABLE);
            // f_msgType has to exist before the index statements below name it, so it is added
            // first in this block.
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_msgType", " INTEGER default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_sessionType", " INTEGER default 0");
            // Dropping first lets the plain CREATE INDEX statements below succeed. Unlike in case
            // 9 they are not wrapped in a try, so a failure here aborts the upgrade.
            db.execSQL("DROP INDEX IF EXISTS msg_f_groupId_f_createTime_index;");
            db.execSQL("DROP INDEX IF EXISTS msg_f_toRoleId_f_fromRoleId_index;");
            db.execSQL("CREATE INDEX msg_f_groupId_f_createTime_index ON MsgInfo(f_msgType, f_groupId, f_createTime)");
            db.execSQL("CREATE INDEX msg_f_toRoleId_f_fromRoleId_index ON MsgInfo(f_msgType, f_toRoleId, f_fromRoleId)");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_sex", " INTEGER default 0");
            // PlatformContactProperties is created at this step. Case 15 copies its rows into
            // ContactProperties and drops it.
            db.execSQL(PlatformContactProperties.CREATE_TABLE);
            addColumnSafe(db, Contact.dbInfo.tableName, "f_userId", " LONG default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_reviewedContent", "TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_reviewedName", "TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_reviewedId", " LONG default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_originJson", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_sexTimes", " INTEGER default 0");
        case 12:
            // Role and Contact are reset again and lose their cached rows. Columns the later cases
            // name for them are only added where the current definitions lack them.
            db.execSQL("DROP TABLE IF EXISTS " + Role.dbInfo.tableName + ";");
            db.execSQL(Role.CREATE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + Contact.dbInfo.tableName + ";");
            db.execSQL(Contact.CREATE_TABLE);
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_sysMsgId", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_sysMsgRead", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_requestId", " TEXT default ''");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_ctext", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_ccolor", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isVideo", " INTEGER default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_playTimes", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_videoTime", " TEXT default ''");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_personalMark", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_followed", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_totalNum", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_todayNum", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_dist", " TEXT default ''");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isCollected", " INTEGER default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isTop", " INTEGER default 0");


            addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleName", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleLevel", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleJob", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_location", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_sex", " INTEGER default 0");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_vid", "  TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_roomId", "  LONG default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_groupId", " LONG default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_roomName", " TEXT default ''");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleId", " LONG default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isLiked", " INTEGER default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_likedCount", " INTEGER default 0");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_gameOnline", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_appOnline", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleIcon", " TEXT default ''");
        case 13:
            // f_hostType is added here; case 18 builds an index that lists it. Files entering
            // after this case reach that index statement with their MsgInfo as it stands.
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_hostType", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_hostType", " INTEGER default 0");
            db.execSQL(SnsFriendShip.CREATE_TABLE);
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_areaName", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_serverName", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_visitTime", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_nobilityLevel", " TEXT default ''");
        case 14:
            // InformationBean is dropped and recreated, discarding cached articles along with the
            // columns case 12 just added, unless its definition has them.
            db.execSQL("DROP TABLE IF EXISTS " + InformationBean.dbInfo.tableName + ";");
            db.execSQL(InformationBean.CREATE_TABLE);

            addColumnSafe(db, Contact.dbInfo.tableName, "f_parentGroupId", " LONG default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_groupId2", " LONG default 0");
        case 15:
            // Existing Contact rows receive f_status 2 from the default, and so does any later
            // insert that leaves the column out.
            addColumnSafe(db, Contact.dbInfo.tableName, "f_status", " INTEGER default 2");
            db.execSQL(OfficialAccountsItem.CREATE_TABLE);
            db.execSQL(SearchKey.CREATE_TABLE);

            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_data", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_iconDecorate", " TEXT default ''");
            addColumnSafe(db, Role.dbInfo.tableName, "f_battleGroupId", " LONG default 0");
            // f_properType is added before the copy below writes into it. Without it the insert
            // would throw and the migration would be skipped.
            addColumnSafe(db, ContactProperties.dbInfo.tableName, "f_properType", " INTEGER default 0");
            // Copies each PlatformContactProperties row into ContactProperties. f_userId goes to
            // f_roleId and f_belongToUserId to f_belongToRoleId, with f_olineAwake set to 0 and
            // f_properType to 1. The drop runs only after the copy succeeds. If either statement
            // throws, the exception is swallowed, the upgrade continues, and the old table stays
            // until case 52 resets the database.
            try{
                db.execSQL("Insert into "+ContactProperties.dbInfo.tableName+"(f_roleId,f_belongToRoleId,f_pushTopTime,f_notifyState,f_notifyUnSound,f_olineAwake,f_properType) "+" select f_userId,f_belongToUserId,f_pushTopTime,f_notifyState,f_notifyUnSound,0,1 from PlatformContactProperties");
                db.execSQL("DROP TABLE IF EXISTS PlatformContactProperties ;");
            }catch(Exception e){
            }
            addColumnSafe(db, RoleCard.dbInfo.tableName, "f_extraData", " TEXT default ''");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isUrl", " INTEGER default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_playUrl", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_urlType", " INTEGER default 0");
            
        case 16:
            addColumnSafe(db, Role.dbInfo.tableName, "f_friendCount", " INTEGER default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_contactOrder", " TEXT default ''");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_roleText", " TEXT default ''");

            addColumnSafe(db, Contact.dbInfo.tableName, "f_onlineStatus", " INTEGER default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_channelType", " INTEGER default 0");
            
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromRoleRank", " INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_nickNameColor", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_nickNameClickDesc", " TEXT default ''");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_roleId", " LONG default 0");
        case 17:
            addColumnSafe(db, Role.dbInfo.tableName, "f_fromRoleRank", " INTEGER default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_nickNameColor", " TEXT default ''");
            addColumnSafe(db, Role.dbInfo.tableName, "f_nickNameClickDesc", " TEXT default ''");
        case 18:
            addColumnSafe(db, OfficialAccountsItem.dbInfo.tableName, "f_hassetting", " INTEGER default 0");
            addColumnSafe(db, OfficialAccountsItem.dbInfo.tableName, "f_settings", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_isInteract", " INTEGER default 0");

            addColumnSafe(db, Contact.dbInfo.tableName, "f_rank", " INTEGER default 0");
            // Existing RoleFriendShip rows get f_relationType 1 rather than the zero default most
            // added columns use.
            addColumnSafe(db, RoleFriendShip.dbInfo.tableName, "f_relationType", " INTEGER default 1");
            addColumnSafe(db, RoleFriendShip.dbInfo.tableName, "f_notDel", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_fromRoleRank", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_nickNameColor", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_nickNameClickDesc", " TEXT default ''");

            // Role is reset once more. The group index is rebuilt with f_hostType as its fourth
            // column, the same definition onCreate uses.
            db.execSQL("DROP TABLE IF EXISTS " + Role.dbInfo.tableName + ";");
            db.execSQL(Role.CREATE_TABLE);
            db.execSQL("DROP INDEX IF EXISTS msg_f_groupId_f_createTime_index;");
            db.execSQL("CREATE INDEX msg_f_groupId_f_createTime_index ON MsgInfo(f_msgType, f_groupId, f_createTime, f_hostType)");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_taskId", "TEXT default ''");

            addColumnSafe(db, RoleFriendShip.dbInfo.tableName, "f_belongToType", " INTEGER default 0");

        case 19:
            addColumnSafe(db, Role.dbInfo.tableName, "f_disLimit", " TEXT default ''");
        case 20:
            // f_teamPos uses -1 as its default, so existing and new Contact rows start at -1
            // rather than 0.
            addColumnSafe(db, Contact.dbInfo.tableName, "f_teamPos", " INTEGER default -1");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_border", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_fromRoleName", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_fromRoleLevel", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_fromRoleIcon", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_fromRoleJob", " TEXT default ''");

            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_border", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_userLevel", " TEXT default ''");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_userLevel", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_userLevel", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_buttonInfo", " TEXT default ''");

            db.execSQL(MomentPersonalData.CREATE_TABLE);
            db.execSQL(RemindMsg.CREATE_TABLE);
            db.execSQL(FeedItem.CREATE_TABLE);
        case 21:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_teamPosData", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_typeName", " TEXT default ''");
        case 22:
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_btGroupId", " LONG default 0");

            addColumnSafe(db, Comment.dbInfo.tableName, "f_type", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_moreReply", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_totalReplyNum", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_replyUserId", " LONG default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_replyRoleId", " LONG default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_iInfoId", " LONG default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_subCommentInfos", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_serverName", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_areaName", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_replyNickName", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_replyRoleName", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_parentCommentId", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_subReplyCommentId", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_isNew", " INTEGER default 0");

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_relDesc", " TEXT default ''");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isNew", " INTEGER default 0");

        case 23:
            // Rebuilds Contact with only the listed columns through CREATE TABLE AS SELECT. That
            // copies rows but not constraints such as a primary key; case 31 rebuilds Contact
            // again with f_id as an autoincrement key. If any listed column is missing, or temp1
            // already exists, the statement throws. The catch then replaces Contact with an empty
            // table from its definition and removes temp1.
            try{
                db.execSQL("create table temp1 as select f_id, f_accountType, " +
                        "f_roleId, f_roleName, f_groupType, f_roleIcon, " +
                        "f_stringLevel, f_onlineStatus, f_friendGroupCount, " +
                        "f_friendGroupCountStr, f_roleJob, f_uin, f_roleChat, f_belongToAdmin, " +
                        "f_duration, f_userId, f_openId, f_groupId2, f_vid, f_title, " +
                        "f_imageAddr, f_userName, f_userSex, f_vest, f_owner, " +
                        "f_photoDuration, f_hostType, f_parentGroupId, " +
                        "f_status, f_fromRoleRank, f_nickNameColor, " +
                        "f_nickNameClickDesc, f_rank, f_border, f_fromRoleName, f_fromRoleLevel, " +
                        "f_fromRoleJob, f_fromRoleIcon, " +
                        "f_userLevel, f_teamPosData from " + Contact.dbInfo.tableName + ";");
                db.execSQL("drop table " + Contact.dbInfo.tableName + ";");
                db.execSQL("alter table temp1 rename to " + Contact.dbInfo.tableName + ";");
            }catch(Exception e) {
                db.execSQL("DROP TABLE IF EXISTS " + Contact.dbInfo.tableName + ";");
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL(Contact.CREATE_TABLE);
            }

            // The two remark tables first appear here; onCreate also creates them for fresh files.
            db.execSQL(UserRemarkItem.CREATE_TABLE);
            db.execSQL(RoleRemarkItem.CREATE_TABLE);
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromUserId", " LONG default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_serverId", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_watch", " INTEGER default 0");

            addColumnSafe(db, Contact.dbInfo.tableName, "f_newOriginalRoleId", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_roleDesc", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_fromRoleDesc", " TEXT default ''");

            db.execSQL(ColumnInfo.CREATE_TABLE);

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_type", " INTEGER default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_infoType", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_belongToColumnId", " LONG default 0");
            // f_views starts at -1 for existing InformationBean rows.
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_views", " INTEGER default -1");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_mainRoleDesc", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromRoleDesc", " TEXT default ''");
            addColumnSafe(db, Role.dbInfo.tableName, "f_roleDesc", " TEXT default ''");

            addColumnSafe(db, Comment.dbInfo.tableName, "f_support", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_supportColor", " INTEGER default 0");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_param", "TEXT default ''");
        case 24:
            db.execSQL(AlarmItem.CREATE_TABLE);
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_vipTips", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_nickNameColor", " TEXT default ''");
        case 25:
            db.execSQL(SceneCache.CREATE_TABLE);
            // Rebuild Session keeping only the listed columns
            try {
                // temp1 is cleared first, so a leftover table of that name cannot make the create
                // statement below fail.
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL("create table temp1 as select f_id, " +
                        "f_belongRoleId, f_roleId, f_roleName," +
                        " f_groupId, f_showContent, f_msgContent, " +
                        "f_msgId, f_msgStatus, f_lastMsgUpdateTime," +
                        " f_newMsg, f_pushTopTime, f_emojiLinks, f_msgType, f_sessionType" +
                        " from " + Session.dbInfo.tableName + ";");
                db.execSQL("drop table " + Session.dbInfo.tableName + ";");
                db.execSQL("alter table temp1 rename to " + Session.dbInfo.tableName + ";");
            } catch (Exception e) {
                // On any failure, such as one of the fifteen kept columns being absent, Session is
                // replaced with an empty table from Session.CREATE_TABLE. Sessions are lost but
                // the upgrade goes on.
                db.execSQL("DROP TABLE IF EXISTS " + Session.dbInfo.tableName + ";");
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL(Session.CREATE_TABLE);
            }
            // The user columns have to exist before the updates below write into them. f_toUserId
            // is added a few lines down, and f_fromUserId was added in case 23.
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromUserName", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_fromUserIcon", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_toUserId", " LONG default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_gameId", " INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_vest", " INTEGER default 0");

            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_vipTips", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_jumpType", " INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_receiveGroupId", " LONG default 0");
            // For msgType 1, move the ids from the role columns to the user columns
            db.execSQL("update " + MsgInfo.dbInfo.tableName + " set f_fromUserId = f_fromRoleId  where f_msgType = 1;");
            // Zeroing comes after the copy; running it first would copy zeros. For a row with
            // f_msgType 1 and f_fromRoleId 1001, the result is f_fromUserId 1001 and f_fromRoleId
            // 0. The to columns are handled the same way, and rows of other types are untouched.
            db.execSQL("update " + MsgInfo.dbInfo.tableName + " set f_fromRoleId = 0  where f_msgType = 1;");
            db.execSQL("update " + MsgInfo.dbInfo.tableName + " set f_toUserId = f_toRoleId  where f_msgType = 1;");
            db.execSQL("update " + MsgInfo.dbInfo.tableName + " set f_toRoleId = 0  where f_msgType = 1;");
            // The role index is rebuilt to include the user id columns just filled, matching the
            // definition onCreate uses.
            db.execSQL("DROP INDEX IF EXISTS msg_f_toRoleId_f_fromRoleId_index;");
            db.execSQL("CREATE INDEX msg_f_toRoleId_f_fromRoleId_index ON MsgInfo(f_msgType, f_toRoleId, f_fromRoleId, f_fromUserId, f_toUserId)");

            // The flag is written to ConfigManager, not to this database. It stays set even if a
            // later statement throws and the upgrade transaction rolls back.
            ConfigManager.getInstance().putBooleanConfig("MERGE_PRIVATE_CHAT_SESSION", true);

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_sex", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_vipTips", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_nickNameColor", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_userLevel", " TEXT default ''");

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_jumpType", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_corner", " TEXT default ''");

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_canAdd", " INTEGER default 0");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_vipTips", " TEXT default ''");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_nickNameColor", " TEXT default ''");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_userLevel", " TEXT default ''");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_canAdd", " INTEGER default ''");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_canAddTip", " TEXT default ''");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_jumpType", " INTEGER default 0");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_onlineStatus", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_canWatch", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_onlineStatus", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_border", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_jumpType", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_canBattle", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_offlineTime", " INTEGER default 0");

            addColumnSafe(db, Contact.dbInfo.tableName, "f_gameId", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_subs", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_memberIcon", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_memberDesc", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_lastMessage", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_vipTips", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_userIcon", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_battle", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_jumpType", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_roleText", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_offlineTime", " INTEGER default 0");

            addColumnSafe(db, Comment.dbInfo.tableName, "f_roleDesc", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_vipTips", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_color", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_border", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_vest", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_userLevel", " TEXT default ''");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_online", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_jumpType", " INTEGER default 0");

            addColumnSafe(db, Role.dbInfo.tableName, "f_chatGroupList", " TEXT default ''");
            addColumnSafe(db, Role.dbInfo.tableName, "f_jumpType", " INTEGER default 0");
            addColumnSafe(db, Role.dbInfo.tableName, "f_chatgGroupIds", " TEXT default ''");
            addColumnSafe(db, Role.dbInfo.tableName, "f_roleText", " TEXT default ''");

            addColumnSafe(db, ColumnInfo.dbInfo.tableName, "f_userId", " LONG default 0");
            addColumnSafe(db, ColumnInfo.dbInfo.tableName, "f_jumpType", " INTEGER default 0");

            addColumnSafe(db, Comment.dbInfo.tableName, "f_replyVest", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_replyJumpType", " INTEGER default 0");
        case 26:
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_offlineTimeStr", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_offlineTimeStr", " TEXT default ''");
        case 27:
            // Repeats a FeedItem column from case 25. addColumnSafe makes it a no-op where the
            // column exists, and adds it for files that started at 26 or 27.
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_canAdd", " INTEGER default 0");
        case 28:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_border", " TEXT default ''");
        case 29:
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_isAdmin", " INTEGER default 0");
        case 30:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_noitfyOnlie", " INTEGER default -1");
        case 31:
            // Recreate Session with an autoincrement primary key and copy the rows over
            try {
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL("alter table " + Session.dbInfo.tableName
                        + " rename to temp1 ;");
                db.execSQL("CREATE TABLE IF NOT EXISTS Session ( f_belongRoleId LONG, f_emojiLinks TEXT, f_groupId LONG, f_id  INTEGER  PRIMARY KEY AUTOINCREMENT , f_lastMsgUpdateTime LONG, f_msgContent TEXT, f_msgId LONG, f_msgStatus INTEGER, f_msgType INTEGER, f_newMsg INTEGER, f_pushTopTime LONG, f_roleId LONG, f_roleName TEXT, f_sessionType INTEGER, f_showContent TEXT);");
                // f_id is not copied, so each session gets a fresh autoincrement key. Every named
                // column has to exist in temp1; a missing one makes the insert throw and sends
                // control to the catch.
                db.execSQL("insert into " + Session.dbInfo.tableName
                        + " ( f_belongRoleId, f_roleId"
                        + ", f_roleName, f_groupId"
                        + ", f_showContent, f_msgContent"
                        + ", f_msgId, f_msgStatus"
                        + ", f_lastMsgUpdateTime, f_newMsg"
                        + ", f_pushTopTime, f_emojiLinks"
                        + ", f_msgType, f_sessionType ) "
                        + "select "
                        + " f_belongRoleId, f_roleId"
                        + ", f_roleName, f_groupId"
                        + ", f_showContent, f_msgContent"
                        + ", f_msgId, f_msgStatus"
                        + ", f_lastMsgUpdateTime, f_newMsg"
                        + ", f_pushTopTime, f_emojiLinks"
                        + ", f_msgType, f_sessionType "
                        + " from temp1 ;");
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
            } catch (Exception e) {
                // On failure the stack trace is printed and Session is rebuilt empty from
                // Session.CREATE_TABLE. The Contact rebuild below still runs.
                e.printStackTrace();
                db.execSQL("DROP TABLE IF EXISTS " + Session.dbInfo.tableName + ";");
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL(Session.CREATE_TABLE);
            }

            // Recreate Contact with an autoincrement primary key and copy the rows over
            try {
                // Contact goes through the same sequence: drop temp1, rename, create with an
                // autoincrement f_id, copy and drop. The new definition gives f_uin as TEXT, so
                // values copied into it take SQLite's text affinity.
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL("alter table " + Contact.dbInfo.tableName
                        + " rename to temp1 ;");
                db.execSQL("CREATE TABLE IF NOT EXISTS Contact ( f_accountType INTEGER, f_battle INTEGER, f_belongToAdmin INTEGER, f_border TEXT, f_duration INTEGER, f_friendGroupCount INTEGER, f_friendGroupCountStr TEXT, f_fromRoleDesc TEXT, f_fromRoleIcon TEXT, f_fromRoleJob TEXT, f_fromRoleLevel TEXT, f_fromRoleName TEXT, f_fromRoleRank INTEGER, f_gameId INTEGER, f_groupId2 LONG, f_groupType INTEGER, f_hostType INTEGER, f_id  INTEGER  PRIMARY KEY AUTOINCREMENT , f_imageAddr TEXT, f_jumpType INTEGER, f_lastMessage TEXT, f_memberDesc TEXT, f_memberIcon TEXT, f_newOriginalRoleId TEXT, f_nickNameClickDesc TEXT, f_nickNameColor TEXT, f_noitfyOnlie INTEGER, f_offlineTime LONG, f_offlineTimeStr TEXT, f_onlineStatus INTEGER, f_openId TEXT, f_owner LONG, f_parentGroupId LONG, f_photoDuration INTEGER, f_rank INTEGER, f_roleChat INTEGER, f_roleDesc TEXT, f_roleIcon TEXT, f_roleId LONG, f_roleJob TEXT, f_roleName TEXT, f_roleText TEXT, f_serverId INTEGER, f_status INTEGER, f_stringLevel TEXT, f_subs TEXT, f_teamPosData TEXT, f_title TEXT, f_uin TEXT, f_userIcon TEXT, f_userId LONG, f_userLevel TEXT, f_userName TEXT, f_userSex INTEGER, f_vest INTEGER, f_vid TEXT, f_vipTips TEXT, f_watch INTEGER);");
                // Fifty-seven columns are copied by name, and f_id is left out so rows get new
                // keys. Columns the old table held that are not in the list, such as f_teamPos,
                // are discarded. If any listed name is absent from temp1 the insert throws, and
                // the catch replaces Contact with an empty table.
                db.execSQL("insert into " + Contact.dbInfo.tableName
                        + " ( f_accountType, f_roleId"
                        + ", f_roleName, f_groupType"
                        + ", f_roleIcon, f_stringLevel"
                        + ", f_onlineStatus, f_offlineTime, f_friendGroupCount"
                        + ", f_friendGroupCountStr, f_roleJob, f_roleDesc, f_uin, f_roleChat, f_belongToAdmin"
                        + ", f_duration, f_userId, f_openId"
                        + ", f_groupId2, f_vid, f_title, f_imageAddr, f_userName"
                        + ", f_userSex, f_vest, f_owner, f_photoDuration"
                        + ", f_hostType, f_parentGroupId"
                        + ", f_status, f_fromRoleRank"
                        + ", f_nickNameColor, f_nickNameClickDesc"
                        + ", f_rank"
                        + ", f_border, f_fromRoleName, f_fromRoleLevel"
                        + ", f_fromRoleJob"
                        + ", f_fromRoleDesc"
                        + ", f_fromRoleIcon, f_userLevel, f_teamPosData"
                        + ", f_serverId, f_watch, f_battle, f_newOriginalRoleId, f_userIcon, f_gameId, f_subs, f_memberIcon, f_memberDesc, f_lastMessage, f_vipTips, f_jumpType, f_roleText, f_offlineTimeStr, f_noitfyOnlie ) "
                        + "select "
                        + " f_accountType, f_roleId"
                        + ", f_roleName, f_groupType"
                        + ", f_roleIcon, f_stringLevel"
                        + ", f_onlineStatus, f_offlineTime, f_friendGroupCount"
                        + ", f_friendGroupCountStr, f_roleJob, f_roleDesc, f_uin, f_roleChat, f_belongToAdmin"
                        + ", f_duration, f_userId, f_openId"
                        + ", f_groupId2, f_vid, f_title, f_imageAddr, f_userName"
                        + ", f_userSex, f_vest, f_owner, f_photoDuration"
                        + ", f_hostType, f_parentGroupId"
                        + ", f_status, f_fromRoleRank"
                        + ", f_nickNameColor, f_nickNameClickDesc"
                        + ", f_rank"
                        + ", f_border, f_fromRoleName, f_fromRoleLevel"
                        + ", f_fromRoleJob"
                        + ", f_fromRoleDesc"
                        + ", f_fromRoleIcon, f_userLevel, f_teamPosData"
                        + ", f_serverId, f_watch, f_battle, f_newOriginalRoleId, f_userIcon, f_gameId, f_subs, f_memberIcon, f_memberDesc, f_lastMessage, f_vipTips, f_jumpType, f_roleText, f_offlineTimeStr, f_noitfyOnlie "
                        + " from temp1 ;");
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
            } catch (Exception e) {
                // As with Session, a failed Contact rebuild prints the trace and leaves an empty
                // Contact from its definition, without stopping the upgrade.
                e.printStackTrace();
                db.execSQL("DROP TABLE IF EXISTS " + Contact.dbInfo.tableName + ";");
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL(Contact.CREATE_TABLE);
            }
        case 32:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_onlineStatus", " INTEGER default -1");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_offlineTimeStr", " TEXT default ''");

            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_border", " TEXT default ''");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_sex", " INTEGER default 0");
        case 33:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_memberCount", " INTEGER default 0");
        case 34:
            // Like the flag in case 25, these two are written to ConfigManager ahead of the table
            // work and are not undone by a later rollback.
            ConfigManager.getInstance().putBooleanConfig("MERGE_CHATROOM_SESSION", true);
            ConfigManager.getInstance().putBooleanConfig("MERGE_CUSTOMGROUP_SESSION", true);

            try {
                // Builds the new ContactProperties under the name temp1 with an autoincrement
                // f_id. Unlike the Session and Contact rebuilds, f_id is copied, so existing
                // property ids are kept. The old table is dropped only after the copy succeeds,
                // and temp1 is then renamed into its place.
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL("CREATE TABLE IF NOT EXISTS temp1 ( f_belongToRoleId LONG,   f_id  INTEGER  PRIMARY KEY AUTOINCREMENT , f_notifyState INTEGER, f_olineAwake INTEGER , f_notifyUnSound INTEGER , f_properType INTEGER, f_pushTopTime LONG, f_roleId LONG);");
                // Each of the eight columns has to exist in the old ContactProperties. If one is
                // missing, for example f_olineAwake, which addColumnSafe adds only in case 35, the
                // insert throws and the catch leaves an empty table.
                db.execSQL("insert into temp1 ( f_belongToRoleId , f_id , f_notifyState , f_olineAwake , f_notifyUnSound , f_properType , f_pushTopTime , f_roleId ) select f_belongToRoleId , f_id , f_notifyState , f_olineAwake , f_notifyUnSound , f_properType , f_pushTopTime , f_roleId from " + ContactProperties.dbInfo.tableName + " ;");
                db.execSQL("DROP TABLE IF EXISTS " + ContactProperties.dbInfo.tableName + " ;");
                db.execSQL("alter table temp1 rename to " + ContactProperties.dbInfo.tableName + " ;");
            } catch (Exception e) {
                e.printStackTrace();
                db.execSQL("DROP TABLE IF EXISTS " + ContactProperties.dbInfo.tableName + ";");
                db.execSQL("DROP TABLE IF EXISTS " + "temp1" + ";");
                db.execSQL(ContactProperties.CREATE_TABLE);
            }

            // Deletes RoleFriendShip rows with f_type 7 or 8 and Contact rows with f_groupType
            // 1000. The null arguments mean no parameters are bound, since the values are written
            // into the clauses.
            db.delete(RoleFriendShip.dbInfo.tableName, "f_type = 7 OR f_type = 8", null);
            db.delete(Contact.dbInfo.tableName, "f_groupType = 1000", null);
            db.execSQL(GameRoleShip.CREATE_TABLE);

            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_extroInfo", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_style", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_isIllegal", " INTEGER default 0");

            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_docid", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_pageType", " TEXT default ''");

            db.execSQL(ConfigVideo.CREATE_TABLE);
        case 35:
            addColumnSafe(db, ContactProperties.dbInfo.tableName, "f_olineAwake", " INTEGER default 0");

        case 36:
            addColumnSafe(db, OfficialAccountsItem.dbInfo.tableName, "f_type", " INTEGER default 0");

        case 37:
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_globalStyle", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_scoreUrl", " TEXT default ''");

        case 38:
            addColumnSafe(db, SceneCache.dbInfo.tableName, "f_zipBody", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_forwardId", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_forwardTotal", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_forwardList", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_forwardMoment", " TEXT default ''");

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_label", " TEXT default ''");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isRcmd", " INTEGER default 0");
        case 39:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_playNum", " TEXT default ''");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_tabs", " INTEGER default 0");

        case 40:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_forwardFeed", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_topic", " TEXT default ''");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_canChat", " INTEGER default 0");

        case 41:
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_introduction", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_levelUpInfo", " TEXT default ''");

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_shareUrl", " TEXT default ''");
        case 42:

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_isBlack", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_toTab", " TEXT default ''");

        case 43:
            // Same two columns as case 42. For files that entered at 42 these calls find the
            // columns and add nothing.
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_isBlack", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_toTab", " TEXT default ''");

        // Case 44 has no steps of its own and runs straight into case 45.
        case 44:
        case 45:
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_isOutCom", " INTEGER default 1");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_score", " TEXT default ''");

        case 46:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_isShowGZ", " INTEGER default 0");

        case 47:
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_medalsJson", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_medalsJson", " TEXT default ''");

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_canSort", " INTEGER default 0");

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_canReccoment", " INTEGER default 0");

        case 48:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_readed", "INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_recommand", "INTEGER default 0");
            // Repeats the case 47 FeedItem columns; only files that started at 48 gain anything
            // here.
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_canSort", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_canReccoment", " INTEGER default 0");
        case 49:
        // Case 49 has no steps of its own and falls into case 50.
        case 50:
            db.execSQL(FeedRightBean.CREATE_TABLE);
        case 51:
            db.execSQL(RecomFeedItem.CREATE_TABLE);
            
        case 52:
            // Resets the database. onDowngrade ignores its version arguments, drops every table
            // deleteAndRecreateSQL lists, message tables included, and runs onCreate. For files
            // entering at or below 52, rows kept or converted by the cases above are discarded
            // here. Cases from 53 on then work on the fresh tables, where addColumnSafe adds only
            // columns their definitions lack.
            onDowngrade(db, 0, 0);
        case 53:
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_infoCreator", " TEXT default ''");
        case 54:
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_score", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_gameStatus", " TEXT default ''");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_gameStatus", " TEXT default ''");

        case 55:

            db.execSQL(LiveInfoBean.CREATE_TABLE);
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_photoWallMark", " INTEGER default 0");
        case 56:

            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_addedToSelectedCollection", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_photoWallMark", " INTEGER default 0");


            addColumnSafe(db, Contact.dbInfo.tableName, "f_subFlag", " INTEGER default 0");


            addColumnSafe(db, AppContact.dbInfo.tableName, "f_battleShow", " INTEGER default 0");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_addView", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_viewNum", " INTEGER default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_liveInfo", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_viewNum", " INTEGER default 0");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_userTabs", " TEXT default ''");

            addColumnSafe(db, AppContact.dbInfo.tableName, "f_canAdd", " INTEGER default 0");

        case 57:
            // FeedItem is dropped and recreated, discarding cached feed rows. The FeedItem columns
            // named in later cases are then added only where its definition lacks them.
            db.execSQL("DROP TABLE IF EXISTS " + FeedItem.dbInfo.tableName + ";");
            db.execSQL(FeedItem.CREATE_TABLE);

        case 58:
            // Comment is reset the same way, one step after FeedItem.
            db.execSQL("DROP TABLE IF EXISTS " + Comment.dbInfo.tableName + ";");
            db.execSQL(Comment.CREATE_TABLE);
        case 59:
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_addBlackTime", " LONG default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_coins", " TEXT default ''");
            // A second reset, with insertMsg false. MsgInfo, Session and OfficialAccountsItem keep
            // their rows, and the other listed tables are dropped and rebuilt by onCreate, which
            // also recreates the three MsgInfo indexes.
            deleteAndRecreateSQL(db, false);
        case 60:
            addColumnSafe(db, Role.dbInfo.tableName, "f_online", " INTEGER default 0");
        case 61:
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_vote", " TEXT default ''");

        case 62:
            db.execSQL(UserCert.CREATE_TABLE);
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_sourceType", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_secretType", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_sourceType", " INTEGER default 0");

        case 63:
            // ConfigVideo is reset, so cached video configuration is dropped.
            db.execSQL("DROP TABLE IF EXISTS " + ConfigVideo.dbInfo.tableName + ";");
            db.execSQL(ConfigVideo.CREATE_TABLE);

        case 64:
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_isFans", " TEXT default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_isFollowed", " TEXT default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_gameFriend", " TEXT default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_addVisit", " TEXT default 0");
            addColumnSafe(db, AppContact.dbInfo.tableName, "f_nickNameDeadline", " TEXT default ''");
            // InformationBean is reset here as well, after the AppContact columns above are added.
            db.execSQL("DROP TABLE IF EXISTS " + InformationBean.dbInfo.tableName + ";");
            db.execSQL(InformationBean.CREATE_TABLE);

        case 65:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_fromCommunityReco", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_tags", " TEXT default ''");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_shareTotal", " TEXT default ''");

            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_sign", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_cross", " INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_oriType", " TEXT default ''");
            db.execSQL(FeedIDItem.CREATE_TABLE);

        case 66:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_winLottery", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_certStyle", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_certDesc", " TEXT default ''");

            addColumnSafe(db, Comment.dbInfo.tableName, "f_certStyle", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_certDesc", " TEXT default ''");

        case 67:
            // Same FeedItem and Comment columns as case 66; the repeats are no-ops for files that
            // passed through case 66.
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_winLottery", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_certStyle", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_certDesc", " TEXT default ''");

            addColumnSafe(db, Comment.dbInfo.tableName, "f_certStyle", " INTEGER default 0");
            addColumnSafe(db, Comment.dbInfo.tableName, "f_certDesc", " TEXT default ''");

        case 68:
            addColumnSafe(db, Role.dbInfo.tableName, "f_avatarFrame", " TEXT default ''");
            addColumnSafe(db, Role.dbInfo.tableName, "f_hisMaxSegmentLevel", " INTEGER default 0");
            addColumnSafe(db, Contact.dbInfo.tableName, "f_avatarFrame", " TEXT default ''");


        case 69:
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_videoUrl", " TEXT default ''");
        case 70:
            // Session gains f_sessionId plus message-id counters, and MsgInfo gains f_sessionId
            // and f_sessionMsgId. Existing rows start with an empty id and zero counters.
            addColumnSafe(db, Session.dbInfo.tableName, "f_sessionId", " TEXT default ''");
            addColumnSafe(db, Session.dbInfo.tableName, "f_maxSessionMsgId", " INTEGER default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_lastAckSessionMsgId", " INTEGER default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_roleIcon", " TEXT default ''");
            addColumnSafe(db, Session.dbInfo.tableName, "f_createId", " LONG default 0");

            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_sessionId", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_sessionMsgId", " INTEGER default 0");
        case 71:
            addColumnSafe(db, Session.dbInfo.tableName, "f_fromRoleId", " LONG default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_toRoleId", " LONG default 0");
        case 72:
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_updateTime", " LONG default 0");
            addColumnSafe(db, InformationBean.dbInfo.tableName, "f_albumId", " INTEGER default 0");

        // Cases 73 and 74 have no steps and fall into case 75.
        case 73:

        case 74:

        case 75:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_isValid", " INTEGER default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_isRoleInValid", " INTEGER default 0");

        case 76:
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_isExtract", " INTEGER default 0");
            addColumnSafe(db, FeedItem.dbInfo.tableName, "f_extractTitle", " TEXT default ''");

        case 77:
            addColumnSafe(db, Contact.dbInfo.tableName, "f_locationName", " TEXT default ''");
        case 78:
            addColumnSafe(db, Session.dbInfo.tableName, "f_lastAtSessionMsgId", " INTEGER default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_lastReadSessionMsgId", " INTEGER default 0");
            // MsgInfo gains f_quoteMsgId, f_atInfo and f_beAt, all starting empty or zero for
            // existing messages.
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_quoteMsgId", " LONG default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_atInfo", " TEXT default ''");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_beAt", " INTEGER default 0");
        case 79:
            addColumnSafe(db, Session.dbInfo.tableName, "f_unreadGroupApplyCnt", " INTEGER default 0");
            addColumnSafe(db, Session.dbInfo.tableName, "f_fromUserName", " TEXT default ''");
        case 80:
            db.execSQL(FeedCommentVoteAirBean.CREATE_TABLE);
        case 81:
            addColumnSafe(db, Session.dbInfo.tableName, "f_notifyState", " INTEGER default 0");

            db.execSQL(RViewedBean.CREATE_TABLE);
            db.execSQL(CommentLotteryBean.CREATE_TABLE);

        case 82:
            addColumnSafe(db, FeedCommentVoteAirBean.dbInfo.tableName, "f_type", " INTEGER default 0");
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_adminMsgId", " INTEGER default 0");
        case 83:
            addColumnSafe(db, Session.dbInfo.tableName, "f_newAtMsg", " INTEGER default 0");
        case 84:
            db.execSQL(EscapeExchangeItem.CREATE_TABLE);
        case 85:
            addColumnSafe(db, Role.dbInfo.tableName, "f_roleCardDefaultDisplayType", " TEXT default ''");
        case 86:
            addColumnSafe(db, Session.dbInfo.tableName, "f_battleAuthFlag", " INTEGER default 0");
        case 87:
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_isShareMsgFromGame", " INTEGER default 0");
        case 88:
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_auditTaskId", " TEXT default ''");
        case 89:
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_chatFrameUrl", " TEXT default ''");

        case 90:
            addColumnSafe(db, MsgInfo.dbInfo.tableName, "f_hideSex", " INTEGER default 0");
            addColumnSafe(db, MomentPersonalData.dbInfo.tableName, "f_hideSex", " INTEGER default 0");

        // The last step: every label above falls through to here. When DATABASE_VERSION rises,
        // steps for the new version go in a case placed between this one and the break.
        case 91:
            db.execSQL(ServerTaskRecord.CREATE_TABLE);

            // Stops control from reaching default after the chain finishes.
            break;

        // Holds no steps, so an oldVersion without a label leaves the schema as it is.
        default:
            break;
		}
	}

    /**
     * SQLiteOpenHelper calls this when the file's version is higher than DATABASE_VERSION, and its
     * own default would throw. Here the database is wiped, message tables included, and rebuilt at
     * the current schema. The version arguments are not read, which is why case 52 can pass zeros.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    deleteAndRecreateSQL(db, true);
    }

    // Adds the column only when querying it fails, i.e. it does not exist yet.
    private void addColumnSafe(SQLiteDatabase db, String tableName, String kVField, String fieldType) {
        // fieldType follows the column name after a space. For example "f_vest" plus
        // "INTEGER default 0" gives "alter table T add f_vest INTEGER default 0".
        Cursor cursor;
        try {
            // The probe selects only this column with no filter and never reads a row. A query
            // naming an unknown column or table throws while the statement is prepared, and any
            // exception is taken to mean the column is absent.
            cursor = db.query(tableName, new String[] { kVField }, null, null, null, null, null, null);
            // A null cursor is treated as if the column exists, and nothing is added.
            if (cursor == null)
                return;
        } catch (Exception ex) {
            // The ALTER is not guarded. If the table itself is missing or the type text is
            // invalid, it throws and aborts the surrounding create or upgrade transaction. A type
            // string with a leading space yields two spaces, which SQL ignores.
            db.execSQL("alter table " + tableName + " add " + kVField + " " + fieldType);
            return;
        }
        // Column found: close the probe cursor and change nothing, which is what makes repeated
        // calls for one column harmless.
        cursor.close();
    }

	@Override
	public void onOpen(SQLiteDatabase db){
		// onOpen runs after any create, upgrade or downgrade for this open has committed, so these
		// statements see the final schema. They run again on every open.
		super.onOpen(db);
		// The circle and blocked-call/message tables are outside the versioned schema but are read
		// through their storages, so they are created when missing (the SQL is IF NOT EXISTS).
		db.execSQL(Circle.CREATE_TABLE);
		db.execSQL(CircleShip.CREATE_TABLE);
		db.execSQL(RejectedMessage.CREATE_TABLE);
		db.execSQL(RejectedPhone.CREATE_TABLE);
	}

	/**
	 * Forces the first open, which runs onCreate, onUpgrade or onDowngrade, then onOpen. The
	 * returned database is discarded because SQLiteOpenHelper keeps it open for later get calls,
	 * and calling this on an open helper just returns that cached handle.
	 */
	public void initDb(){
			getWritableDatabase();
	}
	

}
