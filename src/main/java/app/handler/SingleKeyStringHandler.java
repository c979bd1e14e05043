package app.handler;

import android.text.TextUtils;

import java.util.Map;

import errors.MissingParamException;
import framework.BaseRequestHandler;
import app.http.Request;
import app.http.Response;
import logging.Logger;
import mapping.RequestValidator;
import mapping.ResponseParser;
import result.HandlerResult;
import result.SuccessResult;
import strings.StringTable;

public final class SingleKeyStringHandler extends BaseRequestHandler {
    private Object target;

    public SingleKeyStringHandler(Object target, ResponseParser parser, RequestValidator validator, Logger logger) {
        super(target, parser, validator, logger);
        this.target = target;
    }

    @Override
    protected HandlerResult handleRequest(Request request, Response response) {
        Map<String, Object> urlParameters = parseParams(request.getUrl());

        String type = (String) urlParameters.get(StringTable.get("", ""));
        if (TextUtils.isEmpty(type)) throw new MissingParamException(StringTable.get("", ""));

        String id = (String) urlParameters.get(StringTable.get("", ""));
        if (TextUtils.isEmpty(id)) throw new MissingParamException(StringTable.get("", ""));

        String result = ((FileCache) target).fetchCachedContent(type, id);

        return new SuccessResult(true, result);
    }
}
