/*
 * Reads a JSON Date by first parsing the token text with DateUtils.parseDate; on a ParseException
 * it reads the token as a long epoch-milliseconds value instead.
 */
package com.evrotec.message;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonParser jsonParser,
                            DeserializationContext deserializationContext)
            throws JsonParseException, IOException {
        Date date;
        try {
            date = DateUtils.parseDate(jsonParser.getText());
        } catch (ParseException e) {
            // A text token that is not numeric makes getLongValue throw, so that failure reaches
            // the caller.
            date = new Date(jsonParser.getLongValue());
        }
        return date;
    }
}
