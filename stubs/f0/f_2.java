// Stand-in for Room's SQLite statement type (Room can't be had here): a program that executes.
package f0;

public interface f_2 extends d_2 {
    long F();

    int o();
}
