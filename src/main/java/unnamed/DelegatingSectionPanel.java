/*
 * Section panel whose middle and bottom sections, and the contents of its top section, are filled
 * by a CameraPathPanel.
 */
package unnamed;

class DelegatingSectionPanel extends SectionPanel {

    final CameraPathPanel delegate;

    DelegatingSectionPanel(CameraPathPanel delegate, byte flags) {
        // With zero flags the superclass constructor builds nothing, so the overridden hooks never
        // run while delegate is still null.
        super((byte) 0); // the sections are built once the delegate is known
        this.delegate = delegate;
        this.flags = flags;
        buildSections();
    }

    @Override
    protected void afterTopBuilt() {
        delegate.buildSettingsPanel(topPanel);
    }

    @Override
    protected void buildMiddle() {
        // Skips the base layout and placement of middlePanel and hands both panels to the
        // delegate.
        delegate.buildEntryPanel(this, middlePanel);
        afterMiddleBuilt();
    }

    @Override
    protected void afterMiddleBuilt() {
    }

    @Override
    protected void buildBottom() {
        delegate.buildTablePanel(this, bottomPanel);
        afterBottomBuilt();
    }

    @Override
    protected void afterBottomBuilt() {
    }
}
