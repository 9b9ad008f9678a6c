// Stand-in for the MSA device-id SDK (com.bun.miitmdid, a vendor AAR not served here): the answer of
// a device that gives no ids: not supported, and every id empty.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public String getVAID() {
        return "";
    }

    @Override
    public String getAAID() {
        return "";
    }
}
