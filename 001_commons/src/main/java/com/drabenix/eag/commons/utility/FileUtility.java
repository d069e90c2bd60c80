package com.drabenix.eag.commons.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Files of the database tool. A collection's init data are the files of folder
 * xdb/initdata/&lt;collection&gt;/ in the working folder.
 */
public class FileUtility {

	private static final String INIT_DATA_DIR = "xdb/initdata/";

	public static File getFile(String path) {
		return new File(path);
	}

	/**
	 * Sorted by name; empty when the collection has no init data folder.
	 */
	public static ArrayList getInitDataFiles(String collection) {
		ArrayList files = new ArrayList();
		File[] list = new File(INIT_DATA_DIR + collection).listFiles();
		if (list != null) {
			Arrays.sort(list);
			files.addAll(Arrays.asList(list));
		}
		return files;
	}

	/**
	 * Null when the collection's init data has no such file.
	 */
	public static File getInitDataFile(String collection, String docName) {
		File file = new File(INIT_DATA_DIR + collection, docName);
		return file.exists() ? file : null;
	}

	/**
	 * For example, "Policy.xml" gives "Policy".
	 */
	public static String getFileNameWithOutExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}
}
