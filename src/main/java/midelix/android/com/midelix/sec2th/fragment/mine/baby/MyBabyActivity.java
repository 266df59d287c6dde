/*
 * Shows the user's babies in a list and gives entry points to add, edit and delete them. Each time
 * the screen resumes, the list is cleared and fetched again through MyBabyPresenter, so changes
 * made in MyAddBabyActivity show on return. The presenter's results arrive in
 * notifySelectMyBabyList, which appends them to mBabyList, the list the adapter displays. Deleting
 * asks for confirmation in a popup, and a successful delete clears and reloads the list the same
 * way.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.baby;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.network.app.bean.BabyInfoBean;
import midelix.android.com.midelix.popup.CommonPopupWindow;
import midelix.android.com.midelix.popup.CommonUtil;
import midelix.android.com.midelix.sec2th.adapter.MyBabyAdapter;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.MyBabyPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 我的宝宝
 */
public class MyBabyActivity extends BaseActivity implements View.OnClickListener, MyBabyPresenter.MyBabyPresenterUI {
    private RecyclerView rv;
    private TextView addBaby_tv;
    /**
     * Shared with the adapter by reference; every fetch must clear it first, because the result
     * callback only appends.
     */
    private List<BabyInfoBean> mBabyList = new ArrayList<>();
    private MyBabyAdapter myBabyAdapter;
    private MyBabyPresenter myBabyPresenter;
    private String userId;
    private LinearLayout noData_ll;
    private SmartRefreshLayout refreshLayout;
    /**
     * Kept so showDeleteBaby can refuse to open a second popup while one is showing.
     */
    private CommonPopupWindow popupWindow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybaby);
        // The presenter must exist before onResume runs its first fetch.
        myBabyPresenter = new MyBabyPresenter(this, this);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        initView();
        initListener();
        // initData builds the adapter, which onResume uses right after onCreate.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here and fetching again also runs on the first start, so the first load happens
        // in onResume and not in onCreate.
        mBabyList.clear();
        myBabyAdapter.notifyDataSetChanged();
        myBabyPresenter.getAllBabyList();
    }
    private void initData() {
        userId = UserInfoManager.getInstance().getUserId();
        myBabyAdapter = new MyBabyAdapter(mBabyList);
        rv.setAdapter(myBabyAdapter);
    }
    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        addBaby_tv.setOnClickListener(this);
        // Only taps on the delete_rl child open the delete confirmation; other child taps are
        // ignored.
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId()==R.id.delete_rl){
                    Log.e(TAG, " delete_btn");
                    showDeleteBaby(position);
                }
            }
        });
        rv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                Log.e(TAG, "onSimpleItemClick: " );
                // Opens the edit screen with isAdd false and the tapped BabyInfoBean as the
                // "babyInfo" extra, which MyAddBabyActivity casts back.
                startActivity(new Intent(MyBabyActivity.this, MyAddBabyActivity.class).putExtra("isAdd", false)
                        .putExtra("babyInfo", (Serializable) mBabyList.get(position)));
            }
        });
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        addBaby_tv = findViewById(R.id.addBaby_tv);
        noData_ll = findViewById(R.id.noData_ll);
    }

    /**
     * The refresh indicator is closed after a fixed 1000 ms, whether or not the fetch has
     * returned.
     */
    private void refreshLoading() {
        //设置 Header 为 经典 样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer 为 经典 样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
                mBabyList.clear();
                myBabyPresenter.getAllBabyList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Loading more only closes the footer after 1000 ms and requests no data.
                refreshlayout.finishLoadMore(1000);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addBaby_tv:
                // isAdd true makes MyAddBabyActivity start with an empty form.
                startActivity(new Intent(this,MyAddBabyActivity.class).putExtra("isAdd",true));
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void notifySaveOperateError(String error) {

    }

    @Override
    public void notifySelectMyBabyList(List<BabyInfoBean> administrationBabyBean) {
        // Results are appended, so this depends on every caller clearing mBabyList before the
        // fetch.
        mBabyList.addAll(administrationBabyBean);
        myBabyAdapter.notifyDataSetChanged();
        // The empty-state view is shown only when the list is still empty after the append.
        if (mBabyList.size()>0){
            noData_ll.setVisibility(View.GONE);
        }else{
            noData_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDeleteBaby(String msg) {
        // Only the exact success text triggers a reload; any other message leaves the list as it
        // is.
        if (msg.equals("删除成功")){
            mBabyList.clear();
            myBabyAdapter.notifyDataSetChanged();
            myBabyPresenter.getAllBabyList();
        }


    }

    /**
     * 删除弹窗
     */
    public void showDeleteBaby(int position){
        // position is captured by the button listeners, so the baby deleted is the one at that
        // index when confirm is tapped.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_deletebaby, null);

        TextView title_tv= upView.findViewById(R.id.title_tv);
        title_tv.setText("是否确认删除"+mBabyList.get(position).getBabyName()+"宝宝？");
        upView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is dismissed first, then the delete is requested by the baby's id; the
                // reload happens in notifyDeleteBaby.
                popupWindow.dismiss();
                //确认删除
                myBabyPresenter.deleteBaby(mBabyList.get(position).getBabyId());
            }
        });
        upView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //测量View的宽高
        CommonUtil.measureWidthAndHeight(upView);

        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)//取值范围0.0f-1.0f 值越小越暗
                .create();

        //居中显示弹窗
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0,0);
    }

}
