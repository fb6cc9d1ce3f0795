package i.a.a;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * JSON parser for RemoteConfig, handing on to json-simple: objects come back as maps.
 */
public class c {
    public Object a(String json) throws ParseException {
        return new JSONParser().parse(json);
    }
}
