// Stand-in for the WeChat SDK media object type.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
