/*
 * Request handler that answers with the text FileCache.getStoredValue reads, wrapped in a
 * successful result; the text is null when the backing file is absent. Like FileHandler, it
 * collects the context, credentials, signed request, body and URL parameters from the request, but
 * the answer depends on none of them.
 */
package app.handler;

import android.content.Context;

import java.util.Map;

import auth.Credentials;
import framework.BaseRequestHandler;
import app.http.HttpMethod;
import app.http.Request;
import app.http.Response;
import logging.Logger;
import mapping.RequestValidator;
import mapping.ResponseParser;
import result.HandlerResult;
import result.SuccessResult;
import signing.SignedRequest;
import strings.StringTable;

public final class StatusHandler extends BaseRequestHandler {
    /**
     * The FileCache given by HandlerRegistry, cast on each request.
     */
    private Object target;

    public StatusHandler(Object target, ResponseParser parser, RequestValidator validator, Logger logger) {
        super(target, parser, validator, logger);
        this.target = target;
    }

    @Override
    protected HandlerResult handleRequest(Request request, Response response) {
        Context applicationContext = (Context) request.getAttribute(StringTable.get("", ""));
        String requestUrl = request.getUrl();
        HttpMethod httpMethod = request.getMethod();
        Object authSession = request.getAttribute(StringTable.get("", ""));
        Credentials credentials = null;
        if (authSession != null && authSession instanceof Credentials) {
            credentials = (Credentials) authSession;
        }
        SignedRequest signedRequest = null;
        if (request instanceof SignedRequest) {
            signedRequest = (SignedRequest) request;
        }
        if (httpMethod.allowBody()) {
            request.getBody();
        }

        Map<String, Object> urlParameters = parseParams(requestUrl);

        // No request data reaches this call, so every request gets the same stored value until the
        // file or the store changes.
        String result = ((FileCache) target).getStoredValue();

        return new SuccessResult(true, result);
    }
}
