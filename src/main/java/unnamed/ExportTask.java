/*
 * Exports a list of placement targets one by one through ExportRunner and inserts each built
 * result into the project's documents. The children of each result serve as a point filter, and
 * later targets inside it are marked processed and skipped. With createGroup these children also
 * become an exclusion prism added to extraEntries, which later exports receive. A summary goes
 * through the WidgetFactory dialog host at the end of the loop, and again in onFinished.
 */
package unnamed;

import geometry.Camera;
import geometry.Dimensions;

import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExportTask extends ProgressWorker
{
	private WidgetFactory dialogHost;
	private ItemPanel taskHandle;
	private Project project;
	private List<Placement<Dimensions, Camera, Project>> targets;
	/**
	 * Parallel to targets: set once a target is exported or covered by an earlier result.
	 */
	private boolean[] processed;
	/**
	 * Set true only for targets whose export gave no form node.
	 */
	private boolean[] succeeded;
	private boolean keepOriginals;
	private boolean exportFlag;
	private boolean applyFilter;
	private boolean createGroup;
	private boolean modeFlag;
	private int mode;
	private RenderContext exporter;
	private List<AbstractTool> extraEntries;
	private static final String[] decodedStrings;

	/**
	 * Same length-prefixed chunk scheme, with each char XORed with the key and a mask picked by
	 * position mod 7, giving the nine texts read below by index.
	 */
	static
	{
		String[] decoded = new String[9];
		int count = 0;
		String packed = "\002'\020e,\030b)8@~6\t+3>\022m;\030x\f\002'\020e,\030b)8N$p\017\002'\020e,\030+!6\016c-\004n#\f\002'\020e,\030+\"1\004o:";
		int packedLength = packed.length();
		int chunkLength = 21;
		int offset = -1;
		int key = 26;
		boolean lastPart = false;
		while (true)
		{
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 69;
						break;
					case 2:
						mask = 122;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 68;
						break;
					case 5:
						mask = 118;
						break;
					default:
						mask = 17;
						break;
				}
				chars[pos] ^= key ^ mask;
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			lastPart = true;
			packed = "zOpVVq\005\\Fh\005\002q\005^\003t\027Lt\033^G\005\\Qs\003R\007~[l\031PdW\006WB~\023Nc\niFo\003NdWTE<";
			packedLength = packed.length();
			chunkLength = 23;
			offset = -1;
			key = 102;
		}
		decodedStrings = decoded;
	}

	public List<AbstractTool> getExtraEntries()
	{
		return extraEntries;
	}

	public ExportTask(Project project, List<Placement<Dimensions, Camera, Project>> targets, List<AbstractTool> extraEntries, boolean modeFlag,
		int mode, boolean createGroup, boolean preview, boolean keepOriginals, boolean exportFlag, boolean applyFilter, boolean overwrite,
		ProgressPanel progressPanel)
	{
		super(progressPanel);
		this.project = project;
		if (AppContext3.current() != null)
			dialogHost = AppContext3.current().getWidgetFactory();
		// The caller's lists are copied into new ones because extraEntries grows during the run;
		// both arrays are sized from the copied targets.
		this.targets = new ArrayList();
		this.targets.addAll(targets);
		this.extraEntries = new ArrayList();
		this.extraEntries.addAll(extraEntries);
		processed = new boolean[this.targets.size()];
		succeeded = new boolean[this.targets.size()];
		this.createGroup = createGroup;
		this.keepOriginals = keepOriginals;
		this.exportFlag = exportFlag;
		this.applyFilter = applyFilter;
		// The exporter is set up once and reused for every target; only its source and camera
		// change on each pass.
		exporter = new RenderContext(keepOriginals, false, applyFilter, overwrite);
		exporter.preview = preview;
		exporter.setProjection(AppContext4.currentProjection());
		exporter.outputDirectory = Paths.get(project.getPath().toString());
		exporter.overwrite = overwrite;
		this.modeFlag = modeFlag;
		this.mode = mode;
		if (RuntimeFlags.getFlags() != null)
			trace("");
	}

	@Override
	public Integer doInBackground()
	{
		super.doInBackground();
		setProgress(0);
		taskHandle = dialogHost.createWith(decodedStrings[0], 0);
		if (progressPanel != null)
		{
			progressPanel.configure(true, true, true, Messages.format(decodedStrings[1]), 0);
			CancelAction cancelAction = new CancelAction(this, "");
			progressPanel.setCancelAction(cancelAction);
		}
		AppContext3 app = AppContext3.current();
		DocumentInfo docInfo = project.getDocuments().load(true);
		DocumentRoot root = project.getRoot();
		Context context = root.findContext((Long) docInfo.getRootKey());
		Anchor anchor;
		FormNode formNode;
		// index is the target in hand, num numbers the results for their labels starting at 1, and
		// total counts the targets that gave no form node.
		int index = 0;
		int num = 1;
		int count = targets.size();
		int total = 0;
		do
		{
			// A stop request returns at once and skips the closing dialog in this method.
			if (isStopRequested())
			{
				setBusy(true);
				return null;
			}
			setBusy(false);
			String decode = decodedStrings[6] + num;
			Placement<Dimensions, Camera, Project> placement = targets.get(index);
			exporter.setSource(placement.dimensions(), placement.project());
			exporter.camera = placement.camera();
			// Any anchor in the outcome is deleted from the application before the node is built.
			ExportOutcome outcome = ExportRunner.export(exporter, 2, extraEntries, modeFlag, mode, exportFlag, false, context, decodedStrings[8] + decode);
			if (outcome != null && (anchor = outcome.anchor) != null)
			{
				List list = new ArrayList<>();
				list.add(anchor);
				AppContext3.current().dispatch(Action2.DELETE_ITEMS, list);
			}
			formNode = (outcome != null) ? outcome.node : null;
			if (formNode != null)
			{
				Entity2 entity = formNode.build(true, null, context.getCoordinateSystem(), false, false);
				Labels labels = null;
				// Labels are computed only for Element3 results, and each group gathered in the
				// metadata map is finished before the labels are stored on the output.
				if (entity instanceof Element3)
				{
					Map metadata;
					metadata = new HashMap<>();
					labels = ((Element3) entity).computeLabels(exporter.getSettings(), extraEntries, modeFlag, mode, metadata, 2);
					Iterator iterator = metadata.entrySet().iterator();
					while (iterator.hasNext())
					{
						Group2 group = (Group2) ((Map.Entry) iterator.next()).getValue();
						if (group != null)
							group.finish();
					}
				}
				FormField field = formNode;
				// With applyFilter the node is resampled first, and an Anchor built from it is
				// locked.
				if (applyFilter)
					field = Sampler.sample(formNode, context.getCoordinateSystem(), exporter, false);
				Entity2 out = null;
				if (field != null)
				{
					if (field.callback != null)
						field.callback.run();
					out = field.build(true, app, context.getCoordinateSystem(), false, true);
					if (applyFilter && out instanceof Anchor)
						((Anchor) out).setLocked(true);
					out.set(decode, false);
					out.set(new Date());
					if (labels != null)
						out.put(decodedStrings[7], labels.toString(), false);
					project.getDocuments().insert(out, context, new Options2(true, true, false), true, -1, null);
					root.fire(ArtifactEvent.GROUP_MODIFIED, context, false);
					List children = formNode.getChildren(false);
					if (createGroup)
						if (Basis.firstMatch(children, false) != null)
						{
							Prism umbrella = Prism.create(children, 2.0 * Tolerance.epsilon, context.getCoordinateSystem());
							umbrella.attach(decodedStrings[5], out, false);
							extraEntries.add(new ModelResult(umbrella, SelectionMode.EXCLUDE));
						}
					// later targets covered by this result need no export of their own
					PointFilter filter = new PointFilter(children, false);
					for (int i = index + 1; i < count; i++)
					{
						if (processed[i])
							continue;
						// The position of each later unhandled target is resolved in the context's
						// coordinate system and tested against the result's children within
						// Tolerance.epsilon.
						Dimensions dims = AppContext4.resolve(targets.get(i).dimensions(), targets.get(i).project(), context.getCoordinateSystem());
						if (filter.containsPoint(dims.getX(), dims.getY(), dims.getZ(), Tolerance.epsilon))
							processed[i] = true;
					}
					succeeded[index] = false;
				}

				// num rises for every form node, even when sampling gave no field, so result
				// numbers can have gaps.
				num++;
			} else
			{
				succeeded[index] = true;
				total++;
			}
			processed[index] = true;
			index++;
			setBusy(true);
			int num2 = 0;
			// Jumps to the next unprocessed target, or ends the loop if none is left; e.g. with 5
			// targets where 1 and 2 were covered by target 0, index goes from 0 to 3.
			for (int i = index; i < count; i++)
				if (!processed[i])
				{
					index = i;
					num2 = 1;
					break;
				}
			if (num2 == 0)
				break;
			// Percent comes from the position of the next target, e.g. index 3 of 5 gives 60, and
			// any nonzero value is also published.
			int percent = (int) (100F * index / count);
			if ((percent % 1) == 0 && percent != 0)
			{
				setPercent(Math.min(percent, 100));
				publish(Math.min(percent, 100));
			}
			setPercent(Math.min(percent, 100));
		} while (index < count);
		setProgress(Math.min(100, 100));
		if (progressPanel != null)
			progressPanel.setComponentsVisible(false);
		ActionListener listener = e ->
		{
		};
		dialogHost.createChild(taskHandle, decodedStrings[4], 100);
		dialogHost.add(taskHandle);
		dialogHost.finish(decodedStrings[2], listener);
		return null;
	}

	@Override
	public void onFinished()
	{
		super.onFinished();
		if (progressPanel != null)
			progressPanel.setComponentsVisible(false);
		dialogHost.add(taskHandle);
		dialogHost.finish(decodedStrings[3]);
	}
}
