/*
 * Exports one chat session's messages from the local message store to a file, and imports such a
 * file back. On export, queryMessages turns the session type into a filtered query, writeMessages
 * frames each row as a length-delimited IMMsg, and the result is zstd-compressed into the backup
 * folder. On restore, restoreSession decompresses into the restore folder when needed.
 * restoreBatch and readMessages then read the records back in chunks of 1000 and pass them to
 * ChatMessageHandler against a Session built from the bean. Failures surface as a null path or
 * through RestoreCallback.
 */
package com.tencent.g4p.chathistory.backup;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.util.JsonFormat;
import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.proto.IMMsg;
import com.tencent.gamehelper.ui.chat.util.ChatMessageHandler;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.tlog.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录备份/恢复 - 文件导出、压缩、读取、解压缩的工具类。
 */
public class ChatBackupFiles {
    /**
     * 备份压缩文件的存储路径
     */
    public static String getBackupDir() {
        // Exports go under chat_backup and restore input under the separate chat_restore folder,
        // so clearing one leaves the other untouched.
        return DirManager.pbDirectory() + "chat_backup/";
    }

    public static void clearBackupDir() {
        File dir = new File(getBackupDir());
        if (dir.exists()) {
            FileUtil.deleteAllFiles(dir);
        }
    }

    /**
     * 恢复归档的压缩文件、解压缩文件的存储路径
     */
    public static String getRestoreDir() {
        return DirManager.pbDirectory() + "chat_restore/";
    }

    public static void clearRestoreDir() {
        File dir = new File(getRestoreDir());
        if (dir.exists()) {
            FileUtil.deleteAllFiles(dir);
        }
    }

    public interface RestoreCallback {
        void onRestoreResult(boolean success, String resultPath);
    }

    /**
     * File names are keyed only by session id, so exporting the same session again reuses the same
     * raw and compressed paths.
     */
    private static String getRawPath(String sessionId) {
        return getBackupDir() + sessionId + "_raw.data";
    }

    private static String getCompressPath(String sessionId) {
        return getBackupDir() + sessionId + "_compress.data";
    }

    private static String getDecompressPath(String sessionId) {
        return getRestoreDir() + sessionId + "_decompress.data";
    }

    /**
     * Builds the Session that restored messages attach to. When the bean has no positive groupId,
     * one is derived from the session id. Any positive result makes it a group session: type 10,
     * roleId set to the group id and belongRoleId fixed at 20004. Otherwise those fields keep the
     * Session defaults.
     */
    private static Session buildSession(SessionBean sessionBean) {
        Session session = new Session();
        String sessionId = session.f_sessionId = sessionBean.sessionId;
        long groupId = session.f_groupId = sessionBean.groupId;
        session.f_roleName = sessionBean.showName;
        session.f_roleIcon = sessionBean.showPhotoUrl;
        if (groupId <= 0) {
            groupId = SessionHelper.getGroupIdFromSessionId(sessionId);
            session.f_groupId = groupId;
        }
        if (groupId > 0) {
            session.f_sessionType = 10;
            session.f_roleId = groupId;
            session.f_belongRoleId = 20004;
        }
        return session;
    }

    /**
     * Runs the export filter with COUNT(*), so rows later dropped during conversion are still
     * counted. Returns 0 both for an empty session and for a session type that queryMessages does
     * not handle.
     */
    public static int countMessages(SessionBean sessionBean) {
        Cursor cursor = queryMessages(sessionBean, new String[]{"COUNT(*)"}, null);
        int count = 0;
        if (cursor == null) {
            return count;
        }
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        // The cursor is closed only on the non-null path, which is the only one that opened it.
        cursor.close();
        return count;
    }

