/*
 * Shows one finished comment, read-only: either a student's review of the teacher, with three
 * scores, a message and photos, or the teacher's evaluation, built from template-matched items, a
 * comment, photos and optional homework. The Review and Evaluation come from intent extras under
 * the keys review and evaluation, or from the saved bundle under the same keys after re-creation.
 * initData picks the layout; when both objects are present, the evaluation is applied last and its
 * layout is the one left visible. Photo URLs are gathered into one list, and each thumbnail click
 * passes that list to GalleryActivity along with the thumbnail's index.
 */
package com.evneno.skwyteacher.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.Evaluation;
import com.evneno.skwyteacher.basedata.EvaluationItem;
import com.evneno.skwyteacher.basedata.EvaluationItemTemplate;
import com.evneno.skwyteacher.basedata.Review;
import com.evneno.skwyteacher.common.NoFastOnClickListener;
import com.evneno.skwyteacher.common.ViewStar;
import com.evneno.skwyteacher.main.BaseActivity;
import com.evneno.skwyteacher.my.myalbum.activity.GalleryActivity;
import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;
import com.evneno.skwyteacher.utils.DimenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewCommentActivity extends BaseActivity {
	private ImageView imgReturn;
	private LinearLayout commentTeacherLayout;
	private Review review;
	private Evaluation evaluation;
	private LinearLayout studentCommentLayout;
	private LinearLayout studentTagLayout;
	private TextView txtMyPerformance,txtThisHomework,txtServiceLevel,txtServiceLevelScore;
	private TextView txtCompetence,txtCompetenceScore,txtTiming,txtTimingScore;
	private TextView txtStudentComment;
	private ViewStar serviceBar, competenceBar, timingBar;
	private ImageView imgOne, imgTwo, imgThree;
	/**
	 * Gallery list built by initImages from every photo URL, in order; each thumbnail tap passes
	 * the whole list.
	 */
	private ArrayList<ImageItem> allNewAddImgList = new ArrayList<ImageItem>();
	private LinearLayout layoutHomeWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewcomment);
		// A re-created activity takes both objects from the saved bundle, which
		// onSaveInstanceState fills under the same keys.
		if (savedInstanceState != null){
			review =  (Review) savedInstanceState.getSerializable("review");
			evaluation = (Evaluation) savedInstanceState.getSerializable("evaluation");
		}else {
			Intent intent = getIntent();
			review=(Review)intent.getSerializableExtra("review");
			evaluation =(Evaluation)intent.getSerializableExtra("evaluation");
		}
		init();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both are saved even when null, so a re-created activity comes back in the same view
		// mode.
		outState.putSerializable("review", review);
		outState.putSerializable("evaluation", evaluation);
		super.onSaveInstanceState(outState);
	}

	private void init()
	{
		imgReturn = (ImageView) findViewById(R.id.imgReturn);
		commentTeacherLayout = (LinearLayout) findViewById(R.id.commentTeacherLayout);
		studentCommentLayout = (LinearLayout) findViewById(R.id.studentCommentLayout);
		studentTagLayout = (LinearLayout) findViewById(R.id.studentTagLayout);
		txtMyPerformance = (TextView) findViewById(R.id.txtMyPerformance);
		txtThisHomework = (TextView) findViewById(R.id.txtThisHomework);
		txtServiceLevel = (TextView) findViewById(R.id.txtServiceLevel);
		txtServiceLevelScore = (TextView) findViewById(R.id.txtServiceLevelScore);
		txtCompetence = (TextView) findViewById(R.id.txtCompetence);
		txtCompetenceScore = (TextView) findViewById(R.id.txtCompetenceScore);
		txtTiming = (TextView) findViewById(R.id.txtTiming);
		txtTimingScore = (TextView) findViewById(R.id.txtTimingScore);
		txtStudentComment = (TextView) findViewById(R.id.txtStudentComment);
		serviceBar = (ViewStar) findViewById(R.id.serviceBar);
		competenceBar = (ViewStar) findViewById(R.id.competenceBar);
		timingBar = (ViewStar) findViewById(R.id.timingBar);
		imgOne = (ImageView) findViewById(R.id.imgOne);
		imgTwo = (ImageView) findViewById(R.id.imgTwo);
		imgThree = (ImageView) findViewById(R.id.imgThree);
		layoutHomeWork = (LinearLayout) findViewById(R.id.layoutHomeWork);
		
		MyOnclickListener listener = new MyOnclickListener();
		// The back button has its own listener; the three thumbnails share one listener that
		// switches on the view id.
		imgReturn.setOnClickListener(new NoFastOnClickListener() {

			@Override
			public void noFastOnClick(View v) {
				finish();
				
			}
		});
		imgOne.setOnClickListener(listener);
		imgTwo.setOnClickListener(listener);
		imgThree.setOnClickListener(listener);
	}

	private void initData()
	{
		// Both checks run; when neither object is set, both layouts keep their layout defaults.
		if(review!=null){
			studentCommentLayout.setVisibility(View.VISIBLE);
			commentTeacherLayout.setVisibility(View.GONE);
			initStudentComment(review);
		}
		if(evaluation!=null){
			studentCommentLayout.setVisibility(View.GONE);
			commentTeacherLayout.setVisibility(View.VISIBLE);
			initTeacherComment(evaluation);
		}
	}
	
	private void initStudentComment(Review review){
		int serviceScore=review.getServiceScore();
		// Integer scores appear as both stars and text, so a score of 4 gives four stars and the
		// text 4.
		serviceBar.setScore(serviceScore);
		txtServiceLevelScore.setText(serviceScore+"");
		
		int professionScore=review.getProfessionScore();
		competenceBar.setScore(professionScore);
		txtCompetenceScore.setText(""+professionScore);
		
		
		int timingScore=review.getTimingScore();
		timingBar.setScore(timingScore);
		txtTimingScore.setText(""+timingScore);
		
		txtStudentComment.setText(review.getMessage());
		
		// Photos are optional; without them the thumbnails stay as the layout defines them.
		if(review.getImages()!=null&&review.getImages().size()>0){
			initImages(review.getImages());
		}
	}
	
	private void initImages(List<String> imgList) {
		// Every URL is added, including any past the third, because the gallery receives this
		// whole list.
		for (String ss : imgList) {
			ImageItem imageItem = new ImageItem();
			imageItem.setMediaUrl(ss);
			allNewAddImgList.add(imageItem);
		}
		// Only sizes one to three match a branch, each making that many thumbnails visible in
		// order; a longer list makes none of them visible here.
		if (imgList.size() == 1) {
			imgOne.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgList.get(0), imgOne);
		} else if (imgList.size() == 2) {
			imgOne.setVisibility(View.VISIBLE);
			imgTwo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgList.get(0), imgOne);
			ImageLoader.getInstance().displayImage(imgList.get(1), imgTwo);

		} else if (imgList.size() == 3) {
			imgOne.setVisibility(View.VISIBLE);
			imgTwo.setVisibility(View.VISIBLE);
			imgThree.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgList.get(0),imgOne );
			ImageLoader.getInstance().displayImage(imgList.get(1), imgTwo);
			ImageLoader.getInstance().displayImage(imgList.get(2), imgThree);
		}
	}
	
	private void initTeacherComment(Evaluation evaluation){
		// Each evaluation item is matched to its template by id to get its display name.
		List<EvaluationItemTemplate> etList=evaluation.getEvaluationTemplate().getEvaluationItemTemplates();
		List<EvaluationItem> eiList=evaluation.getEvaluationItems();
		// Twelve dp converted to pixels for the current screen, used as the gap above each item
		// row.
		int margin = DimenUtils.dip2px(this, 12);
		for (EvaluationItem evaluationItem : eiList) {
			for (EvaluationItemTemplate et : etList) {
				// The break means only the first matching template makes a row; items whose
				// template id matches none are skipped, and rows follow the order of the items.
				if(evaluationItem.getEvaluationItemTemplate()==et.getId()){
					// The row is inflated without a parent, so its size comes from the layout
					// params given to addView below.
					View view = LayoutInflater.from(this).inflate(R.layout.template_evaluationitem_view, null);
					TextView txtItemName = (TextView) view.findViewById(R.id.txtItemName);
					ViewStar starBar = (ViewStar) view.findViewById(R.id.viewStar);
					starBar.setVisibility(View.VISIBLE);
					TextView txtItemScore = (TextView) view.findViewById(R.id.txtItemScore);
					txtItemName.setText(et.getName()+"");
					starBar.setScore(evaluationItem.getValue());
					txtItemScore.setText(evaluationItem.getValue() + "");
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.topMargin = margin;
					studentTagLayout.addView(view, lp);
					break;
				}
			}
		}
		txtMyPerformance.setText(evaluation.getLastAssignmentComment());
		
		if(evaluation.getImages()!=null&&evaluation.getImages().size()>0){
			initImages(evaluation.getImages());
		}
		
		// A null or empty assignment hides the homework section.
		if(!TextUtils.isEmpty(evaluation.getAssignment())){
			layoutHomeWork.setVisibility(View.VISIBLE);
			txtThisHomework.setText(evaluation.getAssignment());
		}else {
			layoutHomeWork.setVisibility(View.GONE);
		}
	}
	
	class MyOnclickListener extends NoFastOnClickListener {

		@Override
		public void noFastOnClick(View v) {
			// Each thumbnail passes its zero-based index as ID, 0 to 2 for imgOne to imgThree,
			// with deletion turned off; the other extras and the request code are the same for all
			// three.
			switch (v.getId()) {
			case R.id.imgOne:
				Intent intent1 = new Intent(ViewCommentActivity.this,GalleryActivity.class);
				intent1.putExtra("position", "1");
				intent1.putExtra("ID", 0);
				intent1.putExtra("selectBitmapList", allNewAddImgList);
				intent1.putExtra("isDelete", false);
				startActivityForResult(intent1,5014);
				break;
			case R.id.imgTwo:
				Intent intent2 = new Intent(ViewCommentActivity.this,GalleryActivity.class);
				intent2.putExtra("position", "1");
				intent2.putExtra("ID", 1);
				intent2.putExtra("selectBitmapList", allNewAddImgList);
				intent2.putExtra("isDelete", false);
				startActivityForResult(intent2,5014);
				break;
			case R.id.imgThree:
				Intent intent3 = new Intent(ViewCommentActivity.this, GalleryActivity.class);
				intent3.putExtra("position", "1");
				intent3.putExtra("ID", 2);
				intent3.putExtra("selectBitmapList", allNewAddImgList);
				intent3.putExtra("isDelete", false);
				startActivityForResult(intent3,5014);
				break;
			}
		}
	}
}
