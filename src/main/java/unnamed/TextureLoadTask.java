/*
 * Loads a texture and its extra layers for a Project3 owner from an ImageSource, as one chain of
 * CompletableFutures kept in pending. load must run first, because it is what assigns pending.
 * buildPrimary, buildOriginal and buildSecondary each then append a stage to that chain when the
 * configuration and the source allow it. awaitResult waits for the whole chain and reports whether
 * the owner's state is ready. When traceEnabled is set, logAfter adds stages that log the time
 * elapsed since construction.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import imaging.ComparisonResult;
import imaging.ImageRange;
import imaging.LayerSpec;
import imaging.LayerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

class TextureLoadTask {
	@ShapeMarker  private final Project3 owner;
	/**
	 * Only read in logAfter. When false, no timing log stages are added; nothing in this class
	 * sets it.
	 */
	boolean traceEnabled;
	final ImageFormat2 primaryKey;
   final ImageFormat2 secondaryKey; 
   @ShapeMarker final ImageFormat2 dataKey;
   @ShapeMarker final ImageFormat2 originalKey;
   final String label;
	
	/**
	 * Null until load assigns it, so the build methods and awaitResult depend on load having run
	 * first. Each build method replaces it with a longer chain.
	 */
	private CompletableFuture<Void> pending;	
	
	private final ImageSource source;
	@ShapeMarker private final ImageFormat2 request;
	private final long startTime;
	private final String logPrefix;
	private long sequence;
	private static final String[] STRINGS;

	// string table, decoded when the class is loaded
	static {
		// Each part of the packed data is preceded by one char giving its length. The first part's
		// length and key are set here. Once the first block is used up, the loop switches to a
		// second block with its own first length and key, and it stops after that block.
		final String[] decoded = new String[12];
		int count = 0;
		String data = "5mbQ\001*\tAs*XTp\000\016i~\005W#]\034! \005S#\\\034/\0355mbQ\001*\tAs*XTp\000\016i~\005W#]\034!:W\0219\b\030\0245mbQ\001*\tAduD\020x\037\025ihQ\021<\004\005gt@\013\005inDT4\003\000l\u007fA\020\022myJ\032<\r\023q:I\025!\t\023(\0355mbQ\001*\tAduD\020x\003\007(aXT>\r\bd\u007fANx\027\034%5mbQ\001*\tAs*XTp\000\016i~\005W#]\034!:W\021)\031\004{n@\020x\027Su\0355mbQ\001*\tAkuH\0049\036\b{uKT>\r\bd\u007fANx\027\034\006\ric@\006x\0365mbQ\001*\tAs*XTp\000\016i~\005W#]\034!:C\0251\000\004l";
		int dataLength = data.length();
		char partLength = '\u001e';
		int offset = -1;
		int key = 49;
		boolean lastBlock = false;
		while (true) {
			offset++;
			decoded[count++] = decode(data.substring(offset, offset + partLength), key);
			offset += partLength;
			if (offset < dataLength) {
				partLength = data.charAt(offset);
			} else if (lastBlock) {
				break;
			} else {
				data = ":eqB\0224\005\033y2A\035)\001\033 `H\017?\b\037ev\026\\2\r\007d{C\033p\r\035s2_\031#\021\005t2Y\023p\020\001e2]\016?\016\fcf\r\n9\001\036 iP";
				dataLength = data.length();
				partLength = 'C';
				offset = -1;
				key = 57;
				lastBlock = true;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * XORs each char with key XOR a mask that cycles through seven values by index mod 7, then
	 * interns the result. Because the loop is a do-while, it touches index 0 before any check, so
	 * the part must not be empty.
	 */
	private static String decode(final String part, final int key) {
		final char[] chars = part.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 69;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 93;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * primaryKey and secondaryKey follow the quality settings read at construction time. dataKey
	 * and originalKey are the request with its layout switched. startTime is the base for every
	 * elapsed-time log.
	 */
	TextureLoadTask(final @ShapeMarker Project3 owner, final @ShapeMarker ImageSource source, 
			final @ShapeMarker ImageFormat2 request, final long sequence) {
		super();
		this.owner = Objects.requireNonNull(owner);	
		this.sequence = sequence;
		this.source = Objects.requireNonNull(source);
		this.label = source.getDescriptor().getName();
		this.logPrefix = Checks.format(STRINGS[0], new Object[]{label, Long.valueOf(this.sequence)});
		this.request = Objects.requireNonNull(request);
		this.primaryKey = ImageFormat2.DEPTH_Z.withChannelType(ConfigManager.getQuality().getPrimaryChannel());
		this.secondaryKey = ImageFormat2.DEPTH_ORIG.withChannelType(ConfigManager.getQuality().getSecondaryChannel());
		this.dataKey = request.withLayout(KeyType.Z);
		this.originalKey = request.withLayout(KeyType.ORIG);		
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * A failure anywhere in the chain is logged and mapped to null, so the returned future still
	 * completes normally. Its Boolean is the owner state's readiness, read in a thenApplyAsync
	 * stage that runs on the common pool.
	 */
	CompletableFuture<Boolean> awaitResult() {
		final List<CompletableFuture<?>> all = new ArrayList<>();
		all.add(pending);
		Log.logElapsed(Checks.format(STRINGS[7],
				new Object[]{label, Long.valueOf(sequence), request.toString()}), startTime);
		return Checks.allOf(all)
				.exceptionally(e->{
					Log.logElapsed(Checks.format(STRINGS[10],
							new Object[]{label, Long.valueOf(sequence)}), startTime);
					Log.LOGGER.error(STRINGS[6], label, Log.describe(e));
					return null;
				}).thenApplyAsync(v-> {
					final boolean ready = owner.getState().isReady();
					Log.logElapsed(Checks.format(STRINGS[1],
							new Object[]{label, Long.valueOf(sequence)}), startTime);
					return ready;
				});	
	}
	
	/**
	 * The progress is set to 5.0 only after the data texture finishes loading. When BuildResult
	 * flags are present, the listener-fraction log is replaced by an already-completed future.
	 * applyComparison runs only after both futures finish, and the final exceptionally stage logs
	 * any error and swallows it. listener may be null, and it is passed to applyComparison as is.
	 */
	void load(final ProgressListener listener, final Viewpoint viewpoint) {
		final String[] flags = BuildResult.getFlags();
		final ComparisonResult tdata = source.getResult(this.dataKey);
		CompletableFuture<?> data = owner.loadTexture(tdata);
		CompletableFuture<?> emptyWork;
		if(listener != null) {
			emptyWork = logAfter(STRINGS[2], listener);
			data = data.thenApply(t->{
					listener.setProgress(5.0f);
					return t;
				});
			if(flags != null) {
				emptyWork = CompletableFuture.completedFuture(false);
			}
		}else {
			emptyWork = CompletableFuture.completedFuture(false);
		}
		final String name = Checks.format(logPrefix, new Object[]{STRINGS[4]});
		this.pending = CompletableFuture.allOf(
				 logAfter(name, data),
				emptyWork
				).thenApply(given->{
					return this.owner.applyComparison(viewpoint, request, listener, source);
				}).thenAccept(b->{
					Log.logElapsed(Checks.format(logPrefix, new Object[]{STRINGS[3]}), startTime);
				})
		.exceptionally(e->{
			Log.LOGGER.error(STRINGS[8], Log.describe(e));
			return null;
		});
	}
	
	/**
	 * Adds a layer only under none quality and only when the source holds primaryKey; otherwise it
	 * returns null. The owner's state is refreshed after the layer finishes loading.
	 */
	@MarkerTag LayerTask buildPrimary(){
		if(ConfigManager.isNoneQuality()) {
			if(source.contains(primaryKey)) {
				final LayerTask layer = createLayer(primaryKey, primaryKey.getRange());
				final String name = Checks.format(logPrefix, new Object[]{new StringBuilder(STRINGS[9])
					.append(primaryKey.toString()).toString()});
				pending = pending.thenCompose(v-> layer.load()).thenAccept(t->{
					owner.getState().refresh(owner);
				});
				chainLog(name);
				return layer;
			}
		}
		return null;
	}

	/**
	 * The image is loaded only if the owner accepts the bound result. The empty thenAccept drops
	 * the image and turns the stage back into Void.
	 */
	@MarkerTag public ComparisonResult buildOriginal(){
		if(ConfigManager.optionAB && source.contains(originalKey)) {
			final String name = Checks.format(logPrefix, new Object[]{new StringBuilder(STRINGS[9])
					.append(originalKey).toString()});
			final ComparisonResult result = source.getResult(originalKey).bind(owner);
			pending = pending.thenCompose(given->{
				if(owner.accepts(result)) {
					return result.loadImage();
				}else {
					return CompletableFuture.completedFuture(null);
				}
			}).thenAccept(image->{
				
			});
			chainLog(name);
			return result;
		}
		return null;
	}

	/**
	 * Detaching from the controller and clearing the secondary-loaded flag happen even when the
	 * method ends up returning null. The flag is set back to true only after a resolved result's
	 * image loads. An unresolved result is still bound and returned, but nothing is added to the
	 * chain for it.
	 */
	@MarkerTag public ComparisonResult buildSecondary(){
		final String[] flags = BuildResult.getFlags();
		if(owner.getController() != null) {
			owner.getController().detach(owner);
		}
		owner.getState().setSecondaryLoaded(false);
		final ComparisonResult result;
		if(ConfigManager.isNoneQuality()) {
			if(source.contains(secondaryKey)) {
				result = source.resolve(secondaryKey);
				// The prefix is formatted with the tag first, and that string is then formatted
				// again with the key text.
				final String name = Checks.format(Checks.format(logPrefix, 
						new Object[]{new StringBuilder(STRINGS[5]).append(secondaryKey).toString()}),
						new Object[]{secondaryKey.toString()});
				if(result.isResolved()) {
					pending = pending.thenCompose(v-> result.loadImage()).
						thenAccept(image->{
							owner.getState().setSecondaryLoaded(true);
						});
					chainLog(name);
					if(flags != null) {
						Log.LOGGER.debug(STRINGS[11], result);
					}
				}else {
					Log.LOGGER.debug(STRINGS[11], result);
				}
				return result.bind(owner);
			}
		}
		return null;
	}
	
	private LayerTask createLayer(final ImageFormat2 key, final ImageRange range) {
		final LayerSpec spec = LayerSpec.of(source.getData(key),range );
		return Project3.LAYERS.create(spec);
	}
	
	/**
	 * Reassigns pending, so the log stage becomes part of the chain that later stages and
	 * awaitResult wait on.
	 */
	private CompletableFuture<Void> chainLog(final String tag){
		this.pending = logAfter(tag, this.pending);
		return this.pending;
   }
	
	/** Logs the listener's state under the tag: the share of the load it has seen done. */
	private CompletableFuture<Float> logAfter(final String tag, final ProgressListener listener){
		// The fraction is read now, when this is called, and not when any earlier work completes.
		return logAfter(tag, CompletableFuture.completedFuture(listener.getFraction()));
	}

	/**
	 * When tracing is off, the same future comes back unchanged and no stage is added.
	 */
	private <T> CompletableFuture<T> logAfter(final String tag, final CompletableFuture<T> from){
		if(traceEnabled) {
			return from.thenApply(t->{
				Log.logElapsed(tag, startTime);
				return t;
			});
		}else {
			return from;
		}
   }

}
