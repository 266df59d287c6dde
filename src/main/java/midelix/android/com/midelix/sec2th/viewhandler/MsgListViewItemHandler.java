/*
 * Binds one row of the message list. handleView looks up the icon and three text views from the
 * holder and stores them in fields, then bindData fills them from the item's message type and its
 * MsgInfoBean. Because the fields are shared between the two methods, the lookups must run before
 * binding. getResId names the layout that holds those ids.
 */
package midelix.android.com.midelix.sec2th.viewhandler;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.common.recyler.ISignRecyclerViewHandler;
import midelix.android.com.midelix.common.recyler.ISignViewHolder;
import midelix.android.com.midelix.common.util.StringTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.network.app.bean.MsgInfoBean;

public class MsgListViewItemHandler implements ISignRecyclerViewHandler<MsgListViewItem> {
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_sub_title;
    private TextView tv_content;

    @Override
    public void handleView(ISignViewHolder holder, int position, MsgListViewItem data, ViewGroup parent) {
        if (holder == null) {
            return;
        }

        iv_icon = holder.getViewFinder().find(R.id.iv_icon);
        tv_title = holder.getViewFinder().find(R.id.tv_title);
        tv_sub_title = holder.getViewFinder().find(R.id.tv_sub_title);
        tv_content = holder.getViewFinder().find(R.id.tv_content);

        bindData(holder, position, data);
    }

    private void bindData(ISignViewHolder holder, int position, MsgListViewItem data) {
        // A null item returns before anything is touched, so the row keeps whatever an earlier
        // bind put there.
        if (data == null) {
            return;
        }

        String msgType = data.getMsgType();
        // Only the exact string "2" selects the order icon. Any other value, null included, gets
        // the system icon, because the literal is the receiver of equals.
        if ("2".equals(msgType)) {
            iv_icon.setImageResource(R.mipmap.ic_msg_list_order_icon);
        } else {
            iv_icon.setImageResource(R.mipmap.ic_msg_list_sys_icon);
        }

        MsgInfoBean msgInfoBean = data.getMsgInfoBean();
        if (msgInfoBean != null) {
            tv_title.setText(getTitle(msgInfoBean.getTypes()));
            // Multiplying by the long literal 1000L keeps the product in long arithmetic, so a
            // large createTime cannot overflow int. The result is formatted with a full
            // year-month-day pattern that includes seconds.
            tv_sub_title.setText(TimeTool.getTime(msgInfoBean.getCreateTime() * 1000L, "yyyy年MM月dd日 HH:mm:ss"));
            tv_content.setText(StringTool.convertNULL(msgInfoBean.getContent()));
        }

    }

    /**
     * Each type from 2 to 7 maps to the label listed below. Any other number, such as 0, 1 or 8,
     * falls to the default greeting, so the title is never null.
     */
    private String getTitle(int type) {
        String result;

        // 消息的类型：2=消息提醒、3=直播消息、4=app应用更新、5=意见和反馈、6=会员通知、7=咨询订单
        switch (type) {
            case 2:
                result = "消息提醒";
                break;
            case 3:
                result = "直播消息";
                break;
            case 4:
                result = "app应用更新";
                break;
            case 5:
                result = "意见和反馈";
                break;
            case 6:
                result = "会员通知";
                break;
            case 7:
                result = "咨询订单";
                break;
            default:
                result = "欢迎使用慧安睡APP！";
                break;
        }

        return result;
    }

    @Override
    public int getResId() {
        return R.layout.item_msg_list;
    }
}
