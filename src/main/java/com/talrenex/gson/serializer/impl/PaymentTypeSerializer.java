/*
 * Holds the Gson adapter for Enum.PaymentType. GsonParser builds it reflectively and binds it to
 * that enum for both toGson and fromGson calls.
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
 * The type argument declared here is the key that GsonParser's reflection maps this instance to.
 */
public class PaymentTypeSerializer implements JsonSerializerBase<Enum.PaymentType> {
    @Override
    public Enum.PaymentType deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.PaymentType paymentType, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
