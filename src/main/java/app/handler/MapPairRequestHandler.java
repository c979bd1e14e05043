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

public final class MapPairRequestHandler extends BaseRequestHandler {
    private Object target;

    public MapPairRequestHandler(Object target, ResponseParser parser, RequestValidator validator, Logger logger) {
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

        String folderName = (String) urlParameters.get(StringTable.get("", ""));
        if (TextUtils.isEmpty(folderName)) throw new MissingParamException(StringTable.get("", ""));

        String folderNameAsString;
        try {
            folderNameAsString = String.valueOf(folderName);
        } catch (Throwable re) {
            throw new ParamParseException(re);
        }

        String fileName = (String) urlParameters.get(StringTable.get("", ""));
        if (TextUtils.isEmpty(fileName)) throw new MissingParamException(StringTable.get("", ""));

        String fileNameAsString;
        try {
            fileNameAsString = String.valueOf(fileName);
        } catch (Throwable re) {
            throw new ParamParseException(re);
        }

        DataResponse dataResponse = ((FileCache) target).getCachedFileInSubfolder(folderNameAsString, fileNameAsString, response);

        SuccessResult result = new SuccessResult(true, dataResponse);
        return result;
    }
}
