// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
package com.tencent.wcdb.base;

public class WCDBException extends RuntimeException {
    public WCDBException(String message) {
        super(message);
    }

    public WCDBException(String message, Throwable cause) {
        super(message, cause);
    }
}
