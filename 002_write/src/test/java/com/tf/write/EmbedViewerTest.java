/*
 * Checks the embeddable page viewer as a host drives it. viewer() builds a shown frame holding the
 * viewer in a scroll pane, then calls init and open, and each test reads back the page count,
 * current page, scroll position or painted pixels. The scroll position is the origin of the
 * viewer's visible rectangle, and paint() renders the viewer offscreen to count near-black text
 * pixels and pure white pixels in one row. Files are made by write and passed by path, and
 * closeAll runs after every test.
 */
package com.tf.write;

import static com.tf.write.WriteTestSupport.*;
import static org.junit.Assert.*;

import com.tf.write.model.XMLDocument;
import com.tf.write.model.view5.PageView;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

/**
 * The embedded page viewer as a host uses it: in a scroll pane in a window (as EmbedViewerExample).
 */
public class EmbedViewerTest {

    /** A viewer in a w x h window, showing the file (if any). */
    static WriteEmbedViewer viewer(final String path, final int w, final int h) throws Exception {
        // The frame is sized and shown before init and open run, so the viewer is already inside
        // its viewport when the document loads.
        WriteEmbedViewer v = edt(() -> {
            WriteEmbedViewer ev = new WriteEmbedViewer();
            JFrame frame = new JFrame();
            frame.add(new JScrollPane(ev));
            frame.setSize(w, h);
            frame.setVisible(true);
            ev.init();
            ev.open(path);
            return ev;
        });
        settle();
        return v;
    }

