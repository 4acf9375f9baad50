/*
 * Binds a list of ClassTableGroup records into rows of a course-confirmation list, one row per
 * record, using the shared ViewHolder helper to reuse row views. Each row shows a formatted lesson
 * time, names, location type, an avatar image and either the address or a video label.
 */
package com.evneno.skwyteacher.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.ClassTableGroup;
import com.evneno.skwyteacher.net.HttpUtil;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseConfirmAdapter extends BaseAdapter
{
	private List<ClassTableGroup> classTableGroupList;
	private Context context;

	public CourseConfirmAdapter(List<ClassTableGroup> classTableGroupList, Context context)
	{
		this.classTableGroupList = classTableGroupList;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		// A null list is treated as empty, giving zero rows.
		return classTableGroupList == null ? 0 : classTableGroupList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 适配器被调用时返回一个view
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, R.layout.listview_courseconfirm, position,
				convertView, parent);
		SimpleDraweeView imgHead = (SimpleDraweeView) viewHolder.getView(R.id.imgHead);
		ClassTableGroup classTableGroup = classTableGroupList.get(position);
		// The date slot and time slot are joined with a space so the result matches the yyyy-MM-dd
		// HH:mm:ss pattern below; both parts must follow that shape for parsing to succeed.
		String date = classTableGroup.getDateSlot() + " " + classTableGroup.getTimeSlot();
		Date timeLong = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		try
		{
			timeLong = format.parse(date);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		// Re-formats for display: month without a leading zero, two-digit day, the locale's AM/PM
		// marker and a 12-hour clock, so a time slot of 14:05:00 shows as 2:05 after the PM
		// marker.
		SimpleDateFormat format1 = new SimpleDateFormat("M月dd日 a h:mm");
		String dateTime = format1.format(timeLong);
		viewHolder.setText(R.id.txtTime, dateTime);
		viewHolder.setText(R.id.txtName, classTableGroup.getName());
		viewHolder.setText(R.id.txtLessonName, classTableGroup.getLessonName());
		viewHolder.setText(R.id.txtLocType, classTableGroup.getLocationType().getDisplayName());
		// The stored image path is turned into a full URL by HttpUtil with the avatar-size suffix,
		// then parsed into a Uri for the Fresco view.
		imgHead.setImageURI(Uri.parse(HttpUtil.getImageUrl(classTableGroup.getImageUrl(), "-s_avatar_160")));
		// For video lessons a fixed video-trial label is shown in the address field instead of the
		// address.
		if (classTableGroup.isVideo())
		{
			viewHolder.setText(R.id.txtAddress, "视频试课");
		}else{
			viewHolder.setText(R.id.txtAddress, classTableGroup.getAddress());
		}
		return viewHolder.getConvertView();
	}

}
