package unnamed;

import com.license4j.License;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingWorker;

public class LicenseManager3
{
	/** The Constant LICENSE_RETRY_LIMIT. */
    private static final int LICENSE_RETRY_LIMIT = 5;
    
    /** The Constant DEFAULT_TIMEOUT_SECONDS. */
    private static final int DEFAULT_TIMEOUT_SECONDS = 3;
    
	Product product = Product.MYSURVEYAPPLICATION;
	
	private EdfMode licenseType = EdfMode.UNDEFINED;
	
	static final Date expiryDate = null;

	/** Date the licence is checked against: today. */
	static final Date currentDate = new Date();

	/** Hardware ids a node-locked licence is compared with: 0, all of them. */
	static final int hardwareIdSelection = 0;

	/** Licence text given for this run; checked instead of the saved one when set. */
	String overrideLicense;

	String savedLicense;

	int savedMode;

	String serverHost;

	int serverPort;

	String checkInterval;
    
	public static int flags = 0;
	
	public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
	
    int mode = 0;
    
	String licenseKey;
	
	private int attempts = 0;

	String userName;
	
	String version;

	int level = 0;

	String vendorName = null;

	String contactEmail = null;

	String secretKey = null;

	String domain = null;

	public static final String DEFAULT_FEATURE_KEY;

	private static final String[] stringTable;

    /**
     * Instantiates a new license manager with the given key and mode.
     */
	public LicenseManager3(String licenseKey,
            int mode)
	{
		this (licenseKey, mode, 0, null);
	}
	
    public LicenseManager3(String licenseKey,
            int mode,
            final int levelNonDeprecated,
            Product productNonDeprecated)
    {

        this(null, null);

        this.licenseKey = licenseKey;
        this.mode = mode;
        this.savedLicense = licenseKey;
        this.savedMode = mode;
        this.product = (productNonDeprecated == null) ? Product.MYSURVEYAPPLICATION
                : productNonDeprecated;
    }

	public LicenseManager3(String userName,
            Product product)
    {

        this.product = (product == null) ? Product.MYSURVEYAPPLICATION : product;

        this.userName = userName;
        this.mode = MODE_ONE;
        this.savedLicense = userName;
        this.savedMode = MODE_ONE;
    }
	
	public LicenseManager3()
	{
	    this(null, null);
	}
	
	/**
	 * Retrieves and returns a license without additional diagnostic output.
	 * @return the license or null if no license has been retrieved
	 */
	public License fetchLicense()
	{
		return fetchLicenseVerbose(false);
	}
	
    /**
     * Retrieves and returns a license.
     * 
     * @param verbose
     *            The additional diagnostic output will be provided if true.
     * @return the license or null if no license has been retrieved
     */
	public License fetchLicenseVerbose(
			boolean verbose) 
	{
		return fetchLicenseInBackground(verbose, DEFAULT_TIMEOUT_SECONDS);
	}
	

    public License fetchLicenseWithTimeout(
            int timeoutSeconds) 
    {
        return fetchLicenseInBackground(false, timeoutSeconds);
    }
    
    public License fetchLicenseInBackground(
            boolean verbose,
            int timeoutSeconds)
    {
        SwingWorker<License, Integer> licenseWorker =
                new LicenseCheckWorker(this, verbose);
        licenseWorker.execute();

        return awaitLicense(licenseWorker, timeoutSeconds);
    }

    private License awaitLicense(
            SwingWorker<License, Integer> licenseWorker,
            int timeoutSeconds)
    {
        
        return awaitLicenseWithRetries(licenseWorker, timeoutSeconds, 1);
    }
    
    private License awaitLicenseWithRetries(
            SwingWorker<License, Integer> licenseWorker,
            int timeoutSeconds,
            int attempts)
    {
        int[] mapOverride = LicenseManager2.getOrdinalMapOverride();

        if (licenseWorker == null)
        {
            Log.logger.error(stringTable[5]);
            
            return null;
        }

        License license = null;

        try
        {
            int timeout = timeoutSeconds;
            
            TimeUnit unit = TimeUnit.SECONDS;
            
            // each further attempt waits a multiple of the base timeout
            if ((attempts > 1))
            {
                timeout = timeoutSeconds * attempts;
                
                Log.logger.info(stringTable[8],
                        attempts, timeout, unit);
            }
            
            license =
                    licenseWorker.get(timeout, unit);
        }
        catch (InterruptedException e2)
        {
            Log.logger.error(stringTable[4]);
            Log.logger.error(e2);
            
            Thread.currentThread().interrupt();
        }
        catch (ExecutionException e2)
        {
            Log.logger.error(stringTable[12]);
            Log.logger.error(e2);
        }
        catch (TimeoutException e2)
        {
            if ((attempts > LICENSE_RETRY_LIMIT))
            {
                Log.logger.error(stringTable[6]);
                Log.logger.error(e2);
                
                if (mapOverride == null)
                {
                    return license;
                }
            }
            
            Log.logger.warn(stringTable[14]);
            attempts++;
            
            license = awaitLicenseWithRetries(licenseWorker, timeoutSeconds, attempts);
        }
        
        return license;
    }

