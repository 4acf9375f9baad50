/*
 * Shows every lesson for the user's current city, with a category list on the left and, on the
 * right, the lessons of the chosen category or of a name search, laid out as grids. Categories and
 * lessons come from per-city caches in UserInfo; whichever is missing is fetched on a background
 * thread, and MyHandler re-reads the cache when the fetch reports back. Once both lists are
 * non-empty, initSelectList, classifyLesson and updateData run in that order, because updateData
 * indexes the groups that classifyLesson builds. The field viewIndex is shared by the listeners
 * and both adapters: -1 means search mode, and any other value is the selected category position.
 * Tapping a lesson either returns it as the activity result or opens this activity again with the
 * lesson id.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.LessonCategory;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.common.ScrollGridView;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.GetAllLessonThread;
import com.evneno.skwyteacher.net.threads.GetLessonCategoriesThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AllLessonListActivity extends BaseActivity {
	private Context ctx;
	private TextView txtEmpty;

	/**
	 * One lesson list per category, filled by classifyLesson, where a category's list sits at
	 * index sortOrder - 1.
	 */
	private ArrayList<ArrayList<Lesson>> lessonClassifyList;
	/**
	 * Rows shown on the right. MyListAdapter keeps this same reference, so updateData clears and
	 * refills it in place instead of assigning a new list.
	 */
	private ArrayList<ArrayList<Lesson>> visibleLessonList;
	private MyHandler myHandler;
	private MyListAdapter myListAdapter;//右侧课程列表的适配器
	private MyAdapter myAdapter;//左侧类别listview的适配器
	private ArrayList<LessonCategory> lessonCategoryList;//课表分类的列表
	private List<Lesson> allLessonList;
	private ImageView imgReturn;
	private ImageView imgCloseSearch;
	private TextView txtSearchBtn;
	private EditText txtSearch;
	private String searchText;
	private ListView selectList;//课程分类选择列表
	private ListView lessonListView;
	
	/**
	 * -1 selects search mode. Any other value is both the highlighted left-list position and the
	 * index into lessonClassifyList.
	 */
	private int viewIndex = 0;
	/**
	 * Read from the "returnClass" intent extra on first start and kept across recreation under
	 * "isReturnClass". When true, tapping a lesson returns it to the caller.
	 */
	private boolean isReturnClass = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alllessonlist);
		if(savedInstanceState != null){
			isReturnClass = savedInstanceState.getBoolean("isReturnClass");
		}else{
			isReturnClass = getIntent().getBooleanExtra("returnClass", false);
		}
		ctx = this;
		init();
		LoadData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isReturnClass", isReturnClass);
		super.onSaveInstanceState(outState);
	}
	
	private void init(){
		myHandler = new MyHandler();
		lessonCategoryList = new ArrayList<LessonCategory>();
		allLessonList = new ArrayList<>();
		lessonClassifyList = new ArrayList<>();
		visibleLessonList = new ArrayList<>();
		lessonListView = (ListView) findViewById(R.id.lessonListView);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		imgCloseSearch = (ImageView) findViewById(R.id.imgCloseSearch);
		txtSearchBtn = (TextView) findViewById(R.id.txtSearchBtn);
		selectList = (ListView) findViewById(R.id.selectList);
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtEmpty = (TextView) findViewById(R.id.txtEmpty);
		
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME actions can arrive with a null event, so the Enter key check guards against
				// null first.
				if(EditorInfo.IME_ACTION_SEARCH == actionId ||  (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String value = txtSearch.getText().toString();
					// Non-blank text switches to search mode with the trimmed text and hides the
					// category list. Blank text falls back to the first category.
					if(!StringUtils.isEmpty(value.trim())){
						viewIndex = -1;
						selectList.setVisibility(View.GONE);
						searchText = value.trim();
						searchLesson();
						InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
					}else{
						viewIndex = 0;
						selectList.setVisibility(View.VISIBLE);
						// myAdapter is made once categories and lessons are both in and grouped
						if(myAdapter != null){
							myAdapter.notifyDataSetChanged();
							updateData();//只是更新下右边列表框
						}
					}
				                // Returning true consumes the handled action so the editor does no
				                // default handling.
				                return true;  
				            }  
				            return false;  
			}
			
		});
		
		imgReturn.setOnClickListener(new NoFastOnClickListener(){

			@Override
			public void noFastOnClick(View v) {
				finish();
			}
			
		});
		
		
		imgCloseSearch.setOnClickListener(new NoFastOnClickListener(){

			@Override
			public void noFastOnClick(View v) {
				// Clearing the box also leaves search mode and reselects the first category.
				txtSearch.setText("");
				viewIndex = 0;
				selectList.setVisibility(View.VISIBLE);
				if(myAdapter != null){
					myAdapter.notifyDataSetChanged();
					updateData();//只是更新下右边列表框
				}
			}
			
		});
		
		txtSearchBtn.setOnClickListener(new NoFastOnClickListener(){

			@Override
			public void noFastOnClick(View v) {
				String value = txtSearch.getText().toString();
				if(!StringUtils.isEmpty(value.trim())){
					viewIndex = -1;
					selectList.setVisibility(View.GONE);
					searchText = value.trim();
					searchLesson();
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				}else{
					viewIndex = 0;
					selectList.setVisibility(View.VISIBLE);
					if(myAdapter != null){
						myAdapter.notifyDataSetChanged();
						updateData();//只是更新下右边列表框
					}
				}
			}
			
		});
		
	}
	
	/**
	 * Search needs no extra work, because updateData reads viewIndex == -1 and searchText itself.
	 */
	private void searchLesson(){
		updateData();
	}
	
	private void LoadData() {
		// The caches are maps keyed by city code, and null means that data has not been loaded for
		// the city yet. The fetch thread reports back through myHandler, which reads the cache
		// again.
		if(UserInfo.getInstance().getAllCategoryList().get(UserInfo.getInstance().getCity().getCode()) == null){
			ThreadPoolManager.getInstance().addAsyncTask(new GetLessonCategoriesThread(myHandler, UserInfo.getInstance().getCity().getCode()));
		}else{
			lessonCategoryList = UserInfo.getInstance().getAllCategoryList().get(UserInfo.getInstance().getCity().getCode());
		}
		
		if(UserInfo.getInstance().getAllLessonList().get(UserInfo.getInstance().getCity().getCode()) == null){
			ThreadPoolManager.getInstance().addAsyncTask(new GetAllLessonThread(myHandler, UserInfo.getInstance().getCity().getCode()));
		}else{
			allLessonList = UserInfo.getInstance().getAllLessonList().get(UserInfo.getInstance().getCity().getCode());
		}
		// If either list is still empty here, the screen stays blank until the handler receives
		// the fetched list and makes this same check.
		if(lessonCategoryList != null && lessonCategoryList.size() > 0 && allLessonList != null && allLessonList.size() > 0){
			initSelectList();
			classifyLesson();
			updateData();
		}
		
	}

	/**
	 * 根据当前选中的分类或搜索关键字刷新右侧课程列表
	 */
	private synchronized void updateData(){
		// In place rather than replaced, for the reason given on the field.
		if(visibleLessonList == null){
			visibleLessonList = new ArrayList<>();
		}
		
		visibleLessonList.clear();
		// Search keeps lessons whose name contains the text, case-sensitively. For example,
		// "Piano" matches "Piano A" but not "piano B". All matches go into one row. With no match
		// the row list stays empty, so updateGridView shows txtEmpty.
		if(viewIndex == -1){
			ArrayList<Lesson> list = new ArrayList<>();
			for(Lesson lesson : allLessonList){
				if(lesson.getName().contains(searchText)){
					list.add(lesson);
				}
			}
			if(list.size() > 0){
				visibleLessonList.add(list);
			}
		}else{
			// Category mode always shows exactly one row, so txtEmpty stays hidden even when that
			// category has no lessons.
			visibleLessonList.add(lessonClassifyList.get(viewIndex));
		}
		updateGridView();
	}
	
	/**
	 * The adapter is made on the first call, bound to visibleLessonList. Later calls only notify
	 * it, because the list itself has already been refilled.
	 */
	private void updateGridView(){
		if(myListAdapter == null){
			myListAdapter = new MyListAdapter(visibleLessonList);
			lessonListView.setAdapter(myListAdapter);
		}else{
			myListAdapter.notifyDataSetChanged();
		}
		if(visibleLessonList.size() == 0){
			txtEmpty.setVisibility(View.VISIBLE);
		}else{
			txtEmpty.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 按课程分类把所有课程归类，每个分类对应一个课程列表
	 */
	private synchronized void classifyLesson(){
			// Every category first gets an empty list, so the sortOrder - 1 lookups below have a
			// slot. Lists are appended and never cleared, so the load paths call this only once
			// per instance.
			for(LessonCategory lc : lessonCategoryList){
				ArrayList<Lesson> cLesson = new ArrayList<Lesson>();
				lessonClassifyList.add(cLesson);
			}
			
			for (Lesson lesson : allLessonList) {
				for(LessonCategory lessonCategory : lessonCategoryList){
					// A lesson goes to the category whose id matches its own, at index sortOrder -
					// 1. For example, sortOrder 3 fills index 2. This needs sortOrder values from
					// 1 up to the category count, and the left list's order must follow sortOrder,
					// because its position picks the group.
					if (lesson.getCategory().getId().equals(lessonCategory.getId()) && lessonClassifyList.get(lessonCategory.getSortOrder()-1) != null) {
						ArrayList<Lesson> cLesson = lessonClassifyList.get(lessonCategory.getSortOrder()-1);
						cLesson.add(lesson);
					}
				}
			}
	}
	
		 /**
		  * 初始化选择课程分类的list
		  */
		private synchronized void initSelectList(){
			// The adapter and its click listener are set up once. A later call only redraws the
			// rows.
			if(myAdapter == null){
				myAdapter = new MyAdapter();
				selectList.setAdapter(myAdapter);
				selectList.setOnItemClickListener(new NoFastOnItemClickListener() {		
					/*在listview的item的点击事件注册一个监听器*/
					@Override
					public void noFastOnItemClick(AdapterView<?> parent, View view, int position,long id) {
							//设置当前选中分类的位置
							viewIndex = position;
							// Redrawing makes MyAdapter.getView move the highlight to the new
							// viewIndex before the right list is refilled.
							myAdapter.notifyDataSetChanged();
							updateData();//只是更新下右边列表框
					}
				});
			}else{
				myAdapter.notifyDataSetChanged();
			}
		}

	/**
	 * Tied to one row's lesson list, so the grid position indexes straight into that list.
	 */
	class MyListLessonOnItemClickListener extends NoFastOnItemClickListener{
		private ArrayList<Lesson> lessonLists;
		
		public MyListLessonOnItemClickListener(ArrayList<Lesson> lessonLists){
			this.lessonLists = lessonLists;
		}
		
	@Override
		public void noFastOnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In return mode the chosen Lesson goes back under "lesson" with result code 3021, and the
		// activity closes.
		if(isReturnClass){
			Intent intent = new Intent();
			intent.putExtra("lesson", lessonLists.get(position));
			setResult(3021, intent);
			finish();
		}else{
			// Otherwise this same activity starts again with the lesson's id as the "lessonId"
			// extra.
			Intent intent = new Intent(AllLessonListActivity.this, AllLessonListActivity.class);
			intent.putExtra("lessonId", lessonLists.get(position).getId());
			startActivity(intent);
		}
	}

	}
	
	/**
	 * Renders the left category list from lessonCategoryList. getItem and getItemId are not used
	 * for the selection, which goes through viewIndex.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return lessonCategoryList == null ? 0 : lessonCategoryList.size();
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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_selectlessoncategory, null);
				viewHolder = new ViewHolder();
				viewHolder.txtCategoryName = (TextView) convertView.findViewById(R.id.txtCategoryName);
				viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
				viewHolder.line = convertView.findViewById(R.id.line);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			LessonCategory mInfo = lessonCategoryList.get(position);
			// String concatenation shows a null name as the text "null" instead of throwing.
			viewHolder.txtCategoryName.setText("" + mInfo.getName());
			
			// Only the row at viewIndex gets the white background and the icon, with its divider
			// hidden. In search mode viewIndex is -1, so no row matches.
			if(position == viewIndex){
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
				viewHolder.line.setVisibility(View.GONE);
				viewHolder.txtCategoryName.setSelected(true);
				viewHolder.imgIcon.setVisibility(View.VISIBLE);
			}else{
				convertView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.txtCategoryName.setSelected(false);
				viewHolder.imgIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
		    TextView txtCategoryName;
		    View line;
		    ImageView imgIcon;
		}
		
	}

	
	/**
	 * Renders the right list. Each row is one lesson group shown as a ScrollGridView. Its
	 * lessonClassifyList field hides the activity's field and holds the list passed in, which is
	 * visibleLessonList.
	 */
	class MyListAdapter extends BaseAdapter{
		private ArrayList<ArrayList<Lesson>> lessonClassifyList;
		
		public MyListAdapter(ArrayList<ArrayList<Lesson>> lessonClassifyList){
			this.lessonClassifyList = lessonClassifyList;
		}
		
		@Override
		public int getCount() {
			return lessonClassifyList == null ? 0 : lessonClassifyList.size();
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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_lessonlist, null);
				viewHolder = new ViewHolder();
				viewHolder.gridView = (ScrollGridView) convertView.findViewById(R.id.gridView);
				viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				viewHolder.line = convertView.findViewById(R.id.line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			ArrayList<Lesson> lessonLists = lessonClassifyList.get(position);
			
			// A new grid adapter and listener are made on every bind, so a recycled row always
			// shows and opens the lessons of its current position.
			ClassGridViewAdapter classGridViewAdapter = new ClassGridViewAdapter(AllLessonListActivity.this, lessonLists, false);
			viewHolder.gridView.setAdapter(classGridViewAdapter);
			viewHolder.gridView.setOnItemClickListener(new MyListLessonOnItemClickListener(lessonLists));			
			// The count title shows only in search mode. For example, three matches give
			// "找到相关的3门课程".
			if(viewIndex == -1){
				viewHolder.txtTitle.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.txtTitle.setText(lessonLists.size() > 0 ? "找到相关的" + lessonLists.size() + "门课程" : "没有找到相关课程");
			}else{
				viewHolder.txtTitle.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
		    TextView txtTitle;
		    ScrollGridView gridView;
		    View line;
		}
	}
	
	
	/**
	   * 接口传输过来的消息处理类
	   */
	  class MyHandler extends Handler{
	    @Override
	    public void handleMessage(Message msg) {
	      super.handleMessage(msg);
	      switch (msg.what) {
	      case 1005:{
    			lessonCategoryList = UserInfo.getInstance().getAllCategoryList().get(UserInfo.getInstance().getCity().getCode());
	    			if(lessonCategoryList != null && lessonCategoryList.size() > 0 && allLessonList != null && allLessonList.size() > 0){
	    				initSelectList();
	    				classifyLesson();
	    				updateData();
	    			}
	    			}
	        break;
	      case 1006:{
	    			allLessonList = UserInfo.getInstance().getAllLessonList().get(UserInfo.getInstance().getCity().getCode());
	    			if(lessonCategoryList != null && lessonCategoryList.size() > 0 && allLessonList != null && allLessonList.size() > 0){
	    				initSelectList();
	    				classifyLesson();
	    				updateData();
	    			}
	    			}
	        break;
	      case 2000:{
	        //解析错误
	        	String message = msg.obj == null ? null : msg.obj.toString();
	        if(!StringUtils.isEmpty(message) && (!message.equals("null"))){
	          Toast.makeText(AllLessonListActivity.this, message, Toast.LENGTH_SHORT).show();
	        }
	      }
	        break;
	      case 3021:{
	    	  // 跳转登录界面
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings a LoginActivity already in the task to the front instead
				// of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
	      }
		  break;
	      }
	    }
	  }
}
