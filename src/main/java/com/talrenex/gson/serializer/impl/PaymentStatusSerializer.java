/*
 * Holds the Gson adapter for Enum.PaymentStatus. GsonParser creates it through the default
 * constructor and registers it for that enum type on the shared Gson.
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
 * GsonParser reads Enum.PaymentStatus from this interface's first type argument, so this argument
 * fixes which type the adapter serves.
 */
public class PaymentStatusSerializer implements JsonSerializerBase<Enum.PaymentStatus> {
    @Override
    public Enum.PaymentStatus deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.PaymentStatus paymentStatus, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
