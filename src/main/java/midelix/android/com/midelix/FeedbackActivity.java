/*
 * Collects a feedback category, message text and email, then submits them in one request. The
 * category label feed_problem_tv is the only place the chosen category is kept. The popup options
 * write their text into it, and upload maps that text back to a type code just before sending. A
 * successful reply closes the screen. A rejected reply shows the server's message and keeps the
 * screen open so the user can try again.
 */
package midelix.android.com.midelix;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import midelix.android.com.midelix.common.util.ToastTool;
import midelix.android.com.midelix.network.ApiService;
import midelix.android.com.midelix.network.SOAPCallBack;
import midelix.android.com.midelix.popup.CommonPopupWindow;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity implements CommonPopupWindow.ViewInterface {
    private ImageView img_back;
    private TextView feed_problem_tv;
    private TextView feed_submit_tv;
    private EditText feedback_et;
    private EditText feedback_email;

    private CommonPopupWindow popupWindow;
    /**
     * Type code sent to the server, recalculated from the label on every submit.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initView();
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        feed_problem_tv = findViewById(R.id.feed_problem_tv);
        feed_submit_tv = findViewById(R.id.feed_submit_tv);
        feedback_et = findViewById(R.id.feedback_et);
        feedback_email = findViewById(R.id.feedback_email);

        feed_submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传
                upload();
            }
        });
        feed_problem_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminder();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void upload() {
        // Only the two known labels map to "0" and "1". Any other text, including whatever the
        // label shows before a category is picked, is sent as "2".
        if ("app使用问题".equals(feed_problem_tv.getText().toString())) {
            type = "0";
        } else if ("付费问题".equals(feed_problem_tv.getText().toString())) {
            type = "1";
        } else {
            type = "2";
        }

        // The three values are trimmed and sent as separate request bodies; empty message or email
        // fields are sent as empty strings.
        ApiService.soap().feedback(ApiService.toRequestBody("" + type), ApiService.toRequestBody("" + feedback_et.getText().toString().trim()), ApiService.toRequestBody("" + feedback_email.getText().toString().trim())).enqueue(new SOAPCallBack<Object>(JSONObject.class) {
            @Override
            public void onSuccess(Object bean, Response<ResponseBody> rawResponse) {
                JSONObject object = (JSONObject) bean;

            // Status 0 keeps the screen open with the server's message, so the user can edit and
            // resubmit.
            if (object.getInteger("status") == 0) {
                    ToastTool.shToast( object.getString("msg") + "");
                } else if (1 == object.getInteger("status")) {
                    // Status 1 shows the message and closes the screen.
                    ToastTool.shToast( object.getString("msg") + "");
                   finish();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onComplete(Call<ResponseBody> call) {
                super.onComplete(call);

            }

        });

    }


    public void showReminder() {
        // Returning early stops a second popup from being stacked over one that is still open.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // A new popup is built on every call. This activity is registered as the view callback, so
        // getChildView receives the inflated layout to wire up.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_arrow_textview)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAsDropDown(feed_problem_tv);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        Log.i("layoutResId", "layoutResId" + layoutResId);
        if (layoutResId == R.layout.popup_arrow_textview) {
            final TextView arrow_app = view.findViewById(R.id.arrow_app);
            final TextView arrow_other = view.findViewById(R.id.arrow_other);
            final TextView arrow_othe = view.findViewById(R.id.arrow_othe);
            arrow_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("layoutResId", "layoutResId 11111111111");
                    // Copying the option text into the label is what upload later maps to a type
                    // code. The other two options below work the same way.
                    feed_problem_tv.setText(arrow_app.getText().toString());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            arrow_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("layoutResId", "layoutResId 222");
                    feed_problem_tv.setText(arrow_other.getText().toString());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            arrow_othe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("layoutResId", "layoutResId 3333");
                    feed_problem_tv.setText(arrow_othe.getText().toString());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

}
