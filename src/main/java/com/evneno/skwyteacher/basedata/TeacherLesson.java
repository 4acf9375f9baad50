/*
 * Links a teacher to a lesson by their Long ids, with a free-form rank string; it holds no
 * references to the entity objects themselves.
 */
package com.evneno.skwyteacher.basedata;

public class TeacherLesson extends AbstractAuditableEntity{
	private static final long serialVersionUID = 1347334399627336972L;
	private Long teacher;
	private Long lesson;
	private String rank;
	public Long getTeacher() {
		return teacher;
	}
	public void setTeacher(Long teacher) {
		this.teacher = teacher;
	}
	public Long getLesson() {
		return lesson;
	}
	public void setLesson(Long lesson) {
		this.lesson = lesson;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	
}
