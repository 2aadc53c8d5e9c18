package unnamed;

import annotations2.ShapeMarker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import static unnamed.Messages.translate;

public class PreferencesDialog2 extends JDialog implements KeyHandler {


    private static int selectedTabIndex;
    private static final long serialVersionUID = 1L;
    @ShapeMarker
    private AppContext5 session;

    private JPanel contentPanel;

    private JTabbedPane tabbedPane;

    private JPanel unitsPanel;

    private JRadioButton metricRadioButton;

    private JRadioButton imperialRadioButton;

    private JRadioButton customRadioButton;

    private JPanel unitRadioPanel;

    private JPanel imperialPanel;

    private JPanel unitsGroupPanel;

    private JPanel scalePanel;

    private JPanel displayOptionsPanel;

    private JPanel extraPanel;

    private ViewPanel viewPanel;

    private JPanel metricPanel;

    private UnitComboBox unitSystemBox;

    private JCheckBox altOptionBox;

    private JCheckBox boolOptionBox;

    private JComboBox<Object> presetComboBox;

    private JSlider lengthSlider;

    private JSlider widthSlider;

    private JSlider strokeSlider;

    private JSlider spacingSlider;

    private JSlider depthSlider;

    private JSlider heightSlider;

    private JSlider marginSlider;

    private JSlider minScaleSlider;

    private JSlider maxScaleSlider;

    private JSlider stepSlider;

    JSlider zoomSlider;

    private JSlider lowerZoomSlider;

    private JSlider upperZoomSlider;

    JSlider detailSlider;

    JSlider maxDistanceSlider;

    JSlider minDistanceSlider;

    private boolean updating = false;

    private ActionListener closeListener = e -> this.dispose();

    private RunnableBox overlayPanel;

    private JLabel infoLabel;

    private static boolean testMode;

    private static final String[] strings;

    @Override
    public void doLayout() {
        this.setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }

    @ShapeMarker
    private DataContext getDataContext() {
        return session.getDataContext();
    }

    public PreferencesDialog2(JFrame frame, @ShapeMarker AppContext5 appContext) {
        super(frame);

        this.session = Objects.requireNonNull(appContext, strings[118]);

        this.setModalExclusionType(ModalExclusionType.TOOLKIT_EXCLUDE);

        KeyStroke strokeRef = KeyStroke.getKeyStroke(0x1B, 0);

        this.getRootPane().registerKeyboardAction(closeListener, strokeRef, JComponent.WHEN_IN_FOCUSED_WINDOW);

        try {
            setSize(437, 500);

            setLocationRelativeTo(appContext.getMainComponent());
            this.setTitle(translate(strings[160]));
            this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            this.setResizable(true);
            contentPanel = new JPanel();
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            contentPanel.setLayout(new BorderLayout(0, 0));
            this.setContentPane(contentPanel);

            tabbedPane = new JTabbedPane(SwingConstants.TOP);
            tabbedPane.setBorder(null);

            contentPanel.add(tabbedPane, strings[124]);

            metricRadioButton = new JRadioButton(translate(strings[154]));
            imperialRadioButton = new JRadioButton(translate(strings[64]));
            customRadioButton = new JRadioButton(translate(strings[158]));

            unitRadioPanel = new JPanel();
            unitRadioPanel.setBorder(null);

            buildUnitsTab();

            buildDisplayTab();

            if (!CheckStatus.TOUCH_SCREEN.isEnabled()) {
                addView3DTab();
                addCloudTab();
                addObjectTab();
                addPocTab();
            }

            addModelTab();

            addViewTab();

            tabbedPane.addChangeListener(this::onTabChanged);

            syncControlsFromModel();

            updateVisibility();

        } catch (Exception exp) {
            Log.logger.error(Log.formatException(exp));
        }
    }

    public static JColorChooser createColorChooser() {

        JColorChooser chooser = new JColorChooser();

        chooser.setPreviewPanel(new JPanel());

        boolean outer = isNormalMode();

        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();

        int index = 0;
        // outside normal mode the first panel is taken without a bounds check
        boolean skipCheck = !outer;
        while (skipCheck || index < panels.length) {
            skipCheck = false;
            AbstractColorChooserPanel panel = panels[index];
            String displayName = panel.getDisplayName();
            if (displayName.equals(strings[44])
                    || displayName.equals(strings[136])
                    || displayName.equals(strings[84])
                    || displayName.equals(strings[75])
                    || displayName.equals(strings[88])) {
                chooser.removeChooserPanel(panel);
            }
            index++;
        }

        return chooser;
    }

