/*
 * Holds fields named materiaUrls, content and id, with no accessors.
 */
package com.evneno.skwyteacher.basedata;

public class MateriaUrls {
    private String materiaUrls;
    private String content;
    private long id;
}
