package com.norlevik.utils.sync.model;

/**
 * A request body sent by MyAsyncTask, with the common fields every service gets.
 */
public interface JsonEntity {

    String getAppChave();

    String getDeviceId();

    String getGeoLocation();

    String getID();

    String getOP();

    String getUserAgent();

    String getUserId();

    String getpSv();

    void setAppChave(String appChave);

    void setDeviceId(String deviceId);

    void setGeoLocation(String geoLocation);

    void setID(String iD);

    void setOP(String oP);

    void setUserAgent(String userAgent);

    void setUserId(String userId);

    void setpSv(String pSv);
}
