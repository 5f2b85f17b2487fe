/*
 * Lists the entries of a ZIP file for the archive browser, turning each ZipEntry into a directory
 * ArchiveEntry or a file ArchiveEntry with a size and date. The ZipFile is closed in a finally
 * block even if iteration fails. describe returns null, so the description pane is hidden.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipBrowserPanel extends ArchiveBrowserPanel {

	private static final long serialVersionUID = 1L;

	public ZipBrowserPanel(boolean compact) {
        super(compact);
	}

	@Override
	protected ArchiveEntry[] listEntries(String path)
		throws Exception
	{
		List<ArchiveEntry> entries = new ArrayList<ArchiveEntry>();

		ZipFile zip =
		  new ZipFile(new File(path));
		try {
			for (Enumeration en = zip.entries(); en.hasMoreElements(); ) {
				ZipEntry entry = (ZipEntry)en.nextElement();
				ArchiveEntry aEntry = null;
				if (entry.isDirectory()) {
					aEntry = new ArchiveEntry(this, entry.getName());
				} else {
					// ZipEntry gives -1 for a size or time it does not record, so such entries get
					// size -1 and a date one millisecond before the epoch.
					aEntry = new ArchiveEntry(this, entry.getName(),
							entry.getSize(),
							new Date(entry.getTime()));
				}
				entries.add(aEntry);
			}
		} finally {
			zip.close();
		}

		return entries.toArray(new ArchiveEntry[entries.size()]);
	}

	@Override
	protected String describe(String path) throws Exception {
		return null; // no description here
	}

	@Override
	public void loadFile(File file)
	         throws Exception
	{
		loadPath(file.getPath());
	}

}
