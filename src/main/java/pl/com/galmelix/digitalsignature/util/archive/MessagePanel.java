/*
 * A panel that shows either a document viewer or a bold blue, centered status or error label. load
 * records the requested content and starts a ContentLoader thread unless the shared busy flag is
 * set. Static accessors at the end let other classes in the package read the busy flag, the
 * pending data, the host and the compact setting, and set the viewer. clear resets and drops the
 * viewer, showError and showStatus replace it with the label, and only error messages reach the
 * MessageListener.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.crypto.library.gui.MessageListener;
import pl.com.galmelix.crypto.library.gui.SignatureDialogBase;
import pl.com.galmelix.digitalsignature.base.state.LockState;
import pl.com.galmelix.transport.TransportDocument;

public class MessagePanel extends JPanel implements ComponentListener {

   private static final long serialVersionUID = 1364847484687278215L;

   private AbstractSignaturePanel viewer = null;
   /**
    * While this is true, load only swaps data and starts no thread: two loads made while a loader
    * runs leave just the second object in data.
    */
   private AtomicBoolean busy = new AtomicBoolean(false);
   /**
    * Holds either a TransportDocument or a byte array, whichever load was called last.
    */
   private Object data = null;
   private boolean compact = false;

   /**
    * When true, the panel listens to its own resize events and forwards them to the viewer as
    * commit calls.
    */
   private boolean trackResize = false;
   private JLabel label = null;
   private MessageListener listener = null;
   private SignatureDialogBase host;
   /**
    * Passed to the loader only for TransportDocument loads; byte array loads pass null.
    */
   private String sourceName = null;

   public MessagePanel(boolean compact, boolean trackResize, SignatureDialogBase host) {
      int[] marker = AbstractSignaturePanel.getMarker();
      this.compact = compact;
      this.trackResize = trackResize;
      this.host = host;
      initLayout();
      // This replaces the GroupLayout set in initLayout with a single-cell grid, so whichever
      // single child is added fills the panel.
      setLayout(new GridLayout(1, 1));
      if (marker != null) {
         LockState.setLocked(!LockState.isLocked());
      }

      if (marker == null) {
         if (trackResize) {
            addComponentListener(this);
         }
         // The label is created only when getMarker returns null; showLabel depends on it.
         label = new JLabel();
         label.setHorizontalAlignment(SwingConstants.CENTER);
         label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
         label.setForeground(Color.BLUE);
      }
   }

   private void initLayout() {

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(0, 517, Short.MAX_VALUE));
      layout.setVerticalGroup(
              layout.createParallelGroup(GroupLayout.LEADING)
              .add(0, 365, Short.MAX_VALUE));
   }

   public void setSourceName(String name) {
      sourceName = name;
   }

   /**
    * Synchronized with clear and the show methods, so setting data and checking busy are not
    * interleaved with them.
    */
   public synchronized void load(TransportDocument object, int rotate) {
      data = object;
      if (!busy.get()) {
         new ContentLoader(this, this, rotate, sourceName).start();
      }
   }

   public synchronized void load(byte[] object, int rotate) {
      data = object;
      if (!busy.get()) {
         new ContentLoader(this, this, rotate, null).start();
      }
   }

   /**
    * With no viewer this returns at once. Otherwise the viewer's reset runs before its reference
    * is dropped and the panel's children are removed.
    */
   public synchronized void clear() {
      int[] marker = AbstractSignaturePanel.getMarker();
      if (marker == null) {
         if (viewer == null) {
            return;
         }
      }

      viewer.reset();
      viewer = null;

      removeAll();
      updateUI();
   }

   @Override
   public void componentHidden(ComponentEvent e) {
   }

   @Override
   public void componentMoved(ComponentEvent e) {
   }

   /**
    * Ignored unless trackResize is set and a viewer exists; otherwise commit makes the viewer
    * repaint at the new size.
    */
   @Override
   public void componentResized(ComponentEvent e) {
      int[] marker = AbstractSignaturePanel.getMarker();
      if (marker == null) {
         if (!trackResize) {
            return;
         }
      }
      if (marker == null) {
         if (viewer == null) {
            return;
         }
      }

      viewer.commit();
   }

   @Override
   public void componentShown(ComponentEvent e) {
   }

   public synchronized void showError(String msg) {
      clear();
      showAndNotify(msg);
   }

   /**
    * Unlike showError, this does not notify the listener.
    */
   public synchronized void showStatus(String msg) {
      clear();
      showLabel(msg);
   }

   private void showLabel(String msg) {
      // The message is wrapped between two fragments from the table. removeAll ensures the label
      // replaces any viewer, and updateUI refreshes the display.
      label.setText(strings[0] + msg + strings[1]);
      removeAll();
      add(label);
      updateUI();
   }

   private void showAndNotify(String msg) {
      showLabel(msg);

      int[] marker = AbstractSignaturePanel.getMarker();
      if (marker == null) {
         if (listener == null) {
            return;
         }
      }

      // Reached only for error messages and only when a listener has been set.
      listener.messageShown(msg);
   }

   public void setListener(MessageListener listener) {
      this.listener = listener;
   }

   /**
    * Two fragments that wrap the label text, built by the static initializer.
    */
   private static final String[] strings;

   // decodes the packed string table
   static {
      String[] data = new String[2];
      java.util.Arrays.fill(data, "");
      int fillIndex = 0;
      String packed = "";
      int textLength = "".length();
      int keyLength = 6;
      int textPos = -1;

      while (textLength > 0) {
         char[] chars = packed.substring(++textPos, textPos + keyLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 54;
                  break;
               case 1:
                  mask = 47;
                  break;
               case 2:
                  mask = 122;
                  break;
               case 3:
                  mask = 41;
                  break;
               case 4:
                  mask = 75;
                  break;
               case 5:
                  mask = 13;
                  break;
               default:
                  mask = 30;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (98 ^ mask));
            index++;
         } while (index < chars.length);

         data[fillIndex++] = new String(chars).intern();

         textPos += keyLength;
         // The loop stops once the position passes the end; otherwise the character there gives
         // the next segment's length. The key stays 98 throughout.
         if (textPos >= textLength) {
            break;
         }
         keyLength = packed.charAt(textPos);
      }

      strings = data;
   }

   /**
    * These static accessors let classes in the package read and replace this panel's private state
    * without public getters.
    */
   static AtomicBoolean getBusy(MessagePanel instance) {
      return instance.busy;
   }

   static SignatureDialogBase getHost(MessagePanel instance) {
      return instance.host;
   }

   static Object getData(MessagePanel instance) {
      return instance.data;
   }

   static AbstractSignaturePanel getViewer(MessagePanel instance) {
      return instance.viewer;
   }

   static String getSourceName(MessagePanel instance) {
      return instance.sourceName;
   }

   /**
    * Returns the panel it stores, so a caller can assign and use it in one expression.
    */
   static AbstractSignaturePanel setViewer(MessagePanel instance, AbstractSignaturePanel panel) {
      return instance.viewer = panel;
   }

   static boolean isCompact(MessagePanel instance) {
      return instance.compact;
   }
}
