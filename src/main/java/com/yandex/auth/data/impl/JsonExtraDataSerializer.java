/*
 * Converts extra data to and from JSON of the form {"extra_data":{key:{"val":value,"time":time}}}.
 * Serializing reads each key through getEntry; deserializing rebuilds each entry from its "val"
 * and "time" fields and wraps the map with ExtraDataFactory.fromMap. JSON errors in either
 * direction become SerializationException. The code "@jsn" is the prefix MapExtraData writes
 * before this output and the factory strips before decoding.
 */
package com.yandex.auth.data.impl;

import com.yandex.auth.AuthHelper;
import com.yandex.auth.data.AbstractExtraData;
import com.yandex.auth.data.ExtraDataFactory;
import com.yandex.auth.data.ExtraDataSerializer;
import com.yandex.auth.data.ExtraDataValue;
import com.yandex.auth.data.SerializationException;
import com.yandex.auth.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExtraDataSerializer extends ExtraDataSerializer {
    private static final String LOG_TAG = CommonUtils.getClassTag(JsonExtraDataSerializer.class);

    @Override // com.yandex.auth.data.ExtraDataSerializer
    public final String serialize(AbstractExtraData data) throws SerializationException {
        JSONObject serialized = new JSONObject();
        JSONObject extraData = new JSONObject();
        try {
            Set<String> keySet = data.getKeySet();
            for (String key : keySet) {
                ExtraDataValue extraDataValue = data.getEntry(key);
                // Keys whose entry is null are left out of the output.
                if (extraDataValue != null) {
                    JSONObject value = new JSONObject();
                    // With a null value, org.json put removes the name, so no "val" field is
                    // written and deserialize reads the value back as null.
                    value.put("val", extraDataValue.getValue());
                    value.put("time", extraDataValue.getTime());
                    extraData.put(key, value);
                }
            }
            serialized.put("extra_data", extraData);
            return serialized.toString();
        } catch (JSONException e) {
            throw new SerializationException(e.toString());
        }
    }

    @Override // com.yandex.auth.data.ExtraDataSerializer
    public final AbstractExtraData deserialize(String source) throws SerializationException {
        Map<String, ExtraDataValue> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(source);
            // Input without "extra_data" yields empty data rather than an error.
            if (json.has("extra_data")) {
                JSONObject extraData = json.getJSONObject("extra_data");
                JSONArray names = extraData.names();
                // names() gives null for an empty object, so an empty array keeps the loop at zero
                // passes.
                if (names == null) {
                    names = new JSONArray();
                }
                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    JSONObject value = extraData.getJSONObject(key);
                    // A missing "val" gives null and a missing "time" gives 0. A key whose value
                    // is not a JSON object throws and fails the whole decode.
                    String valueVal = value.optString("val", null);
                    result.put(key, AuthHelper.createAccountRecord(value.optLong("time", 0L), valueVal));
                }
            }
            return ExtraDataFactory.fromMap(result);
        } catch (JSONException e) {
            throw new SerializationException(e.toString());
        }
    }

    @Override // com.yandex.auth.data.ExtraDataSerializer
    public final String getCode() {
        return "@jsn";
    }
}
