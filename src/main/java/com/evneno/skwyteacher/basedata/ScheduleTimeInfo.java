/*
 * Pairs a published time, held as a long, with a free-text note about that time; both are plain
 * read-write properties with no checks.
 */
package com.evneno.skwyteacher.basedata;

public class ScheduleTimeInfo {

    /**
     * 发表时间
     */
    private long publishedTime;
    /**
     * 时间说明信息
     */
    private String publishedTimeNote;

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getPublishedTimeNote() {
        return publishedTimeNote;
    }

    public void setPublishedTimeNote(String publishedTimeNote) {
        this.publishedTimeNote = publishedTimeNote;
    }
}
