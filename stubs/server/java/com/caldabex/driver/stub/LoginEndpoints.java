/*
 * Part of the stand-in server (stubs/): the endpoints of one area of the app.
 */
package com.caldabex.driver.stub;

import java.util.Map;

final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(Map<String, StubServer.Endpoint> routes) {
    }
}
