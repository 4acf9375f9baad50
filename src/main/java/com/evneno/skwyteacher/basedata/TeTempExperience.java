package com.evneno.skwyteacher.basedata;

/**
 * Teaching experience waiting for audit: the same record as TeExtExperience.
 */
public class TeTempExperience extends TeExtExperience {
}
