/*
 * Shows a student's evaluation history for one lesson as a pull-to-refresh list of dated entries.
 * The lesson and student id come from the saved state or, on first launch, from the launching
 * intent. Results arrive through MyHandler, which fills the shared evaluationList and then calls
 * initListView. MyListAdapter reads that list and builds one row per evaluation. Each row gets its
 * own MyGridAdapter for its scored items and MyImgOnclickListener instances that open the gallery.
 * init must have run before any handler message, because the handler works on listView.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Evaluation;
import com.evneno.skwyteacher.basedata.EvaluationItem;
import com.evneno.skwyteacher.basedata.EvaluationItemTemplate;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.ScrollGridView;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.myalbum.activity.GalleryActivity;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyStudyDetialActivity  extends BaseActivity {

	private ImageView imgReturn;
	private TextView txtTitle;
	private PullToRefreshListView listView;
	private MyHandler myHandler;
	private Lesson lesson;
	/**
	 * Boxed Long; it is -1 when the intent carries no "studentId" extra, and it is unboxed again
	 * in onSaveInstanceState.
	 */
	private Long studentId;
	
	private String strHint;
	private Context ctx;
	private ArrayList<Evaluation> evaluationList;
	private MyListAdapter myListAdapter;
	/**
	 * Written from each paged result's "isLast" entry.
	 */
	private boolean isLast = false;
	/**
	 * While this is 1, each handled result replaces evaluationList instead of being appended to
	 * it.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystudydetial);		
		ctx = this;
		myHandler = new MyHandler();
		// Saved state wins over the intent so a recreated activity keeps the same lesson and
		// student.
		if(savedInstanceState != null){
			lesson = (Lesson) savedInstanceState.getSerializable("lesson");
			studentId = savedInstanceState.getLong("studentId");
		}else{
			Intent intent = getIntent();
			lesson = (Lesson) intent.getSerializableExtra("lesson");
			studentId = intent.getLongExtra("studentId",-1L);
		}

		init();
		initData();
		loadData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("lesson", lesson);
		outState.putLong("studentId", studentId);
		super.onSaveInstanceState(outState);
	}

	private void init(){
		imgReturn = (ImageView)findViewById(R.id.imgReturn);
		listView = (PullToRefreshListView)findViewById(R.id.listView);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
	}
	
	private void initData(){

	}
	
	/**
	 * The first call creates and attaches the adapter and later calls only notify it. This works
	 * even after evaluationList is replaced, because the adapter reads the field on every call
	 * rather than keeping its own reference.
	 */
	private void initListView() {
		if(myListAdapter == null){
			myListAdapter = new MyListAdapter();
			listView.setAdapter(myListAdapter);
		}else
			myListAdapter.notifyDataSetChanged();
	}
	
	private void loadData(){
	}
	
	class MyOnClickListener extends NoFastOnClickListener{

		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			}
		
		}
		
	}
	
	class MyListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reports zero rows while evaluationList is still null.
			return evaluationList==null?0:evaluationList.size();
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
			// Rows are recycled, so every view whose state depends on the data must be set
			// explicitly on each bind.
			if(convertView == null){
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_mystudydetial, null);
				holder = new ViewHolder();
				holder.txtDay = (TextView)convertView.findViewById(R.id.txtDay);
				holder.txtMonth = (TextView)convertView.findViewById(R.id.txtMonth);
				holder.txtYear = (TextView)convertView.findViewById(R.id.txtYear);
				
				holder.txtLastComment = (TextView)convertView.findViewById(R.id.txtLastComment);
				holder.imgOne = (ImageView)convertView.findViewById(R.id.imgOne);
				holder.imgTwo = (ImageView)convertView.findViewById(R.id.imgTwo);
				holder.imgThree = (ImageView)convertView.findViewById(R.id.imgThree);
				holder.layoutHomeWork = (LinearLayout)convertView.findViewById(R.id.layoutHomeWork);
				holder.txtNowComment = (TextView)convertView.findViewById(R.id.txtNowComment);
				holder.evaluationGridView = (ScrollGridView)convertView.findViewById(R.id.evaluationGridView);
				holder.firstLineLayout = (RelativeLayout)convertView.findViewById(R.id.firstLineLayout);
				holder.notFirstLineLayout = (RelativeLayout)convertView.findViewById(R.id.notFirstLineLayout);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			Evaluation htInfo = evaluationList.get(position);
			// If the date string fails to parse, longDate stays 0 and the row shows the calendar
			// date of epoch millisecond 0 in the device time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			long longDate = 0;
			try {
				Date date = formatter.parse(htInfo.getClassTableDatetime());
				longDate = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}  
			Calendar cal = Calendar.getInstance(Locale.CHINA);
			cal.setTimeInMillis(longDate);
			int dayNum = cal.get(Calendar.DAY_OF_MONTH);
			int monthNum = cal.get(Calendar.MONTH)+1;
			// Zero-pads to two digits; for example, day 5 shows "05". Calendar months are 0-based,
			// so index 2 becomes 3 and shows "03月".
			holder.txtDay.setText(dayNum < 10?"0" + dayNum :"" + dayNum);
			holder.txtMonth.setText(monthNum < 10?"0" + monthNum +"月":monthNum+"月");
			holder.txtYear.setText("" + cal.get(Calendar.YEAR));
			holder.txtLastComment.setText(htInfo.getLastAssignmentComment());
			// The homework block is shown only for a non-empty assignment. GONE must be set
			// explicitly, or a recycled row would keep the previous row's block.
			if(!TextUtils.isEmpty(htInfo.getAssignment())){
				holder.layoutHomeWork.setVisibility(View.VISIBLE);
				holder.txtNowComment.setText(htInfo.getAssignment());
			}else{
				holder.layoutHomeWork.setVisibility(View.GONE);
			}
			
			// A fresh grid adapter is bound for every row, so the grid always reflects this row's
			// evaluation.
			holder.evaluationGridView.setAdapter(new MyGridAdapter(htInfo));
			// Only the first row uses the first-line decoration and every other row uses the
			// alternate one; both are set each time because of recycling.
			if(position == 0){
				holder.firstLineLayout.setVisibility(View.VISIBLE);
				holder.notFirstLineLayout.setVisibility(View.GONE);
			}else{
				holder.firstLineLayout.setVisibility(View.GONE);
				holder.notFirstLineLayout.setVisibility(View.VISIBLE);
			}
			List<String> imgUrls = htInfo.getImages();
			ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
			// All three thumbnails are hidden first, so a recycled row never keeps images from a
			// longer list.
			holder.imgOne.setVisibility(View.GONE);
			holder.imgTwo.setVisibility(View.GONE);
			holder.imgThree.setVisibility(View.GONE);
			// Only the first three URLs are displayed, but imageItems holds every URL, so the
			// gallery can reach all of them.
			if(imgUrls != null && imgUrls.size() > 0){
				for(String url:imgUrls){
					ImageItem imgItem = new ImageItem();
					imgItem.setMediaUrl(url);
					imageItems.add(imgItem);
				}
				if(imgUrls.size() == 1){
					holder.imgOne.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.imgOne);
				}else if(imgUrls.size() == 2){
					holder.imgOne.setVisibility(View.VISIBLE);
					holder.imgTwo.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.imgOne);
					ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.imgTwo);
				}else if(imgUrls.size() >= 3){
					holder.imgOne.setVisibility(View.VISIBLE);
					holder.imgTwo.setVisibility(View.VISIBLE);
					holder.imgThree.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(imgUrls.get(0), holder.imgOne);
					ImageLoader.getInstance().displayImage(imgUrls.get(1), holder.imgTwo);
					ImageLoader.getInstance().displayImage(imgUrls.get(2), holder.imgThree);
				}		
				// Listeners for indexes 0, 1 and 2 are attached even to hidden views. All three
				// share the same imageItems list.
				MyImgOnclickListener imgOnclickListener = new MyImgOnclickListener(0,imageItems);
				holder.imgOne.setOnClickListener(imgOnclickListener);
				MyImgOnclickListener imgOnclickListener2 = new MyImgOnclickListener(1,imageItems);
				holder.imgTwo.setOnClickListener(imgOnclickListener2);
				MyImgOnclickListener imgOnclickListener3 = new MyImgOnclickListener(2,imageItems);
				holder.imgThree.setOnClickListener(imgOnclickListener3);
			}
		
			return convertView;
		}

		class ViewHolder{			
			TextView txtDay;
			TextView txtMonth;
			TextView txtYear;
			//作业
			TextView txtLastComment;
			TextView txtNowComment;
			ScrollGridView evaluationGridView;
			ImageView imgOne;
			ImageView imgTwo;
			ImageView imgThree;
			LinearLayout layoutHomeWork;
			
			RelativeLayout firstLineLayout,notFirstLineLayout;
			
		}
	}
	/**
	 * Opens GalleryActivity at the tapped index ("ID") with the row's full image list
	 * ("selectBitmapList"), using request code 5014.
	 */
	class MyImgOnclickListener extends NoFastOnClickListener{

		private ArrayList<ImageItem> list;
		private int position;
		public MyImgOnclickListener(int position ,ArrayList<ImageItem> list){			
			this.list = list;
			this.position = position;
		}		
		@Override
		public void noFastOnClick(View v) {		
			Intent intent = new Intent(ctx, GalleryActivity.class);
			intent.putExtra("position", "1");
			intent.putExtra("ID", position);
			intent.putExtra("selectBitmapList", list);
			startActivityForResult(intent,5014); 
		}	
	}
	class MyGridAdapter extends BaseAdapter{
		private Evaluation htInfo;
		
		public MyGridAdapter(Evaluation htInfo){
			this.htInfo = htInfo;
		}
		
		@Override
		public int getCount() {
			// The cell count comes from the template's item definitions, not from the number of
			// recorded evaluation items.
			return htInfo.getEvaluationTemplate().getEvaluationItemTemplates().size();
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
			if(convertView == null){
				convertView = LayoutInflater.from(ctx).inflate(R.layout.gridview_mystudydetial, null);
				holder = new ViewHolder();
				holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
				holder.txtComment = (TextView)convertView.findViewById(R.id.txtComment);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Each cell is matched to its recorded item by template id, scanning the whole item
			// list. If no item matches, this call leaves the name and comment text as they were.
			EvaluationItemTemplate etInfo =htInfo.getEvaluationTemplate().getEvaluationItemTemplates().get(position);
			List<EvaluationItem> eiList = htInfo.getEvaluationItems();
			for(EvaluationItem evaluationItem:eiList){
				if(evaluationItem.getEvaluationItemTemplate() == etInfo.getId()){
					holder.txtName.setText(""+etInfo.getName());
					holder.txtComment.setText("" + evaluationItem.getValue());
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView txtName;
			TextView txtComment;
		}
	}
	/**
	 * Created in onCreate with the no-argument constructor, so messages are handled on the main
	 * thread.
	 */
	private class MyHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {			
				case 1023:
					// The object must be a map holding a Boolean "isLast" and an ArrayList "list".
					// With page 1, a result of 10 items leaves exactly 10 rows; on other pages,
					// the items are appended to the existing rows.
					HashMap<String, Object> hashMap = (HashMap<String, Object>) (msg.obj == null ? null	: msg.obj);
					if (hashMap != null) {
						isLast = (Boolean) hashMap.get("isLast");
						ArrayList<Evaluation> list = (ArrayList<Evaluation>) hashMap.get("list");
						if (page == 1) {
							evaluationList = new ArrayList<Evaluation>();
						}
						evaluationList.addAll(list);
						initListView();
						// Ends the pull-to-refresh animation only if one is running.
						if (listView.isRefreshing()) {
							listView.onRefreshComplete();
						}
					}
					break;
				// Does nothing unless a refresh is in progress; in that case it ends the refresh
				// and shows the "no more" toast.
				case 1027:
					if (listView.isRefreshing()) {
						listView.onRefreshComplete();
						Toast.makeText(ctx, "没有更多了", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2000:
					// msg.obj's text is shown as a toast unless it is null, empty or the literal
					// string "null".
					strHint = msg.obj != null ? msg.obj.toString() : null;
					if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
						Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}
}
