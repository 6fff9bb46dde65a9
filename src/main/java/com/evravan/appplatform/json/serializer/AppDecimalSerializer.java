/*
 * Converts AppDecimal values to and from profile-formatted decimal text through NumberUtils, with
 * the ProfileVO given at construction deciding the format. Unlike the currency and number
 * serializers, a missing value is returned as a Java null rather than an empty string, and reading
 * has no empty-string check.
 */
package com.evravan.appplatform.json.serializer;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.type.AppDecimal;
import com.evravan.base.util.NumberUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AppDecimalSerializer implements JsonSerializer<AppDecimal>, JsonDeserializer<AppDecimal> {

    private ProfileVO profileVO = null;

    public AppDecimalSerializer(final ProfileVO profileVO) {
        this.profileVO = profileVO;
    }

    @Override
    public JsonElement serialize(final AppDecimal appDecimal, final Type type,
            final JsonSerializationContext ctx) {
        if (appDecimal == null || appDecimal.getValue() == null) {
            // Returning null here, not a primitive "", leaves Gson to write the missing value as
            // it handles null elements.
            return null;
        }
        String decimalString = NumberUtils.doubleNumberToString(profileVO, appDecimal.getValue());
        return new JsonPrimitive(decimalString);
    }

    @Override
    public AppDecimal deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext ctx) throws JsonParseException {

        // There is no empty-string guard, so how "" is handled is left to NumberUtils; whenever it
        // returns null, the result is a null AppDecimal.
        Number number = NumberUtils.stringToDecimalNumber(profileVO, jsonElement.getAsString());
        if(number != null) {
            return new AppDecimal(number.doubleValue());
        }
        return null;
    }
}
