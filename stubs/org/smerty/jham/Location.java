// Stand-in for org.smerty:jham's Location, which no registry serves: only the Maidenhead
// locator that this app calls.
package org.smerty.jham;

public class Location {

    /** The six-character Maidenhead locator of a point, e.g. 40.4168, -3.7038 gives IN80dk. */
    public String toMaidenhead(double latitude, double longitude) {
        double lon = longitude + 180;
        double lat = latitude + 90;
        StringBuilder locator = new StringBuilder();
        locator.append((char) ('A' + (int) (lon / 20)));
        locator.append((char) ('A' + (int) (lat / 10)));
        locator.append((char) ('0' + (int) (lon % 20 / 2)));
        locator.append((char) ('0' + (int) (lat % 10)));
        locator.append((char) ('a' + (int) (lon % 2 * 12)));
        locator.append((char) ('a' + (int) (lat % 1 * 24)));
        return locator.toString();
    }
}
