package valdania.com.myapplication.http;

public class BaseTask {
    /** The backend's address, read here alone: the "server.url" setting (a system property), else the production host. */
    public static final String DEFAULT_SERVER = "https://203.0.113.4/";

    public static String url(String api) {
        return System.getProperty("server.url", DEFAULT_SERVER) + api;
    }
}
