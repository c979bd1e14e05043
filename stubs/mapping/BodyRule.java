// Stand-in for the HTTP framework's mapping rule: the request methods a handler answers.
package mapping;

import java.util.ArrayList;

public class BodyRule extends ArrayList<String> {
}
