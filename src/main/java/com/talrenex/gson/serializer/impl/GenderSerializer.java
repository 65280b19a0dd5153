/*
 * Holds the Gson adapter for Enum.Gender, which is a different type from the CommonEnum.Gender
 * handled by PersonSerializer. Both adapters are therefore registered without clashing.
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
 * Registration uses this type argument through reflection, so a public no-argument constructor
 * must remain available.
 */
public class GenderSerializer implements JsonSerializerBase<Enum.Gender> {
    @Override
    public Enum.Gender deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return null;
    }

    @Override
    public JsonElement serialize(Enum.Gender gender, Type type, JsonSerializationContext jsonSerializationContext) {
        return null;
    }
}
