package com.tencent.gamehelper.ui.moment.msgcenter;

/**
 * Ids of the messages posted through MsgCenter. MsgCenter sends the ordinal as Message.what and
 * maps it back with values(), so the order of the constants is the wire form inside one process.
 */
public enum MsgId {
    MSG_TEST,
    REGION_PLAYER_CLICKED,
    REGION_PLAYER_CHANGED,
    REGION_CARD_STATUS,
    REGION_CARD_HEIGHT,
    REGION_CARD_SCROLL,
    REGION_CAMERA_PIC_URL_GOT,
    REGION_AVATAR_CAMERA_PERMISSION_GOT,
    REGION_HANDLE_CLIP_RESULT,
    REGION_FILTER_CHANGE,
    REGION_RETURN_MAP_CENTER,
    REGION_MARK_PIC_ADD,
    REGION_MARK_PIC_DEL,
    REGION_LOCAL_PIC_PATH,
    REGION_GET_REGION_INFO
}
