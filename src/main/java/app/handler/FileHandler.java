/*
 * Request handler that reads a required id parameter from the request URL and answers with the
 * file that FileCache.createCachedFile resolves for it. Like StatusHandler, it first gathers the
 * context, credentials, signed request and body from the request. It then parses the URL
 * parameters through the base class and wraps the DataResponse, which may be null, in a successful
 * result.
 */
package app.handler;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import auth.Credentials;
import errors.MissingParamException;
import errors.ParamParseException;
import framework.BaseRequestHandler;
import app.http.HttpMethod;
import app.http.Request;
import app.http.Response;
import logging.Logger;
import mapping.RequestValidator;
import mapping.ResponseParser;
import response.DataResponse;
import result.HandlerResult;
import result.SuccessResult;
import signing.SignedRequest;
import strings.StringTable;

public final class FileHandler extends BaseRequestHandler {
    /**
     * The FileCache passed in by HandlerRegistry; the cast in handleRequest throws
     * ClassCastException for any other object.
     */
    private Object target;

    public FileHandler(Object target, ResponseParser parser, RequestValidator validator, Logger logger) {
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

        String carouselId = (String) urlParameters.get(StringTable.get("", ""));
        // A missing or empty id ends the request with MissingParamException before any file
        // access.
        if (TextUtils.isEmpty(carouselId)) throw new MissingParamException(StringTable.get("", ""));

        String carouselIdAsString;
        try {
            carouselIdAsString = String.valueOf(carouselId);
        } catch (Throwable re) {
            throw new ParamParseException(re);
        }

        // A null DataResponse, from a rejected path or a failed asset copy, is still wrapped in a
        // success result.
        DataResponse dataResponse = ((FileCache) target).createCachedFile(carouselIdAsString, response);

        return new SuccessResult(true, dataResponse);
    }
}
