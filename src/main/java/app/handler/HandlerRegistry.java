/*
 * Builds the routing table that maps each request pattern to a handler bound to one shared
 * FileCache. Each entry has a ResponseParser holding a HeaderRule with two strings and a BodyRule
 * with one, plus an empty RequestValidator. The first four routes also get a Logger, and the last
 * five pass null for it. The LinkedHashMap keeps insertion order, so getHandlerMap yields the nine
 * routes in the order they are registered here.
 */
package app.handler;

import java.util.LinkedHashMap;
import java.util.Map;

import framework.BaseHandlerRegistry;
import framework.RequestHandler;
import app.http.HttpMethod;
import logging.Logger;
import mapping.BodyRule;
import mapping.HeaderRule;
import mapping.ParamRule;
import mapping.RequestValidator;
import mapping.ResponseParser;
import strings.StringTable;

public final class HandlerRegistry extends BaseHandlerRegistry {
    /**
     * Insertion-ordered map keyed by ResponseParser object; each parser is built once here and
     * used both as the key and inside its handler.
     */
    private Map<ResponseParser, RequestHandler> handlerMap;
    /**
     * The one FileCache instance that every handler registered here reads from.
     */
    private FileCache cache;

    public HandlerRegistry() {
        cache = new FileCache();
        handlerMap = new LinkedHashMap<>();

        ResponseParser fetchCachedLink = new ResponseParser();
        HeaderRule headerFetchCachedLink = new HeaderRule();
        headerFetchCachedLink.add(StringTable.get("", ""));
        headerFetchCachedLink.add(StringTable.get("", ""));
        fetchCachedLink.setHeader(headerFetchCachedLink);
        BodyRule bodyFetchCachedLink = new BodyRule();
        bodyFetchCachedLink.add(StringTable.get("", ""));
        fetchCachedLink.setBody(bodyFetchCachedLink);
        RequestValidator reqFetchCachedLink = new RequestValidator();

        // Logger settings: empty include, header, exclude and method lists, logging enabled, and a
        // max age of 1800; all four logged routes use these same settings.
        Logger logFetchCachedLink = new Logger();
        logFetchCachedLink.setIncludes(new String[0]);
        logFetchCachedLink.setHeaders(new String[0]);
        logFetchCachedLink.setExcludes(new String[0]);
        logFetchCachedLink.setMethods(new HttpMethod[0]);

        logFetchCachedLink.setEnabled(true);
        logFetchCachedLink.setMaxAge(1800L);

        handlerMap.put(fetchCachedLink, new MapPairStringHandler(cache, fetchCachedLink, reqFetchCachedLink, logFetchCachedLink));
        ResponseParser fetchCachedContent = new ResponseParser();
        HeaderRule headerFetchCachedContent = new HeaderRule();
        headerFetchCachedContent.add(StringTable.get("", ""));
        headerFetchCachedContent.add(StringTable.get("", ""));
        fetchCachedContent.setHeader(headerFetchCachedContent);
        BodyRule bodyFetchCachedContent = new BodyRule();
        bodyFetchCachedContent.add(StringTable.get("", ""));
        fetchCachedContent.setBody(bodyFetchCachedContent);
        RequestValidator reqFetchCachedContent = new RequestValidator();

        Logger logFetchCachedContent = new Logger();
        logFetchCachedContent.setIncludes(new String[0]);
        logFetchCachedContent.setHeaders(new String[0]);
        logFetchCachedContent.setExcludes(new String[0]);
        logFetchCachedContent.setMethods(new HttpMethod[0]);

        logFetchCachedContent.setEnabled(true);
        logFetchCachedContent.setMaxAge(1800L);

        handlerMap.put(fetchCachedContent, new SingleKeyStringHandler(cache, fetchCachedContent, reqFetchCachedContent, logFetchCachedContent));
        ResponseParser getStoredKey = new ResponseParser();
        HeaderRule headerGetStoredKey = new HeaderRule();
        headerGetStoredKey.add(StringTable.get("", ""));
        headerGetStoredKey.add(StringTable.get("", ""));
        getStoredKey.setHeader(headerGetStoredKey);
        BodyRule bodyGetStoredKey = new BodyRule();
        bodyGetStoredKey.add(StringTable.get("", ""));
        getStoredKey.setBody(bodyGetStoredKey);
        RequestValidator reqGetStoredKey = new RequestValidator();

        Logger logGetStoredKey = new Logger();
        logGetStoredKey.setIncludes(new String[0]);
        logGetStoredKey.setHeaders(new String[0]);
        logGetStoredKey.setExcludes(new String[0]);
        logGetStoredKey.setMethods(new HttpMethod[0]);

        logGetStoredKey.setEnabled(true);
        logGetStoredKey.setMaxAge(1800L);

        // TokenHandler gets the same shared cache, parser, validator and logger pattern as the two
        // routes above.
        handlerMap.put(getStoredKey, new TokenHandler(cache, getStoredKey, reqGetStoredKey, logGetStoredKey));
        ResponseParser getStoredValue = new ResponseParser();
        HeaderRule headerGetStoredValue = new HeaderRule();
        headerGetStoredValue.add(StringTable.get("", ""));
        headerGetStoredValue.add(StringTable.get("", ""));
        getStoredValue.setHeader(headerGetStoredValue);
        BodyRule bodyGetStoredValue = new BodyRule();
        bodyGetStoredValue.add(StringTable.get("", ""));
        getStoredValue.setBody(bodyGetStoredValue);
        RequestValidator reqGetStoredValue = new RequestValidator();

        Logger logGetStoredValue = new Logger();
        logGetStoredValue.setIncludes(new String[0]);
        logGetStoredValue.setHeaders(new String[0]);
        logGetStoredValue.setExcludes(new String[0]);
        logGetStoredValue.setMethods(new HttpMethod[0]);

        logGetStoredValue.setEnabled(true);
        logGetStoredValue.setMaxAge(1800L);

        // StatusHandler answers with FileCache.getStoredValue.
        handlerMap.put(getStoredValue, new StatusHandler(cache, getStoredValue, reqGetStoredValue, logGetStoredValue));
        ResponseParser findPictureFile = new ResponseParser();
        HeaderRule headerFindPictureFile = new HeaderRule();
        headerFindPictureFile.add(StringTable.get("", ""));
        headerFindPictureFile.add(StringTable.get("", ""));
        findPictureFile.setHeader(headerFindPictureFile);
        BodyRule bodyFindPictureFile = new BodyRule();
        bodyFindPictureFile.add(StringTable.get("", ""));
        findPictureFile.setBody(bodyFindPictureFile);
        // This route alone adds a ParamRule, holding one parameter name.
        ParamRule paramFindPictureFile = new ParamRule();
        paramFindPictureFile.add(StringTable.get("", ""));
        findPictureFile.setParam(paramFindPictureFile);
        RequestValidator reqFindPictureFile = new RequestValidator();

        // From here on, the file routes pass null for the logger.
        handlerMap.put(findPictureFile, new SingleKeyRequestHandler(cache, findPictureFile, reqFindPictureFile, null));
        ResponseParser getCachedFileInFolderWithSub = new ResponseParser();
        HeaderRule headerGetCachedFileInFolderWithSub = new HeaderRule();
        headerGetCachedFileInFolderWithSub.add(StringTable.get("", ""));
        headerGetCachedFileInFolderWithSub.add(StringTable.get("", ""));
        getCachedFileInFolderWithSub.setHeader(headerGetCachedFileInFolderWithSub);
        BodyRule bodyGetCachedFileInFolderWithSub = new BodyRule();
        bodyGetCachedFileInFolderWithSub.add(StringTable.get("", ""));
        getCachedFileInFolderWithSub.setBody(bodyGetCachedFileInFolderWithSub);
        RequestValidator reqGetCachedFileInFolderWithSub = new RequestValidator();

        handlerMap.put(getCachedFileInFolderWithSub, new SingleKeyHandler(cache, getCachedFileInFolderWithSub, reqGetCachedFileInFolderWithSub, null));
        ResponseParser getCachedFileInFolderSub = new ResponseParser();
        HeaderRule headerGetCachedFileInFolderSub = new HeaderRule();
        headerGetCachedFileInFolderSub.add(StringTable.get("", ""));
        headerGetCachedFileInFolderSub.add(StringTable.get("", ""));
        getCachedFileInFolderSub.setHeader(headerGetCachedFileInFolderSub);
        BodyRule bodyGetCachedFileInFolderSub = new BodyRule();
        bodyGetCachedFileInFolderSub.add(StringTable.get("", ""));
        getCachedFileInFolderSub.setBody(bodyGetCachedFileInFolderSub);
        RequestValidator reqGetCachedFileInFolderSub = new RequestValidator();

        handlerMap.put(getCachedFileInFolderSub, new MapPairRequestHandler(cache, getCachedFileInFolderSub, reqGetCachedFileInFolderSub, null));
        ResponseParser findCachedFile = new ResponseParser();
        HeaderRule headerFindCachedFile = new HeaderRule();
        headerFindCachedFile.add(StringTable.get("", ""));
        headerFindCachedFile.add(StringTable.get("", ""));
        findCachedFile.setHeader(headerFindCachedFile);
        BodyRule bodyFindCachedFile = new BodyRule();
        bodyFindCachedFile.add(StringTable.get("", ""));
        findCachedFile.setBody(bodyFindCachedFile);
        RequestValidator reqFindCachedFile = new RequestValidator();

        handlerMap.put(findCachedFile, new MapPairDataHandler(cache, findCachedFile, reqFindCachedFile, null));
        ResponseParser fetchCarouselRaw = new ResponseParser();
        HeaderRule headerFetchCarouselRaw = new HeaderRule();
        headerFetchCarouselRaw.add(StringTable.get("", ""));
        headerFetchCarouselRaw.add(StringTable.get("", ""));
        fetchCarouselRaw.setHeader(headerFetchCarouselRaw);
        BodyRule bodyFetchCarouselRaw = new BodyRule();
        bodyFetchCarouselRaw.add(StringTable.get("", ""));
        fetchCarouselRaw.setBody(bodyFetchCarouselRaw);
        RequestValidator reqFetchCarouselRaw = new RequestValidator();

        // FileHandler serves the asset-backed file produced by FileCache.createCachedFile.
        handlerMap.put(fetchCarouselRaw, new FileHandler(cache, fetchCarouselRaw, reqFetchCarouselRaw, null));
    }

    @Override
    protected Map<ResponseParser, RequestHandler> getHandlerMap() {
        return handlerMap;
    }
}
