/*
 * Records a lesson a teacher submitted for audit. It holds a Lesson reference and an otherLesson
 * text, a single double price, a location type from LessonSKU, and an audit status with its
 * reason. All members are plain accessors with no checks between fields.
 */
package com.evneno.skwyteacher.basedata;

/**
 * 老师临时课程信息
 */
public class TeTempLesson extends AbstractAuditableEntity {

    private static final long serialVersionUID = -5705202743873033143L;

    /**
     * Both lesson and otherLesson can be set or left null independently; nothing here requires
     * either one.
     */
    private Lesson lesson;
    private String otherLesson;

    /**
     * Defaults to WAIT on construction, as in TeTempCertification.
     */
    private TeacherProfileStatus.TeacherAuditStatusValues auditStatus = TeacherProfileStatus.TeacherAuditStatusValues.WAIT;

    private String statusReason;

    /**
     * 价格
     */
    private double price;
    /**
     * Shares LessonSKU's LocationType, so LocationType.getName and the display-name toString apply
     * to it as well.
     */
    private LessonSKU.LocationType locationType;

    public Lesson getLesson() {
        return lesson;
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    public String getOtherLesson() {
        return otherLesson;
    }

    public void setOtherLesson(String otherLesson) {
        this.otherLesson = otherLesson;
    }

    /**
     * @return the auditStatus
     */
    public TeacherProfileStatus.TeacherAuditStatusValues getAuditStatus() {
        return auditStatus;
    }

    /**
     * @param auditStatus the auditStatus to set
     */
    public void setAuditStatus(TeacherProfileStatus.TeacherAuditStatusValues auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * @return the statusReason
     */
    public String getStatusReason() {
        return statusReason;
    }

    /**
     * @param statusReason the statusReason to set
     */
    public void setStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    /**
     * @return the price
     */
    public double getPrice() {
        // Returns the raw double, so 120.0 stays 120.0; it is LessonSKU's price getters that drop
        // a whole number's decimal part.
        return price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * @return locationType
     */
    public LessonSKU.LocationType getLocationType() {
        return locationType;
    }

    /**
     * @param locationType 要设置的 locationType
     */
    public void setLocationType(LessonSKU.LocationType locationType) {
        this.locationType = locationType;
    }

}
