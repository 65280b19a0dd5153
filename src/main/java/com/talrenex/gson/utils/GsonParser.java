/*
 * Provides one shared Gson configured with a date pattern and a fixed set of enum adapters.
 * getInstance creates the singleton and fills a static map from adapter instance to target type,
 * found by reading each adapter class's generic interface. createGson then builds Gson once from
 * that map, and fromGson and toGson both use it. The map is always filled before any Gson is
 * built, because the only way to get an instance is through getInstance.
 */
package com.talrenex.gson.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrenex.gson.serializer.JsonSerializerBase;
import com.talrenex.gson.serializer.impl.AccountingStatusSerializer;
import com.talrenex.gson.serializer.impl.DeliverTypeSerializer;
import com.talrenex.gson.serializer.impl.DeliveryStatuesSerializer;
import com.talrenex.gson.serializer.impl.ErrorSerializer;
import com.talrenex.gson.serializer.impl.GenderSerializer;
import com.talrenex.gson.serializer.impl.MemberStatusSerializer;
import com.talrenex.gson.serializer.impl.OrderStatusSerializer;
import com.talrenex.gson.serializer.impl.OrderTypeSerializer;
import com.talrenex.gson.serializer.impl.PaymentStatusSerializer;
import com.talrenex.gson.serializer.impl.PaymentTypeSerializer;
import com.talrenex.gson.serializer.impl.PersonSerializer;
import com.talrenex.gson.serializer.impl.TipSerializer;
import com.talrenex.gson.serializer.impl.eWalletStatuesSerializer;
import com.talrenex.gson.serializer.impl.eWalletTypeSerializer;
import com.talrenex.gson.serializer.impl.workStationTypeSerializer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GsonParser {

    /**
     * The lazily created singleton. While it is null, the next getInstance call also loads the
     * adapters.
     */
    private static GsonParser gsonParser;

    /**
     * Every adapter class listed here is instantiated and registered. A new adapter must be added
     * to this array to take effect.
     */
    private static final Class<?>[] SerializerMappingClassArr = new Class<?>[]{
            //Data serializer
            PersonSerializer.class, AccountingStatusSerializer.class,
            DeliverTypeSerializer.class, DeliveryStatuesSerializer.class,
            ErrorSerializer.class, eWalletStatuesSerializer.class,
            eWalletTypeSerializer.class, GenderSerializer.class,
            MemberStatusSerializer.class, OrderStatusSerializer.class,
            OrderTypeSerializer.class, PaymentStatusSerializer.class,
            PaymentTypeSerializer.class, TipSerializer.class,
            workStationTypeSerializer.class
    };

    /**
     * Keyed by adapter instance with identity equality, and mapped to the class that adapter
     * handles. It is filled once and only read afterwards.
     */
    private static Map<Object, Class<?>> map = new HashMap<>();
    /**
     * Cached after the first createGson call, so later changes to the map are not seen.
     */
    private Gson gson;

    private GsonParser() {
    }

    public static GsonParser getInstance() {
        // Only the first call creates the instance and loads the adapters, so the map is filled
        // just once.
        if (gsonParser == null) {
            gsonParser = new GsonParser();
            loadGenericSerializer();
        }
        return gsonParser;
    }

    //In order to know type of Genric
    private static void loadGenericSerializer() {
        // Any exception ends the whole loop, so the classes after a failing one are never
        // registered.
        try {
            for (Class<?> clazz : SerializerMappingClassArr) {
                // Skips any entry that does not implement the combined interface.
                if (JsonSerializerBase.class.isAssignableFrom(clazz)) {
                    Type[] types = clazz.getGenericInterfaces();
                    for (Type type : types) {
                        if (type instanceof ParameterizedType) {
                            // Always takes the first generic interface. For the listed classes,
                            // that interface is JsonSerializerBase<X>.
                            ParameterizedType pt = (ParameterizedType) types[0];
                            // For example, with PersonSerializer, the stored value is
                            // CommonEnum.Gender.class, mapped to a new PersonSerializer.
                            map.put(clazz.newInstance(), (Class<?>) pt.getActualTypeArguments()[0]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed, and getInstance still returns an instance whose map may
            // be partial.
            e.printStackTrace();
        }
    }

    private Gson createGson() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            // Dates are written and parsed as year-month-day, then 24-hour time with seconds, with
            // no zone or milliseconds.
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Set<Object> classes = map.keySet();
            for (Object serializer : classes) {
                // One registration covers both directions, because every adapter implements both
                // JsonSerializer and JsonDeserializer.
                builder.registerTypeAdapter(map.get(serializer), serializer);
            }
            gson = builder.create();
        }
        return gson;
    }

    /*对json反序列化*/
    public <T> T fromGson(String jsonStr, Class<T> classOfT) {
        // Parses with the cached, adapter-aware Gson, so registered enums go through their
        // adapters.
        return createGson().fromJson(jsonStr, classOfT);

    }

    /*序列化json*/
    public <T> String toGson(T classOfT) {
        // Uses the same cached Gson as fromGson, so the same date pattern and adapters apply to
        // output.
        return createGson().toJson(classOfT);
    }

}
