package com.evneno.skwyteacher.basedata;

import java.io.Serializable;

/**
 * Visitor trail handed to the customer service chat.
 */
public class UserTrailInfo implements Serializable {
}
