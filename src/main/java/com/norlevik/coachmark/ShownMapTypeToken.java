/*
 * Named TypeToken subclass that carries the Map<String, Boolean> type Gson needs to deserialize
 * the stored shown map.
 */
package com.norlevik.coachmark;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class ShownMapTypeToken extends TypeToken<Map<String, Boolean>> {

    final CoachMarkStorage storage;

    ShownMapTypeToken(CoachMarkStorage storage) {
        this.storage = storage;
    }
}
