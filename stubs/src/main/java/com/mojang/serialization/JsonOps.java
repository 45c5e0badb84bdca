// Stand-in for the host class com.mojang.serialization.JsonOps, written from the shrooms mod's calls.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts only between Gson elements and the plain tree; Mojang's JsonOps instead implements the
 * DynamicOps builder methods, such as createString and getMap, and also offers a COMPRESSED
 * instance.
 */
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement fromPlain(Object plain) {
        if (plain == null) return JsonNull.INSTANCE;
        if (plain instanceof String s) return new JsonPrimitive(s);
        if (plain instanceof Number n) return new JsonPrimitive(n);
        if (plain instanceof Boolean b) return new JsonPrimitive(b);
        if (plain instanceof List<?> list) {
            JsonArray array = new JsonArray();
            for (Object o : list) array.add(fromPlain(o));
            return array;
        }
        if (plain instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add(String.valueOf(k), fromPlain(v)));
            return object;
        }
        throw new IllegalArgumentException("Not a plain value: " + plain);
    }

    @Override
    public Object toPlain(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : value.getAsJsonArray()) list.add(toPlain(e));
            return list;
        }
        if (value.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) map.put(e.getKey(), toPlain(e.getValue()));
            return map;
        }
        JsonPrimitive p = value.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsNumber();
        return p.getAsString();
    }
}
