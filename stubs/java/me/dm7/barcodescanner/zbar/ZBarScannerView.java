// Stand-in for the camera barcode library's scanner view (no registry serves the library). What
// the camera sees comes from the text file named by the system property "camera.codes", one code a
// line: when the camera starts, the first line is taken off the file and handed to the
// ResultHandler on the main thread. Nothing is handed over when no line is left.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class ZBarScannerView extends FrameLayout {
    public static final String CODES_PROPERTY = "camera.codes";

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        String code = nextCode();
        if (code != null) {
            handler.post(() -> {
                if (resultHandler != null) {
                    resultHandler.handleResult(new Result(code));
                }
            });
        }
    }

    // A code not yet handed over is dropped with the camera.
    public void stopCamera() {
        handler.removeCallbacksAndMessages(null);
    }

    private static String nextCode() {
        String file = System.getProperty(CODES_PROPERTY);
        if (file == null) {
            return null;
        }
        try {
            Path path = Paths.get(file);
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            if (lines.isEmpty()) {
                return null;
            }
            String code = lines.remove(0);
            Files.write(path, lines, StandardCharsets.UTF_8);
            return code;
        } catch (IOException e) {
            return null;
        }
    }
}
