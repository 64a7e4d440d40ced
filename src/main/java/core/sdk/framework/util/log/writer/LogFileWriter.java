/*
 * Stamps each line with the current time, then appends it to one file, either on
 * LogConfig.handler's thread or directly. The file is opened and closed for every line in append
 * mode, and the folder is made on demand, so a file or folder deleted while running is recreated
 * on the next line.
 */
package core.sdk.framework.util.log.writer;

import android.content.Context;
import android.os.Handler;

import core.sdk.framework.util.log.LogConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends log lines to files/log/app.log, on LogConfig.handler when one is set. */
public class LogFileWriter {
    public final File file;

    public LogFileWriter(Context context) {
        file = new File(new File(context.getFilesDir(), "log"), "app.log");
    }

    public void write(String text) {
        // The timestamp is taken at call time, so queued lines keep the moment they were logged. A
        // new SimpleDateFormat per call avoids sharing that class across threads.
        final String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + text + "\n";
        Handler handler = LogConfig.handler;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                append(line);
            }
        };
        if (handler != null) {
            handler.post(task);
        } else {
            // Without a handler the file I/O runs on the caller's thread, the main thread
            // included.
            task.run();
        }
    }

    private void append(String line) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped
        }
    }
}
