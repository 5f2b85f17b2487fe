package pl.com.galmelix.digitalsignature.util.archive;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import pl.com.galmelix.util.html.HTMLBuilder;

public class JarBrowserPanel extends ArchiveBrowserPanel {

	private static final long serialVersionUID = 1L;

	private static final String[] manifestLabels = decodeLabels();

	// Labels are stored packed: every chunk is preceded by its length and
	// masked with a key combined with a seven-entry table.
	private static String[] decodeLabels()
	{
		String[] labels = new String[3];
		java.util.Arrays.fill(labels, "");
		int[] mask = {82, 34, 51, 109, 13, 39, 116};
		String packed = "";
		int count = 0;
		int length = '\u0004';
		int pos = 0;
		if (packed.length() == 0) return labels;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int idx = 0; idx < chars.length; idx++) {
				chars[idx] = (char) (chars[idx] ^ (17 ^ mask[idx % 7]));
			}
			labels[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return labels;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	public JarBrowserPanel(boolean compact) {
        super(compact);
	}

	@Override
	protected ArchiveEntry[] listEntries(String path)
			throws Exception
	{
		List<ArchiveEntry> entries = new ArrayList<ArchiveEntry>();

		JarFile jar =
		  new JarFile(new File(path));
		try {
			for (Enumeration en = jar.entries(); en.hasMoreElements(); ) {
				JarEntry entry = (JarEntry)en.nextElement();
				ArchiveEntry aEntry = null;
				if (entry.isDirectory()) {
					aEntry = new ArchiveEntry(this, entry.getName());
				} else {
					aEntry = new ArchiveEntry(this, entry.getName(),
							entry.getSize(),
							new Date(entry.getTime()));
				}
				entries.add(aEntry);
			}
		} finally {
			jar.close();
		}

		return entries.toArray(new ArchiveEntry[entries.size()]);
	}

	@Override
	protected String describe(String path) throws Exception {
		JarFile jar =
		  new JarFile(new File(path));
		try {
			Manifest manifest = jar.getManifest();
			HTMLBuilder html = new HTMLBuilder();
			html.addText(manifestLabels[2]);
			html.addText(manifestLabels[0]);
			Attributes attributes = manifest == null ? new Attributes() : manifest.getMainAttributes();
			if (attributes.size() > 0) {
				html.openTABLE();
				for (Iterator names = attributes.keySet().iterator(); names.hasNext(); ) {
					Attributes.Name name = (Attributes.Name)names.next();
					Object value  = attributes.get(name);

					html.openTR();
					html.addTD(name.toString());
					html.addTD(manifestLabels[1]);
					html.addTD(value.toString());
					html.closeTR();
				}
				html.closeTABLE();
			}
			return html.toHTMLString();
		} finally {
			jar.close();
		}
	}

	@Override
	public void loadFile(File file)
	         throws Exception
	{
		loadPath(file.getPath());
	}

}
