/*
 * Read-only lecture details: title, address, start time, price, quantity, student count with the
 * Student list, status text, a web view url, and a share image and description.
 */
package com.evneno.skwyteacher.basedata;

import java.util.List;

/**
 * A lecture's details; syllabus is the JSON text of a MyTeachInfo.
 */
public class MyClassInfo {
	private String title;
	private String address;
	private String startTime;
	private double price;
	private int quantity;
	private int studentSize;
	private List<Student> students;
	/**
	 * Raw text; nothing here parses it into a MyTeachInfo.
	 */
	private String syllabus;
	private String statusText;
	private String webViewUrl;
	private String shareImageUrl;
	private String shortDescription;

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getStartTime() {
		return startTime;
	}

	public double getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getStudentSize() {
		return studentSize;
	}

	public List<Student> getStudents() {
		return students;
	}

	public String getSyllabus() {
		return syllabus;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getShortDescription() {
		return shortDescription;
	}
}
