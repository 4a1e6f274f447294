// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a device service not served by any
// registry here): gives the device ids once the OAID service answers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
