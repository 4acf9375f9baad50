/*
 * Screen for adding, editing or deleting one sub-course of a main lesson: its name, description,
 * star rank and a price for each location type. loadData reads intent extras that pick a mode:
 * refresh edits an existing child course, addCourse creates one on the server, and otherwise a new
 * child is appended to the in-memory mainLesson. On commit, submitLesson checks the fields and
 * rebuilds prices. The work is then either queued as a network thread whose replies reach
 * myHandler, or written into mainLesson, which is returned with result code 5013.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.AuditLessons;
import com.evneno.skwyteacher.basedata.ChildCourse;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.LessonSKU;
import com.evneno.skwyteacher.basedata.LessonSKU.LocationType;
import com.evneno.skwyteacher.basedata.MinAndMaxPrice;
import com.evneno.skwyteacher.basedata.TeCoursePrice;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus;
import com.evneno.skwyteacher.basedata.UserInfo;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.AddChildCourseThread;
import com.evneno.skwyteacher.net.threads.DeleteChildCourseThread;
import com.evneno.skwyteacher.net.threads.UpdateChildCourseThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约课程-子课程的添加与修改
 *
 */
public class ChildLessonActivity extends BaseActivity{
	private Context ctx;
	private ImageView imgReturn;// 返回
	private Button btnCommit;// 确认
	private Button btnDelete;// 删除
	private LinearLayout layoutStudent, layoutTeacher, layoutTest;// 上门方式布局
	private RadioButton radBtnStudent, radBtnTeacher, radBtnTest;// 上门方式按钮
	private TextView txtStarsLevel;// 星级文本
	private ImageView imgStarsLevel;// 星级图片
	private TextView txtSubject;// 课程归属
	private EditText txtPriceStudent, txtPriceTeacher, txtPriceTest;// 各种方位的价格输入
	private TextView txtSubjectDetail;// 课程名称
	private TextView txtIntroduction;// 课程描述

	/**
	 * Star rank as a numeric string; setInitPrice matches it against each SKU's rank and initStars
	 * shows it as an int.
	 */
	private String rank = "";// 星级ID
	private String strHint;// 请求后提示信息
	private String subject;// 课程归属
	private AuditLessons mainLesson;// 主课程

	/**
	 * Rebuilt by each submitLesson call; in the local modes this same list object is passed to
	 * setCoursePriceList.
	 */
	private List<TeCoursePrice> prices = new ArrayList<TeCoursePrice>();
	/**
	 * Set from the "refresh" extra; when true, childCourse holds the course being edited and the
	 * delete button is shown.
	 */
	private boolean refresh = false;// 更新,判断是否是操作已有的课程
	private boolean addCourse = false;// 新建,判断是否是添加子课程
	/**
	 * With refresh, true means edits and deletes change mainLesson's list at position locally
	 * instead of calling the server.
	 */
	private boolean isFirst = false;// 用于判断本地或批量提交的选项
	private int position = 0;// 多子课程显示具体子课程
	/**
	 * Used to look up the Lesson in UserInfo for price hints, and returned in the result intent of
	 * codes 997 and 5009.
	 */
	private long lessonId;// 主课程ID
	private ChildCourse childCourse;// 选子课程
	/**
	 * Read only when addCourse is set and passed to AddChildCourseThread; otherwise it stays 0.
	 */
	private long mateLessonId;// 课程归属ID

