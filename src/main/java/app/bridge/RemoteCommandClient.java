package app.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class RemoteCommandClient {
    private final Context context;

    private RemoteCommandClient(Context context) {
        this.context = context;
    }

    public static RemoteCommandClient getInstance(Context context) {
        return new RemoteCommandClient(context.getApplicationContext());
    }

    public void requestAndShow(String cmd) {
        String output;
        try {
            Process process = new ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start();
            try (InputStream in = process.getInputStream()) {
                output = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            output = e.toString();
        }
        String text = output;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }
}
