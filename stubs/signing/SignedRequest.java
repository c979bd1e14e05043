// Stand-in for the HTTP framework's signed request kind.
package signing;

import app.http.HttpMethod;
import app.http.Request;

public abstract class SignedRequest extends Request {
    protected SignedRequest(HttpMethod method, String url, String body) {
        super(method, url, body);
    }
}
