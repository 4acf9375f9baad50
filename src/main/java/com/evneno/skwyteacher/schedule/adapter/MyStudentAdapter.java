/*
 * Shows students as rows with name, gender, city and avatar, and lets the teacher phone a student
 * from the row's contact icon. getView gets its row and child views from the shared ViewHolder
 * helper, then fills them from the Student at that position. Each call also attaches a fresh
 * listener that holds that Student. Tapping the icon starts an ACTION_CALL intent with a tel: URI
 * built from the student's phone number.
 */
package com.evneno.skwyteacher.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Student;
import com.evneno.skwyteacher.common.CircleImageView;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyStudentAdapter extends BaseAdapter {
    private List<Student> list;
    private LayoutInflater inflater;
    private Context ctx;

    public MyStudentAdapter(Context ctx, List<Student> list) {
        this.list = list;
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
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
        return position;
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        Student student = list.get(position);
        // Row creation and child lookup go through the helper; the code below only binds data into
        // the views it returns.
        ViewHolder holder = ViewHolder.getViewHolder(ctx, R.layout.listview_student,
                position, convertView, parent);
        TextView txtStuName = ((TextView) holder.getView(R.id.txtStuName));
        TextView txtGender = ((TextView) holder.getView(R.id.txtGender));
        TextView txtAddress = ((TextView) holder.getView(R.id.txtAddress));
        CircleImageView imgStudentImage = (CircleImageView) holder.getView(R.id.imgStudentImage);
        txtAddress.setText(student.getCityName());
        txtGender.setText(student.getGender());
        txtStuName.setText(student.getName());
        // An empty URL falls back to the default head drawable, which also replaces any avatar
        // left on a recycled row.
        if (!TextUtils.isEmpty(student.getImageUrl()))
            ImageLoader.getInstance().displayImage(student.getImageUrl(), imgStudentImage);
        else
            imgStudentImage.setImageResource(R.drawable.head_portrait_girl);
        ImageView imgContact = (ImageView) holder.getView(R.id.imgContact);
        // A new listener on every bind ties the icon to this row's student. A listener kept from a
        // recycled row would dial the previous student.
        MyOnclickListener myOnclickListener = new MyOnclickListener(ctx, student);
        imgContact.setOnClickListener(myOnclickListener);
        return holder.getConvertView();
    }

    class MyOnclickListener extends NoFastOnClickListener {
        private Student student;
        private Context ctx;

        public MyOnclickListener(Context ctx, Student student) {
            this.student = student;
            this.ctx = ctx;
        }

        @Override
        public void noFastOnClick(View v) {
            v.setPressed(true);
            // ACTION_CALL places the call directly instead of opening the dialer, and Android
            // requires the CALL_PHONE permission for it.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + student.getPhone()));
            ctx.startActivity(intent);
        }
    }
}
