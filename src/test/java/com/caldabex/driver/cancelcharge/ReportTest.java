package com.caldabex.driver.cancelcharge;

import com.caldabex.driver.SignedInTest;

/** The report screens' tests, signed in as login leaves them. */
public abstract class ReportTest extends SignedInTest {

    /** Runs the main looper for a while, for replies that change nothing on screen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
