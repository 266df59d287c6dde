/*
 * Records one food entry: a time, a growing list of food text rows and a note, then saves them
 * through MenuFoodPresenter. A record popped from SpBaseManager under "foodRecordInfo" prefills
 * the screen for editing, otherwise it starts empty. Each row has a key built as "Food" plus a
 * running counter and reports its text through onFoodInputItemCallback into inputMap, which holds
 * only rows with non-empty text. Saving reads the values of inputMap, checks time and foods, then
 * picks modify, normal or repair save; on success an event is posted and the screen closes.
 */
package midelix.android.com.midelix.sec2th.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.loper7.date_time_picker.DateTimePicker;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.app.util.eventbus.EventBusCenter;
import midelix.android.com.midelix.app.widgets.dialog.DatetimePickView;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.common.recyler.ISignRecyclerView;
import midelix.android.com.midelix.common.util.KeyboardTool;
import midelix.android.com.midelix.common.util.LogTool;
import midelix.android.com.midelix.common.util.TimeTool;
import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.app.bean.OperateRecordInfoBean;
import midelix.android.com.midelix.sec2th.manager.RecordTimeManager;
import midelix.android.com.midelix.sec2th.manager.UserInfoManager;
import midelix.android.com.midelix.sec2th.presenter.MenuFoodPresenter;
import midelix.android.com.midelix.sec2th.viewhandler.FoodInputViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 食谱-食物类
 */
public class MenuFoodActivity extends BaseActivity implements MenuFoodPresenter.MenuFoodUI {

    private MenuFoodPresenter mPresenter;
    private TextView tv_start_time;  //时间
    private TextView tv_add_food;  //+添加食物
    private ISignRecyclerView rlv_food_list;  //食物列表
    private EditText ett_note_input;  //备注
    private TextView tv_note_count;  // 备注输入字数
    private TextView tv_save_btn;  //保存按钮

    private DatetimePickView dpv_date_time_picker;

    /**
     * Zero means no time is chosen yet, and saveFoodInfo refuses to save while it stays zero. It
     * is set by the picker's confirm or from the record's seconds times 1000.
     */
    private long mStartTimeMillisecond = 0;
    /**
     * Only grows until initFoodInputView resets it, so keys are not reused after a row is deleted.
     */
    private int foodInputViewAddIndex = 0;
    /**
     * The list handed to rlv_food_list.setData; onDelete removes from it by position and then
     * notifies the adapter.
     */
    private List<FoodInputViewItem> foodInputViewList = new ArrayList<>();
    /**
     * Row key to current text. A row with empty text has no entry, so comparing its size with the
     * row count shows whether a blank row exists.
     */
    private Map<String, String> inputMap = new HashMap<>(); //食物输入集合

