package midelix.android.com.midelix.network.config;

/**
 * Base addresses of the backend: no path and no trailing "/", callers append "/openapp/…",
 * "/imgsController/…" and the image file paths. A setting: the system property
 * {@code midelix.api.url} points them elsewhere, by default the backend on this machine.
 */
public final class ApiConfig {

    /**
     * Read once when the class loads; setting the property afterwards has no effect.
     */
    public static String BASE_URL = System.getProperty("midelix.api.url", "http://127.0.0.1:8686");

    /**
     * Copied at class load; assigning BASE_URL later does not change this or IMAGE_BASE_OSS_URL.
     */
    public static String SOAP_BASE_URL = BASE_URL;

    public static String IMAGE_BASE_OSS_URL = BASE_URL;

    private ApiConfig() {
    }
}
