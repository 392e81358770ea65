package com.lorvevex.bizwiz_owners;

/**
 * Manifest class containing custom permissions
 */
public final class Manifest {
    /**
     * inner class of Manifest containing maps specific custom permissions
     */
    public static final class permission {
      /**
       * Prefixed with the app package, as custom permission names are by convention.
       */
      public static final String MAPS_RECEIVE = "com.lorvevex.bizwiz_owners.permission.MAPS_RECEIVE";
    }
}
