/*
 * Swing dialog base adding owner, modality and title constructors, an Escape binding that disposes
 * the dialog, centring on an owner, and a static lock flag shared by the whole class rather than
 * kept per instance. The class initializer clears the lock and builds the string table that
 * installEscapeKey takes its action keys from. Subclasses call installEscapeKey and centerOn after
 * pack.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public abstract class BaseDialog extends JDialog {

	/**
	 * Process-wide flag; ProviderDialog reads it in its constructor to decide whether to bump the
	 * KeySelectionDialog flag.
	 */
	private static boolean lock=false;

	public BaseDialog(JDialog parent, boolean modal) {
		super(parent, modal);
	}

	public BaseDialog(JFrame parent, boolean modal) {
		super(parent, modal);
	}

	public BaseDialog(JDialog parent, boolean modal, String title){
		this(parent, modal);
		setTitle(title);
	}

	public BaseDialog(JFrame parent, boolean modal, String title) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * The ancestor-of-focused map makes Escape work wherever focus sits inside the dialog; the
	 * input map names an action key, and the action map resolves an action key to the
	 * DisposeAction.
	 */
	protected void installEscapeKey() {
		JRootPane rootPane = getRootPane();
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke strokeEscape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		inputMap.put(strokeEscape, strings[1]);
		rootPane.getActionMap().put(strings[0], new DisposeAction(this, this));
	}

	/**
	 * Example: an owner at (100, 50) sized 800x600 and a dialog sized 400x200 puts the dialog at
	 * (300, 250); a dialog bigger than its owner gets a negative offset. This needs the packed
	 * size, so call it after pack.
	 */
	public void centerOn(JFrame aFrame) {
		this.setLocation(
				(int)aFrame.getLocation().getX()+(aFrame.getWidth()-this.getWidth())/2,
				(int)aFrame.getLocation().getY()+(aFrame.getHeight()-this.getHeight())/2
				);
	}

	public void centerOn(JDialog aDialog) {
		this.setLocation(
				(int)aDialog.getLocation().getX()+(aDialog.getWidth()-this.getWidth())/2,
				(int)aDialog.getLocation().getY()+(aDialog.getHeight()-this.getHeight())/2
				);
	}

	private static final long serialVersionUID=1L;
	
	public static boolean isLocked(){
		return lock;
	}
	
	public static boolean isUnlocked(){
		return !isLocked();
	}
	
	public static void setLocked(boolean lock){
		BaseDialog.lock = lock;
	}
	
	private static final String[] strings;
	
	// Decodes the string table: chunks prefixed by their length, each char XOR-ed with a rotating key.
	static{
		String[] decoded = new String[2];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		setLocked(false);
		String data = "";
		int dataLength = data.length();
		int chunkLength = 6;
		int index = -1;
		int[] keys = {9, 37, 84, 27, 12, 58, 33};
		while (dataLength > 0) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			for (int x = 0; x < chars.length; x++) {
				chars[x] ^= (char) (115 ^ keys[x % 7]);
			}
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index >= dataLength) {
				break;
			}
			// The char after each chunk gives the next chunk's length; the increment at the top of
			// the loop skips that char.
			chunkLength = data.charAt(index);
		}
		strings = decoded;
	}
}
