/*
 * Lets a teacher choose a lesson from categorised lists, or type a custom lesson name, then enter
 * a price and submit it as a new lesson or as an edit of an existing one, or delete it. onCreate
 * wires the views, initData reads the intent to pick submit mode (status 0) or edit mode (status
 * 1), and loadData queues a category request. MyHandler receives the category list (1005) and the
 * enabled lessons for the city (1006); once both hold data, classifyLesson buckets lessons by
 * category and the two adapters draw them. The left list has one row per non-empty bucket plus a
 * trailing "其他" row that swaps the grid for free-text input, and the shared selectLesson field is
 * what the submit button sends.
 */
package com.evneno.skwyteacher.my.submitinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.AuditLessons;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.LessonCategory;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.NoFastOnItemClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.DeleteLessonThread;
import com.evneno.skwyteacher.net.threads.EditLessonThread;
import com.evneno.skwyteacher.net.threads.GetLessonCategoriesThread;
import com.evneno.skwyteacher.net.threads.GetSubmitLessonThread;
import com.evneno.skwyteacher.utils.ToolUtils;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddLessonActivity extends BaseActivity {
	private ListView categoryListView;
	private GridView lessonGridView;
	private MyListAdapter myListAdapter;
	private MyGridAdapter myGridAdapter;
	private Button btnSubmit, btnDelete;
	private Context ctx;
	private MyHandler myHandler;
	/**
	 * 全部课程分类数据
	 * */
	private ArrayList<ArrayList<Lesson>> lessonClassifyList = new ArrayList<ArrayList<Lesson>>();
	/**
	 * 全部课程数据列表
	 * */
	private ArrayList<Lesson> allLessonList = new ArrayList<Lesson>();
	/**
	 * 当前课程数据
	 * */
	private ArrayList<Lesson> visibleLessonList = new ArrayList<Lesson>();

	/**
	 * Index into lessonClassifyList of the category whose lessons fill the grid. A value equal to
	 * lessonClassifyList.size() means the trailing "其他" row, for which updateData leaves the grid
	 * empty.
	 */
	private int listViewIndex = 0;
	private String strHint;
	/**
	 * Raw text of the price field at submit time; the thread receives this string, not the parsed
	 * number.
	 */
	private String price;
	private ImageView imgReturn;
	private TextView txtLessonName;
	private EditText txtPrice;
	private EditText txtInputLesson;
	/**
	 * Lesson looked up from the "lessonId" extra in edit mode. It stays null in submit mode and
	 * when editing a custom-named lesson, and the adapters use that null to pick the "其他" row.
	 */
	private Lesson intentLesson;
	/**
	 * intent传过来的课程名，用于创建新的课程
	 * */
	private String intentLessonName;
	/**
	 * 要修改的课程id
	 * */
	private Long editId;
	/**
	 * 要修改的课程原价格
	 * */
	private double intentPrice;
	/**
	 * 编辑/提交状态, 1 为编辑，0为提交
	 * */
	private int status = 0;
	private RelativeLayout layout_state;
	private TextView txtReasron;
	/**
	 * 要编辑的课程
	 * */
	private AuditLessons passlesson;
	/**
	 * 课程分类列表
	 * */
	private ArrayList<LessonCategory> lessonCategoryList;
	/**
	 * 当前选中的课程
	 * */
	private Lesson selectLesson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlesson);
		myHandler = new MyHandler();
		ctx = this;
		init();
		initData();
		loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		txtLessonName = (TextView) findViewById(R.id.txtLessonName);
		txtPrice = (EditText) findViewById(R.id.txtPrice);
		txtInputLesson = (EditText) findViewById(R.id.txtInputLesson);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		categoryListView = (ListView) findViewById(R.id.categoryListView);
		lessonGridView = (GridView) findViewById(R.id.lessonGridView);
		layout_state = (RelativeLayout) findViewById(R.id.layout_state);
		txtReasron = (TextView) findViewById(R.id.txtReasron);

		// The trailing row (position == size) clears selectLesson so that submit builds a custom
		// lesson from the typed name. Any other row selects the first lesson of its bucket,
		// because getItem returns that lesson, so a lesson is chosen even before a grid cell is
		// tapped.
		categoryListView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (position == lessonClassifyList.size()) {
					lessonGridView.setVisibility(View.GONE);
					txtInputLesson.setVisibility(View.VISIBLE);
					txtLessonName.setText("");
					selectLesson = null;
					myListAdapter.setSelect(position);
				} else {
					txtInputLesson.setVisibility(View.GONE);
					lessonGridView.setVisibility(View.VISIBLE);
					listViewIndex = position;
					// Clearing the input fires afterTextChanged, which blanks txtLessonName, so
					// the label must be set after this line.
					txtInputLesson.setText("");
					selectLesson = (Lesson) myListAdapter.getItem(position);
					txtLessonName.setText(selectLesson.getName() + "");
					myListAdapter.setSelect(position);
					// Refills the list the grid adapter already holds and resets the grid
					// highlight to cell 0, which matches selectLesson being the bucket's first
					// lesson.
					initGridList();
				}
			}
		});

		lessonGridView.setOnItemClickListener(new NoFastOnItemClickListener() {
			@Override
			public void noFastOnItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// visibleLessonList is the adapter's own list, so the position maps directly to
				// the tapped lesson.
				selectLesson = (Lesson) myGridAdapter.getItem(position);
				txtLessonName.setText(selectLesson.getName() + "");
				myGridAdapter.setSelect(position);
			}
		});

		MyOnClickListener myOnClickListener = new MyOnClickListener();
		btnSubmit.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		btnDelete.setOnClickListener(myOnClickListener);

		txtInputLesson.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the label in step with the typed custom name; clearing the input also
				// clears the label.
				txtLessonName.setText(s.toString());
			}
		});

	}

	/**
	 * 初始化传递过来的数据
	 * */
	private void initData() {
		Intent intent = getIntent();
		// The extra defaults to 0 when absent, and only a positive id is looked up below.
		Long intentLessonId = intent.getLongExtra("lessonId", 0);
		passlesson = (AuditLessons) intent.getSerializableExtra("passlesson");
		intentLessonName = intent.getStringExtra("lessonName");
		// The presence of passlesson switches to edit mode: it supplies editId for the edit and
		// delete threads and shows the delete button.
		if (passlesson != null) {
			editId = passlesson.getId();
			intentPrice = 100;// 暂用固定价格
			status = 1;
			btnDelete.setVisibility(View.VISIBLE);
			// A positive id means a catalog lesson is being edited; otherwise the lesson was
			// custom-named and its name is put back into the text input.
			if (intentLessonId > 0) {
				intentLesson = UserInfo.getInstance().getLessonForID(intentLessonId);
				selectLesson = intentLesson;
				txtLessonName.setText(selectLesson.getName() + "");
			} else {
				txtInputLesson.setVisibility(View.VISIBLE);
				txtLessonName.setText(intentLessonName);
				txtInputLesson.setText(intentLessonName);
				// The price is prefilled here only for a custom lesson; for a catalog lesson
				// MyGridAdapter fills it when it draws the matching cell.
				txtPrice.setText(ToolUtils.format(intentPrice) + "");
			}
			// The reason banner is shown only for the FAILED and NEED_INFO audit states.
			if (passlesson.getAuditStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.FAILED) || passlesson.getAuditStatus().equals(TeacherProfileStatus.TeacherAuditStatusValues.NEED_INFO)) {
				layout_state.setVisibility(View.VISIBLE);
				txtReasron.setText(passlesson.getStatusReason());
			} else {
				layout_state.setVisibility(View.GONE);
			}
		} else {
			status = 0;
			btnDelete.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		// Queues a request for the user's city; the handler's case 1005 is what consumes a
		// category list.
		ThreadPoolManager.getInstance().addAsyncTask(new GetLessonCategoriesThread(myHandler, UserInfo.getInstance().getCity().getCode()));
	}

	/**
	 * In edit mode, this picks the row to scroll to: the bucket whose first lesson shares
	 * intentLesson's category id, or size() for a custom lesson. For example, with buckets for A,
	 * B and C and intentLesson in B, the index is 1; with a custom lesson it is 3, the "其他" row.
	 * In submit mode the index keeps its current value.
	 */
	private void initSelectList() {
		myListAdapter = new MyListAdapter(lessonClassifyList);
		categoryListView.setAdapter(myListAdapter);
		if (status == 1) {
			if (intentLesson != null) {
				for (int i = 0; i < lessonClassifyList.size(); i++) {
					Lesson lesson = lessonClassifyList.get(i).get(0);
					if (lesson.getCategory().getId().equals(intentLesson.getCategory().getId())) {
						listViewIndex = i;
					}
				}
			} else {
				listViewIndex = lessonClassifyList.size();
			}
		}
		categoryListView.setSelection(listViewIndex);
	}

	private void initGridList() {
		// updateData mutates the same list object the grid adapter holds, so only the first call
		// creates the adapter. Later calls call setSelect, whose notifyDataSetChanged also redraws
		// the new contents.
		updateData();
		if (myGridAdapter == null) {
			myGridAdapter = new MyGridAdapter(visibleLessonList);
			lessonGridView.setAdapter(myGridAdapter);
		} else
			myGridAdapter.setSelect(0);
	}

	/**
	 * Creates one bucket per category in lessonCategoryList order and appends each lesson to the
	 * bucket of the category with an equal id, so a lesson matching no category is dropped. Empty
	 * buckets are then removed. For example, categories [A, B, C] with lessons a1(A), c1(C), c2(C)
	 * give [[a1], [], [c1, c2]], which becomes [[a1], [c1, c2]]. Buckets are appended to
	 * lessonClassifyList without clearing it first.
	 */
	private void classifyLesson() {

		for (LessonCategory category : lessonCategoryList) {
			ArrayList<Lesson> cLesson = new ArrayList<Lesson>();
			lessonClassifyList.add(cLesson);
		}

		for (Lesson lesson : allLessonList) {
			for (LessonCategory lessonCategory : lessonCategoryList) {
				if (lesson.getCategory().getId().equals(lessonCategory.getId())) {
					// Buckets are indexed by the category's place in lessonCategoryList, so the
					// sortOrder gap a removed disabled category leaves does not shift later ones.
					if (lessonClassifyList.get(lessonCategoryList.indexOf(lessonCategory)) != null) {
						ArrayList<Lesson> cLesson = lessonClassifyList.get(lessonCategoryList.indexOf(lessonCategory));
						cLesson.add(lesson);
					}
				}
			}

		}
		// A row is named after its first lesson, so a category without an enabled lesson gets no
		// row.
		Iterator<ArrayList<Lesson>> buckets = lessonClassifyList.iterator();
		while (buckets.hasNext()) {
			if (buckets.next().isEmpty()) {
				buckets.remove();
			}
		}
	}

	/**
	 * 按当前选中的分类刷新显示的课程
	 * */
	private void updateData() {
		if (visibleLessonList == null)
			visibleLessonList = new ArrayList<Lesson>();
		visibleLessonList.clear();
		// An index at or past the end, as with the "其他" row, leaves the grid empty.
		if (listViewIndex < lessonClassifyList.size()) {
			visibleLessonList.addAll(lessonClassifyList.get(listViewIndex));
		}
			
	}

	/**
	 * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
	 * Looper and may touch views directly.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1005:
				// A null obj leaves lessonCategoryList and the UI unchanged.
				ArrayList<LessonCategory> lessonCategoryLists = msg.obj == null ? null : (ArrayList<LessonCategory>) msg.obj;
				if (lessonCategoryLists != null) {
					lessonCategoryList = lessonCategoryLists;
					Iterator<LessonCategory> iterator = lessonCategoryList.iterator();
					while (iterator.hasNext()) {
						// Disabled categories are removed before classifyLesson(), so they get no
						// bucket.
						if (!iterator.next().isEnabled()) {
							iterator.remove();
						}
					}
					// If the lessons are not in yet, nothing is built here; case 1006 builds the
					// lists once categories exist.
					if (lessonCategoryList != null && lessonCategoryList.size() > 0 && allLessonList != null && allLessonList.size() > 0) {
						classifyLesson();
						initSelectList();
						initGridList();
						// In submit mode the default selection is the first lesson of the first
						// bucket, matching row 0 and cell 0, which the adapters highlight by
						// default.
						if (status == 0) {
							selectLesson = lessonClassifyList.get(0).get(0);
							txtLessonName.setText(selectLesson.getName() + "");
						}
						
					}
				}
				break;
			case 1006:
				// Reads the lessons from UserInfo's map keyed by city code rather than from
				// msg.obj, and keeps only the enabled ones.
				List<Lesson> lessonlist = UserInfo.getInstance().getAllLessonList().get(UserInfo.getInstance().getCity().getCode());
				for (Lesson lesson : lessonlist) {
					if (lesson.isEnabled()) {
						allLessonList.add(lesson);
					}
				}
				if (lessonCategoryList != null && lessonCategoryList.size() > 0 && allLessonList != null && allLessonList.size() > 0) {
					classifyLesson();
					initSelectList();
					initGridList();
					if (status == 0) {
						selectLesson = lessonClassifyList.get(0).get(0);
						txtLessonName.setText(selectLesson.getName() + "");
					}
				}
				break;

			case 997:
				// Result code 997 with a "refresh" extra tells the caller to reload before this
				// screen closes.
				Intent intent = new Intent();
				intent.putExtra("refresh", true);
				setResult(997, intent);
				finish();
				break;
			case 2000:
				strHint = msg.obj == null ? null : String.valueOf(msg.obj);
				// Both a null obj and the literal text "null" are suppressed.
				if (!StringUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
				break;
			case 3021:
				Intent intentLogin = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing login activity forward instead of stacking a
				// new one.
				intentLogin.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intentLogin);
				break;
			}
		}
	}

	/**
	 * Draws visibleLessonList as cells and marks the cell at selectIndex with setSelected.
	 */
	class MyGridAdapter extends BaseAdapter {

		private int selectIndex = 0;
		private ArrayList<Lesson> lessonList;
		private boolean isFrist = true;

		public MyGridAdapter(ArrayList<Lesson> lessonList) {
			this.lessonList = lessonList;
		}

		@Override
		public int getCount() {
			return lessonList == null ? 0 : lessonList.size();
		}

		@Override
		public Object getItem(int position) {
			return lessonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelect(int position) {
			selectIndex = position;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.gridview_lesson, null);
				holder = new ViewHolder();
				holder.txtLessonName = (TextView) convertView.findViewById(R.id.txtLessonName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Lesson lesson = lessonList.get(position);
			holder.txtLessonName.setText(lesson.getName() + "");

			// Until the cell equal to intentLesson is drawn, each drawn cell resets selectIndex to
			// -1. The match selects that cell, prefills the original price and clears isFrist, so
			// later redraws and taps are not overridden. If the lesson is never drawn, no cell is
			// highlighted.
			if (status == 1 && intentLesson != null && isFrist) {
				selectIndex = -1;
				if (intentLesson.equals(lesson)) {
					selectIndex = position;
					txtPrice.setText(ToolUtils.format(intentPrice) + "");
					isFrist = false;
				}
			}

			if (position == selectIndex) {
				holder.txtLessonName.setSelected(true);
			} else {
				holder.txtLessonName.setSelected(false);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView txtLessonName;
		}
	}

	/**
	 * Draws one row per bucket, named after its first lesson's category, plus the trailing "其他"
	 * row. getItem is valid only for bucket rows, which is why the click handler tests for the
	 * last row first.
	 */
	class MyListAdapter extends BaseAdapter {

		private int selectIndex = 0;
		private ArrayList<ArrayList<Lesson>> lessonClassifyList;
		private boolean isFrist = true;

		public MyListAdapter(ArrayList<ArrayList<Lesson>> lessonClassifyList) {
			this.lessonClassifyList = lessonClassifyList;
		}

		@Override
		public int getCount() {
			// 最后一项为“其他”
			return (lessonClassifyList == null ? 0 : lessonClassifyList.size()) + 1;
		}

		@Override
		public Object getItem(int position) {
			return lessonClassifyList.get(position).get(0);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelect(int position) {
			selectIndex = position;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_category, null);
				holder = new ViewHolder();
				holder.txtCategoryName = (TextView) convertView.findViewById(R.id.txtCategoryName);
				holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == lessonClassifyList.size()) {
				holder.txtCategoryName.setText("其他");
				// When editing a custom-named lesson, the first draw of the "其他" row selects it
				// once and shows the text input in place of the grid.
				if (status == 1 && intentLesson == null && isFrist) {
					selectIndex = position;
					isFrist = false;
					txtInputLesson.setVisibility(View.VISIBLE);
					lessonGridView.setVisibility(View.GONE);
				}
			} else {
				Lesson lesson = lessonClassifyList.get(position).get(0);
				holder.txtCategoryName.setText(lesson.getCategory().getName());
				// In edit mode the row whose category id matches intentLesson is selected once;
				// rows drawn before the match reset selectIndex to -1.
				if (status == 1 && intentLesson != null && isFrist) {
					selectIndex = -1;
					if (intentLesson.getCategory().getId().equals(lesson.getCategory().getId())) {
						selectIndex = position;
						isFrist = false;
					}
				}
			}

			// The selected row gets a white background, a visible icon and no divider; other rows
			// get the opposite.
			if (position == selectIndex) {
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
				holder.line.setVisibility(View.GONE);
				holder.txtCategoryName.setSelected(true);
				holder.imgIcon.setVisibility(View.VISIBLE);
			} else {
				convertView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				holder.line.setVisibility(View.VISIBLE);
				holder.txtCategoryName.setSelected(false);
				holder.imgIcon.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView txtCategoryName;
			ImageView imgIcon;
			View line;
		}
	}

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View view) {
			switch (view.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnSubmit:
				price = txtPrice.getText().toString();
				String lessonName = txtInputLesson.getText().toString();
				// An id of -1 marks a custom lesson built on an earlier submit. It is dropped so
				// that the current typed name is used again, and if the input is now empty the
				// "请选择课程" toast is shown.
				if (selectLesson != null && Long.valueOf(-1).equals(selectLesson.getId())) {
					selectLesson = null;
				}
				// A catalog selection takes priority over typed text; the typed name is used only
				// when no lesson is selected.
				if (selectLesson == null && !TextUtils.isEmpty(lessonName)) {
					Lesson lesson = new Lesson();
					lesson.setId((long) -1);
					lesson.setName(lessonName);
					selectLesson = lesson;
				}
				if (selectLesson == null) {
					Toast.makeText(ctx, "请选择课程", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(price)) {
					Toast.makeText(ctx, "请输入课程价格", Toast.LENGTH_SHORT).show();
				} else {
					// A field that does not hold a number is rejected. The price must be a
					// multiple of 10: 150 is accepted, 155 is rejected.
					Double p;
					try {
						p = Double.valueOf(price);
					} catch (NumberFormatException e) {
						Toast.makeText(ctx, "请输入课程价格", Toast.LENGTH_SHORT).show();
						break;
					}
					// The remainder is taken on the double, so 150.0 % 10 is 0 and passes, while
					// 12.5 % 10 is 2.5 and is rejected.
					if (p.doubleValue() % 10 != 0)
						Toast.makeText(ctx, "输入价格必须是10的整数倍", Toast.LENGTH_SHORT).show();
					else {
						// Submit mode creates a lesson; edit mode updates the lesson identified by
						// editId. Both send the price text as typed, not the parsed value.
						if (status == 0) {
							ThreadPoolManager.getInstance().addAsyncTask(new GetSubmitLessonThread(myHandler, selectLesson, price));
						} else {
							ThreadPoolManager.getInstance().addAsyncTask(new EditLessonThread(myHandler, selectLesson, price, editId));
						}
					}
				}
				break;
			case R.id.btnDelete:
				// The delete button is shown only in edit mode, where initData has set editId from
				// passlesson.
				ThreadPoolManager.getInstance().addAsyncTask(new DeleteLessonThread(myHandler, editId));
				break;
			}
		}
	}

}
