/*
 * Holds the Gson adapter for Enum.DeliveryStatues. GsonParser instantiates it through the default
 * constructor and registers it for that enum type when the shared Gson is first built.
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
 * Enum.DeliveryStatues, the first type argument of the first generic interface, is the
 * registration key GsonParser extracts by reflection.
 */
public class DeliveryStatuesSerializer implements JsonSerializerBase<Enum.DeliveryStatues> {
    @Override
    public Enum.DeliveryStatues deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.DeliveryStatues deliveryStatues, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
