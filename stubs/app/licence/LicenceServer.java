/*
 * Stand-in for the licence server that hands out activation codes: it can't be had here, so this
 * one always refuses (answers an empty code) for every device.
 */
package app.licence;

import java.io.IOException;

public class LicenceServer {
    /**
     * Returns this device's activation code, or "" when the server refuses. Throws IOException
     * when the server can't be reached.
     */
    public static String requestActivationCode(String deviceId) throws IOException {
        return "";
    }
}
