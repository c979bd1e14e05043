// Stand-in for the HTTP framework's result carrying the response data.
package result;

public class SuccessResult implements HandlerResult {
    private final Object data;

    public SuccessResult(boolean asBody, Object data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }
}
