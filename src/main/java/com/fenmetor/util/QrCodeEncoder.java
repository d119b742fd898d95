/*
 * Encodes text into a zxing BitMatrix with a fresh QRCodeWriter per call; format, size and hints
 * pass through unchanged, and WriterException reaches the caller.
 */
package com.fenmetor.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * QR code encoder: hands on to zxing's QRCodeWriter (a final class).
 */
public class QrCodeEncoder {
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
			Map<EncodeHintType, ?> hints) throws WriterException {
		return new QRCodeWriter().encode(contents, format, width, height, hints);
	}
}
