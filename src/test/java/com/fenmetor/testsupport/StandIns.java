package com.fenmetor.testsupport;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Test fixture: runs the server stand-ins of stubs/standin (price feed, web services, trading) as
 * separate processes on free loopback ports, each on one shared copy of stubs/data (so a test may
 * append to the feed files), and stops them and removes the copy when the test JVM ends.
 */
public final class StandIns {

    private static Path data;
    private static final Map<String, Integer> PORTS = new HashMap<String, Integer>();

    private StandIns() {
    }

    /** The copy of stubs/data the stand-ins read. */
    public static synchronized Path data() {
        if (data == null) {
            try {
                final Path copy = Files.createTempDirectory("standin-data");
                // Assigned before the copy, since the loop resolves each target against it.
                data = copy;
                deleteAtExit(copy);
                Path from = Paths.get("stubs", "data");
                // Files.walk gives a folder before its contents, so each folder exists before
                // files are copied into it.
                try (Stream<Path> files = Files.walk(from)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Path to = data.resolve(from.relativize(p).toString());
                        if (Files.isDirectory(p)) {
                            Files.createDirectories(to);
                        } else {
                            Files.copy(p, to);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return data;
    }

    /** Removes the folder and everything in it when the test JVM ends. */
    static void deleteAtExit(Path folder) {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (Stream<Path> files = Files.walk(folder)) {
                // Reverse order puts a folder's contents before the folder, so files are deleted
                // before the folders holding them; failed deletes are ignored.
                files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException | UncheckedIOException e) {
                // left for the system's cleaning of temporary files
            }
        }));
    }

    public static int priceFeed() {
        return start("pricefeed", "PriceFeedServer", "price");
    }

    public static int web() {
        return start("web", "WebServicesServer", "web");
    }

    public static int trade() {
        return start("trade", "TradeServer", "trade");
    }

    /** Appends one line to a file of the data copy, e.g. ("price", "quotes.txt", "TDWL 1010 | ..."). */
    public static void append(String folder, String file, String line) {
        try {
            Files.write(data().resolve(folder).resolve(file), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static synchronized int start(String name, String mainClass, String folder) {
        Integer known = PORTS.get(name);
        if (known != null) {
            return known;
        }
        try {
            int port;
            try (ServerSocket probe = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
                port = probe.getLocalPort();
            }
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            File log = data().resolve(name + ".log").toFile();
            // The java launcher runs the single source file directly; the relative path needs the
            // project root as working folder.
            final Process process = new ProcessBuilder(java, "stubs/standin/" + name + "/" + mainClass + ".java", String.valueOf(port),
                    data().resolve(folder).toString()).redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            final int p = port;
            // Polls for up to 90 seconds until the port accepts a connection, each try timing out
            // after half a second.
            await(90, () -> {
                try (Socket s = new Socket()) {
                    s.connect(new InetSocketAddress("127.0.0.1", p), 500);
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }, name + " stand-in did not start, see " + log);
            PORTS.put(name, port);
            return port;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Waits until the condition holds, at most the given seconds; fails with the message after. */
    public static void await(int seconds, BooleanSupplier condition, String message) {
        // The long multiplication keeps large second counts from overflowing an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            }
            // The condition is tried at least once, even with zero seconds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(message);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the test fails.
                Thread.currentThread().interrupt();
                throw new AssertionError(message);
            }
        }
    }
}
