// Stand-in for the HTTP framework's request mapping: path, method and parameter rules.
package mapping;

import app.http.Request;
import framework.BaseRequestHandler;

public class ResponseParser {
    private HeaderRule paths;
    private BodyRule methods;
    private ParamRule params;

    public void setHeader(HeaderRule paths) {
        this.paths = paths;
    }

    public void setBody(BodyRule methods) {
        this.methods = methods;
    }

    public void setParam(ParamRule params) {
        this.params = params;
    }

    public boolean matches(Request request) {
        String url = request.getUrl();
        int query = url.indexOf('?');
        return paths.contains(query < 0 ? url : url.substring(0, query))
                && methods.contains(request.getMethod().name())
                && (params == null || BaseRequestHandler.parseParams(url).keySet().containsAll(params));
    }
}
