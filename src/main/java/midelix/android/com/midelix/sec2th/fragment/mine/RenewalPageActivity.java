/*
 * Shows a three-column grid of products loaded by RenewalPagePresenter and forwards the chosen one
 * to PayActivity. The presenter delivers its list through notifyProductList, which refills the
 * list the adapter already holds and preselects the first product; tapping a cell replaces that
 * selection. Submitting requires the agreement checkbox, then passes id, days, price and orderType
 * "1" as string extras and finishes this screen.
 */
package midelix.android.com.midelix.sec2th.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.ProductBean;
import midelix.android.com.midelix.sec2th.adapter.RenewalPageAdapter;
import midelix.android.com.midelix.sec2th.presenter.RenewalPagePresenter;

import java.util.ArrayList;
import java.util.List;

public class RenewalPageActivity extends BaseActivity implements View.OnClickListener, RenewalPagePresenter.RenewalPageUI {
    private String TAG = "RenewalPageActivity";
    private RecyclerView rv;
    private TextView pay_tv;
    private RenewalPagePresenter renewalPagePresenter;
    private List<ProductBean> mProductList = new ArrayList<> ();
    private RenewalPageAdapter renewalPageAdapter;
    private ProductBean mCheckProductBean;
    private CheckBox cb_service_notice;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        renewalPagePresenter = new RenewalPagePresenter (this, this);
        setContentView (R.layout.activity_renewalpage);
        ImmersionBar.with (this).transparentStatusBar ().statusBarDarkFont (true).init ();
        initView ();
        // initData needs rv from initView; initListener runs last because it reads
        // renewalPageAdapter, which initData creates.
        initData ();
        initListener ();
    }


    private void initData () {
        renewalPagePresenter.productList ();
        // The adapter wraps mProductList itself, so later changes to that same list show once
        // notifyDataSetChanged is called.
        renewalPageAdapter = new RenewalPageAdapter (mProductList);
        rv.setAdapter (renewalPageAdapter);
    }

    private void initListener () {
        findViewById (R.id.img_back).setOnClickListener (this);
        findViewById (R.id.pay_tv).setOnClickListener (this);
        findViewById (R.id.submit_tv).setOnClickListener (this);
        rv.addOnItemTouchListener (new OnItemClickListener () {
            @Override
            public void onSimpleItemClick (BaseQuickAdapter adapter, View view, int position) {
                // The adapter is told the position before the bounds check; the selected product
                // changes only for positions inside the list.
                renewalPageAdapter.setBag (position);
                int size = mProductList.size ();
                if (position >= 0 && position < size) {
                    mCheckProductBean = mProductList.get (position);
                }
            }
        });
    }

    private void initView () {
        cb_service_notice = findViewById (R.id.cb_service_notice);
        rv = (RecyclerView) findViewById (R.id.rv);
        pay_tv = (TextView) findViewById (R.id.pay_tv);
        rv.setLayoutManager (new GridLayoutManager (this, 3));
    }

    @Override
    public void onClick (View v) {
        switch (v.getId ()) {
            case R.id.img_back:
                finish ();
                break;
            case R.id.pay_tv:
                // This button opens the agreement page with agreementType "3" rather than paying.
                startActivity (new Intent (this, AppAgreementActivity.class).putExtra ("agreementType", "3"));
                break;
            case R.id.submit_tv:
                if (!cb_service_notice.isChecked ()) {
                    ToastTool.showSmallAlert ("请阅读并同意《付费协议》");
                    return;
                }
                // With no product selected, for example when the list came back empty, submit does
                // nothing and the screen stays open.
                if (mCheckProductBean != null) {
                    Intent rptaIntent = new Intent (RenewalPageActivity.this, PayActivity.class);
                    rptaIntent.putExtra ("id", String.valueOf (mCheckProductBean.getId ()));
                    rptaIntent.putExtra ("date", String.valueOf (mCheckProductBean.getDays ()));
                    rptaIntent.putExtra ("price", String.valueOf (mCheckProductBean.getMoney ()));
                    rptaIntent.putExtra ("orderType", "1");
                    startActivity (rptaIntent);
                    finish ();
                }

                break;
        }
    }

    @Override
    public void notifyProductList (List<ProductBean> productBeans) {
        // The list is cleared and refilled in place to keep the instance the adapter holds; a null
        // result empties the grid. An empty or null result also leaves any earlier selection in
        // mCheckProductBean.
        mProductList.clear ();
        if (productBeans != null) {
            mProductList.addAll (productBeans);
        }
        renewalPageAdapter.notifyDataSetChanged ();
        if (productBeans != null && !productBeans.isEmpty ()) {
            mCheckProductBean = productBeans.get (0);
        }
    }

    @Override
    public void notifySaveOperateError (String errorMsg) {

    }
}
