/*
 * Holds a teacher's aggregate counts and scores: totals of classes and reviews, this month's
 * classes, total income, an overall score, three detailed scores and an integer sortFactor. The
 * detailed scores are boxed Double and stay null until set, while the other numbers start at zero.
 */
package com.evneno.skwyteacher.basedata;

public class TeacherStatistics extends AbstractAuditableEntity {
	private int totalClass;
	private int totalReview;
	private int thisMonthClass;
	private double totalIncome;
	private double overallScore;
	/**
	 * Null means no value has been set, which is distinct from a score of 0.0.
	 */
	private Double serviceScore;
	private Double timingScore;
	private Double professionScore;
	
	private int sortFactor;
	
	public int getTotalReview() {
		return totalReview;
	}
	public void setTotalReview(int totalReview) {
		this.totalReview = totalReview;
	}
	public double getOverallScore() {
		return overallScore;
	}
	public void setOverallScore(double overallScore) {
		this.overallScore = overallScore;
	}
	public double getTotalIncome() {
		return totalIncome;
	}
	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}
	public Double getServiceScore() {
		return serviceScore;
	}
	public void setServiceScore(Double serviceScore) {
		this.serviceScore = serviceScore;
	}
	public Double getTimingScore() {
		return timingScore;
	}
	public void setTimingScore(Double timingScore) {
		this.timingScore = timingScore;
	}
	public Double getProfessionScore() {
		return professionScore;
	}
	public void setProfessionScore(Double professionScore) {
		this.professionScore = professionScore;
	}
	public int getTotalClass() {
		return totalClass;
	}
	public void setTotalClass(int totalClass) {
		this.totalClass = totalClass;
	}
	public int getThisMonthClass() {
		return thisMonthClass;
	}
	/**
	 * Writes the field that getThisMonthClass returns.
	 */
	public void setThisMonthLesson(int thisMonthClass) {
		this.thisMonthClass = thisMonthClass;
	}
	/**
	 * Stored as given; nothing here computes it from the other fields.
	 */
	public int getSortFactor() {
		return sortFactor;
	}
	public void setSortFactor(int sortFactor) {
		this.sortFactor = sortFactor;
	}
	
	
}
