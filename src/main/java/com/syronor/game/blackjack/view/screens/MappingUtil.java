package com.syronor.game.blackjack.view.screens;

import android.os.Bundle;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.module.SimpleModule;

import java.io.IOException;

/**
 * Holds the game's Jackson mapper for the person and game state that the game saves. It reads
 * what the game saved without failing on fields the entities do not know, and writes an Android
 * Bundle as an object of its keys and values.
 */
public class MappingUtil {
    public static final ObjectMapper sObjectMapper = new ObjectMapper();

    static {
        // Saved data with fields the entities no longer have still loads, and those fields are
        // dropped.
        sObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // The name and version only label the module.
        SimpleModule module = new SimpleModule("BundleModule", new Version(1, 0, 0, null));
        module.addSerializer(Bundle.class, new JsonSerializer<Bundle>() {
            @Override
            public void serialize(Bundle bundle, JsonGenerator generator, SerializerProvider provider)
                    throws IOException {
                generator.writeStartObject();
                for (String key : bundle.keySet()) {
                    // Each value is written by the serializer for its own type, so a nested Bundle
                    // becomes a nested object. Keys come in the order keySet gives them.
                    generator.writeObjectField(key, bundle.get(key));
                }
                generator.writeEndObject();
            }
        });
        // Registration happens after the serializer is added, so the mapper picks it up.
        sObjectMapper.registerModule(module);
    }
}
