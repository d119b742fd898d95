/*
 * Holds only two constants, declared in the order that gives IN ordinal 0 and OUT ordinal 1.
 */
package com.fenmetor.context;

/**
 * Direction of a treasure transfer: turned in or turned out.
 */
enum Direction {
	IN, OUT
}
