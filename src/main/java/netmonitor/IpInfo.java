/*
 * Holds one traffic record for a remote address as seen from the current process. It is built from
 * a SockInfo, or read back from an ip_info row by fromCursor, and written with toContentValues.
 * The column names, including the TXDATDALEN and RXDATDALEN spelling, must match the ip_info table
 * created in NetStatDao.
 */
package netmonitor;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import pelmelix.common.model.SockInfo;

public class IpInfo {
    public String ipAddr;
    public int port;
    public int family;
    public String process;
    public long txDataLen;
    public long rxDataLen;
    public long recordTime;
    /**
     * -1 means the address has not been classified yet; NetStatDao looks for unclassified
     * addresses by querying FREE=-1.
     */
    public int free = -1;

    /**
     * Stamps the creation time and the current process name, which together with ipAddr form the
     * ip_info primary key.
     */
    public IpInfo() {
        this.recordTime = System.currentTimeMillis();
        this.process = DebugInfo.getProcessName();
    }

    /**
     * Copies address, port and family from the socket but not its byte counts; those are added
     * later through accumulate.
     */
    public IpInfo(SockInfo sockInfo) {
        this.ipAddr = sockInfo.ipAddr;
        this.port = sockInfo.port;
        this.family = sockInfo.family;
        this.recordTime = System.currentTimeMillis();
        this.process = DebugInfo.getProcessName();
    }

    public static IpInfo fromCursor(Cursor cursor) {
        IpInfo ipInfo = new IpInfo();
        ipInfo.ipAddr = cursor.getString(cursor.getColumnIndex("IPADDR"));
        ipInfo.port = cursor.getInt(cursor.getColumnIndex("PORT"));
        ipInfo.family = cursor.getInt(cursor.getColumnIndex("FAMILY"));
        ipInfo.process = cursor.getString(cursor.getColumnIndex("PROCESS"));
        ipInfo.txDataLen = cursor.getLong(cursor.getColumnIndex("TXDATDALEN"));
        ipInfo.rxDataLen = cursor.getLong(cursor.getColumnIndex("RXDATDALEN"));
        ipInfo.recordTime = cursor.getLong(cursor.getColumnIndex("RECORDTIME"));
        ipInfo.free = cursor.getInt(cursor.getColumnIndex("FREE"));
        return ipInfo;
    }

    /**
     * FREE is left out, so an insert takes the column default -1 and an update in saveIpInfos
     * keeps the stored classification.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("IPADDR", this.ipAddr);
        contentValues.put("PORT", Integer.valueOf(this.port));
        contentValues.put("FAMILY", Integer.valueOf(this.family));
        contentValues.put("PROCESS", this.process);
        contentValues.put("TXDATDALEN", Long.valueOf(this.txDataLen));
        contentValues.put("RXDATDALEN", Long.valueOf(this.rxDataLen));
        contentValues.put("RECORDTIME", Long.valueOf(this.recordTime));
        return contentValues;
    }

    /**
     * Adds counts only for the same address; port and family are not compared. Nothing is added
     * while ipAddr is null or empty, so the byte counts stay at 0 until it is set.
     */
    public void accumulate(SockInfo sockInfo) {
        if (sockInfo != null && !TextUtils.isEmpty(this.ipAddr)) {
            if (this.ipAddr.equals(sockInfo.ipAddr)) {
                this.rxDataLen += sockInfo.rxDataLen;
                this.txDataLen += sockInfo.txDataLen;
            }
        }
    }

    @Override
    public String toString() {
        return "IpInfo{ipAddr='" + this.ipAddr + '\'' + ", port=" + this.port + ", family=" + this.family + ", process='" + this.process + '\'' + ", rxDataLen=" + this.rxDataLen + ", txDataLen=" + this.txDataLen + ", recordTime=" + this.recordTime + ", free=" + this.free + '}';
    }
}
