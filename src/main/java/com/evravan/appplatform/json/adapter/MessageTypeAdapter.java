/*
 * Maps the MessageType enum to and from JSON strings: writing uses the constant's toString and
 * reading resolves the text with valueOf, so the two round-trip only while toString returns the
 * constant's name.
 */
package com.evravan.appplatform.json.adapter;

import com.evravan.appplatform.enumeration.MessageType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class MessageTypeAdapter implements JsonDeserializer<MessageType>, JsonSerializer<MessageType> {

    @Override
    public JsonElement serialize(MessageType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    @Override
    public MessageType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        MessageType messageType = null;
        String value = json.getAsString();
        // An empty string becomes null instead of reaching valueOf, which would throw; any other
        // text must match a constant name exactly, case included, or IllegalArgumentException
        // escapes.
        if (value != null && !"".equals(value)) {
            messageType = MessageType.valueOf(value);
        }
        return messageType;
    }

}
