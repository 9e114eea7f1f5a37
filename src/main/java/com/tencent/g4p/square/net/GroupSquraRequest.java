/*
 * Paging request with page number, page size and a FilterBean. The no-argument constructor keeps
 * page 1, size 20 and an empty filter; the three-argument one stores the given filter as is.
 */
package com.tencent.g4p.square.net;

import com.tencent.g4p.square.bean.FilterBean;

public class GroupSquraRequest {
    public int page = 1;
    public int pageSize = 20;
    public FilterBean filter = new FilterBean();
    public GroupSquraRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public GroupSquraRequest(int page, int pageSize, FilterBean filter) {
        this.page = page;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    public GroupSquraRequest() {

    }
}
