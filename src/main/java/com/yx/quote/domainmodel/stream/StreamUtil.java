/*
 * Builds the id lists, key text and JSON arrays that the multi-security streams and StocksStream
 * put into their keys and request bodies.
 */
package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.model.secu.SecuID;

import java.util.ArrayList;
import java.util.List;

/** Request helpers shared by the streams. */
final class StreamUtil {
    private StreamUtil() {
    }

    /**
     * Accepts a collection of any element type and keeps only the SecuID elements, each rebuilt
     * from market and code. Null input, or input with no SecuID, gives an empty list, never null.
     */
    static List<SecuID> copyIds(java.util.Collection<?> stocks) {
        List<SecuID> ids = new ArrayList<>();
        if (stocks != null) {
            for (Object o : stocks) {
                if (o instanceof SecuID) {
                    ids.add(new SecuID(((SecuID) o).getMarket(), ((SecuID) o).getCode()));
                }
            }
        }
        return ids;
    }

    static String joinIds(List<SecuID> ids) {
        StringBuilder sb = new StringBuilder();
        for (SecuID id : ids) {
            // Each id, the last included, is followed by a comma: ids X and Y give "X,Y,".
            sb.append(id.getId()).append(',');
        }
        return sb.toString();
    }

    static JsonArray toJson(List<SecuID> ids) {
        JsonArray array = new JsonArray();
        for (SecuID id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("market", id.getMarket());
            o.addProperty("code", id.getCode());
            array.add(o);
        }
        return array;
    }

    static JsonObject secu(SecuID id) {
        JsonObject o = new JsonObject();
        o.addProperty("market", id.getMarket());
        o.addProperty("code", id.getCode());
        return o;
    }

    static JsonArray ints(int[] values) {
        JsonArray array = new JsonArray();
        // A null array gives an empty JSON array rather than JSON null.
        if (values != null) {
            for (int v : values) {
                array.add(v);
            }
        }
        return array;
    }
}
