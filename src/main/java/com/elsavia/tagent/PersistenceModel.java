/*
 * Stores upload payloads as files in a folder under the app's files directory. Each file is named
 * by the zero-padded millisecond time, so name order is write order. save writes one file and then
 * prunes the oldest files beyond limit. load reads every file and remembers which ones it read,
 * and reportResult deletes exactly those files, but only on a 200 result.
 */
package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersistenceModel implements UploadManager.UploadCallback {

	public interface FileEncryptor {
		String encrypt(String content);
	}

	int limit;
	FileEncryptor encryptor;
	private final File dir;
	private final List<File> loaded = new ArrayList<>();

	public PersistenceModel(Context context, TagentSettings settings) {
		dir = new File(context.getFilesDir(), settings.fileDir);
	}

	public boolean save(byte[] content) {
		dir.mkdirs();
		long time = System.currentTimeMillis();
		File file;
		// Increments the time until the name is free, so two saves in millisecond T get the names
		// T and T+1.
		while ((file = new File(dir, String.format("%015d", time))).exists()) {
			time++;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content);
		} catch (IOException e) {
			LogUtil.log("PersistenceModel", e.toString());
			return false;
		}
		File[] files = files();
		// The files are sorted oldest first; with limit 3 and five files, indexes 0 and 1 are
		// deleted.
		for (int i = 0; i < files.length - limit; i++) {
			files[i].delete();
		}
		return true;
	}

	public List<String> load() {
		List<String> contents = new ArrayList<>();
		loaded.clear();
		for (File file : files()) {
			try {
				contents.add(new String(Files.readAllBytes(file.toPath())));
				// A file is added only after a successful read, so a file that failed to read is
				// never deleted by reportResult.
				loaded.add(file);
			} catch (IOException e) {
				LogUtil.log("PersistenceModel", e.toString());
			}
		}
		return contents;
	}

	@Override
	public void reportResult(int resultCode) {
		if (resultCode == 200) {
			for (File file : loaded) {
				file.delete();
			}
		}
		// The list is cleared on any result, so a failed upload keeps its files for the next load
		// to pick up again.
		loaded.clear();
	}

	private File[] files() {
		File[] files = dir.listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}
}
