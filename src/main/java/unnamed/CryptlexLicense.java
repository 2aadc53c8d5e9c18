package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import com.cryptlex.lexactivator.LexActivator;
import com.cryptlex.lexactivator.LexActivatorException;
import com.cryptlex.lexactivator.LexStatusCodes;
import com.cryptlex.lexfloatclient.LexFloatClient;
import com.cryptlex.lexfloatclient.LexFloatClientException;

/**
 * A Cryptlex licence: HOSTED is a node-locked licence activated with Cryptlex's servers (LexActivator),
 * ON_PREMISE a floating licence leased from the customer's licence server (LexFloatClient).
 */
public enum CryptlexLicense {
	HOSTED, ON_PREMISE;

	private static final String HOSTED_URL = "https://api.cryptlex.com";
	private static final String TIER_KEY = "tier";
	private static final String ID_KEY = "licenseId";

	private String product = "";
	private String host = "";
	private boolean initialized;
	private boolean activated;
	private boolean validated;
	private int activationCode = LexStatusCodes.LA_FAIL;
	private int validationCode = LexStatusCodes.LA_FAIL;

	/**
	 * Sets up the client: for HOSTED {@code name} is the product id, kept for the user if {@code persist};
	 * for ON_PREMISE it is the licence server's URL. An empty name keeps the one set before. Then reads the state of
	 * the licence.
	 */
	public void init(String name, boolean persist) {
		if (name != null && !name.isEmpty()) {
			if (this == HOSTED)
				product = name;
			else
				host = name;
		}
		try {
			if (this == HOSTED) {
				LexActivator.SetProductId(product, persist ? LexActivator.LA_USER : LexActivator.LA_IN_MEMORY);
			} else {
				LexFloatClient.SetHostProductId(product);
				LexFloatClient.SetHostUrl(host);
			}
			initialized = true;
		} catch (LexActivatorException e) {
			fail(e.getCode(), e);
			return;
		} catch (LexFloatClientException e) {
			fail(e.getCode(), e);
			return;
		}
		refresh();
	}

	private void fail(int code, Exception e) {
		initialized = false;
		activated = false;
		validated = false;
		validationCode = code;
		Log.logger.warn(name() + ": " + e.getMessage());
	}

	/** Whether the licensing service answers. */
	public boolean isAvailable() {
		return initialized && validationCode != LexStatusCodes.LA_E_INET;
	}

	public boolean isActivated() {
		return activated;
	}

	public boolean isValidated() {
		return validated;
	}

	/** Checks the licence again with the client. */
	public void refresh() {
		if (!initialized)
			return;
		try {
			if (this == HOSTED) {
				validationCode = LexActivator.IsLicenseGenuine();
				validated = validationCode == LexStatusCodes.LA_OK;
			} else {
				validated = LexFloatClient.HasFloatingLicense();
				validationCode = validated ? LexStatusCodes.LA_OK : LexStatusCodes.LA_FAIL;
			}
			activated = validated;
		} catch (LexActivatorException e) {
			fail(e.getCode(), e);
			initialized = true;
		} catch (LexFloatClientException e) {
			fail(e.getCode(), e);
			initialized = true;
		}
	}

	public void sync() {
		refresh();
	}

	public boolean isOnline() {
		return initialized && validated && validationCode == LexStatusCodes.LA_OK;
	}

	/** Activates the licence key (HOSTED) or leases a floating licence (ON_PREMISE). */
	public void activate(String key) {
		try {
			if (this == HOSTED) {
				LexActivator.SetLicenseKey(key);
				activationCode = LexActivator.ActivateLicense();
			} else {
				LexFloatClient.RequestFloatingLicense();
				activationCode = LexStatusCodes.LA_OK;
			}
		} catch (LexActivatorException e) {
			activationCode = e.getCode();
		} catch (LexFloatClientException e) {
			activationCode = e.getCode();
		}
		refresh();
	}

	public void deactivate() {
		try {
			if (this == HOSTED)
				LexActivator.DeactivateLicense();
			else
				LexFloatClient.DropFloatingLicense();
		} catch (LexActivatorException | LexFloatClientException e) {
			Log.logger.warn(name() + ": " + e.getMessage());
		}
		activated = false;
		validated = false;
	}

	/** Forgets the licence: all of the client's data if {@code force}, else only the activation. */
	public void reset(boolean force) {
		if (force && this == HOSTED) {
			try {
				LexActivator.Reset();
			} catch (LexActivatorException e) {
				Log.logger.warn(name() + ": " + e.getMessage());
			}
			activated = false;
			validated = false;
		} else {
			deactivate();
		}
	}

	private String metadata(String key) {
		try {
			return this == HOSTED ? LexActivator.GetLicenseMetadata(key) : LexFloatClient.GetFloatingLicenseMetadata(key);
		} catch (LexActivatorException | LexFloatClientException e) {
			return "";
		}
	}

	/** A string of the licence, read where the options say; their default value if the client has none. */
	public String getString(String key, RequestOptions options) {
		try {
			String value;
			if (this != HOSTED)
				value = LexFloatClient.GetFloatingLicenseMetadata(key);
			else if (options.getSource() == RequestOptions.Source.ACTIVATION_METADATA)
				value = LexActivator.GetActivationMetadata(key);
			else if (options.getSource() == RequestOptions.Source.PRODUCT_METADATA)
				value = LexActivator.GetProductMetadata(key);
			else
				value = LexActivator.GetLicenseMetadata(key);
			return value != null ? value : options.getDefaultValue();
		} catch (LexActivatorException | LexFloatClientException e) {
			return options.getDefaultValue();
		}
	}

