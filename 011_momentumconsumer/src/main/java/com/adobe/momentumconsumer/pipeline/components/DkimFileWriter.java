/*
 * Writes a tenant's DKIM private key to its own file under the key directory and appends a domain
 * and selector block to the tenant's configuration file under the conf directory. Both names are
 * first checked to be single path segments. CreateFile prepares each file, then WriteFile fills
 * them, and the result is true only when both the key write and the conf append report success.
 */
package com.adobe.momentumconsumer.pipeline.components;

import com.adobe.momentumconsumer.constants.Constants;
import com.adobe.momentumconsumer.file.config.FileConfig;
import com.adobe.momentumconsumer.utils.StringUtils;
import com.adobe.momentumconsumer.worker.CreateFile;
import com.adobe.momentumconsumer.worker.WriteFile;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DkimFileWriter {
	

	@Autowired
	private FileConfig fileConfig;
	
	@Autowired
	private CreateFile createFile;
	
	@Autowired
	private WriteFile writeFile;

	public boolean updateMmtConsumer(String dkimFileName, String selector, String tenantId,String dkimKey ) throws IOException{

		// A name containing a slash, a backslash or NUL, or equal to . or .., is rejected before
		// any file is touched; for example, tenant ../x returns false.
		if (!isSingleFileName(dkimFileName) || !isSingleFileName(tenantId)) {
			return false;
		}

		// The key file is prepared before the conf file; if it cannot be, nothing is written and
		// false is returned.
		boolean isDirCreated = createFile.createFile(fileConfig.getKeyPath(), getDkimPathFile(dkimFileName));

		if (isDirCreated) {
			
			boolean isFileCreated = createFile.createFile(fileConfig.getConfPath(),getConfPathFile(tenantId));
			if (isFileCreated) {
				try {
					boolean isDkimWritten = false;
					boolean isConfWritten = false;
					// A null or empty key returns false after both files have been prepared but
					// before any content is written.
					if (!StringUtils.hasContent(dkimKey))
						return isDkimWritten;
					else
						isDkimWritten = writeFile.writeFile(getDkimPathFile(dkimFileName), dkimKey);

					// Prepare Conf File
					String confFileContent = prepareConfFile(dkimFileName, selector);

					// Update the conf file
					isConfWritten = writeFile.appendFile(getConfPathFile(tenantId), confFileContent);

					// Non-short-circuit & evaluates both flags; the key file has already been
					// written even when the conf append fails.
					if (!(isDkimWritten & isConfWritten))
						return false;

					return isDkimWritten;

				} catch (Exception e) {
					// Any failure from WriteFile is rewrapped as IOException, so callers handle
					// one checked type.
					throw new IOException("Cannot Write Key to file", e);
				}

			}
		}
		return false;
	}
	
	/**
	 * For domain example.com and selector s1 this gives the domain constant, "example.com" {, a
	 * newline, the selector constant, "s1", a newline and a closing brace.
	 */
	private String prepareConfFile(String domain,String selector) {
		return Constants.CONF_FILE_DOMAIN_STR+ "\""+domain+"\" {\n"+
				         Constants.CONF_FILE_SELECTOR_STR+  "\""+selector+"\" \n}";
	}
	
	private static boolean isSingleFileName(String name) {
		if (name == null) {
			return false;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
				&& !name.equals("..") && !name.equals(".");
	}
	
	private String getDkimPathFile(String dkimFileName) {
		// Joined without a separator, so the configured key path needs a trailing one; the conf
		// path below follows the same rule.
		return fileConfig.getKeyPath()+ dkimFileName+ Constants.DKIM_FILE_EXT_STR;
	}
	
	private String getConfPathFile(String tenantId) {
		return fileConfig.getConfPath()+ tenantId + Constants.CONF_FILE_POSTFIX_STR;
	}
}
