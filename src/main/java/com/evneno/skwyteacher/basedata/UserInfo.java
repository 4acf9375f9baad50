/*
 * Keeps the logged-in session in one process-wide object, which getInstance creates empty on first
 * use and initInfo replaces. It caches lessons per city code, categories by type and flags that
 * screens set and later read. getCity picks the current city, and getLessonForID uses it to choose
 * a lesson list. Phone and password are written to or cleared from the "userInfo"
 * SharedPreferences file.
 */
package com.evneno.skwyteacher.basedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.evneno.skwyteacher.my.myalbum.activity.util.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfo implements Serializable{
	public static UserInfo userInfo;
	public Address locAddress;
	public String clientId;
	private String clientVersion;
	public String phone;
	public String password;
	public Teacher teacher;
	//登录用户的id
	public Long id;
	public City deftCity;//用户默认城市
	/**
	 * Keyed by City.getCode(); getLessonForID reads the list for the current city code from here.
	 */
	public Map<String, List<Lesson>> allLessonList = new HashMap<String, List<Lesson>>();//城市编码为key
	public boolean isRefreshClassTable = false;//点击分享时，是否刷新课表
	public boolean isRefreshHomeClassTable = false;//首页课表刷新标识
	public boolean isRefreshMyInfo = false;//我的页面信息刷新标识
	public boolean isShareSucess = false;//分享是否成功，
	public Map<String, List<Lesson>> allLessonHasEnableList = new HashMap<String, List<Lesson>>(); //根据城市取课程， 且包含非可用的
	
	public Map<String, List<Lesson>> getAllLessonHasEnableList() {
		return allLessonHasEnableList;
	}
	public void setAllLessonHasEnableList(
			Map<String, List<Lesson>> allLessonHasEnableList) {
		this.allLessonHasEnableList = allLessonHasEnableList;
	}
	public int screenWidth;//屏幕宽度，像素
	public int getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	/**
	 * @return the queryImgList
	 */
	public ArrayList<ImageItem> getQueryImgList() {
		return queryImgList;
	}
	/**
	 * @param queryImgList the queryImgList to set
	 */
	public void setQueryImgList(ArrayList<ImageItem> queryImgList) {
		this.queryImgList = queryImgList;
	}
	public ArrayList<ImageItem> queryImgList;
	public String getClientVersion() {
		return clientVersion;
	}
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	//key值是分类的类型， value是实体
	public Map<String, ArrayList<LessonCategory>> allCategoryList = new HashMap<String, ArrayList<LessonCategory>>();
	public Map<String, ArrayList<LessonCategory>> getAllCategoryList() {
		return allCategoryList;
	}
	public void setAllCategoryList(
			Map<String, ArrayList<LessonCategory>> allCategoryList) {
		this.allCategoryList = allCategoryList;
	}
	public Address getLocAddress() {
		return locAddress;
	}
	public boolean isShareSucess(){
		return isShareSucess;
	}
	public void setIsShareSucess(boolean isShareSucess){
		this.isShareSucess = isShareSucess;
	}
	public void setLocAddress(Address locAddress) {
		this.locAddress = locAddress;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public Teacher getTeacher() {
		return teacher;
	}
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public Map<String, List<Lesson>> getAllLessonList() {
		return allLessonList;
	}
	public void setAllLessonList(Map<String, List<Lesson>> allLessonList) {
		this.allLessonList = allLessonList;
	}
	public City getDeftCity() {
		return deftCity;
	}
	public void setDeftCity(City deftCity) {
		this.deftCity = deftCity;
	}
	public boolean isRefreshClassTable(){
		return isRefreshClassTable;
	}
	public void setIsRefreshClassTable(boolean isRefreshClassTable){
		this.isRefreshClassTable = isRefreshClassTable;
	}
	public boolean isRefreshHomeClassTable(){
		return isRefreshHomeClassTable;
	}
	public void setIsRefreshHomeClassTable(boolean isRefreshHomeClassTable){
		this.isRefreshHomeClassTable = isRefreshHomeClassTable;
	}
	public boolean isRefreshMyInfo(){
		return isRefreshMyInfo;
	}
	public void setIsRefreshMyInfo(boolean isRefreshMyInfo){
		this.isRefreshMyInfo = isRefreshMyInfo;
	}
	
	/**
	 * Returns the same instance until initInfo replaces it. After initInfo(null), the next call
	 * creates a fresh empty one.
	 */
	public static UserInfo getInstance(){
		if(userInfo == null){
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	
	public static void initInfo(UserInfo info){
		userInfo = info;
	}
	
	//在当前城市的课程中按课程ID查找课程
	public Lesson getLessonForID(Long id){
		if(allLessonList == null || allLessonList.size() == 0){
			return null;
		}
		// getCity always returns a City, so the key here never comes from a null city object.
		List<Lesson> lessons = allLessonList.get(UserInfo.getInstance().getCity().getCode());
		if(lessons == null){
			return null;
		}
		for(Lesson lesson : lessons){
			if(lesson.getId().equals(id)){
				return lesson;
			}
		}
		return null;
	}
	
	//按课程SKU所属的课程ID查找课程
	public Lesson getLesson(LessonSKU sku){
		return getLessonForID(sku.getLesson());
	}
	
	/**
	 * Overwrites deftCity with the singleton teacher's city whenever a teacher is set, even if
	 * that city is null. If deftCity ends up null, each call returns a new City with code "179"
	 * and name "杭州", and that City is not stored in deftCity.
	 */
	public City getCity(){
		if(UserInfo.getInstance().getTeacher() != null){
			deftCity = UserInfo.getInstance().getTeacher().getCity();
		}
		City city = deftCity;
		if(city == null){
			city = new City();
			city.setCode("179");
			city.setName("杭州");
			return city;
		}
		return city;
	}
	/**
	 * Saves the singleton's phone and password, not necessarily this instance's. commit writes
	 * synchronously, and its boolean result is not checked.
	 */
	public void setUserInfo(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
        //实例化SharedPreferences.Editor对象  
        SharedPreferences.Editor editor = sp.edit();  
        editor.putString("phone", UserInfo.getInstance().getPhone());  
        editor.putString("password", UserInfo.getInstance().getPassword()); 
        editor.commit();
	}
	/**
	 * Putting null for a key makes SharedPreferences remove that entry, so both saved values are
	 * cleared on commit.
	 */
	public void deleteUserInfo(Context ctx) {
		
		SharedPreferences sp = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);  
        //实例化SharedPreferences.Editor对象  
        SharedPreferences.Editor editor = sp.edit();  
        editor.putString("phone", null);  
        editor.putString("password", null);  
        editor.commit();
	}
	
}
