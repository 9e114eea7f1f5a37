/*
 * Carries one urlinfo row for NetStatDao.recordUrlHit. hitCount starts at 1, so a first insert
 * counts the hit; recordTime is not set here and stays 0 unless the caller sets it.
 */
package netmonitor;

import android.content.ContentValues;

public class UrlInfo {
    public String url;
    public String ipAddr;
    public String process;
    public long recordTime;
    public int hitCount;

    public UrlInfo() {
        this.hitCount = 1;
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("url", this.url);
        contentValues.put("ipAddr", this.ipAddr);
        contentValues.put("process", this.process);
        contentValues.put("recordTime", Long.valueOf(this.recordTime));
        contentValues.put("hitCount", Integer.valueOf(this.hitCount));
        return contentValues;
    }
}