    /**
     * Maps the bean's sessionType to a WHERE clause on the message table, with placeholders filled
     * from belongRoleId, roleId or groupId as strings. Each two-party clause ORs both directions,
     * so args come in mirrored order. For example, type 0 with belongRoleId 7 and roleId 9 gives
     * args 7, 9, 9, 7, matching 7→9 and 9→7. Unknown types return null instead of querying.
     */
    private static Cursor queryMessages(SessionBean sessionBean, String[] columns, String orderBy) {
        String where;
        String[] args;
        int sessionType = sessionBean.sessionType;
        if (sessionType == 1) {
            where = "(((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)) AND f_status = 0";
            // For type 1 the clause finally used is the f_msgType 1 one assigned after these args;
            // it matches user ids in both directions.
            String[] and = new String[4];
            StringBuilder sb1 = new StringBuilder();
            sb1.append(sessionBean.belongRoleId);
            and[0] = sb1.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(sessionBean.roleId);
            and[1] = sb2.toString();
            StringBuilder sb3 = new StringBuilder();
            sb3.append(sessionBean.roleId);
            and[2] = sb3.toString();
            StringBuilder sb4 = new StringBuilder();
            sb4.append(sessionBean.belongRoleId);
            and[3] = sb4.toString();
            args = and;
            where = "(((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?) OR ((f_msgType = 1 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toUserId = ?)) AND f_status = 0";
        } else if (sessionType == 8) {
            where = "(((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)) AND f_status = 0";
            // Type 8 matches owner user id to role (f_msgType 4) and role to owner user id
            // (f_msgType 5).
            String[] and2 = new String[4];
            StringBuilder sb5 = new StringBuilder();
            sb5.append(sessionBean.belongRoleId);
            and2[0] = sb5.toString();
            StringBuilder sb6 = new StringBuilder();
            sb6.append(sessionBean.roleId);
            and2[1] = sb6.toString();
            StringBuilder sb7 = new StringBuilder();
            sb7.append(sessionBean.roleId);
            and2[2] = sb7.toString();
            StringBuilder sb8 = new StringBuilder();
            sb8.append(sessionBean.belongRoleId);
            and2[3] = sb8.toString();
            args = and2;
        } else {
            if (sessionType == 9) {
                where = "(((f_msgType = 4 OR (f_msgType = 2 And f_type = 6)) AND f_fromUserId = ? AND f_toRoleId = ?) OR ((f_msgType = 5 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toUserId = ?)) AND f_status = 0";
                // Same clause as type 8 with the ids swapped: roleId fills the user-id side and
                // belongRoleId the role side.
                String[] and3 = new String[4];
                StringBuilder sb9 = new StringBuilder();
                sb9.append(sessionBean.roleId);
                and3[0] = sb9.toString();
                StringBuilder sb10 = new StringBuilder();
                sb10.append(sessionBean.belongRoleId);
                and3[1] = sb10.toString();
                StringBuilder sb11 = new StringBuilder();
                sb11.append(sessionBean.belongRoleId);
                and3[2] = sb11.toString();
                StringBuilder sb12 = new StringBuilder();
                sb12.append(sessionBean.roleId);
                and3[3] = sb12.toString();
                args = and3;
            } else if (sessionType == 0) {
                where = "(((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?) OR ((f_msgType = 0 OR (f_msgType = 2 And f_type = 6)) AND f_fromRoleId = ? AND f_toRoleId = ?)) AND f_status = 0";
                String[] and4 = new String[4];
                StringBuilder sb13 = new StringBuilder();
                sb13.append(sessionBean.belongRoleId);
                and4[0] = sb13.toString();
                StringBuilder sb14 = new StringBuilder();
                sb14.append(sessionBean.roleId);
                and4[1] = sb14.toString();
                StringBuilder sb15 = new StringBuilder();
                sb15.append(sessionBean.roleId);
                and4[2] = sb15.toString();
                StringBuilder sb16 = new StringBuilder();
                sb16.append(sessionBean.belongRoleId);
                and4[3] = sb16.toString();
                args = and4;
            } else if (sessionType == 10) {
                // Group messages are selected by the bean's groupId alone; a non-positive groupId
                // is not derived from the session id here as it is in buildSession.
                String where2 = "f_msgType = 0 AND f_groupId = ? AND f_status = 0";
                args = new String[]{sessionBean.groupId + ""};
                where = where2;
            } else {
                where = null;
                args = null;
            }
        }
        if (where == null) {
            return null;
        }
        return MsgStorage.getInstance().queryData(
                columns,
                where,
                args,
                orderBy,
                null
        );
    }

    /**
     * Orders by creation time with msgId as tie-breaker, so messages with the same time keep a
     * stable order in the file and on restore. Returns the compressed path, or null when the type
     * is unsupported, the cursor is empty, writing fails or compression fails. In every outcome
     * the raw file is removed, and a failed compression also removes its output.
     */
    public static String exportSessionFile(SessionBean sessionBean) {
        Cursor cursor = queryMessages(sessionBean, null, "f_createTime ASC, f_msgId ASC");
        if (cursor == null) {
            return null;
        }
        String rawPath = getRawPath(sessionBean.sessionId);
        boolean writeOk = writeMessages(cursor, rawPath, sessionBean.sessionId);
        cursor.close();
        if (!writeOk) {
            FileUtil.deleteFile(rawPath);
            return null;
        }
        String compressPath = getCompressPath(sessionBean.sessionId);
        boolean compressOk = ZstdFileUtils.compressFile(rawPath, compressPath, 3);
        if (compressOk) {
            // 成功压缩得到压缩文件后，删除导出的未压缩的记录文件
            FileUtil.deleteFile(rawPath);
            return compressPath;
        }
        FileUtil.deleteFile(rawPath);
        FileUtil.deleteFile(compressPath);
        return null;
    }

