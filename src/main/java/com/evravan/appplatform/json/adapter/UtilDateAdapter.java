/*
 * Converts java.util.Date to and from JSON strings through DateUtilities, with writing and reading
 * both using the dd-MMM-yyyy pattern so the adapter reads back what it writes.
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
import java.util.Date;

public final class UtilDateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override
    public JsonElement serialize(final Date src, final Type typeOfSrc, final JsonSerializationContext context) {
        String strDate = null;
        strDate = DateUtilities.convertUtilDateToString(src, "dd-MMM-yyyy");
        return new JsonPrimitive(strDate);
    }

    @Override
    public Date deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        // Objects and arrays fail at once with a JsonParseException; any primitive is passed on as
        // text, leaving format errors to the parser.
        if (!(json instanceof JsonPrimitive)) {
            throw new JsonParseException("The date should be a string value");
        }
        return DateUtilities.convertStringDateToUtil(json.getAsString(), "dd-MMM-yyyy");
    }
}
