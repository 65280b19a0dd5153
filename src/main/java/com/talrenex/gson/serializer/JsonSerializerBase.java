/*
 * Merges Gson's serializer and deserializer contracts so a single object handles both directions.
 */
package com.talrenex.gson.serializer;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

public interface JsonSerializerBase<T> extends JsonSerializer<T>, JsonDeserializer<T> {
}
