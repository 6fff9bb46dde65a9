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
 * Reads any JSON primitive as its string form and parses it as a double. A blank or unparseable
 * value becomes 0D instead of failing.
 */
public final class DoubleTypeAdapter implements JsonDeserializer<Double>, JsonSerializer<Double> {

    @Override
    public JsonElement serialize(final Double src, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

    @Override
    public Double deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        try {
            return Double.parseDouble(json.getAsString());
        } catch (Exception e) {
            return 0D;
        }
    }
}
