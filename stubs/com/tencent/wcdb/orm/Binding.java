// Stand-in for the unserved WCDB 2 SDK (com.tencent.wcdb): only the members this app calls, backed by android.database.sqlite.
// The table layout of an ORM-bound class: its columns and, for a virtual table, module and
// module arguments.
package com.tencent.wcdb.orm;

import com.tencent.wcdb.winq.ColumnDef;

import java.util.ArrayList;
import java.util.List;

public class Binding {
    private final List<ColumnDef> columnDefs = new ArrayList<>();
    private String virtualModule;
    private final List<String> virtualModuleArguments = new ArrayList<>();

    /** addColumnDef */
    public Binding e(ColumnDef def) {
        columnDefs.add(def);
        return this;
    }

    /** configVirtualModule */
    public Binding f(String module) {
        virtualModule = module;
        return this;
    }

    /** configVirtualModuleArgument */
    public Binding g(String argument) {
        virtualModuleArguments.add(argument);
        return this;
    }

    public List<ColumnDef> getColumnDefs() {
        return columnDefs;
    }

    public String getVirtualModule() {
        return virtualModule;
    }

    public List<String> getVirtualModuleArguments() {
        return virtualModuleArguments;
    }
}
