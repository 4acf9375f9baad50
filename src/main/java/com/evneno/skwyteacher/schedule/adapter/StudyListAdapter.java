/*
 * Shows a student's study records, one row per Evaluation. Each row has the class date split into
 * day, month and year, the last comment with any assignment, a grid of evaluation values and a
 * grid of photos. refreshAdapter replaces the list on the first page and appends on later ones.
 * Every getView builds two new grid adapters for its record: MyGridAdapter pairs each item
 * template with its evaluation item, and ImageGridViewAdapter takes the image URLs. Tapping a
 * photo opens GalleryActivity at that index with the record's images wrapped as UserMedia.
 */
package com.evneno.skwyteacher.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Evaluation;
import com.evneno.skwyteacher.basedata.EvaluationItem;
import com.evneno.skwyteacher.basedata.EvaluationItemTemplate;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.ScrollGridView;
import com.evneno.skwyteacher.my.myalbum.activity.GalleryActivity;
import com.evneno.skwyteacher.utils.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StudyListAdapter extends BaseAdapter {
    private List<Evaluation> evaluationList;
    private Context ctx;

    public StudyListAdapter(List<Evaluation> evaluationList, Context ctx) {
        this.evaluationList = evaluationList;
        this.ctx = ctx;
    }

    /**
     * Works on the constructor's list in place, so that list must be non-null and mutable.
     */
    public void refreshAdapter(List<Evaluation> evaluationList, PageInfo pageInfo) {
        if (pageInfo.isFirstPage()) {
            this.evaluationList.clear();
        }
        this.evaluationList.addAll(evaluationList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return evaluationList == null ? 0 : evaluationList.size();
    }

    @Override
    public Object getItem(int i) {
        // Records are not exposed through getItem; getView reads evaluationList directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_mystudydetial,
                position, convertView, parent);
        ScrollGridView evaluationGridView = (ScrollGridView) viewHolder.getView(R.id.evaluationGridView);
        ScrollGridView photoGridView = (ScrollGridView) viewHolder.getView(R.id.photoGridView);
        final Evaluation htInfo = evaluationList.get(position);
        // Only the date part is read, because parse ignores any text after the yyyy-MM-dd prefix.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, timeLong stays 0 and the row shows the date of epoch millisecond 0 in
        // the default time zone.
        long timeLong = 0;
        try {
            timeLong = format.parse(htInfo.getClassTableDatetime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(timeLong);
        // Pads the day to two digits: 7 becomes "07", and 21 stays "21".
        viewHolder.setText(R.id.txtDay, cal.get(Calendar.DAY_OF_MONTH) < 10 ?
                ("0" + cal.get(Calendar.DAY_OF_MONTH)) : ("" + cal.get(Calendar.DAY_OF_MONTH)));
        // Calendar.MONTH counts from 0, so one is added. March, stored as 2, displays as 3
        // followed by the month suffix.
        viewHolder.setText(R.id.txtMonth, (cal.get(Calendar.MONTH) + 1) + "月");
        viewHolder.setText(R.id.txtYear, "" + cal.get(Calendar.YEAR));
        // The assignment is appended only when it is non-empty, directly after the comment with no
        // separator.
        viewHolder.setText(R.id.txtLastComment, htInfo.getLastAssignmentComment()
                + (TextUtils.isEmpty(htInfo.getAssignment()) ? "" : htInfo.getAssignment()));
        // New adapters are built on every bind, so a recycled row shows the current record's
        // values and photos.
        evaluationGridView.setAdapter(new MyGridAdapter(htInfo));
        photoGridView.setAdapter(new ImageGridViewAdapter(htInfo.getImages(), ctx));
        photoGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {
                Intent intent = new Intent(ctx,
                        GalleryActivity.class);
                // This is the tapped photo's grid position, which shadows the outer row position.
                // The gallery receives it under "ID" as its starting index.
                intent.putExtra("ID", position);
                ArrayList<UserMedia> userMedias = new ArrayList<>();
                // The media list is rebuilt at tap time from htInfo, the record captured when this
                // row was bound.
                for (String image : htInfo.getImages()) {
                    UserMedia userMedia = new UserMedia();
                    userMedia.setMediaUrl(image);
                    userMedias.add(userMedia);
                }
                intent.putExtra("photoList", userMedias);
                ctx.startActivity(intent);
            }
        });
        return viewHolder.getConvertView();
    }

    /**
     * Grid adapter for one record's evaluation. It has one cell per item template, labelled with
     * the template name and the value of the evaluation item that refers to it.
     */
    private class MyGridAdapter extends BaseAdapter {
        private Evaluation htInfo;

        public MyGridAdapter(Evaluation htInfo) {
            this.htInfo = htInfo;
        }

        @Override
        public int getCount() {
            // A null item-template list gives an empty grid, but the evaluation template itself
            // must be non-null.
            return htInfo.getEvaluationTemplate().getEvaluationItemTemplates() == null ? 0
                    : htInfo.getEvaluationTemplate().getEvaluationItemTemplates().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.gridview_mystudydetial,
                    position, convertView, parent);
            EvaluationItemTemplate etInfo = htInfo.getEvaluationTemplate()
                    .getEvaluationItemTemplates().get(position);
            List<EvaluationItem> eiList = htInfo.getEvaluationItems();
            // Items link to templates by id. If several items match, the last one's value stays;
            // if none match, the cell's texts are left unset. getEvaluationItems must return a
            // non-null list for this loop.
            for (EvaluationItem evaluationItem : eiList) {
                if (evaluationItem.getEvaluationItemTemplate() == etInfo.getId().longValue()) {
                    viewHolder.setText(R.id.txtName, etInfo.getName());
                    viewHolder.setText(R.id.txtComment, "" + evaluationItem.getValue());
                }
            }
            return viewHolder.getConvertView();
        }
    }
}
