// Stand-in for the WeGame common service center (com.tencent.wegame.common.servicecenter): an
// object that registers its services itself.
package com.tencent.wegame.common.servicecenter;

import android.content.Context;

public interface ServiceRegistrar {
    void register(Context context, ServiceRegistry registry);
}
