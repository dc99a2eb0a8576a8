/*
 * Builds a DkimFileWriter by hand and sets its private fields by reflection. It gets paths under a
 * temporary folder, a real CreateFile, and a WriteFile whose append always reports failure. The
 * test checks that updateMmtConsumer then returns false, so a failed conf append is not reported
 * as a successful write.
 */
package com.adobe.momentumconsumer.pipeline.components;

import static org.junit.Assert.assertFalse;

import com.adobe.momentumconsumer.file.config.FileConfig;
import com.adobe.momentumconsumer.worker.CreateFile;
import com.adobe.momentumconsumer.worker.WriteFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.test.util.ReflectionTestUtils;

public class DkimFileWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aKeyWhoseConfBlockWasNotAppendedIsNotReportedAsWritten() throws Exception {
        String root = folder.getRoot() + "/";
        DkimFileWriter writer = new DkimFileWriter();
        // The anonymous subclass overrides only the two path getters, both rooted in the temporary
        // folder and ending in a slash.
        ReflectionTestUtils.setField(writer, "fileConfig", new FileConfig() {
            public String getKeyPath() {
                return root + "keys/";
            }

            public String getConfPath() {
                return root + "conf/";
            }
        });
        ReflectionTestUtils.setField(writer, "createFile", new CreateFile());
        // The conf file is gone by the time the block is appended.
        ReflectionTestUtils.setField(writer, "writeFile", new WriteFile() {
            @Override
            public boolean appendFile(String pathFile, String fileData) {
                return false;
            }
        });
        assertFalse(writer.updateMmtConsumer("example.com", "sel1", "tenant1", "KEY"));
    }
}
