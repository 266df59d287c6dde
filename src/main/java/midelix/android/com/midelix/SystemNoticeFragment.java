/*
 * Fragment listing system notices in a ListView inside a SmartRefreshLayout, fetched from msgList
 * in pages of 10 with 0 as the first argument. The systMsg list is shared by the adapter and every
 * network callback. Pull to refresh and a successful delete clear it and fetch page 1 again, while
 * load-more increments currentPage and appends that page. A long press stores the item id and
 * shows one prebuilt AlertDialog, whose confirm button deletes that id on the server. A successful
 * delete or load-more page posts an UpdateMsg event on the EventBus.
 */
package midelix.android.com.midelix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import midelix.android.com.midelix.Bean.DataBean;
import midelix.android.com.midelix.Bean.SystemMsg;
import midelix.android.com.midelix.Bean.UpdateMsg;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 系统通知
 */
public class SystemNoticeFragment extends Fragment {

    private SmartRefreshLayout refresh_layout_system;
    private ListView system_listview;
    /**
     * Page number used for load-more, starting at 1. initData always asks for page 1, so only
     * reload sends this value.
     */
    int currentPage = 1;
    /**
     * Backing list given to the adapter. It is changed in place with addAll and clear and never
     * reassigned, so the adapter shows each change once notifyDataSetChanged runs.
     */
    private List<DataBean> systMsg = new ArrayList<>();
    CommonAdapter<DataBean> adapter;
    private AlertDialog dgl;
    /**
     * Id of the notice that was last long-pressed, read when the dialog's confirm button is
     * tapped.
     */
    private int delectId;

    public static SystemNoticeFragment getInstance() {
        return new SystemNoticeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_notice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because the callbacks use adapter and
        // refresh_layout_system, which initView creates.
        initView(view);
        initData();
    }

    private void initData() {
        // Always requests page 1 with a page size of 10, whatever currentPage holds. Only status 1
        // appends rows. Any other outcome only stops the refresh indicators in onComplete.
        ApiService.soap().msgList(ApiService.toRequestBody("0"),ApiService.toRequestBody("1"), ApiService.toRequestBody("10")).enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                JSONObject jsonObject = (JSONObject) bean;
                // The first test is implied by the second, so the branch is taken exactly when
                // status is 1.
                if (jsonObject.getInteger("status") != 0 && 1 == jsonObject.getInteger("status")) {
                    SystemMsg systemMsg = JSON.parseObject(jsonObject.toString(), SystemMsg.class);
                    if (systemMsg != null) {
                        systMsg.addAll(systemMsg.getData());
                    }
                    updateListView();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                // Both finish calls run on every outcome, so the indicator of whichever gesture
                // started the request is stopped.
                refresh_layout_system.finishRefresh();
                refresh_layout_system.finishLoadMore();
            }
        });
    }

    private void updateListView() {
        adapter.notifyDataSetChanged();
    }


    private void initView(View view) {
        refresh_layout_system = view.findViewById(R.id.refresh_layout_system);
        system_listview = view.findViewById(R.id.system_listview);
        refresh_layout_system.setEnableLoadMore(true);
        refresh_layout_system.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances to the next page and appends it through reload; pull to
                // refresh resets the counter to 1 and rebuilds the list through refresh.
                currentPage++;
                reload();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                refresh();
            }
        });

        // Each row shows the content and a time built from createTime passed as seconds. The title
        // is set but then hidden with GONE, which frees its space, while the three other views are
        // hidden with INVISIBLE and keep theirs.
        adapter = new CommonAdapter<DataBean>(getActivity(), R.layout.item_system, systMsg) {
            @Override
            protected void convert(ViewHolder viewHolder, final DataBean item, int position) {
                viewHolder.setText(R.id.item_system_title, item.getKnowledgeTitle());
                viewHolder.setText(R.id.item_system_tv, item.getContent());
                viewHolder.setText(R.id.item_system_time, TimeUtils.DateFromSeconds(item.getCreateTime() + ""));
                viewHolder.setImageResource(R.id.item_system_img, R.mipmap.icon_system);
                viewHolder.getView(R.id.layout_me_mind3).setVisibility(View.INVISIBLE);
                viewHolder.getView(R.id.item_system_view2).setVisibility(View.INVISIBLE);
                viewHolder.getView(R.id.item_system_view1).setVisibility(View.INVISIBLE);
                viewHolder.getView(R.id.item_system_title).setVisibility(View.GONE);
                //长按删除
                viewHolder.setOnLongClickListener(R.id.system_ll, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The dialog is shared, so only the id is stored here; delect reads
                        // delectId when confirm is tapped.
                        delectId = item.getId();
                        if (dgl != null) {
                            dgl.show();
                        }
                        return true;
                    }
                });
            }
        };
        system_listview.setAdapter(adapter);
        //删除弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否删除系统通知");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dgl != null) {
                    dgl.dismiss();
                }
                // The dialog is dismissed before the delete is sent, and the request uses the id
                // from the most recent long press.
                delect(delectId);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dgl != null) {
                    dgl.dismiss();
                }
            }
        });
        // Created once per view and reused for every long press; only delectId changes between
        // uses.
        dgl = builder.create();
    }

    /**
     * Status 0 shows the server's msg in a toast. Status 1 empties the list, notifying the adapter
     * only if it had rows, fetches page 1 through initData and posts UpdateMsg. An error shows
     * errorMessage in a toast.
     */
    private void delect(int delectId) {
        ApiService.soap().msgDelete(delectId + "").enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                final JSONObject jsonObject = (JSONObject) bean;
                if (jsonObject.getInteger("status") == 0) {
                    Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                } else if (1 == jsonObject.getInteger("status")) {
                    Log.i("operateList   ===","operateList ==="+jsonObject.toJSONString());
                    // After a successful delete the list is rebuilt from page 1, so any pages
                    // loaded further down are dropped. currentPage is reset to match.
                    currentPage = 1;
                    if (systMsg != null && systMsg.size() > 0) {
                        systMsg.clear();
                        updateListView();
                    }
                    initData();
                    //删除成功发送消息
                    EventBus.getDefault().post(new UpdateMsg());
                }
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastTool.shToast(""+errorMessage);
            }
            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    //下拉刷新
    private void refresh() {
        // Clearing and notifying before the fetch empties the list on screen at once; initData
        // then appends page 1 when its reply arrives.
        systMsg.clear();
        updateListView();
        initData();
    }

    //上拉加载
    private void reload() {
        // Fetches the page in currentPage with a page size of 10 and appends it. For example,
        // after a refresh and two load-mores currentPage is 3, so this asks for the third page of
        // 10. Status 0 shows the server's msg instead.
        ApiService.soap().msgList(ApiService.toRequestBody("0"),ApiService.toRequestBody(currentPage + ""), ApiService.toRequestBody("10")).enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> response) {
                JSONObject jsonObject = (JSONObject) bean;
                if (jsonObject.getInteger("status") == 0) {
                    ToastTool.shToast("" + jsonObject.getString("msg"));
                } else if (1 == jsonObject.getInteger("status")) {
                    SystemMsg systemMsg = JSON.parseObject(jsonObject.toString(), SystemMsg.class);
                    if (systemMsg != null) {
                        systMsg.addAll(systemMsg.getData());
                    }
                    updateListView();
                    // Posted after each appended page, just as after a successful delete.
                    EventBus.getDefault().post(new UpdateMsg());
                }
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
            }
            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                // Stops both indicators on every outcome, mirroring initData.
                refresh_layout_system.finishRefresh();
                refresh_layout_system.finishLoadMore();
            }
        });
    }
}
