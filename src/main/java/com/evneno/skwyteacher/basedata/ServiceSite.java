package com.evneno.skwyteacher.basedata;

/**
 * The teaching site the teacher belongs to.
 */
public class ServiceSite extends AbstractAuditableEntity {
}
