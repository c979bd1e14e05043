// Stand-in for the HTTP framework's request.
package app.http;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private final Map<String, Object> attributes = new HashMap<>();
    private final HttpMethod method;
    private final String url;
    private final String body;

    public Request(HttpMethod method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }
}
