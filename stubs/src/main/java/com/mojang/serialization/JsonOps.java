// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;

import java.math.BigDecimal;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Reads and builds Gson JsonElement trees, and reports decoding failures as DataResult errors.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {}

    @Override
    public JsonElement empty() { return JsonNull.INSTANCE; }

    @Override
    public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(p -> {
            JsonElement key = p.getFirst();
            // Non-string keys throw here, whereas DataFixerUpper takes the key's getAsString, so
            // numeric keys become text.
            if (!(key instanceof JsonPrimitive prim) || !prim.isString())
                throw new IllegalArgumentException("JSON object key is not a string: " + key);
            object.add(prim.getAsString(), p.getSecond());
        });
        return object;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        if (input instanceof JsonPrimitive prim) {
            if (prim.isNumber()) return DataResult.success(prim.getAsNumber());
            if (prim.isBoolean()) return DataResult.success(prim.getAsBoolean() ? 1 : 0);
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive prim) {
            if (prim.isBoolean()) return DataResult.success(prim.getAsBoolean());
            // Uses intValue where DataFixerUpper uses byteValue, so 256 reads as true here but
            // false there.
            if (prim.isNumber()) return DataResult.success(prim.getAsNumber().intValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive prim && prim.isString()) return DataResult.success(prim.getAsString());
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (input instanceof JsonArray array) return DataResult.success(StreamSupport.stream(array.spliterator(), false));
        return DataResult.error(() -> "Not a JSON array: " + input);
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (input instanceof JsonObject object) {
            return DataResult.success(object.entrySet().stream()
                    .filter(e -> !(e.getValue() instanceof JsonNull))
                    .map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue())));
        }
        return DataResult.error(() -> "Not a JSON object: " + input);
    }

    @Override
    public JsonElement remove(JsonElement input, String key) {
        if (input instanceof JsonObject object) {
            JsonObject copy = object.deepCopy();
            copy.remove(key);
            return copy;
        }
        return input;
    }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps == this) {
            @SuppressWarnings("unchecked") U same = (U) input;
            return same;
        }
        if (input instanceof JsonObject) return convertMap(outOps, input);
        if (input instanceof JsonArray) return convertList(outOps, input);
        if (input instanceof JsonPrimitive prim) {
            if (prim.isString()) return outOps.createString(prim.getAsString());
            if (prim.isBoolean()) return outOps.createBoolean(prim.getAsBoolean());
            BigDecimal number = prim.getAsBigDecimal();
            // Integers become only int or long, and fractions become double, whereas
            // DataFixerUpper also narrows to byte, short and float when the value fits.
            try {
                long l = number.longValueExact();
                if ((int) l == l) return outOps.createInt((int) l);
                return outOps.createLong(l);
            } catch (ArithmeticException e) {
                return outOps.createDouble(number.doubleValue());
            }
        }
        return outOps.empty();
    }

    @Override
    public String toString() { return "JSON"; }
}
