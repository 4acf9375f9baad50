package com.evneno.skwyteacher.basedata;

/**
 * Paging cursor shared by a list screen and its request task; pages count from 1.
 */
public class PageInfo {
	private int page = 1;
	private boolean isLast;

	public PageInfo() {
	}

	public PageInfo(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Also clears isLast, so a reload can page forward again.
	 */
	public void firstPage() {
		page = 1;
		isLast = false;
	}

	public boolean isFirstPage() {
		return page == 1;
	}

	/**
	 * Advances even past the last page. isLast is only what setIsLast stored.
	 */
	public void next() {
		page++;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}
}
