/*
 * Keeps a list of Request entries that backs a Swing JXTable through EntryTableModel, with a
 * TableRowSorter and row filters deciding which rows appear in the view. Entries are added or
 * replaced by path, removed, counted by SyncStatus and handed to processState, which deletes
 * groups, drops rows or starts an asynchronous export. refreshEntries rescans the subscription
 * root through loadSubscriptionFiles and registerPath; entries can be written to a report file and
 * parsed back with loadEntries. A static guard level, zeroed by the static initializer and
 * possibly raised by the constructor, switches branches in many methods through getGuardLevel and
 * getGuardCode. Every displayed or logged text comes from the strings table that the static
 * initializer builds, and that initializer also sets title, locator and reportOptions.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ReadEntry;
import annotations2.ShapeMarker;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.RowFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;

public class Counter2
{
	/**
	 * Created once, in the static initializer.
	 */
	static ResourceLocator2 locator;

	/**
	 * Copy-on-write, so loops over entries see a snapshot and keep going when processState or a
	 * consumer removes entries during the loop.
	 */
	List<Request> entries = new CopyOnWriteArrayList<>();
	/**
	 * The model wraps this same list, so an index into entries is a model row index, and changes
	 * show only after the matching fire call.
	 */
	private final EntryTableModel tableModel = new EntryTableModel(entries);
	public JXTable table = new JXTable(tableModel);
	public SyncStatus currentState;

	/**
	 * Maps model rows to view rows. A result of -1 means the active filter hides that row.
	 */
	public TableRowSorter<EntryTableModel> rowSorter = new TableRowSorter<>(tableModel);
	/**
	 * Set in the static initializer from the strings table.
	 */
	public static final String title;

	/**
	 * Weak references let panels be collected while still registered. The map is a plain HashMap,
	 * so the lists are shared without locking.
	 */
	private final Map<Request, List<WeakReference<ItemPanel>>> listenersByEntry = new HashMap<>();

	/**
	 * Null until setEntries runs. showContextActions then skips pending entries.
	 */
	Repository entryFilter;

	@ShapeMarker
	private final AppContext3 parentWindow;

	@ShapeMarker
	private final AppContext context;

	/**
	 * Always the last filter that applyFilter adds, so it applies even when both text filters are
	 * empty.
	 */
	final RowFilter<EntryTableModel, Object> ignoreFilter = new ItemRowFilter(this);
	/**
	 * Created once, in the static initializer, and passed to writeReport by
	 * removeDeletedAndReport.
	 */
	public static final ReportOptions reportOptions;

	@ShapeMarker
	public AppContext getConfig()
	{
		return context;
	}

	/**
	 * Both contexts must be non-null, or requireNonNull throws NullPointerException. g is 3 while
	 * the shared guard level is 0. When ObservableBase.getFlags() is non-null, the level becomes
	 * g+1, for example 0 becomes 4, and this changes the branches of every instance because the
	 * level is static.
	 */
	public Counter2(@ShapeMarker AppContext3 app, @ShapeMarker AppContext appContext)
	{
		int g = getGuardCode();
		
		parentWindow = Objects.requireNonNull(app);
		context = Objects.requireNonNull(appContext);
		table.addMouseListener(new EntryMouseListener(this));
		table.setRowSorter(rowSorter);

		TableColumnModel columnModel = table.getColumnModel();
		// Renderers are attached by ColumnId index, so these indexes must match the model's column
		// order.
		columnModel.getColumn(ColumnId.selectionColumn.getIndex()).setCellRenderer(new SelectionCellRenderer());
		columnModel.getColumn(ColumnId.stateColumn.getIndex()).setCellRenderer(new StateCellRenderer());
		columnModel.getColumn(ColumnId.fileNameColumn.getIndex()).setCellRenderer(new FileNameCellRenderer());
		columnModel.getColumn(ColumnId.dateColumn.getIndex()).setCellRenderer(new DateCellRenderer());

		if (ObservableBase.getFlags() != null)
		{
			g++;
			setGuardLevel(g);
		}
	}

	/**
	 * A failed delete is only logged, and only when a logger exists. The caller is not told.
	 */
	public void deleteFile(Request entry)
	{
		try
		{
			Files.delete(Paths.get(entry.getFilePath()));
		}
		catch(IOException e)
		{
			if (Log.logger != null) Log.logger.error(new StringBuilder(strings[18]).append(entry.getFilePath()).append("\n").append(e.toString()).toString());
		}
	}

	/**
	 * Returns without action when the entry has no operation or document, or when the document
	 * lacks an owner or exporter. The new document is built from the entry's path before that file
	 * is deleted. The view is Subscriptions for an ungrouped entry and ValidationProcess
	 * otherwise. Export runs only when the new document has content.
	 */
	public void applyEntry(Request entry)
	{
		Context currentContext = App.getInstance().getDocuments().getActive().getContext();
		Context operation = entry.getOperation(true);
		if (operation == null) return;

		DocumentInfo document = operation.getDocument();
		if (document == null) return;
		if (document.getOwner() == null || document.getExporter() == null) return;

		document.setRetained(true);
		Group4 group = entry.getGroup();
		Counter3 owner = document.getOwner();
		ViewType viewType = group == null ? ViewType.Subscriptions : ViewType.ValidationProcess;
		DocumentInfo newDocument = DocumentInfo.create(owner.getView(viewType), entry.getPath());
		entry.setMarked(false);

		try
		{
			Files.delete(entry.getPath());
		}
		catch(IOException e)
		{
			if (Log.logger != null) Log.logger.error(new StringBuilder(strings[19]).append(entry.getFilePath()).append("\n").append(e.toString()).toString());
		}
		newDocument.setRetained(true);
		if (!newDocument.getContent().isEmpty()) document.getExporter().export(newDocument.getHandle(), currentContext, true);
	}

	/**
	 * Each item goes through addEntry, so a later item whose path matches an earlier one replaces
	 * it and is set OUTDATED.
	 */
	public void setEntries(@ShapeMarker List<Request> list)
	{
		int g = getGuardCode();
		
		entryFilter = AppContext3.current().getValidationWatcher().getRepository();
		entries.clear();

		for(Request entry : list)
		{ addEntry(entry); }
	}

	/**
	 * Entries are first refreshed from disk. While the guard level is 0, g is 3 and only unchanged
	 * entries are inspected: each ungrouped entry adds to ungroupedCount, and a PENDING entry is
	 * collected only when the repository is set, enabled and accepts it. When g is 0, every entry
	 * is inspected and each collected entry also adds to the count.
	 */
	public void showContextActions()
	{
		int g = getGuardCode();
		
		refreshEntries(false);
		int ungroupedCount = 0;

		List<Request> pending = new ArrayList<>();
		for(Request entry : entries)
		{
			if (!entry.isChanged(false) || g == 0)
			{
				Repository repository = entryFilter;
				if (entry.getGroup() == null) { ungroupedCount++; continue; }
				if (entry.getGroup() != Group4.PENDING || repository == null || !repository.accepts(entry) || !repository.isEnabled()) continue;
				pending.add(entry);
				if (g == 0) ungroupedCount++;
			}
		}

		FileValidationWatcher watcher = AppContext3.current().getValidationWatcher();

		// For example, 2 ungrouped entries give a button whose text is strings[27] with 2
		// formatted in, and clicking it shows the changes window.
		if (ungroupedCount > 0)
		{
			WidgetFactory widgets = parentWindow.getWidgets();
			widgets.createButton(widgets.createEntry(MessageFormat.format(strings[27], ungroupedCount), strings[2], strings[20], this::showChangesAction));
		}

		if (pending.size() > 0)
		{
			WidgetFactory widgets = parentWindow.getWidgets();
			// The list was collected when the button was made. Each entry's group is checked again
			// when the button is clicked, so an entry that left PENDING in the meantime is not
			// validated.
			widgets.createButton(widgets.createEntry(MessageFormat.format(strings[3], pending.size()), strings[36], strings[21], event -> {
				int g1 = getGuardCode();
				
				for(Request entry : pending)
				{
					if (entry.getGroup() == Group4.PENDING)
					{ watcher.validate(entry, false); }
				}
			}));
		}
	}

	/**
	 * Entries whose operation has no string value get their path stored in the document attributes
	 * under strings[26]. After that come the optional visible-row processing, the subscription
	 * rescan and a recount; the recount's result is not used here.
	 */
	public void refreshEntries(boolean updateVisible)
	{
		int g = getGuardLevel();
		
		for(Request entry : entries)
		{
			Context operation = entry.getOperation(false);
			if (operation != null && ItemActions.stringValueOf(operation) == null)
			{
				DocumentInfo document = operation.getDocument();
				if (document != null) document.getAttributes().put(strings[26], (Object) entry.getPath().toString());
			}
		}

		if (updateVisible) updateVisible();
		loadSubscriptionFiles();
		countByState(false);
	}

	/**
	 * Walks from the last row to the first, so when processState removes a DELETED entry, the
	 * indexes still to be visited stay valid. Only rows the sorter shows are processed. The table
	 * model is reset at once, before the futures finish. The result is true when no future
	 * reported false, which includes the case with no visible rows.
	 */
	public CompletableFuture<Boolean> updateVisible()
	{
		List<CompletableFuture<Void>> futures = new LinkedList<>();
		AtomicBoolean allSucceeded = new AtomicBoolean(true);

		for(int i = getEntryCount() - 1; i >= 0; i--)
		{
			Request entry = getEntry(i);
			if (rowSorter.convertRowIndexToView(i) > -1)
			{
				Log.logger.debug(strings[15]);
				futures.add(processState(entry, entry.getState())
						.thenAccept(success -> { if (!success) allSucceeded.set(false); }));
			}
		}

		clearTable();

		CompletableFuture<Void> done = CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
		return done.thenApply(v -> allSucceeded.get());
	}

	/**
	 * Removes DELETED entries from the end backwards so the removals do not shift unvisited
	 * indexes, then writes the report under the config's report path for the current ColorMap.
	 */
	public void removeDeletedAndReport()
	{
		int g = getGuardLevel();
		
		for(int i = getEntryCount() - 1; i >= 0; i--)
		{
			if (getEntry(i).getState() == SyncStatus.DELETED) removeEntryAt(i);
		}

		ColorMap colorMap = AppContext4.current().getContext();
		writeReport(getConfig().getReportPath(colorMap, false).resolve(strings[4]), reportOptions);
	}

	/**
	 * Writes a header with version, current time in milliseconds, binDir, showPending and
	 * showUpdated, each as label, spacer, value. Entries follow, then a closing line. The entry
	 * loop runs only while the guard level is 0, and it skips DELETED entries and entries whose
	 * task type is not Subscriptions. IO errors are logged, not thrown.
	 */
	private void writeReport(@ShapeMarker Path filename, @ShapeMarker ReportOptions options)
	{
		int g = getGuardLevel();
		
		boolean showUpdated = options.showUpdated, showPending = options.showPending;
		Path binDir = options.binDir;
		try(PrintWriter w = new PrintWriter(new FileWriter(filename.toFile())))
		{
			String spacer = strings[30];
			w.println(strings[40]);
			w.println(new StringBuilder(strings[5]).append(spacer).append(getConfig().getVersion()).toString());
			Calendar cal = Calendar.getInstance();
			w.println(new StringBuilder(strings[17]).append(spacer).append(cal.getTimeInMillis()).toString());
			w.println(new StringBuilder(strings[1]).append(spacer).append(binDir).toString());
			w.println(new StringBuilder(strings[0]).append(spacer).append(showPending).toString());
			w.println(new StringBuilder(strings[9]).append(spacer).append(showUpdated).toString());
			w.println(strings[33]);
			w.println(strings[12]);

			for(int i = 0, n = getEntryCount(); g != 0 ? false : i < n; i++)
			{
				Request entry = getEntry(i);
				if (entry.getState() == SyncStatus.DELETED) continue;
				if (entry.getTaskRef().getType() != ViewType.Subscriptions) continue;
				w.println(entry.formatLine(spacer));
			}
			w.println(strings[41]);

		}
		catch(IOException e)
		{ Log.logger.error(new StringBuilder(strings[23]).append(Log.describe(e)).toString()); }
	}

	/**
	 * Setting min, max and preferred width to 0 hides the column in the view while it stays in the
	 * model.
	 */
	public void hideColumn(int colIndex)
	{
		if (tableModel == null) return;
		table.getColumnModel().getColumn(colIndex).setPreferredWidth(0);
		table.getColumnModel().getColumn(colIndex).setMinWidth(0);
		table.getColumnModel().getColumn(colIndex).setMaxWidth(0);
	}

	public void clearTable()
	{
		if (tableModel == null) return;
		tableModel.reset();
	}

	/**
	 * A previous entry with the same path is removed and the new entry is set OUTDATED. An invalid
	 * new entry is not added, so in that case the old one simply disappears. For example, with 3
	 * entries and a new path, the entry is appended at index 3 and rows (3,3) are reported
	 * inserted. While the guard level is 0, that is the only event; otherwise, and on replacement,
	 * an update is fired for the computed row, which on replacement is the index the previous
	 * entry held.
	 */
	public void addEntry(Request entry)
	{
		int g = getGuardCode();
		
		Log.logger.info(strings[42],
				entry.getName(), entry.getTimestamp(false), entry.getPath());
		boolean existing = false;
		int row = entries.size();
		Request prev = findEntry(entry.getPath());
		if (prev != null)
		{
			entry.setStatus(SyncStatus.OUTDATED);
			row = entries.indexOf(prev);
			entries.remove(prev);
			existing = true;
		}
		if (entry.isValid())
		{
			entries.add(entry);
			if (!existing)
			{
				tableModel.fireTableRowsInserted(row, row);
				if (g != 0 ) return;
			}
			tableModel.fireTableRowsUpdated(row, row);
		}
	}
	
	/** Ties the event panel to the entry and shows the entry's row again. */
	public void bind(Request entry, ItemPanel panel)
	{
		entry.setCurrentEvent(panel);
		// An entry that is not in the list yields -1, and no event is fired.
		int row = entries.indexOf(entry);
		if (row >= 0) tableModel.fireTableRowsUpdated(row, row);
	}

	@MarkerTag
	public Request findEntry(@MarkerTag Path path)
	{
		int g = getGuardLevel();
		
		if (path == null) return null;
		for(Request entry : entries) { if (entry.getPath().equals(path)) return entry; }
		return null;
	}
	
	@Deprecated
	public Request findEntryByName(String name)
	{ return findEntry(Paths.get(name).toAbsolutePath()); }
	
	public Request getEntry(int index)
	{ return entries.get(index); }
	
	public int getEntryCount()
    { return entries.size(); }
	
	/**
	 * Fires a single delete event for rows 0 to the old size.
	 */
	public void clearEntries()
	{
		int size = entries.size();
		entries.clear();
		tableModel.fireTableRowsDeleted(0, size);
	}

	/**
	 * ANDs together up to three filters: an origin regex on the origin column, a title regex on
	 * the name column, and ignoreFilter. An empty text adds no filter, so with both empty only
	 * ignoreFilter remains. With validate, the origin text is wrapped between table strings;
	 * without validate, the title text is wrapped instead. An invalid regex makes Pattern.compile
	 * or regexFilter throw PatternSyntaxException.
	 */
	public void applyFilter(String originFilter, String titleFilter, boolean validate)
	{
		int g = getGuardLevel();
		
		List<RowFilter<EntryTableModel, Object>> filters = new ArrayList<>(3);

		RowFilter<EntryTableModel, Object> src=null, label=null;
		if (!originFilter.isEmpty())
		{
			String regex = validate ? new StringBuilder(strings[29]).append(originFilter).append(strings[11]).append(originFilter).append(strings[38]).toString() : originFilter;
			src = RowFilter.regexFilter(Pattern.compile(regex, Pattern.CASE_INSENSITIVE).toString(), ColumnId.originColumn.getIndex());
		}

		if (!titleFilter.isEmpty())
		{
			String regex = validate ? titleFilter : new StringBuilder(strings[14]).append(titleFilter).append(strings[34]).toString();
			label = RowFilter.regexFilter(regex, ColumnId.nameColumn.getIndex());
		}

		if (src != null) filters.add(src);
		if (label != null) filters.add(label);
		filters.add(ignoreFilter);

		RowFilter<EntryTableModel, Object> rf = RowFilter.andFilter(filters);
		rowSorter.setRowFilter(rf);
	}

	/**
	 * Same as applyFilter.
	 */
	public void setFilter(String originFilter, String titleFilter, boolean validate) { applyFilter(originFilter, titleFilter, validate); }

	/** Where the entries were last loaded from, whether they were, and whether the ignored ones are listed. */
	public static class LoadState
	{
		public Path path;
		public boolean loaded;
		public boolean includeIgnored;
	}

	/**
	 * A single instance shared by all Counter2 objects.
	 */
	public static final LoadState current = new LoadState();

	/** The number of entries in each state, indexed by the state's index; with perform, the entries are marked too. */
	public int[] countStates(boolean perform) { return countByState(perform); }

	/** Marks (or unmarks) every entry shown in the table. */
	public void selectAll(boolean value)
	{
		// Only rows with a view index are changed; hidden rows keep their mark. A full
		// data-changed event follows.
		for(int i = 0; i < entries.size(); i++)
		{
			if (rowSorter.convertRowIndexToView(i) > -1) entries.get(i).setMarked(value);
		}
		refreshTable();
	}

	public void refreshTable()
	{
		if (tableModel != null) tableModel.fireTableDataChanged();
	}

	/** Processes the marked entries as their states ask. */
	public CompletableFuture<Boolean> commit()
	{
		// With no marked entries, allOf completes at once and the result is true. If any future
		// fails, allOf fails, thenApply is skipped and the returned future fails too.
		List<CompletableFuture<Boolean>> futures = new ArrayList<>();
		for(Request entry : entries)
		{
			if (entry.isMarked()) futures.add(processState(entry, entry.getState()));
		}
		return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
				.thenApply(v -> futures.stream().allMatch(CompletableFuture::join));
	}

	/** Reads the states of the entries again and processes the visible ones. */
	public CompletableFuture<Boolean> reloadAsync()
	{
		refreshEntries(false);
		return updateVisible();
	}

	public void update() { updateVisibility(); }

	/**
	 * Runs only while the guard level is 0. Each entry's visible flag is set to true exactly when
	 * the sorter filters its row out.
	 */
	public void updateVisibility()
	{
		int g = getGuardLevel();
		
		for(int i = 0; g != 0 ? false : i < entries.size(); i++)
		{
			Request entry = entries.get(i);
			entry.setVisibleFlag(rowSorter.convertRowIndexToView(i) == -1);
		}
	}

	/**
	 * An index past the end is ignored. A negative index makes the list throw.
	 */
	public void removeEntryAt(int index)
	{
		if (index < entries.size())
		{
			entries.remove(index);
			tableModel.fireTableRowsDeleted(index, index);
		}
	}

	public void removeEntry(Request entry)
	{
		// Matches by equals, and removes the first equal entry.
		if (entries.contains(entry)) removeEntryAt(entries.indexOf(entry));
	}

	@ReadEntry
	public int[] countByState(boolean perform)
	{
		int g = getGuardLevel();
		
		int[] states = new int[SyncStatus.values().length];
		for(Request entry : entries)
		{
			if (entry.isLoading() && g == 0) continue;
			SyncStatus state = entry.getState();
			states[state.getIndex()]++;
			if (!perform && g == 0) continue;
			switch (state)
			{
				case NEW:
				case OUTDATED:
				entry.setMarked(true);
				if (g == 0) continue;
				case UNDEFINED:
				case UP_TO_DATE:
				case DELETED:
				case ERROR:
				entry.setMarked(false);
				default:
			}
		}
		return states;
	}

	@ShapeMarker
	public static List<Request> loadEntries(@ShapeMarker File file, @MarkerTag ColorMap colorMap)
	{
		int g = getGuardCode();
		
		List<Request> result = new ArrayList<>();
		if (!file.exists()) return result;

		String current = strings[32];
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			// Starting from an empty line makes the first pass check no header and read the first
			// real line.
			String line = "";
			while (line != null)
			{
				String name = line.split(strings[32])[0];
				if (name.equals(strings[7]))
				{
					// skip this section; the line following its end marker is read as the next header
					while((line = in.readLine()) != null && !name.equals(strings[24]))
					{ name = line.split(strings[32])[0]; }
					continue;
				}
				if (name.equals(strings[8]))
				{
					while((line = in.readLine()) != null && !line.split(strings[32])[0].equals(strings[10]))
					{
						Request entry = Request.create(line, colorMap);
						if (entry != null)
						{ result.add(entry); }
					}
					continue;
				}
				line = in.readLine();
			}
		}
		catch(Exception e)
		{ Log.logger.error(new StringBuilder(strings[31]).append(Log.describe(e)).toString()); }
		return result;
	}

	/**
	 * Returns null when no listener was ever added for the entry.
	 */
	public List<WeakReference<ItemPanel>> getListeners(Request entry)
	{ return listenersByEntry.get(entry); }

	/**
	 * The same panel can be added more than once, and it is then notified once per registration.
	 */
	public void addListener(Request entry, ItemPanel panel)
	{
		List<WeakReference<ItemPanel>> refs = listenersByEntry.get(entry);
		if (refs == null)
		{
			refs = new ArrayList<>();
			listenersByEntry.put(entry, refs);
		}
		refs.add(new WeakReference<>(panel));
	}

	/**
	 * Panels that have been collected are skipped but stay in the list.
	 */
	public void notifyListeners(Request entry)
	{
		int g = getGuardLevel();
		
		if (getListeners(entry) == null) return;
		for(WeakReference<ItemPanel> ref : getListeners(entry))
		{
			ItemPanel panel = ref.get();
			if (panel != null) AppContext3.current().getWidgets().updatePanel(panel, true);
		}
	}

	/**
	 * The heading goes to standard output, and the entry lines go to the logger at debug level.
	 */
	public void logEntries()
	{
		int g = getGuardLevel();
		
		System.out.println(strings[35]);
		for(Request entry : entries) Log.logger.debug(entry.getPath() + strings[39] + entry.getGroup() + strings[6] + entry.getState() + strings[6] + entry.getDisplayName());
	}

	@MarkerTag
	Request registerPath(@ShapeMarker Path path, @MarkerTag ViewType viewType)
	{
		int g = getGuardLevel();
		
		Request entry = findEntry(path);
		if (!path.toFile().exists())
		{
			if (entry != null) entry.changeStatus(SyncStatus.DELETED);
			return entry;
		}

		if (viewType == null) viewType = classifyPath(path);
		Request created = Request.create(path, viewType);
		if (entry == null)
		{
			created.setStatus(SyncStatus.NEW);
			created.setDockable(AppContext4.current().getContext());
			return created;
		}
		if (entry.isChanged(false))
		{
			compareAndMerge(created, entry);
			if (g == 0) return entry;
		}
		entry.copyFrom(created);
		entry.setStatus(SyncStatus.NEW);
		return entry;
	}

	@ShapeMarker
	private ViewType classifyPath(@MarkerTag Path path)
	{
		if (path == null) return ViewType.NULL;
		if (isSubscriptionPath(path)) return ViewType.Subscriptions;
		if (isAutoloadPath(path)) return ViewType.AutoloadFiles;
		return ViewType.NULL;
	}

	private boolean isSubscriptionPath(Path path)
	{
		if (path.startsWith(AppContext.instance().getSubscriptionRoot()))
		{
			Log.logger.info(strings[13], path);
			return true;
		}
		return false;
	}

	/**
	 * With no current AppContext4, no path counts as autoload. Otherwise the first autoload path
	 * that is a prefix decides.
	 */
	private boolean isAutoloadPath(Path path)
	{
		int g = getGuardCode();
		
		AppContext4 appContext = AppContext4.current();
		if (appContext == null) return false;
		for(ColorMap colorMap : appContext.getDockables())
		{
			for(Path autoloadPath : colorMap.getAutoloadPaths().getPaths())
			{
				if (path.startsWith(autoloadPath))
				{
					Log.logger.info(strings[25], path);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Both timestamps must be non-null, or Date.compareTo throws. Equal dates with the same
	 * non-null group give UP_TO_DATE. A newer source, or a source with a non-null group that
	 * differs from the target's, is copied into the target, which becomes OUTDATED. Every other
	 * case gives UP_TO_DATE. While the guard level is not 0, the first two branches do not return,
	 * so the final UP_TO_DATE overrides them.
	 */
	public void compareAndMerge(Request source, Request target)
	{
		int g = getGuardLevel();
		
		Date sourceDate = source.getTimestamp(false);
		Date targetDate = target.getTimestamp(false);
		boolean sameGroups = (target.getGroup() == source.getGroup());
		int compare = sourceDate.compareTo(targetDate);
		if (compare == 0 && source.getGroup() != null && sameGroups)
		{
			target.setStatus(SyncStatus.UP_TO_DATE);
			if (g == 0) return;
		}
		if (compare > 0 || (source.getGroup() != null && !sameGroups))
		{
			target.copyFrom(source);
			target.setStatus(SyncStatus.OUTDATED);
			if (g == 0) return;
		}
		target.setStatus(SyncStatus.UP_TO_DATE);
	}

	/**
	 * Does nothing when the subscription root is unset or missing. Files are gathered with the
	 * glob strings[28] plus the extension suffix. A walk error is logged, and the paths matched
	 * before it are still registered.
	 */
	void loadSubscriptionFiles()
	{
		int g = getGuardCode();
		
		Extension extension = AppContext.EXTENSION;
		Path root = AppContext.instance().getSubscriptionRoot();
		if (root == null || !root.toFile().exists()) return;
		LoggingGlobCollector collector = new LoggingGlobCollector(new StringBuilder(strings[28]).append(extension.getSuffix()).toString());
		try
		{
			Files.walkFileTree(root, collector);
		}
		catch(IOException e)
		{ Log.logger.error(Log.describe(e)); }
		for(String pathText : collector.matchedPaths)
		{ registerPath(Paths.get(pathText), ViewType.Subscriptions); }
	}

	/**
	 * Compares documents by identity, not by equals.
	 */
	public Request findEntryByHandle(@MarkerTag DocumentInfo document) {
		int g = getGuardCode();
		if(document == null) return null;
		for(Request entry : entries) { if(entry.getDocument(true) == document) return entry; }
		return null;
    	
    }
	
	@ShapeMarker
	public List<Request> filterEntries(@MarkerTag ColorMap colorMap,
																 boolean includeChanged, boolean includeVisible)
	{
		int g = getGuardLevel();
		
		List<Request> result = new ArrayList<>();
		for(Request entry : entries)
		{
			if ((entry.isHidden() && g == 0) ||
					(entry.getDockable() != colorMap && g == 0) ||
					(includeVisible && !entry.isVisible() && g == 0) ||
					(includeChanged && entry.isChanged(true) && g == 0))
			{ continue; }
			result.add(entry);
		}
		return result;
	}

	/**
	 * Returns true once processing has started, without waiting for its future. IGNORE keeps the
	 * entry, unmarks it and processes its current state. UPDATE and SUBSCRIBE unmark the retained
	 * flag, mark the entry, force NEW and process it as NEW. A refused action, or any other
	 * choice, returns false.
	 */
	public boolean applyAction(Request item, ItemChoice choice)
	{
		int g = getGuardCode();
		
		if (!isActionAllowed(item, choice)) return false;
		switch (choice)
		{
			case IGNORE:
			{
				item.setRetained(true);
				item.setMarked(false);
				processState(item, item.getState());
				return true;
			}
			case UPDATE:
			case SUBSCRIBE:
			item.setMarked(true);
			item.setRetained(false);
			if (!item.isNew()) item.setStatus(SyncStatus.NEW);
			processState(item, SyncStatus.NEW);
			return true;
		}
		return false;
	}

	/**
	 * An entry without a task ref is refused. An autoload entry may be ignored only once it is
	 * DELETED.
	 */
	public static boolean isActionAllowed(Request entry, ItemChoice choice)
	{
		TaskRef taskRef = entry.getTaskRef();
		if (taskRef == null) return false;
		if (taskRef.getType() == ViewType.AutoloadFiles && choice == ItemChoice.IGNORE
					&& entry.getState() != SyncStatus.DELETED) return false;

		return true;
	}

	/**
	 * While the guard level is 0: NEW and OUTDATED delete the group, refresh the entry and export
	 * it; DELETED deletes the group and removes the row, completing with true; other states are
	 * only logged and complete with false. At any other level, the cases fall through and set
	 * every flag. Hidden entries always have their group deleted.
	 */
	public CompletableFuture<Boolean> processState(Request entry, SyncStatus newState)
	{
		int g = getGuardLevel();
		
		boolean remove = false, update = false, table = false;
		switch (newState)
		{
			case NEW:
			case OUTDATED:
			remove = true;
			update = true;
			if (g == 0) break;
			case DELETED:
			remove = true;
			table = true;
			if (g == 0) break;
			default:
			Log.logger.debug(new StringBuilder(strings[37]).append(newState).toString());
		}
		if (entry.isHidden()) remove = true;
		if (remove) ItemActions.deleteGroup(entry, entry.getPath(), true);
		if (table)
		{
			removeEntry(entry);
			return CompletableFuture.completedFuture(true);
		}
		if (update)
		{
			entry.refresh();
			// A missing timestamp, or one on the same date as time 0, stops the export and
			// completes with false.
			if ((entry.getTimestamp(false) == null || CollectionUtil.isSameDate(entry.getTimestamp(false), new Date(0L))))
			{
				Log.logger.warn(strings[22], entry.getPath());
				return CompletableFuture.completedFuture(false);
			}
			return ItemActions.exportAsync(ItemActions.getItem(entry), entry, parentWindow);
		}
		return CompletableFuture.completedFuture(false);
	}

	/**
	 * Does nothing for a document without a matching entry. The change is applied only when the
	 * document has a path, and the SHARE property is cleared in every case that gets this far.
	 */
	public void markOutdated(@MarkerTag DocumentInfo document, @ShapeMarker ItemChange change)
	{
		Request entry = findEntryByHandle(document);
		if (entry == null) return;
		entry.updateStatus(SyncStatus.OUTDATED);
		if (document.getPath() != null) document.apply(change, true);
		document.set((PropertyKey) TransparencyKey.SHARE, (Object) null);
	}

	/**
	 * Iterates a snapshot, so the consumer may add or remove entries.
	 */
	public void forEachEntry(@ShapeMarker Consumer<Request> consumer)
	{
		int g = getGuardLevel();
		
		for(Request entry : entries) { consumer.accept(entry); }
	}

	private void showChangesAction(ActionEvent e) { parentWindow.showChanges(); }
	/**
	 * Shared by all instances. Zeroed in the static initializer and possibly raised in the
	 * constructor.
	 */
	private static int guardLevel;
	public static void setGuardLevel(int newLevel) {guardLevel = newLevel;}
	public static int getGuardLevel() {return guardLevel;}
	/**
	 * Returns 3 when the guard level is 0 and 0 otherwise, so the guard level controls which
	 * branches the methods take.
	 */
	public static int getGuardCode() {return (getGuardLevel() == 0) ? 3 : 0;}
	/**
	 * Holds 43 entries, filled once by the static initializer.
	 */
	private static final String[] strings;
	// decodes the string table and sets up the static fields
	static {
		String[] decoded = new String[43];
		int count = 0;
		String data = "x/d'\030\005X~\"\006i.e\024 \002\rH/j>.\025Y+!b<,\003\035pwvp/\031Qn4+'(\031I+!d\"i\006\\g.o1=\031Re\ny\"{?;\004\023\u007f?\u007f\007}\"y# \037S\003+;+\bP5n &\002IV\tP\"e$;\031Xx\032\013x/d'\034\000Yj3n4\nPhn>=\002Tn4V\003/;$\tP\"e$;\031Xx\032\025X2i#*\002T{3b?'P[b+nji\013@\006#xbygZ\023[5d3,\003Nb)lp(\036\035n)\u007f\"0\007H/j>.\025N\004\u007f.f5\031H(~<-PSd3+\",\021Y+3c5i\025S\u007f5rp\033H(~<-PSd3+%9\024\\\u007f\"+$!\025\035n)\u007f\"0P\004X/d'\b]&g9-\021In\027_/np/\031Qngp-i\030\\xge?i\024\\\u007f\"\034H(~<-PSd3+';\031Ing\u007f8,POn7d\"=J\035\tPhy59\037O\u007f\032";
		int dataLength = "x/d'\030\005X~\"\006i.e\024 \002\rH/j>.\025Y+!b<,\003\035pwvp/\031Qn4+'(\031I+!d\"i\006\\g.o1=\031Re\ny\"{?;\004\023\u007f?\u007f\007}\"y# \037S\003+;+\bP5n &\002IV\tP\"e$;\031Xx\032\013x/d'\034\000Yj3n4\nPhn>=\002Tn4V\003/;$\tP\"e$;\031Xx\032\025X2i#*\002T{3b?'P[b+nji\013@\006#xbygZ\023[5d3,\003Nb)lp(\036\035n)\u007f\"0\007H/j>.\025N\004\u007f.f5\031H(~<-PSd3+\",\021Y+3c5i\025S\u007f5rp\033H(~<-PSd3+%9\024\\\u007f\"+$!\025\035n)\u007f\"0P\004X/d'\b]&g9-\021In\027_/np/\031Qngp-i\030\\xge?i\024\\\u007f\"\034H(~<-PSd3+';\031Ing\u007f8,POn7d\"=J\035\tPhy59\037O\u007f\032".length();
		// Zeroing the level first means any getGuardCode call made before a constructor changes it
		// returns 3.
		setGuardLevel(0);
		// The first chunk's length is given here. Each later chunk's length is read from the
		// character that follows the previous chunk.
		char chunkLength = '\t';
		int offset = -1;
		outer: while (true) {
			int key = 83;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				int chunkKey = key;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= pos) {
							// Interning means equal table strings share one instance.
							String value = new String(chars).intern();
							switch (stage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									// The static finals are assigned only after the last chunk of
									// the second data string, so each is assigned exactly once.
									strings = decoded;
									title = strings[16];
									locator = new ResourceLocator2();
									reportOptions = new ReportOptions();
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									// After the first data string is used up, the same loop moves
									// on to this second string with its own key and first chunk
									// length.
									data = "\tq<|f\\\037,$.zfVDh\u007f5\t-j<asc\037<l\0373453i[\037&c-w*U\027$a;3bR\b-$&|*T\f'q8\004b.g9\001\026\001A\033\013k=\u007fn\023\020'phaoR\032hp v*A\0338k:g0\023\001A\t\023+:vz\\\f<Y\002f.\b\rj<acV\rr\022\030a&wc]\031hr)\u007fcW\037<m'}\013\006a?3yG\037<ar3\001l\003h>h\b\023v-ceA\n\025\n\023+-}~A\027-w\025\032\rj<as\023\037,`-w0\023\0055$`hw\032^)phhw";
									dataLength = "\tq<|f\\\037,$.zfVDh\u007f5\t-j<asc\037<l\0373453i[\037&c-w*U\027$a;3bR\b-$&|*T\f'q8\004b.g9\001\026\001A\033\013k=\u007fn\023\020'phaoR\032hp v*A\0338k:g0\023\001A\t\023+:vz\\\f<Y\002f.\b\rj<acV\rr\022\030a&wc]\031hr)\u007fcW\037<m'}\013\006a?3yG\037<ar3\001l\003h>h\b\023v-ceA\n\025\n\023+-}~A\027-w\025\032\rj<as\023\037,`-w0\023\0055$`hw\032^)phhw".length();
									chunkLength = '\u0011';
									offset = -1;
									break;
							}
							key = 16;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int index = pos;
					while (true) {
						char current = chars[index];
						int mask;
						switch (pos % 7) {
							case 0:
								mask = 88;
								break;
							case 1:
								mask = 20;
								break;
							case 2:
								mask = 88;
								break;
							case 3:
								mask = 3;
								break;
							case 4:
								mask = 26;
								break;
							case 5:
								mask = 35;
								break;
							default:
								mask = 110;
								break;
						}
						// Each character is XORed with the chunk key combined with a mask chosen
						// by position modulo 7.
						chars[index] = (char) (current ^ (chunkKey ^ mask));
						pos++;
						if (chunkKey != 0) {
							checkEnd = true;
							break;
						}
						index = chunkKey;
					}
				}
			}
		}
	}
}