    static String lines(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= n; i++)
            b.append("line ").append(i).append('\n');
        return b.toString();
    }

    /** Paints the viewer as shown; returns {dark (text) pixels, white (paper) pixels in row y}. */
    static int[] paint(final WriteEmbedViewer v, final int y) throws Exception {
        return edt(() -> {
            BufferedImage img = new BufferedImage(v.getWidth(), v.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setClip(0, 0, img.getWidth(), img.getHeight());
            v.paint(g);
            g.dispose();
            int[] n = new int[2];
            for (int i = 0; i < img.getWidth(); i++)
                for (int j = 0; j < img.getHeight(); j++) {
                    // Near-black means red, green and blue are each below 40. White counts only
                    // pixels of row y that are exactly 0xffffff, so n[1] measures how much paper
                    // that row crosses.
                    int rgb = img.getRGB(i, j) & 0xffffff;
                    n[0] += (rgb >> 16) < 40 && (rgb >> 8 & 255) < 40 && (rgb & 255) < 40 ? 1 : 0;
                    n[1] += j == y && rgb == 0xffffff ? 1 : 0;
                }
            return n;
        });
    }

    static Point at(final WriteEmbedViewer v) throws Exception {
        // Inside a viewport, the visible rectangle's top-left corner is the scroll offset within
        // the viewer.
        return edt(() -> v.getVisibleRect().getLocation());
    }

    @After
    public void tearDown() throws Exception {
        closeAll();
    }

    @Test
    public void openPaintsPagesAndReportsMissingFile() throws Exception {
        WriteEmbedViewer v = viewer(write("empty.txt", "").getPath(), 900, 700);
        // A blank page has no near-black pixels, while 150 lines and the short RTF text must both
        // paint some.
        assertEquals("a blank page has no text", 0, paint(v, 0)[0]);

        v = viewer(write("long.txt", lines(150)).getPath(), 900, 700);
        assertTrue(v.getPageCount() >= 3);
        assertTrue("text is painted", paint(v, 0)[0] > 500);

        v = viewer(write("a.rtf", "{\\rtf1\\ansi Hello from RTF\\par}").getPath(), 900, 700);
        XMLDocument doc = (XMLDocument) v.getDocument();
        int at = doc.getText(0, doc.getLength()).indexOf("Hello from RTF");
        assertTrue(at >= 0);
        assertNull("RTF text is body text", doc.getHeaderFooter(at));
        assertTrue(paint(v, 0)[0] > 50);

        final WriteEmbedViewer w = v;
        final String missing = new java.io.File(TMP, "missing.txt").getPath();
        // The failing open is posted with invokeLater rather than run through edt, so the test
        // thread stays free to find the message dialog and press its OK.
        java.awt.EventQueue.invokeLater(() -> w.open(missing));
        JOptionPane pane = find(dialog(), JOptionPane.class, null);
        assertTrue(String.valueOf(pane.getMessage()).contains("missing.txt"));
        press(UIManager.getString("OptionPane.okButtonText"));
        assertSame("the shown document stays", doc, v.getDocument());
    }

    @Test
    public void pagesMoveTheView() throws Exception {
        final WriteEmbedViewer v = viewer(write("long.txt", lines(100)).getPath(), 900, 700);
        // page2 is the pixel top of page index 2, and each step expects the view at page times
        // page2.
        int page2 = ((PageView) v.getView().getView(0)).getPageTop(2);
        assertTrue(page2 > 300);
        assertEquals(3, v.getPageCount());
        // Each pair is {step, expected page}, where 1 is pageDown, 2 nextPage, -1 pageUp and any
        // other value previousPage. The trace runs 1, 2, 2, 1, 0, 0, so moving down on the last
        // page and back on the first one both stay put.
        int[][] steps = {{1, 1}, {2, 2}, {1, 2}, {-1, 1}, {-2, 0}, {-2, 0}};
        for (final int[] s : steps) {
            edt(() -> {
                switch (s[0]) {
                    case 1: v.pageDown(); break;
                    case 2: v.nextPage(); break;
                    case -1: v.pageUp(); break;
                    default: v.previousPage();
                }
                return null;
            });
            settle();
            assertEquals(s[1], v.getCurrentPage());
            assertEquals(s[1] * page2, at(v).y, 1);
        }
        // Moves off page 0 first, so the checks after open show that a new document resets to its
        // first page.
        edt(() -> { v.nextPage(); v.nextPage(); return null; });
        // a new document starts at its first page
        String one = write("one.txt", "one page").getPath();
        edt(() -> { v.open(one); return null; });
        settle();
        assertEquals(0, v.getCurrentPage());
        assertEquals(0, at(v).y);
    }

    @Test
    public void linesAndSidewaysScrollByTheVisibleSize() throws Exception {
        final WriteEmbedViewer v = viewer(write("long.txt", lines(150)).getPath(), 300, 300);
        Rectangle r = edt(() -> v.getVisibleRect());
        // dy and dx are a tenth of the visible height and width; a visible height of 280 gives dy
        // = 28. After setScrollSize(3) one lineDown moves 3 dy, so the position goes dy, then 4
        // dy, then back to dy with 3 dx sideways.
        int dy = r.height / 10, dx = r.width / 10;
        // The page must be more than twice as wide as the view, so the sideways steps up to a full
        // view width are not stopped at the edge.
        assertTrue(dy > 0 && v.getPreferredSize().width > 2 * r.width);
        edt(() -> { v.lineDown(); return null; });
        assertEquals(new Point(0, dy), at(v));
        edt(() -> { v.setScrollSize(3); v.lineDown(); return null; });
        assertEquals(new Point(0, 4 * dy), at(v));
        edt(() -> { v.lineUp(); v.scrollRight(); return null; });
        assertEquals(new Point(3 * dx, dy), at(v));
        edt(() -> { v.scrollLeft(); v.scrollPageRight(); return null; });
        assertEquals(new Point(r.width, dy), at(v));
        edt(() -> { v.scrollPageLeft(); return null; });
        assertEquals(new Point(0, dy), at(v));
    }

    @Test
    public void wheelScrollsByTheViewersUnit() throws Exception {
        final WriteEmbedViewer v = viewer(write("long.txt", lines(150)).getPath(), 300, 300);
        int dy = edt(() -> v.getVisibleRect().height) / 10;
        edt(() -> {
            // One wheel unit, with amount 1 and rotation 1, must move exactly as far as lineDown
            // does.
            v.dispatchEvent(new MouseWheelEvent(v, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 50, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
            return null;
        });
        assertEquals(new Point(0, dy), at(v));
    }

    @Test
    public void zoomScalesSizeAndPainting() throws Exception {
        final WriteEmbedViewer v = viewer(write("one.txt", "one page").getPath(), 900, 700);
        int w = v.getPreferredSize().width, h = v.getPreferredSize().height;
        // The viewer's parent is the scroll pane's viewport, whose preferred width must match the
        // viewer's.
        assertEquals(w, edt(() -> v.getParent().getPreferredSize()).width);
        int paper = paint(v, 30)[1];
        assertTrue(paper > 500);
        // Each pair is {value set, expected scale}: 2 doubles the size, 0 must give back the
        // original size, and 0.5 halves it. The white row is sampled at 30 times that scale, so it
        // crosses the page at the same place.
        float[][] zooms = {{2, 2}, {0, 1}, {0.5f, 0.5f}};
        for (final float[] z : zooms) {
            edt(() -> { v.setZoomFactor(z[0]); return null; });
            settle();
            assertEquals(w * z[1], v.getPreferredSize().width, 2);
            assertEquals(h * z[1], v.getPreferredSize().height, 2);
            assertEquals(paper * z[1], paint(v, (int) (30 * z[1]))[1], 2);
        }
        // setZoom(2f) must give the same doubled width as setZoomFactor(2).
        edt(() -> { v.setZoom(2f); return null; });
        settle();
        assertEquals(2 * w, v.getPreferredSize().width, 2);
    }
}
