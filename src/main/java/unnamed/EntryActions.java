package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

public class EntryActions {

	
	/**
	 * 
	 * Method to allow the assignation of an Item to a Record (Event)
	 * 
	 * @param source - ItemSource - Source of components
	 * @param item - Child - (The item to assign)
	 * 
	 */
	
	public static void assignToEvent(ItemSource source, Child item) {
    	Workspace workspace = source.getWorkspace();
    	if (item.isRoot()) {
			JOptionPane.showMessageDialog(source,
					strings[16], strings[0],
					JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	TreeModelWrapper<CheckTreeNode> treeModel1 = new TreeModelWrapper<>(new CheckTreeNode(new EventItem(), false, false));
		CheckTreeNode dataParent = treeModel1.getRoot();
		EventRecord actual = null;
		for (int ig = 0; ig<workspace.getGroups().size(); ig++) {
			EventGroup currentGroup = (EventGroup)workspace.getGroups().get(ig);
			if (currentGroup.isEnabled()) {
				CheckTreeNode groupedNode = new CheckTreeNode(currentGroup, false, false);
				for (int ir = 0; ir<currentGroup.getRecords().size(); ir++) {
					// itero tots el records
					EventRecord er = (EventRecord)currentGroup.getRecords().get(ir);
					if (er.isEnabled()) {
						boolean checked = er.getTargets().contains(item);
						if (checked) {
							actual = er;
						}
						CheckTreeNode gnr = new CheckTreeNode(er, checked, true);
						groupedNode.getChildren().add(gnr);
					}
				}
				dataParent.getChildren().add(groupedNode);
			}
		}
		EventRecord selectedEvent = actual;
		String title = strings[17];
		JFrame mf = null;
		if (AppContext3.getInstance() != null) {
			mf = AppContext3.getInstance().getMainFrame();
		}
    	EventDialog ed = new EventDialog(mf, treeModel1, title);
    	JXTreeTable treeTable = ed.getTable();
    	treeTable.addMouseListener(new EntryTreeListener(treeTable, item, workspace, selectedEvent, ed));
    	
      	ed.setAlwaysOnTop(true);
      	ed.setVisible(true);
	}

	
	/**
	 * 
	 *  Method to open the editor for the given child, unless it is the root
	 * 
	 * @param source - An item source
	 * @param child - An specific item
	 */
	
	public static void editChild(ItemSource source, Child child) {
		Workspace workspace = source.getWorkspace();

		if (child.isRoot()) {
			JOptionPane.showMessageDialog(source,
					strings[21], strings[0],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		new EntryEditor(workspace, child);
	}

	
	/**
	 * Method that moves the model of a given Item4 under the selected element of the workspace.
	 * 
	 * @param source - ItemSource
	 * @param task - A Gantt task 
	 * 
	 */
	
	public static void moveTaskModel(ItemSource source, Item4 task) {
		Workspace workspace = source.getWorkspace();

		Settings map = new Settings();

		Document4 dataObject = task.getModel();

		if (dataObject instanceof Entity2) {
			if (workspace.getDocumentTree().getSelected() == null) {
				return;
			}
			workspace.getDocumentTree().remove((Element2)dataObject);
			workspace.getDocumentTree().insert((Entity2)dataObject, workspace.getDocumentTree().getSelected(), null);
			return;
		}
		if (dataObject instanceof DocumentInfo) {
			map.putValue(strings[3], dataObject);
			if (workspace.getDocumentTree().getSelected() != null) {
				workspace.getDocumentTree().insertInfo((DocumentInfo)dataObject, workspace.getDocumentTree().getSelected());
			}
		}
	}

	
	/**
	 * Method that opens a CameraPathPanel for the given item, unless it is the root.
	 * 
	 * @param source - ItemSource
	 * @param item - The chosen item to start the process
	 * 
	 */
	
	public static void openCameraPath(ItemSource source, Child item) {
		if (!item.isRoot()) {
			CameraPathPanel cpp = new CameraPathPanel(strings[22], source, item);
			source.getWorkspace().registerPanel(cpp);
			cpp.setVisible(true);
			cpp.pack();
			return;
		}
		JOptionPane.showMessageDialog(source,
				strings[11], strings[0],
				JOptionPane.INFORMATION_MESSAGE);
	}

	
	
	/**
	 * Method to start the edition of a task, unless its container is the root.
	 * 
	 * @param source - ItemSource
	 * @param task - Item4 - The task to edit
	 * 
	 */
	
	public static void editTask(ItemSource source, Item4 task) {
		Workspace workspace = source.getWorkspace();

		Child root = (Child)task.getContainerIndex();
		if (!root.isRoot()) {
			TaskDialog sd = new TaskDialog(strings[33], source, task);
			source.getWorkspace().registerDialog(sd);
			workspace.registerDialog(sd);
			sd.setVisible(true);
			sd.pack();
			return;
		}

		JOptionPane.showMessageDialog(source,
				strings[19], strings[0],
				JOptionPane.INFORMATION_MESSAGE);
	}

	
	
	/**
	 * Method to delete the given Item4 after confirmation, unless its container is the root.
	 * 
	 * @param source - ItemSource
	 * @param task - Item4 - The task to delete
	 * 
	 */
	
	public static void deleteTask(ItemSource source, Item4 task) {
		Workspace workspace = source.getWorkspace();

		Child root = (Child)task.getContainerIndex();
		if (root.isRoot()) {
			JOptionPane.showMessageDialog(source,
					strings[18], strings[0],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int n = JOptionPane.showConfirmDialog(source,
				strings[23], strings[34],
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			workspace.deleteTask(task);
		}
	}


	/**
	 * 
	 * Method to remove a chosen Item4 after confirmation.
	 * 
	 * @param source - ItemSource
	 * @param task - Item4 - Chosen task from list
	 * 
	 */
	
	public static void removeTask(ItemSource source, Item4 task) {
		Workspace workspace = source.getWorkspace();

		int n = JOptionPane.showConfirmDialog(source, strings[15], strings[10], JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			workspace.removeTask(task);
		}
	}


	/**
	 * 
	 * Method that opens a window for properties of a Task
	 * 
	 * @param source - ItemSource
	 * @param task - Item4 - Chosen task from list
	 * 
	 */
	public static void showTaskProperties(ItemSource source, Item4 task) {
		Child root = (Child)task.getContainerIndex();

		FieldSet pd = new FieldSet(strings[31], source, task);
		pd.setVisible(true);
		pd.pack();
	}



	/**
	 * Method that opens the booking frame of a Task
	 * 
	 * @param source - ItemSource
	 * @param task - Item4 - Chosen task from list
	 * 
	 */
	public static void showBooking(ItemSource source, Item4 task) {
		BookingFrame sf = new BookingFrame(strings[14], source, task);
		sf.initialize();
		sf.setVisible(true);
		sf.pack();
	}

	

	/**
	 * Method that opens the editor of a Task.
	 * 
	 * @param source - ItemSource
	 * @param task - Item4 - Chosen task from list
	 * 
	 */
	public static void openTaskEditor(ItemSource source, Item4 task) {
		TaskEditor sf = new TaskEditor(strings[8], source, task);
		sf.setVisible(true);
		sf.pack();
	}
	
	
	/**
	 * Method that adds a copy of a record to the workspace and selects it.
	 * 
	 * @param workspace - Workspace object.
	 * @param record - chosen record of project
	 * 
	 */
	public static void duplicateChild(Workspace workspace, Child record) {
		Child cloned = (Child)workspace.duplicate((Entry3)record);
		workspace.addChild(cloned, false);
		workspace.selectChild(cloned);
	}


	/**
	 * Method that allow the exportation of a chosen Record.
	 * 
	 * @param source - ItemSource
	 * @param item - chosen record of project
	 */
	
	public static void exportChild(ItemSource source, Child item) {
		final ExtendedFileChooser chooser = new ExtendedFileChooser();
		chooser.setDialogTitle(Messages.format(strings[28]));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(ItemSource.exportFilter);
		chooser.setFileFilter(ItemSource.exportFilter);
		File file = new File(item.getName()).getAbsoluteFile();
		chooser.setSelectedFile(file);
		int returnValue = chooser.showDialog(source, Messages.format(strings[30]));
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			
			final String selectedFileAbsolutePath = chooser.getSelectedFile().getAbsolutePath() + strings[27];
			try {

				try (FileOutputStream fos = new FileOutputStream(selectedFileAbsolutePath)) {

					OutputWriter ow = new OutputWriter(fos);
					item.writeTo(ow, strings[5], strings[12],
							null, false, null);
					System.out.println(strings[35]);

				}
			} catch (Exception ex) {
				Log.logger.error(strings[24] + Log.describe(ex));
			}
			chooser.setVisible(true);
		}
	}


	/**
	 * 
	 * Method that deletes an item after confirmation, unless it is the root
	 * 
	 * @param source - ItemSource
	 * @param item - Child - Chosen item from list
	 * 
	 */
	
	public static void deleteChild(ItemSource source, Child item) {
		Workspace workspace = source.getWorkspace();

		if (item.isRoot()) {
			JOptionPane.showMessageDialog(source,
					strings[29], strings[0],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		int n = JOptionPane.showConfirmDialog(source,
				strings[7], strings[4],
				JOptionPane.YES_NO_OPTION);
		if (n == JOptionPane.YES_OPTION) {
			workspace.deleteChild(item);
		}
	}

	

	/**
	 * Method that disables a Child and all its entries
	 * 
	 * @param source - ItemSource
	 * @param item - Child - Chosen item from list
	 * 
	 */
	
	public static void disableChild(ItemSource source, Child item) {
		item.setEnabled(false);
		Store2 store = source.getStore();
		store.remove(item);
		for (Entry3 entry : item.getEntries()) {
			((Item4)entry).setEnabled(false);
		}
		item.refresh();
	}

	

	/**
	 * Method that enables a Child and all its entries
	 * 
	 * @param source - ItemSource
	 * @param item - Child - Chosen item from list
	 * 
	 */
	
	public static void enableChild(ItemSource source, Child item) {
		item.setEnabled(true);
		Store2 store = source.getStore();
		store.remove(item);
		for (Entry3 entry : item.getEntries()) {
			Item4 l = (Item4)entry;
			l.resetState();
			l.setEnabled(true);
		}
		store.insert(item);
		item.refresh();
	}

	
	/**
	 * Method that enables or disables an item.
	 * 
	 * @param source - ItemSource
	 * @param item - Child - Chosen item from list
	 * @param b - Boolean - If True, enable the item - If False, disable it
	 * 
	 */
	public static void setChildEnabled(ItemSource source, Child item, boolean b) {
		Store2 store = source.getStore();
		if ((!store.isAvailable()) && (!store.isAvailable())) {
			JOptionPane.showMessageDialog(source,
					(b ? strings[2] : strings[25]) + strings[36] + strings[1], strings[26],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Workspace workspace = source.getWorkspace();
		if (!b) {
			disableChild(source, item);
			source.refreshView();
			return;
		}
		if (!workspace.findConflicts(item).isEmpty()) {
			JOptionPane.showMessageDialog(source,
					strings[20], strings[0],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		for (Entry3 entry : item.getEntries()) {
			Item4 l = (Item4)entry;
			if (l.getModel() == null) {
				JOptionPane.showMessageDialog(source,
						strings[9], strings[0],
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			if (l.getLink() == null) {
				JOptionPane.showMessageDialog(source,
						strings[9], strings[0],
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		enableChild(source, item);
		source.refreshView();
	}

	
	/** The task actions under the names the task's context menu gives them (see {@link Item4#buildMenuItems}). */
	public static void detachLink(ItemSource source, Item4 task) { moveTaskModel(source, task); }
	public static void showAddDialog(ItemSource source, Item4 task) { editTask(source, task); }
	public static void confirmDelete(ItemSource source, Item4 task) { deleteTask(source, task); }
	public static void confirmClear(ItemSource source, Item4 task) { removeTask(source, task); }
	public static void showPropertiesDialog(ItemSource source, Item4 task) { showTaskProperties(source, task); }
	public static void showViewDialog(ItemSource source, Item4 task) { new ViewTransformFrame(source, task).setVisible(true); }
	public static void showEditorDialog(ItemSource source, Item4 task) { openTaskEditor(source, task); }

	/**
	 * Method that scrolls the Calendar view to the row and the start of the given task.
	 * 
	 * @param source - ItemSource
	 * @param task - Item4 - Chosen task
	 * 
	 */
	public static void scrollToItem(ItemSource source, Item4 task) {
		CalendarView calendar = source.getCalendarView();
		Calendar calendarStart = calendar.getCalendar();
		DateRange intervale = calendar.getRange();

		int yoff = task.getYPosition() - CalendarPanel.headerHeight - source.getHeight() / 2;
		source.getScrollPane().getVerticalScrollBar().setValue(yoff);
		calendarStart.setTime(task.getStartDate().getTime());
		calendar.showRange(calendarStart, intervale.scale, -intervale.width / 2);
	}

	/**
	 * Method that scrolls the Calendar view to the given entry and selects it.
	 * 
	 * @param source - ItemSource
	 * @param task - Entry3 - Chosen entry, may be null
	 * 
	 */
	public static void showInCalendar(ItemSource source, Entry3 task) {
		source.getWorkspace();

		CalendarView calendar = source.getCalendarView();
		Calendar calendarStart = calendar.getCalendar();
		DateRange intervale = calendar.getRange();
		TimeFormatterHolder zoomHolder = (TimeFormatterHolder)calendar.getZoomHolder();

		if (task != null) {
			int taskAreaHeight = task.getTop() - CalendarPanel.headerHeight;
			int titHeight = source.getHeight()/2;
			int yoff = taskAreaHeight - titHeight;
			source.getScrollPane().getVerticalScrollBar().setValue(yoff);
			calendarStart.setTime(task.getStart().getTime());
			intervale.scale = TimeFormatter.scaleFor(AmountFormat.valueOf((long)task.getDuration()));
			calendar.showRange(calendarStart, intervale.scale,
					-intervale.width / 2);
			int index = (Integer)source.getViewIndexes().get(strings[13]);
			source.getTabs().setSelectedIndex(index);
			zoomHolder.selected = task;
		}
	}

	
	

	/**
	 * Method that shows the Calendar view of a Child in a new frame.
	 * 
	 * @param source - ItemSource
	 * @param root - Child - Chosen record
	 * 
	 */
	
	public static void openCalendar(ItemSource source, Child root) {
		Workspace workspace = source.getWorkspace();

		workspace.setActiveChild(root);
		CalendarView calendar = new CalendarView(source, root);
		final JScrollPane calendarScroll = new JScrollPane(calendar);
		calendarScroll.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		calendarScroll.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		calendar.setScrollPane(calendarScroll);
		int standardHeight = calendar.getStandardHeight();
		Dimension size = new Dimension(source.getWidth(), standardHeight);
		calendarScroll.getVerticalScrollBar().setUnitIncrement(ItemSource.scrollUnit);
		calendar.setPreferredSize(size);
		
		String title = strings[32];
    	String tName = root.getName(); 
    	title += tName;
		JFrame calendarFrame = new JFrame(title);
		calendarFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		calendarFrame.getContentPane().add(calendarScroll, strings[6]);
		calendarFrame.setPreferredSize(size);
		calendarFrame.pack();
		calendarFrame.setVisible(true);
	}

	

    private static final String[] strings;
    
    // Decodes the string table: two encoded blocks, each part preceded by its length
    // and XOR-ed with the block key and a position-dependent mask.
    static {
        String[] decoded = new String[37];
        int count = 0;
        String data = "\ns\031-S\\\0257t\020,!4u\026.D\021\000+x_1U^\006&=\0261\001_\0337=\0364@X\030\"\u007f\023'\017\032\027u\032bHE\021.=\034#O_\0337=\035'\001T\032\"\u007f\023'E\b'r\0347LT\0327\013\007x\023'UTT*i\032/\r`=66D\\T&e\017-SE\006\000x\0216DC\031\007x\023'UTT7u\032bRT\030&~\013'E\021\0357x\022}\t\006y\0266\001E\0250v\035\027u\032bHE\021.=\027#R\021\032,=\023+OZ\021'=\022-ET\030m\013\021x\022-WTT7|\f)\034\027u\032bS^\0337=\027#R\021\032,=\034#LT\006\"=\017#UYZ\001o\b\000|\023'OU\0251\007\001r\020)H_\023\031\021x\022-WTT7u\032bRT\030&~\013'E\021\000\"n\024}(\027u\032bS^\0337=\034#O_\0337=\035'\001P\0070t\030,DUT7r_#O\021\0215x\0216\017\005\006k\032,U$\027|\f)R\021\033%=\013*D\021\006,r\013bBP\032-r\013bCTT'x\023'UT\020m#\027|\f)R\021\033%=\013*D\021\006,r\013bBP\032-r\013bCTT&y\0266DUZ,\027u\032bHE\021.=\027#R\021\027,s\031.HR\0000=\036,E\021\027\"s\021-U\021\026&=\023+OZ\021'3\032\027u\032bS^\0337=\034#O_\0337=\035'\001T\020*i\032&\017\013\000|\022'SPT3|\013*\031\007x\023'UTT7u\032bRT\030&~\013'E\021\000\"n\024}\033\000r\n.E\021\032,i_'YA\0331i_6ITT*i\032/\033\021\033\027u\032bHE\021.=\034#O_\0337=\035'\001U\0350|\035.DU";
        int dataLength = "\ns\031-S\\\0257t\020,!4u\026.D\021\000+x_1U^\006&=\0261\001_\0337=\0364@X\030\"\u007f\023'\017\032\027u\032bHE\021.=\034#O_\0337=\035'\001T\032\"\u007f\023'E\b'r\0347LT\0327\013\007x\023'UTT*i\032/\r`=66D\\T&e\017-SE\006\000x\0216DC\031\007x\023'UTT7u\032bRT\030&~\013'E\021\0357x\022}\t\006y\0266\001E\0250v\035\027u\032bHE\021.=\027#R\021\032,=\023+OZ\021'=\022-ET\030m\013\021x\022-WTT7|\f)\034\027u\032bS^\0337=\027#R\021\032,=\034#LT\006\"=\017#UYZ\001o\b\000|\023'OU\0251\007\001r\020)H_\023\031\021x\022-WTT7u\032bRT\030&~\013'E\021\000\"n\024}(\027u\032bS^\0337=\034#O_\0337=\035'\001P\0070t\030,DUT7r_#O\021\0215x\0216\017\005\006k\032,U$\027|\f)R\021\033%=\013*D\021\006,r\013bBP\032-r\013bCTT'x\023'UT\020m#\027|\f)R\021\033%=\013*D\021\006,r\013bBP\032-r\013bCTT&y\0266DUZ,\027u\032bHE\021.=\027#R\021\027,s\031.HR\0000=\036,E\021\027\"s\021-U\021\026&=\023+OZ\021'3\032\027u\032bS^\0337=\034#O_\0337=\035'\001T\020*i\032&\017\013\000|\022'SPT3|\013*\031\007x\023'UTT7u\032bRT\030&~\013'E\021\000\"n\024}\033\000r\n.E\021\032,i_'YA\0331i_6ITT*i\032/\033\021\033\027u\032bHE\021.=\034#O_\0337=\035'\001U\0350|\035.DU".length();
        char partLength = '\u000b';
        int position = -1;
        int key = 43;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "{\002{[/zqG\0024H<;vD\027vE/t\004\006\025g_\013m\016dF8.?A\002qD\033|\036q\t85p\\VwH$4p\\VvLj>zD\023`L.t\006m\016dF8.\017|\027gBj*mG\006q[>3z[\fk\027xL$>~ZV{Oj\tm\022}]j.~[\035\013l\023xL>??\\\027gB\017m\016dF8.?N\037z@92zL\001\b";
            dataLength = "{\002{[/zqG\0024H<;vD\027vE/t\004\006\025g_\013m\016dF8.?A\002qD\033|\036q\t85p\\VwH$4p\\VvLj>zD\023`L.t\006m\016dF8.\017|\027gBj*mG\006q[>3z[\fk\027xL$>~ZV{Oj\tm\022}]j.~[\035\013l\023xL>??\\\027gB\017m\016dF8.?N\037z@92zL\001\b".length();
            partLength = '\u0014';
            position = -1;
            key = 64;
            secondBlock = true;
        }
        strings = decoded;
    }
}
