/*
 * Holds the Gson adapter for Enum.error. GsonParser creates and registers it so that any
 * Enum.error value goes through these two methods during serialization and parsing.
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
 * GsonParser derives the bound type, Enum.error, from this implemented interface's type argument.
 */
public class ErrorSerializer implements JsonSerializerBase<Enum.error> {
    @Override
    public Enum.error deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.error error, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
