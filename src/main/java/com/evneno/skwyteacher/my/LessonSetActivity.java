/*
 * Builds a screen where a teacher marks which hourly slots they are available to teach over the
 * coming twelve weeks, then publishes them. Each week is one swipeable page: seven day columns of
 * sixteen hourly cells, from 06:00 to 21:00. A background load delivers the saved TeacherTime list
 * through MyHandler, and only then are the pages built. Each entry stores one date's chosen hours
 * as bits. Tapping a cell flips one bit, the all-week button copies the visible week forward to
 * later weeks, and the save button sends the whole list off in a background task.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.TeacherTime;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetTeacherTimeThread;
import com.evneno.skwyteacher.net.threads.PublishTimeThread;
import com.evneno.skwyteacher.utils.DimenUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 课时设置
 *
 */
public class LessonSetActivity extends BaseActivity {

    private Button btnSave;
    private Button btnAllweek;

    private LinearLayout momentLayout;
    /**
     * Number of weekly pages. textViewDays is sized from it in init, so it must hold its value
     * before init runs.
     */
    private int maxPageSize = 12;

    private ImageView imgReturn;
    private Context ctx;
    private TextView txtPageMonth;
    private TextView txtDay;
    private TextView txtYear;
    private TextView txtMonth;
    private TextView txtSunDay;
    private TextView txtMonday;
    private TextView txtTuesday;
    private TextView txtWednesday;
    private TextView txtThursday;
    private TextView txtFriday;
    private TextView txtSaturday;

    private ViewPager vwpTable;
    private ArrayList<View> viewList;
    private ArrayList<TeacherTime> teacherTimeList;
    /**
     * Cells the user has switched on or off in this session; a cell is added when selected and
     * removed when deselected.
     */
    private ArrayList<TimeView> arrayTimeView;
    private String strHint;

    /**
     * 每页（一周）七天的日期字符串，周一到周日
     */
    private String[][] textViewDays;
    /**
     * Index of the page now showing, kept current by ImagePageChangeListener; the all-week copy
     * starts from this week.
     */
    private int pageIndex = 0;

