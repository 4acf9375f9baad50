/*
 * Has no fields or methods, so only its type carries meaning to whoever receives an instance.
 */
package com.evneno.skwyteacher.basedata.event;

public class LoginEvent {
}
