package com.fenmetor.util;

import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR code encoder: zxing's QRCodeWriter (encode(String, BarcodeFormat, int, int, Map) -> BitMatrix).
 */
public class QrCodeEncoder extends QRCodeWriter {
}
