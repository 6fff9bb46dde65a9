/*
 * Converts AppDate values between stored epoch milliseconds and date strings in a given time zone.
 * Writing renders the time in that zone with the configured pattern, and reading parses the text
 * as local to that zone and stores UTC millis. Both directions must share one zone and pattern to
 * round-trip.
 */
package com.evravan.appplatform.json.serializer;

import com.evravan.base.type.AppDate;
import com.evravan.base.util.DateUtilities;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AppDateSerializer implements JsonSerializer<AppDate>, JsonDeserializer<AppDate> {

    private String timeZoneId = null;
    /**
     * The one-argument constructor sets dd-MMM-yyyy, which has no time of day, so only the
     * calendar day in the given zone appears in the JSON.
     */
    private String dateFormat = null;

    public AppDateSerializer(final String timeZoneId) {
        this.timeZoneId = timeZoneId;
        dateFormat = "dd-MMM-yyyy";
    }

    public AppDateSerializer(final String timeZoneId, final String dateFormat) {
        this.timeZoneId = timeZoneId;
        this.dateFormat = dateFormat;
    }

    @Override
    public JsonElement serialize(final AppDate appDate, final Type type, final JsonSerializationContext ctx) {
        // A null wrapper and a wrapper without a time both become "" instead of JSON null.
        if (appDate == null || appDate.getTime() == null) {
            return new JsonPrimitive("");
        }
        String dateString = DateUtilities.getTimeAsUserTimeZone(appDate.getTime(), timeZoneId, dateFormat);
        return new JsonPrimitive(dateString);
    }

    @Override
    public AppDate deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext ctx) throws JsonParseException {
        // An empty string, which serialize writes for a missing date, maps to null before parsing,
        // as in AppTimestampSerializer.
        if (jsonElement == null || jsonElement.getAsString().equals("")) {
            return null;
        }
        // The text is read as wall-clock time in timeZoneId and turned into UTC epoch millis, the
        // inverse of serialize.
        long millis = DateUtilities.getTimeAsUTC(jsonElement.getAsString(), timeZoneId, dateFormat);
        return new AppDate(millis);
    }
}
