package com.adobe.momentumconsumer.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers return false and log rather than throwing when a path cannot be created.
 */
public class FileUtils {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(FileUtils.class.getName());

	/**
	 * True only for an existing directory.
	 */
	public boolean isPathExists(final String Path) {

		File f = new File(Path);

		if (f.isDirectory()) {
			return true;
		}
		return false;
	}

	public boolean isFileExists(final String FilePath) {

		File f = new File(FilePath);

		// Paths that are directories are treated as missing files.
		if (f.exists() && !f.isDirectory()) {
			return true;
		}
		return false;
	}

	public boolean createLocalDirectory(final String DirPath) {

		boolean IsPath = isPathExists(DirPath);
		if (!IsPath) {

			File f = new File(DirPath);

			// mkdirs creates parent directories too; on failure false is returned after logging.
			boolean success = f.mkdirs();

			if (success) {

				return true;
			} else {
				LOG.error("Could not create path: " + f.getPath());
			}

		}
		return IsPath;
	}

	public boolean createLocalFile(final String FilePath) throws IOException {

		boolean IsFile = isFileExists(FilePath);
		if (!IsFile) {

			File f = new File(FilePath);

			// Parent directories must already exist, or createNewFile throws IOException.
			boolean success = f.createNewFile();

			if (success) {

				return true;
			} else {
				LOG.error("Could not create File: " + f.getPath());
			}

		}
		return IsFile;
	}

	/** Overwrites an existing file with the given data. */
	public boolean writeLocalFile(final String FilePath, final String fileData) throws IOException {

		boolean IsFile = isFileExists(FilePath);
		// Writes only into an existing file; false is returned otherwise.
		if (IsFile) {
			// Opening without the append flag truncates, so fileData replaces the whole file.
			try (FileWriter writer = new FileWriter(FilePath)) {
				writer.write(fileData);
				return true;
			} catch (Exception e) {
				throw new IOException("Cannot Write Key to file", e);
			}

		}
		return IsFile;
	}

	/**
	 * Appends the specified text on a new line at the end of a file.
	 * 
	 * @param FilePath
	 *            The path to the file to append to.
	 * @param fileData
	 *            The text to append to the end of the file.
	 * @return true if writing was successful, false if the file does not exist.
	 */
	public boolean appendLocalFile(final String FilePath, final String fileData) throws IOException {

		// Appends only to an existing file; a missing file gives false without creating it.
		boolean IsFile = isFileExists(FilePath);
		if (IsFile) {

			BufferedWriter bufferedWriter = null;
			FileWriter writer = null;

			try {
				// The true flag opens in append mode, keeping the existing contents.
				writer = new FileWriter(FilePath, true);
				bufferedWriter = new BufferedWriter(writer);
				// The newline comes before the data, so the file does not end with a newline.
				// Appending "b" to "a" yields "a\nb".
				bufferedWriter.newLine();
				bufferedWriter.write(fileData);
				return true;
			} catch (Exception e) {
				throw new IOException("Cannot Write Data to file", e);

			} finally {
				// Closing flushes the buffered text; a failure here is rethrown as IOException
				// even after the try returned true.
				try {
					if (bufferedWriter != null) {
						bufferedWriter.close();
					}
					if (bufferedWriter != null) {
						writer.close();
					}
				} catch (IOException e) {
					throw new IOException("Cannot Write Data to file", e);

				}
			}

		}
		return IsFile;
	}

}
