/*
 * Holds one permission name string as a constant for lookup by code.
 */
package cn.smssdk;

public final class Manifest {
    public static final class permission {
        public static final String skwyteacher="getui.permission.GetuiService.com.evneno.skwyteacher";
    }
    
}
