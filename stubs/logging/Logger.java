// Stand-in for the HTTP framework's cross-origin settings of a handler.
package logging;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.http.HttpMethod;

public class Logger {
    private List<String> includes = List.of(), excludes = List.of();
    private String[] headers = {};
    private HttpMethod[] methods = {};
    private boolean enabled;
    private long maxAge;

    public void setIncludes(String[] origins) {
        includes = Arrays.asList(origins);
    }

    public void setHeaders(String[] names) {
        headers = names;
    }

    public void setExcludes(String[] origins) {
        excludes = Arrays.asList(origins);
    }

    public void setMethods(HttpMethod[] allowed) {
        methods = allowed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxAge(long seconds) {
        maxAge = seconds;
    }

    /** The cross-origin headers for origin; none when it is not allowed. */
    public Map<String, String> headersFor(String origin) {
        if (!enabled || origin == null || excludes.contains(origin) || !includes.isEmpty() && !includes.contains(origin)) {
            return Map.of();
        }
        return Map.of("Access-Control-Allow-Origin", origin, "Access-Control-Max-Age", String.valueOf(maxAge),
                "Access-Control-Allow-Headers", String.join(",", headers),
                "Access-Control-Allow-Methods", Arrays.toString(methods).replaceAll("[\\[\\] ]", ""));
    }
}
