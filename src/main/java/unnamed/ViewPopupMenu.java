/*
 * Popup menu that clears the NotificationTray's hoverPopup reference when it is hidden.
 */
package unnamed;

import javax.swing.JPopupMenu;

	class ViewPopupMenu extends JPopupMenu {

		final NotificationTray owner;
		
		ViewPopupMenu( NotificationTray notificationTray ) {
			owner = notificationTray;
		}

        /* (non-Javadoc)
         * @see javax.swing.JPopupMenu#setVisible(boolean)
         */
        @Override
        public void setVisible( boolean b )
        {
            
            super.setVisible( b );
            
            // Only the menu still registered as hoverPopup clears it, so hiding a replaced menu
            // leaves the newer one in place.
            if ( b == false && owner.hoverPopup == this ) {
            	owner.hoverPopup = null;
            }
        }
        
	}
