/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package info.bks.menu.commerce;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="info.bks.menu.commerce.permission.C2D_MESSAGE";
    }
}
