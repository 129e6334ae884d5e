/*
 * Stand-in for the MSA OAID SDK's (com.bun.miitmdid, proprietary) IdSupplier: the ids the device gives.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
