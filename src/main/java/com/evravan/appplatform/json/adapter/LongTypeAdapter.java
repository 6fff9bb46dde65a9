package com.evravan.appplatform.json.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads any JSON primitive as its string form and parses it as a long. A blank or unparseable
 * value becomes 0L instead of failing.
 */
public final class LongTypeAdapter implements JsonDeserializer<Long>, JsonSerializer<Long> {

    @Override
    public JsonElement serialize(final Long src, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

    @Override
    public Long deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        try {
            return Long.parseLong(json.getAsString());
        } catch (Exception e) {
            return 0L;
        }
    }
}
