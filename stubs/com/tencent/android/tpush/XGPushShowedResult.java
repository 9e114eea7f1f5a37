// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush;

/** A notification XG has shown; the app reads no fields of it. */
public class XGPushShowedResult {
}
