/*
 * Holds the Gson adapter for Enum.OrderStatus. It is registered through GsonParser, so both toGson
 * and fromGson route that enum through these methods.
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
 * GsonParser takes this first generic interface's type argument as the target type, and creates
 * the instance with newInstance.
 */
public class OrderStatusSerializer implements JsonSerializerBase<Enum.OrderStatus> {
    @Override
    public Enum.OrderStatus deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.OrderStatus orderStatus, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
