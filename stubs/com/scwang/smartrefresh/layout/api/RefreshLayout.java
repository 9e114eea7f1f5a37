// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.j_2;

/** The refresh layout interface under its real name; the members are declared on {@link j_2}. */
public interface RefreshLayout extends j_2 {
}
