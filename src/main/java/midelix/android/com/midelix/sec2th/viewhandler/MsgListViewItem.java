/*
 * Pairs a message type string with its MsgInfoBean as one row of a message list, and names
 * MsgListViewItemHandler as the class that draws it.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import midelix.android.com.midelix.common.recyler.ISignDataType;
import midelix.android.com.midelix.network.app.bean.MsgInfoBean;

import java.io.Serializable;

public class MsgListViewItem implements ISignDataType, Serializable {
    private String msgType;
    private MsgInfoBean msgInfoBean;

    public MsgListViewItem(String msgType, MsgInfoBean msgInfoBean){
          this.msgType = msgType;
          this.msgInfoBean = msgInfoBean;
    }


    /**
     * Returns the fully qualified name of the handler class for this row.
     */
    @Override
    public String getViewHandlerName() {
        return MsgListViewItemHandler.class.getName();
    }


    public String getMsgType() {
        return msgType;
    }

    public MsgInfoBean getMsgInfoBean() {
        return msgInfoBean;
    }
}
