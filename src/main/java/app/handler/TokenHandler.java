/*
 * Answers a request with the key that the target object holds. The constructor keeps the target
 * both for the base handler and for itself, and handleRequest reads the key from it and wraps that
 * key in a success result.
 */
package app.handler;

import framework.BaseRequestHandler;
import app.http.Request;
import app.http.Response;
import logging.Logger;
import mapping.RequestValidator;
import mapping.ResponseParser;
import result.HandlerResult;
import result.SuccessResult;

public final class TokenHandler extends BaseRequestHandler {
    private Object target;

    public TokenHandler(Object target, ResponseParser parser, RequestValidator validator, Logger logger) {
        super(target, parser, validator, logger);
        this.target = target;
    }

    @Override
    protected HandlerResult handleRequest(Request request, Response response) {
        // The target must be a FileCache, or this cast throws ClassCastException.
        String result = ((FileCache) target).getStoredKey();

        return new SuccessResult(true, result);
    }
}