	/**
	 * Receives result codes from the add, update and delete threads; built on the main thread, so
	 * its cases can touch views and finish the activity.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000: {
				// A null obj, or one whose text is "null", shows no toast.
				strHint = null == msg.obj ? null : msg.obj.toString();
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {
					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}
			}
				break;
			// Success path: returns lessonId with result code 5008 and closes the screen.
			case 997: {
				Intent intent = new Intent();
				intent.putExtra("lessonId", lessonId);
				// "flag" is only put when the main lesson is PASSED, so for other statuses the
				// receiver sees the extra as absent.
				if (null != mainLesson
						&& mainLesson.getAuditStatus().equals(
								TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
					intent.putExtra("flag", true);// 识别是对公开课操作还是对审核中的课程操作;true表示公开课,false表示审核中
				}

				setResult(5008, intent);
				finish();
			}
				break;
			case 3021: {
				// REORDER_TO_FRONT brings an existing LoginActivity instance forward rather than
				// stacking a new one.
				Intent loginAagain = new Intent(ctx, LoginActivity.class);
				loginAagain
						.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(loginAagain);
			}
				break;
			// Same as 997 except the result code is 5009.
			case 5009:

			{
				Intent intent = new Intent();
				intent.putExtra("lessonId", lessonId);
				if (null != mainLesson
						&& mainLesson.getAuditStatus().equals(
								TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {
					intent.putExtra("flag", true);// 识别是对公开课操作还是对审核中的课程操作;true表示公开课,false表示审核中
				}
				setResult(5009, intent);
				finish();

			}

				break;
			default:
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_childlesson);
		ctx = this;

		// init must run first because loadData writes into the views it looks up.
		init();
		loadData();
	}

	private void init() {
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		layoutStudent = (LinearLayout) findViewById(R.id.layoutStudent);
		layoutTeacher = (LinearLayout) findViewById(R.id.layoutTeacher);
		layoutTest = (LinearLayout) findViewById(R.id.layoutTest);
		radBtnStudent = (RadioButton) findViewById(R.id.radBtnStudent);
		radBtnTeacher = (RadioButton) findViewById(R.id.radBtnTeacher);
		radBtnTest = (RadioButton) findViewById(R.id.radBtnTest);
		txtStarsLevel = (TextView) findViewById(R.id.txtStarsLevel);
		imgStarsLevel = (ImageView) findViewById(R.id.imgStarsLevel);
		txtSubject = (TextView) findViewById(R.id.txtSubject);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		txtPriceStudent = (EditText) findViewById(R.id.txtPriceStudent);
		txtPriceTeacher = (EditText) findViewById(R.id.txtPriceTeacher);
		txtPriceTest = (EditText) findViewById(R.id.txtPriceTest);
		txtSubjectDetail = (TextView) findViewById(R.id.txtSubjectDetail);
		txtIntroduction = (TextView) findViewById(R.id.txtIntroduction);

		MyOnClickListener clickListener = new ChildLessonActivity.MyOnClickListener();
		imgReturn.setOnClickListener(clickListener);
		btnCommit.setOnClickListener(clickListener);
		layoutStudent.setOnClickListener(clickListener);
		layoutTeacher.setOnClickListener(clickListener);
		layoutTest.setOnClickListener(clickListener);
		btnDelete.setOnClickListener(clickListener);
	}

	private void loadData() {
		Intent intent = getIntent();

		refresh = intent.getBooleanExtra("refresh", false);// 判断布尔值的来源,true代表更新修改课程
		addCourse = intent.getBooleanExtra("addCourse", false);// 判断布尔值的来源,true代表添加新课程
		isFirst = intent.getBooleanExtra("isFirst", false);// 判断本地点击还是提交
		position = intent.getIntExtra("position", 0);// 判断修改的是第几条子课程
		// Passed along so it can be edited and sent back in the 5013 result; the local add path
		// creates one if it is null.
		mainLesson = (AuditLessons) intent.getSerializableExtra("mainLesson");// 将当前的课程带到本页面中
		// 添加时传入 lesson/subject/starlevel
		// 更新时传入 每次操作的子课程
		if (refresh) {// 更新子课程
			// Delete is only reachable in refresh mode, which is also the only mode that sets
			// childCourse for the delete thread.
			btnDelete.setVisibility(View.VISIBLE);
			childCourse = (ChildCourse) intent
					.getSerializableExtra("childCourse");
			if (null != childCourse) {
				subject = intent.getStringExtra("subject");
				// 课程类目
				txtSubject.setText(subject + "—");
				txtSubjectDetail.setText(getName(childCourse.getName()));
				lessonId = childCourse.getLessonId();
				// 星级
				rank = childCourse.getRank();
				// The child's rank must be a numeric string here; parseInt throws on anything
				// else.
				int num = Integer.parseInt(childCourse.getRank());
				initStars(num);
				// 上门方式
				initPrices();

				// 描述
				if (!TextUtils.isEmpty(childCourse.getDescription())) {
					txtIntroduction.setText(childCourse.getDescription());
				}
				setInitPrice();
			}
		} else {// 新建子课程
				// 根据是否是修改添加而设置
			if (addCourse) {
				// Only the server-add path needs the owning lesson id.
				mateLessonId = intent.getLongExtra("mateLessonId", 0);
			}
			subject = intent.getStringExtra("subject");
			// 课程类目
			txtSubject.setText(subject + "—");
			lessonId = intent.getLongExtra("lessonId", 0L);
			rank = intent.getStringExtra("rank");

			// A missing rank still shows four stars, but rank itself stays unset, so setInitPrice
			// will not match the SKUs against four.
			if (TextUtils.isEmpty(rank)) {
				initStars(4);
			} else {
				int num = Integer.parseInt(rank);
				initStars(num);
			}
		}
		// Runs in both modes once lessonId and rank are known, since the hint ranges depend on
		// both.
		setInitPrice();
	}

	/**
	 * Strips the prefix before a dash. "Math-Algebra" gives "Algebra"; "a-b-c" splits into three
	 * parts, which are joined without dashes as "abc"; "abc-" splits to one part (the trailing
	 * empty piece is dropped) and gives "abc".
	 */
	private String getName(String name) {
		if (name.indexOf("-") > -1) {
			String[] nameStr = name.split("-");
			if (nameStr.length == 2) {
				return nameStr[1];
			} else {
				String str = "";
				for (String s : nameStr) {
					str += s;
				}
				return str;
			}
		}
		return name;
	}

