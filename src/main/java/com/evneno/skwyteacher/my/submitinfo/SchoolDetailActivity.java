/*
 * Shows one school-history entry (school name, major, degree, start and end year-month) and lets
 * the teacher add, edit or delete it. onCreate decides the mode from the "school" intent extra
 * before init binds the views and initData fills them, so that order must hold. Submit checks the
 * input, builds a JSONObject and queues AddSchoolThread or EditSchoolThread on ThreadPoolManager,
 * and delete queues DeleteSchoolThread. Those tasks report back through MyHandler, which shows a
 * hint, returns a refresh result and closes, or opens LoginActivity.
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
import com.evneno.skwyteacher.basedata.TeExtSchool;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.common.MyDateDialog;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.AddSchoolThread;
import com.evneno.skwyteacher.net.threads.DeleteSchoolThread;
import com.evneno.skwyteacher.net.threads.EditSchoolThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校经历详情
 *
 */
public class SchoolDetailActivity extends BaseActivity {
    private EditText txtName,txtMajor,txtDegree;//学校名称，专业，学历
    private TextView txtStareTime,txtEndTime;//起始时间，结束时间
    private ImageView imgReturn;//返回
    private Button  btnSubmit,btnDelete; //提交，删除按钮
    private String school,major,degree,stareTime,endTime,strHint;// 学校名称，专业，学历，起始时间，结束时间，提示信息
    /**
     * Months are zero-based, as Calendar and DatePicker give them, and they only become 1-based
     * when written as text; status becomes 1 in onCreate only when a "school" extra is present.
     */
    private int starYear,endYear,starMonth,endMonth,status=0;//0新增，1修改，
    /**
     * Set only in edit mode from the passed entry, stays 0 when adding, and is sent with edit and
     * delete requests.
     */
    private long id ;//id
    private Context ctx;
    /**
     * Created in onCreate, so the no-argument Handler binds to the main thread's Looper and
     * handleMessage may touch views.
     */
    private MyHandler myHandler;
    /**
     * The raw Serializable extra; initData reads it only when it is a TeExtSchool.
     */
    private Object schoolobj;
	/**
	 * Copied from the entry being edited and handed to the edit and delete tasks; it stays null
	 * when adding.
	 */
	private TeacherProfileStatus.TeacherAuditStatusValues auditStatusValues;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schooldetial);
        ctx = this;
        myHandler = new MyHandler();
        // A non-null extra switches to edit mode; status must be set before initData, which
        // branches on it.
        schoolobj = getIntent().getSerializableExtra("school");
        if(schoolobj!=null){
        	status=1;
        }
        init();
        initData();
    }

    /**
     * 初始化组件
     */
    private void init(){
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        txtName = (EditText) findViewById(R.id.txtName);
        txtMajor = (EditText) findViewById(R.id.txtMajor);
        txtDegree = (EditText) findViewById(R.id.txtDegree);
        txtStareTime = (TextView) findViewById(R.id.txtStareTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        txtStareTime.setOnClickListener(myOnClickListener);
        txtEndTime.setOnClickListener(myOnClickListener);
        btnSubmit.setOnClickListener(myOnClickListener);
        btnDelete.setOnClickListener(myOnClickListener);
    }

    /**
     * Seeds all four year/month fields with the current month so the pickers open there when
     * adding; in that mode the date text views are not written here.
     */
    private void initData(){
        long now=System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        starYear = calendar.get(Calendar.YEAR);
        endYear = calendar.get(Calendar.YEAR);
        starMonth = calendar.get(Calendar.MONTH);
        endMonth = calendar.get(Calendar.MONTH);
        // The same "yyyy-MM" pattern the views display and submit parses, so stored strings
        // round-trip through the fields.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
        if(status==1&&schoolobj instanceof TeExtSchool) {
            TeExtSchool teExtSchool = (TeExtSchool) schoolobj;
            // An entry whose audit has PASSED is shown read-only; any other status gets the
            // editable branch below.
            if (teExtSchool.getAuditStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
                id = teExtSchool.getId();
                auditStatusValues = teExtSchool.getAuditStatus();
                txtName.setText(teExtSchool.getSchool());
                txtMajor.setText(teExtSchool.getMajor());
                txtDegree.setText(teExtSchool.getDegree());
                // Dates are parsed only when both are present; otherwise the current-month
                // defaults are shown.
                if(teExtSchool.getStartTime()!=null&&teExtSchool.getEndTime()!=null){
                    try {
                        // The one Calendar is reused: it is set from the parsed start, read, then
                        // set again from the end.
                        calendar.setTimeInMillis(sf.parse(teExtSchool.getStartTime()).getTime());
                        starYear=calendar.get(Calendar.YEAR);
                        starMonth=calendar.get(Calendar.MONTH);
                        calendar.setTimeInMillis(sf.parse(teExtSchool.getEndTime()).getTime());
                        endYear=calendar.get(Calendar.YEAR);
                        endMonth=calendar.get(Calendar.MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Adds 1 to the zero-based month and pads it with a zero when it is 9 or less:
                // month index 2 gives "03", index 10 gives "11".
                txtStareTime.setText(starYear + "-" + (starMonth + 1>9?(starMonth+1):("0"+(starMonth+1))));
                txtEndTime.setText(endYear + "-" + (endMonth + 1>9?(endMonth+1):("0"+(endMonth+1))));
                // Locks every field, so a passed entry can be viewed but not changed.
                txtName.setEnabled(false);
                txtMajor.setEnabled(false);
                txtDegree.setEnabled(false);
                txtStareTime.setEnabled(false);
                txtEndTime.setEnabled(false);
                // Hides both actions, so a passed entry cannot be resubmitted or deleted.
                btnSubmit.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            } else {
                TeExtSchool teTempSchool = (TeExtSchool) schoolobj;
                id = teTempSchool.getId();
                auditStatusValues = teTempSchool.getAuditStatus();
                txtName.setText(teTempSchool.getSchool());
                txtMajor.setText(teTempSchool.getMajor());
                txtDegree.setText(teTempSchool.getDegree());
                if(teTempSchool.getStartTime()!=null&&teTempSchool.getEndTime()!=null){
                    try {
                        calendar.setTimeInMillis(sf.parse(teTempSchool.getStartTime()).getTime());
                        starYear = calendar.get(Calendar.YEAR);
                        starMonth = calendar.get(Calendar.MONTH);
                        calendar.setTimeInMillis(sf.parse(teTempSchool.getEndTime()).getTime());
                        endYear = calendar.get(Calendar.YEAR);
                        endMonth = calendar.get(Calendar.MONTH);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                txtStareTime.setText(starYear + "-" + (starMonth + 1>9?(starMonth+1):("0"+(starMonth+1))));
                txtEndTime.setText(endYear + "-" + (endMonth + 1>9?(endMonth+1):("0"+(endMonth+1))));
                // Non-passed entries show both actions, so edit and delete requests carry this
                // entry's id and audit status.
                btnSubmit.setVisibility(View.VISIBLE);
                btnDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 限制最大日期为今天，并隐藏“日”列，只选年月
     */
    private void datePickerChild(MyDateDialog dialog){
        // setMaxDate with the current time stops the picker from offering future months.
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMaxDate(System.currentTimeMillis());
        // Walks the platform DatePicker's inner view tree and hides the third child of its inner
        // row, which the method comment names as the day column; the null checks leave the picker
        // unchanged if a level is absent.
        if (datePicker != null && datePicker.getChildAt(0) != null
                && ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0) != null
                && ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2) != null) {
            ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves the return image, both date fields and both buttons, switching on the
     * clicked view's id in noFastOnClick.
     */
    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.btnSubmit:
                    //提交
                    school = txtName.getText().toString();
                    major = txtMajor.getText().toString();
                    degree = txtDegree.getText().toString();
                    stareTime = txtStareTime.getText().toString();
                    endTime = txtEndTime.getText().toString();
                    // Checks run in this order, and the first failure shows its toast and sends
                    // nothing.
                    if(TextUtils.isEmpty(school)){
                        Toast.makeText(ctx,"请输入学校名称",Toast.LENGTH_SHORT).show();
                    } else if(school.length()>20||school.length()<2){
                        Toast.makeText(ctx,"学校名称在2-20个字之间",Toast.LENGTH_SHORT).show();
                    } else if(TextUtils.isEmpty(stareTime)){
                        Toast.makeText(ctx,"请输入起始时间",Toast.LENGTH_SHORT).show();
                    }else if(TextUtils.isEmpty(endTime)){
                        Toast.makeText(ctx,"请输入结束时间",Toast.LENGTH_SHORT).show();
                    }else if(TextUtils.isEmpty(major)){
                        Toast.makeText(ctx,"请输入专业",Toast.LENGTH_SHORT).show();
                    }else if(TextUtils.isEmpty(degree)){
                        Toast.makeText(ctx,"请输入学历",Toast.LENGTH_SHORT).show();
                    }else {
                        // Only a start strictly later than the end is rejected, so equal months
                        // pass; a parse failure is printed and submission goes on.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
                        try {
                            long stareTimeLong = sf.parse(stareTime).getTime();
                            long endTimeLong = sf.parse(endTime).getTime();
                            if(stareTimeLong>endTimeLong){
                                Toast.makeText(ctx,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Add requests carry no id; the server response arrives later through
                        // myHandler.
                        if(status==0){
                            //新增
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("school",school);
                                jsonObject.put("major",major);
                                jsonObject.put("degree",degree);
                                jsonObject.put("endTime",endTime);
                                jsonObject.put("startTime",stareTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ThreadPoolManager.getInstance().addAsyncTask(new AddSchoolThread(myHandler,jsonObject));
                        }else{
                            //修改
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("id",id);
                                jsonObject.put("school",school);
                                jsonObject.put("major",major);
                                jsonObject.put("degree",degree);
                                jsonObject.put("endTime",endTime);
                                jsonObject.put("startTime",stareTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ThreadPoolManager.getInstance().addAsyncTask(new EditSchoolThread(myHandler,jsonObject,auditStatusValues));
                        }
                    }
                    break;
                case R.id.btnDelete:
                    //删除
                    if(status==1){
                        ThreadPoolManager.getInstance().addAsyncTask(new DeleteSchoolThread(myHandler, id,auditStatusValues));
                    }
                    break;
                case R.id.txtStareTime:
                    // The callback stores the chosen year and month so the dialog opens on them
                    // next time, and writes the padded text that submit later parses.
                    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                            starYear = year;
                            starMonth = monthOfYear;
                            txtStareTime.setText(year + "-" + (monthOfYear + 1 > 9?(monthOfYear+1):("0"+(monthOfYear+1))));
                        }
                    };
                    // The dialog opens on the stored start month, and datePickerChild must run
                    // before show so the limits apply when it appears.
                    MyDateDialog dialog = new MyDateDialog(ctx, starYear, starMonth, mDateSetListener);
                    datePickerChild(dialog);
                    dialog.show();
                    break;
                case R.id.txtEndTime:
                    // Mirrors the start picker but writes endYear, endMonth and txtEndTime.
                    DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
                            endYear = year;
                            endMonth = monthOfYear;
                            txtEndTime.setText(year + "-" + (monthOfYear + 1 > 9?(monthOfYear+1):("0"+(monthOfYear+1))));
                        }
                    };
                    // Opens on the stored end month, with the same future-date limit and
                    // day-column hiding as the start picker.
                    MyDateDialog dialog1 = new MyDateDialog(ctx, endYear, endMonth, mDateSetListener2);
                    datePickerChild(dialog1);
                    dialog1.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gets the network tasks' results on the main thread: 2000 brings a message to show, 997 means
     * success, and 3021 leads to the login screen.
     */
    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2000:
                    // The message object is turned into text, and a null object, an empty string
                    // or the literal text "null" shows no toast.
                    strHint = msg.obj==null?null:msg.obj.toString();
                    if (!StringUtils.isEmpty(strHint)&&!strHint.equals("null")) {
                        Toast.makeText(ctx,strHint,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 997:
                    // Success returns result code 997 with refresh=true so the opening screen can
                    // reload, then closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("refresh",true);
                    setResult(997, intent);
                    finish();
                    break;
                case 3021:
                    // REORDER_TO_FRONT brings an existing LoginActivity in the task forward rather
                    // than stacking a new one, and this screen is left open.
                    Intent intent1 = new Intent(ctx, LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent1);
                    break;
            }
        }
    }

}
