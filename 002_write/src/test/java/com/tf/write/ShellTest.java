package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class ShellTest {

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    @Test
    public void startsOnBlankDocumentAndOnTheGivenFile() throws Exception {
        final WriteEditor blank = start(null);
        assertNotNull(blank.getJMenuBar());
        assertTrue(blank.getJMenuBar().getMenuCount() > 5);
        assertEquals("", sel(blank).getDocument().getText(0, sel(blank).getDocument().getLength()).trim());
        assertTrue(blank.getTitle(), blank.getTitle().startsWith("Untitled"));

        File f = write("hello.txt", "Hello Write\nSecond line\n");
        WriteEditor ed = start(f.getPath());
        // a .txt file asks for its encoding first
        press("OK");
        String text = sel(ed).getDocument().getText(0, sel(ed).getDocument().getLength());
        assertTrue(text, text.contains("Hello Write"));
        assertTrue(ed.getTitle(), ed.getTitle().contains("hello.txt"));
    }
}