    private void buildUnitsTab() {
        unitsPanel = new JPanel();
        unitsPanel.setBorder(null);

        tabbedPane.addTab(translate(strings[39]), null, unitsPanel, null);
        unitsPanel.setLayout(new MigLayout(strings[103], strings[21], strings[35]));

        unitsGroupPanel = new JPanel();

        unitsGroupPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null,
                null), translate(strings[155]), TitledBorder.LEADING, TitledBorder.TOP, null));

        unitsPanel.add(unitsGroupPanel, strings[15]);
        unitsGroupPanel.setLayout(new MigLayout("", strings[79], strings[93]));

        unitsGroupPanel.add(unitRadioPanel, strings[128]);

        ButtonGroup unitGroup = new ButtonGroup();

        unitRadioPanel.setLayout(new MigLayout(strings[82], strings[67], strings[96]));

        unitRadioPanel.add(metricRadioButton, strings[16]);

        metricRadioButton.setSelected(true);

        unitGroup.add(metricRadioButton);

        unitRadioPanel.add(imperialRadioButton, strings[143]);
        unitGroup.add(imperialRadioButton);

        unitRadioPanel.add(customRadioButton, strings[141]);
        unitGroup.add(customRadioButton);

        metricPanel = new JPanel();
        unitsGroupPanel.add(metricPanel, strings[152]);
        metricPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        metricPanel.setLayout(new MigLayout("", strings[98], strings[139]));

        JLabel lengthLabel = new JLabel(translate(strings[6]));

        metricPanel.add(lengthLabel, strings[34]);
        lengthLabel.setToolTipText(translate(strings[48]));

        lengthSlider = new JSlider(0x14, 0xfa);

        lengthSlider.addChangeListener(new FilterChangeListener(this));

        Colors.setLabelFormatter(lengthSlider, i -> {
            return new Measurement<>(LengthUnit2.CENTIMETER, i).format(0);
        });

        metricPanel.add(lengthSlider, strings[89]);

        JLabel displayHeightLabel = new JLabel(translate(strings[131]));
        metricPanel.add(displayHeightLabel, strings[92]);

        presetComboBox = new JComboBox<>();
        metricPanel.add(presetComboBox, strings[68]);

        presetComboBox.addItem(translate(strings[156]));
        presetComboBox.addItem(translate(strings[53]));

        presetComboBox.addActionListener(e -> pushToModel());

        displayOptionsPanel = new JPanel();
        unitsGroupPanel.add(displayOptionsPanel, strings[87]);
        displayOptionsPanel.setBorder(null);
        displayOptionsPanel.setLayout(new MigLayout("", strings[65], strings[61]));

        JCheckBox copyrightVisible = new JCheckBox(translate(strings[105]));
        copyrightVisible.setEnabled(false);

        displayOptionsPanel.add(copyrightVisible, strings[55]);

        JCheckBox globalShadingCheckBox = new JCheckBox(translate(strings[73]));
        globalShadingCheckBox.setEnabled(true);

        globalShadingCheckBox.setSelected(GlobalSettings.isGlobalEnabled());

        displayOptionsPanel.add(globalShadingCheckBox, strings[22]);

        globalShadingCheckBox.addActionListener(e -> {
            GlobalSettings.setGlobalEnabled(globalShadingCheckBox.isSelected());
        });

        JLabel minZoomLabel = new JLabel(translate(strings[144]));
        minZoomLabel.setToolTipText(translate(strings[17]));
        displayOptionsPanel.add(minZoomLabel, strings[40]);

        heightSlider = new JSlider(10, 300);
        heightSlider.addChangeListener(new ScaleSliderListener(this));

        Colors.setLabelFormatter(heightSlider, i -> {
            return new Measurement<>(LengthUnit2.METRE, i * 0.1f).format(1);
        });

        displayOptionsPanel.add(heightSlider, strings[120]);

        JLabel marginLabel = new JLabel(translate(strings[99]));
        marginLabel.setToolTipText(translate(strings[72]));
        displayOptionsPanel.add(marginLabel, strings[157]);

        marginSlider = new JSlider(0, 40);
        marginSlider.addChangeListener(new ZoomListener(this));

        Colors.setLabelFormatter(marginSlider, i -> {
            return new Measurement<>(LengthUnit2.METRE, i).format(1);
        });

        displayOptionsPanel.add(marginSlider, strings[129]);

        imperialPanel = new JPanel();
        imperialPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        unitsGroupPanel.add(imperialPanel, strings[54]);
        imperialPanel.setLayout(new MigLayout("", strings[13], strings[29]));

        unitSystemBox = new UnitComboBox();
        unitSystemBox.setEditable(false);
        unitSystemBox.loadItems(strings[133]);

        unitSystemBox.setSelectedIndex(0);
        unitSystemBox.setFont(new Font(strings[70], Font.BOLD, 12));
        unitSystemBox.addActionListener(e -> pushToModel());

        imperialPanel.add(unitSystemBox, strings[106]);

        boolOptionBox = new JCheckBox(translate(strings[86]));
        boolOptionBox.addChangeListener(new PanListener(this));
        imperialPanel.add(boolOptionBox, strings[142]);

        altOptionBox = new JCheckBox(translate(strings[100]));
        altOptionBox.setHorizontalAlignment(SwingConstants.TRAILING);
        altOptionBox.addChangeListener(new RotationListener(this));
        imperialPanel.add(altOptionBox, strings[135]);

        JCheckBox indexOption = new JCheckBox(translate(strings[69]));
        imperialPanel.add(indexOption, strings[112]);
        indexOption.setVisible(false);

        JLabel clipLabel = new JLabel(translate(strings[71]));
        clipLabel.setToolTipText(translate(strings[110]));
        imperialPanel.add(clipLabel, strings[117]);

        depthSlider = new JSlider(1, 100);
        depthSlider.addChangeListener(new ContrastListener(this));

        Colors.setLabelFormatter(depthSlider, i -> {
            return new Measurement<>(LengthUnit2.CENTIMETER, 10 * i).format(0);
        });

        imperialPanel.add(depthSlider, strings[138]);

        customRadioButton.addActionListener(e -> applyModelMode(false));

        imperialRadioButton.addActionListener(e -> applyModelMode(true));

        metricRadioButton.addActionListener(e -> applyModelMode(true));

        scalePanel = new JPanel();
        scalePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
                translate(strings[41]), TitledBorder.LEADING, TitledBorder.TOP, null));
        unitsPanel.add(scalePanel, strings[164]);
        scalePanel.setLayout(new MigLayout("", strings[162], strings[147]));

        JLabel scaleLabelMin = new JLabel((translate(strings[8])));
        scaleLabelMin.setToolTipText(translate(strings[116]));
        scalePanel.add(scaleLabelMin, strings[117]);

        JLabel scaleLabelMax = new JLabel(translate(strings[140]));
        scaleLabelMax.setHorizontalAlignment(SwingConstants.LEFT);
        scalePanel.add(scaleLabelMax, strings[34]);

        scaleLabelMax.setToolTipText(translate(strings[58]));

        widthSlider = new JSlider(0x14, 0xfa);

        Colors.setLabelFormatter(widthSlider, i -> {
            return new Measurement<>(LengthUnit2.CENTIMETER, i).format(0);
        });

        scalePanel.add(widthSlider, strings[89]);
        widthSlider.addChangeListener(new BrightnessListener(this));

        strokeSlider = new JSlider(1, 10);

        Colors.setDefaultLabels(strokeSlider);

        scalePanel.add(strokeSlider, strings[127]);

        strokeSlider.addChangeListener(new GammaListener(this));

        JLabel promoteLabel = new JLabel(translate(strings[119]));
        promoteLabel.setToolTipText(translate(strings[1]));
        scalePanel.add(promoteLabel, strings[10]);

        spacingSlider = new JSlider(1, 10);

        Colors.setDefaultLabels(spacingSlider);

        spacingSlider.addChangeListener(new ThresholdListener(this));

        scalePanel.add(spacingSlider, strings[113]);

        unitsPanel.setBounds(0, 0, 425, 500);
    }

    private void applyModelMode(boolean applyOn) {
        updateVisibility();

        session.setModeEnabled(applyOn);
        session.setModeApplied(applyOn);
        pushToModel();
    }

    private void buildDisplayTab() {

        JPanel displayPanel = new JPanel();

        tabbedPane.addTab(translate(strings[12]), null, displayPanel, null);

        displayPanel.setLayout(new MigLayout(strings[123], strings[32], strings[43]));
        JPanel gravityPanel = new JPanel();
        displayPanel.add(gravityPanel, strings[161]);

        JPanel scalePanel = new JPanel();

        scalePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null,
                null), translate(strings[19]), TitledBorder.LEADING, TitledBorder.TOP,
                null));

        displayPanel.add(scalePanel, strings[153]);
        scalePanel.setLayout(new MigLayout("", strings[27], strings[9]));

        JLabel distanceLabelMin = new JLabel(translate(strings[7]));
        distanceLabelMin.setToolTipText(translate(strings[18]));
        scalePanel.add(distanceLabelMin, strings[47]);

        JLabel distanceLabelMax = new JLabel(translate(strings[148]));
        distanceLabelMax.setToolTipText(translate(strings[36]));
        distanceLabelMax.setHorizontalAlignment(SwingConstants.LEFT);
        scalePanel.add(distanceLabelMax, strings[132]);

        maxDistanceSlider = new JSlider(1, ConfigManager.getMaxDistanceLimit());

        Colors.setLabelFormatter(maxDistanceSlider, i -> {
            return new Measurement<>(LengthUnit2.METRE, i).format(0);
        });

        maxDistanceSlider.addChangeListener(new YSliderListener(this));
        scalePanel.add(maxDistanceSlider, strings[85]);

        minDistanceSlider = new JSlider(1, ConfigManager.getMinDistanceLimit());

        Colors.setLabelFormatter(minDistanceSlider, i -> {
            return new Measurement<>(LengthUnit2.METRE, i).format(0);
        });

        minDistanceSlider.addChangeListener(new XSliderListener(this));
        scalePanel.add(minDistanceSlider, strings[90]);

        JPanel displayPositionPanel = new JPanel();
        displayPanel.add(displayPositionPanel, strings[52]);
        displayPositionPanel.setLayout(new MigLayout("", strings[76], strings[94]));

        Settings dataContext = getDataContext().getSettings();
        DisplayMode mode = DisplayMode.DEFAULT;

        if (dataContext != null) {
            String code = strings[51];
            String value = DisplayMode.DEFAULT.toString();
            mode = AudioDevice.parseDisplayMode(dataContext.getString((Object) code, value));
        }

        boolean selectedStatus = false;

        CoordinateFormat clientReference = App.getCoordinateFormat();

        if (clientReference.getProvider() != null) {
            selectedStatus = clientReference.getProvider().supportsSiteAreas();
        }

        if (!selectedStatus && (mode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || mode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
            mode = DisplayMode.DEFAULT;
        }

        JLabel displayHeightLabel = new JLabel(translate(strings[60]));
        displayPositionPanel.add(displayHeightLabel, strings[37]);

        if (!selectedStatus) {
            displayHeightLabel.setText(translate(strings[159]));
        }

        JRadioButton[] positionOptions = new JRadioButton[4];

        JRadioButton topLeftButton = new JRadioButton(translate(strings[62]));

        displayPositionPanel.add(topLeftButton, strings[46]);

        topLeftButton.setEnabled(true);

        positionOptions[0] = topLeftButton;
        JRadioButton topRightRadioButton = new JRadioButton(translate(strings[125]));

        displayPositionPanel.add(topRightRadioButton, strings[28]);

        topRightRadioButton.setEnabled(true);

        positionOptions[1] = topRightRadioButton;
        JRadioButton bottomLeftRadioButton = new JRadioButton(translate(strings[3]));

        displayPositionPanel.add(bottomLeftRadioButton, strings[91]);

        bottomLeftRadioButton.setEnabled(selectedStatus);

        positionOptions[2] = bottomLeftRadioButton;
        JRadioButton bottomRightRadioButton = new JRadioButton(translate(strings[0]));

        displayPositionPanel.add(bottomRightRadioButton, strings[30]);

        bottomRightRadioButton.setEnabled(selectedStatus);

        positionOptions[3] = bottomRightRadioButton;
        ButtonGroup positionGroup = new ButtonGroup();
        positionGroup.add(topLeftButton);
        positionGroup.add(topRightRadioButton);
        positionGroup.add(bottomLeftRadioButton);
        positionGroup.add(bottomRightRadioButton);

        if (mode.getIndex() > 0) {
            positionOptions[mode.getIndex() - 1].setSelected(true);
        }

        JPanel linePanel = new JPanel();
        linePanel.setLayout(null);

        EtchedBorder etchedBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null);
        linePanel.setBorder(new TitledBorder(etchedBorder, translate(strings[4]), TitledBorder.LEADING, TitledBorder.TOP, null));

        displayPanel.add(linePanel, strings[134]);

        linePanel.setVisible(false);

        JLabel canvasSizeLabel = new JLabel(translate(strings[20]));
        canvasSizeLabel.setToolTipText(translate(strings[23]));

        canvasSizeLabel.setBounds(0x0a, 0x4d, 0x40, 0x0e);
        linePanel.add(canvasSizeLabel);

        UnitComboBox unitComboBox = new UnitComboBox();
        unitComboBox.setSelectedIndex(0);
        unitComboBox.loadItems(strings[107]);

        unitComboBox.setFont(new Font(strings[81], Font.BOLD, 12));

        unitComboBox.setEditable(false);

        unitComboBox.setBounds(0x0a, 0x14, 0xda, 0x14);

        linePanel.add(unitComboBox);

        JCheckBox autoCheckBox = new JCheckBox(translate(strings[149]));

        autoCheckBox.setBounds(0xfd, 0x14, 0x3a, 0x17);
        linePanel.add(autoCheckBox);

        JCheckBox previewCheckBox = new JCheckBox(translate(strings[104]));

        previewCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
        previewCheckBox.setBounds(0x139, 0x14, 0x46, 0x17);
        linePanel.add(previewCheckBox);

        JLabel widthLabel = new JLabel(translate(strings[5]));

        widthLabel.setToolTipText(translate(strings[66]));
        widthLabel.setBounds(0x0a, 0x36, 0x37, 0x0e);
        linePanel.add(widthLabel);

        minScaleSlider = new JSlider(1, 100);

        minScaleSlider.setBounds(0x46, 0x33, 0x14a, 0x14);

        Colors.setDefaultLabels(minScaleSlider);

        linePanel.add(minScaleSlider);

        maxScaleSlider = new JSlider(1, 30);

        maxScaleSlider.setBounds(0x46, 0x4a, 0x14a, 0x14);

        Colors.setDefaultLabels(maxScaleSlider);

        linePanel.add(maxScaleSlider);

        stepSlider = new JSlider(1, 10);

        stepSlider.setBounds(0x46, 0x61, 0x14a, 0x14);

        Colors.setDefaultLabels(stepSlider);

        linePanel.add(stepSlider);

        JLabel elevationLine = new JLabel(translate(strings[26]));

        elevationLine.setToolTipText(translate(strings[25]));
        elevationLine.setBounds(0x0a, 0x64, 0x40, 0x0e);
        linePanel.add(elevationLine);

        JSlider historyDepthSlider = new JSlider(1, 100);

        historyDepthSlider.setBounds(0x46, 0x78, 0x14a, 0x14);
        linePanel.add(historyDepthSlider);

        Colors.setDefaultLabels(historyDepthSlider);

        JLabel snapTolerance = new JLabel(translate(strings[57]));

        snapTolerance.setBounds(0x0a, 0x7b, 0x40, 0x0e);

        linePanel.add(snapTolerance);

        snapTolerance.setToolTipText(translate(strings[38]));

        JPanel overlayPanelLocal = new JPanel();
        overlayPanelLocal.setLayout(null);

        overlayPanelLocal.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                null, null), translate(strings[77]), TitledBorder.LEADING,
                TitledBorder.TOP, null));

        displayPanel.add(overlayPanelLocal, strings[50]);

        JLabel zoomLabel = new JLabel(translate(strings[109]));

        zoomLabel.setToolTipText(translate(strings[24]));
        zoomLabel.setHorizontalAlignment(SwingConstants.LEFT);
        zoomLabel.setBounds(0x0a, 0x35, 0x3a, 0x0e);
        overlayPanelLocal.add(zoomLabel);

        zoomSlider = new JSlider(1, 100);
        zoomSlider.setBounds(0x46, 0x32, 0x14a, 0x14);

        Colors.setDefaultLabels(zoomSlider);

        overlayPanelLocal.add(zoomSlider);
        zoomSlider.addChangeListener(new ZoomSliderListener(this));

        lowerZoomSlider = new JSlider(1, 10);
        lowerZoomSlider.setEnabled(false);
        lowerZoomSlider.setVisible(true);

        lowerZoomSlider.setBounds(0x46, 0x49, 0x14a, 0x14);

        Colors.setDefaultLabels(lowerZoomSlider);

        overlayPanelLocal.add(lowerZoomSlider);

        lowerZoomSlider.setVisible(false);

        upperZoomSlider = new JSlider(1, 10);
        upperZoomSlider.setEnabled(false);
        upperZoomSlider.setVisible(true);

        upperZoomSlider.setBounds(0x46, 0x60, 0x14a, 0x14);

        Colors.setDefaultLabels(upperZoomSlider);

        overlayPanelLocal.add(upperZoomSlider);

        upperZoomSlider.setVisible(false);

        JLabel detailLabel = new JLabel(translate(strings[14]));
        detailLabel.setToolTipText(translate(strings[146]));
        detailLabel.setHorizontalAlignment(SwingConstants.LEFT);
        detailLabel.setBounds(0x0a, 0x1e, 0x3a, 0x0e);
        overlayPanelLocal.add(detailLabel);

        detailSlider = new JSlider(1, 100);
        detailSlider.setVisible(true);

        Colors.setDefaultLabels(detailSlider);

        detailSlider.setBounds(0x46, 0x1b, 0x14a, 0x14);

        overlayPanelLocal.add(detailSlider);

        detailSlider.addChangeListener(new OpacityListener(this));
    }

    private void addView3DTab() {
        if (CheckStatus.view3D.isActive()) {
            if (!QualityLevel.VERY_LOW.matches(getDataContext().getQualityLevel())) {
                ColorAdjustPanel colorAdjustPanel = new ColorAdjustPanel(session);
                tabbedPane.addTab(translate(strings[42]), null, colorAdjustPanel, null);
            }
        }
    }

    private void addModelTab() {
        extraPanel = createModelPanel();
        tabbedPane.addTab(translate(strings[31]), null, extraPanel, null);
    }

    private void addViewTab() {
        viewPanel = createViewPanel();
        tabbedPane.addTab(translate(strings[122]), null, viewPanel, null);
    }

    private void addCloudTab() {
        if (CheckStatus.DEMOL_VIEW.isEnabled() || CheckStatus.CloudSegmentation.isEnabled()) {
            try {
                DemoPanel demoPanel = new DemoPanel();
                tabbedPane.addTab(strings[78], null, wrapInScrollPane(demoPanel), null);
            } catch (Exception e) {
                Log.logger.error(Log.formatException(e));
            }
        }
    }

    private void addObjectTab() {
        if (CheckStatus.anyActive(CheckStatus.ObjectConstruction, CheckStatus.DebugMode, CheckStatus.AutoDetection)) {
            try {
                JComponent objectSettings = ComponentFactory.createComponent(new Defaults2(getDataContext()));
                JPanel rootPanel = new JPanel();

                rootPanel.setLayout(new MigLayout(strings[2], strings[114], strings[163]));

                if (objectSettings != null) {
                    rootPanel.add(objectSettings);
                }

                tabbedPane.addTab(strings[108], null, rootPanel, null);
            } catch (Exception e) {
                Log.logger.error(Log.formatException(e));
            }
        }
    }

    private void addPocTab() {
        if (CheckStatus.POCFeatures.isEnabled() || CheckStatus.DebugMode.isEnabled()) {
            overlayPanel = buildOverlayPanel();
            tabbedPane.addTab(translate(strings[11]), null, overlayPanel, null);
        }
    }

    private void addOpTab() {
        SettingsPanel4 opsettingsPanel = new SettingsPanel4();
        tabbedPane.addTab(translate(strings[150]), null, wrapInScrollPane(opsettingsPanel), null);
    }

    private void onTabChanged(ChangeEvent e) {

        Component selectedComponent = tabbedPane.getSelectedComponent();
        selectedTabIndex = tabbedPane.getSelectedIndex();

        if (selectedComponent != null) {
            selectedComponent.validate();
        }
    }

    private JScrollPane wrapInScrollPane(Component renderer) {
        JScrollPane scrollPane = new JScrollPane(renderer);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }

    private RunnableBox buildOverlayPanel() {
        CachedFlagState flagHolder = new CachedFlagState(this);

        SliderField minAreaSlider = new SliderField(translate(strings[97]), 0, 255, ConfigManager.areaMin);
        SliderField maxAreaSlider = new SliderField(translate(strings[137]), 0, 255, ConfigManager.areaMax);

        Runnable sliderRunnable = () -> {

            boolean outer = isTestMode();

            Iterator iterator = getDataContext().getDevices().iterator();

            // in test mode the first element is taken without checking hasNext
            boolean skipCheck = outer;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                ((AudioDevice) iterator.next()).setUpToDate(false);
            }
        };

        JRadioButtonMenuItem chance0 = new JRadioButtonMenuItem(translate(strings[151]));
        JRadioButtonMenuItem chance1 = new JRadioButtonMenuItem(translate(strings[101]));

        ButtonGroup modeGroup = new ButtonGroup();

        modeGroup.add(chance0);
        modeGroup.add(chance1);

        ActionListener uiSyncRunnable = evt -> {

            boolean outer = isNormalMode();

            if (chance0.isSelected()) {
                ConfigManager.colorAreaMin = minAreaSlider.getValue();
                ConfigManager.colorAreaMax = maxAreaSlider.getValue();

                if (!outer) {
                    ConfigManager.areaMin = minAreaSlider.getValue();
                    ConfigManager.areaMax = maxAreaSlider.getValue();

                }
            } else {
                ConfigManager.areaMin = minAreaSlider.getValue();
                ConfigManager.areaMax = maxAreaSlider.getValue();
            }

            Scheduler.schedule(sliderRunnable, 500000000L, 50L);
        };

        minAreaSlider.setEnabled(true);
        maxAreaSlider.setEnabled(true);

        minAreaSlider.addActionListener(uiSyncRunnable);
        maxAreaSlider.addActionListener(uiSyncRunnable);

        int valueMin = ConfigManager.toGradientMinSlider(ConfigManager.colorGradientMin);

        SliderField gradMinSlider = new SliderField(translate(strings[111]), -100, 100, valueMin);

        int valueMax = ConfigManager.toGradientMaxSlider(ConfigManager.colorGradientMax);

        SliderField gradMaxSlider = new SliderField(translate(strings[83]), -100, 100, valueMax);

        int valueBias = ConfigManager.toGradientBiasSlider(ConfigManager.gradientBias);

        SliderField gradBiasSlider = new SliderField(translate(strings[49]), -100, 100, valueBias);

        ChangeListener stateChangeListener = e -> {

            boolean outer = isNormalMode();

            if (chance0.isSelected()) {

                gradMinSlider.setValue(ConfigManager.toGradientMinSlider(ConfigManager.colorGradientMin));
                gradMaxSlider.setValue(ConfigManager.toGradientMaxSlider(ConfigManager.colorGradientMax));
                gradBiasSlider.setValue(ConfigManager.toGradientBiasSlider(ConfigManager.gradientBias));

                minAreaSlider.setValue(ConfigManager.colorAreaMin);
                maxAreaSlider.setValue(ConfigManager.colorAreaMax);

                minAreaSlider.setEnabled(false);
                maxAreaSlider.setEnabled(false);
                gradBiasSlider.setEnabled(true);

                if (outer) {
                    return;
                }
            }

            gradMinSlider.setValue(ConfigManager.toGradientMinSlider(ConfigManager.gradientMin));
            gradMaxSlider.setValue(ConfigManager.toGradientMaxSlider(ConfigManager.gradientMax));
            gradBiasSlider.setValue(ConfigManager.toGradientBiasSlider(ConfigManager.gradientBias));

            minAreaSlider.setValue(ConfigManager.areaMin);
            maxAreaSlider.setValue(ConfigManager.areaMax);

            minAreaSlider.setEnabled(true);
            maxAreaSlider.setEnabled(true);

            gradBiasSlider.setEnabled(false);
        };

        Runnable syncFlagRunnable = () -> {

            boolean badColor = isTestMode();

            boolean badColorValue = false;

            boolean outer = badColor;

            boolean lookUpActive = true;

            if (flagHolder.flag != null) {
                badColorValue = flagHolder.flag;

                lookUpActive = outer;
            }

            if (lookUpActive) {
                NodeModel activeWorkspace = NodeModel.getActiveInstance();
                if (activeWorkspace != null) {
                    badColorValue = activeWorkspace.getColorSettings().getColorMode() != ColorMode.GRAY;
                }
            }

            if (chance0.isSelected() != badColorValue) {
                chance0.setSelected(badColorValue);
                chance1.setSelected(!badColorValue);

                if (!outer) {
                    return;
                }
            }

            stateChangeListener.stateChanged(null);
        };

        RunnableBox overlayPanelLocal = new RunnableBox(this, 1, syncFlagRunnable);

        overlayPanelLocal.addFocusListener(new FocusRunnableListener(this, sliderRunnable, syncFlagRunnable));

        overlayPanelLocal.addComponentListener(new ComponentShowListener(this, sliderRunnable, syncFlagRunnable, chance0, chance1, flagHolder));

        ActionListener actionListener = actionEvent -> {

            boolean outer = isNormalMode();

            float minV = ConfigManager.fromGradientMinSlider(gradMinSlider.getValue().intValue());
            float maxV = ConfigManager.fromGradientMaxSlider(gradMaxSlider.getValue().intValue());
            float bias = ConfigManager.fromGradientBiasSlider(gradBiasSlider.getValue().intValue());

            if (chance0.isSelected()) {

                ConfigManager.colorGradientMin = minV;
                ConfigManager.colorGradientMax = maxV;
                ConfigManager.gradientBias = bias;

                if (!outer) {
                    ConfigManager.gradientMin = minV;
                    ConfigManager.gradientMax = maxV;

                }
            } else {
                ConfigManager.gradientMin = minV;
                ConfigManager.gradientMax = maxV;

            }

            sliderRunnable.run();
        };

        chance0.addChangeListener(stateChangeListener);

        gradMinSlider.addActionListener(actionListener);
        gradMaxSlider.addActionListener(actionListener);
        gradBiasSlider.addActionListener(actionListener);

        Box modeRow = Box.createHorizontalBox();

        modeRow.add(chance0);
        modeRow.add(chance1);
        overlayPanelLocal.add(modeRow);

        Box areaRangeRow = Box.createHorizontalBox();
        areaRangeRow.add(minAreaSlider);
        areaRangeRow.add(maxAreaSlider);
        overlayPanelLocal.add(areaRangeRow);

        JSeparator separator0 = new JSeparator(0);

        overlayPanelLocal.add(separator0);

        Box gradRangeRow = Box.createHorizontalBox();

        gradRangeRow.add(gradMinSlider);
        gradRangeRow.add(gradMaxSlider);
        overlayPanelLocal.add(gradRangeRow);

        overlayPanelLocal.add(gradBiasSlider);

        gradBiasSlider.setMaximumSize(new Dimension(getMaximumSize().width, gradBiasSlider.getMaximumSize().height));

        JSeparator separator1 = new JSeparator(0);

        overlayPanelLocal.add(separator1);

        JButton resetButton = new JButton(strings[74]);

        resetButton.addActionListener(evt -> {
            ConfigManager.resetDefaults();

            sliderRunnable.run();
            syncFlagRunnable.run();
        });

        overlayPanelLocal.add(resetButton);

        return overlayPanelLocal;
    }

    public void updateOverlay() {

        if ((overlayPanel == null) || !overlayPanel.isVisible()) {
            return;
        }

        overlayPanel.execute();
    }

    private JPanel createModelPanel() {
        return new SettingsPanel2(session);
    }

    private ViewPanel createViewPanel() {
        return new ViewPanel(ItemRegistry.getInstance());
    }

    public void selectTab(int index) {

        if (index < tabbedPane.getTabCount()) {
            tabbedPane.setSelectedIndex(index);
            tabbedPane.getSelectedComponent().invalidate();
        }
    }

    private void updateVisibility() {

        boolean metricSelected = metricRadioButton.isSelected();
        boolean imperialSelected = imperialRadioButton.isSelected();

        metricPanel.setVisible(metricSelected);
        imperialPanel.setVisible(imperialSelected);

        metricPanel.revalidate();
        imperialPanel.revalidate();
        unitsGroupPanel.revalidate();

        tabbedPane.setSelectedIndex(selectedTabIndex);
        this.revalidate();
    }

    public static boolean isSupported(String[] fields) {
        return false;
    }

    private void applyScale(double min, boolean selectedStatus) {

        if (updating) {
            return;
        }

        updating = true;

        getDataContext().setScale(min, selectedStatus);

        updating = false;
    }

    final void applyDistance(double min, boolean selectedStatus) {

        if (updating) {
            return;
        }

        updating = true;

        getDataContext().setDistance(min, selectedStatus);

        updating = false;
    }

    final void applyAltitude(double altitudeNormalised, boolean applyOn) {

        if (updating) {
            return;
        }

        updating = true;

        getDataContext().setAltitude(altitudeNormalised, applyOn);

        updating = false;
    }

    final void applyRange(double bearing, boolean applyOn) {

        if (updating) {
            return;
        }
        getDataContext().setRange(bearing, applyOn);
    }

    final void pushToModel() {

        if (updating) {
            return;
        }

        if (session == null) {
            return;
        }

        ViewHost presenter = session.getViewHost();
        HtmlPageView view = presenter != null ? presenter.getPageView() : null;

        if (view == null) {
            return;
        }

        SceneNode orbitCanvas = view.getPanel();

        if (orbitCanvas == null) {
            return;
        }

        DocumentModel documentModel = orbitCanvas.getDocument();

        if (documentModel == null) {
            return;
        }

        DisplaySettings settings = documentModel.getDisplaySettings();

        if (settings == null) {
            return;
        }

        writeSettings(documentModel, settings);
    }

    private void writeSettings(DocumentModel documentModel, DisplaySettings settings) {

        if (updating) {
            return;
        }

        try {
            if (settings != null) {

                boolean metricSelected = metricRadioButton.isSelected();

                boolean imperialSelected = imperialRadioButton.isSelected();

                settings.setEnabled(metricSelected);
                settings.setHidden(imperialSelected);

                settings.setVisible(false);

                settings.setMode(presetComboBox.getSelectedIndex());

                float cm = lengthSlider.getValue();
                float m = new Measurement(LengthUnit2.CENTIMETER, cm).to(LengthUnit2.METRE).floatValue();
                settings.setScale(m);

                float dst = heightSlider.getValue();
                float m1 = new Measurement(LengthUnit2.DECIMETER, dst).to(LengthUnit2.METRE).floatValue();
                settings.setMargin(m1);

                float minVal = marginSlider.getValue();

                float m2 = new Measurement(LengthUnit2.METRE, minVal).floatValue();
                settings.setFontSize(m2);

                float centi = depthSlider.getValue() * 10;
                float m3 = new Measurement(LengthUnit2.CENTIMETER, centi).to(LengthUnit2.METRE).floatValue();
                settings.setThreshold(m3);

                float width = widthSlider.getValue();
                float m4 = new Measurement(LengthUnit2.CENTIMETER, width).to(LengthUnit2.METRE).floatValue();
                settings.setOpacity(1);
                settings.setOffset(m4);

                float cm1 = strokeSlider.getValue();
                float m5 = new Measurement(LengthUnit2.CENTIMETER, cm1).to(LengthUnit2.METRE).floatValue();
                settings.setSpeed(m5);

                float promotionRadius = 200 * spacingSlider.getValue();
                float m6 = new Measurement(LengthUnit2.CENTIMETER, promotionRadius).to(LengthUnit2.METRE).floatValue();
                settings.setRadius(m6);

                Object sel = unitSystemBox.getSelectedValue();
                settings.setTitle((String) sel);

                // bit 1: first option box, bit 2: second option box
                int optionIndex = 0;
                if (boolOptionBox.isSelected()) {
                    optionIndex++;
                }

                if (altOptionBox.isSelected()) {
                    optionIndex += 2;
                }

                settings.setIndex(optionIndex);
                refreshOtherViews();
            }
        } catch (Exception e) {
            Log.logger.debug(Log.formatException(e));
        }
    }

    private void refreshOtherViews() {

        boolean badValue = isTestMode();

        if (session == null) {
            return;
        }

        ViewHost presenter = session.getViewHost();
        HtmlPageView view = presenter != null ? presenter.getPageView() : null;

        if (view == null) {
            return;
        }

        SceneNode orbitCanvas = view.getPanel();
        DocumentModel model = orbitCanvas.getDocument();

        if (model == null) {
            return;
        }

        if (orbitCanvas == view.getView()) {
            orbitCanvas.refresh();
            Iterator iterator = getDataContext().getDevices().iterator();

            // in test mode the first element is taken without checking hasNext
            boolean skipCheck = badValue;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                DesignerPanel os = ((AudioDevice) iterator.next()).getDesignerPanel();
                if (os != null) {
                    SceneNode canvas = os.getCanvas();
                    if (canvas.getDocument() == model) {
                        canvas.refresh();
                    }
                }
            }
        }
    }

    public int computeSizeFactor(DocumentModel model) {

        boolean badColor = isNormalMode();
        float area = 1000.0F;
        boolean badValue = badColor;

        if (model.hasBackground() && model.getBackground() != null) {

            String filePath = model.getBackground().getFileName();

            File targetFile = model.getDirectory().resolve(filePath).toFile();

            Dimension dim = ImageUtil.getImageSize(targetFile);

            if (dim.height > dim.width) {
                area = dim.height;

                if (!badValue) {

                    area = dim.width;
                }
            } else {
                area = dim.width;
            }
        }

        area /= 70;

        if (area > 100) {
            area = 100;
        }
        int sizeVal = (int) area;
        return sizeVal;
    }

    public int adjustByMode(String mode, int value) {

        boolean outer = isNormalMode();

        int halfValue = value / 2;
        int tripleValue = value * 3;

        if (mode.equals(strings[59])
                || mode.equals(strings[63])
                || mode.equals(strings[102])
                || mode.equals(strings[145])
                || mode.equals(strings[115])) {
            if (outer) {
                return halfValue;
            }
        } else if (mode.equals(strings[56])) {
            if (outer) {
                return tripleValue;
            }
        }

        return value;
    }

    public void loadFromPreferences() {
        try {
            double defaultScale = 0.0;
            double displayHeight = 0.0;
            updating = true;

            Settings sysChoice = getDataContext().getSettings();

            String key = strings[126];
            defaultScale = (double) sysChoice.getValue(key);

            getDataContext().setDefaultScale(defaultScale, false);

            displayHeight = 100 * (double) getDataContext().getSettings().getValue(strings[45]);
            zoomSlider.setValue((int) displayHeight);

            displayHeight = 100 * (double) getDataContext().getSettings().getValue(strings[130]);
            detailSlider.setValue((int) displayHeight);

            double currentMinValue = (double) getDataContext().getSettings().getValue(strings[33]);
            double sliderMaxValue = ConfigManager.getMinDistanceLimit();
            currentMinValue = Math.min(currentMinValue, sliderMaxValue);
            minDistanceSlider.setValue((int) currentMinValue);

            currentMinValue = (double) getDataContext().getSettings().getValue(strings[121]);
            sliderMaxValue = ConfigManager.getMaxDistanceLimit();
            currentMinValue = Math.min(currentMinValue, sliderMaxValue);
            maxDistanceSlider.setValue((int) currentMinValue);
        } catch (Exception e) {
            Log.logger.debug(Log.formatException(e));
        } finally {
            updating = false;
        }
        syncControlsFromModel();
    }

    @Override
    public void dispose() {

        getDataContext().removeKeyHandler(this);

        super.dispose();
    }

    @Override
    public void setVisible(boolean arg0) {

        boolean outer = isTestMode();

        if (arg0) {
            loadFromPreferences();

            getDataContext().addKeyHandler(this);

            if (outer) {
                getDataContext().removeKeyHandler(this);
            }
        } else {
            getDataContext().removeKeyHandler(this);
        }
        super.setVisible(arg0);
    }

    private void syncControlsFromModel() {

        if (updating) {
            return;
        }

        updating = true;

        try {
            int modeIndex = 0;

            HtmlPageView view = getDataContext().getActivePageView();
            if (view != null && view.getPanel().getDisplayInfo() != null) {
                modeIndex = view.getPanel().getDisplayInfo().getMode();
            }

            presetComboBox.setSelectedIndex(modeIndex);

            float rawScale = DisplaySettings.getInstance().getScale();
            int scaleCm = Math.round(new Measurement(LengthUnit2.METRE, rawScale).to(LengthUnit2.CENTIMETER).floatValue());
            lengthSlider.setValue(scaleCm);

            float rawDisplayHeight = DisplaySettings.getInstance().getMargin();
            int margin = Math.round(new Measurement(LengthUnit2.METRE, rawDisplayHeight).to(LengthUnit2.DECIMETER).floatValue());
            heightSlider.setValue(margin);

            float rawFontSize = DisplaySettings.getInstance().getFontSize();
            int fontSizeMetres = Math.round(new Measurement(LengthUnit2.METRE, rawFontSize).floatValue());
            marginSlider.setValue(fontSizeMetres);

            float rawOffset = DisplaySettings.getInstance().getOffset();
            int offsetCm = Math.round(new Measurement(LengthUnit2.METRE, rawOffset).to(LengthUnit2.CENTIMETER).floatValue());
            widthSlider.setValue(offsetCm);

            float rawPromotionRadius = DisplaySettings.getInstance().getRadius();

            int promotionRadiusCm = Math.round(new Measurement(LengthUnit2.METRE, rawPromotionRadius).to(LengthUnit2.CENTIMETER).floatValue());
            spacingSlider.setValue(promotionRadiusCm / 200);

            float rawSpeed = DisplaySettings.getInstance().getThreshold();
            int speedCm = Math.round(new Measurement(LengthUnit2.METRE, rawSpeed).to(LengthUnit2.CENTIMETER).floatValue());
            depthSlider.setValue(speedCm / 10);

            findSettings().ifPresent(settings -> {
                boolean enabled = settings.isEnabled();
                boolean outer = isTestMode();

                boolean hidden = settings.isHidden();

                if (enabled) {
                    metricRadioButton.setSelected(true);

                    if (!outer) {
                        return;
                    }
                }
                if (hidden) {
                    imperialRadioButton.setSelected(true);

                    if (!outer) {
                        return;
                    }
                }

                customRadioButton.setSelected(true);

            });
        } finally {
            updating = false;
        }
    }

    private Optional<DisplaySettings> findSettings() {
        return Optional.ofNullable(session.getViewHost())
                .map(ViewHost::getPageView)
                .map(HtmlPageView::getPanel)
                .map(SceneNode::getDocument)
                .map(DocumentModel::getDisplaySettings);
    }

    @Override
    public boolean isActiveOnKey(KeyEvent ke) {
        return isActive();
    }

    static {
        String[] array = new String[0xa5];
        int _type = 0;
        setTestMode(false);
        String _raw = "\r|\003IA\"-;4\000Q\0027)~u\036[\000%e1rLJ\t3e-}\030[A8 ?f\tM\025v16qL]\000; ,u'\026}\013V\r?\"6`LJ\t3e7`\tS\022v*84\030V\004v$=`\005H\004v)?m\tL\0167z\037[\025%ek8LX\b:))\r|\003IA\"-;4\000Q\0027)~u\036[\000%e?`\030_\002> :4\030QA\"-;4\037W\0253\f\023q\rM\024$ ~x\005P\004\006\t}\bJ\tl\007\022q\002Y\025>\u007f\021\023}\002W\f#(~p\005M\0257+=qV\016\023}\002W\f#(~g\017_\r3\u007f\f\005I7c:\013\036\003O1e<\013?x\005Y\017.e2q\nJ\007\021b\tL\r7<\007\032}\037N\r7<\b\005I7Y\02392\003\007\032q\030_\b:\u007f\0139f\003I\031ze)f\rN\b=q\000RAfen\031\ry\rR\r36*4\026Q\016;e1rLJ\t3e(}\tI\"\035x\003M\004%1~p\005M\0257+=qLM\t9204\005PA\"-;4\032W\004!\020\b}\tI\b8\"~p\005M\0257+=q\f\035u\002H\000%e-}\026[[\006\005s\036Q\026\013\020=q\000RAfeo8LM\0217+~&\032\r}\026[A9#~`\004[A27?c\005P\006v&?z\032_\022\023\004{\003SA9#~`\004[A93;f\000_\030\034\026q\005Y\t\"e1rLJ\t3e;x\tH\000\",1zLR\b8 \017\033x\tH\000\",1zLR\b8 d\b\005I7Y\02392\003\b=q\000RAfel\b\005I7c:\013\036\003\b=q\000RAfej\005\023{\b[\r\006\005s\036Q\026\013\b:}\037J\0008&;\b=q\000RAfeo\004\005I7c#\030u\036J\t36*4\bW\022\"$0w\t\036\022>*)zLW\017v16qLH\b32\b=q\000RAfen!\032}\037J\0008&;4\033W\025>,04\033V\b5-~d\003W\017\"6~g\002_\021\005\013z\005J\022\b=q\000RAfel\005\rw\rR\004\007\035{\000Q\024$6\b\005I7c:\013\036\003\b\rc\rJ\002> -\005-w\rR\004\b=q\000RAfeo\b=q\000RAfen\031\022q\002Y\025>e1rLJ\t3e3q\rM\024$ ~v\rL\r\031f\rZ\b3+*4\016W\000%\0139f\003I\031ze)f\rN\013:}\037N\r7<\023{\b[\0139f\003I\031ze)f\rN\006\035a\037J\016;\017=q\000RAfel8LY\02392&\020=q\000RAfen8LM\0217+~&\0052u\036Y\004\017\rz\rNA\"*2q\036_\0175 d\023\022u\036Y\004%1~g\017_\r3e-|\003I\017\005-y\rR\r\037\032}\037N\r7<~{\n\036\025> ~g\005J\004v,0r\003L\f717{\002\b\005I7c:\013\036\003\r\r|\003IA9+~|\003H\004$\007={\001N\00051\b\027y\034[\023?$2\b\005I7Y\02392\003\031\t}\bJ\tv*84\030V\004v(;u\037K\0233e2}\002[\006\005I7c:\013\017=q\000RAgeo8LY\02392&\016\r|\003IA\"-;4\005P\0053=\006\032}\rR\0161\005\035x\005N[\026\023u\036Y\b8e?f\003K\0172e*|\t\036\027? )\016\031x\003\\\000:e-|\rZ\b8\"\005\fq\037[\025\003\026G:\006\005s\036Q\026\013\b\031f\rZ\b3+*\004\032q\001Q\006\005s\036Q\026\013";
        int _len = _raw.length();
        int n = '3';
        int idx = -1;
        int key = 8;

        // two packed blocks: the first is decoded with key 8, the second with key 86
        while (true) {
            idx++;

            char[] coded = _raw.substring(idx, idx + n).toCharArray();
            int pos = 0;

            do {
                int m;

                switch (pos % 7) {
                    case 0:
                        m = 86;
                        break;
                    case 1:
                        m = 28;
                        break;
                    case 2:
                        m = 100;
                        break;
                    case 3:
                        m = 54;
                        break;
                    case 4:
                        m = 105;
                        break;
                    case 5:
                        m = 94;
                        break;
                    default:
                        m = 77;
                }

                coded[pos] = (char) (coded[pos] ^ (key ^ m));
                pos++;
            } while (pos < coded.length);

            array[_type++] = new String(coded).intern();

            idx += n;
            if (idx < _len) {
                n = _raw.charAt(idx);
            } else if (key == 8) {
                _raw = "u$G\023Zl\006D#S\fPo\bi$A\005K{;0\020G8S\004Vmutj_\001Gavu'\004C\007k+\017c/^\f\0379;1f\022\007Mglx\022P+\\@HaohjF\bZ(vo?A\005\017c/^\f\0378;3f\022\007Mglx\tG8S\031Lkzl/\017c/^\f\0379;0f\022\007Mglx\017c/^\f\0379;0f\022\007Mglx\bc/^\f\0378;3\bc/^\f\0378;1\b[\027i=dU@]\n[\027i=dU@]\021o\006u$G\023Zl\002[\027\fM#\\\tR}v +@\005^\b[\027i\007Mgl]\007M+@\007Vf!\025R%F\001Km;w#F\b\037|sej_\017J{~\rS/Q\017Ql;c\"S\016\\m\004m#\\\t\bi$A\005K{;5\007P8W\026Vml\022S\"]\027\037|sejQ\017Oqii-Z\024\017c/^\f\0378;0f\022\007Mglx\bp2\t\rR3xm\007O(X\005\\|h\005Z%]\r\005%D#A\024^fxejS\024\037\u007fsi)Z@K`~ <[\005H(rsjQ\fVxke.\020G8S\004Vmutj_\tQavu'\bc/^\f\0378;3\017c/^\f\0379;2f\022\007Mglx\006[-@\017HU\007m#\\\tRiw\024S'S\fSmhtjA\003^d~ 9Z\017Hf\bc/^\f\0378;1#T\"W@^xkl#Q\001KatnjQ\017Q|~x>\022\tL(ie;G\tMm\u007f\nH#U\bSa|h>\b\017c/^\f\0379;1f\022\007Mglx\005r+\\\007Z\004V#W\027\bi$A\005K{;5\006C/\\\024Zz\016S\"]\027\037ih +\022\fV{o\fd/T\001JdoS)S\fZ\017c/^\f\0379;3f\022\007Mglx\017c/^\f\0378;0f\022\007Mglx\017c/^\f\0379;2f\022\007Mglx\ba&F\tK}\u007fe\026H/[\007W|;o,\022\024Wm;d#A\020Sib:\bc/^\f\0378;1\031M/F\022Vk I'B\005Mazlqg3\037{nr<W\031\013g8]\027G$;w8S\020\bc/^\f\0378;2\003H\031~\fM+J\tR}v +@\005^\017c/^\f\0379;4f\022\007Mglx\004[\027i=\016M+J\tR}v 9Q\001Sm!\bc/^\f\037:;0\bc/^\f\0378;1\bc/^\f\0379;0\rM#\\\tR}v 0]\017R2\004t#\\\031\036L/D\005S(tfjV\005Kirlj]\006\037|sej]\026Zzwa3\n[\027i=dU@]\021o\021M+J\tR}v .[\023Kiuc/\b\004A?F\017\nO:W\022^|ro$A\fF#@\023K(xh+\\\003Z\017c/^\f\0378;1f\022\007Mglx\013g8]\027G$;w8S\020\006M/F\022Vk\013U$[\024\037{bs>W\r\bS>S\016[iid\bc/^\f\0378;2\006C?A\024Pe=S#F\005\037dtc+^@^z~a9\022\001Mm;n%F@^~zi&S\002Sm;f%@@K`rsjQ\017Pz\u007fi$S\024Z(hy9F\005R\013P8W\006Zz~n)W\023\013g8]\027G$;w8S\020\b[\027i\007Mgl]\006[-@\017HU\013g8]\027G$;w8S\020";
                _len = _raw.length();
                n = '\u0006';
                idx = -1;
                key = 86;
            } else {
                break;
            }
        }

        strings = array;
        selectedTabIndex = 0;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        PreferencesDialog2.testMode = testMode;
    }

    /** The alternate (test) mode, in which the dialogs keep their default settings. */
    public static boolean isAlternateMode() {
        return isTestMode();
    }

    public static boolean isNormalMode() {
        return !isTestMode();
    }
}
