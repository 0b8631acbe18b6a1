package app.util;

/**
 * The log-in ways this client offers, as the server expects them.
 */
public class LoginWays {
    public static String getSupportLoginWay() {
        return "[\"QQ\",\"WECHAT\",\"SINA\"]";
    }
}
