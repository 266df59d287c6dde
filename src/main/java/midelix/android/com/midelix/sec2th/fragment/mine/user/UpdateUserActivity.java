/*
 * Lets the user type a new name and hands it back to the activity that started this one. The back
 * button closes without setting a result. The add button returns the trimmed text under the
 * "result" extra with result code 2.
 */
package midelix.android.com.midelix.sec2th.fragment.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gyf.immersionbar.ImmersionBar;

import midelix.android.com.midelix.R;
import midelix.android.com.midelix.app.base.BaseActivity;

public class UpdateUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText userName_et;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateuser);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
        
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
    }

    private void initView() {
        userName_et = (EditText) findViewById(R.id.userName_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.add_tv:
                String name = userName_et.getText().toString().trim();
                // The text is trimmed, and a blank entry is not sent back.
                if (name.isEmpty()) {
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("result",name);
                // UserActivity applies the name only when it sees result code 2 together with its
                // own request code 104.
                setResult(2,intent);
                finish();
                break;
        }
    }

    /**
     * Empty, so no extras are read and the field is not pre-filled from the starting intent.
     */
    private void initData() {
    }
}
