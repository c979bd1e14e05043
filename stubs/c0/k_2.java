// Stand-in for Room's query with arguments (Room can't be had here): binds are kept until the query runs.
package c0;

import f0.d_2;

public class k_2 {
    private final String sql;
    private final Object[] args;

    private k_2(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static k_2 H(String sql, int argCount) {
        return new k_2(sql, argCount);
    }

    public String getSql() {
        return sql;
    }

    public void x(int index, long value) {
        args[index - 1] = value;
    }

    public void d(int index) {
        args[index - 1] = null;
    }

    public void b(int index, String value) {
        args[index - 1] = value;
    }

    public void bindTo(d_2 program) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                program.d(i + 1);
            } else if (args[i] instanceof Long) {
                program.x(i + 1, (Long) args[i]);
            } else {
                program.b(i + 1, (String) args[i]);
            }
        }
    }

    public void K() {
    }
}
