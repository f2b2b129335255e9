/*
 * Abstract base that stores eight string header values declared by JsonEntity and implements each
 * getter and setter as a plain field read or write. Subclasses inherit these headers and add their
 * own payload fields beside them.
 */
package com.norlevik.comunicacaodigital.ultils.model;

public abstract class JsonDefault implements JsonEntity {

	/**
	 * These fields have no initializer, unlike the subclass fields, so each getter returns null
	 * until its setter has been called.
	 */
	private String AppChave;
	private String deviceId;
	private String GeoLocation;
	private String ID;
	private String OP;
	private String UserAgent;
	private String userId;
	private String pSv;
	
	@Override
	public String getAppChave() {
		return AppChave;
	}
	
	@Override
	public String getDeviceId() {
		return deviceId;
	}
	
	@Override
	public String getGeoLocation() {
		return GeoLocation;
	}
	
	@Override
	public String getID() {
		return ID;
	}
	
	@Override
	public String getOP() {
		return OP;
	}
	
	@Override
	public String getUserAgent() {
		return UserAgent;
	}

	@Override
	public String getUserId() {
		return userId;
	}
	
	@Override
	public String getpSv() {
		return pSv;
	}
	
	/**
	 * Setters store the argument exactly as given, with no trimming, validation or null check.
	 */
	@Override
	public void setAppChave(String appChave) {
		AppChave = appChave;
	}
	
	@Override
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	@Override
	public void setGeoLocation(String geoLocation) {
		GeoLocation = geoLocation;
	}
	
	@Override
	public void setID(String iD) {
		ID = iD;
	}
	
	@Override
	public void setOP(String oP) {
		OP = oP;
	}
	
	@Override
	public void setUserAgent(String userAgent) {
		UserAgent = userAgent;
	}
	
	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public void setpSv(String pSv) {
		this.pSv = pSv;
	}
}
