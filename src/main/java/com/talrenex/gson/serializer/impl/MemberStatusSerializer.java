/*
 * Holds the Gson adapter for Enum.MemberStatus. GsonParser instantiates it reflectively and binds
 * it to that enum type when the Gson instance is created lazily.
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
 * The Enum.MemberStatus type argument is read by GsonParser as the class under which this instance
 * is registered.
 */
public class MemberStatusSerializer implements JsonSerializerBase<Enum.MemberStatus> {
    @Override
    public Enum.MemberStatus deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.MemberStatus memberStatus, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