	// 设置EditText的范围值
	private void setInitPrice() {
		// Collects, per location type, the widest min–max range across the matching SKUs.
		Map<LocationType, MinAndMaxPrice> locationAndPrice = new HashMap<LocationType, MinAndMaxPrice>();

		// Leaves the hints unchanged when the lesson is not cached or has no SKU list.
		Lesson tem = UserInfo.getInstance().getLessonForID(lessonId);
		Lesson lesson;
		if (null != tem && null != tem.getSkuList()) {
			lesson = tem;
		} else {
			return;
		}

		for (LessonSKU lessonSKU : lesson.getSkuList()) {
			// Only SKUs of the current rank count toward the ranges.
			if (lessonSKU.getRank().equals(rank)) {
				LocationType lt = lessonSKU.getLocationType();
				MinAndMaxPrice map = locationAndPrice.get(lt);
				// Widens an existing range: SKUs of 100–150 and 80–200 at the same location end as
				// 80–200. Values are compared as doubles but stored as the SKU's own strings.
				if (null != map) {
					double minPrice = Double
							.parseDouble(map.getMinPrice());
					double maxPrice = Double
							.parseDouble(map.getMaxPrice());
					if (minPrice > Double.parseDouble(lessonSKU
							.getMinPrice()))
						map.setMinPrice(lessonSKU.getMinPrice());
					if (maxPrice < Double.parseDouble(lessonSKU
							.getMaxPrice()))
						map.setMaxPrice(lessonSKU.getMaxPrice());
				} else {
					MinAndMaxPrice mmp = new MinAndMaxPrice();
					mmp.setMaxPrice(lessonSKU.getMaxPrice());
					mmp.setMinPrice(lessonSKU.getMinPrice());
					locationAndPrice.put(lt, mmp);
				}
			}
		}

		// The STUDENT_LOC range goes on txtPriceTeacher and the TEACHER_LOC range on
		// txtPriceStudent, matching the row-to-location pairing used in initPrices and
		// submitLesson. SERVICE_LOC gets no hint.
		if (null != locationAndPrice.get(LessonSKU.LocationType.STUDENT_LOC))
		txtPriceTeacher.setHint(locationAndPrice
				.get(LessonSKU.LocationType.STUDENT_LOC).getMinPrice()
				+ " - "
				+ locationAndPrice.get(LessonSKU.LocationType.STUDENT_LOC)
						.getMaxPrice());

		if (null != locationAndPrice.get(LessonSKU.LocationType.TEACHER_LOC))
		txtPriceStudent.setHint(locationAndPrice
				.get(LessonSKU.LocationType.TEACHER_LOC).getMinPrice()
				+ " - "
				+ locationAndPrice.get(LessonSKU.LocationType.TEACHER_LOC)
						.getMaxPrice());
	}

