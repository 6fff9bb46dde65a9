/*
 * Converts java.sql.Timestamp values to and from JSON strings through DateUtilities. Writing goes
 * through a picker-specific formatter; reading rejects objects and arrays, maps an empty string to
 * null and parses any other text.
 */
package com.evravan.appplatform.json.adapter;

import com.evravan.base.util.DateUtilities;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;

public final class TimestampAdapter implements JsonDeserializer<Timestamp>, JsonSerializer<Timestamp> {

    @Override
    public JsonElement serialize(final Timestamp src, final Type typeOfSrc, final JsonSerializationContext context) {
        String strTimestamp = null;
        // Written as dd-MMM-yyyy HH:mm, the date-time picker's form.
        strTimestamp = DateUtilities.convertTimestampToDateTimePicker(src, "dd-MMM-yyyy");
        return new JsonPrimitive(strTimestamp);
    }

    @Override
    public Timestamp deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        // Stays null unless a non-empty string is parsed, so an empty input yields a null
        // timestamp rather than an error.
        Timestamp ts = null;
        if (!(json instanceof JsonPrimitive)) {
            throw new JsonParseException("The timestamp should be a string value");
        }
        if (json != null) {
            if (!"".equals(json.getAsString())) {
                // This parser takes no pattern argument, so the accepted input format is fixed
                // inside DateUtilities, not by the pattern passed when writing.
                ts = DateUtilities.convertStringDateToTimestamp(json.getAsString());
            }
        }
        return ts;
    }
}
