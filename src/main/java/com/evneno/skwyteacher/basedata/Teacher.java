/*
 * Carries a teacher's full profile as a mutable bean: identity and contact fields, location,
 * media, teaching flags and counters, course-credit balances, audit statuses, and many lists of
 * related records such as addresses, lesson SKUs, experiences, certifications, schools, awards and
 * tags. Every member other than equals is a plain getter or setter with no checks and no derived
 * values, so no field is computed from another. Lists are stored and returned by reference and
 * stay null until set. Equality rests on the inherited id alone, as in LessonSKU and
 * TeExtExperience.
 */
package com.evneno.skwyteacher.basedata;

import java.util.ArrayList;
import java.util.List;

public class Teacher extends AbstractAuditableEntity {

    /**
     * hashid and ssid are stored strings kept alongside the inherited id; equals ignores both, so
     * two teachers with the same id but different values here still compare equal.
     */
    private String hashid;
    private String ssid;

    /**
     * name and realName are separate fields; neither is filled in from the other.
     */
    private String name;
    private String realName;
    private String gender;
    private String birthday;
    /**
     * phone and contactPhone are independent; nothing here falls back from one to the other.
     */
    private String phone;
    private String contactPhone;
    private String email;
    /**
     * city is a City object while county is plain text; nothing checks that the two agree.
     */
    private City city;//常住地址
    private String county;// 区
    /**
     * defaultAddress is held apart from addressList; nothing here requires it to be one of that
     * list's entries.
     */
    private Address defaultAddress;

    // 是否为全职
    private boolean isFullTime = false;
    /**
     * coverImage and coverVideo are single UserMedia references, separate from the videoList
     * collection.
     */
    private UserMedia coverImage;
    private UserMedia coverVideo;

    /**
     * imageUrl and bigImageUrl are plain strings, independent of the coverImage media object.
     */
    private String imageUrl;
    private String bigImageUrl;
    private String shortDescription;//简短简介
    private String introduction;  //特点
    private String idCardImageUrl;

    private Account account;
    /**
     * Reuses LessonSKU.LocationType, so its toString gives the display name.
     */
    private LessonSKU.LocationType locationType;
    /**
     * The elements are AuditLessons; the TeTempLesson class in this package is a different type.
     */
    private List<AuditLessons> teTempLessons;
    /**
     * A stored flag that is not derived from qualificationList or certificationList.
     */
    private boolean hasTeachQualification;
    /**
     * age is stored apart from the birthday string and is not recomputed when birthday changes.
     */
    private int age;

    private int teachAge;//教龄

    /**
     * Declared as ArrayList rather than List, so setTeacherLessonSKUs needs an ArrayList, and a
     * caller holding another kind of List must copy it into one first.
     */
    private ArrayList<TeacherLessonSKU> teacherLessonSKUs;
    /**
     * 是否拥有提现码
     */
    private boolean hasWithdrawCode;
    private TeacherOperationInfo operationInfo;
    /**
     * auditStatus and overallStatus start null, unlike the WAIT default of the temp certification
     * and temp lesson classes, and neither is computed from the statuses of the list items.
     */
    private TeacherProfileStatus.TeacherAuditStatusValues auditStatus;
    private TeacherProfileStatus.TeacherAuditStatusValues overallStatus;
    /**
     * Starts null, whereas TeacherCertification starts its statusReason as an empty string.
     */
    private String statusReason;
    /**
     * Both balances are plain ints with no lower bound and no link between them; the setters
     * accept any value, including negatives.
     */
    private int courseCreditBalance;
    private int courseCreditForzenBalance;

    private List<Address> addressList;
    /**
     * lessonSKUs holds LessonSKU objects while teacherLessonSKUs holds TeacherLessonSKU items, and
     * the two lists are set separately.
     */
    private List<LessonSKU> lessonSKUs;
    private List<UserMedia> videoList;
    /**
     * tempSchoolList pairs with schoolList, which is declared near the end of the class; the two
     * are separate fields.
     */
    private List<TeTempSchool> tempSchoolList;
    /**
     * experienceList and tempExperienceList hold different element types and are filled
     * independently; nothing here moves entries from the temp list into the other.
     */
    private List<TeExtExperience> experienceList;
    private List<TeTempExperience> tempExperienceList;
    /**
     * certificationList and tempCertificationList are likewise unrelated lists, and each entry's
     * audit state lives on the element, not here.
     */
    private List<TeacherCertification> certificationList;
    //temp 认证信息列表
    private List<TeTempCertification> tempCertificationList;

    private ServiceSite serviceSite;
    /**
     * A stored flag with no effect inside this class; the balance setters do not consult it.
     */
    private boolean supportCustomizedCourseCredit;

