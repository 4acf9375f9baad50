/*
 * Lists reviews of the teacher. Each row shows the student's display name and avatar, the review
 * time, a photo grid, three scores, the message and the lesson. refreshAdapter replaces the
 * backing list on the first page and appends on later pages before asking the list to redraw.
 * getView binds one Comment through the shared ViewHolder helper. It gives the photo grid a new
 * ImageGridViewAdapter and a tap listener that opens GalleryActivity at the tapped image with all
 * of the review's images.
 */
package com.evneno.skwyteacher.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Comment;
import com.evneno.skwyteacher.basedata.ImageModel;
import com.evneno.skwyteacher.basedata.PageInfo;
import com.evneno.skwyteacher.basedata.UserMedia;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.my.myalbum.activity.GalleryActivity;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherReviewAdapter extends BaseAdapter {
    private List<Comment> reviewList;
    private Context ctx;

    public TeacherReviewAdapter(List<Comment> reviewList, Context ctx) {
        this.reviewList = reviewList;
        this.ctx = ctx;
    }

    /**
     * Works on the constructor's list in place, so that list must be non-null and mutable.
     */
    public void refreshAdapter(List<Comment> reviewList, PageInfo pageInfo) {
        if (pageInfo.isFirstPage()) {
            this.reviewList.clear();
        }
        this.reviewList.addAll(reviewList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reviewList == null ? 0 : reviewList.size();
    }

    @Override
    public Object getItem(int i) {
        // Reviews are not exposed through getItem; getView reads reviewList directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(ctx, R.layout.listview_comment,
                position, convertView, parent);
        GridView photoGridView = viewHolder.getView(R.id.photoGridView);
        SimpleDraweeView imgStudent = viewHolder.getView(R.id.imgStudent);
        final Comment mInfo = reviewList.get(position);
        viewHolder.setText(R.id.txtName, "" + mInfo.getStudentDisplayName());
        // Parsing and then formatting with the same pattern normalises the time to yyyy-MM-dd
        // HH:mm. Text after the minutes, such as seconds, is ignored by parse and dropped from the
        // output.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // On ParseException nothing is written to the time view during this call.
            viewHolder.setText(R.id.txtTime, "" + sf.format(sf.parse(mInfo.getCreatedDate())));
        } catch (ParseException e) {
        }
        // A new grid adapter on every bind makes a recycled row show this review's photos.
        photoGridView.setAdapter(new ImageGridViewAdapter(mInfo.getImages(), ctx));

        photoGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
            @Override
            public void noFastOnItemClick(AdapterView<?> parent, View view,
                                          int position, long id) {
                Intent intent = new Intent(ctx,
                        GalleryActivity.class);
                // This is the tapped photo's grid position, which shadows the row position. It is
                // passed under "ID" as the gallery's starting index.
                intent.putExtra("ID", position);
                ArrayList<UserMedia> userMedias = new ArrayList<>();
                // The media list is rebuilt at tap time from mInfo, the Comment captured when this
                // row was bound, with each URL wrapped in a UserMedia.
                for (String image : mInfo.getImages()) {
                    UserMedia userMedia = new UserMedia();
                    userMedia.setMediaUrl(image);
                    userMedias.add(userMedia);
                }
                intent.putExtra("photoList", userMedias);
                ctx.startActivity(intent);
            }
        });
        // Each score is concatenated onto an empty string, so the view gets its string form.
        viewHolder.setText(R.id.txtServiceScore, "" + mInfo.getServiceScore());
        viewHolder.setText(R.id.txtProfessionScore, "" + mInfo.getProfessionScore());
        viewHolder.setText(R.id.txtTimingScore, "" + mInfo.getTimingScore());
        viewHolder.setText(R.id.txtComment, "" + mInfo.getMessage());
        viewHolder.setText(R.id.txtClassName, "" + mInfo.getLesson());
        // The avatar is requested at the 160 size. With an empty URL, the image is cleared in this
        // call.
        if (!TextUtils.isEmpty(mInfo.getStudentImageUrl()))
            imgStudent.setImageURI(Uri.parse(HttpUtil.getImageUrl(
                    mInfo.getStudentImageUrl(), ImageModel.s_avatar_160)));
        else
            imgStudent.setImageURI((Uri) null);
        return viewHolder.getConvertView();
    }
}
