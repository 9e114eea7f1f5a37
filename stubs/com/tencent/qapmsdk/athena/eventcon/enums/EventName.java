// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.athena.eventcon.enums;

public enum EventName {
    CLICK, SWIPE, PINCH, ZOOM, LIFECYCLE, SCREEN_STATE, COUNT
}
