/*
 * Converts AppNumber long values to and from profile-formatted text through NumberUtils and the
 * ProfileVO given at construction. A missing number is written as an empty string, while reading
 * has no empty-string check and relies on NumberUtils returning null to give a null AppNumber.
 */
package com.evravan.appplatform.json.serializer;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.type.AppNumber;
import com.evravan.base.util.NumberUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AppNumberSerializer implements JsonSerializer<AppNumber>, JsonDeserializer<AppNumber> {
    private ProfileVO profileVO = null;

    public AppNumberSerializer(final ProfileVO profileVO) {
        this.profileVO = profileVO;
    }

    @Override
    public JsonElement serialize(final AppNumber appNumber, final Type type,
            final JsonSerializationContext ctx) {
        // A null wrapper and a wrapper with no number both become "" rather than JSON null.
        if (appNumber == null || appNumber.getNumber() == null) {
            return new JsonPrimitive("");
        }
        String numberString = NumberUtils.longNumberToString(profileVO, appNumber.getNumber());
        return new JsonPrimitive(numberString);
    }

    @Override
    public AppNumber deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext ctx) throws JsonParseException {
        Number number = NumberUtils.stringToNumber(profileVO, jsonElement.getAsString());
        if (number != null) {
            // If the parser returns a fractional Number, longValue truncates toward zero, so 12.7
            // becomes 12 and -12.7 becomes -12.
            return new AppNumber(number.longValue());
        }
        return null;
    }
}
