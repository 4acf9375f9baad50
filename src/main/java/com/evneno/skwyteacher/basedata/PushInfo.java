package com.evneno.skwyteacher.basedata;

/**
 * A push client the teacher is bound to.
 */
public class PushInfo extends AbstractAuditableEntity {
}