	/**
	 * Acquire license via the dialog.
	 * 
	 * @return the license
	 */
	public License acquireLicenseViaDialog()
	{
		License license = null;
		LicenseDialog licenseDialog = new LicenseDialog(null, true);
		SwingWorker worker = new ActivationWorker(this, licenseDialog);
		worker.execute();
		licenseDialog.setVisible(true);

		try
		{
			license = (License) worker.get();
		}
		catch (InterruptedException e1)
		{
			Log.logger.error(e1);
			Thread.currentThread().interrupt();
		}
		catch (ExecutionException e1)
		{
			Log.logger.error(e1);
		}
		return license;
	}
	
    public License acquireLicenseViaPrompt()
    {
        License license = null;
        LicenseDialog licenseDialog = new LicenseDialog(null, true);
        SwingWorker worker =
                new LicensePromptWorker(this, licenseDialog);
        worker.execute();
        licenseDialog.setVisible(true);

        try
        {
            license = (License) worker.get();
        }
        catch (InterruptedException e1)
        {
            Log.logger.error(e1);
            Thread.currentThread().interrupt();
        }
        catch (ExecutionException e1)
        {
            Log.logger.error(e1);
        }
        return license;
    }
    
    public License acquireLicenseForKey(String licenseKey)
    {
        License license = null;
        LicenseDialog licenseDialog = new LicenseDialog(null, true);
        SwingWorker worker =
                new KeyLicenseWorker(this, licenseDialog, licenseKey);
        worker.execute();
        licenseDialog.setVisible(true);

        try
        {
            license = (License) worker.get();
        }
        catch (InterruptedException e1)
        {
            Log.logger.error(e1);
            Thread.currentThread().interrupt();
        }
        catch (ExecutionException e1)
        {
            Log.logger.error(e1);
        }
        return license;
    }
	
    public EdfMode getLicenseType()
    {
        return licenseType;
    }
    
    public void setLicenseType(
            EdfMode licenseTypeNonDeprecated)
    {
        this.licenseType = licenseTypeNonDeprecated;
    }

    public int getMode()
    {
        return mode;
    }
    
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public String getKey()
    {
        return licenseKey;
    }

    public void setKey(String keyNonDeprecated)
    {
        this.licenseKey = keyNonDeprecated;
        setAttempts(0);
        setUserName(null);
    }
    
	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
    public String getVersion()
    {
        return version;
    }
    
