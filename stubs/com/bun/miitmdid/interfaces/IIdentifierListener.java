// Stand-in for the MSA device-id SDK (com.bun.miitmdid, a vendor AAR not served here): receives the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
