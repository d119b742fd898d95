/*
 * Picks whether the verify-code step registers a new account or resets a password.
 */
package com.fenmetor.context;

enum AuthMode {
	REGISTER, FINDPSWD
}
