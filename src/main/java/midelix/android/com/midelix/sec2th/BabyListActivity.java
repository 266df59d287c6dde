/*
 * Shows the signed-in user's babies in a vertical list and lets the user open the add-baby screen.
 * onCreate inflates the layout, wires the views, then fetches the list through AppApiNetwork. A
 * successful reply is turned into BabyInfoViewItem rows and handed to the recycler view. The same
 * fetch runs again whenever an EventBusCenter event with code 10000001 arrives, so the list
 * refreshes without the activity being recreated.
 */
package midelix.android.com.midelix.sec2th;

import android.content.Intent;
import android.os.Bundle;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.common.util.JsonTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.network.api.BaseSubscriber;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.network.app.config.AppApiNetwork;
import midelix.android.com.midelix.network.bean.BaseResponse;
import midelix.android.com.midelix.sec2th.viewhandler.BabyInfoViewItem;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的宝宝列表
 */
public class BabyListActivity extends BaseActivity {

    /**
     * Assigned in initView. The fetch callback writes rows into it, so initView must run before
     * any fetch.
     */
    private ISignRecyclerView mRecyclerView;

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        findViewById(R.id.btn_add_new_baby)
                .setOnClickListener(v -> startActivity(new Intent(this, AddNewBabyActivity.class)));

        mRecyclerView = findViewById(R.id.rlv_baby_list);
        // 1 = 垂直方向
        mRecyclerView.setLayoutManager(new StableLinearLayoutManager(this, 1, false));
    }


    private void initData() {
        getAllBabyList();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }




    /**
     * 获取我的宝宝列表
     */
    private void getAllBabyList(){
        // The progress dialog opened in start is closed on both the success path and the error
        // path. A reply whose status is not 1 leaves the current rows on screen unchanged.
        AppApiNetwork.getInstance().getAllBabyList(new BaseSubscriber<BaseResponse<List<BabyInfoBean>>>() {
            @Override
            public void start(Disposable d) {
                showProgressDialog();
            }

            @Override
            public void call(BaseResponse<List<BabyInfoBean>> response) {
                dismissProgressDialog();
                LogTool.d("##### 我的宝宝列表： " + JsonTool.toJSONString(response.getData()));
                if(response.getStatus() == 1){
                    mRecyclerView.setData(covertBabyInfoViewList(response.getData()));
                }
            }

            @Override
            public void error(Throwable e) {
                dismissProgressDialog();
            }
        });
    }






    /**
     * 转化宝宝数据
     * @param respDataList 接口返回的宝宝列表
     */
    private List<BabyInfoViewItem> covertBabyInfoViewList(List<BabyInfoBean> respDataList){
        List<BabyInfoViewItem> infoViewItems = new ArrayList<>();
        // Null or empty data yields an empty list, so setData receives an empty list rather than
        // null.
        if(respDataList == null || respDataList.isEmpty()){
            return infoViewItems;
        }
        for (BabyInfoBean babyInfoBean : respDataList) {
            // Each row gets a callback with an empty body, so anything routed through it has no
            // effect here.
            infoViewItems.add(new BabyInfoViewItem(babyInfoBean, (pos, babyInfo, callBack) -> {
            }));
        }
        LogTool.d("##### 我的宝宝列表size： " + infoViewItems.size());
        return infoViewItems;
    }




    /**
     * 监听改变事件
     *
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter event) {
        super.onMessageEvent(event);

        if (null == event) return;

        // Any other event code is ignored once the base class has handled the event.
        if (event.getEvenCode() == 10000001) {
            // 更新宝宝列表
            getAllBabyList();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because its findViewById calls need the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_list);
        initView();
        initData();
    }


}
