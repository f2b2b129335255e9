/*
 * Base class the builders rely on: JsonBuilderTemplate casts each built entity to it and sets
 * deviceId, ID, OP, pSv and userId. Gson writes inherited fields together with subclass fields, so
 * these keys appear in each subclass's JSON.
 */
package com.norlevik.utils.sync.model;

public abstract class JsonDefault implements JsonEntity {

    /**
     * The Java field names are the JSON keys, mixed casing included. AppChave, GeoLocation and
     * UserAgent are never set by JsonBuilderTemplate, so unless another caller sets them they stay
     * null and are omitted.
     */
    private String AppChave;
    private String deviceId;
    private String GeoLocation;
    private String userId;
    private String ID;
    private String OP;
    private String UserAgent;
    private String pSv;

    public String getAppChave() {
        return AppChave;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGeoLocation() {
        return GeoLocation;
    }

    public String getID() {
        return ID;
    }

    public String getOP() {
        return OP;
    }

    public String getUserAgent() {
        return UserAgent;
    }

    public String getUserId() {
        return userId;
    }

    public String getpSv() {
        return pSv;
    }

    public void setAppChave(String appChave) {
        AppChave = appChave;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGeoLocation(String geoLocation) {
        GeoLocation = geoLocation;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public void setOP(String oP) {
        OP = oP;
    }

    public void setUserAgent(String userAgent) {
        UserAgent = userAgent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setpSv(String pSv) {
        this.pSv = pSv;
    }

}
