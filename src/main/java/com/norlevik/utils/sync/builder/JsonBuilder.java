package com.norlevik.utils.sync.builder;

/**
 * Builds the JSON body of a service call: the session fields are set first, then build turns the
 * service's positional args into the body.
 */
public interface JsonBuilder {

    String build(String[] args);

    JsonBuilder setDeviceId(String deviceId);

    JsonBuilder setID(String ID);

    JsonBuilder setOP(String OP);

    JsonBuilder setUserId(String userId);

    JsonBuilder setpSv(String pSv);
}
