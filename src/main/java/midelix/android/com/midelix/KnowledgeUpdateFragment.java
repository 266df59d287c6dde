/*
 * Shows a paged list of knowledge-update messages in a pull-to-refresh list and lets the user
 * open, mark as read or delete each one. The first load and every pull-to-refresh clear the shared
 * list systMsg and refill it through initData. Load-more raises currentPage and appends that page
 * through reload. Tapping a row opens MsgDetailsActivity, reports the read through knowledgeClick
 * and posts UpdateMsg and NewRedDot events. A long-press stores the row's id and shows the confirm
 * dialog, whose OK button calls delect; a successful read report or delete clears the list and
 * reloads page 1.
 */
package midelix.android.com.midelix;

import android.content.DialogInterface;
import android.content.Intent;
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
import midelix.android.com.midelix.Bean.NewRedDot;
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

public class KnowledgeUpdateFragment extends Fragment{

    /**
     * Each request callback must end its spinner through finishRefresh or finishLoadMore, or the
     * indicator keeps running.
     */
    private SmartRefreshLayout refresh_layout_knowledge;
    private ListView knowledge_listview;
    /**
     * Backing list of the adapter. It is changed in place with clear and addAll, and every change
     * is followed by updateListView.
     */
    private List<DataBean> systMsg=new ArrayList<>();
    CommonAdapter<DataBean> adapter;
    /**
     * 1-based page used by reload. It is reset to 1 on refresh, after a read report and after a
     * delete, raised by load-more and lowered again when load-more fails.
     */
    private int currentPage=1;
    /**
     * Built once at the end of initView and reused for every long-press; the null checks cover a
     * long-press before creation.
     */
    private AlertDialog dgl;
    /**
     * Id of the row last long-pressed, read later by the OK button; for example, long-pressing an
     * item with id 42 and confirming sends msgDelete("42").
     */
    private int delectId;