    public void setVersion(String versionNonDeprecated)
    {
        this.version = versionNonDeprecated;
    }

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int levelNonDeprecated)
	{
		this.level = levelNonDeprecated;
	}
	
    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domainNonDeprecated)
    {
        this.domain = domainNonDeprecated;
    }
    
    
    /** Whether the licence text may be used here: there is one, and this manager's domain is allowed. */
    public boolean isDomainAllowed(String licenseText)
    {
        return licenseText != null && !licenseText.isEmpty() && LicenseManager2.isDomainAllowed(domain);
    }

    public int getAttempts()
    {
        return attempts;
    }

    public void setAttempts(int attemptsNonDeprecated)
    {
        this.attempts = attemptsNonDeprecated;
    }

	public static EdfMode parseLicenseType(License license)
	{
		EdfMode licenseType = null;
		String licenseFeature = null;
				
		if ((license == null) || (license.getLicenseText() == null))
		{
			return licenseType;
		}
		
		licenseFeature =
		        license.getLicenseText().getCustomSignedFeature(
		                stringTable[1]);
		
		if (licenseFeature == null)
		{
		    licenseFeature = 
		            license.getLicenseText().getCustomUnsignedFeature(
	                        stringTable[13]);
		}
		
		if (licenseFeature != null)
		{
		    licenseType = EdfMode.parse(licenseFeature, true);
		}
		
		if (licenseType == null)
		{
			licenseType = EdfMode.UNDEFINED;
			Log.logger.info(stringTable[2],
					licenseType.getLabel());
		}
		
		return licenseType;
	}
	
    public static void enableDetectedFeatures(License license)
    {
        int index = 0;
        int[] mapOverride = LicenseManager2.getOrdinalMapOverride();

        String featureName = null;
        
        if (license == null)
        {
            return;
        }
        
        // numbered features are read until the first missing one
		do
		{
			index++;
			
	        if ((license.getLicenseText() != null)
	                || (mapOverride != null))
	        {
	            featureName =
	                    license.getLicenseText().getCustomSignedFeature(
	                            stringTable[3] + index);
	            
	            if ((featureName != null)
	                    && featureName.equals(
	                            CheckStatus.PLATINE_DETECTION.getFeatureName()))
	            {
	                CheckStatus.PLATINE_DETECTION.
	                        setEnabled(true);
	                
	                Log.logger.info(stringTable[7],
	                        CheckStatus.PLATINE_DETECTION);
	            }
	        }

		} while (
		        (featureName != null)
		        );
    }
    
	public static void applyAllFeatures(License license, boolean verbose)
	{
		if (license == null)
		{
			return;
		}
		
		LicenseManager3.enableDetectedFeatures(license);
		
		for (CheckStatus feature : CheckStatus.values())
		{
            LicenseManager3.applyFeature(license, feature, verbose);

		    if (verbose && feature.isReportable())
		    {
		        Log.logger.debug(stringTable[10], feature.getFeatureName());
		    }
		}
	}


    public static void applyFeature(License license,
            CheckStatus feature,
            boolean verbose)
    {
        int[] mapOverride = LicenseManager2.getOrdinalMapOverride();

        if (license.getLicenseText() == null)
        {
            return;
        }

        String featureVal = null;
        
        String featureName = feature.getFeatureName().replace(" ", "");

        featureVal =
               (featureVal = license.getLicenseText().getCustomSignedFeature(
                        featureName)) == null
                        ?
                        (featureVal =
                        license.getLicenseText().getCustomUnsignedFeature(
                                featureName)) == null
                        ? null : featureVal
                        : featureVal;
                        

        if (featureVal == null)
        {
            return;
        }

        if (featureVal.equals(stringTable[0]))
        {
            feature.setEnabled(false);
            if (mapOverride == null)
                return;
        }
            
        feature.setEnabled(true);

        if (verbose)
        {
            Log.logger.info(stringTable[11],
                    feature.getFeatureName());
        }
        
        if (feature == CheckStatus.TieToDomain)
        {
            DomainUtil.tieToDomain(featureVal.toLowerCase());
        }
    }


	public static String readFeature(License license,
			String featureName)
	{

		if (license.getLicenseText() == null)
        {
            return null;
        }
		
		String featureVal = null;
		
		String featureNameNoSpaces = featureName
		        .replace(" ", "");
		
		featureVal =
		        (featureVal = license.getLicenseText().getCustomSignedFeature(
		                featureNameNoSpaces)) == null
		        ? (featureVal =
		        license.getLicenseText().getCustomUnsignedFeature(
		                featureNameNoSpaces)) == null
		        ? null : featureVal : featureVal;
		        
		Log.logger.debug(stringTable[9],
			    featureName);

		if (featureVal == null)
		{
		    return null;
		}
		else
		{
		    return featureVal;
		}
		
	}


	static
	{
		// Two encoded blocks (keys 99 and 120); each chunk is followed by
		// the length of the next one.
		String[] strArray = new String[15];
		int count = 0;
		String encoded = "\001b'\025'\013\013j(\003,0#3z;\003\")lk\n+ #\t`.F6:6\002#\"\bb7.\002#'\017!&(\004fqF9>\007\001f*\02271#).m?\003013\027w.\002b4.\016o.F5\"/\023j%\001b%)\025#?\016'c*\016`.\b!&\035)lk\n+ #\t`.F5,4\ff9F6,f\020b\"\022b%)\02573k.F.*%\002m(\003b )\022o/F,,2Ga.F$&2\004k.\002b\" \023f9F1&0\002q*\nb\"2\023f&\02660\033+j(\003, #Ge.\007664\002#.\b#!*\002gqF9>20b\"\022+-!Ge$\024b7.\002#'\017!&(\004fqF#72\002n;\022b8;K#?\017/&)\022wk\035?c=\032\0365f*\002+-!Gw#\003b//\004f%\005'c \002b?\0230&f\034~\033+j(\003, #Ge.\007664\002#(\016' -\002gqF9>\033+j(\003, #Ge.\007664\002#*\0262//\002gqF9>\033!f?\005**(\000#?\016'c*\016`.\b!&f\001b\"\n''";
		int encodedLength = encoded.length();
		char chunkLength = '\u0005';
		int position = -1;
		int key = 99;
		while (true)
		{
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			char[] cArray = chunk.toCharArray();
			int index = 0;
			do
			{
				cArray[index] = (char) (cArray[index] ^ (key ^ (index % 7 == 0 ? 4
						: index % 7 == 1 ? 96
						: index % 7 == 2 ? 40
						: index % 7 == 3 ? 5
						: index % 7 == 4 ? 33
						: index % 7 == 5 ? 32
						: 37)));
				index++;
			}
			while (index < cArray.length);
			strArray[count++] = new String(cArray).intern();

			position += chunkLength;
			if (position < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (key == 120)
			{
				break;
			}
			encoded = "9\\\026,:}$\036113\0338$\025<x1\025{5\023:=}\bq=\030=x2\tl|]-*$\025v7]8?<\025v";
			encodedLength = encoded.length();
			chunkLength = '\u0003';
			position = -1;
			key = 120;
		}
		stringTable = strArray;
		DEFAULT_FEATURE_KEY = stringTable[13];
	}

}
