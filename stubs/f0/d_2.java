// Stand-in for Room's SQLite program type (Room can't be had here): the binds of a compiled program.
package f0;

import java.io.Closeable;

public interface d_2 extends Closeable {
    void C(int oneBasedIndex, byte[] value);

    void b(int oneBasedIndex, String value);

    void d(int oneBasedIndex);

    void f(int oneBasedIndex, double value);

    void x(int oneBasedIndex, long value);
}
