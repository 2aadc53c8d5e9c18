/*
 * Popup menu that, once hidden, clears its DetailPanel owner's popupMenu reference and refreshes
 * the owner's view, but only while it is still the owner's current popup.
 */
package unnamed;

import javax.swing.JPopupMenu;

	class NodePopupMenu extends JPopupMenu {

		final DetailPanel owner;
		
		NodePopupMenu( DetailPanel nodesPanel ) {
			owner = nodesPanel;
		}

        /* (non-Javadoc)
         * @see javax.swing.JPopupMenu#setVisible(boolean)
         */
        @Override
        public void setVisible( boolean b )
        {
            
            super.setVisible( b );
            
            if ( b == false ) {
            	// The identity check keeps a menu that has been replaced from clearing or
            	// refreshing for the newer one.
            	if ( this == owner.popupMenu ) {
	            	owner.popupMenu = null;
	            	DetailPanel.getView( owner )
	                       . refresh();
            	}
            }
        }
        
	}
