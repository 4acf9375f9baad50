package com.evneno.skwyteacher.basedata;

/**
 * The teacher's list of reviews names a Review so.
 */
public class Comment extends Review {
}
