/*
 * Mutable holder for one user's page state: ids, a role list, and friend and loading flags.
 */
package com.tencent.g4p.minepage;

import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

public class MinePageInfo {
    public MinePageInfo() {
        // Starts as an empty list rather than null, so callers can append roles directly.
        roles = new ArrayList<>();
        isLoading = false;
    }

    public long userId;
    public long roleId;
    public List<Role> roles;
    public boolean isFriend;
    public boolean isLoading = false;
}
