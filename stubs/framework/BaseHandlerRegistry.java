// Stand-in for the HTTP framework's generated handler registry.
package framework;

import java.util.Map;

import app.http.Request;
import mapping.ResponseParser;

public abstract class BaseHandlerRegistry {
    protected abstract Map<ResponseParser, RequestHandler> getHandlerMap();

    /** The first handler whose mapping matches the request, or null. */
    public RequestHandler getHandler(Request request) {
        for (Map.Entry<ResponseParser, RequestHandler> entry : getHandlerMap().entrySet()) {
            if (entry.getKey().matches(request)) {
                return entry.getValue();
            }
        }
        return null;
    }
}
