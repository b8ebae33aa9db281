/*
 * Holds string constants naming one permission and one permission group, each in its own nested
 * class.
 */
package com.bradano.chuanqi;

public final class Manifest {

    public static final class permission {
        public static final String bridge = "com.bradano.chuanqi.andpermission.bridge";
    }

    public static final class permission_group {
        /**
         * This group string equals the bridge permission string without its final ".bridge"
         * segment.
         */
        public static final String andpermission = "com.bradano.chuanqi.andpermission";
    }
}
