// Stand-in for the outside HTTP library's header lookup interface (the library can't be had here).
package e2;

public interface c_2 {
    String b(String name);
}
