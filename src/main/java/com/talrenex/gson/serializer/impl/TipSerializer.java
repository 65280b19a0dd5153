/*
 * Holds the Gson adapter for Enum.tip. GsonParser instantiates it and registers it for that enum
 * type when the shared Gson is first created.
 */
package com.talrenex.gson.serializer.impl;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.talrenex.enumeration.Enum;
import com.talrenex.gson.serializer.JsonSerializerBase;

import java.lang.reflect.Type;

/**
 * GsonParser extracts Enum.tip from this generic argument and uses it as the registration type.
 */
public class TipSerializer implements JsonSerializerBase<Enum.tip> {
    @Override
    public Enum.tip deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.tip tip, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
