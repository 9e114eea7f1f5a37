/*
 * Maps one row of the ip_segment table to fields and back. fromCursor reads every column by name
 * and toContentValues writes the same six, so the two stay symmetric. The ipAddr column is lower
 * camel case while the others are upper case, and both methods must match the table exactly.
 */
package netmonitor;

import android.content.ContentValues;
import android.database.Cursor;

public class IpSegment {
    public String ipAddr;
    public String segment;
    public int ret;
    public int freeStatus;
    public int recordVer;
    public long fetchTime;

    /**
     * Fields not found in the row are not defaulted here; the cursor must already be positioned on
     * a row.
     */
    public static IpSegment fromCursor(Cursor cursor) {
        IpSegment ipSegment = new IpSegment();
        ipSegment.ipAddr = cursor.getString(cursor.getColumnIndex("ipAddr"));
        ipSegment.segment = cursor.getString(cursor.getColumnIndex("SEGMENT"));
        ipSegment.ret = cursor.getInt(cursor.getColumnIndex("RET"));
        ipSegment.freeStatus = cursor.getInt(cursor.getColumnIndex("FREESTATUS"));
        ipSegment.recordVer = cursor.getInt(cursor.getColumnIndex("RECORD_VER"));
        ipSegment.fetchTime = cursor.getLong(cursor.getColumnIndex("FETCHTIME"));
        return ipSegment;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ipAddr", this.ipAddr);
        contentValues.put("SEGMENT", this.segment);
        contentValues.put("RET", Integer.valueOf(this.ret));
        contentValues.put("FREESTATUS", Integer.valueOf(this.freeStatus));
        contentValues.put("RECORD_VER", Integer.valueOf(this.recordVer));
        contentValues.put("FETCHTIME", Long.valueOf(this.fetchTime));
        return contentValues;
    }
}
