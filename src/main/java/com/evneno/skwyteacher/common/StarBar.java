/*
 * Row of five star images inflated from view_star and used as a rating input. Tapping the k-th
 * star lights stars 1 to k, sets score to k and reports k through ICoallBack together with this
 * bar. setScore lights stars from code without firing the callback. The bar also carries an
 * EvaluationItemTemplate for its caller.
 */
package com.evneno.skwyteacher.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.basedata.EvaluationItemTemplate;

import java.util.ArrayList;

public class StarBar extends LinearLayout
{
    private Context ctx;
    private ArrayList<ImageView> imgStars;
    private ImageView imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;
    private int score = 0;
    private EvaluationItemTemplate evaluationItemTemplate;

    /**
     * This constructor skips init, so no stars are inflated and imgStars stays null.
     */
    public StarBar(Context context)
    {
        super(context);
    }

    public StarBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ctx = context;
        init();
    }

    public EvaluationItemTemplate getEvaluationItemTemplate()
    {
        return evaluationItemTemplate;
    }

    public void setEvaluationItemTemplate(EvaluationItemTemplate evaluationItemTemplate)
    {
        this.evaluationItemTemplate = evaluationItemTemplate;
    }

    private void init()
    {
        imgStars = new ArrayList<ImageView>();
        LayoutInflater.from(ctx).inflate(R.layout.view_star, this);
        imgStar1 = (ImageView) findViewById(R.id.imgStar1);
        imgStar2 = (ImageView) findViewById(R.id.imgStar2);
        imgStar3 = (ImageView) findViewById(R.id.imgStar3);
        imgStar4 = (ImageView) findViewById(R.id.imgStar4);
        imgStar5 = (ImageView) findViewById(R.id.imgStar5);
        // The list order maps index i to score i+1.
        imgStars.add(imgStar1);
        imgStars.add(imgStar2);
        imgStars.add(imgStar3);
        imgStars.add(imgStar4);
        imgStars.add(imgStar5);
        imgStar1.setOnClickListener(new StarOnClickListener());
        imgStar2.setOnClickListener(new StarOnClickListener());
        imgStar3.setOnClickListener(new StarOnClickListener());
        imgStar4.setOnClickListener(new StarOnClickListener());
        imgStar5.setOnClickListener(new StarOnClickListener());
    }

    public int getScore()
    {
        return score;
    }

    /**
     * Score 3 fills the first three stars. Values of 5 or more fill all of them, and 0 or less
     * fills none.
     */
    public void setScore(int score)
    {
        this.score = score;
        for (int i = 0; i < imgStars.size(); i++)
        {
            if (i < score)
            {
                imgStars.get(i).setImageResource(R.drawable.star_comment);
            } else
            {
                imgStars.get(i).setImageResource(R.drawable.star_comment_default);
            }
        }
    }

    ICoallBack icallBack = null;

    public void setOnClick(ICoallBack iBack)
    {
        icallBack = iBack;
    }

    public interface ICoallBack
    {
        public void onClickButton(int position, View v);
    }

    class StarOnClickListener implements android.view.View.OnClickListener
    {
        @Override
        public void onClick(View arg0)
        {
            // The tapped star's index is 0 to 4, which gives a score of 1 to 5.
            int index = imgStars.indexOf(arg0);
            for (int i = 0; i < imgStars.size(); i++)
            {
                if (i <= index)
                {
                    imgStars.get(i).setImageResource(R.drawable.star_comment);
                } else
                {
                    imgStars.get(i).setImageResource(R.drawable.star_comment_default);
                }

            }
            score = index + 1;
            // The callback is called without a null check, so setOnClick must run before the first
            // tap.
            icallBack.onClickButton(score, StarBar.this);
        }

    }

}
