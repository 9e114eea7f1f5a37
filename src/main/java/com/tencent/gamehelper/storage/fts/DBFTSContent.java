/*
 * Maps FTSContent objects to a three-column table for the WCDB ORM. The static block builds one
 * column descriptor per field and registers its definition on a shared Binding. extractObject
 * fills a new object from a result row, and bindField hands one field to a statement placeholder.
 * Both switch on field.F(), whose cases 1, 2 and 3 match the numbers given to id, type and content
 * when those descriptors are constructed.
 */
package com.tencent.gamehelper.storage.fts;

import com.tencent.wcdb.core.PreparedStatement;
import com.tencent.wcdb.orm.Binding;
import com.tencent.wcdb.orm.a;
import com.tencent.wcdb.orm.b;
import com.tencent.wcdb.winq.ColumnConstraint;
import com.tencent.wcdb.winq.ColumnDef;
import com.tencent.wcdb.winq.ColumnType;

public class DBFTSContent  implements b<FTSContent> {


    private static final Binding baseBinding;
    private static final Binding getBaseBinding() {
        return baseBinding;
    }
    public Binding baseBinding() {
        return getBaseBinding();
    }

    public static final DBFTSContent INSTANCE;
    static {
        INSTANCE = new DBFTSContent();
    }
    public Class<FTSContent> bindingType() {
        return FTSContent.class;
    }
    public static final a<FTSContent> id;
    public static final a<FTSContent> type;
    public static final a<FTSContent> content;

    static {
        baseBinding = new Binding();
        id = new a<FTSContent>("id", INSTANCE,  1, false,  false);
        ColumnDef field0 = new ColumnDef(id, ColumnType.Integer);
        // Only id and type get a ColumnConstraint; content is registered without one and is the
        // single Text column.
        ColumnConstraint constraint0 = new ColumnConstraint();
        constraint0.o();
        field0.o(constraint0);
        baseBinding.e(field0);
        type = new a<FTSContent>("type", INSTANCE,  2, false,  false);
        ColumnDef field1 = new ColumnDef(type, ColumnType.Integer);
        ColumnConstraint constraint1 = new ColumnConstraint();
        constraint1.o();
        field1.o(constraint1);
        baseBinding.e(field1);
        content = new a<FTSContent>("content", INSTANCE,  3, false,  false);
        ColumnDef field2 = new ColumnDef(content, ColumnType.Text);
        baseBinding.e(field2);
        // initDb in FTSContentManager passes the same wcdb_verbatim tokenizer name to its database
        // before handing over this binding, so the two names must stay in step.
        baseBinding.f("fts5");
        baseBinding.g("tokenize = wcdb_verbatim");
    }

    public static a<FTSContent>[] allFields() {
        return new a[] { id, type, content };
    }
    public a<FTSContent>[] allBindingFields() {
        return allFields();
    }
    public <R extends FTSContent> R extractObject(a<FTSContent>[] result, PreparedStatement stmt, Class<R> clazz) throws ReflectiveOperationException {
        R res = clazz.newInstance();
        // p is the column position in the row; it advances for every entry in result, matched or
        // not, so positions follow the order of the result array.
        int p = 0;
        for (a field : result) {
            switch (field.F()) {
                case 1: {
                    res.id = stmt.getLong(p);
                    break;
                }
                case 2: {
                    res.type = stmt.getLong(p);
                    break;
                }
                case 3: {
                    // A Null content column is not read, and content keeps its default from the
                    // new instance.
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
    public void bindField(FTSContent obj, a<FTSContent> field, int index, PreparedStatement stmt) {
        switch (field.F()) {
            case 1: {
                stmt.g(obj.id, index);
                break;
            }
            case 2: {
                stmt.g(obj.type, index);
                break;
            }
            case 3: {
                // A null content goes to stmt.h instead, so stmt.o never receives null.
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
     * There is no auto-increment column and setLastInsertRowId ignores its value, so ids come from
     * the object itself.
     */
    public boolean isAutoIncrement(FTSContent obj) {
        return false;
    }
    public void setLastInsertRowId(FTSContent obj, long value) {

    }
}
