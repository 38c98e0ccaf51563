/*
 * Starts a python3 process that runs the station API script on a fixed port with a JSON data file,
 * and a daemon thread collects the process's merged output line by line. The constructor blocks
 * until a line starting with "listening" appears, so requests can be sent as soon as it returns.
 * Tests read what the server logged through line, which idles the Robolectric main looper while
 * polling so that queued app callbacks run. stop waits until the port refuses connections, so the
 * next instance can bind the same port. withData writes the default data file, changed by an edit,
 * to a temp file for one server.
 */
package com.radiofmapp.radyoturkiye;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Runs the station API stand-in (stubs/server) on the port that api_domain names, and keeps the
 * lines it prints.
 */
public class StationApiServer {

    public static final int PORT = 8391;
    public static final String DATA = "stubs/server/stations.json";

    public final Process process;
    /**
     * The reader thread adds to this list while the test thread polls it, which is why it is a
     * copy-on-write list.
     */
    public final List<String> lines = new CopyOnWriteArrayList<>();

    public StationApiServer(String dataFile) throws Exception {
        // Stderr is merged into stdout, so start-up errors also land in lines instead of sitting
        // in a pipe that nothing reads.
        process = new ProcessBuilder("python3", "stubs/server/station_api.py", Integer.toString(PORT), dataFile)
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
                // the server stopped
            }
        });
        // As a daemon, the reader thread does not keep the JVM alive once the tests end.
        reader.setDaemon(true);
        reader.start();
        waitFor(() -> lines.stream().anyMatch(l -> l.startsWith("listening")), false);
    }

    /** The stand-in with its data file changed by the edit. */
    public static StationApiServer withData(DataEdit edit) throws Exception {
        JSONObject data = data();
        edit.apply(data);
        File file = File.createTempFile("stations", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return new StationApiServer(file.getPath());
    }

    public static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
    }

    public interface DataEdit {
        void apply(JSONObject data) throws Exception;
    }

    /** Waits for the line the server prints for a record that starts so. */
    public String line(String start) {
        waitFor(() -> lines.stream().anyMatch(l -> l.startsWith(start)), true);
        // If several lines match, the last one is returned. get cannot fail here, because waitFor
        // only returns once a match exists.
        return lines.stream().filter(l -> l.startsWith(start)).reduce((a, b) -> b).get();
    }

    public void stop() throws Exception {
        process.destroy();
        process.waitFor();
        waitFor(() -> {
            // The connection succeeds while the old process still holds the port. A refused
            // connection ends the wait.
            try (Socket ignored = new Socket("localhost", PORT)) {
                return false;
            } catch (Exception e) {
                return true;
            }
        }, false);
    }

    /** Polls, idling the main looper when asked, for up to 20 seconds. */
    public static void waitFor(BooleanSupplier condition, boolean idle) {
        // A condition that stays false gets at most about 1000 sleeps of 20 ms before the
        // AssertionError.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            if (idle) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so callbacks posted by whatever satisfied it
        // also run.
        if (idle) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
