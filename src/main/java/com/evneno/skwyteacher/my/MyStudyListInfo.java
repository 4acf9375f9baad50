/*
 * Serializable wrapper around one Lesson, which is read through getLesson.
 */
package com.evneno.skwyteacher.my;

import com.evneno.skwyteacher.basedata.Lesson;

import java.io.Serializable;

/**
 * 学生已评价的课程
 */
public class MyStudyListInfo implements Serializable {
	private Lesson lesson;

	public Lesson getLesson() {
		return lesson;
	}
}
