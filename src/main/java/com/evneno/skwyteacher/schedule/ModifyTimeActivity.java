/*
 * Lets the user move a ClassTableInfo entry, received as the "classTable" intent extra, to a new
 * date and half-hour time picked on two wheels, then sends the change to the server. onCreate
 * binds the views and click listeners, then initData shows the old time, builds the hour and day
 * lists, attaches the wheel adapters and preselects today and the current hour. The wheel
 * listeners keep selectDateslot and selectTimeslot in step with the wheels. The commit button
 * checks the pair against now and the old time, then queues ModifytimeThread with myHandler.
 * MyHandler handles the reply and, on success, returns the updated entry with result code 997 and
 * closes.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ModifytimeThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * classTable and oldDate are set once in initData from the intent. The two selection fields start
 * at today and the current hour and are overwritten by each wheel change.
 */
public class ModifyTimeActivity extends BaseActivity {
    private ImageView imgReturn;
    private Button btn_commit_time;
    private Context ctx;
    private ClassTableInfo classTable;
    /**
     * Original date and time of the entry. It stays null if the intent's strings fail to parse,
     * which turns off the same-time check on commit.
     */
    private Date oldDate;
    private TextView tv_previous_time, tv_modify_time_day, tv_modify_time_hour;
    private WheelView wheel_modify_time, wheel_modify_day;
    /**
     * After initData this holds half-hour labels from 06:00 to 21:30. A wheel index maps straight
     * to this list.
     */
    private List<String> list_show_hour = new ArrayList<>();
    /**
     * Starts with today and the next 29 days, then grows by one day whenever the day adapter draws
     * the row 15 from the end, so its size is not fixed at 30.
     */
    private List<SelectDateInfo> list_show_date = new ArrayList<>();
    private MyHandler myHandler;
    /**
     * Message text from the latest reply. The 997 and 2000 handler cases both write and show it.
     */
    private String strHint;
    //选中的时间（HH:mm:ss格式）
    private String selectTimeslot;
    //选中的日期（yyyy-MM-dd格式）
    private String selectDateslot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modefytime);
        myHandler = new MyHandler();
        ctx = this;
        // initView must run before intiEvent and initData, because both use the view fields it
        // sets.
        initView();
        intiEvent();
        initData();
    }

    private void initView() {
        tv_previous_time = (TextView) findViewById(R.id.tv_previous_time);
        tv_modify_time_day = (TextView) findViewById(R.id.tv_modify_time_day);
        tv_modify_time_hour = (TextView) findViewById(R.id.tv_modify_time_hour);
        btn_commit_time = (Button) findViewById(R.id.btn_commit_time);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        wheel_modify_time = (WheelView) findViewById(R.id.wheel_modify_time);
        wheel_modify_day = (WheelView) findViewById(R.id.wheel_modify_day);

    }

    /**
     * 初始化数据
     */

    private void initData() {
        //读取传递过来的对象
        Intent myintent = getIntent();
        // initHour(22) yields 32 labels and initDay(30) yields 30 days. Both must exist before the
        // adapters below read them.
        list_show_hour = initHour(22);
        list_show_date = initDay(30);
        String viewOldTime = "";
        classTable = (ClassTableInfo) myintent.getSerializableExtra("classTable");
        String timeslot = classTable.getTimeSlot();
        String dateslot = classTable.getDateSlot();
        // The stored date and time are joined with a space, parsed as yyyy-MM-dd HH:mm:ss and
        // shown as month, day, weekday and hour:minute. If parsing fails, the label is left empty.
        SimpleDateFormat sftoString = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
        SimpleDateFormat sftoDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            oldDate = sftoDate.parse(dateslot + " " + timeslot);
            viewOldTime = sftoString.format(oldDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_previous_time.setText(viewOldTime);


        // The adapter shares the list_show_hour object, so newValue in the listener indexes the
        // same label the wheel shows.
        MyWheelAdapterHour adapter = new MyWheelAdapterHour(list_show_hour);
        wheel_modify_time.setViewAdapter(adapter);
        wheel_modify_time.setFocusable(true);
        wheel_modify_time.setFocusableInTouchMode(true);
        wheel_modify_time.setCyclic(true); //滚轮是否循环滚动
        wheel_modify_time.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Appends seconds to fit the HH:mm:ss form, e.g. "14:30" becomes "14:30:00". The
                // leading space is only for the label.
                selectTimeslot = list_show_hour.get(newValue) + ":00";
                tv_modify_time_hour.setText(" " + list_show_hour.get(newValue));
            }
        });
        MyWheelAdapterDay adapterDay = new MyWheelAdapterDay();
        wheel_modify_day.setViewAdapter(adapterDay);

        wheel_modify_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String day = list_show_date.get(newValue).getTimeString();
                // Row 0 is labelled 今天 on the wheel, so the header shows today's real month, day
                // and weekday instead.
                if (newValue == 0) {
                    //获取月日星期
                    long time = System.currentTimeMillis();
                    SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE");
                    day = sf.format(time);
                }
                tv_modify_time_day.setText(day);
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                // timelong is that day's local midnight, so formatting it gives the day's
                // yyyy-MM-dd value for the request.
                selectDateslot = sf.format(list_show_date.get(newValue).getTimelong());

            }
        });
        //默认选中当前时间
        //获取当前时间的毫秒数
        long now = System.currentTimeMillis();
        // These defaults match row 0 of the day wheel and the current hour. A commit without
        // touching the wheels submits today at the current hour's :00.
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE");
        String nowstring = sf.format(now);
        tv_modify_time_day.setText(nowstring + "");
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
        selectDateslot = sf1.format(now);
        SimpleDateFormat sf2 = new SimpleDateFormat("HH");
        nowstring = sf2.format(now);
        tv_modify_time_hour.setText(" " + nowstring + ":00");
        selectTimeslot = nowstring + ":00:00";
        // Finds the label for the current hour and moves the hour wheel there, e.g. at 14:20
        // "14:00" sits at index 16.
        wheel_modify_time.setCurrentItem(list_show_hour.indexOf(nowstring + ":00"));


    }


    /**
     * 初始化事件
     */
    private void intiEvent() {
        MyOnclickListener myOnclickListener = new MyOnclickListener();
        imgReturn.setOnClickListener(myOnclickListener);
        btn_commit_time.setOnClickListener(myOnclickListener);
    }

    //初始化时间
    public List<String> initHour(int num) {
        // Loops i from 6 to num*2-7. The hour is i/2+3, even i gives :00 and odd i gives :30. With
        // num 22, i runs 6..37, giving 06:00 through 21:30, 32 entries.
        List<String> stringList = new ArrayList<>();
        for (int i = 6; i < num * 2 - 6; i++) {

            // For i below 14 the hour is 6 to 9, so a leading zero keeps every label in HH:mm
            // form.
            if (i < 14) {
                int hour = i / 2 + 3;
                int flag = i % 2;
                if (flag == 0) {
                    String ss = "0" + hour + ":00";
                    stringList.add(ss);
                } else {
                    String ss = "0" + hour + ":30";
                    stringList.add(ss);
                }
            } else {
                int hour = i / 2 + 3;
                int flag = i % 2;
                if (flag == 0) {
                    String ss = hour + ":00";
                    stringList.add(ss);
                } else {
                    String ss = hour + ":30";
                    stringList.add(ss);
                }
            }
        }
        return stringList;
    }

    //初始化日期
    public List<SelectDateInfo> initDay(int num) {
        // Entry 0 is labelled 今天. Each later entry adds 86,400,000 ms to the previous one and is
        // labelled with month, day and weekday, so num 30 gives today plus the next 29 days.
        List<SelectDateInfo> stringList = new ArrayList<>();
        //获取当前时间毫秒数
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Zeroing hour, minute and second makes every entry a local midnight, which the yyyy-MM-dd
        // formatting relies on.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        time = calendar.getTimeInMillis();
        for (int i = 0; i < num; i++) {

            if (i == 0) {
                SelectDateInfo selectDateInfo = new SelectDateInfo();
                selectDateInfo.setTimelong(time);
                selectDateInfo.setTimeString("今天");
                stringList.add(selectDateInfo);
            } else {

                time = time + 24 * 60 * 60 * 1000;
                Date date = new Date(time);
                SelectDateInfo selectDateInfo = new SelectDateInfo();
                selectDateInfo.setTimelong(time);
                SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE");
                selectDateInfo.setTimeString(sf.format(date));
                stringList.add(selectDateInfo);
            }

        }

        return stringList;
    }

    /**
     * 用于存放时间对象和时间
     */
    class SelectDateInfo {
        /**
         * Text shown on the day wheel: 今天 for today, otherwise month, day and weekday.
         */
        private String timeString;
        /**
         * Milliseconds of the day's midnight, formatted into selectDateslot when the row is
         * chosen.
         */
        private long timelong;

        public String getTimeString() {
            return timeString;
        }

        public void setTimeString(String timeString) {
            this.timeString = timeString;
        }

        public long getTimelong() {
            return timelong;
        }

        public void setTimelong(long timelong) {
            this.timelong = timelong;
        }
    }


    /**
     * 点击事件
     */
    class MyOnclickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.btn_commit_time:
                    //提交日期
                    String modifytime = selectDateslot + " " + selectTimeslot;
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    long now = System.currentTimeMillis();
                    try {
                        // Rejects any slot earlier than the current moment. This includes the
                        // default: at 14:20, today 14:00 is already past and is refused.
                        if (now > sf.parse(modifytime).getTime()) {
                            Toast.makeText(ModifyTimeActivity.this, "修改时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A slot equal to the original time in milliseconds means no change. The
                        // check is skipped when oldDate could not be parsed.
                        if (oldDate != null && sf.parse(modifytime).getTime() == oldDate.getTime()) {
                            Toast.makeText(ModifyTimeActivity.this, "修改时间不能和原时间一致", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //执行修改日期请求
                    ThreadPoolManager.getInstance().addAsyncTask(new ModifytimeThread(myHandler, classTable.getId(), selectDateslot, selectTimeslot));
                    break;
            }
        }
    }

    /**
     * Created in onCreate, so it runs on the main looper and may show toasts and finish the
     * activity. 997 carries the reply body as a String, 3021 opens the login screen, and 2000
     * carries a text to show.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 997:
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int status;
                        // A missing status counts as 0 and takes the success branch.
                        if (jsonObject.isNull("status")) {
                            status = 0;
                        } else {
                            status = jsonObject.getInt("status");
                        }

                        if (status != 0) {
                            // A non-zero status shows the server's message, or a null text if the
                            // reply has none.
                            strHint = jsonObject.isNull("message") ? null : jsonObject
                                    .getString("message");
                            Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                        } else {
                            // Success needs data to be boolean true. A missing or null data counts
                            // as false.
                            boolean data = jsonObject.isNull("data") ? false : jsonObject.getBoolean("data");
                            if (data) {
                                Toast.makeText(ctx, "修改时间成功", Toast.LENGTH_SHORT).show();
                                // The passed-in entry is updated with the new slot and returned
                                // under the same "classTable" key with result code 997, so the
                                // caller can refresh its copy.
                                classTable.setTimeSlot(selectTimeslot);
                                classTable.setDateSlot(selectDateslot);
                                Intent intent = new Intent();
                                intent.putExtra("classTable", classTable);
                                setResult(997, intent);
                                finish();
                            } else {
                                Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3021:
                    Intent intent2 = new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an already running LoginActivity forward instead of
                    // stacking a new one.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent2);
                    break;
                case 2000:
                    strHint = msg.obj != null ? msg.obj.toString() : null;
                    // Shows the text only when it is non-empty and not the literal string "null".
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ModifyTimeActivity.this, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 设置显示时间
     */
    private class MyWheelAdapterHour implements WheelViewAdapter {
        //显示的时间字符串
        private List<String> list;

        /**
         * Keeps the given list reference, so rows read from list_show_hour itself.
         */
        public MyWheelAdapterHour(List<String> list) {
            this.list = list;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new wheel_value row is inflated only when no view is passed in for reuse. Its
            // TextView is cached in a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(ModifyTimeActivity.this).inflate(R.layout.wheel_value, null);
                holder = new ViewHolder();
                holder.tv_show_time = (TextView) convertView.findViewById(R.id.txtAddress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_show_time.setText(list.get(index));
            return convertView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        /**
         * Observers are neither stored nor notified, so this adapter never signals list changes to
         * the wheel.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        class ViewHolder {
            TextView tv_show_time;
        }
    }

    /**
     * 设置显示日期
     */
    private class MyWheelAdapterDay implements WheelViewAdapter {

        @Override
        public int getItemsCount() {
            // Reads list_show_date's size on each call, so days appended in getItem are counted on
            // later calls.
            return list_show_date.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ModifyTimeActivity.this).inflate(R.layout.wheel_value, null);
                holder = new ViewHolder();
                holder.tv_show_time = (TextView) convertView.findViewById(R.id.txtAddress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //动态添加日期
            if (list_show_date.size() - 15 == index) {
                // When the row 15 from the end is drawn, one day is appended after the last entry.
                // With 30 days, drawing index 15 adds a 31st, then index 16 becomes the trigger,
                // so scrolling forward keeps about 15 days ahead.
                long time = list_show_date.get(list_show_date.size() - 1).getTimelong() + 24 * 60 * 60 * 1000;
                Date date = new Date(time);
                SelectDateInfo selectDateInfo = new SelectDateInfo();
                selectDateInfo.setTimelong(time);
                SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE");
                selectDateInfo.setTimeString(sf.format(date));
                list_show_date.add(selectDateInfo);
            }

            // Index 0 shows 今天. Other rows show month, day and weekday.
            holder.tv_show_time.setText(list_show_date.get(index).getTimeString());
            return convertView;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        class ViewHolder {
            TextView tv_show_time;
        }
    }
}
