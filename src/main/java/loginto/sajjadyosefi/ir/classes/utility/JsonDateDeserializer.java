/*
 * A Gson deserializer that turns a JSON string of the form "/Date(millis)/" into a java.util.Date.
 * It parses the epoch milliseconds between the fixed prefix and suffix.
 */
package loginto.sajjadyosefi.ir.classes.utility;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonDateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {

        String date = element.getAsJsonPrimitive().getAsString();
        // Removes six leading and two trailing characters. "/Date(1600000000000)/" becomes
        // 1600000000000 ms since the epoch. Extra text such as a timezone suffix makes parseLong
        // throw NumberFormatException.
        long timeInMillis = Long.parseLong(date.substring(6, date.length() - 2));
        return new Date(timeInMillis);
    }
}
