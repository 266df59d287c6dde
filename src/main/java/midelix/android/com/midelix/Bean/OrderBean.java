package midelix.android.com.midelix.Bean;

import midelix.android.com.midelix.network.bean.BaseResponse;

import java.util.List;

/**
 * Answer of orderList: {status, msg, data} with one page of orders.
 */
public class OrderBean extends BaseResponse<List<OrderDataBean>> {
}
