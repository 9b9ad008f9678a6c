// Stand-in for the MSA device-id SDK (com.bun.miitmdid, a vendor AAR not served here): the ids it found.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
