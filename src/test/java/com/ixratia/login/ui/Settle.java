package com.ixratia.login.ui;

import com.ixratia.boss.StartApp;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the app run until what a step waits for has come (answers from the server arrive in real time). */
final class Settle {
    private Settle() {
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            StartApp.settle(Duration.ofMillis(250));
        }
    }
}
