/*
 * Base for API wrappers. A static base URL set through initApi is shared by all subclasses, and
 * each subclass names its Retrofit service interface so that getRestApi can build it through
 * RestApiManager.
 */
package midelix.android.com.midelix.network.api;

/**
 * RESTful的抽象基类
 *
 */
public abstract class AbsBaseRestApi<T> {
    public static String BASE_API_URL = "";

    /**
     * 初始化base url
     *
     * @param baseApiUrl
     */
    public static void initApi(String baseApiUrl) {
        BASE_API_URL = baseApiUrl;
    }

    /**
     * API协议的基类
     *
     * @return
     */
    public RestApi getBaseRestApi() {
        return RestApiManager.getRestApi(BASE_API_URL);
    }

    /**
     * 实现类
     *
     * @return
     */
    public abstract Class<T> getApiService();

    /**
     * 获取服务实现类
     *
     * @return
     */
    public T getRestApi() {
        // initApi must run before this, since the URL is read at call time.
        return RestApiManager.getOpenRestApi(BASE_API_URL, getApiService());
    }

    /**
     * 获取服务实现类
     *
     * @return
     */
    public T getRestApi(String url, Class<T> classz) {
        return RestApiManager.getOpenRestApi(url, classz);
    }
}
