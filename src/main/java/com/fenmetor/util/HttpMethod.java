/*
 * Tells reloginAndRetry whether to rebuild a GET URL or re-post a form.
 */
package com.fenmetor.util;

enum HttpMethod {
	GET, POST;
}
