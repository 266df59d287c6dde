/*
 * Keeps one shared AbsBaseRestApi subclass bound to IAppApiService. getApiService hands the base
 * class the service interface, and the other overrides return the base's values.
 */
package midelix.android.com.midelix.network.app.config;

import midelix.android.com.midelix.network.api.AbsBaseRestApi;
import midelix.android.com.midelix.network.api.RestApi;

/**
 * Desc 应用相关API实现类
 */
final class IAppApiImpl extends AbsBaseRestApi<IAppApiService> {
    private static IAppApiImpl apiInstance;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each constructing one.
     */
    public static IAppApiImpl getInstance() {
        if (apiInstance == null) {
            synchronized (IAppApiImpl.class) {
                if (apiInstance == null) {
                    apiInstance = new IAppApiImpl();
                }
            }
        }
        return apiInstance;
    }

    @Override
    public Class<IAppApiService> getApiService() {
        return IAppApiService.class;
    }

    @Override
    public RestApi getBaseRestApi() {
        return super.getBaseRestApi();
    }
    @Override
    public IAppApiService getRestApi() {
        return super.getRestApi();
    }
}
