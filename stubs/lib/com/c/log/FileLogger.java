// Stand-in for the file logger library: appends each text as a line to filelogger.log in java.io.tmpdir.
package com.c.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogger {
	public static synchronized void writeLog(String text) {
		try (FileWriter out = new FileWriter(new File(System.getProperty("java.io.tmpdir"), "filelogger.log"), true)) {
			out.write(text + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