    /**
     * Writes each row as a length-delimited protobuf record, the framing readMessages expects from
     * parseDelimitedFrom. An empty cursor returns false, so no empty file is exported. Rows with
     * nonzero status or that IMMsgUtil cannot convert are skipped; a record whose write throws is
     * logged and fails the whole file.
     */
    private static boolean writeMessages(@NonNull Cursor cursor, @NonNull String rawPath, String sessionId) {
        if (!cursor.moveToFirst() || cursor.getCount() <= 0) {
            return false;
        }
        FileOutputStream fos1 = null;
        try {
            // A failure creating or opening the file falls to the outer catch and returns false.
            File outFile = FileUtil.createNewFile(rawPath, false);
            FileOutputStream fos = new FileOutputStream(outFile);
            fos1 = fos;
            try {
                // Every branch advances the cursor exactly once; a branch that skipped moveToNext
                // would loop forever on the same row.
                while (!cursor.isAfterLast()) {
                    MsgInfo msgInfo = new MsgInfo();
                    msgInfo.convertFrom(cursor);
                    if (msgInfo.f_status != 0) {
                        cursor.moveToNext();
                    } else {
                        // Set before conversion so each record carries the exporting session's id
                        // rather than the value read from the row.
                        msgInfo.f_sessionId = sessionId;
                        AbstractMessageLite imMsg = IMMsgUtil.buildIMMsg(msgInfo);
                        if (imMsg == null) {
                            cursor.moveToNext();
                        } else {
                            try {
                                imMsg.writeDelimitedTo(fos);
                            } catch (IOException e) {
                                Logger.logException("ChatFileUtil", e);
                                return false;
                            }
                            cursor.moveToNext();
                        }
                    }
                }
                // Returns true even when every row was skipped, leaving an empty file that is
                // still compressed and exported.
                return true;
            } catch (Exception e) {
                Logger.logException("ChatFileUtil", e);
                e.printStackTrace();
                return false;
            } finally {
                // fos1 refers to the same stream as fos, so this finally closes it on success, on
                // a record write failure and on any other exception.
                if (fos1 != null) {
                    try {
                        fos1.close();
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException("ChatFileUtil", e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hands the opened stream to restoreBatch, which then owns closing it. A missing file reports
     * failure with the same path instead of throwing.
     */
    private static void restoreFromFile(String localPath, SessionBean sessionBean, RestoreCallback callback) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(localPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (stream == null) {
            callback.onRestoreResult(false, localPath);
            return;
        }
        Session session = buildSession(sessionBean);
        restoreBatch(localPath, stream, session, callback);
    }

    /**
     * Each chunk is read only after ChatMessageHandler reports success for the previous one, so
     * messages are stored in file order. A chunk shorter than 1000 can only mean end of stream,
     * since readMessages does not count dropped records. For example, 2500 messages run as 1000,
     * 1000 and 500, and the 500 chunk ends the restore. With exactly 1000, a further empty chunk
     * is passed on before finishing. Every terminal path closes the stream.
     */
    private static void restoreBatch(String localPath, FileInputStream stream, Session session, RestoreCallback callback) {
        List<MsgInfo> msgs = readMessages(stream, session.f_sessionId, 1000);
        if (msgs == null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            callback.onRestoreResult(false, localPath);
            return;
        }
        ChatMessageHandler messageHandler = new ChatMessageHandler();
        messageHandler.handleSessionBackupMsgList(session, msgs, success -> {
            if (!success) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.onRestoreResult(false, localPath);
                return;
            }
            if (msgs.size() < 1000) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.onRestoreResult(true, localPath);
                return;
            }
            restoreBatch(localPath, stream, session, callback);
        });
    }

    /**
     * Reads up to limit records. Each one is printed as compact JSON with enums as numbers, the
     * form MsgHelper.parseMsg reads. parseDelimitedFrom returns null at a clean end of stream.
     * Records that do not parse into a MsgInfo are dropped and do not count toward the limit.
     * A read or print error returns null.
     */
    private static List<MsgInfo> readMessages(FileInputStream stream, String sessionId, int limit) {
        JsonFormat.Printer printer = JsonFormat.printer()
                .printingEnumsAsInts()
                .omittingInsignificantWhitespace();
        List<MsgInfo> msgs = new ArrayList<>();
        for (; ; ) {
            if (msgs.size() >= limit) {
                break;
            }
            try {
                // The stream position carries over between calls, so each batch continues where
                // the previous one stopped.
                IMMsg msg = IMMsg.parseDelimitedFrom(stream);
                if (msg == null) {
                    break;
                }
                String json = printer.print(msg);
                MsgInfo msgInfo = MsgHelper.parseMsg(json);
                if (msgInfo == null) {
                    continue;
                }
                // The restoring session's id replaces whatever id the record held.
                msgInfo.f_sessionId = sessionId;
                msgInfo.isIgnoreNew = true;
                msgs.add(msgInfo);
            } catch (IOException e) {
                Logger.logException("ChatFileUtil", e);
                return null;
            }
        }
        return msgs;
    }

    /**
     * Zstd input is decompressed into the restore folder first, and the callback later receives
     * that decompressed path. Other files are read in place, and the callback receives filePath
     * itself. A failed decompression deletes any partial output and reports failure with the
     * original path.
     */
    public static void restoreSession(String filePath, SessionBean session, RestoreCallback callback) {
        if (ZstdFileUtils.isZstdFile(filePath)) {
            String decompressPath = getDecompressPath(session.sessionId);
            boolean decompressOk = ZstdFileUtils.decompressFile(filePath, decompressPath);
            if (decompressOk) {
                restoreFromFile(decompressPath, session, callback);
            } else {
                FileUtil.deleteFile(decompressPath);
                callback.onRestoreResult(false, filePath);
            }
        } else {
            restoreFromFile(filePath, session, callback);
        }
    }
}
