/*
 * Holds the Gson adapter for Enum.DeliverType. GsonParser builds it reflectively and registers it
 * for both writing and reading that enum, keyed by the generic argument it declares.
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
 * GsonParser reads Enum.DeliverType from this generic argument, so changing it changes what this
 * adapter is bound to.
 */
public class DeliverTypeSerializer implements JsonSerializerBase<Enum.DeliverType> {
    @Override
    public Enum.DeliverType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.DeliverType deliverType, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