	// 星级显示
	private void initStars(int num) {
		// Any value other than 3, 4 or 5 is shown as four stars; the rank field itself is not
		// changed.
		if (num == 3) {
			txtStarsLevel.setText("三星级");
			imgStarsLevel.setImageResource(R.drawable.stars_three);
		} else if (num == 4) {
			txtStarsLevel.setText("四星级");
			imgStarsLevel.setImageResource(R.drawable.stars_four);
		} else if (num == 5) {
			txtStarsLevel.setText("五星级");
			imgStarsLevel.setImageResource(R.drawable.stars_five);
		} else {
			txtStarsLevel.setText("四星级");
			imgStarsLevel.setImageResource(R.drawable.stars_four);
		}
	}

	// 根据初始的prices来定显示
	private void initPrices() {
		// Checks the row and fills the price for each stored location type; a type absent from the
		// list leaves its row unchecked and empty.
		List<TeCoursePrice> initPrices = childCourse.getCoursePriceList();
		if (initPrices != null && initPrices.size() > 0) {
			for (TeCoursePrice price : initPrices) {
				if (price.getLocationType().equals(LocationType.TEACHER_LOC)) {
					radBtnStudent.setChecked(true);
					txtPriceStudent.setText(price.getPrice() + "");
				} else if (price.getLocationType().equals(
						LocationType.STUDENT_LOC)) {
					radBtnTeacher.setChecked(true);
					txtPriceTeacher.setText(price.getPrice() + "");
				} else if (price.getLocationType().equals(
						LocationType.SERVICE_LOC)) {
					radBtnTest.setChecked(true);
					txtPriceTest.setText(price.getPrice() + "");
				}
			}
		}
	}

	/**
	 * 提交信息时的验证
	 */
	public boolean submitLesson() {
		boolean flage = false;
		// Cleared so that a second commit after a failed check does not append duplicate prices.
		if (prices.size() > 0) {
			prices.clear();
		}
		// An empty name fails at once; each location row is then checked in turn, and the first
		// bad row returns false.
		if (TextUtils.isEmpty(txtSubjectDetail.getText().toString().trim())) {
			Toast.makeText(ctx, "请输入自定义课程名称", Toast.LENGTH_SHORT).show();
		} else {

			// Student row → TEACHER_LOC. A row passes when it is checked and has a price, or is
			// unchecked and empty; a checked row without a price, or a typed price on an unchecked
			// row, fails.
			if (radBtnStudent.isChecked()
					&& !TextUtils.isEmpty(txtPriceStudent.getText().toString()
							.trim())) {
				int price = Integer.parseInt(txtPriceStudent.getText()
						.toString().trim());
				// Prices for the two home rows must be multiples of 5: 125 passes, 123 fails with
				// a toast.
				if (price % 5 != 0) {
					Toast.makeText(ctx, "输入价格必须是5的倍数，请重新输入",
							Toast.LENGTH_SHORT).show();
					return flage;
				} else {
					TeCoursePrice teCourseTem = new TeCoursePrice();
					teCourseTem.setLocationType(LocationType.TEACHER_LOC);
					teCourseTem.setPrice(price);
					prices.add(teCourseTem);
				}
			} else if (radBtnStudent.isChecked()
					|| !txtPriceStudent.getText().toString().equals("")) {
				Toast.makeText(ctx, "请勾选相关课程上门方式或输入该方式价格",
						Toast.LENGTH_SHORT).show();
				return flage;
			}

			if (radBtnTeacher.isChecked()
					&& !TextUtils.isEmpty(txtPriceTeacher.getText().toString())) {
				int price = Integer.parseInt(txtPriceTeacher.getText()
						.toString().trim());
				if (price % 5 != 0) {
					Toast.makeText(ctx, "输入价格必须是5的倍数，请重新输入",
							Toast.LENGTH_SHORT).show();
					return flage;
				} else {
					TeCoursePrice teCourseTem = new TeCoursePrice();
					teCourseTem.setLocationType(LocationType.STUDENT_LOC);
					teCourseTem.setPrice(price);
					prices.add(teCourseTem);
				}
			} else if (radBtnTeacher.isChecked()
					|| !txtPriceTeacher.getText().toString().equals("")) {
				Toast.makeText(ctx, "请勾选相关课程上门方式或输入该方式价格",
						Toast.LENGTH_SHORT).show();
				return flage;
			}

			// The SERVICE_LOC row has no multiple-of-5 rule.
			if (radBtnTest.isChecked()
					&& !TextUtils.isEmpty(txtPriceTest.getText().toString())) {
				int price = Integer.parseInt(txtPriceTest.getText()
						.toString().trim());
				TeCoursePrice teCourseTem = new TeCoursePrice();
				teCourseTem.setLocationType(LocationType.SERVICE_LOC);
				teCourseTem.setPrice(price);
				prices.add(teCourseTem);
			} else if (radBtnTest.isChecked()
					|| !txtPriceTest.getText().toString().equals("")) {
				Toast.makeText(ctx, "请勾选相关课程上门方式或输入该方式价格",
						Toast.LENGTH_SHORT).show();
				return flage;
			}
			// Reaching here means every checked row had a price and every typed price had its row
			// checked, so this passes when at least one row was filled.
			if (radBtnTest.isChecked()
					|| !TextUtils.isEmpty(txtPriceTest.getText().toString())
					|| radBtnStudent.isChecked()
					|| !TextUtils.isEmpty(txtPriceStudent.getText().toString())
					|| radBtnTeacher.isChecked()
					|| !TextUtils.isEmpty(txtPriceTeacher.getText().toString())) {
				flage = true;
			} else {
				Toast.makeText(ctx, "请输入课程设置信息", Toast.LENGTH_SHORT).show();
			}

		}
		return flage;
	}

