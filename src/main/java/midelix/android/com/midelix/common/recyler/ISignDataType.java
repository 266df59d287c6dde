package midelix.android.com.midelix.common.recyler;

/**
 * <p>
 * Recycle数据的数据类型
 * </p>
 *
 */

public interface ISignDataType {


    /*获取视图处理的ViewHandle名字*/
   String getViewHandlerName();


}
