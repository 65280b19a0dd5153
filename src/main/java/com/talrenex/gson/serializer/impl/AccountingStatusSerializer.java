/*
 * Holds the Gson adapter for Enum.AccountingStatus. GsonParser creates it through its no-argument
 * constructor and registers it under the enum class that it reads from the generic argument.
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
 * The type argument here, not the class name, decides which type GsonParser registers this
 * instance for.
 */
public class AccountingStatusSerializer implements JsonSerializerBase<Enum.AccountingStatus> {
    @Override
    public JsonElement serialize(Enum.AccountingStatus accountingStatus, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }

    @Override
    public Enum.AccountingStatus deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }
}
