// Stand-in for the HTTP framework's request handler.
package framework;

import app.http.Request;
import app.http.Response;
import logging.Logger;
import result.HandlerResult;

public interface RequestHandler {
    HandlerResult handle(Request request, Response response);

    Logger getLogger();
}
