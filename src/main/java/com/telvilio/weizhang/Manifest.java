/*
 * Exposes one custom permission name as a compile-time string constant for code to reference.
 */
package com.telvilio.weizhang;

public final class Manifest {
    public static final class permission {
        public static final String weizhang="getui.permission.GetuiService.com.telvilio.weizhang";
    }
}
