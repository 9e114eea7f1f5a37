/*
 * Plain holder for a list of roles with refresh flags and a start and end time.
 */
package com.tencent.g4p.minepage;

import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

public class RoleListInfo {
    public boolean isFinished;
    public boolean isRefreshing = false;
    public List<Role> roles = new ArrayList<>();
    public long startTime;
    public long endTime;
}
