/*
 * Stores one user's certification record as a DBItem row, made of a certification style and an
 * identity list kept as a single string. The row-id accessors read and write f_id, and
 * getWhereArgs names only the f_userId field.
 */
package com.tencent.gamehelper.model;

/** 
 * 
 * <p>用户认证 model</p >
*/
public class UserCert extends DBItem {
    /**
     * Must be declared before CREATE_TABLE, which is built from it during static initialization.
     */
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(UserCert.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
    /**
     * 对DBItem子类，必须要有主键
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_userId;
    public int f_certStyle;
    public String f_certIndentityList;

    /**
     * f_id is not set here and stays 0 until setRowId assigns it.
     */
    public UserCert(long f_userId, int f_certStyle, String certIndentityList) {
        super ();
        this.f_userId = f_userId;
        this .f_certIndentityList = certIndentityList;
        this .f_certStyle = f_certStyle;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[] { "f_userId" };
    }
}
