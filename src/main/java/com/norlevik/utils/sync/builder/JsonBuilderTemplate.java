/*
 * Template method for request JSON. Subclasses supply a payload entity from positional args, and
 * build stamps the five header values held here onto it before serializing with Gson. The setters
 * return this so calls can be chained before build, and the values persist, so every later build
 * reuses them.
 */
package com.norlevik.utils.sync.builder;

import com.google.gson.Gson;
import com.norlevik.utils.sync.model.JsonDefault;
import com.norlevik.utils.sync.model.JsonEntity;

public abstract class JsonBuilderTemplate implements JsonBuilder {

    private String pSv;
    private String deviceId;
    private String userId;
    private String ID;
    private String OP;

    protected abstract JsonEntity getEntity(String[] args);

    @Override
    public String build(String[] args) {
        // The cast requires each getEntity to return a JsonDefault subclass; anything else throws
        // ClassCastException.
        JsonDefault entity = (JsonDefault) getEntity(args);

        entity.setDeviceId(deviceId);
        entity.setID(ID);
        entity.setOP(OP);
        entity.setpSv(pSv);
        entity.setUserId(userId);

        // A default Gson omits null fields. So a header that was never set is left out of the
        // output, and so are AppChave, GeoLocation and UserAgent, which this class never sets.
        Gson gson = new Gson();
        String jsonIn = gson.toJson(entity);

        return jsonIn;
    }

    @Override
    public JsonBuilderTemplate setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    @Override
    public JsonBuilderTemplate setID(String ID) {
        this.ID = ID;
        return this;
    }

    @Override
    public JsonBuilderTemplate setOP(String OP) {
        this.OP = OP;
        return this;
    }

    @Override
    public JsonBuilderTemplate setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public JsonBuilderTemplate setpSv(String pSv) {
        this.pSv = pSv;
        return this;
    }
}
