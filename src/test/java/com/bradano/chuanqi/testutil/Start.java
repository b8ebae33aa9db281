package com.bradano.chuanqi.testutil;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command (mvn -q test-compile exec:exec@start): runs StartTour, which starts the stand-in server and
 * the app from its launcher under Robolectric, printing each screen it reaches.
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.aClass(StartTour.class));
        for (Failure f : r.getFailures()) {
            // JUnitCore without listeners prints nothing, so failures are printed here.
            System.out.println("failed: " + f.getTrace());
        }
        // Exit code 0 only if the tour passed, so the start command fails otherwise.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
