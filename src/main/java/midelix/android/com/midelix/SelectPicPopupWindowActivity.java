/*
 * A filter screen where the user picks one counselor type and any number of five consultation
 * ways, then sends the result on the default EventBus and closes. onCreate inflates the layout and
 * calls initView, which loads counselType and counselWay from the launching Intent and colors the
 * buttons to match. onClick then changes that state one tap at a time. counselWay is a list of
 * codes, each ending in a comma, such as "zx1,zx3,", and each code is paired with one boolean
 * flag. An orange background with white text marks a selected button; grey with color_66 text
 * marks an unselected one.
 */
package midelix.android.com.midelix;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import midelix.android.com.midelix.Bean.ChosedBean;

import org.greenrobot.eventbus.EventBus;

public class SelectPicPopupWindowActivity extends Activity implements View.OnClickListener {

    /**
     * Kept as fields so that initView and onClick can recolor them after lookup.
     */
    private TextView consult_single_btn;
    private TextView consult_short_btn;
    private TextView consult_middle_btn;
    private TextView consult_long_btn;
    private TextView consult_always_btn;
    private TextView personal_counselor_btn;
    private TextView contract_counselor_btn;

    /**
     * "1" stands for the personal counselor button and "2" for the contract counselor button. The
     * default holds unless the Intent supplies a non-empty value.
     */
    private String counselType = "1";
    /**
     * This starting value never survives, because initView always overwrites counselWay from the
     * Intent extra or with an empty string.
     */
    private String counselWay = "zx1,";
    /**
     * Each flag records whether its code is in counselWay. onClick reads a flag to choose between
     * appending and removing, so the flag and the string must change together.
     */
    private boolean singleChosed = true;
    private boolean shortChosed = false;
    private boolean middleChosed = false;
    private boolean longChosed = false;
    private boolean alwaysChosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picpopup);
        // Must run after setContentView, since findViewById only finds views in the inflated
        // layout.
        initView();
    }

    private void initView() {
        // left_view and cancel_btn both close the screen without posting anything.
        findViewById(R.id.left_view).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.reset_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        consult_single_btn = findViewById(R.id.consult_single_btn);
        consult_single_btn.setOnClickListener(this);
        consult_short_btn = findViewById(R.id.consult_short_btn);
        consult_short_btn.setOnClickListener(this);
        consult_middle_btn = findViewById(R.id.consult_middle_btn);
        consult_middle_btn.setOnClickListener(this);
        consult_long_btn = findViewById(R.id.consult_long_btn);
        consult_long_btn.setOnClickListener(this);
        consult_always_btn = findViewById(R.id.consult_always_btn);
        consult_always_btn.setOnClickListener(this);
        personal_counselor_btn = findViewById(R.id.personal_counselor_btn);
        personal_counselor_btn.setOnClickListener(this);
        contract_counselor_btn = findViewById(R.id.contract_counselor_btn);
        contract_counselor_btn.setOnClickListener(this);
        // A missing or empty extra keeps counselType at "1".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("counselType"))) {
            counselType = getIntent().getStringExtra("counselType");
        }
        // The trailing comma lets every code be removed with the same "zxN," pattern. For example,
        // the extra "zx1,zx3" becomes "zx1,zx3,", and deselecting single then leaves "zx3,". With
        // no extra the string is empty, so nothing starts selected.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("counselWay"))) {
            counselWay = getIntent().getStringExtra("counselWay") + ",";
        } else {
            counselWay = "";
        }
        // 选中状态与传入的咨询方式保持一致
        singleChosed = counselWay.contains("zx1");
        shortChosed = counselWay.contains("zx2");
        middleChosed = counselWay.contains("zx3");
        longChosed = counselWay.contains("zx4");
        alwaysChosed = counselWay.contains("zx5");
        // Any other counselType leaves both counselor buttons as the layout draws them.
        if ("1".equals(counselType)) {
            personal_counselor_btn.setBackgroundResource(R.drawable.orange_shape_filled);
            personal_counselor_btn.setTextColor(getResources().getColor(R.color.white));
            contract_counselor_btn.setBackgroundResource(R.drawable.grey_shape_filled);
            contract_counselor_btn.setTextColor(getResources().getColor(R.color.color_66));
        } else if ("2".equals(counselType)) {
            personal_counselor_btn.setBackgroundResource(R.drawable.grey_shape_filled);
            personal_counselor_btn.setTextColor(getResources().getColor(R.color.color_66));
            contract_counselor_btn.setBackgroundResource(R.drawable.orange_shape_filled);
            contract_counselor_btn.setTextColor(getResources().getColor(R.color.white));
        }


        // Only selected buttons are recolored here; unselected ones keep the layout's default
        // look.
        if (counselWay.contains("zx1")) {
            consult_single_btn.setBackgroundResource(R.drawable.orange_shape_filled);
            consult_single_btn.setTextColor(getResources().getColor(R.color.white));
        }
        if (counselWay.contains("zx2")) {
            consult_short_btn.setBackgroundResource(R.drawable.orange_shape_filled);
            consult_short_btn.setTextColor(getResources().getColor(R.color.white));
        }
        if (counselWay.contains("zx3")) {
            consult_middle_btn.setBackgroundResource(R.drawable.orange_shape_filled);
            consult_middle_btn.setTextColor(getResources().getColor(R.color.white));
        }
        if (counselWay.contains("zx4")) {
            consult_long_btn.setBackgroundResource(R.drawable.orange_shape_filled);
            consult_long_btn.setTextColor(getResources().getColor(R.color.white));
        }
        if (counselWay.contains("zx5")) {
            consult_always_btn.setBackgroundResource(R.drawable.orange_shape_filled);
            consult_always_btn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        // Each clickable view registered in initView is handled by its id.
        switch (view.getId()) {
            case R.id.left_view:
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.reset_btn:
                // Reset clears all five ways and sets the type back to personal. The screen stays
                // open and nothing is posted until confirm.
                consult_single_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                consult_single_btn.setTextColor(getResources().getColor(R.color.color_66));
                consult_short_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                consult_short_btn.setTextColor(getResources().getColor(R.color.color_66));
                consult_middle_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                consult_middle_btn.setTextColor(getResources().getColor(R.color.color_66));
                consult_long_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                consult_long_btn.setTextColor(getResources().getColor(R.color.color_66));
                consult_always_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                consult_always_btn.setTextColor(getResources().getColor(R.color.color_66));

                personal_counselor_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                personal_counselor_btn.setTextColor(getResources().getColor(R.color.white));
                contract_counselor_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                contract_counselor_btn.setTextColor(getResources().getColor(R.color.color_66));
                // The string and all flags are cleared together, so the next tap on any way
                // appends its code again.
                counselType = "1";
                counselWay = "";
                singleChosed = false;
                shortChosed = false;
                middleChosed = false;
                longChosed = false;
                alwaysChosed = false;
                break;
            case R.id.confirm_btn:
                ChosedBean chosedBean = new ChosedBean();
                // Removes only the final comma, so "zx2,zx5," is sent as "zx2,zx5". An empty
                // counselWay fails the length check and is sent as an empty string.
                if (counselWay.length() > 1 && counselWay.endsWith(","))
                    counselWay = counselWay.substring(0, counselWay.length() - 1);
                chosedBean.setCounselType(counselType);
                chosedBean.setCounselWay(counselWay);
                // Subscribers registered on the default bus receive the ChosedBean. The screen
                // then closes, so each confirm posts once.
                EventBus.getDefault().post(chosedBean);
                finish();
                break;
            case R.id.consult_single_btn:
                // The flag chooses between removing and appending before it is flipped, so the
                // next tap does the opposite. Appending puts the code at the end, so the order
                // follows tap order: tapping middle and then single gives "zx3,zx1,".
                if (singleChosed) {
                    counselWay = counselWay.replace("zx1,", "");
                    consult_single_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                    consult_single_btn.setTextColor(getResources().getColor(R.color.color_66));
                } else {
                    counselWay += "zx1,";
                    consult_single_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                    consult_single_btn.setTextColor(getResources().getColor(R.color.white));
                }
                singleChosed = !singleChosed;
                break;
            // Same toggle as single, using "zx2,".
            case R.id.consult_short_btn:
                if (shortChosed) {
                    counselWay = counselWay.replace("zx2,", "");
                    consult_short_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                    consult_short_btn.setTextColor(getResources().getColor(R.color.color_66));
                } else {
                    counselWay += "zx2,";
                    consult_short_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                    consult_short_btn.setTextColor(getResources().getColor(R.color.white));
                }
                shortChosed = !shortChosed;
                break;
            // Same toggle, using "zx3,".
            case R.id.consult_middle_btn:
                if (middleChosed) {
                    counselWay = counselWay.replace("zx3,", "");
                    consult_middle_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                    consult_middle_btn.setTextColor(getResources().getColor(R.color.color_66));
                } else {
                    counselWay += "zx3,";
                    consult_middle_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                    consult_middle_btn.setTextColor(getResources().getColor(R.color.white));
                }
                middleChosed = !middleChosed;
                break;
            // Same toggle, using "zx4,".
            case R.id.consult_long_btn:
                if (longChosed) {
                    counselWay = counselWay.replace("zx4,", "");
                    consult_long_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                    consult_long_btn.setTextColor(getResources().getColor(R.color.color_66));
                } else {
                    counselWay += "zx4,";
                    consult_long_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                    consult_long_btn.setTextColor(getResources().getColor(R.color.white));
                }
                longChosed = !longChosed;
                break;
            // Same toggle, using "zx5,".
            case R.id.consult_always_btn:
                if (alwaysChosed) {
                    counselWay = counselWay.replace("zx5,", "");
                    consult_always_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                    consult_always_btn.setTextColor(getResources().getColor(R.color.color_66));
                } else {
                    counselWay += "zx5,";
                    consult_always_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                    consult_always_btn.setTextColor(getResources().getColor(R.color.white));
                }
                alwaysChosed = !alwaysChosed;
                break;
            // The two counselor types exclude each other: picking one recolors the other grey, and
            // counselType holds only the latest choice.
            case R.id.personal_counselor_btn:
                counselType = "1";
                personal_counselor_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                personal_counselor_btn.setTextColor(getResources().getColor(R.color.white));
                contract_counselor_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                contract_counselor_btn.setTextColor(getResources().getColor(R.color.color_66));
                break;
            // Selects the contract type, "2", which confirm passes on unchanged.
            case R.id.contract_counselor_btn:
                counselType = "2";
                personal_counselor_btn.setBackgroundResource(R.drawable.grey_shape_filled);
                personal_counselor_btn.setTextColor(getResources().getColor(R.color.color_66));
                contract_counselor_btn.setBackgroundResource(R.drawable.orange_shape_filled);
                contract_counselor_btn.setTextColor(getResources().getColor(R.color.white));
                break;
            // Clicks from any view without a case here are ignored.
            default:
                break;
        }
    }
}
