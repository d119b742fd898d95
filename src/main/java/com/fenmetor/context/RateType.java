/*
 * Selects which data set CkbFragment's chart shows.
 */
package com.fenmetor.context;

/**
 * _7DAY shows the raw seven-day rates; _7PERCENT shows the per-10000 daily income derived from
 * them.
 */
enum RateType {
	_7DAY, _7PERCENT
}
