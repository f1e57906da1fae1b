/*
 * Builds Gson instances that carry adapters for RequestCode and Date. A RequestCode travels as its
 * integer code: serialization writes code(), and deserialization looks the integer up in a map
 * built once from RequestCode.values(). Dates travel as strings in SERVER_DATA_FORMAT_STRING using
 * the China locale. getGsonObject returns a new Gson on each call, and all instances share the
 * static lookup map.
 */
package com.sylatia.util;

import com.sylatia.internet.RequestCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The Json serialization utility class.
 * 
 * This class is used to create a Gson object and to perform various operations to it.
 * 
 */
public class GsonUtil {

    public static final String SERVER_DATA_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";

    /**
     * Built at class load from every RequestCode constant; if two constants share a code, the
     * later one in values() order wins.
     */
    private static final HashMap<Integer, RequestCode> requestErrorHashMap = getRequestErrorHashMap();
    private static HashMap<Integer, RequestCode> getRequestErrorHashMap() {
        HashMap<Integer, RequestCode> requestErrorHashMap = new HashMap<Integer,RequestCode>();
        RequestCode[] errors = RequestCode.values();
        for (RequestCode error : errors) {
            requestErrorHashMap.put(error.code(), error);
        }
        return requestErrorHashMap;
    }

    /**
     * @return A Gson object which supports automatic enum parsing.
     */
    public static Gson getGsonObject() {
        GsonBuilder gson = new GsonBuilder();
        // The serializer and deserializer for each type are registered as separate adapters, and
        // Gson uses each one for its own direction.
        gson.registerTypeAdapter(RequestCode.class, new RequestErrorDeSerializer());
        gson.registerTypeAdapter(RequestCode.class, new RequestErrorSerializer());
        gson.registerTypeAdapter(Date.class, new DateTimeSerializer());
        gson.registerTypeAdapter(Date.class, new DateTimeDeserializer());

        return gson.create();
    }

    private static class RequestErrorDeSerializer implements JsonDeserializer<RequestCode> {
        @Override
        public RequestCode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // An integer with no matching constant gives null rather than an error.
            return requestErrorHashMap.get(json.getAsInt());
        }
    }
    private static class RequestErrorSerializer implements JsonSerializer<RequestCode> {
        @Override
        public JsonElement serialize(RequestCode src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the bare integer code, which the deserializer above maps back to the same
            // constant.
            return new JsonPrimitive(src.code());
        }
    }

    private static class DateTimeDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Each call creates its own formatter, so no formatter is shared between calls.
            SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATA_FORMAT_STRING, Locale.CHINA);
            try {
                return sdf.parse(json.getAsJsonPrimitive().getAsString());
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any failure becomes a JsonParseException that aborts the surrounding fromJson,
                // whether the element is not a primitive or its text does not fit the pattern.
                throw new JsonParseException("Unable to parse date.");
            }
        }
    }
    private static class DateTimeSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date date, Type type,
                                     JsonSerializationContext jsonSerializationContext) {
            SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATA_FORMAT_STRING, Locale.CHINA);
            // Output uses the same pattern that the deserializer reads, so a Date written here
            // parses back to the same second, with milliseconds dropped.
            return new JsonPrimitive(sdf.format(date));
        }

    }
}
