package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

/**
 * The Class ConnectionPool.
 */
public class ConnectionPool{
	
	
	/** The Constant MAX_ROWS. */
	public static final int MAX_ROWS = 10000;
	
	/** The Constant ENGINE_NAME. */
	public static final String ENGINE_NAME;
	
	/** The Constant DRIVER_NAME. */
	public static final String DRIVER_NAME;
	
	/** The owner. */
	protected Project owner;
	
	/** The url map. */
	protected Settings urlMap = new Settings();
	
	/** The statement cache. */
	protected Map<String, Map<Describable, ThreadLocalRegistry<Statement>>> statementCache = new HashMap<>();
	
	/** The connections. */
	@ShapeMarker
	protected Map<String, Connection> connections = new HashMap<>();
	
	/** The property map. */
	protected Settings propertyMap = new Settings();
	
	/** The url. */
	protected String url;
	
	/** The user. */
	protected String user;
	
	/** The initialized. */
	public static boolean initialized;
	
	/** The commit enabled. */
	public static boolean commitEnabled;
	
	/**
	 * Instantiates a new connection pool.
	 *
	 * @param owner the owner
	 * @param url the url
	 * @param user the user
	 */
	public ConnectionPool(final Project owner, final String url, final String user){
		
		this.url = url;
		this.user = user;
		this.owner = owner;
		
	}
	
