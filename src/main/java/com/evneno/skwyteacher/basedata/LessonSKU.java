/*
 * Describes a sellable lesson option: a lesson referenced by a Long id, a rank, a location type, a
 * price range, an enabled flag, a discount string, a set of teachers and an introduction. Prices
 * are stored as doubles but read back as text. The nested LocationType enum pairs each constant
 * with a display name and a value string, and can map a value string back to its display name.
 */
package com.evneno.skwyteacher.basedata;

import java.io.Serializable;
import java.util.Set;

public class LessonSKU extends AbstractAuditableEntity implements Serializable {

    private Long lesson;

    private String rank;
    private LocationType locationType;
    /**
     * No check keeps minPrice at or below maxPrice; both setters take any double.
     */
    private double minPrice;
    private double maxPrice;
    // 是否是(上下架)
    private boolean enabled;
    /**
     * 折扣
     */
    private String discount;

    private Set<Teacher> teachers;
    private String introduction;

    /**
     * Returns text, not a double, even though the setter takes a double; a cast to int tests
     * whether the price is whole. For example, 120.0 gives "120", -5.0 gives "-5" and 99.5 gives
     * "99.5". A price beyond int range saturates the cast, fails the test and falls back to
     * String.valueOf, so 3.0E9 comes out as "3.0E9".
     */
    public String getMinPrice() {
        int n = (int) minPrice;
        if (minPrice == n) {
            return Integer.valueOf(n).toString();
        } else {
            return String.valueOf(minPrice);
        }
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Uses the same whole-number rule as getMinPrice, applied to maxPrice.
     */
    public String getMaxPrice() {
        int n = (int) maxPrice;
        if (maxPrice == n) {
            return Integer.valueOf(n).toString();
        } else {
            return String.valueOf(maxPrice);
        }
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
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

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public Set<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(Set<Teacher> teachers) {
        this.teachers = teachers;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Compares by the inherited id alone, so two SKUs with different prices but the same id are
     * equal; a null id on this instance throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof LessonSKU && getId().equals(((LessonSKU) obj).getId());
    }

    public enum LocationType {
        STUDENT_LOC("老师上门", "student_loc"), // 老师上门
        TEACHER_LOC("学生上门", "teacher_loc"), // 学生上门
        SERVICE_LOC("教学点", "service_loc"), // 教学点
        STUDENT_LOC_USED("老师上门被约", "service_loc_used"),//老师上门被约
        TEACHER_LOC_USED("学生上门被约", "service_loc_used"),//学生上门被约
        NOEFFECT_LOC("无效/预留路途时间", "noeffect_loc");


        private String displayName;
        private String value;

        LocationType(String displayName, String value) {
            this.displayName = displayName;
            this.value = value;
        }

        /**
         * Scans values() in declaration order, matching on the value string, and returns the
         * display name of the first match; an unknown value or null returns null.
         */
        public static String getName(String value) {
            for (LocationType c : LocationType.values()) {
                if (c.getValue().equals(value)) {
                    return c.displayName;
                }
            }
            return null;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Printing or concatenating a constant gives its display name, while name() still yields
         * the constant's identifier.
         */
        @Override
        public String toString() {
            return displayName;
        }
    }
}
