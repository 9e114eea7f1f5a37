// Stand-in for the WeGame common service center (com.tencent.wegame.common.servicecenter): marks
// an object whose @ServiceMethod methods receive service calls.
package com.tencent.wegame.common.servicecenter;

public interface ServiceReceiver {
}
