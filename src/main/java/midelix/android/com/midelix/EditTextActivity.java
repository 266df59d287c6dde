/*
 * Edits a single text value passed in the "text" extra, under the heading from the "title" extra,
 * and returns the trimmed result. When the title is the phone-number title, input switches to the
 * phone keypad and a warning dialog is built in initView. The confirm handler in initListener then
 * uses that dialog to reject any number that is not 11 characters long.
 */
package midelix.android.com.midelix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class EditTextActivity extends AppCompatActivity {
    private ImageView img_back;
    private TextView edit_tv;
    private TextView titleTv;
    private String text;
    private String title;
    private EditText edit_et;
    private AlertDialog dgl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        text = getIntent().getStringExtra("text");
        title = getIntent().getStringExtra("title");

        initView();
        initListener();
    }

    private void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone-number title is validated; any other title returns whatever was
                // typed, even if it is empty.
                if ("修改联系电话".equals(title)) {
                    // Length is counted after trimming, so "138 0000 0000" (13 characters) is
                    // rejected, while any 11 characters pass, digits or not.
                    if (edit_et.getText().toString().trim().length() != 11) {
                        //弹出对话框，输入正确的手机号码
                        if (dgl != null)
                            dgl.show();
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("result", edit_et.getText().toString().trim());
                // Result code 2 is used instead of RESULT_OK, so callers must check for 2 and read
                // the "result" extra.
                setResult(2, intent);
                finish();
            }
        });
    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        edit_tv = findViewById(R.id.edit_tv);
        titleTv = findViewById(R.id.title);
        edit_et = findViewById(R.id.edit_et);

        // The field starts with the current value. A missing extra leaves it empty.
        edit_et.setText(text);

        titleTv.setText(title);
        if ("修改联系电话".equals(title)) {
            edit_et.setInputType(InputType.TYPE_CLASS_PHONE);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("提示");
            dialog.setMessage("请输入正确手机号码");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dgl != null)
                        dgl.dismiss();

                }
            });
            // The dialog is created only for the phone title; for other titles dgl stays null,
            // which is why the null checks guard it.
            dgl = dialog.create();

        }
    }
}
