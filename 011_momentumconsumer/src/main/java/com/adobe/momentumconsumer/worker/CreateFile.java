/*
 * Creates a local directory and then a file inside it through FileUtils. It returns true only when
 * both steps report success, and any IOException goes to the caller.
 */
package com.adobe.momentumconsumer.worker;

import com.adobe.momentumconsumer.utils.FileUtils;

import java.io.IOException;

import org.springframework.stereotype.Component;

@Component
public class CreateFile {

    /**
     * Built directly rather than injected by Spring, so each CreateFile bean holds its own
     * FileUtils.
     */
    FileUtils fileUtils = new FileUtils();

    public boolean createFile(String dirPath, String pathFile)
            throws IOException {

        boolean isDirCreated = fileUtils.createLocalDirectory(dirPath);

        // File creation is attempted only after the directory step returns true; otherwise the
        // result is false.
        if (isDirCreated) {
            boolean isFileCreated = fileUtils.createLocalFile(pathFile);
            if (isFileCreated) {
                return isFileCreated;
            }
        }

        return false;
    }
}