	/** The tier the licence grants; UNDEFINED unless the licence is valid. */
	public EdfMode getStatus() {
		if (!validated)
			return EdfMode.UNDEFINED;
		String tier = metadata(TIER_KEY);
		for (EdfMode m : EdfMode.values())
			if (m.getCode().equalsIgnoreCase(tier))
				return m;
		return EdfMode.UNDEFINED;
	}

	public String getValidationStatus() {
		return describe(validationCode);
	}

	public String getActivationStatus() {
		return describe(activationCode);
	}

	private static String describe(int code) {
		switch (code) {
		case LexStatusCodes.LA_OK:
			return "OK";
		case LexStatusCodes.LA_EXPIRED:
			return "Expired";
		case LexStatusCodes.LA_SUSPENDED:
			return "Suspended";
		case LexStatusCodes.LA_E_INET:
			return "No connection to the licence server";
		case LexStatusCodes.LA_E_LICENSE_KEY:
			return "Invalid licence key";
		case LexStatusCodes.LA_E_LICENSE_NOT_FOUND:
			return "No licence";
		default:
			return "Error " + code;
		}
	}

	public Date getExpiryDate() {
		try {
			long seconds = this == HOSTED ? LexActivator.GetLicenseExpiryDate() : LexFloatClient.GetHostLicenseExpiryDate();
			return seconds > 0 ? new Date(seconds * 1000L) : null;
		} catch (LexActivatorException | LexFloatClientException e) {
			return null;
		}
	}

	public String getLicenseKey() {
		if (this != HOSTED)
			return "";
		try {
			return LexActivator.GetLicenseKey();
		} catch (LexActivatorException e) {
			return "";
		}
	}

	public String getLicenseKeyText() {
		return getLicenseKey();
	}

	public String getLicenseId() {
		return metadata(ID_KEY);
	}

	public String getLicensedTo() {
		return getField(LicenseField.USER_NAME);
	}

	public String getField(LicenseField field) {
		if (this == HOSTED) {
			try {
				switch (field) {
				case USER_NAME:
					return LexActivator.GetLicenseUserName();
				case USER_MAIL:
					return LexActivator.GetLicenseUserEmail();
				case USER_COMPANY:
					return LexActivator.GetLicenseUserCompany();
				case KEYSTRING:
					return LexActivator.GetLicenseKey();
				default:
					break;
				}
			} catch (LexActivatorException e) {
				return "";
			}
		}
		return metadata(field.name());
	}

	/** The request to send to activate this computer by hand (without connection). */
	public String getManualActivationRequest() {
		return offlineRequest(true);
	}

	public String getManualDeactivationRequest() {
		return offlineRequest(false);
	}

	private String offlineRequest(boolean activation) {
		if (this != HOSTED)
			return "";
		try {
			File f = File.createTempFile("cryptlex", ".req");
			try {
				if (activation)
					LexActivator.GenerateOfflineActivationRequest(f.getAbsolutePath());
				else
					LexActivator.GenerateOfflineDeactivationRequest(f.getAbsolutePath());
				return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			} finally {
				f.delete();
			}
		} catch (IOException | LexActivatorException e) {
			Log.logger.warn(name() + ": " + e.getMessage());
			return "";
		}
	}

	/** Activates with the response file of a manual activation. */
	public void importFile(Path file) {
		if (this != HOSTED)
			return;
		try {
			activationCode = LexActivator.ActivateLicenseOffline(file.toAbsolutePath().toString());
		} catch (LexActivatorException e) {
			activationCode = e.getCode();
		}
		refresh();
	}

	public URL getUrl(boolean enableSearch) throws MalformedURLException {
		String base = this == HOSTED ? HOSTED_URL : host;
		return new URL(enableSearch ? base + "/v3/licenses" : base);
	}

	/** Adds uses to the meter; false if the client refuses. */
	public boolean setValue(String key, int value) {
		try {
			if (this == HOSTED)
				LexActivator.IncrementActivationMeterAttributeUses(key, value);
			else
				LexFloatClient.IncrementFloatingClientMeterAttributeUses(key, value);
			return true;
		} catch (LexActivatorException | LexFloatClientException e) {
			return false;
		}
	}

	/** Whether the meter still allows {@code uses} more uses. */
	public boolean checkValue(String key, int uses) {
		LicenseUsageMeter meter = getFeature(key);
		return meter != null && meter.getUsesCount() >= uses;
	}

	/** The uses counted on the meter for this activation; -1 if unknown. */
	public int getCount(String key) {
		try {
			return this == HOSTED ? LexActivator.GetActivationMeterAttributeUses(key)
					: LexFloatClient.GetFloatingClientMeterAttributeUses(key);
		} catch (LexActivatorException | LexFloatClientException e) {
			return -1;
		}
	}

	public LicenseUsageMeter getFeature(String key) {
		try {
			return this == HOSTED ? new LicenseUsageMeter(LexActivator.GetLicenseMeterAttribute(key))
					: new LicenseUsageMeter(LexFloatClient.GetHostLicenseMeterAttribute(key));
		} catch (LexActivatorException | LexFloatClientException e) {
			return null;
		}
	}
}
