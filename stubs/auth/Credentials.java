// Stand-in for the HTTP framework's session credentials type.
package auth;

public class Credentials {
}
