/*
 * Converts AppCurrency values to and from profile-formatted text through NumberUtils, with the
 * ProfileVO given at construction deciding the format in both directions. A missing amount is
 * written as an empty string and an empty string is read back as null, so the two directions stay
 * symmetric.
 */
package com.evravan.appplatform.json.serializer;

import com.evravan.appplatform.vo.ProfileVO;
import com.evravan.base.type.AppCurrency;
import com.evravan.base.util.NumberUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AppCurrencySerializer implements JsonSerializer<AppCurrency>, JsonDeserializer<AppCurrency> {
    /**
     * Shared by serialize and deserialize and fixed for the adapter's life, so users with
     * different profiles need separate instances.
     */
    private ProfileVO profileVO = null;
    public AppCurrencySerializer(final ProfileVO profileVO) {
        this.profileVO = profileVO;
    }

    @Override
    public JsonElement serialize(final AppCurrency appCurrency, final Type type,
            final JsonSerializationContext ctx) {
        // A null wrapper and a wrapper with no value both become "" rather than JSON null.
        if (appCurrency == null || appCurrency.getValue() == null) {
            return new JsonPrimitive("");
        }
        String currencyString = NumberUtils.doubleCurrencyToString(profileVO, appCurrency.getValue());
        return new JsonPrimitive(currencyString);
    }

    @Override
    public AppCurrency deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext ctx) throws JsonParseException {
        // The empty-string check matches what serialize writes for a missing amount; any other
        // text is parsed under the profile's rules and wrapped.
        if (jsonElement == null || jsonElement.getAsString() == null
                || "".equals(jsonElement.getAsString())) {
            return null;
        }
        double value = NumberUtils.stringToCurrency(profileVO, jsonElement.getAsString());
        return new AppCurrency(value);
    }
}
