/*
 * Holds one permission name string as a compile-time constant.
 */
package kankan.wheel;

public final class Manifest {
    public final static class permission {
        public static final String skwyteacher = "getui.permission.GetuiService.com.evneno.skwyteacher";
    }
}
