// Stand-in for the HTTP framework's base of generated request handlers.
package framework;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.http.Request;
import app.http.Response;
import logging.Logger;
import mapping.RequestValidator;
import mapping.ResponseParser;
import result.HandlerResult;

public abstract class BaseRequestHandler implements RequestHandler {
    private final Logger logger;

    protected BaseRequestHandler(Object target, ResponseParser parser, RequestValidator validator, Logger logger) {
        this.logger = logger;
    }

    protected abstract HandlerResult handleRequest(Request request, Response response);

    @Override
    public HandlerResult handle(Request request, Response response) {
        return handleRequest(request, response);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /** The URL's query as a map; a repeated name keeps its first value. */
    public static Map<String, Object> parseParams(String url) {
        Map<String, Object> params = new LinkedHashMap<>();
        int query = url.indexOf('?');
        if (query < 0) {
            return params;
        }
        for (String pair : url.substring(query + 1).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            params.putIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}
