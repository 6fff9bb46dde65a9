/*
 * Converts Integer values for Gson, writing a JSON number and reading the element's string form as
 * a base-10 int.
 */
package com.evravan.appplatform.json.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class IntegerTypeAdapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

    @Override
    public Integer deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        try {
            return Integer.parseInt(json.getAsString());
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught, so "12.5", "abc" or a value beyond int range
            // gives 0, while other failures, such as reading a JSON object, still propagate.
            return 0;
        }
    }

    @Override
    public JsonElement serialize(final Integer src, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