    private List<PushInfo> pushInfoList;

    /**
     * profileStatus is a whole TeacherProfileStatus object, held apart from the auditStatus and
     * overallStatus enum values, which are not read from it.
     */
    private TeacherProfileStatus profileStatus;
    private List<TeExtTitle> titleList;

    // 统计数据
    private TeacherStatistics teacherStatistics;


    /**
     * @return the supportCustomizedCourseCredit
     */
    public boolean isSupportCustomizedCourseCredit() {
        return supportCustomizedCourseCredit;
    }

    /**
     * @param supportCustomizedCourseCredit
     *            the supportCustomizedCourseCredit to set
     */
    public void setSupportCustomizedCourseCredit(boolean supportCustomizedCourseCredit) {
        this.supportCustomizedCourseCredit = supportCustomizedCourseCredit;
    }

    public List<UserMedia> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<UserMedia> videoList) {
        this.videoList = videoList;
    }

    public UserMedia getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(UserMedia coverImage) {
        this.coverImage = coverImage;
    }

    public UserMedia getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(UserMedia coverVideo) {
        this.coverVideo = coverVideo;
    }

    /**
     * @return the courseCreditBalance
     */
    public int getCourseCreditBalance() {
        return courseCreditBalance;
    }

    /**
     * @param courseCreditBalance
     *            the courseCreditBalance to set
     */
    public void setCourseCreditBalance(int courseCreditBalance) {
        this.courseCreditBalance = courseCreditBalance;
    }

    /**
     * @return the courseCreditForzenBalance
     */
    public int getCourseCreditForzenBalance() {
        return courseCreditForzenBalance;
    }

    /**
     * @param courseCreditForzenBalance
     *            the courseCreditForzenBalance to set
     */
    public void setCourseCreditForzenBalance(int courseCreditForzenBalance) {
        this.courseCreditForzenBalance = courseCreditForzenBalance;
    }

    /**
     * @return the tempSchoolList
     */
    public List<TeTempSchool> getTempSchoolList() {
        return tempSchoolList;
    }

    /**
     * @param tempSchoolList
     *            the tempSchoolList to set
     */
    public void setTempSchoolList(List<TeTempSchool> tempSchoolList) {
        this.tempSchoolList = tempSchoolList;
    }

    /**
     * @return the experienceList
     */
    public List<TeExtExperience> getExperienceList() {
        return experienceList;
    }

    /**
     * @param experienceList
     *            the experienceList to set
     */
    public void setExperienceList(List<TeExtExperience> experienceList) {
        this.experienceList = experienceList;
    }

    /**
     * @return the tempExperienceList
     */
    public List<TeTempExperience> getTempExperienceList() {
        return tempExperienceList;
    }

    /**
     * @param tempExperienceList
     *            the tempExperienceList to set
     */
    public void setTempExperienceList(List<TeTempExperience> tempExperienceList) {
        this.tempExperienceList = tempExperienceList;
    }

    public List<TeacherCertification> getCertificationList() {
        return certificationList;
    }

    /**
     * @return the tempCertificationList
     */
    public List<TeTempCertification> getTempCertificationList() {
        return tempCertificationList;
    }

    public void setCertificationList(List<TeacherCertification> certificationList) {
        this.certificationList = certificationList;
    }

    public void setTempCertificationList(List<TeTempCertification> tempCertificationList) {
        this.tempCertificationList = tempCertificationList;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public boolean isHasTeachQualification() {
        return hasTeachQualification;
    }

    public void setHasTeachQualification(boolean hasTeachQualification) {
        this.hasTeachQualification = hasTeachQualification;
    }

    public List<AuditLessons> getTeTempLessons() {
        return teTempLessons;
    }

    public void setTeTempLessons(List<AuditLessons> teTempLessons) {
        this.teTempLessons = teTempLessons;
    }

    /**
     * @return locationType
     */
    public LessonSKU.LocationType getLocationType() {
        return locationType;
    }

    /**
     * @param locationType
     *            要设置的 locationType
     */
    public void setLocationType(LessonSKU.LocationType locationType) {
        this.locationType = locationType;
    }

    /**
     * @return the hasWithdrawCode
     */
    public boolean isHasWithdrawCode() {
        return hasWithdrawCode;
    }

    /**
     * @param hasWithdrawCode
     *            the hasWithdrawCode to set
     */
    public void setHasWithdrawCode(boolean hasWithdrawCode) {
        this.hasWithdrawCode = hasWithdrawCode;
    }

    public ArrayList<TeacherLessonSKU> getTeacherLessonSKUs() {
        return teacherLessonSKUs;
    }

    public void setTeacherLessonSKUs(ArrayList<TeacherLessonSKU> teacherLessonSKUs) {
        this.teacherLessonSKUs = teacherLessonSKUs;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getTeachAge() {
        return teachAge;
    }

    public void setTeachAge(int teachAge) {
        this.teachAge = teachAge;
    }

    /**
     * @return the auditStatus
     */
    public TeacherProfileStatus.TeacherAuditStatusValues getAuditStatus() {
        return auditStatus;
    }

    /**
     * @param auditStatus
     *            the auditStatus to set
     */
    public void setAuditStatus(TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
        this.auditStatus = auditStatus;
    }

    public TeacherOperationInfo getOperationInfo() {
        return operationInfo;
    }

    public void setOperationInfo(TeacherOperationInfo operationInfo) {
        this.operationInfo = operationInfo;
    }

    public String getHashid() {
        return hashid;
    }

    public void setHashid(String hashid) {
        this.hashid = hashid;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Matches only other Teacher instances with an equal id; a null id on this instance throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Teacher && getId().equals(((Teacher) obj).getId());
    }

    /**
     * @return the statusReason
     */
    public String getStatusReason() {
        return statusReason;
    }

    /**
     * @param statusReason
     *            the statusReason to set
     */
    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    public List<TeExtAward> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<TeExtAward> awardList) {
        this.awardList = awardList;
    }

    public List<TeExtQualification> getQualificationList() {
        return qualificationList;
    }

    public void setQualificationList(List<TeExtQualification> qualificationList) {
        this.qualificationList = qualificationList;
    }

    public List<TeExtSchool> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<TeExtSchool> schoolList) {
        this.schoolList = schoolList;
    }

    public List<TeExtSystemTag> getSystemTagList() {
        return systemTagList;
    }

    public void setSystemTagList(List<TeExtSystemTag> systemTagList) {
        this.systemTagList = systemTagList;
    }

    /**
     * These four list fields are declared after the methods that use them, which Java allows, and
     * they start null like the other lists.
     */
    private List<TeExtAward> awardList;
    private List<TeExtQualification> qualificationList;
    private List<TeExtSchool> schoolList;
    private List<TeExtSystemTag> systemTagList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<LessonSKU> getLessonSKUs() {
        return lessonSKUs;
    }

    public void setLessonSKUs(List<LessonSKU> lessonSKUs) {
        this.lessonSKUs = lessonSKUs;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Address getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(Address defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return the pushInfoList
     */
    public List<PushInfo> getPushInfoList() {
        return pushInfoList;
    }

    /**
     * @param pushInfoList
     *            the pushInfoList to set
     */
    public void setPushInfoList(List<PushInfo> pushInfoList) {
        this.pushInfoList = pushInfoList;
    }

    /**
     * @return the profileStatus
     */
    public TeacherProfileStatus getProfileStatus() {
        return profileStatus;
    }

    /**
     * @param profileStatus
     *            the profileStatus to set
     */
    public void setProfileStatus(TeacherProfileStatus profileStatus) {
        this.profileStatus = profileStatus;
    }

    /**
     * @return idCardImageUrl
     */
    public String getIdCardImageUrl() {
        return idCardImageUrl;
    }

    /**
     * @param idCardImageUrl
     *            要设置的 idCardImageUrl
     */
    public void setIdCardImageUrl(String idCardImageUrl) {
        this.idCardImageUrl = idCardImageUrl;
    }

    /**
     * @return the titleList
     */
    public List<TeExtTitle> getTitleList() {
        return titleList;
    }

    /**
     * @param titleList
     *            the titleList to set
     */
    public void setTitleList(List<TeExtTitle> titleList) {
        this.titleList = titleList;
    }

    public TeacherProfileStatus.TeacherAuditStatusValues getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(TeacherProfileStatus.TeacherAuditStatusValues overallStatus) {
        this.overallStatus = overallStatus;
    }

    /**
     * Reads the isFullTime field, which starts false; the matching setter is named setIsFullTime.
     */
    public boolean isFullTime() {
        return isFullTime;
    }

    public void setIsFullTime(boolean isFullTime) {
        this.isFullTime = isFullTime;
    }

    public ServiceSite getServiceSite() {
        return serviceSite;
    }

    public void setServiceSite(ServiceSite serviceSite) {
        this.serviceSite = serviceSite;
    }

    /**
     * Returns whatever TeacherStatistics object was set; no counts are computed here.
     */
    public TeacherStatistics getTeacherStatistics() {
        return teacherStatistics;
    }

    public void setTeacherStatistics(TeacherStatistics teacherStatistics) {
        this.teacherStatistics = teacherStatistics;
    }
}
