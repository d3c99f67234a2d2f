/*
 * Holds the package's map-receive permission name as a string constant.
 */
package dralania.ea4gkq.com;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="dralania.ea4gkq.com.permission.MAPS_RECEIVE";
    }
}
