package com.tencent.bible.db;

/**
 * Short name of {@link DbCipher#create}: places database name under the external path.
 */
public class n {

    public static DbCipher a(String name, String path) {
        return DbCipher.create(name, path);
    }
}
