package com.tencent.bible.db;

/**
 * A {@link Database} with the short method names the database factories call: f() the name, a()
 * begin a transaction, a(sql) run SQL, c() mark it successful, b() end it.
 */
public class i extends Database {

    public i(Database database) {
        super(database);
    }

    public String f() {
        return getName();
    }

    public void a() {
        beginTransaction();
    }

    public void a(String sql) {
        execSQL(sql);
    }

    public void c() {
        setTransactionSuccessful();
    }

    public void b() {
        endTransaction();
    }
}