    private MyAdapter myAdapter;
    private MyHandler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessonset);

        myHandler = new MyHandler();
        viewList = new ArrayList<View>();
        arrayTimeView = new ArrayList<TimeView>();
        ctx = this;

        // Order matters: init finds the views and allocates textViewDays, and initData then fills
        // both. Pages are not built here because each cell needs teacherTimeList, which arrives
        // later through MyHandler.
        init();
        initData();
        loadData();

        CountUtils.onEvent(ctx, "LessonSet");
    }

    private void init() {
        txtPageMonth = (TextView) findViewById(R.id.txtPageMonth);
        txtDay = (TextView) findViewById(R.id.txtDay);
        txtYear = (TextView) findViewById(R.id.txtYear);
        txtMonth = (TextView) findViewById(R.id.txtMonth);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnAllweek = (Button) findViewById(R.id.btnAllweek);

        txtSunDay = (TextView) findViewById(R.id.txtSunDay);
        txtMonday = (TextView) findViewById(R.id.txtMonday);
        txtTuesday = (TextView) findViewById(R.id.txtTuesday);
        txtWednesday = (TextView) findViewById(R.id.txtWednesday);
        txtThursday = (TextView) findViewById(R.id.txtThursday);
        txtFriday = (TextView) findViewById(R.id.txtFriday);
        txtSaturday = (TextView) findViewById(R.id.txtSaturday);
        // One row of seven "yyyy-MM-dd" strings per page; initTablePage and
        // restructureTeacherTimeList both index it as [page][day].
        textViewDays = new String[maxPageSize][7];
        vwpTable = (ViewPager) findViewById(R.id.vwpTable);
        momentLayout = (LinearLayout) findViewById(R.id.momentLayout);

        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        btnAllweek.setOnClickListener(myOnClickListener);
        btnSave.setOnClickListener(myOnClickListener);
    }

    private void initData() {

        // 准备时间日期
        SimpleDateFormat saveSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // With Monday as the first day of the week, setting DAY_OF_WEEK to SUNDAY below moves
        // forward to the end of the same week rather than back.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTimeInMillis(System.currentTimeMillis());
        for (int i = 0; i < maxPageSize; i++) {
            // The calendar is reset for every page, so page i is always "now plus i weeks" and
            // never builds on the last page's change. If today is a Wednesday, page 0 runs from
            // this Monday to the coming Sunday, and page 1 is the same seven days moved on by 7.
            cal.setTimeInMillis(System.currentTimeMillis());

            cal.add(Calendar.WEEK_OF_MONTH, i);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            textViewDays[i][0] = saveSdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
            textViewDays[i][1] = saveSdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
            textViewDays[i][2] = saveSdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
            textViewDays[i][3] = saveSdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
            textViewDays[i][4] = saveSdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            textViewDays[i][5] = saveSdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            textViewDays[i][6] = saveSdf.format(cal.getTime());
        }
        countWeek(0);

        // 时间分隔条
        for (int i = 6; i <= 21; i++) {
            TextView txtRowTitle = new TextView(this);

            ViewGroup.LayoutParams vplp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            txtRowTitle.setTextColor(getResources().getColor(android.R.color.black));
            txtRowTitle.setBackgroundResource(android.R.color.white);
            txtRowTitle.setGravity(Gravity.CENTER);

            txtRowTitle.setLayoutParams(vplp);
            // Pads single-digit hours, so 6 shows as "06:00" and 14 as "14:00".
            if (i < 10) {
                txtRowTitle.setText("0" + i + ":00");
            } else {
                txtRowTitle.setText(i + ":00");
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(this, 30));
            lp.topMargin = 1;
            momentLayout.addView(txtRowTitle, lp);
        }
        LinearLayout.LayoutParams extracolumnlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        extracolumnlp.weight = 1;
    }

    private void initViewPage() {
        myAdapter = new MyAdapter();
        for (int i = 0; i < maxPageSize; i++) {
            // Every page view is built once and kept in viewList; MyAdapter only attaches and
            // detaches these stored views.
            viewList.add(initTablePage(i));
        }
        vwpTable.setAdapter(myAdapter);
        vwpTable.setOnPageChangeListener(new ImagePageChangeListener());
    }

    private void loadData() {
        ThreadPoolManager.getInstance().addAsyncTask(new GetTeacherTimeThread(myHandler));
    }

    // 初始化一页课表
    private View initTablePage(int index) {
        LinearLayout tableLayout = new LinearLayout(this);

        ViewGroup.LayoutParams tableLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tableLayout.setLayoutParams(tableLayoutParams);
        tableLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            // 生成列
            LinearLayout linearLayout = new LinearLayout(this);

            linearLayout.setOrientation(LinearLayout.VERTICAL);
            String textViewTime = textViewDays[index][i];
            TeacherTime teacherTimeInfo = getTeacherTime(textViewTime);
            for (int j = 6; j <= 21; j++) {
                // 生成每行
                TimeView view = new TimeView(this);
                ViewGroup.LayoutParams vplp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                view.setBackgroundResource(android.R.color.white);
                view.setLayoutParams(vplp);
                // Each hour is one bit: hour j maps to 1 << j. For example, 09:00 is 512 and 10:00
                // is 1024. The top hour, 21, still fits in an int.
                view.setTime(1 << j);
                view.setTimeSlot(unitFormat(j) + ":00:00");
                view.setDateSlot(textViewTime);

                MyViewOnClickListener myViewOnClickListener = new MyViewOnClickListener();
                view.setOnClickListener(myViewOnClickListener);
                if (teacherTimeInfo != null) {
                    long publishedTime = teacherTimeInfo.getPublishedTime();
                    // A cell starts selected only if its own bit is set. A publishedTime of 1536
                    // (512 + 1024) selects the 09:00 and 10:00 cells and no others.
                    if (((1 << j) & publishedTime) == (1 << j)) {
                        view.setSelect(true);
                    }
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(this, 30));
                lp.weight = 1;
                lp.topMargin = 1;
                linearLayout.addView(view, lp);
            }

            LinearLayout.LayoutParams tablelp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tablelp.leftMargin = 1;
            tablelp.weight = 1;
            tableLayout.addView(linearLayout, tablelp);
        }
        return tableLayout;
    }

    /**
     * 将小于十的数字前面加零
     */
    public static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    class MyViewOnClickListener extends NoFastOnClickListener {
        public MyViewOnClickListener() {

        }

        @Override
        public void noFastOnClick(View v) {
            TimeView view = (TimeView) v;
            TeacherTime teacherTimeInfo = getTeacherTime(view.getDateSlot());
            view.setSelect(!view.isSelect());
            if (view.isSelect()) {
                // 选中
                arrayTimeView.add(view);
                if (teacherTimeInfo != null) {
                    // The date already has an entry, so the hour's bit is added. With
                    // publishedTime 512, selecting 10:00 makes it 512 + 1024 = 1536.
                    teacherTimeInfo.setPublishedTime(teacherTimeInfo.getPublishedTime() + view.getTime());
                } else {
                    // The first selected hour on a date with no entry creates a new TeacherTime
                    // that holds only that bit; it is appended to the list that the save button
                    // publishes.
                    teacherTimeInfo = new TeacherTime();
                    teacherTimeInfo.setPublishedTime(view.getTime());
                    teacherTimeInfo.setDateSlot(view.getDateSlot());
                    teacherTimeList.add(teacherTimeInfo);
                }

            } else {
                // 未选中
                arrayTimeView.remove(view);
                teacherTimeInfo.setPublishedTime(teacherTimeInfo.getPublishedTime() - view.getTime());
            }

        }
    }

    class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.btnSave:
                    // Sends the whole list, including entries never touched here. The reply comes
                    // back to MyHandler as 997 or 2000.
                    ThreadPoolManager.getInstance().addAsyncTask(
                            new PublishTimeThread(myHandler, teacherTimeList));
                    break;
                case R.id.btnAllweek:
                    // Nothing has loaded yet, so there is no schedule to copy.
                    if (teacherTimeList == null) {
                        break;
                    }

                    try {
                        restructureTeacherTimeList();
                    } catch (ParseException e) {
                        // If a date fails to parse, the error is only printed, and the pages below
                        // are still rebuilt from whatever the list then holds.
                        e.printStackTrace();
                    }
                    // Rebuilds only the pages after the current one, because those are the weeks
                    // restructureTeacherTimeList rewrites. Removing and then inserting at the same
                    // index keeps every other page in place.
                    for (int i = pageIndex + 1; i < maxPageSize; i++) {
                        viewList.remove(i);
                        viewList.add(i, initTablePage(i));
                    }
                    // A new adapter makes the ViewPager drop the views it has cached and pick up
                    // the rebuilt pages. setCurrentItem then returns to the week the user was on.
                    myAdapter = new MyAdapter();
                    vwpTable.setAdapter(myAdapter);
                    vwpTable.setCurrentItem(pageIndex);
                    Toast.makeText(ctx, "设置成功", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

    /**
     * Linear search for the entry whose dateSlot equals time. The first match wins when dates
     * repeat, and null means that date has no entry. teacherTimeList must already be loaded.
     */
    private TeacherTime getTeacherTime(String time) {
        TeacherTime matchedTime = null;
        for (TeacherTime teacherTime : teacherTimeList) {
            if (teacherTime.getDateSlot().equals(time)) {
                matchedTime = teacherTime;
                break;
            }
        }
        return matchedTime;
    }

    /**
     * 计算并显示指定周的日期
     *
     * @param whichWeek 第一页为 0，第二页为1，以此类推
     */
    private void countWeek(int whichWeek) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTimeInMillis(System.currentTimeMillis());
        // Today's day of the year. Comparing each shown day with it decides which header date is
        // highlighted.
        int nowDay = cal.get(Calendar.DAY_OF_YEAR);

        txtDay.setText(cal.get(Calendar.DAY_OF_MONTH) + "日");
        // Calendar.MONTH counts from zero, so one is added to show the month as people number it.
        txtMonth.setText(cal.get(Calendar.MONTH) + 1 + "月");
        txtYear.setText(cal.get(Calendar.YEAR) + "年");

        // The date is moved whole weeks before the month label is read. The label therefore shows
        // the month of the day that is today's weekday in that week, not of the Monday.
        cal.add(Calendar.WEEK_OF_MONTH, whichWeek);
        txtPageMonth.setText((cal.get(Calendar.MONTH) + 1) + "");
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        txtMonday.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        setDayColor(txtMonday, cal.get(Calendar.DAY_OF_YEAR), nowDay);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        txtTuesday.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        setDayColor(txtTuesday, cal.get(Calendar.DAY_OF_YEAR), nowDay);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        txtWednesday.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        setDayColor(txtWednesday, cal.get(Calendar.DAY_OF_YEAR), nowDay);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        txtThursday.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        setDayColor(txtThursday, cal.get(Calendar.DAY_OF_YEAR), nowDay);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        txtFriday.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        setDayColor(txtFriday, cal.get(Calendar.DAY_OF_YEAR), nowDay);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        txtSaturday.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        setDayColor(txtSaturday, cal.get(Calendar.DAY_OF_YEAR), nowDay);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        txtSunDay.setText(cal.get(Calendar.DAY_OF_MONTH) + "");
        setDayColor(txtSunDay, cal.get(Calendar.DAY_OF_YEAR), nowDay);

    }

    /**
     * Shows day in the highlight colour when it is today and in dark grey otherwise. Both values
     * are ARGB colours with full opacity.
     */
    private void setDayColor(TextView view, int day, int nowDay) {
        if (nowDay == day) {
            view.setTextColor(0xff00cccc);
        } else {
            view.setTextColor(0xff333333);
        }
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages until initViewPage has filled viewList.
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = viewList.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }
    }

    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Moves the header dates and the all-week starting point together with the page.
            pageIndex = index;
            countWeek(index);
        }

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Loaded schedule. Pages are built only when a list arrives; with null, the grid
                // stays empty and the cells and the all-week button have no list to work on.
                case 1011:
                    teacherTimeList = msg.obj != null ? (ArrayList<TeacherTime>) msg.obj : null;
                    if (teacherTimeList != null) {
                        initViewPage();
                    }
                    break;
                case 997:
                    Toast.makeText(ctx, "发布成功", Toast.LENGTH_SHORT).show();
                    // Publishing succeeded, so the screen closes.
                    finish();
                    break;
                case 2000:
                    strHint = msg.obj != null ? msg.obj.toString() : null;
                    // Shows the message text, but skips both an empty hint and the literal text
                    // "null".
                    if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 把需要可能要修改的时间数据重新放进 list 中
     *
     * @throws ParseException
     */
    private void restructureTeacherTimeList() throws ParseException {
        ArrayList<TeacherTime> newTeacherTime = new ArrayList<TeacherTime>();
        String firstDay = textViewDays[pageIndex][0];// 本周第一天
        String endDay = textViewDays[pageIndex][6];// 本周最后一天
        SimpleDateFormat saveSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Both bounds parse to midnight. A Sunday entry therefore equals endDaylong and counts as
        // part of the week.
        long firstDaylong = saveSdf.parse(firstDay).getTime();
        long endDaylong = saveSdf.parse(endDay).getTime();
        long nowDaylong;
        for (TeacherTime teacherTime : teacherTimeList) {
            nowDaylong = saveSdf.parse(teacherTime.getDateSlot()).getTime();
            if (!(firstDaylong <= nowDaylong && nowDaylong <= endDaylong)) {// 当前的时间不在本周范围内
                // Only earlier weeks survive here. Entries after the current week fall through and
                // are dropped, since the copies below replace them.
                if (nowDaylong < firstDaylong) {
                    // 说明是前边周有设置过的
                    newTeacherTime.add(teacherTime);
                }
            } else {
                // 这样就把这个时间所在的周所有要发布课时时间加到 list 里边
                newTeacherTime.add(teacherTime);
                // Runs maxPageSize - 1 - pageIndex times, so the copies reach the last page
                // exactly. With pageIndex 2 and 12 pages, there are nine copies, for pages 3 to
                // 11.
                for (int i = pageIndex; i < maxPageSize - 1; i++) {
                    long nextWeekday = nextWeek(nowDaylong);// 这样就一直向后轮着
                    TeacherTime nextTeacherTime = new TeacherTime();
                    nextTeacherTime.setDateSlot(saveSdf.format(nextWeekday));
                    nextTeacherTime.setPublishedTime(teacherTime.getPublishedTime());
                    newTeacherTime.add(nextTeacherTime);
                    nowDaylong = nextWeekday;
                }
            }

        }
        // The contents are replaced in place, so teacherTimeList stays the same list object that
        // the save button hands to PublishTimeThread.
        teacherTimeList.clear();
        teacherTimeList.addAll(newTeacherTime);
    }

    /**
     * Adds seven calendar days through Calendar instead of a fixed number of milliseconds. A day
     * whose length differs from 24 hours therefore still lands on the same weekday and time.
     */
    private long nextWeek(long nowDay) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(nowDay);
        cal.add(Calendar.DAY_OF_MONTH, 7);
        return cal.getTimeInMillis();
    }

}
