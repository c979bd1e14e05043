// Stand-in for the HTTP framework's extra mapping checks (none here).
package mapping;

public class RequestValidator {
}
