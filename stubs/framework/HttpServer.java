// Stand-in for the HTTP framework's server: hands each request on to NanoHTTPD,
// routes it through the registry and writes the handler's result.
package framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

import app.http.HttpMethod;
import app.http.Request;
import errors.MissingParamException;
import errors.ParamParseException;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import response.DataResponse;

public class HttpServer extends NanoHTTPD {
    private final BaseHandlerRegistry registry;

    public HttpServer(String hostname, int port, BaseHandlerRegistry registry) {
        super(hostname, port);
        this.registry = registry;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String query = session.getParameters().isEmpty() ? null : session.getQueryParameterString();
        try {
            HttpMethod method = HttpMethod.valueOf(session.getMethod().name());
            Request request = new Request(method, session.getUri() + (query == null ? "" : "?" + query),
                    method.allowBody() ? body(session) : null);
            RequestHandler handler = registry.getHandler(request);
            Response response = write(handler == null ? null : handler.handle(request, new app.http.Response()).getData());
            if (handler != null && handler.getLogger() != null) {
                handler.getLogger().headersFor(session.getHeaders().get("origin")).forEach(response::addHeader);
            }
            return response;
        } catch (MissingParamException | ParamParseException e) {
            return text(Status.BAD_REQUEST, e.getMessage());
        } catch (RuntimeException e) {
            return text(Status.INTERNAL_ERROR, String.valueOf(e));
        }
    }

    /** No data, or a file that isn't there, is a 404. */
    private static Response write(Object data) {
        try {
            if (data instanceof DataResponse) {
                File file = ((DataResponse) data).getFile();
                return newFixedLengthResponse(Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
            }
            if (data != null) {
                return text(Status.OK, String.valueOf(data));
            }
        } catch (IOException ignored) {
        }
        return text(Status.NOT_FOUND, "Not Found");
    }

    private static Response text(Status status, String text) {
        return newFixedLengthResponse(status, MIME_PLAINTEXT, text);
    }

    private static String body(IHTTPSession session) {
        try {
            long length = Long.parseLong(session.getHeaders().getOrDefault("content-length", "0"));
            return new String(IOUtils.toByteArray(session.getInputStream(), length), StandardCharsets.UTF_8);
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }
}
