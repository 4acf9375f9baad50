/*
 * Lets the user pick class time slots for a course passed in through the intent, list them, and
 * send them to the server. onCreate reads the CourseInfo extra, binds the views, fills in the
 * course details and builds the time-picker popup. Tapping the add area opens the popup; its
 * callback merges the chosen slots into timeSlots through checkTime, and initList then refreshes
 * the list and the release button. The release button turns timeSlots into a JSON request run on a
 * pooled thread, and MyHandler acts on the reply codes. timeSlots is the one list shared by the
 * adapter, the delete listeners, the popup quota and the request.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.CourseInfo;
import com.evneno.skwyteacher.basedata.TimeSlot;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.ScrollListView;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.ReleastClasstableThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeCourseActivity extends BaseActivity {
	private Context ctx;

	private ImageView imgReturn, imgStar, imgDiscountClass, imgTestClass,
			imgVideoClass;
	private TextView txtCourseQty, txtLessonName, txtTeacherName,
			txtLocationType, txtAddress;
	private LinearLayout addCourseTimeLayout;
	private Button btnRelease;
	private ScrollListView courseTimeList;
	private MyAdapter myAdapter;

	private MyHandler myHandler;

	/**
	 * Display order is insertion order; rows index into this list by position, so every change
	 * must be followed by notifyDataSetChanged.
	 */
	private List<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
	private PopupWindow popupWindow;
	private SelectTimeView selectTimeView;
	private String strHint;
	/**
	 * Required: initData and showOrderPopuptWindow dereference it unchecked, so a missing
	 * "courseInfo" extra throws a NullPointerException; MyHandler replaces it on reply code 997.
	 */
	private CourseInfo courseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribecourse);
		ctx = this;
		myHandler = new MyHandler();
		courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
		// init must run before initData, which writes into the bound views; the popup is built
		// here so selectTimeView and popupWindow exist before any click.
		init();
		initData();
		initOrderPopuptWindow();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgStar = (ImageView) findViewById(R.id.imgStar);
		txtCourseQty = (TextView) findViewById(R.id.txtCourseQty);
		txtLessonName = (TextView) findViewById(R.id.txtLessonName);
		txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
		txtLocationType = (TextView) findViewById(R.id.txtLocationType);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		btnRelease = (Button) findViewById(R.id.btnRelease);
		courseTimeList = (ScrollListView) findViewById(R.id.courseTimeList);
		addCourseTimeLayout = (LinearLayout) findViewById(R.id.addCourseTimeLayout);
		imgDiscountClass = (ImageView) findViewById(R.id.imgDiscountClass);
		imgTestClass = (ImageView) findViewById(R.id.imgTestClass);
		imgVideoClass = (ImageView) findViewById(R.id.imgVideoClass);

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		imgReturn.setOnClickListener(myOnClickListener);
		addCourseTimeLayout.setOnClickListener(myOnClickListener);
		btnRelease.setOnClickListener(myOnClickListener);

	}

	private void initData() {
		// Rank is compared as a string; any value other than "3", "4" or "5" leaves the star image
		// from the layout unchanged.
		if (courseInfo.getRank().equals("3")) {
			imgStar.setImageResource(R.drawable.stars_three);
		} else if (courseInfo.getRank().equals("4")) {
			imgStar.setImageResource(R.drawable.stars_four);
		} else if (courseInfo.getRank().equals("5")) {
			imgStar.setImageResource(R.drawable.stars_five);
		}
		if (courseInfo.isPacket()) {
			imgDiscountClass.setVisibility(View.VISIBLE);
		}
		if (courseInfo.isTrial()) {
			imgTestClass.setVisibility(View.VISIBLE);
		}
		txtTeacherName.setText(courseInfo.getTeacherName());
		txtCourseQty.setText(courseInfo.getRemainBalance() + "");
		txtAddress.setText(courseInfo.getAddress());
		txtLessonName.setText(courseInfo.getLessonName());

		// The video label needs both flags; a video course that is not a trial shows its location
		// type name instead.
		if (courseInfo.isVideo() && courseInfo.isTrial()) {
			txtLocationType.setText("视频试课");
			imgVideoClass.setVisibility(View.VISIBLE);
		} else {
			txtLocationType.setText(courseInfo.getLocationType()
					.getDisplayName());
			imgVideoClass.setVisibility(View.GONE);
		}

	}

	private class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				SubscribeCourseActivity.this.finish();
				break;
			case R.id.addCourseTimeLayout:
				showOrderPopuptWindow();
				break;
			case R.id.btnRelease:
				// Body shape: {"courseCreditId": id, "timeSlots": [{"dateSlot": ..., "timeSlot":
				// ...}, ...]}. If a put fails the stack trace is printed and the partly built
				// object is still sent.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("courseCreditId", courseInfo.getId());
					JSONArray jsonArray = new JSONArray();
					for (TimeSlot timeSlot : timeSlots) {
						JSONObject timeSlotObject = new JSONObject();
						timeSlotObject.put("dateSlot",
								timeSlot.getDateSlot());
						timeSlotObject.put("timeSlot",
								timeSlot.getTimeSlot());
						jsonArray.put(timeSlotObject);
					}
					jsonObject.put("timeSlots", jsonArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply comes back as a message to myHandler on the main thread, since the
				// handler was created in onCreate.
				ThreadPoolManager.getInstance().addAsyncTask(
						new ReleastClasstableThread(myHandler, jsonObject));
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The adapter reads timeSlots directly, so it is created on the first call only and later
	 * calls just notify it of changes.
	 */
	private void initList() {
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			courseTimeList.setAdapter(myAdapter);
		} else {
			myAdapter.notifyDataSetChanged();
		}
		checkButton();
	}

	private class MyAdapter extends BaseAdapter {
	    private class ViewHolder {
	            TextView txtTime;
	            ImageView imgDelete;
	    }
		
	    @Override
	    public int getCount() {
		    return timeSlots == null ? 0 : timeSlots.size();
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
	            if (convertView == null) {
		            // Rows are inflated once and recycled; the ViewHolder in the tag saves
		            // repeated findViewById calls.
		            convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_coursetimeteacher, null);
		            holder = new ViewHolder();
		            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		            holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
		            convertView.setTag(holder);
		    } else {
		            holder = (ViewHolder) convertView.getTag();
		    }
		    TimeSlot timeSlot = timeSlots.get(position);
		    // Pattern gives two-digit month and day, the full weekday name in the default locale,
		    // and 24-hour time.
		    SimpleDateFormat sf = new SimpleDateFormat("MM月dd日 EEEE HH:mm");
		    holder.txtTime.setText(sf.format(timeSlot.getTime()));
		    // A new listener is attached on each bind, so a recycled row deletes the slot it
		    // currently shows, not the one it was first built for.
		    holder.imgDelete.setOnClickListener(new MyDeleteLinstener(position));
		    return convertView;
	    }
	 }
	
	private class MyDeleteLinstener extends NoFastOnClickListener {
		private int index;

		MyDeleteLinstener(int index) {
			this.index = index;
		}

		@Override
		public void noFastOnClick(View v) {
			// Removing a slot raises the next popup quota by one; removing the last slot hides the
			// release button through checkButton.
			timeSlots.remove(index);
			myAdapter.notifyDataSetChanged();
			checkButton();
		}

	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the server hint unless it is empty or the literal text "null".
			case 2000:
				strHint = msg.obj != null ? msg.obj.toString() : null;
				if (!StringUtils.isEmpty(strHint)
						&& !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 997:
				// On success the updated course goes back to the caller with result code 997 under
				// the key "courseInfo"; a null payload leaves the screen open.
				courseInfo = msg.obj != null ? (CourseInfo) msg.obj : null;
				if(courseInfo != null){
					Intent intent=new Intent();  
					intent.putExtra("courseInfo", courseInfo);
					SubscribeCourseActivity.this.setResult(997,intent); 
					SubscribeCourseActivity.this.finish();
				}
				break;
			case 3021:
				// REORDER_TO_FRONT brings an existing login activity forward instead of stacking a
				// new one.
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			}

		}
	}

	protected void initOrderPopuptWindow() {
		selectTimeView = new SelectTimeView(ctx);
		selectTimeView
				.setReturnValueLinister(new SelectTimeView.ReturnValueLinister() {
					// Merges the picked slots, refreshes the list, then closes the popup if it is
					// still showing.
					@Override
					public void returnValue(List<TimeSlot> t) {
						checkTime(t);
						initList();
						if (popupWindow != null
								&& popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
		// Full-screen and focusable, so the popup takes touches and the back key while open.
		popupWindow = new PopupWindow(selectTimeView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		selectTimeView.setDismissLinister(new SelectTimeView.DismissLinister() {
			@Override
			public void dismiss() {
				if (popupWindow != null
						&& popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

	}

	private void showOrderPopuptWindow() {
		// Each opening starts at week 0, and the quota is the remaining balance minus slots
		// already picked: with balance 5 and 2 picked, limit 3.
		selectTimeView.setWeeknum(0);
		selectTimeView.setLimitWeeks(courseInfo.getRemainBalance() - timeSlots.size());
		popupWindow.showAtLocation(
				(View) findViewById(R.id.mainLayout),
				Gravity.TOP, 0, 0);
	}

	// Adds the selected slots unless any of them is already in the list
	private void checkTime(List<TimeSlot> t) {
		// All-or-nothing: if any picked slot matches an existing one by getTime ==, a toast shows
		// and none are added. Existing [A] with picked [B, A] adds nothing.
		if(!timeSlots.isEmpty()){
			for (TimeSlot ts : t) {
				for(TimeSlot timeSlot : timeSlots){
					if(timeSlot.getTime() == ts.getTime()){
	    	          Toast.makeText(ctx, "选择时间已经存在",
	    	                    Toast.LENGTH_SHORT).show();
	    	          return;
					}
				}
			}
			timeSlots.addAll(t);
		}else{
			timeSlots.addAll(t);
		}
		
	}
	
	private void checkButton(){
		// Release is shown only while at least one slot is chosen, so an empty request cannot be
		// sent from the UI.
		if(timeSlots.size() > 0){
			btnRelease.setVisibility(View.VISIBLE);
		}else{
			btnRelease.setVisibility(View.GONE);
		}
	}

}
