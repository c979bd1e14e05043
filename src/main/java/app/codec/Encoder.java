package app.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Encoder {
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
