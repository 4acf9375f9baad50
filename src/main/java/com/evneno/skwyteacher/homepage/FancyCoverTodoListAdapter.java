/*
 * Binds a list of ClassTableGroup entries to cover-flow cards for the home page to-do carousel.
 * getCoverFlowItem inflates a card or reuses one through a ViewHolder kept in the view tag. It
 * then formats the entry's date and time slot, picks a green multi-lesson style or a single-lesson
 * style, and sizes the card from the screen width captured in the constructor. The card's button
 * hands its entry to the StatusCallBack given at construction, so the owner decides what a tap
 * does.
 */
package com.evneno.skwyteacher.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableGroup;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 待办事项数据适配器
 */
public class FancyCoverTodoListAdapter extends FancyCoverFlowAdapter {
    /**
     * Backing list, kept by reference rather than copied, so changes the caller makes to it show
     * up in getCount and getItem; positions index straight into it.
     */
    private ArrayList<ClassTableGroup> todoClassTableList;
    private LayoutInflater listContainer;
    private StatusCallBack statusCallBack;
    private Context ctx;
    /**
     * Screen width in pixels, read once at construction and used for every card's width.
     */
    private int width;

    public FancyCoverTodoListAdapter(Context ctx, ArrayList<ClassTableGroup> todoClassTableList, StatusCallBack statusCallBack) {
        this.todoClassTableList = todoClassTableList;
        listContainer = LayoutInflater.from(ctx);
        this.statusCallBack = statusCallBack;
        this.ctx = ctx;
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return todoClassTableList.size();
    }

    @Override
    public ClassTableGroup getItem(int i) {
        return todoClassTableList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the entry when the
        // list changes.
        return i;
    }

    @Override
    public View getCoverFlowItem(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means there is no card to recycle, so one is inflated and its child
        // views are cached in a ViewHolder on the tag; later calls with a recycled card skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.viewpager_todo, null);
            holder = new ViewHolder();
            holder.imgStudentImage = (CircleImageView) convertView.findViewById(R.id.imgStudentImage);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.bgLayout = (LinearLayout) convertView.findViewById(R.id.bgLayout);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
            holder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            holder.txtStudentName = (TextView) convertView.findViewById(R.id.txtStudentName);
            holder.txtLocationType = (TextView) convertView.findViewById(R.id.txtLocationType);
            holder.btnStatusClick = (Button) convertView.findViewById(R.id.btnStatusClick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ClassTableGroup lInfo = todoClassTableList.get(position);
        // Joins the date slot and the time slot with a space so the result can match the
        // yyyy-MM-dd HH:mm:ss pattern below; if either part has another shape, parse throws, the
        // stack trace is printed and the time text becomes empty.
        String date = lInfo.getDateSlot() + " " + lInfo.getTimeSlot();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date timeLong = null;
        try {
            timeLong = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Output pattern: month without padding, two-digit day, the AM/PM marker of the default
        // locale, then the 12-hour hour and the minutes.
        SimpleDateFormat sdf1 = new SimpleDateFormat("M月dd日 a h:mm");
        String dateTime = timeLong != null ? sdf1.format(timeLong) : "";

        // Entries with an image path load the avatar through ImageLoader, with the suffix appended
        // before HttpUtil.getImageUrl builds the address; other entries fall back to the default
        // portrait.
        if (!TextUtils.isEmpty(lInfo.getImageUrl())) {
            ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(lInfo.getImageUrl() + "-s_avatar_160"), holder.imgStudentImage);
        } else {
            holder.imgStudentImage.setImageResource(R.drawable.head_portrait_boy);
        }

        // A group of more than one lesson shows its lesson count and a details button on green
        // backgrounds; a count of 1 or less shows the formatted time and an accept button on the
        // default backgrounds. Both branches set all four views, so a recycled card never keeps
        // the previous entry's style.
        if (lInfo.getClassTableCount() > 1) {
            holder.txtTime.setText(lInfo.getClassTableCount() + "课时");
            holder.btnStatusClick.setText("查看详情");
            holder.bgLayout.setBackgroundResource(R.drawable.homepage_bg_green);
            holder.topLayout.setBackgroundResource(R.drawable.shape_top_fillet_green);
        } else {
            holder.txtTime.setText(dateTime);
            holder.btnStatusClick.setText("接受预约");
            holder.bgLayout.setBackgroundResource(R.drawable.homepage_bg);
            holder.topLayout.setBackgroundResource(R.drawable.shape_top_fillet_black);
        }

        // A new listener is attached on every bind, so the button of a recycled card refers to the
        // entry now at this position and not the one the card was first built for.
        MyOnClickLisener myOnClickLisener = new MyOnClickLisener(lInfo);
        holder.btnStatusClick.setOnClickListener(myOnClickLisener);


        // Concatenating an empty string turns a null field into the text "null" instead of passing
        // null to setText.
        holder.txtClassName.setText(lInfo.getLessonName() + "");
        holder.txtLocationType.setText(lInfo.getLocationType().getDisplayName() + "");
        holder.txtAddress.setText(lInfo.getAddress() + "");
        holder.txtStudentName.setText(lInfo.getName() + "");

        // Layout params are reset on every bind: the card is 180dp tall, and its width is the
        // screen width minus a 40dp margin on each side, converted by DimenUtils.dip2px. For
        // example, on a 1080-pixel-wide screen where dip2px(ctx, 40) gives 120, the card is 1080 -
        // 240 = 840 pixels wide.
        convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(width - 2 * DimenUtils.dip2px(ctx, 40), DimenUtils.dip2px(ctx, 180)));

        return convertView;
    }

    class ViewHolder {
        CircleImageView imgStudentImage;
        TextView txtTime;
        TextView txtClassName;
        TextView txtStudentName;
        TextView txtLocationType;
        TextView txtAddress;
        LinearLayout bgLayout;
        LinearLayout topLayout;
        Button btnStatusClick;

    }

    /**
     * Implemented by the owner to handle a tap on a card's button; it receives the entry that card
     * was bound to.
     */
    public interface StatusCallBack {
        void buttonOnClick(ClassTableGroup classTable);
    }

    /**
     * Captures one entry and passes it to the adapter's statusCallBack when noFastOnClick fires.
     */
    class MyOnClickLisener extends NoFastOnClickListener {
        private ClassTableGroup classTable;

        public MyOnClickLisener(ClassTableGroup classTable) {
            this.classTable = classTable;
        }

        @Override
        public void noFastOnClick(View v) {
            statusCallBack.buttonOnClick(classTable);
        }
    }
}
