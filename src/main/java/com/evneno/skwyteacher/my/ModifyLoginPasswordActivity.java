/*
 * Lets the user change their login password. Three text watchers keep the save button enabled only
 * while all three fields hold text. A tap on save checks the lengths, that the new and repeated
 * passwords match and that the new one differs from the current one, then queues a
 * ModifyPasswordThread. That thread reports back through MyHandler: code 999 finishes the screen
 * on success, 2000 shows a hint, and 3021 brings LoginActivity to the front.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ModifyPasswordThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;

/**
 * @Description 修改登录密码
 */
public class ModifyLoginPasswordActivity extends BaseActivity {

    private TextView txtTitle;
    private ImageView imgReturn;
    private EditText txtNowPassword;
    private EditText txtPassword;
    private EditText txtRePassword;
    private Button btnSave;

    /**
     * Trimmed values read at the last save tap; both are sent with the request.
     */
    private String oldPassword;
    private String inputPassword;
    private String strHint;
    private Context ctx;
    private MyHandler myHandler;

    /**
     * Set from the "isSuccess" entry of the result map that arrives with message 999.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        ctx = this;
        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread, so results posted by the worker thread are handled where UI calls are allowed.
        myHandler = new MyHandler();
        init();
    }

    private void init() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("登录密码");

        imgReturn = (ImageView) findViewById(R.id.imgReturn);

        txtNowPassword = (EditText) findViewById(R.id.txtNowPassword);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtRePassword = (EditText) findViewById(R.id.txtRePassword);

        btnSave = (Button) findViewById(R.id.btnSave);

        // The three watchers behave alike: selected while the field has text, unselected once it
        // is emptied, and the button state is recomputed after every edit.
        txtNowPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit, so empty here means the first
                // character is being typed.
                if (TextUtils.isEmpty(s)) {
                    txtNowPassword.setSelected(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    txtNowPassword.setSelected(false);
                }
                submitButtonEnable();
            }
        });

        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(s)) {
                    txtPassword.setSelected(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    txtPassword.setSelected(false);
                }
                submitButtonEnable();
            }
        });

        txtRePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(s)) {
                    txtRePassword.setSelected(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    txtRePassword.setSelected(false);
                }
                submitButtonEnable();
            }
        });

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        btnSave.setOnClickListener(myOnClickListener);
        imgReturn.setOnClickListener(myOnClickListener);
    }

    /**
     * 三个密码框是否为空 设置是否可点击
     */
    private void submitButtonEnable() {
        // This checks the raw text, not the trimmed text, so a field holding only spaces still
        // enables the button; the checks in the click handler then reject it.
        if (!TextUtils.isEmpty(txtPassword.getText()) && !TextUtils.isEmpty(txtRePassword.getText()) && !TextUtils.isEmpty(txtNowPassword.getText())) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * @Description 点击监听
     */
    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.btnSave:
                    // Length checks count characters after trimming, so "  abc123  " counts as 6
                    // characters and passes.
                    inputPassword = txtPassword.getText().toString().trim();
                    String rePassword = txtRePassword.getText().toString().trim();
                    oldPassword = txtNowPassword.getText().toString().trim();

                    // Accepted lengths are 6 to 12 inclusive: 5 or 13 characters are rejected.
                    // Each break leaves the switch before the request is queued.
                    if (StringUtils.isEmpty(oldPassword) || oldPassword.length() < 6 || oldPassword.length() > 12) {
                        Toast.makeText(ctx, "密码必须大于5位小于13位", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (StringUtils.isEmpty(inputPassword) || inputPassword.length() < 6 || inputPassword.length() > 12) {
                        Toast.makeText(ctx, "密码必须大于5位小于13位", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Compared after trimming, so "abc123 " and "abc123" count as equal.
                    if (StringUtils.isEmpty(rePassword) || !inputPassword.equals(rePassword)) {
                        Toast.makeText(ctx, "密码不一致", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (inputPassword.equals(oldPassword)) {
                        Toast.makeText(ctx, "新密码和旧密码一样", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The request runs on the thread pool; the outcome arrives later as a Message
                    // to myHandler.
                    ThreadPoolManager.getInstance().addAsyncTask(new ModifyPasswordThread(myHandler, oldPassword, inputPassword));

                    break;
                case R.id.imgReturn:
                    finish();
                    break;
            }
        }
    }

    /**
     * @Description 接受线程反馈结果
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    // The ternary yields msg.obj in both cases; the unchecked cast means an object
                    // of another type fails here with ClassCastException.
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) (msg.obj == null ? null : msg.obj);
                    if (hashMap == null) {
                        Toast.makeText(ctx, "系统异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Unboxing a missing "isSuccess" entry, or calling toString on a missing
                    // "strHint" entry, throws NullPointerException.
                    isSuccess = (Boolean) hashMap.get("isSuccess");
                    strHint = hashMap.get("strHint").toString();
                    // Only success gives feedback and closes the screen; on failure nothing is
                    // shown for this message.
                    if (isSuccess) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                case 2000:
                    // Both a null obj and the literal text "null" produce no toast.
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3021:
                    Intent intent = new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing LoginActivity in the task to the front
                    // instead of creating a new one; this screen stays open beneath it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);

                    break;
            }
        }
    }
}
