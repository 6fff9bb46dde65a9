package com.evravan.appplatform.json.serializer;

import com.evravan.base.logs.BaseLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Properties;

/**
 * Turns flat dotted keys into nested objects: "a.b.c=x" becomes {"a":{"b":{"c":"x"}}}. Values stay
 * strings.
 */
public final class HierarchicalPropertySerializer implements JsonSerializer<Properties> {
    private static BaseLogger LOGGER = BaseLogger.getLogger(HierarchicalPropertySerializer.class);

    @Override
    public JsonElement serialize(final Properties i18nObject, final Type type, final JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // Key order follows the Properties key set. With "a"="x" and "a.b"="y", the outcome
        // depends on which key comes first.
        for (Object key : i18nObject.keySet()) {
            try {
                createObject(jsonObject, String.valueOf(key), i18nObject.getProperty(String.valueOf(key)));
            } catch (IOException e) {
                LOGGER.error("Hierarchical map serialization exception: ", e);
            }
        }
        return jsonObject;
    }

    /**
     * Adds a dot-separated key to the JSON object, creating nested objects
     * for each key segment before the last one.
     *
     * @param resultJson The json or part of json we are creating to convert
     *                   into deeper level. This is necessary step to perform correct
     *                   logical manipulation on JSON object trees
     *
     * @param key       The key to process
     * @param value     The value for the key
     *
     * @return full JSON object we are creating
     * @throws java.io.IOException
     */
    public JsonObject createObject(final JsonObject resultJson, final String key, final String value)
            throws IOException {

        if (!key.contains(".")) {
            resultJson.addProperty(key, value);
            return resultJson;
        }

        String currentKey = getFirstKey(key);
        if (currentKey != null) {
            // For "a.b.c", currentKey is "a" and subRightKey is "b.c".
            String subRightKey = key.substring(currentKey.length() + 1, key.length());
            JsonObject childJson = getJsonIfExists(resultJson, currentKey);
            // Re-adding the existing child under the same name keeps siblings together, so "a.b"
            // and "a.c" share one "a" object.
            resultJson.add(currentKey, createObject(childJson, subRightKey, value));
        }
        return resultJson;
    }

    private String getFirstKey(final String originalKey) {
        String[] splittedKey = originalKey.split("\\.");
        return splittedKey.length != 0 ? splittedKey[0] : originalKey;
    }

    private JsonObject getJsonIfExists(final JsonObject parent, final String key) {
        if (parent == null) {
            LOGGER.warning("Parent json parameter is null!");
            return null;
        }
        // A key already holding a string or array cannot also become a parent object.
        if (parent.get(key) != null && !(parent.get(key) instanceof JsonObject)) {
            throw new IllegalArgumentException("Invalid key '" + key + "' for parent: " + parent + "\n"
                    + "Key can not be JSON object and property or array in one time");
        }
        if (parent.getAsJsonObject(key) != null) {
            return parent.getAsJsonObject(key);
        }
        // The first key under a new prefix starts an empty child object.
        return new JsonObject();
    }

}