	/**
	 * Routes taps by view id for the back, delete, commit and location-row views.
	 */
	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			switch (v.getId()) {
			case R.id.imgReturn:
				finish();
				break;
			case R.id.btnDelete// 删除
			:
				if (isFirst) {// 点击删除清除list中的第position条记录，不做网络请求
					Intent intent = new Intent();
					mainLesson.getTeCourses().remove(position);// 删除子课程

					intent.putExtra("mainLesson", mainLesson);
					setResult(5013, intent);// 重回子课程选择Activity
					finish();
				} else {
					// The server delete uses the edited child's id and audit status; its result
					// comes back through myHandler.
					ThreadPoolManager.getInstance().addAsyncTask(
							new DeleteChildCourseThread(myHandler,

							childCourse.getId(), childCourse.getAuditStatus())

					);
				}

				break;
			// Tapping the surrounding layout toggles the radio button both ways, since tapping a
			// checked RadioButton does not uncheck it.
			case R.id.layoutStudent:
				if (radBtnStudent.isChecked()) {
					radBtnStudent.setChecked(false);
				} else {
					radBtnStudent.setChecked(true);
				}
				break;
			case R.id.layoutTeacher:
				if (radBtnTeacher.isChecked()) {
					radBtnTeacher.setChecked(false);
				} else {
					radBtnTeacher.setChecked(true);
				}
				break;
			case R.id.layoutTest:
				if (radBtnTest.isChecked()) {
					radBtnTest.setChecked(false);
				} else {
					radBtnTest.setChecked(true);
				}
				break;
			case R.id.btnCommit:
				// Only continues when validation passed, which also leaves prices filled for the
				// request or the local write.
				if (submitLesson()) {
					// 提交信息
					// 如果是添加课程
					if (addCourse) {
						// 预约课程的添加
						if (null != prices && prices.size() > 0) {
							// Body sent to the server: name, an optional description, id 0 for a
							// new course, and a prices array whose entries each have id 0, the
							// location enum's name and the price.
							JSONObject jsonObject = new JSONObject();
							try {
								JSONArray jsonArray = new JSONArray();
								jsonObject.put("name", txtSubjectDetail
										.getText().toString().trim());
								if (!TextUtils.isEmpty(txtIntroduction
										.getText().toString())) {
									jsonObject.put("description",
											txtIntroduction.getText()
													.toString());
								}
								jsonObject.put("id", 0);
								JSONArray priceArray = new JSONArray();
								for (TeCoursePrice index : prices) {

									JSONObject priceObj = new JSONObject();
									priceObj.put("id", 0);
									priceObj.put("locationType", index
											.getLocationType().name());
									priceObj.put("price", index.getPrice());
									priceArray.put(priceObj);

								}
								jsonObject.put("prices", priceArray);
								jsonArray.put(jsonObject);

							} catch (JSONException e) {
								e.printStackTrace();
							}

							// The thread gets PASSED when the main lesson is already public, and
							// WAIT in every other case, including a null mainLesson.
							if (null != mainLesson
									&& mainLesson
											.getAuditStatus()
											.equals(TeacherProfileStatus.TeacherAuditStatusValues.PASSED)) {

								ThreadPoolManager
										.getInstance()
										.addAsyncTask(
												new AddChildCourseThread(
														myHandler,
														jsonObject,
														mateLessonId,
														TeacherProfileStatus.TeacherAuditStatusValues.PASSED));

							} else {

								ThreadPoolManager
										.getInstance()
										.addAsyncTask(
												new AddChildCourseThread(
														myHandler,
														jsonObject,
														mateLessonId,
														TeacherProfileStatus.TeacherAuditStatusValues.WAIT));

							}

						}
					} else if (refresh) {// 如果是点击的是更新子课程

						if (null != prices && prices.size() > 0) {
							// Local edit: the entry at position is overwritten in place (its id is
							// reset to 0) and the whole mainLesson is returned with 5013. Its rank
							// is left as it was.
							if (isFirst) {// 点击确定清除list中的第position条记录，并重新添加
								if (null != prices && prices.size() > 0) {
									Intent intent = new Intent();
									mainLesson.getTeCourses()
											.get(position).setId(0);// 课程ID值为0
									mainLesson
											.getTeCourses()
											.get(position)
											.setName(
													txtSubjectDetail.getText()
															.toString().trim());
									// An empty description leaves the entry's previous description
									// unchanged rather than clearing it.
									if (!TextUtils.isEmpty(txtIntroduction
											.getText().toString())) {
										mainLesson
												.getTeCourses()
												.get(position)
												.setDescription(
														txtIntroduction
																.getText()
																.toString());
									}
									mainLesson.getTeCourses().get(position)
											.setCoursePriceList(prices);
									intent.putExtra("mainLesson", mainLesson);
									setResult(
											5013,
											intent);
									finish();
								}
							} else {
								// 预约课程的修改
								JSONObject jsonObject = new JSONObject();
								try {
									JSONArray jsonArray = new JSONArray();
									jsonObject.put("name", txtSubjectDetail
											.getText().toString().trim());
									if (!TextUtils
											.isEmpty(txtIntroduction
													.getText().toString())) {
										jsonObject.put("description",
												txtIntroduction.getText()
														.toString());
									}
									// Unlike the add body, the course id is the edited child's own
									// id; each price entry is still sent with id 0.
									jsonObject.put("id",
											childCourse.getId());
									JSONArray priceArray = new JSONArray();
									for (TeCoursePrice index : prices) {

										JSONObject priceObj = new JSONObject();
										priceObj.put("id", 0);
										priceObj.put("locationType", index
												.getLocationType().name());
										priceObj.put("price",
												index.getPrice());
										priceArray.put(priceObj);

									}
									jsonObject.put("prices", priceArray);
									jsonArray.put(jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// 联网操作

								ThreadPoolManager
										.getInstance()
										.addAsyncTask(
												new UpdateChildCourseThread(
														myHandler,
														jsonObject,
														childCourse
																.getId(),
														childCourse
																.getAuditStatus()));
							}
						}
					} else {// 本地操作

						// Local add: builds a new child with id 0, status WAIT and the intent's
						// rank, and appends it to mainLesson. The lesson or its list is created if
						// absent, then everything is returned with 5013.
						if (null != prices && prices.size() > 0) {
							Intent intent = new Intent();

							ChildCourse childNew = new ChildCourse();
							childNew.setId(0);// 添加
							childNew.setAuditStatus(TeacherProfileStatus.TeacherAuditStatusValues.WAIT);
							childNew.setName(txtSubjectDetail.getText()
									.toString().trim());
							if (!TextUtils.isEmpty(txtIntroduction.getText()
									.toString())) {
								childNew.setDescription(txtIntroduction
										.getText().toString());
							}
							childNew.setRank(rank);
							childNew.setCoursePriceList(prices);

							if (null == mainLesson) {
								mainLesson = new AuditLessons();
							}
							List<ChildCourse> childs = mainLesson
									.getTeCourses();

							if (null == childs) {
								List<ChildCourse> cList = new ArrayList<ChildCourse>();
								cList.add(childNew);

								mainLesson.setTeCourses(cList);

							} else {
								childs.add(childNew);
								mainLesson.setTeCourses(childs);
							}
							intent.putExtra("mainLesson", mainLesson);

							setResult(5013,
									intent);
							finish();

						}
					}
				}
				break;
			}
		}
	}

}
