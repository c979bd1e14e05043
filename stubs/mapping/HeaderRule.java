// Stand-in for the HTTP framework's mapping rule: the request paths a handler answers.
package mapping;

import java.util.ArrayList;

public class HeaderRule extends ArrayList<String> {
}
