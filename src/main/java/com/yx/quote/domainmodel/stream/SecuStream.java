package com.yx.quote.domainmodel.stream;

import com.google.gson.JsonObject;
import com.yx.quote.domainmodel.base.SubscribableStream;
import com.yx.quote.domainmodel.model.secu.SecuID;

/** A stream about one security; its key is the kind, the id and the extra request values. */
public abstract class SecuStream extends SubscribableStream {
    protected final SecuID secu;

    protected SecuStream(SecuID secu) {
        this.secu = new SecuID(secu.getMarket(), secu.getCode());
    }

    public SecuID getSecu() {
        return secu;
    }

    protected abstract String kind();

    /** Request values besides the security, also part of the key. */
    protected void addParams(JsonObject o) {
    }

    @Override
    public String getKeyValue() {
        JsonObject o = new JsonObject();
        addParams(o);
        return kind() + ":" + secu.getId() + ":" + o;
    }

    @Override
    public String getPath() {
        return "/quote-api/" + kind();
    }

    @Override
    public JsonObject buildRequest() {
        JsonObject o = new JsonObject();
        o.addProperty("market", secu.getMarket());
        o.addProperty("code", secu.getCode());
        addParams(o);
        return o;
    }
}
