/*
 * A form screen that creates a lesson-count discount or, when launched with `refresh` true and a
 * serialized `info`, edits an existing one. `loadData` chooses the mode and pre-fills the fields.
 * Save runs `confirm` and then queues either an add or an update task that shares `myHandler`.
 * That handler shows server hints, opens login on 3021, and on 997 returns result 5012 to the
 * caller and closes.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.DiscountInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.AddDiscountThread;
import com.evneno.skwyteacher.net.threads.UpdateDiscountThread;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDiscountActivity extends BaseActivity {

    private ImageView imgReturn;
    private Button btnSave;
    private Context ctx;
    private String strHint;
    private EditText txtNumLesson;
    private EditText txtNumDiscount;
    private EditText txtInstruction;
    private DiscountInfo info;
    /**
     * Mode flag set once in `loadData`: true means edit `info`, false means create a new discount.
     */
    private boolean refresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adddiscount);
        ctx=this;
        init();
        // Must follow `init`, because it writes into the `EditText` views that `init` looks up.
        loadData();
    }

    private void init(){
        imgReturn=(ImageView)findViewById(R.id.imgReturn);
        btnSave  =(Button)findViewById(R.id.btnSave);
        txtNumLesson=(EditText)findViewById(R.id.txtNumLesson);
        txtNumDiscount=(EditText)findViewById(R.id.txtNumDiscount);
        txtInstruction=(EditText)findViewById(R.id.txtInstruction);
        MyOnClickListener myOnClickListener=new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        btnSave  .setOnClickListener(myOnClickListener);
    }

    private void loadData(){
        Intent intent=getIntent();
        refresh=intent.getBooleanExtra("refresh",false);
        if(refresh){
            // In edit mode `info` must be present, or the `getDiscount` call below fails.
            info=(DiscountInfo)(intent.getSerializableExtra("info"));
            txtNumDiscount.setText(""+info.getDiscount());
            txtNumLesson.setText(""+info.getQuantity());
            txtInstruction.setText(""+info.getDescription());
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem. It returns true only
     * when every check passes.
     */
    private boolean confirm(){
        boolean result = false;
        //判断输入数据是否符合要求
        String strLesson = txtNumLesson.getText().toString().trim();
        String strDiscount=txtNumDiscount.getText().toString().trim();
        String strInstruction=txtInstruction.getText().toString().trim();
        try {
            // Example: "." fails to parse, is blanked, and gets the "enter a discount" toast
            // rather than the range toast.
            Double.parseDouble(strDiscount);
        } catch (NumberFormatException e) {
            strDiscount = ""; // 不是数字（如单独的小数点）按未输入处理
        }

        //1:没有输入课时数就提交
        if(TextUtils.isEmpty(strLesson)){
            Toast.makeText(ctx,"请输入课时数",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(strDiscount)){
            Toast.makeText(ctx,"请输入相关折扣",Toast.LENGTH_SHORT).show();
        }else if(Integer.parseInt(strLesson)>100||Integer.parseInt(strLesson)==0){
            Toast.makeText(ctx,"课程数在1—100之间，请重新输入",Toast.LENGTH_SHORT).show();
        }else if(Double.parseDouble(strDiscount)>=10||Double.parseDouble(strDiscount)<=0){
            Toast.makeText(ctx,"折扣数要大于0小于10，请重新输入",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(strInstruction)){
            Toast.makeText(ctx,"优惠描述不能为空，请重新输入",Toast.LENGTH_SHORT).show();
        }else{
            result=true;
        }
        return result;
    }

    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    AddDiscountActivity.this.finish();
                    break;
                case R.id.btnSave:
                    if(confirm()){
                        // Edit mode adds the existing `id` and `enabled` true to the same three
                        // fields. Create mode sends only `description`, `quantity` and `discount`.
                        if(refresh){
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("description",txtInstruction.getText().toString().trim());
                                // The fields are parsed again here; `confirm` has already rejected
                                // empty and out-of-range values.
                                jsonObject.put("quantity",Integer.parseInt(txtNumLesson.getText().toString().trim()));
                                jsonObject.put("discount",Double.parseDouble(txtNumDiscount.getText().toString().trim()));
                                jsonObject.put("id",info.getId());
                                jsonObject.put("enabled",true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The network call runs on the pool; the result arrives through
                            // `myHandler` as 997, 2000 or 3021.
                            ThreadPoolManager.getInstance().addAsyncTask(new UpdateDiscountThread(myHandler, jsonObject));
                        }else{
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("description",txtInstruction.getText().toString().trim());
                                jsonObject.put("quantity",Integer.parseInt(txtNumLesson.getText().toString().trim()));
                                jsonObject.put("discount",Double.parseDouble(txtNumDiscount.getText().toString().trim()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ThreadPoolManager.getInstance().addAsyncTask(new AddDiscountThread(myHandler, jsonObject));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Created with the activity instance, so it runs on the thread that constructs the activity.
     * Task messages are therefore handled there even though the tasks run on pool threads.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                // 服务器反馈提示
                case 2000:
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    // Tasks send 2000 even when no hint is set, so both a null and the literal
                    // text "null" are ignored.
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(AddDiscountActivity.this.ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 需要登录
                case 3021:
                    intent = new Intent(AddDiscountActivity.this.ctx, LoginActivity.class);
                    // Brings an existing login activity to the front instead of stacking a new
                    // copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    AddDiscountActivity.this.startActivity(intent);
                    break;
                case 997:
                    // Result code 5012 tells the caller the discount list changed. The screen
                    // closes without waiting for the later 2000 hint.
                    setResult(5012);
                    AddDiscountActivity.this.finish();
                    break;
            }
        }
    };
}
