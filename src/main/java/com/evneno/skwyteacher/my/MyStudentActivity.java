/*
 * Shows the teacher's students in a paged pull-to-refresh list and opens a student's study list
 * when a row is tapped. onCreate queues a GetMyStudentThread for the current page on the thread
 * pool, and the thread reports back through MyHandler. On code 997 the handler records isLast,
 * replaces studentList when page is 1 or appends to it otherwise, then refreshes the adapter and
 * the count label. Pull-down resets page to 1 before requesting; pull-up requests the next page
 * only while isLast is false. Codes 2000 and 3021 show a hint toast or open LoginActivity.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Student;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetMyStudentThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStudentActivity extends BaseActivity {
    private Context ctx;
    private ImageView imgReturn;
    private MyHandler myHandler;
    private MyAdapter myAdapter;
    private String strHint;
    /**
     * Starts true, so a pull-up before the first response arrives is treated as having no more
     * pages; each 997 response overwrites it from its "isLast" entry.
     */
    private boolean isLast = true;        //有没有更多了
    /**
     * Holds the page most recently requested; MyHandler reads it when a response arrives to choose
     * between replacing and appending, so it must be set before the request is queued.
     */
    private int page = 1;                //页数
    private PullToRefreshListView myTeacherList;
    private TextView txtNum;
    /**
     * Null until the first 997 message; the adapter and the item click both read it directly.
     */
    private ArrayList<Student> studentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystudent);
        ctx = this;
        // Created on the UI thread, so messages the worker thread sends are handled on the main
        // thread, where views may be touched.
        myHandler = new MyHandler();
        init();
        loadData();
    }

    private void init() {
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        txtNum = (TextView) findViewById(R.id.txtNum);
        myTeacherList = (PullToRefreshListView) findViewById(R.id.myTeacherList);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        myTeacherList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 before queuing makes MyHandler replace the list instead of
                // appending to it.
                page = 1;
                ThreadPoolManager.getInstance().addAsyncTask(new GetMyStudentThread(myHandler, page));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isLast) {
                    // just stop the refresh indicator
                    myHandler.sendMessage(myHandler.obtainMessage(1027, null));
                    Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
                } else {
                    // Incremented before the request, e.g. from 2 to 3, so the response for page 3
                    // is appended after the rows already shown.
                    page++;
                    ThreadPoolManager.getInstance().addAsyncTask(new GetMyStudentThread(myHandler, page));
                }
            }
        });
        myTeacherList.setOnItemClickListener(new NoFastOnItemClickListener() {

            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountUtils.onEvent(ctx, "view_student_learning_progress");
                // the list has a pull-to-refresh header row at position 0
                Student student = studentList.get(position - 1);
                Intent intent = new Intent(ctx, MyStudyActivity.class);
                // MyStudyActivity reads this back with getSerializableExtra and calls getId on it.
                intent.putExtra("student", student);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // Requests the current page, which is 1 on first creation.
        ThreadPoolManager.getInstance().addAsyncTask(new GetMyStudentThread(myHandler, page));
    }

    class MyOnClickListener extends NoFastOnClickListener {

        @Override
        public void noFastOnClick(View v) {
            new Intent();
            switch (v.getId()) {
                case R.id.imgReturn:
                    MyStudentActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    class MyHandler extends Handler {
        @SuppressWarnings({"unchecked", "unused"})
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HashMap<String, Object> map;
            ArrayList<Student> list;
            switch (msg.what) {
                // data loaded
                case 997:
                    // A null obj skips the whole case and leaves any running refresh indicator as
                    // it is.
                    map = msg.obj == null ? null : (HashMap<String, Object>) msg.obj;
                    if (map != null) {
                        // The map must hold a Boolean under "isLast" and a student list under
                        // "list"; the cast unboxes the Boolean.
                        isLast = (Boolean) map.get("isLast");
                        list = (ArrayList<Student>) map.get("list");
                        // After pages 1 and 2 of 10 rows each, a pull-down leaves only the 10 rows
                        // of the new page 1; any later page is added to the end.
                        if (page == 1) {
                            studentList = new ArrayList<Student>();
                        }
                        studentList.addAll(list);
                        upDateListView();
                        if (myTeacherList.isRefreshing()) {
                            myTeacherList.onRefreshComplete();
                        }
                    }
                    break;
                // loading failed, show the hint
                case 2000:
                    strHint = msg.obj == null ? null : msg.obj.toString();
                    if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
                        Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // login expired
                case 3021:
                    Intent loginIntent = new Intent(ctx, LoginActivity.class);
                    // REORDER_TO_FRONT brings an existing LoginActivity instance forward instead
                    // of creating another; this activity stays in the back stack.
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(loginIntent);
                    break;
                // refresh finished
                case 1027:
                    if (myTeacherList.isRefreshing()) {
                        myTeacherList.onRefreshComplete();
                    }
                    break;
            }
        }
    }

    private void upDateListView() {
        if (studentList != null) {
            // The adapter is attached once, on the first load; later loads only notify it, which
            // works because it reads studentList itself, including a list replaced on page 1.
            if (myAdapter == null) {
                myAdapter = new MyAdapter();
                myTeacherList.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }
            // Shows the number of rows loaded so far, e.g. "(20)" after two pages of 10.
            txtNum.setText("(" + studentList.size() + ")");
        }
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return studentList == null ? 0 : studentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder kept in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_mystudent, null);
                holder = new ViewHolder();
                holder.imgHeadIcon = (CircleImageView) convertView.findViewById(R.id.imgHeadIcon);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.txtInfo = (TextView) convertView.findViewById(R.id.txtInfo);
                holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Here position indexes studentList directly, with no header offset, unlike in the
            // item click listener.
            Student student = studentList.get(position);
            if (!TextUtils.isEmpty(student.getImageUrl())) {
                ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(student.getImageUrl(), "-s_avatar_160"), holder.imgHeadIcon);
            } else {
                // With no image, a null gender or one equal to this literal gets the boy drawable;
                // any other value gets the girl drawable.
                if (student.getGender() == null || student.getGender().equals("男")) {
                    holder.imgHeadIcon.setImageResource(R.drawable.head_portrait_boy);
                } else {
                    holder.imgHeadIcon.setImageResource(R.drawable.head_portrait_girl);
                }
            }
            holder.txtName.setText(student.getName());
            // Example: gender G, age 12 and an address in city C, county K give "G   |   12岁   |
            // C K"; the address part is left out when there is no default address.
            String info = student.getGender() + "   |   " + student.getAge() + "岁";
            if (student.getDefaultAddress() != null) {
                info += "   |   " + student.getDefaultAddress().getCity() + " " + student.getDefaultAddress().getCounty();
            }
            holder.txtInfo.setText(info);
            // Concatenating with an empty string gives setText the string form of the contact
            // phone.
            holder.txtPhone.setText("" + student.getContactPhone());
            return convertView;
        }

        class ViewHolder {
            CircleImageView imgHeadIcon;
            TextView txtName;
            TextView txtInfo;
            TextView txtPhone;
        }
    }
}
