/*
 * Shows the details of one order passed in the intent extra "order". onCreate binds the views and
 * sets layout visibility and status colors from the order's type and status. It then asks
 * OrderDetialPresenter to load the full order by serial number. initOrder is the IOrderDetialView
 * callback that fills the fields from an Order; it also stores the student phone that a tap on
 * txtPhone dials. If the extra is missing, only a message is shown and none of this setup happens.
 */
package com.evneno.skwyteacher.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Order;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.adapter.HistoryClassTableAdapter;
import com.evneno.skwyteacher.my.presenter.OrderDetialPresenter;
import com.evneno.skwyteacher.my.view.IOrderDetialView;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrderDetialActivity extends BaseActivity implements IOrderDetialView {
    private Context ctx;
    //页面控件
    private ImageView imgReturn, imgRank, imgStatus;
    private SimpleDraweeView imgStudentIcon;
    private TextView txtStudentName, txtSex, txtArea, txtPhone, txtLectureName, txtCourseName, txtLimitNum,
            txtLessonTimeName, txtLocType, txtAddress, txtLecturePrice, txtOldCoursePrice, txtStatus,
            txtCourseNum, txtCourseAmount, txtOrderNum, txtCreateTime, txtPayTime;
    private ListView historyListView;
    private LinearLayout lectureLayout, courseLayout, lessonTimeLayout, limitLayout, loctypeLayout, coursePriceLayout,
            historyLayout, lecturePriceLayout, payTimeLayout, statusLayout;
    //p层中介
    private OrderDetialPresenter orderDetialPresenter = new OrderDetialPresenter(this, this);
    /**
     * Stays null until initOrder has run.
     */
    private String studentPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetial);
        ctx = this;
        // When the extra is missing, init is skipped as well, so no click listeners are attached
        // on this screen.
        Order orderInfo = getIntent().getSerializableExtra("order") == null ? null : (Order) getIntent().getSerializableExtra("order");
        if (orderInfo == null) {
            showMessage("数据异常，请返回");
        } else {
            init();
            // Runs before the data arrives so the correct sections and status colors show at once.
            // It depends on init having bound the layout fields.
            initStatus(orderInfo.getType(), orderInfo.getStatus());
            orderDetialPresenter.loadData(orderInfo.getSerialNumber());


        }
    }

    private void init() {
        lectureLayout = (LinearLayout) findViewById(R.id.lectureLayout);
        courseLayout = (LinearLayout) findViewById(R.id.courseLayout);
        lessonTimeLayout = (LinearLayout) findViewById(R.id.lessonTimeLayout);
        limitLayout = (LinearLayout) findViewById(R.id.limitLayout);
        loctypeLayout = (LinearLayout) findViewById(R.id.loctypeLayout);
        lecturePriceLayout = (LinearLayout) findViewById(R.id.lecturePriceLayout);
        coursePriceLayout = (LinearLayout) findViewById(R.id.coursePriceLayout);
        historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
        payTimeLayout = (LinearLayout) findViewById(R.id.payTimeLayout);
        statusLayout = (LinearLayout) findViewById(R.id.statusLayout);
        imgStatus = (ImageView) findViewById(R.id.imgStatus);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        imgStudentIcon = (SimpleDraweeView) findViewById(R.id.imgStudentIcon);
        txtStudentName = (TextView) findViewById(R.id.txtStudentName);
        txtSex = (TextView) findViewById(R.id.txtSex);
        txtArea = (TextView) findViewById(R.id.txtArea);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtLectureName = (TextView) findViewById(R.id.txtLectureName);
        txtCourseName = (TextView) findViewById(R.id.txtCourseName);
        txtLessonTimeName = (TextView) findViewById(R.id.txtLessonTimeName);
        txtLocType = (TextView) findViewById(R.id.txtLocType);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtLimitNum = (TextView) findViewById(R.id.txtLimitNum);
        txtLecturePrice = (TextView) findViewById(R.id.txtLecturePrice);
        txtOldCoursePrice = (TextView) findViewById(R.id.txtOldCoursePrice);
        txtCourseNum = (TextView) findViewById(R.id.txtCourseNum);
        txtCourseAmount = (TextView) findViewById(R.id.txtCourseAmount);
        txtOrderNum = (TextView) findViewById(R.id.txtOrderNum);
        txtCreateTime = (TextView) findViewById(R.id.txtCreateTime);
        txtPayTime = (TextView) findViewById(R.id.txtPayTime);
        historyListView = (ListView) findViewById(R.id.historyListView);
        imgRank = (ImageView) findViewById(R.id.imgRank);
        imgReturn = (ImageView) findViewById(R.id.imgReturn);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        imgReturn.setOnClickListener(myOnClickListener);
        txtPhone.setOnClickListener(myOnClickListener);
    }

    /**
     * COURSE_ORDER and LECTURE_ORDER each show one set of sections and hide the other; any other
     * type leaves the layout's own visibility. UNPAID gets the highlighted status bar with a white
     * icon and no pay time. PAID and FINISHED show the pay time on a gray bar. Every other status
     * gets the gray bar without pay time.
     */
    private void initStatus(Order.OrderType orderType, Order.OrderStatus orderStatus) {
        if (orderType.equals(Order.OrderType.COURSE_ORDER)) {
            lectureLayout.setVisibility(View.GONE);
            lessonTimeLayout.setVisibility(View.GONE);
            limitLayout.setVisibility(View.GONE);
            lecturePriceLayout.setVisibility(View.GONE);
            courseLayout.setVisibility(View.VISIBLE);
            loctypeLayout.setVisibility(View.VISIBLE);
            coursePriceLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        } else if (orderType.equals(Order.OrderType.LECTURE_ORDER)) {
            lectureLayout.setVisibility(View.VISIBLE);
            lessonTimeLayout.setVisibility(View.VISIBLE);
            limitLayout.setVisibility(View.VISIBLE);
            lecturePriceLayout.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.GONE);
            loctypeLayout.setVisibility(View.GONE);
            coursePriceLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        }
        if (orderStatus.equals(Order.OrderStatus.UNPAID)) {
            payTimeLayout.setVisibility(View.GONE);
            statusLayout.setBackgroundColor(getResources().getColor(R.color.btn_bg_general));
            imgStatus.setImageResource(R.drawable.icon_state_white);
            txtStatus.setTextColor(getResources().getColor(R.color.white));
        } else if (orderStatus.equals(Order.OrderStatus.PAID) || orderStatus.equals(Order.OrderStatus.FINISHED)) {
            payTimeLayout.setVisibility(View.VISIBLE);
            statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
            imgStatus.setImageResource(R.drawable.icon_state_gray);
            txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
        } else {
            payTimeLayout.setVisibility(View.GONE);
            statusLayout.setBackgroundColor(getResources().getColor(R.color.line));
            imgStatus.setImageResource(R.drawable.icon_state_gray);
            txtStatus.setTextColor(getResources().getColor(R.color.textColor_general_assist));
        }
    }

    @Override
    public void initOrder(Order order) {
        studentPhone = order.getStudentPhone();
        imgStudentIcon.setImageURI(Uri.parse(HttpUtil.getImageUrl(order.getImageUrl(), null)));
        txtStudentName.setText(order.getStudentName());
        // Only the status text is set here; its colors were chosen earlier in initStatus.
        txtStatus.setText(order.getStatus().getDisplayName());
        txtSex.setText(order.getStudentGender());
        txtArea.setText(order.getStudentCounty());
        txtLectureName.setText(order.getLessonName());
        // Both name views get the lesson name, and initStatus decides which of them is visible.
        txtCourseName.setText(order.getLessonName());
        // Ranks "3", "4" and "5" select a star drawable. Empty or other values leave imgRank
        // unchanged.
        if (!TextUtils.isEmpty(order.getRank())) {
            if (order.getRank().equals("3")) {
                imgRank.setImageResource(R.drawable.icon_three_star);
            } else if (order.getRank().equals("4")) {
                imgRank.setImageResource(R.drawable.icon_four_star);
            } else if (order.getRank().equals("5")) {
                imgRank.setImageResource(R.drawable.icon_five_star);
            }
        }
        txtLessonTimeName.setText(order.getStartTime());
        txtLocType.setText(order.getLocationType() == null ? null : order.getLocationType().getDisplayName());
        txtAddress.setText(order.getAddress());
        // For example, a minimum of 2 and a maximum of 6 shows "2~6".
        txtLimitNum.setText(order.getMinAttendee() + "~" + order.getMaxAttendee());
        // The lecture price and the course amount both show the total amount, while the original
        // course price shows the unit price.
        txtLecturePrice.setText("¥" + ToolUtils.format(order.getTotalAmount()));
        txtOldCoursePrice.setText("¥" + ToolUtils.format(order.getUnitPrice()));
        // The policy title is added in parentheses only when present; for example, "10 lessons"
        // with a policy of "bonus" shows "10 lessons (bonus)".
        txtCourseNum.setText(order.getQuantityTitle() + (TextUtils.isEmpty(order.getPolicyTitle()) ? "" : " (" + order.getPolicyTitle() + ")"));
        txtCourseAmount.setText("¥" + ToolUtils.format(order.getTotalAmount()));
        txtOrderNum.setText(order.getSerialNumber());
        txtCreateTime.setText(order.getCreatedDate());
        txtPayTime.setText(order.getPaidDate());

        // This overrides initStatus: class tables make the history section visible even for a
        // lecture order, and an empty or null list hides it even for a course order.
        if (order.getClassTables() != null && order.getClassTables().size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            HistoryClassTableAdapter historyClassTableAdapter = new HistoryClassTableAdapter(order.getClassTables(), ctx);
            historyListView.setAdapter(historyClassTableAdapter);
        } else {
            historyLayout.setVisibility(View.GONE);
        }

    }

    private class MyOnClickListener extends NoFastOnClickListener {
        @Override
        public void noFastOnClick(View v) {
            switch (v.getId()) {
                case R.id.imgReturn:
                    finish();
                    break;
                case R.id.txtPhone:
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // requires the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + studentPhone));
                    startActivity(intent);
                    break;
            }
        }
    }

}
