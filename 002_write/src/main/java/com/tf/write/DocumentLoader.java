package com.tf.write;

import com.tf.write.model.ElementUtil;
import com.tf.write.model.Selection;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.util.DocumentProperties;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Reads and writes document files by their extension: ".txt" is text in the Selection's encoding
 * (UTF-8 if none), ".rtf" is RTF, ".wdoc" (document), ".wdt" (template) and ".wbf" (recovery)
 * are the native form written by {@link XMLDocument#save}. Other files are read as native
 * documents if they are, else as UTF-8 text, and written in the native form.
 */
public class DocumentLoader {

	private DocumentLoader() {
	}

	/**
	 * Reads a document from in and gives it to target (a text component or a
	 * {@link ViewerControl}).
	 *
	 * @return the document's properties ("file.path": path), or null if the file could not be read
	 */
	@SuppressWarnings("unchecked")
	public static DocumentProperties load(JComponent target, InputStream in, long length, String path,
			ActionContext ctx) {
		try {
			byte[] data = in.readAllBytes();
			in.close();
			String name = path == null ? "" : path.toLowerCase();
			XMLDocument doc = null;
			if (!name.endsWith(".txt") && !name.endsWith(".rtf")) {
				doc = readNative(data, name.endsWith(".wdoc") || name.endsWith(".wdt") || name.endsWith(".wbf"));
			}
			boolean isNative = doc != null;
			if (!isNative) {
				doc = new XMLDocument();
			}
			doc.setActive(true);
			if (!isNative && name.endsWith(".rtf")) {
				// the RTF reader appends to a whole document: its text is copied into the body. It keeps
				// the indents and spacing of the paragraph before over \pard, which resets them to 0
				// (the control word only: its backslash not escaped, as in a text's "\\pard")
				DefaultStyledDocument rtf = new DefaultStyledDocument();
				data = new String(data, StandardCharsets.ISO_8859_1).replaceAll("(?<!\\\\)((?:\\\\\\\\)*)\\\\pard(?![a-z])",
						"$1\\\\pard\\\\li0\\\\ri0\\\\fi0\\\\sb0\\\\sa0").getBytes(StandardCharsets.ISO_8859_1);
				new RTFEditorKit().read(new ByteArrayInputStream(data), rtf, 0);
				copy(rtf, 0, Math.max(0, rtf.getLength() - 1), doc, getBody(doc)[0]);
			} else if (!isNative) {
				String text = new String(data, getCharset(target)).replace("\r\n", "\n").replace('\r', '\n');
				doc.insertString(getBody(doc)[0], text.startsWith("\uFEFF") ? text.substring(1) : text, null);
			}
			if (target instanceof JTextComponent) {
				((JTextComponent) target).setDocument(doc);
			} else {
				((ViewerControl) target).setDocument(doc);
			}
			DocumentProperties props = new DocumentProperties();
			props.put("file.path", path);
			return props;
		} catch (BadLocationException | ClassNotFoundException | IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The native document in data; null if it is none and need not be one. */
	private static XMLDocument readNative(byte[] data, boolean required) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return (XMLDocument) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassCastException e) {
			if (required) {
				throw e;
			}
			return null;
		}
	}

	/** Writes the document of sel to path, in the form its extension names. */
	public static void save(Selection sel, String path) throws IOException {
		XMLDocument doc = sel.getDocument();
		String name = path.toLowerCase();
		OutputStream out = new FileOutputStream(path);
		try {
			int[] body = getBody(doc);
			// the body without the document's closing line end, which a reader adds again
			int length = Math.max(0, body[1] - body[0] - 1);
			if (name.endsWith(".txt")) {
				Writer w = new OutputStreamWriter(out, getCharset(sel));
				w.write(doc.getText(body[0], length));
				w.flush();
			} else if (name.endsWith(".rtf")) {
				// the RTF writer writes a whole document: it gets a copy of the body
				DefaultStyledDocument rtf = new DefaultStyledDocument();
				copy(doc, body[0], length, rtf, 0);
				new RTFEditorKit().write(out, rtf, 0, rtf.getLength());
			} else {
				doc.save(out);
			}
		} catch (BadLocationException e) {
			throw new IOException(e);
		} finally {
			out.close();
		}
	}

	/**
	 * Copies text with its run and paragraph formats (not the styles) to offset at of to. From a
	 * Write document (to save it) it copies what the screen shows: fields as their results, no
	 * hidden runs (bookmark marks), no drawing anchors, and the formats resolved through the
	 * styles, with the tab stops; into one (to load RTF) with the tab stops the RTF reader read.
	 */
	private static void copy(StyledDocument from, int start, int length, StyledDocument to, int at)
			throws BadLocationException {
		boolean save = from instanceof XMLDocument;
		for (int p = start; p < start + length; ) {
			Element run = from.getCharacterElement(p);
			int end = Math.min(run.getEndOffset(), start + length);
			AttributeSet r = run.getAttributes();
			if (ElementUtil.isHidden(r) || ElementUtil.hasFieldChar(r) || ElementUtil.isFieldCode(r)
					|| ElementUtil.getShape(r) != null) {
				p = end;
				continue;
			}
			MutableAttributeSet a = new SimpleAttributeSet(run.getAttributes());
			a.removeAttribute(StyleConstants.ResolveAttribute);
			if (save) {
				StyleConstants.setFontFamily(a, StyleConstants.getFontFamily(r));
				StyleConstants.setFontSize(a, StyleConstants.getFontSize(r));
				StyleConstants.setBold(a, StyleConstants.isBold(r));
				StyleConstants.setItalic(a, StyleConstants.isItalic(r));
				StyleConstants.setUnderline(a, StyleConstants.isUnderline(r));
				StyleConstants.setForeground(a, StyleConstants.getForeground(r));
			}
			to.insertString(at, from.getText(p, end - p), a);
			AttributeSet q = from.getParagraphElement(p).getAttributes();
			a = new SimpleAttributeSet(q);
			a.removeAttribute(StyleConstants.ResolveAttribute);
			if (save) {
				StyleConstants.setAlignment(a, StyleConstants.getAlignment(q));
				StyleConstants.setLeftIndent(a, StyleConstants.getLeftIndent(q));
				StyleConstants.setRightIndent(a, StyleConstants.getRightIndent(q));
				StyleConstants.setFirstLineIndent(a, StyleConstants.getFirstLineIndent(q));
				TabSet tabs = StyleConstants.getTabSet(q);
				if (tabs != null) {
					TabStop[] stops = new TabStop[tabs.getTabCount()];
					for (int i = 0; i < stops.length; i++) {
						stops[i] = tabs.getTab(i);
					}
					a.addAttribute("tabs", stops); // the RTF writer's key of the tab stops
				}
			} else if (q.getAttribute("tabs") instanceof TabStop[]) {
				StyleConstants.setTabSet(a, new TabSet((TabStop[]) q.getAttribute("tabs")));
			}
			// the RTF reader and writer take \sb (space before) as space below and \sa as space above
			StyleConstants.setSpaceAbove(a, StyleConstants.getSpaceBelow(q));
			StyleConstants.setSpaceBelow(a, StyleConstants.getSpaceAbove(q));
			to.setParagraphAttributes(at, end - p, a, false);
			at += end - p;
			p = end;
		}
	}

	private static Charset getCharset(JComponent target) {
		String encoding = target instanceof Selection ? ((Selection) target).getEncoding() : null;
		return encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
	}

	/** The start and end offset of the body: the paragraphs and tables outside the stories. */
	private static int[] getBody(XMLDocument doc) {
		Element root = doc.getDefaultRootElement();
		int[] body = { -1, 0 };
		for (int i = 0; i < root.getElementCount(); i++) {
			Element e = root.getElement(i);
			XML.Tag tag = e instanceof com.tf.write.model.Element ? ((com.tf.write.model.Element) e).getTag() : XML.Tag.PARAGRAPH;
			if (tag == XML.Tag.PARAGRAPH || tag == XML.Tag.TABLE) {
				body[0] = body[0] < 0 ? e.getStartOffset() : body[0];
				body[1] = e.getEndOffset();
			}
		}
		body[0] = Math.max(body[0], 0);
		return body;
	}
}
