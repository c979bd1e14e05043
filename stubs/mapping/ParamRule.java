// Stand-in for the HTTP framework's mapping rule: the query parameters a request must carry.
package mapping;

import java.util.ArrayList;

public class ParamRule extends ArrayList<String> {
}
