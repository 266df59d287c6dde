/*
 * Shows one baby's profile header and a list of that baby's recorded routine entries, and opens a
 * read-only preview screen when an entry is tapped. onCreate builds the presenter and binds the
 * views, then initData reads the intent extras to fill the header and asks the presenter for
 * records through selectBabyWork. The result comes back through notifyBabyRoutine, and
 * getListClickListener supplies the handler for taps on list items. An event with code 10000002
 * empties the list and repeats the same intent-driven load. A tapped record reaches its preview
 * screen through SpBaseManager under a key chosen by record type; the bundle carries only the baby
 * name and a flag.
 */
package midelix.android.com.midelix.sec2th.fragment.consulting.consultaion;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.recyler.StableLinearLayoutManager;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.network.config.ApiConfig;
import midelix.android.com.midelix.sec2th.OperateTypeEnum;
import midelix.android.com.midelix.sec2th.activity.preview.MenuGetupPreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuOperatePreviewActivity;
import midelix.android.com.midelix.sec2th.activity.preview.MenuSleepPreviewActivity;
import midelix.android.com.midelix.sec2th.presenter.BabyRoutinePresenter;
import midelix.android.com.midelix.sec2th.viewhandler.BabyOperateListViewItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 宝宝日常
 */
public class BabyRoutineActivity extends BaseActivity implements BabyRoutinePresenter.BabyRoutineUI {


    private String TAG = "BabyRoutineActivity";
    private ISignRecyclerView rlv_statistics_list;
    private ImageView head_iv;
    private TextView sex_tv;
    private TextView name_tv;
    private TextView monthAge_tv;
    private LinearLayout ll;
    private BabyRoutinePresenter babyRoutinePresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyroutine);
        // The presenter is created before initView and initData because initData calls
        // selectBabyWork on it.
        babyRoutinePresenter = new BabyRoutinePresenter(this, this);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        // Order matters here: initView must bind the views before initData writes into them.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(view -> BabyRoutineActivity.this.finish());
    }

    /**
     * This reads the extras again on every call, so a reload after an event uses the same baby as
     * the first load.
     */
    private void initData() {
        Intent intent = getIntent();
        String babyId = intent.getStringExtra("babyId");
        String filepath = intent.getStringExtra("filepath");
        String sex = intent.getStringExtra("sex");
        String babyName = intent.getStringExtra("babyName");
        String birthday = intent.getStringExtra("birthday");
        // The image path from the intent is appended to the image base URL and cropped to a
        // circle, and the default avatar shows until it loads.
        Glide.with(this)
                .load(ApiConfig.IMAGE_BASE_OSS_URL + filepath)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.ic_baby_avatar_def)
                .into(head_iv);
        name_tv.setText(babyName);
        sex_tv.setText("性别：" + sex);
        // The birthday extra is shown in the age field exactly as given; no age is computed here.
        monthAge_tv.setText(birthday);
        // This only starts the request; the rows arrive later through notifyBabyRoutine.
        babyRoutinePresenter.selectBabyWork(babyId, babyName);
    }

    private void initView() {
        name_tv = findViewById(R.id.name_tv);
        sex_tv = findViewById(R.id.sex_tv);
        head_iv = findViewById(R.id.head_iv);
        monthAge_tv = findViewById(R.id.monthAge_tv);
        rlv_statistics_list = findViewById(R.id.rlv_statistics_list);
        rlv_statistics_list.setLayoutManager(new StableLinearLayoutManager(this,
                1, false));
        ll = findViewById(R.id.ll);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusCenter event) {
        if (null == event) {
            return;
        }
        // Only this event code triggers a reload. The list is emptied first so old rows do not
        // stay visible while the new request runs.
        if (event.getEvenCode() == 10000002) {
            resetPageDataView();
            initData();
        }
    }

    private void resetPageDataView() {
        rlv_statistics_list.setData(new ArrayList<>());
    }

    @Override
    public void notifySaveOperateError(String message) {

    }

    @Override
    public void notifyBabyRoutine(List<BabyOperateListViewItem> babyOperateListViewItems) {
        // An empty result shows the ll panel, and a non-empty one hides it; the list is given the
        // items either way.
        if (babyOperateListViewItems.size() == 0) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
        rlv_statistics_list.setData(babyOperateListViewItems);
    }


    @Override
    public BabyOperateListViewItem.OnItemClickListener getListClickListener() {
        // A new listener object is built on each call; it reads name_tv at tap time, so it uses
        // whatever name the header shows then.
        return new BabyOperateListViewItem.OnItemClickListener() {
            @Override
            public void onItemClick(int position, OperateRecordInfoBean recordInfoBean) {
                Log.e("测试宝宝", "initRecordInfo: " + recordInfoBean);
                if (null == recordInfoBean) {
                    return;
                }
                // The record's type code is mapped to an OperateTypeEnum, and the switch below
                // handles only the sleep, milk, food, night and get-up cases. Any other type opens
                // nothing.
                OperateTypeEnum operateTypeEnum = OperateTypeEnum.getType(recordInfoBean.getType());
                Bundle bundle = new Bundle();
                // The baby name is taken from the header text set in initData, trimmed, rather
                // than from the intent.
                bundle.putString("babyName", name_tv.getText().toString().trim());
                // Every handled branch sets hideOperateBtnPanel to true and stores the record
                // object under its own key: sleepRecordDetailInfo, operateRecordDetailInfo or
                // editUpRecordInfo.
                switch (operateTypeEnum) {
                    case SLEEP:
                        bundle.putBoolean("hideOperateBtnPanel", true);
                        //睡眠统计
                        SpBaseManager.getInstance().put("sleepRecordDetailInfo", recordInfoBean);
                        BabyRoutineActivity.this.startActivity(new Intent(BabyRoutineActivity.this, MenuSleepPreviewActivity.class)
                                .putExtras(bundle));
                        break;
                    // Milk, food and night records share one key and one preview screen.
                    case MILK:
                    case FOOD:
                    case NIGHT:
                        bundle.putBoolean("hideOperateBtnPanel", true);
                        SpBaseManager.getInstance().put("operateRecordDetailInfo", recordInfoBean);
                        BabyRoutineActivity.this.startActivity(new Intent(BabyRoutineActivity.this, MenuOperatePreviewActivity.class)
                                .putExtras(bundle));
                        break;
                    case GET_UP:
                        bundle.putBoolean("hideOperateBtnPanel", true);
                        SpBaseManager.getInstance().put("editUpRecordInfo", recordInfoBean);
                        BabyRoutineActivity.this.startActivity(new Intent(BabyRoutineActivity.this, MenuGetupPreviewActivity.class)
                                .putExtras(bundle));
                        break;
                }
            }

            // Always reports position 0 as selected.
            @Override
            public int getSelectedPosition() {
                return 0;
            }
        };
    }
}
