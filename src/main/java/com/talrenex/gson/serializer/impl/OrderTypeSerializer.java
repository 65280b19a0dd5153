/*
 * Holds the Gson adapter for Enum.OrderType. GsonParser instantiates it and registers it for that
 * enum, covering both output and input through one object.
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
 * The declared Enum.OrderType argument is what reflection in GsonParser reads to decide the
 * registration type.
 */
public class OrderTypeSerializer implements JsonSerializerBase<Enum.OrderType> {
    @Override
    public Enum.OrderType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.OrderType orderType, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
