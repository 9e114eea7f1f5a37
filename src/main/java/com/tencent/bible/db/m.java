package com.tencent.bible.db;

/**
 * Short name of {@link DbCipher#create}: places database name under the external path.
 */
public class m {

    public static DbCipher e(String name, String path) {
        return DbCipher.create(name, path);
    }
}
