package com.evneno.skwyteacher.basedata;

/**
 * A tag the platform gives the teacher.
 */
public class TeExtSystemTag extends AbstractAuditableEntity {
}
