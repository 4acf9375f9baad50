package com.evneno.skwyteacher.basedata;

/**
 * Education waiting for audit: the same record as TeExtSchool.
 */
public class TeTempSchool extends TeExtSchool {
}
