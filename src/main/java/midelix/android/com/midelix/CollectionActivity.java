/*
 * Shows the user's collected knowledge items in a list that loads 10 per page, with
 * pull-to-refresh and load-more. An edit mode shows a radio button on each row, and select-all and
 * delete buttons act on the chosen rows. The screen shares mutable state. systMsg backs the
 * adapter, list holds the selected ids, showType marks edit mode, showAll marks select-all, and
 * currentPage is the page to request. All requests go through ApiService.soap() with JSON replies
 * where status 1 means success and status 0 carries a msg to show. updateListView must follow each
 * change to these fields, because it redraws the rows and resets the edit and delete buttons.
 */
package midelix.android.com.midelix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import midelix.android.com.midelix.Bean.CollectionList;
import midelix.android.com.midelix.Bean.CollectionListDataBean;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.network.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CollectionActivity extends AppCompatActivity {
    private ImageView img_back;
    private RadioButton radio;
    private TextView collection_bj, collection_delect;
    private RelativeLayout collection_rl;
    private SmartRefreshLayout refresh_layout_collection; // 刷新控件
    private ListView collection_listview;

    /**
     * Pages start at 1. onLoadMore increments this before the request, and reload's onError
     * decrements it so a failed page can be retried.
     */
    int currentPage = 1;

    /**
     * Backing list handed to the adapter. Pages are appended to it, and refresh clears it.
     */
    private List<CollectionListDataBean> systMsg = new ArrayList<CollectionListDataBean>();
    private CommonAdapter<CollectionListDataBean> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        initView();
        initData();
    }

    /**
     * Edit mode flag. convert reads it on each redraw to show or hide the row radios.
     */
    boolean showType = false;
    /**
     * Select-all flag. convert reads it to draw every row's radio as checked or unchecked.
     */
    boolean showAll = false;

    private void initView() {
        img_back = findViewById(R.id.img_back);
        radio = findViewById(R.id.radio);
        // Holders are used because the anonymous listeners cannot reassign a captured local.
        // GlobalValue keeps the select-all state between clicks.
        GlobalValue globalValue = new GlobalValue();
        ItemGlobalValue itemGlobalValue = new ItemGlobalValue();
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first click sees isCheck false, puts every loaded id in list, sets
                // showAll, and stores true. The next click clears list and showAll and stores
                // false.
                boolean isCheck = globalValue.isCheck();

                if (isCheck) {
                    radio.setChecked(false);
                    list.clear();
                    showAll = false;
                } else {
                    // 全选：收集所有条目的 id
                    list.clear();
                    for (int i = 0; i < systMsg.size(); i++) {
                        list.add(systMsg.get(i).getId());
                    }
                    radio.setChecked(true);
                    showAll = true;
                }

                isCheck = !isCheck;
                globalValue.setCheck(isCheck);

                // Redrawing makes convert reapply showAll to every row and re-evaluates the delete
                // button.
                updateListView();
            }
        });
        collection_bj = findViewById(R.id.collection_bj);
        collection_rl = findViewById(R.id.collection_rl);
        collection_delect = findViewById(R.id.collection_delect);
        refresh_layout_collection = findViewById(R.id.refresh_layout_collection);
        collection_listview = findViewById(R.id.collection_listview);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh_layout_collection.setEnableRefresh(true);//是否启用下拉刷新功能
        refresh_layout_collection.setEnableLoadMore(true);//是否启用上拉加载功能
        collection_bj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateListView runs before showType flips. notifyDataSetChanged only schedules
                // the redraw, so the rows are built later with the new flag.
                if (showType) {
                    collection_rl.setVisibility(View.GONE);
                    collection_bj.setText("编辑");
                } else {
                    collection_rl.setVisibility(View.VISIBLE);
                    collection_bj.setText("取消");
                }
                updateListView();
                showType = !showType;
            }
        });
        // Load-more asks for the next page, while pull-to-refresh clears the list and starts again
        // from page 1.
        refresh_layout_collection.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                reload();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

        // convert runs for each visible row, binding text, the image, and the radio and click
        // handlers from the current item.
        adapter = new CommonAdapter<CollectionListDataBean>(this, R.layout.item_know, systMsg) {
            @Override
            protected void convert(final ViewHolder viewHolder, final CollectionListDataBean item, int position) {
                viewHolder.setText(R.id.item_know_title, item.getTitle());
                viewHolder.setText(R.id.item_know_tv, item.getDescribe());
                getImage(item.getImgId(), viewHolder.getView(R.id.item_know_img));

                // Row radios appear only in edit mode.
                if (showType) {
                    viewHolder.setVisible(R.id.item_know_radio, true);
                } else {
                    viewHolder.setVisible(R.id.item_know_radio, false);
                }
                // 单条选中/取消
                viewHolder.setOnClickListener(R.id.item_know_radio, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whether this row's id is selected decides: a tap on a selected row
                        // unselects it.
                        boolean isCheck = list.contains(item.getId());
                        if (isCheck) {
                            Log.i("isCheck", "list = " + list.get(0));
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) == item.getId()) {
                                    list.remove(i);
                                }
                            }
                            viewHolder.setChecked(R.id.item_know_radio, false);
                        } else {
                            Log.i("isCheck", "list = " + item.getId());
                            list.add(item.getId());
                            viewHolder.setChecked(R.id.item_know_radio, true);
                        }

                        isCheck = !isCheck;
                        itemGlobalValue.setCheck(isCheck);
                        // The delete button stays enabled only while at least one id is selected.
                        collection_delect.setEnabled(list.size() > 0);
                    }
                });
                // The checked state drawn here comes from showAll, not from list. Any redraw
                // therefore makes every row match the select-all state.
                if (showAll) {
                    viewHolder.setChecked(R.id.item_know_radio, true);
                } else {
                    viewHolder.setChecked(R.id.item_know_radio, false);
                }
                viewHolder.setOnClickListener(R.id.item_hoem_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关联跳转
                        Intent intent = new Intent(CollectionActivity.this, MsgDetailsActivity.class);
                        // The details screen receives the item's id, title, description text and
                        // image id under these keys.
                        intent.putExtra("id", item.getId());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("text", item.getDescribe());
                        intent.putExtra("imgid", item.getImgId());
                        startActivity(intent);
                    }
                });
            }
        };

        collection_listview.setAdapter(adapter);

        collection_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
    }

    private void getImage(String imgId, ImageView item_know_img) {
        // The image URL is the SOAP base URL plus the image path. For example, imgId "12" loads
        // SOAP_BASE_URL + "/imgsController/img?id=12".
        Glide.with(this).load(ApiConfig.SOAP_BASE_URL + "/imgsController/img?id=" + imgId).into(item_know_img);
    }

    /**
     * The list is cleared and the paging starts again at page 1, so initData's addAll does not
     * duplicate entries.
     */
    private void refresh() {
        currentPage = 1;
        systMsg.clear();
        // Redrawing before the request empties the list on screen at once and hides the edit
        // button, because the count is now 0.
        updateListView();
        initData();
    }

    /**
     * Selected item ids. Select-all and row taps fill it, and it is cleared after a delete
     * succeeds.
     */
    List<Integer> list = new ArrayList<Integer>();

    private void collect() {
        // Every id is followed by a comma. For example, [3, 7] gives "3,7,", and an empty
        // selection sends "".
        String ids = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ids += String.valueOf(list.get(i)) + ",";
            }
        }
        Log.i("ids ", "ids = " + ids);
        ApiService.soap()
                .knowledgeCollect("2", ids)
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object bean, Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) bean;
                        // Status 0 shows the server's msg. Status 1 reloads the list without the
                        // deleted rows.
                        if (jsonObject.getInteger("status") == 0) {
                            ToastTool.shToast("" + jsonObject.getString("msg"));
                        } else if (jsonObject.getInteger("status") == 1) {
                            // Clearing the selection first means the refresh's updateListView
                            // disables the delete button.
                            list.clear();
                            refresh();
                        }
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }

                    // Errors are ignored here, so the selection and the list stay as they were.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                    }
                });
    }

    /**
     * Requests currentPage. On status 1 it calls initData, which requests the same page again and
     * appends that result. On error it undoes the page increment and stops the load-more
     * indicator.
     */
    private void reload() {
        ApiService.soap()
                .knowledgeCollectList(ApiService.toRequestBody(currentPage + ""), ApiService.toRequestBody("10"))
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object bean, Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) bean;
                        if (jsonObject.getInteger("status") == 0) {

                        } else if (jsonObject.getInteger("status") == 1) {
                            initData();
                        }
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        currentPage--;
                        ToastTool.shToast("" + errorMessage);
                        refresh_layout_collection.finishLoadMore();
                    }
                });
    }

    private void initData() {
        ApiService.soap()
                .knowledgeCollectList(ApiService.toRequestBody(currentPage + ""), ApiService.toRequestBody("10"))
                .enqueue(new SOAPCallBack<Object>(JSONObject.class) {
                    @Override
                    public void onSuccess(Object bean, Response<ResponseBody> response) {
                        JSONObject jsonObject = (JSONObject) bean;
                        // On status 0 the server's message is shown and both indicators stop, and
                        // no rows are added.
                        if (jsonObject.getInteger("status") == 0) {
                            ToastTool.shToast("" + jsonObject.getString("msg"));
                            refresh_layout_collection.finishRefresh();
                            refresh_layout_collection.finishLoadMore();
                        } else if (jsonObject.getInteger("status") == 1) {
                            Log.i("jsonObject   ===", "jsonObject ===" + jsonObject.toJSONString());
                            // The reply is parsed again into CollectionList. A null result adds
                            // nothing, but the list is still redrawn.
                            CollectionList data1 = JSON.parseObject(jsonObject.toString(), CollectionList.class);
                            if (data1 != null) {
                                systMsg.addAll(data1.getData());
                            }
                            updateListView();
                            // Both refresh indicators stop here, as on status 0.
                            refresh_layout_collection.finishRefresh();
                            refresh_layout_collection.finishLoadMore();
                        }
                    }

                    @Override
                    public void onComplete(Call<ResponseBody> call) {
                        super.onComplete(call);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // A failure shows the error message and stops the refresh indicator.
                        ToastTool.shToast("" + errorMessage);
                        refresh_layout_collection.finishRefresh();
                    }
                });
    }

    /**
     * Keeps the buttons consistent with the data. Delete is enabled only with a non-empty
     * selection, and the edit button shows only when the adapter has rows.
     */
    private void updateListView() {
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            collection_delect.setEnabled(true);
        } else {
            collection_delect.setEnabled(false);
        }
        if (adapter.getCount() > 0) {
            collection_bj.setVisibility(View.VISIBLE);
        } else {
            collection_bj.setVisibility(View.GONE);
        }
    }

    /**
     * Mutable holder for the select-all state, so the radio's anonymous listener can update it
     * across clicks.
     */
    public class GlobalValue {
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

    /**
     * Mutable holder that the row radio listeners write after each toggle.
     */
    public class ItemGlobalValue {
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
