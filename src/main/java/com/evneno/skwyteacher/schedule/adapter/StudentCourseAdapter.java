/*
 * Lists a student's courses with the lesson name, remaining balance, a star-rank icon, trial and
 * video badges, the location type, and a marker shown while balance remains. refreshAdapter is the
 * paging entry point: the first page replaces the backing list, later pages append to it, and then
 * the list is told to redraw. getView binds one CourseInfo into a row from the shared ViewHolder
 * helper. It sets the state of each badge and icon on every call, so recycled rows keep none of
 * these from an earlier course.
 */
package com.evneno.skwyteacher.schedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.utils.ViewHolder;

import java.util.List;

public class StudentCourseAdapter extends BaseAdapter {
    private List<CourseInfo> courseInfoList;
    private Context ctx;

    public StudentCourseAdapter(List<CourseInfo> courseInfoList, Context ctx) {
        super();
        this.ctx = ctx;
        this.courseInfoList = courseInfoList;
    }

    /**
     * Changes the list given to the constructor in place, so that list must be non-null and
     * mutable. For example, a first page of 10 items leaves 10, and a next page of 10 makes 20.
     */
    public void refreshAdapter(List<CourseInfo> courseInfoList, PageInfo pageInfo) {
        if (pageInfo.isFirstPage()) {
            this.courseInfoList.clear();
        }
        this.courseInfoList.addAll(courseInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courseInfoList == null ? 0 : courseInfoList.size();
    }

    @Override
    public CourseInfo getItem(int position) {
        return courseInfoList.get(position);
    }

    @Override
    public long getItemId(int postion) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_coursetime,
                position, convertView, parent);
        ImageView imgStar = viewHolder.getView(R.id.imgStar);
        ImageView imgTestClass = viewHolder.getView(R.id.imgTestClass);
        ImageView imgVideoClass = viewHolder.getView(R.id.imgVideoClass);
        ImageView imgStarCourse = viewHolder.getView(R.id.imgStarCourse);
        TextView txtLocationType = viewHolder.getView(R.id.txtLocationType);
        CourseInfo info = courseInfoList.get(position);
        viewHolder.setText(R.id.txtLessonName, info.getLessonName());
        viewHolder.setText(R.id.txtCourseNum, info.getRemainBalance() + "");
        // An empty rank shows three stars. "3" shows three, "4" shows four, and any other number,
        // such as "5" or "1", shows five. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(info.getRank())) {
            imgStar.setImageResource(R.drawable.icon_three_star);
        } else {
            if (Integer.parseInt(info.getRank()) == 3) {
                imgStar.setImageResource(R.drawable.icon_three_star);
            } else if (Integer.parseInt(info.getRank()) == 4) {
                imgStar.setImageResource(R.drawable.icon_four_star);
            } else {
                imgStar.setImageResource(R.drawable.icon_five_star);
            }
        }
        if (info.isTrial()) {
            imgTestClass.setVisibility(View.VISIBLE);
        } else {
            imgTestClass.setVisibility(View.GONE);
        }
        if (info.isVideo()) {
            imgVideoClass.setVisibility(View.VISIBLE);
            txtLocationType.setText("视频试课");
        } else {
            imgVideoClass.setVisibility(View.GONE);
        }
        // With no location type the text is set to null, which empties the view.
        txtLocationType.setText(info.getLocationType() == null ? null : info.getLocationType().getDisplayName());
        // Any nonzero balance, including a negative one, shows the marker; only exactly 0 hides
        // it.
        if (info.getRemainBalance() != 0) {
            imgStarCourse.setVisibility(View.VISIBLE);
        } else {
            imgStarCourse.setVisibility(View.GONE);
        }
        return viewHolder.getConvertView();
    }
}
