/*
 * Links a teacher to a lesson SKU by id and stores the teacher's price for that SKU.
 */
package com.evneno.skwyteacher.basedata;

public class TeacherLessonSKU extends AbstractAuditableEntity{
	private Long teacher;
	private Long lessonSKU;
	double price;
	public Long getTeacher() {
		return teacher;
	}
	public void setTeacher(Long teacher) {
		this.teacher = teacher;
	}
	public Long getLessonSKU() {
		return lessonSKU;
	}
	public void setLessonSKU(Long lessonSKU) {
		this.lessonSKU = lessonSKU;
	}
	/**
	 * Drops a zero fraction: 120.0 gives "120" and 99.5 gives "99.5". Values outside int range
	 * fail the equality check and go through String.valueOf.
	 */
	public String getPrice() {
		 int minPriceInt =(int) price;   
		 if (price == minPriceInt) {   
			 return Integer.valueOf(minPriceInt).toString();
		 }else{
			 return String.valueOf(price);
		 }
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
	
}
