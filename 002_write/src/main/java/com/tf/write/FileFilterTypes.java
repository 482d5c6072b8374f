package com.tf.write;

import com.tf.write.resource.WriteResources;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The file type filters of Write's file dialogs.
 */
public class FileFilterTypes {

	private static final FileFilter ALL = new FileFilter() {
		public boolean accept(File f) {
			return true;
		}

		public String getDescription() {
			return WriteResources.getString("IDMS_FILTER_ALL");
		}
	};

	/** For opening and saving: Write's documents (".wdoc", ".wdt", ".txt", ".rtf"), all files. */
	public static final FileFilter[] DOCUMENTS = {
		new FileNameExtensionFilter(WriteResources.getString("IDMS_FILTER_DOCUMENTS"), "wdoc", "wdt", "txt", "rtf"),
		ALL
	};

	/** For a hyperlink target: all files, documents and web pages. */
	public static final FileFilter[] LINKABLE = {
		ALL,
		new FileNameExtensionFilter(WriteResources.getString("IDMS_FILTER_LINKABLE"),
			"wdoc", "wdt", "txt", "rtf", "htm", "html")
	};

	private FileFilterTypes() {
	}
}
