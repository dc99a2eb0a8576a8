/*
 * Thin Spring bean that hands file appends and writes to FileUtils. Each method returns FileUtils'
 * success flag unchanged and lets IOException propagate to the caller.
 */
package com.adobe.momentumconsumer.worker;

import com.adobe.momentumconsumer.utils.FileUtils;

import java.io.IOException;

import org.springframework.stereotype.Component;

@Component
public class WriteFile {
    /**
     * Its own FileUtils instance, created here rather than injected.
     */
    FileUtils fileUtils = new FileUtils();

    /**
     * Returns exactly what appendLocalFile reports.
     */
    public boolean appendFile(String pathFile, String fileData)
            throws IOException {

        boolean isWriteFile = fileUtils.appendLocalFile(pathFile,fileData);
        if (isWriteFile) {
            return true;
        }
        return false;
    }

    /**
     * Same pattern as appendFile, delegating to writeLocalFile instead.
     */
    public boolean writeFile(String pathFile, String fileData)
            throws IOException {

        boolean isWriteFile = fileUtils.writeLocalFile(pathFile, fileData);
        if (isWriteFile) {
            return true;
        }
        return false;
    }
}
