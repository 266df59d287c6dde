/*
 * Serializable base for beans that expose their payload through getObj.
 */
package midelix.android.com.midelix.network.bean;

import java.io.Serializable;

public abstract class BaseBean<T> implements Serializable {

    public abstract T getObj();
}
