// Stand-in for the unserved AntV F2 chart library (com.antgroup.antv.f2): only the members this app calls.
package com.antgroup.antv.f2;

/** A callback the chart calls with a JSON parameter string, answering with options. */
public abstract class F2Function {
    public abstract F2Config execute(String paramStr);
}
