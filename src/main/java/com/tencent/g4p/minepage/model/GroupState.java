package com.tencent.g4p.minepage.model;

/**
 * How a group row is shown: on one's own page the group is public or private on the home page;
 * on someone else's page the viewer can apply to join, has applied, or is a member and can chat.
 */
public enum GroupState {
    MY_PRIVATE,
    MY_PUBLIC,
    USER_JOIN,
    USER_SENDMSG,
    USER_APPLYED
}
