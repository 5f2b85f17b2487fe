/*
 * Swing action that disposes the dialog passed at construction when it fires;
 * BaseDialog.installEscapeKey maps it to the Escape key.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

class DisposeAction extends AbstractAction
{
    private static final long serialVersionUID = -7634100579469410929L;
    private JDialog dialog = null;
    
    public DisposeAction(BaseDialog owner, JDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