    public static KnowledgeUpdateFragment getInstance() {
        KnowledgeUpdateFragment knowledgeUpdateFragment=new KnowledgeUpdateFragment();
        return knowledgeUpdateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_knowledge_update,container,false);
      return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the initData callbacks use refresh_layout_knowledge and
        // adapter.
        initView(view);
        initData();

    }

    //系统消息接口
    private void initData() {
        // Always requests page "1", whatever currentPage holds, and appends the result to systMsg.
        // Each caller clears the list before this call, except the first load from onViewCreated,
        // where the list is still empty.
        ApiService.soap().msgList(ApiService.toRequestBody("1"),ApiService.toRequestBody("1"),ApiService.toRequestBody("10")).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {

                // Status 0 and 1 stop the spinners; any other result leaves the refresh or load-more
                // indicator running.
                if (jsonObject.getInteger("status")==0){
                    refresh_layout_knowledge.finishRefresh();
                    refresh_layout_knowledge.finishLoadMore();
                }else if (1==jsonObject.getInteger("status")){

                    // The response is parsed again into SystemMsg, and its data items are added
                    // after any rows already in the list.
                    SystemMsg systemMsg = JSON.parseObject(jsonObject.toString(), SystemMsg.class);

                    if (systemMsg != null) {
                        systMsg.addAll(systemMsg.getData());
                    }

                    updateListView();
                    refresh_layout_knowledge.finishRefresh();
                    refresh_layout_knowledge.finishLoadMore();

                }

            }

            @Override
            public void onError(int code, String msg) {
                // Only the refresh spinner is stopped, because initData runs for the first load
                // and for pull-to-refresh, never for load-more.
                ToastTool.shToast(""+msg);
                refresh_layout_knowledge.finishRefresh();
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
                Log.i("onComplete", "onComplete");
            }
        });

    }

    private void updateListView()
    {
        // A single notify makes the ListView rebind every visible row from systMsg.
        adapter.notifyDataSetChanged();
    }


    private void initView(View view) {
        refresh_layout_knowledge = view.findViewById(R.id.refresh_layout_knowledge);
        knowledge_listview = view.findViewById(R.id.knowledge_listview);

        refresh_layout_knowledge.setEnableLoadMore(true);

        refresh_layout_knowledge.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number goes up before the request and is rolled back on a network
                // failure, so the next load-more asks for the same page again.
                currentPage++;
                reload();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 here means the next load-more asks for page 2.
                currentPage=1;
                refresh();
            }
        });

        // Binds each DataBean to an item_system row. convert runs for each row as it is shown, so
        // each listener captures the item of its current row.
        adapter = new CommonAdapter<DataBean>(getActivity(), R.layout.item_system, systMsg) {
            @Override
            protected void convert(ViewHolder viewHolder, final DataBean item, int position) {
                viewHolder.setText(R.id.item_system_title, item.getKnowledgeTitle());
                viewHolder.setText(R.id.item_system_tv, item.getContent());
                // createTime is turned into a string before it is formatted by
                // TimeUtils.DateFromSeconds.
                viewHolder.setText(R.id.item_system_time, TimeUtils.DateFromSeconds(""+item.getCreateTime()));
                viewHolder.setImageResource(R.id.item_system_img,R.mipmap.icon_knowledge);

                Log.i("item.getStatus()","item.getStatus() = "+item.getStatus());

                // Status 0 shows the red dot. Any other value hides it with INVISIBLE, which keeps
                // its space so the row layout does not shift.
                if (item.getStatus()==0){
                    viewHolder.getView(R.id.profile_red).setVisibility(View.VISIBLE);
                }else {
                    viewHolder.getView(R.id.profile_red).setVisibility(View.INVISIBLE);
                }

                //长按弹出删除确认框
                viewHolder.setOnLongClickListener(R.id.system_ll, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The id must be stored before the dialog shows, because the OK handler
                        // reads delectId instead of the item.
                        delectId = item.getId();

                        if (dgl!=null){
                            dgl.show();
                        }

                        // Returning true consumes the long-press, so the click listener on the
                        // same view does not also fire.
                        return true;
                    }
                });

                viewHolder.setOnClickListener(R.id.system_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Details and the read report use getKnowledgeId, while delete uses getId,
                        // so the two requests send different ids.
                        Intent intent = new Intent(getActivity(), MsgDetailsActivity.class);
                        intent.putExtra("id",item.getKnowledgeId());
                        intent.putExtra("title",item.getKnowledgeTitle());
                        startActivity(intent);

                        // When this read report succeeds, the list reloads from page 1, so the
                        // row's status and red dot get updated.
                        knowledgeClick(item.getKnowledgeId());

                        // Both events go out right after the detail screen is started, without
                        // waiting for the read report to finish.
                        EventBus.getDefault().post(new UpdateMsg());
                        EventBus.getDefault().post(new NewRedDot());

                    }
                });

            }
        };

        knowledge_listview.setAdapter(adapter);
        // Built once per view creation; only the OK button triggers a request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 创建对话框构建器
        builder.setTitle("提示"); // 设置标题
        builder.setMessage("是否删除知识更新"); // 设置内容

        // 设置确定按钮及点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is dismissed before the delete request starts, so a slow or failing
                // request leaves no dialog open.
                if (dgl!=null){
                    dgl.dismiss();
                }
                //服务端调用接口
                delect(delectId);

            }
        });

        // 设置取消按钮及点击事件
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dgl!=null){
                    dgl.dismiss();
                }

            }
        });

        dgl = builder.create();
    }

    //知识查看阅读接口
    private void knowledgeClick(int id) {
        // Sends the id as a string. Status 0 shows the server's msg as a toast, and network errors
        // are ignored.
        ApiService.soap().knowledgeClick(""+id).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                if (jsonObject.getInteger("status")==0){
                    Toast.makeText(getContext(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                } else if (1==jsonObject.getInteger("status")){

                    // The list is cleared before reloading because initData appends to it. The
                    // reload always restarts at page 1, so currentPage is reset to match.
                    currentPage=1;
                    // The list is emptied and redrawn at once, so old rows disappear before the
                    // new page 1 arrives.
                    if (systMsg!=null && systMsg.size()>0){
                        systMsg.clear();
                        updateListView();
                    }
                    initData();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }

    //系统消息删除接口
    private void delect(int delectId) {

        // Same flow as knowledgeClick: status 0 shows the server message, status 1 reloads from
        // page 1, and errors are ignored.
        ApiService.soap().msgDelete(""+delectId).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                if (jsonObject.getInteger("status")==0){
                    Toast.makeText(getContext(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                } else if (1==jsonObject.getInteger("status")){

                    Log.i("operateList   ===","operateList ===" + jsonObject.toJSONString());

                    currentPage=1;
                    if (systMsg!=null && systMsg.size()>0){
                        systMsg.clear();
                        updateListView();
                    }
                    initData();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });

    }

    //刷新操作
    private void refresh() {
        // Clearing comes first because initData appends; without it a refresh would duplicate
        // every row.
        systMsg.clear();
        updateListView();
        initData();
    }

    //重载操作
    private void reload() {

        // Requests the current page and appends it to the rows already shown. For example, after
        // the first load currentPage is 1, a load-more raises it to 2 and sends "2", and a failure
        // brings it back to 1.
        ApiService.soap().msgList(ApiService.toRequestBody("1"),ApiService.toRequestBody(""+currentPage),ApiService.toRequestBody("10")).enqueue(new SOAPCallBack<JSONObject>(JSONObject.class) {
            @Override
            public void onSuccess(JSONObject jsonObject, Response<ResponseBody> response) {
                // Status 0 shows the server message but stops neither spinner.
                if (jsonObject.getInteger("status")==0){
                    ToastTool.shToast(""+jsonObject.getString("msg"));
                }else if (1==jsonObject.getInteger("status")){

                    SystemMsg systemMsg = JSON.parseObject(jsonObject.toString(), SystemMsg.class);

                    if (systemMsg != null) {
                        systMsg.addAll(systemMsg.getData());
                    }

                    updateListView();
                    refresh_layout_knowledge.finishRefresh();
                    refresh_layout_knowledge.finishLoadMore();

                }
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the increment from onLoadMore and stops only the load-more spinner.
                currentPage--;
                refresh_layout_knowledge.finishLoadMore();
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);
            }
        });
    }
}
