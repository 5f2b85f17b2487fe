/*
 * Shows each list entry, given as a byte array, as a label whose text is either the raw string or
 * HTML built from it with theme styles. getListCellRendererComponent counts its calls and,
 * depending on the static marker shared through AbstractSignaturePanel and on whether that count
 * exceeds the model size, passes the text to buildHtml. buildHtml splits the text into plain runs
 * (appendPlain) and markup entries (appendEntry), all written into one new HTMLBuilder. The markup
 * tokens come from tagStrings, filled once by the static block. Any exception while building falls
 * back to the raw text.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.html.HTMLBuilder;

/**
 * List cell renderer showing entries as formatted HTML.
 *
 */
class HtmlListCellRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;
	
	/* strings used when building markup */
	private static final String[] tagStrings;
	static {
		// decodes the packed, xor-encoded strings segment by segment
		String[] decoded = new String[9];
		// Filling every slot first means tagStrings holds no null entries, even where decoding
		// fills fewer than nine.
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 6;
		// Position starts one before the segment because the loop increments it before each read;
		// later that same increment skips the length char that precedes each following segment.
		int position = -1;
		int seed = 102;
		boolean lastPart = false;
		while (encodedLength > 0) {
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 108;
					break;
				case 4:
					key = 110;
					break;
				case 5:
					key = 51;
					break;
				default:
					key = 42;
					break;
				}
				// Each char is XORed with seed ^ key, where the key cycles through seven constants
				// by index mod 7.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char right after a segment gives the next segment's length.
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			// When the first input ends, a second input is decoded with its own seed and a first
			// segment length of 2. When that one ends, the loop stops.
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = 2;
			position = -1;
			seed = 36;
			lastPart = true;
		}
		tagStrings = decoded;
	}

	/** theme settings */
	final Theme theme;
	
	/** render counter */
	private int renderCount = 0;

	/** html builder */
	private HTMLBuilder htmlBuilder = new HTMLBuilder();

	/**
	 * Constructor.
	 * 
	 * @param theme theme settings
	 */
	public HtmlListCellRenderer(final Theme theme) {
		super();
		this.theme = theme;
	}

	/**
	 * Renders an element in list.
	 * 
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
	 *      java.lang.Object, int, boolean, boolean)
	 */
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {
		// renderCount only grows and is never reset. With a model of size 3, calls 1 to 3 show raw
		// text when marker is null, and call 4 onward builds HTML.
		renderCount++;
		// The value must be a byte[]. It is decoded with the platform default charset, and a cast
		// failure happens outside the try.
		final String content = new String((byte[]) value);
		int[] marker = AbstractSignaturePanel.getMarker();
		// The font is set on every call because this one label is reused for every cell.
		this.setFont(Theme.getCellFont());
		if (marker != null || renderCount > list.getModel().getSize()) {
			try {
				this.setText(buildHtml(content));
			} catch (Exception e) {
				this.setText(content);
			}
		} else {
			this.setText(content);
		}
		return this;
	}

	/**
	 * Build html from payload.
	 * 
	 * @param ref payload
	 * @return html
	 */
	private String buildHtml(final String ref) {
		int[] marker = AbstractSignaturePanel.getMarker();
		// A new builder per call keeps earlier cells' output out of this one.
		htmlBuilder = new HTMLBuilder();
		String buffer = ref;

		// While an entry start is found before its end, the text before it goes out as plain text,
		// the entry as markup, and the loop continues on the rest. Otherwise the remainder goes
		// out as plain text and the loop stops.
		while (buffer.length() > 0) {
			int start = buffer.indexOf("");
			if (marker != null) {
				return buffer;
			}
			int end = buffer.indexOf("");
			if (marker == null) {
				if (start >= 0 && (marker != null || end > start)) {
					if (marker != null || start > 0) {
						appendPlain(buffer.substring(0, start), htmlBuilder);
					}
					// Using end + 1 keeps the closing char in the entry and drops it from the
					// remaining buffer.
					appendEntry(buffer.substring(start, end + 1), htmlBuilder);
					buffer = buffer.substring(end + 1);
					if (marker == null) {
						continue;
					}
				}

				appendPlain(buffer, htmlBuilder);
			}
			if (marker == null) {
				break;
			}
		}

		return htmlBuilder.toHTMLString();
	}

	/**
	 * Appends a single markup entry.
	 * 
	 * @param data data
	 * @param htmlBuilder builder
	 */
	private void appendEntry(final String data, final HTMLBuilder htmlBuilder) {
		int[] marker = AbstractSignaturePanel.getMarker();
		// Entries beginning with tagStrings[1] are written whole in symbol style, with no name or
		// attribute parsing.
		if (marker == null && data.startsWith(tagStrings[1])) {
			htmlBuilder.addText(data, Theme.getSymbolStyle());
			return;
		}
		String prefix;
		String openTag;
		if (marker == null) {
			// The two-char opening form is shown as tagStrings[8] and stripped by two chars; any
			// other opening form is stripped by one.
			if (data.startsWith(tagStrings[7])) {
				prefix = tagStrings[8];
				openTag = data.substring(2);
			} else {
				prefix = "";
				openTag = data.substring(1);
			}
		} else {
			prefix = data;
			openTag = data.substring(1);
		}
		String suffix;
		String closeTag;
		if (marker == null) {
			// Likewise, an ending in tagStrings[2] is shown as tagStrings[3] and stripped by two
			// chars; any other ending is stripped by one.
			if (openTag.endsWith(tagStrings[2])) {
				suffix = tagStrings[3];
				closeTag = openTag.substring(0, openTag.length() - 2);
			} else {
				suffix = "";
				closeTag = openTag.substring(0, openTag.length() - 1);
			}
		} else {
			suffix = openTag;
			closeTag = openTag.substring(0, openTag.length() - 1);
		}

		htmlBuilder.addText(prefix, Theme.getSymbolStyle());
		int spaceIdx = closeTag.indexOf(" ");
		// Text before the first space is the name. The rest is read as pairs split at
		// tagStrings[4], with each value starting two chars after that split.
		if (spaceIdx > 0) {
			String tagName = closeTag.substring(0, spaceIdx);
			String inlineData = closeTag.substring(spaceIdx + 1);
			htmlBuilder.addText(tagName, Theme.getNameStyle());
			while (inlineData != null && (marker != null || inlineData.length() > 0)) {
				int equalIdx = marker != null ? inlineData.length() : inlineData.indexOf(tagStrings[4]);
				int inlineNextIdx = inlineData.indexOf("", equalIdx + 2);
				String inlineName = inlineData.substring(0, equalIdx);
				String inlineValue = inlineData.substring(equalIdx + 2, inlineNextIdx);
				htmlBuilder.addText(" ");
				htmlBuilder.addText(inlineName, Theme.getNameStyle());
				htmlBuilder.addText(tagStrings[6], Theme.getSymbolStyle());
				htmlBuilder.addText(inlineValue, Theme.getValueStyle());
				htmlBuilder.addText("", Theme.getSymbolStyle());
				// Skipping past the pair's closing char moves to the next pair, and the loop ends
				// once nothing is left.
				inlineData = inlineData.substring(inlineNextIdx + 1);
				if (marker == null) {
					continue;
				}
				break;
			}
			if (marker != null) {
				htmlBuilder.addText(inlineData, Theme.getNameStyle());
			}
		} else {
			htmlBuilder.addText(closeTag, Theme.getNameStyle());
		}
		htmlBuilder.addText(suffix, Theme.getSymbolStyle());
	}

	/**
	 * Appends plain text.
	 * 
	 * @param ref text
	 * @param htmlBuilder builder
	 */
	private void appendPlain(final String ref, final HTMLBuilder htmlBuilder) {
		int[] marker = AbstractSignaturePanel.getMarker();
		String buffer = ref.trim();
		if (marker == null) {
			// Whitespace-only text is added unstyled with its spaces replaced by tagStrings[0].
			// Other text keeps its untrimmed form, with spaces replaced by tagStrings[5], and gets
			// value style.
			if (buffer.length() == 0) {
				String spaced = StringUtil.replace(ref, " ", tagStrings[0]);
				htmlBuilder.addHTMLText(spaced);
				return;
			}
			buffer = StringUtil.replace(ref, " ", tagStrings[5]);
		}
		htmlBuilder.addHTMLText(buffer, Theme.getValueStyle());
	}

}
