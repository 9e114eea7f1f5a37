/*
 * Reports a location lookup: coordinates on success, else error code and reason.
 */
package com.tencent.gamehelper.ui.region.location;

public interface ILocationListener {

    public void requestSuccess(double latitude, double longitude);

    public void requestFailed(int errorNo, String reason);
}
