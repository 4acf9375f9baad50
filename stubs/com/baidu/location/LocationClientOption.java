// Stand-in for the Baidu location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	boolean needAddress;

	// One mode, one coordinate type and a single fix per start() are served, so these settings change nothing.
	public void setLocationMode(LocationMode mode) { }
	public void setCoorType(String coorType) { }
	public void setScanSpan(int scanSpan) { }
	public void setNeedDeviceDirect(boolean needDeviceDirect) { }

	public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
}
