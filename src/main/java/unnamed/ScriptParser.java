/*
 * Parses a script, read from a file, a byte stream or a string, into named variables, Setting
 * entries and condition or processing steps attached to the options held by a ParseContext. Tokens
 * always come from the last tokenizer in the readers deque: an import directive appends a new one,
 * and parseDocument pops each one at end of input, so reading resumes in the script that imported
 * it. Each token goes through parseValue to a keyword block (parentheses, arrays, conditions,
 * loops, instantiation), a directive, a variable or a function. Parsed values are handed back to
 * the caller through resultStack, while text no rule handles goes to valueStack. Conditions become
 * predicates over Model4 items, and static helpers resolve accessor functions against a model,
 * with all messages and names taken from a string table built when the class loads.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import imaging.FileLoader;
import imaging.FileType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;

public class ScriptParser
{
	/**
	 * Stack of tokenizers: readTokens appends and popReader removes at the end, so the last
	 * element is the current input and any earlier ones are scripts that imported it.
	 */
	protected @ShapeMarker Deque<TokenReader> readers;
	protected @ShapeMarker ParseContext context;
	/**
	 * Receives text that no parse rule handled (see addTextValue); it is only read again for a
	 * debug dump at the end of parseDocument and in one error message.
	 */
	private Deque<ScriptValue> valueStack;
	/**
	 * Hand-off stack between parse rules: literals, variables, accessor functions and finished
	 * value lists are pushed at the end by the rule that parsed them and polled from the end by
	 * the rule that needs them as operands or arguments.
	 */
	private Deque<ScriptValue> resultStack;
	/**
	 * Set by matchKeyword when a continuation word is met, and read by parseBlock to pick the
	 * combinator of the next clause; it is cleared back to UNDEFINED by takeExpectedKeyword.
	 */
	private Keyword expectedKeyword; //peut indiquer si section simple appartient à un condition
	/**
	 * Verbosity of debug messages: above 0 logs variable definitions, above 1 logs step-ins,
	 * clause counts and functions, above 2 traces frames, values and condition results.
	 */
	protected int debugLevel;
	
	/**
	 * Filled by the ALIAS directive and consulted by resolveVariable for any word that is neither
	 * a keyword nor a directive.
	 */
	@ShapeMarker protected Map<String, ScriptValue> variables;
	/**
	 * One Setting per INSTANTIATE block, appended in script order once the block reaches its end
	 * word.
	 */
	@ShapeMarker private List<Setting> entries;
	/**
	 * Starts as a name from the string table and is replaced by the VERSION directive.
	 */
	@ShapeMarker private String currentName;
	@ShapeMarker protected final ItemPanel messages;

	public ProcessResult getOptions() { return getContext().getOptions(); }
	
	public boolean applyOptions(ProcessResult options)
	{
		return context.apply(options);
	}

	@ShapeMarker
	public ProcessResult getDefaultOptions()
	{
		return getContext().getDefaultOptions();
	}

	public boolean hasMoreTokens()
	{ 
		return getContext().hasMoreTokens();
	}

	protected boolean hasReaders()
	{
		return ! readers.isEmpty();
	}
	
	@MarkerTag
	protected StreamTokenizer currentTokenizer()
	{ 
		// The TokenReader kept in the deque is used directly as a StreamTokenizer; the result is
		// null once every reader has been popped, so callers that dereference it must run while a
		// reader remains.
		return hasReaders() ? readers.getLast() : null;
	}
	protected int getLineNumber()
	{ 
		// Returns -1 when no reader is open, for instance after the last one has been popped at
		// end of input.
		return hasReaders() ? currentTokenizer().lineno() : -1;
	}
	protected Keyword takeExpectedKeyword()
	{ 
		// Read-and-clear: the pending keyword is returned and reset to UNDEFINED so that it
		// affects only the one clause that consumes it.
		Keyword k = expectedKeyword;
		expectedKeyword = Keyword.UNDEFINED;
		return k;
	}
	
	/**
	 * La liste des variables et fonctions définies
	 *
	 * @return une liste de valeurs référencées par nom
	 */
	@ShapeMarker 
	public Map<String, ScriptValue> getVariables()
	{
		return variables; 
	}
	
	@ShapeMarker 
	public List<Setting> getEntries()
	{
		return entries;
	}
	
	@ShapeMarker 
	public ParseContext getContext()
	{ 
		return context; 
	}
	@ShapeMarker 
	protected Deque<ParseFrame> getFrameStack()
	{ 
		return context.getFrames(); 
	}
	protected void reportError(Exception e)
	{ 
		context.addError(e); 
	}
	protected boolean hasErrors()
	{ 
		return context.hasErrors(); 
	}
	@MarkerTag
	protected Exception getLastError()
	{ 
		return context.getLastError(); 
	}
	
	@ShapeMarker 
	public ItemPanel getMessages()
	{
		return messages;
	}
	
	protected ParseFrame pushFrame(@ShapeMarker Keyword key)
	{
		// The frame records the line where the block began and is added at the head of the
		// context's deque, so the head is always the innermost open block.
		ParseFrame fr = new ParseFrame(key, getLineNumber());
		getFrameStack().addFirst(fr);
		if (debugLevel > 2 && ! fr.getKeyword().isHidden())
			messages.debug(String.format(strings[34], getLineNumber(), getFrameStack().size(), fr.getKeyword().getText()));
		return fr;
	}
	protected void popFrame()
	{
		// Removes the innermost frame; the trace adds one to the size so it reports the depth the
		// frame had before removal.
		ParseFrame fr = getFrameStack().removeFirst();
		if (debugLevel > 2 && ! fr.getKeyword().isHidden())
			messages.debug(String.format(strings[22], getLineNumber(), getFrameStack().size() + 1, fr.getKeyword().getText()));
	}
	
	/**
	 * Starts with the given reader as the only tokenizer; a null reader or progress log throws
	 * NullPointerException. No parsing happens here: parseReader sets the debug level and then
	 * calls parseDocument.
	 */
	protected ScriptParser(@ShapeMarker Reader reader, @MarkerTag File f, 
							@ShapeMarker ItemPanel progressLog)
	{
		readers = new ArrayDeque<>();
		valueStack = new ArrayDeque<>();
		resultStack = new ArrayDeque<>();
		expectedKeyword = Keyword.UNDEFINED;
		debugLevel = 0;
		variables = new HashMap<>();
		entries = new ArrayList<>();
		currentName = strings[11];
		Objects.requireNonNull(reader);
		context = new ParseContext(f);
		messages = Objects.requireNonNull(progressLog);
		readTokens(reader);
	}
	
	/**
	 * Parse l'entièreté du script dans le fichier donné et
	 * renvoie l'objet ScriptParser contenant les valeurs
	 * résultantes.
	 */
	@ShapeMarker
	public static ScriptParser parseFile(@ShapeMarker File scriptFile, 
							@ShapeMarker ItemPanel progressLog)
	{
		// Any exception, whether opening the file or parsing it, is logged and turned into a null
		// result, so callers must check for null.
		progressLog.info(strings[13] + scriptFile);
		try (Reader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(scriptFile), Options.CHARSET)))
		{ 
			return parseReader(reader, scriptFile, progressLog);
		} 
		catch (Exception imErr)
		{ 
			progressLog.error(Log.describe(imErr));
		}
		return null;
	}
	
	/**Construit un script d'après le fichier donné
	@param scriptPath - le fichier script
	@param progressLog - panel dans lequel écrire la progression
	@return le script d'après le fichier, ou null*/
	@MarkerTag
	public static ScriptParser parsePath(File scriptPath, @ShapeMarker ItemPanel progressLog)
	{
		// Unlike parseFile, the bytes are obtained through FileLoader.open with the generic file
		// type and then decoded by parseStream.
		progressLog.info(strings[73] + scriptPath);
		try (InputStream stream = FileLoader.open(FileType.GENERIC, scriptPath.toPath())) 

		{ 
			return parseStream(stream, scriptPath, progressLog);
		} 
		catch (Exception imErr)
		{ 
			progressLog.error(Log.describe(imErr));
		}
		return null;
	}
	
	/**Parse l'entièreté du script accessible par le flux donné
	 * @param script - flux d'octets
	 * @param sampleFile - fichier du script, peut être null
	 * @return le contenu du script ou null*/
	public static ScriptParser parseStream(@ShapeMarker InputStream script, @MarkerTag File sampleFile, @ShapeMarker ItemPanel progress)
	{
		// Closing the reader at the end of the try block also closes the stream that was passed
		// in.
		try (Reader reader = new BufferedReader(new InputStreamReader(script, Options.CHARSET)))
		{
			return parseReader(reader, sampleFile, progress);
		}
		catch (Exception imErr)
		{
			progress.error(Log.describe(imErr));
		}

		return null;
	}
	
	/**@param script
	@return instance de ScriptParser*/
	public static ScriptParser parseString(String script, @ShapeMarker ItemPanel progress)
	{
		// Both the conversion to bytes and the reader use the platform default charset, so the
		// round trip keeps the text; failures are logged only at debug level, unlike the file and
		// stream entry points.
		try (Reader reader = new InputStreamReader(IOUtils.toInputStream(script)))
		{
			return parseReader(reader, null, progress);
		}
		catch (Exception imErr)
		{
			progress.debug(Log.describe(imErr));
		}

		return null;
	}

	@ShapeMarker
	protected static ScriptParser parseReader(@ShapeMarker Reader reader, @MarkerTag File sampleFile, 
					@ShapeMarker ItemPanel progressLog)
	{
		// An IOException from parsing is recorded in the context instead of being thrown, so a
		// partly parsed parser is still returned; processAll then closes any readers an aborted
		// parse left open.
		ScriptParser parser = new ScriptParser(reader, sampleFile, progressLog);
		parser.debugLevel = FeatureFlags.isDebug() ? 2 : 1; 
		try
		{			
			parser.parseDocument();
		} 
		catch (IOException imErr)
		{
			parser.getContext().addError(imErr);
		}
		parser.processAll();
		return parser;
	}

	private TokenReader readTokens(Reader reader)
	{
		// The new tokenizer becomes the current one at once, because currentTokenizer always reads
		// the last element.
		TokenReader tr = NumberParser.createReader(reader);
		readers.addLast(tr);
		return tr;
	}

	private TokenReader popReader()
	{
		// pollLast returns null on an empty deque, so callers check hasReaders or isEndOfInput
		// first; the removed tokenizer is closed before being returned.
		TokenReader tr = readers.pollLast();
		tr.close();
		return tr;
	}

	protected void processAll()
	{
		// Closes every remaining reader, innermost first; after a complete parse the deque is
		// already empty and the loop returns immediately.
		do 
		{
			if (readers.isEmpty()) 
				return;
			popReader();
		} 
		while (true);
	}

	/**
	 * Reads one token ahead, then hands each current token to parseValue until the outermost input
	 * ends. A FAILED result stops the whole parse, and the result of finishParse is returned in
	 * every case that reaches the end of the loop.
	 */
	protected ParseResult parseDocument() throws IOException
	{
		ParseResult touchedToken = ParseResult.UNHANDLED;
		startParsing();
		nextToken2();
		do
		{
			// At end of input the current reader is dropped; if an importing reader remains, its
			// next token is read and the loop goes on there, otherwise parsing ends.
			if (isEndOfInput())
			{ 
				popReader();
				if (hasReaders())
				{
					nextToken2();
					continue;
				}
				break;
			}
			touchedToken = parseValue(null);
			if (touchedToken == ParseResult.FAILED)
			{ 
				if (hasErrors())
					break;
				if (getLineNumber() == 1)
				{
					reportError(new ParseError(String.format(strings[49], getContext().getFile()), getLineNumber()));
					break;
				}
				reportError(new ParseError(String.format(strings[51]), getLineNumber()));
				break;
			}
			// Tokens no rule recognised are kept as text values so they can be reported rather
			// than lost.
			if (touchedToken == ParseResult.UNHANDLED)
				addTextValue();
			nextToken2();
		}
		while (true);
		// Text left on valueStack at the end means some tokens were never consumed by a rule.
		if (debugLevel > 2 && ! valueStack.isEmpty())
			messages.error(String.format(strings[35], valueStack));
		return finishParse();
	}
	/**
	 * Fait l'initialisation des opérations de parsage du script.
	 */
	public void startParsing() 
	{
		// The text helper is static, so clearing it here affects every parser in the process, not
		// only this one.
		getContext().reset();
		textHelper.clear();
	}

	/**
	 * Par défaut, un élément textuel est ajouté à la pile des valeurs
	 */
	public void addTextValue() 
	{
		// Newlines are dropped. A token without sval is a single ordinary character whose code is
		// in ttype, so it is turned back into a one-character string; both branches log a warning
		// with the line and the text.
		if (isNewline())
			return;
		String text;
		if (currentTokenizer().sval == null)
		{
			text = Character.toString((char) currentTokenizer().ttype);
			messages.warning(String.format(strings[31], getLineNumber(), text));
		}
		else
		{
			text = currentTokenizer().sval;
			messages.warning(String.format(strings[20], getLineNumber(), text));
		}
		valueStack.addLast(new LiteralValue(text));
	}
	protected int nextToken2() throws IOException
	{
		return currentTokenizer().nextToken();
	}
	protected boolean isNewline()
	{ 
		return (currentTokenizer().ttype == '\n');
	}
	protected boolean isEndOfInput()
	{ 
		return (currentTokenizer().ttype == StreamTokenizer.TT_EOF);
	}
	protected boolean isContentToken()
	{ 
		return ! isNewline() && ! isEndOfInput(); 
	}
	@MarkerTag
	private String readStringToken() throws IOException
	{
		// Advances first; per StreamTokenizer the returned sval is null unless the new token is a
		// word or a quoted string.
		nextToken2();
		return currentTokenizer().sval;
	}
	
	/**
	 * Méthode principale au traversement du script
	 *
	 * @return le résultat du parsage
	 * @throws IOException
	 */
	protected ParseResult parseValue(ParseFrame fr) throws IOException
	{
		// Newline and end of input are left to the caller. Quoted literals are tried first;
		// otherwise the word is dispatched as keyword, directive, variable or function. STEP_IN
		// means a continuation word opened another block, so the same name is dispatched again
		// until another result comes back.
		if (currentTokenizer().ttype == StreamTokenizer.TT_EOF
				|| currentTokenizer().ttype == '\n')
			return ParseResult.UNHANDLED;
		ParseResult result = parseLiteral();
		if (result != ParseResult.UNHANDLED)
			return result;
		String name = currentTokenizer().sval;
		while (true)
		{
			result = parseKeywordOrValue(fr, name);
			if (result != ParseResult.STEP_IN)
				return result;
			if (debugLevel > 1)
				messages.debug(String.format(strings[74], getLineNumber(), getFrameStack().size()));
		}
	}

	/**La valeur littérale est soit une chaîne entre guillemets ou soit la chaîne vide*/
	public ParseResult parseLiteral()
	{
		// A double-quoted token has the quote character as ttype and its unquoted text in sval;
		// the text is pushed on resultStack for whichever rule needs it as an operand.
		if (currentTokenizer().ttype != '"'
				&& ! "".equals(currentTokenizer().sval)) //Les guillemets entourent les chaînes de caractères 
			return ParseResult.UNHANDLED;
		resultStack.addLast(new LiteralValue(currentTokenizer().sval));
		return ParseResult.SUCCESS;
	}
	
	private ParseResult parseKeywordBlock(Keyword key) throws IOException
	{
		// The frame is popped only when the block did not fail; on FAILED it stays on the frame
		// stack.
		ParseFrame fr = pushFrame(key);
		ParseResult result;
		switch (key)
		{
		case PARENTHESIS:
			result = parseTokenBlock(fr, Keyword.PARENTHESIS);
			break;
		case CONDITION:
			result = parseBlock(fr);
			break;
		case LOOP: 
			result = parseFallback(fr);
			break;
		case INSTANTIATE:
			result = parseInstantiate(fr);
			break;
		case ARRAY: 
			result = parseTokenBlock(fr, Keyword.ARRAY);
			break;
		default:
			messages.error(strings[67] + key);
			result = ParseResult.FAILED;
		}
		if (result != ParseResult.FAILED)
		{
			popFrame();
			return result;
		}
		return ParseResult.FAILED;
	}

	private ParseResult parseWithFallback(ParseFrame fr, Supplier<ParseResult> match) throws IOException
	{
		// Shared body loop for blocks: reads tokens until the frame's end keyword or a
		// continuation, skipping newlines. Each other token goes first to parseValue, then to the
		// block-specific match callback, which usually consumes what parseValue left on
		// resultStack. A token that neither of them handles becomes a text value; end of input
		// inside a block fails with the unclosed keyword's name.
		do
		{
			String str = readStringToken();
			if (isNewline())
				continue;
			if (isEndOfInput())
			{
				reportError(new ParseError(String.format(strings[42], fr.getKeyword().name()), getLineNumber()));
				return ParseResult.FAILED;
			}
			ParseResult result = matchKeyword(str, fr.getKeyword());
			if (result == ParseResult.SUCCESS || result == ParseResult.STEP_IN)
				return result;
			result = parseValue(fr);
			if (result == ParseResult.FAILED)
				return result;
			ParseResult result2 = match.get();
			if (result2 == ParseResult.FAILED)
				return result2;
			if (result2 == ParseResult.UNHANDLED && result == ParseResult.UNHANDLED)
				addTextValue();
		}
		while (true);
	}

	private ParseResult matchKeyword(String str, Keyword key) throws IOException
	{
		// SUCCESS when the token is the keyword's end text or end character, which closes the
		// block. For a continuation word the next token is peeked: if it is the keyword's own text
		// the result is SUCCESS, otherwise STEP_IN. In both cases expectedKeyword is set and the
		// peeked token pushed back so the caller reads it again.
		if (! key.getEndText()
			.equals(str) && currentTokenizer().ttype != key.getEndChar())
		{
			ParseResult result;
			if (key.getContinuations().contains(str))
			{
				nextToken2();
				if (! key.getText().equals(currentTokenizer().sval))
					result = ParseResult.STEP_IN;
				else
					result = ParseResult.SUCCESS;
				expectedKeyword = key;
				pushBackToken();
				return result;
			}
			return ParseResult.UNHANDLED;
		}
		return ParseResult.SUCCESS;
	}
	private void pushBackToken()
	{
		currentTokenizer().pushBack();
	}
	
	private ParseResult parseKeywordOrValue(ParseFrame fr, String name) throws IOException
	{
		// Keyword blocks are tried first, and a STEP_IN coming back from a block reruns the same
		// keyword block once here; words that are no keyword fall through to directives, variables
		// and functions.
		Keyword key = lookupKeyword(name);
		ParseResult result = ParseResult.UNHANDLED;
		if (key != Keyword.UNDEFINED) //Lorsque le stream contient un mot/caracteres
			result = parseKeywordBlock(key);
		if (result == ParseResult.STEP_IN)
			return parseKeywordBlock(key);
		if (result == ParseResult.UNHANDLED)
			return parseFallbackKeyword(fr);
		return result;
	}
	public Keyword lookupKeyword(String name)
	{
		// One-character keywords match on ttype because ordinary characters have no sval; longer
		// ones compare the word text, and the first match in declaration order wins.
		for (Keyword key: Keyword.values())
		{
			if (key.getText().length() == 1)
			{
				if (currentTokenizer().ttype == key.getChar())
					return key;
			}
			else if (key.getText().equals(name))
				return key;
		}	
		return Keyword.UNDEFINED;
	}

	/**Applique les options et valide la méthode
	 @param opRes - ProcessResult supplémentaire à combiner
	 @return résultat de la validation*/
	protected boolean applyAndMatch(ProcessResult opRes)
	{
		//applique les options
		getOptions().addChild(opRes);
		return applyOptions(opRes);
	}
	/** Applique les options parentes des options courantes
	@return résultat du contrôle */
	protected boolean matchOptions()
	{
		// Applies the parent of the current options, undoing the step into the clause made by
		// applyAndMatch.
		ProcessResult result = getOptions().getParent();
		return applyOptions(result);
	}
	
	/** Évalue la valeur selon les propriétés de l'élément
	@param value - la valeur à résoudre
	@param model - élément de l'arbre, peut être null
	@return - nouvelle valeur résolue*/
	@ShapeMarker
	public static ScriptValue resolveValue(@MarkerTag ScriptValue value, @MarkerTag Model4 model)
	{
		// Same as resolveValueWithLog but sends errors to the console panel.
		return resolveValueWithLog(value, model, ConsoleItemPanel.INSTANCE);
	}

	@ShapeMarker
	public static ScriptValue resolveValueWithLog(@MarkerTag ScriptValue value, @MarkerTag Model4 model, 
			@ShapeMarker ItemPanel progressLog)
	{
		// A null value becomes an empty literal. Without a model, for a list, or for a value that
		// is not a non-empty function call, the value is returned unchanged; otherwise the
		// function text picks an accessor that reads from the model, and an unknown accessor is
		// logged and leaves the value unchanged.
		if (value == null) return new LiteralValue("");
		if (model == null || value.isList())
			return value;
		FunctionCall fn = value.getFunction();
		if (fn == null || fn.isEmpty())
			return value;
		String accessName = fn.getText();
		List<ScriptValue> args = fn.getValues();
		AccessorKind accessType = AccessorKind.parse(accessName);
		if (accessType == null)
		{
			progressLog.error(String.format(strings[47], accessName));
			return value;
		}
		switch (accessType)
		{
		case NAME:
			return resolveName(model, args, progressLog);	
		case PROP:
			return resolveLookup(model, args, progressLog);
		case PROP_ANCESTOR:
			return resolveRelation(model, false, args);
		case PROP_ANCESTOR_IF_UNSET:
			return resolveRelation(model, true, args);
		case PATH:
			return resolvePath(model, args, progressLog);
		case GET_FLAG:
			return resolveCount(args, progressLog);
		default:
			progressLog.error(String.format(strings[1], value));
			return value;
		}	
	}
	
	/**
	 * Only the form without arguments reads the model's NAME property; any arguments make the
	 * result null.
	 */
	private static ScriptValue resolveName(Model4 model, List<ScriptValue> args, 
			@ShapeMarker ItemPanel progressLog)
	{
		if (args.isEmpty()) 
			return resolveProperty(model, PropKey.NAME, progressLog);
		return null;
	}
	
	/**Obtient la propriété afin de la substituer en remplacement de l'élément.
	@param model
	@param args
	@return une propriété du modèle*/
	@ShapeMarker
	protected static ScriptValue resolveLookup(Model4 model, List<ScriptValue> args, 
			@ShapeMarker ItemPanel progressLog)
	{
		if (model == null)
		{
			progressLog.error(String.format(strings[58], args));
			return new LiteralValue("");
		}
		if (args.size() < 1)
		{
			progressLog.error(String.format(strings[53], args));
			return new LiteralValue("");
		}
		String key = args.get(0).getText();
		//recherche la propriété par son nom, puis procure la valeur comme chaîne textuelle
		Property prop = ItemRegistry.getInstance().findProperty(key, model);
		if (prop == null)
			return new LiteralValue("");
		return resolveProperty(model, prop, progressLog);
	}

	private static ScriptValue resolveProperty(Model4 model, Property prop, 
			@ShapeMarker ItemPanel progressLog)
	{
		if (prop == null)
		{
			progressLog.error(String.format(strings[14], prop, model.getProperty(PropKey.NAME)));
			return null;
		}
		// A null property value becomes empty text, and a non-string value is converted with
		// toString.
		Object obj = model.getProperty(prop);
		String value = obj == null ? "" 
				: obj instanceof String ? (String) obj
						: obj.toString();
		return new LiteralValue(value);
	}
	
	@ShapeMarker
	private static ScriptValue resolvePath(Model4 model, List<ScriptValue> args, 
			@ShapeMarker ItemPanel progressLog)
	{
		// Empty arguments give an empty list separated by '/'; otherwise the first argument
		// selects which attribute is read, PATH_NAME or PATH_TYPE, and any other word also gives
		// the empty list.
		if (CollectionUtil.isEmpty(args)) 
			return new ValueList('/');
		ActionKey key;
		if (args.isEmpty() || strings[48].equals(args.get(0).getText()))
			key = ActionKey.PATH_NAME;
		else if (strings[63].equals(args.get(0).getText()))
			key = ActionKey.PATH_TYPE;
		else
			return new ValueList('/');
		Object o = model.getAttribute(key);
		List<String> paths = null;
		// A Path attribute is split into its name elements, so a/b/c gives the list [a, b, c]; a
		// List attribute is used as it is, and anything else is only logged at debug level.
		if (o instanceof Path)
		{
			paths = new ArrayList<>();
			Iterator<Path> itr = ((Path) o).iterator();
			do
			{
				if (itr.hasNext())
					paths.add(itr.next().toString());
				else
					break;
			}
			while (true);					
		}
		else if (o instanceof List<?>)
		{
			try
			{
				paths = (List<String>) o;
			}
			catch (Exception castErr)
			{
				progressLog.error(Log.describe(castErr));
			}
		}
		else
			progressLog.debug(strings[59] + o);
		return new ValueList('/', paths);
	}

	/**
	 * Arguments are a property, an ancestor property and one or more accepted values. Starting at
	 * the model itself, the walk goes up through getParent until an item whose ancestor property
	 * text is among the accepted values and returns that item's property text. For example, with
	 * args [colour, kind, group, folder], the first item whose kind is group or folder supplies
	 * its colour.
	 */
	private static ScriptValue resolveRelation(Model4 model, boolean ancestorProperty, List<ScriptValue> args)
	{
		LiteralValue value = new LiteralValue("");
		// Models outside a tree, fewer than three arguments and unknown properties all give an
		// empty literal.
		if (! (model instanceof TreeItem))
			return value;
		if (args.size() < 3) return value;
		int i = 0;
		//propriété, propriété de l'ancêtre, valeurs acceptées
		Property prop = ItemRegistry.getInstance().findProperty(args.get(i++).getText(), model);
		if (prop == null) 
			return value;
		// In this mode the model's own non-blank value wins before any ancestor is consulted,
		// unless it equals one reserved text from the table.
		if (ancestorProperty)
		{
			String ownValue = model.getPropertyText(prop);
			if (! CollectionUtil.isBlank(ownValue) && ! strings[62].equals(ownValue))
			{
				value.setText(ownValue);
				return value;
			}
		}
		String ancestorName = args.get(i++).getText();
		Property ancestorProp = ItemRegistry.getInstance().findProperty(ancestorName, model);
		if (ancestorProp == null) return value;
		List<String> allowedValues = new ArrayList<>(args.size() - 1);
		//contrôle toutes les valeurs possibles pour l'élément parent
		for (int ix = i; ix < args.size(); ix++)
			allowedValues.add(args.get(ix).getText());
		TreeItem current = (TreeItem) model;
		do
		{
			if (current == null) 
				break;
			if (allowedValues.contains(current.getPropertyText(ancestorProp)))
			{
				value.setText(current.getPropertyText(prop));
				break;
			}
			current = current.getParent();
		}
		while (true);
		return value;
	}

	@ShapeMarker
	private static ScriptValue resolveCount(@ShapeMarker List<ScriptValue> args, @ShapeMarker ItemPanel progressLog)
	{
		String value;
		if (! args.isEmpty())
		{
			String id = args.get(0).getText();
			value = textHelper.decode(id);
		}
		else
		{
			progressLog.error(strings[69]);
			value = "";
		}
		return new LiteralValue(value);
	}

	/** Lit une condition formée de clauses selon le fichier script
	 @throws IOException */
	protected ParseResult parseBlock(ParseFrame fr) throws IOException
	{
		Deque<Clause> conditions = new ArrayDeque<>();
		Clause condition;
		// The first clause takes its combinator from the opening word, unless a continuation set
		// expectedKeyword to CONDITION, in which case it is ELSE and the pending keyword is
		// consumed; any other pending keyword fails.
		if (expectedKeyword == Keyword.UNDEFINED)
		{
			condition = new Clause(getOptions(), null, Combinator.parse(currentTokenizer().sval));
		}
		else if (expectedKeyword == Keyword.CONDITION)
		{
			takeExpectedKeyword();
			condition = new Clause(getOptions(), null, Combinator.ELSE);
		}
		else
		{
			messages.error(strings[5] + expectedKeyword);
			return ParseResult.FAILED;
		}
		conditions.addLast(condition);
		//lorsque le mot-clé commence une section ou suit  une condition, 
		ParseResult result;
		applyAndMatch(condition);
		Deque<ScriptValue> operands = new ArrayDeque<>();
		result = parseWithFallback(fr, () ->
		{
			//lit jusqu'à une fin de ligne ou le caratere spécial
			try
			{
				ParseResult result2 = ParseResult.UNHANDLED;
				if (! resultStack.isEmpty()) //lorsque les operandes sont preliminaires
				{
					operands.addLast(resultStack.pollLast());
					result2 = ParseResult.SUCCESS;
				}
				else
				{
					String name = currentTokenizer().sval;
					OperatorKind key = OperatorKind.parse(name);
					if (key != OperatorKind.UNDEFINED)
					{
						result2 = parseOperator(key, conditions.getLast(), operands, false, fr);
					}
					else
					{
						Combinator comb = Combinator.parse(name);
						if (comb == Combinator.OR || comb == Combinator.AND) //si la valeur textuelle est ou/et
						{
							conditions.addLast(new Clause(getOptions(), null, comb));
							result2 = ParseResult.SUCCESS;
						}
					}
				}
				return result2;
			}
			catch (IOException readErr)
			{
				messages.error(Log.describe(readErr));
				return ParseResult.FAILED;
			}
		});
		if (result == ParseResult.FAILED)
			return result;
		matchOptions();
		ParseResult combined = combineClauses(conditions);
		if (combined != ParseResult.SUCCESS)
			return combined;
		return result;
	}

	/**
	 * Folds every later clause's filter into the first one by its combinator, strictly left to
	 * right with no precedence: a, OR b, AND c gives (a || b) && c. Both filters are captured
	 * before setFilter, so the new predicate does not call itself.
	 */
	private ParseResult combineClauses(Deque<Clause> conditions)
	{
		if (debugLevel > 1 && conditions.size() > 1)
			messages.debug(String.format(strings[3], getLineNumber(), conditions.size()));
		if (conditions.isEmpty()) 
			return ParseResult.FAILED;
		Clause cond1 = conditions.pollFirst(), cond2;
		ProcessResult options = cond1.getParent();
		//Combine chaque condition avec la première
		while (! conditions.isEmpty())
		{
			cond2 = conditions.pollFirst();
			Predicate<Model4> pred1 = cond1.getFilter();
			Predicate<Model4> pred2 = cond2.getFilter();
			switch (cond2.combinator)
			{
			case AND: 
				cond1.setFilter((Model4 item) -> pred1.test(item) && pred2.test(item));
				break;
			case OR: 
				cond1.setFilter((Model4 item) -> pred1.test(item) || pred2.test(item));
				break;
			default: 
				// Only AND and OR can join clauses; any other combinator on a later clause fails
				// the block.
				reportError(new ParseError(strings[54] + cond2.combinator, getLineNumber()));
				return ParseResult.FAILED;
			}
			// Each merged clause is also registered on the options that are the first clause's
			// parent.
			options.addClause(cond2);
		}
		return ParseResult.SUCCESS;
	}

	private ParseResult parseOperator(OperatorKind key, Clause condition, Deque<ScriptValue> operands, 
						boolean not, ParseFrame fr) throws IOException
	{
		ParseResult result = ParseResult.UNHANDLED;
		// The not flag is true only when reached through NOT, which reads the following operator
		// word and calls back here with inversion; UNDEFINED leaves the result UNHANDLED.
		switch (key)
		{
		case CONTAINS: 
			result =  parseContainsOperator(condition, not, operands, fr);
			break;
		case EQUALS: 
			result = parseEquals(condition, not, operands, fr);
			break;
		case IN:
			result = parseInOperator(condition, not, operands, fr);
			break;
		case UNDEFINED:
			break;
		case NOT:
			result = parseNamedOperator(condition, operands, fr);
			break;
		default:
			messages.error(strings[75] + key);
		}
		return result;
	}

	private ParseResult parseEquals(Clause condition, boolean inverse, 
						Deque<ScriptValue> operandList, ParseFrame fr) throws IOException
	{
		// The left operand is the last collected operand and the right one is parsed from the next
		// token. The filter resolves both sides against the item: two plain values are compared
		// with areEqual, two patterns are an error giving false, and a single pattern is moved to
		// the right and must cover the whole other value.
		Condition c = new Condition(OperatorKind.EQUALS, inverse);
		resolveOperands(c, operandList, fr);
		// The line is captured now because the filter runs later, when the tokenizer may already
		// be closed.
		int lineNumber = getLineNumber();
		condition.setFilter((Model4 item) -> {
			Condition cond = Condition.resolve(c, item);
			if (cond == null) 
				return false;
			boolean val;
			if (! cond.left.isPattern() && ! cond.right.isPattern())
			{
				val = CollectionUtil.areEqual(cond.left, cond.right);
			}
			else if (cond.left.isPattern() && cond.right.isPattern())
			{
				messages.error(String.format(strings[18], cond.left, cond.right));
				return false;
			}
			else
			{
				if (cond.left.isPattern())
					cond.swap();
				val = listsMatchFromEnd(cond.left.getStrings(), cond.right.getStrings());
			}
			if (inverse)
				val = ! val;
			if (debugLevel > 2) 
				cond.trace(val, lineNumber);
			return val;
		});
		return ParseResult.SUCCESS;
	}

	private ParseResult parseNamedOperator(Clause condition, Deque<ScriptValue> operandList, ParseFrame fr) throws IOException
	{
		// The word after NOT must be an operator name; a null word is reported as an error.
		String sval = readStringToken();
		if (sval == null)
		{
			reportError(new ParseError(strings[23], getLineNumber()));
			return ParseResult.FAILED;
		}
		OperatorKind key = OperatorKind.parse(sval);
		return parseOperator(key, condition, operandList, true, fr);		
	}
	private ParseResult parseInOperator(Clause condition, boolean inverse, 
						Deque<ScriptValue> operandList, ParseFrame fr) throws IOException
	{
		// a IN b is turned into b CONTAINS a by swapping the operands, then handled by the
		// contains path; unlike CONTAINS, a failed operand parse stops here.
		Condition c = new Condition(OperatorKind.IN, inverse);
		ParseResult result;
		result = resolveOperands(c, operandList, fr);
		if (result != ParseResult.SUCCESS)
			return result;
		/*la list 'recherche' une propriété */
		c.swap();
		c.operator = OperatorKind.CONTAINS;
		return checkCondition(condition, inverse, c);
	}

	private ParseResult parseContainsOperator(Clause condition, boolean inverse, 
						Deque<ScriptValue> operandList, ParseFrame fr) throws IOException
	{
		Condition c = new Condition(OperatorKind.CONTAINS, inverse);
		resolveOperands(c, operandList, fr);
		return checkCondition(condition, inverse, c);
	}
	/**
	 * Teste la valeur d'un élément par rapport à une condition
	 */
	public ParseResult checkCondition(@ShapeMarker Clause condition, boolean inverse, @ShapeMarker Condition c)
	{
		// An incomplete condition fails at parse time. Exceptions thrown while the filter is later
		// evaluated are logged and count as false.
		if (! c.isComplete())
		{
			reportError(new ParseError(String.format(strings[36], c), getLineNumber()));
			return ParseResult.FAILED;
		}
		int lineNumber = getLineNumber();
		condition.setFilter((Model4 item) -> {
			try
			{
				return evaluateCondition(item, inverse, c, lineNumber);
			}
			catch (Exception evalErr)
			{
				messages.error(Log.describe(evalErr));
				return false;
			}
		});
		return ParseResult.SUCCESS;
	}
	/**
	 * Teste la valeur d'un élément par rapport à une condition
	 */
	public boolean evaluateCondition(Model4 item, boolean inverse, Condition c, int lineNumber)
	{
		// After resolving against the item, a list on the left goes to evaluateCheck, and text on
		// the left needs text on the right and tests for a substring, so "abcdef" with "cd" gives
		// true. The error cases return false before inversion is applied, so NOT does not turn an
		// error into true.
		Condition cond = Condition.resolve(c, item);
		if (cond == null) return false;
		boolean val;
		if (cond.left.isList())
			val = evaluateCheck(cond, lineNumber);
		else if (! cond.left.isText())
		{
			messages.error(String.format(strings[4], cond, lineNumber));
			return false;
		}
		else
		{
			if (cond.right.isList())
			{
				messages.error(String.format(strings[39], cond, lineNumber));
				return false;
			}
			ScriptValue list = cond.left;
			ScriptValue list2 = cond.right;
			val = list.getText().contains((list2.getText()));
		}
		if (inverse) 
			val = ! val;
		if (debugLevel > 2) 
			cond.trace(val, lineNumber);
		return val;
	}

	/**
	 * Teste la valeur d'un élément par rapport à une condition
	@return vrai si valeur correspond, fausse autrement*/
	public boolean evaluateCheck(Condition cond, int lineNumber)
	{
		// The left side must be a list that is not a pattern. Text on the right is tested as one
		// element of the left values, a pattern list uses listsMatch, and a plain list must occur
		// as a contiguous run: [a, b, c, d] contains [b, c] but not [b, d].
		if (cond.left.isPattern())
		{
			messages.error(String.format(strings[12], cond.left, lineNumber));
			return false;
		}
		boolean val;
		if (cond.right.isText())
			val = cond.left.getValues().contains(cond.right);
		else if (cond.right.isList())
		{
			if (cond.right.isPattern())
				val = listsMatch(cond.left.getStrings(), cond.right.getStrings());
			else
				val = Collections.indexOfSubList(cond.left.getValues(), cond.right.getValues()) != -1;
		}
		else
		{
			messages.error(String.format(strings[17], cond, lineNumber));
			return false;
		}
		return val;
	}

	public static boolean listsMatch(List<String> text, List<String> search)
	{
		// Starts with skipping allowed and no minimum, so the search may begin anywhere in the
		// text: [x, a, b] matches [a, b], but [a, x, b] does not, because skipping stops after the
		// first match.
		return listsMatchWindow(text, search, true, 0);
	}
	
	public static boolean listsMatchFromEnd(List<String> text, List<String> search)
	{
		// Starts with skipping off and requires every text element to be consumed, so without
		// special search elements [a, b] matches only [a, b], and [a, b, c] fails because one text
		// element is left.
		return listsMatchWindow(text, search, false, text.size());
	}

	/**
	 * When the current text element equals the current search element both indexes advance; when
	 * it differs and skipping is on, only the text index advances; otherwise the match fails.
	 * Skipping turns off after each match. Success needs every search element consumed and, with
	 * skipping off, at least minMatch text elements read.
	 */
	public static boolean listsMatchWindow(List<String> text, List<String> search, boolean includeExtra, int minMatch)
	{
		int searchIndex = 0;
		int textIndex = 0;
		do
		{
			if (searchIndex >= search.size())
				break;
			String name = search.get(searchIndex);
			if ("".equals(name))
			{
				includeExtra = true;
				searchIndex++;
			}
			else if ("".equals(name))
			{
				searchIndex++;
				if (++textIndex > text.size())
					return false;
				continue;
			}
			if (textIndex >= text.size())
				break;
			if (Objects.equals(name, text.get(textIndex)))
				includeExtra = false;
			else if (! includeExtra)
				return false;
			if (! includeExtra)
				searchIndex++;
			textIndex++;
		}
		while (true);
		if (! includeExtra && textIndex < minMatch || searchIndex != search.size())
			return false;
		return true;
	}

	public ParseResult resolveOperands(@ShapeMarker Condition condition, 
						Deque<ScriptValue> operandList, ParseFrame fr) throws IOException
	{
		// The left operand is the last collected one; if there is none, the operator had nothing
		// before it and the error quotes the last unhandled text.
		ScriptValue naN = operandList.pollLast();
		if (naN == null)
		{
			ScriptValue lit1 = valueStack.isEmpty() ? null : valueStack.getLast();
			reportError(new ParseError(strings[43] + lit1, getLineNumber()));
			return ParseResult.FAILED;
		}
		condition.left = naN;
		if (! resultStack.isEmpty())
			messages.debug(strings[40] + resultStack);
		// The right operand is the token after the operator, which must leave its value on
		// resultStack; anything else there is only logged.
		nextToken2();
		ParseResult result = parseValue(fr);
		if (result == ParseResult.SUCCESS && ! resultStack.isEmpty())
		{
			condition.right = resultStack.pollLast();
			if (! resultStack.isEmpty())
				messages.debug(strings[10] + resultStack);
			messages.debug(String.format(strings[65], getLineNumber(), condition.getLeftText(), condition.operator.getSymbol(), condition.getRightText()));
			return ParseResult.SUCCESS;
		}
		return result;
	}

	private ParseResult parseFallback(ParseFrame fr) throws IOException
	{
		// Loop bodies have no block-specific matcher, so their values stay on resultStack or
		// become text values.
		return parseWithFallback(fr, () -> ParseResult.UNHANDLED);
	}

	private ParseResult parseInstantiate(ParseFrame fr) throws IOException
	{
		String sval = readStringToken();
		if (sval == null)
		{
			reportError(new ParseError(strings[60] + Keyword.INSTANTIATE.name() 
					+ strings[44] + Keyword.INSTANTIATE.getText(), getLineNumber()));
			return ParseResult.FAILED;
		}
		// The word after the keyword names the section kind, case-insensitively; ATTRIBUTE and
		// ATTRIBUT both read entries separated by '='.
		SectionKind type = CollectionUtil.toEnum(SectionKind.class, sval.toUpperCase(), SectionKind.UNDEFINED);
		switch (type)
		{
		case ATTRIBUTE: 
		case ATTRIBUT:
			return parseRepeatedKeyword('=');
		default: 
			reportError(new ParseError(strings[50] + sval, getLineNumber()));
			return ParseResult.FAILED;
		}
	}

	/**
	 * Lit une suite d'entrées 'nom fin valeur' jusqu'au mot de fin
	 * @param fin - le caractère séparant le nom de la valeur
	 */
	private ParseResult parseRepeatedKeyword(char fin) throws IOException
	{
		// The first word names the Setting. Each further line reads as section = value or section
		// = [a, b]: for name = [a, b] the list becomes [name, [a, b]] and the section receives [a,
		// b], while name = a gives it [a]. A fixed end word from the table closes the block and
		// stores the setting; end of input or an unknown section fails and discards it.
		String firstVal = readStringToken();
		Setting entry = new Setting(firstVal);
		do
		{
			String val = readStringToken();
			if (isNewline())
				continue;
			if (isEndOfInput())
			{
				reportError(new ParseError(strings[25], getLineNumber()));
				return ParseResult.FAILED;
			}
			if (strings[46].equals(val))
				break;
			ValueList valueList = parseArgumentList(fin);
			boolean match = valueList.size() > 1;
			SectionKind targetSection = match 
					? CollectionUtil.toEnum(SectionKind.class, valueList.get(0).getText().toUpperCase(),
								SectionKind.UNDEFINED)
					: SectionKind.UNDEFINED;
			if (! match || targetSection == SectionKind.UNDEFINED)
			{
				// An error already reported by parseArgumentList is kept instead of adding a
				// second one.
				if (hasErrors()) 
					return ParseResult.FAILED;
				reportError(new ParseError(String.format(strings[66], valueList), getLineNumber()));
				return ParseResult.FAILED;
			}
			ScriptValue value = valueList.get(1);
			List<String> argumentList;
			if (value.isSingle())
			{
				argumentList = new ArrayList<>(1);
				argumentList.add(value.getText());
			}
			else
				argumentList = value.getStrings();
			targetSection.apply(entry, argumentList);
		}
		while (true);
		
		entries.add(entry);
		return ParseResult.SUCCESS;
	}
	/**
	 * Lit une paire nom, valeur séparée par le caractère donné;
	 * la valeur peut être un tableau.
	 *
	 * @param fin - le caractère séparateur
	 * @return liste contenant le nom et la valeur
	 * @throws IOException
	 */
	@ShapeMarker
	private ValueList parseArgumentList(@ShapeMarker char fin) throws IOException
	{
		// Expects the current token to be the name word, then the separator character, then an
		// array block or a single word. Each error is reported and a shorter list returned, which
		// the caller treats as a failure because it needs two elements.
		ValueList arguments = new ValueList();
		String argument = currentTokenizer().sval;
		if (argument == null)
		{
			reportError(new ParseError(strings[57], getLineNumber()));
			return arguments;
		}
		arguments.add(new LiteralValue(argument));
		nextToken2();
		//' = [a,b]' ou ' = ['a','b']', mais pas: ' = a b'
		if (currentTokenizer().ttype != fin)
		{
			reportError(new ParseError(strings[8] + currentTokenizer().sval, getLineNumber()));
			return arguments;
		}
		String buffer = readStringToken();
		if (currentTokenizer().ttype == Keyword.ARRAY.getChar())
		{
			// The array block leaves its finished list on resultStack, which is taken as the
			// value.
			parseKeywordBlock(Keyword.ARRAY);
			arguments.add(resultStack.pollLast());
			if (! resultStack.isEmpty())
				messages.debug(strings[28] + resultStack);
		}
		else
		{
			if (buffer == null)
			{
				reportError(new ParseError(strings[52], getLineNumber()));
				return arguments;
			}
			arguments.add(new LiteralValue(buffer)); 
		}
		if (debugLevel > 2)
			messages.debug(String.format(strings[56], getLineNumber(), arguments.get(0), fin, arguments));

		return arguments;
	}

	/**
	 * Collects the items of a parenthesised or bracketed list into slots: each value fills the
	 * current slot, and ',' or '/' opens a new slot and becomes the separator. For [a, b] the
	 * slots go [""], [a], [a, ""], [a, b]; two words with no separator between them fail.
	 */
	private ParseResult parseTokenBlock(ParseFrame fr, Keyword start) throws IOException
	{
		if (currentTokenizer().ttype != start.getChar())
		{
			reportError(new ParseError(strings[0], getLineNumber()));
			return ParseResult.FAILED;
		}
		ValueList valueList = new ValueList();
		valueList.add(new LiteralValue("")); //valeur vide
		ParseResult result = parseWithFallback(fr, () -> 
		{
			String text = currentTokenizer().sval;
			if (! resultStack.isEmpty())
			{
				valueList.set(valueList.size() - 1, resultStack.pollLast());
				return ParseResult.SUCCESS;
			}
			if (text != null)
			{
				ScriptValue lit = valueList.last();
				if (lit != null && ! lit.isEmpty())
				{
					reportError(new ParseError(String.format(strings[29], valueList.getSeparator(), lit, text), getLineNumber()));
					return ParseResult.FAILED;
				}
				valueList.set(valueList.size() - 1, new LiteralValue(text));
				return ParseResult.SUCCESS;
			}
			// un séparateur ',' ou '/' commence une nouvelle valeur
			if (currentTokenizer().ttype == ',' || currentTokenizer().ttype == '/')
			{
				if (valueList.last() == null)
					valueList.set(valueList.size() - 1, new LiteralValue(""));
				valueList.add(new LiteralValue(""));
				valueList.setSeparator((char) currentTokenizer().ttype);
			}
			return ParseResult.SUCCESS;
		});
		// A leading empty slot is dropped, so an empty block such as () yields an empty list.
		if (valueList.get(0).isEmpty())
			valueList.remove(0);
		if (result == ParseResult.SUCCESS)
		{
			// A value still on resultStack when the block closes is appended wrapped as a list,
			// and the finished list is then pushed for the caller.
			if (! resultStack.isEmpty())
			{
				messages.debug(strings[30] + resultStack);
				valueList.add((ValueList.wrap(resultStack.pollLast())));
			}
			resultStack.addLast(valueList);
			if (debugLevel > 2)
				messages.debug(String.format(strings[7], getLineNumber(), valueList.toString()));
		}
		return result;
	}
	private ParseResult parseFallbackKeyword(ParseFrame fr) throws IOException
	{
		// Words are tried as directives, then variables, then functions, so a variable named like
		// a function hides that function.
		String sval = currentTokenizer().sval;
		if (sval == null) 
			return ParseResult.UNHANDLED;
		ParseResult result = parseDirective(sval, fr);
		if (result != ParseResult.UNHANDLED)
			return result;
		result = resolveVariable(sval, fr);
		if (result != ParseResult.UNHANDLED)
			return result;
		result = parseFunction(sval, fr);
		if (result != ParseResult.UNHANDLED)
			return result;
		return result;
	}
	private ParseResult parseDirective(String text, ParseFrame fr) throws IOException
	{
		//vérifie si le mot est une directive
		Directive directive = Directive.parse(text);
		if (directive == Directive.UNDEFINED) 
			return ParseResult.UNHANDLED;
		return dispatchDirective(directive);
	}

	/**
	 * A known function name may be followed by a bracketed or parenthesised argument list;
	 * functions that declare arguments need that list with at least as many values. Aggregate
	 * functions become a processing step on the current options, and accessor functions go on
	 * resultStack to be resolved later against a model.
	 */
	private ParseResult parseFunction(String funcName, ParseFrame fr) throws IOException
	{
		FunctionSpec spec = FunctionCall.findSpec(funcName);
		if (spec == null)
			return ParseResult.UNHANDLED;
		FunctionCall fn = new FunctionCall(spec);
		ParseResult result;
		result = parseFileDirective();
		if (result == ParseResult.FAILED)
			return result;
		/*Retourne une liste d'opérandes (valeurs) et compare avec la
		 signature de la fonction*/
		if (spec.getArgumentCount() > 0) //contrôle arguments ou parenthèses
		{
			if (result != ParseResult.SUCCESS || resultStack.isEmpty())
			{ //doit posséder au moins une valeur de liste d'arguments
				result = ParseResult.FAILED;
			}
			else
			{
				List<ScriptValue> args = resultStack.pollLast().getValues();
				if (spec.getArgumentCount() > args.size())
					result = ParseResult.FAILED;
				fn.setArguments(args);
			}
			if (result != ParseResult.SUCCESS)
			{
				reportError(new ParseError(String.format(strings[61], spec.getArgumentCount(), fn), getLineNumber()));
				return ParseResult.FAILED;
			}
		}
		if (debugLevel > 1)
			messages.debug(String.format(strings[2], fn));
		//Étape de résolution du nom de fonction
		if (spec instanceof AggregateFunction)
			return applyFunction(fn);
		if (spec instanceof AccessorKind)
			return pushFunction(fn);
		return ParseResult.UNHANDLED;
	}

	private ParseResult applyFunction(FunctionCall fn) throws IOException
	{
		ProcessResult result = ProcessStep.create(getOptions(), fn);
		getOptions().addChild(result);
		return ParseResult.SUCCESS;
	}

	private ParseResult pushFunction(FunctionCall fn)
	{
		resultStack.addLast(fn);
		return ParseResult.SUCCESS;
	}

	public ParseResult parseFileDirective() throws IOException
	{
		// Peeks at the next token: an opening array or parenthesis character parses that block,
		// leaving its list on resultStack; any other token is pushed back and UNHANDLED returned.
		ParseResult result = parseKeywordType(nextToken2());
		if (result == ParseResult.UNHANDLED)
			currentTokenizer().pushBack();
		return result;
	}
	public Keyword keywordForType(int type)
	{
		if (type == Keyword.ARRAY.getChar())
			return Keyword.ARRAY;
		if (type == Keyword.PARENTHESIS.getChar())
			return Keyword.PARENTHESIS;
		return Keyword.UNDEFINED;
	}
	public ParseResult parseKeywordType(int type) throws IOException
	{
		Keyword key = keywordForType(type);
		if (key == Keyword.UNDEFINED)
			return ParseResult.UNHANDLED;
		return parseKeywordBlock(key);
	}

	private ParseResult resolveVariable(String name, ParseFrame fr)
	{
		//vérifie si le mot est une variable
		ScriptValue variable = getVariables().get(name);
		// The stored value is pushed as the operand, so a variable can stand wherever a literal or
		// list could.
		if (variable == null) 
			return ParseResult.UNHANDLED;
		else
		{
			resultStack.addLast(variable);
			if (debugLevel > 2)
				messages.debug(String.format(strings[71], getLineNumber(), name, variable));
			return ParseResult.SUCCESS;
		}
	}

	/** Exécute la directive donnée
	 @param key - la directive
	 @return le résultat de la directive
	 @throws IOException */

	private ParseResult dispatchDirective(Directive key) throws IOException
	{
		ParseResult res;
		switch (key)
		{
		case IMPORT:
			res = openFile();
			break;
		case ALIAS:
			res = parseVariableDefinition();
			break;
		case VERSION:
			res = setCurrentName();
			break;
		default:
			reportError(new ParseError(strings[37] + key.getText(), getLineNumber()));
			res = ParseResult.FAILED;
		}
		return res;
	}
	
	private ParseResult parseVariableDefinition() throws IOException
	{
		// Syntax: the directive, a name, then a list block or the rest of the line. A name that is
		// itself a directive is refused.
		String name = readStringToken();
		if (name == null)
		{
			reportError(new ParseError(strings[15], getLineNumber()));
			return ParseResult.FAILED;
		}
		if (Directive.parse(name) != Directive.UNDEFINED)
		{
			reportError(new ParseError(String.format(strings[33], name), getLineNumber()));
			return ParseResult.FAILED;
		}
		ParseResult result = parseFileDirective(); // affecte une valeur
		if (result == ParseResult.FAILED)
			return ParseResult.FAILED;
		ScriptValue input;		
		if (result == ParseResult.UNHANDLED)
		{
			input = readValue();
			if (input.isEmpty())
			{
				reportError(new ParseError(String.format(strings[45], name), getLineNumber()));
				return ParseResult.FAILED;
			}
		}
		else
		{
			input = resultStack.pollLast();
			if (! resultStack.isEmpty())
				messages.debug(strings[72] + resultStack);
		}
		/* Évalue la valeur avant de l'insérer dans la table des variables. */
		ScriptValue forgedValue = resolveValue(input, null);
		// Redefining a name replaces the old value and logs a warning showing both values.
		ScriptValue previousValue = getVariables().put(name, forgedValue);
		if (previousValue != null)
		{
			messages.warning(String.format(strings[24], getLineNumber(), name, 
					forgedValue, previousValue));
		}
		else if (debugLevel > 0)
			messages.debug(String.format(strings[19], getLineNumber(), name, forgedValue));
		return ParseResult.SUCCESS;
	}

	public ScriptValue readValue() throws IOException
	{
		ScriptValue value;
		List<String> tokens = NumberParser.readTokens(currentTokenizer());
		// A single token becomes a literal; any other count, zero included, becomes a list
		// separated by spaces, so a b c gives a list of three.
		if (tokens.size() == 1)
			value = new LiteralValue(tokens.get(0));
		else
			value = new ValueList(' ', tokens);
		return value;
	}
	
	private ParseResult openFile()
	{
		try
		{
			String importFile = readStringToken();
			if (CollectionUtil.isBlank(importFile))
			{
				reportError(new ParseError(strings[68], getLineNumber()));
				return ParseResult.FAILED;
			}
			// The path is tried as given, relative to the working directory, and then next to the
			// current script file; when the script came from a string with no file, the second
			// attempt has no file to resolve against.
			Path path = Paths.get(importFile);
			if (! path.toFile().exists())
			{				
				path = context.getFile().toPath().resolveSibling(path);
				if (! path.toFile().exists())
				{
					reportError(new ParseError(strings[21] + path, getLineNumber()));
					return ParseResult.FAILED;
				}
			}
			messages.info(String.format(strings[9], getLineNumber(), path));
			// Pushing the reader makes the following tokens come from the imported file;
			// parseDocument returns to this file when it ends.
			readTokens(
					new BufferedReader(
					new InputStreamReader(
					new FileInputStream(path.toFile()), Options.CHARSET)));
		}
		catch (IOException imErr)
		{
			messages.error(Log.describe(imErr));
			return ParseResult.FAILED;
		}
		return ParseResult.SUCCESS;
	}
	
	private ParseResult setCurrentName() throws IOException
	{
		String nom = readStringToken();
		if (nom == null)
		{
			reportError(new ParseError(strings[26], getLineNumber()));
			return ParseResult.FAILED;
		}
		currentName = nom;
		return ParseResult.SUCCESS;
	}
	private ParseResult finishParse()
	{
		// Parsing that ends with the context incomplete is reported as a failure and the plugins
		// are not applied.
		if (! context.isComplete())
		{
			messages.error(strings[16]);
			return ParseResult.FAILED;
		}
		applyPlugins();
		return ParseResult.SUCCESS;
	}

	@ShapeMarker
	public static String decodeText(@MarkerTag String text)
	{
		return textHelper.decode(text);
	}

	public static boolean recordAlias(@MarkerTag String code, @MarkerTag String alias)
	{
		// Null arguments are refused; otherwise the alias goes into the shared text helper that
		// decodeText and resolveCount read.
		if (code == null || alias == null)
			return false;
		Log.LOGGER.debug(strings[41] + code + strings[38] + alias);
		textHelper.addAlias(code, alias);
		return true;
	}

	/** Applique le registre aux options par défaut *
	 @return le résultat de l'application */
	public boolean applyPlugins()
	{
		// Does nothing when the registry is disabled; otherwise each node of the default options
		// tree is cast to ProcessStep and handed to ItemRegistry.apply.
		ItemRegistry registry = ItemRegistry.getInstance();
		if (! registry.isEnabled())
			return false;
		Consumer<ProcessResult> consumer = options -> ItemRegistry.apply((ProcessStep) options);
		if (registry.size() > 1)
			messages.debug(strings[32]);
		return getDefaultOptions().visit(consumer, null);
	}

	/**
	 * Shared by every parser and cleared by startParsing; created at the end of the static
	 * initializer.
	 */
	private static final @ShapeMarker TextHelper textHelper;
	public static final String ENCODING_NAME;
	public static final String PARAM_NAME, VALUE_NAME, FIELD_NAME, KEYWORD_NAME;

	/**
	 * Messages and names used throughout the class, read by fixed index, so the order of entries
	 * must not change.
	 */
	private static final String[] strings;
	static
	{
		// Builds the 76 entries from two packed data strings: each chunk is preceded by one
		// character giving its length, the very first length of each part is preset, and each
		// character is XORed with the part key combined with one of seven position keys chosen by
		// the index modulo 7.
		final String[] table = new String[76];
		int tableIndex = 0;
		String data = "_^j5ws\0010L}:}v\003d\016j#nx\005dKku\027E@d5qj\b0Ol8{n\0250Zv+{'F5]\025BK|4rk\017~I/=ks\005dG`5>8\025\037\\Ga>>8\002*\016*?>~\t~Jf/wr\bc\016l4s\u007f\017~Kk$SAa?wi\017\u007f@/~m=\t~\016c2pxF5J/2m=\b\u007fZ/-\u007fq\017t\022UV\u007f>}i\003t\016d>gj\tbJ5{\005vGj7z\022\\Ga>>8\002*\016y:rh\003c\016*(#E@j#nx\005dKk{jr\ru@/2p=\007bIz6{s\0220Bf(j'F\025\\Ga>>8\002*\016f5}q\023tGa<>8\025\031BK|.ri\0250Oi/{oFsAa?wi\017\u007f@5{\006cM}2ni3\\Ki/>n\017tK/~m=\tv\016{3{=\005\u007f@k2jt\t~\016`5>q\017~K/~z=\017c\016z5us\tg@\024BKn?ws\0010]l)wm\0220Hf7{=\033@\\`+{o\022i\016*(>s\td\016i4ks\0020Aa{;n\r^Ob>>x\036`Kl/{y\026]G|(ws\0010]l)wm\0220M`5jx\036d*SAa?wi\017\u007f@/~m=\t~\016c2pxF5J/8\u007fs\b\u007fZ/9{=\005\u007fC\u007f:lx\002\031SOa5qiFsAb+\u007fo\0030\013|{it\022x\016*(\036\\Ga>>8\002*\016y:lt\007rBj{;nFcK{{jrF5] \\Ga>>8\002*\016z5{e\026uM{>z=\005xO}:}i\003b\016*(\027CM}2niFvGc>>s\td\016i4ks\002*\016\037\\Ga>>8\002*\016j5jx\024y@h{|q\tsE/~z=N5]&\022SAa?wi\017\u007f@/>fm\003sZj?&\\Ga>>8\002*\016y:lt\007rBj{;nFcK{{jrF5]#{i|\0250\013|#E@j#nx\005dKk{{s\0020Ai{m~\024y^{{wsFcKl/wr\b\024CM}2niF`O{3>x\036`Kl/{y\005`O}:s\035BK|.ri\0250Oi/{oFq\\h.sx\bd\016c2mi\\0'CK\u007f:l|\022\u007f\\/~m=\003h^j8jx\0020Lj/ix\003~\016*(>|\bt\016*(\rFOc.{=\007tJj?$=\035\\Ga>>8\002*\016z5{e\026uM{>z=\025iCm4r=Cc";
		int dataLength = data.length();
		char chunk = '\u0019';
		int xorIndex = -1;
		int xorKey = 123;
		boolean lastPart = false;
		while (true)
		{
			// xorIndex points at the previous length character, or at -1 at the start, so this
			// increment moves to the first character of the chunk.
			xorIndex++;
			char[] word = data.substring(xorIndex, xorIndex + chunk).toCharArray();
			int i = 0;
			// au moins un caractère est toujours traité
			do
			{
				int k;
				//select XOR key
				switch (i % 7)
				{
				case 0: 
					k = 107;
					break;
				case 1: 
					k = 85;
					break;
				case 2: 
					k = 116;
					break;
				case 3: 
					k = 32;
					break;
				case 4: 
					k = 101;
					break;
				case 5: 
					k = 102;
					break;
				default: 
					k = 29;					
				}
				word[i] = (char) (word[i] ^ (xorKey ^ k));
				i++; 
			}
			while (i < word.length);
			table[tableIndex++] = new String(word).intern();
			// Skips past the chunk; the character found there is the length of the next chunk.
			xorIndex += chunk;
			if (xorIndex < dataLength)
			{
				chunk = data.charAt(xorIndex);
				continue;
			}
			// When the first data string is used up, the loop switches to the second one with its
			// own preset first length and key, and stops after it.
			if (lastPart)
				break;
			// seconde partie de la table, avec une autre clé
			data = "\017\0075r 0F|\r3c;>D|\021&c!qK.\007ce76C/\026&e75\006|\021,7&9O|\006&q3$F(B*dr$Y9\006m\032\n\0031~33F9Bfdr8Y|\f,cr5O:\013-r6\036\020\013-rrtNfB/r3'C2\005cu>>I7Bfsry\017/K\034\n\003/b7\"\n0\007%cr>D|\026+rr\"^=\001(-rtY$\t\f&o\"4I(\007'719K.\003 c7#\ny\021c~<qI3\f'~&8E2\032\027\007:`=#N|\f,cr9K2\006/r6qB9\020&-r\004|O}7'\037\r-s;%C3\fc2!qE2B/~<4\ny\006c\u007f3\"\n2\rcx\"4X=\026,e\032\016\0070b>%Y|\000&q=#O|\001,y68^5\r--r\007\035\016*v!k\n\026\036\016,t9q\017/B*dr?E(B {=\"O8\017\025\f5v>8N|\024\"{'4\020|\035fB\"7!4I(\013,yr%S,\007cz'\"^|\004,{>>]|\036\n\0031~33F9Bfdr8Y|\003/e70N%B'r48D9\006\0039\f'\024\t\f(y=&D|\003 t7\"Y3\020y7w\"\0042\003.r\033\b\n&748F9Bfdr8Y|\f,cr0\n/\0011~\"%\026\t\f(y=&D|\021&t&8E2B7n\"4\020|\f\017\033-c3)\n9\0201x \023\031\0173c+qK.\0056z7?^|\016*d&\025\025\f5v>8N|\0031p'<O2\0260-rtY\024\t\f(y=&D|\001,z08D=\026,ehq\0077\007:`=#N\037\020\013-rrtNfB v>=\ny\021c`;%B|G073?N|G0\030\035\020$b?4D(B/~!%\n2\r771=E/\007'\025\b\r,744]|\0031p'<O2\0260-rtY\024\t\f(y=&D|\022\"c:q\\=\0166rhq\033\021\0130d;?M|\021&t&8E2B7n\"4\n=\0047r q$y\006cv 6_1\007-c!qO$\022&t&4N|\000:74$D?\026*x<q\017/\0075\f+r 8^\004(\0333r\005\t6\005:j\033\020\013-rrtNfB x<5C(\013,yrtY|G07w\"\031\025\f5v>8N|\021&t&8E2B&y&#SfBfd\027\t\f(y=&D|\000/x1:\n7\007:`=#NfB\025\025\f {'5O|\022\"c:qO$\022&t&4N\r\021\0130d;?M|\024\"{'4\005*\003/b7 \020\013-rrtNfB5v 8K>\016&7w\"\n>\r6y6q^3Bfd\032\016\0070b>%Y|\003%c7#\n=\0210~5?G9\f7-r\017\016\007\"s;?M|\021 e;!^|\027\020\013-rrtNfB!{=2A|\006&g&9\ny\006\021\t\f(y=&D|\t&n%>X8Xc";
			dataLength = data.length();
			chunk = ';';
			xorIndex = -1;
			xorKey = 55;
			lastPart = true;
		}
		// The table must be assigned before the public names below are read from it.
		strings = table;
		
		final String[] strings = ScriptParser.strings;
		ENCODING_NAME = strings[64];
		VALUE_NAME = strings[70];
		PARAM_NAME = strings[27];
		FIELD_NAME = strings[6];
		KEYWORD_NAME = strings[55];
		textHelper = new TextHelper();
	}
}
