package com.fenmetor.model;

/**
 * Debug thread started by TestService; does nothing.
 */
class TestThread extends Thread {
}