	/** The String pool. */
	private static final String[] messages;
	private static String[] strings;
	static{
		
		final String[] decoded = new String[37];
		int count = 0;
		String encoded = "2Zr\037\u007f@w\rnZ\0059(1y[OxS{\005+MKxU{\fnPKj\001l\004{R^zDzAmQM9ZcA#EB0\023\"dPQ|Bj\bdP\037\u007f@w\rnZ\0059 \"dKS}\001p\016\u007f\036\\kD\u007f\025n\036^9Rj\000\u007f[R|Oj[+EB\fZhLZxU{\\\u007fLJ|!\"dKS}\001p\016\u007f\036M|@zA\u007fVZ9Bq\r~SQ9O\u007f\fnM\0059\t,nMLxF{[+\022\"dKS}\001p\016\u007f\036\\vLs\b\u007f\004\037!\"dKS}\001p\016\u007f\036PiDpA\u007fVZ9Rj\000\u007f[R|Oj\0221\036Dd";
		int encodedLength = encoded.length();
		setStrings(null);
		char partLength = '\f';
		int position = -1;
		int key = 14;
		boolean lastBlock = false;
		// each part is preceded by its length; the parts of the second block use another key
		while(true){
			position++;
			final char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do{
				final int mask;
				switch(index % 7){
					case 0:
						mask = 111;
						break;
					case 1:
						mask = 5;
						break;
					case 2:
						mask = 48;
						break;
					case 3:
						mask = 49;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 47;
						break;
					default:
						mask = 16;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if(position < encodedLength){
				partLength = encoded.charAt(position);
				continue;
			}
			if(lastBlock){
				break;
			}
			encoded = "\027kW_\u007fP\033n\016]HsI\033\013.Jyy\006`^6Lb $+\\|4]tZ'F~4XaI&W5pXfXjkvxY`_!J_hUr^6\005\034d++\t \007AnvX$U+Z;yTaX/\016orY$X+@u\u007f_pR+@!:\006d}JV\006$\025\027kW_\u007fP\033\007aNTh,\021m\016]HsI\033\021\027FnnXkL*\016}{Uh^ \024;\"\007AnvX$U+Z;yPkH!\016orY$H0Oo\u007fQaU0]!:Gy\024\000Oo{^eH!\016hrIp\033 Alt\006$\027\000Oo{^eH!\016~t[mU!\016hnStK!J\005dgU:\024\"\007AnvX$U+Z;iTqOdJtmR$O,K;~]pZ&Oh\u007f\006$\"\007AnvX$U+Z;yPkH!\016orY$X+@u\u007f_pR+@!:Gy \020F~:_kU*KxnUkUdGh:]hI!O\u007fc\034gW+]~~#\007AnvX$U+Z;jNaK%\\~:Hl^d]o{HaV!@o \034\u007fF\005\000KixE$+\\|4]tZ'F~4XaI&W5pXfXjkvxY`_!J_hUr^6\f\001\\iuN$X+J~ \034\033\007AnvX$U+Z;yTaX/\016orY$O%Lw\u007f\006$\003d\023;\013\027\u007fW:OpZ0K!:\001\004%\007AnvX$U+Z;yPkH!\016orY$O!]o:_kU*KxnUkU~\016\007\025[~hE>\033\037\027ZznYi^*Zh:NaK(Ox\u007fX$]+\\;aA$\023?S2\r\u007fMi\u007f]p^yHzvOa\n\027\u007fW:YvI+\\!";
			encodedLength = encoded.length();
			partLength = '\u000e';
			position = -1;
			key = 43;
			lastBlock = true;
		}
		messages = decoded;

		ENGINE_NAME = messages[25];
		DRIVER_NAME = messages[11];
		initialized = true;
		commitEnabled = true;
	}
	
	
	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public String getUrl(){
		
		return url;
		
	}
	
	
	/**
	 * Gets the user.
	 *
	 * @return the user
	 */
	public String getUser(){
		
		return user;
		
	}

	/**
	 * Checks if is table absent.
	 *
	 * @param dbUrl the db url
	 * @param table the table
	 * @return true, if is table absent
	 */
	public boolean isTableAbsent(final String dbUrl, final String table){

		boolean rslt = false;
		try{
			final Statement s = getStatement(getUrl(), Dialect.SIMPLE);
			s.execute(messages[15] + table);
			final ResultSet rs = s.getResultSet();
			if(rs.next()){
				if(rs.getInt(1) == 0){
					rslt = true;
					return rslt;
				}
				rslt = false;
				return rslt;
			}
			rslt = true;
		}catch(final Exception ex){
			Log.logger.fatal(new StringBuilder(messages[28]).append( ex.getMessage()).toString());
		}
		return rslt;
	}

	/**
	 * Gets the column names of the given query.
	 *
	 * @param sqlQuery the sql query
	 * @return the column names
	 */
	public List<String> getColumnNames(final String sqlQuery){

		final Connection con = getConnection(getUrl());
		final List<String> columnNames = new ArrayList<>();
		getStatement(getUrl(), Dialect.SIMPLE);
		final String sqlQuery2 = new StringBuilder(messages[9]).append( sqlQuery).toString();
		try{

			final PreparedStatement ps = con.prepareStatement(sqlQuery2);
			final ResultSetMetaData rsmd = ps.getMetaData();

			final int colCount = rsmd.getColumnCount();
			int i = 1;
			while(true){
				if(i > colCount){
					break;
				}
				columnNames.add(rsmd.getColumnName(i));
				i++;
			}
		}catch(final Exception ex){
			Log.logger.fatal(new StringBuilder(messages[5]).append( ex.getMessage()).toString());
			Log.logger.fatal(new StringBuilder(messages[33]).append( sqlQuery2).toString());
		}
		return columnNames;
	}
	
	/**
	 * Open statement.
	 *
	 * @param jdbcUrl the jdbc url
	 * @param dialect the dialect
	 * @return true, if successful
	 */
	@MarkerTag
	public boolean openStatement(final String jdbcUrl, final Dialect dialect){
		
		return openStatement(jdbcUrl, dialect, true);
		
	}
	
	
	/**
	 * Open statement.
	 *
	 * @param jdbcUrl the jdbc url
	 * @param dialect the dialect
	 * @param show the show
	 * @return true, if successful
	 */
	@MarkerTag
	public boolean openStatement(final String jdbcUrl, final Dialect dialect, final boolean show){

		final Connection c = getConnection(jdbcUrl);
		if(c == null){
			return false;
		}

		try{
			if(c.isClosed()){
				return false;
			}

			final ThreadLocalRegistry<Statement> zw1 = statementCache.computeIfAbsent(jdbcUrl, u -> new HashMap<>()).put(dialect, new ThreadLocalRegistry<Statement>(() -> {
				
				try{
					
					return c.createStatement();
					
				}catch(final Exception ex){
					
					Log.logger.fatal(messages[3], ex.getMessage());
					
				}
				
				return null;
				
			}));

			// close the statements of the replaced registry
			if(zw1 != null){
				for(final Statement s : zw1.allInstances()){
					s.close();
				}
				if(show){
					Log.logger.warn(messages[34], jdbcUrl, dialect);
				}
			}

		}catch(final Exception ex){
			Log.logger.fatal(messages[8], ex.getMessage());
			return false;
		}

		return true;
	}
	
	/**
	 * Gets the connection.
	 *
	 * @param jdbcUrl the jdbc url
	 * @return the connection
	 */
	@MarkerTag
	public Connection getConnection(final String jdbcUrl){
		
		return connections.get(jdbcUrl);
		
	}
	
	/**
	 * Gets the statement.
	 *
	 * @param jdbcUrl the jdbc url
	 * @param dialect the dialect
	 * @return the statement
	 */
	@MarkerTag
	public Statement getStatement(final String jdbcUrl, final Describable dialect){
		
		final Map<Describable, ThreadLocalRegistry<Statement>> cache = statementCache.get(jdbcUrl);
			if(cache == null){
				return null;
			}
		final ThreadLocalRegistry<Statement> statements = cache.get(dialect);
			if(statements == null){
				return null;
			}
		final Statement s = statements.current();
			return s;
			
	}

	/**
	 * Prepare statement.
	 *
	 * @param jdbcUrl the jdbc url
	 * @param dialect the dialect
	 * @param sql the sql
	 * @return true, if successful
	 */
	public boolean prepareStatement(final String jdbcUrl, final Describable dialect, final String sql){

		final Connection c = getConnection(jdbcUrl);
		if(c == null){
			return false;
		}

		final Map<Describable, ThreadLocalRegistry<Statement>> cache = statementCache.computeIfAbsent(jdbcUrl, u -> new HashMap<>());

		final Supplier<Statement> s = () -> {
			try{
				return c.prepareStatement(sql);
			}catch(final Exception ex){
				Log.logger.fatal(messages[24], ex.getMessage());
				return null;
			}
			};

		final ThreadLocalRegistry<Statement> statements = cache.put(dialect, new ThreadLocalRegistry<Statement>(s));

		if(statements != null){
			Log.logger.warn(messages[1], jdbcUrl, dialect);
			try{
				for(final Statement stmt : statements.allInstances()){
					stmt.close();
				}
			}catch(final SQLException ex){
				Log.logger.error(messages[17], ex.getMessage());
				ex.printStackTrace();
			}
		}

		return true;
	}


	/**
	 * Close all connections.
	 */
	public void closeAllConnections(){
		
	for(final Connection con:connections.values()){
		
		closeConnection(con);
		
	}
		
	}
	
	/**
	 * Close connection.
	 *
	 * @param con the con
	 * @return true, if successful
	 */
	public static boolean closeConnection(final Connection con){

		return commitAndCloseConnection(con, false);

	}
	
	/**
	 * Commit and close connection.
	 *
	 * @param con the con
	 * @param commit the commit
	 * @return true, if successful
	 */
	public static boolean commitAndCloseConnection(final Connection con, final boolean commit){

		if(con == null){
			return false;
		}
		boolean closed=false;
		try{
			closed = con.isClosed();
		}catch(final Exception ex){
			Log.logger.error(new StringBuilder(messages[13]).append( Log.getStackTrace(ex)).toString());
			return false;
		}
		if(closed){
			Log.logger.error(messages[23]);
			return false;
		}

		if(commit || commitEnabled){
			try{
				con.commit();
			}catch(final Exception ex){
				Log.logger.error(new StringBuilder(messages[7]).append( Log.getStackTrace(ex)).toString());
				return false;
			}
		}else{
			AppContext3.releaseConnection(con);
		}
		return true;
	}

	/**
	 * Closes the cached statements and the connection of one source, or of all sources
	 * when no source or no url for it is given.
	 *
	 * @param jdbcUrl the jdbc url
	 * @return false, if closing failed with a database error
	 */
	public boolean closeConnections(final String jdbcUrl){

		boolean rslt = true;
		if(messages[26].equals(messages[11])){
			try{
				if(jdbcUrl == null || Checks.isBlank((String) urlMap.getValue(jdbcUrl))){
					for(final Map<Describable, ThreadLocalRegistry<Statement>> cache : statementCache.values()){
						for(final ThreadLocalRegistry<Statement> statements : cache.values()){
							try{
								if(statements != null){
									for(final Statement s : statements.allInstances()){
										if(s != null){
											s.close();
										}
									}
								}
							}catch(final SQLException ex){
								Log.logger.debug(Log.getStackTrace(ex));
							}
						}
					}
					for(final Connection con : connections.values()){
						closeConnectionSafely(con);
					}
					connections.clear();
					return rslt;
				}

				for(final ThreadLocalRegistry<Statement> statements : statementCache.get(jdbcUrl).values()){
					for(final Statement s : statements.allInstances()){
						if(s != null){
							s.close();
						}
					}
				}
				final Connection con = getConnection(jdbcUrl);
				if(con != null){
					closeConnectionSafely(con);
					connections.remove(jdbcUrl);
				}
				return rslt;
			}catch(final SQLException ex){
				final String source = new StringBuilder(String.valueOf(user != null ? user : "")).append(messages[31]).append(url != null ? url : "").toString();
				if(ex.getErrorCode() == 50000 && messages[12].equals(ex.getSQLState())){
					Log.logger.debug(new StringBuilder(messages[18]).append( source).toString());
					Log.logger.debug(messages[19]);
					return rslt;
				}
				Log.logger.fatal(new StringBuilder(messages[21]).append( source).toString());
				Log.logger.fatal(new StringBuilder(messages[16]).append( Log.getStackTrace(ex)).toString());
				rslt = false;
			}catch(final Exception ex){
				Log.logger.error(Log.getStackTrace(ex));
			}
		}
		return rslt;
	}

	/**
	 * Close connection safely.
	 *
	 * @param con the con
	 * @return true, if successful
	 */
	public static boolean closeConnectionSafely(@ShapeMarker final Connection con){

		try{
			con.close();
		}catch(final Exception ex){
			Log.logger.fatal(messages[22], ex.getMessage());
		}
		try{
			return con.isClosed() ? true : false;
		}catch(final Exception ex){
			Log.logger.debug(Log.getStackTrace(ex));
		}

		return false;
	}

	/**
	 * Connect.
	 *
	 * @param name the name
	 * @param commit the commit
	 * @return the connection
	 */
	public Connection connect(final String name, final boolean commit){

		final String url = (String) urlMap.getValue(name);
		final Properties props = (Properties) propertyMap.getValue(name);
		return openConnection(messages[10], url, props, commit);

	}
	

	/**
	 * Open connection.
	 *
	 * @param driverName the driver name
	 * @param url the url
	 * @param props the props
	 * @param commit the commit
	 * @return the connection
	 */
	public static Connection openConnection(final String driverName, final String url, final Properties props, final boolean commit){

		Connection con = null;
		final boolean canConnect = canConnect(driverName, url, props);
		String jdbcUrl = new StringBuilder(String.valueOf(driverName)).append(url).toString();
		if(!canConnect){

			jdbcUrl += messages[4];
		}

		try{

			con = connectDriver(jdbcUrl, props);
			con.setAutoCommit(commit);

		}catch(final SQLException ex){
			SQLException next = ex;
			while(next != null){
				Log.logger.fatal(new StringBuilder(messages[2]).append( next.getMessage()).toString());
				next = next.getNextException();
			}
			logSqlErrors(next);

		}catch(final Exception ex){
			Log.logger.error(Log.getStackTrace(ex));
		}
		return con;

	}
	
	/**
	 * Connect driver.
	 *
	 * @param url the url
	 * @param props the props
	 * @return the connection
	 * @throws SQLException the SQL exception
	 */
	private static Connection connectDriver(final String url, final Properties props) throws SQLException{
		
		return DriverManager.getConnection(url, props);
		
	}
	
	/**
	 * Can connect.
	 *
	 * @param driverName the driver name
	 * @param url the url
	 * @param props the props
	 * @return true, if successful
	 */
	private static boolean canConnect(final String driverName, final String url, final Properties props){

		boolean rslt = true;
		Connection con = null;
		try{
			con = connectDriver(driverName + url + messages[35], props);
		}catch(final Exception ex){
			rslt = false;
		}
		try{

			if(con != null){
				con.close();
				con = null;
			}
		}catch(final Exception ex){
			Log.logger.fatal(new StringBuilder(messages[32]).append( ex.getMessage()).toString());
		}
		return rslt;
	}

	/**
	 * Update by ids.
	 *
	 * @param pool the c
	 * @param jdbcUrl the jdbc url
	 * @param sql the sql
	 * @param ids the ids
	 * @return the int
	 */
	public static int updateByIds(final ConnectionPool pool, final String jdbcUrl, @ShapeMarker final String sql, final List<Integer> ids){

		if(Checks.isEmpty(ids)){
			return 0;
		}
		
		final List<String> params = new ArrayList<>();
		for(final int i:ids){		
			params.add(String.valueOf(i));
		}
		return executeUpdate2(pool, jdbcUrl, sql, params);

	}

	/**
	 * Execute update 2.
	 *
	 * @param cp the cp
	 * @param jdbcUrl the jdbc url
	 * @param sql the sql
	 * @param params the params
	 * @return the int
	 */
	public static int executeUpdate2(final ConnectionPool cp, final String jdbcUrl, @ShapeMarker final String sql, final List<String> params){

		if(Checks.isEmpty(params)){
			return 0;
		}

		int count = 0;
		final String zw;
		if(params.size() == 1){
			zw = new StringBuilder(String.valueOf(sql)).append(messages[29]).append( params.get(0)).toString();
		}else{
			zw = new StringBuilder(String.valueOf(sql)).append(messages[20]).append( String.join(", ", params)).append(")").toString();
		}
		
		try{
			count = cp.getStatement(jdbcUrl, Dialect.SIMPLE).executeUpdate( zw);
		}catch(final Exception ex){
			Log.logger.fatal(new StringBuilder(messages[0]).append( ex.getMessage()).append(messages[14]).append( zw).toString());
		}
		
		return count;
	}
	

	/**
	 * Log sql errors.
	 *
	 * @param sqlex the sqlex
	 */
	public static void logSqlErrors(final SQLException sqlex){

		SQLException ex = sqlex;
		while(ex != null){
			Log.logger.error(messages[36]);
			Log.logger.error(new StringBuilder(messages[30]).append( ex.getSQLState()).toString());
			Log.logger.error(new StringBuilder(messages[27]).append( ex.getErrorCode()).toString());
			Log.logger.error(new StringBuilder(messages[6]).append( ex.getMessage()).toString());
			ex = ex.getNextException();
		}

	}
	/**
	 * Gets the owner.
	 *
	 * @return the owner
	 */
	public Project getOwner(){
		
		return owner;
		
	}
	
	/**
	 * Sets the strings.
	 *
	 * @param strings the new strings
	 */
	public static void setStrings(String []strings){
		
		ConnectionPool.strings=strings;
		
	}
	
	/**
	 * Gets the strings.
	 *
	 * @return the strings
	 */
	public static String[] getStrings(){
		
		return strings;
		
	}


}
