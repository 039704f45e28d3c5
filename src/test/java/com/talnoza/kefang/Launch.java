package com.talnoza.kefang;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.StandInServer;

/**
 * The start command's main() (mvn test-compile exec:exec, a forked JVM): starts the stand-in
 * server, runs AppLauncher through JUnit, then exits.
 */
public final class Launch {
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer().start("127.0.0.1", 0, 0);
        System.setProperty("kefang.im.host", server.getHost());
        System.setProperty("kefang.im.port", String.valueOf(server.getImPort()));
        System.setProperty("kefang.api.url", server.apiUrl());
        System.out.println("Stand-in server: IM " + server.getHost() + ":" + server.getImPort() + ", HTTP " + server.apiUrl());
        AppLauncher.sessionUser(server);

        // Runs in this JVM, so AppLauncher sees the properties set above.
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.out.println("launch " + (r.wasSuccessful() ? "OK" : "FAILED"));
        server.stop();
        // Robolectric leaves non-daemon threads behind: exit explicitly or the JVM never ends
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
