/*
 * Wraps java.io.File checks and creation in boolean results instead of exceptions. Each create
 * method first checks for an existing entry and returns true if one is already there. Otherwise it
 * returns whatever the creation call reports, logging an error on failure.
 */
package com.adobe.momentumconsumer.pipeline.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {

	private static final Logger LOG = LoggerFactory.getLogger(FileUtils.class.getName());

	/**
	 * Returns true only for an existing directory. A regular file at the path gives false.
	 */
	public boolean isPathExists(final String Path) {

		File f = new File(Path);

		if (f.isDirectory()) {
			return true;
		}
		return false;
	}

    /**
     * Because directories are excluded, a directory at the path counts as "no file".
     */
    public boolean isFileExists(final String FilePath) {

        File f = new File(FilePath);

        if (f.exists() && !f.isDirectory()) {
            return true;
        }
        return false;
    }

	/**
	 * Example: a regular file already sits at the path. The directory check is false and mkdirs
	 * fails, so the error is logged and false is returned.
	 */
	public boolean createLocalDirectory(final String DirPath) {

		boolean IsPath = isPathExists(DirPath);
		if (!IsPath) {

			File f = new File(DirPath);

			boolean success = f.mkdirs();

			if (success) {

				return true;
			} else {
				LOG.error("Could not create path: " + f.getPath());
			}

		}
		return IsPath;
	}

	/**
	 * If a directory sits at the path, the existence check is false and createNewFile returns
	 * false. That case is logged and yields false.
	 */
	public boolean createLocalFile(final String FilePath) throws IOException {

	    boolean IsFile = isFileExists(FilePath);
	    if (!IsFile) {

	        File f = new File(FilePath);

	        boolean success = f.createNewFile();

	        if (success) {

	            return true;
	        } else {
	            LOG.error("Could not create File: " + f.getPath());
	        }

	    }
	    return IsFile;
	}
	
	/** Overwrites an existing file with fixed test data. */
    public boolean writeLocalFile(final String FilePath) throws IOException {

        // Writes only when the file already exists. A missing file returns false and is not
        // created.
        boolean IsFile = isFileExists(FilePath);
        if (IsFile) {
            try {
                String StringData = "Test data" ;
                FileWriter writer = new FileWriter(FilePath);
                writer.write(StringData);
                writer.close();
                return true;
            } catch (Exception e) {
                throw new IOException("Cannot Write Key to file" , e);
            }

        }
        return IsFile;
    }

}
