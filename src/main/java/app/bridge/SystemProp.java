package app.bridge;

public class SystemProp {
    public static String get(String name) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