    /**
     * Stays null for a new entry; with an id above zero, saving modifies it instead of creating
     * one.
     */
    private OperateRecordInfoBean mOperateRecordInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_food);
        // The activity is passed as its UI, which receives notifySaveOperateSuccess.
        mPresenter = new MenuFoodPresenter(this, this);

        // initView must run first because initFoodInputView writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(MenuFoodActivity.this).transparentStatusBar().statusBarDarkFont(true).init();
        findViewById(R.id.img_back).setOnClickListener((v) -> finish());
        tv_start_time = findViewById(R.id.tv_start_time);
        // Default and maximum are both set to the current moment on every open, so a future time
        // cannot be chosen and the wheels start at now rather than at the earlier choice.
        tv_start_time.setOnClickListener((v) -> {
            KeyboardTool.closeKeyboard(MenuFoodActivity.this); //关闭键盘
            long currentMS = TimeTool.getCurrentTimeMillis();
            dpv_date_time_picker.setDefaultMillisecond(currentMS); //设置默认时间

            dpv_date_time_picker.setMaxMillisecond(currentMS); //设置最大时间
            dpv_date_time_picker.setVisibility(View.VISIBLE);
            dpv_date_time_picker.invalidate();
        });
        tv_add_food = findViewById(R.id.tv_add_food);
        tv_add_food.setOnClickListener((v) -> {
            addNewFoodInputView(true);
        });
        rlv_food_list = findViewById(R.id.rlv_food_list);
        rlv_food_list.setLayoutManager(new LinearLayoutManager(MenuFoodActivity.this, LinearLayoutManager.VERTICAL, false));
        ett_note_input = findViewById(R.id.ett_note_input);
        tv_note_count = findViewById(R.id.tv_note_count);
        ett_note_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = text.length();
                // Shows the note's length over 100, so 37 characters read "37/100"; nothing here
                // stops input past 100.
                tv_note_count.setText(String.format("%1$d/100", length));
            }
        });

        tv_save_btn = findViewById(R.id.tv_save_btn);
        tv_save_btn.setOnClickListener((v) -> {
            // Taps that ClickTool.isRealClick rejects are dropped before saveFoodInfo runs.
            if (!ClickTool.isRealClick()) {
                return;
            }
            saveFoodInfo();
        });

        dpv_date_time_picker = findViewById(R.id.dpv_date_time_picker);
        dpv_date_time_picker.setOnConfirmClickListener(new DatetimePickView.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(long millisecond) {
                // Only confirm changes the start time; cancel just hides the picker.
                mStartTimeMillisecond = millisecond;
                tv_start_time.setText(TimeTool.getTime(mStartTimeMillisecond, "yyyy.MM.dd HH:mm"));
                dpv_date_time_picker.setVisibility(View.GONE);
            }

            @Override
            public void onCancelClick() {
                dpv_date_time_picker.setVisibility(View.GONE);
            }
        });

        DateTimePicker dateTimePicker = dpv_date_time_picker.getDateTimePicker();
        if (dateTimePicker != null) {
            // Wheels stop at their ends instead of wrapping around.
            dateTimePicker.setWrapSelectorWheel(false);
        }
    }

    private void initData() {
        // Anything stored under this key that is not an OperateRecordInfoBean leaves the record
        // null, giving a blank new entry.
        Object object = SpBaseManager.getInstance().pop("foodRecordInfo", null);
        if (object instanceof OperateRecordInfoBean) {
            mOperateRecordInfoBean = (OperateRecordInfoBean) object;
        }

        initFoodInputView();
    }

    /**
     * 初始化食物输入视图
     */
    private void initFoodInputView() {
        long realTimeS = 0; //秒
        if (mOperateRecordInfoBean != null) {
            realTimeS = mOperateRecordInfoBean.getRealTime();
        }
        // realTime is in seconds, so 1700000000 becomes 1700000000000 ms. Zero or no record keeps
        // the start time at 0 and the user must pick one.
        if (realTimeS > 0) {
            mStartTimeMillisecond = realTimeS * 1000;
            String hm = TimeTool.getTime(mStartTimeMillisecond, "HH:mm");
            tv_start_time.setText(TimeTool.getTime(mStartTimeMillisecond, "yyyy.MM.dd HH:mm"));
        }

        // A null record gives an empty note.
        String note = (mOperateRecordInfoBean == null ? "" : mOperateRecordInfoBean.getNoteRemark());
        ett_note_input.setText(note);

        // Clearing all three restarts keys at Food1 and drops text left from earlier rows.
        foodInputViewList.clear();
        inputMap.clear();
        foodInputViewAddIndex = 0;
        // Without dietaries one blank row Food1 is shown and is absent from inputMap. Otherwise
        // two dietaries become Food1 and Food2, each with a row and a map entry.
        if (mOperateRecordInfoBean == null || mOperateRecordInfoBean.getDietaries() == null || mOperateRecordInfoBean.getDietaries().isEmpty()) {
            foodInputViewAddIndex++;
            foodInputViewList.add(new FoodInputViewItem("Food" + foodInputViewAddIndex, "", onFoodInputItemCallback));
        } else {
            for (OperateRecordInfoBean.DietariesDTO dietariesDTO : mOperateRecordInfoBean.getDietaries()) {
                foodInputViewAddIndex++;
                inputMap.put("Food" + foodInputViewAddIndex, dietariesDTO.getDietaryName());
                foodInputViewList.add(new FoodInputViewItem("Food" + foodInputViewAddIndex, dietariesDTO.getDietaryName(), onFoodInputItemCallback));
            }
        }
        rlv_food_list.setData(foodInputViewList);
    }

    /**
     * 添加食物输入视图
     *
     * @param isMore 是否加载更多 否则清空重新添加
     */
    private void addNewFoodInputView(boolean isMore) {
        // The counter moves before the blank-row check, so a refused add still uses a number:
        // after a refused attempt following Food1, the next row is Food3. Keys stay unique.
        foodInputViewAddIndex++;

        // With 2 rows but 1 filled, 2 > 1 and the add is refused until the blank row is filled.
        if (foodInputViewList.size() > inputMap.size()) {
            ToastTool.shToast("请先输入食物");
            return;
        }
        // This branch swaps the whole list for one blank row; the tap handler in this class always
        // passes true.
        if (!isMore) {
            foodInputViewList.clear();
            FoodInputViewItem foodInputViewItem = new FoodInputViewItem("Food" + foodInputViewAddIndex, "", onFoodInputItemCallback);
            foodInputViewList.add(foodInputViewItem);
            rlv_food_list.setData(foodInputViewList);
        } else {
            // Appends one blank row without resetting the rows already shown.
            List<FoodInputViewItem> temp = new ArrayList<>();
            FoodInputViewItem foodInputViewItem = new FoodInputViewItem("Food" + foodInputViewAddIndex, "", onFoodInputItemCallback);
            temp.add(foodInputViewItem);

            rlv_food_list.addMoreData(temp);
        }
    }

    private FoodInputViewItem.OnFoodInputItemCallback onFoodInputItemCallback = new FoodInputViewItem.OnFoodInputItemCallback() {
        @Override
        public void onItemInput(int index, String id, String lable) {
            LogTool.d("##### onItemInput  position: " + index + ", type: " + id + ", input: " + lable);

            if (TextUtils.isEmpty(id)) {
                return;
            }
            if (TextUtils.isEmpty(lable)) {
                inputMap.remove(id);
            } else {
                inputMap.put(id, lable);
            }
        }

        @Override
        public void onDelete(int position, String id) {
            LogTool.d("##### 删除项 position: " + position + ", type: " + id);
            inputMap.remove(id);
            if (rlv_food_list.getItemCount() <= 1) {
                return;
            }
            foodInputViewList.remove(position);
            // The adapter is notified after the list change, on a later pass of the view's queue.
            rlv_food_list.post(() -> {
                rlv_food_list.getAdapter().notifyItemRemoved(position);
            });
        }

        @Override
        public Map<String, String> getInputMap() {
            return inputMap;
        }
    };

    /**
     * 保存食物信息
     */
    private void saveFoodInfo() {
        // Foods come from inputMap values in HashMap order, which need not match row order. Blank
        // rows add nothing because they have no entry.
        String babyId = UserInfoManager.getInstance().getCurrentBabyId();
        List<String> foodLables = new ArrayList<>();
        for (Map.Entry<String, String> entry : inputMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            foodLables.add(entry.getValue());
        }
        String note = ett_note_input.getText().toString().trim();

        // Time is checked before foods, so with neither set only the time message appears.
        if (mStartTimeMillisecond == 0) {
            ToastTool.shToast("请选择时间");
            return;
        }

        if (foodLables.isEmpty()) {
            ToastTool.shToast("请添加食物");
            return;
        }

        // A record handed over for editing is modified. Otherwise a time on the current day is
        // saved as a normal operation and any earlier day goes through the repair save. All send
        // the time in whole seconds, so 1700000000123 ms becomes 1700000000.
        if (mOperateRecordInfoBean != null && mOperateRecordInfoBean.getId() > 0) {
            mPresenter.modifyUserOperate(String.valueOf(mOperateRecordInfoBean.getId()), babyId, foodLables,
                    TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                    mStartTimeMillisecond / 1000, note);
        } else if (RecordTimeManager.getInstance().isToday(mStartTimeMillisecond)) {
            mPresenter.saveUserOperate(babyId, foodLables,
                    TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                    mStartTimeMillisecond / 1000, note);
        } else {
            mPresenter.saveRepairOperate(babyId, foodLables,
                    TimeTool.getTime(mStartTimeMillisecond, "yyyy-MM-dd"),
                    mStartTimeMillisecond / 1000, note);
        }
    }

    @Override
    public void notifySaveOperateSuccess() {
        // Listeners on the default EventBus get this event before the activity closes.
        EventBus.getDefault().post(new EventBusCenter<>(10000003));
        finish();
    }

}
