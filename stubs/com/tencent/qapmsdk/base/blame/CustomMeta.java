// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.base.blame;

import java.util.HashMap;
import java.util.Map;

public class CustomMeta {
    public final Map<String, String> fields = new HashMap<>();
}
