// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a device service not served by any
// registry here): called when the OAID service has answered.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
