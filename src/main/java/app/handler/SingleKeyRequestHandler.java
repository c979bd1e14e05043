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
import response.DataResponse;
import result.HandlerResult;
import result.SuccessResult;
import strings.StringTable;

public final class SingleKeyRequestHandler extends BaseRequestHandler {
    private Object target;

    public SingleKeyRequestHandler(Object target, ResponseParser parser, RequestValidator validator, Logger logger) {
        super(target, parser, validator, logger);
        this.target = target;
    }

    @Override
    protected HandlerResult handleRequest(Request request, Response response) {
        Map<String, Object> urlParameters = parseParams(request.getUrl());

        String pictureName = (String) urlParameters.get(StringTable.get("", ""));
        if (TextUtils.isEmpty(pictureName)) throw new MissingParamException(StringTable.get("", ""));

        DataResponse dataResponse = ((FileCache) target).findPictureFile(pictureName, response);

        return new SuccessResult(true, dataResponse);
    }
}
