/*
 * Lets the user add, view or edit one experience entry made of a title, a description and a start
 * and end month. onCreate reads an optional serialized "experience" extra; when one is present the
 * screen is in edit mode (status 1), and initData fills the fields from it, locking them all when
 * its audit status is PASSED. Submitting validates the inputs, builds a JSON body and queues an
 * add or edit task on ThreadPoolManager, while delete queues a delete task. Each task reports back
 * through MyHandler, which shows a hint, opens login, or returns a refresh result and closes the
 * screen.
 */
package com.evneno.skwyteacher.my.submitinfo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.TeExtExperience;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.common.MyDateDialog;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.AddExprienceThread;
import com.evneno.skwyteacher.net.threads.DeleteExprienceThread;
import com.evneno.skwyteacher.net.threads.EditExprienceThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceDetailActivity extends BaseActivity {
    private MyHandler myHandler;
    private Context ctx;
    private ImageView imgReturn;
    private EditText txtName;
    private EditText txtDetial;
    private TextView txtStareTime;
    private TextView txtEndTime;
    private Button btnSubmit;
    private Button btnDelete;
    private String title;
    private String detail;
    private String stareTime;
    private String endTime;
    /**
     * Picker state in Calendar's zero-based month form. It seeds the date dialogs and is updated
     * by initData and the onDateSet callbacks, but submission reads the text views rather than
     * these fields.
     */
    private int starYear,endYear;
    private int starMonth,endMonth;
    private String strHint;
    /**
     * 0 adds a new entry and 1 edits the entry passed in the intent. It selects the add or edit
     * task on submit and gates the delete button's action.
     */
    private int status = 0;
    /**
     * Copied from the passed entry in initData and sent with edit and delete requests so the
     * server can identify the record and its audit state.
     */
    private long id;
    private TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues;
    private Object experience;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experiencedetail);
        ctx = this;
        // Created on the main thread, so the no-argument Handler binds to its Looper and
        // handleMessage runs on the UI thread even when background tasks post to it.
        myHandler = new MyHandler();
        experience = (Object)getIntent().getSerializableExtra("experience");
        if(experience!=null){
            // Any non-null extra sets edit mode, even one that initData does not recognise as a
            // TeExtExperience.
            status = 1;
        }
        // init must run first because initData writes into the views it looks up.
        init();
        initData();
    }

    private void init(){
        imgReturn = (ImageView)findViewById(R.id.imgReturn);
        txtName = (EditText)findViewById(R.id.txtName);
        txtDetial = (EditText)findViewById(R.id.txtDetial);
        txtStareTime = (TextView)findViewById(R.id.txtStareTime);
        txtEndTime = (TextView)findViewById(R.id.txtEndTime);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        btnDelete = (Button)findViewById(R.id.btnDelete);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        txtStareTime.setOnClickListener(myOnClickListener);
        txtEndTime.setOnClickListener(myOnClickListener);
        btnSubmit.setOnClickListener(myOnClickListener);
        btnDelete.setOnClickListener(myOnClickListener);
    }
    private void initData(){
        // Both ranges default to the current year and month, so a new entry's pickers open on the
        // present month.
        long millis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        starYear = calendar.get(calendar.YEAR);
        endYear = calendar.get(calendar.YEAR);
        starMonth = calendar.get(calendar.MONTH);
        endMonth = calendar.get(calendar.MONTH);
        // The same "yyyy-MM" pattern is shown in the time views and sent on submit, so stored
        // values round-trip through it.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        if(status == 1 && experience instanceof TeExtExperience){
            TeExtExperience teExtExperience = (TeExtExperience)experience;
            if(teExtExperience.getAuditStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)){//审核通过,不能编辑
                id = teExtExperience.getId();
                auditStatusValues = teExtExperience.getAuditStatus();
                txtName.setText(teExtExperience.getTitle());
                txtDetial.setText(teExtExperience.getIntroduction());
                // Both times must be present; otherwise the fields keep the current month.
                if(teExtExperience.getStartTime()!=null&&teExtExperience.getEndTime()!=null){
                    try {
                        // Parsing a "yyyy-MM" string gives midnight on the first day of that
                        // month. If the end string throws after the start parsed, the start is
                        // updated while the end stays at the current month.
                        calendar.setTimeInMillis(sf.parse(teExtExperience.getStartTime()).getTime());
                        starYear =  calendar.get(calendar.YEAR);
                        starMonth = calendar.get(calendar.MONTH);
                        calendar.setTimeInMillis(sf.parse(teExtExperience.getEndTime()).getTime());
                        endYear = calendar.get(calendar.YEAR);
                        endMonth =  calendar.get(calendar.MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Adds one to the zero-based month and pads single digits: month index 2 gives
                // "-03", while index 10 gives "-11" with no padding.
                txtStareTime.setText(starYear+"-"+((starMonth+1)>9?(starMonth+1):("0"+(starMonth+1))));
                txtEndTime.setText(endYear+"-"+((endMonth+1)>9?(endMonth+1):("0"+(endMonth+1))));
                // A passed entry is shown read-only: the inputs are disabled and both buttons
                // removed, so no edit or delete can be sent for it.
                txtName.setEnabled(false);
                txtDetial.setEnabled(false);
                txtStareTime.setEnabled(false);
                txtEndTime.setEnabled(false);
                btnSubmit.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            }else{//审核没有通过,可以编辑
                TeExtExperience teTempExperience = (TeExtExperience)experience;
                auditStatusValues = teTempExperience.getAuditStatus();
                id = teTempExperience.getId();
                txtName.setText(teTempExperience.getTitle());
                txtDetial.setText(teTempExperience.getIntroduction());
                if(teTempExperience.getStartTime()!=null&&teTempExperience.getEndTime()!=null){
                    try {
                        calendar.setTimeInMillis(sf.parse(teTempExperience.getStartTime()).getTime());
                        starYear =  calendar.get(calendar.YEAR);
                        starMonth = calendar.get(calendar.MONTH);
                        calendar.setTimeInMillis(sf.parse(teTempExperience.getEndTime()).getTime());
                        endYear = calendar.get(calendar.YEAR);
                        endMonth =  calendar.get(calendar.MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                txtStareTime.setText(starYear+"-"+((starMonth+1)>9?(starMonth+1):("0"+(starMonth+1))));
                txtEndTime.setText(endYear+"-"+((endMonth+1)>9?(endMonth+1):("0"+(endMonth+1))));
                // Entries in any other audit state stay editable and show both submit and delete.
                btnSubmit.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
            }
        }
    }
    class MyOnClickListener extends NoFastOnClickListener
    {
        @Override
        public void noFastOnClick(View v) {
            // Handles the back arrow, submit, delete and the two month pickers.
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.btnSubmit:
                    // Values are read from the views at click time, so the text the pickers wrote
                    // is what gets validated and sent.
                    title = txtName.getText().toString();
                    detail = txtDetial.getText().toString();
                    stareTime = txtStareTime.getText().toString();
                    endTime = txtEndTime.getText().toString();
                    // Checks run in this order, and each failing one shows a toast and breaks out
                    // of the switch, so nothing is sent.
                    if(TextUtils.isEmpty(title))
                    {
                        Toast.makeText(ctx, "请输入标题", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The length counts characters, so a one-character title is rejected and
                    // titles of 2 to 20 characters pass.
                    if(title.length()>20||title.length()<2){
                        Toast.makeText(ctx, "标题在2-20个字之间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(stareTime)){
                        Toast.makeText(ctx, "请输入起始时间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(endTime)){
                        Toast.makeText(ctx, "请输入结束时间", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(TextUtils.isEmpty(detail)){
                        Toast.makeText(ctx, "请输入详细描述", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
                    try {
                        long stareTimeLong =  sf.parse(stareTime).getTime();
                        long endTimeLong = sf.parse(endTime).getTime();
                        // Only a strictly later start is rejected. A start and end in the same
                        // month parse to the same instant and pass, while a start of "...-05" with
                        // an end of "...-04" in the same year is refused.
                        if(stareTimeLong>endTimeLong){
                            Toast.makeText(ctx, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } catch (ParseException e) {
                        // If either text fails to parse, the exception is only printed and the
                        // flow goes on to build and send the request.
                        e.printStackTrace();
                    }

                    if(status == 0){//添加
                        // A new entry carries no id; the server request uses the title,
                        // introduction and the two "yyyy-MM" strings.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("title", title);
                            jsonObject.put("introduction",detail);
                            jsonObject.put("startTime", stareTime);
                            jsonObject.put("endTime", endTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ThreadPoolManager.getInstance().addAsyncTask(new AddExprienceThread(myHandler, jsonObject));
                    }else{//编辑
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("title", title);
                            jsonObject.put("introduction",detail);
                            jsonObject.put("startTime", stareTime);
                            jsonObject.put("endTime", endTime);
                            // Editing adds the stored id, and the entry's audit status goes to the
                            // edit task alongside the body.
                            jsonObject.put("id", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ThreadPoolManager.getInstance().addAsyncTask(new EditExprienceThread(myHandler, jsonObject,auditStatusValues));
                    }
                    break;
                case R.id.btnDelete://删除
                    // Delete acts only in edit mode, where an id and audit status were taken from
                    // the passed entry.
                    if(status == 1){
                        ThreadPoolManager.getInstance().addAsyncTask(new DeleteExprienceThread(myHandler, id,auditStatusValues));
                    }
                    break;
                case R.id.txtStareTime:
                    DatePickerDialog.OnDateSetListener mDateSetListener =
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Storing the picked year and month makes a reopened dialog
                                    // start on the chosen month; the day argument is ignored.
                                    starYear = year;
                                    starMonth = monthOfYear;
                                    txtStareTime.setText(year + "-" + ((monthOfYear+1)>9?(monthOfYear+1):("0"+(monthOfYear+1))));
                                }
                            };
                    MyDateDialog mDialog = new MyDateDialog(ctx, starYear, starMonth, mDateSetListener);
                    DatePicker picker = mDialog.getDatePicker();
                    // Capping at the current time keeps months after the present from being
                    // chosen.
                    picker.setMaxDate(System.currentTimeMillis());
                    // hide the day column so only year and month can be picked
                    if (picker!=null&&picker.getChildAt(0)!=null&&((ViewGroup)picker.getChildAt(0)).getChildAt(0)!=null && ((ViewGroup)((ViewGroup)picker.getChildAt(0)).getChildAt(0)).getChildAt(2)!=null) {
                        ((ViewGroup)((ViewGroup)picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                    mDialog.show();
                    break;
                case R.id.txtEndTime:
                    DatePickerDialog.OnDateSetListener mDateSetListener2 =
                            new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    endYear = year;
                                    endMonth = monthOfYear;
                                    txtEndTime.setText(year +"-" + ((monthOfYear+1)>9?(monthOfYear+1):("0"+(monthOfYear+1))));
                                }
                            };
                    // Mirrors the start picker for the end month. No minimum is tied to the start,
                    // so ordering is enforced only when submitting.
                    MyDateDialog mDialog2 = new MyDateDialog(ctx, endYear, endMonth, mDateSetListener2);
                    DatePicker picker2 = mDialog2.getDatePicker();
                    picker2.setMaxDate(System.currentTimeMillis());
                    if (picker2!=null&&picker2.getChildAt(0)!=null&&((ViewGroup)picker2.getChildAt(0)).getChildAt(0)!=null && ((ViewGroup)((ViewGroup)picker2.getChildAt(0)).getChildAt(0)).getChildAt(2)!=null) {
                        ((ViewGroup)((ViewGroup)picker2.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                    mDialog2.show();
                    break;
                default:
                    break;
            }
        }
    }
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2000:
                    // A null obj becomes null, and the literal text "null" is also skipped, so
                    // only a real message is shown.
                    strHint = msg.obj==null?null:msg.obj.toString();
                    if(!StringUtils.isEmpty(strHint)&&!strHint.equals("null")){
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3021:
                    Intent loginIntent = new Intent(ctx,LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing LoginActivity in this task to the front
                    // instead of creating another one.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(loginIntent);
                    break;
                case 997:
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    // Returns result code 997 with refresh set to true so the calling screen can
                    // reload its list before this one closes.
                    setResult(997,intent);
                    finish();
                    break;
            }
        }
    }
}
