package com.tencent.g4p.minepage.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the group list: either a section header with its title, or one group.
 */
public class GroupItemWrap extends SectionEntity<GroupInfo> {

    public GroupItemWrap(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GroupItemWrap(GroupInfo groupInfo) {
        super(groupInfo);
    }
}
