package com.tencent.gamehelper.netscene;

/**
 * Distances of the users of a distance request around a point; same request as {@link
 * DistanceGeoMapScene}.
 */
public class DistanceScene extends DistanceGeoMapScene {

    public DistanceScene(String userId, String token, long roleId, double longitude, double latitude) {
        super(userId, token, roleId, longitude, latitude);
    }
}
