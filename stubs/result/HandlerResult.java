// Stand-in for the HTTP framework's handler result.
package result;

public interface HandlerResult {
    Object getData();
}
