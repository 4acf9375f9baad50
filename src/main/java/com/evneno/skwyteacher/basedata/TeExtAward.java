package com.evneno.skwyteacher.basedata;

/**
 * An award on the teacher's profile.
 */
public class TeExtAward extends AbstractAuditableEntity {
}
