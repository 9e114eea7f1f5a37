// Stand-in for the XRiver acceleration SDK's DiagnoseFinishEvent, which is not served: finish is
// true when the diagnose ran to its end.
package com.tencent.xriversdk.events

data class DiagnoseFinishEvent(val finish: Boolean)
