/*
 * Maps FTSMsg objects to a four-column WCDB table in which msgId and createTime are Integer
 * columns and sessionId and content are Text. The static block registers each column's definition
 * on one shared Binding. extractObject builds an object from a result row, and bindField feeds one
 * field into a statement placeholder. Both switch on field.F(), and its cases 1 to 4 match the
 * numbers given to msgId, createTime, sessionId and content.
 */
package com.tencent.gamehelper.storage.fts;

import com.tencent.wcdb.core.PreparedStatement;
import com.tencent.wcdb.orm.Binding;
import com.tencent.wcdb.orm.a;
import com.tencent.wcdb.orm.b;
import com.tencent.wcdb.winq.ColumnConstraint;
import com.tencent.wcdb.winq.ColumnDef;
import com.tencent.wcdb.winq.ColumnType;

public class DBFTSMsg  implements b<FTSMsg> {


    private static final Binding baseBinding;
    private static final Binding getBaseBinding() {
        return baseBinding;
    }
    public Binding baseBinding() {
        return getBaseBinding();
    }

    public static final DBFTSMsg INSTANCE;
    static {
        INSTANCE = new DBFTSMsg();
    }
    public Class<FTSMsg> bindingType() {
        return FTSMsg.class;
    }
    public static final a<FTSMsg> msgId;
    public static final a<FTSMsg> createTime;
    public static final a<FTSMsg> sessionId;
    public static final a<FTSMsg> content;

    static {
        baseBinding = new Binding();
        msgId = new a<FTSMsg>("msgId", INSTANCE,  1, false,  false);
        ColumnDef field0 = new ColumnDef(msgId, ColumnType.Integer);
        ColumnConstraint constraint0 = new ColumnConstraint();
        constraint0.o();
        field0.o(constraint0);
        baseBinding.e(field0);
        createTime = new a<FTSMsg>("createTime", INSTANCE,  2, false,  false);
        ColumnDef field1 = new ColumnDef(createTime, ColumnType.Integer);
        ColumnConstraint constraint1 = new ColumnConstraint();
        constraint1.o();
        field1.o(constraint1);
        baseBinding.e(field1);
        sessionId = new a<FTSMsg>("sessionId", INSTANCE,  3, false,  false);
        // sessionId is a Text column that still gets a constraint, unlike content, which is added
        // without one.
        ColumnDef field2 = new ColumnDef(sessionId, ColumnType.Text);
        ColumnConstraint constraint2 = new ColumnConstraint();
        constraint2.o();
        field2.o(constraint2);
        baseBinding.e(field2);
        content = new a<FTSMsg>("content", INSTANCE,  4, false,  false);
        ColumnDef field3 = new ColumnDef(content, ColumnType.Text);
        baseBinding.e(field3);
        // The module and tokenize strings are the same as in DBFTSContent.
        baseBinding.f("fts5");
        baseBinding.g("tokenize = wcdb_verbatim");
    }

    public static a<FTSMsg>[] allFields() {
        return new a[] { msgId, createTime, sessionId, content };
    }
    public a<FTSMsg>[] allBindingFields() {
        return allFields();
    }
    public <R extends FTSMsg> R extractObject(a<FTSMsg>[] result, PreparedStatement stmt, Class<R> clazz) throws ReflectiveOperationException {
        // clazz must allow a no-argument newInstance call; otherwise a
        // ReflectiveOperationException goes to the caller.
        R res = clazz.newInstance();
        int p = 0;
        // p tracks the column position and increases for every entry, matched or not; for a result
        // of {createTime, content}, createTime is read at 0 and content at 1.
        for (a field : result) {
            switch (field.F()) {
                case 1: {
                    res.msgId = stmt.getLong(p);
                    break;
                }
                case 2: {
                    res.createTime = stmt.getLong(p);
                    break;
                }
                case 3: {
                    // Null Text columns are skipped, so sessionId and content keep their defaults
                    // from the new instance, while the Integer columns are always read with
                    // getLong.
                    if (stmt.t(p) != ColumnType.Null) {
                        res.sessionId = stmt.w(p);
                    }
                    break;
                }
                case 4: {
                    if (stmt.t(p) != ColumnType.Null) {
                        res.content = stmt.w(p);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            p += 1;
        }
        return res;
    }
    public void bindField(FTSMsg obj, a<FTSMsg> field, int index, PreparedStatement stmt) {
        switch (field.F()) {
            case 1: {
                stmt.g(obj.msgId, index);
                break;
            }
            case 2: {
                stmt.g(obj.createTime, index);
                break;
            }
            case 3: {
                // Null strings go to stmt.h rather than stmt.o.
                if (obj.sessionId != null) stmt.o(obj.sessionId, index);
                else stmt.h(index);
                break;
            }
            case 4: {
                if (obj.content != null) stmt.o(obj.content, index);
                else stmt.h(index);
                break;
            }
            default: {
                break;
            }
        }
    }
    /**
     * isAutoIncrement returns false and setLastInsertRowId ignores its value, so msgId must be set
     * on the object before it is bound.
     */
    public boolean isAutoIncrement(FTSMsg obj) {
        return false;
    }
    public void setLastInsertRowId(FTSMsg obj, long value) {

    }
}
