/*
 * Gson adapter that turns any JSON value into a String.
 */
package com.xy.common.xysdk.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a value that the server sends either as text or as a JSON object or array into a String:
 * text stays as it is, anything else is kept as its raw JSON text.
 */
public class RawStringJsonAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // Writes the string back as a JSON string, so stored object text comes out quoted rather
        // than as an object.
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        // A JSON null must be consumed with nextNull, or the reader stays before it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        JsonElement element = JsonParser.parseReader(in);
        // Primitives become their text, so 5 reads as "5" and true as "true". An object such as
        // {"a":1} stays as that JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
