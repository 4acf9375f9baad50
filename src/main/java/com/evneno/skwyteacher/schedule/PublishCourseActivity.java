/*
 * Lets a teacher set up a new main subject, or manage an existing one, with its star rank, child
 * courses and audit and listing state. loadData reads the launching intent and picks one of two
 * modes: a new lesson, or an existing lesson passed in. In both modes the shared AuditLessons
 * object mainLesson collects the subject, the rank and the child courses. ChildLessonActivity and
 * AllLessonListActivity are opened for a result, and their replies, together with pool-thread
 * results posted to myHandler, redraw the rows in layoutCourseList. The save, add, delete, list
 * and unlist actions serialize or reference mainLesson and queue a thread; its success codes close
 * this screen with result 5009.
 */
package com.evneno.skwyteacher.schedule;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.AuditLessons;
import com.evneno.skwyteacher.basedata.ChildCourse;
import com.evneno.skwyteacher.basedata.Lesson;
import com.evneno.skwyteacher.basedata.TeCoursePrice;
import com.evneno.skwyteacher.basedata.TeacherProfileStatus.TeacherAuditStatusValues;
import com.evneno.skwyteacher.common.CountUtils;
import com.evneno.skwyteacher.common.MySelectPhotoDialog;
import com.evneno.skwyteacher.common.MySelectPhotoDialog.OnCustomDialogListener;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.login.LoginActivity;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.net.ThreadPoolManager;
import com.evneno.skwyteacher.net.threads.AddMainCourseThread;
import com.evneno.skwyteacher.net.threads.DeleteMainCourseThread;
import com.evneno.skwyteacher.net.threads.DisableCourseThread;
import com.evneno.skwyteacher.net.threads.GetChildCourseThread;
import com.evneno.skwyteacher.net.threads.PublishCourseThread;
import com.evneno.skwyteacher.net.threads.UpdateCourseThread;
import com.evneno.skwyteacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程发布界面
 */
