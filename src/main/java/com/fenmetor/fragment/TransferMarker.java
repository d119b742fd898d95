package com.fenmetor.fragment;

/**
 * Marks the host of TrunInListFragment (CKBActivity); it declares no methods.
 */
public interface TransferMarker {
}
