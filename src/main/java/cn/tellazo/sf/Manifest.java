/*
 * Holds the custom JPush message permission name as a constant.
 */
package cn.tellazo.sf;

public  final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.tellazo.sf.permission.JPUSH_MESSAGE";
    }
}
