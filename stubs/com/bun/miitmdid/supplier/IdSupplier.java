package com.bun.miitmdid.supplier;

/**
 * Stand-in for the device's advertising-id (OAID) library, oldest layout: what the answer
 * carries.
 */
public class IdSupplier {
    private final String oaid;

    public IdSupplier(String oaid) {
        this.oaid = oaid;
    }

    public String getOAID() {
        return oaid;
    }
}
