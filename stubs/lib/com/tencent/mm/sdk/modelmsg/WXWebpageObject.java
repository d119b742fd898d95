// Stand-in for the WeChat SDK web page object.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements IMediaObject {
	public String webpageUrl;
}