public class PublishCourseActivity extends BaseActivity {
	private ImageView imgReturn;
	private TextView txtStarsThree, txtStarsFour, txtStarsFive, txtSubject;
	private TextView txtCourseDelete, txtCourseSave, txtCoursePublish,
			txtAddChild, txtCourseDisable, txtAddCourse, txtState;
	private RelativeLayout layoutChooseSubject, layoutActivity;
	private LinearLayout layoutCourseList, layoutEditCourse, layoutSaveCourse,
			layoutPublishCourse;
	/**
	 * When refresh is true, the screen edits an existing lesson from the intent. It chooses the
	 * layout, the request codes and the extras sent to child screens. enabled mirrors the lesson's
	 * listed state and is read only in loadData, where it picks between the list and unlist
	 * buttons.
	 */
	private boolean refresh = false, enabled;
	private ArrayList<ChildCourse> courseList;
	private String strHint;
	private PopupWindow popupWindow = null;
	/**
	 * Number of child courses last drawn. It is set by message 997 and by a 5013 return, and it
	 * caps adding at three. It keeps its old value when message 997 brings an empty list.
	 */
	private int numTotal = 0;
	private TeacherAuditStatusValues auditStatusValues;
	/**
	 * Subject id. It comes from the intent lesson, from the subject picker, or from the lessonId
	 * extra a child screen returns, which defaults to 0 when absent.
	 */
	private long lessonId;
	/**
	 * The model handed to and from ChildLessonActivity and serialized by save and add. In
	 * new-lesson mode loadData creates it empty.
	 */
	private AuditLessons mainLesson;
	private Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishcourse);
		// ctx is assigned before init because init builds the PopupWindow and inflates layouts
		// with it. init runs before loadData because loadData writes to the views that init looks
		// up.
		ctx = this;
		init();
		loadData();
	}

	private void init() {
		txtStarsThree = (TextView) findViewById(R.id.txtStarsThree);
		txtStarsFour = (TextView) findViewById(R.id.txtStarsFour);
		txtStarsFive = (TextView) findViewById(R.id.txtStarsFive);
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		layoutChooseSubject = (RelativeLayout) findViewById(R.id.layoutChooseSubject);
		txtAddChild = (TextView) findViewById(R.id.txtAddChild);
		txtSubject = (TextView) findViewById(R.id.txtSubject);
		layoutCourseList = (LinearLayout) findViewById(R.id.layoutCourseList);
		txtCourseDelete = (TextView) findViewById(R.id.txtCourseDelete);
		txtCourseSave = (TextView) findViewById(R.id.txtCourseSave);
		txtCoursePublish = (TextView) findViewById(R.id.txtCoursePublish);
		txtCourseDisable = (TextView) findViewById(R.id.txtCourseDisable);
		txtAddCourse = (TextView) findViewById(R.id.txtAddCourse);
		txtState = (TextView) findViewById(R.id.txtState);
		layoutActivity = (RelativeLayout) findViewById(R.id.layoutActivity);
		layoutEditCourse = (LinearLayout) findViewById(R.id.layoutEditCourse);
		layoutSaveCourse = (LinearLayout) findViewById(R.id.layoutSaveCourse);
		layoutPublishCourse = (LinearLayout) findViewById(R.id.layoutPublishCourse);
		// A single listener serves every button and branches on the clicked view's id.
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		txtStarsThree.setOnClickListener(myOnClickListener);
		txtStarsFour.setOnClickListener(myOnClickListener);
		txtStarsFive.setOnClickListener(myOnClickListener);
		imgReturn.setOnClickListener(myOnClickListener);
		layoutChooseSubject.setOnClickListener(myOnClickListener);
		txtAddChild.setOnClickListener(myOnClickListener);
		txtCourseDelete.setOnClickListener(myOnClickListener);
		txtCourseSave.setOnClickListener(myOnClickListener);
		txtCoursePublish.setOnClickListener(myOnClickListener);
		txtCourseDisable.setOnClickListener(myOnClickListener);
		txtAddCourse.setOnClickListener(myOnClickListener);
		// 切换星级
		popupWindow = new PopupWindow(ctx);
		// The window object must exist before initPopWindows, which gives it its size, flags and
		// content view.
		initPopWindows(); // 初始化下拉框
	}

	@SuppressLint("InflateParams")
	private void initPopWindows() {
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.popwindows_stars, null);
		// The window fills the screen, so the inflated root "parent" covers everything around the
		// pager and serves as the tap-to-close area.
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// PopupWindow dismisses on outside touch only when it has a background drawable, so an
		// empty BitmapDrawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		ImageView imgThree = new ImageView(ctx);
		imgThree.setImageResource(R.drawable.img_three_stars);
		ImageView imgFour = new ImageView(ctx);
		imgFour.setImageResource(R.drawable.img_four_stars);
		ImageView imgFive = new ImageView(ctx);
		imgFive.setImageResource(R.drawable.img_five_stars);
		// Page order is three, four, five stars, and onPageSelected relies on this: index 0 is
		// three stars, 1 is four, anything else is five.
		List<View> myListView = new ArrayList<View>();
		myListView.add(imgThree);
		myListView.add(imgFour);
		myListView.add(imgFive);
		// 按外部区域退出弹框
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		// A tap on the full-screen root, outside the pager's pages, closes the window.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		ViewPager vpStars = (ViewPager) view.findViewById(R.id.vpStars);
		TextView txtStars = (TextView) view.findViewById(R.id.txtStars);
		TextView txtPrice = (TextView) view.findViewById(R.id.txtPrice);
		ImageView imgStars = (ImageView) view.findViewById(R.id.imgStars);
		ImageView imgPoint = (ImageView) view.findViewById(R.id.imgPoint);
		MyViewPagerAdapter adapter = new MyViewPagerAdapter(myListView);
		vpStars.setAdapter(adapter);
		vpStars.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Swiping to page 1 sets the label "四星级", the four-star images and the price "¥120-250".
		// Only the popup's own views change; mainLesson's rank is untouched. Page 0 gets its text
		// only after a swipe back to it, because this callback does not fire for the initial page.
		vpStars.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					txtStars.setText("三星级");
					imgStars.setImageResource(R.drawable.stars_three);
					imgPoint.setImageResource(R.drawable.three_point);
					txtPrice.setText("¥60-120");
				} else if (position == 1) {
					txtStars.setText("四星级");
					imgStars.setImageResource(R.drawable.stars_four);
					imgPoint.setImageResource(R.drawable.four_point);
					txtPrice.setText("¥120-250");
				} else {
					txtStars.setText("五星级");
					imgStars.setImageResource(R.drawable.stars_five);
					imgPoint.setImageResource(R.drawable.five_point);
					txtPrice.setText("¥250-600");
				}
			}

			// Scroll progress is not used; only the settled page matters.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 初始化设置星级
	private void initStars(int num) {
		// 默认选择四星
		if (num == 3) {
			// Ranks 3, 4 and 5 select the matching label and clear its text. Any other number
			// falls back to four stars, so initStars(7) selects txtStarsFour. The other two labels
			// are left as they are.
			txtStarsThree.setText("");
			txtStarsThree.setSelected(true);
		} else if (num == 4) {
			txtStarsFour.setText("");
			txtStarsFour.setSelected(true);
		} else if (num == 5) {
			txtStarsFive.setText("");
			txtStarsFive.setSelected(true);
		} else {
			txtStarsFour.setText("");
			txtStarsFour.setSelected(true);
		}
	}

	/**
	 * In refresh mode it fills the views from the intent lesson, sets the buttons by audit and
	 * listing state, and starts a child-course fetch. Otherwise it prepares an empty lesson with
	 * the four-star default.
	 */
	public void loadData() {
		Intent intent = getIntent();
		// A missing extra means new-lesson mode.
		refresh = intent.getBooleanExtra("refresh", false);
		// 如果是跳转或者更新课程
		if (refresh) {
			// In refresh mode the intent must carry a serializable "lesson" extra, because its
			// fields are read immediately.
			mainLesson = (AuditLessons) intent
					.getSerializableExtra("lesson");
			lessonId = mainLesson.getLessonId();
			txtSubject.setText(mainLesson.getLessonName());
			auditStatusValues = mainLesson.getAuditStatus();
			enabled = mainLesson.isEnabled();
			// A non-empty rank must be decimal text, or parseInt throws. For example, "4" becomes
			// initStars(4). An empty rank leaves all three star labels unselected.
			if (!TextUtils.isEmpty(mainLesson.getRank())) {
				int numRank = Integer.parseInt(mainLesson.getRank());
				initStars(numRank);
			}
			// A passed lesson locks the stars and the subject and shows the publish bar. For
			// example, a passed lesson with enabled false shows only the list button, hiding add
			// and unlist.
			if (auditStatusValues
					.equals(TeacherAuditStatusValues.PASSED)) {
				layoutPublishCourse.setVisibility(View.VISIBLE);
				layoutEditCourse.setVisibility(View.GONE);
				// 已下架时只显示上架按钮
				if (!enabled) {
					txtAddChild.setVisibility(View.GONE);
					txtCourseDisable.setVisibility(View.GONE);
					txtCoursePublish.setVisibility(View.VISIBLE);
				} else {
					txtAddChild.setVisibility(View.VISIBLE);
					txtCourseDisable.setVisibility(View.VISIBLE);
					txtCoursePublish.setVisibility(View.GONE);
				}
				txtStarsThree.setClickable(false);
				txtStarsFour.setClickable(false);
				txtStarsFive.setClickable(false);
				layoutChooseSubject.setClickable(false);
				txtState.setVisibility(View.GONE);
			} else { // 待审核、审核失败
				// WAIT locks the subject but keeps the stars clickable. Any other non-passed
				// status leaves both editable.
				if (auditStatusValues
						.equals(TeacherAuditStatusValues.WAIT)) {
					layoutChooseSubject.setClickable(false);
				}
				layoutEditCourse.setVisibility(View.VISIBLE);
				layoutPublishCourse.setVisibility(View.GONE);
				txtAddChild.setVisibility(View.VISIBLE);
				txtState.setVisibility(View.VISIBLE);
			}
			// 通过主科目查子课程信息
			ThreadPoolManager.getInstance().addAsyncTask(
					new GetChildCourseThread(myHandler, mainLesson
							.getLessonId(), auditStatusValues));
		} else {
			// The null check keeps any lesson that already exists. Rank "4" matches the label
			// selected just above, so the saved rank and the UI agree.
			if (mainLesson == null) {
				mainLesson = new AuditLessons();
			}
			layoutSaveCourse.setVisibility(View.VISIBLE);
			// 默认选择评星级
			txtStarsFour.setText("");
			txtStarsFour.setSelected(true);
			mainLesson.setRank("4"); // 默认是四星级
		}
	}

	private void initChildcourse(List<ChildCourse> list) {
		// The list is rebuilt from scratch each time. Each row holds its child and index, and a
		// click on the row opens the child for editing.
		if (layoutCourseList.getChildCount() > 0) {
			layoutCourseList.removeAllViews();
		}
		// 课程信息
		for (int i = 0; i < list.size(); i++) {
			View myCourse = LayoutInflater.from(ctx).inflate(
					R.layout.view_list_childcourse, null);
			TextView txtCourse = (TextView) myCourse
					.findViewById(R.id.txtCourseDetail);
			txtCourse.setText(list.get(i).getName()); // 课程详细
			OnClickPriceListener onClickPriceListener = new OnClickPriceListener(
					list.get(i), i);
			myCourse.setOnClickListener(onClickPriceListener);
			layoutCourseList.addView(myCourse);
		}
	}

	/**
	 * The child and its index are captured when the row is built. Because every refresh rebuilds
	 * the rows, the indexes stay aligned with the current list.
	 */
	class OnClickPriceListener extends NoFastOnClickListener {
		private ChildCourse childCourse;
		private int position;

		public OnClickPriceListener(ChildCourse childCourse, int position) {
			this.childCourse = childCourse;
			this.position = position;
		}

		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			// 如果不是跳转过来的
			if (!refresh) {
				intent.putExtra("refresh", true);
				intent.putExtra("isFirst", true);
				intent.putExtra("mainLesson", mainLesson);
				intent.putExtra("position", position);
				intent.putExtra("childCourse", childCourse);
				intent.putExtra("subject", txtSubject.getText().toString()
						.trim());
				intent.setClass(ctx, ChildLessonActivity.class);
				startActivityForResult(intent, 5013);
			} else {
				intent.putExtra("refresh", true);
				intent.putExtra("mainLesson", mainLesson);
				intent.putExtra("childCourse", childCourse);
				intent.putExtra("subject", txtSubject.getText().toString()
						.trim());
				intent.setClass(ctx, ChildLessonActivity.class);
				startActivityForResult(intent, 5011);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 搜索选择科目
		if (requestCode == R.id.layoutChooseSubject && data != null) {
			Lesson lesson = (Lesson) data.getSerializableExtra("lesson");
			if (lesson != null) {
				txtSubject.setText(lesson.getName());
				lessonId = lesson.getId();
				mainLesson.setLessonName(lesson.getName());
				mainLesson.setLessonId(lessonId);
			}
		}

		// 新添加的子课程进行刷新
		if ((requestCode == R.id.txtAddChild || resultCode == 5009)
				&& data != null) {
			lessonId = data.getLongExtra("lessonId", 0);
			mainLesson.setLessonId(lessonId);
			// The flag picks the status for the re-fetch: PASSED when the child screen reports an
			// approved course, otherwise WAIT.
			boolean flag = data.getBooleanExtra("flag", false);
			// 存在已审核通过的课程，则再次拿出数据刷新页面
			if (flag) {
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetChildCourseThread(myHandler, lessonId,
								TeacherAuditStatusValues.PASSED));
			} else { // 刷新数据
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetChildCourseThread(myHandler, lessonId,
								TeacherAuditStatusValues.WAIT));
			}
		}

		// 修改子课程后返回页面进行刷新
		if (requestCode == 5011 && data != null) {
			lessonId = data.getLongExtra("lessonId", 0);
			mainLesson.setLessonId(lessonId);
			boolean flag = data.getBooleanExtra("flag", false);
			if (flag) {
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetChildCourseThread(myHandler, lessonId,
								TeacherAuditStatusValues.PASSED));
			} else { // 刷新数据
				ThreadPoolManager.getInstance().addAsyncTask(
						new GetChildCourseThread(myHandler, lessonId,
								TeacherAuditStatusValues.WAIT));
			}
		}

		// 从子课程界面返回
		if (requestCode == 5013 && resultCode == 5013 && data != null) {
			// The returned copy replaces mainLesson entirely, so the extra must be present. If the
			// copy has no child list, the old rows and numTotal stay.
			mainLesson = (AuditLessons) data
					.getSerializableExtra("mainLesson");
			if (mainLesson.getTeCourses() != null) {
				numTotal = mainLesson.getTeCourses().size();
				initChildcourse(mainLesson.getTeCourses());
			}
		}
	}

	/**
	 * The handler is created with the activity on the UI thread. Pool threads post their result
	 * codes here, so every view change below runs on the main thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The old list is cleared before the new one is stored. A null or empty result removes
			// all rows.
			case 997: // 获取自课程信息
				List<ChildCourse> list = null;
				if (msg.obj != null) {
					list = (ArrayList<ChildCourse>) msg.obj;
				}
				if (mainLesson.getTeCourses() != null
						&& mainLesson.getTeCourses().size() > 0) {
					mainLesson.getTeCourses().clear();
				}
				mainLesson.setTeCourses((ArrayList<ChildCourse>) list);
				if (list != null && list.size() > 0) {
					numTotal = list.size();
					initChildcourse(list);
				} else {
					if (layoutCourseList.getChildCount() > 0) {
						layoutCourseList.removeAllViews();
					}
				}
				break;
			// Every success code closes the screen with result 5009. That is the same code this
			// screen's own onActivityResult treats as a trigger to refresh.
			case 5009: // DeleteMainCourseThread
			case 5015:
				setResult(5009);
				// 操作成功后页面关闭
				finish();
				break;
			case 5016:
				setResult(5009);
				// 跳转页面关闭
				finish();
				break;
			case 5010:
				setResult(5009);
				// 跳转页面关闭
				finish();
				break;
			case 5012:
				setResult(5009);
				// 跳转页面关闭
				finish();
				break;
			case 3021: // 跳转到登录页面
				Intent intent = new Intent(ctx, LoginActivity.class);
				// REORDER_TO_FRONT brings an existing login screen forward instead of stacking a
				// new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ctx.startActivity(intent);
				break;
			case 2000:
				strHint = null;
				if (msg.obj != null) {
					strHint = msg.obj.toString();
				}

				// A message is shown only when it is non-empty and is not the literal text "null".
				if (!TextUtils.isEmpty(strHint) && !strHint.equals("null")) {

					Toast.makeText(ctx, strHint, Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}
	};

	class MyOnClickListener extends NoFastOnClickListener {
		@Override
		public void noFastOnClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.imgReturn: // 返回上一级
				finish();
				break;
			case R.id.layoutChooseSubject:
				intent.setClass(ctx, AllLessonListActivity.class);
				intent.putExtra("returnClass", true);
				// The view id doubles as the request code and is matched in onActivityResult.
				startActivityForResult(intent, R.id.layoutChooseSubject);
				break;
			// Each star button selects itself, restores the text of the other two, records its
			// rank in mainLesson and shows the popup. Four and five reuse the existing popup
			// content.
			case R.id.txtStarsFour:
				txtStarsFour.setSelected(true);
				txtStarsThree.setSelected(false);
				txtStarsFive.setSelected(false);
				txtStarsFour.setText("");
				txtStarsThree.setText("三星级");
				txtStarsFive.setText("五星级");
				mainLesson.setRank("4");
				popupWindow.showAtLocation(layoutActivity, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.txtStarsThree:
				txtStarsThree.setSelected(true);
				txtStarsFour.setSelected(false);
				txtStarsFive.setSelected(false);
				txtStarsThree.setText("");
				txtStarsFour.setText("四星级");
				txtStarsFive.setText("五星级");
				mainLesson.setRank("3");
				// This inflates a fresh content view, so the pager starts again on its first page.
				initPopWindows();
				popupWindow.showAtLocation(layoutActivity, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.txtStarsFive:
				txtStarsFive.setSelected(true);
				txtStarsFour.setSelected(false);
				txtStarsThree.setSelected(false);
				txtStarsFive.setText("");
				txtStarsFour.setText("四星级");
				txtStarsThree.setText("三星级");
				mainLesson.setRank("5");
				popupWindow.showAtLocation(layoutActivity, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.txtAddChild:
				// numTotal counts the children last drawn. Once it reaches 3, no child screen
				// opens.
				if (numTotal >= 3) {
					Toast.makeText(ctx, "您已经达到最大课程数量数，请合理安排", Toast.LENGTH_SHORT)
							.show();
				} else {
					intent.setClass(ctx, ChildLessonActivity.class);
					String subject = txtSubject.getText().toString().trim();
					if (StringUtils.isEmpty(subject)) {
						Toast.makeText(ctx, "请先选择科目，再添加自定义课程",
								Toast.LENGTH_SHORT).show();
						break;
					}
					// The rank is read from whichever label is selected. If none is selected, as
					// after an empty rank in refresh mode, "5" is sent.
					if (txtStarsThree.isSelected()) {
						intent.putExtra("rank", "3");
					} else if (txtStarsFour.isSelected()) {
						intent.putExtra("rank", "4");
					} else {
						intent.putExtra("rank", "5");
					}
					intent.putExtra("subject", subject);
					intent.putExtra("lessonId", lessonId);
					intent.putExtra("mainLesson", mainLesson);
					// 如果是跳转过来的
					if (refresh) {
						intent.putExtra("mateLessonId", mainLesson.getId());
						intent.putExtra("addCourse", true);
						startActivityForResult(intent, R.id.txtAddChild);
					} else {
						intent.putExtra("mainLesson", mainLesson);
						startActivityForResult(intent, 5013);
					}
				}
				break;
			case R.id.txtCourseDelete: // 删除所有课程
				CountUtils.onEvent(ctx, "delete_sub_course");
				// Delete, save, unlist, list and add all refuse to act while mainLesson has no
				// children.
				if (mainLesson == null || mainLesson.getTeCourses() == null
						|| mainLesson.getTeCourses().size() == 0) {
					Toast.makeText(ctx, "没有课程，请先添加课程", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				MySelectPhotoDialog builderDelete = new MySelectPhotoDialog(
						ctx, "确定删除所有课程么？", "确定", "取消",
						new OnCustomDialogListener() {
							@Override
							public void button1(Dialog dialog) {
								// The list is checked again because a 997 message may have
								// replaced it while the dialog was open.
								if (mainLesson != null
										&& mainLesson.getTeCourses() != null
										&& mainLesson.getTeCourses().size() > 0) {
									ThreadPoolManager.getInstance()
											.addAsyncTask(
													new DeleteMainCourseThread(
															myHandler,
															mainLesson.getId(),
															mainLesson
																	.getAuditStatus()));
								}
								dialog.dismiss();
							}

							@Override
							public void button2(Dialog dialog) {
								dialog.dismiss();
							}
						});
				builderDelete.show();
				break;
			case R.id.txtCourseSave: // 保存所有课程
				if (mainLesson == null || mainLesson.getTeCourses() == null
						|| mainLesson.getTeCourses().size() == 0) {
					Toast.makeText(ctx, "没有课程，请先添加课程", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				MySelectPhotoDialog builderUpdate = new MySelectPhotoDialog(
						ctx, "确定保存所有课程么？", "确定", "取消",
						new OnCustomDialogListener() {
							@Override
							public void button1(Dialog dialog) {
								// Save keeps the server ids of the lesson, the children and the
								// prices, and sends the current audit status and rank.
								JSONObject lessonObject = new JSONObject();
								try {
									lessonObject.put("id",
											mainLesson.getId());
									lessonObject.put("lessonId",
											mainLesson.getLessonId());
									lessonObject
											.put("auditStatus",
													mainLesson
															.getAuditStatus()
															.name());
									lessonObject.put("rank",
											mainLesson.getRank());

									List<ChildCourse> courseList = mainLesson
											.getTeCourses();
									JSONArray teCourseArray = new JSONArray();
									if (courseList != null
											&& courseList.size() > 0) {
										for (ChildCourse childCourse : courseList) {
											JSONObject teCoursesObject = new JSONObject();
											teCoursesObject.put("id",
													childCourse.getId());
											// 截取自定义课程名称
											String LessonName = "";
											// Only the text after the first dash is sent.
											// "Math-Algebra" becomes "Algebra", "A-B-C" becomes
											// "B", and a name without a dash is sent whole.
											if (childCourse.getName().split("-").length > 1) {
												LessonName = childCourse
														.getName().split("-")[1];
											} else {
												LessonName = childCourse
														.getName();
											}
											teCoursesObject.put("name",
													LessonName);
											teCoursesObject.put("description",
													childCourse.getDescription());
											List<TeCoursePrice> prices = childCourse
													.getCoursePriceList();
											JSONArray priceArray = new JSONArray();
											// A "prices" key is added only for a child with at
											// least one price.
											if (prices != null
													&& prices.size() > 0) {
												for (TeCoursePrice price : prices) {
													JSONObject priceObject = new JSONObject();
													priceObject
															.put("id",
																	price.getId());
													priceObject
															.put("locationType",
																	price.getLocationType()
																			.name());
													priceObject
															.put("price",
																	price.getPrice());
													priceArray
															.put(priceObject);
												}
												teCoursesObject.put("prices",
														priceArray);
											}
											teCourseArray.put(teCoursesObject);
										}
									}
									lessonObject.put("teCourses", teCourseArray);
								} catch (JSONException e) {
									// A failed put is only printed. The object built so far is
									// still sent below.
									e.printStackTrace();
								}
								// 提交更改
								ThreadPoolManager
										.getInstance()
										.addAsyncTask(
												new UpdateCourseThread(
														myHandler,
														lessonObject));
								dialog.dismiss();
							}

							@Override
							public void button2(Dialog dialog) {
								dialog.dismiss();
							}
						});
				builderUpdate.show();
				break;
			case R.id.txtCourseDisable: // 改课下架
				CountUtils.onEvent(ctx, "offline_course");
				if (mainLesson == null || mainLesson.getTeCourses() == null
						|| mainLesson.getTeCourses().size() == 0) {
					Toast.makeText(ctx, "没有课程，请先添加课程", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				MySelectPhotoDialog builderDisable = new MySelectPhotoDialog(
						ctx, "确定下架所有课程么？", "确定", "取消",
						new OnCustomDialogListener() {
							@Override
							public void button1(Dialog dialog) {
								if (mainLesson != null
										&& mainLesson.getTeCourses() != null
										&& mainLesson.getTeCourses().size() > 0) {
									ThreadPoolManager.getInstance()
											.addAsyncTask(
													new DisableCourseThread(
															myHandler,
															mainLesson.getId(),
															mainLesson
																	.getAuditStatus()));
								}
								dialog.dismiss();
							}

							@Override
							public void button2(Dialog dialog) {
								dialog.dismiss();
							}
						});
				builderDisable.show();
				break;
			case R.id.txtCoursePublish: // 课程上架
				CountUtils.onEvent(ctx, "online_course");
				if (mainLesson == null || mainLesson.getTeCourses() == null
						|| mainLesson.getTeCourses().size() == 0) {
					Toast.makeText(ctx, "没有课程，请先添加课程", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				MySelectPhotoDialog builderPublish = new MySelectPhotoDialog(
						ctx, "确定上架所有课程么？", "确定", "取消",
						new OnCustomDialogListener() {
							@Override
							public void button1(Dialog dialog) {
								if (mainLesson != null
										&& mainLesson.getTeCourses() != null
										&& mainLesson.getTeCourses().size() > 0) {
									ThreadPoolManager.getInstance()
											.addAsyncTask(
													new PublishCourseThread(
															myHandler,
															mainLesson.getId(),
															mainLesson
																	.getAuditStatus()));
								}
								dialog.dismiss();
							}

							@Override
							public void button2(Dialog dialog) {
								dialog.dismiss();
							}
						});
				builderPublish.show();
				break;
			case R.id.txtAddCourse: // 课程添加
				CountUtils.onEvent(ctx, "add_course");
				// 课程不能选择空的
				String lessonName = txtSubject.getText().toString().trim();
				if (StringUtils.isEmpty(lessonName)) {
					Toast.makeText(ctx, "请先选择科目，再添加自定义课程",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (mainLesson == null || mainLesson.getTeCourses() == null
						|| mainLesson.getTeCourses().size() == 0) {
					Toast.makeText(ctx, "没有课程，请先添加课程", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// Add builds a fresh submission: every id is 0, the status is WAIT and child names
				// are sent whole. The guard above ensures "teCourses" is always present.
				JSONObject lessonObject = new JSONObject();
				try {
					lessonObject.put("id", 0);
					lessonObject.put("lessonId", mainLesson.getLessonId());
					lessonObject.put("auditStatus",
							TeacherAuditStatusValues.WAIT.name());
					lessonObject.put("rank", mainLesson.getRank());
					JSONArray courseArray = new JSONArray();
					List<ChildCourse> courseList = mainLesson.getTeCourses();
					if (courseList != null && courseList.size() > 0) {
						for (ChildCourse childCourse : courseList) {
							JSONObject courseObject = new JSONObject();
							courseObject.put("id", 0);
							courseObject.put("name", childCourse.getName());
							courseObject.put("description",
									childCourse.getDescription());
							List<TeCoursePrice> prices = childCourse
									.getCoursePriceList();
							JSONArray pirceArray = new JSONArray();
							if (prices != null && prices.size() > 0) {
								for (TeCoursePrice price : prices) {
									JSONObject priceObject = new JSONObject();
									priceObject.put("id", 0);
									priceObject.put("locationType", price
											.getLocationType().name());
									priceObject.put("price", price.getPrice());
									pirceArray.put(priceObject);
								}
								courseObject.put("prices", pirceArray);
							}
							courseArray.put(courseObject);
						}
						lessonObject.put("teCourses", courseArray);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// There is no confirmation dialog here; the add is queued at once.
				ThreadPoolManager.getInstance().addAsyncTask(
						new AddMainCourseThread(myHandler, lessonObject));
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Serves a fixed list of prebuilt views, one per page.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed by position, which matches the view instantiateItem added for
			// that page.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself serves as the page key, so isViewFromObject only needs an identity
			// check.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of an exception.
			return mListViews == null ? 0 : mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
}
