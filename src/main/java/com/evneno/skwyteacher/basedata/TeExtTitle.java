package com.evneno.skwyteacher.basedata;

/**
 * A title on the teacher's profile.
 */
public class TeExtTitle extends AbstractAuditableEntity {
}
