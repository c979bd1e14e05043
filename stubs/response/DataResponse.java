// Stand-in for the HTTP framework's file response body.
package response;

import java.io.File;

public class DataResponse {
    private final File file;

    public DataResponse(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
