/*
 * Converts CommonEnum.Gender to and from a JSON string holding the constant's exact name.
 * GsonParser registers it under that enum type.
 */
package com.talrenex.gson.serializer.impl;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.talrenex.domain.CommonEnum;
import com.talrenex.gson.serializer.JsonSerializerBase;

import java.lang.reflect.Type;

public class PersonSerializer implements JsonSerializerBase<CommonEnum.Gender> {

    @Override
    public CommonEnum.Gender deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // valueOf matches the name case-sensitively and throws IllegalArgumentException for an
        // unknown name. getAsString throws when given a JSON object or array.
        return CommonEnum.Gender.valueOf(jsonElement.getAsString());
    }

    @Override
    public JsonElement serialize(CommonEnum.Gender gender, Type type, JsonSerializationContext jsonSerializationContext) {
        // Writes the constant's name() as a plain JSON string, which deserialize can read back
        // without loss.
        return new JsonPrimitive(gender.name());
    }
}
