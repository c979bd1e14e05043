// Stand-in for the HTTP framework's response handle.
package app.http;

public class Response {
}
