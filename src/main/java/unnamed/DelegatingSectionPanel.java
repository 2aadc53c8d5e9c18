package unnamed;

class DelegatingSectionPanel extends SectionPanel {

    final CameraPathPanel delegate;

    DelegatingSectionPanel(CameraPathPanel delegate, byte flags) {
        super(flags);
        this.delegate = delegate;
    }

    @Override
    protected void afterTopBuilt() {
        delegate.buildSettingsPanel(topPanel);
    }

    @Override
    protected void buildMiddle() {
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
