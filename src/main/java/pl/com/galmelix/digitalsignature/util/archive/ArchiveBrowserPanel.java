/*
 * Shows an archive's entries as a Swing tree, with a details pane for the selected file and,
 * outside compact mode, a description pane beside the tree. Subclasses supply listEntries and
 * describe. loadPath calls both, feeds the entries into an EntryTree, turns its DirectoryNode
 * hierarchy into DefaultMutableTreeNode nodes through buildTree, and installs the new model.
 * handleClick is the static entry that forwards a click to showEntryDetails, which formats the
 * selected file's name, size and date as HTML. The label table and the icons are static and built
 * once at class load.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.util.DateTimeHelper;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.html.HTMLBuilder;
import pl.com.galmelix.util.html.HTMLTextAttributes;
import pl.com.galmelix.util.swing.ComponentTreeCellRenderer;

public abstract class ArchiveBrowserPanel extends AbstractSignaturePanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Entries are read by fixed index as resource paths, layout constraints, message keys, a date
     * pattern and an exception message, so the chunk order must match those indexes.
     */
    private static final String[] labelTexts = decodeTexts();

    private static final HTMLTextAttributes labelAttributes =
    		new HTMLTextAttributes(true);

    private static final Icon      rootIcon =
        new ImageIcon(ArchiveBrowserPanel.class.getResource(labelTexts[9]));

    private static final Icon    folderIcon =
        new ImageIcon(ArchiveBrowserPanel.class.getResource(labelTexts[10]));

    /**
     * Not used in this class itself; other classes reach it through getFileIcon.
     */
    private static final Icon      fileIcon =
       new ImageIcon(ArchiveBrowserPanel.class.getResource(labelTexts[3]));

    private JScrollPane    treeScroll;
    private JScrollPane    descriptionScroll;
    private JScrollPane	   detailsScroll;

    private JTree          tree;

    private JSplitPane     splitPane;

    private JLabel	       detailsLabel;
    /**
     * Like descriptionScroll and splitPane, this stays null in compact mode, so any code touching
     * it must check isCompact first.
     */
    private JLabel         descriptionLabel;

    // Texts are stored packed: every chunk is preceded by its length and
    // masked with a key combined with a seven-entry table.
    private static String[] decodeTexts()
    {
        // All twelve slots are prefilled so that an index no chunk reaches reads as a string
        // rather than null.
        String[] texts = new String[12];
        java.util.Arrays.fill(texts, "");
        // The second run starts at the slot where the first stopped, using the returned count.
        int count = unpackTexts("", '\u0013', 76, texts, 0);
        unpackTexts("", 'M', 35, texts, count);
        return texts;
    }

    /**
     * Cuts a chunk of length chars at pos and XORs each char with key ^ mask[idx % 7], for example
     * 76 ^ 61 = 113 at idx 0, with idx 7 wrapping back to mask[0]. It stores the interned result
     * at texts[count] and reads the next chunk's length from the char that follows. It returns the
     * next free slot, and returns count unchanged for empty input.
     */
    private static int unpackTexts(String packed, int firstLength, int key,
                                   String[] texts, int count)
    {
        int[] mask = {61, 8, 19, 36, 118, 10, 4};
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                chars[idx] = (char) (chars[idx] ^ (key ^ mask[idx % 7]));
            }
            texts[count++] = new String(chars).intern();
            pos += length;
            // A length char that points past the end would make substring throw
            // StringIndexOutOfBoundsException.
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    public ArchiveBrowserPanel(boolean compact)
    {
        super(compact);
        buildLayout();
        // The renderer is set only after buildLayout, because that is where tree is created.
        tree.setCellRenderer(new ComponentTreeCellRenderer(true));
    }

    private void buildLayout()
    {
        setLayout(new BorderLayout());

        {
            treeScroll  = new JScrollPane();
            tree        = new JTree();

            tree.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
            tree.addMouseListener(new TreeMouseListener(this));
            treeScroll.setViewportView(tree);
            // Compact mode places the tree directly in the panel; otherwise the tree goes on the
            // left of a split pane with the description on the right.
            if (isCompact()) {
            	add(treeScroll, labelTexts[4]);
            } else {
                treeScroll.setPreferredSize(new Dimension(500, 100));

            	splitPane = new JSplitPane();
            	splitPane.setLeftComponent(treeScroll);

            	descriptionScroll = new JScrollPane();
            	descriptionScroll.setPreferredSize(new Dimension(200, 200));

                descriptionLabel = new JLabel();
                descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
                descriptionLabel.setText(labelTexts[2]);
                descriptionLabel.setVerticalAlignment(SwingConstants.TOP);
                descriptionLabel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));

                descriptionScroll.setViewportView(descriptionLabel);

                splitPane.setRightComponent(descriptionScroll);

            	add(splitPane, labelTexts[5]);
            }
        }

        {
       	  detailsScroll = new JScrollPane();
       	  detailsLabel = new JLabel();
       	  detailsLabel.setPreferredSize(new Dimension(100, 50));

       	  detailsLabel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
       	  detailsLabel.setHorizontalAlignment(SwingConstants.LEFT);
       	  detailsLabel.setVerticalAlignment(SwingConstants.TOP);

       	  detailsScroll.setViewportView(detailsLabel);

       	  // The details pane is added in both modes.
       	  add(detailsScroll, labelTexts[6]);
        }
    }

    private void showEntryDetails(MouseEvent evt)
    {
        TreePath path = tree.getSelectionPath();
        // With no selection, the details are left as they were.
        if (path == null) return;

        Object node = path.getLastPathComponent();
        // The cast holds because every node that loadPath and buildTree create is a
        // DefaultMutableTreeNode.
        Object item = ((DefaultMutableTreeNode)node).getUserObject();

        // Only file nodes carry an ItemLabel; the root and directory nodes hold a plain JLabel, so
        // selecting one clears the details.
        if (item instanceof ItemLabel) {
        	ItemLabel label = (ItemLabel)item;
        	HTMLBuilder html = new HTMLBuilder();
        	// Each row is a caption fetched by message key, three non-breaking spaces, the value,
        	// then a line break.
        	html.addText(MessageManager.getMessage(labelTexts[7]) + "", labelAttributes);
        	html.addNBSP(3);
        	html.addText(label.getText());
        	html.addBR();
           	html.addText(MessageManager.getMessage(labelTexts[1]) + "", labelAttributes);
        	html.addNBSP(3);
        	html.addText(label.getItem().getSize() + "");
        	html.addBR();
           	html.addText(MessageManager.getMessage(labelTexts[8]) + "", labelAttributes);
        	html.addNBSP(3);
        	html.addText(DateTimeHelper.toString(label.getItem().getDate(), labelTexts[0]));
        	detailsLabel.setText(html.toHTMLString());
        } else {
        	// Clearing the label here keeps old file details from showing under a directory
        	// selection.
        	detailsLabel.setText(null);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void commit()
    {
    }

    @Override
    public void loadPath(String path)
        throws Exception
    {
    	// An exception from describe is swallowed and only hides the pane. An exception from
    	// listEntries propagates before tree.setModel, so the previously shown tree stays in
    	// place.
    	EntryTree entryTree = new EntryTree(this, path);
    	if (!isCompact()) {
            String description = null;
            try {
            	description = describe(path);
            } catch (Exception e) {
            	// ignore
            }
            // A null or empty description hides the pane instead of leaving the previous archive's
            // text.
            if (StringUtil.isEmpty(description)) {
                descriptionScroll.setVisible(false);
            } else {
            	descriptionLabel.setText(description);
            	descriptionScroll.setVisible(true);
            }
    	}
    	entryTree.addEntries(listEntries(path));

    	DirectoryNode root = entryTree.getRoot();

    	DefaultMutableTreeNode rootNode =
    		new DefaultMutableTreeNode(
    		        new JLabel(root.getName(), rootIcon, SwingConstants.LEFT));

    	DefaultTreeModel model = new DefaultTreeModel(rootNode);

    	// The whole node hierarchy is built before the model is installed on the tree.
    	buildTree(rootNode, root);

    	tree.setModel(model);
    	tree.updateUI();
    }

    @Override
    public void loadData(byte[] data, String name)
        throws Exception
    {
    	// Loading from bytes is not supported: this always throws.
    	throw new RuntimeException(labelTexts[11]);
    }


    protected abstract ArchiveEntry[] listEntries(String path)
    	throws Exception;

    /**
     * May return null or empty to hide the description pane; any exception it throws is ignored.
     */
    protected abstract String describe(String path)
    	throws Exception;

    /**
     * Makes two passes over the same children so that each node lists its directories first and
     * its files after; within each group, order follows the map's key order. Recursion depth
     * equals the directory nesting depth.
     */
    private void buildTree(DefaultMutableTreeNode node,
    		               DirectoryNode          directory)
    {
    	for (Iterator names = directory.getChildren().keySet().iterator();
    		 names.hasNext(); )
    	{
    		String name  = (String)names.next();
    		Object child = DirectoryNode.getChildrenOf(directory).get(name);
    		boolean isDirectory = child instanceof DirectoryNode;
    		if (isDirectory) {
    			DirectoryNode dChild = (DirectoryNode)child;
    			DefaultMutableTreeNode childNode =
    				new DefaultMutableTreeNode(
    				        new JLabel(dChild.getName(), folderIcon, SwingConstants.LEFT));
    			buildTree(childNode, dChild);
    			node.add(childNode);
    		}
    	}
    	for (Iterator names = directory.getChildren().keySet().iterator();
    			 names.hasNext(); )
    	{
    		String name  = (String)names.next();
    		Object child = DirectoryNode.getChildrenOf(directory).get(name);
    		boolean isDirectory = child instanceof DirectoryNode;
    		if (!isDirectory) {
    			// Every child that is not a DirectoryNode is treated as an ArchiveEntry.
    			ArchiveEntry eChild = (ArchiveEntry)child;
    			DefaultMutableTreeNode childNode =
    				new DefaultMutableTreeNode(new ItemLabel(this, name, eChild));
    			node.add(childNode);
    		}
    	}
    }

	/**
	 * The event is passed along, but showEntryDetails reads only the tree's current selection.
	 */
	static void handleClick(ArchiveBrowserPanel panel,
			                MouseEvent          evt)
	{
		panel.showEntryDetails(evt);
	}

	static Icon getFileIcon()
	{
		return fileIcon;
	}

}
