package pl.com.galmelix.digitalsignature.util.archive;

import java.io.File;

import javax.swing.JPanel;

/**
 * Abstract signature panel.
 *
 */
public abstract class AbstractSignaturePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private static int[] marker;
	private boolean compact = false;

	static {
		if (getMarker() != null) {
			setMarker(new int[3]);
		}
	}
	
	/**
	 * Constructor.
	 * 
	 * @param compact whether the panel shows only its content, without its side pane or full tool bar
	 */
	public AbstractSignaturePanel(boolean compact) {
		this.compact = compact;
	}

	/**
	 * @return whether the panel shows only its content, without its side pane or full tool bar
	 */
	public boolean isCompact() {
		return compact;
	}

	/**
	 * Shows payload at path.
	 * 
	 * @throws Exception exception
	 */
	public abstract void loadPath(String path) throws Exception;

	/**
	 * Shows payload from data.
	 * 
	 * @throws Exception exception
	 */
	public abstract void loadData(byte[] data, String loadedFrom) throws Exception;

	/**
	 * Shows payload from file.
	 * 
	 * @throws Exception exception
	 */
	public abstract void loadFile(File file) throws Exception;

	/**
	 * Resets panel.
	 */
	public abstract void reset();

	/**
	 * Commits changes.
	 */
	public abstract void commit();

	public static void setMarker(int[] marker) {
		AbstractSignaturePanel.marker = marker;
	}

	public static int[] getMarker() {
		return marker;
	}

}
