/*
 * Read-only lecture list row: id, name, image, a status text ready to show, time table info and
 * the Student list.
 */
package com.evneno.skwyteacher.basedata;

import java.util.List;

/**
 * A lecture (group class) in the teacher's list.
 */
public class ClassLesson {
	private long id;
	private String name;
	private String imageUrl;
	private String statusText;
	private String timeTableInfo;
	private List<Student> students;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getTimeTableInfo() {
		return timeTableInfo;
	}

	public List<Student> getStudents() {
		return students;
	}
}
