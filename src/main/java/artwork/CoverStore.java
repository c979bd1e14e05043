/*
 * Holds one cover bitmap for the whole process; volatile makes a newly set cover visible to other
 * threads.
 */
package artwork;

import android.graphics.Bitmap;

public class CoverStore {
    private static volatile Bitmap cover;

    public static void setCover(Bitmap bitmap) {
        cover = bitmap;
    }

    public static Bitmap getCover() {
        return cover;
    }
}
