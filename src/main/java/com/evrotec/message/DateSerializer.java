/*
 * Jackson serializer that writes a Date as text in the first DateUtils pattern, so annotated
 * getters send dates as text instead of numbers.
 */
package com.evrotec.message;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

/**
 * Holds no state, so Jackson can share one instance across every annotated property.
 */
public class DateSerializer extends JsonSerializer<Date> {
    @Override
    public void serialize(Date date, JsonGenerator jsonGenerator,
                          SerializerProvider serializerProvider)
            throws IOException, JsonProcessingException {
        // Writes the DateUtils text format, which DateDeserializer reads back.
        jsonGenerator.writeString(DateUtils.formatDate(date));
    }
}
