package com.lantenor.pandora;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {

	/**
	 * Writes every entry of zipFile under dir, making the folders it needs. Throws on any error;
	 * the callers catch it and report it.
	 */
	public static void unzip(String zipFile, File dir) throws IOException {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
			byte[] buffer = new byte[1024];
			ZipEntry zipEntry;
			while ((zipEntry = in.getNextEntry()) != null) {
				File file = new File(dir, zipEntry.getName());
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					int byteread;
					while ((byteread = in.read(buffer)) != -1) {
						out.write(buffer, 0, byteread);
					}
				}
			}
		}
	}
}
