// Stand-in for the WeGame common service center (com.tencent.wegame.common.servicecenter): an
// object offering services through annotated methods.
package com.tencent.wegame.common.servicecenter;

import android.content.Context;

public interface ServiceProvider {
    /** Registers the provider's services; providers found by annotation need not override it. */
    default void registerServices(Context context, ServiceRegistry registry) {
    }
}
