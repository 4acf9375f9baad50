/*
 * Binds a list of class lessons to rows that show a banner image, the lesson name, its status
 * text, the number of enrolled students and its timetable text. When no recycled view is passed
 * in, getView inflates the row layout, finds the child views once and stores them in a ViewHolder
 * set as the view's tag. Later calls read that holder back and only rebind the data. The banner
 * URL comes from HttpUtil at the 750 cover size, and ImageLoader loads it into the banner view.
 */
package com.evneno.skwyteacher.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassLesson;
import com.evneno.skwyteacher.basedata.ImageModel;
import com.evneno.skwyteacher.net.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyCLassLessonListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Width in pixels for every banner. It is read only when a row is first inflated, so rows
     * already created keep their old size if this changes.
     */
    private int width;
    private ArrayList<ClassLesson> list;

    public MyCLassLessonListAdapter(Context context, ArrayList<ClassLesson> list, int width) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.width = width;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted into or removed
        // from the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassLesson info = list.get(position);
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_myclasslesson, parent, false);
            holder.imgBanner = (ImageView) convertView.findViewById(R.id.imgBanner);
            // Keeps the banner at a 750:380 ratio. For a width of 1080, the height is 1080 / 750 *
            // 380 = 547.2, which the cast truncates to 547.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, (int) (width / 750f * 380));
            holder.imgBanner.setLayoutParams(lp);
            holder.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
            holder.txtClassNum = (TextView) convertView.findViewById(R.id.txtClassNum);
            holder.txtClassTime = (TextView) convertView.findViewById(R.id.txtClassTime);
            holder.txtClassState = (TextView) convertView.findViewById(R.id.txtClassState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(HttpUtil.getImageUrl(info.getImageUrl(), ImageModel.s_cover_750), holder.imgBanner);
        holder.txtClassName.setText(info.getName());
        holder.txtClassState.setText(info.getStatusText());
        // A null student list counts as 0 enrolled, so a lesson without student data still gets a
        // count.
        holder.txtClassNum.setText((info.getStudents() == null ? 0 : info.getStudents().size()) + "人报名");
        holder.txtClassTime.setText(info.getTimeTableInfo());
        return convertView;
    }

    class ViewHolder {
        private ImageView imgBanner;
        private TextView txtClassName;
        private TextView txtClassNum;
        private TextView txtClassState;
        private TextView txtClassTime;
    }
}
