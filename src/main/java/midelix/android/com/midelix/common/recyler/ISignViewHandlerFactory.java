/*
 * Builds and caches view handlers by fully qualified class name. A lookup first tries the static
 * map of soft references. If there is no entry, or the garbage collector cleared it, the class is
 * created by reflection through its no-argument constructor and cached again. Callers using the
 * same name share one instance while it stays reachable. A failed creation is logged and then
 * raised as a RuntimeException.
 */
package midelix.android.com.midelix.common.recyler;

import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ISignViewHandlerFactory {

    private static final String TAG = "ISignViewHandlerFactory";

    private static Map<String,SoftReference<ISignViewHandler>> mHandlerMap = new HashMap<>();

    public static <T extends ISignViewHandler> T getViewHandler(String viewHandlerClazz){
        ISignViewHandler handler = null;
        SoftReference<ISignViewHandler> handlerSoftReference = mHandlerMap.get(viewHandlerClazz);
        if (handlerSoftReference != null){
            handler = handlerSoftReference.get();
        }
        if (handler == null){
            try {
                handler = (ISignViewHandler) Class.forName(viewHandlerClazz).newInstance();
                SoftReference<ISignViewHandler> handlerSoftReference1 = new SoftReference<>(handler);
                mHandlerMap.put(viewHandlerClazz,handlerSoftReference1);
            }catch (Exception e){
                Log.e(TAG,"Exception!",e);
            }
        }
        if (handler == null){
            throw new RuntimeException("ViewHandler create failed:" + viewHandlerClazz);
        }
        // The cast is unchecked, so a T that does not match the created class fails at the
        // caller's assignment with ClassCastException.
        return (T)handler;
    }
}
