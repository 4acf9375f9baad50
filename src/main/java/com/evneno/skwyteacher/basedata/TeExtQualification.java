package com.evneno.skwyteacher.basedata;

/**
 * A qualification on the teacher's profile.
 */
public class TeExtQualification extends AbstractAuditableEntity {
}
