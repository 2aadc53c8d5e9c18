/*
 * Exports a document's tree to an assembly output file. getRootNode gets a runner from
 * resolveOutput, which builds it in createRunner and, when a companion file already exists, reads
 * that file and reconciles the new tree against it before running the runner and storing its
 * counts. getRootNode then may refresh the tree and strip a shared leading path from the top-level
 * names, renders pages, marks nested assemblies and adds meta imports, and finally runs an
 * ExportJob. All log and message texts are looked up by index in strings7, which the static
 * initializer fills once.
 */
package unnamed;

import annotations2.ShapeMarker;
import annotations2.MarkerTag;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.apache.commons.io.FilenameUtils;

/**
 * Inherits from ProgressReporter the context, output file, outline, style, logLine and the
 * processed and skipped count fields used below.
 */
public class AssemblyCompiler extends ProgressReporter {
   /**
    * Handed to every runner in createRunner, so progress from each export goes to this listener.
    */
   private BiConsumer<Long, Long> progressListener = Flags3.DEFAULT_PROGRESS;
   private long lastStart;
   private long lastEnd;
   /**
    * Filled once by the static initializer below; every later use reads a fixed index between 0
    * and 33.
    */
   private static final String[] strings7;

   // Decodes the string table.
   static {
      // Sized for exactly 34 entries, and the loops below fill them in order through count.
      String[] decoded = new String[34];
      int count = 0;
      // The first chunk's length is given by chunkLength below; after each chunk comes one char
      // holding the length of the next chunk.
      String packed = "1nJD:3e\bt[Eh6x\021l[\001? y\fiPFh'\u007f\n _Oh$h\boLU\",h[\001-9`\027rJ\001..e\026d\036O'5x\021nY\001<.0\017rWU-o\036=xND+5u\034 PN,$0\020aM\001)5d\ni\\T<$cB \002B  ;oKM,a~\027t\036V:(d\035 JI-a\u007f\rtNT<av\021l[\001\0209sMD%#|\001 _E,$tB \0201t[Lh1b\027c[R;$tB \f\035xNN:5>\013tLH8\004\frKD\026-nS@<\"x\035d\036B (|\034r[Oh(~X\016;uLS-/dXiJD%{0\032,h[\001,.s\rm[O<ag\031s\036B',`\021l[Ef\0319lR\001+)y\024dLD&a}\031t]I-%0\036oL\001\005<E|t\017\032,h[\001-9`\027rJ\001,(tXnQUh'y\026iMIf\0161mNN:50]s\036\034hdc\",h[\001-9`\027rJ\001<(}\035d\036N=5+Xs[Dh5x\035 RN/a#9n\036H%1\u007f\nt\036O-$t\013 _\001#$iXaPEh 0\016aRT-{0";
      int packedLength = "1nJD:3e\bt[Eh6x\021l[\001? y\fiPFh'\u007f\n _Oh$h\boLU\",h[\001-9`\027rJ\001..e\026d\036O'5x\021nY\001<.0\017rWU-o\036=xND+5u\034 PN,$0\020aM\001)5d\ni\\T<$cB \002B  ;oKM,a~\027t\036V:(d\035 JI-a\u007f\rtNT<av\021l[\001\0209sMD%#|\001 _E,$tB \0201t[Lh1b\027c[R;$tB \f\035xNN:5>\013tLH8\004\frKD\026-nS@<\"x\035d\036B (|\034r[Oh(~X\016;uLS-/dXiJD%{0\032,h[\001,.s\rm[O<ag\031s\036B',`\021l[Ef\0319lR\001+)y\024dLD&a}\031t]I-%0\036oL\001\005<E|t\017\032,h[\001-9`\027rJ\001,(tXnQUh'y\026iMIf\0161mNN:50]s\036\034hdc\",h[\001-9`\027rJ\001<(}\035d\036N=5+Xs[Dh5x\035 RN/a#9n\036H%1\u007f\nt\036O-$t\013 _\001#$iXaPEh 0\016aRT-{0".length();
      char chunkLength = '\'';
      int offset = -1;
      // Each pass takes one chunk, unmasks it in place, stores it at decoded[count] and reads the
      // next length char; offset starts at -1 so the increment lands on the first char of the
      // chunk.
      outer: while (true) {
         int key = 108;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         // stage -1 marks the first packed string and 0 the second; the switch below uses it to
         // decide, at the end of a packed string, whether to load the second one or to publish
         // decoded and leave.
         int stage = -1;
         while (true) {
            int currentStage = stage;
            int previousStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int pos = 0;
            int limit = charCount;
            char[] buffer = chars;
            int mask = key;
            int checkBounds;
            // With more than one char, the loop starts by checking whether pos has reached the
            // end; otherwise it goes straight to unmasking.
            if (charCount <= 1) {
               checkBounds = 0;
            } else {
               checkBounds = 1;
            }
            while (true) {
               if (checkBounds != 0) {
                  int savedLimit = limit;
                  char[] savedBuffer = buffer;
                  int savedMask = mask;
                  limit = savedLimit;
                  // Once pos reaches the chunk's length, every char has been unmasked and the
                  // buffer becomes the next entry.
                  if (savedLimit <= pos) {
                     String value = new String(buffer).intern();
                     int finalLimit = limit;
                     switch (currentStage) {
                        case 0:
                           decoded[count++] = value;
                           // Adding the chunk length moves offset onto the next length char; if it
                           // has passed the end, the table is complete.
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           strings7 = decoded;
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           // The first packed string is used up, so the second one is loaded with
                           // its own first chunk length and offset reset to -1.
                           packed = "\027S`:\034\017_3Nq:\025\023G&\033`b\032\t_0\001%#\027S`:\027\025H6V`t\007ZC\"H%t\034Z_1^`:\007\025\013&Cuu\001\016\005\002y\033\017\002Hv\u007f\036\030G:\033w\u007f\022\036\021c\tcZb{\032\024X7\033\024\026Uh{\007\031C&_%|\032\037G'H%s\035Z\032c^}j\026\031_&_%y\033\023G'I`tS\027B0Hlt\024\002y\033\tcXms\037\036Y&U\021c]l\u007f\037\036XcUjnS\034D6Ua(\020Ows\003\nB-\\%n\033\037\013 Thw\034\024\0133I`|\032\002\013,]%n\033\037\0137I`\u007f]\017\005R`v\027ZF\"Ofr\026\036\021c\004cRk:\024cNk\u007f\013\nN O`~S\031C*Wah\026\024#\rTa\u007fS\001\033>\033ku\007ZM,Nk~S\023EcOm\u007fS\036D Nh\u007f\035\016\005\n\000Thj\022\bB-\\%";
                           packedLength = "\027S`:\034\017_3Nq:\025\023G&\033`b\032\t_0\001%#\027S`:\027\025H6V`t\007ZC\"H%t\034Z_1^`:\007\025\013&Cuu\001\016\005\002y\033\017\002Hv\u007f\036\030G:\033w\u007f\022\036\021c\tcZb{\032\024X7\033\024\026Uh{\007\031C&_%|\032\037G'H%s\035Z\032c^}j\026\031_&_%y\033\023G'I`tS\027B0Hlt\024\002y\033\tcXms\037\036Y&U\021c]l\u007f\037\036XcUjnS\034D6Ua(\020Ows\003\nB-\\%n\033\037\013 Thw\034\024\0133I`|\032\002\013,]%n\033\037\0137I`\u007f]\017\005R`v\027ZF\"Ofr\026\036\021c\004cRk:\024cNk\u007f\013\nN O`~S\031C*Wah\026\024#\rTa\u007fS\001\033>\033ku\007ZM,Nk~S\023EcOm\u007fS\036D Nh\u007f\035\016\005\n\000Thj\022\bB-\\%".length();
                           chunkLength = '\u0018';
                           offset = -1;
                           break;
                     }
                     // Chunks after the first packed string, and all of the second one, are
                     // unmasked with key 87 instead of 108.
                     key = 87;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  checkBounds = 0;
                  continue;
               }
               int xorKey = mask;
               char[] target = buffer;
               int index = pos;
               while (true) {
                  char[] out = target;
                  int outIndex = index;
                  int outKey = xorKey;
                  char original = target[index];
                  int salt;
                  // The salt cycles through seven values by position; for example pos 9 gives 9 %
                  // 7 = 2 and salt 82, so under key 108 that char is XORed with 108 ^ 82 = 62.
                  switch (pos % 7) {
                     case 0:
                        salt = 20;
                        break;
                     case 1:
                        salt = 108;
                        break;
                     case 2:
                        salt = 82;
                        break;
                     case 3:
                        salt = 77;
                        break;
                     case 4:
                        salt = 36;
                        break;
                     case 5:
                        salt = 45;
                        break;
                     default:
                        salt = 124;
                        break;
                  }
                  out[outIndex] = (char) (original ^ (outKey ^ salt));
                  pos++;
                  // The key is never zero here, so after each char control goes back to the end
                  // check.
                  if (mask != 0) {
                     checkBounds = 1;
                     break;
                  }
                  xorKey = mask;
                  target = buffer;
                  index = mask;
               }
            }
         }
      }
   }

   /** Whether the paths of the tree are worked out again before the export. */
   private boolean refreshRequested;

   /**
    * Read in getRootNode, where a true value makes it refresh the tree before any renaming.
    */
   public void setRefreshRequested(boolean refreshRequested) {
      this.refreshRequested = refreshRequested;
   }

   /**
    * All state, such as files, flags, listener and locale, is read later through this context.
    */
   public AssemblyCompiler(Document5 context) {
      super(context);
   }

   /**
    * Stored for createRunner, which passes it to the runner only when it is not null.
    */
   @Override
   public void setStyle(Style2 p) {
      this.style = p;
   }

   /**
    * Static entry point: runs one export, then copies the exporter's processed and skipped counts
    * into the context; those counts are set in storeResults after the runner has run.
    */
   public static DocumentInfo execute(Document5 context) {
      AssemblyCompiler exporter = new AssemblyCompiler(context);
      DocumentInfo result = exporter.getRootNode();
      context.updateCounts(exporter.getProcessedCount(), exporter.getSkippedCount());
      return result;
   }

   @Override
   public DocumentInfo getRootNode() {
      // nl is tested throughout this class to pick between control paths; the comments below
      // describe the path taken when it is null.
      String nl = Diagnostics2.flowToken();
      String decodedOption = ScriptParser.decodeText(strings7[7]);
      // This sets a static field, so the choice carries over to every runner created afterwards,
      // not just this one.
      ExportRunner.optionEnabled = strings7[8].equals(decodedOption);
      ExportRunner runner = resolveOutput();
      // A null runner or tree means resolveOutput could not open or populate the output, so there
      // is nothing to render.
      if (runner == null) {
         return null;
      }
      TreeNode2 top = runner.getTree();
      if (top == null) {
         return null;
      }
      // Refreshing first ensures that the prefix stripping below works on the refreshed names.
      if (refreshRequested) {
         top.refresh(true);
      }
      // Example: children "lib/a" and "lib/b" both have parent "lib", so the root is renamed "lib"
      // and the children become "a" and "b"; a child with no "/" or a different parent cancels the
      // renaming.
      if (ExportRunner.stripCommonPrefix) {
         Log.LOGGER.debug(strings7[28]);
         if (top.getChildren() != null) {
            boolean allCommon = true;
            String commonParent = null;
            for (TreeNode2 child : top.getChildren()) {
               if (!child.getName().contains("/")) {
                  allCommon = false;
                  if (nl == null) {
                     break;
                  }
               }
               // The parent is everything before the last "/", so "a/b/c" gives "a/b"; the break
               // above keeps names without "/" from reaching this line.
               String parent = child.getName().substring(0, child.getName().lastIndexOf("/"));
               if (commonParent == null) {
                  commonParent = parent;
                  if (nl == null) {
                     continue;
                  }
               }
               // Parents are compared without regard to case, but the first child's spelling is
               // the one used for the root name and for the cut length.
               if (commonParent.equalsIgnoreCase(parent)) {
                  continue;
               }
               allCommon = false;
               if (nl == null) {
                  break;
               }
            }
            if (allCommon && commonParent != null) {
               top.setName(commonParent);
               Iterator children = top.getChildren().iterator();
               // The iterator loop alternates: one pass checks hasNext, the next pass renames one
               // child.
               boolean checkNext = nl == null;
               while (true) {
                  if (checkNext) {
                     if (!children.hasNext()) {
                        break;
                     }
                     checkNext = false;
                  } else {
                     TreeNode2 child = (TreeNode2) children.next();
                     // The cut also drops the separator; with parent "lib", "lib/a" loses 4 chars
                     // and becomes "a".
                     child.setName(child.getName().substring(commonParent.length() + 1));
                     checkNext = true;
                  }
               }
            }
         }
      }

      Document5 context = this.getContext();
      boolean split = context.isSplit();
      boolean mergeAll = context.isMergeAll();
      boolean distribute = context.isDistribute();
      Context listener = context.getListener();
      DocumentInfo item = renderPages(getContext().getSourceRoot(), top, listener, context.getPageSettings(), split, mergeAll, getOutline(), runner.extraOptions, distribute, context.getSettingsCopy());
      // Nested assemblies get math disabled only when the context is both split and merge-all.
      processAssembly(item, split && mergeAll);
      // run() is called directly, so the write to the output file finishes on the current thread
      // before the item is returned.
      new ExportJob(item, this.getOutputFile(), ExportFormat.RVM, split, mergeAll, true, context.getReportOptions(), context.getLocale(), listener, null, context.getVersion(), distribute, null, true, null, null, context.getScanner()).run();
      return item;
   }

   /**
    * Assemblies are marked first and imports are added second, so the import step sees the math
    * flags that were just set.
    */
   private void processAssembly(DocumentInfo info, boolean disableMath) {
      this.applyToNested(info, disableMath);
      this.processRecursively(info, disableMath);
   }

   private void applyToNested(DocumentInfo root, boolean disableMath) {
      List<DocumentInfo> subAssemblies = new ArrayList<>();
      String nl = Diagnostics2.flowToken();
      // The registry decides which nested documents count as assemblies; collectAssemblies adds
      // them to subAssemblies.
      root.forEachNested((Consumer<DocumentInfo>) d -> this.collectAssemblies(d, subAssemblies));
      Iterator<DocumentInfo> iterator = subAssemblies.iterator();
      boolean checkNext = nl == null;
      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return;
            }
            checkNext = false;
            continue;
         }
         DocumentInfo assembly = iterator.next();
         // Locked assemblies are never changed; on the null-nl path, shared ones are also left as
         // they are.
         if (!assembly.isLocked() && (!assembly.isShared() || nl != null)) {
            assembly.setMathDisabled(disableMath);
         }
         checkNext = true;
      }
   }

   /**
    * Asks the registry to process the document; for each result passed to the callback whose task
    * type is ASSEMBLY, the document is appended to the list. Returns the registry's own result.
    */
   public boolean collectAssemblies(DocumentInfo assembly, final List<DocumentInfo> assemblies) {
      Consumer<ProcessResult> result = res -> {
         if (((ProcessorTask) res).getType() != TaskType.ASSEMBLY) {
            return;
         }
         assemblies.add(assembly);
         Log.LOGGER.debug(new StringBuilder(strings7[5]).append(assembly.getLabel()).toString());
      };
      ItemRegistry registry = ItemRegistry.getInstance();
      // The extra trace is only written above debug level 2.
      if (registry.getDebugLevel() > 2) {
         Log.LOGGER.debug(new StringBuilder(strings7[21]).append(assembly.getLabel()).toString());
      }
      return registry.process(result, assembly);
   }

   private void processRecursively(DocumentInfo root, boolean disableMath) {
      // Every item gets addImports, with disableMath passed through as its updateMeta flag.
      root.forEachItem(item -> addImports(item, disableMath));
   }

   /**
    * Returns false for a null item; otherwise the registry processes the item and returns its own
    * result, and the callback handles only ADD_META_IMPORT tasks.
    */
   public static boolean addImports(final BaseItem item, final boolean updateMeta) {
      if (item == null) {
         return false;
      }
      Consumer<ProcessResult> result = res -> {
         ProcessorTask task = (ProcessorTask) res;
         if (task.getType() != TaskType.ADD_META_IMPORT) {
            return;
         }
         List arguments = task.getArguments();
         // A task needs a key and a value; with fewer than two arguments it is logged as an error
         // and skipped, and any arguments after the second are ignored.
         if (arguments.size() < 2) {
            Log.LOGGER.error(new StringBuilder(strings7[17]).append(item.getLabel()).toString());
            return;
         }
         String key = ((TaskArgument) arguments.get(0)).getValue();
         String value = ((TaskArgument) arguments.get(1)).getValue();
         item.addImport(key, value, updateMeta);
         Log.LOGGER.debug(String.format(strings7[15], key, value));
      };
      ItemRegistry registry = ItemRegistry.getInstance();
      if (registry.getDebugLevel() > 2) {
         Log.LOGGER.debug(new StringBuilder(strings7[6]).append(item.getLabel()).toString());
      }
      return registry.process(result, item);
   }

   public ExportRunner resolveOutput() {
      // Returns null when no runner can be opened or its tree has no children; otherwise it may
      // reconcile against an existing companion file, runs the runner, and returns it.
      String nl = Diagnostics2.flowToken();
      ExportRunner runner = this.createRunner();
      if (runner == null) {
         return null;
      }
      TreeNode2 top = runner.getTree();
      if (top != null && !Checks.isEmpty((Collection) top.getChildren())) {
         // A root with exactly one child is replaced by that child for matching; for example, a
         // root whose only child is "X" gives expectedId "X".
         top = top.getChildren().size() > 1 ? top : (TreeNode2) top.getChildren().get(0);
         File outputFile = this.getOutputFile2();
         if (outputFile.exists()) {
            this.logLine(LogLevel.INFO.getName(), new StringBuilder(String.valueOf(Messages.format(strings7[18]))).append(outputFile.toString()).toString());
            if (ItemRegistry.getInstance().getCurrent() != null) {
               this.logLine(LogLevel.INFO.getName(), new StringBuilder(String.valueOf(Messages.format(strings7[10]))).append(ItemRegistry.getInstance().getCurrent()).toString());
               if (nl != null) {
                  this.logLine(LogLevel.INFO.getName(), Messages.format(strings7[1]));
               }
            } else {
               this.logLine(LogLevel.INFO.getName(), Messages.format(strings7[1]));
            }

            File oldOutput = this.getContext().getFile();
            // The context file is switched to the companion file so that FileRetriever reads that
            // file; the old value is restored at the end of this branch.
            this.getContext().setFile(outputFile);
            RetrievedDocument document = new FileRetriever(this.getContext()).retrieve();
            if (document.getTree() == null) {
               this.logLine(LogLevel.INFO.getName(), Messages.format(strings7[19]));
               // A companion document with no tree ends the method here, before runAndWait.
               return runner;
            }
            TreeRoot rootNode = document.getTree();
            String expectedId = top.getName();
            // Nodes are matched by exact, case-sensitive name; the null check keeps the predicate
            // from failing on a null node.
            TreeNode2 existingNode = findNode(rootNode, n -> n != null && expectedId.equals(n.getName()));
            if (existingNode == null) {
               this.logLine(LogLevel.INFO.getName(), Messages.format(strings7[32], expectedId));
               if (nl != null) {
                  this.reconcile(top, existingNode);
               }
            } else {
               this.reconcile(top, existingNode);
            }

            this.getContext().setFile(oldOutput);
            if (nl != null) {
               this.logLine(LogLevel.INFO.getName(), Messages.format(strings7[11]));
            }
         } else {
            this.logLine(LogLevel.INFO.getName(), Messages.format(strings7[11]));
         }

         // Blocks until the runner finishes or fails; its boolean result is not used, and the
         // runner is returned either way.
         runAndWait(runner);
         return runner;
      }
      return null;
   }

   /**
    * Breadth-first search for the first node accepted by the predicate.
    */
   @MarkerTag
   public static TreeNode2 findNode(TreeNode2 root, Predicate<TreeNode2> predicate) {
      // The queue is FIFO with children appended at the tail, so the root is tested first and
      // every node at one depth is tested before the next depth. getChildren must not be null on
      // any visited node.
      String nl = Diagnostics2.flowToken();
      Deque<TreeNode2> queue = new ArrayDeque<>();
      queue.add(root);
      boolean checkEmpty = nl == null;
      while (true) {
         if (checkEmpty) {
            if (queue.isEmpty()) {
               return null;
            }
            checkEmpty = false;
            continue;
         }
         // On the null-nl path, the isEmpty check above guarantees a node is present here.
         TreeNode2 node = queue.pollFirst();
         if (predicate.test(node)) {
            return node;
         }
         Iterator children = node.getChildren().iterator();
         boolean checkNext = nl == null;
         while (true) {
            if (checkNext) {
               if (!children.hasNext()) {
                  checkEmpty = true;
                  break;
               }
               checkNext = false;
               continue;
            }
            queue.addLast((TreeNode2) children.next());
            checkNext = true;
         }
      }
   }

   /**
    * Returns null only when opening the output file fails; any other Throwable is rethrown
    * unchecked through sneakyThrow.
    */
   public ExportRunner createRunner() {
      try {
         Document5 context = this.getContext();
         // Progress is bound before the runner exists, and the runner gets progressListener below,
         // so both sides report through this object.
         this.bindProgress(context);
         Project project = AppContext4.adapt(context.getListener(), Project.class);
         ExportRunner runner = new ExportRunner(this.getContext().getSourceRoot(), project, context.getLocale(), true, true, this.getOutline());

         try {
            if (style != null) {
               runner.setStyle(style);
            }
         } catch (Exception e) {
            // The exception returned by unwrap is caught by the outer catch and rethrown through
            // sneakyThrow.
            throw unwrap(e);
         }

         runner.appContext = AppContext3.DEFAULT;
         runner.setExportOptions(context.getExportOptions());
         runner.setProgressListener(progressListener);

         try {
            // Opening comes last, after style, options and listener are set, so the runner opens
            // with its full configuration.
            runner.open(this.getOutputFile());
            return runner;
         } catch (Exception e) {
            Log.LOGGER.error(new StringBuilder(strings7[4]).append(this.getOutputFile()).toString());
            Log.LOGGER.error(Log.stackTraceOf(e));
            return null;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Runs the runner's tree on a new single-thread executor and waits up to 10 days. It returns
    * the future's Boolean on success and false on interrupt, failure or timeout; counts are stored
    * in every case.
    */
   private boolean runAndWait(ExportRunner runner) {
      ExecutorService executor = Executors.newSingleThreadExecutor();
      Future<?> future = runner.runAsync(runner.getTree(), executor);

      try {
         return (Boolean) future.get(10L, TimeUnit.DAYS);
      } catch (InterruptedException e) {
         Log.LOGGER.error(Log.stackTraceOf(e));
         this.logLine(LogLevel.ERROR.getName(), strings7[0]);
         // Restores the interrupt flag that get cleared, so callers can still see the interrupt.
         Thread.currentThread().interrupt();
      } catch (ExecutionException | TimeoutException e) {
         // The message includes the path of the application log file, where the stack trace is
         // also written.
         Log.LOGGER.error(new StringBuilder(strings7[16]).append(ActionDispatcher.getLogFile().getPath()).toString());
         Log.LOGGER.error(Log.stackTraceOf(e));
         this.logLine(LogLevel.ERROR.getName(), strings7[14]);
      } finally {
         // In finally, so the counts are stored even when the run failed or timed out.
         this.storeResults(runner);
      }
      return false;
   }

   private void storeResults(ExportRunner runner) {
      // These inherited fields are what getProcessedCount and getSkippedCount return to execute.
      this.processedCount = runner.getProcessedCount();
      this.skippedCount = runner.getSkippedCount();
      this.logCounts();
   }

   public static List<TreeNode2> childrenOf(TreeNode2 node) {
      // Returns a new list, so callers can change it without touching the node; a null or empty
      // child list gives a new empty list on the null-nl path.
      String nl = Diagnostics2.flowToken();
      if (Checks.isEmpty((Collection) node.getChildren())) {
         List<TreeNode2> empty = new ArrayList<>();
         if (nl == null) {
            return empty;
         }
      }
      return new ArrayList<>(node.getChildren());
   }

   /**
    * Copies the attributes of the matching existing node and reports children
    * that could not be paired up.
    */
   public boolean reconcile(@ShapeMarker TreeNode2 expected, @ShapeMarker TreeNode2 actual) {
      // Returns false only when the names differ, and then nothing is copied. Otherwise actual's
      // attributes are added to expected, the children are paired recursively, and unmatched
      // counts are logged.
      String nl = Diagnostics2.flowToken();
      if (!expected.getName().equals(actual.getName())) {
         return false;
      }
      Log.LOGGER.debug(new StringBuilder(strings7[33]).append(expected.getDisplayName()).append(strings7[22]).append(actual.getDisplayName()).toString());
      if (!expected.getAttributes().isEmpty()) {
         Log.LOGGER.debug(new StringBuilder(strings7[2]).append(expected.getDisplayName()).toString());
      }

      // Attributes are added onto expected, so values taken from the existing file are joined with
      // the new ones.
      expected.addAttributes(actual.getAttributes());
      if (expected.getChildren() != null && actual.getChildren() != null) {
         int actualCount = actual.getChildren() == null ? 0 : actual.getChildren().size();
         int expectedCount = expected.getChildren() == null ? 0 : expected.getChildren().size();
         int unmatchedActual = actualCount;
         int unmatchedExpected = expectedCount;

         // Each expected child is tried against the actual children in order and stops at the
         // first name match. Example: expected [a, b, c] against actual [a, c] leaves
         // unmatchedExpected 1 and unmatchedActual 0.
         int indexA = 0;
         boolean checkA = nl == null;
         while (true) {
            if (checkA) {
               if (indexA >= expectedCount) {
                  break;
               }
               checkA = false;
               continue;
            }
            int indexF = 0;
            boolean checkF = nl == null;
            while (true) {
               if (!checkF) {
                  // A name match counts as a pair even if deeper children stay unmatched, because
                  // reconcile returns true whenever the names agree.
                  if (this.reconcile((TreeNode2) expected.getChildren().get(indexA), (TreeNode2) actual.getChildren().get(indexF)) || nl != null) {
                     --unmatchedActual;
                     --unmatchedExpected;
                     if (nl == null) {
                        break;
                     }
                  }
                  ++indexF;
                  checkF = true;
                  continue;
               }
               if (indexF >= actualCount) {
                  break;
               }
               checkF = false;
            }
            ++indexA;
            checkA = true;
         }

         // Actual children still unmatched may correspond to expected's list fields; each field
         // name is checked against every actual child, and each hit lowers both unmatchedFields
         // and unmatchedActual.
         if (unmatchedActual > 0 && !Checks.isEmpty((Collection) expected.getListItems())) {
            List fieldCopy = new ArrayList<>(expected.getListItems());
            int unmatchedFields = expected.getListItems() == null ? 0 : expected.getListItems().size();
            int fieldIndex = 0;
            boolean checkField = nl == null;
            while (true) {
               if (!checkField) {
                  int childIndex = 0;
                  boolean checkChild = nl == null;
                  while (true) {
                     if (!checkChild) {
                        if (((FormField) fieldCopy.get(fieldIndex)).getName().equals(((TreeNode2) actual.getChildren().get(childIndex)).getName())) {
                           Log.LOGGER.debug(new StringBuilder(strings7[29]).append(expected.getDisplayName()).append("").append(((FormField) fieldCopy.get(fieldIndex)).getName()).append(strings7[30]).append(((TreeNode2) actual.getChildren().get(childIndex)).getDisplayName()).toString());
                           --unmatchedFields;
                           --unmatchedActual;
                           if (nl == null) {
                              break;
                           }
                        }
                        ++childIndex;
                        checkChild = true;
                        continue;
                     }
                     if (childIndex >= actual.getChildren().size()) {
                        break;
                     }
                     checkChild = false;
                  }
                  ++fieldIndex;
                  checkField = true;
                  continue;
               }
               if (fieldIndex >= fieldCopy.size()) {
                  // An error is logged only if some field found no child of the same name.
                  if (unmatchedFields > 0) {
                     this.logLine(LogLevel.ERROR.getName(), new StringBuilder(strings7[23]).append(expected.getDisplayName()).append(strings7[20]).append(fieldCopy.size()).append(strings7[27]).toString());
                  }
                  break;
               }
               checkField = false;
            }
         }

         // Positive counts are reported separately for each side, one message naming expected and
         // one naming actual.
         if (unmatchedExpected > 0) {
            this.logLine(LogLevel.ERROR.getName(), new StringBuilder(strings7[9]).append(expected.getDisplayName()).append(strings7[3]).append(unmatchedExpected).append(strings7[24]).toString());
         }

         if (unmatchedActual > 0) {
            this.logLine(LogLevel.ERROR.getName(), new StringBuilder(strings7[9]).append(actual.getDisplayName()).append(strings7[3]).append(unmatchedActual).append(strings7[31]).toString());
         }

         // A summary is written only in debug mode, when there were children and every one was
         // paired.
         if (FeatureFlags.isDebugEnabled() && (actualCount > 0 || expectedCount > 0) && unmatchedActual + unmatchedExpected == 0) {
            this.logLine(strings7[13], new StringBuilder(strings7[12]).append(expected.getDisplayName()).append(strings7[25]).append(actualCount).append("").append(expectedCount).append(strings7[26]).toString());
         }
         return true;
      }
      return true;
   }

   // Companion file next to the current one, carrying the exporter's extension.
   private File getOutputFile2() {
      // Example: a context file named "model.abc" gives a file in the same directory named "model"
      // followed by ASSEMBLY_FILE's extension text.
      File existing = this.getContext().getFile();
      return new File(existing.getParentFile(), new StringBuilder(String.valueOf(FilenameUtils.getBaseName(existing.getName()))).append(UnitExporter.ASSEMBLY_FILE.getExtension()).toString());
   }

   private static Exception unwrap(Exception e) {
      // Returns its argument unchanged; createRunner throws the result.
      return e;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred at the call site, so the cast is unchecked and checked exceptions pass
      // through without a throws clause; the RuntimeException return type only lets callers write
      // throw sneakyThrow(...).
      throw (T) thrown;
   }
}
