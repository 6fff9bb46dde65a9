/*
 * Converts AppTimestamp values between stored epoch milliseconds and date-time strings in a given
 * time zone. Writing renders the time in that zone with the configured pattern; reading parses the
 * text as local to that zone and stores UTC millis. Both directions must share one zone and
 * pattern, and "" stands for a missing value both ways.
 */
package com.evravan.appplatform.json.serializer;

import com.evravan.base.type.AppTimestamp;
import com.evravan.base.util.DateUtilities;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AppTimestampSerializer implements JsonSerializer<AppTimestamp>, JsonDeserializer<AppTimestamp> {

    private String timeZoneId = null;
    private String dateFormat = null;

    public AppTimestampSerializer(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
        // The default pattern stops at minutes, so seconds and milliseconds are not written and
        // cannot come back on reading.
        dateFormat = "dd-MMM-yyyy HH:mm";
    }

    public AppTimestampSerializer(final String timeZoneId, final String dateFormat) {
        this.timeZoneId = timeZoneId;
        this.dateFormat = dateFormat;
    }

    @Override
    public JsonElement serialize(final AppTimestamp appTimestamp, final Type type,
            final JsonSerializationContext ctx) {
        // A null wrapper and a wrapper with no time both become "" instead of JSON null.
        if (appTimestamp == null || appTimestamp.getTime() == null) {
            return new JsonPrimitive("");
        }
        String str = DateUtilities.getTimeAsUserTimeZone(appTimestamp.getTime(), timeZoneId, dateFormat);
        return new JsonPrimitive(str);
    }

    @Override
    public AppTimestamp deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext ctx) throws JsonParseException {
        // The null test covers only a Java null element; "" maps to null before any parsing.
        if (jsonElement == null || jsonElement.getAsString().equals("")) {
            return null;
        }
        // Reads the text as wall-clock time in timeZoneId and turns it into UTC epoch millis,
        // reversing serialize.
        long millis = DateUtilities.getTimeAsUTC(jsonElement.getAsString(), timeZoneId,
                dateFormat);
        return new AppTimestamp(millis);
    }
}
